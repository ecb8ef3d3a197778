/*
 * Loads the home page for the stored user and passes it to the HomePage view. requestHomePageData
 * reads the saved id and calls the interactor. onEvent, called by EventBus while attached, handles
 * type 31 replies only, and other types fall through the switch untouched.
 */
package com.alnoria.toefl.module.home.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.home.model.HomePageData;
import com.alnoria.toefl.module.home.net.HomePageInteractor;
import com.alnoria.toefl.module.home.net.HomePageInteractorImpl;
import com.alnoria.toefl.module.home.view.HomePage;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

public class HomePresenterImpl implements HomePresenter {
    private String TAG = "HomePresenterImpl";
    private HomePage mHomePageView;
    private Context mContext;
    private HomePageInteractor mHomePageInteractor;

    public HomePresenterImpl(Context context) {
        mContext = context;
        mHomePageInteractor = new HomePageInteractorImpl(this.toString());
    }

    @Override
    public void attachView(HomePage view) {
        mHomePageView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mContext = null;
        EventBus.getDefault().unregister(this);
        ProgressDialog.destroyDialog();
    }

    @Override
    public void requestHomePageData() {
        // The id preference defaults to 0, so with no stored user the request sends "0"; a stored
        // 42 becomes "42".
        int id = ToolsPreferences.getPreferences("id", 0);
        mHomePageInteractor.requestHomePageData1(id + "");
    }

    @Override
    public void addUmengTag(String alias) {
        mHomePageInteractor.addUmengTag(alias);
    }

    public void onEvent(Event event) {
        if (event == null) return;
        int type = event.getType();
        event.getName();
        // No name check: any type 31 event is taken, including ones started by other presenters.
        switch (type) {
            case 31:
                // Closes any loading dialog even though requestHomePageData here does not open
                // one.
                ProgressDialog.destroyDialog();
                if (event.isSuccess()) {
                    HomePageData homePageData = (HomePageData) event.data;
                    if (homePageData != null) {
                        mHomePageView.bindHomePageData(homePageData);
                    }
                } else {
                    mHomePageView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
        }
    }
}
