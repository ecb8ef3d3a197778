/*
 * Shared response envelope with public success, code and message fields.
 */
package com.alnoria.toefl.module.home.model;

public class BaseBean {
    public boolean success;
    public int code;
    public String message;
}
