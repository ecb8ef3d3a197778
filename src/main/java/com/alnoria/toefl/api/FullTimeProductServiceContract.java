/*
 * Declares the asynchronous GET calls for full-time products and their orders: product lists,
 * order creation, order lookup, payment check, refund and an amount query. Every value, including
 * order numbers and ids, travels in the query string, and each reply arrives through the final
 * Callback argument. Order creation and lookup share the OrderDetailResult reply type, while
 * checkPayFt and refundOrderFt reply with ApiResponse.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.entity.ChooseData;
import com.alnoria.toefl.entity.ChooseDataKQ;
import com.alnoria.toefl.entity.OrderAmountResponse;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.OrderListResponse;
import com.alnoria.toefl.entity.ProductListResponse;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（FullTimeProduct），结果经 Callback 返回。
 */
public interface FullTimeProductServiceContract {

    /**
     * prodListV3 and prodListV2 take the same int p0 and return the same ChooseData type; only the
     * path differs.
     */
    @GET("/fullTimeProduct/prodListV3.action")
    void prodListV3(@Query("p0") int p0, Callback<ChooseData> callback);

    /**
     * The token and mTypeId are sent under exactly these names, while ftDeblockProdList below
     * sends only the token.
     */
    @GET("/fullTimeProduct/ftProdList.action")
    void ftProdList(@Query("token") String token, @Query("mTypeId") int mTypeId, Callback<ProductListResponse> callback);

    @GET("/fullTimeProduct/ftDeblockProdList.action")
    void ftDeblockProdList(@Query("token") String token, Callback<ProductListResponse> callback);

    @GET("/fullTimeProduct/beforeExamProdList.action")
    void beforeExamProdList(@Query("id") int id, Callback<ChooseDataKQ> callback);

    @GET("/fullTimeProduct/ftOrderList.action")
    void ftOrderList(@Query("token") String token, Callback<OrderListResponse> callback);

    @GET("/fullTimeProduct/getOrderInfoFt.action")
    void getOrderInfoFt(@Query("token") String token, @Query("orderNum") String orderNum, Callback<OrderDetailResult> callback);

    @GET("/fullTimeProduct/checkPayFt.action")
    void checkPayFt(@Query("token") String token, @Query("orderNum") String orderNum, Callback<ApiResponse> callback);

    /**
     * All selected product ids travel as one String query value, so the caller must build that
     * string before the call.
     */
    @GET("/fullTimeProduct/addOrderDeblockFt.action")
    void addOrderDeblockFt(@Query("token") String token, @Query("selectedProductIds") String selectedProductIds, Callback<OrderDetailResult> callback);

    /**
     * reason is sent in the query string, and Retrofit URL-encodes it there, so free text with
     * spaces or non-ASCII characters reaches the server intact.
     */
    @GET("/fullTimeProduct/refundOrderFt.action")
    void refundOrderFt(@Query("token") String token, @Query("orderId") String orderId, @Query("reason") String reason, Callback<ApiResponse> callback);

    @GET("/fullTimeProduct/getAmount.action")
    void getAmount(@Query("token") String token, @Query("p1") String p1, Callback<OrderAmountResponse> callback);

    @GET("/fullTimeProduct/addOrderFt.action")
    void addOrderFt(@Query("token") String token, @Query("productIds") String productIds, Callback<OrderDetailResult> callback);

    @GET("/fullTimeProduct/prodListV2.action")
    void prodListV2(@Query("p0") int p0, Callback<ChooseData> callback);
}
