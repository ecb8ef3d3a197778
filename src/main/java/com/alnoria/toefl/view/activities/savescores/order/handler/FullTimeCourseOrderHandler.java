/*
 * Handles orders for product type ids 27, 28 and 31, calling FullTimeProductServiceContract with
 * the current user's token. Unlike the base defaults, it reports a discount and asks the server
 * for the amount due. It also adds a refund request, which callers reach by fetching this class
 * through OrderManager's typed getOrderHandler. Orders are built from the base selected-product
 * list alone, and coupons attached through appendUserSelectedCouponId are not sent. Each network
 * call maps a successful body to a success callback carrying it, an unsuccessful body to a failure
 * with the server message, and a RetrofitError to a failure with a readable message.
 */
package com.alnoria.toefl.view.activities.savescores.order.handler;

import android.text.TextUtils;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.FullTimeProductServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.OrderAmountResponse;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.OrderListResponse;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.utils.CurrencyUtils;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.global.GloableParameters;

import java.math.BigDecimal;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 全日制课程订单处理类
 */
public class FullTimeCourseOrderHandler extends OrderHandler {

    public FullTimeCourseOrderHandler(ContextReference contextReference) {
        super(contextReference);
    }

    @Override
    public boolean acceptProductTypeId(int productTypeId) {
        // Any other id returns false, so OrderManager moves on to the next registered handler.
        return productTypeId == 31
                || productTypeId == 28
                || productTypeId == 27;
    }

    @Override
    public boolean allowRefund() {
        return true;
    }

    @Override
    public void loadOrderList(
            final OnOperationCompletedListener<OrderHandler, OrderListResponse>
            onOperationCompletedListener) {

        // The list request takes only the token; unlike the type-1 handler, no product type value
        // is passed.
        ServiceApi.getInstance()
                .getServiceContract(FullTimeProductServiceContract.class)
                .ftOrderList(GloableParameters.userInfo.getToken(),
                        new Callback<OrderListResponse>() {
                            @Override
                            public void success(OrderListResponse orderListResponse,
                                    Response response) {
                                // An unsuccessful body ends the call with the server's message and
                                // is not forwarded as a result.
                                if (orderListResponse.isSuccess() == false) {
                                    onOperationCompletedListener.onOperationCompleted(
                                            FullTimeCourseOrderHandler.this,
                                            false, null, orderListResponse.getErrorMessage());

                                    return;
                                }

                                onOperationCompletedListener.onOperationCompleted(
                                        FullTimeCourseOrderHandler.this,
                                        true, orderListResponse, null);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Network or HTTP failures reach the listener as a readable
                                // message from ServiceApiErrorHandler, with a null result.
                                onOperationCompletedListener.onOperationCompleted(
                                        FullTimeCourseOrderHandler.this,
                                        false, null,
                                        ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                            }
                        });
    }

    @Override
    public void getOrderInfo(String orderId,
            final OnOperationCompletedListener<OrderHandler, OrderDetailResult>
                    onOperationCompletedListener) {
        // Fetches one order by orderId and reports it with the same success and failure mapping as
        // the list request.
        ServiceApi.getInstance()
                .getServiceContract(FullTimeProductServiceContract.class)
                .getOrderInfoFt(GloableParameters.userInfo.getToken(), orderId, new Callback<OrderDetailResult>() {
                    @Override
                    public void success(OrderDetailResult orderDetailResult, Response response) {
                        if (orderDetailResult.isSuccess() == false) {
                            onOperationCompletedListener.onOperationCompleted(
                                    FullTimeCourseOrderHandler.this,
                                    false, null, orderDetailResult.getErrorMessage());

                            return;
                        }

                        onOperationCompletedListener.onOperationCompleted(
                                FullTimeCourseOrderHandler.this,
                                true, orderDetailResult, null);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        onOperationCompletedListener.onOperationCompleted(
                                FullTimeCourseOrderHandler.this,
                                false, null,
                                ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                    }
                });
    }

    /**
     * Not part of OrderHandler, so callers need the concrete type, for example through
     * getOrderHandler(typeId, FullTimeCourseOrderHandler.class), which returns null for other
     * handlers. Sends orderId together with the user's reason.
     */
    public void refund(String orderId, String reason,
                       final OnOperationCompletedListener<OrderHandler, ApiResponse>
                               onOperationCompletedListener) {
        ServiceApi.getInstance().getServiceContract(FullTimeProductServiceContract.class)
                .refundOrderFt(GloableParameters.userInfo.getToken(), orderId, reason,
                        new Callback<ApiResponse>() {
                            @Override
                            public void success(ApiResponse apiResponse, Response response) {
                                // On success the ApiResponse itself is passed as the result; on
                                // failure the result is null.
                                if (apiResponse.isSuccess() == false) {
                                    onOperationCompletedListener.onOperationCompleted(
                                            FullTimeCourseOrderHandler.this,
                                            false, null, apiResponse.getErrorMessage());
                                    return;
                                }

                                onOperationCompletedListener.onOperationCompleted(
                                        FullTimeCourseOrderHandler.this,
                                        true, apiResponse, null);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                onOperationCompletedListener.onOperationCompleted(
                                        FullTimeCourseOrderHandler.this,
                                        false, null,
                                        ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                            }
                        });
    }

    /**
     * Tells callers that getDiscountInfo will query the server instead of failing with the base
     * message.
     */
    @Override
    public boolean hasDiscount() {
        return true;
    }

    @Override
    public void getDiscountInfo(BigDecimal amount,
                                final OnOperationCompletedListener<OrderHandler, OrderAmountResponse>
                                        onOperationCompletedListener) {
        // The amount is turned into a string with CurrencyUtils.bigDecimalToString(amount, true)
        // before sending, and the server's OrderAmountResponse is returned unchanged on success.
        ServiceApi.getInstance().getServiceContract(FullTimeProductServiceContract.class)
                .getAmount(GloableParameters.userInfo.getToken(),
                        CurrencyUtils.bigDecimalToString(amount, true),
                        new Callback<OrderAmountResponse>() {
                            @Override
                            public void success(OrderAmountResponse orderAmountResponse,
                                                Response response) {
                                if (orderAmountResponse.isSuccess() == false) {
                                    onOperationCompletedListener.onOperationCompleted(
                                            FullTimeCourseOrderHandler.this,
                                            false, null, orderAmountResponse.getErrorMessage());
                                    return;
                                }

                                onOperationCompletedListener.onOperationCompleted(
                                        FullTimeCourseOrderHandler.this,
                                        true, orderAmountResponse, null);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                onOperationCompletedListener.onOperationCompleted(
                                        FullTimeCourseOrderHandler.this,
                                        false, null,
                                        ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                            }
                        });
    }

    /**
     * The base clearShoppingCart already empties the product list and coupon map, and this handler
     * keeps no other cart state.
     */
    @Override
    protected void clearShoppingCartInternal() {
        // Nothing to do
    }

    @Override
    public void createOrderInternal(
            final OnOperationCompletedListener<OrderHandler, OrderDetailResult>
                    onOperationCompletedListener) {

        // Only the selected-product list is used, so products 3 and 8 give "3,8" and any coupon
        // pairs are ignored.
        String productIds = getUserSelectedProductIds();

        // On the createOrder path the list is already non-empty, but this method is public, so it
        // checks again for direct callers.
        if (TextUtils.isEmpty(productIds)) {
            onOperationCompletedListener.onOperationCompleted(
                    FullTimeCourseOrderHandler.this,
                    false, null, "未选择全日制课程");
            return;
        }

        // Creates the order from product ids alone and returns the new order's details.
        ServiceApi.getInstance().getServiceContract(FullTimeProductServiceContract.class)
                .addOrderFt(GloableParameters.userInfo.getToken(), productIds,
                        new Callback<OrderDetailResult>() {
                            @Override
                            public void success(OrderDetailResult apiResponse, Response response) {
                                // A server rejection reports failure with its message, and the
                                // listener gets no OrderDetailResult.
                                if (apiResponse.isSuccess() == false) {
                                    onOperationCompletedListener.onOperationCompleted(
                                            FullTimeCourseOrderHandler.this,
                                            false, null, apiResponse.getErrorMessage());

                                    return;
                                }

                                onOperationCompletedListener.onOperationCompleted(
                                        FullTimeCourseOrderHandler.this,
                                        true, apiResponse, null);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Transport errors reach the listener as a failure with a readable
                                // message and a null result.
                                onOperationCompletedListener.onOperationCompleted(
                                        FullTimeCourseOrderHandler.this,
                                        false, null,
                                        ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                            }
                        });
    }

}
