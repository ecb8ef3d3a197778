/*
 * Single-method callback run after device information has been posted.
 */
package com.alnoria.toefl.view.activities.login;

/**
 * 设备信息提交后的回调
 */
public interface PostDeviceCallback {

    void doSomething();
}
