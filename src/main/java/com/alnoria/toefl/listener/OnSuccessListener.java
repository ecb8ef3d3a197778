/*
 * An argument-less callback for success; failures must be reported some other way.
 */
package com.alnoria.toefl.listener;

/**
 * 操作成功回调
 */
public interface OnSuccessListener {

    void onSuccess();
}
