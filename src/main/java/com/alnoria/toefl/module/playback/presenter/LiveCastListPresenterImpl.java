/*
 * Drives a live-class list screen: request methods hand work to an Interactor tagged with this
 * presenter's toString(), and replies come back as EventBus events to onEvent, which acts only on
 * events carrying that same tag. List replies pile up across pages in resultsBeans. sortPlayBacks
 * then rebuilds them into a time-ordered list with day header rows before the list goes to the
 * view along with a status code. attachView must run before any reply is expected, since it both
 * sets the view and registers for events; detachView unregisters.
 */
package com.alnoria.toefl.module.playback.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.module.playback.view.LiveCastListView;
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

public class LiveCastListPresenterImpl implements LiveCastListPresenter {

    /**
     * Status codes passed to responseStatus: NORMAL after rows were bound, NO_MORE_DATA when the
     * server returns an empty page with an empty next value, REQUEST_FAILURE for any other empty
     * or unusable list reply.
     */
    public static final int NORMAL = 0;
    public static final int NO_MORE_DATA = 1;
    public static final int REQUEST_FAILURE = 2;

    private LiveCastListView mView;
    private Context mContext;
    private Interactor mInteractor;
    /**
     * Scratch lists reused by sortPlayBacks; tempResults is also the list it returns, so the
     * instance the view received is cleared and refilled on the next sort.
     */
    private List<LiveCastResp.ResultsBean> temp = new ArrayList<>();
    private List<LiveCastResp.ResultsBean> tempResults = new ArrayList<>();
    /**
     * Page of the latest requestLiveCast call; onEvent reads it when the reply arrives, so a
     * page-1 reply restarts the accumulated list.
     */
    private int page;
    /**
     * One day in milliseconds, the width of the today, tomorrow and yesterday windows used by
     * sortPlayBacks.
     */
    private static final long TWENTY_FOUR_HOUR = 24 * 60 * 60 * 1000L;
    private int courseId;

    /**
     * Every row received since the last page-1 reply, in arrival order; sortPlayBacks copies it
     * and never reorders this list itself.
     */
    private List<LiveCastResp.ResultsBean> resultsBeans = new ArrayList<>();

    public LiveCastListPresenterImpl(Context context) {
        mContext = context;
        // The interactor is tagged with this object's toString(), the same value onEvent compares
        // event names against.
        mInteractor = new InteractorImpl(this.toString());
    }

    @Override
    public void attachView(LiveCastListView view) {
        mView = view;
        // Registering lets EventBus call onEvent; replies posted while this presenter is
        // unregistered are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mContext = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestLiveCast(String courseType, int courseId, int page) {
        this.page = page;
        mInteractor.requestLiveCastData(courseType, courseId, "2", page);
    }

    @Override
    public void requestLiveCastDetail(int liveCastId, int position) {
        mInteractor.liveCastDetail(liveCastId, position);
    }

    @Override
    public void requestPlayBackDetail(int courseId, int position) {
        this.courseId = courseId;
        mInteractor.requestPlayBackDetail(courseId, position);
    }
    @Override
    public void bookLiveCast(int liveCastId, int flag, int position) {
        mInteractor.bookLiveCast(liveCastId, flag, position);
    }


    /**
     * Dispatches interactor replies by type: 32 carries a LiveCastResp, 35 a LiveCastDetail, 34 a
     * BookLiveCastResp. Each case checks the event name against this presenter's tag so that
     * replies meant for other presenters on the shared bus are ignored.
     */
    public void onEvent(Event event) {
        if (event == null) return;
        int type = event.getType();
        String name = event.getName();
        switch (type) {
            case 32:
                if (name.equals(toString())) {
                    if (event.isSuccess()) {
                        LiveCastResp data = (LiveCastResp) event.data;
                        // Page 1 starts a fresh list; any other page appends to the rows already
                        // held.
                        if (page == 1) {
                            resultsBeans.clear();
                        }
                        if (data != null && data.getResults() != null) {
                            resultsBeans.addAll(data.getResults());
                        }
                        // Only a non-empty page triggers a re-sort. The first row's todayZeroTime
                        // is the midnight reference for the day headers, and the whole accumulated
                        // list, not just this page, is regrouped and bound.
                        if (data != null && data.getResults() != null && data.getResults().size() > 0) {
                            List<LiveCastResp.ResultsBean> resultsBeen = sortPlayBacks(data.getResults().get(0).getTodayZeroTime(), resultsBeans);
                            mView.bindLiveCastData(resultsBeen);
                            mView.responseStatus(NORMAL);
                        } else {
                            // An empty page with an empty next value means the list is exhausted;
                            // a null payload, or an empty page whose next value is non-empty,
                            // counts as a failure.
                            if (data != null && data.getNext().equals("") && (data.getResults() == null || data.getResults().size() == 0)) {
                                mView.responseStatus(NO_MORE_DATA);
                            } else {
                                mView.responseStatus(REQUEST_FAILURE);
                            }
                        }
                    } else {
                        // A failed list reply passes no BaseInfo to the view, unlike the booking
                        // failure below.
                        mView.isFailure(event.getType(), event.getCode(), null);
                    }
                }
                break;
            case 35:
                if (name.equals(toString())) {
                    if (event.isSuccess()) {
                        LiveCastDetail data = (LiveCastDetail) event.data;
                        // The position given to requestLiveCastDetail comes back on the event and
                        // tells the view which row to update.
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
     * 直播按开始时间升序排序，并按今天、明天、昨天或日期分组插入标题
     *
     * @param todayZeroTime
     * @param resultsBean
     */
    private List<LiveCastResp.ResultsBean> sortPlayBacks(long todayZeroTime, List<LiveCastResp.ResultsBean> resultsBean) {
        // Works on a copy so resultsBeans keeps arrival order; the copy is first sorted by
        // startTime, earliest first.
        temp.clear();
        tempResults.clear();
        tempResults.addAll(resultsBean);
        Collections.sort(tempResults, new Comparator<LiveCastResp.ResultsBean>() {
            @Override
            public int compare(LiveCastResp.ResultsBean lhs, LiveCastResp.ResultsBean rhs) {
                // Returning the sign of the difference, rather than the difference itself, avoids
                // narrowing a long to int.
                if (rhs.getStartTime() - lhs.getStartTime() < 0) {
                    return 1;
                } else if (rhs.getStartTime() - lhs.getStartTime() > 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // list collects the first index of each day group, plus the list end added below, so
        // consecutive entries bound one group; tMap maps the same first indices to header text,
        // and the TreeMap keeps them in index order.
        List<Integer> list = new ArrayList<>();
        int temp2;
        Map<Integer, String> tMap = new TreeMap<>();
        for (int i = 0; i < tempResults.size(); i++) {
            long startTime = tempResults.get(i).getStartTime();
            long l = startTime - todayZeroTime;
            // The offset from today's midnight picks the group: [0, 24h) is today, [24h, 48h)
            // tomorrow, [-24h, 0) yesterday, and anything else gets a date string from
            // Utils.timeStamp2Str. Example: midnight plus 30h gives l = 30h, so the row goes under
            // 明天.
            if (l >= 0 && l < TWENTY_FOUR_HOUR) {
                // Only the first row seen for a label records it; because rows are in ascending
                // order, that row starts the label's run.
                if (!tMap.containsValue("今天")) {
                    tMap.put(i, "今天");
                    list.add(i);
                }
            } else if (l >= TWENTY_FOUR_HOUR && l < 2 * TWENTY_FOUR_HOUR) {
                if (!tMap.containsValue("明天")) {
                    tMap.put(i, "明天");
                    list.add(i);
                }
            } else if (l < 0 && l >= -TWENTY_FOUR_HOUR) {
                if (!tMap.containsValue("昨天")) {
                    tMap.put(i, "昨天");
                    list.add(i);
                }
            } else {
                String date = Utils.timeStamp2Str(startTime);
                if (!tMap.containsValue(date)) {
                    tMap.put(i, date);
                    list.add(i);
                }
            }
        }
        // The end index closes the last group. Example: labels starting at 0 and 3 in five rows
        // give list [0, 3, 5], so the groups are [0, 3) and [3, 5).
        list.add(tempResults.size());
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                temp2 = list.get(i) > list.get(i - 1) ? list.get(i) : list.get(i - 1);
                int p = list.get(i) > list.get(i - 1) ? list.get(i - 1) : list.get(i);
                // Each group slice is lifted out, sorted by startTime ascending and put back at
                // its start index p, so rows outside the slice keep their positions.
                temp.addAll(tempResults.subList(p, temp2));
                tempResults.removeAll(temp);
                Collections.sort(temp, new Comparator<LiveCastResp.ResultsBean>() {
                    @Override
                    public int compare(LiveCastResp.ResultsBean lhs, LiveCastResp.ResultsBean rhs) {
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
        // Headers go in by ascending index; insertPosition counts those already added and shifts
        // each later group start by that many. Example: keys 0 and 3 put headers at 0 and 4, and
        // the second insert hides the divider of the row now at 3.
        int insertPosition = 0;
        for (Integer index : tMap.keySet()) {
            String title = tMap.get(index);
            // A header row is a fresh ResultsBean carrying only the title in its date field.
            LiveCastResp.ResultsBean resultsBean1 = new LiveCastResp.ResultsBean();
            resultsBean1.setDate(title);
            tempResults.add(index + insertPosition++, resultsBean1);
            // hide the divider of the item right before the inserted title
            if (index + insertPosition - 2 >= 0) {
                tempResults.get(index + insertPosition - 2).setShowdivider(false);
            }
        }
        return tempResults;
    }
}
