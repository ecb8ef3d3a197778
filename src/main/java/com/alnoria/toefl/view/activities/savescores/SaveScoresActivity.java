/*
 * Hosts a stack of SaveScoresFragment screens in one frame, keeping its own fragmentList in step
 * with the FragmentManager back stack, where each entry is tagged with its fragment's class name.
 * Fragments navigate by posting a new fragment on the EventBus; onEvent passes it to
 * goToSubFragment, which either returns to an existing entry of the same class or adds it on top.
 * Each change updates the title bar through SaveScoresFragmentChangedListener. LinkStatus events
 * switch between progress, no-network and content views, and an OrderDetailResult event opens
 * PayActivity and closes this screen. The activity registers with the EventBus in init and
 * unregisters in onDestroy.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.UserInfoResultJava;
import com.alnoria.toefl.event.OnLoginCompletedEvent;
import com.alnoria.toefl.view.activities.pay.PayActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SaveScoresActivity extends FragmentActivity {
    public static int USER_SELECTED_PRODUCT_TYPE_ID = -1;
    public static final String TAG = "SaveScoresActivity";
    public static final String ARG_CHOOSE_COUPON_FOR_PRODUCT_ID = "arg_choose_coupon_for_product_id";
    public static final String ARG_UNLOCK_MODULE = "arg_unlock_module";
    public static final int SAVESCORES_REQUEST_CODE = 0;
    public static final String TYPE_CHANGXUE = "CHANGXUE";
    public static final String TYPE_BAOFEN = "BAOFEN";

    public enum LinkStatus {
        Loading, Wrong, Normal
    }

    public static SaveScoresActivity instance = null;

    public UserInfoResultJava userInfo;

    private FrameLayout subFragment;
    private FragmentManager supportFragmentManager;
    private TextView title;
    private View backButton;
    private Animation animation;
    private View progress;
    private View noWifiWarning;

    private SaveScoresFragmentChangedListener saveScoresFragmentChangedListener;
    private List<SaveScoresFragment> fragmentList;

    public SaveScoresActivity() {
        fragmentList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_savescores);
        instance = this;
        init();
        initViewListener();
    }

    private void init() {
        EventBus.getDefault().register(this);

        // The back stack listener runs on every change, whether pushing or popping. It takes
        // fragment number count-1 in the list, assuming one added fragment per entry in order;
        // with three entries, fragments.get(2) is the third fragment added.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager manager = getSupportFragmentManager();
                if (manager != null) {
                    int backStackEntryCount = manager.getBackStackEntryCount();
                    if (backStackEntryCount == 0) {
                        // no op, do nothing
                    } else {
                        List<Fragment> fragments = manager.getFragments();
                        Fragment fragment = fragments.get(backStackEntryCount - 1);
                        if (fragment != null) {
                            ((SaveScoresFragment) fragment).onPoppedFromBackStack();
                        }
                    }
                }
            }
        });

        // Fetched here because hideKeyBoard uses imm and must not be called before init.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        saveScoresFragmentChangedListener = new SaveScoresFragmentChangedListener();
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_back_out);
        subFragment = (FrameLayout) findViewById(R.id.subFrameLayout);
        backButton = findViewById(R.id.leftLayout);
        title = (TextView) findViewById(R.id.title);
        progress = findViewById(R.id.progress);
        noWifiWarning = findViewById(R.id.no_wifi_warning);
        initCurrentType();

    }

    /**
     * Picks the first screen from the launch extras, which must be present. The unlock flag wins
     * over a coupon product id, which wins over the "id" type, and only ids 1, 2 and 31 choose a
     * screen.
     */
    private void initCurrentType() {

        Bundle bundle = getIntent().getExtras();

        SaveScoresFragment fragment = null;
        int type = bundle.getInt("id", -1);
        int chooseCouponForProductId = bundle.getInt(ARG_CHOOSE_COUPON_FOR_PRODUCT_ID, -1);
        boolean isUnlockModule = bundle.getBoolean(ARG_UNLOCK_MODULE, false);


        if (isUnlockModule) {
            goToSubFragment(UnlockModuleListFragment.newInstance());
            return;
        }

        if (chooseCouponForProductId > 0) {
            fragment = SaveScoresUnlockPlanCouponFragment.newInstance(chooseCouponForProductId);
            goToSubFragment(fragment);
            return;
        }

        switch (type) {
            case 1:
                fragment = new SaveScoresBeforeExamDateFragment();
                // Written into the launch bundle before setArguments, so the exam-date screen
                // receives its title together with the launch extras.
                bundle.putString("TITLE", "托福考前班");
                break;
            case 2:
                fragment = new SaveScoresPurchaseListFragment();
                break;
            case 31:
                fragment = FullTimeProductTypeListFragment.newInstance();
                break;
            case 21:
                break;
        }

        fragment.setArguments(bundle);
        goToSubFragment(fragment);
    }

    private void initViewListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        noWifiWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns fillData on the top of fragmentList, the screen whose load failed
                // and showed the warning.
                fragmentList.get(fragmentList.size() - 1).fillData();
            }
        });
    }

    /**
     * With a fragment, popBackStack(tag, 0) pops the entries above the newest entry with that
     * class tag while keeping that entry. The loop then trims fragmentList to match: for [A, B, C]
     * and a fragment of class B it removes C and stops at B, so the existing B instance stays
     * rather than the one passed in. With null, only the top screen is removed. When one screen or
     * fewer is left, the activity finishes instead.
     */
    public void backFragment(SaveScoresFragment fragment) {
        if (fragmentList.size() > 1) {
            if (fragment != null) {
                String tag = fragment.getClass().toString();
                supportFragmentManager.popBackStack(tag, 0);
                for (int i = fragmentList.size() - 1; i >= 0; i--) {
                    if (tag.equals(fragmentList.get(i).getClass().toString())) {
                        break;
                    }
                    fragmentList.remove(i);
                }
            } else {
                // remove current
                fragmentList.remove(fragmentList.size() - 1);
                supportFragmentManager.popBackStack();
                if (fragmentList.size() == 0) {
                    finish();
                }
            }
            // The title is reset from the new top of fragmentList, which the branches above have
            // already trimmed.
            saveScoresFragmentChangedListener.onChangeListener(fragmentList
                    .get(fragmentList.size() - 1));
        } else {
            finish();
        }
    }

    /**
     * Adds the fragment on top of the current one instead of replacing it, and tags the back stack
     * entry with its class name so goToSubFragment and backFragment can find it by class. The
     * title changes and the list grows right away, even though the transaction itself is committed
     * later.
     */
    private void previousFragment(SaveScoresFragment fragment) {
        FragmentTransaction transaction = supportFragmentManager
                .beginTransaction()
                .addToBackStack(fragment.getClass().toString());
        transaction.add(R.id.subFrameLayout, fragment);
        transaction.commit();
        saveScoresFragmentChangedListener.onChangeListener(fragment);
        fragmentList.add(fragment);
    }

    /**
     * The manager is fetched lazily because initCurrentType can call this during onCreate. When
     * the back stack already holds an entry with the new fragment's class, the code goes back to
     * it instead of stacking a second screen of that class.
     */
    private void goToSubFragment(SaveScoresFragment fragment) {
        if (supportFragmentManager == null) {
            supportFragmentManager = getSupportFragmentManager();
        }

        int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
        if (backStackEntryCount == 0) {

            previousFragment(fragment);

            return;
        }

        for (int i = 0; i < backStackEntryCount; i++) {
            // Get the back stack entry.
            FragmentManager.BackStackEntry backEntry = supportFragmentManager
                    .getBackStackEntryAt(i);
            if (fragment.getClass().toString().equals(backEntry.getName())) {
                backFragment(fragment);
                return;
            }
        }
        previousFragment(fragment);
    }

    private void startAnimationToOut() {
        subFragment.startAnimation(animation);
    }

    private class SaveScoresFragmentChangedListener implements
            SaveScoresFragment.FragmentChangeListener {
        @Override
        public void onChangeListener(SaveScoresFragment fragment) {
            title.setText(fragment.getTitle());
            hideKeyBoard(title);
        }
    }

    /**
     * Delivered on the posting thread whenever any code posts a SaveScoresFragment on the default
     * bus, as the list fragments do when an item is clicked.
     */
    public void onEvent(SaveScoresFragment fragment) {
        goToSubFragment(fragment);
    }

    /**
     * The order payload travels under the "ORDER_INFO" extra, and finish() means the back key in
     * PayActivity does not return to this flow.
     */
    public void onEvent(OrderDetailResult result) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("ORDER_INFO", result.result);
        startActivity(intent);
        finish();
    }

    /**
     * Each state shows exactly one of the three views: progress, the retry warning or the fragment
     * frame.
     */
    public void onEvent(LinkStatus status) {
        switch (status) {
            case Loading:
                progress.setVisibility(View.VISIBLE);
                noWifiWarning.setVisibility(View.GONE);
                subFragment.setVisibility(View.GONE);
                break;
            case Wrong:
                progress.setVisibility(View.GONE);
                noWifiWarning.setVisibility(View.VISIBLE);
                subFragment.setVisibility(View.GONE);
                break;
            case Normal:
                progress.setVisibility(View.GONE);
                noWifiWarning.setVisibility(View.GONE);
                subFragment.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The finishing check matters because onBackPressed calls this right after backFragment, which
     * may already have finished the activity.
     */
    private void switchToDataView() {
        if (isFinishing()) {
            return;
        }

        progress.setVisibility(View.GONE);
        noWifiWarning.setVisibility(View.GONE);
        subFragment.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        EventBus.getDefault().post(new OnLoginCompletedEvent(requestCode, resultCode, data));
    }

    /**
     * Uses the same index logic as the back stack listener. It returns null when the back stack is
     * empty or the fragment at that index is not a SaveScoresFragment.
     */
    public SaveScoresFragment getCurrentFragment() {
        SaveScoresFragment result = null;

        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            int backStackEntryCount = manager.getBackStackEntryCount();
            if (backStackEntryCount == 0) {
                // no op, do nothing
            } else {
                List<Fragment> fragments = manager.getFragments();
                Fragment fragment = fragments.get(backStackEntryCount - 1);
                if (fragment != null && fragment instanceof SaveScoresFragment) {
                    result = (SaveScoresFragment) fragment;
                }
            }
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // 分发操作
        SaveScoresFragment fragment = getCurrentFragment();
        if (fragment != null) {
            // If the fragment returns false, the back press stops here and it keeps the screen;
            // true lets the usual pop go ahead.
            boolean handle = fragment.onBackButtonPressed();
            if (!handle) {
                return;
            }
        }

        backFragment(null);
        // The content frame is shown again in case the popped screen had left the progress or
        // warning view up.
        switchToDataView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Ignored until init has found the title view.
     */
    public void setActionBarTitle(String strResId) {
        if (title == null) {
            return;
        }
        title.setText(strResId);
    }

    protected InputMethodManager imm;

    public void hideKeyBoard(View targetView) {
        // softInputMode packs both state and adjust flags, so this matches only when both are
        // unspecified, and a window with any soft input mode set keeps its keyboard.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            imm.hideSoftInputFromWindow(targetView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
