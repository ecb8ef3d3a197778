/*
 * Presenter for the tongue exercise screen. Its three request methods hand work to an
 * InteractorImpl and return nothing. Results come back as Event objects on the default EventBus,
 * and onEvent sends each one to the attached view according to its type code. attachView must be
 * called before any request, because it both registers for events and sets the mvpView that
 * onEvent uses. detachView stops event delivery.
 */
package com.alnoria.toefl.module.exercise.computerexercise.tongue;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.TongueOrCompositionExerciseSubmitResp;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.SubmitParam;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class ComputerExerciseTonguePresenterImpl implements ComputerExerciseTonguePresenter {

    private Context mContext;
    private ComputerExerciseTongueView mvpView;
    private Interactor mInteractor;


    public ComputerExerciseTonguePresenterImpl (Context ctx) {
        mContext = ctx;
        mInteractor = new InteractorImpl();
    }

    @Override
    public void getComputerTongueExercise (int moduleItem, int exerciseId) {
        // Fire-and-forget: the fetched exercise is seen here only when it arrives through onEvent.
        mInteractor.getTongueExercise (moduleItem, exerciseId);
    }

    @Override
    public void submitComputerTongueExercise (int exerciseId, SubmitParam param) {
        // The SubmitParam object is turned into the HTTP request body by HttpUtil.getRequestBody
        // before it is sent.
        mInteractor.submitTongueOrCompositionExercise (exerciseId, HttpUtil.getRequestBody (param));
    }

    @Override
    public void shareExerciseAnswer (int type, int questionId, int resultId) {
        mInteractor.shareExerciseAnswer (type, questionId, resultId);
    }


    /**
     * While registered, this receives every Event posted on the default bus, including ones meant
     * for other screens. Types other than 11, 15 and 105 match no case and are ignored. On
     * success, event.data is cast to the response class for that type.
     */
    public void onEvent (Event event) {
        if (event == null) return;
        switch (event.getType ()) {
            case 11: // get exercise
                if (event.isSuccess ()) {
                    TongueResp data = (TongueResp)event.data;
                    mvpView.bindComputerTongueResp (data);
                } else {
                    // The failure callback gets the event type, so the view can tell which request
                    // failed. The BaseInfo argument is always null here.
                    mvpView.isFailure (event.getType (), event.getCode (), null);
                }
                break;
            case 15: // submit exercise
                if (event.isSuccess ()) {
                    TongueOrCompositionExerciseSubmitResp data = (TongueOrCompositionExerciseSubmitResp)event.data;
                    mvpView.bindSubmitComputerTongueResp (data);
                } else {
                    mvpView.isFailure (event.getType (), event.getCode (), null);
                }
                break;
            case 105: // share answer
                if (event.isSuccess ()) {
                    TongueOrCompositionShareResp data = (TongueOrCompositionShareResp)event.data;
                    mvpView.bindShareAnswer (data);
                } else {
                    mvpView.isFailure (event.getType (), event.getCode (), null);
                }
                break;
        }
    }


    @Override
    public void attachView (ComputerExerciseTongueView view) {
        mvpView = view;
        // The view is set before registering, so an event delivered right away already finds
        // mvpView in place.
        EventBus.getDefault ().register (this);
    }

    @Override
    public void detachView () {
        mvpView = null;
        // After this, onEvent is no longer called for new events.
        EventBus.getDefault ().unregister (this);
    }
}
