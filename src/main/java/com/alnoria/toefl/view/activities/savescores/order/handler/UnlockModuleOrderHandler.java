/*
 * Implements the OrderHandler operations for product type 26 against
 * FullTimeProductServiceContract: it lists orders, fetches one order, checks payment, and creates
 * an unlock order from the selected products. Every request sends the token from
 * GloableParameters.userInfo, read at call time. Every request reports its outcome through one
 * onOperationCompleted call on the given listener. Success passes this handler, true, the payload
 * and a null message. A server-reported failure or a Retrofit error passes false, a null payload
 * and a message.
 */
package com.alnoria.toefl.view.activities.savescores.order.handler;

import android.text.TextUtils;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.FullTimeProductServiceContract;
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

public class UnlockModuleOrderHandler extends OrderHandler {
    public UnlockModuleOrderHandler(ContextReference contextReference) {
        super(contextReference);
    }

    /**
     * Accepts only id 26. The other two handlers take 2, 22, 23 and 21, so each of these ids
     * matches exactly one of the three handlers.
     */
    @Override
    public boolean acceptProductTypeId(int productTypeId) {
        return 26 == productTypeId;
    }


    /**
     * Marks orders handled here as not refundable.
     */
    @Override
    public boolean allowRefund() {
        return false;
    }

    /**
     * Unlike the two plan handlers, this one calls ftOrderList, which takes only the token and the
     * callback with no second argument.
     */
    @Override
    public void loadOrderList(final OnOperationCompletedListener<OrderHandler, OrderListResponse> onOperationCompletedListener) {
        FullTimeProductServiceContract serviceContract = ServiceApi.getInstance().getServiceContract(FullTimeProductServiceContract.class);

        serviceContract.ftOrderList(GloableParameters.userInfo.getToken(), new Callback<OrderListResponse>() {
            @Override
            public void success(OrderListResponse responses, Response response) {
                // A body whose isSuccess() is false is forwarded as a failure carrying the
                // server's error message, and the list is discarded.
                if (responses.isSuccess()) {
                    onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, true, responses, null);
                } else {
                    onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, false, null, responses.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion errors are mapped to a readable message, so callers handle
                // every failure through the same message argument.
                String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, false, null, errorMessage);
            }
        });
    }

    /**
     * Fetches one order by orderNum from getOrderInfoFt. The details are forwarded only when the
     * body reports success.
     */
    @Override
    public void getOrderInfo(String orderNum, final OnOperationCompletedListener<OrderHandler, OrderDetailResult> onOperationCompletedListener) {
        FullTimeProductServiceContract serviceContract = ServiceApi.getInstance().getServiceContract(FullTimeProductServiceContract.class);

        serviceContract.getOrderInfoFt(GloableParameters.userInfo.getToken(), orderNum, new Callback<OrderDetailResult>() {
            @Override
            public void success(OrderDetailResult orderDetailResult, Response response) {
                if (orderDetailResult.isSuccess()) {
                    onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, true, orderDetailResult, null);
                } else {
                    onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, false, null, orderDetailResult.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, false, null, errorMessage);
            }
        });
    }

    /**
     * Asks checkPayFt about orderNum. That endpoint replies with a plain ApiResponse that has no
     * result flag, so this method builds a BooleanApiResponse locally. A caller reading result
     * therefore sees true on every success callback.
     */
    @Override
    public void hasPayed(String orderNum, final OnOperationCompletedListener<OrderHandler, BooleanApiResponse> onOperationCompletedListener) {
        FullTimeProductServiceContract serviceContract = ServiceApi.getInstance().getServiceContract(FullTimeProductServiceContract.class);

        serviceContract.checkPayFt(GloableParameters.userInfo.getToken(), orderNum, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse response, Response response2) {
                // Here isSuccess() alone decides the outcome. Any unsuccessful reply is reported
                // as false with the server's message and no payload, so a false result value never
                // reaches the listener.
                if (response.isSuccess()) {
                    BooleanApiResponse booleanApiResponse = new BooleanApiResponse();
                    booleanApiResponse.result = true;
                    onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, true, booleanApiResponse, null);
                } else {
                    onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, false, null, response.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure while checking payment is reported like an unsuccessful
                // reply: false, a null payload and a readable message.
                String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, false, null, errorMessage);
            }
        });
    }

    @Override
    protected void clearShoppingCartInternal() {

    }

    /**
     * Creates an unlock order by sending the ids from getUserSelectedProductIds to
     * addOrderDeblockFt.
     */
    @Override
    protected void createOrderInternal(final OnOperationCompletedListener<OrderHandler, OrderDetailResult> onOperationCompletedListener) {
        String selectedProductIds = getUserSelectedProductIds();
        // TextUtils.isEmpty treats both null and an empty string as no selection. In that case the
        // listener gets a failure with a fixed message right away, and no request is made.
        if (TextUtils.isEmpty(selectedProductIds)) {
            onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, false, null, "未选择要解锁的练习模块");
            return;
        }

        FullTimeProductServiceContract serviceContract = ServiceApi.getInstance().getServiceContract(FullTimeProductServiceContract.class);

        serviceContract.addOrderDeblockFt(GloableParameters.userInfo.getToken(), selectedProductIds, new Callback<OrderDetailResult>() {
            @Override
            public void success(OrderDetailResult orderDetailResult, Response response) {
                // The created order is passed on only when the body reports success. Otherwise
                // only its error message is passed on.
                if (orderDetailResult.isSuccess()) {
                    onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, true, orderDetailResult, null);
                } else {
                    onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, false, null, orderDetailResult.getErrorMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network and conversion errors reach the listener as a readable message with a
                // null payload.
                String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                onOperationCompletedListener.onOperationCompleted(UnlockModuleOrderHandler.this, false, null, errorMessage);
            }
        });
    }
}
