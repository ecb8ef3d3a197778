/*
 * Callbacks a presenter uses to hand home-page results to the screen. Page data, live casts,
 * recommendations, videos and micro courses each have their own bind method, and failures arrive
 * through isFailure with a sub type and a code. The live-cast detail calls, for success and for
 * failure, carry the list position from the request so that only that row needs updating.
 */
package com.alnoria.toefl.module.home.view;

import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.HomePageResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.module.home.model.RecommendResp;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.net.response.BaseInfo;
import java.util.List;

public interface HomePageView {

    void isFailure(int subType, int errorCode, BaseInfo mErrorInfo);

    void bindHomePageData(HomePageResp homePageResp);

    void bindLiveCastData(List<LiveCastResp.ResultsBean> resultsBean);

    void bindRecommendData(RecommendResp recommendResp);

    void bindLiveCastDetail(LiveCastDetail detail, int position);

    void bindLiveCastDetailFailure(BaseInfo base, final int position);

    /**
     * Booking reports an int result next to the response body.
     */
    void bindBookLiveCast(int result, BookLiveCastResp data);

    void bindVideoList(VideoListReq req);

    void bindMicroCourse(MicroCourseResp resp);
}
