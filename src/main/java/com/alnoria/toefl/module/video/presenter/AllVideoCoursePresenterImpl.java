/*
 * Loads the video course list one page at a time and builds up all loaded pages in one list for
 * the view. getVideoList records the requested page and asks the interactor for it. The reply
 * comes back through EventBus to onEvent, which appends the new page to mResults, or clears the
 * list first when page 1 was requested. attachView registers this presenter on the bus, and
 * onEvent calls mView with no null check, so the view must be attached before a type 600 reply can
 * arrive.
 */
package com.alnoria.toefl.module.video.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.module.video.view.AllVideoCourseView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllVideoCoursePresenterImpl implements AllVideoCoursePresenter {
    private Context mContext;
    private Interactor mInteractor;
    private AllVideoCourseView mView;
    /**
     * Holds every course loaded so far; the view receives this same list through setResults, so
     * view and presenter share it.
     */
    private List<VideoListReq.ResultsBean> mResults = new ArrayList<>();
    private int page;//当前的页数

    public AllVideoCoursePresenterImpl(Context context) {
        mContext = context;
        // The interactor is tagged with this presenter's toString, and onEvent compares that tag
        // with the event name, so replies sent to other instances are ignored.
        mInteractor = new InteractorImpl(this.toString());
    }

    public void onEvent(Event event) {
        if (null == event) return;
        int type = event.getType();
        String name = event.getName();
        if (type == 600) {
            if (name.equals(this.toString())) {
                if (event.isSuccess()) {
                    VideoListReq videoListReq = (VideoListReq) event.data;
                    List<VideoListReq.ResultsBean> results = videoListReq.getResults();
                    if (null != results) {
                        // An empty page counts as a failure and leaves the list unchanged, which
                        // is how the end of the list is reported.
                        if (results.size() == 0) {
                            mView.isFailure(event.getType(), event.getCode(), null);
                            return;
                        }
                        // The page field holds the page last requested, not the page in the reply.
                        // For example, page 1 with 20 items gives 20 entries, then page 2 with 20
                        // items gives 40.
                        if (page == 1) {
                            mResults.clear();
                        }
                        mResults.addAll(results);
                        videoListReq.setResults(mResults);
                        mView.bindVideoCourse(videoListReq);
                    } else {
                        mView.isFailure(event.getType(), event.getCode(), null);
                    }
                } else {
                    mView.isFailure(event.getType(), event.getCode(), null);
                }
            }
        }
    }

    @Override
    public void getVideoList(String platform, int page, int pageSize) {
        this.page = page;
        mInteractor.getVideoList(platform, page, pageSize);
    }

    @Override
    public void attachView(AllVideoCourseView view) {
        mView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        mContext = null;
    }
}
