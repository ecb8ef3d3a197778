/*
 * Shows a course's discussion list: a course header row, then posts loaded ten at a time for the
 * node id passed in the launching Intent. The first load, a pull-down refresh and a return from
 * the edit screen each request page 1. Pulling up asks for the next page, and the presenter
 * returns the accumulated list to bindForumPosts. Tapping a post opens its detail screen, and the
 * floating button opens the edit screen unless the user is muted. Tapping the bar twice within a
 * second scrolls to the top.
 */
package com.alnoria.toefl.module.forum.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.forum.adapter.ForumAdapter;
import com.alnoria.toefl.module.forum.model.ForumPosts;
import com.alnoria.toefl.module.forum.presenter.ForumPresenter;
import com.alnoria.toefl.module.forum.presenter.ForumPresenterImpl;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ForumActivity extends BaseActivity implements ForumView, AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Defaults to -1 when the Intent has no "nodeId" extra, and is passed unchanged to every
     * request and to the edit screen.
     */
    private int nodeId;
    private static final int pageSize = 10;
    private Context mContext;
    private ForumPresenter mPresenter;
    /**
     * Time of the last recorded tap on viewstubLl, which click uses to detect a second tap.
     */
    private long firstTime;

    /**
     * Page to request next: reset to 1 on refresh and after posting, and raised by one on each
     * footer load.
     */
    private int pageNum = 1;
    /**
     * Mirrors the adapter's rows. The header takes list position 0, so list position p maps to
     * results index p - 1.
     */
    private List<ForumPosts.ResultsBean> results = new ArrayList<>();
    private boolean isForbid; //是否被禁言？
    private ForumAdapter forumAdapter;
    private static final int REQUEST_POST = 10;
    @BindView(R.id.viewstub_ll)
    LinearLayout viewstubLl;
    @BindView(R.id.posts)
    ListView posts;
    @BindView(R.id.refresh)
    AbPullToRefreshView refresh;
    @BindView(R.id.post)
    FloatingActionButton post;
    @BindView(R.id.default_rl)
    RelativeLayout defaultRl;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_forum;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setLeftViewAsBackButton();
        setTabTitle("讨论区");
        nodeId = getIntent().getIntExtra("nodeId", -1);
        String videoCourseName = getIntent().getStringExtra("videoCourseName");
        String videoCourseImg = getIntent().getStringExtra("videoCourseImg");
        refresh.setOnHeaderRefreshListener(this);
        refresh.setOnFooterLoadListener(this);

        View header = LayoutInflater.from(this).inflate(R.layout.item_forum_header, posts, false);
        ImageView course_img = (ImageView) header.findViewById(R.id.course_img);
        TextView course_name = (TextView) header.findViewById(R.id.course_name);
        course_name.setText(videoCourseName);

        ImageLoader.getInstance().displayImage(videoCourseImg, course_img, ImageLoaderUtil.getOptions());
        posts.addHeaderView(header);

        forumAdapter = new ForumAdapter(ForumActivity.this, results);

        posts.setAdapter(forumAdapter);
        post.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isForbid) {
                    ToastUtil.show(mContext, "您已被禁言");
                } else {
                    Intent intent = new Intent(mContext, ForumEditActivity.class);
                    intent.putExtra("nodeId", nodeId);
                    // The request code lets onActivityResult reload page 1 when the edit screen
                    // closes.
                    startActivityForResult(intent, REQUEST_POST);
                }
            }
        });

        mPresenter = new ForumPresenterImpl(this);
        // attachView registers the presenter on EventBus, so it must come before the first request
        // or that response would be missed.
        mPresenter.attachView(this);
        mPresenter.getForumPosts(nodeId, pageNum, pageSize);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 whatever the result code, including when the user backs out without
        // posting.
        if (requestCode == REQUEST_POST) {
            pageNum = 1;
            mPresenter.getForumPosts(nodeId, pageNum, pageSize);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On request code 101, a granted first permission lets the adapter download its audio
        // file; otherwise the storage denial message is shown.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                forumAdapter.downAudioFile();
            } else {
                PermissionHelper.showPermissionDeny(this, "存储", "录音播放等");
            }
        }
    }

    @OnClick(R.id.viewstub_ll)
    public void click(View view){
        long secondTime = System.currentTimeMillis();
        // Example: with firstTime 0, a tap at 5000 ms records 5000; a second tap at 5600 ms comes
        // 600 ms later, so the list scrolls to the top. A gap of exactly 1000 ms also scrolls.
        if (secondTime - firstTime > 1000) {// 如果两次点击时间间隔大于1秒，则只记录本次时间
            firstTime = secondTime;// 更新firstTime
        } else {// 两次按键小于1秒时，将回到顶部
            posts.smoothScrollToPosition(0);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        forumAdapter.stopAudio();
    }

    /**
     * Sizes the list to fit all rows by measuring each adapter view unconstrained and adding the
     * dividers; for example, three 100 px rows with 2 px dividers give 304.
     */
    public void setHegiht(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @OnItemClick(R.id.posts)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row, which opens nothing.
        if (position == 0) {
            return;
        }
        if (results.get(position - 1).getIsTop() != 1) {
            results.get(position - 1).getIsTop();
        }
        Intent intent = new Intent(mContext, ForumDetailActivity.class);
        intent.putExtra("topicId", results.get(position - 1).getTopicId());
        startActivity(intent);
    }

    @Override
    public void bindForumPosts(ForumPosts bean) {
        // Replaces the local list with the one just bound, which keeps onItemClick's indexing in
        // step with what the adapter shows.
        results = bean.getResults();
        isForbid = bean.isForbid();
        if (results.size() == 0) {
            defaultRl.setVisibility(View.VISIBLE);
        }else {
            defaultRl.setVisibility(View.GONE);
        }
        forumAdapter.setData(results);
        stopRefresh();
    }

    @Override
    public void isFailure(int type, int errorCode, BaseInfo bean) {
        stopRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also ends any refresh or load animation, and unbinding the presenter here stops further
        // events from reaching this activity.
        stopRefresh();
        mPresenter.detachView();
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The presenter appends every page after the first, so the next page is added below what
        // is already shown.
        pageNum = pageNum + 1;
        mPresenter.getForumPosts(nodeId, pageNum, pageSize);
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        // Guards against refresh being null, as it is after the binding's unbind clears it.
        if (refresh != null) {
            refresh.onHeaderRefreshFinish();
            refresh.onFooterLoadFinish();
        }
    }


    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageNum = 1;
        mPresenter.getForumPosts(nodeId, pageNum, pageSize);
    }

}
