package com.alnoria.toefl.module.exercise.listen;

import com.alnoria.toefl.module.exercise.listen.model.ListenningSubmitResp;
import com.alnoria.toefl.net.response.BaseInfo;
import java.util.List;

/**
 * Screen side of the MVP pair: ListeningExercisesPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ListeningExercisesActivity.
 */
public interface ListeningExercisesView {
    void bindListenData(ListenExercisesResult resp, List<ListenExercisesResult.ParagraphListBean.SentenceListBean> sentences);

    void bindSubmit(ListenningSubmitResp resp);

    void isFailure(int code1, int code2, BaseInfo baseInfo);
}

