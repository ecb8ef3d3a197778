/*
 * Prints Retrofit failures, passes them on unchanged and maps them to short user-facing messages:
 * network failures get the busy text and all others get the given fallback.
 */
package com.jalrodex.shoppinglib.api;

import android.text.TextUtils;

import com.jalrodex.shoppinglib.global.Constant;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class ServiceApiErrorHandler implements ErrorHandler {

    public static final String TAG = "ServiceApiErrorHandler";

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
      retrofitError.printStackTrace();
      return retrofitError;
    }

    public static String getUserFriendlyErrorMessage(RetrofitError retrofitError) {
        return getUserFriendlyErrorMessage(retrofitError, Constant.SERVER_WRONG);
    }

    /**
     * Example: a NETWORK error yields netBusy even when a fallback is passed, and an HTTP error
     * with a null or empty fallback yields SERVER_WRONG.
     */
    public static String getUserFriendlyErrorMessage(RetrofitError retrofitError, String defaultErrorMessage) {
        if (retrofitError.getKind() == RetrofitError.Kind.NETWORK)
            return Constant.netBusy;
        if(TextUtils.isEmpty(defaultErrorMessage)){
            defaultErrorMessage = Constant.SERVER_WRONG;
        }
        return defaultErrorMessage;
    }
}
