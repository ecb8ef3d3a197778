/*
 * The screen attaches its AnalysisView first and detaches it when done. weixinLogin takes a
 * WXLoginRequest here, while AnalysisInteractor.weixinLogin takes a prepared RequestBody.
 */
package com.alnoria.toefl.module.analysis.presenter;

import com.alnoria.toefl.module.analysis.view.AnalysisView;
import com.alnoria.toefl.view.activities.login.loginbean.WXLoginRequest;

public interface AnalysisPresenter {

    void attachView(AnalysisView analysisView);

    void detachView();

    void requestAnalysis(String sid, String uid, String compose_id, String isJK, String content, String practiceTime, int second);

    void weixinLogin(WXLoginRequest wxLoginRequest);
}
