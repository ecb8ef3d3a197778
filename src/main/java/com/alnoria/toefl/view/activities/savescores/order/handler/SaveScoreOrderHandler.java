/*
 * Implements the OrderHandler operations against SaveScorePlanServiceContract: it lists orders,
 * fetches one order by its number, and creates an order from the products the user selected. Each
 * request reads the token from GloableParameters.userInfo at the moment of the call. Each Retrofit
 * callback becomes one onOperationCompleted call on the listener that was passed in, always with
 * this handler as the source. A successful response gives true, the payload and a null message. A
 * server-reported failure or a transport error gives false, a null payload and a message.
 */
package com.alnoria.toefl.view.activities.savescores.order.handler;

import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.OrderListResponse;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SaveScoreOrderHandler extends OrderHandler {
    public SaveScoreOrderHandler(ContextReference contextReference) {
        super(contextReference);
    }

    /**
     * Requests the order list through bfOrderList, passing null as its second argument. Retrofit
     * then calls either success or failure, and each branch forwards exactly one result to the
     * listener.
     */
    @Override
    public void loadOrderList(final OnOperationCompletedListener<OrderHandler, OrderListResponse> onOperationCompletedListener) {
        ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class)
                .bfOrderList(GloableParameters.userInfo.getToken(), null, new Callback<OrderListResponse>() {
                    @Override
                    public void success(OrderListResponse responses, Response response) {
                        // A response that arrives but reports isSuccess() false still counts as a
                        // failure for the caller. The payload is dropped and only the server's
                        // error message is forwarded.
                        if (responses.isSuccess()) {
                            onOperationCompletedListener.onOperationCompleted(SaveScoreOrderHandler.this, true, responses, null);
                        } else {
                            onOperationCompletedListener.onOperationCompleted(SaveScoreOrderHandler.this, false, null, responses.getErrorMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Transport and conversion errors are turned into a readable message by
                        // ServiceApiErrorHandler. The listener therefore sees the same false,
                        // null, message shape as it does for a server-reported failure.
                        String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                        onOperationCompletedListener.onOperationCompleted(SaveScoreOrderHandler.this, false, null, errorMessage);
                    }
                });
    }

    /**
     * Looks up one order by orderNum through getOrderDeblockByOrderNum. UnlockPlanOrderHandler
     * uses the same call, so both handlers read order details from one endpoint.
     */
    @Override
    public void getOrderInfo(String orderNum, final OnOperationCompletedListener<OrderHandler, OrderDetailResult> onOperationCompletedListener) {
        ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class)
                .getOrderDeblockByOrderNum(GloableParameters.userInfo.getToken(), orderNum, new Callback<OrderDetailResult>() {
                    @Override
                    public void success(OrderDetailResult orderDetailResult, Response response) {
                        // Only the isSuccess() flag of the body decides the outcome. When it is
                        // false the order details are not passed on, even if the body contains
                        // some.
                        if (orderDetailResult.isSuccess()) {
                            onOperationCompletedListener.onOperationCompleted(SaveScoreOrderHandler.this, true, orderDetailResult, null);
                        } else {
                            onOperationCompletedListener.onOperationCompleted(SaveScoreOrderHandler.this, false, null, orderDetailResult.getErrorMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                        onOperationCompletedListener.onOperationCompleted(SaveScoreOrderHandler.this, false, null, errorMessage);
                    }
                });
    }

    /**
     * Matches only the ids 2, 22 and 23. For example, 21 is rejected here and accepted by
     * UnlockPlanOrderHandler, and 26 is accepted by UnlockModuleOrderHandler.
     */
    @Override
    public boolean acceptProductTypeId(int productTypeId) {
        return productTypeId == 2 ||
                productTypeId == 22 ||
                productTypeId == 23;
    }

    /**
     * Builds an order from the string returned by getUserSelectedProductIds and sends that string
     * unchanged to addOrderBfService.
     */
    @Override
    public void createOrderInternal(final OnOperationCompletedListener<OrderHandler, OrderDetailResult> completedListener) {
        String selectedProductIds = getUserSelectedProductIds();
        // An empty selection string is reported to the listener synchronously with a fixed
        // message, and no request is sent. The caller therefore receives the failure callback
        // before this method returns.
        if (selectedProductIds.length() == 0) {
            completedListener.onOperationCompleted(SaveScoreOrderHandler.this, false, null, "未选择高分计划产品");
            return;
        }
        ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class)
                .addOrderBfService(GloableParameters.userInfo.getToken(), selectedProductIds, new Callback<OrderDetailResult>() {
                    @Override
                    public void success(OrderDetailResult orderDetailResult, Response response) {
                        if (orderDetailResult.isSuccess()) {
                            completedListener.onOperationCompleted(SaveScoreOrderHandler.this, true, orderDetailResult, null);
                        } else {
                            completedListener.onOperationCompleted(SaveScoreOrderHandler.this, false, null, orderDetailResult.getErrorMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The message comes from the RetrofitError, so a network failure while
                        // creating an order is reported the same way as a rejected order.
                        String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                        completedListener.onOperationCompleted(SaveScoreOrderHandler.this, false, null, errorMessage);
                    }
                });
    }

    @Override
    protected void clearShoppingCartInternal() {

    }

    /**
     * Orders handled here may be refunded, while both unlock handlers return false.
     */
    @Override
    public boolean allowRefund() {
        return true;
    }
}
