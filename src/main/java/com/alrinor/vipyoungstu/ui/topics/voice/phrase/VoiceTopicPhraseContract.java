/*
 * Defines the voice-phrase MVP pair, whose presenter submits a recording given by its local file
 * path for speech evaluation.
 */
package com.alrinor.vipyoungstu.ui.topics.voice.phrase;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;

public interface VoiceTopicPhraseContract {

    interface Presenter extends BasePresenter {
        /**
         * 提交语音
         */
        void commitSpeechEvaluator(String localPath);
    }

    interface View extends BaseView<Presenter> {
    }
}
