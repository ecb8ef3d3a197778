/*
 * Presenter contract for the home page screen. A HomePageView is attached and detached around the
 * requests, and the requests match the interactor calls one for one in purpose. Row-specific calls
 * such as booking and live-cast detail carry a list position so the result can be bound back to
 * that row.
 */
package com.alnoria.toefl.module.home.presenter;

import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.module.home.view.HomePageView;
import java.util.List;

public interface HomePagePresenter {

    void attachView(HomePageView view);

    void detachView();

    void requestHomePageData();

    void requestLiveCast(String recommendCourse, int pageNum, int pageCount);

    void requestRecommend();

    void bookLiveCast(int liveId, int type, int position);

    void bindLiveCastDetail(int liveId, int position);

    void addUmengTag(String alias);

    void getVideoList(String type, int limit, int position);

    void getMicroCourse(int type, int num, int position);

    /**
     * Unlike the interactor's switchMicro, which takes a courseIds string, this takes the shown
     * course list itself together with a type.
     */
    void switchMicro(List<MicroCourseResp.ResultsBean> datas, int type);
}
