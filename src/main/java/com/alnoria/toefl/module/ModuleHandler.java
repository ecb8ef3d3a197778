package com.alnoria.toefl.module;

import com.alnoria.toefl.entity.GenericQuestionInfo;
import com.alnoria.toefl.entity.SaveScoreDailyPlan;
import com.alnoria.toefl.event.OnQuestionListLoadCompletedListener;
import com.alnoria.toefl.widgets.LockView;

/**
 * 模块处理类的公共接口。ModuleManager keeps one per module id (getModuleId); the question list
 * screens, LockView and SaveScoreDailyPlanActivity call it without knowing the module.
 */
public interface ModuleHandler {
    int getModuleId();

    String getModuleName();

    /**
     * false: 不需要下载文件的模块（NormalModuleHandler）；true: 需要下载（IDownloadModuleHandler）
     */
    boolean moduleRequireDownloadFile();

    String getFreeExerciseUnlockQuestionMessage();

    void loadQuestionList(OnQuestionListLoadCompletedListener listener);

    void bindDataToLockView(GenericQuestionInfo genericQuestionInfo, LockView.ViewHolder viewHolder);

    void startExerciseOrReportActivity(GenericQuestionInfo genericQuestionInfo);

    void startSaveScoreExerciseOrReportActivity(int userPlanId, int dateSequence, GenericQuestionInfo questionInfo);

    void onDailyPlanQuestionListLoadCompleted(SaveScoreDailyPlan saveScoreDailyPlan);
}
