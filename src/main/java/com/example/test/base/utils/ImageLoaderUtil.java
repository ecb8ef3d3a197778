/*
 * Builds Universal Image Loader display options. Every call returns a new options object that
 * caches in memory and on disk and decodes as RGB_565 (two bytes per pixel, no alpha). The
 * variants add a placeholder image or a rounding displayer.
 */
package com.example.test.base.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader 的显示参数
 */
public class ImageLoaderUtil {

    public static DisplayImageOptions getOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 加载中、地址为空和加载失败时都显示 resId
     */
    public static DisplayImageOptions getOptions(int resId) {
        // The one resource is shown while loading, when the URI is empty and when loading fails.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 圆形头像
     */
    public static DisplayImageOptions getHeadOption() {
        // A 1000 px corner radius reaches the middle of each side of any square image up to 2000
        // px wide, which turns a square head image into a circle.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
    }
}
