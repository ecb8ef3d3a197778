/*
 * Declares the network calls behind the home page: page data, recommendations, live casts,
 * booking, live-cast detail, video lists and micro courses. It also covers tagging and cancelling
 * requests by tag or all at once. Several calls take a position, matching the position that
 * HomePageView.bindLiveCastDetail hands back with a result.
 */
package com.alnoria.toefl.module.home.net;

import com.alnoria.toefl.module.home.model.HomePageData;

public interface HomePageInteractor {

    void requestHomePageData();

    void requestHomePageData1(String userId);

    void requestRecommendData();

    void requestLiveCastData(String type, int liveCourseType, String recommend, int limit);

    void bookLiveCast(int liveId, int type, int position);

    void liveCastDetail(int liveId, int position);

    void addUmengTag(String umengTag);

    void getVideoList(String category, int limit, int position);

    void getMicroCourse(int type, int num, int position);

    void switchMicro(int num, int type, String courseIds);

    void cancelRequest(Object tag);

    void cancelAllRequests();
}
