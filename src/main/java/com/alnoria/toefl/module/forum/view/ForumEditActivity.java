/*
 * Builds a forum post from a title, a rich-text body with inline photos and at most one voice
 * recording, then submits it through the presenter. Each chosen photo is inserted into the editor
 * and uploaded at once. Its progress is kept in picMap under its local path: status 0 while
 * pending, status 1 with the remote URI on success, and the entry is removed on failure. Holding
 * the record view starts recording. A Timer then posts one message per second to handler, which
 * counts recordDuration and forces a stop at 300. Releasing stops the recording and uploads it,
 * filling audioUrl on success. Publishing waits for pending uploads, swaps local image paths for
 * their URIs, serializes the content to XML and posts it with nodeId.
 */
package com.alnoria.toefl.module.forum.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.example.recordview.widget.RecordView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.forum.model.ContentBean;
import com.alnoria.toefl.module.forum.model.UploadImage;
import com.alnoria.toefl.module.forum.presenter.ForumEditPresenter;
import com.alnoria.toefl.module.forum.presenter.ForumEditPresenterImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.upyun.UploadTask;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.widgets.RoundProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Screen for writing a forum post. It receives gallery results, presenter results, editor image
 * deletions and playback completion through the interfaces it implements.
 */
public class ForumEditActivity extends BaseActivity implements GalleryFinal.OnHanlderResultCallback, ForumEditView, RichTextEditor.RichTextListener , MediaPlayer.OnCompletionListener{


    /**
     * Request code handed to GalleryFinal when opening the picker; onHanlderSuccess does not check
     * it.
     */
    public static final int REQUEST_CODE_GALLERY = 1;
    private static final String TAG = ForumEditActivity.class.getSimpleName();
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.content)
    RichTextEditor editor;
    @BindView(R.id.open_gallery)
    ImageView openGallery;
    @BindView(R.id.function_zone)
    LinearLayout functionZone;
    @BindView(R.id.open_record)
    ImageView openRecord;
    @BindView(R.id.already_record)
    ImageView alreadyRecord;
    @BindView(R.id.function_operate)
    LinearLayout functionOperate;
    @BindView(R.id.record_time)
    TextView recordTime;
    @BindView(R.id.record)
    RecordView record;
    @BindView(R.id.rl_recording)
    RelativeLayout rlRecording;
    private Context mContext;
    /**
     * Second argument of every UploadTask here, for photos and for the recording alike.
     */
    public static final String FILE_PATH = "comment";
    /**
     * Passed to correctEngine.startRecorder along with the record view.
     */
    public static final String RECORD_FILE_PATH = "forum";
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes; a photo larger than this is shown with state 3 and never
     * uploaded.
     */
    public static final int MAX_LENGTH = 1024 * 1024 * 5;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;

    /**
     * Keyed by local photo path. Publishing is refused while any value has status 0, and an editor
     * image with no entry here is treated as not uploaded.
     */
    private Map<String, UploadImage> picMap = new HashMap<>();
    /**
     * Every accepted photo, oversized ones included; it caps the selection at nine and is used to
     * reject duplicates.
     */
    private List<PhotoInfo> resultList = new ArrayList<>();

    /**
     * Every upload started, photos and audio, so leaving the screen can cancel them all; entries
     * are never removed.
     */
    private List<UploadTask> tasks = new ArrayList<>();

    private ForumEditPresenter mPresenter;
    /**
     * Seconds recorded, one per handler message; reset to 0 when the engine reports that recording
     * began, and sent as the audio duration.
     */
    private int recordDuration = 0;
    /**
     * Counted in handler ticks, so 300 ticks at one per second is a 300-second cap.
     */
    private final int AUDIO_MAX_LENGTH = 300;

    private CorrectEngine correctEngine;

    private int recordStatus = 1;//1代表未开始录音 2代表已开始录音

    private Timer timer;
    /**
     * Local file of the kept recording; null when there is none or it was too short. Publishing
     * waits while this is set and audioUrl is still null.
     */
    private String audioPath;
    private String audioUrl;
    private AudioUtil audioUtil;

    /**
     * The TimerTask runs on the Timer's own thread, so it sends messages here and the view updates
     * happen on the thread that created the activity. On the 300th tick this handler stops the
     * recorder itself, and the later ACTION_UP skips its own stop because recordDuration is no
     * longer below 300.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            recordDuration++;
            recordTime.setText(TimeUtil.convertTime3(recordDuration));
            if(recordDuration>=AUDIO_MAX_LENGTH){
                stopRecorder();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Read from the "nodeId" extra, -1 when absent, and sent unchanged with the post.
     */
    private int nodeId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_forum_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setLeftButton(true, R.drawable.ic_back);
        setTabTitle(getString(R.string.post));
        setRightButton(true, R.string.publish);
        tvRecord.setText("按住说话");
        audioUtil = AudioUtil.getInstance();
        // Lets onCompletion restore the play icon when playback ends by itself.
        audioUtil.setOnCompletionListener(this);
        correctEngine =BeanFactory.getImpl(CorrectEngine.class);
        nodeId = getIntent().getIntExtra("nodeId", -1);
        editor.setRichTextListener(this);
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The presenter reports back through isFailure and bindData; it stays attached until
        // onDestroy detaches it.
        mPresenter = new ForumEditPresenterImpl(this);
        mPresenter.attachView(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        // Uploads are cancelled before the activity finishes so their callbacks no longer touch
        // this screen.
        cancelTask(tasks);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then the pending uploads are cancelled.
        super.onBackPressed();
        cancelTask(tasks);
    }

    @OnClick({R.id.open_record, R.id.open_gallery,R.id.xm_pg_rl_iv_record_anim, R.id.tv_restart})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.open_record:
                // Toggles the recording panel on each tap.
                rlRecording.setVisibility(rlRecording.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                editor.hideKeyBoard();
                break;

            case R.id.open_gallery:
                editor.hideKeyBoard();
                rlRecording.setVisibility(View.GONE);
                // With 9 photos already chosen, the picker is not opened at all.
                if (resultList.size() >= 9) {
                    ToastUtil.show(mContext, "最多只能选择九张照片");
                    break;
                }
                // The picker may return only the remaining slots; for example, 6 chosen allows 9 −
                // 6 = 3 more.
                FunctionConfig functionConfig = new FunctionConfig.Builder()
                        .setMutiSelectMaxSize(9 - resultList.size())
                        .setEnablePreview(true)
                        .build();
                //启动图片选择功能方法
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, this);
                break;

            case R.id.xm_pg_rl_iv_record_anim:
                // Toggles playback of audioPath and swaps the icon; the icon is also reset in
                // onCompletion.
                if(audioUtil.isPlaying()){
                    audioUtil.stopAudio();
                    xmPgRlIvRecordAnim.setImageResource(R.drawable.selector_audio_player);
                }else {
                    audioUtil.playAudio(audioPath);
                    xmPgRlIvRecordAnim.setImageResource(R.drawable.listen_3);
                }
                break;

            case R.id.tv_restart:
                // Puts the panel back into its pre-recording layout so the user can hold the
                // record view again; audioPath is left as it is.
                xmPgRlIvRecordAnim.setImageResource(R.drawable.selector_audio_player);
                xmPgRlIvRecordAnim.setVisibility(View.INVISIBLE);
                record.setVisibility(View.VISIBLE);
                rbPercent.setVisibility(View.VISIBLE);
                tvRestart.setVisibility(View.GONE);
                tvRecord.setText("按住说话");
                break;
        }
    }

    @Override
    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
        if (resultList != null) {
            // Walks backwards so removing index i does not shift entries not yet visited.
            // Duplicates are found through PhotoInfo equality against earlier selections, and one
            // toast is shown per duplicate.
            for (int i = resultList.size() - 1; i >= 0; i--) {
                if (this.resultList.contains(resultList.get(i))) {
                    ToastUtil.show(mContext, "不可重复选择同一张图片");
                    resultList.remove(i);
                }
            }
            this.resultList.addAll(resultList);
            // All new images are placed in the editor first; uploads start in the next loop.
            for (PhotoInfo photoInfo : resultList) {
                String photoPath = photoInfo.getPhotoPath();
                editor.insertImage(photoPath);
            }
            for (PhotoInfo photoInfo : resultList) {
                final String photoPath = photoInfo.getPhotoPath();
                File file = new File(photoPath);
                try {
                    // An oversized photo stays in resultList and in the editor but gets no picMap
                    // entry, so publishing later rejects it.
                    if (FileOperate.getFileSize(file) > MAX_LENGTH) {//超过5M
                        editor.updateImageView(photoPath, 3);
                        continue;
                    }
                    String imageId = UUID.randomUUID().toString();
                    UploadImage uploadImage = new UploadImage();
                    // The entry exists with status 0 before the task runs, so a publish attempt
                    // made during the upload is blocked.
                    uploadImage.setStatus(0);
                    picMap.put(photoPath, uploadImage);
                    editor.updateImageView(photoPath, 0);
                    // The UUID is the third argument. In the callback, args[1] is the result code
                    // and args[2] the uploaded URI.
                    UploadTask uploadTask = new UploadTask(photoPath, FILE_PATH, imageId, new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... args) {
                            int result = (Integer) args[1];
                            String imgUri = (String) args[2];
                            if (1 == result) {
                                editor.updateImageView(photoPath, 1);
                                UploadImage uploadImage = picMap.get(photoPath);
                                // If deletePic removed the entry while the upload was running, a
                                // new one is created here with the URI.
                                if (uploadImage == null) {
                                    uploadImage = new UploadImage();
                                }
                                uploadImage.setStatus(1);
                                uploadImage.setImgUri(imgUri);
                                picMap.put(photoPath, uploadImage);
                            } else {
                                // State 2 in the editor. Removing the entry makes publishing
                                // refuse this image until the user deletes it.
                                editor.updateImageView(photoPath, 2);
                                picMap.remove(photoPath);
                            }
                            return null;
                        }
                    }, -1);
                    tasks.add(uploadTask);
                    uploadTask.execute();
                } catch (Exception e) {

                }

            }

        }
    }

    @Override
    public void onHanlderFailure(int requestCode, String errorMsg) {

    }

    @Override
    public void isFailure(int type, int errorEvent, BaseInfo baseInfo) {
        if (errorEvent == 400) {
            ToastUtil.show(mContext, baseInfo.getMessage());
        } else if (errorEvent == 403) {
            ToastUtil.show(mContext, baseInfo.getMessage());
        }
    }

    @Override
    public void bindData(BaseInfo baseInfo) {
        // Result code 1 tells the caller the post was created.
        setResult(1);
        finish();
    }

    @Override
    public void deletePic(String picPath) {

        picMap.remove(picPath);

        for (int i = resultList.size() - 1; i >= 0; i--) {
            if (picPath.equals(resultList.get(i).getPhotoPath())) {
                resultList.remove(i);
                break;
            }
        }
    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        String title = this.title.getText().toString();
        // Length is counted in chars; only titles of 4 to 30 inclusive pass.
        if (title.length() < 4) {
            ToastUtil.show(mContext, "标题最少4个字");
            return;
        }
        if (title.length() > 30) {
            ToastUtil.show(mContext, "标题不能超过30个字");
            return;
        }
        Set<Map.Entry<String, UploadImage>> entries = picMap.entrySet();
        boolean canGo = true;
        // The loop does not stop at the first pending image, so one toast is shown per pending
        // image.
        for (Map.Entry<String,UploadImage> entry : entries) {
            if(entry.getValue().getStatus()==0){
                ToastUtil.show(mContext,"请等待图片完成上传");
                canGo = false;
            }
        }
        if(!canGo){
            return;
        }
        if(audioPath!=null&&audioUrl==null){
            ToastUtil.show(mContext,"请等待录音完成上传");
            return;
        }
        // When a recording exists, it goes first in the list, carrying the uploaded URL and its
        // length in seconds.
        List<ContentBean> contentBeans = editor.getContent();
        if(audioPath!=null){
            ContentBean contentBean = new ContentBean();
            contentBean.setContent(audioUrl);
            contentBean.setType("audio");
            contentBean.setDuration(recordDuration);
            contentBeans.add(0,contentBean);
        }
        // For each "image" item, the editor's local path is replaced by the uploaded URI. A path
        // without a picMap entry means the upload failed or the file was over 5 MiB.
        for (ContentBean contentBean : contentBeans) {
            if(contentBean.getType().equals("image")){
                String content = contentBean.getContent();
                UploadImage uploadImage = picMap.get(content);
                if (uploadImage == null) {
                    ToastUtil.show(mContext, "请删除未上传成功的图片");
                    return;
                }
                contentBean.setContent(uploadImage.getImgUri());
            }
        }
        String result = null;
        try {
            // If serialization throws, the exception is printed and result stays null.
            result = RichTextEditor.createXML(contentBeans,new ByteArrayOutputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG,result);
        // The outcome returns through bindData on success or isFailure on error.
        mPresenter.postForum(title,result,nodeId);
    }

    @Override
    public void textChange(int type) {

    }

    /**
     * 取消上传的task
     */
    public void cancelTask(List<UploadTask> tasks) {
        for (UploadTask uploadTask : tasks) {
            if (uploadTask != null) uploadTask.cancel(true);
        }
    }
    /**
     * Playback button, restart link, record hint, progress ring and small spinner of the recording
     * panel.
     */
    @BindView(R.id.xm_pg_rl_iv_record_anim)
    ImageView xmPgRlIvRecordAnim;
    @BindView(R.id.xm_pg_rl_center)
    RelativeLayout xmPgRlCenter;
    @BindView(R.id.tv_restart)
    TextView tvRestart;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.rb_percent)
    RoundProgressBar rbPercent;
    @BindView(R.id.pb_small)
    ProgressBar pbSmall;


    @OnTouch(R.id.record)
    public  boolean onTouch(View v, MotionEvent motionEvent) {
        int id = v.getId();
        switch (id) {
            case R.id.record:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.d(TAG, "actionDown");
                        recordTime.setText("");
                        startRecorder();

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Log.d(TAG, "actionUp");
                    if(recordDuration<AUDIO_MAX_LENGTH) {
                        stopRecorder();
                    }
                }
                break;
        }
        return true;
    }
    /**
     * The record view's background is swapped at once, but counting starts only when the engine's
     * callback reports status 11.
     */
    private void startRecorder() {
        record.setBackGroundId(R.drawable.sound_record_2);
        correctEngine.startRecorder(record,xmPgRlIvRecordAnim,RECORD_FILE_PATH, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... args) {
                int status = (Integer) args[0];
                //录音开始后每秒计时一次
                if(11 == status){
                    recordStatus = 2;
                    recordDuration = 0;
                    tvRecord.setText("松开停止");
                    timer = new Timer();
                    // First tick after 1000 ms, then every 1000 ms. Each tick adds one second in
                    // handler until stopRecorder cancels the timer.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }, 1000,1000);
                }
                return null;
            }
        });
    }

    /**
     * args[1] of the engine callback is the recorded file path. A recordDuration of 1 or less,
     * meaning fewer than two ticks, discards the recording and returns the view to its idle look.
     * Otherwise the player controls replace the record view.
     */
    private void stopRecorder() {
        correctEngine.stopRecorder(record, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... args) {
                audioPath = (String)args[1];
                if(recordDuration<=1){
                    recordTime.setText("语音时间太短");
                    tvRecord.setText("按住说话");
                    record.setBackGroundId(R.drawable.sound_record_1);
                    audioPath = null;
                }else {
                    recordTime.setText(TimeUtil.convertTime3(recordDuration));
                    alreadyRecord.setVisibility(View.VISIBLE);
                    xmPgRlIvRecordAnim.setVisibility(View.VISIBLE);
                    tvRecord.setText("点击播放");
                    record.setVisibility(View.GONE);
                    rbPercent.setVisibility(View.GONE);
                    tvRecord.setVisibility(View.VISIBLE);
                    tvRestart.setVisibility(View.VISIBLE);
                }
                if (timer != null) {
                    timer.cancel();
                }
                if (audioPath != null) {
                    // Cleared before the new upload so publishing waits for this recording's URL
                    // instead of an earlier one.
                    audioUrl = null;
                    String imageId = UUID.randomUUID().toString();
                    // The third argument is the file name without its extension, for example
                    // "/a/forum/x1.amr" gives "x1". The path must contain a '.' after its last
                    // '/'.
                    UploadTask uploadTask = new UploadTask(audioPath, FILE_PATH, audioPath.substring(audioPath.lastIndexOf("/")+1,audioPath.lastIndexOf(".")), new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... args) {
                            int result = (Integer) args[1];
                            // Result code 1 means success, and args[2] is the remote URL; any
                            // other code leaves audioUrl null and shows a toast.
                            if(1==(int)args[1]){
                                audioUrl = (String) args[2];
                            }else {
                                ToastUtil.show(mContext,"上传录音失败");
                            }

                            return null;
                        }
                    }, -1);
                    tasks.add(uploadTask);
                    uploadTask.execute();
                }
                return null;
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        xmPgRlIvRecordAnim.setImageResource(R.drawable.selector_audio_player);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback whenever the screen leaves the foreground.
        audioUtil.stopAudio();
    }
}
