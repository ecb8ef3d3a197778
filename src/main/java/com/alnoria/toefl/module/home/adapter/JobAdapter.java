/*
 * Supplies ViewPager pages of job topics. One page view is inflated per job up front and kept in
 * content. instantiateItem wires that page's topic list, two cards and scroll handling, then
 * attaches it; destroyItem only detaches it, so the same view comes back next time. Tapping a
 * topic opens AllPlansActivity with the job and topic ids, and the data and rank cards open
 * JobDataActivity and RankListActivity with the job id. The caller's SwipeRefreshLayout is enabled
 * only while a page's list is scrolled to the very top.
 */
package com.alnoria.toefl.module.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.JobListsBean;
import com.alnoria.toefl.module.home.view.JobDataActivity;
import com.alnoria.toefl.module.home.view.RankListActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;

import java.util.ArrayList;
import java.util.List;

public class JobAdapter extends PagerAdapter {

    private List<JobListsBean.BodyBean> list;
    private SwipeRefreshLayout swipeRefreshView;
    /**
     * Holds one pre-inflated page per entry in list, at the same index; both the constructor and
     * setData rebuild it to keep the sizes equal.
     */
    private List<View> content = new ArrayList<>();
    private Activity activity;

    public JobAdapter(Activity activity, List<JobListsBean.BodyBean> list, SwipeRefreshLayout swipeRefreshView) {
        this.activity = activity;
        this.list = list;
        this.swipeRefreshView = swipeRefreshView;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                content.add(View.inflate(activity, R.layout.layout_jobs, null));
            }
        }
    }

    /**
     * Rebuilds the page views for the new list; the caller must then call notifyDataSetChanged so
     * the pager picks up the new count.
     */
    public void setData(List<JobListsBean.BodyBean> list) {
        this.list = list;
        content.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                content.add(View.inflate(activity, R.layout.layout_jobs, null));
            }
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return list != null ? list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // This works because instantiateItem returns the page View itself as the key object.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in content and instantiateItem adds it again.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View view = content.get(position);
        CardView cardData = (CardView) view.findViewById(R.id.cd_card_data);
        CardView cardRank = (CardView) view.findViewById(R.id.cd_card_rank);
        ListView lv = (ListView) view.findViewById(R.id.all_listView);

        // position is the job page index, captured when the page is created, and offset is the row
        // within that job's topics. For example, tapping the third topic on page 1 sends
        // list.get(1)'s job id and the id of topic index 2.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int offset, long id) {
                activity.startActivity(new Intent(activity, AllPlansActivity.class).putExtra("jobId", "" + list.get(position).getJobId())
                        .putExtra("topicsId", "" + list.get(position).getTopicsLists().get(offset).getId()));
            }
        });

        lv.setAdapter(new JobListAdapter(activity, list.get(position).getTopicsLists()));
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstView = view.getChildAt(firstVisibleItem);
                // Refresh is allowed only when the first visible row is 0 and its top edge sits at
                // 0, or when there are no rows yet. Any scroll down disables it, so pulling the
                // list back up scrolls the list instead of refreshing.
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    swipeRefreshView.setEnabled(true);
                } else {
                    swipeRefreshView.setEnabled(false);
                }
            }
        });
        // Both cards send the job id of this page as a string extra named jobId.
        cardData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, JobDataActivity.class);
                intent.putExtra("jobId", "" + list.get(position).getJobId());
                activity.startActivity(intent);
            }
        });

        cardRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RankListActivity.class);
                intent.putExtra("jobId", "" + list.get(position).getJobId());
                activity.startActivity(intent);
            }
        });

        // The listeners and list adapter are set again each time the page is instantiated, and
        // they replace the earlier ones on the reused view.
        container.addView(view);
        return view;
    }
}
