/*
 * Shows the result of a reading exercise. The layout, view binding and setup are split across
 * loadViewLayout, findView and init. init reads the intent extras, sets the title and requests the
 * report for mPassage, and the callback fills answerArray and the views. From the report the user
 * can open the wrong-answer screen for all results or for one tapped item, restart the exercise,
 * or close the screen. onDestroy clears shared answer lists held in GloableParameters.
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
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.TPOListenServiceContract;
import com.alnoria.toefl.entity.ListenTypePostEntity;
import com.alnoria.toefl.entity.TpoWrong;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.tpo.newread.TpoReadingNewActivity;
import com.alnoria.toefl.view.activities.tpo.newread.TpoWrongActivity;
import com.alnoria.toefl.view.adapters.TpoLectureWrongGridViewAdapter;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReadReportActivity extends BaseActivity {

    public static final String TAG = "ReadReportActivity";

    private int mPassage;
    private int mQuestionId;
    private int mCustomExerciseId;
    private int mFrom;
    private int mGroupId;
    private String mOriginName;
    /**
     * Holds the results of the fetched report and is passed as the "result" extra to the
     * wrong-answer screen. If that screen opens before the request returns, it receives an empty
     * list.
     */
    private ArrayList<ListenTypePostEntity.QuestionResults> answerArray = new ArrayList<>();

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
    @BindView(R.id.finish)
    TextView finish;

    /**
     * Set in onCreate and used as the context for error toasts and the grid adapter.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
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
    protected void setListener() {


    }

    @Override
    protected void init() {

        // revMsg must run first, because both the title and the report request use the values it
        // reads.
        revMsg();
        setTitle(mOriginName);

        // Both callbacks stop the loading indicator. A failure shows a readable error toast and
        // leaves the views as laid out, with answerArray still empty.
        ServiceApi.getInstance().getServiceContract(TPOListenServiceContract.class).getListenReport(mPassage, 2, new Callback<TpoWrong>() {
            @Override
            public void success(TpoWrong tpoWrong, Response response) {
                stopLoading();
                answerArray.addAll(tpoWrong.getList());
                setViewData(tpoWrong.getList());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                stopLoading();
                String msg = ServiceApiErrorHandler.getUserFriendlyErrorMessage(retrofitError);
                ToastUtil.showToast(mContext, msg);
            }
        });
    }
    /**
     * Missing int extras default to 0, and a missing OriginName leaves mOriginName null.
     */
    private void revMsg() {

        mQuestionId = getIntent().getIntExtra("QUESTION_ID", 0);
        mCustomExerciseId = getIntent().getIntExtra("questions_id", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        mGroupId = getIntent().getIntExtra("GROUP_ID", 0);
        mPassage = getIntent().getIntExtra("Passage", 0);
        mOriginName = getIntent().getStringExtra("OriginName");
    }

    /**
     * Counts results whose is_correct equals 1 as right and all others as wrong. If every result
     * is right, the full-score image replaces the score panel and the review button is hidden. An
     * empty list also takes that path, since 0 equals 0, so no division by a zero size happens.
     */
    private void setViewData(List<ListenTypePostEntity.QuestionResults> results) {

       int sum =  results.size();
        int right = 0;
        for(ListenTypePostEntity.QuestionResults q: results){
            if(q.getIs_correct() == 1){
                ++right;
            }
        }
        int wrong = sum - right;
        if(right == sum){
            fullScoreImage.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.GONE);
            reviewWrong.setVisibility(View.GONE);
        } else {
            fullScoreImage.setVisibility(View.GONE);
            scoreView.setVisibility(View.VISIBLE);
            rightInfo.setText("正确:"+right);
            wrongInfo.setText("错误:"+wrong);
            // In this branch right is below sum, so rate is always below 1 and one of the three
            // images is always set. For example, 3 right of 5 gives 0.6, which falls in [0.5, 0.8)
            // and shows jieguo_3.
            double rate = right*1.0 / sum;
            if (rate < 0.5){
                scoreImage.setImageResource(R.drawable.jieguo_4);
            } else if(rate >= 0.5 && rate < 0.8) {
                scoreImage.setImageResource(R.drawable.jieguo_3);
            } else if(rate >= 0.8 && rate < 1) {
                scoreImage.setImageResource(R.drawable.jieguo_2);
            }
            // The grid is filled only when at least one answer is wrong. The transparent selector
            // removes the pressed highlight from its items.
            TpoLectureWrongGridViewAdapter tpoLectureWrongGridViewAdapter = new TpoLectureWrongGridViewAdapter(mContext, results);
            reportResult.setSelector(new ColorDrawable(Color.TRANSPARENT));
            reportResult.setAdapter(tpoLectureWrongGridViewAdapter);
        }

    }

    @OnItemClick(R.id.report_result)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped grid position on, so the wrong-answer screen opens at that item.
        analysis(position);
    }

    @OnClick({R.id.finish, R.id.do_again, R.id.review_wrong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.do_again:
                doAgain();
                break;
            case R.id.review_wrong:
                reviewWrong();
                break;
            default:
                break;
        }
    }

    /**
     * 查看错题
     */
    private void reviewWrong() {

        Intent intent = new Intent(this, TpoWrongActivity.class);
        intent.putExtra("Passage", mPassage);
        intent.putExtra("QUESTION_ID", mQuestionId);
        intent.putExtra("OriginName", mOriginName);
        intent.putExtra("GROUP_ID", mGroupId);
        intent.putExtra("questions_id", mCustomExerciseId);
        // Sends the same extras as analysis except skipType, which is 2 here with no position,
        // while analysis sends 1 plus the tapped position.
        intent.putExtra("skipType", 2);
        intent.putExtra("from", mFrom);
        intent.putExtra("result", answerArray);
        intent.putExtra("fromType", 2);
        startActivity(intent);
    }

    /**
     * 解析错题
     *
     * @param position
     */
    private void analysis(int position) {

        Intent intent = new Intent(this, TpoWrongActivity.class);
        intent.putExtra("Passage", mPassage);
        intent.putExtra("QUESTION_ID", mQuestionId);
        intent.putExtra("OriginName", mOriginName);
        intent.putExtra("GROUP_ID", mGroupId);
        intent.putExtra("questions_id", mCustomExerciseId);
        intent.putExtra("from", mFrom);
        intent.putExtra("skipType", 1);
        intent.putExtra("position", position);
        intent.putExtra("result", answerArray);
        intent.putExtra("fromType", 2);
        startActivity(intent);
    }


    /**
     * 再来一遍
     */
    private void doAgain() {
        // Clears the shared answers before restarting, so the new attempt starts without the
        // previous answers. The report then finishes, so going back does not return to the old
        // result.
        GloableParameters.answers.clear();
        MobclickAgent.onEvent(getApplicationContext(), "阅读", "再来一遍");
        startActivity(new Intent(getApplicationContext(), TpoReadingNewActivity.class).putExtra("Passage", mPassage)
                .putExtra("QUESTION_ID", mQuestionId).putExtra("GROUP_ID", mGroupId)
                .putExtra("OriginName", mOriginName)
                .putExtra("questions_id", mCustomExerciseId)
                .putExtra("from", mFrom)
                .putExtra("fromType", 2));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the other shared answer lists when the report closes; the answers list itself is
        // cleared only by doAgain.
        super.onDestroy();
        GloableParameters.wAnswers.clear();
        GloableParameters.mGap1Answers.clear();
        GloableParameters.mGap2Answers.clear();
        GloableParameters.mGap1rAnswers.clear();
        GloableParameters.mGap2rAnswers.clear();
    }
}
