/*
 * Submits a new forum post and reports the outcome to the edit view. postForum sends the title,
 * content and nodeId through the Interactor and shows a loading dialog. The reply arrives as an
 * Event of type 1004 on the default EventBus, which dismisses the dialog and calls bindData or
 * isFailure.
 */
package com.alnoria.toefl.module.forum.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.forum.model.ForumPosts;
import com.alnoria.toefl.module.forum.view.ForumEditView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ForumEditPresenterImpl implements ForumEditPresenter {
    private ForumEditView mView;
    private Context mContext;
    private Interactor mInteractor;
    private List<ForumPosts.ResultsBean> temp=new ArrayList<>();
    private int page;

    public ForumEditPresenterImpl(Context context) {
        this.mContext = context;
        this.mInteractor = new InteractorImpl();
    }

    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 1004:
                ProgressDialog.destroyDialog();
                if (event.isSuccess()) {
                    mView.bindData((BaseInfo) event.data);
                } else {
                    mView.isFailure(event.getType(), event.getCode(), (BaseInfo) event.data);
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void attachView(ForumEditView view) {
        EventBus.getDefault().register(this);
        this.mView = view;
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        // After this, postForum would hand a null context to the loading dialog, so posting
        // belongs between attachView and detachView.
        this.mContext = null;
    }

    @Override
    public void postForum(String title,String content, int nodeId) {
        this.mInteractor.postForum(title,content,nodeId);
        // Shown after the request has started, and it stays up until the type 1004 event dismisses
        // it.
        ProgressDialog.showLoading(mContext, 0, "正在提交中");
    }


}
