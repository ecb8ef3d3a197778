/*
 * Base for the app's activities. onCreate sets the layout, binds the optional toolbar views and
 * then calls createdViewByBase, so subclass setup already sees the toolbar fields. onResume and
 * onPause keep isActive and the Umeng page session in step with the foreground. onResume also
 * attaches LoadingUtil, which the loading-dialog methods delegate to. API errors with code 401
 * clear the stored user and restart the task at LoginActivity.
 */
package com.alrinor.vipyoungstu.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.mvp.BaseActivityView;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;
import com.alrinor.vipyoungstu.utils.tools.SetTextViewDrawable;
import com.alrinor.vipyoungstu.utils.ui.LoadingUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

/**
 * 所有 Activity 的基类：设置布局（getContentViewByBase）后交给 createdViewByBase，
 * 提供标题栏（布局里 include 的 toolbar）、页面跳转、加载框、接口错误处理（401 回到登录页）和友盟页面统计。
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseActivityView, View.OnClickListener {

    /**
     * 是否已经在跳转登录页，防止多个 401 重复打开登录页
     */
    public static boolean goLogin = false;

    /**
     * Each may be null when the layout has no view with the matching id, which is why every
     * toolbar helper checks for null first.
     */
    protected Toolbar toolbar;
    protected TextView toolbarLeftTv;
    protected TextView toolbarTitleTv;
    protected TextView toolbarRightTv;

    /**
     * 页面是否在前台（onResume 到 onPause 之间）
     */
    protected boolean isActive;

    public abstract int getContentViewByBase(Bundle savedInstanceState);

    public abstract void createdViewByBase(Bundle savedInstanceState);

    /**
     * 标题栏左边返回
     */
    protected abstract void onClickTitleBack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, otherwise each of them
        // would return null.
        setContentView(getContentViewByBase(savedInstanceState));
        toolbar = findViewById(R.id.toolbar);
        toolbarLeftTv = findViewById(R.id.toolbar_left_tv);
        toolbarTitleTv = findViewById(R.id.title_name);
        toolbarRightTv = findViewById(R.id.toolbar_right_tv);
        if (toolbarLeftTv != null) {
            // Only the left text view gets a listener; its clicks reach onClick, which forwards
            // them to onClickTitleBack.
            toolbarLeftTv.setOnClickListener(this);
        }
        createdViewByBase(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // Called on every resume rather than once in onCreate, so coming back to this activity
        // attaches it again; the matching detach is in onDestroy, before super.
        LoadingUtil.attach(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        LoadingUtil.detach(this);
        super.onDestroy();
    }

    /**
     * 标题栏左边的返回；子类处理自己的点击后交回这里
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left_tv) {
            onClickTitleBack();
        }
    }

    /**
     * 标题栏：左边文字和标题
     */
    protected void initToolBar(String leftTxt, String title) {
        if (toolbarLeftTv != null) {
            toolbarLeftTv.setText(leftTxt);
        }
        if (toolbarTitleTv != null) {
            toolbarTitleTv.setText(title);
        }
    }

    protected void setTitleNameColor(int colorRes) {
        if (toolbarTitleTv != null) {
            toolbarTitleTv.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * 状态栏颜色
     */
    protected void setToolBarStatusBgColor(int colorRes) {
        // Window.setStatusBarColor exists only from API 21; on older versions the call is skipped
        // and the status bar keeps its theme color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    protected void setToolBarBackground(int colorRes) {
        if (toolbar != null) {
            toolbar.setBackgroundResource(colorRes);
        }
    }

    /**
     * 标题栏左边的图标
     */
    protected void setToolBarLeftView(int resId) {
        if (toolbarLeftTv != null) {
            SetTextViewDrawable.setLeftView(toolbarLeftTv, resId);
        }
    }

    protected String getStringByResId(int resId) {
        return getResources().getString(resId);
    }

    public Bundle getBundle() {
        Bundle bundle = getIntent().getExtras();
        // Callers always get a Bundle, empty when the intent has no extras, so they can read keys
        // without a null check.
        return bundle == null ? new Bundle() : bundle;
    }

    protected void redirectActivity(Class<? extends Activity> clazz) {
        redirectActivity(clazz, null, -1);
    }

    protected void redirectActivity(Class<? extends Activity> clazz, Bundle bundle) {
        redirectActivity(clazz, bundle, -1);
    }

    protected void redirectActivity(Class<? extends Activity> clazz, int flags) {
        redirectActivity(clazz, null, flags);
    }

    protected void redirectActivity(Class<? extends Activity> clazz, Bundle bundle, int flags) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // -1 不设置 flags
        if (flags > -1) {
            // Any value above -1 is applied, including 0; other negative values are ignored like
            // -1.
            intent.setFlags(flags);
        }
        startActivity(intent);
    }

    protected void redirectActivityForResult(Class<? extends Activity> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void redirectActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * 带退出动画关闭
     */
    protected void goBackBySlowly() {
        finish();
        // overridePendingTransition comes right after finish so that this close uses push_center
        // for the activity shown again and push_right_out for this one.
        overridePendingTransition(R.anim.push_center, R.anim.push_right_out);
    }

    /**
     * 直接关闭
     */
    protected void goBackByQuick() {
        finish();
    }

    @Override
    public void showLoadingDialog(boolean isShow) {
        LoadingUtil.showLoadingDialog(isShow);
    }

    @Override
    public void showLoadingDialog(boolean isShow, String tip) {
        LoadingUtil.showLoadingDialog(isShow, tip);
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public void catchApiSubscriberError(ErrorResponse error) {
        // 登录信息过期，清掉保存的用户，回到登录页（只处理第一个 401）
        if (error.getCode() == 401 && !goLogin) {
            // goLogin is static, so the flag is shared by every activity: once it is set, later
            // 401s from any page do nothing while it stays true. Other error codes are not handled
            // here.
            goLogin = true;
            if (!TextUtils.isEmpty(error.getMessage())) {
                ToastUtil.showToastShort(error.getMessage());
            }
            // The saved user is overwritten with an empty string under the userInfo key rather
            // than removed.
            SharedPreferencesUtil.getInstance().putString("userInfo", "");
            // NEW_TASK with CLEAR_TASK finishes every activity in the task, so LoginActivity
            // becomes the only screen and back cannot return to the expired page.
            redirectActivity(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }
}
