/*
 * Adapts GalleryFinal's image-loader interface to Universal Image Loader. displayImage builds
 * options for each call with no caching, using the given drawable for the loading, empty and
 * failed states. It then turns absolute paths into file URIs and passes the load to the shared
 * ImageLoader. clearMemoryCache forwards to the same singleton.
 */
package com.example.test.base.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * GalleryFinal 的图片加载，交给 Universal Image Loader（本地路径转为 file:// 地址）。
 */
public class UILImageLoader implements cn.finalteam.galleryfinal.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .showImageForEmptyUri(defaultDrawable)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        String uri = path != null && path.startsWith("/") ? Uri.fromFile(new java.io.File(path)).toString() : path;
        // ImageViewAware lets the loader take the target size and the binding from the ImageView
        // itself.
        ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), options);
    }

    @Override
    public void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }
}
