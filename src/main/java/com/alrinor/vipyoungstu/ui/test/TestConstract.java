/*
 * Pairs the test screen's view and presenter types; neither adds methods to its base.
 */
package com.alrinor.vipyoungstu.ui.test;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;

public interface TestConstract {
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
