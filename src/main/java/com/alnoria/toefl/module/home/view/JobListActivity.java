/*
 * Shows homework jobs as cards in a ViewPager and puts the selected job's name under the title.
 * The pager is sized to 80% of the screen width and offset by 10%, so neighbouring cards show at
 * the sides, and touches on the surrounding container are passed on to the pager. Jobs are fetched
 * on every onResume and on each pull to refresh. A response with code 200 replaces the shared jobs
 * list and the adapter's data; any other code shows the server's message as a toast.
 */
package com.alnoria.toefl.module.home.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorJobServiceContract;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.home.adapter.JobAdapter;
import com.alnoria.toefl.module.home.model.JobListsBean;
import com.alnoria.toefl.utils.ScreenUtils;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.widgets.ZoomOutPageTransformer;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JobListActivity extends BaseActivity {
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_close)
    ImageView tv_close;
    @BindView(R.id.rl_vp_container)
    RelativeLayout rl_vp_container;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_title_des)
    TextView tv_title_des;
    @BindView(R.id.srl)
    SwipeRefreshLayout swipeRefreshView;
    String from;
    JobAdapter jobAdapter;
    /**
     * Last list loaded from the server; null until the first successful response, and read by
     * onPageSelected to label the current page.
     */
    List<JobListsBean.BodyBean> jobs;
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_job_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from=getIntent().getStringExtra("from");
        tv_title.setText("作业");
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobListActivity.this.finish();
            }
        });
        // Width is 8/10 of the screen and the left margin is 1/10. On a 1080 px wide screen that
        // gives 864 px and 108 px, leaving 108 px on the right, so the pager sits centred.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this) * 8 / 10, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.tv_title_des);
        params.setMargins(ScreenUtils.getScreenWidth(this) * 1 / 10, 0, 0, 0);
        // Clipping is turned off on both the pager and its parent, so scaled neighbouring pages
        // drawn outside the pager's bounds stay visible.
        vp.setClipChildren(false);
        rl_vp_container.setClipChildren(false);
        // Touches in the side margins land on the container rather than the pager; passing them on
        // lets swipes there still turn pages.
        rl_vp_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return vp.dispatchTouchEvent(event);
            }
        });
        // Gap between pages, in pixels.
        vp.setPageMargin(10);
        vp.setLayoutParams(params);
        // Passing true makes the pager draw its pages in reverse order while the transformer
        // scales them.
        vp.setPageTransformer(true, new ZoomOutPageTransformer());
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                try {
                    // If jobs is still null or has no entry at this position, the exception is
                    // caught and printed and the title stays as it was.
                    tv_title_des.setText(jobs.get(position).getJobname());
                } catch (Exception e) {e.printStackTrace();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        swipeRefreshView.setColorSchemeColors(Color.parseColor("#ffa92e"), Color.parseColor("#3283fc"), Color.parseColor("#f8fdff"));
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // The adapter receives the refresh layout as well as the list. jobs is still null at this
        // point; real data arrives later through setData.
        jobAdapter = new JobAdapter(this,jobs, swipeRefreshView);
        vp.setAdapter(jobAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refetches the list each time the activity
        // returns to the foreground, including the first start.
        getData();

    }
    void getData(){
        swipeRefreshView.setRefreshing(true);
        ServiceApi.getInstance()
                .getServiceContract(AlriNorJobServiceContract.class)
                .jobLists( new Callback<JobListsBean>() {
                    @Override
                    public void success(JobListsBean jobListsBean, Response response) {
                        try {
                            if (swipeRefreshView.isRefreshing()) {
                                swipeRefreshView.setRefreshing(false);
                            }
                            // This code is a field of the response body, checked separately from
                            // the HTTP call succeeding.
                            if (jobListsBean.code == 200) {
                                jobs = jobListsBean.getBody();
                                jobAdapter.setData(jobs);
                                jobAdapter.notifyDataSetChanged();
                                // Labels the first page. An empty body throws here and the catch
                                // prints it, so the adapter is already updated but the old title
                                // remains.
                                tv_title_des.setText(jobs.get(0).getJobname());
                            } else {
                                ToastUtil.showToast(JobListActivity.this.getApplicationContext(), jobListsBean.message);
                            }
                        } catch (Exception e) {e.printStackTrace();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            // On failure only the spinner is stopped; the pages keep whatever was
                            // loaded last.
                            if (swipeRefreshView.isRefreshing()) {
                                swipeRefreshView.setRefreshing(false);
                            }
                        } catch (Exception e) {e.printStackTrace();
                        }
                    }
                });
    }
}
