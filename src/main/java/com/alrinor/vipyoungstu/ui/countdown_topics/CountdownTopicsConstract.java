/*
 * Pairs the countdown-topics screen with its presenter, and each Presenter request reports back
 * through a View callback. In CountdownTopicsPresenter, getTopicList either hands the topics
 * straight to View.getTopicList or first runs downloadTopicVoices, which answers through
 * downloadTopicVoic. commitResult answers through View.commitResult.
 */
package com.alrinor.vipyoungstu.ui.countdown_topics;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleRequest;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleResponse;
import com.alrinor.vipyoungstu.bean.topic.TopicBaseResponse;

import java.util.List;

public interface CountdownTopicsConstract {

    /**
     * The download and commit callbacks carry an isSuccess flag plus an error or msg string, and
     * in the presenter that string is empty on success.
     */
    interface View extends BaseView<Presenter>{

        /**
         * 获取题目集合
         *
         */
        void getTopicList(TopicBaseResponse response);


        /**
         * 下载试题音频
         *

        */
        void downloadTopicVoic(boolean isSuccess, String error, TopicBaseResponse response,List<String> downAddress);

        /**
         * 提交考试结果
         *

         */
        void commitResult(boolean isSuccess, ResultPageBundleRequest request, ResultPageBundleResponse response, String msg);

    }



    interface Presenter extends BasePresenter{

        /**
         * 考点加载
         *
         */
        void getTopicList(String topicType, String topicId);

        /**
         * 下载试题音频
         *

        */
        void downloadTopicVoices(List<String> downAddress,TopicBaseResponse response);

        /**
         * 主动提交结果
         *

        */
        void commitResult(ResultPageBundleRequest resultData);

    }


}
