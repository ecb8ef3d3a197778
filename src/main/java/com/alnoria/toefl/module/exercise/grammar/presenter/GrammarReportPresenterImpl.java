/*
 * Loads the report for a finished grammar exercise. It asks the Interactor for the results of an
 * exercise id, then handles the type 8 event, whose GrammarResp holds both the questions and a
 * ResultBean. Each question's XML content is parsed into a Grammar, and the view gets the question
 * list first and the result second. It registers with EventBus in attachView and unregisters in
 * detachView, so events reach it only in between.
 */
package com.alnoria.toefl.module.exercise.grammar.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarResp;
import com.alnoria.toefl.module.exercise.grammar.model.QuestionsBeans;
import com.alnoria.toefl.module.exercise.grammar.model.ResultBean;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarReportView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.utils.ParseXmlUtils;
import com.alnoria.toefl.utils.ToolsFile;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GrammarReportPresenterImpl implements GrammarReportPresenter {
    private Context mContext;
    private Interactor mInteractor;
    private GrammarReportView grammarReportView;

    public GrammarReportPresenterImpl(Context mContext) {
        this.mContext = mContext;
        this.mInteractor = new InteractorImpl();
    }

    /**
     * Only type 8 is handled; every other event type is ignored.
     */
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            // grammar report loaded
            case 8:
                GrammarResp grammarRst = (GrammarResp) event.data;
                List<QuestionsBeans> questionsBeanses = grammarRst.getQuestions();
                ResultBean resultBean = grammarRst.getResults();
                List<Grammar> grammars = new ArrayList<>();
                InputStream inputStream = null;
                // Parsing mirrors the exercise presenter: type and question id come from each bean
                // rather than the parsed content, and the questions list must not be null.
                for (QuestionsBeans questionsBeans : questionsBeanses) {
                    inputStream = ToolsFile.String2InputStream(questionsBeans.getContent());
                    Grammar grammar = ParseXmlUtils.parseGrammer(inputStream);
                    grammar.setTypes(questionsBeans.getTypes());
                    grammar.setQuestionId(questionsBeans.getId());
                    grammars.add(grammar);
                }
                grammarReportView.getGrammars(grammars);
                // The value from getResults is forwarded unchanged, even when it is null.
                grammarReportView.getGrammarResult(resultBean);
                break;
        }
    }

    @Override
    public void attachView(GrammarReportView grammarReportView) {
        this.grammarReportView = grammarReportView;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        this.mContext = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getGrammarExercise(String exerciseId) {
        //网络加载获取做题报告
        mInteractor.getGrammarResult(exerciseId);
    }

}
