/*
 * Pairs the learning-situation presenter and view: the Presenter starts homework-ranking and
 * calendar requests, and the View receives each result through a callback of the same name, plus
 * getTestData for ranking data, while BaseView supplies setPresenter, initView and
 * showLoadingDialog.
 */
package com.alrinor.vipyoungstu.ui.learning_situation;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;
import com.alrinor.vipyoungstu.bean.home_work.GetHomeWorkCalendarResponse;
import com.alrinor.vipyoungstu.bean.home_work.HomeWorkRankingResponse;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankResponse;

import java.util.List;

public interface LearningSituationFragmentContract {
    interface Presenter extends BasePresenter {

        void getHomeWorkData(String time);

        void getDate(int currentMonth, int selectMonth);
    }

    interface View extends BaseView<Presenter> {
        void getHomeWorkData(List<HomeWorkRankResponse> homeWorkRank);

        void getDate(List<GetHomeWorkCalendarResponse> calendarResponses);

        void getTestData(List<HomeWorkRankingResponse> data);

    }
}
