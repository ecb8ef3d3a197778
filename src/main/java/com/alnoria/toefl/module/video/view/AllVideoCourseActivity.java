/*
 * Shows all video courses in a grid with pull-to-refresh and load-more. The screen asks the
 * presenter for pages of 20 using mPageNum. A header pull resets the page to 1, and a footer pull
 * moves to the next page. The presenter returns the whole list built up so far, and
 * bindVideoCourse sets it on the adapter. Both onCreate and onResume request page 1, so opening
 * the screen sends two requests. Tapping an item opens VideoCourseActivity for that course.
 */
package com.alnoria.toefl.module.video.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.home.adapter.VideoCourseListAdapter;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.module.video.presenter.AllVideoCoursePresenter;
import com.alnoria.toefl.module.video.presenter.AllVideoCoursePresenterImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ToastUtil;

public class AllVideoCourseActivity extends BaseActivity implements AllVideoCourseView, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    @BindView(R.id.rv_content)
    GridView rvContent;
    @BindView(R.id.refresh)
    AbPullToRefreshView refresh;
    private Context mContext;
    private AllVideoCoursePresenter presenter;
    private VideoCourseListAdapter videoListAdapter;
    /**
     * The page for the next request; onFooterLoad moves it up and reload paths set it back to 1.
     */
    private int mPageNum = 1;//页数，默认加载第一页
    private VideoListReq videoListReq;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_all_video_course;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        setTabTitle(R.string.video_class);
        mContext = this;
        // The adapter starts with no data until the first bindVideoCourse.
        videoListAdapter = new VideoCourseListAdapter(mContext, null);
        rvContent.setAdapter(videoListAdapter);
        presenter = new AllVideoCoursePresenterImpl(mContext);
        // The view is attached before the first request so the reply finds mView already set.
        presenter.attachView(this);
        presenter.getVideoList("app", mPageNum, 20);
        refresh.setOnHeaderRefreshListener(this);
        refresh.setOnFooterLoadListener(this);
    }

    @OnItemClick(R.id.rv_content)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent videoDetail = new Intent(mContext, VideoCourseActivity.class);
        // videoListReq is set only by bindVideoCourse and holds the combined list, so a grid
        // position indexes the same course; a tap before the first bind finds it null.
        videoDetail.putExtra("isJoin", videoListReq.getResults().get(position).getHasBuy());//是否购买
        videoDetail.putExtra("courseId", videoListReq.getResults().get(position).getId());//课程id
        startActivity(videoDetail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter from the bus so replies after destruction are not delivered.
        presenter.detachView();
        if (null != refresh && refresh.isPullRefreshing()) {
            stopRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from page 1, and the presenter clears its list for
        // that page.
        mPageNum = 1;
        presenter.getVideoList("app", mPageNum, 20);
    }

    @Override
    public void bindVideoCourse(VideoListReq videoListReq) {
        this.videoListReq = videoListReq;
        videoListAdapter.setData(videoListReq.getResults());
        videoListAdapter.notifyDataSetChanged();
        stopRefresh();
    }

    @Override
    public void isFailure(int type, int code, BaseInfo baseInfo) {
        stopRefresh();
        // Every failure, including an empty page that ends the list, shows the same no-more-data
        // message.
        ToastUtil.show(mContext, getString(R.string.no_more_data));
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page moves up before the request and is not rolled back. For example, if page 3
        // comes back empty, mPageNum stays 3 and the next footer pull asks for page 4.
        mPageNum++;
        presenter.getVideoList("app", mPageNum, 20);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        mPageNum = 1;
        presenter.getVideoList("app", mPageNum, 20);
    }

    /**
     * Ends both the header and footer indicators, since the screen does not track which one is
     * active.
     */
    public void stopRefresh() {
        if (null != refresh) {
            refresh.onHeaderRefreshFinish();
            refresh.onFooterLoadFinish();
        }
    }
}
