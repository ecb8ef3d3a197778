package com.alnoria.toefl.module.plan.view;

import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.viewmodel.PlanData;
import com.alnoria.toefl.viewmodel.PlanDescription;

/**
 * Screen side of the plan pages: PlanPresenterImpl hands the day plan (bindData, refreshData) and
 * the plan description to every attached view. Implemented by PlanActivity, AllPlansActivity,
 * PlayBackActivity and the plan fragments.
 */
public interface PlanView {
    void bindData(PlanData planData);

    void refreshData(PlanData planData);

    void bindPlanDescription(PlanDescription planDescription);

    void showLoading(CharSequence message);

    void dismissLoading();

    void isFailure(int errorType, int requestFlag, BaseInfo baseInfo);
}
