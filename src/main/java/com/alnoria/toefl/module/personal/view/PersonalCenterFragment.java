/*
 * Fragment for the personal center tab: it shows the signed-in user's nickname and stored avatar,
 * the coupon badge fetched over Retrofit and the local cache size, and sends taps on each row to
 * other screens. One ProgressDialog made in onCreate is shared by the count and version requests,
 * and each of their callbacks dismisses it. The version check compares the server's build number
 * with the installed one and offers an update dialog. That dialog leads either to a bound
 * DownloadService or through a storage permission request to ApkUpdateUtils. Cache clearing asks
 * for confirmation, then stops downloads and deletes files on an AsyncTask.
 */
package com.alnoria.toefl.module.personal.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.CouponServiceContract;
import com.alnoria.toefl.api.MessageServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.base.BaseFragment;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.entity.CouponsCount;
import com.alnoria.toefl.entity.MessageCount;
import com.alnoria.toefl.entity.VersionInfo;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.chat.utils.RongCloudHelper;
import com.alnoria.toefl.module.coupon.view.CouponsListActivity;
import com.alnoria.toefl.module.history.ExerciseHistoryActivity;
import com.alnoria.toefl.module.message.view.MessageCenterActivity;
import com.alnoria.toefl.module.newhome.view.NewHomePageActivity;
import com.alnoria.toefl.module.personal.model.VersionCheck;
import com.alnoria.toefl.module.personal.model.VersionResp;
import com.alnoria.toefl.module.playback.view.PlayBackListActivity;
import com.alnoria.toefl.module.settings.view.SettingInfo;
import com.alnoria.toefl.module.videocache.view.VideoManageActivity;
import com.alnoria.toefl.module.wallet.WalletActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.service.DownloadService;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.ApkUpdateUtils;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.SystemUtils;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.login.PrincipalsActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CircularImage;
import com.alnoria.toefl.widgets.MyProgressDialog;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PersonalCenterFragment extends BaseFragment implements PersonalCenterView {

    @BindView(R.id.personal_iv_touxiang)
    CircularImage personalIvTouxiang;
    @BindView(R.id.img_isMember)
    ImageView imgIsMember;
    @BindView(R.id.personal_tv_username_detail)
    TextView personalTvUsernameDetail;
    @BindView(R.id.rl_messages)
    RelativeLayout mMessagesLayout;
    @BindView(R.id.rl_coupons)
    RelativeLayout mCouponsLayout;
    @BindView(R.id.rl_consult)
    RelativeLayout rlConsult;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;

    @BindView(R.id.warning_newversion)
    ImageView warningNewversion;
    @BindView(R.id.tv_needupdate)
    TextView tvNeedupdate;
    @BindView(R.id.personal_rl_version)
    RelativeLayout personalRlVersion;
    @BindView(R.id.rl_playback)
    RelativeLayout rlPlayback;
    @BindView(R.id.layout_exercises_record)
    RelativeLayout layoutExercisesRecord;
    @BindView(R.id.tv_cache_number)
    TextView tvCacheNumber;
    @BindView(R.id.layout_clear_cache)
    RelativeLayout layoutClearCache;
    @BindView(R.id.layout_user_agreement)
    RelativeLayout layoutUserAgreement;

    @BindView(R.id.layout_video_cache)
    RelativeLayout videoCache;

    @BindView(R.id.tv_messages_count)
    TextView mMessagesCounts;
    @BindView(R.id.tv_coupons_count)
    TextView mCouponsCounts;

    /**
     * Static handle to the last fragment whose onCreate ran, returned by getInstance; it is null
     * before any onCreate.
     */
    public static PersonalCenterFragment instance;
    private String nickName;
    /**
     * Shared progress dialog built in onCreate. checkVersionClick shows it as non-cancelable, and
     * every success or failure callback of the coupon, message and version requests dismisses it.
     */
    private ProgressDialog pb;
    private GlobalApplication app;
    public FragmentActivity activity;
    /**
     * Download URL from the latest version check, kept in a field so downLoadAndLoad can still use
     * it after the permission dialog returns.
     */
    private String android_url;

    public static PersonalCenterFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and activity are captured here, before any view exists, so the click
        // handlers and dialogs below can use activity directly.
        instance = this;
        app = GlobalApplication.getInstance();
        activity = getActivity();
        pb = new ProgressDialog(activity);
        new MyDialog(activity).showPd("正在检测版本，请稍候……", pb);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both refreshes run on every resume, so the cache size and the coupon badge are current
        // again after returning from screens such as the coupon list or the video cache manager.
        readCache();
        getCouponCounts();
    }


    /**
     * Fetches the coupon count for the stored user id, which defaults to -1 when none is saved.
     * The reply is asynchronous and is handled in the callback below.
     */
    private void getCouponCounts() {
        ServiceApi.getInstance().getServiceContract(CouponServiceContract.class).getCouponsCount(ToolsPreferences.getPreferences("id", -1), new Callback<CouponsCount>() {
            @Override
            public void success(CouponsCount couponsCount, Response response) {
                pb.dismiss();
                if (couponsCount != null) {
                    // A positive count shows the badge with the number; for example, couponNum 3
                    // shows "3". Zero or less hides it with INVISIBLE, so the row keeps its layout
                    // space. A null body changes nothing.
                    if (couponsCount.couponNum > 0) {
                        // The bound TextView is checked for null before use because the reply can
                        // arrive at any point in the fragment's lifecycle.
                        if (mCouponsCounts != null) {
                            mCouponsCounts.setVisibility(View.VISIBLE);
                            mCouponsCounts.setText(String.valueOf(couponsCount.couponNum));
                        }
                    } else {
                        if (mCouponsCounts != null) {
                            mCouponsCounts.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
               pb.dismiss();
            }
        });
    }

    /**
     * Same pattern as getCouponCounts but for unread messages. It also tells the hosting
     * NewHomePageActivity whether to show its unread marker, and the cast requires the fragment to
     * be hosted by that activity.
     */
    private void getMessageCounts() {
        ServiceApi.getInstance().getServiceContract(MessageServiceContract.class).getCount(ToolsPreferences.getPreferences("id", -1), new Callback<MessageCount>() {
            @Override
            public void success(MessageCount messageCount, Response response) {
                pb.dismiss();
                if (messageCount != null) {
                    if (messageCount.count > 0) {
                        if (mMessagesCounts != null) {
                            mMessagesCounts.setVisibility(View.VISIBLE);
                            mMessagesCounts.setText(String.valueOf(messageCount.count));
                        }
                        //在有未读消息时, 显示小红点
                        ((NewHomePageActivity)(getActivity())).hasUnreadMessage();
                    } else {
                        if (mMessagesCounts != null) {
                            mMessagesCounts.setVisibility(View.INVISIBLE);
                        }
                        ((NewHomePageActivity)(getActivity())).hasNoUnreadMessage();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pb.dismiss();
            }
        });
    }


    public void init() {
        // A stored token decides the login state. An empty or missing token shows the default
        // avatar and a login prompt; otherwise the saved nickname and avatar are shown.
        String userString = ToolsPreferences.getPreferences("token");
        if (TextUtils.isEmpty(userString)) {
            //未登录
            personalIvTouxiang.setImageResource(R.drawable.icon_dl_head);
            personalTvUsernameDetail.setText(getString(R.string.click_login));
        } else {
            //已登录
            initializeViews();
            setAvactar();
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_personal_center;
    }

    @Override
    protected String getFragmentPageName() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // init runs in onStart, so the header picks up login or profile changes made on other
        // screens each time the fragment becomes visible.
        init();
    }

    /**
     * Loads the avatar URI saved in preferences through Universal Image Loader. When none is
     * stored, the image currently shown is left as it is.
     */
    public void setAvactar() {
        String avcatar_local = ToolsPreferences.getPreferences("avatar");
        if (!TextUtils.isEmpty(avcatar_local)) {
            //本地存储头像地址获取到了，就从本地加载图片
            ImageLoader.getInstance().displayImage(avcatar_local, personalIvTouxiang);
        }
    }

    /**
     * Butter Knife wires every listed id to this single handler, which dispatches on the view id.
     * rl_wallet has no bound field but is still wired for clicks here.
     */
    @OnClick({R.id.layout_header, R.id.rl_playback, R.id.layout_exercises_record, R.id.layout_clear_cache, R.id.layout_user_agreement,
            R.id.rl_messages, R.id.rl_consult, R.id.rl_coupons, R.id.personal_rl_version, R.id.rl_wallet, R.id.layout_video_cache})
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.rl_playback:
                //完课视频
                startActivity(new Intent(activity, PlayBackListActivity.class));
                break;
            case R.id.layout_exercises_record:
                //我的做题记录
                startActivity(new Intent(activity, ExerciseHistoryActivity.class));
                break;
            case R.id.layout_header:
                //个人头像
                startActivity(new Intent(activity, SettingInfo.class));
                break;
            case R.id.layout_clear_cache:
                //清理缓存
                cleanCache();
                break;
            case R.id.layout_user_agreement:
                //用户协议
                Intent intent1 = new Intent(getActivity(), PrincipalsActivity.class);
                intent1.putExtra(PrincipalsActivity.PRINCIPALSTITLE, getString(R.string.user_use_agreement));
                intent1.putExtra(PrincipalsActivity.PRINCIPALSURL, Urls.USER_AGREEMENT_URL);
                startActivity(intent1);
                break;
            case R.id.personal_rl_version:
                //检查版本更新
                checkVersionClick();
                break;
            case R.id.rl_messages:
                //消息中心
                startActivity(new Intent(getContext(), MessageCenterActivity.class));
                break;
            case R.id.rl_consult:
                //留学顾问
                MediaService.pauseMediaServiceAudio(getContext()); //pause the audio
                // Called only after the audio pause above, so playback is stopped before the chat
                // screen takes over.
                RongCloudHelper.changeTeacher(getContext());
                break;
            case R.id.rl_coupons:
                //我的优惠券
                startActivity(new Intent(getActivity(), CouponsListActivity.class));
                break;
            case R.id.rl_wallet:
                //钱包
                startActivity(new Intent(activity, WalletActivity.class));
                break;
            case R.id.layout_video_cache:
                //视频缓存管理
                startActivity(new Intent(activity,VideoManageActivity.class).putExtra("page",0));
                break;
        }
    }

    /**
     * Shows the nickname from preferences; if none is stored, the label gets whatever
     * getPreferences returns for a missing key.
     */
    public void initializeViews() {
        nickName = ToolsPreferences.getPreferences("nickname");
        personalTvUsernameDetail.setText(nickName);
    }

    private void readCache() {
        // Works out the cache size on a background thread and posts the text to handler, because
        // TextViews may be changed only on the main thread.
        new Thread() {

            @Override
            public void run() {
                super.run();
                // display the data
                String availaleSizeJalrodex = FileOperate.getAvailaleSizeJalrodex(getActivity());
                Message msg = handler.obtainMessage();
                msg.obj = availaleSizeJalrodex;
                msg.what = 0;
                handler.sendMessage(msg);

            }
        }.start();

    }

    /**
     * Created while the fragment is built on the main thread, so handleMessage runs there and can
     * set tvCacheNumber. msg.what is not checked, and obj is taken as the ready-made size text.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String cache = (String) msg.obj;
            tvCacheNumber.setText(cache);

        }
    };

    /**
     * Records an analytics event, then asks for confirmation. Only the confirm button shows the
     * wait dialog and starts MyTask; cancel just closes the dialog.
     */
    private void cleanCache() {
        // 友盟统计
        MobclickAgent.onEvent(getActivity(), " " + getString(R.string.setting),
                getString(R.string.cache_remover));
        DialogHelper.showMessageDialog(getActivity(), "", getString(R.string.clean_cache_yes), new DialogButton[]{
                new DialogButton(getString(R.string.cancle), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }),
                new DialogButton(getString(R.string.confirm), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        MyProgressDialog.waitFor(getString(R.string.cleanning_cache), getActivity());
                        new MyTask().execute();

                    }
                })
        });
    }

    /**
     * Runs the cleanup off the main thread. doInBackground always returns 1, so onPostExecute
     * always hides the wait dialog, shows a toast and resets the label to "0.00 B" without
     * measuring again.
     */
    private class MyTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            // 停止所有的下载任务
            for (int i = 0; i < GloableParameters.downHttp.size(); i++) {
                GloableParameters.downHttp.get(i).stop();
            }
            // 清除所有任务记录
            GloableParameters.downHttp.clear();
            FileOperate.clearCache(getActivity());
            // The per-module thread counters in Constant are set back to zero along with the
            // files, so they match the emptied download list.
            Constant.threadNum = 0;// 专项阶梯
            Constant.synTongueThreadNunm = 0;// 同步强化
            Constant.synWritingThreadNunm = 0;
            // 写作专项
            Constant.tpoThreadNum = 0;// TPO强化
            Constant.dictation = 0;// 听力笔记
            Constant.RAthreadNum = 0;// 阅读听力
            Constant.RTthreadNum = 0;
            Constant.synTongueThreadNunm_bf = 0;// 口语范例
            Constant.synWritingThreadNunm_bf = 0;// 写作范例
            FileOperate.deleteAudioFolder();
            return 1;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 1) {
                MyProgressDialog.hitePD();
                ToastUtil.showToast(getActivity(), R.string.clean_cache_finish);
                tvCacheNumber.setText("0.00 B");
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Checks run in order. With no network it shows a toast; if app.isDownload reports an update
     * already downloading it shows another. Otherwise it shows the progress dialog as
     * non-cancelable and asks the server for the latest version.
     */
    private void checkVersionClick() {
        //检测网络情况
        if (!NetWork.netIsAvailable(activity)) {
            ToastUtil.showToast(activity, "当前无网络或者网络不给力，请检查网络或稍候再试");
        } else {
            if (app.isDownload()) {
                ToastUtil.showToast(activity, "正在后台更新中……");
            } else {
                pb.setCancelable(false);
                pb.show();

                //检查是否有网络，再进行版本检测操作
                if (NetWork.netIsAvailable(activity)) {
                    // The four numeric arguments are passed unchanged to the VersionCheck service,
                    // and the reply is handled in the callback below.
                    ServiceApi.getInstance().getServiceContract(VersionCheck.class).checkVersion(1, 20, 2, 1, new Callback<VersionResp>() {
                        @Override
                        public void success(VersionResp response, Response response2) {
                            pb.dismiss();
                            if (response != null) {
                                List<VersionResp.ResultsBean> results = response.getResults();
                                // Only the first result is used. A null or empty list just leaves
                                // the dialog dismissed, with no message to the user.
                                if (results != null && results.size() > 0) {
                                    String versionName = results.get(0).getTag();
                                    android_url = results.get(0).getDownloadUrl();
                                    String android_intro = results.get(0).getRemark();
                                    int buildVersion = results.get(0).getBuildVersion();
                                    // The newest version's code, URL and name are also stored in
                                    // GloableParameters.verInfo.
                                    GloableParameters.verInfo = new VersionInfo();
                                    GloableParameters.verInfo.setVerCode(buildVersion);
                                    GloableParameters.verInfo.setDownUrl(android_url);
                                    GloableParameters.verInfo.setVerName(versionName);
                                    // An update is offered only when the server build is strictly
                                    // greater than the installed one. For example, server 42
                                    // against installed 42 shows the latest-version label, while
                                    // 43 against 42 opens the dialog.
                                    if (buildVersion <= SystemUtils.getLocalVersion(activity)) {
                                        tvNeedupdate.setText("已是最新版本" + SystemUtils.getLocalVersionName(activity));
                                    } else {
                                        showUpdateDialog(activity, versionName, android_intro);
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            pb.dismiss();
                        }
                    });

                }

            }
        }
    }

    /**
     * binder and isBinded are set only by conn. While nothing is bound, the dialog's confirm
     * button takes the permission path instead.
     */
    private DownloadService.DownloadBinder binder;
    private boolean isBinded = false;

    /**
     * 更新对话框
     */
    private void showUpdateDialog(final Context context, String versionName,
                                  String versionText) {
        // show() is called before setContentView, so the custom upgrade layout replaces the
        // AlertDialog's own content. The window size and gravity are adjusted afterwards.
        final AlertDialog dlg = new AlertDialog.Builder(context,
                R.style.dialog).create();
        dlg.show();

        View view = View.inflate(context, R.layout.upgrade_dialog, null);
        // 设置标题及版本描述
        TextView dialog_title = (TextView) view
                .findViewById(R.id.dialog_title);
        TextView dialog_description = (TextView) view
                .findViewById(R.id.dialog_description);
        dialog_title.setText("发现新版本" + versionName);
        dialog_description.setText(versionText);
        // 设置按钮（确定、取消）
        TextView dialog_certain = (TextView) view
                .findViewById(R.id.dialog_certain);
        TextView dialog_cancel = (TextView) view
                .findViewById(R.id.dialog_cancel);
        dlg.setContentView(view);
        // Touches outside the dialog do not close it; the two buttons dismiss it.
        dlg.setCanceledOnTouchOutside(false);
        // 调整Dialog的显示大小
        Window window = dlg.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 调整Dialog显示的位置
        LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        dialog_certain.setOnClickListener(new OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(View v) {
                dlg.dismiss();
                // With a connected DownloadService binder, the app is flagged as downloading and
                // the binder starts the download at once. Otherwise the storage permission path
                // leads to ApkUpdateUtils.
                if (!isBinded) {
                    requestPermission();
                } else {
                    app.setDownload(true);
                    binder.start();
                }
            }
        });

        dialog_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // Sets the download_wifiHint preference to 1 whenever this dialog is shown, whether or not
        // the user then accepts.
        ToolsPreferences.setPreferences("download_wifiHint", 1);

    }


    /**
     * If READ_EXTERNAL_STORAGE is already granted, the download starts at once. Otherwise the
     * system prompt is raised with request code 101, and the answer comes back through
     * onRequestPermissionsResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermission() {
        if (PermissionHelper.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downLoadAndLoad();
        } else {
            PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);   //收到回调onRequestPermissionsResult
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 101 from requestPermission is handled. An empty grantResults, as when the
        // prompt is interrupted, is treated the same as a denial.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downLoadAndLoad();
            } else {
                PermissionHelper.showPermissionDeny(getActivity(), "存储", "练习等");
            }
        }
    }


    /**
     * Opens the app details screen of the system downloads provider so the user can enable it, but
     * only when some activity can resolve the intent.
     */
    private void showDownloadSetting() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        String packageName = "com.android.providers.downloads";
        intent.setData(Uri.parse("package:" + packageName));
        if (intentAvailable(intent)) {
            startActivity(intent);
        }
    }

    /**
     * 判断是否有对应的活动处理
     */
    private boolean intentAvailable(Intent intent) {
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // An empty match list means no activity handles the intent, and startActivity would then
        // throw ActivityNotFoundException.
        return list.size() > 0;
    }

    /**
     * 当前DownloadManager是否可用
     */
    private boolean canDownloadState() {
        try {
            // States 2, 3 and 4 count as unusable and any other value as usable. If the query
            // throws, for example because the package is not installed, the provider is also
            // treated as unusable.
            int state = getActivity().getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == 2 || state == 3 || state == 4) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Needs the downloads provider to be usable. Otherwise it shows a toast, opens the provider's
     * settings and stops. The URL used is the one stored by the most recent version check.
     */
    private void downLoadAndLoad() {
        if (!canDownloadState()) {
            Toast.makeText(getActivity(), "下载服务不可用,请您启用", Toast.LENGTH_SHORT).show();
            showDownloadSetting();
            return;
        }
        ApkUpdateUtils.download(getActivity(), android_url, getResources().getString(R.string.app_name));
    }

    /**
     * On connect it keeps the binder, marks it bound, flags the app as downloading and starts the
     * download. On disconnect only the bound flag is cleared, so the next confirm goes through the
     * permission path.
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBinded = false;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
            isBinded = true;
            app.setDownload(true);
            binder.start();
        }
    };


    @Override
    public void isFailure(int i, int j, BaseInfo response) {

    }
}
