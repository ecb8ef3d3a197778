/*
 * Runs the account settings screen: it shows the stored nickname, avatar and phone, and handles
 * avatar change, password change, phone binding and logout. The overridden base-activity hooks
 * build the layout, look up views, attach listeners and fill them in init; findView must run
 * before setListener and init because both use the fields it sets. An avatar change goes through a
 * camera-permission check, the picture popup, the picture results in onActivityResult, a file
 * upload, and a Handler message that posts the new URL to the server. Screens started from here
 * report back through result codes that refresh the phone or nickname, or show a bind-success
 * dialog.
 */
package com.alnoria.toefl.module.settings.view;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.shoppinglib.global.GlobalParameters;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.LoginServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ChoosePicture;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.SimpleResponseEntity;
import com.alnoria.toefl.module.personal.view.PersonalCenterFragment;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.BindPhoneNumberActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.personalcenter.ModifyPhoneActivity;
import com.alnoria.toefl.view.activities.personalcenter.VerifyPassWordActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CircularImage;

import net.tsz.afinal.FinalBitmap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 基本档案
 */
public class SettingInfo extends BaseActivity implements View.OnClickListener {
    private RelativeLayout personal_rl_logout;
    private RelativeLayout personal_ll_nickname;
    private RelativeLayout rlModifypsw;
    private RelativeLayout rlWeixin;
    private RelativeLayout rl_avater;
    private CircularImage personal_iv_touxiang;
    private TextView personal_iv_nickname_detail;

    private String TAG = "SettingInfo";
    /**
     * Created by waitFor for each upload and closed by hitePD; it stays null until the first
     * upload.
     */
    private ProgressDialog pd;
    /**
     * Set in init; it shows the camera/gallery popup and handles the crop reading and the upload.
     */
    private ChoosePicture choosePicture;
    /**
     * Server path returned by the upload callback, which the handler reads when it receives
     * message 1.
     */
    private String photoPath;
    /**
     * Avatar URL loaded from preferences in init, then replaced once an upload succeeds.
     */
    private String picUrl;
    private Context mContext;
    private int requestCount;
    private String username;

    private String nickname;
    private FinalBitmap fb_vhall;
    private TextView tvPhoneDetail;
    private TextView tvPrompt;
    private RelativeLayout llPhone;
    private ImageView ivPhoneArrow;
    private ImageView ivPwdArrow;
    private ImageView ivLine1;
    private ImageView ivLine2;
    /**
     * True when the weixin_unionid preference is non-empty; isEmptyPhoneNumber is computed only in
     * that case.
     */
    private boolean isWeiXinLogin;
    private boolean isEmptyPhoneNumber;
    /**
     * Created only by bindPhoneSuccess and cancelled from the tv_prompt case in onClick.
     */
    private Dialog dialog;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.settinginfo_layout);

        // 初始化fb对象
        fb_vhall = FinalBitmap.create(this);
        // The same placeholder is used for loading and for failure, so an absent or broken avatar
        // URL shows the default head.
        fb_vhall.configLoadingImage(R.drawable.head_160);
        fb_vhall.configLoadfailImage(R.drawable.head_160);

        setName(TAG);
        setTitle(getString(R.string.account_admin));
        mContext = this;
    }

    @Override
    protected void findView() {
        personal_rl_logout = (RelativeLayout) findViewById(R.id.personal_rl_logout);
        personal_ll_nickname = (RelativeLayout) findViewById(R.id.personal_ll_nickname);
        rlModifypsw = (RelativeLayout) findViewById(R.id.rl_modifypsw);
        rlWeixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_avater = (RelativeLayout) findViewById(R.id.rl_avater);
        personal_iv_touxiang = (CircularImage) findViewById(R.id.personal_iv_touxiang);
        personal_iv_nickname_detail = (TextView) findViewById(R.id.personal_iv_nickname_detail);
        llPhone = (RelativeLayout) findViewById(R.id.ll_phone);
        tvPhoneDetail = (TextView) findViewById(R.id.tv_phone_detail);
        tvWxNickname = (TextView) findViewById(R.id.tv_wx_nickname);
        tvPrompt = (TextView) findViewById(R.id.tv_prompt);
        ivPhoneArrow = (ImageView) findViewById(R.id.iv_phone_arrow);
        ivPwdArrow = (ImageView) findViewById(R.id.iv_pwd_arrow);
        ivLine1 = (ImageView) findViewById(R.id.iv_line1);
        ivLine2 = (ImageView) findViewById(R.id.iv_line2);
    }

    @Override
    protected void setListener() {
        // The phone row gets no listener here; init attaches one only when a weixin_unionid
        // account has no phone.
        personal_rl_logout.setOnClickListener(this);
        rl_avater.setOnClickListener(this);
        rlModifypsw.setOnClickListener(this);
        personal_ll_nickname.setOnClickListener(this);
    }

    @Override
    protected void init() {
        choosePicture = BeanFactory.getImpl(ChoosePicture.class);
        // 用户昵称
        nickname = ToolsPreferences.getPreferences("nickname");
        // A missing preference becomes an empty string, so the label is set to "" rather than
        // null.
        if (nickname == null) {
            nickname = "";
        }

        // 用户头像
        personal_iv_nickname_detail.setText(nickname);
        picUrl = ToolsPreferences.getPreferences("avatar");
        // Loads the avatar in the background, showing the placeholder until it arrives.
        fb_vhall.display(personal_iv_touxiang, picUrl);

        // 判断用户是否用微信登录

        isWeiXinLogin = !TextUtils.isEmpty(ToolsPreferences.getPreferences("weixin_unionid"));
        if (isWeiXinLogin) {
            isEmptyPhoneNumber = TextUtils.isEmpty(ToolsPreferences.getPreferences("phone"));
            // 微信未绑定手机号
            if (isEmptyPhoneNumber) {
                tvPhoneDetail.setText("关联手机号码");
                ivPhoneArrow.setVisibility(View.VISIBLE);
                rlModifypsw.setClickable(false);
                tvPrompt.setVisibility(View.VISIBLE);
                ivPwdArrow.setVisibility(View.INVISIBLE);
                llPhone.setOnClickListener(this);
            } else {
                tvPhoneDetail.setText(ToolsPreferences.getPreferences("phone"));
                ivPhoneArrow.setVisibility(View.INVISIBLE);
                rlModifypsw.setClickable(true);
                tvPrompt.setVisibility(View.GONE);
                ivPwdArrow.setVisibility(View.VISIBLE);
                // Once a phone is bound, the phone row is disabled and only displays the number.
                llPhone.setEnabled(false);
            }
            tvWxNickname.setText(nickname);
            rlWeixin.setVisibility(View.VISIBLE);
            ivLine1.setVisibility(View.VISIBLE);
            ivLine2.setVisibility(View.VISIBLE);

        } else {
            // Other accounts see the phone without an arrow, and the weixin row and lines keep
            // their layout visibility.
            tvPhoneDetail.setText(ToolsPreferences.getPreferences("phone"));
            ivPhoneArrow.setVisibility(View.INVISIBLE);
            tvPrompt.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_phone:
                // The binding screen's outcome is read from its result code (66 or 613), not from
                // this request code.
                startActivityForResult(new Intent(this, BindPhoneNumberActivity.class), 0);
                break;

            case R.id.rl_modifypsw:
                MobclickAgent.onEvent(this, " " + getString(R.string.setting), getString(R.string.change_pwd));
                startActivity(new Intent(this, ModifyPhoneActivity.class));
                break;

            case R.id.personal_ll_nickname:
                Intent intent = new Intent(this, VerifyPassWordActivity.class);
                intent.putExtra("type", 2);
                // The nickname refresh in onActivityResult is keyed on result code 100, not on
                // this request code.
                startActivityForResult(intent, 100);
                break;

            case R.id.personal_rl_logout:
                MobclickAgent.onEvent(this, " " + getString(R.string.setting), getString(R.string.logout));
                // Tokens and stored preferences are cleared before LoginActivity starts, so the
                // login screen opens signed out.
                com.example.test.base.utils.ToolsPreferences.setPreferences("rong_cloud_token", "");
                CcUtils.clearUserInfo(getApplicationContext());
                GlobalParameters.token = Constant.NOT_LOGIN;
                ToolsPreferences.clear();
                Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK drops the back stack, so Back cannot return to this
                // signed-in screen.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                finish();
                GlobalApplication.exit();
                MediaService.pauseMediaServiceAudio(this);
                break;
            case R.id.rl_avater:
                // Camera permission must be granted before the popup appears; a request with code
                // 104 is answered in onRequestPermissionsResult.
                if (PermissionHelper.checkPermission(this, Manifest.permission.CAMERA)) {
                    choosePicture.showPopu(this, personal_iv_touxiang, personal_iv_touxiang, 1);
                } else {
                    PermissionHelper.askPermission(this, Manifest.permission.CAMERA, 104);
                }
                break;
            case R.id.tv_prompt:
                // Reached through the bind-success dialog's prompt, because bindPhoneSuccess
                // registers this activity as its click listener.
                dialog.cancel();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 104:
                // An empty grantResults array, as from a cancelled request, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePicture.showPopu(this, personal_iv_touxiang, personal_iv_touxiang, 1);
                } else {
                    PermissionHelper.showPermissionDeny(this, "拍照", "更换头像等");
                }
                break;
            default:
                break;
        }
    }

    private void clearTag() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Successful results are routed by request code; result codes 66, 100 and 613 are matched
        // whatever the request code was.
        if (resultCode == RESULT_OK) {

            // 202 handles a picked photo, 303 starts the camera, and 102 receives the cropped
            // image that is then uploaded.
            if (requestCode == 202) {
                choosePicture.choosePhotograph(this, data);
            } else if (requestCode == 102) {
                // the cropped photo's file and upload name: the user's own, new for each photo
                GloableParameters.picturePath = "avatar_" + ToolsPreferences.getPreferences("id", 0) + "_" + System.currentTimeMillis();
                choosePicture.readCropImage(this, data);
                // With user id 42 the name is avatar_42_ followed by the millisecond clock, and
                // the file is uploaded as /avatar_42_<ms>.jpg into uploads/profile/avatar.
                commitComposition();
            } else if (requestCode == 303) {
                choosePicture.takePhotograph(this);
            }
        } else if (resultCode == 66) {
            // Result 66 means the phone changed, so the fresh preference value is shown.
            tvPhoneDetail.setVisibility(View.VISIBLE);
            String phone = ToolsPreferences.getPreferences("phone");
            tvPhoneDetail.setText(phone);
        } else if (resultCode == 100) {
            String nickname = ToolsPreferences.getPreferences("nickname");
            personal_iv_nickname_detail.setText(nickname);
        } else if (resultCode == 613) {
            // Re-running init redraws the phone and password rows for the newly bound phone before
            // the success dialog opens.
            init();
            bindPhoneSuccess();
        }
    }

    /**
     * Built when the activity object is created, so upload results are handled on the looper of
     * the thread that created it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 上传图片信息成功
                    // On success the uploaded path becomes picUrl and is sent to the server; the
                    // spinner stays up until postData finishes.
                    picUrl = photoPath;
                    postData(picUrl);
                    Logger.v(TAG, "picUrl = " + picUrl);
                    break;

                case 2:// 图片上传失败
                    // On failure the spinner is hidden here, even if the callback already
                    // dismissed it.
                    Toast.makeText(SettingInfo.this, "上传失败！", Toast.LENGTH_SHORT).show();
                    hitePD();
                    break;
                default:
                    break;
            }

        }
    };
    private TextView tvWxNickname;

    private void bindPhoneSuccess() {
        // Made non-cancelable, so only its prompt, through onClick, closes it.
        dialog = new Dialog(this, R.style.dialog);
        dialog.show();
        dialog.setCancelable(false);
        View view = View.inflate(this, R.layout.dialog_bind_phone_success, null);
        dialog.setContentView(view);
        TextView tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        tvPrompt.setOnClickListener(this);

    }

    private void postData(final String picUrl) {

        // Sends the stored user id and the new avatar URL; the spinner from commitComposition is
        // hidden in both callbacks.
        ServiceApi.getInstance().getServiceContract(LoginServiceContract.class).updateUserInfo(ToolsPreferences.getPreferences("id", 0), picUrl, "", new Callback<SimpleResponseEntity>() {
            @Override
            public void success(SimpleResponseEntity simpleResponseEntity, Response response) {
                // The stored avatar and the personal center refresh only on success, so a failed
                // request leaves the old avatar in place.
                ToolsPreferences.setPreferences("avatar", picUrl);
                PersonalCenterFragment.getInstance().setAvactar();
                hitePD();
            }

            @Override
            public void failure(RetrofitError error) {
                hitePD();
                // For responses below 500 the server's message is shown when the body parses;
                // network errors with no response and 5xx errors show the Retrofit message.
                if (error.getResponse() != null && error.getResponse().getStatus() < 500) {
                    ApiResponse resp = (ApiResponse) error.getBodyAs(ApiResponse.class);
                    Logger.v(TAG, "normalLogin failure = " + error.getMessage());
                    ToastUtil.show(getApplicationContext(), resp != null ? resp.getMessage() : error.getMessage());
                } else {
                    ToastUtil.show(getApplicationContext(), error.getMessage());
                }
            }
        });

    }

    /**
     * 修改头像
     */
    private void commitComposition() {
        waitFor("将图片信息上传到服务器，请稍后......");
        choosePicture.uploadFile("/" + GloableParameters.picturePath + ".jpg", "uploads/profile/avatar", GloableParameters.picturePath, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... object) {
                // object[1] holds the status and object[2] the server path; status 1 posts message
                // 1, and any other value dismisses the spinner and posts message 2.
                int status = (Integer) object[1];
                int can = 1;
                if (can == status) {
                    photoPath = (String) object[2]; // 返回的服务器上的图片地址
                    handler.sendEmptyMessage(1);
                } else {
                    pd.dismiss();
                    handler.sendEmptyMessage(2);
                }
                return null;
            }
        }, 1);
    }

    public void waitFor(String message) {
        pd = new ProgressDialog(this);
        // Cancelable, so Back can hide the spinner while the upload and its callbacks still run.
        pd.setCancelable(true);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(message);
        pd.show();
    }

    private void hitePD() {
        // The check turns repeat calls, and calls before any upload, into no-ops.
        if (pd != null && pd.isShowing()) {
            pd.cancel();
            pd.dismiss();
        }
    }
}
