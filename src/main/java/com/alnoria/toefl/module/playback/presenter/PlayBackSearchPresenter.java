package com.alnoria.toefl.module.playback.presenter;

import com.alnoria.toefl.module.playback.model.SearchHistory;
import com.alnoria.toefl.module.playback.view.PlayBackSearchView;
import java.util.List;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by PlayBackSearchPresenterImpl.
 */
public interface PlayBackSearchPresenter {
    void attachView(PlayBackSearchView playBackSearchView);

    void detachView();

    void requestSearchResult(String name, int page, int rows, String type);

    void requestPlayBackDetail(int courseId, int position);

    void requestLiveCastDetail(int liveCastId, int position);

    void bookLiveCast(int liveCastId, int flag, int position);

    void findAllData(String tag);

    void addData(List<SearchHistory> historyList);

    void delete(String name);

    void closeDb();
}

