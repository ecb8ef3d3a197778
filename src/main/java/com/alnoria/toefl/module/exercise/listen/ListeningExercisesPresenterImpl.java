/*
 * Sits between the listening-exercise view and InteractorImpl. getLiseningData and submitListening
 * send requests and return nothing. Results come back only as EventBus events to onEvent, which
 * casts the payload and passes it to the view. attachView must be called first, because it both
 * sets the view and registers for events; detachView undoes both.
 */
package com.alnoria.toefl.module.exercise.listen;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.listen.model.ListenningSubmitResp;
import com.alnoria.toefl.module.exercise.listen.model.SubmitParam;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ListeningExercisesPresenterImpl implements ListeningExercisesPresenter {
    private Context mContext;
    private ListeningExercisesView mvpView;
    private InteractorImpl mInteractor;

    public ListeningExercisesPresenterImpl(Context context) {
        this.mContext = context;
        this.mInteractor = new InteractorImpl();
    }

    /**
     * EventBus calls this for each posted Event while this presenter is registered. Type 607
     * carries a ListenExercisesResult and type 608 a ListenningSubmitResp; other types are
     * ignored. On failure the view receives the type, the event's code and a null third argument.
     */
    public void onEvent(Event event) {

        if (event == null) {
            return;
        }

        int type = event.getType();
        switch (type) {
            case 607:
                if (event.isSuccess()) {
                    ListenExercisesResult listenData = (ListenExercisesResult) event.data;
                    List<ListenExercisesResult.ParagraphListBean.SentenceListBean> titelList = processListenData(listenData);
                    mvpView.bindListenData(listenData, titelList);
                } else {
                    mvpView.isFailure(type, event.getCode(), null);
                }
                break;

            case 608:
                if (event.isSuccess()) {
                    ListenningSubmitResp listenningSubmitResp = (ListenningSubmitResp) event.data;
                    mvpView.bindSubmit(listenningSubmitResp);
                } else {
                    mvpView.isFailure(type, event.getCode(), null);
                }
                break;
        }
    }


    /**
     * 对听力数据进行加工处理
     */
    private List<ListenExercisesResult.ParagraphListBean.SentenceListBean> processListenData(ListenExercisesResult listenData) {
        // Flattens the paragraphs into one list: a header entry for each paragraph, followed by
        // that paragraph's sentences. index counts entries across all paragraphs; for example,
        // paragraphs with 2 and 3 sentences give header 0, sentences 1 and 2, header 3, then
        // sentences 4 to 6, seven entries in all. The paragraph list and each sentence list must
        // be non-null.
        List<ListenExercisesResult.ParagraphListBean> paragraphs = listenData.getParagraphList();
        List<ListenExercisesResult.ParagraphListBean.SentenceListBean> adaptData = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < paragraphs.size(); i++) {
            ListenExercisesResult.ParagraphListBean bean = paragraphs.get(i);
            List<ListenExercisesResult.ParagraphListBean.SentenceListBean> childrenList = bean.getSentenceList();
            // The header is a new SentenceListBean marked with setType(true) and sentence number
            // 0, and it covers the paragraph's own audio start and end.
            ListenExercisesResult.ParagraphListBean.SentenceListBean sentenceListBean = new ListenExercisesResult.ParagraphListBean.SentenceListBean();
            sentenceListBean.setType(true);
            int paragraphNumber = bean.getParagraphNumber();
            sentenceListBean.setParagraphName("第"+ TimeUtil.translate2(paragraphNumber)+"段");//第N段

            sentenceListBean.setParagraphNumber(paragraphNumber);//段落
            sentenceListBean.setSentenceNumber(0);//句子num

            sentenceListBean.setAudioStart(bean.getAudioStart());
            sentenceListBean.setAudioEnd(bean.getAudioEnd());
            sentenceListBean.setPosition(index);
            adaptData.add(sentenceListBean);
            index++;

            for (int j = 0; j < childrenList.size(); j++) {
                // Sentence objects are not copied: the positions are set on the beans inside
                // listenData, so the list passed with it to bindListenData shares those same
                // objects.
                childrenList.get(j).setPosition(index);
                adaptData.add(childrenList.get(j));
                index++;
            }
        }

        return adaptData;
    }

    @Override
    public void getLiseningData(int questionId) {
        mInteractor.getLiseningData(questionId);
    }

    @Override
    public void submitListening(SubmitParam param) {
        mInteractor.submitListening(HttpUtil.getRequestBody(param));
    }

    @Override
    public void attachView(ListeningExercisesView mvpView) {
        this.mvpView = mvpView;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mvpView = null;
        EventBus.getDefault().unregister(this);
    }
}
