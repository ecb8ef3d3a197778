/*
 * Loads a topic's replies page by page, posts new replies, and hands the results to the detail
 * view. Requests go through the Interactor. Results come back as Event objects on the default
 * EventBus, which this presenter joins in attachView and leaves in detachView, so attachView must
 * run before any request. Successive reply pages are collected in one list, and a page 1 request
 * resets it.
 */
package com.alnoria.toefl.module.forum.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.forum.model.ForumDetail;
import com.alnoria.toefl.module.forum.view.ForumDetailView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ForumDetailPresenterImpl implements ForumDetailPresenter {
    private ForumDetailView mView;
    private Context mContext;
    private Interactor mInteractor;
    /**
     * Replies gathered across pages, handed to the view in place of each response's own page of
     * replies.
     */
    private List<ForumDetail.ReplysBean.ResultsBean> temp=new ArrayList<>();
    /**
     * Page number of the latest getForumDetail call, read when its response arrives to decide
     * whether temp is reset.
     */
    private int page;

    public ForumDetailPresenterImpl(Context context) {
        this.mContext = context;
        this.mInteractor = new InteractorImpl();
    }


    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 1005:
                ProgressDialog.destroyDialog();
                if (event.isSuccess()) {
                    ForumDetail forumDetail = (ForumDetail) event.data;
                    if (forumDetail!=null){
                        List<ForumDetail.ReplysBean.ResultsBean> results = forumDetail.getReplys().getResults();
                        // Page 1 starts over, for example after a refresh, and any later page
                        // appends, so pages 1 and 2 of 10 replies each leave 20 in temp.
                        if (page==1){
                            temp.clear();
                        }
                        temp.addAll(results);
                        forumDetail.getReplys().setResults(temp);
                    }
                    // Also reached when a successful event carries no ForumDetail, in which case
                    // the view receives null.
                    mView.bindForumDetail(forumDetail);
                } else {
                    mView.isFailure(event.getType(), event.getCode(), (BaseInfo) event.data);
                }
                break;
            case 1006:
                ProgressDialog.destroyDialog();
                if (event.isSuccess()) {
                    BaseInfo baseInfo = (BaseInfo) event.data;
                    mView.bindSubmit(baseInfo);
                } else {
                    mView.isFailure(event.getType(), event.getCode(), (BaseInfo) event.data);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void attachView(ForumDetailView view) {
        EventBus.getDefault().register(this);
        this.mView = view;
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        this.mContext = null;
    }

    @Override
    public void getForumDetail(int topicId,int page,int pageSize) {
        this.page=page;
        this.mInteractor.getForumReply(topicId,page,pageSize);
    }

    @Override
    public void submitForumDetail(int topicId,String replyContent) {
        this.mInteractor.postForumReply(replyContent,topicId);
    }


}
