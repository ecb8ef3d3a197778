/*
 * Home screen for writing correction: it shows the corrected and uncorrected counts passed in by
 * the launching screen, offers two tiles for independent and integrated writing, and has rows that
 * open the correction lists. loadViewLayout sets the layout and fills the @ViewInject fields,
 * findView looks up the remaining views and styles the two tiles, setListener makes this activity
 * the click listener, and init writes the counts. Tile taps go to onclicked through @OnClick;
 * title and row taps go to onClick, where the personal-centre and list rows first check the login
 * token. Each onStart sends a profile request through the Retrofit PigaiService.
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
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzlistActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.RecordView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 写作主页面
 */
public class CompositionHome extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to setName in init.
     */
    private static final String TAG = "CompositionHome";
    private Intent intent;

    /**
     * Read in init from the MARKCOUNT and UNMARKCOUNT extras of the launch intent; when an extra
     * is absent the value is -1, and -1 is what the label then shows.
     */
    private int markedCount = 0;
    private int unmarkCount = 0;

    /**
     * Unlike the annotated fields below, these are looked up with findViewById in findView.
     */
    private ImageView xm_pg_rl_iv_back;
    private TextView hascorrect;
    private TextView notcorrect;
    private TextView xm_pg_rl_iv_right;

    private LinearLayout composition;
    private LinearLayout notcorrected;
    private LinearLayout waitinggraded;
    private LinearLayout hascorrected;

    /**
     * il_basis_1 and il_basis_2 are two copies of one tile layout, so the parentId on each field
     * below picks which copy's iv, tv, tv_des, my_view or my_shape_view is meant.
     */
    @ViewInject(R.id.il_basis_1)
    View il_basis_1;

    @ViewInject(R.id.il_basis_2)
    View il_basis_2;

    @ViewInject(parentId = R.id.il_basis_1, value = R.id.iv)
    ImageView iv1;

    @ViewInject(parentId = R.id.il_basis_1, value = R.id.tv)
    TextView tv1;

    @ViewInject(parentId = R.id.il_basis_1, value = R.id.tv_des)
    TextView tv_des1;

    @ViewInject(parentId = R.id.il_basis_1, value = R.id.my_view)
    RecordView my_view1;

    @ViewInject(parentId = R.id.il_basis_1, value = R.id.my_shape_view)
    RelativeLayout my_shape_view1;

    @ViewInject(parentId = R.id.il_basis_2, value = R.id.iv)
    ImageView iv2;

    @ViewInject(parentId = R.id.il_basis_2, value = R.id.tv)
    TextView tv2;

    @ViewInject(parentId = R.id.il_basis_2, value = R.id.tv_des)
    TextView tv_des2;

    @ViewInject(parentId = R.id.il_basis_2, value = R.id.my_view)
    RecordView my_view2;

    @ViewInject(parentId = R.id.il_basis_2, value = R.id.my_shape_view)
    RelativeLayout my_shape_view2;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.composition_home);
        GlobalApplication.getInstance().addActivity(this);
        // Injection has to follow setContentView so the annotated ids exist, and it has to finish
        // before findView, which already calls methods on my_view1, iv1 and the other injected
        // fields.
        ViewUtils.inject(this);
    }

    @Override
    protected void findView() {
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        hascorrect = (TextView) findViewById(R.id.hascorrect);
        notcorrect = (TextView) findViewById(R.id.notcorrect);
        xm_pg_rl_iv_right = (TextView) findViewById(R.id.xm_pg_rl_iv_right);

        composition = (LinearLayout) findViewById(R.id.composition);
        notcorrected = (LinearLayout) findViewById(R.id.notcorrected);
        waitinggraded = (LinearLayout) findViewById(R.id.waitinggraded);
        hascorrected = (LinearLayout) findViewById(R.id.hascorrected);
        // Both tiles get the same treatment with different resources: tile 1 is independent
        // writing, tile 2 is integrated writing. The tv labels are hidden at the end, so only the
        // icon and the tv_des text show.
        my_view1.setBackGroudId(R.drawable.transparent);
        my_view2.setBackGroudId(R.drawable.transparent);

        my_shape_view1.setBackgroundResource(R.drawable.selector_home3_xz_jj_basis1);
        my_shape_view2.setBackgroundResource(R.drawable.selector_home3_zh_xz_basis2);

        iv1.setImageResource(R.drawable.home_icon_xzjijing_1);
        tv_des1.setText("独立写作");
        tv1.setTextColor(getResources().getColor(R.color.home3_xz_jj_basis_text_color1));
        tv_des1.setTextColor(getResources().getColor(R.color.home3_xz_jj_basis_text_color1));

        iv2.setImageResource(R.drawable.home_icon_zhxiezuo_1);
        tv_des2.setText("综合写作");
        tv2.setTextColor(getResources().getColor(R.color.home3_zh_xz_basis_text_color2));
        tv_des2.setTextColor(getResources().getColor(R.color.home3_zh_xz_basis_text_color2));

        my_view1.setColor(getResources().getColor(R.color.home3_xz_jj_basis_outer_color1));
        my_view2.setColor(getResources().getColor(R.color.home3_zh_xz_basis_outer_color2));

        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
    }

    @OnClick({
            R.id.il_basis_1, R.id.il_basis_2
    })
    public void onclicked(View v) {
        switch (v.getId()) {
        case R.id.il_basis_1:
            MobclickAgent.onEvent(this, "写作批改", "独立批改");
            intent = new Intent(this, CompositionYuCe.class);
            startActivity(intent);
            break;
        case R.id.il_basis_2:
            MobclickAgent.onEvent(this, "写作批改", "综合写作");
            intent = new Intent(this, ZhxzlistActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void setListener() {
        // The two tiles are not registered here, because onclicked handles them.
        xm_pg_rl_iv_back.setOnClickListener(this);
        xm_pg_rl_iv_right.setOnClickListener(this);
        composition.setOnClickListener(this);
        notcorrected.setOnClickListener(this);
        waitinggraded.setOnClickListener(this);
        hascorrected.setOnClickListener(this);
    }

    @Override
    protected void init() {
        intent = getIntent();
        markedCount = intent.getIntExtra("MARKCOUNT", -1);
        unmarkCount = intent.getIntExtra("UNMARKCOUNT", -1);
        // The counts are concatenated with an empty string because an int passed to setText would
        // be taken as a string resource id.
        hascorrect.setText(markedCount + "");
        notcorrect.setText(unmarkCount + "");
        setName(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.xm_pg_rl_iv_back:// 返回
            this.finish();
            break;
        case R.id.xm_pg_rl_iv_right:// 个人中心
            // A token equal to Constant.NOT_LOGIN counts as logged out and sends the user to
            // LoginActivity instead. The FROM extra marks the entry point: geren here, chakan for
            // the two list rows.
            if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                startActivity(new Intent(CompositionHome.this, LoginActivity.class).putExtra("FROM", "geren"));
            } else {
                startActivity(new Intent(CompositionHome.this, KyXzPgActivity.class).putExtra("CODE", 2));
            }
            break;
        // Opens the same screen as tile 1 but logs the event as 机经.
        case R.id.composition:// 立刻批改
            MobclickAgent.onEvent(this, "写作批改", "机经");
            startActivity(new Intent(CompositionHome.this, CompositionYuCe.class));
            break;
        case R.id.notcorrected:
            // 未批改
            MobclickAgent.onEvent(this, "写作批改", "未批改");
            if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                startActivity(new Intent(CompositionHome.this, LoginActivity.class).putExtra("FROM", "chakan"));
            } else {
                startActivity(new Intent(CompositionHome.this, NotCorrectList.class));
            }
            break;
        case R.id.hascorrected:
            // 已批改
            MobclickAgent.onEvent(this, "写作批改", "已批改");
            if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                startActivity(new Intent(CompositionHome.this, LoginActivity.class).putExtra("FROM", "chakan"));
            } else {
                // Reuses the intent field and passes JUDGEMENT 1 to CorrectedList.
                intent = new Intent(CompositionHome.this, CorrectedList.class);
                intent.putExtra("JUDGEMENT", 1);
                startActivity(intent);
            }
            break;
        default:
            break;
        }
    }

    private void getCorrectCount() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载中...");
        dialog.show();
    }

    @Override
    protected void onStart() {
        // Runs on every start, including when the user comes back from a screen opened here, so
        // the profile request is sent again each time.
        super.onStart();
        netService();
    }

    private void netService() {
        // Builds the PigaiService contract from the ServiceApi singleton and calls getProfiles
        // with the current user token; the result comes back asynchronously through the callback.
        ServiceApi.getInstance().getServiceContract(PigaiService.class)
                .getProfiles(GloableParameters.userInfo.getToken(), new Callback<ApiResponse>() {

                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }
}
