/*
 * Bundles a request code, a result code and an Intent; data is stored as given and can be null.
 */
package com.alnoria.toefl.event;

import android.content.Intent;

/**
 * 登录页返回的结果
 */
public class OnLoginCompletedEvent {

    public int requestCode;
    public int resultCode;
    public Intent data;

    public OnLoginCompletedEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
