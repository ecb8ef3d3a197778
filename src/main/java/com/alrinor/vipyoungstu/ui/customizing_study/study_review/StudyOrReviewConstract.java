/*
 * Declares the two sides of the study-or-review screen. The presenter side asks for topic lists,
 * commits results and downloads audio, and the view side receives topic lists, an empty-list
 * signal, the commit outcome and the download outcome.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.study_review;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultRequest;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultResponse;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;

import java.util.List;

public interface StudyOrReviewConstract {
    interface View extends BaseView<Presenter> {

        void getTopicList(List<TopicsResponse> data);

        void emptyErrorList();

        /**
         * Hands back the request that was sent, together with its response, an emptiness flag and
         * a word text.
         */
        void commitResult(boolean isEmpty, CommitCustomizingStudyResultRequest params, CommitCustomizingStudyResultResponse response, String word_text);

        /**
         * Reports success and a model path, together with the topic list and the list of audio
         * already downloaded.
         */
        void downloadTopicVoic(boolean success, String modelPath, List<TopicsResponse> rg, List<String> downEdAduioList);


    }

    interface Presenter extends BasePresenter {

        void getTopicList(int topicNums);


        void commitResult(CommitCustomizingStudyResultRequest params);

        void downLoadAudio(List<String> audioUrls, List<TopicsResponse> data);

        void getStudyTopicList();

        void getReviewTopicList();

        void getWrongTopicList();

    }
}
