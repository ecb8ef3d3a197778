/*
 * Displays a question's previous comprehensive-writing answers and offers follow-up actions. On
 * creation it builds the share popup, reads the question id and title from the Intent, shows an
 * empty list and requests the question's data. The reply is kept in writingResult; it fills the
 * list and decides whether the right title button and the teacher-explanation row appear. Tapping
 * a row opens the detail screen with that answer's values, and the retry button restarts the
 * exercise and closes this screen. The popup rows open either a sample-answer screen with the
 * parcelled reply or a player for the analysis.
 */
package com.alnoria.toefl.module.exercise.comprehensive.writing.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.comprehensive.writing.adapter.ComprehensiveResultAdapter;
import com.alnoria.toefl.module.exercise.comprehensive.writing.model.ComprehensiveWritingResp;
import com.alnoria.toefl.module.exercise.comprehensive.writing.model.ComprehensiveWritingService;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.correct.SampleAnswer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ComprehensiveWritingResultActivity extends BaseActivity {
    private static final String TAG = "ComprehensiveWritingResultActivity";

    @BindView(R.id.composition_title)
    TextView compositionTitle;
    @BindView(R.id.xm_pg_lv)
    ListView xmPgLv;
    @BindView(R.id.tv_try_again)
    TextView tvTryAgain;
    @BindView(R.id.rl_try_again)
    RelativeLayout rlTryAgain;

    /**
     * Read from the launching Intent only so the retry button can pass it back to the exercise
     * screen.
     */
    protected int dayId;

    private ComprehensiveResultAdapter comprehensiveResultAdapter;

    private int questions_id;
    /**
     * Null until the request succeeds; row clicks and both popup actions read from it.
     */
    private ComprehensiveWritingResp writingResult;
    private String title; //标题
    private int custom_exercise_id;


    private View popShareView;
    private PopupWindow popShareWindow;
    private LinearLayout fl_pp_ll_close;
    private LinearLayout ll_answer;
    private LinearLayout ll_mingshi;
    private LinearLayout ll_share;
    /**
     * Holds the launching Intent after initData, then is overwritten by the retry and
     * sample-answer actions before they start their activities.
     */
    private Intent intent;
    private int origin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        // Must run before initData, because the reply callback toggles ll_mingshi and ll_answer,
        // which exist only once the popup has been inflated.
        initSharePopWindow();
        initData();
    }

    private void initData() {

        comprehensiveResultAdapter = new ComprehensiveResultAdapter(this, null);
        xmPgLv.setAdapter(comprehensiveResultAdapter);

        intent = getIntent();
        origin = intent.getIntExtra("ORIGIN", 0);
        title = intent.getStringExtra("title");
        questions_id = intent.getIntExtra("questions_id", 0);
        custom_exercise_id = intent.getIntExtra("custom_exercise_id", 0);
        dayId = intent.getIntExtra("dayId", 0);

        setTabTitle(title);
        compositionTitle.setText(title);
        // The request is asynchronous, so onCreate returns with an empty list and the title
        // already set; everything else waits for success.
        ServiceApi.getInstance().getServiceContract(ComprehensiveWritingService.class).getExerciseInfo(questions_id, new Callback<ComprehensiveWritingResp>() {
            @Override
            public void success(ComprehensiveWritingResp resp, Response response) {
                //初始化数据
                writingResult = resp;
                // A null reply or an empty answer list leaves the list as it was, so the screen
                // shows no rows in that case.
                if (resp != null && resp.getQuestion_answers() != null && resp.getQuestion_answers().size() > 0) {
                    comprehensiveResultAdapter.setData(resp.getQuestion_answers());

                }
                // A non-null analysis shows the right title button and the teacher row and hides
                // the sample-answer row; otherwise the button and the teacher row are hidden and
                // the sample-answer row keeps its layout visibility.
                if (resp != null && resp.getAnalysis() != null) {  //有名师
                    getRightButton().setVisibility(View.VISIBLE);
                    ll_mingshi.setVisibility(View.VISIBLE);
                    ll_answer.setVisibility(View.GONE);
                } else {
                    getRightButton().setVisibility(View.GONE);
                    ll_mingshi.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Positions map directly onto writingResult's answer list because the adapter was given that
     * same list, so tapping row 2 opens the third stored answer.
     */
    @OnItemClick(R.id.xm_pg_lv)
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {

        // 之类的代码是listview 查看答题结果详情页面
        Intent intent = new Intent(this, ComprehensiveWritingDetailActivity.class);
        // These four keys are the ones ComprehensiveWritingDetailActivity reads in its onCreate.
        intent.putExtra("title", title); //标题
        intent.putExtra("spendTime", writingResult.getQuestion_answers().get(position).getSpend_time()); //消费时间
        intent.putExtra("createdTime", writingResult.getQuestion_answers().get(position).getAnswer_created_at()); //创建时间
        intent.putExtra("answer", writingResult.getQuestion_answers().get(position).getAnswer_content()); //答案
        startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_comprehensive_composition_result;
    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick(R.id.tv_try_again)
    public void onclicked(View view) {
        switch (view.getId()) {
            case R.id.tv_try_again: //再来一次
                // Relaunches the exercise for the same question with the ids this screen received,
                // and forwards netPath straight from this screen's own launching Intent.
                intent = new Intent(this, ComprehensiveWritingActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("OriginName", title); //标题
                intent.putExtra("questions_id", questions_id);
                intent.putExtra("custom_exercise_id", custom_exercise_id);
                intent.putExtra("dayId", dayId);
                intent.putExtra("netPath", getIntent().getStringExtra("netPath"));
                intent.putExtra("AdvancedExerciseFragment", true);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing means Back from the new attempt does not return to this now outdated
                // result list.
                finish();
                break;

        }
    }

    /**
     * 初始化分享pop
     */
    private void initSharePopWindow() {
        popShareView = View.inflate(getApplicationContext(), R.layout.pop_window_share, null);
        fl_pp_ll_close = (LinearLayout) popShareView.findViewById(R.id.fl_pp_ll_close);
        ll_answer = popShareView.findViewById(R.id.ll_answer);
        ll_mingshi = popShareView.findViewById(R.id.ll_mingshi);
        ll_share = popShareView.findViewById(R.id.ll_share);

        // The popup fills the screen in both directions and is focusable, so it receives the back
        // key while shown.
        popShareWindow = new PopupWindow(popShareView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // Setting a background drawable lets the window dismiss itself on back presses and outside
        // touches.
        popShareWindow.setBackgroundDrawable(new BitmapDrawable());

        //点击空的位置 让popwindow消失
        fl_pp_ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSharePop();
            }
        });

        //答题范例
        ll_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSharePop();
                MobclickAgent.onEvent(ComprehensiveWritingResultActivity.this, "写作批改", "答题范例");
                intent = new Intent(ComprehensiveWritingResultActivity.this, SampleAnswer.class);
                Bundle bundle = new Bundle();
                // The whole reply travels as a Parcelable, relying on ComprehensiveWritingResp's
                // matching writeToParcel and parcel constructor.
                bundle.putParcelable("PIGAIDATA", writingResult);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //名师讲解
        ll_mingshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "写作批改", "名师讲解点击量");
                hideSharePop();
                // The analysis value checked in the reply callback is passed on unchanged as the
                // player's mId1 extra.
                Intent intent = new Intent(ComprehensiveWritingResultActivity.this, CCPlayerActivity.class)
                        .putExtra("mId1", writingResult.getAnalysis());  //名师讲解
                startActivity(intent);
            }
        });

        //分享给朋友
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    //显示pop
    private void showSharePop() {
        // The popup is anchored to the right title button, which the reply callback makes visible
        // only when an analysis exists.
        popShareWindow.showAsDropDown(getRightButton());
    }

    // 隐藏pop
    private void hideSharePop() {
        // The close, sample-answer and teacher handlers each call this before doing anything else,
        // so the popup is gone before a new activity starts.
        popShareWindow.dismiss();
    }

}
