/*
 * Correction home page with three speaking category cards and shortcuts to the correction lists.
 * The three cards come from one included layout and share child ids, so annotation injection uses
 * parentId to bind the matching child inside each card. findView then styles each card with its
 * own icon, label and colors. The corrected and uncorrected counts arrive as intent extras. The
 * personal center and both list entries check the login token first and send guests to the login
 * screen, with a FROM extra that tells which entry they came from.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhkylistActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.RecordView;

/**
 * 批改首页
 */
public class CorrectHomePage extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CorrectHomePage";
    private ImageView xm_pg_rl_iv_back;
    private TextView xm_pg_rl_iv_right;
    private Intent intent;
    private TextView hascorrect;
    private TextView notcorrect;
    private LinearLayout notcorrected;
    private LinearLayout waitinggraded;
    private LinearLayout hascorrected;
    /**
     * Both counters stay at 0 until init replaces them with the intent extras.
     */
    private int markedCount = 0;
    private int unmarkCount = 0;
    @ViewInject(R.id.il_basis_1)
    View il_basis_1;
    @ViewInject(R.id.il_basis_2)
    View il_basis_2;
    @ViewInject(R.id.il_basis_3)
    View il_basis_3;

    /**
     * Each parentId/value pair picks the child with the shared id inside one card; without
     * parentId all three fields would resolve to the same view.
     */
    @ViewInject(parentId=R.id.il_basis_1, value=R.id.iv)
    ImageView iv1;
    @ViewInject(parentId=R.id.il_basis_2, value=R.id.iv)
    ImageView iv2;
    @ViewInject(parentId=R.id.il_basis_3, value=R.id.iv)
    ImageView iv3;

    @ViewInject(parentId=R.id.il_basis_1, value=R.id.tv)
    TextView tv1;
    @ViewInject(parentId=R.id.il_basis_2, value=R.id.tv)
    TextView tv2;
    @ViewInject(parentId=R.id.il_basis_3, value=R.id.tv)
    TextView tv3;

    @ViewInject(parentId=R.id.il_basis_1, value=R.id.tv_des)
    TextView tv_des1;
    @ViewInject(parentId=R.id.il_basis_2, value=R.id.tv_des)
    TextView tv_des2;
    @ViewInject(parentId=R.id.il_basis_3, value=R.id.tv_des)
    TextView tv_des3;

    @ViewInject(parentId=R.id.il_basis_1, value=R.id.my_view)
    RecordView my_view1;
    @ViewInject(parentId=R.id.il_basis_2, value=R.id.my_view)
    RecordView my_view2;
    @ViewInject(parentId=R.id.il_basis_3, value=R.id.my_view)
    RecordView my_view3;

    @ViewInject(parentId=R.id.il_basis_1, value=R.id.my_shape_view)
    RelativeLayout my_shape_view1;
    @ViewInject(parentId=R.id.il_basis_2, value=R.id.my_shape_view)
    RelativeLayout my_shape_view2;
    @ViewInject(parentId=R.id.il_basis_3, value=R.id.my_shape_view)
    RelativeLayout my_shape_view3;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.correcthomepage);
        // Fills every @ViewInject field from the layout set just above. findView dereferences
        // those fields, so it depends on this injection having already run.
        ViewUtils.inject(this);
        GlobalApplication.getInstance().addActivity(this);
    }

    @Override
    protected void findView() {
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        hascorrect = (TextView) findViewById(R.id.hascorrect);
        notcorrect = (TextView) findViewById(R.id.notcorrect);
        xm_pg_rl_iv_right = (TextView) findViewById(R.id.xm_pg_rl_iv_right);
        notcorrected = (LinearLayout) findViewById(R.id.notcorrected);
        waitinggraded = (LinearLayout) findViewById(R.id.waitinggraded);
        hascorrected = (LinearLayout) findViewById(R.id.hascorrected);
        // A transparent background on each RecordView lets the card's own selector background show
        // through.
        my_view1.setBackGroudId(R.drawable.transparent);
        my_view2.setBackGroudId(R.drawable.transparent);
        my_view3.setBackGroudId(R.drawable.transparent);

        // The pressed and normal look of each card comes from these selector drawables, set on the
        // inner shape view.
        my_shape_view1.setBackgroundResource(R.drawable.selector_kyjj_home3_basis1);
        my_shape_view2.setBackgroundResource(R.drawable.selector_kyjh_home3_basis2);
        my_shape_view3.setBackgroundResource(R.drawable.selector_kyzh_home3_basis3);
        // Card 1 is independent speaking, card 2 the speaking essentials and card 3 integrated
        // speaking. Each card's label and description share one text color.
        iv1.setImageResource(R.drawable.home_icon_kyjijing);
        tv_des1.setText("独立口语");
        tv1.setTextColor(getResources().getColor(R.color.home3_ky_jj_basis_text_color1));
        tv_des1.setTextColor(getResources().getColor(R.color.home3_ky_jj_basis_text_color1));
        iv2.setImageResource(R.drawable.home_icon_kyjihua);
        tv_des2.setText("口语精华");
        tv2.setTextColor(getResources().getColor(R.color.home3_ky_jh_basis_text_color2));
        tv_des2.setTextColor(getResources().getColor(R.color.home3_ky_jh_basis_text_color2));
        iv3.setImageResource(R.drawable.home_icon_zhkouyu);
        tv_des3.setText("综合口语");
        tv3.setTextColor(getResources().getColor(R.color.home3_ky_zh_basis_text_color3));
        tv_des3.setTextColor(getResources().getColor(R.color.home3_ky_zh_basis_text_color3));

        my_view1.setColor(getResources().getColor(R.color.home3_ky_jj_basis_outer_color1));
        my_view2.setColor(getResources().getColor(R.color.home3_ky_jh_basis_outer_color2));
        my_view3.setColor(getResources().getColor(R.color.home3_ky_zh_basis_outer_color3));
        // The title text of each card is hidden, so only the icon and the description label show.
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_back.setOnClickListener(this);
        xm_pg_rl_iv_right.setOnClickListener(this);
        notcorrected.setOnClickListener(this);
        waitinggraded.setOnClickListener(this);
        hascorrected.setOnClickListener(this);
    }

    @Override
    protected void init() {
        setName(TAG);
        intent = getIntent();
        // Missing extras default to -1, so a caller that omits them makes the counters read "-1".
        markedCount = intent.getIntExtra("MARKCOUNT", -1);
        unmarkCount = intent.getIntExtra("UNMARKCOUNT", -1);
        hascorrect.setText(markedCount + "");
        notcorrect.setText(unmarkCount + "");
    }

    /**
     * Bound through the annotation, not through setListener. Each card logs its analytics event
     * and then opens its category screen.
     */
    @OnClick({R.id.il_basis_1,R.id.il_basis_2,R.id.il_basis_3})
    public void onClicked(View v){
        switch(v.getId()){
            case R.id.il_basis_1:
                MobclickAgent.onEvent(this,"口语批改","独立口语");
                startActivity(new Intent(this, MaryFirstPageBank.class));
                break;
            case R.id.il_basis_2:
                MobclickAgent.onEvent(this,"口语批改","口语精华");
                startActivity(new Intent(this, JingHuaFirstActivity.class));
                break;
            case R.id.il_basis_3:
                MobclickAgent.onEvent(this,"口语批改","综合口语");
                startActivity(new Intent(this,ZhkylistActivity.class));
                break;
        }

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.xm_pg_rl_iv_right:// 个人中心
                // Comparing the token with the NOT_LOGIN marker decides guest or logged-in. A
                // guest goes to login with FROM "geren", and a logged-in user gets the personal
                // center with CODE 1.
                if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                    startActivity(new Intent(this, LoginActivity.class).putExtra("FROM", "geren"));
                } else {
                    startActivity(new Intent(this, KyXzPgActivity.class).putExtra("CODE", 1));
                }
                break;
            case R.id.notcorrected: // 未批改
                MobclickAgent.onEvent(this, "口语批改", "未批改");
                // Same login gate as the personal center, but with FROM "chakan" so login knows a
                // list view was requested.
                if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                    startActivity(new Intent(this, LoginActivity.class).putExtra("FROM", "chakan"));
                } else {
                    intent = new Intent(CorrectHomePage.this, NotCorrectSpeakList.class);
                    startActivity(intent);
                }
                break;
            case R.id.hascorrected: // 已批改
                MobclickAgent.onEvent(this, "口语批改", "已批改");
                if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                    startActivity(new Intent(this, LoginActivity.class).putExtra("FROM", "chakan"));
                } else {
                    intent = new Intent(CorrectHomePage.this, CorrectedSpeakList.class);
                    startActivity(intent);
                }
                break;
            case R.id.waitinggraded: // 待评价
                // The dialog reports the user's choice as an int in objects[0]. Only choice 2 is
                // handled: it opens the pending evaluation list with JUDGEMENT 2. Any other choice
                // does nothing.
                MyDialog.showPiGaiDg(CorrectHomePage.this, new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... objects) {
                        switch ((int) objects[0]) {
                            case 2:
                                intent = new Intent(CorrectHomePage.this, CorrectedList.class);
                                intent.putExtra("JUDGEMENT", 2);
                                startActivity(intent);
                                break;
                        }
                        return null;
                    }
                });
                break;
        }
    }

    private void getCorrectCount() {
         ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在加载中...");
        mProgressDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
