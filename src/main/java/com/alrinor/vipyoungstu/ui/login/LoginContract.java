/*
 * Pairs the presenter that runs the name-and-password login and school-info lookup with the view
 * that receives the boolean outcome.
 */
package com.alrinor.vipyoungstu.ui.login;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;

public interface LoginContract  {
    interface Presenter extends BasePresenter {
        void loginByName(String userName, String pwd);
        void getUserSchoolInfo();
    }

    interface View extends BaseView<Presenter> {
        void loginByName(boolean result);
    }
}
