/*
 * Network side of the analysis flow: sends the statistics and WeChat-login requests, and cancels
 * pending ones by tag or all at once.
 */
package com.alnoria.toefl.module.analysis.net;

import okhttp3.RequestBody;

/**
 * 统计与微信登录请求
 */
public interface AnalysisInteractor {

    void requestAnalysis(String sid, String uid, String compose_id, String isJK, String content, String practiceTime, int second);

    void weixinLogin(RequestBody requestBody);

    void cancelRequest(Object tagObj);

    void cancelAllRequests();
}
