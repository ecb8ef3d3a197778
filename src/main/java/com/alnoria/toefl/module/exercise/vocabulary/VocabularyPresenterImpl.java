/*
 * Drives the vocabulary challenge screen: its request methods hand the work to the interactor, and
 * results come back on EventBus to onEvent, which picks a view callback by event type. Type 203
 * turns each question's content into a WordsInfo tagged with its id, type 204 delivers a submit
 * result, and type 1011 delivers a share link. A failed event of any of these three types goes to
 * isFailure with its type and code. attachView registers this presenter with EventBus, and
 * detachView unregisters it and clears the view.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.module.exercise.vocabulary.model.ShareResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularyExerciseResp;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ParseXmlUtilss;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/*
 * 单词挑战
 */
public class VocabularyPresenterImpl implements VocabularyPresenter {
    private Context mContext;
    private VocabularyView mvpView;
    private Interactor mInteractor;

    public VocabularyPresenterImpl(Context context) {
        this.mContext = context;
        this.mInteractor = new InteractorImpl();
    }

    /**
     * Event types other than 203, 204 and 1011 are ignored.
     */
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        int type = event.getType();

        switch (type) {

            //单词挑战答题信息
            case 203:
                if (event.isSuccess()) {
                    VocabularyExerciseResp resp = (VocabularyExerciseResp) event.data;
                    List<VocabularyExerciseResp.QuestionsBean> questions = resp.getQuestions();
                    ArrayList<WordsInfo> wordsInfoList = new ArrayList<>();
                    // A null or empty question list still reaches the view, as an empty list.
                    if (questions != null && questions.size() != 0) {
                        for (int i = 0; i < questions.size(); i++) {
                            WordsInfo wordsInfo = ParseXmlUtilss.parseWordsInfo(questions.get(i).getContent());
                            // Stores the numeric question id as a decimal string; for example, 42
                            // becomes "42".
                            wordsInfo.setQuestionId(questions.get(i).getId() + "");
                            wordsInfoList.add(wordsInfo);
                        }
                    }
                    mvpView.bindVocabularyResp(wordsInfoList, resp);
                } else {
                    BaseInfo info = (BaseInfo) event.data;
                    mvpView.isFailure(type, event.getCode(), null);

                }
                break;

            //提交单词挑战答案
            case 204:
                if (event.isSuccess()) {
                    SubmitResp submitResp = (SubmitResp) event.data;
                    mvpView.bindSubmitVocabularyResp(submitResp);
                }
                else
                    mvpView.isFailure(type, event.getCode(), null);
                break;

            case 1011:
                if(event.isSuccess()){
                    ShareResp sr=(ShareResp)event.data;
                    mvpView.bindVocabularyShare(sr);
                }
                else
                    mvpView.isFailure(event.getType(),event.getCode(),null);
                break;

        }
    }


    @Override
    public void getVocabulary(int result_id) {
        mInteractor.getVocabulary(result_id);
    }

    @Override
    public void submitVocabulary(String submitList) {
        // Sends the caller's string unchanged as a UTF-8 JSON body; nothing here checks it, so the
        // caller has to pass JSON text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), submitList);
        mInteractor.submitVocabulary(body);
    }

    @Override
    public void submitVocabulary1(String submitList) {
        // Builds the same body as submitVocabulary and differs only in which interactor call sends
        // it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), submitList);
        mInteractor.submitVocabulary1(body);
    }

    @Override
    public void getShareUrl() {
        // The share link comes back as a type-1011 event, not as a return value.
        mInteractor.getVocabularyShareUrl();
    }


    @Override
    public void attachView(VocabularyActivity view) {
        // Registering here means onEvent can reach the view only between attachView and
        // detachView.
        mvpView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mvpView = null;
        EventBus.getDefault().unregister(this);
    }
}
