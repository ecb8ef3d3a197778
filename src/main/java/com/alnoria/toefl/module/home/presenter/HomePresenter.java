/*
 * Presenter contract for the simpler HomePage screen. It attaches and detaches the view, loads the
 * combined home page data and registers an alias tag.
 */
package com.alnoria.toefl.module.home.presenter;

import com.alnoria.toefl.module.home.model.HomePageData;
import com.alnoria.toefl.module.home.view.HomePage;

public interface HomePresenter {

    void attachView(HomePage view);

    void detachView();

    void requestHomePageData();

    void addUmengTag(String alias);
}
