/*
 * Shows the report for a finished listening exercise. init reads the launch extras, asks the TPO
 * listen service for the per-question results of the passage, and renders either a full-score
 * image or the correct and wrong counts, a grade image and a grid of questions. The buttons
 * restart the exercise, open a review of the wrong answers, or close the screen, and tapping a
 * grid cell opens the detail screen at that question. The extras captured in revMsg and the
 * fetched answerArray are the shared state that each navigation method forwards to
 * ListenDetailActivity.
 */
package com.alnoria.toefl.module.exercise.listeningcomprehension;

import android.content.Context;
import android.content.Intent;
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
import com.alnoria.toefl.view.adapters.TpoLectureWrongGridViewAdapter;
import com.alnoria.toefl.view.global.Constant;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ListenReportActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private static final String TAG = "ListenReportActivity";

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
     * Intent key for the result list. skip2Analysis uses the literal "result", which is the same
     * key.
     */
    public static final String RESULT = "result";
    @BindView(R.id.finish)
    TextView finishView;
    /**
     * Exercise content from the launch intent under Constant.xmlContent, passed on unchanged to
     * the detail screen.
     */
    private String getTypeContent;
    private int mSquareType;
    private String title;
    private int mFrom;
    private int moduleType;
    /**
     * Filled only in the success callback of init. Until the request succeeds it stays empty, so a
     * review opened earlier receives an empty list.
     */
    private ArrayList<ListenTypePostEntity.QuestionResults> answerArray = new ArrayList<>();
    private Context mContext;
    private int fromType;
    private int exerciseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_listen_excersice_report);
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
        // The extras must be read before the request, because fromType is sent to the service and
        // title is shown at once.
        revMsg();
        setTitle(title);
        showLoading(getString(R.string.loading));
        TPOListenServiceContract service = ServiceApi.getInstance().getServiceContract(TPOListenServiceContract.class);
        // A missing passage_id falls back to 0 and is still sent to the service. The callback
        // writes to the bound views, so the bindings from findView must already be in place.
        service.getListenReport(getIntent().getIntExtra("passage_id",0), fromType, new Callback<TpoWrong>() {
            @Override
            public void success(TpoWrong wrong, Response response) {
                stopLoading();
                // The same list is kept for navigation and passed to the grid adapter, so a grid
                // position is also an index into answerArray.
                answerArray.addAll(wrong.getList());
                setViewData(wrong.getList());
            }

            @Override
            public void failure(RetrofitError error) {
                stopLoading();
                // The Retrofit error is turned into a readable message for the toast. The report
                // views are then left untouched.
                String message = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                ToastUtil.showToast(mContext, message);
            }
        });

    }

    private void revMsg() {
        Intent intent = getIntent();
        // square_type falls back to 1, while every other int extra here falls back to 0. title and
        // getTypeContent are null when absent.
        mSquareType = intent.getIntExtra("square_type",1);
        mFrom  = intent.getIntExtra("from",0);
        moduleType = intent.getIntExtra("moduleType",0);
        exerciseId = intent.getIntExtra("custom_exercise_id",0);
        fromType = intent.getIntExtra("fromType",0);
        title = intent.getStringExtra("title");
        getTypeContent = intent.getStringExtra(Constant.xmlContent);
    }

    @OnClick({R.id.do_again, R.id.review_wrong, R.id.finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.do_again:
                // Logs an analytics event, then starts the exercise again and finishes this report
                // so it is not left on the back stack.
                MobclickAgent.onEvent(mContext,"听力","再来一遍");
                startIntent();
                finish();
                break;
            case R.id.review_wrong:
                wrongAnalysis();
                break;
            case R.id.finish:
                finish();
                break;
        }
    }

    /**
     * Rebuilds the launch extras for ListenDetailActivity with no showType and no results, unlike
     * the two review paths below.
     */
    private void startIntent() {
        Intent i = new Intent(this, ListenDetailActivity.class);
        i.putExtra(Constant.tpoMediaPath, getIntent().getStringExtra(Constant.tpoMediaPath));
        i.putExtra(Constant.xmlContent, getTypeContent);
        i.putExtra("square_type",mSquareType);
        i.putExtra("fromType",fromType);
        i.putExtra("title",getIntent().getStringExtra("title"));
        i.putExtra("group_id",getIntent().getIntExtra("group_id",0));
        i.putExtra("passage_id",getIntent().getIntExtra("passage_id",0));
        i.putExtra("moduleType",moduleType);
        i.putExtra("custom_exercise_id",exerciseId);
        i.putExtra("fromType",fromType);
        i.putExtra("from",mFrom);
        startActivity(i);
    }

    /**
     * Counts answers whose is_correct is exactly 1. Any other value counts as wrong.
     */
    private void setViewData(List<ListenTypePostEntity.QuestionResults> questionResultLists) {
        int totalSize = questionResultLists.size();
        int rightSize=0;

        for (ListenTypePostEntity.QuestionResults q : questionResultLists) {
            if (q.getIs_correct() == 1) {
                rightSize++;
            }
        }

        // An empty list also takes this branch, since 0 equals 0, so the division below never runs
        // with a zero total.
        if(rightSize==totalSize) {
            fullScoreImage.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.GONE);
            reviewWrong.setVisibility(View.GONE);
        }else{
            fullScoreImage.setVisibility(View.GONE);
            scoreView.setVisibility(View.VISIBLE);
            rightInfo.setText("正确:" + rightSize);
            wrongInfo.setText("错误:" + (totalSize-rightSize));

            // Multiplying by 1.0 forces floating-point division. Example: 7 right of 10 gives 0.7,
            // which selects jieguo_3 and shows three wrong.
            double percent = rightSize * 1.0 / totalSize;
            if(percent < 0.5){
                scoreImage.setImageResource(R.drawable.jieguo_4);
            }else if (percent >= 0.5 && percent < 0.8){
                scoreImage.setImageResource(R.drawable.jieguo_3);
            }else if (percent >= 0.8 && percent < 1.0){
                // A ratio of 1.0 cannot reach this branch, because the else branch only runs when
                // rightSize is less than totalSize.
                scoreImage.setImageResource(R.drawable.jieguo_2);
            }

            TpoLectureWrongGridViewAdapter adapter = new TpoLectureWrongGridViewAdapter(mContext, questionResultLists);
            // A fully transparent selector hides the default highlight on tapped grid cells.
            reportResult.setSelector(new ColorDrawable(0));
            reportResult.setAdapter(adapter);
        }
    }





    /**
     * Opens the detail screen with showType 1 and the whole answerArray as a parcelable list. It
     * does not send moduleType or from.
     */
    private void wrongAnalysis() {
        Intent i = new Intent(this, ListenDetailActivity.class);
        i.putExtra(Constant.tpoMediaPath,  getIntent().getStringExtra(Constant.tpoMediaPath));
        i.putExtra(Constant.xmlContent,  getIntent().getStringExtra(Constant.xmlContent));
        i.putExtra("group_id", getIntent().getIntExtra("group_id",0));
        i.putExtra("passage_id", getIntent().getIntExtra("passage_id",0));
        i.putExtra("audioFolder", getIntent().getStringExtra("audioFolder"));
        i.putExtra("square_type", mSquareType);
        i.putExtra("title",getIntent().getStringExtra("title"));
        i.putExtra("custom_exercise_id",exerciseId);
        i.putExtra("fromType",fromType);
        i.putExtra("showType",1);
        i.putParcelableArrayListExtra(RESULT,answerArray);
        startActivity(i);
    }

    /**
     * Opens the detail screen with showType 2 and firstPosition set to the tapped cell, along with
     * the same answer list and context extras.
     */
    private void skip2Analysis(int position){
        Intent i = new Intent(this, ListenDetailActivity.class);
        i.putExtra(Constant.tpoMediaPath, getIntent().getStringExtra(Constant.tpoMediaPath));
        i.putExtra(Constant.xmlContent, getTypeContent);
        i.putExtra("group_id", getIntent().getIntExtra("group_id",0));
        i.putExtra("passage_id", getIntent().getIntExtra("passage_id",0));
        i.putExtra("audioFolder", getIntent().getStringExtra("audioFolder"));
        i.putExtra("square_type", mSquareType);
        i.putExtra("title",getIntent().getStringExtra("title"));
        i.putExtra("custom_exercise_id",exerciseId);
        i.putExtra("fromType",fromType);
        i.putExtra("showType",2);
        i.putExtra("result",answerArray);
        i.putExtra("moduleType",moduleType);
        i.putExtra("from", mFrom);
        i.putExtra("firstPosition",position);
        startActivity(i);
    }
    /**
     * Reached through the listener that the binding sets on the grid. position indexes the
     * adapter's list, which holds the same entries as answerArray.
     */
    @OnItemClick(R.id.report_result)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        skip2Analysis(position);
    }
}
