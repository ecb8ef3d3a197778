/*
 * Shows one shared composition answer (author, avatar, text, word count, praise count, time spent)
 * with its comment list, and lets the user praise it and post a comment made of text, a recorded
 * audio clip, or both. Answer data arrives as the "recordResp" intent extra. Comments, deletes,
 * submits and praise go through the presenter, whose results return in the bind* methods; after a
 * delete or submit the whole list is fetched again. Recording state is shared across recordStatus,
 * second, isHasRecord and audioPath. That state is driven by CorrectEngine callbacks and a Timer
 * whose ticks reach the main thread through the Handler.
 */
package com.alnoria.toefl.module.exercise.comment.composition;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.recordview.widget.RecordView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.exercise.comment.tongue.TongueCommentParam;
import com.alnoria.toefl.module.exercise.comment.tongue.TongueCommentResp;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ArithmeticUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.CircularImage;
import com.alnoria.toefl.widgets.RoundProgressBar;

import in.srain.cube.diskcache.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CompositionCommentActivity extends BaseActivity implements CompositionCommentView, View.OnClickListener {

    /**
     * Cap in seconds: 10 * 60 = 600. The Handler compares the tick count against it, so a
     * recording stops itself after 600 one-second ticks.
     */
    private final int MAXAUDIOLENGTH = 10 * 60;//最多录音10分钟，

    private Context mContext;
    private CompositionCommentPresenter presenter;
    /**
     * Its type, answerId, share_id, question_id and user_id identify the target of every comment
     * and praise request. Its praise fields are updated locally after a praise toggle.
     */
    private ShareRecordResp.ResultsBean recordResp;
    private TongueCommentResp resp;
    /**
     * Created only when a non-empty comment list arrives, so it stays null until then; onPause and
     * recorderStartAndStop check for null before stopping its audio.
     */
    private CompositionCommentAdapter mAdapter;
    private CorrectEngine correctEngine;//录音引擎

    private ProgressDialog progressDialog;

    private RoundProgressBar rbPercent;
    private TextView tvRecord;//点击录音
    private TextView tvRestart;//重录
    private TextView tvRelease;//发布评论
    private TextView tvSecond;//录音秒数
    private TextView tvSpendTime;//第——题用时
    private TextView xmPgRlTvTime;//已录音时长
    private RecordView xmPgRlIvRecord;//点击录音
    private ImageView ivPlayerAnim;//播放动画
    private ImageView ivRed;//录音成功红点
    private ProgressBar pbSmall;
    private RelativeLayout rlRecording;//正在录音
    private RelativeLayout rlFinish;//录音完成
    private RelativeLayout xmPgRlCenter;//录音波纹
    private RelativeLayout rlCommentTool;
    private RelativeLayout rlCommentAudio;//评论音频
    private ImageView ivRecord;//录音键盘
    private EditText etComment;//评论文本
    private LinearLayout llRelease;
    private ImageView xmPgRlIvRecordAnim;
    /**
     * Frame animation taken from ivPlayerAnim's background in assignViews. It is started when
     * playback reports type 1 and stopped by resetPlayerAnim.
     */
    private AnimationDrawable playerAnim;
    private boolean isPlaying;//正在播放

    private Timer timer;
    /**
     * 1 means idle, so a tap starts recording; 2 means recording, so a tap stops it. It becomes 2
     * only when the engine reports type 11, and returns to 1 in the stop callback.
     */
    private int recordStatus = 1;//录音状态  点击录音
    /**
     * Incremented by the Handler once per timer tick, shown in the record view and sent as
     * audioLength with the comment. It is reset to 0 on start, restart and reset.
     */
    private int second = 0;
    private int page = 1;
    /**
     * With page 1 and this size, a single request fetches up to 10000 comments, so the list is
     * never paged further.
     */
    private int pageSize = 10000;//每页显示数
    /**
     * Set once a stop callback has produced a recording. Together with the text, it decides
     * whether release is enabled and whether a submit is allowed.
     */
    private boolean isHasRecord = false;//是否已有录音

    //音频文件存放路径
    private String audioPath;


    /**
     * Runs on the main thread, so the timer's background ticks can update views here. Each message
     * counts as one elapsed second whatever its what value.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            second++;
            xmPgRlTvTime.setText(second + "''");
            // Example: on the 600th tick second reaches MAXAUDIOLENGTH, and the recording is
            // stopped exactly as if the user had tapped to finish.
            if (second >= MAXAUDIOLENGTH) {
                stopRecorder();
            }
            super.handleMessage(msg);
        }
    };

    @BindView(R.id.iv_header)
    CircularImage ivHeader;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.iv_awesome)
    ImageView ivAwesome;
    @BindView(R.id.tv_awesome)
    TextView tvAwesome;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_caption)
    TextView tvCaption;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.rl_awesome)
    RelativeLayout rlAwesome;

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;

    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.composition_comment_activity);
        mContext = this;
        ButterKnife.bind(this);
    }

    @Override
    protected void findView() {
        assignViews();
        // The presenter is built and attached here, and init uses it to request comments, so init
        // depends on this having run.
        presenter = new CompositionCommentPresenterImpl(mContext);
        presenter.attachView(this);
    }

    @Override
    protected void setListener() {
        rlAwesome.setOnClickListener(this);
        rlComment.setOnClickListener(this);

        setDialogListener();
    }

    /**
     * Wires the comment tool panel: record toggle, switch to the recording panel, restart, release
     * and playback of the own recording.
     */
    private void setDialogListener() {
        ivRecord.setOnClickListener(this);
        etComment.setOnClickListener(this);
        tvRestart.setOnClickListener(this);
        xmPgRlIvRecord.setOnClickListener(this);
        tvRelease.setOnClickListener(this);
        rlCommentAudio.setOnClickListener(this);

        rlCommentTool.setOnClickListener(this);
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Release is enabled while either untrimmed text or a recording exists.
                // Whitespace-only text still enables it, and the release click then rejects it by
                // trimming.
                if (s.length() > 0 || isHasRecord) {
                    tvRelease.setEnabled(true);
                } else if (!(s.length() > 0) && !isHasRecord) {
                    tvRelease.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.exercise_result_detail));
        // Must run before anything below reads recordResp.
        revMsg();  //接收数据


        correctEngine = BeanFactory.getImpl(CorrectEngine.class);

        int wordsNum = ArithmeticUtils.getWordsNum(recordResp.getContent());
        tvCount.setText(getString(R.string.vocabulary_num, wordsNum));
        // An is_praise of 1 shows the praised state; any other value shows it unselected.
        if (recordResp.getIs_praise() == 1) {
            ivAwesome.setSelected(true);
        } else {
            ivAwesome.setSelected(false);
        }

        tvName.setText(recordResp.getNickname());
        tvAwesome.setText(String.format(getString(R.string.count_awesome), recordResp.getPraise_amount()));
        tvContent.setText(recordResp.getContent());
        if (!TextUtils.isEmpty(recordResp.getAvatar())) {
            ImageLoader.getInstance().displayImage(recordResp.getAvatar(), ivHeader);
        }

        long spendTime = recordResp.getSpendTime();
        // A spend time of 0 leaves the spend-time label unchanged.
        if (spendTime != 0) {
            String consumeTime = TimeUtil.getConsumeTime(spendTime);
            tvSpendTime.setText(String.format(getString(R.string.spend_time), consumeTime));
        }

        // Requests the full comment list; the result arrives in bindComment.
        presenter.getComment(recordResp.getType(), recordResp.getAnswerId(), page, pageSize);
        // Reused by every release: shown before submitting, dismissed by bindSubmitComment or by
        // an upload failure.
        progressDialog = new ProgressDialog(this);
    }

    /**
     * 接收数据
     */
    private void revMsg() {
        recordResp = getIntent().getParcelableExtra("recordResp");
    }

    //获取评论列表
    @Override
    public void bindComment(TongueCommentResp resp) {
        this.resp = resp;
        List<TongueCommentResp.CommentListBean> commentList = resp.getCommentList();
        // A null or empty list hides the comment section. Otherwise a new adapter replaces the
        // previous one, so each refetch after delete or submit rebuilds the list.
        if (commentList != null && commentList.size() > 0) {
            mAdapter = new CompositionCommentAdapter(mContext, commentList);
            mAdapter.setCallBack(new CompositionCommentAdapter.CallBack() {
                @Override
                public void delComment(int id) {
                    // Deletion goes to the presenter; its success lands in bindDelComment, which
                    // reloads the list.
                    presenter.delComment(id);
                }
            });
            llComment.setVisibility(View.VISIBLE);
            rvComment.setLayoutManager(new LinearLayoutManager(mContext));
            rvComment.setAdapter(mAdapter);
        } else {
            llComment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 101, a grant makes the adapter retry its audio download. A denial shows
        // the storage-permission explanation.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mAdapter.downAudioFile();
            } else {
                PermissionHelper.showPermissionDeny(this, "存储", "练习等");
            }
        }
    }

    //删除评论
    @Override
    public void bindDelComment(BaseResp delComment) {
        // Refetches the whole list instead of removing the row locally.
        presenter.getComment(recordResp.getType(), recordResp.getAnswerId(), page, pageSize);
        ToastUtil.show(mContext, "删除成功");
    }

    //提交评论成功
    @Override
    public void bindSubmitComment(BaseResp baseResp_r) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Hides and clears the tool, so the next comment starts with empty text and no recording.
        rlCommentTool.setVisibility(View.GONE);
        resetCommentTool();
        presenter.getComment(recordResp.getType(), recordResp.getAnswerId(), page, pageSize);
        ToastUtil.show(mContext, "发布成功");
    }

    //点赞
    @Override
    public void bindAnwesomeSuccess(BaseResp baseResp_s) {
        // Mirrors the praise locally without refetching: the flag is set and the count grows by
        // one, for example 5 becomes 6.
        ivAwesome.setSelected(true);
        recordResp.setIs_praise(1);
        recordResp.setPraise_amount(recordResp.getPraise_amount() + 1);
        tvAwesome.setText(String.format(getString(R.string.count_awesome), recordResp.getPraise_amount()));
    }

    //取消点赞
    @Override
    public void bindAnwesomeFailure(BaseResp baseResp) {
        // Reverses the praise locally: the flag is cleared and the count drops by one, for example
        // 6 back to 5.
        ivAwesome.setSelected(false);
        recordResp.setIs_praise(0);
        recordResp.setPraise_amount(recordResp.getPraise_amount() - 1);
        tvAwesome.setText(String.format(getString(R.string.count_awesome), recordResp.getPraise_amount()));
    }

    /**
     * Returns the tool to its initial state. audioPath is only dropped here; the file on disk is
     * not deleted, unlike in the restart action.
     */
    private void resetCommentTool() {
        second = 0;
        isHasRecord = false;
        audioPath = null;
        etComment.setText("");
        ivRed.setVisibility(View.GONE);
        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_record_1);
        xmPgRlTvTime.setText(second + "''");
        tvRecord.setText("点击录音");
        tvRelease.setEnabled(false);
        tvSecond.setText(TimeUtil.convertTime3(second));
        rlFinish.setVisibility(View.GONE);
        rlRecording.setVisibility(View.GONE);
    }

    //关闭录音
    private void stopRecorder() {
        // The stop callback marks a recording as present, sets recordStatus back to 1 and shows
        // the finished panel with the red dot. It also enables release and gives editing focus
        // back to the text field.
        audioPath = correctEngine.stopRecorder(xmPgRlIvRecord, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... o) {
                isHasRecord = true;
                recordStatus = 1;

                tvSecond.setText(TimeUtil.convertTime3(second));

                rlRecording.setVisibility(View.GONE);
                rlFinish.setVisibility(View.VISIBLE);
                ivRed.setVisibility(View.VISIBLE);
                tvRelease.setEnabled(true);
                etComment.setFocusable(true);
                etComment.setFocusableInTouchMode(true);
                etComment.requestFocus();
                // Stops further ticks, so second keeps the final length that is sent with the
                // comment.
                timer.cancel();
                return null;
            }
        });
    }

    //开启录音
    private void startRecorder() {
        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_record_2);
        // The engine reports progress with an int type in o[0]; only type 11 is acted on here.
        correctEngine.startRecorder(xmPgRlIvRecord, xmPgRlIvRecordAnim, "pigai", new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... o) {
                int type = (int) o[0];
                //录音已开始
                if (11 == type) {
                    recordStatus = 2;
                    second = 0;

                    // Text editing is locked while recording and restored in the stop callback.
                    etComment.setFocusable(false);
                    etComment.setFocusableInTouchMode(false);
                    tvRecord.setText("点击完成");
                    timer = new Timer();
                    // First tick after one second, then one every second; each posts a message
                    // that the Handler counts.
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

    //隐藏软键盘
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //开始录音，关闭录音
    private void recorderStartAndStop() {
        // Any comment audio playing in the list is stopped before a new recording starts.
        if (1 == recordStatus) {
            if (mAdapter != null) {
                mAdapter.stopAudio();
            }
            startRecorder();
        } else if (2 == recordStatus) {
            stopRecorder();
        }
    }

    //播放，停止音频
    private void palyAndStopAudio(String audioUrl) {
        // Toggles on isPlaying. playAudio sets it true at once; stopAudio clears it, and so does a
        // playback report of type 5.
        if (isPlaying) {
            stopAudio();
        } else {
            playAudio(audioUrl);
        }
    }

    //播放音频
    private void playAudio(String audioUrl) {
        isPlaying = true;
        correctEngine.playAudio(audioUrl, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... o) {
                int type = (int) o[0];
                // Type 1 starts the playing animation. Type 5 clears isPlaying and resets the
                // animation, so the next tap plays again.
                if (1 == type) {
                    playerAnim.start();
                } else if (5 == type) {
                    isPlaying = false;
                    resetPlayerAnim();
                }
                return null;
            }
        });
    }

    //停止播放音频
    private void stopAudio() {
        // isPlaying is cleared before the engine answers; the animation is reset only when the
        // callback reports type 4.
        isPlaying = false;
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... o) {
                if (4 == (int) o[0]) {
                    resetPlayerAnim();
                }
                return null;
            }
        });
    }

    //关闭音频动画
    private void resetPlayerAnim() {
        if (playerAnim != null) {
            playerAnim.stop();
            // After stopping, setVisible(true, true) restarts the drawable from its first frame,
            // so the icon shows its resting image.
            playerAnim.setVisible(true, true);
        }
    }

    /**
     * Looks up the views not covered by ButterKnife. The cast needs ivPlayerAnim's background to
     * be an AnimationDrawable. Release starts disabled until there is text or a recording.
     */
    private void assignViews() {
        rlCommentTool = (RelativeLayout) findViewById(R.id.rl_comment_tool);
        llRelease = (LinearLayout) findViewById(R.id.ll_release);
        rlCommentAudio = (RelativeLayout) findViewById(R.id.rl_comment_audio);
        ivRecord = (ImageView) findViewById(R.id.iv_record);
        etComment = (EditText) findViewById(R.id.et_comment);
        tvSpendTime = (TextView) findViewById(R.id.tv_spend_time);
        tvRelease = (TextView) findViewById(R.id.tv_release);
        rlRecording = (RelativeLayout) findViewById(R.id.rl_recording);
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        tvSecond = (TextView) findViewById(R.id.tv_second);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        xmPgRlTvTime = (TextView) findViewById(R.id.xm_pg_rl_tv_time);
        tvRestart = (TextView) findViewById(R.id.tv_restart);
        xmPgRlIvRecord = (RecordView) findViewById(R.id.xm_pg_rl_iv_record);
        xmPgRlCenter = (RelativeLayout) findViewById(R.id.xm_pg_rl_center);
        xmPgRlIvRecordAnim = (ImageView) findViewById(R.id.xm_pg_rl_iv_record_anim);
        ivPlayerAnim = (ImageView) findViewById(R.id.iv_player_anim);
        ivRed = (ImageView) findViewById(R.id.iv_red);
        rbPercent = (RoundProgressBar) findViewById(R.id.rb_percent);
        pbSmall = (ProgressBar) findViewById(R.id.pb_small);

        playerAnim = ((AnimationDrawable) ivPlayerAnim.getBackground());
        tvRelease.setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops list playback. If a recording is in progress, it is finished
        // through the normal stop path, so audioPath and the finished state are set.
        if (mAdapter != null) {
            mAdapter.stopAudio();
        }

        if (2 == recordStatus) {
            stopRecorder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in findView.
        presenter.detachView();
    }

    /**
     * 点击返回键
     */
    @Override
    protected boolean backPress() {
        // An enabled release button means unsent text or an unsent recording, so leaving needs
        // confirmation. The dialog callback resets the tool and then runs the normal back action.
        // Returning true consumes the press in both branches.
        if (tvRelease.isEnabled()) {
            MyDialog.showBackDialog(mContext, "还有未发布内容，是否确认退出?", "退出", new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... objects) {
                    rlCommentTool.setVisibility(View.GONE);
                    resetCommentTool();
                    return CompositionCommentActivity.super.backPress();
                }
            });

        } else {
            super.backPress();
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_awesome:
                boolean isAwesome = false;
                // Asks for praise when is_praise is 0 and for cancellation otherwise. Local state
                // changes only in the bind callbacks.
                if (recordResp.getIs_praise() == 0) {
                    isAwesome = true;
                }
                presenter.isAnwesome(recordResp.getShare_id(), isAwesome);
                break;
            case R.id.rl_comment:
                etComment.requestFocus();
                rlCommentTool.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_record:
                // Ignored while recording. Otherwise the keyboard is hidden and either the
                // finished panel (a recording exists) or the record panel is shown.
                if (recordStatus == 1) {
                    hideSoftInput(v);
                    if (isHasRecord) {//已经录音成功
                        rlFinish.setVisibility(View.VISIBLE);
                        rlRecording.setVisibility(View.GONE);
                    } else {
                        rlFinish.setVisibility(View.GONE);
                        rlRecording.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.rl_comment_audio://播放录音文件
                palyAndStopAudio(audioPath);
                break;
            case R.id.et_comment:
                // While idle, tapping the text field hides both recording panels.
                if (recordStatus == 1) {
                    rlRecording.setVisibility(View.GONE);
                    rlFinish.setVisibility(View.GONE);
                }
                break;
            case R.id.xm_pg_rl_iv_record://开始或结束录音
                recorderStartAndStop();
                break;
            case R.id.tv_release://发布评论
                // Release is ignored mid-recording; the user must stop first so audioPath and
                // second are final.
                if (recordStatus == 2) {//正在录音
                    return;
                }
                final String commentTxt = etComment.getText().toString();
                // Text is trimmed here, so whitespace-only text with no recording gets the
                // empty-content toast.
                if (isHasRecord || commentTxt.trim().length() > 0) {//评论内容不为空
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                    hideSoftInput(v);
                    // With no recording, the comment is submitted directly with a null audio and
                    // second as its length, which is 0 after a reset.
                    if (TextUtils.isEmpty(audioPath)) {//audioPath录音文件不存在
                        TongueCommentParam param = new TongueCommentParam();
                        param.setAnswerId(recordResp.getAnswerId());
                        param.setAudioLength(second);
                        param.setCommentAudio(null);
                        param.setCommentTxt(commentTxt);
                        param.setFromType("android");
                        param.setQuestionId(recordResp.getQuestion_id());
                        param.setType(recordResp.getType());
                        param.setShareId(recordResp.getShare_id());
                        param.setBeUserId(recordResp.getUser_id());
                        presenter.submitComment(param);
                    } else {//录音文件存在,上传服务器
                        // The upload name is the file's base name: for "/x/rec/a1b2.amr", the text
                        // between the last "/" and the last "." is "a1b2". In the callback, o[1]
                        // is the status and o[2] the uploaded URL, which goes into the same
                        // parameters as the text-only path.
                        correctEngine.uploadFile(audioPath, "Audio", audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.lastIndexOf(".")), new CallBackInterfaceZdy() {
                            @Override
                            public Object callBack(Object... o) {
                                int type = (int) o[1];
                                if (1 == type) {//成功
                                    TongueCommentParam param = new TongueCommentParam();
                                    String audioUrl = (String) o[2];
                                    param.setAnswerId(recordResp.getAnswerId());
                                    param.setAudioLength(second);
                                    param.setCommentAudio(audioUrl);
                                    param.setCommentTxt(commentTxt);
                                    param.setFromType("android");
                                    param.setQuestionId(recordResp.getQuestion_id());
                                    param.setType(recordResp.getType());
                                    param.setShareId(recordResp.getShare_id());
                                    param.setBeUserId(recordResp.getUser_id());
                                    presenter.submitComment(param);
                                } else {//失败
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    ToastUtil.show(mContext, "上传录音失败");
                                }
                                return null;
                            }
                        }, -1);
                    }
                } else {//评论内容为空
                    ToastUtil.show(mContext, "评论内容不能为空,请重新输入");
                }
                break;
            case R.id.tv_restart://重新录音
                // Confirming deletes the recorded file, clears audioPath and shows the record
                // panel again. Release stays enabled only if non-blank text remains.
                MyDialog.showBackDialog(mContext, "重录将删除之前的录音?", new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... objects) {
                        ToastUtil.show(mContext, "重录");
                        isHasRecord = false;
                        ivRed.setVisibility(View.GONE);
                        second = 0;
                        xmPgRlTvTime.setText(second + "''");

                        try {
                            FileUtils.deleteIfExists(new File(audioPath));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        audioPath = null;

                        rlFinish.setVisibility(View.GONE);
                        rlRecording.setVisibility(View.VISIBLE);
                        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_record_1);
                        tvRecord.setText("点击录音");
                        if (etComment.getText().toString().trim().length() <= 0) {
                            tvRelease.setEnabled(false);
                        }
                        return null;
                    }
                });
                break;
        }
    }

    @Override
    public void isFailure(int requestCode, int errorNo, BaseInfo info) {

    }
}
