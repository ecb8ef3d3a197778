/*
 * Adds onLoading(rate) with an empty default, so subclasses override only progress.
 */
package com.alnoria.toefl.http;

/**
 * 带进度的文件下载回调
 */
public abstract class CallBackDown extends CallBackResponse {

    public void onLoading(int rate) {
    }
}
