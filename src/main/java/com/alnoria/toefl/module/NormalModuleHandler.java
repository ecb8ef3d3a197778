/*
 * Base for question modules that need no downloaded files: it stores the context reference,
 * reports false from moduleRequireDownloadFile, and gives empty bodies for the lock-view,
 * activity, question-list and daily-plan hooks, so a subclass overrides only those it uses.
 */
package com.alnoria.toefl.module;

import android.content.Context;

import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.GenericQuestionInfo;
import com.alnoria.toefl.entity.SaveScoreDailyPlan;
import com.alnoria.toefl.event.OnQuestionListLoadCompletedListener;
import com.alnoria.toefl.widgets.LockView;

/**
 * 抽象类。用于题目页面所加载的模块类型与通用功能
 *
 */
public abstract class NormalModuleHandler implements INormalModuleHandler {

    protected ContextReference mContextReference;

    public NormalModuleHandler(ContextReference contextReference) {
        mContextReference = contextReference;
    }

    public Context getContext() {
        return mContextReference.context;
    }

    /**
     * False tells callers no file download is needed, the opposite of DownloadModuleHandler, which
     * returns true.
     */
    @Override
    public boolean moduleRequireDownloadFile() {
        return false;
    }

    @Override
    public void bindDataToLockView(GenericQuestionInfo genericQuestionInfo, LockView.ViewHolder viewHolder) {

    }

    @Override
    public void startExerciseOrReportActivity(GenericQuestionInfo genericQuestionInfo) {

    }

    @Override
    public void loadQuestionList(OnQuestionListLoadCompletedListener listener) {

    }

    @Override
    public void onDailyPlanQuestionListLoadCompleted(SaveScoreDailyPlan saveScoreDailyPlan) {

    }
}
