/*
 * type, name and position are set only by the constructor and have no setters. success and code
 * are filled in afterwards through setters, and data through the public field.
 */
package com.alnoria.toefl.configs;

/**
 * 网络请求结果事件，由 HttpNetConnection 通过 EventBus 发出。
 * type 区分请求，name 为发起者的 tag，position 为随请求带回的值；
 * 成功时 data 为响应实体，失败时 data 为 BaseInfo（可能为 null），code 为 HTTP 状态码（网络失败为 -1）。
 */
public class Event {

    private int type;
    private String name;
    private int position;
    /**
     * success starts false and code 0 until their setters run, so a fresh event reads as a failure
     * with code 0.
     */
    private boolean success;
    private int code;
    public Object data;

    public Event(int type, String name, int position) {
        this.type = type;
        this.name = name;
        this.position = position;
    }

    /**
     * The factory overloads fill missing arguments with null for name and 0 for position, so
     * createRequestEvent(3) equals new Event(3, null, 0).
     */
    public static Event createRequestEvent(int type) {
        return new Event(type, null, 0);
    }

    public static Event createRequestEvent(int type, String name) {
        return new Event(type, name, 0);
    }

    public static Event createRequestEvent(int type, String name, int position) {
        return new Event(type, name, position);
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
