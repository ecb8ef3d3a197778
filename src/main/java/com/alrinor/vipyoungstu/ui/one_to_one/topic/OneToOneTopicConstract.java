/*
 * Pairs the commands the one-to-one topic presenter accepts with the view callbacks that receive
 * their outcomes: topic loading, audio download, and committing answers followed by fetching the
 * result page.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.topic;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultRequest;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultResponse;
import com.alrinor.vipyoungstu.bean.one_to_one.GetOneToOneResultPageResponse;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupResonse;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageWrongTopic;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;

import java.util.List;

public interface OneToOneTopicConstract {

    interface Presenter extends BasePresenter {
        /**
         * The view hears back through getTopicList, or through downloadTopicVoic when audio has to
         * be fetched first.
         */
        void getTopicList(OneToOneGroupResonse.Item mcJsonOneTopjicBean);
        void downLoadAudio(List<String> loadPathUrl, List<TopicsResponse> topics);
        void commitResult(CommitCustomizingStudyResultRequest requestJson, List<ResultPageWrongTopic> resultPageWrongTopics);
        void getResult(CommitCustomizingStudyResultRequest requestJson, CommitCustomizingStudyResultResponse commitResponse);
    }

    interface View extends BaseView<Presenter> {
        void getTopicList(List<TopicsResponse> response);
        /**
         * Receives the same topics and URL list on success and on failure, with sms holding the
         * message to show.
         */
        void downloadTopicVoic(boolean isSuc, String sms, List<TopicsResponse> topics,List<String> loadPathUrl);
        /**
         * A false isSuc still comes with a response object, which may then hold only the wrong
         * topics.
         */
        void getResult(boolean isSuc, CommitCustomizingStudyResultRequest body, GetOneToOneResultPageResponse request, String sms);
    }
}
