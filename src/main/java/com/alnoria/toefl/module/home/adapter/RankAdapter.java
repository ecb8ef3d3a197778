/*
 * Backs a two-page ViewPager of rankings. The constructor inflates both page views once and keeps
 * them. instantiateItem fills a page's ListView from the shared bodyBean and attaches it, and
 * destroyItem detaches it again. Page 0 reads bodyBean.inTheDay and page 1 reads
 * bodyBean.sevenDay. Each page's scroll listener switches the shared SwipeRefreshLayout on or off.
 */
package com.alnoria.toefl.module.home.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.RankBean;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends PagerAdapter {
    private List<View> content = new ArrayList<>();
    private Activity activity;
    private RankBean.BodyBean bodyBean;
    SwipeRefreshLayout swipeRefreshView;

    public RankAdapter(Activity activity, RankBean.BodyBean bodyBean, SwipeRefreshLayout swipeRefreshView) {
        this.swipeRefreshView = swipeRefreshView;
        this.activity = activity;
        this.bodyBean = bodyBean;
        // One view per page, matching getCount; instantiateItem looks views up in content by
        // position.
        int itemCount = 2;
        for (int i = 0; i < itemCount; i++) {
            View inflate = View.inflate(activity, R.layout.layout_rank_item, null);
            content.add(inflate);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in content, and when the pager asks for this position
        // again it is re-added and gets a fresh list adapter.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View inflate = content.get(position);
        ListView listView = (ListView) inflate.findViewById(R.id.all_listView);
        List<RankBean.BodyBean.InTheDayBean.RankDay> rankDays = null;
        if (bodyBean == null) {
            listView.setAdapter(new RankListAdapter(activity, rankDays));
        } else {
            RankBean.BodyBean.InTheDayBean inTheDayBean = null;
            // page 0 shows today's ranking, the other page the seven-day ranking
            if (position == 0) {
                if (bodyBean.inTheDay != null) {
                    inTheDayBean = bodyBean.inTheDay;
                    rankDays = inTheDayBean.rankDay;
                }

            } else {
                if (bodyBean.sevenDay != null) {
                    inTheDayBean = bodyBean.sevenDay;
                    rankDays = inTheDayBean.rankDay;
                }

            }
            listView.setAdapter(new RankListAdapter(activity, rankDays));
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // pull-to-refresh is only allowed while the list is at its top
                View child = view.getChildAt(firstVisibleItem);
                // A null child covers an empty list. getChildAt takes a child index, which equals
                // the row position only here, where firstVisibleItem is 0. Example: first row top
                // at -12 px means the list is partly scrolled, so refresh is disabled; a top of 0
                // enables it.
                if (firstVisibleItem == 0 && (child == null || child.getTop() == 0)) {
                    swipeRefreshView.setEnabled(true);
                } else {
                    swipeRefreshView.setEnabled(false);
                }
            }
        });
        // The pager expects the returned object to be attached to the container when this method
        // returns.
        container.addView(inflate);
        return inflate;
    }


}
