/*
 * Generic over sender and result types, so one callback shape serves many different operations.
 */
package com.alnoria.toefl.listener;

/**
 * 操作完成回调：sender 为发起者，result 为结果，description 为失败时的说明
 */
public interface OnOperationCompletedListener<TSender, TResult> {

    void onOperationCompleted(TSender sender, boolean isSuccessful, TResult result, String description);
}
