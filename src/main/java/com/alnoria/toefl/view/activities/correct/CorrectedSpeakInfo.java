/*
 * Shows one corrected speaking assignment: the student's recording, the teacher's marked
 * recording, the score, the remark and the question text. Which data it loads depends on the FROM
 * extra: "CorrectedSpeakList" fills the views from a PiGaiData passed in the intent, and
 * "INFORMATION" hides the sections and opens a progress dialog through getCorrectedInfo. Tapping
 * either audio bar checks storage permission, downloads the file through DownLoadUtils, then
 * toggles playback on the single shared CorrectEngine. The Instance field tells the download
 * callbacks whether the screen is still in front, so a download that finishes after onPause is
 * kept but not played.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.entity.JiJingMarksData;
import com.alnoria.toefl.entity.JingHuaMarksData;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.Dialogs;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

/**
 * 练习作业详情
 * 消息提醒点击到详情的标识：FROM = INFORMATION
 */
public class CorrectedSpeakInfo extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CorrectedSpeakInfo";
    private static int SUCCESSFLAG = 200;
    private PiGaiData listCorrected;
    private String msg_id;
    private String content;
    private ImageView header_image_teacher, header_image, xm_pg_rl_iv_back, audio_anim, audio_anim_teacher;
    private TextView name, xm_pg_tv_title, xm_pg_tv_top_title, xm_pg_tv_content, tv_number,
            name_teacher, tv_time, tv_description, tv_username, add_time, add_time_teacher,
            audio_length, audio_length_teacher, tv_score;
    private LinearLayout audio_play, audio_play_teacher, ll_completed, ll_not_completed,
            student_answer, teacher_answer, have_no_wifi;
    /**
     * Student recording URL, set in initData from PiGaiData.getContent and handed to
     * DownLoadUtils.downFile by playAudio.
     */
    private String audioPath;
    /**
     * Teacher recording URL, taken from whichever marks data is present. When both are present the
     * JiJing value is written last and wins.
     */
    private String audioPathTeacher;
    /**
     * Taken from the audio image backgrounds in initAnim, so it stays null until init has run.
     */
    private AnimationDrawable animAudio;
    private AnimationDrawable animAudioTeacher;
    private boolean isPlay = false;  // 标识是否正在播放音频
    private RelativeLayout xm_pg_rl_content, rl_stu_and_tea;
    private EditText et_content;
    private NotificationManager manager;
    // 网络引擎
    private CorrectEngine correctEngine;
    // 学生音频播放状态
    private int myAudioPlayStatus = 0;  // 0-可播放， 1-正在播放
    // 老师音频播放状态
    private int teacherAudioPlayStatus = 0;  // 0-可播放， 1-正在播放
    // 正在下载音频进度框
    private ProgressDialog progressStudentAudio;
    // 正在下载音频进度框
    private ProgressDialog progressTeacherAudio;
    // 来自哪里进入此界面的标识
    private String from;
    /**
     * Kept as a field so the retry click can read the same extras again through initDataFrom.
     */
    private Intent intent;
    /**
     * Set in init and onResume and cleared in onPause and finishThisActivity. The download
     * callbacks only check it for null.
     */
    private CorrectedSpeakInfo Instance;  // 判断此Activity是否在后台，如果是，则请求成功后就只下载音频，不播放音频
    // 标识进入此界面的类型： 1-精华 | 其他-极境，内容答案
    private int content_type;
    // 答案ID
    private int answer_id;
    // 申请权限的代码
    private int permissionCode = -1;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.corrected_speak_info);
        GlobalApplication.getInstance().addActivity(this);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); // 消息管理器

    }

    @Override
    protected void findView() {
        xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
        xm_pg_tv_title = (TextView) findViewById(R.id.xm_pg_tv_title);
        tv_number = (TextView) findViewById(R.id.tv_number);
        xm_pg_tv_content = (TextView) findViewById(R.id.xm_pg_tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_description = (TextView) findViewById(R.id.tv_description);
        add_time = (TextView) findViewById(R.id.add_time);
        name = (TextView) findViewById(R.id.name);
        audio_length = (TextView) findViewById(R.id.audio_length);
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        audio_anim = (ImageView) findViewById(R.id.audio_anim);
        audio_play = (LinearLayout) findViewById(R.id.audio_play);
        audio_anim_teacher = (ImageView) findViewById(R.id.audio_anim_teacher);
        audio_play_teacher = (LinearLayout) findViewById(R.id.audio_play_teacher);
        tv_score = (TextView) findViewById(R.id.tv_score);
        name_teacher = (TextView) findViewById(R.id.name_teacher);
        add_time_teacher = (TextView) findViewById(R.id.add_time_teacher);
        audio_length_teacher = (TextView) findViewById(R.id.audio_length_teacher);
        header_image_teacher = (ImageView) findViewById(R.id.header_image_teacher);
        header_image = (ImageView) findViewById(R.id.header_image);
        xm_pg_rl_content = (RelativeLayout) findViewById(R.id.xm_pg_rl_content);
        rl_stu_and_tea = (RelativeLayout) findViewById(R.id.rl_stu_and_tea);
        student_answer = (LinearLayout) findViewById(R.id.student_answer);
        teacher_answer = (LinearLayout) findViewById(R.id.teacher_answer);
        have_no_wifi = (LinearLayout) findViewById(R.id.have_no_wifi);
        no_wifi_warning = findViewById(R.id.no_wifi_warning);
        // Starts hidden; hideDataInit leaves it as it is, and only hideData and showData change it
        // later.
        have_no_wifi.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_back.setOnClickListener(this);
        audio_anim_teacher.setOnClickListener(this);
        audio_play.setOnClickListener(this);
        audio_anim.setOnClickListener(this);
        audio_play_teacher.setOnClickListener(this);
        have_no_wifi.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Must be non-null before any download callback runs, or a finished download would be
        // treated as a background download and not played.
        Instance = this;
        setName(TAG);
        listCorrected = new PiGaiData();
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        // Each recording has its own dialog, so one download's callback dismisses only its own
        // dialog.
        progressStudentAudio = new ProgressDialog(this);
        progressStudentAudio.setMessage("正在下载音频...");
        progressTeacherAudio = new ProgressDialog(this);
        progressTeacherAudio.setMessage("正在下载音频...");
        intent = getIntent();
        // The FROM extra is required: initDataFrom calls equals on it, so a missing extra throws a
        // NullPointerException.
        from = intent.getStringExtra("FROM");
        initDataFrom();
        initAnim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.have_no_wifi:
                // The retry view runs the same loading path as init, using the stored intent.
                initDataFrom();
                break;
            case R.id.xm_pg_rl_iv_back:
                finishThisActivity();
                break;
            case R.id.audio_play:// 播放学生音频
            {
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "作业播放按钮");
                // Both recordings play through the one CorrectEngine. Stopping the teacher clip
                // first means starting the student clip never overlaps it.
                stopAudioAndAnimTeacher();
                requestPermission();

            }
            break;
            case R.id.audio_play_teacher:// 播放教师音频
            {
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "批改作业按钮");
                // Mirror of the student case: the student clip is stopped before the teacher clip
                // is requested.
                stopAudioAndAnim();
                requestPermission2();
            }
            break;
            default:
                break;
        }
    }


    /**
     * 检测申请Android6.0 运行时权限
     */
    private void requestPermission() {
        // Recorded before the check because the permission result callback uses it to decide which
        // recording to play once access is granted.
        permissionCode = 1;
        if (PermissionHelper.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            playAudio();
        } else {
            // Both recordings use request code 101; only permissionCode tells their results apart.
            PermissionHelper.askPermission(this, "android.permission.READ_EXTERNAL_STORAGE", 101);
        }
    }

    /**
     * Android6.0 以上申请权限回调
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are left to super. An empty grantResults array, as with
        // a cancelled request, counts as a denial.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionCode == 1) {
                    playAudio();
                } else if (permissionCode == 2) {
                    playAudioTeacher();
                }
                // Reset only after a grant. On denial the value stays, and the next tap overwrites
                // it anyway.
                permissionCode = -1;
            } else {
                PermissionHelper.showPermissionDeny(this, "存储", "练习等");
            }
        }
    }

    /**
     * 播放学生音频录音
     */
    private void playAudio() {
        // The dialog is shown before the download starts and dismissed first thing in the
        // callback, whatever the outcome.
        progressStudentAudio.show();
        Logger.v(TAG, "准备下载 = " + audioPath);
        DownLoadUtils.downFile(audioPath, new CallBackInterfaceZdy() {

            @Override
            public Object callBack(Object... params) {
                progressStudentAudio.dismiss();
                // Callback contract as used here: params[0] is 1 with the local file path in
                // params[1], or 2 on failure; any other code only dismisses the dialog.
                switch ((Integer) params[0]) {
                    case 1:// 下载成功
                    {
                        String path = (String) params[1];
                        Logger.v(TAG, "playAudio Instance = " + Instance);
                        // Because playAndStopAudio toggles, tapping again while the clip plays
                        // downloads again and then lands on the stop branch. So the second tap
                        // stops playback once that download returns.
                        if (Instance != null) // 如果Instance不为空，说明在前台，这时下载下来就播放
                        {
                            playAndStopAudio(path);
                        } else // Instance为空，表示后台静默下载，不播放
                        {
                            Logger.v(TAG, "只下载不播放");
                        }
                    }
                    break;
                    case 2:// 下载失败
                    {
                        Toast.makeText(CorrectedSpeakInfo.this, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;

                    default:
                        break;
                }
                return null;
            }
        });
    }

    /**
     * 第一次调用此方法时是播放音频，第二次调用此方法是停止播放音频
     */
    private void playAndStopAudio(final String path) {
        // Status 0 starts the animation and playback and sets 1. Status 1 sets 0 and asks the
        // engine to stop. Example: tap (0→1, plays), tap again (1→0, stops).
        if (myAudioPlayStatus == 0) // 可播放
        {
            correctEngine.playAudioAnim(animAudio);  // 开始播放音频动画
            myAudioPlayStatus = 1;
            correctEngine.playAudio(path, new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... params) {
                    // Only engine code 5 returns the status to 0; the animation is not stopped in
                    // this branch.
                    if (5 == (Integer) params[0]) {
                        myAudioPlayStatus = 0;
                    }
                    return null;
                }
            });
        } else if (1 == myAudioPlayStatus) // 正在播放
        {
            // The status is cleared before the asynchronous stop, so a tap arriving before the
            // stop callback starts playback again instead of stopping twice.
            myAudioPlayStatus = 0;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... params) {
                    // The animation is stopped only when the engine reports code 4 for the stop
                    // request.
                    if (4 == (Integer) params[0]) {
                        correctEngine.stopAudioAnim(animAudio); // 停止播放音频动画
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 停止播放音频 和 音频动画
     */
    private void stopAudioAndAnim() {
        // Does nothing unless the student clip is marked as playing, so it can be called on every
        // teacher tap, on pause and on close.
        if (1 == myAudioPlayStatus) // 正在播放
        {
            myAudioPlayStatus = 0;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... params) {
                    if (4 == (Integer) params[0]) {
                        correctEngine.stopAudioAnim(animAudio); // 停止播放音频动画
                    }
                    return null;
                }
            });
        }
    }


    /**
     * 检测申请Android6.0 运行时权限
     */
    private void requestPermission2() {
        permissionCode = 2;
        if (PermissionHelper.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            playAudioTeacher();
        } else {
            PermissionHelper.askPermission(this, "android.permission.READ_EXTERNAL_STORAGE", 101);
        }
    }

    /**
     * 播放接收老师音频录音
     */
    private void playAudioTeacher() {
        progressTeacherAudio.show();
        DownLoadUtils.downFile(audioPathTeacher, new CallBackInterfaceZdy() {

            @Override
            public Object callBack(Object... params) {
                progressTeacherAudio.dismiss();
                switch ((Integer) params[0]) {
                    case 1:// 下载成功
                    {
                        String path = (String) params[1];
                        Logger.v(TAG, "playAudioTeacher Instance = " + Instance);
                        if (Instance != null) // 如果Instance不为空，说明在前台，这时下载下来就播放
                        {
                            playAndStopAudioTeacher(path);
                        } else // Instance为空，表示后台静默下载，不播放
                        {
                            Logger.v(TAG, "只下载不播放");
                        }
                    }
                    break;
                    case 2:// 下载失败
                    {
                        Toast.makeText(CorrectedSpeakInfo.this, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;

                    default:
                        break;
                }
                return null;
            }
        });
    }

    /**
     * 第一次调用此方法时是播放音频，第二次调用此方法是停止播放音频
     */
    private void playAndStopAudioTeacher(final String path) {
        // Same toggle as playAndStopAudio, but with teacherAudioPlayStatus and the teacher
        // animation.
        if (teacherAudioPlayStatus == 0) // 可播放
        {
            correctEngine.playAudioAnim(animAudioTeacher);  // 开始播放音频动画
            teacherAudioPlayStatus = 1;
            correctEngine.playAudio(path, new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... params) {
                    if (5 == (Integer) params[0]) {
                        teacherAudioPlayStatus = 0;
                    }
                    return null;
                }
            });
        } else if (1 == teacherAudioPlayStatus) // 正在播放
        {
            teacherAudioPlayStatus = 0;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... params) {
                    if (4 == (Integer) params[0]) {
                        correctEngine.stopAudioAnim(animAudioTeacher); // 停止播放音频动画
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 停止播放音频 和 音频动画
     */
    private void stopAudioAndAnimTeacher() {
        if (1 == teacherAudioPlayStatus) // 正在播放
        {
            teacherAudioPlayStatus = 0;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... params) {
                    if (4 == (Integer) params[0]) {
                        correctEngine.stopAudioAnim(animAudioTeacher); // 停止播放音频动画
                    }
                    return null;
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before stopping, so a download still in flight finishes silently instead of
        // starting playback in the background.
        Instance = null; // 程序切换到后台，Instance 就为空
        stopAudioAndAnim();
        stopAudioAndAnimTeacher();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-armed so downloads that finish while the screen is visible play again.
        Instance = this; // 程序回到前台，Instance 不为空
    }

    private void initView() {
        xm_pg_tv_content.setText("");
    }

    private void initDataFrom() {
        // Any FROM value other than the two handled here leaves the views as laid out and loads
        // nothing.
        if (from.equals("CorrectedSpeakList")) // 练习作业列表
        {
            initData((PiGaiData) intent.getExtras().get("PIGAIDATA"));
        } else if (from.equals("INFORMATION")) // 消息提醒点击到详情
        {
            // Hides the content sections without showing the retry view. In this path the sections
            // stay hidden, because no call in this method makes them visible again.
            hideDataInit();
            content_type = intent.getIntExtra("CONTENT_TYPE", -1);
            Logger.v(TAG, "content_type = " + content_type);
            answer_id = intent.getIntExtra("ANSWER_ID", -1);
            Logger.v(TAG, "answer_id = " + answer_id);
            msg_id = intent.getStringExtra("ID");
            // Only 1 selects the JingHua endpoint; every other value, including the -1 default,
            // selects the JiJing one.
            if (content_type == 1) {
                //精华
                getCorrectedInfo(Constant.JINGHUAANSWERSGET, answer_id);
            } else {
                //极境
                getCorrectedInfo(Constant.JIJINGANSWERS, answer_id);
            }
        }
    }

    private void initData(PiGaiData listCorrected) {
        // Null, empty or the literal text "null" after trimming hides the remark. A remark of only
        // spaces fails the first two checks and the trimmed check, so it is shown as blank text.
        if (listCorrected.getRemark() == null || listCorrected.getRemark().equals("") || "null".equals(listCorrected.getRemark().trim())) {
            tv_description.setVisibility(View.GONE);
        } else {
            tv_description.setText(listCorrected.getRemark());
        }

        // Exactly one question type is expected. If JingHua is null the JiJing content is used,
        // and that throws when both are null. If both are non-null, neither branch runs and the
        // content text is left unchanged.
        if (listCorrected.getJhQuestionData() == null) {
            xm_pg_tv_content.setText(listCorrected.getJjQuestionData().getContent());
        } else if (listCorrected.getJjQuestionData() == null) {
            xm_pg_tv_content.setText(listCorrected.getJhQuestionData().getContent());
        }

        audioPath = listCorrected.getContent();
        Logger.v(TAG, "audioPath = " + audioPath);
        Logger.v(TAG, "getAvatar = " + listCorrected.getUser().getAvatar());
        ImageLoader.getInstance().displayImage(listCorrected.getUser().getAvatar(), header_image);
        // The name comes from the globally held user info, not from the PiGaiData; concatenating
        // with "" turns a null name into the text "null".
        name.setText(GloableParameters.userInfo.getName() + "");
        // Appends two single quotes as a seconds mark, so a length of "12" displays as 12''.
        audio_length.setText(listCorrected.getAudio_length() + "''");
        // The student length must be an integer string here, because this parse is not inside a
        // try. The student bar passes 1 and the teacher bars pass 2.
        NotCorrectSpeakInfo.setAudioImageLength(Integer.parseInt(listCorrected.getAudio_length()), audio_play, 1);

        // Takes characters 5 to 15 of the creation time; see formtTime for the expected layout.
        String time = formtTime(listCorrected.getCreated_at());
        add_time.setText(time);

        JingHuaMarksData jhMarksData = listCorrected.getJhMarksData();
        JiJingMarksData jjMarksData = listCorrected.getJjMarksData();
        // Both marks blocks run independently. When both exist, the JiJing block below overwrites
        // the URL, score image, teacher name, time and length set here.
        if (jhMarksData != null) {
            audioPathTeacher = listCorrected.getJhMarksData().getContent();
            tv_score.setBackgroundResource(DrawableUtils.getImageId(listCorrected.getJhMarksData().getScore()));
            name_teacher.setText(listCorrected.getJhMarksData().getUser().getNickname());
            add_time_teacher.setText(TimeUtil.getTimeMdhm(listCorrected.getJhMarksData().getCreated_at()));
            audio_length_teacher.setText(listCorrected.getJhMarksData().getAudio_length() + "''");
            // A non-numeric teacher length is logged and the teacher bar keeps its layout width.
            try {
                int len = Integer.parseInt(listCorrected.getJhMarksData().getAudio_length());
                Logger.v(TAG, "width = " + audio_play_teacher.getLayoutParams().width);
                NotCorrectSpeakInfo.setAudioImageLength(len, audio_play_teacher, 2);
                Logger.v(TAG, "width after= " + audio_play_teacher.getLayoutParams().width);
            } catch (Exception e) {
                Logger.w(TAG, e + "");
            }

        }
        if (jjMarksData != null) {
            audioPathTeacher = listCorrected.getJjMarksData().getContent();
            Logger.i(TAG, "data.getJhMarksData().getScore()=" + listCorrected.getJjMarksData().getScore());
            tv_score.setBackgroundResource(DrawableUtils.getImageId(listCorrected.getJjMarksData().getScore()));
            name_teacher.setText(listCorrected.getJjMarksData().getUser().getNickname());
            add_time_teacher.setText(TimeUtil.getTimeMdhm(listCorrected.getJjMarksData().getCreated_at()));
            audio_length_teacher.setText(listCorrected.getJjMarksData().getAudio_length() + "''");

            try {
                int len1 = Integer.parseInt(listCorrected.getJjMarksData().getAudio_length());
                Logger.v(TAG, "width = " + audio_play_teacher.getLayoutParams().width);
                NotCorrectSpeakInfo.setAudioImageLength(len1, audio_play_teacher, 2);
                Logger.v(TAG, "width after= " + audio_play_teacher.getLayoutParams().width);

            } catch (Exception e) {
                Logger.w(TAG, e + "");
            }
        }


        String headImageUrl = "";
        Logger.v(TAG, "headImageUrl = " + headImageUrl);
        if (!("".equals(headImageUrl) || "".equals("null") || "".equals(null))) {
            ImageLoader.getInstance().displayImage("", header_image_teacher);
        }


    }

    // 通过控制元素的可见性来显示数据
    private void showData() {
        // Reveals all four content sections and hides both retry views.
        student_answer.setVisibility(View.VISIBLE);
        teacher_answer.setVisibility(View.VISIBLE);
        xm_pg_rl_content.setVisibility(View.VISIBLE);
        rl_stu_and_tea.setVisibility(View.VISIBLE);
        have_no_wifi.setVisibility(View.GONE);
        no_wifi_warning.setVisibility(View.GONE);
    }

    /**
     * Same as hideData without touching the retry views, so no retry prompt appears while a
     * request is pending.
     */
    private void hideDataInit() {
        student_answer.setVisibility(View.INVISIBLE);
        teacher_answer.setVisibility(View.INVISIBLE);
        xm_pg_rl_content.setVisibility(View.INVISIBLE);
        rl_stu_and_tea.setVisibility(View.INVISIBLE);
    }

    // 通过控制元素的可见性来隐藏数据
    private void hideData() {
        // Hides the content and shows the retry view, whose click calls initDataFrom again.
        student_answer.setVisibility(View.INVISIBLE);
        teacher_answer.setVisibility(View.INVISIBLE);
        xm_pg_rl_content.setVisibility(View.INVISIBLE);
        rl_stu_and_tea.setVisibility(View.INVISIBLE);
        have_no_wifi.setVisibility(View.VISIBLE);
        no_wifi_warning.setVisibility(View.VISIBLE);
    }

    private void initAnim() {
        // The layout must give both images an animation-list background, or these casts throw.
        // This needs findView to have run first.
        animAudio = (AnimationDrawable) audio_anim.getBackground();
        animAudioTeacher = (AnimationDrawable) audio_anim_teacher.getBackground();
    }

    private String formtTime(String time) {
        // Expects at least 16 characters in the form yyyy-MM-dd HH:mm:ss and returns MM-dd, two
        // spaces, then HH:mm. A shorter string throws StringIndexOutOfBoundsException.
        return time.substring(5, 10) + "  " + time.substring(11, 16);
    }

    private void getCorrectedInfo(String interaction, int answer_id) {
        // Only opens a progress dialog through Dialogs; neither argument is used in the body.
        Dialogs.createProgress(this, "请稍候...");
    }

    public void msgRead(String id) {
        try {
            // The message id string is parsed as the notification id to cancel. A non-numeric id
            // is logged and no notification is cancelled.
            manager.cancel(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            Logger.w(TAG, e + "");
        }
    }

    private View no_wifi_warning;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same shutdown as the back arrow, then still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.v(TAG, "KEYCODE_BACK");
            finishThisActivity();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭此Activity
     */
    private void finishThisActivity() {
        // Cleared before stopping so a pending download callback will not start playback while the
        // activity is finishing.
        Instance = null;
        stopAudioAndAnim();
        stopAudioAndAnimTeacher();
        finish();
    }

}
