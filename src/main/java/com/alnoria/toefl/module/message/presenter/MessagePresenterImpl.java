/*
 * Sends message-center requests to the network interactor, tagged with the stored user id, and
 * routes the replies back to the attached view. Replies come back as Event posts on the default
 * EventBus. attachView registers this presenter and detachView unregisters it. onEvent picks the
 * view callback by event type. onEvent calls mvpView without a null check, so events must only
 * arrive between attachView and detachView.
 */
package com.alnoria.toefl.module.message.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.message.model.MessageRespone;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ToolsPreferences;

import de.greenrobot.event.EventBus;

public class MessagePresenterImpl implements MessagePresenter {
    /**
     * Null until attachView and again after detachView.
     */
    private MessageView mvpView;
    private Interactor mInteractor;
    private Context mContext;

    public MessagePresenterImpl(Context context) {
        this.mContext = context;
        // The interactor is created here, so each presenter issues its requests through its own
        // instance.
        this.mInteractor = new InteractorImpl();

    }

    @Override
    public void getMessage(int page, int pageSize) {
        // The user id is read from the "id" preference; if it was never stored, 0 is sent.
        int userId = ToolsPreferences.getPreferences("id", 0);
        mInteractor.getMessage(userId, page, pageSize);
    }

    @Override
    public void deleteMessage(Integer messageId) {
        // Deletion sends only the message id; unlike the other calls, no user id is attached.
        mInteractor.deleteMessage(messageId);
    }

    @Override
    public void setHaveRead(int messageId) {
        int userId = ToolsPreferences.getPreferences("id", 0);
        mInteractor.setHaveRead(messageId, userId);
    }

    @Override
    public void setAllMessageHaveRead() {
        int userId = ToolsPreferences.getPreferences("id", 0);
        mInteractor.setAllMessageHaveRead(userId);
    }

    @Override
    public void attachView(MessageView mvpView) {
        this.mvpView = mvpView;
        // Registering is what lets onEvent receive posted Events, so every attachView needs a
        // matching detachView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        this.mvpView = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Success needs both isSuccess and non-null data. Any other outcome goes to isFailure with the
     * event type, the event code and a null BaseInfo. Types other than the four handled here are
     * ignored.
     */
    public void onEvent(Event event) {
        if (event == null) return;

        switch (event.getType()) {
            case 1007:
                if (event.isSuccess() && event.data != null) {
                    // The cast assumes type 1007 always carries a MessageRespone; every other type
                    // carries a BaseInfo.
                    MessageRespone data = (MessageRespone) event.data;
                    mvpView.bindMessage(data);
                } else {
                    mvpView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 1008:
                if (event.isSuccess() && event.data != null) {
                    BaseInfo data = (BaseInfo) event.data;
                    mvpView.bindDeleteMessage(data);
                } else {
                    mvpView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 1009:
                if (event.isSuccess() && event.data != null) {
                    BaseInfo data = (BaseInfo) event.data;
                    mvpView.bindSetHaveRead(data);
                } else {
                    mvpView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 1010:
                if (event.isSuccess() && event.data != null) {
                    BaseInfo data = (BaseInfo) event.data;
                    mvpView.bindAllMessageHaveRead(data);
                } else {
                    mvpView.isFailure(event.getType(), event.getCode(), null);
                }
                break;

        }
    }
}
