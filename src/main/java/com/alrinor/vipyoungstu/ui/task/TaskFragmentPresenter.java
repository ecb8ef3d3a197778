/*
 * Fetches the task screen's data through ApiImp and passes each reply back to the view. The
 * constructor links both sides by calling setPresenter, and start then has the view build its UI.
 * getData requests the task list only for users who are not one-to-one, with a loading dialog
 * shown around the request. getCustomizingStudyStatus stores the server's status and train content
 * code in Constans before notifying the view.
 */
package com.alrinor.vipyoungstu.ui.task;

import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.evaluation_result.CustomizingStudyStatusResponse;
import com.alrinor.vipyoungstu.bean.task.TaskResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.util.List;

public class TaskFragmentPresenter implements TaskFragmentContract.Presenter {
    private TaskFragmentContract.View mView;

    public TaskFragmentPresenter(TaskFragmentContract.View view) {
        mView = view;
        // Must run here, so that the view holds this presenter before start is called.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }

    /**
     * 获取首页学生数据
     */
    @Override
    public void getData(boolean isOneToOne) {
        //普通用户
        if (!isOneToOne) {
            // For one-to-one users no request is made and the view's getData is never called.
            mView.showLoadingDialog(true);
            ApiImp.getInstance().getTaskList(mView, new IApiSubscriberCallBack<BaseApiResultData<List<TaskResponse>>>() {
                @Override
                public void onCompleted() {
                    mView.showLoadingDialog(false);
                }

                @Override
                public void onError(ErrorResponse response) {
                    // null makes the view show its error image and retry text instead of the
                    // no-tasks message.
                    mView.getData(null);
                    ToastUtil.showToastShort(response.getMessage());
                }

                @Override
                public void onNext(BaseApiResultData<List<TaskResponse>> response) {
                    mView.getData(response.getBody());
                }
            });
        }
    }

    @Override
    public void getCustomizingStudyStatus() {
        ApiImp.getInstance().getCustomizingStudyStatus(mView, new IApiSubscriberCallBack<BaseApiResultData<CustomizingStudyStatusResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ErrorResponse response) {
                ToastUtil.showToastShort(response.getMessage());
                mView.getCustomizingStudyStatus(null);
            }

            @Override
            public void onNext(BaseApiResultData<CustomizingStudyStatusResponse> response) {
                // Overwrites the global status, including any value the fragment set locally
                // before the reply arrived.
                Constans.userInfo.setCustomizingStudyStatus(response.getBody().getStatus());
                Constans.trainContentCode = response.getBody().getTrainContentCode();
                mView.getCustomizingStudyStatus(response.getBody());
            }
        });
    }

}
