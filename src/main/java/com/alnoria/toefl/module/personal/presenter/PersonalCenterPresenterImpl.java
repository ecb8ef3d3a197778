/*
 * Presenter for the personal center screen: it asks the network interactor for the chat user info
 * and listens for the reply on the default EventBus. attachView registers this object with the bus
 * and keeps the view, and detachView unregisters it and drops the context, so replies arrive only
 * between those two calls.
 */
package com.alnoria.toefl.module.personal.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.personal.model.RongUserInfo;
import com.alnoria.toefl.module.personal.view.PersonalCenterView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class PersonalCenterPresenterImpl implements PersonalCenterPresenter {
    private Context mContext;
    private PersonalCenterView view;

    private Interactor mInteractor;

    public PersonalCenterPresenterImpl(Context context) {
        this.mContext = context;
        this.mInteractor = new InteractorImpl();
    }

    /**
     * EventBus calls this for each Event posted while registered. Null events are ignored, and
     * only type 511 with a successful result is looked at.
     */
    public void onEvent(Event evt) {
        if (evt == null) {
            return;
        }

        switch (evt.getType()) {

            case 511:
                if (evt.isSuccess()) {
                    RongUserInfo rongUserInfo = (RongUserInfo) evt.data;
                }

                break;
        }
    }

    @Override
    public void getRongUserInfo() {
        mInteractor.getRongUserInfo();
    }

    @Override
    public void attachView(PersonalCenterView view) {
        EventBus.getDefault().register(this);
        this.view = view;
    }

    @Override
    public void detachView() {
        this.mContext = null;
        EventBus.getDefault().unregister(this);
    }
}
