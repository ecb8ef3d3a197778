/*
 * Wallet calls that open the wallet summary, page through charge history, read an order's detail
 * and pay an order from the wallet. Each is an asynchronous GET answered through the Callback.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.UseWalletApiResponse;
import com.alnoria.toefl.entity.WalletInfoResponse;
import com.alnoria.toefl.module.wallet.model.ChargeHistoryResp;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（Wallet），结果经 Callback 返回。
 */
public interface WalletServiceContract {

    @GET("/wallet/openMyWallet")
    void openMyWallet(Callback<WalletInfoResponse> callback);

    /**
     * The query names mPageNum, PAGE_SIZE and SORT are sent exactly as cased, and like
     * openMyWallet this call sends no token.
     */
    @GET("/wallet/getChargeHistory")
    void getChargeHistory(@Query("mPageNum") int mPageNum, @Query("PAGE_SIZE") int PAGE_SIZE, @Query("SORT") String SORT, Callback<ChargeHistoryResp> callback);

    @GET("/wallet/orderDetail")
    void orderDetail(@Query("token") String token, @Query("orderNum") String orderNum, Callback<OrderDetailResult> callback);

    /**
     * Paying is still a GET, so orderNum and every other value sit in the URL.
     */
    @GET("/wallet/useWallet")
    void useWallet(@Query("token") String token, @Query("p1") String p1, @Query("orderNum") String orderNum, Callback<UseWalletApiResponse> callback);
}
