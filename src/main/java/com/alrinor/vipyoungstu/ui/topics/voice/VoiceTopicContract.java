/*
 * Defines the voice-topic MVP pair: the presenter accepts one string to submit for speech
 * evaluation, and the view adds nothing.
 */
package com.alrinor.vipyoungstu.ui.topics.voice;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;

public interface VoiceTopicContract {

    interface Presenter extends BasePresenter {
        void commitSpeechEvaluator(String uploadPicAndVoiceTask);

    }

    interface View extends BaseView<Presenter> {
    }
}
