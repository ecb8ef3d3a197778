/*
 * Pairs the View callbacks, which report results back to the screen, with the Presenter requests
 * for an SMS code and a password change.
 */
package com.alrinor.vipyoungstu.ui.forget_password;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;

/**
 * Description : 忘记密码 契约类
 */

public interface ForgetPassWordContract {
    interface View extends BaseView<Presenter> {

        void getSmsCode(String code);

        void editPassworde();
    }

    interface Presenter extends BasePresenter {

        void getSmsCode(String mobile);

        void editPassworde(String mobile, String code, String password);

    }
}
