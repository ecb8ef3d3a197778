/*
 * Backs a playback search screen: requestSearchResult sends the query through an Interactor tagged
 * with this presenter's toString(), and onEvent turns the EventBus replies into view calls. Search
 * pages pile up in resultsBeen and are re-sorted newest first, with each row's date field filled
 * in and no header rows. An empty first page is reported as NO_SUCH_DETAIL rather than
 * NO_MORE_DATA. The same presenter also reads and writes search history through a SearchHistoryDao
 * built in the constructor, whose results reach the view synchronously.
 */
package com.alnoria.toefl.module.playback.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.database.SearchHistoryDao;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.module.playback.model.SearchHistory;
import com.alnoria.toefl.module.playback.view.PlayBackSearchView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayBackSearchPresenterImpl implements PlayBackSearchPresenter {
    /**
     * Status codes passed to responseStatus; NO_SUCH_DETAIL is sent when the first page of a
     * search comes back empty with an empty next value.
     */
    public static final int NORMAL = 0;
    public static final int NO_MORE_DATA = 1;
    public static final int REQUEST_FAILURE = 2;
    public static final int NO_SUCH_DETAIL = 3;

    private SearchHistoryDao mHistoryDao;
    private PlayBackSearchView mPlayBackSearchView;
    private Context mContext;
    private Interactor mInteractor;
    /**
     * Scratch lists for sortPlayBacks; tempResults is the list it returns and is cleared at the
     * start of every sort.
     */
    private List<PlayBackListResp.ResultsBean> temp = new ArrayList<>();
    private List<PlayBackListResp.ResultsBean> tempResults = new ArrayList<>();
    private static final long TWENTY_FOUR_HOUR = 24 * 60 * 60 * 1000L;

    /**
     * Values of the latest requestSearchResult call; page is read when the reply arrives to decide
     * whether to restart resultsBeen.
     */
    private int page;
    private String name;
    private int rows;
    private List<PlayBackListResp.ResultsBean> playBacks;
    /**
     * Course id of the latest requestPlayBackDetail call, passed to the view with the matching
     * detail reply.
     */
    private int courseId;
    /**
     * All search rows received since the last page-1 reply, in arrival order.
     */
    private List<PlayBackListResp.ResultsBean> resultsBeen = new ArrayList<>();


    public PlayBackSearchPresenterImpl(Context context) {
        mContext = context;
        // The history DAO is built from the constructor's context, before detachView can null that
        // field.
        mHistoryDao = new SearchHistoryDao(mContext);
        mInteractor = new InteractorImpl(this.toString());
    }

    @Override
    public void attachView(PlayBackSearchView playBackSearchView) {
        mPlayBackSearchView = playBackSearchView;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mContext = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestSearchResult(String name, int page, int rows, String type) {
        this.name = name;
        this.page = page;
        this.rows = rows;
        // The row count sent with the request is fixed at 20.
        mInteractor.requestSearchResult(name, page, 20, type);
    }


    public void onEvent(Event event) {
        if (event == null) return;
        // name here is the event's tag, not the search query held in the field of the same name.
        String name = event.getName();
        switch (event.getType()) {
            // Type 3 carries a PlayBackListResp of search results; this branch reads it without
            // comparing the event name or checking isSuccess.
            case 3:
                {
                    PlayBackListResp data = (PlayBackListResp) event.data;
                    if (page == 1) {
                        resultsBeen.clear();
                    }
                    if (data != null && data.getResults() != null) {
                        resultsBeen.addAll(data.getResults());
                    }
                    if (data != null && data.getResults() != null && data.getResults().size() > 0) {
                        // Each non-empty page re-sorts the whole accumulated result set before it
                        // is bound.
                        List<PlayBackListResp.ResultsBean> resultsBean = sortPlayBacks(data.getToday(), resultsBeen);
                        mPlayBackSearchView.getSearchResult(resultsBean);
                        mPlayBackSearchView.responseStatus(NORMAL);
                    } else {
                        if (data != null && data.getNext().equals("") && (data.getResults() == null || data.getResults().size() == 0)) {
                            // An empty first page means the query matched nothing, while an empty
                            // later page only ends paging.
                            if (page == 1) {
                                mPlayBackSearchView.responseStatus(NO_SUCH_DETAIL);
                            } else {
                                mPlayBackSearchView.responseStatus(NO_MORE_DATA);
                            }
                        } else {
                            mPlayBackSearchView.responseStatus(REQUEST_FAILURE);
                        }
                    }
                }
                break;
            case 2:
                if (name.equals(toString())) {
                    if (event.isSuccess()) {
                        PlayBackDetailResp data = (PlayBackDetailResp) event.data;
                        // Detail is bound only when getBroadStatue() is 1; any other value
                        // produces no view call.
                        if (data.getBroadStatue() == 1) {
                            mPlayBackSearchView.bindPlayBackDetail(data, courseId, event.getPosition());
                        }
                    } else {
                        BaseInfo baseInfo = (BaseInfo) event.data;
                        mPlayBackSearchView.bindPlayBackDetailFailure(baseInfo, event.getPosition());
                    }
                }
                break;
            case 35:
                if (name.equals(toString())) {
                    if (event.isSuccess()) {
                        LiveCastDetail data = (LiveCastDetail) event.data;
                        mPlayBackSearchView.bindLiveCastDetail(data, event.getPosition());
                    } else {
                        BaseInfo baseInfo = (BaseInfo) event.data;
                        mPlayBackSearchView.bindLiveCastDetailFailure(baseInfo, event.getPosition());
                    }
                }
                break;
            case 34:
                if (name.equals(toString())) {
                    if (event.isSuccess()) {
                        BookLiveCastResp data = (BookLiveCastResp) event.data;
                        mPlayBackSearchView.bindBookLiveCast(event.getPosition(), data);
                    } else {
                        BaseInfo baseInfo = (BaseInfo) event.data;
                        mPlayBackSearchView.isFailure(event.getType(), event.getCode(), baseInfo);
                    }
                }
                break;
        }
    }

    /**
     * Returns the search rows sorted by startTime, newest first, with each row's date set to
     * Utils.timeStamp2Str of its start time. The result is the reused tempResults list, and
     * setDate writes into the same row objects held in resultsBeen.
     */
    private List<PlayBackListResp.ResultsBean> sortPlayBacks(long todayZeroTime, List<PlayBackListResp.ResultsBean> resultsBeen) {
        temp.clear();
        tempResults.clear();
        tempResults.addAll(resultsBeen);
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
        for (int i = 0; i < tempResults.size(); i++) {
            String data = Utils.timeStamp2Str(tempResults.get(i).getStartTime());
            tempResults.get(i).setDate(data);
        }

        return tempResults;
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

    @Override
    public void findAllData(String tag) {
        // History for the tag is read and handed to the view within this call.
        List<SearchHistory> history = mHistoryDao.findAllInfo(tag);
        mPlayBackSearchView.getFindAllData(history);
    }

    @Override
    public void addData(List<SearchHistory> historyList) {
        // Entries are added one at a time, in list order.
        for (SearchHistory history : historyList) {
            mHistoryDao.add(history);
        }

    }

    @Override
    public void delete(String name) {
        mHistoryDao.delete(name);
    }

    @Override
    public void closeDb() {
        // Closes the DAO created in the constructor.
        mHistoryDao.close();
    }
}
