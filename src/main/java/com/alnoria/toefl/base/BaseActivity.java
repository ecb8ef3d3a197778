/*
 * Base activity that inflates a subclass's layout, adds the activity to the global application
 * object, binds annotated views and reports page start and end to MobclickAgent on resume and
 * pause. Its title helpers fill the left, right, text, image and custom title slots lazily. Each
 * one inflates a ViewStub found in the decor view on first use, or else looks up an already
 * present view by id, and keeps the result in a field for later calls. setTabTitle picks a text,
 * image or custom layout path by resource class, and bindCustomTitleViewHolder wraps the custom
 * title view in a holder built by reflection. TitleHolder1 is one such holder: it counts seconds
 * into a label that can be toggled, shows progress, and closes the activity from a back icon.
 */
package com.alnoria.toefl.base;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.Utils;

import java.lang.reflect.InvocationTargetException;

/**
 * title. 基类
 * <p/>
 * 封装常用，统一的服务。避免重复开发，方便项目维护。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate, and every title lookup searches it, so the title helpers work only after
     * onCreate has run.
     */
    protected View mDecorView;
    protected Resources mRes;
    private ImageView mImageTitle;
    public View mCustomTitleView;
    private TextView mTitle, mLeftView, mRightView;
    private ViewGroup mCustomContainer;
    private Transition mTransition;//过渡动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or Android throws, so these
        // calls come first.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        final int layoutRes = getLayoutRes();
        // A zero or negative id is rejected here, so getLayoutRes must return a real layout
        // resource.
        if (layoutRes <= 0) {
            throw new IllegalLayoutException(
                    "Error Layout: Layout Resources ID MUST be great than or equal to 0");
        }
        setContentView(layoutRes);
        GlobalApplication.getInstance().addActivity(this);
        // Binding has to follow setContentView, because it looks up views in the content that was
        // just set.
        ButterKnife.bind(this);
        mRes = getResources();

        mDecorView = getWindow().getDecorView();
        mTransition = new Transition(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The simple class name is the page name, so each subclass gets its own matching start and
        // end pair.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    /**
     * 子类布局的资源ID。
     *
     * @return 布局资源ID.
     */
    protected abstract int getLayoutRes();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置TAB左上角按钮的左边图标为返回按钮。
     */
    protected void setLeftViewAsBackButton() {
        // Passing true first installs a listener that calls onTitleLeftButtonClick. The listener
        // set next replaces it, so a tap calls onBackPressed instead.
        setLeftButton(true, R.drawable.ic_back);
        mLeftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 设置TAB左上角按钮的图标、文字等信息，不可点击。
     */
    protected void setLeftButton(int... resIds) {
        setLeftButton(false, resIds);
    }

    /**
     * 设置左边按钮提示。
     *
     * @param clickable 是否可点击。
     */
    protected void setLeftButton(boolean clickable, int... resIds) {
        // A null or empty array returns before any lookup, so no stub is inflated and the button
        // stays as it was.
        if (resIds == null || resIds.length <= 0) {
            return;
        }
        // Called for its side effect of filling mLeftView before setTitleButtonView uses it.
        getLeftButton();
        setTitleButtonView(clickable, mLeftView, resIds);
        if (clickable) {
            mLeftView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onTitleLeftButtonClick();
                }
            });
        }
    }

    /**
     * 获取左边按钮提示。
     */

    protected TextView getLeftButton() {
        // On first use, a stub that is still unshown is inflated in place. If the stub is missing
        // or already shown, the button is looked up by left_btn, which gives null if the layout
        // has neither.
        if (mLeftView == null) {
            ViewStub stub = (ViewStub) mDecorView.findViewById(R.id.title_left_btn_stub);
            if (stub != null && !stub.isShown()) {
                mLeftView = (TextView) stub.inflate();
            } else {
                mLeftView = (TextView) mDecorView.findViewById(R.id.left_btn);
            }
        }
        return mLeftView;
    }

    /**
     * Empty hook for subclasses to override. It runs only for buttons set up as clickable.
     */
    protected void onTitleLeftButtonClick() {
    }

    /**
     * 设置右边按钮图标、文字等信息。
     */
    protected void setRightButton(int... resIds) {
        setRightButton(false, resIds);
    }

    /**
     * 设置右边按钮提示。
     *
     * @param resIds 按钮资源：Text or Drawable
     * @param clickable 是否可点击。
     */
    protected void setRightButton(boolean clickable, int... resIds) {
        if (resIds == null || resIds.length <= 0) {
            return;
        }
        getRightButton();
        setTitleButtonView(clickable, mRightView, resIds);
        if (clickable) {
            mRightView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onTitleRightButtonClick();
                }
            });
        }
    }

    /**
     * 获取右边按钮提示。
     */
    protected TextView getRightButton() {
        if (mRightView == null) {
            ViewStub stub = (ViewStub) mDecorView.findViewById(R.id.title_right_btn_stub);
            if (stub != null && !stub.isShown()) {
                mRightView = (TextView) stub.inflate();
            } else {
                mRightView = (TextView) mDecorView.findViewById(R.id.right_btn);
            }
        }
        return mRightView;
    }

    protected void onTitleRightButtonClick() {
    }

    /**
     * 设置Title信息：文字、图片或定制布局。
     */
    protected void setTabTitle(int resId) {
        // Ids of zero or less are ignored.
        if (resId <= 0) {
            return;
        }
        // The id is tested against R.string, then R.drawable, then R.layout, in that order. An id
        // that passes none of these tests leaves the title unchanged.
        if (Utils.findResourceClass(resId, R.string.class)) {
            setTabTitle(getString(resId));
        } else if (Utils.findResourceClass(resId, R.drawable.class)) {
            ViewStub stub = (ViewStub) mDecorView.findViewById(R.id.title_image_stub);
            // Throws only when there is no stub and no image was inflated before. On later calls
            // the stub is gone but mImageTitle is cached, so only the image is replaced.
            if (stub == null && mImageTitle == null) {
                throw new IllegalLayoutException(
                        "There is no image stub view");
            }
            if (stub != null && !stub.isShown()) {
                mImageTitle = (ImageView) stub.inflate();
                mImageTitle.setVisibility(View.VISIBLE);
            }
            mImageTitle.setImageResource(resId);
        } else if (Utils.findResourceClass(resId, R.layout.class)) {
            ViewStub stub = (ViewStub) mDecorView.findViewById(R.id.title_custom_view);
            if (stub == null && mCustomContainer == null) {
                throw new IllegalLayoutException(
                        "There is no custom stub view, you should add include_title_layout file to your XML file"
                );
            }
            if (stub != null && !stub.isShown()) {
                mCustomContainer = (ViewGroup) stub.inflate();
                mCustomContainer.setVisibility(View.VISIBLE);
            }
            // Old children are removed so that repeated calls swap the custom title instead of
            // stacking them.
            if (mCustomContainer.getChildCount() > 0) {
                mCustomContainer.removeAllViews();
            }
            // View.inflate with a root attaches the layout to the container and returns that root.
            // So mCustomTitleView holds the container, and holders bind against its descendants.
            mCustomTitleView = View.inflate(this, resId, mCustomContainer);

        }
    }
    /**
     * Behaves like the layout branch of setTabTitle, but uses the title_custom_view1 stub and does
     * no resource-class test. It writes into the same mCustomContainer and mCustomTitleView
     * fields, so whichever method ran last decides what later calls fill.
     */
    protected void setTabTitle1(int resId) {
        if (resId <= 0) {
            return;
        }
            ViewStub stub = (ViewStub) mDecorView.findViewById(R.id.title_custom_view1);
            if (stub == null && mCustomContainer == null) {
                throw new IllegalLayoutException(
                        "There is no custom stub view, you should add include_title_layout file to your XML file"
                );
            }
            if (stub != null && !stub.isShown()) {
                mCustomContainer = (ViewGroup) stub.inflate();
                mCustomContainer.setVisibility(View.VISIBLE);
            }
            if (mCustomContainer.getChildCount() > 0) {
                mCustomContainer.removeAllViews();
            }
            mCustomTitleView = View.inflate(this, resId, mCustomContainer);
    }


    /**
     * 设置Title文字信息。
     */
    protected void setTabTitle(String title) {
        getTabTitle().setText(title);
    }

    /**
     * 获取title对象。
     */
    protected TextView getTabTitle() {
        // Filled once from the text stub or from title_text, then reused.
        if (mTitle == null) {
            ViewStub stub = (ViewStub) mDecorView.findViewById(R.id.title_text_stub);
            if (stub != null && !stub.isShown()) {
                mTitle = (TextView) stub.inflate();
                mTitle.setVisibility(View.VISIBLE);
            } else {
                mTitle = (TextView) mDecorView.findViewById(R.id.title_text);
            }
        }
        return mTitle;
    }

    /**
     * 初始化定制的title view的ViewHolder。
     *
     * @param holderClass 定制的title view对应的ViewHolder
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected <VH extends CustomTitleViewHolder> CustomTitleViewHolder bindCustomTitleViewHolder(
            Class<VH> holderClass) {
        // The holder is an inner class, so its constructor takes the enclosing instance first. It
        // must be public and accept exactly (its enclosing activity class, View). Call this only
        // after a layout title was set, because mCustomTitleView is null before that. On any
        // reflection failure the trace is printed and null is returned.
        VH customTitleViewHolder = null;
        try {
            // For TitleHolder1 this looks up getConstructor(BaseActivity.class, View.class). That
            // matches the public TitleHolder1(View), because an inner class constructor takes the
            // outer instance as a hidden first parameter.
            customTitleViewHolder = holderClass
                    .getConstructor(holderClass.getEnclosingClass(), View.class)
                    .newInstance(this, mCustomTitleView);
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException
                | InvocationTargetException e) {
            e.printStackTrace();
        }
        return customTitleViewHolder;

    }

    /** 私有方法，设置title button提示。 */
    private void setTitleButtonView(boolean clickable, TextView v, int... resIds) {
        // Index rule: a drawable at index 1 becomes the right icon, and a drawable at any other
        // index becomes the left one, with later ones overwriting earlier ones. For example,
        // {ic_back} gives only a left icon, and {stringId, drawableId} gives text plus a right
        // icon.
        Drawable left = null;
        Drawable right = null;
        for (int i = 0; i < resIds.length; i++) {
            int r = resIds[i];
            if (r != 0 && Utils.findResourceClass(r, R.drawable.class)) {
                if (i == 1) {
                    right = mRes.getDrawable(r);
                } else {
                    left = mRes.getDrawable(r);
                }
            }
            if (Utils.findResourceClass(r, R.string.class)) {
                v.setText(getString(r));
                // Converts 8 dp to pixels for the current density, so a density of 2.0 gives 16 px
                // of padding between text and icon.
                v.setCompoundDrawablePadding((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8, mRes.getDisplayMetrics()));
            }
        }
        // Top and bottom icons are always cleared, and a side with no drawable in the array is
        // cleared too.
        v.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        v.setClickable(clickable);
        // The button is shown even if the layout had hidden it.
        v.setVisibility(View.VISIBLE);
    }

    /**
     * A non-static inner class, so each holder needs an activity instance. Binding in its
     * constructor fills the annotated fields of the concrete subclass from v.
     */
    public abstract class CustomTitleViewHolder {

        /**
         * 如果在构造函数中调用ButterKnife.bind(Object
         * target)方法，该构造函数必须是public的，不然holderClass.getConstructor()方法找不到这种构造函数。
         */
        public CustomTitleViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * A non-static inner class, so it is created with an enclosing activity instance, as onCreate
     * and setTabTitle do.
     */
    public class IllegalLayoutException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public IllegalLayoutException() {
            super();
        }

        public IllegalLayoutException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public IllegalLayoutException(String detailMessage) {
            super(detailMessage);
        }

        public IllegalLayoutException(Throwable throwable) {
            super(throwable);
        }

    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Its annotated fields are filled when the CustomTitleViewHolder constructor binds, using the
     * TitleHolder1 binding that also routes clicks to click.
     */
    public class TitleHolder1 extends CustomTitleViewHolder {

        @BindView(R.id.time_count)
        public TextView timeCount;
        @BindView(R.id.rl_title)
        public RelativeLayout rlTitle;
        @BindView(R.id.pb)
        public ProgressBar pb;
        @BindView(R.id.tv_num)
        public TextView tv_num;


        public TitleHolder1(View view) {
            super(view);
        }

        /**
         * flag says whether the timer label is shown. countTime is the number of elapsed seconds
         * and keeps growing while the label is hidden.
         */
        public boolean flag = true;
        public long countTime = 0;

        /**
         * 移除回调
         */
        public void removeCallbacks() {
            // Removing the pending runnable stops further ticks. countTime keeps its value, so
            // restartCallbacks resumes from there.
            try {
                handler.removeCallbacks(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * 重新开始回调
         */
        public void restartCallbacks() {
            // Within this class this is the only call that posts the runnable, so it also starts
            // the count. Call it only while no loop is running, because a second chain would add
            // two seconds per second.
            try {
                handler.postDelayed(runnable, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each run sends one tick message and then posts itself again 1000 ms later, which makes a
         * loop that lasts until the runnable is removed.
         */
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                handler.postDelayed(runnable, 1000);
            }
        };

        /**
         * Tied to the looper of the thread that builds the holder, so build the holder on the main
         * thread. Each message, whatever its content, adds one second.
         */
        private Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                countTime += 1;
                if (flag) {
                    // The label shows TimeUtil.getConsumeTime of the running seconds count.
                    timeCount.setText(TimeUtil.getConsumeTime(countTime));
                } else {
                    timeCount.setText("");
                }
            }
        };

        /**
         * 更新进度
         * @param progress
         * @param max
         */
        public void updateProgress(int progress, int max){
            // Skips the update when either view is null, for example after the binding's unbind
            // has cleared them.
            if (pb != null && tv_num != null) {
                pb.setMax(max);
                pb.setProgress(progress);
                // For progress 3 and max 10 the label reads "3/10".
                tv_num.setText(progress + "/" + max);
            }
        }



        @OnClick({R.id.time_count, R.id.iv_back_1})
        public void click(View view) {
            switch (view.getId()) {
                case R.id.iv_back_1:
                    // Finishes the enclosing activity.
                    finish();
                    break;
                case R.id.time_count:
                    // Hiding blanks the label while the count goes on. Showing writes the current
                    // count at once instead of waiting for the next tick.
                    if (flag) {
                        flag = false;
                        timeCount.setText("");
                    } else {
                        flag = true;
                        timeCount.setText(TimeUtil.getConsumeTime(countTime));
                    }

                    break;
                default:
                    break;
            }
        }
    }

}
