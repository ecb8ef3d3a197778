/*
 * Lets the user select whole courses of downloaded videos and mark them for deletion, then hands
 * the marked courses back to the caller. onCreate reads the per-video list from the intent, groups
 * it into one entry per course and shows the groups through the inner adapter. Tapping a row
 * toggles its flag and recounts selectNum, which drives the delete view's label, color and
 * clickability; the left title button selects every row. Confirming the delete dialog moves the
 * selected entries from downloadedInfos into deleteInfos. The right title button and back press
 * both return deleteInfos with RESULT_CODE.
 */
package com.alnoria.toefl.module.videocache.view;

import android.app.Dialog;
import android.content.Context;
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

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.videocache.model.DownloadInfo;
import com.alnoria.toefl.module.videocache.model.DownloadedInfo;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadedEditActivity extends BaseActivity {
    @BindView(R.id.edit_list)
    RecyclerView editList;
    @BindView(R.id.delete)
    TextView delete;

    private Context mContext;
    /**
     * Per-video entries; onCreate replaces this list with the one from the intent, and
     * sortDownloadList reorders it in place.
     */
    private List<DownloadInfo> downloadedList = new ArrayList<>();
    /**
     * One entry per course; the adapter reads this list directly, so every removal must be
     * followed by a notify call.
     */
    private List<DownloadedInfo> downloadedInfos;
    /**
     * Collects the courses removed by every confirmed delete on this screen. It is never cleared
     * here and becomes the result.
     */
    private List<DownloadedInfo> deleteInfos = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Number of rows whose select flag is set. The row click handler, select all and the delete
     * confirmation each keep it in step.
     */
    public int selectNum = 0;
    public static final int RESULT_CODE = 22;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_download_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setTabTitle(R.string.video_cache);
        setRightButton(true, R.string.cancle);
        setLeftButton(true, R.string.select_all);

        // The caller must supply a parcelable array list under "downloaded", because
        // sortDownloadList sorts and iterates it.
        downloadedList = getIntent().getParcelableArrayListExtra("downloaded");
        downloadedInfos = sortDownloadList(downloadedList);
        if (downloadedInfos.isEmpty()){
            delete.setClickable(false);
        }
        editList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MyAdapter();
        editList.setAdapter(mAdapter);
    }

    /**
     * Taps with nothing selected are ignored. Otherwise a confirmation dialog appears, and only
     * its confirm button changes the lists.
     */
    @OnClick(R.id.delete)
    public void click(View view){
        if (selectNum == 0){
            return;
        }
        DialogHelper.showMessageDialog(mContext, "", getString(R.string.delete_video_downloaded_tip), new DialogButton[]{
                new DialogButton(getString(R.string.cancle), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();

                    }
                }), new DialogButton(getString(R.string.confirm), new OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Walks backwards so that removing index i does not shift entries still to be
                // visited. For example, with rows 1 and 2 of three selected, index 2 is removed
                // first and then 1.
                for (int i = downloadedInfos.size() - 1; i >= 0; i--) {
                    if (downloadedInfos.get(i).isSelect()) {
                        deleteInfos.add(downloadedInfos.get(i));
                        downloadedInfos.remove(i);
                    }
                }
                // The whole list is refreshed because several rows may have been removed.
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
                // After a removal the right title button reads as finished, but it still returns
                // deleteInfos.
                getRightButton().setText(mContext.getResources().getString(R.string.finished));
                // Every selected row is gone, so the count and the delete view return to the
                // empty-selection state.
                selectNum = 0;
                delete.setText("删除");
                delete.setTextColor(mContext.getResources().getColorStateList(R.color.C_666666));
                delete.setClickable(false);
            }
        })});
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        // With no rows only the delete view is disabled. Otherwise every course is flagged and
        // selectNum becomes the list size, so four courses put 4 into the delete label.
        if (downloadedInfos.isEmpty()){
            delete.setClickable(false);
        }else {
            for (DownloadedInfo info : downloadedInfos) {
                info.setSelect(true);
            }
            selectNum = downloadedInfos.size();
            delete.setText(String.format(mContext.getResources().getString(R.string.delete_num), selectNum));
            delete.setTextColor(mContext.getResources().getColorStateList(R.color.C_00B551));
            delete.setClickable(true);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        // Returns the starting intent with deleteInfos added. The cast holds because deleteInfos
        // is only ever the ArrayList from its initializer.
        setResult(RESULT_CODE, getIntent().putParcelableArrayListExtra("deleteCourseName", (ArrayList<? extends Parcelable>) deleteInfos));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back press sets the same result as the right title button, so removals made before
        // leaving still reach the caller.
        setResult(RESULT_CODE, getIntent().putParcelableArrayListExtra("deleteCourseName", (ArrayList<? extends Parcelable>) deleteInfos));
        super.onBackPressed();

    }

    // Groups the downloaded videos by course name, summing their sizes and counts
    private List<DownloadedInfo> sortDownloadList(List<DownloadInfo> list) {
        List<DownloadedInfo> result = new ArrayList<>();
        // Equal course names share a sort key. The pass below merges only runs of consecutive
        // entries with the same name.
        Collections.sort(list, new Comparator<DownloadInfo>() {
            @Override
            public int compare(DownloadInfo downloadInfo, DownloadInfo t1) {
                return Integer.compare(downloadInfo.getVideoCourseName().hashCode(), t1.getVideoCourseName().hashCode());
            }
        });

        long totalSize = 0;
        String courseName = "";
        int num = 0;
        DownloadedInfo downloadedInfo = null;
        // For example, entries A of size 100, A of size 50 and B of size 30, in that order, give A
        // with count 2 and total 150, then B with count 1 and total 30.
        for (DownloadInfo info : list) {
            // A new name opens a group that is added to result at once; later entries in the run
            // update that same object through downloadedInfo.
            if (!courseName.equals(info.getVideoCourseName())) {
                totalSize = info.getVideoSize();
                courseName = info.getVideoCourseName();
                downloadedInfo = new DownloadedInfo();
                downloadedInfo.setCourseName(info.getVideoCourseName());
                downloadedInfo.setCoverImg(info.getVideoClassImg());
                downloadedInfo.setVideoCount(1);
                downloadedInfo.setTotalSize(totalSize);
                result.add(downloadedInfo);
                num = 1;
            } else {
                num++;
                totalSize += info.getVideoSize();
                downloadedInfo.setTotalSize(totalSize);
                downloadedInfo.setVideoCount(num);
            }
        }
        return result;
    }

    /**
     * Each row shows the course name, video count, formatted total size, cover image and a select
     * icon, all read from downloadedInfos by position.
     */
    class MyAdapter extends RecyclerView.Adapter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_downloaded, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.courseName.setText(downloadedInfos.get(position).getCourseName());
            viewHolder.videoNum.setText(String.format(mContext.getString(R.string.video_num), downloadedInfos.get(position).getVideoCount()));
            // Both branches make the icon visible; only the drawable shows whether the row is
            // selected.
            final boolean isSelect = downloadedInfos.get(position).isSelect();
            if (isSelect) {
                viewHolder.isSelect.setVisibility(View.VISIBLE);
                viewHolder.isSelect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xuanze_1));
            } else {
                viewHolder.isSelect.setVisibility(View.VISIBLE);
                viewHolder.isSelect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xuanze_2));
            }
            viewHolder.totalStorage.setText(FileOperate.formatFileSize(downloadedInfos.get(position).getTotalSize(), false));
            ImageLoader.getInstance().displayImage(downloadedInfos.get(position).getCoverImg(), viewHolder.coverImg, ImageLoaderUtil.getOptions(R.drawable.ic_homepage_image_default));
            // The listener captures position and isSelect from this bind. notifyItemChanged
            // rebinds the row, so the next tap sees fresh values.
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadedInfos.get(position).setSelect(isSelect?false:true);
                    MyAdapter.this.notifyItemChanged(position);
                    // Recounts from scratch over all rows. At zero the delete view turns grey,
                    // shows the plain label and becomes unclickable; otherwise it turns green with
                    // the count in its label.
                    selectNum = 0;
                    for (DownloadedInfo downloadedInfo : downloadedInfos) {
                        if (downloadedInfo.isSelect()) {
                            selectNum++;
                        }
                    }
                    if (selectNum == 0) {
                        delete.setText("删除");
                        delete.setTextColor(mContext.getResources().getColorStateList(R.color.C_666666));
                        delete.setClickable(false);
                    } else {
                        delete.setText(String.format(mContext.getResources().getString(R.string.delete_num), selectNum));
                        delete.setTextColor(mContext.getResources().getColorStateList(R.color.C_00B551));
                        delete.setClickable(true);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return downloadedInfos.size();
        }

        /**
         * Looks up the row's child views by id once, when the row is created, so binding does not
         * search for them again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView coverImg, isSelect;
            TextView courseName, videoNum, totalStorage, newMsg;
            RelativeLayout item;

            public ViewHolder(View itemView) {
                super(itemView);
                coverImg = (ImageView) itemView.findViewById(R.id.cover_img);
                isSelect = (ImageView) itemView.findViewById(R.id.is_select);
                courseName = (TextView) itemView.findViewById(R.id.course_name);
                videoNum = (TextView) itemView.findViewById(R.id.video_num);
                totalStorage = (TextView) itemView.findViewById(R.id.total_storage);
                newMsg = (TextView) itemView.findViewById(R.id.new_msg);
                item = (RelativeLayout) itemView.findViewById(R.id.item);
            }
        }
    }
}
