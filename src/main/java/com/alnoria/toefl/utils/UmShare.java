/*
 * Shares links, text and images through the Umeng social ShareAction API, and sends a bitmap
 * straight to WeChat's share screen by intent. Each share overload opens a share board with a
 * fixed list of platforms. The board's click callback then builds a second ShareAction for the
 * chosen platform with the captured title, text, link and image, and sends it. The overloads
 * differ in the platforms offered, whether the link gets extra query data, and whether a result
 * listener is attached. sharePhotoToWX first checks that WeChat is installed.
 */
package com.alnoria.toefl.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.UnsupportedEncodingException;

public class UmShare {

    //微信分享
    public static String appWxID = "YOUR_WX_APP_ID";
    public static String appWxSecret = "YOUR_WX_APP_SECRET";

    public static String appQQID = "YOUR_QQ_APP_ID";
    public static String appQQSecret = "YOUR_QQ_APP_SECRET";

    /**
     * 分享
     *
     * @param mContext
     * @param shareUrl
     * @param params
     * @param title
     * @param content
     * @param resId
     */
    public static void share(final Activity mContext,
                             final String shareUrl, final RequestParams params, final String title,
                             final String content, final Integer resId) {
        ShareAction shareAction = new ShareAction(mContext);
        // Only WeChat moments and WeChat chat are offered on this board.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN);
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {

            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // params is changed in place: the chosen platform's lowercase name is added under
                // "medium" to the caller's own object.
                params.add("medium", share_media.toString().toLowerCase());
                // No separator is inserted, so shareUrl must end where the text of params should
                // follow.
                String redirectUrl = shareUrl + params.toString();

                try {
                    byte[] encodeStr = redirectUrl.getBytes("UTF-8");
                    redirectUrl = new String(encodeStr, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The board action only shows the choices; a new action bound to the chosen
                // platform carries the content.
                ShareAction action = new ShareAction(mContext);
                action.setPlatform(share_media);
                action.withTitle(title);
                action.withText(content);
                action.withTargetUrl(redirectUrl);
                action.withMedia(new UMImage(mContext, resId));
                action.share();
            }
        });
        shareAction.open();
    }


    public static void share(final Activity mContext,
                             final String shareUrl, final String title,
                             final String content, final Integer resId) {
        ShareAction shareAction = new ShareAction(mContext);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN);

        shareAction.setShareboardclickCallback(new ShareBoardlistener() {

            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                ShareAction action = new ShareAction(mContext);
                action.setPlatform(share_media);
                action.withTitle(title);
                action.withText(content);
                // The link is sent as given, with no extra query data.
                action.withTargetUrl(shareUrl);
                action.withMedia(new UMImage(mContext, resId));
                action.share();
            }
        });
        shareAction.open();
    }

    public static void share(final Activity mContext,
                             final String shareUrl, final String title,
                             final String content, final Integer resId, final UMShareListener umLisetener) {
        ShareAction shareAction = new ShareAction(mContext);
        // This board also offers QQ zone along with the two WeChat targets.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE);
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                ShareAction action = new ShareAction(mContext);
                action.setPlatform(share_media);
                action.withTitle(title);
                action.withText(content);
                action.withTargetUrl(shareUrl);
                action.withMedia(new UMImage(mContext, resId));
                // umLisetener gets the result callbacks for this share only.
                action.setCallback(umLisetener);
                action.share();
            }
        });
        shareAction.open();
    }


    public static void share(final Activity mContext, final String content,
                             final Integer resId) {
        ShareAction shareAction = new ShareAction(mContext);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE);

        shareAction.setShareboardclickCallback(new ShareBoardlistener() {

            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                ShareAction action = new ShareAction(mContext);
                action.setPlatform(share_media);
                // Only text and an image are sent, with no title or link.
                action.withText(content);
                action.withMedia(new UMImage(mContext, resId));
                action.share();
            }
        });
        shareAction.open();
    }


    public static void initShare1(Activity context, String appWxID, String appWxSecret, String appQQID) {
    }

    /**
     * 分享照片到微信
     *
     * @param context
     * @param bitmap
     */
    public static void sharePhotoToWX(Context context, Bitmap bitmap) {
        try {
            // uninstallSoftware returns true when the WeChat package is found, so this branch runs
            // only when it is absent.
            if (!uninstallSoftware(context, "com.tencent.mm")) {
                Toast.makeText(context, "微信没有安装！", Toast.LENGTH_SHORT).show();
                return;
            }
            // insertImage adds the bitmap to the device's media store, so a copy stays in the
            // gallery; the content URI it returns is attached to the intent.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null));
            Intent intent = new Intent();
            // The explicit component sends the image to WeChat's image-share activity without a
            // chooser.
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.SEND");
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, from insertImage or from startActivity, is only printed, and nothing is
            // shared.
            e.printStackTrace();
        }
    }

    /**
     * 检测应用是否安装
     *
     * @return true为安装，反之
     */
    private static boolean uninstallSoftware(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 0 asks for no extra package details; only whether the lookup succeeds matters.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package lands here, and the method returns false.
            e.printStackTrace();
        }
        return false;
    }

}
