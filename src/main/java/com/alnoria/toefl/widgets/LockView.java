/*
 * Compound tile that inflates view_lock into itself, caches its children in a ViewHolder and fills
 * them from a question-info view model through one of two bindData overloads. A bind sets the
 * background and download views for the tile's state, sets the title, picks trophy and flag images
 * from the point level, and then hands the holder to the ModuleHandler registered for the module
 * id. Because the handler runs after the common setup, its changes win; the download overload then
 * hides the level icons again for files not fully downloaded.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.GenericDownloadQuestionInfoViewModel;
import com.alnoria.toefl.entity.GenericQuestionInfoViewModel;
import com.alnoria.toefl.module.ModuleHandler;
import com.alnoria.toefl.module.ModuleManager;

public class LockView extends LinearLayout {

    protected final static String TAG = "LockView";

    public final static int VIEW_INDEX_BADGE = 0;

    public final static int VIEW_INDEX_TEXT_VIEW = 1;

    /**
     * Built once in initialize and passed to the module handler on each bind, so handlers write
     * into the same child views.
     */
    protected ViewHolder mViewHolder;

    /**
     * Looked up again on every bind; when it is null no module-specific changes are applied.
     */
    private ModuleHandler mModuleHandler;

    private int mModuleId;

    /**
     * 未下载或下载完未解锁的控件颜色
     */
    private int mLockedTextColor;

    /**
     * 下载完解锁后的控件颜色
     */
    private int mUnlockedTextColor;


    /**
     * Finds each child of the inflated layout by id once; the casts must match the widget types in
     * view_lock or construction throws ClassCastException.
     */
    public class ViewHolder {

        public TextView textViewName;

        public ImageView imageViewGoldenCup;

        public ImageView imageViewFlags;

        public  TextView textViewBottom;

        public FrameLayout relativeLayoutLockViewContainer;

        public TextView downloadImg;

        public RecordView recordViewDownloadProgress;

        public ViewFlipper viewFlipperBottomContent;

        public LinearLayout linearLayoutBadge;

        public ViewHolder(View v) {
            textViewName = (TextView) v.findViewById(R.id.textViewName);
            imageViewGoldenCup = (ImageView) v.findViewById(R.id.imageViewGoldenCup);
            imageViewFlags = (ImageView) v.findViewById(R.id.imageViewFlags);
            textViewBottom = (TextView) v.findViewById(R.id.textViewBottom);
            relativeLayoutLockViewContainer = (FrameLayout) v.findViewById(R.id.relativeLayoutLockViewContainer);
            downloadImg = (TextView) v.findViewById(R.id.downloadImg);
            recordViewDownloadProgress = (RecordView) v.findViewById(R.id.recordViewDownloadProgress);
            viewFlipperBottomContent = (ViewFlipper) v.findViewById(R.id.viewFlipperBottomContent);
            linearLayoutBadge = (LinearLayout) v.findViewById(R.id.linearLayoutBadge);
        }
    }

    public LockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public LockView(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        // Inflating with this as the root attaches the layout to the tile and returns the tile
        // itself, so the holder searches the tile's own children.
        View v = View.inflate(context, R.layout.view_lock, this);
        // Both title colors are read once here and reused by the download overload of bindData.
        mLockedTextColor = context.getResources().getColor(R.color.micro_title_color);
        mUnlockedTextColor = context.getResources().getColor(R.color.black);
        mViewHolder = new ViewHolder(v);
    }

    /**
     * 不带下载进度条
     */
    public <T extends GenericQuestionInfoViewModel> void bindData(int moduleId, T questionInfoViewModelObj) {
        // 根据模块id设置模块ModuleHandler
        mModuleId = moduleId;
        // This overload covers tiles without download state; it never changes the title color, so
        // a color set by an earlier bind stays.
        mModuleHandler = ModuleManager.getInstance(getContext()).getModuleHandler(mModuleId);
        // 设置整个控件的背景
        if (questionInfoViewModelObj.questionInfo.isLocked()) {
            // Locked tiles get the locked bitmap and hide both the download label and the progress
            // view.
            mViewHolder.relativeLayoutLockViewContainer.setBackgroundResource(R.drawable.bitmap_topic_locked);
            mViewHolder.downloadImg.setVisibility(GONE);
            mViewHolder.recordViewDownloadProgress.setVisibility(GONE);
        } else {
            // Unlocked tiles also hide the download views; the progress view's background is set
            // transparent even though it is hidden.
            mViewHolder.recordViewDownloadProgress.setBackGroudId(R.drawable.transparent);
            mViewHolder.relativeLayoutLockViewContainer.setBackgroundResource(R.drawable.topic_selector);
            mViewHolder.downloadImg.setVisibility(GONE);
            mViewHolder.recordViewDownloadProgress.setVisibility(GONE);
        }
        // 设置标题
        mViewHolder.viewFlipperBottomContent.setVisibility(INVISIBLE);
        // Visibility is restored on every bind because the default branch of the switch hides
        // these two views, and a rebound tile would otherwise keep them hidden.
        mViewHolder.imageViewGoldenCup.setVisibility(VISIBLE);
        mViewHolder.imageViewFlags.setVisibility(VISIBLE);
        mViewHolder.textViewName.setText(questionInfoViewModelObj.questionInfo.getLockViewTitle());
        // For negative levels the bottom flipper stays INVISIBLE and keeps its space.
        if (questionInfoViewModelObj.questionInfo.getPointLevel() >= 0) {
            mViewHolder.viewFlipperBottomContent.setVisibility(VISIBLE);//用于显示底部的 徽章等级和旗帜
        }
        // Level 0 shows jiangbei_2 with speed_qizi_4; levels 1 to 4 show jiangbei_1 with the flag
        // counting down from speed_qizi_4 to speed_qizi_1. Any other value hides the cup but keeps
        // its space and removes the flags from layout, so level 5 leaves the flipper visible with
        // neither shown.
        switch (questionInfoViewModelObj.questionInfo.getPointLevel()) {
            case 0:
                mViewHolder.imageViewGoldenCup.setImageResource(R.drawable.jiangbei_2);
                mViewHolder.imageViewFlags.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 1:
                mViewHolder.imageViewGoldenCup.setImageResource(R.drawable.jiangbei_1);
                mViewHolder.imageViewFlags.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 2:
                mViewHolder.imageViewGoldenCup.setImageResource(R.drawable.jiangbei_1);
                mViewHolder.imageViewFlags.setImageResource(R.drawable.speed_qizi_3);
                break;
            case 3:
                mViewHolder.imageViewGoldenCup.setImageResource(R.drawable.jiangbei_1);
                mViewHolder.imageViewFlags.setImageResource(R.drawable.speed_qizi_2);
                break;
            case 4:
                mViewHolder.imageViewGoldenCup.setImageResource(R.drawable.jiangbei_1);
                mViewHolder.imageViewFlags.setImageResource(R.drawable.speed_qizi_1);
                break;
            default:
                mViewHolder.imageViewGoldenCup.setVisibility(INVISIBLE);
                mViewHolder.imageViewFlags.setVisibility(GONE);
        }
        // Called last so the module's own changes override the defaults set above.
        if (mModuleHandler != null) {
            mModuleHandler.bindDataToLockView(questionInfoViewModelObj.questionInfo, mViewHolder);
        }
    }

    /**
     * 带下载进度条
     */
    public <T extends GenericDownloadQuestionInfoViewModel> void bindData(int moduleId, T questionInfoViewModelObj) {
        // 根据模块id设置模块ModuleHandler
        mModuleId = moduleId;
        // This overload adds the downloading and not-downloaded states and sets the title color in
        // every branch.
        mModuleHandler = ModuleManager.getInstance(getContext()).getModuleHandler(mModuleId);
        // 设置整个控件的背景
        if (questionInfoViewModelObj.questionInfo.isLocked()) {
            mViewHolder.relativeLayoutLockViewContainer.setBackgroundResource(R.drawable.bitmap_topic_locked);
            mViewHolder.downloadImg.setVisibility(GONE);
            mViewHolder.recordViewDownloadProgress.setVisibility(GONE);
            mViewHolder.textViewName.setTextColor(mLockedTextColor);
        } else {
            mViewHolder.recordViewDownloadProgress.setBackGroudId(R.drawable.transparent);
            mViewHolder.textViewName.setTextColor(mUnlockedTextColor);
            // An unlocked tile is in one of three states, checked in this order: downloading,
            // downloaded, or not downloaded.
            if (questionInfoViewModelObj.downloading) {
                //当前正在下载中
                mViewHolder.downloadImg.setVisibility(VISIBLE);
                mViewHolder.recordViewDownloadProgress.setVisibility(VISIBLE);
                mViewHolder.relativeLayoutLockViewContainer.setBackgroundResource(android.R.color.transparent);
                mViewHolder.recordViewDownloadProgress.setBackGroudId(R.drawable.lest_2_1);
                // The percentage is scaled to a fraction: 45 gives setPercent(0.45F) and the label
                // "45%".
                mViewHolder.recordViewDownloadProgress.setPercent(questionInfoViewModelObj.downloadPercentage / 100.0F);
                mViewHolder.downloadImg.setText(questionInfoViewModelObj.downloadPercentage + "%");
                // Clears the label background so the download icon from the not-downloaded state
                // does not stay behind the percentage text.
                mViewHolder.downloadImg.setBackgroundDrawable(null);
                mViewHolder.textViewName.setTextColor(mLockedTextColor);
            } else {
                // Clears any percentage text left from an earlier downloading bind.
                mViewHolder.downloadImg.setText("");
                if (questionInfoViewModelObj.fileDownloadCompleted) {
                    //当前下载完成
                    mViewHolder.downloadImg.setVisibility(GONE);
                    mViewHolder.recordViewDownloadProgress.setVisibility(GONE);
                    // Once the download is done the progress resets to zero and the tile gets the
                    // normal selector background.
                    mViewHolder.recordViewDownloadProgress.setPercent(0.0F);
                    mViewHolder.relativeLayoutLockViewContainer.setBackgroundResource(R.drawable.topic_selector);
                } else {
                    mViewHolder.recordViewDownloadProgress.setPercent(0.0F);
                    mViewHolder.downloadImg.setVisibility(VISIBLE);
                    // Not yet downloaded: the label shows the download icon over a zero-progress
                    // view and the tile gets the download background.
                    mViewHolder.downloadImg.setBackgroundResource(R.drawable.download_icon);
                    mViewHolder.recordViewDownloadProgress.setVisibility(VISIBLE);
                    mViewHolder.relativeLayoutLockViewContainer.setBackgroundResource(R.drawable.bitmap_topic_download_bg);
                    mViewHolder.textViewName.setTextColor(mLockedTextColor);

                }
            }
        }
        // 设置标题
        mViewHolder.viewFlipperBottomContent.setVisibility(INVISIBLE);
        mViewHolder.imageViewGoldenCup.setVisibility(VISIBLE);
        mViewHolder.imageViewFlags.setVisibility(VISIBLE);
        mViewHolder.textViewName.setText(questionInfoViewModelObj.questionInfo.getLockViewTitle());
        if (questionInfoViewModelObj.questionInfo.getPointLevel() >= 0) {
            mViewHolder.viewFlipperBottomContent.setVisibility(VISIBLE);
        }
        // Same level-to-image mapping as in the overload without download state.
        switch (questionInfoViewModelObj.questionInfo.getPointLevel()) {
            case 0:
                mViewHolder.imageViewGoldenCup.setImageResource(R.drawable.jiangbei_2);
                mViewHolder.imageViewFlags.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 1:
                mViewHolder.imageViewGoldenCup.setImageResource(R.drawable.jiangbei_1);
                mViewHolder.imageViewFlags.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 2:
                mViewHolder.imageViewGoldenCup.setImageResource(R.drawable.jiangbei_1);
                mViewHolder.imageViewFlags.setImageResource(R.drawable.speed_qizi_3);
                break;
            case 3:
                mViewHolder.imageViewGoldenCup.setImageResource(R.drawable.jiangbei_1);
                mViewHolder.imageViewFlags.setImageResource(R.drawable.speed_qizi_2);
                break;
            case 4:
                mViewHolder.imageViewGoldenCup.setImageResource(R.drawable.jiangbei_1);
                mViewHolder.imageViewFlags.setImageResource(R.drawable.speed_qizi_1);
                break;
            default:
                mViewHolder.imageViewGoldenCup.setVisibility(INVISIBLE);
                mViewHolder.imageViewFlags.setVisibility(GONE);
        }
        if (mModuleHandler != null) {
            // The handler runs before the download check below, so for incomplete files its icon
            // changes are hidden again.
            mModuleHandler.bindDataToLockView(questionInfoViewModelObj.questionInfo, mViewHolder);
        }
        // Any tile whose file is not fully downloaded, including one that is downloading or
        // locked, ends with the cup, flags and bottom flipper INVISIBLE, whatever the level or
        // handler set.
        if (!questionInfoViewModelObj.fileDownloadCompleted) {
            mViewHolder.imageViewGoldenCup.setVisibility(INVISIBLE);
            mViewHolder.imageViewFlags.setVisibility(INVISIBLE);
            mViewHolder.viewFlipperBottomContent.setVisibility(INVISIBLE);
        }
    }
}
