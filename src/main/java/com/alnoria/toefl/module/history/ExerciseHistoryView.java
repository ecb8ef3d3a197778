package com.alnoria.toefl.module.history;

import com.alnoria.toefl.module.history.model.ExerciseHistoryBean;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.viewmodel.ModuleItem;
import java.util.List;

/**
 * Screen side of the MVP pair: ExerciseHistoryPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ExerciseHistoryActivity.
 */
public interface ExerciseHistoryView {
    void bindExerciseHistory(List<ModuleItem> results, ExerciseHistoryBean result);

    void isFailure(int resId, int code, BaseInfo info);
}

