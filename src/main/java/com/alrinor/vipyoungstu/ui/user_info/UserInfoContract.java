/*
 * Declares the view and presenter roles of the user-info screen; both sides expose clearCatch and
 * upYPYImagePathToService, which takes an objectId string.
 */
package com.alrinor.vipyoungstu.ui.user_info;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;

public interface UserInfoContract {
    interface View extends BaseView<Presenter> {
        void clearCatch();
        //上传图片路径到服务器
        void upYPYImagePathToService(String objectId);
    }

    interface Presenter extends BasePresenter {
        void clearCatch();
        //上传图片路径到服务器
        void upYPYImagePathToService(String objectId);
    }
}
