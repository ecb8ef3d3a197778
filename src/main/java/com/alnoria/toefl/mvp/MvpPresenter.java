package com.alnoria.toefl.mvp;

/**
 * Base of the presenters that are typed by their screen: the screen attaches itself in onCreate and
 * detaches in onDestroy.
 */
public interface MvpPresenter<V> {
    void attachView(V view);

    void detachView();
}
