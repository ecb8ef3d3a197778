/*
 * Declares the MVP pairing for the spell-word screen: a presenter with no methods and a view bound
 * to it.
 */
package com.alrinor.vipyoungstu.ui.topics.spell_word;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;

public interface SpellWordTopicContract {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {
    }
}
