package com.alnoria.toefl.module.exercise.prestudy.view;

import com.alnoria.toefl.module.exercise.prestudy.model.PreStudyResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: PreStudyPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by PreStudyActivity.
 */
public interface PreStudyView {
    void bindData(PreStudyResp data);

    void bindSaveData(BaseInfo info);

    void isFailure(int type, int code, BaseInfo info);
}

