/*
 * Loads an image from the path passed under Constans.KEY_DATA and shows it. On the confirm click
 * it crops the centred square, shrinks it to at most MAX_SIZE pixels per side, and writes it as a
 * quality-90 JPEG under FileUtil.CamerPath. The decoded bitmap is kept in a field from
 * createdViewByBase until onClick. A missing path, an undecodable file or a failed write all
 * finish with RESULT_CANCELED; success returns the file's Uri as the result Intent's data.
 */
package com.alrinor.vipyoungstu.ui.clip_image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.utils.tools.FileUtil;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：KEY_DATA 是图片路径，取图片中间的正方形（最大 600 像素）存成 jpg，结果 Intent 的 data 是裁剪后文件的 Uri
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Target edge length in pixels, used both to pick the decode sample size and to cap the saved
     * square.
     */
    private static final int MAX_SIZE = 600;

    private Bitmap bitmap;

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_clip_image;
    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        initToolBar("取消", "裁剪头像");
        ImageView clipImage = findViewById(R.id.clip_image_view);
        findViewById(R.id.clip_image_ok).setOnClickListener(this);
        String path = getBundle().getString(Constans.KEY_DATA);
        // bitmap stays null when no path was passed or decoding fails; that leads to the cancel
        // branch below, which finishes before the image view is ever set.
        bitmap = path == null ? null : decode(path);
        if (bitmap == null) {
            ToastUtil.showToastShort(getStringByResId(R.string.up_image_empty));
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        clipImage.setImageBitmap(bitmap);
    }

    /**
     * 按 MAX_SIZE 缩小读入
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image dimensions, so the sample size can be chosen without
        // loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample only while the shorter side would still be at least MAX_SIZE after
        // halving, so the crop is later scaled down, not up: for 2448x3264 the sample goes 1, 2, 4
        // and stops because 2448/8 = 306, giving 612x816.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square on the longer axis: for 612x816 the crop starts at (0,
        // 102) and is 612 wide.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // Only shrinks: 612 becomes 600, while a side shorter than MAX_SIZE is saved at its own
        // size.
        if (size > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        // The timestamp gives each crop a new file name.
        File file = new File(FileUtil.CamerPath, "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.e("ClipImageActivity", e.toString());
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(file));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onClickTitleBack() {
        setResult(Activity.RESULT_CANCELED);
        goBackBySlowly();
    }
}
