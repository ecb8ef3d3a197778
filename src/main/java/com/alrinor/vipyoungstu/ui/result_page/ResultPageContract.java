/*
 * Pairs the result page's presenter and view types and adds no methods beyond the base contracts.
 */
package com.alrinor.vipyoungstu.ui.result_page;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;

public interface ResultPageContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {

    }
}
