/*
 * Declares the plan and order calls: plan lists and details, daily plans, reminders, product lists
 * and details, order creation, order lists and details, refund checks and user info. Every call is
 * an asynchronous GET whose values travel in the query string, and all but getLevleRule include
 * the token. Calls that create or look up a single order reply with OrderDetailResult, list calls
 * with OrderListResponse or ProductListResponse, and changeRemind and getLevleRule with
 * ApiResponse.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.entity.BooleanApiResponse;
import com.alnoria.toefl.entity.CheckRefundApiResponse;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.OrderListResponse;
import com.alnoria.toefl.entity.ProductDetail;
import com.alnoria.toefl.entity.ProductListResponse;
import com.alnoria.toefl.entity.SaveScoreDailyPlan;
import com.alnoria.toefl.entity.SaveScorePlanHistory;
import com.alnoria.toefl.entity.SaveScorePlanList;
import com.alnoria.toefl.entity.SaveScorePlanListV2;
import com.alnoria.toefl.entity.SaveScorePlanReminder;
import com.alnoria.toefl.entity.UserInfoJava;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（SaveScorePlan），结果经 Callback 返回。
 */
public interface SaveScorePlanServiceContract {

    /**
     * checkRefund sends the refund order number as a String but the order id as an int, and
     * replies with CheckRefundApiResponse.
     */
    @GET("/saveScorePlan/checkRefund.action")
    void checkRefund(@Query("token") String token, @Query("refundOrderNumber") String refundOrderNumber, @Query("orderId") int orderId, Callback<CheckRefundApiResponse> callback);

    @GET("/saveScorePlan/getBfList.action")
    void getBfList(@Query("token") String token, Callback<SaveScorePlanList> callback);

    @GET("/saveScorePlan/getRemind.action")
    void getRemind(@Query("token") String token, Callback<SaveScorePlanReminder> callback);

    @GET("/saveScorePlan/getOrderDeblockByOrderNum.action")
    void getOrderDeblockByOrderNum(@Query("token") String token, @Query("orderNum") String orderNum, Callback<OrderDetailResult> callback);

    @GET("/saveScorePlan/bfProductList.action")
    void bfProductList(@Query("token") String token, @Query("productTypeId") int productTypeId, Callback<ProductListResponse> callback);

    @GET("/saveScorePlan/prodList.action")
    void prodList(@Query("token") String token, Callback<ProductListResponse> callback);

    @GET("/saveScorePlan/getProductById.action")
    void getProductById(@Query("token") String token, @Query("productId") int productId, Callback<ProductDetail> callback);

    @GET("/saveScorePlan/getUserInfo.action")
    void getUserInfo(@Query("token") String token, Callback<UserInfoJava> callback);

    /**
     * bfOrderList sends p1 as a String while orderList sends p1 as an int, and both reply with
     * OrderListResponse.
     */
    @GET("/saveScorePlan/bfOrderList.action")
    void bfOrderList(@Query("token") String token, @Query("p1") String p1, Callback<OrderListResponse> callback);

    /**
     * The order number is sent as a String query value, and the answer arrives as a
     * BooleanApiResponse.
     */
    @GET("/saveScorePlan/canPaymentDeblockOrder.action")
    void canPaymentDeblockOrder(@Query("token") String token, @Query("orderNum") String orderNum, Callback<BooleanApiResponse> callback);

    /**
     * The caller packs product and coupon ids into one String query value; Retrofit URL-encodes
     * it, so separators such as commas reach the server intact.
     */
    @GET("/saveScorePlan/addOrderDeblock.action")
    void addOrderDeblock(@Query("token") String token, @Query("selectedProductAndCouponIdPairString") String selectedProductAndCouponIdPairString, Callback<OrderDetailResult> callback);

    @GET("/saveScorePlan/addOrderBfService.action")
    void addOrderBfService(@Query("token") String token, @Query("selectedProductIds") String selectedProductIds, Callback<OrderDetailResult> callback);

    @GET("/saveScorePlan/orderList.action")
    void orderList(@Query("token") String token, @Query("p1") int p1, Callback<OrderListResponse> callback);

    @GET("/saveScorePlan/orderDetail.action")
    void orderDetail(@Query("token") String token, @Query("orderId") String orderId, Callback<OrderDetailResult> callback);

    /**
     * Unlike addOrderDeblock, this call sends productIds and couponIds as two separate String
     * values, alongside a third named p3.
     */
    @GET("/saveScorePlan/addOrderTf.action")
    void addOrderTf(@Query("token") String token, @Query("productIds") String productIds, @Query("couponIds") String couponIds, @Query("p3") String p3, Callback<OrderDetailResult> callback);

    /**
     * open and getUserPlanDay both return SaveScoreDailyPlan; open selects by planId and openType,
     * while getUserPlanDay selects by mUserPlanId and mDateSequence.
     */
    @GET("/saveScorePlan/open.action")
    void open(@Query("token") String token, @Query("planId") int planId, @Query("openType") int openType, Callback<SaveScoreDailyPlan> callback);

    @GET("/saveScorePlan/changeRemind.action")
    void changeRemind(@Query("token") String token, @Query("p1") String p1, Callback<ApiResponse> callback);

    @GET("/saveScorePlan/getMyBfList.action")
    void getMyBfList(@Query("token") String token, Callback<SaveScorePlanListV2> callback);

    /**
     * getUserPlanDetail and getPlanDetail send the same token and mUserPlanId and share
     * SaveScorePlanHistory as the reply type; only the path differs.
     */
    @GET("/saveScorePlan/getUserPlanDetail.action")
    void getUserPlanDetail(@Query("token") String token, @Query("mUserPlanId") int mUserPlanId, Callback<SaveScorePlanHistory> callback);

    @GET("/saveScorePlan/getPlanDetail.action")
    void getPlanDetail(@Query("token") String token, @Query("mUserPlanId") int mUserPlanId, Callback<SaveScorePlanHistory> callback);

    @GET("/saveScorePlan/getUserPlanDay.action")
    void getUserPlanDay(@Query("token") String token, @Query("mUserPlanId") int mUserPlanId, @Query("mDateSequence") int mDateSequence, Callback<SaveScoreDailyPlan> callback);

    /**
     * The only call here without a token: levelId alone selects the rule, and the reply is a plain
     * ApiResponse.
     */
    @GET("/saveScorePlan/getLevleRule.action")
    void getLevleRule(@Query("levelId") int levelId, Callback<ApiResponse> callback);
}
