/*
 * Adapter for the task items of one job. For each row it checks a local Realm store for a saved
 * TopicDataBase record keyed by job id plus module id, and the row's status label depends on
 * whether one is found. Each row carries its item as a tag, and a click hands that item to the
 * AdapterListen, which is TaskItemFragment. The adapter opens its own Realm instance when it is
 * built, and destory closes it; the fragment calls destory from onDestroyView.
 */
package com.alrinor.vipyoungstu.ui.task.item;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.GlideApp;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.dao.TopicDataBase;
import com.alrinor.vipyoungstu.bean.task.TaskResponse;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;

import io.realm.Realm;

import java.util.List;

public class TaskItemFragmentAdapter extends BaseRVListAdapter<TaskResponse.TaskItem> implements View.OnClickListener {


    private AdapterListen adapterListen;

    /**
     * Opened in the constructor and held for the adapter's lifetime; queried on every bind and
     * closed only in destory.
     */
    private Realm mRealm;

    /**
     * Prefix of the Realm record id used to look up saved progress for each module.
     */
    private String jobId;

    public TaskItemFragmentAdapter(List<TaskResponse.TaskItem> datas, String jobId, AdapterListen adapterListen) {
        super(datas);
        setNoBottomView(true);
        setNoEmptyView(true);
        this.adapterListen = adapterListen;
        this.mRealm = Realm.getDefaultInstance();
        this.jobId = jobId;


    }

    @Override
    public int getMyItemViewType(int position) {
        // All rows share one layout, so one view type is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_fragment_task_item, parent, false);
        return new TaskItemHolder(itemView);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskItemHolder taskHolder = (TaskItemHolder) holder;

        // The lookup key is the plain concatenation of job id and module id; for example, job "J1"
        // and module "M2" give "J1M2", and any record with that id marks the row as in progress.
        boolean isProgress = mRealm.where(TopicDataBase.class)
                .equalTo("id", jobId + getDatas().get(position).getModuleId())
                .findFirst() != null;
        taskHolder.bindData(getDatas().get(position), isProgress);
        // The tag stores the item itself, so onClick can hand it to the listener without looking
        // up a position.
        taskHolder.itemView.setTag(getDatas().get(position));
        taskHolder.itemView.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // Taps repeated within the 1000 threshold of ClickTooQucik are ignored.
        if (ClickTooQucik.isFastClick(1000)) return;
        if (adapterListen == null)
            return;
        // The tag set in onMyBindViewHolder is cast back to the item.
        adapterListen.itemTaskClick((TaskResponse.TaskItem) v.getTag());
    }

    @Override
    public int onAddTopItemCount() {
        return 0;
    }

    @Override
    public int onAddBottomItemCount() {
        return 0;
    }


    @Override
    public void destory() {
        super.destory();
        // The isClosed check lets destory run more than once without closing an already closed
        // Realm.
        if (mRealm != null && !mRealm.isClosed()){
            mRealm.close();
            LogUtil.e("数据库TaskItemFragmentAdapter","关闭数据库");
        }
    }

    /**
     * Implemented by the fragment to open the clicked item.
     */
    public interface AdapterListen {
        void itemTaskClick(TaskResponse.TaskItem itemTaskItem);
    }


    static class TaskItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_task_info_image)
        ImageView itemTaskInfoImage;
        @BindView(R.id.item_task_info_name)
        TextView itemTaskInfoName;
        @BindView(R.id.item_task_info_star)
        LinearLayout itemTaskInfoStar;
        @BindView(R.id.item_task_info_lock_txt)
        TextView itemTaskInfoLockTxt;
        @BindView(R.id.item_task_info_status)
        TextView itemTaskInfoStatus;

        public TaskItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Locked items show the lock text and lock icon, hide the stars, blank the status and
         * disable the row. Unlocked items set every one of these back, because holders are
         * recycled between items.
         */
        public void bindData(TaskResponse.TaskItem itemTaskItem, boolean isProgress) {
            itemTaskInfoName.setText(itemTaskItem.getModuleName());

            if (itemTaskItem.isLock()) {
                itemTaskInfoLockTxt.setVisibility(View.VISIBLE);
                itemTaskInfoStar.setVisibility(View.GONE);
                itemTaskInfoStatus.setText("");
                itemTaskInfoStatus.setBackgroundResource(0);
                // A disabled row does not deliver taps, so locked items never reach onClick.
                itemView.setEnabled(false);
                // When the image fails to load, the launcher icon is shown instead.
                GlideApp.with(itemView.getContext()).load(itemTaskItem.getLockIoc())
                        .dontAnimate().error(R.mipmap.ic_launcher_round).into(itemTaskInfoImage);
            } else {
                itemTaskInfoLockTxt.setVisibility(View.GONE);
                itemView.setEnabled(true);
                GlideApp.with(itemView.getContext()).load(itemTaskItem.getIoc())
                        .dontAnimate().error(R.mipmap.ic_launcher_round).into(itemTaskInfoImage);


                // Saved progress takes priority and shows "继续". Failing that, an item with zero
                // stars and a score of 0 or more shows "重做". For example, no record, 0 stars and
                // score 0 gives "重做", while 2 stars with no record gives a blank label.
                if (isProgress) {
                    itemTaskInfoStatus.setText("继续");
                    btnStyle(itemTaskItem.getModuleId());
                } else if (itemTaskItem.getStarNum() == 0 && itemTaskItem.getScore() > -1) {
                    itemTaskInfoStatus.setText("重做");
                    btnStyle(itemTaskItem.getModuleId());
                } else {
                    // Clearing the background as well keeps a recycled holder from showing the
                    // previous item's button style.
                    itemTaskInfoStatus.setText("");
                    itemTaskInfoStatus.setBackgroundResource(0);
                }

                // a recycled holder still carries the stars of its previous item
                itemTaskInfoStar.removeAllViews();
                int starNum = itemTaskItem.getStarNum();
                for (int i = 0; i < starNum; i++) {
                    ImageView imageView = new ImageView(itemView.getContext());
                    imageView.setImageResource(R.mipmap.icon_star);
                    imageView.setPadding(10, 0, 0, 0);
                    itemTaskInfoStar.addView(imageView);
                    // The container is made visible only when at least one star is added; with
                    // zero stars it keeps its earlier visibility.
                    itemTaskInfoStar.setVisibility(View.VISIBLE);
                }
            }

        }

        private void btnStyle(String moduleId) {
            // The first matching substring group picks the yellow or purple style; module ids that
            // match neither group get the blue style.
            if (moduleId.contains("1001010") || moduleId.contains("1001012")) {
                itemTaskInfoStatus.setBackgroundResource(R.drawable.bg_task_home_work_yellow);
                itemTaskInfoStatus.setTextColor(MyApplication.getColorByResId(R.color.colorPrimary));
            } else if (moduleId.contains("1001011") || moduleId.contains("1001111")) {
                itemTaskInfoStatus.setBackgroundResource(R.drawable.bg_task_home_work_purple);
                itemTaskInfoStatus.setTextColor(MyApplication.getColorByResId(R.color.purple));
            } else {
                itemTaskInfoStatus.setBackgroundResource(R.drawable.bg_task_home_work_blue);
                itemTaskInfoStatus.setTextColor(MyApplication.getColorByResId(R.color.blue));
            }

        }
    }


}
