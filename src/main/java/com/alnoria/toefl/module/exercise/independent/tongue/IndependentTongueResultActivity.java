/*
 * Shows the user's own answer to an independent speaking question (type 3) together with a list of
 * results, lets the user share one result, and can recommend a plan. init reads the extras from
 * the launching intent, creates the presenter, requests the answer, and also asks whether the plan
 * was added when from is 1. The presenter then calls back bindrExerciseAnswerResp, isAdd,
 * bindShareAnswer or isFailure. Both the share button and a successful share reuse the incoming
 * intent to open the share screen, then finish this one. mAdapter is built in findView and used by
 * setListener, onPause and the permission callback.
 */
package com.alnoria.toefl.module.exercise.independent.tongue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.IndependentTongueShareActivity;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IndependentTongueResultActivity extends BaseActivity implements IndependentTongueResultView {

    @BindView(R.id.have_no_wifi)
    LinearLayout have_no_wifi;
    @BindView(R.id.rl_try_again)
    RelativeLayout rl_try_again;
    @BindView(R.id.rl_pb)
    RelativeLayout rl_pb;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.lv_record)
    ListView lv_record;
    private String originName;
    private Context mContext;
    private int moduleItem;
    private int questionId;
    private int exerciseId;
    /**
     * This fixed exercise type is sent with every presenter request from this screen.
     */
    private final int type = 3;
    private IndependentTongueResultPresenter presenter;
    /**
     * This backing list is handed to the adapter in findView; later data reaches the adapter
     * through setData instead.
     */
    private List<ComputerExerciseAnswerResp.ResultsBean> results;
    private IndependentTongueResultAdapter mAdapter;
    private int planId;
    private int dayId;
    private int from;
    /**
     * Stays null until the answer loads; the share button and the share dialog read its content
     * and question id.
     */
    private ComputerExerciseAnswerResp exerciseAnswerResp;

    @OnClick({R.id.have_no_wifi, R.id.tv_try_again, R.id.tv_record})
    public void onclickeds(View v) {
        switch (v.getId()) {
            case R.id.tv_record:
                // Taps before the answer has loaded are ignored, because the extras below need its
                // content.
                if (exerciseAnswerResp == null) return;
                //跳转至 分享页
                Intent intent = getIntent();
                // Reusing the launching intent carries all of its extras on to the share screen,
                // with title and content added.
                intent.setClass(mContext, IndependentTongueShareActivity.class);
                //要这样设置不然的话上一页还在
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", originName);
                intent.putExtra("content", exerciseAnswerResp.getContent());
                startActivity(intent);
                finish();
                break;
            case R.id.tv_try_again:
                // Reopens the exercise screen with the same extras. If that screen is already in
                // the task, CLEAR_TOP removes the screens above it, this one included; nothing
                // here calls finish.
                Intent intent1 = getIntent();
                intent1.setClass(mContext, IndependentTongueActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            case R.id.have_no_wifi:
                // Tapping the no-network view does nothing.
                break;
            default:
                break;
        }
    }

    /**
     * Missing int extras default to 0, so questionId is 0 and the plan check is skipped (from is
     * 0) when the caller leaves them out; originName may be null.
     */
    private void revMsg() {
        Intent intent = getIntent();
        originName = intent.getStringExtra("OriginName");
        moduleItem = intent.getIntExtra("moduleItem", 0);
        questionId = intent.getIntExtra("questionId", 0);
        exerciseId = intent.getIntExtra("exerciseId", 0);
        dayId = intent.getIntExtra("dayId", 0);
        planId = intent.getIntExtra("planId", 0);
        from = intent.getIntExtra("from", 0);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_independent_tongue_result);
        mContext = this;
        // Binding comes after setContentView so the views already exist when the fields are
        // filled.
        ButterKnife.bind(this);
    }

    @Override
    protected void findView() {
        results = new ArrayList<>();
        // The adapter shares the results list and is needed by setListener, onPause and the
        // permission result.
        mAdapter = new IndependentTongueResultAdapter(mContext, results);
        lv_record.setAdapter(mAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled. On grant the adapter's downAudioFile runs; otherwise a
        // permission-denied notice is shown, built from two labels.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mAdapter.downAudioFile();
            } else {
                PermissionHelper.showPermissionDeny(this, "存储", "练习等");
            }
        }
    }

    @Override
    protected void setListener() {
        mAdapter.setCallBack(new IndependentTongueResultAdapter.CallBack() {
            @Override
            public void callBack(ComputerExerciseAnswerResp.ResultsBean resultsBean) {
                // Tapping share on a row opens a confirm dialog for that row's result.
                openReleaseDialog(resultsBean);
            }
        });
    }

    @Override
    protected void init() {
        revMsg();
        setTitle(originName);
        presenter = new IndependentTongueResultPresenterImpl(mContext);
        presenter.attachView(this);
        //不要忘了传type
        presenter.getMyExerciseAnswer(type, questionId);
        // The plan check is requested only when from is 1; any other value means isAdd is never
        // called.
        if (from == 1) {
            presenter.judgeAddPlan(planId);
        }
        // The no-network view starts hidden.
        have_no_wifi.setVisibility(View.GONE);
    }

    @Override
    public void bindrExerciseAnswerResp(ComputerExerciseAnswerResp resp) {
        //显示内容和点评次数
        this.exerciseAnswerResp = resp;
        tv_content.setText(resp.getContent());
        // The share count is formatted into the share_record string resource.
        tvRecord.setText(String.format(mContext.getString(R.string.share_record), resp.getShare_count()));
        // setData replaces the adapter's rows with the results in the response.
        mAdapter.setData(resp.getResults());
    }

    @Override
    public void bindShareAnswer(TongueOrCompositionShareResp resp) {
        //跳转至 分享页
        Intent intent = getIntent();
        intent.setClass(mContext, IndependentTongueShareActivity.class);
        //要这样设置不然的话上一页还在
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", originName);
        intent.putExtra("content", exerciseAnswerResp.getContent());
        startActivity(intent);
        finish();
    }

    @Override
    public void isAdd(JudgeAddPlanResp resp) {
        // The dialog appears only when isAdd is 0; any other value shows nothing.
        if (resp.getIsAdd() == 0) {
            //弹窗
            openPlanDialog(resp.getPlanName(), resp.getThePlanBePracticedPeopleCount(), planId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops on pause, so audio does not keep playing after the screen leaves the
        // foreground.
        mAdapter.stopPlayer();
    }


    private void openPlanDialog(String planName, int peopleCount, int planId) {
        // Go closes the dialog and opens NewPlanActivity with this screen's extras, planId among
        // them, while this screen stays open. Cancel only closes the dialog. Both buttons reach
        // the dialog through the static MyDialog.dlgHomeWork.
        MyDialog.showPlanDialog(mContext,  String.format(getString(R.string.recommend_dialog_title), planName), peopleCount, getString(R.string.go_to_see), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                Intent intent = getIntent();
                intent.setClass(mContext, NewPlanActivity.class);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
            }
        });
    }

    /**
     * Confirm sends a share request for the chosen result, using the loaded answer's question id;
     * the outcome arrives later through bindShareAnswer or isFailure. Both buttons dismiss the
     * dialog.
     */
    private void openReleaseDialog(ComputerExerciseAnswerResp.ResultsBean resultsBean) {
        MyDialog.showReleaseDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //向后台发包
                presenter.shareExerciseAnswer(type, exerciseAnswerResp.getQuestion_id(), resultsBean.getResult_id());
                MyDialog.dlgHomeWork.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching unregisters the presenter from EventBus, so no callbacks reach this activity
        // after it is destroyed.
        presenter.detachView();
    }

    @Override
    public void isFailure(int type, int code, BaseInfo baseInfo) {
        // Every failure shows the same network message with the code appended, whatever the type.
        ToastUtil.show(mContext, getString(R.string.not_good_net) + " " + code);
    }


}
