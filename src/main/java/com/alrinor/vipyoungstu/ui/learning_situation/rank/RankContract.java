/*
 * Defines the two sides of the homework ranking screen. The view receives calendar entries and
 * ranking lists, and the presenter is asked to fetch them. The view gets its presenter through
 * setPresenter. The presenter reports results back through the view methods with the same names,
 * and passes null when a request fails.
 */
package com.alrinor.vipyoungstu.ui.learning_situation.rank;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;
import com.alrinor.vipyoungstu.bean.home_work.GetHomeWorkCalendarResponse;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankResponse;

import java.util.List;

/**
 * 排名页面协议类
 */

public interface RankContract {
    interface View extends BaseView<Presenter> {
        /**
         * 获取作业排名
         *
         * @param data
         */
        void getHomeWorkData(List<HomeWorkRankResponse> data);

        /**
         * 获取日期
         *
         * @param data
         */
        void getDate(List<GetHomeWorkCalendarResponse> data);
    }

    interface Presenter extends BasePresenter {
        /**
         * 请求作业排名
         *
         * @param startTime
         */
        void getHomeWorkData(String startTime);

        /**
         * 获取日期
         *
         * @param year
         * @param month
         */
        void getDate(int year, int month);
    }
}
