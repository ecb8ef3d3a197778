/*
 * Chooses the first screen at launch, then finishes itself so it does not remain on the back
 * stack.
 */
package com.alnoria.toefl.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.login.LoginActivity;

/**
 * 启动页：本版本第一次打开时进入引导页 GuidePage（它保存 "version"），
 * 之后未登录进入 LoginActivity，已登录（有 token）进入 HomePageActivity。
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        // Tools.getVersionName never returns null, so calling equals on it cannot throw; a stored
        // version that is missing (null) also leads to the guide page.
        if (!Tools.getVersionName(this).equals(ToolsPreferences.getPreferences(-2, "version", null))) {
            next = GuidePage.class;
        } else if (TextUtils.isEmpty(ToolsPreferences.getPreferences("token"))) {
            next = LoginActivity.class;
        } else {
            next = HomePageActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
