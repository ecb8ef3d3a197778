/*
 * Connects the bind-phone screen to the network layer. Requests are passed straight to an
 * InteractorImpl, and results come back as EventBus Event objects that onEvent sends to the
 * matching view callback by type. attachView must run before any result arrives, because onEvent
 * calls the view without checking it for null. detachView stops further delivery.
 */
package com.alnoria.toefl.view.activities.login;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.view.activities.login.loginbean.BindPhoneRequest;
import com.alnoria.toefl.view.activities.login.loginbean.CodeInfoResponse;

import de.greenrobot.event.EventBus;

public class BindPhoneNumberPresenterImpl implements BindPhoneNumberPresenter {

  private Context mContext;
  private Interactor mInteractor;
  private BindPhoneNumberView mvpView;

  public BindPhoneNumberPresenterImpl(Context context) {
    mContext = context;
    mInteractor = new InteractorImpl();
  }

  /**
   * eventbus
   *
   * @param event
   */
  public void onEvent(Event event) {
    if (event == null) {
      return;
    }
    int type = event.getType();
    // Type 612 carries the code request's result and type 613 carries the bind result. On success
    // the data is cast to CodeInfoResponse and on failure to BaseInfo. Any other type is ignored.
    switch (type) {
      case 612:
        if (event.isSuccess()) {
          CodeInfoResponse data = (CodeInfoResponse) event.data;
          mvpView.bindVerification(data);
        } else {
          BaseInfo data = (BaseInfo) event.data;
          mvpView.isFailure(type, event.getCode(),data);
        }
        break;
      case 613:
        if (event.isSuccess()) {
          CodeInfoResponse data = (CodeInfoResponse) event.data;
          mvpView.bindPhone(data);
        } else {
          BaseInfo data = (BaseInfo) event.data;
          mvpView.isFailure(type, event.getCode(), data);
        }
        break;
    }
  }

  @Override
  public void attachView(BindPhoneNumberView mvpView) {
    this.mvpView = mvpView;
    // Registering with greenrobot's EventBus makes posted Event objects reach onEvent.
    EventBus.getDefault().register(this);
  }

  @Override
  public void detachView() {
    this.mvpView = null;
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void getVerificationCode(String phone) {
    mInteractor.getVerificationCode(phone);
  }

  @Override
  public void bindPhone(BindPhoneRequest bindPhoneRequest) {
    // The request object is turned into a request body by HttpUtil before it is handed to the
    // interactor.
    mInteractor.bindPhone(HttpUtil.getRequestBody(bindPhoneRequest));
  }
}
