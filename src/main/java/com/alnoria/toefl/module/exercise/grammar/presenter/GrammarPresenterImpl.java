/*
 * Links the grammar exercise view to the network layer: it asks the Interactor to fetch a group's
 * questions or to submit answers, and it receives data only through EventBus events handled in
 * onEvent. attachView stores the view and registers with the default bus, so events reach this
 * presenter only after that call; detachView unregisters. Fetched questions arrive as XML strings
 * and are parsed into Grammar objects before the view sees them.
 */
package com.alnoria.toefl.module.exercise.grammar.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarResp;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarSubmit;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarSubmitResp;
import com.alnoria.toefl.module.exercise.grammar.model.QuestionsBeans;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarView;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.utils.ParseXmlUtils;
import com.alnoria.toefl.utils.ToolsFile;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GrammarPresenterImpl implements GrammarPresenter {
    private Context mContext;
    private GrammarView grammerView;
    private Interactor mInteractor;
    public GrammarPresenterImpl(Context context){
        mContext = context;
        mInteractor = new InteractorImpl();
    }

    /**
     * Called by EventBus for each posted Event. The type code picks the handler, and types other
     * than 6 and 7 are ignored.
     */
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {

            // grammar questions loaded
            case 6:
                GrammarResp grammarExerciseResp = (GrammarResp) event.data;
                List<QuestionsBeans> questionsBeanses = grammarExerciseResp.getQuestions();
                List<Grammar> grammars = new ArrayList<>();
                InputStream inputStream = null;
                // The question list must not be null, and an empty list hands the view an empty
                // grammar list. Each bean's content string becomes a stream, is parsed, then gets
                // the bean's type and id, so the output order matches the response order.
                for (QuestionsBeans questionsBeans : questionsBeanses) {
                    inputStream = ToolsFile.String2InputStream(questionsBeans.getContent());
                    Grammar grammar = ParseXmlUtils.parseGrammer(inputStream);
                    grammar.setTypes(questionsBeans.getTypes());
                    grammar.setQuestionId(questionsBeans.getId());
                    grammars.add(grammar);
                }
                grammerView.getGrammars(grammars);
                break;

            // answers submitted
            case 7:
                GrammarSubmitResp grammarSubmitResp = (GrammarSubmitResp) event.data;
                grammerView.getGrammarSubmitResp(grammarSubmitResp);
                break;
        }
    }
    @Override
    public void getGrammarExercise(String groupId) {
        mInteractor.getGrammarExercise(groupId);
    }

    @Override
    public void submitAnswer(GrammarSubmit grammarSubmit) {
        // HttpUtil turns the submission object into a request body. This method returns nothing,
        // so the presenter can learn of a reply only through onEvent.
        mInteractor.submitGrammar(HttpUtil.getRequestBody(grammarSubmit));
    }

    @Override
    public void attachView(GrammarView activity) {
        this.grammerView = activity;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        this.mContext = null;
        EventBus.getDefault().unregister(this);
    }
}
