/*
 * Extends BaseResp with the home statistics object and a list of labels, the same list type that
 * HomePageDataLocalVip.setPlans takes. Both fields stay null until they are set.
 */
package com.alnoria.toefl.module.home.model;

import com.alnoria.toefl.module.chat.model.BaseResp;

import java.util.List;

public class HomePageResp extends BaseResp {

    private AppIndexStatistics appIndexStatistics;
    private List<ListLabels> listLabels;

    public void setAppIndexStatistics(AppIndexStatistics appIndexStatistics) {
        this.appIndexStatistics = appIndexStatistics;
    }

    public AppIndexStatistics getAppIndexStatistics() {
        return appIndexStatistics;
    }

    public void setListLabels(List<ListLabels> listLabels) {
        this.listLabels = listLabels;
    }

    public List<ListLabels> getListLabels() {
        return listLabels;
    }
}
