/*
 * Handles orders for product type id 1, where an order needs an exam date plus product and coupon
 * selections. createOrderInternal checks the chosen ExamDate and the base product-to-coupon map.
 * It then sends product ids, coupon ids and the exam date id to SaveScorePlanServiceContract's
 * order-creation call. Order listing and order detail go to the same contract with the current
 * user's token. Each network call turns a server-side failure or a RetrofitError into a failed
 * listener call with a message, and a success into a call carrying the response.
 */
package com.alnoria.toefl.view.activities.savescores.order.handler;

import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.ExamDate;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.OrderListResponse;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 托福考前班订单管理类
 */
public class BeforeExamOrderHandler extends OrderHandler {
    /**
     * Set through setUserSelectedExamDate and reset by clearShoppingCart; createOrderInternal
     * refuses to go on while it is null.
     */
    private ExamDate userSelectedExamDate; // 用户在购买考前班时所选的日期

    public BeforeExamOrderHandler(ContextReference contextReference) {
        super(contextReference);
    }

    @Override
    public boolean acceptProductTypeId(int productTypeId) {
        return productTypeId == 1;
    }

    @Override
    public boolean allowRefund() {
        return true;
    }

    @Override
    public void loadOrderList(
            final OnOperationCompletedListener<OrderHandler, OrderListResponse>
            onOperationCompletedListener) {
        // Requests the list with the token and the literal 1, the same value that
        // acceptProductTypeId checks.
        ServiceApi.getInstance()
                .getServiceContract(SaveScorePlanServiceContract.class)
                .orderList(GloableParameters.userInfo.getToken(), 1,
                        new Callback<OrderListResponse>() {
                            @Override
                            public void success(OrderListResponse apiResponse, Response response) {
                                // A response that arrives but is marked unsuccessful is reported
                                // as a failure with the server's message, and the body is not
                                // passed on.
                                if (apiResponse.isSuccess() == false) {
                                    onOperationCompletedListener.onOperationCompleted(
                                            BeforeExamOrderHandler.this,
                                            false, null, apiResponse.getErrorMessage());
                                    return;
                                }

                                onOperationCompletedListener.onOperationCompleted(
                                        BeforeExamOrderHandler.this,
                                        true, apiResponse, null);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Transport or HTTP errors are turned into a readable message by
                                // ServiceApiErrorHandler, and the result is null.
                                onOperationCompletedListener.onOperationCompleted(
                                        BeforeExamOrderHandler.this,
                                        false, null,
                                        ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                            }
                        });
    }

    @Override
    public void getOrderInfo(String orderId,
                             final OnOperationCompletedListener<OrderHandler, OrderDetailResult>
                                     onOperationCompletedListener) {
        // Applies the same success and failure mapping as loadOrderList to the detail request for
        // orderId.
        ServiceApi.getInstance()
                .getServiceContract(SaveScorePlanServiceContract.class)
                .orderDetail(GloableParameters.userInfo.getToken(), orderId,
                        new Callback<OrderDetailResult>() {
                            @Override
                            public void success(OrderDetailResult apiResponse, Response response) {
                                if (apiResponse.isSuccess() == false) {
                                    onOperationCompletedListener.onOperationCompleted(
                                            BeforeExamOrderHandler.this,
                                            false, null, apiResponse.getErrorMessage());
                                    return;
                                }

                                onOperationCompletedListener.onOperationCompleted(
                                        BeforeExamOrderHandler.this,
                                        true, apiResponse, null);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                onOperationCompletedListener.onOperationCompleted(
                                        BeforeExamOrderHandler.this,
                                        false, null,
                                        ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                            }
                        });
    }

    @Override
    protected void clearShoppingCartInternal() {
        // Forces a new date choice before the next order can be created.
        userSelectedExamDate = null;
    }

    @Override
    public void createOrderInternal(
            final OnOperationCompletedListener<OrderHandler, OrderDetailResult> completedListener) {
        if (userSelectedExamDate == null) {
            completedListener.onOperationCompleted(this, false, null, "未选择考前班的考试日期");
            return;
        }

        // Product and coupon ids both come from mProductCouponPairs, not from the selected-product
        // list, so a product counts only once a coupon is attached to it. For example, {4=10,
        // 6=11} with exam date id 20 sends "4,6", "10,11" and "20".
        String productIds = getProductIds();
        String couponIds = getCouponIds();
        int examDateId = userSelectedExamDate.id;

        if (productIds.length() == 0) {
            completedListener.onOperationCompleted(this, false, null, "未选择考前班产品");
            return;
        }

        // Checked after the product ids. getCouponIds skips non-positive coupon ids, so a map
        // holding only such entries fails here.
        if (couponIds.length() == 0) {
            completedListener.onOperationCompleted(this, false, null, "未选择考前班产品的赠送服务");
            return;
        }

        ServiceApi.getInstance()
                .getServiceContract(SaveScorePlanServiceContract.class)
                .addOrderTf(GloableParameters.userInfo.getToken(), productIds, couponIds,
                        String.valueOf(examDateId), new Callback<OrderDetailResult>() {
                            @Override
                            public void success(OrderDetailResult apiResponse,
                                                Response response) {
                                if (apiResponse.isSuccess() == false) {
                                    completedListener.onOperationCompleted(
                                            BeforeExamOrderHandler.this, false, null,
                                            apiResponse.getErrorMessage());
                                    return;
                                }

                                completedListener.onOperationCompleted(
                                        BeforeExamOrderHandler.this, true, apiResponse, null);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                completedListener.onOperationCompleted(
                                        BeforeExamOrderHandler.this,
                                        false, null,
                                        ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                            }
                        });
    }

    /**
     * Joins the positive coupon ids with commas, following HashMap iteration order; an empty map
     * gives "".
     */
    public String getCouponIds() {
        String couponIds = "";

        for (int couponId : mProductCouponPairs.values()) {
            if (couponId <= 0) {
                continue;
            }

            if (couponIds.length() > 0) {
                couponIds += ",";
            }

            couponIds += String.valueOf(couponId);
        }

        return couponIds;
    }

    /**
     * Joins every key of the product-to-coupon map with commas, so {4=10, 6=11} gives "4,6" and an
     * empty map gives "".
     */
    public String getProductIds() {
        String productIds = "";

        for (int productId : mProductCouponPairs.keySet()) {
            if (productIds.length() > 0) {
                productIds += ",";
            }

            productIds += String.valueOf(productId);
        }

        return productIds;
    }

    public ExamDate getUserSelectedExamDate() {
        return userSelectedExamDate;
    }

    public void setUserSelectedExamDate(ExamDate userSelectedExamDate) {
        this.userSelectedExamDate = userSelectedExamDate;
    }

}
