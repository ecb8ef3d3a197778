/*
 * Fetches a node's forum posts page by page and passes the accumulated list, pinned posts first,
 * to the forum view. getForumPosts records the page and starts the request. The result comes back
 * as an Event of type 1003 on the default EventBus, which this presenter joins in attachView. Page
 * 1 resets the collected list, later pages append to it, and the whole list is sorted again before
 * binding.
 */
package com.alnoria.toefl.module.forum.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.forum.model.ForumPosts;
import com.alnoria.toefl.module.forum.view.ForumView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ForumPresenterImpl implements ForumPresenter {
    private ForumView mView;
    private Context mContext;
    private Interactor mInteractor;
    /**
     * Posts collected over all pages loaded since the last page 1 request, bound to the view in
     * place of each response's own page.
     */
    private List<ForumPosts.ResultsBean> temp=new ArrayList<>();
    private int page;

    public ForumPresenterImpl(Context context) {
        this.mContext = context;
        this.mInteractor = new InteractorImpl();
    }


    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 1003:
                ProgressDialog.destroyDialog();
                if (event.isSuccess()) {
                    ForumPosts forumPosts = (ForumPosts) event.data;
                    if (forumPosts!=null){
                        List<ForumPosts.ResultsBean> results = forumPosts.getResults();
                        if (page==1){
                            temp.clear();
                        }
                        temp.addAll(results);

                       /**
                         * 使用Collections工具类进行排序
                         */
                        Collections.sort(temp, new Comparator<ForumPosts.ResultsBean>() {
                            @Override
                            public int compare(ForumPosts.ResultsBean bean1, ForumPosts.ResultsBean bean2) {
                                // Orders by isTop descending, so higher values come first and
                                // equal values compare as 0. Because Collections.sort is stable,
                                // posts keep their arrival order within each group; for example,
                                // isTop values 0,1,0 become 1,0,0, and the two 0 posts stay in
                                // their order.
                                if (bean1.getIsTop() > bean2.getIsTop()) {
                                    return -1;
                                } else if (bean1.getIsTop() == bean2.getIsTop()) {
                                    return 0;
                                } else {
                                    return 1;
                                }
                            }
                        });
                        forumPosts.setResults(temp);
                        mView.bindForumPosts(forumPosts);
                    }
                } else {
                    // The view is told of the failure with a null BaseInfo rather than the event's
                    // data.
                    mView.isFailure(event.getType(), event.getCode(), null);

                }
                break;


            default:
                break;
        }
    }

    @Override
    public void attachView(ForumView view) {
        EventBus.getDefault().register(this);
        this.mView = view;
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        this.mContext = null;
    }

    @Override
    public void getForumPosts(int nodeId, int page, int pageSize) {
        this.page=page;
        this.mInteractor.getForumPosts(nodeId,page,pageSize);
    }


}
