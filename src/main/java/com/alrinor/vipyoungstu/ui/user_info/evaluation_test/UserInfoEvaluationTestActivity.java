/*
 * Shows a student's entry evaluation or question-group evaluation on one screen, chosen by an int
 * from the launch bundle. createdViewByBase binds the views, builds the presenter and calls
 * start(), which calls back into initView; initView reads the bundle and asks the presenter for
 * one of two server results. Each result comes back through a View callback and is drawn in one of
 * three states: empty text, a result fragment, or an instructions panel whose button asks for
 * storage and audio permissions before opening EvaluationActivity. The moudle field set in
 * initView is read again later by the tip text and the click handler.
 */
package com.alrinor.vipyoungstu.ui.user_info.evaluation_test;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.evaluation_result.CommitEvaluationResultResponse;
import com.alrinor.vipyoungstu.bean.evaluation_result.CustomizingStudyStatusResponse;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.bean.user.GetUserInfoTestInfoResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.evaluation.EvaluationActivity;
import com.alrinor.vipyoungstu.ui.evaluation.result.EvaluationResultFragment;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.TxtSpannableUtil;
import com.alrinor.vipyoungstu.utils.ui.dialog.MessageButtonDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class UserInfoEvaluationTestActivity extends BaseActivity implements UserInfoEvaluationTestContract.View {

    private UserInfoEvaluationTestPresenter mPresenter;
    private RxPermissions rxPermissions;
    /**
     * Held so that each show method adds the result fragment at most once; once it is set, later
     * results with a result status skip the transaction.
     */
    private EvaluationResultFragment evaluationResultFragment;
    private int moudle;//0 入门测评，1题组测评

    @BindView(R.id.item_empty_tv)
    TextView itemEmptyTv;
    @BindView(R.id.user_info_evaluation_test_content)
    LinearLayout userInfoEvaluationTestContent;
    @BindView(R.id.fragment_task_evaluation_firs_lay)
    LinearLayout fragmentTaskTvaluationFirsLay;//默认状态的fragment布局

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The presenter constructor calls setPresenter on this activity, so mPresenter is assigned
        // the same object twice. ButterKnife.bind must run first because the presenter's callbacks
        // write to the bound views.
        mPresenter = new UserInfoEvaluationTestPresenter(this);
        mPresenter.start();
    }

    /**
     * 一些初始化操作
     */
    @Override
    public void initView() {
        // Without a bundle the method returns before any load, so the screen keeps its layout's
        // initial state and moudle stays 0.
        if (null == getBundle()) {
            return;
        }

        String headerName = getBundle().getString(Constans.Key_Title_Name, "");

        // A missing KEY_TYPE gives 0, the entry path; any non-zero value takes the group branches
        // below and in showNotEvaluation.
        moudle = getBundle().getInt(Constans.KEY_TYPE, 0);

        initToolBar("", headerName);

        // Created here because the start button's click handler uses this field, and that button
        // is only wired after a load result, which comes after this call.
        if (rxPermissions == null)
            rxPermissions = new RxPermissions(this);

        if (moudle == 0) {
            mPresenter.getCustomizingStudyStatus();//获取入门测评状态
        } else {
            mPresenter.getUserTest();
        }

    }

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_user_info_evaluastion_test;
    }

    @Override
    public void getCustomizingStudyStatus(CustomizingStudyStatusResponse customizingStudyStatusResponse) {
        // Null here means the request failed, since the presenter passes null from onError.
        showEvaluationData(customizingStudyStatusResponse);
    }

    @Override
    public void getUserTest(GetUserInfoTestInfoResponse getUserInfoTestInfoResponse) {
        showUserTest(getUserInfoTestInfoResponse);
    }

    @Override
    public void setPresenter(UserInfoEvaluationTestContract.Presenter presenter) {
        mPresenter = (UserInfoEvaluationTestPresenter) presenter;
    }

    @Override
    protected void onClickTitleBack() {
        goBackBySlowly();
    }

    /**
     * 入门测评的内容
     */
    private void showEvaluationData(CustomizingStudyStatusResponse customizingStudyStatusResponse) {
        if (customizingStudyStatusResponse == null) {
            itemEmptyTv.setText("暂无测评");
            userInfoEvaluationTestContent.setVisibility(View.GONE);
            fragmentTaskTvaluationFirsLay.setVisibility(View.GONE);
            return;
        }
        int status = customizingStudyStatusResponse.getStatus();
        // Status 2 or 3 shows the stored result, any other positive status shows the instructions,
        // and zero or a negative status leaves every view as it was. For example, status 1 goes to
        // showNotEvaluation with no question list.
        if (status > 0) {
            if (status == 2 || status == 3) {
                userInfoEvaluationTestContent.setVisibility(View.VISIBLE);
                fragmentTaskTvaluationFirsLay.setVisibility(View.GONE);
                // CommitEvaluationResultResponse is used here only to carry the statistics list
                // into the fragment, together with KEY_DATA_2 set to true.
                if (getSupportFragmentManager() != null && evaluationResultFragment == null) {
                    evaluationResultFragment = new EvaluationResultFragment();
                    Bundle bundle = new Bundle();
                    CommitEvaluationResultResponse commitEvaluationResultResponse = new CommitEvaluationResultResponse();
                    commitEvaluationResultResponse.setStatistics(customizingStudyStatusResponse.getStatisticsList());
                    bundle.putSerializable(Constans.KEY_DATA, commitEvaluationResultResponse);
                    bundle.putBoolean(Constans.KEY_DATA_2, true);
                    evaluationResultFragment.setArguments(bundle);
                    // commit() throws if it runs after the state is saved, so this path, like the
                    // group path below, uses commitAllowingStateLoss().
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.user_info_evaluation_test_content, evaluationResultFragment, "evaluationResultFragmentForUserFragment")
                            .commitAllowingStateLoss();
                }
            } else {
                showNotEvaluation(null, customizingStudyStatusResponse.getGroupName());
            }
        }
    }


    /**
     * 题组测评的内容
     */
    public void showUserTest(GetUserInfoTestInfoResponse getUserInfoTestInfoResponse) {
        // Status -1 is handled like a failed load and shows the empty text.
        if (getUserInfoTestInfoResponse == null || getUserInfoTestInfoResponse.getStatus() == -1) {
            itemEmptyTv.setText("暂无测评");
            userInfoEvaluationTestContent.setVisibility(View.GONE);
            if (fragmentTaskTvaluationFirsLay != null)
                fragmentTaskTvaluationFirsLay.setVisibility(View.GONE);
            return;
        }

        if (getUserInfoTestInfoResponse.getStatus() == 1) {//展示测评结果
            userInfoEvaluationTestContent.setVisibility(View.VISIBLE);
            if (fragmentTaskTvaluationFirsLay != null)
                fragmentTaskTvaluationFirsLay.setVisibility(View.GONE);
            // Same fragment setup as the entry path, but with its own tag and the group's result
            // list as statistics.
            if (getSupportFragmentManager() != null && evaluationResultFragment == null) {
                evaluationResultFragment = new EvaluationResultFragment();
                Bundle bundle = new Bundle();
                CommitEvaluationResultResponse commitEvaluationResultResponse
                        = new CommitEvaluationResultResponse();
                commitEvaluationResultResponse.setStatistics(getUserInfoTestInfoResponse.getListResultStuEvaluation());
                bundle.putSerializable(Constans.KEY_DATA, commitEvaluationResultResponse);
                bundle.putBoolean(Constans.KEY_DATA_2, true);
                evaluationResultFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.user_info_evaluation_test_content, evaluationResultFragment, "evaluationResultFragmentForTest")
                        .commitAllowingStateLoss();
            }

        } else {//未测评,显示测评说明
            // Unlike the entry path, this passes the question list, which the click handler
            // forwards to EvaluationActivity.
            showNotEvaluation(getUserInfoTestInfoResponse.getListQuestion(), getUserInfoTestInfoResponse.getGroupName());
        }

    }

    /**
     * Fills the default panel's tip text and wires its start button. The panel is not made visible
     * here, so it keeps its visibility from the layout. The final parameters are captured by the
     * click listener.
     */
    private void showNotEvaluation(final List<TopicsResponse> topicsResponseList, final String groupName) {
        userInfoEvaluationTestContent.setVisibility(View.GONE);
        TextView alrinorFiInstructionsTipTv = fragmentTaskTvaluationFirsLay.findViewById(R.id.fragment_task_evaluation_firs_tips);
        // Each setSpanSize call takes a number and a range found with indexOf on the same literal,
        // so the ranges follow the text. In the entry text indexOf("钟") is 2, so the first range
        // is 0 to 3, covering "5分钟"; the last range runs from "敲" to the text's length.
        if (moudle == 0) {
            alrinorFiInstructionsTipTv.setText(new TxtSpannableUtil("5分钟\n测出你的真实英语水平\n\n" + "敲黑板:" + "测试途中不可以退出哦!").setSpanSize(35, 0, "5分钟\n测出你的真实英语水平\n\n敲黑板:测试途中不可以退出哦!".indexOf("钟") + 1)
                    .setSpanSize(23, "5分钟\n测出你的真实英语水平\n\n敲黑板:测试途中不可以退出哦!".indexOf("测"), "5分钟\n测出你的真实英语水平\n\n敲黑板:测试途中不可以退出哦!".indexOf("平") + 1)
                    .setSpanSize(14, "5分钟\n测出你的真实英语水平\n\n敲黑板:测试途中不可以退出哦!".indexOf("敲"), "5分钟\n测出你的真实英语水平\n\n敲黑板:测试途中不可以退出哦!".length()).bulid());
        } else {
            // Same scheme for the group text: indexOf("?") is 13, so the first range 0 to 14
            // covers "Are you ready?", and the second range ends after the first "!".
            alrinorFiInstructionsTipTv.setText(new TxtSpannableUtil("Are you ready?\n验收成果的时刻到了!\n\n敲黑板:测试途中不可以退出哦!").setSpanSize(35, 0, "Are you ready?\n验收成果的时刻到了!\n\n敲黑板:测试途中不可以退出哦!".indexOf("?") + 1)
                    .setSpanSize(20, "Are you ready?\n验收成果的时刻到了!\n\n敲黑板:测试途中不可以退出哦!".indexOf("验"), "Are you ready?\n验收成果的时刻到了!\n\n敲黑板:测试途中不可以退出哦!".indexOf("!") + 1)
                    .setSpanSize(14, "Are you ready?\n验收成果的时刻到了!\n\n敲黑板:测试途中不可以退出哦!".indexOf("敲"), "Are you ready?\n验收成果的时刻到了!\n\n敲黑板:测试途中不可以退出哦!".length()).bulid());

        }

        Button beginEvaluationBtn = fragmentTaskTvaluationFirsLay.findViewById(R.id.fragment_task_evaluation_firs_btn);
        beginEvaluationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//跳转评测页面(点击事件)
                // When ClickTooQucik.isFastClick() returns true, the click ends without requesting
                // permissions.
                if (ClickTooQucik.isFastClick()) {
                    return;
                }
                // RxPermissions emits one Boolean for the whole request, true only when all three
                // permissions are granted.
                rxPermissions
                        .request(
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean isGranted) {
                                if (isGranted) {
                                    Bundle bundle;
                                    // The entry path sends only the title; the group path also
                                    // sends the question list as its toString() text and moudle
                                    // under KEY_TYPE.
                                    if (moudle == 0) {//入门测评
                                        bundle = new Bundle();
                                        bundle.putString(Constans.Key_Title_Name, groupName);
                                        redirectActivity(EvaluationActivity.class, bundle);
                                    } else {
                                        bundle = new Bundle();
                                        bundle.putString(Constans.KEY_LIST_DATA, topicsResponseList.toString());
                                        bundle.putString(Constans.Key_Title_Name, groupName);
                                        bundle.putInt(Constans.KEY_TYPE, moudle);
                                        redirectActivity(EvaluationActivity.class, bundle);
                                    }
                                } else {
                                    // On denial a message dialog shows the storage permission
                                    // text; its two button callbacks have empty bodies here.
                                    MessageButtonDialog messageDialog = new MessageButtonDialog(UserInfoEvaluationTestActivity.this, MyApplication.getStringByResId(R.string.message_dialog_promt),
                                            MyApplication.getStringByResId(R.string.permission_sd), true, new MessageButtonDialog.MyDialogOnClick() {
                                        @Override
                                        public void btnNo(Dialog dialog) {
                                        }

                                        @Override
                                        public void btnOk(Dialog dialog) {

                                        }
                                    });
                                    messageDialog.show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
