/*
 * Shows one label's study plan. It reads a label id from the launching intent and asks the service
 * for that plan. On success it fills in the title, the start or continue button text, the colour
 * of the header and card, and a horizontal list of units. The fetched bean is stored and shared by
 * both click handlers, which open AllPlansActivity with the plan id and status; a unit click also
 * adds the unit id.
 */
package com.alnoria.toefl.module.home.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorServiceContract;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.home.adapter.PlanDetailAdapterAlriNor;
import com.alnoria.toefl.module.home.model.ListUnit;
import com.alnoria.toefl.module.home.model.PlanDetailVipBean;
import com.alnoria.toefl.module.plan.AllPlansActivity;
import com.alnoria.toefl.utils.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LabelDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.fm_top_bg)
    FrameLayout fm_top_bg;

    @BindView(R.id.tv_start_xx)
    TextView tv_start_xx;

    @BindView(R.id.tv_close)
    ImageView tv_close;

    @BindView(R.id.tv_title_des)
    TextView tv_title_des;

    @BindView(R.id.cd_card_xx)
    CardView cd_card_xx;

    @BindView(R.id.r_listView)
    RecyclerView r_listView;

    /**
     * Created with no data; the list is filled only when the plan response arrives.
     */
    PlanDetailAdapterAlriNor planDetailAdapterAlriNor;

    private String labelId;
    /**
     * Null until the request succeeds with a non-null body; read by both click handlers.
     */
    PlanDetailVipBean mPlanDetailVipBean;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_label_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so they must be bound by the time
        // it returns.
        super.onCreate(savedInstanceState);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Read from the extra named labelId; if the intent lacks it, null is passed to the
        // request.
        labelId = getIntent().getStringExtra("labelId");

        planDetailAdapterAlriNor = new PlanDetailAdapterAlriNor(null);
        // Units scroll sideways in a single row.
        r_listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        planDetailAdapterAlriNor.setOnItemChildClickListener(this);
        r_listView.setAdapter(planDetailAdapterAlriNor);

        //继续学习
        cd_card_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the data loads there is no plan id to send, so taps on the card do
                // nothing.
                if (null == mPlanDetailVipBean) return;
                Intent intent = new Intent(LabelDetailActivity.this, AllPlansActivity.class);
                intent.putExtra("planId", mPlanDetailVipBean.getPlanId());
                intent.putExtra("status", mPlanDetailVipBean.getPlanStatus());
                startActivity(intent);
            }
        });

        getData();
    }

    void getData() {
        // Asynchronous: the result arrives later in success or failure, after onCreate has
        // returned.
        ServiceApi.getInstance().getServiceContract(AlriNorServiceContract.class).getLabelPlanDetail(labelId, new Callback<PlanDetailVipBean>() {
            @Override
            public void success(PlanDetailVipBean planDetailVipBean, Response response) {
                // A null body leaves the screen and the stored bean unchanged.
                if (null == planDetailVipBean) return;
                mPlanDetailVipBean = planDetailVipBean;


                //按钮文本   0:开始学习  1 继续学习
                if (planDetailVipBean.getIscontinue() == 1) {
                    tv_start_xx.setText("继续学习");
                } else if (planDetailVipBean.getIscontinue() == 0) {
                    tv_start_xx.setText("开始学习");
                } else {
                    tv_start_xx.setText("开始学习");
                }

                tv_title_des.setText(planDetailVipBean.getPlanName());
                planDetailAdapterAlriNor.setNewData(planDetailVipBean.getListUnit());
                try {
                    // The colour is turned into a string first, so a null value becomes the text
                    // null. Color.parseColor rejects that text, which sends control to the catch
                    // below.
                    fm_top_bg.setBackgroundColor(Color.parseColor(planDetailVipBean.getImageWebColor() + ""));
                    cd_card_xx.setCardBackgroundColor(Color.parseColor(planDetailVipBean.getImageWebColor() + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback colour is set on the header.
                    fm_top_bg.setBackgroundColor(Color.parseColor("#ffa92e"));
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from the adapter's current data, which is the unit list of the last
        // successful response.
        ListUnit t = (ListUnit) adapter.getItem(position);
        if (null != t) {
            // A lock value of 0 shows a toast saying the plan is not yet unlocked and stops there;
            // any other value opens the plan.
            if (t.getUnitLock() == 0) {
                ToastUtil.showToastShort(this, "该计划还未被解锁！");
            } else {
                Intent intent = new Intent(this, AllPlansActivity.class);
                // The bean is set whenever the list has items, because the list is filled only
                // inside the same success call that stores it.
                intent.putExtra("planId", mPlanDetailVipBean.getPlanId());
                intent.putExtra("status", mPlanDetailVipBean.getPlanStatus());
                // Adds the unit id to the same extras the card click sends.
                intent.putExtra("unitId", t.getId());
                startActivity(intent);
            }
        }
    }
}
