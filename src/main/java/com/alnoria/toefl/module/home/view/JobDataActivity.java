/*
 * Shows the result of one homework job, chosen by the jobId intent extra: whether it is done, the
 * total learning time in minutes and a list of topics. Data is fetched once on creation and again
 * on each pull to refresh. Both callbacks stop the spinner, and only a successful response updates
 * the views and swaps in a new list adapter. The list's scroll listener turns pull to refresh on
 * and off, the close button finishes the activity, and the share card passes a bitmap of the
 * result container to UmShare.sharePhotoToWX.
 */
package com.alnoria.toefl.module.home.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorJobServiceContract;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.home.adapter.JobDataAdapter;
import com.alnoria.toefl.module.home.model.JobDataBean;
import com.alnoria.toefl.utils.FastBlur;
import com.alnoria.toefl.utils.UmShare;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JobDataActivity extends BaseActivity {
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_close)
    ImageView tv_close;
    @BindView(R.id.rl_vp_container)
    RelativeLayout rl_vp_container;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_title_des)
    TextView tv_title_des;
    @BindView(R.id.srl)
    SwipeRefreshLayout swipeRefreshView;
    @BindView(R.id.all_listView)
    ListView all_listView;
    @BindView(R.id.cd_card_share)
    CardView cd_card_share;
    /**
     * Read from the intent before the first getData and passed to jobData unchanged; it is null if
     * the extra is absent.
     */
    String jobId;
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_job_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobDataActivity.this.finish();
            }
        });
        cd_card_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        jobId= getIntent().getStringExtra("jobId");
        // Pull-to-refresh is only enabled while the list is scrolled to the top
        all_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override
            public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstChild = view.getChildAt(firstVisibleItem);
                // A missing first child counts as being at the top, so an empty list still allows
                // pull to refresh.
                if (firstVisibleItem == 0 && (firstChild == null || firstChild.getTop() == 0)) {
                    swipeRefreshView.setEnabled(true);
                } else {
                    swipeRefreshView.setEnabled(false);
                }
            }
        });
        swipeRefreshView.setColorSchemeColors(Color.parseColor("#ffa92e"), Color.parseColor("#3283fc"), Color.parseColor("#f8fdff"));
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Initial load; getData starts the spinner itself, so progress shows before the first
        // response.
        getData();
    }

    private void share() {
        // The bitmap is taken from rl_vp_container, not from the tapped card, so the share covers
        // the whole container.
        Bitmap shareBitmap = FastBlur.convertViewToBitmap(rl_vp_container);
        UmShare.sharePhotoToWX(this, shareBitmap);
    }
    /**
     * Starts the spinner and then requests this job's data asynchronously; the callbacks stop the
     * spinner and fill the views.
     */
    void getData(){
        swipeRefreshView.setRefreshing(true);
        ServiceApi.getInstance()
                .getServiceContract(AlriNorJobServiceContract.class)
                .jobData(jobId, new Callback<JobDataBean>() {
                    @Override
                    public void success(JobDataBean jobDataBean, Response response) {
                        // An exception part way through, such as from a null body, is printed and
                        // leaves the later views unchanged; by then the spinner has already been
                        // stopped.
                        try {
                            if (swipeRefreshView.isRefreshing()) {
                                swipeRefreshView.setRefreshing(false);
                            }
                            // An isDone value of 1 shows the done icon; any other value hides it.
                            if(jobDataBean.getBody().getIsDone()==1){
                                iv_icon.setVisibility(View.VISIBLE);
                            }else{
                                iv_icon.setVisibility(View.GONE);
                            }
                            String totelLearnTime=jobDataBean.getBody().getTotelLearnTime();
                            tv_time.setText(totelLearnTime);
                            tv_title_des.setText("分钟");
                            List<JobDataBean.BodyEntity.TopicsListsEntity> topicsLists=jobDataBean.getBody().getTopicsLists();
                            // A new adapter is built on each load, so the previous rows are
                            // replaced wholesale rather than merged.
                            all_listView.setAdapter(new JobDataAdapter(JobDataActivity.this,topicsLists));
                        } catch (Exception e) {e.printStackTrace();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        // On failure only the spinner is stopped; the views keep the last loaded
                        // data.
                        try {
                            if (swipeRefreshView.isRefreshing()) {
                                swipeRefreshView.setRefreshing(false);
                            }
                        } catch (Exception e) {e.printStackTrace();
                        }
                    }
                });

    }
}
