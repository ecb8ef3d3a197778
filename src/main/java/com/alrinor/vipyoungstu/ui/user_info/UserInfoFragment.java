/*
 * Shows the signed-in user's profile screen, filling the avatar, background, name, school, phone
 * and cache-size rows from the global Constans.userInfo each time the fragment resumes. A
 * UserInfoPresenter drives it: the view hands cache clearing and avatar upload to the presenter,
 * and the presenter reports back through clearCatch and upYPYImagePathToService. Clicks go through
 * onViewClicked to dialogs, other activities, cache clearing or logout. Changing the avatar is a
 * chain of callbacks: the UpImageDialog choice opens the album (request 1101) or the camera
 * (1102), either result goes to ClipImageActivity (1103), and the clipped file is passed to the
 * presenter for upload.
 */
package com.alrinor.vipyoungstu.ui.user_info;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.application.GlideApp;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.clip_image.ClipImageActivity;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.user_info.edit_user_info.EditUserPwdActivity;
import com.alrinor.vipyoungstu.ui.user_info.evaluation_test.UserInfoEvaluationTestActivity;
import com.alrinor.vipyoungstu.ui.web.WebActivity;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.FileSizeUtil;
import com.alrinor.vipyoungstu.utils.tools.FileUtil;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.alrinor.vipyoungstu.utils.tools.RxPermissionsUtil;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;
import com.alrinor.vipyoungstu.utils.ui.CircleImageView;
import com.alrinor.vipyoungstu.utils.ui.CustomItemView;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.alrinor.vipyoungstu.utils.ui.dialog.MessageButtonDialog;
import com.alrinor.vipyoungstu.utils.ui.dialog.UpImageDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserInfoFragment extends BaseFragment implements UpImageDialog.DilogClickListen, UserInfoContract.View {
    /**
     * Overlay over the top background, made visible when a non-default background or a newly
     * uploaded avatar is shown.
     */
    @BindView(R.id.user_info_top_bg_overly)
    View userInfoTopBgOverly;
    @BindView(R.id.user_info_top_bg)
    ImageView userInfoTopBg;
    @BindView(R.id.user_info_user_image)
    CircleImageView userInfoUserImage;
    @BindView(R.id.user_info_user_name)
    TextView userInfoUserName;
    @BindView(R.id.user_info_school_name)
    TextView userInfoSchoolName;
    @BindView(R.id.user_info_top_lay)
    RelativeLayout userInfoTopLay;
    @BindView(R.id.user_info_user_phone)
    CustomItemView userInfoUserPhone;
    @BindView(R.id.user_info_user_change_pwd)
    CustomItemView userInfoUserChangePwd;
    @BindView(R.id.user_info_evaluation_test_lay)
    LinearLayout userInfoEvaluationTestLay;
    @BindView(R.id.user_info_clear)
    CustomItemView userInfoClear;
    @BindView(R.id.user_info_service)
    CustomItemView userInfoService;
    @BindView(R.id.user_info_login_out)
    TextView userInfoLoginOut;
    private Unbinder unbinder;
    private UserInfoPresenter mPresenter;
    private UpImageDialog upImageDialog;
    /**
     * Placeholder drawable used as the Glide error image for avatar and background, picked at
     * random in initView.
     */
    private int userDefaultPhoto;
    /**
     * Created once in initView and reused for every permission request on this screen.
     */
    private RxPermissionsUtil rxPermissionsUtil;
    /**
     * Built on the first cache-clear click and reused, so later clicks only reset its message
     * before showing it.
     */
    private MessageButtonDialog clearCatchDialog;
    private MessageButtonDialog loginOutDialog;
    /**
     * File Uri made before the camera is launched and read again in onActivityResult for request
     * 1102; it is a field because the result arrives in a separate callback.
     */
    private Uri camerPath;

    @Override
    public boolean isActive() {
        // Reports the isVisible flag, which onResume sets to true.
        return isVisible;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void onMyCreateView(View rootView, Bundle savedInstanceState) {
        // Binding must come first, because start() and initView touch the bound views; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // The created instance is discarded, and mPresenter is assigned only in setPresenter, so
        // the next call works only if that callback has already run by this point.
        new UserInfoPresenter(this);
        mPresenter.start();
    }

    @Override
    public void initView() {
        // Sizes the header from the screen width, for example 1080 px wide gives (int)(1080 *
        // 0.602) = 650 px tall.
        userInfoTopLay.getLayoutParams().height = (int) (Constans.Screen_Width * 0.602);
        userInfoUserImage.setBorderWidth(4);
        userInfoUserImage.setBorderColor(R.color.white);
        // Phone and cache rows only display a value, so their right-hand icons are removed and the
        // value text is greyed.
        userInfoUserPhone.clearRightIcon();
        userInfoClear.clearRightIcon();
        userInfoUserPhone.setRightTxtColor(R.color.gray_99);
        if (rxPermissionsUtil == null) {
            rxPermissionsUtil = new RxPermissionsUtil(this);
        }
        // Asks for storage access on first display; when granted, the size of the SD-card root
        // directory in megabytes is shown in the cache row, otherwise a permission toast is shown.
        rxPermissionsUtil.rxPermissionsBack(new RxPermissionsUtil.RxPermissionsBack() {
            @Override
            public void successBack(boolean success) {
                if (success) {
                    double cacheSize = FileSizeUtil.getFileOrFilesSize(FileUtil.getSdcardRootDirectory(), FileSizeUtil.SIZETYPE_MB);
                    userInfoClear.setRightTxtColor(R.color.gray_99);
                    userInfoClear.setRightTxt("可清理"+cacheSize+"M");
                } else {
                    ToastUtil.showToastLong(MyApplication.getStringByResId(R.string.permission_sd));
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Math.random() * 10 truncates to 0..9, so odd and even are about equally likely; for
        // example 0.37 gives 3, which is odd and picks the male default photo.
        if ((int) (Math.random() * 10) % 2 == 1) {
            userDefaultPhoto = R.mipmap.icon_default_photo_man;
        } else {
            userDefaultPhoto = R.mipmap.icon_default_photo_female;
        }
        // Users who are not one-to-one lose the evaluation/test section entirely.
        if(!Constans.userInfo.isOneToOne()) {
            userInfoEvaluationTestLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(UserInfoContract.Presenter presenter) {
        // The cast means any presenter passed in must be a UserInfoPresenter, or a
        // ClassCastException is thrown.
        this.mPresenter = (UserInfoPresenter) presenter;
    }

    @Override
    public void upYPYImagePathToService(String filePath) {
        // The pending request on the avatar view is cleared first so the new path replaces
        // whatever Glide was showing; the background is reloaded the same way.
        GlideApp.with(this).clear(userInfoUserImage);
        GlideApp.with(this).load(filePath).centerCrop()
                .error(userDefaultPhoto).into(userInfoUserImage);
        GlideApp.with(this).clear(userInfoTopBg);
        GlideApp.with(this).load(Constans.userInfo.getBgImage()).centerCrop()
                .error(userDefaultPhoto).into(userInfoTopBg);
        if (userInfoTopBgOverly.getVisibility() == View.GONE) {
            userInfoTopBgOverly.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        GlideApp.with(this).clear(userInfoUserImage);
        GlideApp.with(this).load(Constans.userInfo.getAvatar()).centerCrop()
                .error(userDefaultPhoto).into(userInfoUserImage);
        GlideApp.with(this).load(Constans.userInfo.getBgImage()).centerCrop()
                .error(userDefaultPhoto).into(userInfoTopBg);
        userInfoUserName.setText(Constans.userInfo.getRealname());
        userInfoSchoolName.setText(Constans.userInfo.getSchoolName());
        userInfoUserPhone.setRightTxt(Constans.userInfo.getUsername());
        // The overlay is turned on only for a non-empty background whose URL contains neither
        // default marker; nothing here hides it again.
        if (!TextUtils.isEmpty(Constans.userInfo.getBgImage())) {
            if (!Constans.userInfo.getBgImage().contains("bg_man") && !Constans.userInfo.getBgImage().contains("bg_woman")) {
                if (userInfoTopBgOverly.getVisibility() == View.GONE) {
                    userInfoTopBgOverly.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({2131296782, 2131296783, 2131296784, 2131296781, 2131296770, 2131296776, 2131296774, 2131296769,
            2131296771, 2131296777})
    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ClickTooQucik.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // Both avatar ids open the same dialog, created lazily with this fragment as listener,
            // so the album/camera choice comes back through UpImageDialogClick.
            case R.id.user_info_change_user_image:
            case R.id.user_info_user_image:
                if (upImageDialog == null) {
                    upImageDialog = new UpImageDialog(context);
                    upImageDialog.setDilogClickListen(this);
                }
                upImageDialog.show();
                break;
            case R.id.user_info_user_change_pwd:
                redirectActivity(EditUserPwdActivity.class);
                break;
            // Test and evaluation open the same activity, told apart by KEY_TYPE 1 or 0;
            // FLAG_ACTIVITY_NO_HISTORY keeps it out of the back stack once the user leaves it.
            case R.id.user_info_test: {
                Bundle bundle = new Bundle();
                bundle.putInt(Constans.KEY_TYPE, 1);
                bundle.putString(Constans.Key_Title_Name, MyApplication.getStringByResId(R.string.user_info_test));
                redirectActivity(UserInfoEvaluationTestActivity.class, bundle, Intent.FLAG_ACTIVITY_NO_HISTORY);
                break;
            }
            case R.id.user_info_evaluation: {
                Bundle bundle = new Bundle();
                bundle.putInt(Constans.KEY_TYPE, 0);
                bundle.putString(Constans.Key_Title_Name, MyApplication.getStringByResId(R.string.user_info_evaluation));
                redirectActivity(UserInfoEvaluationTestActivity.class, bundle, Intent.FLAG_ACTIVITY_NO_HISTORY);
                break;
            }
            case R.id.user_info_clear:
                // Storage permission is checked again before measuring, since it may have been
                // revoked; a size of 0.0 or less shows a toast instead of the confirm dialog.
                rxPermissionsUtil.rxPermissionsBack(new RxPermissionsUtil.RxPermissionsBack() {
                    @Override
                    public void successBack(boolean success) {
                        if (success) {
                            double cacheSize = FileSizeUtil.getFileOrFilesSize(FileUtil.getSdcardRootDirectory(), FileSizeUtil.SIZETYPE_MB);
                            if (cacheSize <= 0.0) {
                                ToastUtil.showToastLong("都清理干净了，暂无缓存哦~");
                            } else {
                                if (clearCatchDialog == null) {
                                    clearCatchDialog = new MessageButtonDialog(getContext(), MyApplication.getStringByResId(R.string.message_dialog_promt),
                                            "确定清空ExampleApp本地的缓存数据？（包括网页、图片和语音缓存）", "清理", "取消",
                                            false, new MessageButtonDialog.MyDialogOnClick() {
                                        @Override
                                        public void btnOk(Dialog dialog) {
                                            // Clearing is delegated to the presenter; this view's
                                            // clearCatch then shows the success toast and resets
                                            // the row to 0.0M.
                                            mPresenter.clearCatch();
                                        }

                                        @Override
                                        public void btnNo(Dialog dialog) {

                                        }
                                    });
                                } else {
                                    clearCatchDialog.setMessage("确定清空ExampleApp本地的缓存数据？（包括网页、图片和语音缓存）");
                                }
                                clearCatchDialog.show();
                            }
                        } else {
                            ToastUtil.showToastLong(MyApplication.getStringByResId(R.string.permission_sd));
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.user_info_service: {
                Bundle bundle = new Bundle();
                bundle.putString(Constans.Key_Title_Name, MyApplication.getStringByResId(R.string.user_info_service));
                // The service-agreement page URL is the API base URL plus a fixed static path,
                // passed as KEY_DATA to WebActivity.
                bundle.putString(Constans.KEY_DATA, ApiImp.BASE_URL + "/static-page/protocol.html");
                redirectActivity(WebActivity.class, bundle);
                break;
            }
            case R.id.user_info_login_out:
                // The logout confirm dialog is built once and reused on later clicks.
                if (loginOutDialog == null) {
                    loginOutDialog = new MessageButtonDialog(getContext(), "提示", "确定要退出吗?",
                            false, new MessageButtonDialog.MyDialogOnClick() {
                        @Override
                        public void btnOk(Dialog dialog) {
                            showLoadingDialog(true, "正在退出中...");
                            // The push alias is removed using the username and class code, which
                            // must be read before Constans.userInfo is cleared in the callback.
                            PushAgent.getInstance(context).deleteAlias(Constans.userInfo.getUsername(), Constans.userInfo.getClassCode(), new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                    // The callback runs the same way whether or not alias removal
                                    // succeeded, so logout never waits on the push service's
                                    // result.
                                    showLoadingDialog(false);
                                    LogUtil.e("友盟删除别名", isSuccess + "====" + message);
                                    // Clears the in-memory user and the stored userInfo and token,
                                    // then starts LoginActivity with NEW_TASK | CLEAR_TASK so the
                                    // whole back stack is dropped and Back cannot return to a
                                    // signed-in screen.
                                    Constans.userInfo = null;
                                    SharedPreferencesUtil.getInstance().putString("userInfo", "");
                                    SharedPreferencesUtil.getInstance().putString("token", "");
                                    redirectActivity(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                }
                            });
                        }

                        @Override
                        public void btnNo(Dialog dialog) {

                        }
                    });
                }
                loginOutDialog.show();
                break;
        }
    }

    @Override
    public void clearCatch() {
        // Called after the presenter clears the cache; the row is set straight to 0.0M instead of
        // measuring again.
        ToastUtil.showToastLong("清除成功");
        userInfoClear.setRightTxt("0.0M");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void UpImageDialogClick(int resId) {
        // Album branch: tries ACTION_PICK on external images and falls back to ACTION_GET_CONTENT
        // if starting the first throws; both use request 1101, and a second failure is only
        // logged.
        if (resId == R.id.dialog_up_img_Album) {
            rxPermissionsUtil.rxPermissionsBack(new RxPermissionsUtil.RxPermissionsBack() {
                @Override
                public void successBack(boolean success) {
                    if (success) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            redirectActivityForResult(intent, 1101);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                redirectActivityForResult(intent, 1101);
                            } catch (Exception e2) {
                                LogUtil.e("UserInfo", e2.getMessage());
                            }
                        }
                    } else {
                        ToastUtil.showToastLong(MyApplication.getStringByResId(R.string.permission_sd));
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (resId == R.id.dialog_up_img_camera) {
            // Camera branch needs storage and camera permissions; a denial shows the
            // camera-permission toast.
            rxPermissionsUtil.rxPermissionsBack(new RxPermissionsUtil.RxPermissionsBack() {
                @Override
                public void successBack(boolean success) {
                    if (success) {
                        // 设置外部Uri的保存路径
                        // 获取当前时间
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                        Date date = new Date();
                        // Names the capture file with a 14-digit yyyyMMddHHmmss timestamp plus
                        // .jpg under FileUtil.CamerPath.
                        String filename = format.format(date) + ".jpg";
                        String path = FileUtil.CamerPath + filename;
                        File outputImage = new File(path);
                        // 文件不存在时创建文件
                        if (!outputImage.exists()) {
                            try {
                                outputImage.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        camerPath = Uri.fromFile(outputImage);

                        // 设置请求码、输出路径并开启相机
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT tells the camera to write into camerPath, which is why the
                        // 1102 result reads that field instead of the returned Intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, camerPath);
                        redirectActivityForResult(intent, 1102);
                    } else {
                        ToastUtil.showToastLong(MyApplication.getStringByResId(R.string.permission_camera));
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 当一张图片被选择后
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == 1101) {
            // 若data为空不执行接下来的操作
            if (data == null)
                return;
            // 获取到用户所选图片的Uri
            Uri uri = data.getData();
            // 将uri转换成路径，拿到外部存储设备的根目录，再跟相对路径拼接，获取到图片的绝对路径
            String path = FileUtil.getRealFilePathFromUri(uri);
            Intent intent = new Intent(getContext(), ClipImageActivity.class);
            Bundle bundle = new Bundle();
            // Album and camera results are passed to ClipImageActivity the same way, with KEY_TYPE
            // 10 and the absolute file path, and both expect the clipped image back as request
            // 1103.
            bundle.putInt(Constans.KEY_TYPE, 10);
            bundle.putString(Constans.KEY_DATA, path);
            intent.putExtras(bundle);
            redirectActivityForResult(intent, 1103);
        } else if (requestCode == 1102) {
            String path = FileUtil.getRealFilePathFromUri(camerPath);
            Intent intent = new Intent(getContext(), ClipImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(Constans.KEY_TYPE, 10);
            bundle.putString(Constans.KEY_DATA, path);
            intent.putExtras(bundle);
            redirectActivityForResult(intent, 1103);
        } else if (requestCode == 1103) {
            if (data == null)
                return;
            // 1103 carries the clipped image's Uri; it is turned into a path, read into bytes only
            // to check that the file has content, and the path is then passed to the presenter for
            // upload.
            showLoadingDialog(true, MyApplication.getStringByResId(R.string.up_file_loading));
            // 获取到用户所选图片的Uri
            Uri uri = data.getData();
            // 将uri转换成路径，拿到外部存储设备的根目录，再跟相对路径拼接，获取到图片的绝对路径
            String path = FileUtil.getRealFilePathFromUri(uri);
            try {
                byte[] fileBtyes = FileUtil.fileToBytes(path);
                if (fileBtyes == null) {
                    // A null byte array shows the empty-image toast, and no upload is started.
                    ToastUtil.showToastLong(MyApplication.getStringByResId(R.string.up_image_empty));
                } else {
                    mPresenter.upYPYImagePathToService(path);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure is printed and logged, and no upload is started.
                LogUtil.e("上传头像", "uploadFile IOException =  " + e.toString());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onMyCreateView, because the view hierarchy is
        // being torn down.
        unbinder.unbind();
    }
}
