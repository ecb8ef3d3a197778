/*
 * Shows the unfinished video downloads as a selectable list and lets the user cancel the selected
 * ones through a bound DownloadService. Once the service connects, entries loaded from the video
 * cache database that are not FINISH fill downloadingList and the adapter is created. EventBus
 * status events then update or remove rows on the main thread. Progress events only store the
 * latest progress, id and speed in fields; a one-second timer posts a message to the handler,
 * which copies those values into the matching row. Select-all, row clicks and the confirm dialog
 * keep selectNum and the delete button's text, colour and clickability in step.
 */
package com.alnoria.toefl.module.videocache.view;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.alnoria.toefl.module.videocache.model.DownLoadProgressEvent;
import com.alnoria.toefl.module.videocache.model.DownLoadStatusEvent;
import com.alnoria.toefl.module.videocache.model.DownloadInfo;
import com.alnoria.toefl.module.videocache.service.DownloadService;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadingEditActivity extends BaseActivity {

    private static final String TAG = DownloadingEditActivity.class.getSimpleName();
    private Context mContext;
    @BindView(R.id.edit_list)
    RecyclerView editList;
    @BindView(R.id.delete)
    TextView delete;

    public VideoCacheDao mVideoCacheDao;
    private MyAdapter mAdapter;
    /**
     * Filled only in onServiceConnected, then read by the adapter, the handler, the status
     * callback and the timer thread, which checks only whether it is empty.
     */
    private List<DownloadInfo> downloadingList = new ArrayList<>();
    private DownloadService.DownloadBinder binder;
    /**
     * Count of selected rows: recounted on each row click, set to the list size by select-all and
     * reset to 0 after either dialog button; click() does nothing while it is 0.
     */
    public int selectNum = 0;
    private Timer timer = new Timer();
    public Intent service;
    /**
     * Latest values from a progress event, held until the handler's next tick; despite its name,
     * position holds the progress value, not a list index.
     */
    private int position;
    private String videoId;
    private long downloadSpeed;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_download_edit;
    }

    /**
     * A plain onEvent method, which EventBus calls on the posting thread, so it only records
     * fields and leaves all view work to the handler. The type check calls a static getter, not a
     * value read from this event.
     */
    public void onEvent(DownLoadProgressEvent event) {
        if (event == null) {
            return;
        }

        if (DownLoadProgressEvent.getType() == 11111) {
            position = event.getProgress();
            videoId = event.getCcId();
            downloadSpeed = event.getSpeed();
            Log.d(TAG, "position=" + position + "videoId=" + videoId);
        }

    }

    /**
     * Runs on the main thread, so it may change the list and the adapter directly. FINISH and
     * CANCEL drop the row; WAIT, DOWNLOAD and PAUSE only store the new status; an id not found in
     * the list is ignored.
     */
    public void onEventMainThread(DownLoadStatusEvent event) {
        if (event == null) {
            return;
        }

        if (DownLoadStatusEvent.getType() == 11112) {
            int status = event.getStatus();
            String id = event.getCcId();
            int index = -1;
            // There is no break, so if two entries share a ccId the last one is chosen.
            for (int i = 0; i < downloadingList.size(); i++) {
                if (id.equals(downloadingList.get(i).getCcId())) {
                    index = i;
                }
            }
            if (index == -1) {
                return;
            }
            if (status == DownLoadStatusEvent.Status.FINISH) {
                downloadingList.remove(index);
                mAdapter.notifyDataSetChanged();
            } else if (status == DownLoadStatusEvent.Status.WAIT) {
                downloadingList.get(index).setStatus(status);
                mAdapter.notifyDataSetChanged();
            } else if (status == DownLoadStatusEvent.Status.DOWNLOAD) {
                downloadingList.get(index).setStatus(status);
                mAdapter.notifyDataSetChanged();
            } else if (status == DownLoadStatusEvent.Status.PAUSE) {
                downloadingList.get(index).setStatus(status);
                mAdapter.notifyDataSetChanged();
            } else if (status == DownLoadStatusEvent.Status.CANCEL) {
                downloadingList.remove(index);
                mAdapter.notifyDataSetChanged();
            }
            Log.d(TAG, "status=" + status + "ccId=" + id);
        }

    }

    /**
     * The list and adapter arrive later, in onServiceConnected, because binding is asynchronous;
     * BIND_AUTO_CREATE creates the service if it is not running. The timer starts at once with a
     * 1000 ms period, and its ticks do nothing until the list has entries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setTabTitle(R.string.video_cache);
        setRightButton(true, R.string.cancle);
        setLeftButton(true, R.string.select_all);

        mVideoCacheDao = new VideoCacheDao(this);
        EventBus.getDefault().register(this);
        editList.setLayoutManager(new LinearLayoutManager(mContext));
        service = new Intent(mContext, DownloadService.class);
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * The timer is cancelled first so no new messages are posted; pending ones are then cleared
     * before the service, DAO and EventBus are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        unbindService(serviceConnection);
        mVideoCacheDao.close();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing when the list is empty or no row is selected. Otherwise it asks for
     * confirmation. Cancel resets the counter and the delete button but leaves each entry's select
     * flag set.
     */
    @OnClick(R.id.delete)
    public void click(View view) {
        if (downloadingList.isEmpty()) {
            return;
        }
        if (selectNum == 0) {
            return;
        }
        DialogHelper.showMessageDialog(mContext,
                "",
                getString(R.string.delete_video_downloading),
                new DialogButton[]{new DialogButton(getString(R.string.cancle), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        selectNum = 0;
                        delete.setText("删除");
                        getRightButton().setText(mContext.getResources().getString(R.string.finished));
                        delete.setTextColor(mContext.getResources().getColorStateList(R.color.C_666666));
                        delete.setClickable(false);
                    }
                }), new DialogButton(getString(R.string.confirm), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Only asks the binder to cancel each selected entry; the list is not
                        // changed here, and rows leave it when a CANCEL status event with their
                        // ccId reaches onEventMainThread.
                        for (int i = downloadingList.size() - 1; i >= 0; i--) {
                            if (downloadingList.get(i).isSelect()) {
                                binder.cancel(downloadingList.get(i));
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        getRightButton().setText(mContext.getResources().getString(R.string.finished));
                        selectNum = 0;
                        delete.setText("删除");
                        delete.setTextColor(mContext.getResources().getColorStateList(R.color.C_666666));
                        delete.setClickable(false);
                    }
                })});

    }

    /**
     * Supplies the binder and the initial list; everything that needs the adapter relies on this
     * having run.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i("service disconnected", "" + componentName);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Kept for the cancel calls in the confirm dialog; it is null until this callback
            // runs.
            binder = (DownloadService.DownloadBinder) iBinder;
            // If the map is empty, this returns early: no adapter is set and the delete button's
            // clickability is left as it was.
            Map<String, DownloadInfo> map = mVideoCacheDao.reloadDownloadInfo();
            if (map.size() == 0) {
                return;
            }
            for (DownloadInfo mInfo : map.values()) {
                // FINISH entries are skipped, so the list holds only downloads that are not
                // finished.
                if (mInfo.getStatus() == DownLoadStatusEvent.Status.FINISH) {
                    continue;
                }

                downloadingList.add(mInfo);
            }

            // If every stored entry was finished, delete is disabled and no adapter is attached.
            if (downloadingList == null || downloadingList.isEmpty()) {
                delete.setClickable(false);
                return;
            } else {
                delete.setClickable(true);
            }
            mAdapter = new MyAdapter();
            editList.setAdapter(mAdapter);
        }
    };

    /**
     * Marks every entry as selected rather than toggling, so repeated taps keep all rows selected.
     * With 3 entries, selectNum becomes 3 and the button shows delete_num formatted with 3, in
     * green and clickable.
     */
    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();

        if (downloadingList == null || downloadingList.isEmpty()) {
            delete.setClickable(false);
            return;
        }
        for (DownloadInfo info : downloadingList) {
            info.setSelect(true);
        }
        selectNum = downloadingList.size();
        delete.setText(String.format(mContext.getResources().getString(R.string.delete_num), selectNum));
        delete.setTextColor(mContext.getResources().getColorStateList(R.color.C_00B551));
        delete.setClickable(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The right title button only leaves the screen; it cancels nothing.
     */
    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * activity, so the timer's messages are handled on the main thread. currentPosition is the row
     * index last matched by resetHandlingTitle, and currentProgress is the last progress value
     * applied.
     */
    private Handler handler = new Handler() {
        private int currentPosition = -1;
        private int currentProgress = 0;

        @Override
        public void handleMessage(Message msg) {
            if (videoId == null) return;
            // If no title matches, currentPosition keeps its previous value, or -1 before any
            // match.
            resetHandlingTitle(videoId);
            // Progress of zero or below is ignored, and so is any tick before a row has been
            // matched.
            if (position <= 0) {
                return;
            }
            if (currentPosition == -1) {
                return;
            }
            // Skips ticks where the progress has not changed: with 40 and then 40 again the second
            // tick returns, and at 41 the row updates.
            if (currentProgress == position) {
                return;
            }
            currentProgress = position;
            // Guards against the list having shrunk, for example after a FINISH or CANCEL event,
            // since the index was found.
            if (currentPosition > downloadingList.size() - 1) {
                return;
            }
            downloadingList.get(currentPosition).setProgress(position);
            downloadingList.get(currentPosition).setDownloadSpeed(downloadSpeed);
            mAdapter.notifyItemChanged(currentPosition);
            super.handleMessage(msg);
        }

        // Compares each entry's title with the event's id, and the first match wins because of the
        // break.
        private void resetHandlingTitle(String videoId) {
            for (DownloadInfo info : downloadingList) {
                if (info.getTitle().equals(videoId)) {
                    currentPosition = downloadingList.indexOf(info);
                    break;
                }
            }
        }
    };


    /**
     * 每秒通知 handler 刷新当前下载项的进度
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's background thread and only sends an empty message, so all list
            // and view work happens in the handler.
            if (downloadingList.isEmpty()) {
                return;
            }
            Message mssage = new Message();
            handler.sendMessage(mssage);
        }
    };

    /**
     * Each row is bound by index straight from downloadingList, so any change to the list must be
     * followed by a notify call.
     */
    class MyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with a null parent, so the item's root layout parameters are not applied
            // against the RecyclerView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_downloading, null);
            return new ViewHolder(view);
        }


        /**
         * The selection icon is always visible, and its drawable follows the entry's select flag.
         * Each status sets its own text, progress and pause icon; any other status leaves these
         * views as the recycled holder last had them.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int status = downloadingList.get(position).getStatus();
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (downloadingList.get(position).isSelect()) {
                viewHolder.select.setVisibility(View.VISIBLE);
                viewHolder.select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xuanze_1));
            } else {
                viewHolder.select.setVisibility(View.VISIBLE);
                viewHolder.select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xuanze_2));
            }
            viewHolder.className.setText(downloadingList.get(position).getVideoClassName());
            viewHolder.videoSize.setText(FileOperate.formatFileSize(downloadingList.get(position).getVideoSize(), false));
            if (status == DownLoadStatusEvent.Status.WAIT) {
                viewHolder.pause.setVisibility(View.GONE);
                viewHolder.rpPercent.setProgress(downloadingList.get(position).getProgress());
                viewHolder.downloadStatus.setText(mContext.getString(R.string.wait_download));
            } else if (status == DownLoadStatusEvent.Status.DOWNLOAD) {
                viewHolder.rpPercent.setProgress(downloadingList.get(position).getProgress(), true);
                viewHolder.downloadStatus.setText(FileOperate.formatDownloadFileSpeed(downloadingList.get(position).getDownloadSpeed(), false));
                viewHolder.pause.setVisibility(View.GONE);
            } else if (status == DownLoadStatusEvent.Status.PAUSE) {
                viewHolder.downloadStatus.setText(mContext.getString(R.string.has_paused));
                viewHolder.rpPercent.setProgress(downloadingList.get(position).getProgress(), false);
                viewHolder.pause.setVisibility(View.VISIBLE);
            }
            // The listener captures the bound position. It toggles that entry, refreshes the row
            // and recounts selectNum over the whole list. With 2 selected, the button shows
            // delete_num formatted with 2, in green and clickable; with 0 it returns to its grey
            // default label and cannot be clicked.
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean select = downloadingList.get(position).isSelect();
                    downloadingList.get(position).setSelect(!select);
                    MyAdapter.this.notifyItemChanged(position);
                    selectNum = 0;
                    for (DownloadInfo info : downloadingList) {
                        if (info.isSelect()) {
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
            return downloadingList.size();
        }

        /**
         * Looks up each row view by id once, when the holder is created, so binding does no
         * further lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView pause, select;
            RelativeLayout item;
            TextView className, videoSize, downloadStatus;
            RoundProgressBarText rpPercent;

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
