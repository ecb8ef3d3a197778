/*
 * Shows one live class: it loads a course detail, joins the webcast room through the Gensee Player
 * when the class is live, and draws its video and document views in a swappable frame beside a
 * public chat. Orientation is driven by a sensor listener and by an on-screen button, which share
 * the mIsLand, mClick, mClickLand and mClickPort flags so that neither undoes the other. Tapping
 * shows the control overlays, and a shared Timer fades them out. Player callbacks do their UI work
 * through runOnUiThread or through mHandler. Chat messages go into the shared PublicChatManager
 * and PrivateChatManager stores and are redrawn by a handler message. finish releases the player.
 */
package com.alnoria.toefl.module.livecast.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.test.base.utils.Constant;
import com.example.test.base.utils.ToolsPreferences;
import com.example.test.base.widget.ReverseFrameLayout;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.UserInfo;
import com.gensee.holder.chat.ExpressionResource;
import com.gensee.pdu.GSDocView;
import com.gensee.player.OnChatListener;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.playerdemo.GridViewAvatarAdapter;
import com.gensee.playerdemo.OnChatAdapter;
import com.gensee.playerdemo.PrivateChatManager;
import com.gensee.playerdemo.PrivateChatMessage;
import com.gensee.playerdemo.PublicChatManager;
import com.gensee.playerdemo.PublicChatMessage;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.FormatterUtil;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSVideoView;
import com.loopj.android.http.RequestParams;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.SystemUtils;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.utils.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlayerActivity extends BaseActivity implements PlayerView, GSDocView.OnDocViewEventListener,
        OnPlayListener, View.OnClickListener, AdapterView.OnItemClickListener, OnChatListener, OnTaskRet,
        GridViewAvatarAdapter.SelectAvatarInterface, View.OnTouchListener {
    
    private static final String TAG = "PlayerActivity";

    @BindView(R.id.docView)
    GSDocView mDocView;// 文档显示view
    @BindView(R.id.live_cast)
    GSVideoView mLiveCast;// 视频显示view
    @BindView(R.id.player_control)
    LinearLayout mPlayerControl;// 播放控制条

    @BindView(R.id.player_progress)
    SeekBar playerProgress;
    @BindView(R.id.progressbar)
    LinearLayout mProgressBar;// 进度条

    @BindView(R.id.chat_room)
    LinearLayout mChatRoom;

    @BindView(R.id.chat_context_listview)
    ListView mChatListView;

    @BindView(R.id.chat_backactivity)
    Button chatBackactivity;

    @BindView(R.id.chat_edittext)
    ChatEditText mChatEditText;

    @BindView(R.id.chat_expression)
    Button chatExpression;

    @BindView(R.id.chat_grid_view)
    GridView mGridView;

    @BindView(R.id.chat_title)
    ImageView chatTitle;

    @BindView(R.id.chat_sendmsg)
    Button chatSendmsg;

    @BindView(R.id.course_name)
    TextView mCourseName;
    
    @BindView(R.id.course_teacher)
    TextView mCourseTeacher;

    @BindView(R.id.course_time)
    ImageView mCourseTime;
    
    @BindView(R.id.course_time_detail)
    TextView mCourseTimeDetail;

    @BindView(R.id.course_detail)
    LinearLayout mCourseDetail;
    
    @BindView(R.id.teacher_status)
    TextView mTeacherStatus;
    
    @BindView(R.id.landscape_back)
    ImageView landscapeBack;
    
    @BindView(R.id.landscape_share)
    ImageView landscapeShare;
    
    @BindView(R.id.landscape_title)
    RelativeLayout landscapeTitle;
    
    @BindView(R.id.landscape_video_name)
    TextView landscapeVideoName;
    
    @BindView(R.id.switch_screen_orientation)
    ImageView switchScreenOrientation;
    
    @BindView(R.id.switch_video)
    ImageView switchVideo;
    
    @BindView(R.id.more_video)
    TextView moreVideo;
    
    @BindView(R.id.hide_video)
    ImageView hideVideo;
    
    @BindView(R.id.list_title)
    LinearLayout listTitle;
    
    /**
     * Container of the video area. Its layout params set the drag bounds in onTouch and are
     * resized on every orientation change.
     */
    @BindView(R.id.live_cast_video)
    FrameLayout liveCastVideo;
    
    /**
     * Frame whose last child is the overlay (small) window. That child is resized per orientation
     * and swapped with the main view by switch_video.
     */
    @BindView(R.id.video_framelayout)
    ReverseFrameLayout videoFramelayout;
    
    @BindView(R.id.viewstub_ll)
    LinearLayout viewstubLl;
    
    @BindView(R.id.exercise_before_class)
    RecyclerView mExercise;

    private Context mContext;

    /**
     * -1000 selects public-chat mode in onTaskRet, the send button, addPublicMessage and
     * addPrivateMessage. Any other value names the private peer whose messages refresh the list.
     */
    private static long mUserID = -1000; // 私聊信息标识

    public static final String LIVE_CAST_DETAIL = "livecastDetail"; // 获取直播信息
    public static final String MY_ACTIVITY_FULL_NAME = "com.alnoria.toefl.module.livecast.view.PlayerActivity";

    /**
     * Message id that mHandler handles by redrawing the chat list and restoring the draft text.
     */
    private static final int CHAT_MESSAGE_LISTENER = 0; // 刷新聊天信息

    /**
     * Static, but replaced with a new adapter on every initView call. The handler re-initialises
     * it with mUserID.
     */
    private static OnChatAdapter mOnChatAdapter; // 聊天适配器
    private GridViewAvatarAdapter mGridViewAvatarAdapter;

    /**
     * Set from the configuration in onCreate, then updated only by showLandscapeView and
     * showPortraitView. Touch bounds, tap handling and back navigation read it.
     */
    private int mCurrentOrientation; // 屏幕方向
    private OrientationEventListener mOrientationListener; // 屏幕变化监听器
    private AlertDialog dialog;
    private LiveCastDetail mLiveCastDetails;
    private String courseId;
    
    private String mSenderName;

    /**
     * Static and public, and recreated in each onCreate before initView attaches the views to it.
     */
    public static Player mPlayer;

    /**
     * mIsLand is the orientation the listener believes is requested. mClick marks a change made by
     * the button. mClickLand and mClickPort become false while the device has not yet physically
     * reached the orientation the button chose.
     */
    private boolean mIsLand = false;
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;

    /**
     * Time of the last tap treated as a single tap. Starts at 0, so the first tap is always a
     * single tap.
     */
    private long mFirstClick = 0;

    // 聊天信息实体
    private String mChatText;
    /**
     * Kept equal to the edit box text by the TextWatcher, so a handler refresh writes the current
     * draft back. Cleared after a public send succeeds.
     */
    private String mChatRichText;

    /**
     * Set only by a successful join (code 6) and cleared by releasePlayer. Gates sending chat and
     * the audio calls in onResume and onPause.
     */
    private boolean bJoinSuccess = false;

    /**
     * Raised in onUserJoin and lowered in onUserLeave.
     */
    private int watchNum = 0;

    /**
     * Toggled by hide_video. The main and small views are swapped only while the small window is
     * shown.
     */
    private boolean isShowSmallWindow = true;

    /**
     * Type from the latest add-invite (1 audio, 2 video, 3 both, per postInvite). It is echoed
     * back in every inviteAck from onMicNotify.
     */
    private int inviteMediaType;

    /**
     * One Timer serves all timerTask calls. Each call adds a task and none cancels earlier ones,
     * so every pending task still fires its fade.
     */
    Timer timer = new Timer();
    
    /**
     * Delay in ms between showing the overlays and starting their fade.
     */
    private static final int PLAYER_CONTROL_SHOW = 3000;
    
    /**
     * Length in ms of the fade-out animation.
     */
    private static final int ANIMATION_TIME = 1000;
    
    /**
     * Lint-only marker that limits annotated ints to the four status constants. With SOURCE
     * retention it never reaches the class file.
     */
    @IntDef({BROADCAST_STATUS_PLAYBACK,BROADCAST_STATUS_PLAYING,BROADCAST_STATUS_NOTYET_TODAY,BROADCAST_STATUS_NOTYET_FUTURE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BroadcastStatus{}
    
    /**
     * 回看
     */
    private static final int BROADCAST_STATUS_PLAYBACK = 1;
    
    /**
     * 正播
     */
    private static final int BROADCAST_STATUS_PLAYING = 2;
    
    /**
     * 当天未到开播时间
     */
    private static final int BROADCAST_STATUS_NOTYET_TODAY = 3;
    
    /**
     * 未到的将来时间
     */
    private static final int BROADCAST_STATUS_NOTYET_FUTURE = 4;

    /**
     * Supplies this screen's layout to the base class hook.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_live_video_simple;
    }

    /**
     * Created while the activity is being constructed, so it runs on the main looper. This is why
     * player callbacks post chat refreshes through it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "handleMessage");

            if (msg.what == CHAT_MESSAGE_LISTENER) {
                Log.i(TAG, "mOnChatAdapter.init(mUserID)");
                Log.i(TAG, "mUserID" + mUserID);
                // Rebuilds the list for the current chat target: public when mUserID is -1000.
                mOnChatAdapter.init(mUserID);
                if (mChatEditText != null) {
                    mChatEditText.setText(mChatRichText);
                    // Puts the cursor after the restored draft. Without it, setText leaves the
                    // cursor at the start.
                    mChatEditText.setSelection(mChatEditText.getText().toString().length());
                }
                if (mChatListView != null) {
                    mChatListView.setSelection(mChatListView.getBottom());
                }
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPlayer must exist before initView, because initView hands the doc and video views to
        // it. The orientation must also be read first, because initView picks a layout from it.
        super.onCreate(savedInstanceState);

        GlobalApplication.getInstance().addActivity(this);
        
        mContext = this;

        // Expression resources are loaded before any chat view or expression grid uses them.
        ExpressionResource.initExpressionResource(this);
        setLeftViewAsBackButton();
        setRightButton(true, R.drawable.ic_share_9527);
        mPlayer = new Player();

        mCurrentOrientation = this.getResources().getConfiguration().orientation;
        initView();

        courseId = getIntent().getStringExtra(Constant.COURSEID);
        // With a course id, the detail comes from the server and initData runs in that callback.
        // Otherwise the Parcelable detail from the intent is used. With neither, nothing loads.
        if (courseId != null) {
            requestLiveCastDetail();
        }else {
        	mLiveCastDetails = getIntent().getParcelableExtra(LIVE_CAST_DETAIL);
        	if (mLiveCastDetails != null) {
        		initData(mLiveCastDetails);
			}
        }

        registerPushRecevier();
    }
    
    @Override
    protected void onTitleRightButtonClick() {
    	super.onTitleRightButtonClick();
    	share(mLiveCastDetails);
    }
    
    @Override
    protected void onTitleLeftButtonClick() {
    	super.onTitleLeftButtonClick();
    	onBackPressed();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event); 
    }

    private void initView() {

        // Any orientation other than landscape or portrait (for example undefined) skips both
        // layouts.
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {

            showLandscapeView();

        } else if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {

            showPortraitView();
        }

        // The player renders the shared document and the video into these views.
        mPlayer.setGSDocView(mDocView);
        mPlayer.setGSVideoView(mLiveCast);

        mLiveCast.setBackgroundColor(Color.BLACK);
        mLiveCast.setOnClickListener(this);
        // The touch listener only drags and returns false, so the click listener still receives
        // taps for single/double detection.
        mLiveCast.setOnTouchListener(this);

        mDocView.setBackgroundColor(Color.BLACK);
        // Document taps come back through onSingleClicked and onDoubleClicked.
        mDocView.setOnDocViewClickedListener(this);
        // 自适应文档
        mDocView.showAdaptViewWidth();
        mDocView.setOnTouchListener(this);

        mCourseTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_course_time));


        startListener();
        // 添加聊天服务
        mPlayer.setOnChatListener(this);
        mOnChatAdapter = new OnChatAdapter(this);
        mChatListView.setAdapter(mOnChatAdapter);
        mGridViewAvatarAdapter = new GridViewAvatarAdapter(mContext, this);
        mGridView.setAdapter(mGridViewAvatarAdapter);
        // 监听editText的变化
        mChatEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mChatRichText = editable.toString();
            }
        });
    }

    /**
     * Landscape layout: schedules the overlay fade, shows the landscape title, hides the lower
     * panel, fills the screen with the video container, and sizes the overlay window to a quarter
     * of the width at 4:3. Example: 1920 wide gives 480 × 360.
     */
    private void showLandscapeView() {

    	timerTask();

    	SystemUtils.statusBarControl(true, this);
    	
    	landscapeTitle.setVisibility(View.VISIBLE);
    	viewstubLl.setVisibility(View.GONE);
    	

    	mCurrentOrientation = Configuration.ORIENTATION_LANDSCAPE;

    	// 获得横屏时视频的长与宽
    	int displayMetrics[] = SystemUtils.getDisplayMetrics((Activity) mContext);
    	
    	// 获得状态栏的高度
    	int statusBarHeight = SystemUtils.getStatusBarHeight(this);

    	ViewGroup.LayoutParams lp = liveCastVideo.getLayoutParams();

    	lp.width = displayMetrics[0];
    	lp.height = displayMetrics[1];
    	
    	liveCastVideo.setLayoutParams(lp);
    	
    	// The last child is drawn on top, so it is the overlay window.
    	View childAt = videoFramelayout.getChildAt(videoFramelayout.getChildCount() - 1);

    	lp = childAt.getLayoutParams();
    	lp.width = displayMetrics[0]/4;
    	lp.height = lp.width*3/4;
    	
    	childAt.setLayoutParams(lp);
    }

    /**
     * Portrait layout: the video container takes the full width and 14/25 of it as height, and the
     * overlay is width/3.48 at 4:3. Example: 1080 wide gives 1080 × 604, and the overlay 310 ×
     * 232.
     */
    private void showPortraitView() {

    	timerTask();

    	SystemUtils.statusBarControl(false, this);
    	
    	landscapeTitle.setVisibility(View.GONE);
    	viewstubLl.setVisibility(View.VISIBLE);

    	mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;

    	// 获得屏幕大小
    	int displayMetrics[] = SystemUtils.getDisplayMetrics((Activity) mContext);

    	// 获得竖屏时视频的长与宽
    	ViewGroup.LayoutParams lp = liveCastVideo.getLayoutParams();

    	lp.width = displayMetrics[0];
    	lp.height = displayMetrics[0] * 14 / 25;

    	liveCastVideo.setLayoutParams(lp);

    	View childAt = videoFramelayout.getChildAt(videoFramelayout.getChildCount() - 1);

    	lp = childAt.getLayoutParams();

    	lp.width = (int) (displayMetrics[0]/3.48);
    	lp.height = lp.width*3/4;

    	childAt.setLayoutParams(lp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        clearAnimation();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            showLandscapeView();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            showPortraitView();

        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        ViewGroup.LayoutParams layoutParams = liveCastVideo.getLayoutParams();

        int displayWidth = layoutParams.width;
        int displayHeight = 0;

        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayHeight = layoutParams.height;
        } else if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the title bar height is added to the lower bound. In any other
            // orientation the bound stays 0.
            displayHeight = layoutParams.height + SystemUtils.getTitleBarHeight((Activity) mContext);
        }

        Log.d(TAG, "displayWidth=" + displayWidth);

        Log.d(TAG, "displayHeight=" + displayHeight);


        if (view.getId() == R.id.live_cast || view.getId() == R.id.docView) {

            int action = event.getAction();

        switch (action) {

	        case MotionEvent.ACTION_DOWN:

	        	// Raw screen coordinates do not shift as the view moves, so deltas stay consistent
	        	// during the drag.
	        	lastX = (int) event.getRawX();

	        	lastY= (int) event.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:

                // Example: down at x=100, then a move to x=130 gives dx=30, and a view with left
                // 50 moves to 80.
                int dx = (int) event.getRawX() - lastX;

                int dy = (int) event.getRawY() - lastY;

                int left = view.getLeft() + dx;

                int top = view.getTop() + dy;

                int right = view.getRight() + dx;

                int bottom = view.getBottom() + dy;

                // Each clamp keeps the width or height by moving the opposite edge. Example: left
                // −20 becomes 0, and right becomes the view width.
                if (left < 0) {

                    left = 0;
                    right = left + view.getWidth();
                }

                if (right > displayWidth) {

                    right = displayWidth;

                    left = displayWidth - view.getWidth();
                }

                if (top < 0) {

                    top = 0;
                    bottom = top + view.getHeight();
                }

                if (bottom > displayHeight) {

                    bottom = displayHeight;

                    top = displayHeight - view.getHeight();
                }

                view.layout(left, top, right, bottom);

                // Resetting the reference point makes every move incremental rather than measured
                // from the first touch.
                lastX = (int) event.getRawX();

                lastY = (int) event.getRawY();

                break;
            }
        }
        
        return false;
    }

    // 添加屏幕变换监听器
    private final void startListener() {

        mOrientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int rotation) {

                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {

                    // After a button change, a reading in the opposite band is ignored. Example:
                    // the button picks landscape (mIsLand true, mClickLand false) while the phone
                    // is upright, so this returns. Once the device reaches landscape, control goes
                    // back to the sensor.
                    if (mClick) {
                        if (mIsLand == true && mClickLand == false) {
                            return;
                        }
                        mClickPort = true;
                        mClick = false;
                        mIsLand = false;
                    } else {
                        // Without a pending button change, the sensor requests the orientation it
                        // sees, but only when that differs from mIsLand, to avoid repeated
                        // requests.
                        if (mIsLand) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mIsLand = false;
                            mClick = false;
                        }
                    }

                } else if (rotation >= 230 && rotation <= 310) {

                    if (mClick) {
                        if (mIsLand == false && mClickPort == false) {
                            return;
                        }
                        mClickLand = true;
                        mClick = false;
                        mIsLand = true;
                    } else {

                        if (!mIsLand) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            mIsLand = true;
                            mClick = false;
                        }
                    }
                }
            }

        };

        // Starts the sensor callbacks. onDestroy disables them.
        mOrientationListener.enable();
    }

    // 请求进入直播间
    public void enterLiveCast() {
        mProgressBar.setVisibility(View.VISIBLE);
        String host = mLiveCastDetails.getHost();
        String roomNum = mLiveCastDetails.getRoomNum();

        String roomPwd = mLiveCastDetails.getRoomPwd();

        String nickName = "";
        if (TextUtils.isEmpty(ToolsPreferences.getPreferences("nickname"))) {
            nickName = FormatterUtil.getAnonymity();
        } else {
            nickName = ToolsPreferences.getPreferences("nickname");
        }

        InitParam initParam = new InitParam();
        initParam.setDomain(host);
        initParam.setNumber(roomNum); // 直播间编号
        initParam.setLoginAccount(""); // 第三方登录账号
        initParam.setLoginPwd(""); // 第三方登录密码 暂无使用
        initParam.setNickName(nickName);
        initParam.setJoinPwd(roomPwd);
        initParam.setServiceType(ServiceType.WEBCAST);
        initPlayer(initParam);
        mSenderName = nickName;
    }

    // 初始化并加入直播间
    public void initPlayer(InitParam initParam) {

        if (!isFinishing()) {
            mPlayer.join(getApplicationContext(), initParam, this);
        }

    }

    /**
     * Shows exactly one of the chat room and the course detail panel.
     */
    public void switch2ChatView(boolean isChat) {

        mChatRoom.setVisibility(isChat ? View.VISIBLE : View.GONE);
        mCourseDetail.setVisibility(isChat ? View.GONE : View.VISIBLE);
    }

    private void initData(LiveCastDetail liveCastDetail) {
        if (liveCastDetail != null) {

            setTabTitle(liveCastDetail.getPlanName());
            landscapeVideoName.setText(liveCastDetail.getPlanName());
            mCourseTeacher.setText(String.format(getString(R.string.teacher), liveCastDetail.getTeacherName()));
            mCourseTimeDetail.setText(liveCastDetail.getStartTime() + "-" + liveCastDetail.getEndTime());
            mTeacherStatus.setText(liveCastDetail.getProductTypeName());
            // Color.parseColor throws IllegalArgumentException if the server color is not a valid
            // hex string.
            ViewUtils.setViewShape(Color.parseColor("#" + liveCastDetail.getProductTypeNameColor()), mTeacherStatus);

            // Status 2 opens chat and joins the room. Status 3 does nothing, status 1 shows the
            // ended toast, and 4 or any other value falls through with no action.
            if (liveCastDetail.getStatus() == BROADCAST_STATUS_PLAYING) {
                switch2ChatView(true);
                enterLiveCast();

            } else if (liveCastDetail.getStatus() == BROADCAST_STATUS_NOTYET_TODAY) {

            } else if (liveCastDetail.getStatus() == BROADCAST_STATUS_PLAYBACK) {
                ToastUtil.show(mContext, getString(R.string.broadcast_end));
            }
        } else {

            ToastUtil.show(mContext, getString(R.string.broadcast_end));
           
        }

    }

    //获取直播详情
    private void requestLiveCastDetail() {
        ServiceApi.getInstance().getServiceContract(PlayerService.class).getLiveCastDetail(Integer.parseInt(courseId), new Callback<LiveCastDetail>() {
            @Override
            public void success(LiveCastDetail liveCastLiveCastDetail, Response response) {
                if (liveCastLiveCastDetail != null) {
                    mLiveCastDetails = liveCastLiveCastDetail;
                    initData(mLiveCastDetails);
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }



    public void updateWatchNum() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }

        });

    }

    /**
     * Raw coordinates of the previous touch point, used for drag deltas in onTouch.
     */
    private int lastX = 0;
    private int lastY = 0;

    @Override
    public void onTaskRet(boolean ret, int id, String text) {
        Log.d(TAG, "onTaskRets=" + text + "int i" + id);
        if (ret && "chat".equals(text) && mUserID == -1000) {
            // 发送成功，添加到公聊列表
            addPublicMessage(mSenderName, mChatText, mChatRichText);
            mChatRichText = "";
        } else {
            mHandler.sendEmptyMessage(CHAT_MESSAGE_LISTENER);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDocSwitch(int docId, String docName) {

    }

    @Override
    public void onPageSize(int docId, int page, int maxPage) {
    }

    @Override
    public boolean onDoubleClicked(GSDocView view) {

        Log.d(TAG, "onAnimationEnd");
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return true;
    }

    @Override
    public boolean onSingleClicked(GSDocView view) {

        Log.d(TAG, "onSingleClicked");

        clearAnimation();
        mPlayerControl.setVisibility(View.VISIBLE);
        switchVideo.setVisibility(View.VISIBLE);
        hideVideo.setVisibility(View.VISIBLE);
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
        	
        	landscapeTitle.setVisibility(View.VISIBLE);
        }
        timerTask();
        return true;
    }

    @Override
    public boolean onEndHDirection(GSDocView view, int direction, int page) {
        return false;
    }

    @Override
    public void onPublish(boolean ret) {

    }

    @Override
    public void onJoin(int ret) {

        // The progress bar is hidden on the UI thread for every join result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }

            }
        });

        String info = "";

        // Only code 6 keeps the session. If the activity is already finishing, the player is
        // released at once. Otherwise the join flag is set, earlier public chat is cleared, and
        // the list is redrawn. Every other code, including 7, releases the player after logging.
        switch (ret) {
            case 6:
                info = "加入成功";
                if (isFinishing()) {
                    releasePlayer();
                } else {
                    bJoinSuccess = true;
                    PublicChatManager.getIns().clearAll();
                    mHandler.sendEmptyMessage(CHAT_MESSAGE_LISTENER);
                }

                break;
            case 7:
                info = "正在加入";
                break;
            case 8:
                info = "连接失败";
                break;
            case 10:
                info = "连接服务器失败";
                break;
            case 11:
                info = "直播还未开始";
                break;
            case 12:
                info = "人数已满";
                break;
            default:
                info = "加入返回错误" + ret;
                break;

        }
        Log.d(TAG, info);
        if (ret != 6) {
            releasePlayer();
        }

    }

    @Override
    public void onReconnection() {

    }

    @Override
    public void onUserJoin(UserInfo userInfo) {
        if (userInfo != null) {
            Log.d(TAG, "onRoomUserJoin " + userInfo);
            Log.i(TAG, userInfo.getName() + ":已加入");
            // Counts room users, raised on join and lowered on leave.
            watchNum++;
            updateWatchNum();
        }

    }

    @Override
    public void onUserLeave(UserInfo userInfo) {
        if (userInfo != null) {
            Log.i(TAG, userInfo.getName() + ":已离开");
            watchNum--;
            updateWatchNum();
        }

    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {

    }

    @Override
    public void onLottery(int state, String name) {
    }

    @Override
    public void onReconnecting() {
        GenseeLog.d(TAG, "onReconnecting");
    }

    @Override
    public void onLeave(int ret) {
        switch (ret) {
            case 4:
                DialogHelper.showMessageDialog(mContext, "", getString(R.string.watch_finish_tip), new DialogButton[]{new DialogButton(mContext.getString(R.string.confirm), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        releasePlayer();
                    }
                })});
                break;

            default:
                break;
        }
        if (mPlayer != null) {
            mPlayer.release(getApplicationContext());

        }
    }

    @Override
    public void onVideoBegin() {
        GenseeLog.d(TAG, "onVideoBegin");

    }

    @Override
    public void onVideoEnd() {
        GenseeLog.d(TAG, "onVideoEnd");

    }

    @Override
    public void onErr(int ret) {
        String info = null;

        switch (ret) {
            case 0:
                info = "编号不存在";
                break;
            case 4:
                info = "口令错误";
                break;
            case 5:
                info = "站点登录帐号或登录密码错误";
                break;
            case -101:
                info = "请求超时，稍后重试";
                break;
            case -106:
                info = "service  错误，请确认是webcast还是training";
                break;
            case -100:
                info = "域名domain不正确";
                break;
            case -103:
                info = "站点不可用，请联系客服或相关人员";
                break;
            case -104:
                info = "网络不可用，请检查网络连接正常后再试";
                break;
            case -108:
                info = "第三方认证失败";
                break;

            case -107:
                info = "initparam参数不全";
                break;
            default:
                info = "错误：errCode = " + ret;
                break;

        }
        if (info != null) {
            Log.d(TAG, info);
        }
    }

    @Override
    public void onRollcall(int timeOut) {
        mHandler.post(new Runnable() {
            private AlertDialog dialog = null;
            private int remainingTime;

            private void rollcallAck(boolean isSign) {
                // Removing the pending callback stops the countdown, so the ack is not sent twice.
                mHandler.removeCallbacks(this);
                mPlayer.rollCallAck(isSign, new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean ret, int nIgoneId, String info) {
                    }
                });
            }

            @Override
            public void run() {
                if (dialog == null) {
                    remainingTime = timeOut;
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rollcallAck(true);
                        }
                    };
                    dialog = new AlertDialog.Builder(PlayerActivity.this).setMessage("")
                            .setPositiveButton("签到", listener).setCancelable(false).create();
                    dialog.show();
                }

                dialog.setMessage("点名倒计时剩余秒数：" + remainingTime);
                remainingTime--;
                if (remainingTime < 0) {
                    dialog.dismiss();
                    rollcallAck(false);
                } else {
                    mHandler.postDelayed(this, 1000);
                }

            }
        });
    }

    @Override
    public void onInvite(final int type, final boolean isAdd) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                postInvite(type, isAdd);
            }
        });
    }

    @Override
    public void onFileShare(int id, String name, String url) {

    }

    @Override
    public void onFileShareDl(int id, String name, String url) {
    }

    @Override
    public void onAudioLevel(int audioLevel) {
    }

    @Override
    public void onCaching(boolean isCaching) {
    }

    @Override
    public void onRosterTotal(int total) {
    }

    @Override
    public void onLiveText(String uid, String richText) {

    }

    @Override
    public void onMute(boolean mute) {
    }

    @Override
    public void onRoomMute(boolean mute) {
    }

    @Override
    public void finish() {
        super.finish();
        releasePlayer();
    }

    @OnClick({R.id.chat_expression, R.id.switch_screen_orientation, R.id.switch_video, R.id.hide_video, R.id.landscape_back, R.id.landscape_share, R.id.chat_sendmsg})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.switch_video:
            	if (isShowSmallWindow) {
            		
            		videoFramelayout.reverseHierarchy();
				}
                break;
            
            case R.id.hide_video:
                isShowSmallWindow = !isShowSmallWindow;
                videoFramelayout.hideOrShowForeView();
                break;

            case R.id.switch_screen_orientation:
                // Marks a button change, and sets the target's flag to false so the sensor
                // listener ignores readings until the device reaches that orientation.
                mClick = true;
                if (mIsLand == false) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mIsLand = true;
                    mClickLand = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mIsLand = false;
                    mClickPort = false;
                }

                break;

            case R.id.landscape_share: case R.id.landscape_back:
            	if (view.getId() == R.id.landscape_back) {
					onBackPressed();
				}else {
					
            	share(mLiveCastDetails);
				}
            	break;
            case R.id.chat_sendmsg:
                // Plain and rich text are captured before the checks. A send needs a joined
                // session, non-blank text and public mode. Example: "  " trims to empty and only
                // shows the toast. The result arrives in onTaskRet.
                String chatTextTemp = mChatEditText.getChatText();
                mChatText = chatTextTemp;
                mChatRichText = mChatEditText.getRichText();
                if (bJoinSuccess) {
                    if (TextUtils.isEmpty(mChatEditText.getText().toString().trim())) {
                        ToastUtil.show(this, "聊天信息不能为空");
                        break;
                    }
                    if (mUserID == -1000) {
                        // 公聊
                        mPlayer.chatToPublic(mChatText,mChatRichText,this);
                    }
                }
                break;

            case R.id.chat_expression:
                if (mGridView.getVisibility() == View.GONE) {
                    mGridView.setVisibility(View.VISIBLE);
                } else if (mGridView.getVisibility() == View.VISIBLE) {
                    mGridView.setVisibility(View.GONE);
                }
                // initView already created the adapter, so normally this branch only refreshes it.
                if (mGridViewAvatarAdapter == null) {
                    mGridViewAvatarAdapter = new GridViewAvatarAdapter(mGridView.getContext(), this);
                    mGridView.setAdapter(mGridViewAvatarAdapter);
                } else {
                    mGridViewAvatarAdapter.notifyDataSetChanged();
                }
                break;
        }
    }



    // 直播界面监听，双击单击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_cast:
                // 单击显示控制条，双击切换横竖屏
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - mFirstClick > 800) {

                    clearAnimation();
                    mPlayerControl.setVisibility(View.VISIBLE);
                    switchVideo.setVisibility(View.VISIBLE);
                    hideVideo.setVisibility(View.VISIBLE);
                    if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    	
                    	landscapeTitle.setVisibility(View.VISIBLE);
                    }
                    timerTask();

                    mFirstClick = currentTimeMillis;
                } else {
                    if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                break;
        }
    }
    
    private void share(LiveCastDetail liveCastDetail){
        // Shares a page built from the detail id. The campaign parameters carry the stored user
        // id, defaulting to 0.
        if (liveCastDetail == null) {
            return;
        }

        int id = ToolsPreferences.getPreferences("id",0);
        RequestParams params = new RequestParams();
        params.add("status", "2");
        params.add("campaignContent", "uid"+id);
        params.add("source", "weixin");
        params.add("campaign", getString(R.string.broadcast_share_title));

        UmShare.share(this, Urls.SHARE_URL + "/h5/livelession/"+ liveCastDetail.getId() +".html?", params,
            getString(R.string.broadcast_share_title),
            getString(R.string.broadcast_share_content, liveCastDetail.getName()),
            R.drawable.ic_share);
    }

    /**
     * Schedules the overlay fade PLAYER_CONTROL_SHOW ms later. The task runs on the Timer thread,
     * so the animation is posted to the UI thread.
     */
    public void timerTask() {

        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        playerControlAnimation();
                    }

                });
            }
        };

        timer.schedule(task, PLAYER_CONTROL_SHOW);
    }

    /**
     * Stops any running fade on the four overlay views, checking each for null.
     */
    public void clearAnimation() {
        if (mPlayerControl != null) {
            mPlayerControl.clearAnimation();
        }

        if (landscapeTitle != null) {
        	landscapeTitle.clearAnimation();
        }

        if (switchVideo != null) {
            switchVideo.clearAnimation();
        }

        if (hideVideo != null) {
            hideVideo.clearAnimation();
        }
    }

    // 隐藏播放控制条
    public void playerControlAnimation() {
        Log.d(TAG, "playerControlAnimation");
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(ANIMATION_TIME);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "onAnimationEnd");
                clearAnimation();
                if (mPlayerControl != null) {
                    mPlayerControl.setVisibility(View.INVISIBLE);
                }

                if (landscapeTitle != null) {
                	landscapeTitle.setVisibility(View.INVISIBLE);
                }

                if (switchVideo != null) {
                    switchVideo.setVisibility(View.INVISIBLE);
                }

                if (hideVideo != null) {
                    hideVideo.setVisibility(View.INVISIBLE);
                }
            }
        });
        if (mPlayerControl != null) {
            mPlayerControl.startAnimation(alphaAnimation);
        }
        if (landscapeTitle != null && mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
        	landscapeTitle.startAnimation(alphaAnimation);
        }
        if (switchVideo != null) {
            switchVideo.startAnimation(alphaAnimation);
        }

        if (hideVideo != null) {
            hideVideo.startAnimation(alphaAnimation);
        }

    }


    /**
     * 检测到有新活动
     */
    private void registerPushRecevier() {
        IntentFilter pushActivityFilter = new IntentFilter();
        pushActivityFilter.addAction(Constant.LIVECAST_BROADCAST_ACTION);
        pushActivityFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
    }

    @Override
    protected void onDestroy() {
        // Stops the sensor callbacks that startListener enabled.
        mOrientationListener.disable();
        super.onDestroy();
    }

    /**
     * Leaves and releases the player and clears the join flag. finish, onJoin and the finished
     * dialog can each call it.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.leave();
            mPlayer.release(getApplicationContext());
            bJoinSuccess = false;
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Audio is changed only while joined: false is passed on resume and true on pause.
        if (bJoinSuccess) {
            mPlayer.audioSet(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (bJoinSuccess) {
            mPlayer.audioSet(true);
        }
    }

    // 是否音视频接受，接受开启
    private void accept(boolean accept) {
        mPlayer.openMic(this, accept, null);
    }

    @Override
    public void onMicNotify(final int notify) {
        GenseeLog.d(TAG, "onMicNotify notify = " + notify);
        switch (notify) {
            case 1:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                mPlayer.inviteAck(inviteMediaType, true, null);
                break;
            case 2:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                mPlayer.inviteAck(inviteMediaType, false, null);
                break;
            case 3:
                mPlayer.openMic(this, false, null);
                mPlayer.inviteAck(inviteMediaType, false, null);
                break;
        }
    }

    /**
     * For an add-invite, stores the type and shows one reusable dialog with a new message.
     * Positive calls accept(true) and negative calls accept(false). Otherwise, an open dialog is
     * dismissed and the invite is declined.
     */
    private void postInvite(int type, boolean isAdd) {
        if (isAdd) {
            // type：1音频 2视频 3音视频
            inviteMediaType = type;
            String inviteInfo;
            if (type == 1) {
                inviteInfo = "音频";
            } else if (type == 2) {
                inviteInfo = "视频";
            } else {
                inviteInfo = "音视频";
            }
            if (dialog == null) {

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean isAllow;
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            isAllow = true;
                        } else {
                            isAllow = false;
                        }

                        accept(isAllow);
                    }
                };

                dialog = new AlertDialog.Builder(this).setPositiveButton("接受", listener).setNegativeButton("拒绝", listener)
                        .create();
            }
            dialog.setMessage("老师邀请你打开" + inviteInfo);
            dialog.show();

        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            accept(false);
        }

    }

    @Override
    public void onChatWithPerson(long userId, String nickName, String content, String richText, int time) {

        addPrivateMessage(userId, nickName, content, richText);
    }

    @Override
    public void onChatWithPublic(long userId, String nickName, String content, String richText, int time) {

        addPublicMessage(nickName, content, richText);
    }

    /**
     * The timestamp is the local time of receipt, and the time passed by the callback is not used.
     */
    private void addPrivateMessage(long userId, String nickName, String content, String richText) {
        Log.d(TAG, "onChatWithPerson");
        PrivateChatMessage msg = new PrivateChatMessage();
        msg.setText(content);
        msg.setTime(Calendar.getInstance().getTimeInMillis());
        msg.setSendUserId(userId);
        msg.setRich(richText);
        msg.setSendUserName(nickName);
        Log.i(TAG, msg.getTime() + "message.getTime");

        PrivateChatManager.getIns().addMsg(userId, msg);
        if (mUserID == userId) {
            mHandler.sendEmptyMessage(CHAT_MESSAGE_LISTENER);
        }
    }

    /**
     * Appends to the shared public store, and redraws only in public mode.
     */
    private void addPublicMessage(String nickName, String content, String richText) {
        Log.d(TAG, "onChatWithPublic");
        PublicChatMessage msg = new PublicChatMessage();
        msg.setText(content);
        msg.setRich(richText);
        msg.setSendUserName(nickName);
        msg.setTime(Calendar.getInstance().getTimeInMillis());
        Log.i(TAG, msg.getTime() + "message.getTime");
        PublicChatManager.getIns().addMsg(msg);
        if (mUserID == -1000) {
            mHandler.sendEmptyMessage(CHAT_MESSAGE_LISTENER);
        }
    }

    @Override
    public void onPublicMsg(long userId, String content) {

    }

    @Override
    public void onSubject(String content) {

    }

    @Override
    public void isFailure(int state, int requestCode, BaseInfo baseInfo) {

    }

    @Override
    public void selectAvatar(String avatar, Drawable drawable) {
        //点击添加头像
        mChatEditText.insertAvatar(avatar, 0);

    }
}
