/*
 * Implements the OrderHandler operations for product type 21 against SaveScorePlanServiceContract:
 * it lists orders, fetches one order, runs a payment check through canPaymentDeblockOrder, and
 * creates an unlock order. Order creation sends product and coupon id pairs rather than bare
 * product ids. Each request carries the token from GloableParameters.userInfo and ends in one
 * onOperationCompleted call. That call gives true with the payload and a null message on success,
 * or false with a null payload and a message otherwise.
 */
package com.alnoria.toefl.view.activities.savescores.order.handler;

import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.BooleanApiResponse;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.OrderListResponse;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UnlockPlanOrderHandler extends OrderHandler {
    public UnlockPlanOrderHandler(ContextReference contextReference) {
        super(contextReference);
    }

    /**
     * Accepts only id 21, which SaveScoreOrderHandler and UnlockModuleOrderHandler both reject.
     */
    @Override
    public boolean acceptProductTypeId(int productTypeId) {
        return 21 == productTypeId;
    }

    /**
     * Marks orders handled here as not refundable, unlike SaveScoreOrderHandler.
     */
    @Override
    public boolean allowRefund() {
        return false;
    }

    /**
     * Makes the same bfOrderList call as SaveScoreOrderHandler, with null as the second argument,
     * so both handlers receive their list from one request shape.
     */
    @Override
    public void loadOrderList(final OnOperationCompletedListener<OrderHandler, OrderListResponse> onOperationCompletedListener) {
        SaveScorePlanServiceContract serviceContract = ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class);

        serviceContract.bfOrderList(GloableParameters.userInfo.getToken(), null, new Callback<OrderListResponse>() {
            @Override
            public void success(OrderListResponse responses, Response response2) {
                // An unsuccessful body is reported as a failure with the server's message, and the
                // list itself is dropped.
                if (responses.isSuccess()) {
                    onOperationCompletedListener.onOperationCompleted(UnlockPlanOrderHandler.this, true, responses, null);
                } else {
                    onOperationCompletedListener.onOperationCompleted(UnlockPlanOrderHandler.this, false, null, responses.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport failures are converted into a readable message and reported with a
                // null payload.
                String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                onOperationCompletedListener.onOperationCompleted(UnlockPlanOrderHandler.this, false, null, errorMessage);
            }
        });
    }

    /**
     * Reads one order through getOrderDeblockByOrderNum, the same endpoint SaveScoreOrderHandler
     * uses for its orders.
     */
    @Override
    public void getOrderInfo(String orderNum, final OnOperationCompletedListener<OrderHandler, OrderDetailResult> onOperationCompletedListener) {
        SaveScorePlanServiceContract serviceContract = ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class);

        serviceContract.getOrderDeblockByOrderNum(GloableParameters.userInfo.getToken(), orderNum, new Callback<OrderDetailResult>() {
            @Override
            public void success(OrderDetailResult orderDetailResult, Response response) {
                // The order details are forwarded only when isSuccess() is true. Otherwise the
                // listener receives only the error message.
                if (orderDetailResult.isSuccess()) {
                    onOperationCompletedListener.onOperationCompleted(UnlockPlanOrderHandler.this, true, orderDetailResult, null);
                } else {
                    onOperationCompletedListener.onOperationCompleted(UnlockPlanOrderHandler.this, false, null, orderDetailResult.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                onOperationCompletedListener.onOperationCompleted(UnlockPlanOrderHandler.this, false, null, errorMessage);
            }
        });
    }

    /**
     * The reply here already carries a result flag, so the received BooleanApiResponse is
     * forwarded as the payload. UnlockModuleOrderHandler instead builds one locally.
     */
    @Override
    public void hasPayed(String orderNum, final OnOperationCompletedListener<OrderHandler, BooleanApiResponse> onOperationCompletedListener) {
        SaveScorePlanServiceContract serviceContract = ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class);

        serviceContract.canPaymentDeblockOrder(GloableParameters.userInfo.getToken(), orderNum, new Callback<BooleanApiResponse>() {
            @Override
            public void success(BooleanApiResponse booleanApiResponse, Response response2) {
                // Success requires both isSuccess() and result to be true. A reply with
                // isSuccess() true but result false is still reported as a failure, carrying
                // whatever getErrorMessage returns for that reply.
                if (booleanApiResponse.isSuccess() && booleanApiResponse.result) {
                    onOperationCompletedListener.onOperationCompleted(UnlockPlanOrderHandler.this, true, booleanApiResponse, null);
                } else {
                    onOperationCompletedListener.onOperationCompleted(UnlockPlanOrderHandler.this, false, null, booleanApiResponse.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport error during the check gives false, a null payload and a readable
                // message, the same as a negative answer.
                String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                onOperationCompletedListener.onOperationCompleted(UnlockPlanOrderHandler.this, false, null, errorMessage);
            }
        });
    }

    @Override
    protected void clearShoppingCartInternal() {

    }

    /**
     * Sends the string from getUserSelectedProductAndCouponIdPairs unchanged to addOrderDeblock,
     * so the coupon ids travel with the product ids in one argument.
     */
    @Override
    public void createOrderInternal(final OnOperationCompletedListener<OrderHandler, OrderDetailResult> completedListener) {
        String selectedProductAndCouponIdPairString = getUserSelectedProductAndCouponIdPairs();
        // Only an empty string counts as no selection. It fails the listener immediately with a
        // fixed message and skips the request, so the callback fires before this method returns.
        if (selectedProductAndCouponIdPairString.length() == 0) {
            completedListener.onOperationCompleted(UnlockPlanOrderHandler.this, false, null, "未选择解锁高分计划产品");
            return;
        }
        SaveScorePlanServiceContract serviceContract = ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class);

        serviceContract.addOrderDeblock(GloableParameters.userInfo.getToken(), selectedProductAndCouponIdPairString, new Callback<OrderDetailResult>() {
            @Override
            public void success(OrderDetailResult orderDetailResult, Response response) {
                // The created order reaches the listener only when the body reports success.
                // Otherwise only its error message does.
                if (orderDetailResult.isSuccess()) {
                    completedListener.onOperationCompleted(UnlockPlanOrderHandler.this, true, orderDetailResult, null);
                } else {
                    completedListener.onOperationCompleted(UnlockPlanOrderHandler.this, false, null, orderDetailResult.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion errors during creation are mapped to a readable message
                // for the listener.
                String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                completedListener.onOperationCompleted(UnlockPlanOrderHandler.this, false, null, errorMessage);
            }
        });
    }
}
