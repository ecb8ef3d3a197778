/*
 * Shows the user's rank for one job, named by the "jobId" intent extra, on a two-page pager chosen
 * with two radio buttons, and swiping down reloads it. getData fetches the ranking, stores the
 * body in rankBeanBody, builds a new pager adapter and calls setInfo. setInfo fills the user's own
 * rank row from the inTheDay or sevenDay data that matches the current page. A radio tap switches
 * the page and reruns setInfo on the stored body, and the job link opens JobListActivity and
 * closes this screen.
 */
package com.alnoria.toefl.module.home.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorJobServiceContract;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.home.adapter.RankAdapter;
import com.alnoria.toefl.module.home.model.RankBean;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.widgets.CircularImage;
import com.alnoria.toefl.widgets.MyViewPager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RankListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_rank)
    TextView tv_rank;
    @BindView(R.id.tv_goto_job)
    TextView tv_goto_job;
    @BindView(R.id.tv_my_name)
    TextView tv_my_name;
    @BindView(R.id.tv_my_time)
    TextView tv_my_time;
    @BindView(R.id.iv1)
    CircularImage iv1;
    @BindView(R.id.iv_crown)
    ImageView iv_crown;
    @BindView(R.id.rb_1)
    RadioButton rb_1;
    @BindView(R.id.rb_2)
    RadioButton rb_2;
    @BindView(R.id.tv_close)
    ImageView tv_close;
    @BindView(R.id.vp)
    MyViewPager vp;
    @BindView(R.id.srl)
    SwipeRefreshLayout swipeRefreshView;
    @BindView(R.id.ll_not_completed)
    LinearLayout ll_not_completed;

    /**
     * Taken from the intent in onCreate and sent with every ranking request; null if the extra is
     * absent.
     */
    String jobId;
    /**
     * Last body received; null until the first successful response, so early radio taps only
     * switch the page.
     */
    RankBean.BodyBean rankBeanBody;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_rank_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobId = getIntent().getStringExtra("jobId");

        String avatar = ToolsPreferences.getPreferences("avatar");
        // The avatar loads only when the stored value is non-empty; otherwise iv1 keeps its layout
        // image.
        if (!TextUtils.isEmpty(avatar))
            ImageLoader.getInstance().displayImage(avatar, iv1);
        tv_my_name.setText(ToolsPreferences.getPreferences("nickname"));

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_goto_job.setOnClickListener(this);
        rb_1.setOnClickListener(this);
        rb_2.setOnClickListener(this);
        vp.setScrollble(false);

        swipeRefreshView.setColorSchemeColors(Color.parseColor("#ffa92e"), Color.parseColor("#3283fc"),
                Color.parseColor("#f8fdff"));
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // First load; getData also shows the spinner itself.
        getData();
    }

    void getData() {
        // Turned on for every call, including calls made by the swipe gesture.
        swipeRefreshView.setRefreshing(true);
        ServiceApi.getInstance().getServiceContract(AlriNorJobServiceContract.class)
                .ranking(jobId, new Callback<RankBean>() {
                    @Override
                    public void success(final RankBean rankBean, Response response) {
                        // Any exception raised while applying the response is printed here instead
                        // of leaving the callback.
                        try {
                            if (swipeRefreshView.isRefreshing()) {
                                swipeRefreshView.setRefreshing(false);
                            }
                            rankBeanBody = rankBean.getBody();
                            // A new RankAdapter is built on every successful response, with the
                            // refresh layout passed along.
                            vp.setAdapter(new RankAdapter(RankListActivity.this, rankBeanBody, swipeRefreshView));
                            setInfo(rankBeanBody);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        try {
                            if (swipeRefreshView.isRefreshing()) {
                                swipeRefreshView.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setInfo(RankBean.BodyBean body) {
        // A missing body hides the rank details and shows the not-completed panel.
        if (body == null) {
            tv_my_time.setVisibility(View.GONE);
            tv_rank.setVisibility(View.GONE);
            iv_crown.setVisibility(View.GONE);
            ll_not_completed.setVisibility(View.VISIBLE);
            return;
        }
        // Page 0 reads inTheDay and page 1 reads sevenDay; any other index keeps the inTheDay
        // default set on the next line.
        int currentItem = vp.getCurrentItem();
        RankBean.BodyBean.InTheDayBean myRank = body.inTheDay;
        switch (currentItem) {
            case 0://今日
                myRank = body.inTheDay;
                break;
            case 1://七日
                myRank = body.sevenDay;
                break;
        }
        // jobIsDone 1 shows the rank: nowNumber 1 gives "top 1" with the crown shown, and
        // nowNumber 4 gives "top 4" with the crown hidden.
        if (myRank.jobIsDone == 1) {
            tv_rank.setText("top " + myRank.nowNumber);
            tv_my_time.setText(myRank.time);
            tv_my_time.setVisibility(View.VISIBLE);
            if (myRank.nowNumber == 1) {
                iv_crown.setVisibility(View.VISIBLE);
            } else {
                iv_crown.setVisibility(View.GONE);
            }
            tv_rank.setVisibility(View.VISIBLE);
            ll_not_completed.setVisibility(View.GONE);
        } else {
            // Any jobIsDone value other than 1 is treated as not done.
            tv_my_time.setVisibility(View.GONE);
            tv_rank.setVisibility(View.GONE);
            iv_crown.setVisibility(View.GONE);
            ll_not_completed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goto_job:
                // The "from" extra carries this class's simple name, and finish removes this
                // screen from the back stack.
                startActivity(new Intent(this, JobListActivity.class)
                        .putExtra("from", RankListActivity.class.getSimpleName()));
                finish();
                break;
            case R.id.rb_1:
                // The page changes first, so setInfo reads the new page index from getCurrentItem.
                vp.setCurrentItem(0, false);
                if (rankBeanBody != null) {
                    setInfo(rankBeanBody);
                }
                break;
            case R.id.rb_2:
                vp.setCurrentItem(1, false);
                if (rankBeanBody != null) {
                    setInfo(rankBeanBody);
                }
                break;
        }
    }
}
