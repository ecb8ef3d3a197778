/*
 * On a broadcast whose action is "onsuccess", registers a push alias for the current user on a
 * background task. The alias is the user name when the token differs from the imported
 * Constant.NOT_LOGIN, otherwise "-1", always with type "tuofu". Nothing is registered when the
 * token or the user name is empty, so a user with no stored name gets no "-1" alias either.
 * Failures are caught, logged and reported as false.
 */
package com.alnoria.toefl.view.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.example.test.base.utils.Constant;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.global.GloableParameters;

public class MyBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "MyBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "onReceive==" + intent.getAction());
        // Any other action is logged and ignored.
        if ("onsuccess".equals(intent.getAction())) {
            setAlias();
        }
    }

    private void setAlias() {

        String token = GloableParameters.userInfo.getToken();
        String userName = GloableParameters.userInfo.getUserName();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userName)) return;
        if (!Constant.NOT_LOGIN.equals(token)) {
            new AddAliasTask(userName, "tuofu").execute();
        } else
            new AddAliasTask("-1", "tuofu").execute();
    }

    /**
     * AsyncTask是Android提供的一种轻量异步类，可以在线程池中执行后台任务。 doInBackgroud()方法执行任务
     * onPostExecute()方法运行在主线程中，执行结果显示到页面上
     */
    class AddAliasTask extends AsyncTask<Void, Void, Boolean> {

        String alias;
        String aliasType;

        /**
         * @param alias     别名
         * @param aliasType 别名类型
         */
        public AddAliasTask(String alias, String aliasType) {
            this.alias = alias;
            this.aliasType = aliasType;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Runs off the main thread; every exception becomes a logged false instead of
                // escaping the task.
                return GloableParameters.mPushAgent.addAlias(alias, aliasType);
            } catch (Exception e) {
                Logger.i(TAG, "Exception==" + e.toString());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Boolean.TRUE.equals treats a null result as failure rather than unboxing it.
            if (Boolean.TRUE.equals(result)) {
                Log.i(TAG, "alias was set successfully.");
            } else {
                Log.i(TAG, "alias was set failure.");
            }
        }
    }
}
