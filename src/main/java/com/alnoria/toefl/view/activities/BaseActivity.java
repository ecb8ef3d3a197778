/*
 * Base for screens that wraps each page layout in a loading overlay and a toolbar, runs a fixed
 * setup sequence, and reports page and session events to MobclickAgent. It can also let the user
 * drag the whole window to the right to close it. onCreate builds the content view, records the
 * start time and reparents the decor view's content into a SlideLayout, then calls the four
 * abstract hooks in order. SlideLayout asks MoveDetector whether a gesture is horizontal, takes
 * such gestures when sliding is enabled, and moves rootView with the finger, finishing the
 * activity once the drag passes half the width.
 */
package com.alnoria.toefl.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.john.toolbarlib.BaseToolBarActivity;
import com.android.john.toolbarlib.ToolBarHelper;
import com.example.test.base.utils.LoadingControl;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.view.abutils.AbLogUtil;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;

public abstract class BaseActivity extends BaseToolBarActivity {
    private static final String TAG = "BaseActivity";
    protected View v;

    /**
     * Set in onCreate alongside the formatted startTime.
     */
    protected long startTimeLong;

    /**
     * Created in setContentView; showLoading, stopLoading and loadFailed dereference it, so they
     * may only run after setContentView.
     */
    private LoadingControl mLoadingControl;

    /**
     * @param layoutResID 页面布局,外层包装加载布局和ToolBar
     */
    @Override
    public void setContentView(int layoutResID) {
        // The page layout goes inside LoadingControl's FrameLayout first, then ToolBarHelper wraps
        // that frame with the toolbar, so the toolbar sits outside the frame LoadingControl
        // manages.
        mLoadingControl = new LoadingControl(this, layoutResID);

        FrameLayout root = mLoadingControl.getContentView();

        ToolBarHelper toolBarHelper = new ToolBarHelper(this, root);

        mToolBar = toolBarHelper.getToolBar();

        //将Activity继承的视图替换为ToolBarHelper中包装后的视图
        setSupportActionBar(mToolBar);

        // The built-in title is hidden; titles are shown through the top_title view that
        // setBarTitleText fills.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        super.setContentView(toolBarHelper.getContentView());

        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * 停止刷新公共方法
     *
     * @param pullToRefreshView
     */
    public void stopRefresh(AbPullToRefreshView pullToRefreshView) {
        // Null or idle views are left untouched; otherwise both the header refresh and the footer
        // load are finished together.
        if (pullToRefreshView != null && pullToRefreshView.isPullRefreshing()) {
            pullToRefreshView.onHeaderRefreshFinish();

            pullToRefreshView.onFooterLoadFinish();
        }
    }

    /**
     * 开始时间
     *
     * @return
     */
    protected String getStartTime() {
        return startTime;
    }

    private String startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView above, so the loading control and toolbar
        // exist before any hook runs.
        setContentView(R.layout.base);

        AbLogUtil.e(TAG, "BaseActivity = " + this.getClass().getSimpleName());

        startTimeLong = System.currentTimeMillis();
        startTime = TimeUtil.getCurrentTimeString();

        // decorView and rootView are captured before SlideLayout is built, because its init and
        // touch handling read them.
        mWindow = getWindow();
        decorView = (ViewGroup) mWindow.getDecorView();
        rootView = (ViewGroup) decorView.getRootView();

        PushAgent.getInstance(BaseActivity.this).onAppStart();
        // Constructing SlideLayout moves the decor view's first child into it and adds it to the
        // decor view, where it stays attached, so the local reference need not be kept.
        SlideLayout slideLayout = new SlideLayout(BaseActivity.this);
        // Created after SlideLayout, which only reads it once a touch event arrives.
        mMoveDetector = new MoveDetector(BaseActivity.this);
        oldR = rootView.getRight();
        oldB = rootView.getBottom();
        // SlideLayout lays rootView back out to this size when a drag is cancelled.
        screenWidth = CcUtils.getScreenWidthorHeight(BaseActivity.this, "w");
        screenHeight = CcUtils.getScreenWidthorHeight(BaseActivity.this, "h");
        // Subclass hooks run in this fixed order after the base setup, so any of them may use the
        // toolbar views, showLoading and the slide fields.
        loadViewLayout();
        findView();
        setListener();
        init();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void showLoading(String message) {
        mLoadingControl.showLoading(message);
    }

    protected void stopLoading() {
        mLoadingControl.dismissLoading();
    }

    protected void loadFailed(View.OnClickListener listener) {
        mLoadingControl.loadFailed(listener);
    }

    /**
     * @param b true invisible、false visible
     */
    public void hideButtonLeft(boolean b) {
        // INVISIBLE, unlike GONE, keeps the button's space so the toolbar does not reflow; a
        // layout without R.id.back is ignored.
        TextView textView = getButtonLeft();
        if (textView != null) {
            if (b)
                textView.setVisibility(View.INVISIBLE);
            else
                textView.setVisibility(View.VISIBLE);
        }
    }

    public void hideButtonRight(boolean b) {
        TextView textView = getButtonRight();
        if (textView != null) {
            if (b)
                textView.setVisibility(View.INVISIBLE);
            else
                textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast assumes the view with this id is a TextView; null is returned if the current layout
     * has none.
     */
    public TextView getButtonRight() {
        return (TextView) (findViewById(R.id.function));
    }

    public TextView getButtonLeft() {
        return (TextView) (findViewById(R.id.back));
    }

    protected abstract void findView();

    protected abstract void loadViewLayout();

    protected abstract void setListener();

    protected abstract void init();

    /**
     * Returns false when the layout has no top_title view, so callers can tell whether the text
     * was shown.
     */
    public boolean setBarTitleText(String text) {
        TextView textview = (TextView) findViewById(R.id.top_title);
        if (textview != null) {
            textview.setText(text);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing is reported only after setName has given a non-empty name; in both onResume
        // and onPause the page event is sent before the session call.
        if (!TextUtils.isEmpty(str))
            MobclickAgent.onPageEnd(str);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(str))
            MobclickAgent.onPageStart(str);
        MobclickAgent.onResume(this);
    }

    /**
     * Set by setName; setting it before onResume means the first resume is tracked as well.
     */
    private String str; // umeng page name


    public void setName(String name) {
        str = name;
    }

    /**
     * Classifies a gesture by its angle from the horizontal; getMoveStatus must receive the DOWN
     * event first, because moves are measured against the point stored then.
     */
    class MoveDetector {
        private float downX;
        private float downY;
        private float moveOffsetX;
        private float moveOffsetY;
        /**
         * Last result, one of UNKNOWN, HOR or VER; it persists across calls until the next DOWN
         * resets it.
         */
        private int status;

        /**
         * 将不小于30度的滑动交给系统处理，不拦截
         */
        public static final int DEFAULT_MAX_ANGLE = 30;
        public static final int HOR = 1;
        public static final int UNKNOWN = 0;
        public static final int VER = 2;

        private int touchSlop;

        private int maxInterceptAngle;

        /**
         * Uses the default of 30 degrees: gestures flatter than that count as horizontal.
         */
        public MoveDetector(Context context) {
            this(context, DEFAULT_MAX_ANGLE);
        }

        /**
         * @param context
         * @param maxInterceptAngle 最大拦截角度的大小,0到90度之间
         */
        public MoveDetector(Context context, int maxInterceptAngle) {
            this.maxInterceptAngle = maxInterceptAngle;
            ViewConfiguration vc = ViewConfiguration.get(context);
            touchSlop = vc.getScaledTouchSlop();
        }

        public int getMaxInterceptAngle() {
            return maxInterceptAngle;
        }

        public void setMaxInterceptAngle(int maxInterceptAngle) {
            this.maxInterceptAngle = maxInterceptAngle;
        }

        /**
         * 0：未判别移动方向
         * 1：水平
         * 2：垂直
         *
         * @param event
         * @return
         */
        public int getMoveStatus(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates keep the offset correct even while the root view is
                    // being moved under the finger.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    status = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveOffsetX = event.getRawX() - downX;
                    moveOffsetY = event.getRawY() - downY;
                    // Moves within the touch slop keep the previous status, so small jitter after
                    // DOWN stays UNKNOWN; lengths are compared squared to avoid a square root.
                    if ((moveOffsetX * moveOffsetX + moveOffsetY * moveOffsetY) < touchSlop * touchSlop) {
                        break;
                    }
                    // atan2 of the absolute offsets yields 0 to 90 degrees. With the default 30,
                    // offsets (40, 10) give about 14 degrees and HOR; (10, 40) give about 76
                    // degrees and VER. The status is recomputed on every move past the slop, so it
                    // can change mid-gesture.
                    double angle = 180d * Math.atan2(Math.abs(moveOffsetY), Math.abs(moveOffsetX)) / Math.PI;
                    if (angle < maxInterceptAngle)
                        status = 1;
                    else
                        status = 2;
                    break;
            }
            return status;
        }
    }


    /**
     * Container placed between the decor view and its original content so it sees touches over the
     * whole window.
     */
    class SlideLayout extends FrameLayout {

        public SlideLayout(Context context) {
            super(context);
            init();
        }

        /**
         * 1,拿到 decorView
         * 2,将decorView下的View 添加到此 容器
         * 3,将此容器添加到 decorView 下
         */
        private void init() {
            // Relies on the decor view having a first child; it is removed before addView because
            // a view can have only one parent.
            View childAt = decorView.getChildAt(0);
            decorView.removeView(childAt);
            addView(childAt);
            decorView.addView(this);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Recorded here as well because a child may consume DOWN, in which case onTouchEvent
            // would never see it.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startX = ev.getRawX();
                lastX = ev.getRawX();
            }
            // The detector is fed only when sliding is enabled; a HOR result takes over the
            // gesture, so later events reach onTouchEvent instead of the child.
            if (isSlideToRight)
                if (mMoveDetector.getMoveStatus(ev) == MoveDetector.HOR) {
                    return true;
                }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With sliding off, every event reaching this view is consumed and nothing moves.
            if (!isSlideToRight) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    lastX = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentX = event.getRawX();
                    dx = currentX - lastX;
                    // Only rightward steps move rootView, and lastX advances only then. Example:
                    // lastX 100, a move to 90 is ignored, then a move to 120 shifts rootView by
                    // 20.
                    if (dx > 0) {
                        newL = (int) (rootView.getLeft() + dx);
                        newR = (int) (rootView.getRight() + dx);
                        rootView.layout(newL, rootView.getTop(), newR, rootView.getBottom());
                        lastX = event.getRawX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    endX = event.getRawX();
                    // Net distance since DOWN. With a decor view 1080 pixels wide, releasing 600
                    // to the right finishes the activity, while 400, or any leftward net move,
                    // snaps rootView back to full screen.
                    int offset = (int) (endX - startX);
                    if (offset < 0) {
                        rootView.layout(0, 0, screenWidth, screenHeight);
                    } else if (offset > decorView.getWidth() / 2) {
                        finish();
                    } else {
                        rootView.layout(0, 0, screenWidth, screenHeight);
                    }
                    break;
            }
            return true;
        }
    }

    private Window mWindow;
    private ViewGroup decorView;
    private ViewGroup rootView;
    public int screenWidth;
    private int screenHeight;
    private MoveDetector mMoveDetector;
    private float startX;
    private float lastX;
    private int newL;
    private int newR;
    private int oldR;
    private int oldB;
    private float currentX;
    private float dx;
    private float endX;
    /**
     * Off by default; setIsSlideToRight turns on the drag-to-close gesture in SlideLayout.
     */
    private boolean isSlideToRight = false;
    public int currentPageNum = 1;

    public void setIsSlideToRight(boolean b) {
        isSlideToRight = b;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asks ToastUtil to cancel its toast when the page stops.
        ToastUtil.cancelToast();
    }

}
