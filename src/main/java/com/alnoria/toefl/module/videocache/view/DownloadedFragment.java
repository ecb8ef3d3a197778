/*
 * Shows the user's downloaded videos grouped by course, with one list row per course, and controls
 * how much storage the list shows as used. setData copies the video list, sorts it by course name
 * hash and merges runs of the same course into DownloadedInfo rows. Those rows back MyAdapter.
 * Tapping a row opens DownloadedDetailActivity with that course's videos, and long-pressing asks
 * for confirmation and then deletes them through VideoManageActivity. Deletions requested by the
 * detail screen come back through onActivityResult. setData may run before the views are bound, so
 * showView runs again from onViewCreated.
 */
package com.alnoria.toefl.module.videocache.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseFragment;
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

public class DownloadedFragment extends BaseFragment {

    @BindView(R.id.downloaded_list)
    RecyclerView downloadedList;
    @BindView(R.id.occupy_storage)
    TextView occupyStorage;
    @BindView(R.id.total_storage)
    TextView totalStorage;
    @BindView(R.id.no_data)
    RelativeLayout noData;
    @BindView(R.id.storage)
    RelativeLayout storage;
    /**
     * Created in onViewCreated, so it is null until then, which is why setData checks it before
     * notifying.
     */
    private MyAdapter mAdapter;
    private Context mContext;
    /**
     * Every downloaded video, copied from setData's argument and sorted in place. Click, delete
     * and storage totals all read this list.
     */
    private List<DownloadInfo> downloadeds = new ArrayList<>();
    /**
     * One merged entry per course, built by setData. It is the adapter's data, so row positions
     * index into it.
     */
    private List<DownloadedInfo> downloadedInfos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Replaces both lists, so each call rebuilds the grouping from scratch instead of adding to
     * it.
     */
    public void setData(List<DownloadInfo> downloadeds) {
        this.downloadeds.clear();
        this.downloadeds.addAll(downloadeds);
        downloadedInfos.clear();

        // Runs before sorting because it only looks at whether the list is empty.
        showView();
        Collections.sort(this.downloadeds, new Comparator<DownloadInfo>() {
            @Override
            public int compare(DownloadInfo lhs, DownloadInfo rhs) {
                // Casting to long before subtracting stops the difference from overflowing. For
                // hashes Integer.MAX_VALUE and -1, the int difference would wrap negative, but the
                // long difference is positive, so the order is kept.
                if ((long) lhs.getVideoCourseName().hashCode() - rhs.getVideoCourseName().hashCode() > 0) {
                    return 1;
                } else if ((long) lhs.getVideoCourseName().hashCode() - rhs.getVideoCourseName().hashCode() < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        String name = "";

        long size = 0;
        DownloadedInfo item = null;
        int num = 0;
        // Sorted list: consecutive videos of the same course are merged into one entry
        for (DownloadInfo downloadInfo : this.downloadeds) {
            // The first video of a new course starts a fresh entry. For names A, A, B with sizes
            // 10, 20, 5, this yields A with count 2 and size 30, then B with count 1 and size 5.
            if (!name.equals(downloadInfo.getVideoCourseName())) {
                size = downloadInfo.getVideoSize();
                name = downloadInfo.getVideoCourseName();
                item = new DownloadedInfo();
                item.setCourseName(downloadInfo.getVideoCourseName());
                item.setCoverImg(downloadInfo.getVideoClassImg());
                item.setVideoCount(1);
                item.setTotalSize(size);
                // NewMsg is only ever set to 0 here, so a course is flagged when any of its videos
                // has isNew 0.
                if (downloadInfo.getIsNew() == 0){
                    item.setNewMsg(0);
                }
                num = 1;
                downloadedInfos.add(item);
            } else {
                if (downloadInfo.getIsNew() == 0){
                    item.setNewMsg(0);
                }
                num++;
                size += downloadInfo.getVideoSize();
                item.setTotalSize(size);
                item.setVideoCount(num);
            }
        }
        // Before onViewCreated there is no adapter, and the rebuilt data is shown once the adapter
        // is attached.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored here because the adapter and setStorageView read mContext, so neither can run
        // before this point.
        mContext = getActivity();
        downloadedList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MyAdapter();
        downloadedList.setAdapter(mAdapter);
        // Reapplies visibility for data that arrived through setData before the views were bound.
        showView();
    }

    /**
     * The occupied figure sums the sizes of the downloaded videos. The second line shows
     * device-wide used space, total minus available, out of the total.
     */
    public void setStorageView() {
        long occupySize = 0;
        for (DownloadInfo downloadInfo : downloadeds) {
            occupySize += downloadInfo.getVideoSize();
        }
        long totalSize = FileOperate.getTotalExternalMemorySize();
        long blockSize = FileOperate.getAvailableExternalMemorySize();
        // Hides the occupied label when nothing is downloaded instead of showing a zero size.
        if (occupySize == 0) {
            if (occupyStorage != null) {
                occupyStorage.setVisibility(View.GONE);
            }
        } else {
            if (occupyStorage != null) {
                occupyStorage.setVisibility(View.VISIBLE);
                occupyStorage.setText(String.format(mContext.getString(R.string.occupy_storage), FileOperate.formatFileSize(occupySize, false)));
            }
        }
        if (totalStorage != null) {
            totalStorage.setText(String.format(mContext.getString(R.string.storage_tip), FileOperate.formatFileSize(totalSize - blockSize, false), FileOperate.formatFileSize(totalSize, false)));
        }
    }

    /**
     * Each view is null-checked because this is reached from setData, which may run before binding
     * or after the bindings are cleared.
     */
    private void showView() {
        if (downloadeds == null || downloadeds.isEmpty()) {
            if (noData != null) {
                noData.setVisibility(View.VISIBLE);
            }
            if (downloadedList != null) {
                downloadedList.setVisibility(View.GONE);
            }
            if (storage != null) {
                storage.setVisibility(View.GONE);
            }
        } else {
            if (noData != null) {
                noData.setVisibility(View.GONE);
            }
            if (downloadedList != null) {
                downloadedList.setVisibility(View.VISIBLE);
            }
            if (storage != null) {
                storage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class MyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One row per DownloadedInfo, inflated without a parent.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_downloaded, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder holder1 = (ViewHolder) holder;
            holder1.courseName.setText(downloadedInfos.get(position).getCourseName());
            // The formatted count is the number of videos merged into this course by setData.
            holder1.videoNum.setText(String.format(mContext.getString(R.string.video_num), downloadedInfos.get(position).getVideoCount()));
            holder1.totalStorage.setText(FileOperate.formatFileSize(downloadedInfos.get(position).getTotalSize(), false));
            ImageLoader.getInstance().displayImage(downloadedInfos.get(position).getCoverImg(), holder1.coverImg, ImageLoaderUtil.getOptions(R.drawable.ic_homepage_image_default));
            // The listener captures position at bind time.
            holder1.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Marks the course as read so that the notifyDataSetChanged below rebinds
                        // the row with its badge hidden.
                        downloadedInfos.get(position).setNewMsg(1);
                        String courseName = downloadedInfos.get(position).getCourseName();
                        List<DownloadInfo> downloadInfos = new ArrayList<>();
                        // Collects the course's videos from the full list and has the activity
                        // update each one's new flag.
                        for (DownloadInfo downloadInfo : downloadeds) {
                            if (courseName.equals(downloadInfo.getVideoCourseName())) {
                                downloadInfos.add(downloadInfo);
                                ((VideoManageActivity)getActivity()).updateNewMsg(downloadInfo);
                            }
                        }
                        Intent intent = new Intent(mContext, DownloadedDetailActivity.class);
                        // The cast holds because downloadInfos was created as an ArrayList just
                        // above.
                        intent.putParcelableArrayListExtra("downloaded", (ArrayList<? extends Parcelable>) downloadInfos);
                        intent.putExtra("title", downloadedInfos.get(position).getCourseName());
                        // Request code 1; onActivityResult tells the detail screen's reply apart
                        // by result code only.
                        startActivityForResult(intent, 1);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // A newMsg of 0 means unviewed, so the badge shows.
            if (downloadedInfos.get(position).getNewMsg() == 0) {
                holder1.newMsg.setVisibility(View.VISIBLE);
            } else {
                holder1.newMsg.setVisibility(View.GONE);
            }
            holder1.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogHelper.showMessageDialog(getActivity(), "", getString(R.string.delete_video_downloaded_tip),
                            new DialogButton[]{new DialogButton(getString(R.string.cancle), new OnDialogButtonClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }), new DialogButton(getString(R.string.confirm), new OnDialogButtonClickListener() {

                                @Override
                                public void onClick(Dialog dialog) {
                                    // The course name is read before removal because position
                                    // refers to the entry about to be dropped.
                                    String courseName = downloadedInfos.get(position).getCourseName();
                                    downloadedInfos.remove(position);
                                    notifyDataSetChanged();
                                    // Iterates from the end so that the indices not yet visited
                                    // stay valid if the list shrinks during the loop.
                                    for (int i = downloadeds.size() - 1; i >= 0; i--) {
                                        if (courseName.equals(downloadeds.get(i).getVideoCourseName())){
                                            ((VideoManageActivity) getActivity()).deleteDownloadedVideo(downloadeds.get(i));
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            })});
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts courses, not videos.
            return downloadedInfos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView coverImg;
            TextView courseName;
            TextView videoNum;
            TextView totalStorage;
            TextView newMsg;
            RelativeLayout item;

            /**
             * Looks the row's views up once per holder so binding can reuse them.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                coverImg = (ImageView) itemView.findViewById(R.id.cover_img);
                courseName = (TextView) itemView.findViewById(R.id.course_name);
                videoNum = (TextView) itemView.findViewById(R.id.video_num);
                totalStorage = (TextView) itemView.findViewById(R.id.total_storage);
                newMsg = (TextView) itemView.findViewById(R.id.new_msg);
                item = (RelativeLayout) itemView.findViewById(R.id.item);
            }
        }
    }

    @Override
    protected String getFragmentPageName() {
        // Returns null as this fragment's page name.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        // Layout resource for this fragment's view; its ids are the ones bound above.
        return R.layout.fragment_downloaded;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // DownloadedDetailActivity.DELETE_RESULT_CODE carries the videos the detail screen wants
        // deleted. Only resultCode is checked, not requestCode.
        if (resultCode == DownloadedDetailActivity.DELETE_RESULT_CODE){
            List<DownloadInfo> deleteClassName = data.getParcelableArrayListExtra("deleteClassName");
            if (deleteClassName == null || deleteClassName.isEmpty()){
                return;
            }
            // Each returned video is handed to the activity to delete; this fragment's lists are
            // not changed here.
            for (DownloadInfo downloadInfo : deleteClassName){
                ((VideoManageActivity)getActivity()).deleteDownloadedVideo(downloadInfo);
            }
        }
    }
}
