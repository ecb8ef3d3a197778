/*
 * Callback contract that receives errors, completion and each result of type T.
 */
package com.alrinor.vipyoungstu.net;

/**
 * Api接口回调
 */

public interface IApiSubscriberCallBack<T> {

    void onError(ErrorResponse errorThrowable);

    void onCompleted();

    void onNext(T t);
}
