/*
 * Presenter for the new home view. Its request methods forward to an interactor, which is tagged
 * with this instance's toString(), and most of them open a loading dialog. Replies come back as
 * EventBus events to onEvent, which dispatches on the event type to the matching view callback and
 * closes the dialog. attachView must run first, because it sets the view and registers for events;
 * detachView unregisters, clears the context and destroys the dialog.
 */
package com.alnoria.toefl.module.newhome.view;

import android.content.Context;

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
import com.alnoria.toefl.module.newhome.net.NewHomePageInteractor;
import com.alnoria.toefl.module.newhome.net.NewHomePageInteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewHomePagePresenterImpl  implements NewHomePagePresenter{

    private Context mContext;
    private String TAG = "HomePagePresenterImpl";
    private NewHomePageInteractor mHomePageInteractor;
    private NewHomePageView mHomePageView;

    public NewHomePagePresenterImpl(Context context) {
        mContext = context;
        // The interactor gets this instance's toString(); onEvent compares event names with the
        // same string for types 32, 34, 35 and 600.
        mHomePageInteractor = new NewHomePageInteractorImpl(this.toString());
    }

    @Override
    public void attachView(NewHomePageView view) {
        mHomePageView = view;
        // Registering here is what lets onEvent receive replies, so the view is attached before
        // any request whose result it should see.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        // After this, events no longer reach the presenter, and any loading dialog it left open is
        // destroyed.
        mContext = null;
        EventBus.getDefault().unregister(this);
        ProgressDialog.destroyDialog();
    }

    /**
     * Receives every posted Event and dispatches on its type. Types 31, 33, 1020, 1021 and 1022
     * are handled from any sender, while 32, 34, 35 and 600 are handled only when the event name
     * equals this instance's toString(). Every handled case destroys the loading dialog except 34,
     * 35 and 513; bookLiveCast and bindLiveCastDetail below also never show one. Unlisted types do
     * nothing.
     */
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
       int type= event.getType();
        String name = event.getName();
        switch (type) {
            case 31:
                ProgressDialog.destroyDialog();
                // A success with null data does nothing here, whereas type 33 reports the same
                // case as a failure.
                if (event.isSuccess()) {
                    HomePageResp data = (HomePageResp) event.data;
                    if (data != null) {
                        mHomePageView.bindHomePageData(data);
                    }
                } else {
                    mHomePageView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 32:
                if(name.equals(toString())){
                    ProgressDialog.destroyDialog();
                    if (event.isSuccess()) {
                        LiveCastResp data = (LiveCastResp) event.data;
                        if (data != null) {
                            mHomePageView.bindLiveCastData(data.getResults());
                        } else {
                            mHomePageView.isFailure(event.getType(), event.getCode(), null);
                        }
                    } else {
                        mHomePageView.isFailure(event.getType(), event.getCode(), null);
                    }
                }
                break;
            case 33:
                ProgressDialog.destroyDialog();
                if (event.isSuccess()) {
                    RecommendResp data = (RecommendResp) event.data;
                    if (data != null) {
                        mHomePageView.bindRecommendData(data);
                    } else {
                        mHomePageView.isFailure(event.getType(), event.getCode(), null);
                    }
                } else {
                    mHomePageView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 34:
                if(name.equals(toString())){
                    if (event.isSuccess()) {
                        BookLiveCastResp data = (BookLiveCastResp) event.data;
                        // Success passes the data even when it is null, together with the event's
                        // position; a failure forwards the event's own BaseInfo payload.
                        mHomePageView.bindBookLiveCast(event.getPosition(),data);
                    } else {
                        BaseInfo data = (BaseInfo) event.data;
                        mHomePageView.isFailure(event.getType(), event.getCode(), data);
                    }
                }
                break;
            case 35:
                if(name.equals(toString())){
                    if (event.isSuccess()) {
                        LiveCastDetail data = (LiveCastDetail) event.data;
                        if (data != null) {
                            mHomePageView.bindLiveCastDetail(data,event.getPosition());
                        } else {
                            mHomePageView.isFailure(event.getType(), event.getCode(), null);
                        }
                    } else {
                        // A failure without a payload is dropped, and the view is not told.
                        BaseInfo data = (BaseInfo) event.data;
                        if (data != null) {
                            mHomePageView.bindLiveCastDetailFailure(data,event.getPosition());
                        }
                    }
                }
                break;
            case 513:
                if (event.isSuccess()) {
                    BaseResp data = (BaseResp) event.data;
                } else {
                    BaseInfo data = (BaseInfo) event.data;
                }
                break;
            case 600:
                if(name.equals(toString())){
                    ProgressDialog.destroyDialog();
                    if (event.isSuccess()) {
                        // Success forwards the data without a null check; a failure with a payload
                        // goes to the same detail-failure callback as type 35, with the event's
                        // position.
                        VideoListReq data = (VideoListReq) event.data;
                        mHomePageView.bindVideoList(data);
                    } else {
                        BaseInfo data= (BaseInfo) event.data;
                        if (data != null) {
                            mHomePageView.bindLiveCastDetailFailure(data,event.getPosition());
                        }
                    }
                }
                break;
                // 获取所有学习计划
            case 1020:
                ProgressDialog.destroyDialog();
                if (event.isSuccess()) {
                    AllPlanResp data = (AllPlanResp) event.data;
                    if (data != null) {
                        mHomePageView.bindAllPlan(data);
                    }
                } else {
                    mHomePageView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 1021:
                ProgressDialog.destroyDialog();
                if (event.isSuccess()) {
                    LabelResp data = (LabelResp) event.data;
                    if (data != null) {
                        mHomePageView.bindLabel(data);
                    }
                } else {
                    mHomePageView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 1022:
                ProgressDialog.destroyDialog();
                if (event.isSuccess()) {
                    HomePageResp data = (HomePageResp) event.data;
                } else {
                    mHomePageView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
        }

    }

    /**
     * 请求首页直播
     */
    @Override
    public void requestLiveCast(String chapter, int itemType, int size) {
        // Passes a fixed "2" as the third argument. The loading dialog opened after the request
        // stays up until onEvent handles a case that destroys it, or until detachView runs.
        mHomePageInteractor.requestLiveCastData(chapter, itemType, "2",size);
        ProgressDialog.showLoading(mContext,0);
    }

    /**
     * 请求话题推荐更多
     */
    @Override
    public void requestRecommend() {
        mHomePageInteractor.requestRecommendData();
        ProgressDialog.showLoading(mContext,0);
    }

    /**
     * 预约直播
     * @param liveStatus
     * @param position
     * @param id
     */
    @Override
    public void bookLiveCast(int liveStatus, int position, int id) {
        // Unlike the list requests, shows no loading dialog.
        mHomePageInteractor.bookLiveCast( liveStatus, position, id);
    }

    /**
     * 获取直播详情
     * @param id
     * @param position
     */
    @Override
    public void bindLiveCastDetail(int id, int position) {
        // Only forwards the id and position; the reply arrives later through onEvent, and no
        // loading dialog is shown.
        mHomePageInteractor.liveCastDetail(id, position);
    }

    /**
     * 添加友盟tags
     */
    @Override
    public void addUmengTag(String registrationId) {
        // Fire-and-forget: shows no dialog, and nothing here waits for a reply.
        mHomePageInteractor.addUmengTag(registrationId);
    }

    /**
     * 获取音频视频列表
     * @param chapter
     * @param pageIndex
     * @param pageSize
     */
    @Override
    public void getVideoList(String chapter, int pageIndex, int pageSize) {
        mHomePageInteractor.getVideoList(chapter,pageIndex,pageSize);
        ProgressDialog.showLoading(mContext,0);
    }

    /**
     * 获取微课列表
     * @param chapter
     * @param pageIndex
     * @param pageSize
     */
    @Override
    public void getMicroCourse(int chapter ,int pageIndex, int pageSize) {
        // Shows no loading dialog, unlike getVideoList.
        mHomePageInteractor.getMicroCourse(chapter,pageIndex,pageSize);
    }

    /**
     * 根据计划Id和ActualActivityIds 切换微课
     * @param actualActivityIds
     * @param plan
     */
    @Override
    public void switchMicro(List<MicroCourseResp.ResultsBean> actualActivityIds, int plan) {

        List<MicroCourseResp.ResultsBean> lists= actualActivityIds;
        StringBuffer sb = new StringBuffer();
        int listSize = lists.size();
        int Ids= 2;// 没有课程时只请求2个位置
        String actualActivityIdsStr = null;
        // Joins the course ids with commas, then cuts off the last comma: ids 5, 8 and 13 give
        // "5,8,13" with a count of 3. An empty list sends a null id string with the default count.
        if(listSize != 0){
            for (int i = 0; i <listSize ; i++) {
                sb.append(lists.get(i).getCourseId()+",");
            }
            actualActivityIdsStr= sb.substring(0,sb.length()-1).toString();
            Ids = listSize;
        }

        mHomePageInteractor.switchMicro(Ids,plan,actualActivityIdsStr);
    }

    @Override
    public void requestHomePageData() {
        mHomePageInteractor.requestHomePageData();
        ProgressDialog.showLoading(mContext,0);
    }

    // 获取所有学习计划

    @Override
    public void getAllPlan(String type, int page, int limit,  int labelId) {
        // -1 means no label filter; any other value, including 0, requests the plans for that
        // label.
        if (labelId==-1){
            mHomePageInteractor.requestAllPlan(type, page, limit);
        }else {
            mHomePageInteractor.requestAllPlanBylabelId(type, page, limit,  labelId);
        }
        ProgressDialog.showLoading(mContext,0);
    }

    @Override
    public void getLabel() {
        mHomePageInteractor.requestLabel();
        ProgressDialog.showLoading(mContext,0);
    }

    @Override
    public void planDes() {
        mHomePageInteractor.requestPlanDes();
        ProgressDialog.showLoading(mContext,0);
    }

}
