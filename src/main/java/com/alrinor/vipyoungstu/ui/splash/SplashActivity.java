/*
 * Routes each app launch to the right screen. On first use it shows a three-page image pager with
 * dot indicators and an enter button. Otherwise, or once enter is pressed, goSwitch restores the
 * saved user session from shared preferences and opens WelcomeActivity, or LoginActivity if no
 * usable session exists. The first-use flag is cleared before the pager is built, so a later
 * launch takes the goSwitch path directly.
 */
package com.alrinor.vipyoungstu.ui.splash;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.login.UserInfo;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.utils.tools.GsonUtil;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private ViewStub splashViewStub;
    private Button enterButton;
    /**
     * Holds one indicator view per image, in page order; the page listener indexes its children by
     * page position, so the child count must equal the page count.
     */
    private LinearLayout pointLay;

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        Constans.appLife = true;
        // A missing flag defaults to true, so a fresh install sees the pager.
        if (SharedPreferencesUtil.getInstance().getBoolean("first_time_use",true)) {
            firstUsed();
        } else {
            goSwitch();
        }
    }

    private void goSwitch() {
        // The empty default makes a missing key count as logged out.
        String userInfoStr = SharedPreferencesUtil.getInstance().getString("userInfo", "");
        if (TextUtils.isEmpty(userInfoStr)) {
            redirectActivity(LoginActivity.class);
        } else {
            // A string that does not parse into a UserInfo leaves userInfo null and is sent to
            // login below; the token is read either way.
            Constans.userInfo = GsonUtil.toClass(userInfoStr, UserInfo.class);
            Constans.appToken = SharedPreferencesUtil.getInstance().getString("token", "");
            if (Constans.userInfo == null) {
                redirectActivity(LoginActivity.class);
            } else {
                Constans.ServerUrl = Constans.userInfo.getSiteUrl();
                // Registers the username as a push alias, with the class code as the alias type;
                // the callback only logs the result, and navigation does not wait for it.
                PushAgent.getInstance(this).addAlias(Constans.userInfo.getUsername(), Constans.userInfo.getClassCode(), new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogUtil.e("友盟注册别名", isSuccess + "====" + message + ",type=" + Constans.userInfo.getClassCode());
                    }
                });
                redirectActivity(WelcomeActivity.class);
            }
        }
        // Reached on every outcome, so this activity is always removed once a target screen is
        // chosen.
        finish();
    }

    private void firstUsed() {
        int[] imagesId = {R.mipmap.welcome_1, R.mipmap.welcome_2, R.mipmap.welcome_3};
        // Cleared before the pager is even built, so leaving without pressing enter still skips
        // the pager next launch.
        SharedPreferencesUtil.getInstance().putBoolean("first_time_use",false);
        splashViewStub = findViewById(R.id.splash_view_stub);
        View inflate = splashViewStub.inflate();
        ViewPager viewPager = inflate.findViewById(R.id.splash_view_page);
        pointLay = inflate.findViewById(R.id.splash_view_page_point_lay);
        enterButton = inflate.findViewById(R.id.splash_enter_btn);
        int length = imagesId.length;
        List<ImageView> listImage = new ArrayList<>();
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Each dot is 20 by 5 pixels with a 20 pixel left margin for spacing; both params objects
        // are shared by every view created in the loop.
        RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(20, 5);
        pointParams.setMargins(20, 0, 0, 0);
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(imageParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(imagesId[i]);
            listImage.add(imageView);
            TextView pointText = new TextView(this);
            pointText.setLayoutParams(pointParams);
            // Only the first dot starts highlighted, matching page 0 being selected when the pager
            // opens.
            if (i == 0) {
                pointText.setBackgroundResource(R.color.colorPrimary);
            } else {
                pointText.setBackgroundResource(R.color.gray_F0);
            }
            pointLay.addView(pointText);
        }
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSwitch();
            }
        });
        SplashAdapter splashAdapter = new SplashAdapter(listImage);
        viewPager.setAdapter(splashAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Tracks the highlighted dot; it starts at 0 to match the initial highlight.
            int oldPosition = 0;

            @Override
            public void onPageSelected(int position) {
                // For example, a swipe from page 0 to page 1 greys dot 0, colours dot 1 and stores
                // 1.
                if (position != oldPosition) {
                    pointLay.getChildAt(oldPosition).setBackgroundResource(R.color.gray_F0);
                    pointLay.getChildAt(position).setBackgroundResource(R.color.colorPrimary);
                    oldPosition = position;
                }
                // With three images the enter button shows only at position 2 and hides again if
                // the user swipes back.
                if (position == pointLay.getChildCount() - 1) {
                    enterButton.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setVisibility(View.INVISIBLE);
                }
            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        // This layout must contain splash_view_stub and, inside the stub, the pager, dot container
        // and enter button looked up in firstUsed.
        return R.layout.activity_splash;
    }

    @Override
    protected void onClickTitleBack() {

    }
}
