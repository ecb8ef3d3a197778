/*
 * Callbacks a screen implements: analysis sent, the WeChat login reply, or a failure with request
 * type, code and base info.
 */
package com.alnoria.toefl.module.analysis.view;

import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.view.activities.login.loginbean.LoginInfoResponse;

public interface AnalysisView {

    void bindAnalysis();

    void bindWeiXinLoginResp(LoginInfoResponse result);

    void isFailure(int type, int code, BaseInfo base);
}
