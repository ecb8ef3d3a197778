/*
 * Defines the two roles of the main screen: the presenter turns a tab index and the tab bar into a
 * fragment choice, and the view swaps in that fragment, given the previous one or null.
 */
package com.alrinor.vipyoungstu.ui.main;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;

public interface MainContract {

    interface View extends BaseView<MainContract.Presenter> {
        //需要做的行为出了初始化工作
        void selectTab(Fragment fragment, Fragment olfFragment);

    }

    interface Presenter extends BasePresenter {

        //需要做的行为出了初始化工作
        void selectTab(int position, LinearLayout layout);
    }

}
