package com.alnoria.toefl.module.newhome.net;

/**
 * Network calls of this module; each reply is posted as a configs.Event whose type the presenter
 * switches on. Implemented by NewHomePageInteractorImpl.
 */
public interface NewHomePageInteractor {
    void requestHomePageData();

    void requestRecommendData();

    void requestLiveCastData(String date, int page, String type, int pageSize);

    void bookLiveCast(int liveCastId, int status, int position);

    void liveCastDetail(int liveCastId, int position);

    void addUmengTag(String alias);

    void getVideoList(String uid, int page, int size);

    void getMicroCourse(int course_Id, int grade,int position);

    void switchMicro(int course_Id, int grade, String stuId);

    void requestAllPlanBylabelId(String stuId, int grade, int size, int labelId);

    void requestAllPlan(String stuId, int page, int size);

    void requestLabel();

    void requestPlanDes();

    void cancelAllRequests();

    void cancelRequest(Object tag);
}

