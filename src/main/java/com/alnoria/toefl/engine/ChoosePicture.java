/*
 * Declares the picture steps as separate calls. The pick and crop-read steps take an Intent
 * alongside the Activity, and uploads report either by return value or by callback.
 */
package com.alnoria.toefl.engine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alnoria.toefl.http.CallBackInterfaceZdy;

/**
 * 选择图片：拍照、从相册选择、裁剪并上传
 */
public interface ChoosePicture {
    /** 拍照 */
    void takePhotograph(Activity context);

    /** 从相册选择 */
    void choosePhotograph(Activity context, Intent data);

    /** 弹出拍照/相册的选择框 */
    void showPopu(Activity context, View view, ImageView imageView, int code);

    /** 读取裁剪后的图片 */
    void readCropImage(Activity context, Intent data);

    /**
     * Returns a String directly, unlike the five-argument overload, which reports through
     * CallBackInterfaceZdy.
     */
    String uploadFile(String situation);

    /** 上传图片 */
    void uploadFile(String situation, String userId, String ossPath, CallBackInterfaceZdy cbif, int flag);

    void setStatus();

    void cancel();
}
