/*
 * Wraps the home-screen network calls. Each method gets a Call from the NetService proxy and pairs
 * it with an Event carrying a numeric type. For most calls that Event also holds the tag given at
 * construction and a list position, and the pair is enqueued on the shared HttpNetConnection
 * singleton. Presenters receive the matching Event and route on its type, so each type value here
 * must stay in step with the switch in the presenter. The no-argument constructor leaves tag null,
 * so events from the tagged methods then carry a null tag.
 */
package com.alnoria.toefl.module.home.net;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.HomePageData;
import com.alnoria.toefl.module.home.model.HomePageResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.module.home.model.RecommendResp;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.net.HttpNetConnection;
import com.alnoria.toefl.net.NetService;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit2.Call;

public class HomePageInteractorImpl implements HomePageInteractor {
    private HttpNetConnection mHttpNetConnection;
    private NetService mNetService;
    /**
     * Package-private; set only by the one-argument constructor and copied into events so a
     * presenter can tell its own replies from those of other instances.
     */
    String tag;

    public HomePageInteractorImpl() {
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }

    public HomePageInteractorImpl(String tag) {
        this.tag = tag;
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }

    /**
     * 主页数据
     */
    @Override
    public void requestHomePageData() {
        Call<HomePageResp> call = mNetService.requestHomePageData();
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(31));
    }

    @Override
    public void requestHomePageData1(String userId) {
        Call<HomePageData> call = mNetService.requestHomePageData1(userId);
        // Type 31 is used by both this method and requestHomePageData, and neither passes a tag,
        // so any subscriber matching 31 receives both replies.
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(31));
    }

    /**
     * 推荐主页数据
     */
    @Override
    public void requestRecommendData() {
        Call<RecommendResp> call = mNetService.recommandData();
        // No tag here, and the presenter handles type 33 without checking the event name.
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(33));
    }

    /**
     * 直播主页数据
     */
    @Override
    public void requestLiveCastData(String type, int liveCourseType, String recommend, int limit) {
        Call<LiveCastResp> call = mNetService.liveCastData(type, liveCourseType, recommend, limit);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(32, tag));
    }

    @Override
    public void bookLiveCast(int liveId, int type, int position) {
        Call<BookLiveCastResp> call = mNetService.bookLiveCast(liveId, type);
        // position goes into the event and comes back with the reply, so the presenter can update
        // the matching list row.
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(34, tag, position));
    }

    @Override
    public void liveCastDetail(int liveId, int position) {
        Call<LiveCastDetail> call = mNetService.liveCastDetail(liveId);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(35, tag, position));
    }

    @Override
    public void addUmengTag(String umengTag) {
        // Reads the stored user id, 0 if none was saved; the request sends the fixed value 1, this
        // id and GloableParameters.UMENG_TONEK.
        int id = ToolsPreferences.getPreferences("id", 0);
        Call<BaseResp> call = mNetService.addUmengTag(1, id, GloableParameters.UMENG_TONEK);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(513));
    }

    @Override
    public void getVideoList(String category, int limit, int position) {
        Call<VideoListReq> call = mNetService.getVideoList(category, limit, position);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(600, tag));
    }

    @Override
    public void getMicroCourse(int type, int num, int position) {
        Call<MicroCourseResp> call = mNetService.getMicroCourse(type, num);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(999, tag, position));
    }

    @Override
    public void switchMicro(int num, int type, String courseIds) {
        Call<MicroCourseResp> call = mNetService.switchMicro(num, type, courseIds);
        // Shares type 999 with getMicroCourse but always passes position 0.
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(999, tag, 0));
    }

    @Override
    public void cancelRequest(Object tag) {
    }

    @Override
    public void cancelAllRequests() {
    }
}
