/*
 * Pairs the button topic screen's view and presenter types; neither adds methods to its base.
 */
package com.alrinor.vipyoungstu.ui.topics.button;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;

public interface ButtonTopicConstract {
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
