/*
 * Shows the downloads that have not finished, with a progress row for each, and lets the user
 * start or pause one by tapping it, start or pause all of them, or cancel one after a long press
 * and a confirm dialog. The host pushes each new list through setData. That replaces the shared
 * list, decides whether the empty view or the list and management bar are shown, and enables or
 * greys out the two bulk buttons. Every user action passes a DownloadInfo to the binder of the
 * hosting VideoManageActivity. The fragment never changes a status itself, so rows and buttons
 * only reflect a change once the host calls setData again.
 */
package com.alnoria.toefl.module.videocache.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseFragment;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.videocache.model.DownLoadStatusEvent;
import com.alnoria.toefl.module.videocache.model.DownloadInfo;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be a VideoManageActivity, because the row and bulk-button handlers cast
 * getActivity() to it to reach the binder.
 */
public class DownloadingFragment extends BaseFragment {
    @BindView(R.id.downloading_list)
    RecyclerView recyclerView; // 队列列表
    @BindView(R.id.no_data)
    RelativeLayout noData; // 没有数据时显示
    @BindView(R.id.pause_all)
    TextView pauseAll; // 全部暂停
    @BindView(R.id.start_all)
    TextView startAll; //全部开始
    @BindView(R.id.download_manage)
    LinearLayout downloadManage; // 下载管理界面

    /**
     * The adapter and every click handler read this same list, and setData swaps in the caller's
     * reference. It must not be null, since showView calls isEmpty on it.
     */
    private List<DownloadInfo> downloading = new ArrayList<>(); // 数据列表

    /**
     * Taken from the hosting activity in onViewCreated, then used for colours, strings and row
     * inflation.
     */
    private Context mContext;
    private MyAdapter mAdapter;

    /**
     * Enables both bulk buttons whatever the list holds; the next showView call replaces this with
     * states derived from the statuses.
     */
    public void setViewDefault() {
        setButtonStatus(true, true);
    }

    /**
     * 设置刷新数据
     */
    public void setData(List<DownloadInfo> data) {
        downloading = data;
        showView(downloading);
        // mAdapter is null until onViewCreated, which then shows whatever list was stored here
        // first.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates only one row, at an index into the new list, but still recomputes visibility and
     * button states from the whole list.
     */
    public void setData(List<DownloadInfo> data, int position) {
        downloading = data;
        showView(downloading);
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 根据数据显示界面
     *
     * @param data 数据列表
     */
    private void showView(List<DownloadInfo> data) {
        // The view fields are null until views are bound and again after unbind, so each one is
        // checked before use.
        if (data.isEmpty()) {
            if (noData != null) noData.setVisibility(View.VISIBLE);
            if (downloadManage != null) downloadManage.setVisibility(View.GONE);
            if (recyclerView != null) recyclerView.setVisibility(View.GONE);
            setButtonStatus(false, false);
        } else {
            if (noData != null) noData.setVisibility(View.GONE);
            if (downloadManage != null) downloadManage.setVisibility(View.VISIBLE);
            if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
            // Statuses are counted into two groups: DOWNLOAD into start, and PAUSE or WAIT into
            // pause. Any other status counts toward neither group.
            int start = 0;
            int pause = 0;
            for (DownloadInfo i : data) {
                if (i.getStatus() == DownLoadStatusEvent.Status.DOWNLOAD) { // 已开始
                    start++;
                }
                if (i.getStatus() == DownLoadStatusEvent.Status.PAUSE || i.getStatus() == DownLoadStatusEvent.Status.WAIT) { // 暂停或未下载
                    pause++;
                }
            }
            // With three items all in DOWNLOAD, start is 3, so only pause-all is enabled. With two
            // PAUSE and one WAIT, pause is 3, so only start-all is enabled. With one DOWNLOAD and
            // one PAUSE, or any item of another status, both buttons stay enabled.
            if (start == data.size()) {
                setButtonStatus(false, true);
            } else if (pause == data.size()) {
                setButtonStatus(true, false);
            } else {
                setButtonStatus(true, true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields here, before onViewCreated reads recyclerView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        // Applies a list that setData stored before the view existed.
        showView(downloading);
    }

    @Override
    protected String getFragmentPageName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_downloading;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 点击事件
     *
     * @param view view
     */
    @OnClick({R.id.start_all, R.id.pause_all})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.start_all:
                // The buttons switch before any download starts, so they may differ from the rows
                // until setData recomputes them from the real statuses.
                setButtonStatus(false, true);
                for (DownloadInfo i : downloading) {
                    int status = i.getStatus();
                    // Only items waiting or paused are sent to download; items already downloading
                    // are skipped.
                    if (status == DownLoadStatusEvent.Status.WAIT) { // 未下载
                        ((VideoManageActivity) getActivity()).getBinder().download(i); // 继续下载
                    } else if (status == DownLoadStatusEvent.Status.PAUSE) { // 已暂停
                        ((VideoManageActivity) getActivity()).getBinder().download(i); // 继续下载
                    }
                }
                break;
            case R.id.pause_all:
                // Only items in DOWNLOAD are paused; waiting items are left as they are.
                setButtonStatus(true, false);
                for (DownloadInfo i : downloading) {
                    int status = i.getStatus();
                    if (status == DownLoadStatusEvent.Status.DOWNLOAD) { // 已开始
                        ((VideoManageActivity) getActivity()).getBinder().pause(i);// 暂停下载
                    }
                }
                break;
        }
    }

    /**
     * 设置按钮状态
     *
     * @param startStatus 全部开始按钮状态
     * @param pauseStatus 全部暂停状态
     */
    private void setButtonStatus(boolean startStatus, boolean pauseStatus) {
        // Returns without effect while the buttons are unbound.
        if (startAll == null || pauseAll == null) return;
        startAll.setClickable(startStatus);
        pauseAll.setClickable(pauseStatus);
        // Enabled buttons get black text and disabled ones C_666666, since clickability alone does
        // not show on screen.
        if (startStatus) {
            startAll.setTextColor(mContext.getResources().getColorStateList(R.color.black));
        } else {
            startAll.setTextColor(mContext.getResources().getColorStateList(R.color.C_666666));
        }
        if (pauseStatus) {
            pauseAll.setTextColor(mContext.getResources().getColorStateList(R.color.black));
        } else {
            pauseAll.setTextColor(mContext.getResources().getColorStateList(R.color.C_666666));
        }
    }

    /**
     * 数据适配器
     */
    class MyAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_downloading, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // The status is read once per bind and captured by the tap listener, so a tap acts on
            // the status the row last showed.
            final int status = downloading.get(position).getStatus();
            final ViewHolder holder = ((ViewHolder) viewHolder);
            holder.className.setText(downloading.get(position).getVideoClassName());
            holder.videoSize.setText(FileOperate.formatFileSize(downloading.get(position).getVideoSize(), false));
            // Only a paused row shows the pause icon. A waiting row shows the wait text, and a
            // downloading row shows its speed in the same text view.
            if (status == DownLoadStatusEvent.Status.WAIT) { // 没有下载
                holder.rpPercent.setProgress(downloading.get(position).getProgress(), false);
                holder.pause.setVisibility(View.INVISIBLE);
                holder.downloadStatus.setText(mContext.getString(R.string.wait_download));
            } else if (status == DownLoadStatusEvent.Status.DOWNLOAD) { // 下载中
                holder.rpPercent.setProgress(downloading.get(position).getProgress(), true);
                holder.downloadStatus.setText(FileOperate.formatDownloadFileSpeed(downloading.get(position).getDownloadSpeed(), false));
                holder.pause.setVisibility(View.INVISIBLE);
            } else if (status == DownLoadStatusEvent.Status.PAUSE) { // 已暂停
                holder.downloadStatus.setText(mContext.getString(R.string.has_paused));
                holder.rpPercent.setProgress(downloading.get(position).getProgress(), false);
                holder.pause.setVisibility(View.VISIBLE);
            }

            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap toggles the row: WAIT or PAUSE goes to download and DOWNLOAD goes to
                    // pause. Any exception, such as a failed cast of the host, is printed and
                    // swallowed.
                    try {
                        if (status == DownLoadStatusEvent.Status.WAIT) { // 没有下载
                            ((VideoManageActivity) getActivity()).getBinder().download(downloading.get(position));
                        } else if (status == DownLoadStatusEvent.Status.DOWNLOAD) { // 下载中
                            ((VideoManageActivity) getActivity()).getBinder().pause(downloading.get(position));
                        } else if (status == DownLoadStatusEvent.Status.PAUSE) { // 已暂停
                            ((VideoManageActivity) getActivity()).getBinder().download(downloading.get(position));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The row's ccId is stored as the tag, so the confirm handler finds the item by id
            // when tapped instead of relying on the bound position.
            holder.item.setTag(downloading.get(position).getCcId());
            holder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        DialogHelper.showMessageDialog(getActivity(), "", getString(R.string.delete_video_downloading),
                                new DialogButton[]{
                                new DialogButton(getString(R.string.cancle),
                                        new OnDialogButtonClickListener() {
                                            @Override
                                            public void onClick(Dialog dialog) {
                                                dialog.dismiss();
                                            }
                                        }),
                                new DialogButton(getString(R.string.confirm),
                                        new OnDialogButtonClickListener() {
                                            @Override
                                            public void onClick(Dialog dialog) {
                                                // Searches the list as it stands when confirm is
                                                // tapped, and cancels every item whose ccId equals
                                                // the tag, so duplicate ids are all cancelled.
                                                for (DownloadInfo info : downloading) {
                                                    if (info.getCcId().equals(holder.item.getTag())) {
                                                        ((VideoManageActivity) getActivity()).getBinder().cancel(info); // 取消下载
                                                    }
                                                }
                                                dialog.dismiss();
                                            }
                                        })
                                }
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns true, so the long press is consumed and no click follows.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it changes as soon as setData swaps the
            // reference.
            return downloading.size();
        }

        /**
         * 数据绑定类
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView select; // 未使用
            TextView className; // 课程名
            TextView videoSize; // 课程大小
            TextView downloadStatus; // 下载速度或下载状态
            RoundProgressBarText rpPercent; // 进度条，含下载完成度
            /**
             * item is the row root that carries both listeners and the ccId tag; pause is the icon
             * shown only for paused rows.
             */
            RelativeLayout item;
            ImageView pause;

            /**
             * Views are looked up once when a holder is created and then reused on every bind.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                select = (ImageView) itemView.findViewById(R.id.select_img);
                className = (TextView) itemView.findViewById(R.id.class_name);
                videoSize = (TextView) itemView.findViewById(R.id.video_size);
                downloadStatus = (TextView) itemView.findViewById(R.id.download_status);
                rpPercent = (RoundProgressBarText) itemView.findViewById(R.id.rb_percent);
                item = (RelativeLayout) itemView.findViewById(R.id.item);
                pause = (ImageView) itemView.findViewById(R.id.iv_pause);
            }
        }
    }
}
