/*
 * Checks connectivity through ConnectivityManager and fetches the user's registration time and
 * product id from the account service. getUserCreatedAt stores what it gets in the shared
 * GloableParameters.userInfo and reports one of three codes through CallBackInterfaceZdy. An
 * optional progress dialog stays up for the length of the request.
 */
package com.alnoria.toefl.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.alnoria.toefl.api.AccountServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.UserCreatedAtEntity;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NetWork {
    /**
     * True whenever Logger.LOG_LEVEL is anything other than 1.
     */
    public static final boolean DEBUG = Logger.LOG_LEVEL != 1;

    /**
     * Shows the prompt only when no network is connected; a null context does nothing.
     */
    public static void showToast(Context context) {
        if (context != null && !netIsAvailable(context)) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * False when there is no active network or it is not connected; a null context throws, since
     * getSystemService is called on it.
     */
    public static boolean netIsAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return false;
        } else if (info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * True only when an active network exists and its type is Wi-Fi; whether it is connected is
     * not checked.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeWifiNetwork = cm.getActiveNetworkInfo();
        if (activeWifiNetwork != null && activeWifiNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static void getUserCreatedAt(final Context context, final ProgressDialog progressDialog, final CallBackInterfaceZdy callBackInterfaceZdy) {
        // With the not-logged-in token the stored registration time is cleared first, but the
        // request is still sent with that token.
        if (Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
            GloableParameters.userInfo.setRegistTime(null);
        }
        // The user can't cancel the dialog; success and failure both dismiss it before calling
        // back.
        if (progressDialog != null) {
            progressDialog.setMessage("正在加载...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        final AccountServiceContract accountServiceContract = ServiceApi.getInstance().getServiceContract(AccountServiceContract.class);
        accountServiceContract.getUserCreatedAt(GloableParameters.userInfo.getToken(), new Callback<UserCreatedAtEntity>() {
            @Override
            public void success(UserCreatedAtEntity userCreatedAt, Response response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Code 0 carries the result after createdAt is stored as a string and productId is
                // saved. Code 2, for status 2 or 3, carries the result without storing anything.
                // Code 1, with no payload, covers every other status.
                if (userCreatedAt.isSuccess()) {
                    GloableParameters.userInfo.setRegistTime(userCreatedAt.result.createdAt+"");
                    GloableParameters.userInfo.setProduceId(userCreatedAt.result.memberInfo.productId);
                    Logger.i("AccountServiceContract", "注册时间==" + userCreatedAt.result.createdAt + "     会员信息=" + userCreatedAt.result.memberInfo.productId);
                    if (callBackInterfaceZdy!=null){
                        callBackInterfaceZdy.callBack(0,userCreatedAt.result);
                    }
                } else if (userCreatedAt.status == 3 ||userCreatedAt.status == 2) {
                    if (callBackInterfaceZdy!=null){
                        callBackInterfaceZdy.callBack(2,userCreatedAt.result);
                    }
                } else {
                    if (callBackInterfaceZdy!=null){
                        callBackInterfaceZdy.callBack(1);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Network or conversion errors land here and report code 1, the same as an
                // unrecognized status.
                if (callBackInterfaceZdy!=null){
                    callBackInterfaceZdy.callBack(1);
                }
            }
        });
    }
}
