/*
 * Shows a screen between days of a plan: it reads the plan name, current and next day, open date,
 * plan id and next module type from intent extras, writes a congratulation line naming both days
 * and a progress line, and offers a button that hands the next module to ModuleManager before
 * closing.
 */
package com.alnoria.toefl.baofen.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.view.activities.BaseActivity;

public class GoNextActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;
    /**
     * Extra keys read in init; absent int extras fall back to 0 and an absent plan name to null.
     */
    public static final String ARG_PLAN_NAME = "planName";
    public static final String ARG_DATE_SEQUENCE = "dateSeq";
    public static final String ARG_OPEN_DATE = "openDate";
    public static final String ARG_USER_PLAN_ID = "userPlanId";
    public static final String ARG_NEXT_MODULE_TYPE = "nextModuleType";
    public static final String ARG_NEXT_DATE_SEQUENCE = "nextDateSeq";
    private String planName;
    private int dateSeq;
    private int openDate;
    private int userPlanId;
    private int nextModuleType;
    private int nextDateSeq;
    private TextView unit_name;
    private TextView tv_go_next;
    private TextView tv_come_on;
    private TextView tv_progress;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_go_next);
    }

    @Override
    protected void findView() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        unit_name = (TextView)findViewById(R.id.unit_name);
        tv_go_next = (TextView)findViewById(R.id.tv_go_next);
        tv_come_on = (TextView)findViewById(R.id.tv_come_on);
        tv_progress = (TextView)findViewById(R.id.tv_progress);

    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        tv_go_next.setOnClickListener(this);
    }

    @Override
    protected void init() {
        planName = getIntent().getStringExtra(ARG_PLAN_NAME);
        dateSeq =  getIntent().getIntExtra(ARG_DATE_SEQUENCE, 0);
        openDate =  getIntent().getIntExtra(ARG_OPEN_DATE, 0);
        nextModuleType = getIntent().getIntExtra(ARG_NEXT_MODULE_TYPE, 0);
        userPlanId = getIntent().getIntExtra(ARG_USER_PLAN_ID, 0);
        nextDateSeq = getIntent().getIntExtra(ARG_NEXT_DATE_SEQUENCE,0);

        unit_name.setText(planName+" Day"+dateSeq);
        tv_come_on.setText("恭喜，您已完成Day" + dateSeq + "的挑战!" + "\nDay" + nextDateSeq + "的练习已经开放，请继续努力!");
        // When openDate exceeds dateSeq, for example 5 against 3, the progress line quotes both
        // numbers to urge catching up; otherwise it shows a fixed encouragement.
        if(openDate>dateSeq){
            tv_progress.setText("您开启高分计划已经有" +openDate+"天了，"+"\n目前做到第" + dateSeq+"天,抓紧追赶吧!");
        }else {
            tv_progress.setText("我要当学霸，现在就要接着练!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_next:
                // The next module opens with the user plan id and the next day, and this screen
                // finishes so it leaves the back stack.
                ModuleManager.gotoModule(this, nextModuleType, userPlanId, nextDateSeq);
                finish();
                break;
        }
    }


}
