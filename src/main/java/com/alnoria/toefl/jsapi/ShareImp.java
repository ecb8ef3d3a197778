/*
 * Exposes a share method to JavaScript running in a WebView; it opens a share board offering two
 * platforms. When the user picks one, the code reports the share to the ranking service and then
 * shares the title, text, link and a bundled image to the picked platform. Toasts report the share
 * result. A cancel sends a matching cancel request and shows the server's message. The
 * isShareTopList flag, shared across board clicks, limits the code to one pending report request
 * at a time.
 */
package com.alnoria.toefl.jsapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.PaiHangServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShareImp {

    private Activity mActivity;
    /**
     * Set just before the shareTopList request and cleared in both its success and failure
     * callbacks, so it is true only while that request is in flight.
     */
    private boolean isShareTopList = false;

    public ShareImp(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Callable from page JavaScript. The title, content and targetUrl values go into the share
     * itself. The moduleId, topType and timeNum values are passed unchanged to both ranking
     * service calls.
     */
    @JavascriptInterface
    public void share(final String title, final String content, final String targetUrl, final String moduleId, final String topType, final String timeNum) {
        ShareAction shareAction = new ShareAction(mActivity);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE
                , SHARE_MEDIA.WEIXIN);

        // Runs when the user taps a platform on the board; share_media is the platform that was
        // picked.
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                ToastUtil.show(mActivity, "分享开始");
                // If an earlier report is still pending, this report is skipped, but the share
                // below still goes ahead.
                if (!isShareTopList) {
                    isShareTopList = true;
                    ServiceApi.getInstance().getServiceContract(PaiHangServiceContract.class)
                            .shareTopList(
                                    GloableParameters.userInfo.getToken(),
                                    "android",
                                    moduleId,
                                    topType,
                                    timeNum,
                                    new Callback<ApiResponse>() {
                                        @Override
                                        public void success(ApiResponse apiResponse, Response response) {
                                            isShareTopList = false;
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            isShareTopList = false;
                                        }
                                    });
                }
                // A separate action is built for the chosen platform only; the board action above
                // handles just the display list and the click.
                ShareAction action = new ShareAction(mActivity);
                action.setPlatform(share_media);
                action.withTitle(title);
                action.withText(content);
                action.withTargetUrl(targetUrl);
                action.withMedia(new UMImage(mActivity, R.drawable.ic_share));
                action.setCallback(new UMShareListener() {

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtil.show(mActivity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtil.show(mActivity, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        // Sends the same module, type and time values as the report so the server
                        // can match them; a failed request produces no toast.
                        ServiceApi.getInstance().getServiceContract(PaiHangServiceContract.class)
                                .cancelShareTopList(GloableParameters.userInfo.getToken(), "android", moduleId, topType, timeNum, new Callback<ApiResponse>() {
                                    @Override
                                    public void success(ApiResponse apiResponse, Response response) {
                                        ToastUtil.show(mActivity, apiResponse.getMessage());
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {

                                    }
                                });
                    }
                });

                action.share();
            }
        });
        // Only shows the board; nothing is reported or shared until a platform is tapped.
        shareAction.open();
    }
}
