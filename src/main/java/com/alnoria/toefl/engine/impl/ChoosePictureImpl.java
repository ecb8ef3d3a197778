/*
 * Offers a bottom popup for choosing an image from the gallery or taking one with the camera. The
 * chosen image is sent to a crop activity, and the cropped result is shown, saved as a thumbnail,
 * and later uploaded from a file. showPopu must run first: it sets defaultpath and the target
 * ImageView, which the later steps use. The gallery is started with request code 202, the camera
 * with 303 and the crop screen with 102. The camera path depends on takePhotograph reusing the
 * cropUri saved by getCameraTempFile.
 */
package com.alnoria.toefl.engine.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.engine.ChoosePicture;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.upyun.UploadTask;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.view.global.GloableParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class ChoosePictureImpl implements ChoosePicture {

    private static final String TAG = "ChoosePictureImpl";
    private Calendar cal = Calendar.getInstance();
    /**
     * Set by getCameraTempFile just before the camera starts, and passed on to the crop screen by
     * takePhotograph. It stays null until the camera has been launched.
     */
    private Uri cropUri; // 裁剪图片时，保存原图的uri
    private Bitmap photo;
    private UUID uuid;
    /**
     * Set by showPopu; readCropImage draws the resized crop into this view.
     */
    private ImageView take_photos;
    /**
     * Null until showPopu runs. Before then, Java string concatenation builds paths that begin
     * with "null/".
     */
    private String defaultpath = null;
    InputStream is = null;
    private Bitmap photoScale;
    private FileOutputStream streamScale;
    private File myScale;
    private String ossPath;
    private UUID uuid1;
    Uri uri;

    /*
     * 拍照
     */
    @Override
    public void takePhotograph(Activity context) {
        // Reuses the camera output URI saved earlier; the camera's own result intent is not read.
        startPhotoCrop(context, cropUri, null, 102);
    }

    /*
     * 选择照片
     */
    @Override
    public void choosePhotograph(final Activity context, Intent data) {
        // If the intent or its URI is null, the method returns without starting the crop.
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri != null) {
            startPhotoCrop(context, uri, null, 102);
        }
    }


    /*
     * 跳到剪裁页面
     */
    private void startPhotoCrop(Activity context, Uri uri, String savePath,
                                int code) {
        // Starts the crop screen by a custom action. The image URI goes under the extra key
        // "iamge_uri", spelled as written, so the receiving activity must read that same key.
        Intent intent = new Intent(
                "android.intent.action.JALRODEX_UNIVERSE_CROP_VIP_YOUNG");
        intent.putExtra("iamge_uri", uri);
        context.startActivityForResult(intent, code);
    }


    /*
     * 获取拍照保存路径
     */
    private Uri getCameraTempFile(Activity context) {
        // The name has one-second precision, so two calls within the same second reuse the same
        // 14-digit name plus ".jpg".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String picturePath = sdf.format(date).toString();
        String photoName = picturePath + ".jpg";
        String photoPath = defaultpath + "/" + photoName;
        File imagePath = new File(photoPath);

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cropUri = Uri.fromFile(imagePath);
        } else {
            cropUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileProvider", imagePath);
        }

        return cropUri;
    }

    /**
     * 相机拍摄获取图片
     */
    private void getCameraImage(Activity context, int requestcode) {
        // The camera saves its picture to the URI passed in EXTRA_OUTPUT, not in the result
        // intent.
        Intent getCameraImage = new Intent("android.media.action.IMAGE_CAPTURE");
        getCameraImage.putExtra(MediaStore.EXTRA_OUTPUT,
                getCameraTempFile(context));
        context.startActivityForResult(getCameraImage, requestcode);

    }


    /*
     * 底部弹出PopuWindos
     */
    @Override
    public void showPopu(final Activity context, View view, ImageView imageView, int code) {

        // Recomputed each time the popup is shown; every later path depends on it.
        defaultpath = FileOperate.createPictureFolder("square");
        take_photos = imageView;
        final View squareChoosePicture = LayoutInflater.from(context).inflate(
                R.layout.square_choose_picture, null);
        final PopupWindow mPopwindow = new PopupWindow(squareChoosePicture,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 在组件之外点击组件消失
        mPopwindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup fills the whole screen width and height and is anchored to the bottom.
        mPopwindow.setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        int screenHeight = SmartScale.getScreenHeight(context);
        mPopwindow.setHeight(screenHeight);
        mPopwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 得到组件
        TextView photograph = (TextView) squareChoosePicture
                .findViewById(R.id.photograph);
        LinearLayout all_cancel = (LinearLayout) squareChoosePicture
                .findViewById(R.id.all_cancel);
        TextView select_photos = (TextView) squareChoosePicture
                .findViewById(R.id.select_photos);
        TextView cancel = (TextView) squareChoosePicture
                .findViewById(R.id.cancel);
        // 为PopuWindos中的组件设置点击事件
        all_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopwindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            // 取消
            @Override
            public void onClick(View v) {
                mPopwindow.dismiss();
            }
        });
        // 选择照片
        select_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started before the popup is dismissed; the result arrives later,
                // in the host activity.
                getLocalImage(context, 202);
                mPopwindow.dismiss();
            }
        });
        photograph.setOnClickListener(new View.OnClickListener() {
            // 拍照
            @Override
            public void onClick(View v) {
                getCameraImage(context, 303);
                mPopwindow.dismiss();
            }
        });
    }


    /**
     * 读取裁剪的图片
     *
     * @param context
     * @param data
     */
    @Override
    public void readCropImage(Activity context, Intent data) {
        if (data == null) {
            return;
        }
        // The crop screen returns its output URI under the extra "crop_image_uri".
        uri = data.getParcelableExtra("crop_image_uri");
        photo = getBitmap(context, uri);
        uuid = UUID.randomUUID();
        // A failed decode gives a null photo, and in that case nothing is shown or saved.
        if (photo != null) {
            setBitMapSize(take_photos, photo);
            setScaleImage(photo);
        }

    }

    /**
     * 打开系统图库，获取本地图片
     */
    private void getLocalImage(Activity context, int request_code) {
        // Tries ACTION_PICK on the media store first. If starting it throws, for example when no
        // app handles it, the code falls back to ACTION_GET_CONTENT; a second failure is ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            context.startActivityForResult(intent, request_code);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                context.startActivityForResult(intent, request_code);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * 通过uri的来获取bitMap
     */

    private Bitmap getBitmap(Activity context, Uri uri) {
        Bitmap bitmap = null;
        try {
            is = getInputStream(context, uri);
            // The shared global URI is updated before decoding, so it changes even when decoding
            // fails.
            GloableParameters.uri = uri;
            // A null stream from getInputStream makes decodeStream return null.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    private void setScaleImage(Bitmap bitmap) {
        try {
            // Makes a thumbnail one third of each side, so 900x600 becomes 300x200. It is written
            // as a quality-100 JPEG to defaultpath plus GloableParameters.picturePath, replacing
            // any file of that name.
            photoScale = ThumbnailUtils.extractThumbnail(bitmap,
                    bitmap.getWidth() / 3, bitmap.getHeight() / 3);
            myScale = new File(defaultpath + "/" + GloableParameters.picturePath
                    + ".jpg");
            streamScale = new FileOutputStream(myScale);
            if (photoScale.compress(Bitmap.CompressFormat.JPEG, 100,
                    streamScale)) {
                streamScale.flush();
                streamScale.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据Uri返回一个文件流
     *
     * @param context
     * @param uri
     * @return
     * @throws IOException
     */
    private InputStream getInputStream(Activity context, Uri uri) throws IOException {
        InputStream is = null;
        try {
            // A file URI is opened directly by its path; any other scheme goes through the
            // ContentResolver. A missing file returns null instead of throwing.
            if (uri.getScheme().equals("file")) {
                is = new FileInputStream(uri.getPath());
            } else {
                is = context.getContentResolver().openInputStream(uri);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        return is;
    }

    /*
     * 设置图片缩放比例
     */
    public void setBitMapSize(ImageView imageView, Bitmap bitmap) {
        // Each side is scaled toward 800 px on its own, so the aspect ratio can change. If either
        // factor is above 2.5, both are set to 2.5. For example, 1600x1200 gives factors 0.5 and
        // 0.667 and ends at 800x800. 200x400 gives factors 4 and 2, which are capped, so it ends
        // at 500x1000.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scaleX = (float) 800 / (float) bitmapWidth;
        float scaleY = (float) 800 / (float) bitmapHeight;
        Matrix matrix = new Matrix();
        if (scaleX > 2.5 || scaleY > 2.5) {
            matrix.postScale(2.5f, 2.5f);
        } else {
            matrix.postScale(scaleX, scaleY);

        }
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
                bitmapHeight, matrix, true);
        imageView.setImageBitmap(resizeBitmap);
    }

    @Override
    public String uploadFile(String situation) {
        return ossPath;
    }

    @Override
    public void uploadFile(String situation, String userId, String ossPath, final CallBackInterfaceZdy cbif, int flag) {
        try {
            // No separator is inserted, so situation must carry its own leading separator to form
            // a path inside defaultpath.
            String path = defaultpath + situation;
            byte[] b = FileOperate.fileToBytes(path);
            // Unreadable file contents report status 2 to the callback. An IOException is logged
            // and also reports status 2.
            if (b == null) {
                cbif.callBack(flag, 2, null);
                Logger.v(TAG, "uploadFile b null ");
            }
            else {
                // The upload outcome reaches cbif from UploadTask; only the failures above are
                // reported directly by this method.
                UploadTask uploadTask = new UploadTask(b, userId, ossPath, cbif, flag);
                uploadTask.execute();
                Logger.v(TAG, "uploadFile UploadTask ");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.v(TAG, "uploadFile IOException =  " + e.toString());
            cbif.callBack(flag, 2, null);
        }

    }

    @Override
    public void setStatus() {

    }

    @Override
    public void cancel() {

    }

}
