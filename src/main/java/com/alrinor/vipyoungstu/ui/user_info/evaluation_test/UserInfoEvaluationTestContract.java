/*
 * Pairs the screen with its presenter: the presenter's two no-argument methods start a load, and
 * the View methods of the same names receive the result, where the presenter passes null for a
 * failed request.
 */
package com.alrinor.vipyoungstu.ui.user_info.evaluation_test;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;
import com.alrinor.vipyoungstu.bean.evaluation_result.CustomizingStudyStatusResponse;
import com.alrinor.vipyoungstu.bean.user.GetUserInfoTestInfoResponse;

public interface UserInfoEvaluationTestContract {

    interface View extends BaseView<Presenter> {


        void getCustomizingStudyStatus(CustomizingStudyStatusResponse customizingStudyStatusResponse);

        void getUserTest(GetUserInfoTestInfoResponse getUserInfoTestInfoResponse);
    }

    interface Presenter extends BasePresenter {

        void getCustomizingStudyStatus();

        void getUserTest();
    }

}
