/*
 * Drives a playback list screen with the same request-and-event pattern: request methods call an
 * Interactor tagged with this presenter's toString(), and onEvent handles the EventBus replies
 * whose name matches that tag. Playback pages pile up in resultsBeen, and sortPlayBacks regroups
 * them into sections ordered newest day first, each with a header row. Detail, live-cast detail
 * and booking replies go straight to the view with the row position they were requested for.
 * requestPlayBackDetail stores the course id that the detail reply is later bound with, and
 * attachView must come first so that onEvent is registered.
 */
package com.alnoria.toefl.module.playback.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.module.playback.view.PlayBackListView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PlayBackListPresenterImpl implements PlayBackListPresenter {

    /**
     * Status codes passed to responseStatus: NORMAL after rows were bound, NO_MORE_DATA for an
     * empty page with an empty next value, REQUEST_FAILURE for a failed or otherwise unusable list
     * reply.
     */
    public static final int NORMAL = 0;
    public static final int NO_MORE_DATA = 1;
    public static final int REQUEST_FAILURE = 2;

    private PlayBackListView mView;
    private Context mContext;
    private Interactor mInteractor;

    /**
     * Scratch lists reused by sortPlayBacks; tempResults is also what it returns, so the view's
     * list instance is cleared and rebuilt on the next sort.
     */
    private List<PlayBackListResp.ResultsBean> temp = new ArrayList<>();
    private List<PlayBackListResp.ResultsBean> tempResults = new ArrayList<>();
    /**
     * Page of the latest requestPlayBackList call, read when the reply arrives to decide whether
     * to restart resultsBeen.
     */
    private int page;
    /**
     * One day in milliseconds, the width of the yesterday window in sortPlayBacks.
     */
    private static final long TWENTY_FOUR_HOUR =  24* 60 * 60 * 1000L;
    /**
     * All playback rows received since the last page-1 reply, in arrival order.
     */
    private List<PlayBackListResp.ResultsBean> resultsBeen = new ArrayList<>();
    /**
     * Course id of the latest requestPlayBackDetail call; the detail reply is bound with this
     * value rather than one carried by the event, so overlapping requests both report the later
     * id.
     */
    private int courseId;

    public PlayBackListPresenterImpl(Context context) {
        mContext = context;
        // The interactor's tag is this object's toString(), which onEvent compares against each
        // event's name.
        mInteractor = new InteractorImpl(this.toString());
    }

    @Override
    public void attachView(PlayBackListView view) {
        mView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mContext = null;
        EventBus.getDefault().unregister(this);
    }


    /**
     * Dispatches replies by type: 1 carries a PlayBackListResp, 2 a PlayBackDetailResp, 35 a
     * LiveCastDetail, 34 a BookLiveCastResp. Only events named with this presenter's tag are
     * handled.
     */
    public void onEvent(Event event) {
        if (event == null) return;
        int type = event.getType();
        String name = event.getName();
        switch (type) {
            case 1:
                if (name.equals(toString())) {
                    if (event.isSuccess()) {
                        PlayBackListResp data = (PlayBackListResp) event.data;
                        // Page 1 starts a fresh list; later pages append.
                        if (page == 1) {
                            resultsBeen.clear();
                        }

                        if (data != null && data.getResults() != null) {
                            resultsBeen.addAll(data.getResults());
                        }
                        if (data != null && data.getResults() != null && data.getResults().size() > 0) {
                            // The midnight reference comes from the response's getToday(), and the
                            // whole accumulated list is regrouped on every non-empty page.
                            List<PlayBackListResp.ResultsBean> playBacks = sortPlayBacks(data.getToday(), resultsBeen);
                            mView.getPlayBackData(playBacks);
                            mView.responseStatus(NORMAL);
                        } else {
                            // An empty page with an empty next value ends paging; a null payload,
                            // or an empty page whose next value is non-empty, is reported as a
                            // failure.
                            if (data != null && data.getNext().equals("") && (data.getResults() == null || data.getResults().size() == 0)) {
                                mView.responseStatus(NO_MORE_DATA);
                            } else {
                                mView.responseStatus(REQUEST_FAILURE);
                            }
                        }
                    } else {
                        // A failed list reply reports REQUEST_FAILURE only, with no error details
                        // for the view.
                        mView.responseStatus(REQUEST_FAILURE);
                    }
                }
                break;
            case 2:
                if (name.equals(toString())) {
                    if (event.isSuccess()) {
                        PlayBackDetailResp data = (PlayBackDetailResp) event.data;
                        // Detail is bound only when getBroadStatue() is 1; any other value leads
                        // to no view call at all.
                        if (data.getBroadStatue()==1){
                            mView.bindPlayBackDetail(data,courseId,event.getPosition());
                        }
                    } else {
                        BaseInfo baseInfo = (BaseInfo) event.data;
                        mView.bindPlayBackDetailFailure(baseInfo,event.getPosition());
                    }
                }
                break;
            case 35:
                if (name.equals(toString())) {
                    if (event.isSuccess()) {
                        LiveCastDetail data = (LiveCastDetail) event.data;
                        mView.bindLiveCastDetail(data,event.getPosition());
                    } else {
                        BaseInfo baseInfo = (BaseInfo) event.data;
                        mView.bindLiveCastDetailFailure(baseInfo,event.getPosition());
                    }
                }
                break;
            case 34:
                if (name.equals(toString())) {
                    if (event.isSuccess()) {
                        BookLiveCastResp data = (BookLiveCastResp) event.data;
                        mView.bindBookLiveCast(event.getPosition(),data);
                    } else {
                        BaseInfo baseInfo = (BaseInfo) event.data;
                        mView.isFailure(event.getType(), event.getCode(), baseInfo);
                    }
                }
                break;
        }
    }

    /**
     * 回看按日期降序分组（今天、昨天、日期），组内按时间升序排序
     *
     * @param todayZeroTime
     * @param results
     */
    private List<PlayBackListResp.ResultsBean> sortPlayBacks(long todayZeroTime, List<PlayBackListResp.ResultsBean> results) {
        temp.clear();
        tempResults.clear();
        tempResults.addAll(results);
        // The copy is sorted newest first (a later lhs returns -1), so day groups come out from
        // the most recent day backwards.
        Collections.sort(tempResults, new Comparator<PlayBackListResp.ResultsBean>() {
            @Override
            public int compare(PlayBackListResp.ResultsBean lhs, PlayBackListResp.ResultsBean rhs) {
                if (rhs.getStartTime() - lhs.getStartTime() > 0) {
                    return 1;
                } else if (rhs.getStartTime() - lhs.getStartTime() < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        List<Integer> list = new ArrayList<>();
        int temp2;
        Map<Integer, String> tMap = new TreeMap<>();
        for (int i = 0; i < tempResults.size(); i++) {
            long startTime = tempResults.get(i).getStartTime();
            // Anything at or after today's midnight counts as today, less than 24h before it as
            // yesterday, and older rows by their date string. Example: with midnight M, M - 2h
            // goes under 昨天 and M - 30h under its own date.
            if ((startTime - todayZeroTime) >= 0) {
                // Only the first row of each label records it, and in newest-first order that row
                // starts the label's run.
                if (!tMap.containsValue("今天")) {
                    tMap.put(i, "今天");
                    list.add(i);
                }
            } else if ((todayZeroTime - startTime) < TWENTY_FOUR_HOUR) {
                if (!tMap.containsValue("昨天")) {
                    tMap.put(i, "昨天");
                    list.add(i);
                }
            } else {
                String time = Utils.timeStamp2Str(startTime);
                if (!tMap.containsValue(time)) {
                    tMap.put(i, time);
                    list.add(i);
                }
            }
        }
        // The list end closes the last group, so each pair of consecutive entries bounds one
        // group.
        list.add(tempResults.size());
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                temp2 = list.get(i) > list.get(i - 1) ? list.get(i) : list.get(i - 1);
                int p = list.get(i) > list.get(i - 1) ? list.get(i - 1) : list.get(i);
                // Within each group the slice is re-sorted ascending, so a day's rows run earliest
                // to latest while days stay newest first. Example: today 15:00, today 10:00,
                // yesterday 20:00 give list [0, 2, 3], and the first slice becomes 10:00, 15:00.
                temp.addAll(tempResults.subList(p, temp2));
                tempResults.removeAll(temp);
                Collections.sort(temp, new Comparator<PlayBackListResp.ResultsBean>() {
                    @Override
                    public int compare(PlayBackListResp.ResultsBean lhs, PlayBackListResp.ResultsBean rhs) {
                        if (rhs.getStartTime() - lhs.getStartTime() > 0) {
                            return -1;
                        } else if (rhs.getStartTime() - lhs.getStartTime() < 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                tempResults.addAll(p, temp);
                temp.clear();
            }
        }
        // insertPosition shifts each key by the headers already added. In the example, 今天 goes in
        // at 0 and 昨天 at 3, and the second insert hides the divider of the 15:00 row, now at index
        // 2.
        int insertPosition = 0;
        for (Integer index : tMap.keySet()) {
            String title = tMap.get(index);
            // A header row is a new ResultsBean whose only content is the title in its date field.
            PlayBackListResp.ResultsBean resultsBean = new PlayBackListResp.ResultsBean();
            resultsBean.setDate(title);
            tempResults.add(index + insertPosition++, resultsBean);
            // hide the divider of the item right before the inserted title
            if (index + insertPosition - 2 >= 0) {
                tempResults.get(index + insertPosition - 2).setShowdivider(false);
            }
        }
        return tempResults;
    }

    @Override
    public void requestPlayBackList(int page, int course, String type) {
        // The page is stored before the request so that the reply is matched against it; the page
        // size sent is fixed at 20.
        this.page = page;
        mInteractor.requestPlayBackList(page, 20, type);
    }
    @Override
    public void requestPlayBackDetail(int courseId, int position) {
        // Stored so that the case-2 reply can be bound with this course id.
        this.courseId = courseId;
        mInteractor.requestPlayBackDetail(courseId, position);
    }

    @Override
    public void requestLiveCastDetail(int liveCastId, int position) {
        mInteractor.liveCastDetail(liveCastId, position);
    }

    @Override
    public void bookLiveCast(int liveCastId, int flag, int position) {
        mInteractor.bookLiveCast(liveCastId, flag, position);
    }
}
