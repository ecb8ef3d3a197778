/*
 * Declares the calls a plan view makes on its presenter: recording which module the screen came
 * from and the plan id, refreshing from a path, loading a day's plan or a template description,
 * and opening downloads, exercises or reports for a module item. PlanActivity creates the
 * implementation, sets the module source and then attaches itself.
 */
package com.alnoria.toefl.module.plan.presenter;

import com.alnoria.toefl.module.plan.view.PlanView;
import com.alnoria.toefl.mvp.MvpPresenter;
import com.alnoria.toefl.viewmodel.ModuleItem;
import com.alnoria.toefl.viewmodel.PlanData;

public interface PlanPresenter extends MvpPresenter<PlanView> {
    void setModuleFrom(int moduleFrom);

    int getModuleFrom();

    void setPlanId(int planId);

    /**
     * PlanActivity calls this with the item alone, so the trailing values arrive there as an empty
     * array.
     */
    void switchModule(ModuleItem moduleItem, int... IS_DOWNLOADING);

    /**
     * 根据给定地址重新获取数据,刷新状态
     */
    void refresh(String path);

    /**
     * 加载一天的计划
     */
    void loadOneDayPlan(int planId, int dayPlanId, Object... needDownload);

    /**
     * 加载计划表介绍
     */
    void loadPlandDescription(int planTemplateId);

    /**
     * 跳转下载界面
     */
    void gotoDownload(ModuleItem moduleItem);

    void downloadTPOListen(int position);

    void downloadTPOListenClassification(int position);

    void downloadGerneralWritting(int position);

    void downloadSpeaking(int position);

    void downloadSentenceSpeak(int position);

    /*
    * 跳转练习
    * */
    void skipToGrammer(ModuleItem moduleItem);

    /*
    * 查看报告
    * */
    void getGrammerData(ModuleItem moduleItem);

    void detectJob(PlanData planData);

    void detachView(PlanView planView);

}
