/*
 * Presenter contract for binding a phone: attach or detach the view, request a code for a number,
 * and submit the bind request.
 */
package com.alnoria.toefl.view.activities.login;

import com.alnoria.toefl.view.activities.login.loginbean.BindPhoneRequest;

public interface BindPhoneNumberPresenter {

    void attachView(BindPhoneNumberView mvpView);

    void detachView();

    void getVerificationCode(String phone);

    void bindPhone(BindPhoneRequest bindPhoneRequest);
}
