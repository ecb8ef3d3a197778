/*
 * Shows one course's downloaded videos, lets the user select entries and remove them from the
 * list, and plays a video from local storage. The list arrives as a Parcelable intent extra, and
 * removed entries collect in deleteInfos, which go back to the caller as the activity result when
 * the screen is left. The right title button toggles edit mode, and while editing the left title
 * button selects all. Tapping an item outside edit mode asks the presenter for the video's detail
 * when online, which comes back through bindVideoDetail or bindPlayBackDetailFailure. When offline
 * it checks the access flag in VideoCacheDao before starting CCPlayerActivity.
 */
package com.alnoria.toefl.module.videocache.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.database.VideoCacheDao;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.video.view.CCPlayerActivity;
import com.alnoria.toefl.module.videocache.model.DownloadInfo;
import com.alnoria.toefl.module.videocache.model.DownloadedInfo;
import com.alnoria.toefl.module.videocache.presenter.DownloadedDetailPresenter;
import com.alnoria.toefl.module.videocache.presenter.DownloadedDetailPresenterImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.global.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 已下载列表详情页， 的编辑页面
 */
public class DownloadedDetailActivity extends BaseActivity implements DownloadedDetailView {

    @BindView(R.id.edit_list)
    RecyclerView editList;
    @BindView(R.id.delete)
    TextView delete;
    private Context mContext;
    /**
     * Replaced in onCreate by the list passed in the intent; the adapter reads it directly, so
     * every change must be followed by a notify call.
     */
    private List<DownloadInfo> downloadedList = new ArrayList<>();
    /**
     * Entries removed on this screen; it only grows, and is handed back to the caller under
     * "deleteClassName".
     */
    private List<DownloadInfo> deleteInfos = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Count of selected entries. It is recomputed on item taps and reset to 0 on edit toggles and
     * after a delete, and the delete click is ignored while it is 0.
     */
    public int selectNum = 0;
    /**
     * Decides whether rows show the select icon and whether a tap selects or plays the video.
     */
    private boolean isEditing = false;
    private DownloadedDetailPresenter presenter;
    private VideoCacheDao mVideoCacheDao;
    private String userId;
    /**
     * Result code set on both exit paths so the caller can read deleteInfos.
     */
    public static final int DELETE_RESULT_CODE = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setRightButton(true, R.string.msg_editext);
        setLeftButton(true, R.drawable.ic_back);
        setTabTitle(getIntent().getStringExtra("title"));
        downloadedList = getIntent().getParcelableArrayListExtra("downloaded");
        editList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MyAdapter();
        editList.setAdapter(mAdapter);
        delete.setVisibility(View.GONE);
        mVideoCacheDao = new VideoCacheDao(this);
        // The stored numeric user id is turned into a string for the cache lookups; 0 is used when
        // none is stored.
        userId = "" + ToolsPreferences.getPreferences("id", 0);
        presenter = new DownloadedDetailPresenterImpl(this);

        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the database handle before the presenter is detached and the activity is torn
        // down.
        mVideoCacheDao.close();
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_download_edit;
    }

    @OnClick(R.id.delete)
    public void click(View view) {
        // Guard for when nothing is selected, on top of the button being made unclickable.
        if (selectNum == 0) {
            return;
        }
        DialogHelper.showMessageDialog(mContext, "", getString(R.string.delete_video_downloaded_tip_1),
                new DialogButton[]{
                new DialogButton(getString(R.string.cancle), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }),
                new DialogButton(getString(R.string.confirm), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Walks from the end so that removing index i does not shift entries that
                        // still need checking; removed items are added to deleteInfos in reverse
                        // list order.
                        for (int i = downloadedList.size() - 1; i >= 0; i--) {
                            if (downloadedList.get(i).isSelect()) {
                                deleteInfos.add(downloadedList.get(i));
                                downloadedList.remove(i);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        // Edit mode stays on after deleting; the right button now reads as
                        // finished, and its next click leaves edit mode through
                        // onTitleRightButtonClick.
                        getRightButton().setText(mContext.getResources().getString(R.string.finished));
                        selectNum = 0;
                        deleteButtonStatus("删除", mContext.getResources().getColorStateList(R.color.C_666666), false);
                    }
                })});
    }

    @Override
    protected void onTitleLeftButtonClick() {
        // While editing, the left title button acts as select all; otherwise it acts as back and
        // returns the deletions.
        if (isEditing) {
            // With nothing left to select, the delete button is left as it is.
            if (downloadedList.isEmpty()) {
                return;
            }
            for (DownloadInfo info : downloadedList) {
                info.setSelect(true);
            }
            // Every entry is now selected, so the count equals the list size; for example, 4
            // entries give a delete label showing 4.
            selectNum = downloadedList.size();
            mAdapter.notifyDataSetChanged();
            deleteButtonStatus(String.format(mContext.getResources().getString(R.string.delete_num), selectNum), mContext.getResources().getColorStateList(R.color.C_00B551), true);
        } else {
            setResult(DELETE_RESULT_CODE, new Intent().putParcelableArrayListExtra("deleteClassName", (ArrayList<? extends Parcelable>) deleteInfos));
            finish();
        }
    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        // Both branches test the old mode, because isEditing flips only at the end. Entering edit
        // mode shows the delete button, and leaving it restores the back and edit labels and
        // clears every selection flag.
        if (!isEditing) {
            setLeftButton(true, R.string.select_all);
            getRightButton().setText(mContext.getResources().getString(R.string.cancle));
            delete.setVisibility(View.VISIBLE);
        } else {
            setLeftButton(true, R.drawable.ic_back);
            getLeftButton().setText("");
            getRightButton().setText(mContext.getResources().getString(R.string.msg_editext));
            delete.setVisibility(View.GONE);
            deleteButtonStatus("删除", mContext.getResources().getColorStateList(R.color.C_666666), false);
            for (DownloadInfo info : downloadedList) info.setSelect(false);
        }
        // Both directions start the count at zero, then the whole list is rebound so the select
        // icons appear or hide.
        selectNum = 0;
        isEditing = !isEditing;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Sets the same result as the back title button, so deletions reach the caller whichever
        // way the screen is left.
        setResult(DELETE_RESULT_CODE, new Intent().putParcelableArrayListExtra("deleteClassName", (ArrayList<? extends Parcelable>) deleteInfos));
        finish();
    }

    class MyAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_downloaded_detail, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.videoName.setText(downloadedList.get(position).getVideoClassName());
            // Captured at bind time. A tap toggles from this value, and notifyItemChanged rebinds
            // the row, so the next tap sees the new state.
            final boolean selected = downloadedList.get(position).isSelect();
            if (isEditing) {
                if (selected) {
                    viewHolder.isSelect.setVisibility(View.VISIBLE);
                    viewHolder.isSelect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xuanze_1));
                } else {
                    viewHolder.isSelect.setVisibility(View.VISIBLE);
                    viewHolder.isSelect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xuanze_2));
                }
            } else {
                viewHolder.isSelect.setVisibility(View.GONE);
                viewHolder.isSelect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xuanze_2));
            }
            viewHolder.totalStorage.setText(FileOperate.formatFileSize(downloadedList.get(position).getVideoSize(), false));
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEditing) {
                        // The count is rebuilt from the whole list after the toggle rather than
                        // adjusted by one, so it matches the flags at this point.
                        selectNum = 0;
                        downloadedList.get(position).setSelect(!selected);
                        for (DownloadInfo downloadInfo : downloadedList)
                            if (downloadInfo.isSelect()) selectNum++;
                        notifyItemChanged(position);
                        // With no selection the button turns grey and unclickable; otherwise its
                        // label shows the count, e.g. 3 selected.
                        if (selectNum == 0) {
                            deleteButtonStatus("删除", mContext.getResources().getColorStateList(R.color.C_666666), false);
                        } else {
                            deleteButtonStatus(String.format(mContext.getResources().getString(R.string.delete_num), selectNum), mContext.getResources().getColorStateList(R.color.C_00B551), true);
                        }
                    } else {
                        if (NetWork.netIsAvailable(mContext)) {
                            // The position is passed through the presenter so that bindVideoDetail
                            // or bindPlayBackDetailFailure acts on the same row.
                            presenter.getCCPlayDetail(downloadedList.get(position).getVideoId(), downloadedList.get(position).getVideoCourseId(), position);
                        } else {
                            // Offline, local play goes ahead only if this user's entry for the
                            // video's ccId is marked accessible in the cache database.
                            if (mVideoCacheDao.findAccessable(userId, downloadedList.get(position).getCcId())) {
                                Intent intent = new Intent(mContext, CCPlayerActivity.class);
                                intent.putExtra("titleName", downloadedList.get(position).getVideoClassName());
                                // The local file is named by the video's ccId plus ".mp4" under
                                // the download folder, the same path bindVideoDetail builds.
                                intent.putExtra("path", Constant.VIDEO_DOWNLOAD_PATH + File.separator + downloadedList.get(position).getCcId() + ".mp4");
                                intent.putExtra("isLocalPlay", true);
                                startActivity(intent);
                            } else {
                                DialogHelper.showMessageDialog(mContext, mContext.getResources().getString(R.string.dialog_title_info), mContext.getResources().getString(R.string.video_course_tip));
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows downloadedList, so rows removed in the delete dialog disappear after
            // notifyDataSetChanged.
            return downloadedList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView videoName;
            ImageView isSelect;
            TextView totalStorage;
            RelativeLayout item;

            public ViewHolder(View itemView) {
                super(itemView);
                isSelect = (ImageView) itemView.findViewById(R.id.is_select);
                videoName = (TextView) itemView.findViewById(R.id.video_name);
                totalStorage = (TextView) itemView.findViewById(R.id.total_storage);
                item = (RelativeLayout) itemView.findViewById(R.id.item);
            }
        }
    }

    /**
     * Sorts the given list in place by each course name's hash so entries of one course sit
     * together, then collapses each run into a DownloadedInfo. Each group takes its cover from the
     * first entry and adds up a video count and total size. Example: sizes 10 and 20 for course A
     * and 5 for course B give A with 2 videos and 30 bytes, and B with 1 video and 5 bytes.
     */
    private List<DownloadedInfo> sortDownloadList(List<DownloadInfo> downloadList) {
        List<DownloadedInfo> list = new ArrayList<>();
        Collections.sort(downloadList, new Comparator<DownloadInfo>() {
            @Override
            public int compare(DownloadInfo lhs, DownloadInfo rhs) {
                if (lhs.getVideoCourseName().hashCode() - rhs.getVideoCourseName().hashCode() > 0)
                    return 1;
                else if (lhs.getVideoCourseName().hashCode() - rhs.getVideoCourseName().hashCode() < 0)
                    return -1;
                else
                    return 0;
            }
        });
        String className = "";
        DownloadedInfo info = null;
        long size = 0;
        int num = 0;
        for (DownloadInfo videoInfo : downloadList) {
            // A change of course name starts a new group and resets num and size; otherwise the
            // current group's count and size grow in place.
            if (!className.equals(videoInfo.getVideoCourseName())) {
                size = videoInfo.getVideoSize();
                className = videoInfo.getVideoCourseName();
                info = new DownloadedInfo();
                info.setCourseName(videoInfo.getVideoCourseName());
                info.setCoverImg(videoInfo.getVideoClassImg());
                info.setVideoCount(1);
                info.setTotalSize(size);
                list.add(info);
                num = 1;
            } else {
                num += 1;
                size += videoInfo.getVideoSize();
                info.setTotalSize(size);
                info.setVideoCount(num);
            }
        }
        return list;
    }

    /**
     * deleteButton状态变更
     */
    private void deleteButtonStatus(String text, ColorStateList colorStateList, boolean clickable) {
        // Sets label, colour and clickability together; this screen uses a grey unclickable state
        // and a green state showing the count.
        delete.setText(text);
        delete.setTextColor(colorStateList);
        delete.setClickable(clickable);
    }

    @Override
    public void isFailure(int requestType, int errorCode, BaseInfo baseInfo) {
    }

    @Override
    public void bindVideoDetail(PlayBackDetailResp lessonDetailResp, int position) {
        // A successful online detail marks the entry accessible for this user, which is what lets
        // the offline branch play it later.
        mVideoCacheDao.updateAccessable("1", userId, downloadedList.get(position).getCcId());
        Intent intent = new Intent(mContext, CCPlayerActivity.class);
        intent.putExtra("titleName", downloadedList.get(position).getVideoClassName());
        intent.putExtra("path", Constant.VIDEO_DOWNLOAD_PATH + File.separator + downloadedList.get(position).getCcId() + ".mp4");
        intent.putExtra("isLocalPlay", true);
        startActivity(intent);
    }

    @Override
    public void bindPlayBackDetailFailure(BaseInfo baseInfo, int position) {
        // Shows the same notice as an offline tap on an entry that is not marked accessible.
        DialogHelper.showMessageDialog(mContext, mContext.getResources().getString(R.string.dialog_title_info), mContext.getResources().getString(R.string.video_course_tip));
    }
}
