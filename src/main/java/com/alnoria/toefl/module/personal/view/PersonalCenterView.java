package com.alnoria.toefl.module.personal.view;

import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: PersonalCenterPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by PersonalCenterFragment.
 */
public interface PersonalCenterView {
    void isFailure(int i, int j, BaseInfo response);
}

