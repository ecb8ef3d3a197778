/*
 * Starts the home screen's network requests by building calls on a NetService obtained from the
 * HttpNetConnection singleton and enqueuing each one with a request event. Results are not
 * returned; they arrive later as events. Each event carries a numeric code that says which kind of
 * request it was. Most events also carry the tag given at construction, and some carry an item
 * position, so the receiver can match a reply to its screen and list item. None of the methods
 * waits for or reads a response.
 */
package com.alnoria.toefl.module.newhome.net;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.home.model.AllPlanResp;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.HomePageResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.module.home.model.RecommendResp;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.module.newhome.model.LabelResp;
import com.alnoria.toefl.net.HttpNetConnection;
import com.alnoria.toefl.net.NetService;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit2.Call;

public class NewHomePageInteractorImpl implements NewHomePageInteractor {
    /**
     * Attached to most events. It stays null under the no-argument constructor.
     * requestHomePageData, requestRecommendData and addUmengTag never attach it.
     */
    String tag;

    private HttpNetConnection mHttpNetConnection;
    private NetService mNetService;

    /**
     * Leaves tag null, so any tagged event sent from this instance carries null.
     */
    public NewHomePageInteractorImpl() {
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }

    public NewHomePageInteractorImpl(String tag) {
        this.tag = tag;
        mHttpNetConnection = HttpNetConnection.getInstance();
        // Both constructors repeat this setup, so each instance builds its own NetService from the
        // shared connection.
        mNetService = mHttpNetConnection.create(NetService.class);
    }

    @Override
    public void requestHomePageData() {
        Call<HomePageResp> mHomePageRespCall = mNetService.requestHomePageData();
        mHttpNetConnection.enqueue(mHomePageRespCall, Event.createRequestEvent(31));
    }

    @Override
    public void requestRecommendData() {
        Call<RecommendResp> mHomePageRespCall = mNetService.recommandData();
        mHttpNetConnection.enqueue(mHomePageRespCall, Event.createRequestEvent(33));
    }

    @Override
    public void requestLiveCastData(String date, int page, String type, int pageSize) {
        Call<LiveCastResp> mLiveCastRespCall = mNetService.liveCastData(date, page, type, pageSize);
        mHttpNetConnection.enqueue(mLiveCastRespCall, Event.createRequestEvent(32, tag));
    }

    @Override
    public void bookLiveCast(int liveCastId, int status, int position) {
        Call<BookLiveCastResp> bookLiveCastRespCall = mNetService.bookLiveCast(liveCastId, status);
        // The position is never sent to the server. It travels in the event so the reply can be
        // matched to the list item that was booked.
        mHttpNetConnection.enqueue(bookLiveCastRespCall, Event.createRequestEvent(34, tag, position));
    }

    @Override
    public void liveCastDetail(int liveCastId, int position) {
        Call<LiveCastDetail> liveCastDetailCall = mNetService.liveCastDetail(liveCastId);
        mHttpNetConnection.enqueue(liveCastDetailCall, Event.createRequestEvent(35, tag, position));
    }

    @Override
    public void addUmengTag(final String alias) {
        // Reads the stored user id, with 0 as the default when none has been saved. That id is
        // sent together with GloableParameters.UMENG_TONEK.
        int mPreferences_ID = ToolsPreferences.getPreferences("id",0);
        Call<BaseResp> umengTagCall = mNetService.addUmengTag(1,mPreferences_ID, GloableParameters.UMENG_TONEK);
        mHttpNetConnection.enqueue(umengTagCall, Event.createRequestEvent(513));
    }

    @Override
    public void getVideoList(String uid, int page, int size) {
        Call<VideoListReq> call = mNetService.getVideoList(uid, page, size);
        // Carries the tag but no position, unlike the course and plan requests.
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(600,tag));
    }

    /*
    微课
     */
    @Override
    public void getMicroCourse(int course_Id, int grade,int position) {
        Call<MicroCourseResp> call = mNetService.getMicroCourse(course_Id, grade);
        // The position travels in the event so the reply can be matched to the list item it
        // belongs to.
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(999,tag,position));
    }

    @Override
    public void switchMicro(int course_Id, int grade, String stuId) {
        Call<MicroCourseResp> call = mNetService.switchMicro(course_Id, grade, stuId);
        // Uses the same code, 999, as getMicroCourse, but with position 0. A switch reply is
        // therefore indistinguishable from a getMicroCourse reply for position 0.
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(999,tag,0));
    }

    /**
     * 学习计划
     * @param stuId
     * @param  labelId
     */
    @Override
    public void requestAllPlanBylabelId(String  stuId, int grade, int size, int labelId) {
        Call<AllPlanResp> callAllPlan = mNetService.getNewAllPlanBylabelId(stuId, grade, size, labelId);
        // Shares code 1020 and position 0 with requestAllPlan, so the two kinds of plan list reply
        // cannot be told apart by their events.
        mHttpNetConnection.enqueue(callAllPlan, Event.createRequestEvent(1020,tag,0));
    }

    @Override
    public void requestAllPlan(String stuId, int page, int size) {
        Call<AllPlanResp> callAllPlan = mNetService.getAllPlan(stuId, page, size);
        mHttpNetConnection.enqueue(callAllPlan, Event.createRequestEvent(1020,tag,0));
    }

    /**
     * 学习计划的标签
     */
    @Override
    public void requestLabel() {
        Call<LabelResp> labelRespCall = mNetService.requestLabel();
        // Uses code 1021, separate from the plan lists, so label replies reach the receiver
        // distinguishable from plan replies.
        mHttpNetConnection.enqueue(labelRespCall, Event.createRequestEvent(1021,tag,0));
    }

    /**
     * 学习计划详情
     */
    @Override
    public void requestPlanDes() {
        Call<MicroCourseResp> callPlanDes = mNetService.requestPlanDes();
        // Code 1022 with position 0. The call takes no arguments, so the server decides which
        // details to return.
        mHttpNetConnection.enqueue(callPlanDes, Event.createRequestEvent(1022,tag,0));
    }

    @Override
    public void cancelAllRequests() {

    }

    @Override
    public void cancelRequest(Object tag) {

    }
}
