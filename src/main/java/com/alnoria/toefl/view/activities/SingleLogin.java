/*
 * Shows a logout notice dialog and, when its single button is pressed, wipes the stored session
 * and restarts the app at the login screen.
 */
package com.alnoria.toefl.view.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.example.test.base.utils.ToolsPreferences;
import com.jalrodex.shoppinglib.global.GlobalParameters;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;

public class SingleLogin extends Activity {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(R.layout.activity_singlelogin);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called from onResume, so the dialog appears again each time this screen comes back to
        // the foreground; all the logout work sits in its one button.
        DialogHelper.showMessageDialog(context, "", getString(R.string.logout_tip), false, 0, false, 0, false, new DialogButton[]{new DialogButton("确定", new OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog view) {
                // Session data is cleared before LoginActivity starts, so the login screen sees no
                // session: the chat token preference is emptied, user info is cleared, the shared
                // token is set to the not-logged-in marker and the app preferences are wiped.
                ToolsPreferences.setPreferences("rong_cloud_token", "");
                CcUtils.clearUserInfo(context);
                GlobalParameters.token = Constant.NOT_LOGIN;
                com.alnoria.toefl.utils.ToolsPreferences.clear();
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every existing activity of the task, so
                // back from the login screen cannot reach the old session's screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                finish();
                GlobalApplication.exit();
            }
        })});
    }

    /**
     * Left empty so the back key does nothing and the dialog button is the only way out.
     */
    @Override
    public void onBackPressed() {
    }

}
