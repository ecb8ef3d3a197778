/*
 * Hosts a stack of SaveScoresFragment pages for one product type's orders. It starts with a
 * SaveScoresPagerFragment, pushes each SaveScoresFragment posted on the default EventBus, and pops
 * with the back key or the back icon. fragmentList mirrors the back stack, so the title can be
 * reset from the new top fragment's getTitle. Popping back to the pager, or receiving a new
 * intent, makes a fragment refill its data through fillData.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：订单列表页面
 */
public class SaveScoresOrderListActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "SaveScoresOrderListActivity";

    // 产品类型ID的Intent参数键
    public static final String TYPE_ID = "TYPEID";

    // 当前实例
    private static SaveScoresOrderListActivity instance;

    private FragmentManager supportFragmentManager;
    private SaveScoresFragmentChangedListener saveScoresFragmentChangedListener;
    private RequestQueue requestQueue;

    private View backIcon;
    /**
     * Taken from the TYPEID extra, with 1 as the default when the extra is missing.
     */
    private int currentTypeID;
    private TextView title;

    /**
     * Gets one entry per added transaction in previousFragment and loses its last entry on each
     * pop, which keeps it in step with the fragment back stack.
     */
    private List<SaveScoresFragment> fragmentList = new ArrayList<SaveScoresFragment>();


    public static SaveScoresOrderListActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savescores_orders);
        // After recreation the restored back stack is popped entirely, so init can start over from
        // a fresh pager fragment and the new, empty fragmentList matches the stack.
        if (savedInstanceState != null)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        init();
        initViewListener();
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reload();
    }

    /**
     * Refreshes the bottom fragment, which is the pager added in init; with an empty list there is
     * nothing to refresh.
     */
    private void reload() {
        if (fragmentList == null || fragmentList.size() == 0)
            return;
        Fragment fragment = fragmentList.get(0);
        if (fragment instanceof SaveScoresFragment) {
            Logger.d(TAG, "reload");
            ((SaveScoresFragment) fragment).fillData();
        }
    }

    private class SaveScoresFragmentChangedListener implements SaveScoresFragment.FragmentChangeListener {
        @Override
        public void onChangeListener(SaveScoresFragment saveScoresFragment) {
            title.setText(saveScoresFragment.getTitle());
        }
    }


    // 初始化数据
    private void init() {
        instance = this;
        EventBus.getDefault().register(this);

        supportFragmentManager = getSupportFragmentManager();
        saveScoresFragmentChangedListener = new SaveScoresFragmentChangedListener();

        currentTypeID = getIntent().getIntExtra(TYPE_ID, 1);
        requestQueue = GlobalApplication.getInstance().getRequestQueue();

        title = (TextView) findViewById(R.id.title);
        // The order list title comes from the handler that OrderManager returns for this type id.
        String tempTitle = getTitle(currentTypeID);
        backIcon = findViewById(R.id.backIcon);

        SaveScoresFragment saveScoresPagerFragment = new SaveScoresPagerFragment();
        Bundle pagerBundle = new Bundle();
        // The pager reads the type id under "currentTypeID" and the title under "TITLE".
        pagerBundle.putInt("currentTypeID", currentTypeID);
        pagerBundle.putString("TITLE", tempTitle);
        saveScoresPagerFragment.setArguments(pagerBundle);
        previousFragment(saveScoresPagerFragment);
    }

    /**
     * 根据产品类型ID，返回该类型订单列表标题
     * @param productTypeId 订单类型ID
     * @return 返回该订单类型ID的列表标题
     */
    private String getTitle(int productTypeId) {
        OrderManager manager = OrderManager.getInstance(SaveScoresOrderListActivity.this);
        OrderHandler orderHandler = manager.getOrderHandler(productTypeId);

        return orderHandler.getOrderListTitle(productTypeId);
    }

    // 初始化监听器
    private void initViewListener() {
        backIcon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                backFragment();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backFragment();
    }

    /**
     * EventBus delivers each posted SaveScoresFragment here as a new page. Delivery depends on the
     * register call in init and stops at the unregister in onDestroy.
     */
    public void onEvent(SaveScoresFragment fragment) {
        previousFragment(fragment);
    }

    public void backFragment() {
        // With more than one entry the top is popped and the title comes from the new top. With
        // stack [pager, detail], detail is removed and the pager refills its data. A single entry
        // finishes the activity.
        if (supportFragmentManager.getBackStackEntryCount() > 1) {
            supportFragmentManager.popBackStack();
            fragmentList.remove(fragmentList.size() - 1);
            SaveScoresFragment f = fragmentList.get(fragmentList.size() - 1);
            saveScoresFragmentChangedListener.onChangeListener(f);
            if (f instanceof SaveScoresPagerFragment)
                f.fillData();
        } else {
            finish();
        }
    }

    private void previousFragment(SaveScoresFragment fragment) {
        // Fragments are added, not replaced, so lower pages stay in the container; the back stack
        // entry name is the fragment's class string.
        FragmentTransaction transaction = supportFragmentManager.beginTransaction().addToBackStack(fragment.getClass().toString());
        transaction.add(R.id.subFrameLayout, fragment);
        transaction.commit();
        fragmentList.add(fragment);
        saveScoresFragmentChangedListener.onChangeListener(fragment);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
