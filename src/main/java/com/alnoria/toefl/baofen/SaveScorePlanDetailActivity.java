/*
 * Shows all days of a save-score plan in a grid and opens the matching module for an unlocked day.
 * Each resume reads the plan id, a not-open flag and an optional title from the intent. It then
 * requests the plan details from one of two endpoints, chosen by the flag. Both return the same
 * history type and share the same error handling and binding, where the grid's adapter is created
 * once and later given new data.
 */
package com.alnoria.toefl.baofen;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.SaveScorePlanHistory;
import com.alnoria.toefl.entity.SaveScorePlanHistoryDetailInfo;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.SaveScorePlanDetailListAdapter;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 保分计划的详情界面，每个计划对应有多天
 */
public class SaveScorePlanDetailActivity extends BaseActivity {
    public static final String TAG = SaveScorePlanDetailActivity.class.getSimpleName();
    public static final String ARG_NOT_OPEN_PLAN = "arg_not_open_plan";
    public static final String ARG_USER_PLAN_ID = "arg_user_plan_id";
    public static final String ARG_DATE_SEQUENCE = "arg_date_sequence";
    public static final String ARG_TITLE = "arg_title";
    private ViewHolder mViewHolder;
    /**
     * True selects getPlanDetail, false getUserPlanDetail; re-read from each intent that has
     * extras.
     */
    private boolean mNotOpenPlan=false;
    private int mUserPlanId;
    /**
     * Read from the intent but only logged; neither request uses it.
     */
    private int mDateSequence;
    private String mTitle;
    /**
     * Created on the first bind and reused for later loads.
     */
    private SaveScorePlanDetailListAdapter mAdapter;

    /**
     * 加载数据的UI
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_save_score_plan_detail);
    }

    /**
     * 实例化控件
     */
    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(SaveScorePlanDetailActivity.this);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        //返回按钮
        mViewHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //从服务器获取数据失败时，重试按钮的监听器
        mViewHolder.dataContainerViewSaveScorePlanDetail.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        //计划详情GridView的监听器
        mViewHolder.gridViewSaveScorePlanDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item carries its own module type, plan id and day number, so a tap opens
                // that day whatever ids this screen was started with.
                final SaveScorePlanHistoryDetailInfo info = (SaveScorePlanHistoryDetailInfo)mAdapter.getItem(position);
                if(!info.isLocked()) {
                    //点击启动指定内容的Activity
                    ModuleManager.gotoModule(SaveScorePlanDetailActivity.this, info.moduleType, info.userPlanId, info.dateSeq);
                } else {
                    // Locked days give only a fixed toast and open nothing.
                    Toast.makeText(SaveScorePlanDetailActivity.this, R.string.unlocked_plan, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Nothing to set up; unlike the daily screen, this one does not register with EventBus.
     */
    @Override
    protected void init() {
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "onResume");
        super.onResume();
        // Reloads on every resume, so lock states are fetched again after returning from a module.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Stores the new intent so the onResume that follows reads its extras.
        setIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Without extras the earlier values stay and no request is made.
        if(intent.getExtras() == null) return;
        mNotOpenPlan = intent.getExtras().getBoolean(ARG_NOT_OPEN_PLAN, false);
        mUserPlanId = intent.getExtras().getInt(ARG_USER_PLAN_ID, 0);
        // Reads the same extras as the other lookups; missing values become 0 or false, and no id
        // check follows, so a plan id of 0 is still sent.
        mDateSequence = intent.getIntExtra(ARG_DATE_SEQUENCE, 0);
        mTitle = intent.getExtras().getString(ARG_TITLE);
        // A missing or empty title keeps whatever the title view already shows.
        if(!TextUtils.isEmpty(mTitle)) {
            mViewHolder.title.setText(mTitle);
        }
        Logger.d(TAG, String.format("mUserPlanId: %d, mDateSequence: %d", mUserPlanId, mDateSequence));
        loadData();
    }

    private void loadData() {
        // The busy view is replaced by the retry view or the grid once either request's callback
        // runs.
        mViewHolder.dataContainerViewSaveScorePlanDetail.switchToBusyView();
        if(!mNotOpenPlan) {
            ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class).getUserPlanDetail(GloableParameters.userInfo.getToken(),
                    mUserPlanId, new Callback<SaveScorePlanHistory>() {
                        @Override
                        public void success(SaveScorePlanHistory saveScorePlanHistory, Response response) {
                            // A failure reported by the server is handled like a network failure;
                            // the retry button calls loadData again with the same stored fields.
                            if(!saveScorePlanHistory.isSuccess()) {
                                mViewHolder.dataContainerViewSaveScorePlanDetail.switchToRetryView();
                                Toast.makeText(SaveScorePlanDetailActivity.this, saveScorePlanHistory.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                bindData(saveScorePlanHistory);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mViewHolder.dataContainerViewSaveScorePlanDetail.switchToRetryView();
                            Toast.makeText(SaveScorePlanDetailActivity.this, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class).getPlanDetail(GloableParameters.userInfo.getToken(),
                    mUserPlanId, new Callback<SaveScorePlanHistory>() {
                        @Override
                        public void success(SaveScorePlanHistory saveScorePlanHistory, Response response) {
                            if(!saveScorePlanHistory.isSuccess()) {
                                mViewHolder.dataContainerViewSaveScorePlanDetail.switchToRetryView();
                                Toast.makeText(SaveScorePlanDetailActivity.this, saveScorePlanHistory.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                bindData(saveScorePlanHistory);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mViewHolder.dataContainerViewSaveScorePlanDetail.switchToRetryView();
                            Toast.makeText(SaveScorePlanDetailActivity.this, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void bindData(SaveScorePlanHistory planHistory) {
        // The first response creates the adapter from planHistory.result; later ones pass the new
        // result to swapData.
        if(mViewHolder.gridViewSaveScorePlanDetail.getAdapter() == null) {
            mAdapter = new SaveScorePlanDetailListAdapter(this, planHistory.result);
            mViewHolder.gridViewSaveScorePlanDetail.setAdapter(mAdapter);
        } else {
            mAdapter.swapData(planHistory.result);
        }
        mViewHolder.dataContainerViewSaveScorePlanDetail.switchToDataView();
    }

    private class ViewHolder {
        public TextView title;
        public ImageView back;
        public DataContainerView dataContainerViewSaveScorePlanDetail;
        public GridView gridViewSaveScorePlanDetail;

        /**
         * findViewById returns null unless the layout from loadViewLayout is already set, so
         * findView must run after it.
         */
        public ViewHolder(Activity activity) {
            title = (TextView)activity.findViewById(R.id.title);
            back = (ImageView)activity.findViewById(R.id.back);
            dataContainerViewSaveScorePlanDetail = (DataContainerView)activity.findViewById(R.id.dataContainerViewSaveScorePlanDetail);
            gridViewSaveScorePlanDetail = (GridView)activity.findViewById(R.id.gridViewSaveScorePlanDetail);
        }
    }
}
