/*
 * Handles two actions of the user-info screen. Clearing the cache empties the files under the app
 * cache root, drops Glide's memory cache and then tells the view. Changing the avatar is a
 * two-request chain: the image is uploaded as multipart, and only after that succeeds does
 * updateAvatar send the returned URL in a user-info update. The update then writes the URL into
 * the shared Constans.userInfo, saves that object's string form under "userInfo" and hands the URL
 * back to the view. The loading dialog is hidden on either request's error and when the update
 * completes.
 */
package com.alrinor.vipyoungstu.ui.user_info;

import com.bumptech.glide.Glide;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.login.UserInfo;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.tools.FileUtil;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 我的页面：清理本地缓存；上传裁剪好的头像，再把头像地址更新到用户信息
 */
public class UserInfoPresenter implements UserInfoContract.Presenter {

    private UserInfoContract.View mView;

    public UserInfoPresenter(UserInfoContract.View view) {
        this.mView = view;
        // 把自己交给 view，view 的 mPresenter 在这里赋值
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }

    /**
     * 清理 app 缓存目录（下载的语音、拍的照片）和图片缓存
     */
    @Override
    public void clearCatch() {
        // deleteDirFiles keeps the folders, so the download and camera directories remain for
        // later use.
        FileUtil.deleteDirFiles(new File(FileUtil.getSdcardRootDirectory()));
        // Only Glide's in-memory cache is cleared here; its disk cache is not touched.
        Glide.get(MyApplication.getContext()).clearMemory();
        mView.clearCatch();
    }

    /**
     * 先上传图片文件，拿到地址后更新用户头像
     */
    @Override
    public void upYPYImagePathToService(String filePath) {
        File file = new File(filePath);
        // The whole file becomes the body of a form part named "file", and the file's own name is
        // used as the filename.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        ApiImp.getInstance().upLoadFile(part, mView, new IApiSubscriberCallBack<BaseApiResultData<String>>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                mView.showLoadingDialog(false);
                ToastUtil.showToastShort(errorResponse.getMessage());
            }

            // The dialog is left showing when the upload completes because the update request that
            // follows is still running.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(BaseApiResultData<String> data) {
                // The response body is used as the uploaded image's URL.
                updateAvatar(data.getBody());
            }
        });
    }

    private void updateAvatar(final String avatarUrl) {
        // Only the user code and the new avatar are set on the request object.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserCode(Constans.userInfo.getUserCode());
        userInfo.setAvatar(avatarUrl);
        ApiImp.getInstance().updateUserInfo(userInfo, mView, new IApiSubscriberCallBack<BaseApiResultData<UserInfo>>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                mView.showLoadingDialog(false);
                ToastUtil.showToastShort(errorResponse.getMessage());
            }

            @Override
            public void onCompleted() {
                mView.showLoadingDialog(false);
            }

            @Override
            public void onNext(BaseApiResultData<UserInfo> data) {
                // The local copy takes the URL that was sent, not one read from the response. A
                // background image is copied only when the response carries one.
                Constans.userInfo.setAvatar(avatarUrl);
                if (data.getBody() != null && data.getBody().getBgImage() != null) {
                    Constans.userInfo.setBgImage(data.getBody().getBgImage());
                }
                // Persisting keeps the stored user info in step with the in-memory copy; the
                // stored form is whatever UserInfo.toString() produces.
                SharedPreferencesUtil.getInstance().putString("userInfo", Constans.userInfo.toString());
                mView.upYPYImagePathToService(avatarUrl);
            }
        });
    }
}
