/*
 * Holds the welcome screen until two independent conditions are met: the user info refresh has
 * finished (or was skipped) and the logo display time has passed. Each asynchronous path sets its
 * own flag and then calls cancleCountdown, which opens MainActivity and finishes only when both
 * flags are true, so the two can finish in either order. The refresh merges server fields into the
 * shared Constans.userInfo, saves it to shared preferences, then chains a school info request that
 * updates and saves the same object. The back key is swallowed so the wait cannot be cut short.
 */
package com.alrinor.vipyoungstu.ui.splash;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.GlideApp;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.login.UserInfo;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.welcome_logo)
    ImageView welcomeLogo;
    @BindView(R.id.welcome_gif_logo)
    GifImageView welcomeGifLogo;
    @BindView(R.id.welcome_is_testVersion)
    TextView welcomeIsTestVersion;
    @BindView(R.id.welcome_versionName)
    TextView welcomeVersionName;

    /**
     * Becomes true when the user info request completes, or at once when no refresh is requested.
     */
    private boolean isRefreshUserInfo;
    /**
     * Becomes true when the logo timer, of whichever length was chosen, ends.
     */
    private boolean isShowLogoOver;

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        PackageInfo info = null;
        try {
            // Flag 0 asks for no extra package details, since only versionName is shown; if the
            // lookup fails the label keeps its layout text.
            info = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            welcomeVersionName.setText("版本号：" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing key defaults to true, so the refresh runs unless the caller explicitly passes
        // false.
        boolean type = getBundle().getBoolean(Constans.KEY_TYPE, true);
        if (type) {
            ApiImp.getInstance().upUserInfo(null, new IApiSubscriberCallBack<BaseApiResultData<UserInfo>>() {
                @Override
                public void onError(ErrorResponse response) {

                }

                @Override
                public void onNext(BaseApiResultData<UserInfo> data) {
                    // When no session was restored, the response body becomes the shared user
                    // object and the copies below simply write its own fields back.
                    if (Constans.userInfo == null) {
                        Constans.userInfo = data.getBody();
                    }
                    Constans.userInfo.setAvatar(data.getBody().getAvatar());
                    Constans.userInfo.setBgImage(data.getBody().getBgImage());
                    Constans.userInfo.setRealname(data.getBody().getRealname());
                    Constans.userInfo.setSiteUrl(data.getBody().getSiteUrl());
                    Constans.ServerUrl = data.getBody().getSiteUrl();
                    // SplashActivity reads this string back with GsonUtil.toClass, so
                    // UserInfo.toString must produce that parseable form for the session to
                    // restore next launch.
                    SharedPreferencesUtil.getInstance().putString("userInfo", Constans.userInfo.toString());
                    // The school request is not awaited: only this request's onCompleted sets the
                    // flag, so MainActivity may open before school fields arrive.
                    getSchoolInfo();

                }

                @Override
                public void onCompleted() {
                    isRefreshUserInfo = true;
                    cancleCountdown();
                }
            });
        } else {
            isRefreshUserInfo = true;
        }
        // Runs right away, before the refresh returns, so the logo choice uses the user info as it
        // was when this screen opened.
        ShowSchoolLogo();

    }

    /**
     * 获取学校信息
     */
    private void getSchoolInfo() {
        ApiImp.getInstance().getUserSchoolInfo(null, new IApiSubscriberCallBack<BaseApiResultData<UserInfo>>() {
            @Override
            public void onError(ErrorResponse response) {

            }

            @Override
            public void onNext(BaseApiResultData<UserInfo> data) {
                Constans.userInfo.setSchoolLogo(data.getBody().getSchoolLogo());
                Constans.userInfo.setSchoolName(data.getBody().getSchoolName());
                Constans.userInfo.setMaxBaseVideoScore(data.getBody().getMaxBaseVideoScore());
                Constans.userInfo.setMinBaseVideoScore(data.getBody().getMinBaseVideoScore());
                Constans.userInfo.setClassCode(data.getBody().getClassCode());
                Constans.userInfo.setStandard(data.getBody().getStandard());
                // A vipStudent value of 1 maps to true; any other value maps to false.
                Constans.userInfo.setOneToOne(data.getBody().getVipStudent() == 1 ? true : false);
                SharedPreferencesUtil.getInstance().putString("userInfo", Constans.userInfo.toString());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Picks the logo path: a non-empty school logo URL is loaded through Glide with about a one
     * second hold, while no user or no logo leaves the default view with a two second hold.
     */
    private void ShowSchoolLogo() {
        if (Constans.userInfo != null) {
            if (!TextUtils.isEmpty(Constans.userInfo.getSchoolLogo())) {
                GlideApp.with(this).load(Constans.userInfo.getSchoolLogo()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(welcomeLogo);
                refreshUserInfo();
            } else {
                showDeafult();
            }
        } else {
            showDeafult();
        }
    }

    private void showDeafult() {
        // Emits once after 2000 ms and then completes, and completion is what ends the logo wait.
        Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        isShowLogoOver = true;
                        cancleCountdown();
                    }
                });
    }

    private void refreshUserInfo() {
        welcomeGifLogo.setVisibility(View.GONE);
        welcomeLogo.setVisibility(View.VISIBLE);
        // Emits 0 at once and 1 after one second, then completes, so the school logo is held for
        // about one second; an error ends the wait just as completion does.
        Observable.intervalRange(0, 2, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        isShowLogoOver = true;
                        cancleCountdown();
                    }

                    @Override
                    public void onComplete() {
                        isShowLogoOver = true;
                        cancleCountdown();
                    }
                });
    }

    /**
     * Whichever flag is set second triggers navigation: if the logo ends at 2 s and the refresh
     * completes at 3 s, MainActivity opens at 3 s.
     */
    private void cancleCountdown() {
        if (isRefreshUserInfo && isShowLogoOver) {
            redirectActivity(MainActivity.class);
            finish();
        }
    }

    @Override
    protected void onClickTitleBack() {

    }

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_welcome;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super for the back key leaves it unhandled, so the default
        // back action never runs and the screen cannot be closed early.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
