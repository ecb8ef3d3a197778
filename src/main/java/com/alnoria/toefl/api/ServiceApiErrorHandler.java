/*
 * Prints Retrofit failures without altering them, and turns a RetrofitError into a message for
 * display.
 */
package com.alnoria.toefl.api;

import android.text.TextUtils;

import com.alnoria.toefl.view.global.Constant;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class ServiceApiErrorHandler implements ErrorHandler {

    public static final String TAG = "ServiceApiErrorHandler";

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        retrofitError.printStackTrace();
        return retrofitError;
    }

    /**
     * 根据RetrofitError返回一个与用户体验友好的错误信息字符串，
     * 方便界面中显示.
     */
    public static String getUserFriendlyErrorMessage(RetrofitError error) {
        return getUserFriendlyErrorMessage(error, Constant.SERVER_WRONG);
    }

    /**
     * 根据RetrofitError返回一个与用户体验友好的错误信息字符串，
     * 方便界面中显示
     */
    public static String getUserFriendlyErrorMessage(RetrofitError error, String serverMessage) {
        // A network failure gets the fixed no-network text; every other kind gets serverMessage,
        // or Constant.SERVER_WRONG when that is null or empty.
        if (RetrofitError.Kind.NETWORK == error.getKind()) {
            return "当前无网络或者网络不给力，请检查网络或稍候再试";
        } else {
            return TextUtils.isEmpty(serverMessage) ? Constant.SERVER_WRONG : serverMessage;
        }
    }

}
