/*
 * Shows the result report for a reading exercise group. It reads the intent extras, asks the read
 * service for the group's results, and then shows either a full-score image or the right and wrong
 * counts with a graded image and a grid of per-question results. Tapping a grid cell or the review
 * button opens TpoExerciseTypeWrongActivity with the result list. Redo clears the shared answers
 * and restarts TpoExersiceTypeActivity. mTpoWrong is set only by the network success callback, and
 * several shared answer lists in GloableParameters are cleared when the screen is destroyed.
 */
package com.alnoria.toefl.module.exercise.read;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.TpoReadServiceContract;
import com.alnoria.toefl.entity.ListenTypePostEntity;
import com.alnoria.toefl.entity.TpoWrong;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.tpo.newread.TpoExerciseTypeWrongActivity;
import com.alnoria.toefl.view.activities.tpo.newread.TpoExersiceTypeActivity;
import com.alnoria.toefl.view.adapters.TpoLectureWrongGridViewAdapter;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TypeReadReportActivity extends BaseActivity {

    public static final String TAG = "TypeReadReportActivity";
    @BindView(R.id.full_score_image)
    ImageView fullScoreImage;
    @BindView(R.id.score_image)
    ImageView scoreImage;
    @BindView(R.id.right_info)
    TextView rightInfo;
    @BindView(R.id.wrong_info)
    TextView wrongInfo;
    @BindView(R.id.report_result)
    GridView reportResult;
    @BindView(R.id.score_view)
    RelativeLayout scoreView;
    @BindView(R.id.do_again)
    TextView doAgain;
    @BindView(R.id.review_wrong)
    TextView reviewWrong;
    /**
     * Null until getTPOReadTypeResult succeeds; reviewWrong and analysis read its list.
     */
    private TpoWrong mTpoWrong;
    private String mTpoName;
    private int mGroupId;
    private int mPassage;
    private int mCustomExerciseId;
    private int mFrom;
    /**
     * Kept for the failure toast and the grid adapter, which run inside the callback.
     */
    private Context mContext;
    private String mTitle;

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_read_excersice_report);
    }

    @Override
    protected void findView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        // Must run first, because setTitle and initData read the fields it fills.
        revMsg();
        setTitle(mTitle);
        initData();

    }

    /**
     * Missing int extras default to 0 and missing strings to null; the name arrives as "tpoName"
     * but is forwarded to the review screen as "TPONAME".
     */
    private void revMsg() {
        mTpoName = getIntent().getStringExtra("tpoName");
        mGroupId = getIntent().getIntExtra("group_id", 0);
        mCustomExerciseId = getIntent().getIntExtra("questions_id", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        mPassage = getIntent().getIntExtra("Passage", 0);
        mTitle = getIntent().getStringExtra("top_title");
    }


    private void initData() {
        // Asynchronous: nothing is drawn until success arrives, and on failure only the error
        // message is toasted while mTpoWrong stays null.
        ServiceApi.getInstance().getServiceContract(TpoReadServiceContract.class)
                .getTPOReadTypeResult(mGroupId, new Callback<TpoWrong>() {
                    @Override
                    public void success(TpoWrong tpoWrong, Response response) {
                        mTpoWrong = tpoWrong;
                        initView(tpoWrong);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.show(mContext, error.getMessage());
                    }
                });
    }

    /**
     * An item counts as right only when is_correct equals 1; any other value counts as wrong.
     */
    private void initView(TpoWrong tpoWrong) {
        List<ListenTypePostEntity.QuestionResults> results = tpoWrong.getList();
        int all = results.size();
        int right = 0;
        for (ListenTypePostEntity.QuestionResults result : results) {
            if (result.getIs_correct() == 1) {
                right++;
            }
        }

        // An empty result list also satisfies 0 == 0, so it shows the full-score image, and the
        // division below is never reached with all = 0.
        if (right == all) {
            fullScoreImage.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.GONE);
            reviewWrong.setVisibility(View.GONE);
        } else {
            fullScoreImage.setVisibility(View.GONE);
            scoreView.setVisibility(View.VISIBLE);
            rightInfo.setText("正确:" + right);
            wrongInfo.setText("错误:" + (all - right));
            // Example: 4 of 10 gives 0.4 and jieguo_4, 7 of 10 gives 0.7 and jieguo_3, and 9 of 10
            // gives 0.9 and jieguo_2; 1.0 cannot occur in this branch because right < all.
            double rate = 1.0 * right / all;
            if (rate < 0.5) {
                scoreImage.setImageResource(R.drawable.jieguo_4);
            } else if (rate >= 0.5 && rate < 0.8) {
                scoreImage.setImageResource(R.drawable.jieguo_3);
            } else if (rate >= 0.8 && rate < 1) {
                scoreImage.setImageResource(R.drawable.jieguo_2);
            }
            // The grid gets an adapter only in this branch, so with a full score it has no cells
            // to tap.
            TpoLectureWrongGridViewAdapter adapter = new TpoLectureWrongGridViewAdapter(mContext, results);
            reportResult.setSelector(new ColorDrawable(Color.TRANSPARENT));
            reportResult.setAdapter(adapter);
        }
    }

    @OnItemClick(R.id.report_result)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        analysis(position);
    }

    @OnClick({R.id.review_wrong, R.id.do_again, R.id.finish})
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.finish:
                finish();
                break;
            case R.id.review_wrong:
                reviewWrong();
                break;
            case R.id.do_again:
                doAgain();
                break;
        }
    }

    private void reviewWrong() {
        // Guards against a tap made before the results have loaded.
        if (mTpoWrong == null) {
            return;
        }
        Intent intent = new Intent(TypeReadReportActivity.this, TpoExerciseTypeWrongActivity.class);
        intent.putExtra("Passage", mPassage);
        intent.putExtra("TPONAME", mTpoName);
        intent.putExtra("skipType", 2);
        intent.putExtra("group_id", mGroupId);
        // Passes the whole result list rather than only the wrong items; skipType 2 marks entry
        // from the review button.
        intent.putParcelableArrayListExtra("result", new ArrayList(mTpoWrong.getList()));
        startActivity(intent);
    }

    /**
     * Reached only through grid cells, which exist only after initView has run, so mTpoWrong is
     * already set; skipType 1 plus the tapped position marks entry from a cell.
     */
    private void analysis(int position) {
        Intent intent = new Intent(TypeReadReportActivity.this,TpoExerciseTypeWrongActivity.class);
        intent.putExtra("Passage", mPassage);
        intent.putExtra("TPONAME", mTpoName);
        intent.putExtra("group_id", mGroupId);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("result", new ArrayList(mTpoWrong.getList()));
        intent.putExtra("skipType", 1);
        startActivity(intent);
    }

    /**
     * The incoming "questions_id" is sent on as "custom_exercise_id", and finish() removes this
     * report so Back does not return to the old result.
     */
    private void doAgain() {
        GloableParameters.answers.clear();
        MobclickAgent.onEvent(getApplicationContext(), "阅读", "再来一遍");
        Bundle bundle = new Bundle();
        bundle.putInt("group_id", mGroupId);
        bundle.putString("tpoName", mTpoName);
        bundle.putInt("custom_exercise_id", mCustomExerciseId);
        bundle.putInt("from", mFrom);
        bundle.putString("top_title", mTitle);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, TpoExersiceTypeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These lists are cleared here, while GloableParameters.answers is cleared only in
        // doAgain.
        GloableParameters.wAnswers.clear();
        GloableParameters.gap1Answers.clear();
        GloableParameters.gap1rAnswers.clear();
        GloableParameters.gap2Answers.clear();
        GloableParameters.gap2rAnswers.clear();
    }
}
