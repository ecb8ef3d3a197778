/*
 * Builds the vocabulary challenge result screen from a type-203 event posted on EventBus.
 * attachView stores the view and registers this presenter for events, and
 * getVocabularyExerciseReport asks the interactor for the data. onEvent then parses each question
 * into a WordsInfo and collects the ones answered wrongly, then hands both lists and the raw
 * response to the view. attachView should run before the request so the subscriber is registered
 * when the result is posted.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularyExerciseResp;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.utils.ParseXmlUtilss;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 单词挑战结果页
 */
public class VocabularyExerciseReportPresenterImpl implements VocabularyExerciseReportPresenter {
    private Context mContext;
    private VocabularyExerciseReportView mvpView;
    private InteractorImpl mInteractor;

    public VocabularyExerciseReportPresenterImpl(Context context) {
        this.mContext = context;
        this.mInteractor = new InteractorImpl();
    }

    /**
     * EventBus subscriber method; only type 203 is handled, and events of any other type pass
     * through the switch with no effect.
     */
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        int type = event.getType();

        switch (type) {

            //单词挑战答题信息
            case 203:
                VocabularyExerciseResp resp = (VocabularyExerciseResp) event.data;
                List<VocabularyExerciseResp.QuestionsBean> questions = resp.getQuestions();
                List<VocabularyExerciseResp.WrongBean> wrong_results = resp.getResults().getWrong_results();


                ArrayList<WordsInfo> wordsInfoList = new ArrayList<>();

                // Maps each parsed question by its numeric id, so wrong results, which carry only
                // a question id, can be matched back to their WordsInfo.
                Map<Integer, WordsInfo> map = new HashMap<>();
                if (questions != null && questions.size() != 0) {
                    for (int i = 0; i < questions.size(); i++) {
                        WordsInfo wordsInfo = ParseXmlUtilss.parseWordsInfo(questions.get(i).getContent());
                        int cid = questions.get(i).getId();
                        wordsInfo.setQuestionId(cid + "");
                        wordsInfoList.add(wordsInfo);
                        map.put(cid, wordsInfo);
                    }
                }

                ArrayList<WordsInfo> wordsInfoList1 = new ArrayList<>();
                // A result counts as wrong when is_correct is not 1; for example, results for
                // question 5 (is_correct 1) and question 7 (is_correct 0) add only question 7's
                // WordsInfo, and an id absent from the map adds null.
                for (int i = 0; i < wrong_results.size(); i++) {
                    VocabularyExerciseResp.WrongBean wrongBean = wrong_results.get(i);
                    if (wrongBean.getIs_correct() != 1) {
                        WordsInfo wordsInfo = map.get(wrongBean.getQuestion_id());
                        wordsInfoList1.add(wordsInfo);
                    }
                }

                // The view gets every question in response order, then the wrong ones in results
                // order, plus the response for its remaining fields.
                mvpView.bindVocabularyExerciseReport(wordsInfoList,
                        wordsInfoList1, resp);
                break;
        }
    }


    @Override
    public void getVocabularyExerciseReport(int result_id) {
        // Returns nothing; the data comes back later as an event handled by onEvent.
        mInteractor.getVocabulary(result_id);
    }

    @Override
    public void attachView(VocabularyExerciseReportView view) {
        mvpView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mvpView = null;
        EventBus.getDefault().unregister(this);
    }
}
