/*
 * Callbacks into the bind-phone screen: the code-sending result, the bind result, and a failure
 * given as type, code and BaseInfo.
 */
package com.alnoria.toefl.view.activities.login;

import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.view.activities.login.loginbean.CodeInfoResponse;

public interface BindPhoneNumberView {

    void bindVerification(CodeInfoResponse codeInfoResponse);

    void bindPhone(CodeInfoResponse codeInfoResponse);

    void isFailure(int type, int code, BaseInfo data);
}
