/*
 * An abstract class with empty default methods, so subclasses override only the outcomes they
 * handle.
 */
package com.alnoria.toefl.http;

/**
 * 文件下载回调：已存在、成功（本地路径）、失败
 */
public abstract class CallBackResponse {

    public void fileAlreadyExists(String filePath) {
    }

    public void success(String filePath) {
    }

    public void failure(Throwable t, int errorNo, String strMsg) {
    }
}
