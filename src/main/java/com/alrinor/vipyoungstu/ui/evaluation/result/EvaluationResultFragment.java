/*
 * Shows a student's evaluation results in a list under a header image. On view creation it binds
 * the views, sizes the header and sets up the list, then picks a data source. It uses a
 * CommitEvaluationResultResponse passed in the arguments under KEY_DATA. When the arguments, that
 * result or its statistics are missing, it sends a server request through getUserTestData, whose
 * reply reaches showUserTest. A KEY_DATA_2 flag of true hides the begin-study button, which
 * otherwise closes the host activity.
 */
package com.alrinor.vipyoungstu.ui.evaluation.result;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.evaluation_result.CommitEvaluationResultResponse;
import com.alrinor.vipyoungstu.bean.user.GetUserInfoTestInfoResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.alrinor.vipyoungstu.utils.ui.recyler_view_item.LinearLaySpacingItemDecoration;

public class EvaluationResultFragment extends BaseFragment {


    @BindView(R.id.evaluation_result_data_rv)
    RecyclerView evaluationResultDataRv;
    @BindView(R.id.evaluation_result_begin_study)
    Button evaluationResultBeginStudy;
    @BindView(R.id.evaluation_result_top_img)
    ImageView evaluationResultTopImg;
    @BindView(R.id.evaluation_result_top_txt)
    TextView evaluationResultTopTxt;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluation_result;
    }

    @Override
    protected void onMyCreateView(View view, Bundle bundle) {
        ButterKnife.bind(this, view);
        // The header height follows the screen width at a fixed ratio; on a 1080-pixel-wide
        // screen, 1080 × 0.765 = 826.2, which the cast truncates to 826.
        evaluationResultTopImg.getLayoutParams().height = (int)(Constans.Screen_Width*0.765);
        evaluationResultDataRv.setLayoutManager(new LinearLayoutManager(context));
        evaluationResultDataRv.addItemDecoration(new LinearLaySpacingItemDecoration(context, 1,  1, R.color.gray_Fa));
        // With no arguments at all there is neither a passed result nor a flag, so the data comes
        // from the server and the begin-study button stays visible.
        if (getArguments() == null) {
            getUserTestData();
            return;
        }
        // A missing flag defaults to false, which keeps the button visible.
        boolean noStudy = getArguments().getBoolean(Constans.KEY_DATA_2, false);
        if (noStudy) {
            evaluationResultBeginStudy.setVisibility(View.GONE);
        }
        CommitEvaluationResultResponse evaluationResultResponse = (CommitEvaluationResultResponse) getArguments().getSerializable(Constans.KEY_DATA);
        // Without a passed-in result, load the user's test data from the server
        if (evaluationResultResponse == null || evaluationResultResponse.getStatistics() == null) {
            getUserTestData();
            return;
        }
        evaluationResultDataRv.setAdapter(new EvaluationResultAdapter(evaluationResultResponse.getStatistics()));
    }

    /**
     * Closes the host activity; the cast requires the fragment to be hosted by
     * EvaluationResultActivity, otherwise it throws ClassCastException.
     */
    @OnClick(R.id.evaluation_result_begin_study)
    public void onViewClicked() {
        ((EvaluationResultActivity) context).finish();
    }

    private void getUserTestData() {
        // The loading dialog is shown before the request and hidden in onCompleted; onError only
        // shows the error message as a short toast.
        showLoadingDialog(true);
        ApiImp.getInstance().getUserInfoTestInfo(this, new IApiSubscriberCallBack<BaseApiResultData<GetUserInfoTestInfoResponse>>() {
            @Override
            public void onCompleted() {
                showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse e) {
                ToastUtil.showToastShort(e.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<GetUserInfoTestInfoResponse> getUserInfoTestInfoBaseApiResultData) {
                showUserTest(getUserInfoTestInfoBaseApiResultData.getBody());
            }
        });
    }

    public void showUserTest(GetUserInfoTestInfoResponse getUserInfoTestInfoResponse) {
        // Only a response with status 1 fills the list; any other status leaves the list
        // unchanged.
        if (getUserInfoTestInfoResponse.getStatus() == 1) {
            evaluationResultDataRv.setAdapter(new EvaluationResultAdapter(getUserInfoTestInfoResponse.getListResultStuEvaluation()));
        }
    }
}
