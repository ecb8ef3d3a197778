/*
 * Runs the three-tab main screen. It first restores the logged-in user from preferences if needed,
 * then creates a MainPresenter, which registers itself through setPresenter and calls back
 * initView. initView taps the first tab, so every tab change follows the path onViewClicked, then
 * presenter.selectTab, then selectTab here, which hides, shows or adds fragments tagged by their
 * class simple name. Leaving needs two back presses within 2000 ms, and destroying the screen
 * clears the shared user state in Constans.
 */
package com.alrinor.vipyoungstu.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.login.UserInfo;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.GsonUtil;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

public class MainActivity extends BaseActivity implements MainContract.View {

    @BindView(R.id.main_bottom_option_1)
    TextView mainTask;
    @BindView(R.id.main_bottom_option_2)
    TextView mainQuiz;
    @BindView(R.id.main_bottom_option_3)
    TextView mainHomeWork;
    @BindView(R.id.main_bottom_tab_lay)
    LinearLayout mainBottomTabLay;
    /**
     * Starting at 0 means the first back press is always outside the 2000 ms window and only shows
     * the hint.
     */
    private long exitTime = 0;//两次退出间隔记录时间
    /**
     * Filled by setPresenter while the MainPresenter constructor runs, not by any assignment in
     * this class.
     */
    private MainPresenter mPresenter;

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        // Must run before the null check: it refills Constans.userInfo from preferences when it is
        // missing; if nothing is stored it opens login and userInfo stays null, so the next lines
        // close this screen.
        catchError();
        if (Constans.userInfo == null) {
            finish();
            return;
        }

        //通过代码的方式创建Presenter与View的关联
        new MainPresenter(this);
        // The constructor on the line above has already assigned mPresenter through setPresenter,
        // so start() is only valid after it; start calls initView, which selects tab 0.
        mPresenter.start();
    }

    /**
     *  容错
     */
    private void catchError() {
        if(Constans.userInfo == null) {
            String userInfoJson = SharedPreferencesUtil.getInstance().getString("userInfo", "");
            if(TextUtils.isEmpty(userInfoJson)) {
                ToastUtil.showToastShort("登录超时，请从新登录");
                redirectActivity(LoginActivity.class);
            }else {
                // Token and server URL are restored together with the user, and ServerUrl is taken
                // from the stored user's site URL; a missing token comes back as an empty string.
                Constans.userInfo = GsonUtil.toClass(userInfoJson,UserInfo.class);
                Constans.appToken = SharedPreferencesUtil.getInstance().getString("token","");
                Constans.ServerUrl = Constans.userInfo.getSiteUrl();
            }
        }
    }

    @Override
    public void initView() {
        // performClick goes through onViewClicked, so the first tab gets the same status bar
        // flags, tab style and fragment setup as a real tap.
        mainTask.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onClickTitleBack() {

    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        mPresenter = (MainPresenter) presenter;
    }


    @OnClick({R.id.main_bottom_option_1, R.id.main_bottom_option_2, R.id.main_bottom_option_3})
    public void onViewClicked(View view) {
        // When ClickTooQucik.isFastClick() reports true, the tap is dropped before any state
        // changes.
        if (ClickTooQucik.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.main_bottom_option_1:
                //设置图标颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above, tabs 0 and 1 ask for dark status bar icons, while tab 2
                    // sets only the fullscreen layout flag, so its icons are light.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                mPresenter.selectTab(0, mainBottomTabLay);
                break;
            case R.id.main_bottom_option_2:
                //设置图标颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                mPresenter.selectTab(1, mainBottomTabLay);
                break;
            case R.id.main_bottom_option_3:
                //设置图标颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                mPresenter.selectTab(2, mainBottomTabLay);
                break;
        }
    }

    @Override
    public void selectTab(Fragment fragment, Fragment olfFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The presenter passes null only when it had no previous position, which is the first
        // selection.
        if (olfFragment == null) {
            // The first tab replaces the fragments that the manager restored after recreation.
            fragmentManager.beginTransaction().replace(R.id.main_fragment_content, fragment,
                    fragment.getClass().getSimpleName()).commitNow();
        } else {
            // Example: after the first call replaces the container with TaskFragment tagged
            // "TaskFragment", choosing tab 1 hides it here and adds LearningSituationFragment
            // below.
            if (fragmentManager.findFragmentByTag(olfFragment.getClass().getSimpleName()) != null) {
                fragmentManager.beginTransaction().hide(olfFragment).commitNow();
            }
            // A fragment that is already added is shown instead of added again, so it keeps its
            // state; because the class name is the tag, each tab must use a different fragment
            // class.
            if (fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
                fragmentManager.beginTransaction().show(fragment).commitNow();
            } else {
                fragmentManager.beginTransaction().add(R.id.main_fragment_content, fragment,
                        fragment.getClass().getSimpleName()).commitNow();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With userInfo cleared, the next creation of this screen goes through catchError again.
        Constans.userInfo = null;
        Constans.appLife = false;
        goLogin = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: the first press with exitTime 0 shows the hint and stores the time; a
            // second press 1500 ms later finishes; a press 2500 ms later shows the hint again and
            // restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.main_exit_app));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling never closes the
            // screen on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
