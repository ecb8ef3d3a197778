/*
 * Pairs each presenter request with the view callback that delivers its result. getGroupParentList
 * by program code returns the groups offered in the title popup, and getGroupList by group code
 * returns the sections together with their items.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.topic_group;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupPopupResonse;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupResonse;

import java.util.List;

/**
 * 1V1 topic- second - contract
 */
public interface OneToOneGroupContract {

    public interface Presenter extends BasePresenter {

        void getGroupParentList(String trainProgramCode);

        void getGroupList(String trainCorpusCode);

    }

    public interface View extends BaseView<Presenter> {

        void getGroupParentList(List<OneToOneGroupPopupResonse> list);

        void getGroupList(List<OneToOneGroupResonse> list);

    }
}
