package com.alnoria.toefl.module.message.presenter;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by MessagePresenterImpl.
 */
public interface MessagePresenter {
    void getMessage(int page, int pageSize);

    void deleteMessage(Integer messageId);

    void setHaveRead(int messageId);

    void setAllMessageHaveRead();

    void attachView(MessageView mvpView);

    void detachView();
}

