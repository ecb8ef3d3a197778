/*
 * Screen callbacks for the all-plans list. They receive the whole response on success, and
 * otherwise a type, a code and error info.
 */
package com.alnoria.toefl.module.home.view;

import com.alnoria.toefl.module.home.model.AllPlanResp;
import com.alnoria.toefl.net.response.BaseInfo;

public interface AllPlanView {

    void getAllPlanData(AllPlanResp resp);

    void isFailure(int type, int code, BaseInfo response);
}
