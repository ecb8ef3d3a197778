/*
 * Pairs the ranking screen's view and presenter: the presenter's getData asks for the rankings,
 * and the view's getData receives the resulting list.
 */
package com.alrinor.vipyoungstu.ui.home_work_rank;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankResponse;

import java.util.List;

public interface HomeWorkRankFragmentContract {

    interface View extends BaseView<Presenter> {

        public void getData(List<HomeWorkRankResponse> responseList);
    }

    interface Presenter extends BasePresenter {
        public void getData();
    }

}
