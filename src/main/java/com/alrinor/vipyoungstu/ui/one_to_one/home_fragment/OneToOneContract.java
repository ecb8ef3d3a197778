/*
 * Defines the screen's contract. The presenter adds a single data request to its base interface,
 * and the view receives the result as a success flag together with the item list.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.home_fragment;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneResonse;

import java.util.List;

public interface OneToOneContract {

    interface Presenter extends BasePresenter {

        void getData();
    }

    interface View extends BaseView<Presenter> {

        void getData(boolean success,List<OneToOneResonse> oneToOneResonses);
    }
}
