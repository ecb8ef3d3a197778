package com.alnoria.toefl.module.exercise.template.presenter;

import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: TemplateOverridePresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by TemplateOverrideReportActivity, TemplateOverrideActivity.
 */
public interface TemplateOverrideView {
    void isFailure(int errorCode, int msg, BaseInfo data);

    void bindTemplateOverrideData(TemplateOverrideResp resp);
}

