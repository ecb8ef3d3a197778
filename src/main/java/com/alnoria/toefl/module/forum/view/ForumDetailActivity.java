/*
 * Shows one forum topic with its paged replies and lets the user write a reply made of rich text,
 * pictures and one voice recording. The presenter fetches each page, and bindForumDetail rebuilds
 * a list header from the topic's XML content, then replaces or appends reply rows depending on
 * mPageNum. Pictures and the recording start uploading as soon as they are chosen; their progress
 * is tracked in picMap and audioUrl. The send button refuses to submit until those uploads finish,
 * then swaps local paths for uploaded URIs, builds XML and submits it. The topic's own voice clip
 * is downloaded and played through the shared AudioUtil, with a frame animation that is reset when
 * playback ends.
 */
package com.alnoria.toefl.module.forum.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.example.recordview.widget.RecordView;
import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.http.CallBackResponse;
import com.alnoria.toefl.module.forum.adapter.ForumDetailAdapter;
import com.alnoria.toefl.module.forum.model.ContentBean;
import com.alnoria.toefl.module.forum.model.ForumDetail;
import com.alnoria.toefl.module.forum.model.UploadImage;
import com.alnoria.toefl.module.forum.presenter.ForumDetailPresenter;
import com.alnoria.toefl.module.forum.presenter.ForumDetailPresenterImpl;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.upyun.UploadTask;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.widgets.CircularImage;
import com.alnoria.toefl.widgets.RoundProgressBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Serves as the presenter's view and as the listener for pull-to-refresh, gallery results, editor
 * changes, header clicks, adapter playback status and media completion, so every one of these
 * callbacks reaches this single instance and its shared fields.
 */
public class ForumDetailActivity extends BaseActivity implements ForumDetailView,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,
        GalleryFinal.OnHanlderResultCallback, RichTextEditor.RichTextListener,
        View.OnClickListener,ForumDetailAdapter.AudioPlayListener,MediaPlayer.OnCompletionListener {


    /**
     * Page size sent with every getForumDetail call, while mPageNum counts pages starting at 1.
     */
    private static final int mPageRows = 10;
    private static final String TAG = ForumDetailActivity.class.getSimpleName();
    @BindView(R.id.posts)
    ListView posts;
    @BindView(R.id.viewstub_ll)
    LinearLayout viewstubLl;
    @BindView(R.id.refresh)
    AbPullToRefreshView refresh;
    @BindView(R.id.reply)
    TextView reply;
    @BindView(R.id.reply_zone)
    RichTextEditor replyZone;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    @BindView(R.id.open_gallery)
    ImageView openGallery;
    @BindView(R.id.open_record)
    ImageView openRecord;
    @BindView(R.id.function_zone)
    RelativeLayout functionZone;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_restart)
    TextView tvRestart;
    @BindView(R.id.xm_pg_rl_iv_record_anim)
    ImageView xmPgRlIvRecordAnim;
    @BindView(R.id.already_record)
    ImageView alreadyRecord;
    @BindView(R.id.show_zone)
    RelativeLayout showZone;
    @BindView(R.id.record_time)
    TextView recordTime;
    @BindView(R.id.record)
    RecordView record;
    @BindView(R.id.xm_pg_rl_center)
    RelativeLayout xmPgRlCenter;
    @BindView(R.id.rb_percent)
    RoundProgressBar rbPercent;
    @BindView(R.id.pb_small)
    ProgressBar pbSmall;
    @BindView(R.id.rl_recording)
    RelativeLayout rlRecording;
    /**
     * Page to request next: a header refresh and a successful submit set it to 1, and a footer
     * load adds one; bindForumDetail reads it to choose between clearing and appending rows.
     */
    private int mPageNum = 1;
    /**
     * Reply rows gathered across pages; the adapter is handed a new copy of this list after each
     * page.
     */
    private List<ForumDetail.ReplysBean.ResultsBean> data = new ArrayList<>();
    private Context mContext;
    /**
     * Time of the last tap on viewstub_ll, compared with the next tap to detect a double tap
     * within one second.
     */
    private long firstTime;
    private ForumDetailAdapter forumDetailAdapter;
    private CircularImage avater;
    private TextView title;
    private TextView userName;
    /**
     * Topic id read from the launching intent, or -1 when the extra is absent.
     */
    private int topicId;
    private TextView userInfo;
    private TextView replyNum;
    private LinearLayout userContent;
    @SuppressWarnings("checkstyle:membername")
    private ForumDetailPresenter mPresenter;
    /**
     * Equals 5 * 1024 * 1024 = 5,242,880 bytes; a picture larger than this is marked with status 3
     * in the editor and is never uploaded.
     */
    public static final int MAX_LENGTH = 5 * 1024 * 1024;
    /**
     * Collects every upload task started here, pictures and recordings alike, so that onDestroy
     * can cancel all of them.
     */
    private List<UploadTask> tasks = new ArrayList<>();
    /**
     * Keyed by local photo path. Status 0 means the upload is still running, and status 1 means it
     * succeeded and the URI is set; a failed upload removes its entry. Send refuses while any
     * entry is still at 0.
     */
    private Map<String, UploadImage> picMap = new HashMap<>();
    private View headerView;
    private LinearLayout replyNumZone;
    /**
     * Pictures accepted from the gallery; used for duplicate checks, the nine-picture gate and
     * deciding whether send stays enabled.
     */
    private List<PhotoInfo> resultList = new ArrayList<>();
    /**
     * Holds the topic content's picture views in display order; each view's tag is its index in
     * this list.
     */
    private List<ImageView> topImages = new ArrayList<>();
    private AudioUtil audioUtil;
    private CorrectEngine correctEngine;
    private Timer timer;
    /**
     * Local file of the finished recording; null when there is no take, after a take that is too
     * short, and after a restart.
     */
    private String audioPath;
    private TextView playDuration;
    /**
     * Voice clip URL of the topic itself; when it is empty, the header audio zone is hidden.
     */
    private String topAudioUrl;
    /**
     * Flipped on every tap of the header audio zone; playAndStopAudio plays when it is true and
     * stops when it is false.
     */
    private boolean isTopAudioPlaying = false;
    private ImageView playerAnim;
    /**
     * Frame animation taken from the header player icon, kept so that resetPlayerAnim can stop it
     * later.
     */
    private AnimationDrawable anim;
    private LinearLayout audioZone;

    /**
     * Pressing starts a recording and releasing stops it. A release after recordDuration has
     * reached AUDIO_MAX_LENGTH is ignored, because the handler has already stopped the recording
     * at that limit.
     */
    @OnTouch(R.id.record)
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.record) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Log.d(TAG,"actionDown");
                recordTime.setText("");
                startRecorder();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                Log.d(TAG,"actionUp");
                if (recordDuration < AUDIO_MAX_LENGTH) {
                    stopRecorder();
                }
            }
        }
        // Consuming every event keeps the gesture with this view, so the ACTION_UP that stops the
        // recording is delivered.
        return true;
    }

    //内部的变量
    private int recordStatus = 1;//1-未开始录音；2-正在录音
    private int recordDuration = 0;//录制的时长
    private final int AUDIO_MAX_LENGTH = 300;//最大时长 5分钟
    /**
     * Receives one message per timer tick, about once a second, on the thread that built the
     * activity, so it can update views. The count is shown as time, and at 300 ticks the recording
     * is stopped from here without a release.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            recordDuration += 1;
            recordTime.setText(TimeUtil.convertTime3(recordDuration));
            if (recordDuration >= AUDIO_MAX_LENGTH) {
                stopRecorder();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Switches the button to its pressed image and asks the correct engine to record under the
     * "forum" category. The counter and timer start only when the callback reports event 11, not
     * at the press itself.
     */
    private void startRecorder() {
        record.setBackGroundId(R.drawable.sound_record_2);
        correctEngine.startRecorder(record, xmPgRlIvRecordAnim, "forum",
                new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... params) {
                        int event = (int) params[0];
                        if (11 == event) {
                            // The status moves to 2 and the duration counter starts again from
                            // zero for this take.
                            recordStatus = 2;
                            recordDuration = 0;
                            tvRecord.setText("松开停止");
                            // A new timer is made for each take; stopRecorder cancels it.
                            timer = new Timer();
                            // The first tick comes after 1000 ms and the rest every 1000 ms. The
                            // task runs on the timer's own thread, so it only posts to the handler
                            // and leaves views alone.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }
                            }, 1000, 1000);
                        }
                        return null;
                    }
                });
    }

    /**
     * The engine passes the recorded file path in params[1]. A take of one second or less is
     * thrown away: releasing after a single tick shows the too-short text and clears audioPath. A
     * longer take switches the panel to play and restart controls and uploads the file.
     */
    private void stopRecorder() {
        correctEngine.stopRecorder(record, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                audioPath = (String) params[1];
                if (recordDuration <= 1) {
                    recordTime.setText("语音时间太短");
                    tvRecord.setText("按住说话");
                    record.setBackGroundId(R.drawable.sound_record_1);
                    audioPath = null;
                } else {
                    recordTime.setText(TimeUtil.convertTime3(recordDuration));
                    alreadyRecord.setVisibility(View.VISIBLE);
                    xmPgRlIvRecordAnim.setVisibility(View.VISIBLE);
                    tvRecord.setText("点击播放");
                    record.setVisibility(View.GONE);
                    rbPercent.setVisibility(View.GONE);
                    tvRecord.setVisibility(View.VISIBLE);
                    tvRestart.setVisibility(View.VISIBLE);
                }
                // Ticks are stopped whether the take is kept or thrown away.
                if (timer != null) {
                    timer.cancel();
                }
                if (audioPath != null) {
                    // 上传录音文件
                    audioUrl = null;
                    String audioId = UUID.randomUUID().toString();
                    // The file goes to the FILE_PATH folder under its own name without directory
                    // or extension; for example, "/a/rec/abc.amr" yields "abc".
                    UploadTask task = new UploadTask(audioPath, FILE_PATH,
                            audioPath.substring(audioPath.lastIndexOf("/") + 1,
                                    audioPath.lastIndexOf(".")),
                            new CallBackInterfaceZdy() {
                                @Override
                                public Object callBack(Object... params) {
                                    int code = (int) params[1];
                                    // A code of 1 in params[1] means success, with the URL in
                                    // params[2]. On failure audioUrl stays null, so send keeps
                                    // showing the wait message until the take is restarted.
                                    if (1 == (int) params[1]) {
                                        // 上传成功
                                        String url = (String) params[2];
                                        audioUrl = url;
                                            send.setEnabled(true);
                                    } else {
                                        // 上传失败
                                        ToastUtil.show(mContext, "上传录音失败");
                                    }
                                    return null;
                                };
                            }, -1);
                    // Kept so that onDestroy can cancel it.
                    tasks.add(task);
                    task.execute();
                }
                return null;
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_forum_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initHeader runs before setAdapter because older ListView versions accept header views
        // only before an adapter is attached.
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        setTabTitle("话题详情");
        // Falls back to -1 when the intent carries no id.
        topicId = getIntent().getIntExtra("topicId", -1);
        mContext = this;
        refresh.setOnHeaderRefreshListener(this);
        refresh.setOnFooterLoadListener(this);
        tvRecord.setText("按住说话");
        audioUtil = AudioUtil.getInstance();
        audioUtil.setOnCompletionListener(this);
        correctEngine= BeanFactory.getImpl(CorrectEngine.class);

        initHeader();
        forumDetailAdapter = new ForumDetailAdapter(mContext, data);
        posts.setAdapter(forumDetailAdapter);
        forumDetailAdapter.setAudioPlayListener(this);

        mPresenter = new ForumDetailPresenterImpl(this);
        mPresenter.attachView(this);
        // Requests the first page; the answer arrives in bindForumDetail or isFailure.
        mPresenter.getForumDetail(topicId, mPageNum, mPageRows);

        // Send stays off until text or a picture is added, or a recording finishes uploading.
        send.setEnabled(false);
        //富文本编辑器
        replyZone.setRichTextListener(this);

        audioUtil = AudioUtil.getInstance();
        audioUtil.setOnCompletionListener(this);
    }

    /**
     * 监听键盘的隐藏，隐藏掉图片和录音的页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open function zone and consumes the key; only when the zone is
        // already hidden does it fall through to the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(functionZone.getVisibility() == View.VISIBLE){
                functionZone.setVisibility(View.GONE);
                return true;  //这时键盘已经隐藏，设置页面不再消失
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends both the header and the footer spinner whichever one is running; called after every
     * result and every failure.
     */
    public void stopRefresh() {
        if (refresh != null) {
            refresh.onHeaderRefreshFinish();
            refresh.onFooterLoadFinish();
        }
    }

    private void initHeader() {
        // Inflated with posts as parent but not attached, so the list's layout params apply;
        // addHeaderView attaches it afterwards.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_forum_detail_header, posts, false);
        avater = (CircularImage) headerView.findViewById(R.id.avater);
        title = (TextView) headerView.findViewById(R.id.forum_title);
        userName = (TextView) headerView.findViewById(R.id.user_name);
        userInfo = (TextView) headerView.findViewById(R.id.user_info);
        replyNum = (TextView) headerView.findViewById(R.id.reply_num);
        replyNumZone = (LinearLayout) headerView.findViewById(R.id.reply_num_zone);
        userContent = (LinearLayout) headerView.findViewById(R.id.user_content);
        audioZone = (LinearLayout) headerView.findViewById(R.id.ll_recording);
        // A tap on the topic's voice clip is handled by this class's onClick.
        audioZone.setOnClickListener(this);
        playDuration = (TextView) headerView.findViewById(R.id.tv_second);
        playerAnim = (ImageView) headerView.findViewById(R.id.iv_player_anim);
        posts.addHeaderView(headerView);
    }

    @OnClick({R.id.reply, R.id.send, R.id.viewstub_ll,R.id.open_record,
            R.id.function_zone,R.id.open_gallery,R.id.tv_restart,R.id.xm_pg_rl_iv_record_anim})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.reply:
                //显示功能按钮
                functionZone.setVisibility(View.VISIBLE);
                replyZone.initFocus();
                break;
            case R.id.send:
                // Send runs in this order: wait for pictures, wait for the recording, gather the
                // editor content, add the audio, replace picture paths, build XML, submit.
                boolean canSend = true;
                //判断图片是否上传完成
                for(Map.Entry<String, UploadImage> entry : picMap.entrySet()){
                    if(entry.getValue().getStatus() == 0){
                        ToastUtil.show(mContext,"请等待图片完成上传");
                        canSend = false;
                    }
                }
                if(!canSend){
                    return;
                }

                //判断音频是否上传成功
                if(audioPath != null && audioUrl == null){
                    ToastUtil.show(mContext,"请等待录音完成上传");
                    return;
                }

                List<ContentBean> ret = replyZone.getContent();
                //如果音频上传成功,则在ret中插入
                if(audioPath != null){
                    ContentBean bean = new ContentBean();
                    bean.setContent(audioUrl);
                    bean.setType("audio");
                    bean.setDuration(recordDuration);
                    ret.add(0,bean);
                }

                //有图片的重置Uri
                for(int i = ret.size() - 1; i >= 0; i--){
                    ContentBean bean = ret.get(i);
                    if(bean.getType().equals("image")){
                        String key = bean.getContent();
                        // The editor's image entries still hold local paths; these are swapped for
                        // the uploaded URIs stored in picMap under the same path. Pictures that
                        // were never uploaded are left out of the reply.
                        UploadImage image = picMap.get(key);
                        if(image == null){
                            ret.remove(i);
                            continue;
                        }
                        bean.setContent(image.getImgUri());
                    }
                }
                String xml = null;
                try{
                    // If building the XML throws, xml stays null and is submitted as null.
                    xml = RichTextEditor.createXML(ret,new ByteArrayOutputStream());
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.d(TAG,xml);
                // A successful submit comes back through bindSubmit.
                mPresenter.submitForumDetail(topicId,xml);
                break;
            case R.id.viewstub_ll:
                // Two taps less than a second apart scroll the list to the top. For example, taps
                // at 0 ms and 800 ms scroll, while taps 1500 ms apart only record the new time.
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 1000) {
                    firstTime = secondTime;
                } else {
                    posts.smoothScrollToPosition(0);
                }
                break;
            case R.id.function_zone:
                // Tapping the zone's background closes it together with the keyboard.
                functionZone.setVisibility(View.GONE);
                replyZone.hideKeyBoard();
                break;
            case R.id.open_gallery:
                // Once nine pictures are held, the gallery is not opened at all.
                if(resultList.size() >= 9){
                    ToastUtil.show(mContext,"最多只能选择九张照片");
                    return;
                }
                replyZone.hideKeyBoard();
                FunctionConfig config = new FunctionConfig.Builder()
                        .setEnablePreview(true)
                        .setMutiSelectMaxSize(9)
                        .build();
                // Uses request code 1; the picked pictures arrive in onHanlderSuccess.
                GalleryFinal.openGalleryMuti(1,config,this);
                break;
            case R.id.open_record:
                // Toggles the recording panel between shown and hidden.
                rlRecording.setVisibility(rlRecording.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                replyZone.hideKeyBoard();
                //录音
                break;
            case R.id.tv_restart://重新录制
                restartRecord();
                break;
        case R.id.xm_pg_rl_iv_record_anim:
            // Tapping the recorded take toggles local playback of audioPath and switches its icon
            // between idle and playing.
            if(audioUtil.isPlaying()){
                audioUtil.stopAudio();
                xmPgRlIvRecordAnim.setImageResource(R.drawable.selector_audio_player);
            }else{
                audioUtil.playAudio(audioPath);
                xmPgRlIvRecordAnim.setImageResource(R.drawable.listen_3);
            }
            }
    }

    /**
     * Throws away the take and returns the panel to hold-to-talk. audioUrl is left as it is, but
     * send ignores it once audioPath is null.
     */
    private void restartRecord(){
        audioPath = null;
        xmPgRlIvRecordAnim.setImageResource(R.drawable.selector_audio_player);
        xmPgRlIvRecordAnim.setVisibility(View.INVISIBLE);
        record.setVisibility(View.VISIBLE);
        rbPercent.setVisibility(View.VISIBLE);
        tvRestart.setVisibility(View.GONE);
        alreadyRecord.setVisibility(View.GONE);
        tvRecord.setText("按住说话");
        recordTime.setText("");
    }

    @Override
    public void bindForumDetail(ForumDetail forumDetail) {
        // Runs for every page, footer loads included, so the header is rebuilt from the topic each
        // time.
        stopRefresh();
        if (forumDetail != null) {
            ImageLoader.getInstance().displayImage(forumDetail.getAvatar(), avater, ImageLoaderUtil.getOptions());
            title.setText(forumDetail.getTitle());
            userName.setText(forumDetail.getNickName());
            topAudioUrl = forumDetail.getAudioUrl();
            int duration = forumDetail.getDuration();
            if(TextUtils.isEmpty(topAudioUrl)){
                audioZone.setVisibility(View.GONE);
            }else {
                audioZone.setVisibility(View.VISIBLE);
                playDuration.setText(TimeUtil.convertTime3(duration));
            }

            ForumDetail.ReplysBean replysBean = forumDetail.getReplys();
            if (replysBean != null) {
                // The reply count is refreshed only when the response carries a replies block.
                replyNum.setText(String.format(mContext.getString(R.string.all_reply), forumDetail.getReplyCount()));
            }
            userInfo.setText(String.format(mContext.getString(R.string.forum_floor), forumDetail.getFloor(), forumDetail.getCreateTimeStr()));

            try {
                //解析xml文档
                String xml = forumDetail.getContent();
                // One list is shared by every picture's click listener and keeps growing as the
                // loop runs, so at click time it holds all picture URLs in order.
                List<String> urlList = new ArrayList<>();
                if(xml != null){
                    ByteArrayInputStream sbs = new ByteArrayInputStream(xml.getBytes());
                    List<ContentBean> ret = RichTextEditor.xmlParser(sbs);
                    userContent.removeAllViews();
                    topImages.clear();

                    //将解析后的数据加入到view中
                    for (int i = 0; i < ret.size(); i++) {
                        ContentBean contentBean = ret.get(i);
                        String type = contentBean.getType();
                        final String content = contentBean.getContent();
                        // 文字内容
                        if (type.equals("text")) {
                            TextView tv_content = new TextView(mContext);
                            tv_content.setText(content);
                            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            textParam.setMargins(0, 10, 0, 10);
                            userContent.addView(tv_content);
                            //图片
                        } else if (type.equals("image")) {
                            final ImageView iv_content = new ImageView(mContext);
                            topImages.add(iv_content);
                            LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            imgParam.setMargins(0, 10, 0, 10);
                            urlList.add(content);
                            ImageLoader.getInstance().displayImage(content, iv_content, ImageLoaderUtil.getOptions(R.drawable.ic_homepage_image_default));
                            userContent.addView(iv_content, imgParam);
                            // The tag equals the picture's index in both topImages and urlList,
                            // since the two lists grow together; the third picture gets tag 2, and
                            // the viewer opens at that position.
                            iv_content.setTag(topImages.size() -1);
                            final List<String> finalUrlList = urlList;
                            iv_content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, ShowImagesActivity.class);
                                    intent.putStringArrayListExtra("urls",(ArrayList)finalUrlList);
                                    intent.putExtra("position", (int)iv_content.getTag());
                                    mContext.startActivity(intent);
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                // A parse or view error is only logged; the header keeps whatever views were added
                // before it.
                e.printStackTrace();
            }
            // Reply rows change only when the response carries a replies block; otherwise
            // the list keeps its old rows. Page 1 replaces the rows, later pages append.
            if (replysBean != null) {
                if (mPageNum == 1) {
                    data.clear();
                }
                data.addAll(replysBean.getResults());
                forumDetailAdapter.setData(new ArrayList<>(data));
            }
        }
    }

    @Override
    public void bindSubmit(BaseInfo baseInfo) {
        // Resets the composer (panel, keyboard, editor, chosen pictures, recording, send button)
        // and reloads page 1 so the new reply appears.
        functionZone.setVisibility(View.GONE);
        ToastUtil.show(mContext, "回帖成功");
        replyZone.hideKeyBoard();
        replyZone.clearData();
        resultList.clear();
        mPageNum = 1;
        send.setEnabled(false);
        restartRecord();
        mPresenter.getForumDetail(topicId, mPageNum, mPageRows);
    }

    @Override
    public void isFailure(int requestCode, int result, BaseInfo baseInfo) {
        // Codes 400, 404 and 403 show the server's message; any other code only stops the
        // spinners.
        if (result == 400) {
            ToastUtil.show(mContext, baseInfo.getMessage());
        } else if (result == 404) {
            ToastUtil.show(mContext, baseInfo.getMessage());
        } else if (result == 403) {
            ToastUtil.show(mContext, baseInfo.getMessage());
        }
        stopRefresh();
    }

    @Override
    public void onHanlderFailure(int requestCode, String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every upload started on this screen is cancelled before the presenter is detached.
        for(UploadTask task : tasks){
            task.cancel(true);
        }
        mPresenter.detachView();
        stopRefresh();
    }


    @Override
    public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
        // Send is enabled as soon as the gallery returns, even before duplicates are filtered out.
        send.setEnabled(true);
        // Duplicates are found with contains on PhotoInfo and removed, walking backwards so the
        // removals do not skip entries.
        for(int i = resultList.size() - 1;i >= 0;i--){
            if(this.resultList.contains(resultList.get(i))){
                ToastUtil.show(mContext,"不可重复选择同一张图片");
                resultList.remove(i);
            }
        }
        this.resultList.addAll(resultList);
        //先行插入到原始图片和状态
        for (PhotoInfo photoInfo : resultList) {
            String path = photoInfo.getPhotoPath();
            replyZone.insertImage(path);
        }
        //发送请求
        for (PhotoInfo photoInfo : resultList) {
            final String photoPath = photoInfo.getPhotoPath();
            File file = new File(photoPath);
            try {
                //检查文件大小
                if(FileOperate.getFileSize(file) > MAX_LENGTH){
                    replyZone.updateImageView(photoPath, 3);
                    continue;
                }
                String taskId = UUID.randomUUID().toString();
                //初始化文件
                UploadImage image = new UploadImage();
                // Status 0 makes send wait for this picture until its callback runs.
                image.setStatus(0);
                picMap.put(photoPath,image);
                replyZone.updateImageView(photoPath, 0);
                UploadTask task = new UploadTask(photoPath, FILE_PATH, taskId, new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... params) {
                        int code = (int) params[1];
                        String uri = (String) params[2];
                        // A code of 1 marks the picture done and stores its URI. Any other code
                        // shows status 2 and removes the entry, so send leaves that picture out.
                        if(1 == code){
                            // 发送替换成功
                            replyZone.updateImageView(photoPath, 1);
                            UploadImage image = picMap.get(photoPath);
                            // If the picture was deleted from the editor while uploading, a new
                            // entry is made to hold the result.
                            if(image == null){
                                image = new UploadImage();
                            }
                            image.setStatus(1);
                            image.setImgUri(uri);
                            picMap.put(photoPath,image);
                        }else{
                            //上传失败
                            replyZone.updateImageView(photoPath, 2);
                            picMap.remove(photoPath);
                        }
                        return null;
                    }
                }, -1);
                tasks.add(task);
                task.execute();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void deletePic(String file) {
        //先清除掉picMap
        picMap.remove(file);
        //循环删除resultList中对应的文件
        for(int i = resultList.size() -1;i>=0;i--){
            if(file.equals(resultList.get(i).getPhotoPath())){
                resultList.remove(i);
                break;
            }
        }
        if(resultList.size() == 0 && textNum == 0){
            send.setEnabled(false);
        }else{
            send.setEnabled(true);
        }
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Asks for the next page, which bindForumDetail appends to the existing rows.
        mPageNum += 1;
        mPresenter.getForumDetail(topicId, mPageNum, mPageRows);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Page 1 makes bindForumDetail replace all rows.
        mPageNum = 1;
        mPresenter.getForumDetail(topicId, mPageNum, mPageRows);
    }


    //当单独图片或者文字发送至少一样，可以发送
    private int textNum;
    @Override
    public void textChange(int num) {
        // Remembered for deletePic. Send is turned off only when both text and pictures are empty;
        // for example, a count of 0 with two pictures leaves send as it was.
        textNum = num;
        int imageNum = resultList.size();
        if(num == 0){
            if(imageNum != 0){
                return;
            }
            send.setEnabled(false);
        } else {
            send.setEnabled(true);
        }
    }

    /**
     * Remote folder used for both picture and recording uploads.
     */
    public static final String FILE_PATH = "comment";//上传的文件夹的地址
    private String audioUrl;
    @Override
    protected void onStop() {
        super.onStop();
        // Stops both the screen's player and the adapter's, so no audio keeps playing after the
        // screen is hidden.
        audioUtil.stopAudio();
        forumDetailAdapter.stopAudio();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_recording:
                // The toggle happens before the download, so playAndStopAudio sees the new state
                // once the file is ready; the adapter's audio is stopped and its rows are
                // refreshed to show idle.
                isTopAudioPlaying = !isTopAudioPlaying;
                requestPermission(topAudioUrl);
                forumDetailAdapter.stopAudio();
                forumDetailAdapter.notifyDataSetChanged();
                break;
        }
    }
    private void requestPermission(String voiceUrl) {
        // With storage read permission the clip is fetched right away; otherwise permission is
        // requested with code 101.
        if (PermissionHelper.checkPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downAudioFile(voiceUrl);
        } else {
            PermissionHelper.askPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
    }
    public void downAudioFile(String voiceUrl) {
        // Both an existing file and a fresh download go to playAndStopAudio; a failure shows a
        // toast and resets the player.
        DownLoadUtils.downFile(voiceUrl, new CallBackResponse() {
            @Override
            public void fileAlreadyExists(String success) {
                playAndStopAudio(success);
            }

            @Override
            public void success(String success) {
                playAndStopAudio(success);
            }

            @Override
            public void failure(Throwable error, int responseCode, String errorMsg) {
                Toast.makeText(mContext, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
                resetPlayerAnim();
                stopAudio();
            }
        });

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // When code 101 is granted, the adapter's downAudioFile runs; a denial explains
                // that storage access is needed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    forumDetailAdapter.downAudioFile();
                } else {
                    PermissionHelper.showPermissionDeny(this, "存储", "录音播放等");
                }
                break;
        }
    }

    private void playAndStopAudio(String success) {
        // Playing also starts the frame animation on the header icon; otherwise playback stops and
        // the icon returns to its first frame.
        if(isTopAudioPlaying){
            audioUtil.playAudio(success);
            playerAnim.setBackgroundResource(R.drawable.share_paly_audio_anim);
            anim =(AnimationDrawable) playerAnim.getBackground();
            anim.start();
        }else{
            stopAudio();
            resetPlayerAnim();
        }
    }

    public void stopAudio() {
        audioUtil.stopAudio();
    }
    private void resetPlayerAnim() {
        if(anim != null){
            anim.stop();
            // Showing frame 0 returns the icon to its resting image.
            anim.selectDrawable(0);
        }
    }
    @Override
    public void playStatus(int status) {
        // Status 1 means the adapter's playback finished. Clearing the flag makes the next header
        // tap start playback again.
        if(status == 1) {
            //播放完成，重置按钮状态
            isTopAudioPlaying = false;
            stopAudio();
            resetPlayerAnim();
        }
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Called by AudioUtil when playback ends; only the header animation is reset.
        resetPlayerAnim();
    }
}
