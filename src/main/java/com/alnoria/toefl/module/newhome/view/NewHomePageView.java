/*
 * Lists the callbacks the home screen implements: one bind method for each kind of reply, each
 * taking the parsed response, and a shared isFailure for errors.
 */
package com.alnoria.toefl.module.newhome.view;

import com.alnoria.toefl.module.home.model.AllPlanResp;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.HomePageResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.module.home.model.RecommendResp;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.module.newhome.model.LabelResp;
import com.alnoria.toefl.net.response.BaseInfo;

import java.util.List;

/**
 * Screen side of NewHomePagePresenterImpl: each reply is handed here once its request (tagged with
 * a configs.Event type) comes back.
 */
public interface NewHomePageView {
    void bindHomePageData(HomePageResp data);

    void bindLiveCastData(List<LiveCastResp.ResultsBean> results);

    void bindRecommendData(RecommendResp data);

    /**
     * position is the same kind of row index that the presenter's bookLiveCast and
     * bindLiveCastDetail take, so the screen can update just that row.
     */
    void bindBookLiveCast(int position, BookLiveCastResp data);

    void bindLiveCastDetail(LiveCastDetail data, int position);

    void bindLiveCastDetailFailure(BaseInfo data, int position);

    void bindVideoList(VideoListReq data);

    void bindAllPlan(AllPlanResp data);

    void bindLabel(LabelResp data);

    /**
     * The type comes first here, while MessageView takes code first and PlayerView takes state
     * first, so arguments must not be passed in by copying between these views.
     */
    void isFailure(int type, int code, BaseInfo data);
}
