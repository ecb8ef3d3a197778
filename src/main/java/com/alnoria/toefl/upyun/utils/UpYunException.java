/*
 * Carries an upload error code with its message; the message is kept both by the base exception
 * and in a public field.
 */
package com.alnoria.toefl.upyun.utils;

/**
 * 又拍云上传出错，code 为错误码
 */
public class UpYunException extends Exception {
    public int code;
    public String message;

    public UpYunException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
