/*
 * Result screen for a tongue exercise. It reads the launching intent's extras, then asks the
 * presenter for the answer (type 1, questionId). When started with from == 1, it also asks whether
 * plan planId has already been added. The presenter's callbacks fill the prompt text, the share
 * count and the adapter's list. Tapping a list row opens a release dialog whose confirm button
 * shares that result; a successful share moves on to IndependentTongueShareActivity. mAdapter is
 * created in findView and used by setListener, onPause and the permission callback, so findView
 * must run first.
 */
package com.alnoria.toefl.module.exercise.computerexercise.tongue;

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
import com.alnoria.toefl.entity.ComputerExerciseTongueResultEntity;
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
import com.alnoria.toefl.view.adapters.ComputerExerciseTongueResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class ComputerExerciseTongueResultActivity extends BaseActivity implements ComputerExerciseTongueResultView {
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_record)
    TextView tvRecord;

    private int questionId;
    private int moduleItem;
    private String originName;
    private int exerciseId;
    private int from;
    private ComputerExerciseTongueResultPresenter presenter;
    private ComputerExerciseAnswerResp exerciseAnswerResp;
    private Context mContext;
    private final int type = 1;
    private int planId;
    /**
     * This list is given to the adapter when it is created; later data arrives through
     * mAdapter.setData.
     */
    private List<ComputerExerciseAnswerResp.ResultsBean> results;
    private ComputerExerciseTongueResultEntity mData;
    private ComputerExerciseTongueResultAdapter mAdapter;
    private int dayId;
    @BindView(R.id.lv_record)
    ListView lv_record;
    @BindView(R.id.have_no_wifi)
    LinearLayout have_no_wifi;
    @BindView(R.id.xm_pg_pb)
    RelativeLayout xm_pg_pb;

    @BindView(R.id.rl_try_again)
    RelativeLayout rl_try_again;

    /**
     * One handler serves three views. A click on have_no_wifi matches no case and falls through
     * without doing anything.
     */
    @OnClick({R.id.tv_try_again, R.id.tv_record, R.id.have_no_wifi})
    public void onclickeds(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.tv_try_again: //重新录制
                // Reuses this screen's own launch intent, so all its extras (questionId,
                // exerciseId, planId, and so on) go back to the recording screen. CLEAR_TOP closes
                // any activities above an existing instance of that screen.
                i = getIntent();
                i.setClass(mContext, ComputerExerciseTongueActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.tv_record: //分享记录
                // Before the answer response has arrived there is no content to pass on, so the
                // tap is ignored.
                if (exerciseAnswerResp == null) {
                    return;
                }
                i = getIntent();
                i.setClass(mContext, IndependentTongueShareActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("title", originName);
                i.putExtra("content", exerciseAnswerResp.getContent());
                startActivity(i);
                // Finishing removes this result screen from the stack once the share screen has
                // been started.
                finish();
                break;

        }
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_computer_exercise_tongue_result);
        ButterKnife.bind(this);
        mContext = this;
    }

    @Override
    protected void findView() {
        // The adapter starts with an empty list, and the list view is empty until
        // bindrExerciseAnswerResp supplies results.
        results = new ArrayList<>();
        mAdapter = new ComputerExerciseTongueResultAdapter(mContext, results);
        lv_record.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        // Each row's callback opens the release dialog for that row's result.
        mAdapter.setCallBack(new ComputerExerciseTongueResultAdapter.CallBack() {
            @Override
            public void callBack(ComputerExerciseAnswerResp.ResultsBean bean) {
                openReleaseDialog(bean);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 must match the request code used when the storage permission was requested. Only the
        // first grant result is checked: if it was granted, the audio download is retried;
        // otherwise a denial notice is shown.
        if (requestCode == 101) {//读写存储卡,播放器
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                mAdapter.downAudioFile();

            } else {
                PermissionHelper.showPermissionDeny(this, "存储", "练习等");
            }
        }
    }

    @Override
    protected void init() {
        // Must run first, because setTitle and both requests below use the values read from the
        // extras.
        revMsg();
        setTitle(originName);
        presenter = new ComputerExerciseTongueResultPresenterImpl(mContext);
        // Attaching before the requests ensures their responses have a view to reach.
        presenter.attachView(this);
        //  数据加载
        presenter.getExerciseAnswer(type, questionId);
        if (from == 1) {
            presenter.judgeAddPlan(planId);
        }
    }

    private void revMsg() {
        Intent intent = getIntent();
        // Missing int extras default to 0, and originName is null if the extra is absent.
        originName = intent.getStringExtra("OriginName");
        moduleItem = intent.getIntExtra("moduleItem", 0);
        questionId = intent.getIntExtra("questionId", 0);
        exerciseId = intent.getIntExtra("exerciseId", 0);
        dayId = intent.getIntExtra("dayId", 0);
        planId = intent.getIntExtra("planId", 0);
        from = intent.getIntExtra("from", 0);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground.
        mAdapter.stopAudio();
    }

    @Override
    public void bindrExerciseAnswerResp(ComputerExerciseAnswerResp exerciseAnswerResp) {
        this.exerciseAnswerResp = exerciseAnswerResp;
        tv_content.setText(exerciseAnswerResp.getContent());
        // The share_record format string is filled with the share count from the response.
        tvRecord.setText(String.format(mContext.getString(R.string.share_record), exerciseAnswerResp.getShare_count()));
        mAdapter.setData(exerciseAnswerResp.getResults());
    }

    @Override
    public void bindShareAnswer(TongueOrCompositionShareResp tongueOrCompositionShareResp) {
        // The response body is not used. Navigation matches the tv_record click.
        // exerciseAnswerResp is set at this point because share requests come only from rows, and
        // rows exist only after bindrExerciseAnswerResp has stored it.
        Intent i = getIntent();
        i.setClass(mContext, IndependentTongueShareActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("title", originName);
        i.putExtra("content", exerciseAnswerResp.getContent());
        startActivity(i);
        finish();
    }

    @Override
    public void isAdd(JudgeAddPlanResp resp) {
        // The recommendation dialog is shown only when getIsAdd returns 0; any other value shows
        // nothing.
        if (resp.getIsAdd() == 0) {
            openPlanDialog(resp.getPlanName(), resp.getThePlanBePracticedPeopleCount(), planId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching unregisters the presenter from EventBus, so no callback reaches this destroyed
        // activity.
        presenter.detachView();
    }

    private void openPlanDialog(String planName, int count, final int planId) {
        // The title combines the plan name with recommend_dialog_title. Both buttons cancel the
        // dialog held in MyDialog.dlgHomeWork, and the positive button then opens NewPlanActivity
        // for planId.
        MyDialog.showPlanDialog(mContext, String.format(getString(R.string.recommend_dialog_title), planName),
                count, getString(R.string.go_to_see), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        Intent i = new Intent(mContext, NewPlanActivity.class);
                        i.putExtra("planId", planId);
                        startActivity(i);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }


    /**
     * Confirming shares with type 1, the loaded answer's question id and this row's result id. The
     * outcome returns through bindShareAnswer or isFailure.
     */
    private void openReleaseDialog(final ComputerExerciseAnswerResp.ResultsBean result) {

        MyDialog.showReleaseDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.shareExerciseAnswer(1, exerciseAnswerResp.getQuestion_id(), result.getResult_id());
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
    public void isFailure(int type, int code, BaseInfo obj) {
        // Every failure shows the same network toast with the code appended; the type argument is
        // not used.
        ToastUtil.show(mContext, getString(R.string.not_good_net) + " " + code);
    }

}
