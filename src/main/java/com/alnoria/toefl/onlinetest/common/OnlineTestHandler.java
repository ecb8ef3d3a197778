/*
 * Keeps one shared handler that holds the most recent Context and a cached refund order number and
 * order detail id, and sends the online-test cancel and refund requests. quitTest shows a progress
 * dialog, sends the cancel request and passes the outcome to a QuitTestInterface. The refund flow
 * is a chain: checkThenRefundForSaveScoreTeachingOrder asks SaveScorePlanServiceContract whether a
 * refund is allowed, and only if it is does refundApplyForSaveScoreTeachingOrder send the refund
 * through OnlineTestServiceContract. Every outcome reaches the OnOperationCompletedListener as
 * success, response and message; failures pass a null response. A successful refund clears the
 * cached refund info.
 */
package com.alnoria.toefl.onlinetest.common;

import android.content.Context;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.OnlineTestServiceContract;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.CheckRefundApiResponse;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnlineTestHandler {
    /**
     * The single shared instance, created lazily in getInstance; volatile so every thread sees the
     * assigned reference.
     */
    private static volatile OnlineTestHandler INSTANCE = null;

    /**
     * Holds whichever context was passed to the most recent getInstance call; getContext and
     * quitTest read it, so dialogs and callbacks use that latest context.
     */
    private ContextReference mContextReference;

    /** 退款申请的订单详情号 */
    public int refundOrderDetailId = -1;
    /** 退款申请的订单号 */
    public String refundOrderNumber = "";

    /**
     * Private so getInstance is the only way to obtain a handler.
     */
    private OnlineTestHandler() {
    }

    /**
     * Synchronized so two first calls cannot each create an instance; the first call creates the
     * handler, and every call stores its context.
     */
    public static synchronized OnlineTestHandler getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new OnlineTestHandler();
            INSTANCE.mContextReference = new ContextReference(context);
        }
        // Runs on every call, so a later caller's context replaces the earlier one for all users
        // of the singleton.
        INSTANCE.mContextReference.context = context;
        return INSTANCE;
    }

    public Context getContext() {
        return mContextReference.context;
    }

    /**
     * Stores the values that the refund flow later reads from refundOrderNumber and
     * refundOrderDetailId; they stay until cleared or overwritten.
     */
    public void cacheRefundInfo(String orderNumber, int orderDetailId) {
        refundOrderDetailId = orderDetailId;
        refundOrderNumber = orderNumber;
    }

    /**
     * Resets both fields to their initial sentinel values, an empty order number and -1, which a
     * refund started without new caching would then send.
     */
    public void clearCachedRefundInfo() {
        refundOrderNumber = "";
        refundOrderDetailId = -1;
    }

    /**
     * 取消测评
     */
    public void quitTest(int orderDetailId, String notifyMessage,
                         QuitTestInterface doQuitTestInterface) {
        // The dialog is built on the currently stored context and shown before the request starts,
        // so the user sees it during the network round trip.
        final JalrodexProgressDialog pd = new JalrodexProgressDialog(
                INSTANCE.mContextReference.context, "正在取消测评，请稍候……");
        pd.show();
        // Sends the cancel request with the global user's token; the result arrives asynchronously
        // in one of the two callbacks.
        ServiceApi.getInstance()
                .getServiceContract(OnlineTestServiceContract.class)
                .cancel(GloableParameters.userInfo.getToken(), orderDetailId,
                        notifyMessage, new Callback<ApiResponse>() {
                            @Override
                            public void success(ApiResponse apiResponse,
                                                Response response) {
                                // doSuccess receives any response that parsed, including one whose
                                // isSuccess is false, so the interface must check it; the dialog
                                // closes after the interface has run.
                                doQuitTestInterface.doSuccess(apiResponse);
                                pd.cancel();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Network or HTTP errors reach doFailure as the raw RetrofitError,
                                // and the dialog is closed here as well, so it cannot stay open
                                // after a response.
                                doQuitTestInterface.doFailure(error);
                                pd.cancel();
                            }
                        });
    }

    /**
     * 退款申请（存课时订单）
     */
    public void checkThenRefundForSaveScoreTeachingOrder(String token,
                                                         final int onlineTestTypeId, final String refundOrderNumber,
                                                         final String orderDetailNumber, final int orderId,
                                                         final OnOperationCompletedListener<Context, ApiResponse> onOperationCompletedListener) {
        // Step one of the refund: the check request sends refundOrderNumber and orderId, while
        // onlineTestTypeId and orderDetailNumber are only carried through to the refund step.
        ServiceApi
                .getInstance()
                .getServiceContract(SaveScorePlanServiceContract.class)
                .checkRefund(token, refundOrderNumber, orderId,
                        new Callback<CheckRefundApiResponse>() {
                            @Override
                            public void success(CheckRefundApiResponse response, Response response2) {
                                // A check the server rejects ends the flow here with its error
                                // message, so no refund request is sent.
                                if (!response.isSuccess()) {
                                    onOperationCompletedListener
                                            .onOperationCompleted(
                                                    getContext(), false, null,
                                                    response.getErrorMessage());
                                } else {
                                    // Starts step two only after a successful check, reusing the
                                    // same token and listener.
                                    refundApplyForSaveScoreTeachingOrder(token, onlineTestTypeId, orderDetailNumber,
                                            onOperationCompletedListener);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Transport or HTTP failures of the check are turned into a
                                // user-facing message.
                                onOperationCompletedListener.onOperationCompleted(getContext(), false, null,
                                        ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                            }
                        });
    }


    /**
     * 退款（存课时订单）
     */
    public void refundApplyForSaveScoreTeachingOrder(String token,
                                                     int onlineTestTypeId, String orderDetailNumber,
                                                     final OnOperationCompletedListener<Context, ApiResponse> onOperationCompletedListener) {
        // Step two: the refund request, identified by test type id and order detail number.
        ServiceApi
                .getInstance()
                .getServiceContract(OnlineTestServiceContract.class)
                .refund(token, onlineTestTypeId, orderDetailNumber,
                        new Callback<ApiResponse>() {
                            @Override
                            public void success(ApiResponse apiResponse,
                                                Response response) {
                                // A refund the server rejects reports false with its error message
                                // and leaves the cached refund info unchanged.
                                if (!apiResponse.isSuccess()) {
                                    onOperationCompletedListener
                                            .onOperationCompleted(
                                                    getContext(), false, null,
                                                    apiResponse
                                                            .getErrorMessage());
                                } else {
                                    // Clearing goes through getInstance with the context already
                                    // stored, so the singleton keeps the same context while the
                                    // cache returns to "" and -1.
                                    getInstance(
                                            getContext()).clearCachedRefundInfo();
                                    // Success passes the whole response and its message field to
                                    // the listener.
                                    onOperationCompletedListener
                                            .onOperationCompleted(
                                                    getContext(), true,
                                                    apiResponse,
                                                    apiResponse.message);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Failures of the refund request itself are reported like check
                                // failures: false, null response, friendly message.
                                onOperationCompletedListener
                                        .onOperationCompleted(
                                                getContext(), false, null,
                                                ServiceApiErrorHandler
                                                        .getUserFriendlyErrorMessage(error));
                            }
                        });
    }
}
