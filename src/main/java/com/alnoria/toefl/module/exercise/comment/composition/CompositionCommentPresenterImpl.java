/*
 * Links the composition comment screen's view to network calls and routes the results back to it.
 * Request methods forward to an Interactor. Results come back as EventBus events to onEvent, which
 * switches on the event type. On success it casts the payload and passes it to the matching view
 * method; on failure it passes the type and code to isFailure. attachView must run before events
 * arrive, because it sets the view and registers for events, and detachView clears the view and
 * unregisters. Event types not listed in the switch are ignored.
 */
package com.alnoria.toefl.module.exercise.comment.composition;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.exercise.comment.tongue.TongueCommentParam;
import com.alnoria.toefl.module.exercise.comment.tongue.TongueCommentResp;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class CompositionCommentPresenterImpl implements CompositionCommentPresenter {
    private Context mContext;
    private Interactor mInteractor;
    private CompositionCommentView mvpView;

    public CompositionCommentPresenterImpl(Context mContext) {
        this.mContext = mContext;
        // Each presenter creates its own InteractorImpl.
        mInteractor = new InteractorImpl();
    }

    /**
     * EventBus finds this method by its name, onEvent, and its Event parameter. In the default
     * mode it runs on the thread that posted the event.
     */
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        int eventType = event.getType();
        switch (eventType) {
            // comment list
            case 530:
                if (event.isSuccess()) {
                    // The payload class must match the event type; any other class makes this cast
                    // throw a ClassCastException.
                    TongueCommentResp commentResp = (TongueCommentResp) event.data;
                    mvpView.bindComment(commentResp);
                } else {
                    mvpView.isFailure(eventType, event.getCode(), null);
                }
                break;
            // comment submitted
            case 532:
                if (event.isSuccess()) {
                    BaseResp baseResp = (BaseResp) event.data;
                    mvpView.bindSubmitComment(baseResp);
                } else {
                    mvpView.isFailure(eventType, event.getCode(), null);
                }
                break;
            // like set
            case 24:
                if (event.isSuccess()) {
                    BaseResp baseResp = (BaseResp) event.data;
                    mvpView.bindAnwesomeSuccess(baseResp);
                } else {
                    mvpView.isFailure(eventType, event.getCode(), null);
                }
                break;
            // like cancelled
            case 25:
                if (event.isSuccess()) {
                    BaseResp baseResp = (BaseResp) event.data;
                    mvpView.bindAnwesomeFailure(baseResp);
                } else {
                    mvpView.isFailure(eventType, event.getCode(), null);
                }
                break;
            // comment deleted
            case 531:
                if (event.isSuccess()) {
                    BaseResp baseResp = (BaseResp) event.data;
                    mvpView.bindDelComment(baseResp);
                } else {
                    mvpView.isFailure(eventType, event.getCode(), null);
                }
                break;

        }
    }

    @Override
    public void getComment(int checkId, int type, int page, int pageSize) {
        mInteractor.getComment(checkId, type, page, pageSize);
    }

    @Override
    public void delComment(int commentId) {
        mInteractor.delComment(commentId);
    }

    @Override
    public void submitComment(TongueCommentParam commentParam) {
        // The parameter object is turned into a request body by HttpUtil before it is handed to
        // the interactor.
        mInteractor.submitComment(HttpUtil.getRequestBody(commentParam));
    }

    @Override
    public void isAnwesome(int answerId, boolean isAwesome) {
        mInteractor.isAnwsome(answerId, isAwesome);
    }

    @Override
    public void attachView(CompositionCommentView mvpView) {
        this.mvpView = mvpView;
        // From this point events can call into mvpView, so the view is set before registering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        this.mvpView = null;
        // Unregistering stops further deliveries after mvpView has been set to null.
        EventBus.getDefault().unregister(this);
    }
}
