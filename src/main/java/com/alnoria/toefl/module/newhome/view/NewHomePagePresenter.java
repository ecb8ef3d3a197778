package com.alnoria.toefl.module.newhome.view;

import com.alnoria.toefl.module.home.model.MicroCourseResp;
import java.util.List;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by NewHomePagePresenterImpl.
 */
public interface NewHomePagePresenter {
    void attachView(NewHomePageView view);

    void detachView();

    void requestLiveCast(String chapter, int itemType, int size);

    void requestRecommend();

    void bookLiveCast(int liveStatus, int position, int id);

    void bindLiveCastDetail(int id, int position);

    void addUmengTag(String registrationId);

    void getVideoList(String chapter, int pageIndex, int pageSize);

    void getMicroCourse(int chapter ,int pageIndex, int pageSize);

    void switchMicro(List<MicroCourseResp.ResultsBean> actualActivityIds, int plan);

    void requestHomePageData();

    void getAllPlan(String type, int page, int limit, int labelId);

    void getLabel();

    void planDes();
}

