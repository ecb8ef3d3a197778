/*
 * Connects the evaluation view to the network API. The constructor links view and presenter, and
 * start hands control back to the view's initView. Each request shows a loading dialog, hides it
 * in onCompleted, and reports the outcome through the view callback of the same name.
 */
package com.alrinor.vipyoungstu.ui.evaluation;

import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.evaluation_result.CommitEvaluationResultRequest;
import com.alrinor.vipyoungstu.bean.evaluation_result.CommitEvaluationResultResponse;
import com.alrinor.vipyoungstu.bean.evaluation_result.EvaluationTopicResponse;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;

public class EvaluationPresenter implements EvaluationConstract.Presenter {

    private EvaluationConstract.View mView;

    public EvaluationPresenter(EvaluationConstract.View view) {
        this.mView = view;

        // Gives the view this instance so it can call back for retries.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

        mView.initView();
    }

    @Override
    public void getTopicList() {
        mView.showLoadingDialog(true, "获取测题中...");

        ApiImp.getInstance().getEvaluationTopics(mView, new IApiSubscriberCallBack<BaseApiResultData<EvaluationTopicResponse>>() {
            @Override
            public void onCompleted() {
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse response) {
                // A null bean tells the view that the fetch failed and that it should offer a
                // retry.
                mView.getTopicList(null,response.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<EvaluationTopicResponse> respon) {
                if(respon.getBody()==null){
                    // An empty body still counts as success; an empty response object is passed so
                    // that the view does not take the retry path.
                    mView.getTopicList(new EvaluationTopicResponse(),"");
                    return;
                }
                mView.getTopicList(respon.getBody(),"");
            }
        });

    }

    @Override
    public void commitResult(CommitEvaluationResultRequest request) {
        mView.showLoadingDialog(true, "评估分数中...");
        ApiImp.getInstance().commitEvaluationTopicsResult(request,mView, new IApiSubscriberCallBack<BaseApiResultData<CommitEvaluationResultResponse>>() {
            @Override
            public void onCompleted() {
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse response) {
                // The loading dialog is hidden here as well, so the retry dialog is not covered by
                // it.
                mView.showLoadingDialog(false);
                mView.commitResult(false,request,null,response.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<CommitEvaluationResultResponse> respon) {
                CommitEvaluationResultResponse body = respon.getBody();
                if(body!=null){
                    mView.commitResult(true,request,body,"");
                }else
                    mView.commitResult(false,request,null,"提交返回结果失败");

            }
        });

    }
}
