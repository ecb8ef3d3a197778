/*
 * Screen callbacks for the user's plans. They receive a page of plans, the result of a delete as a
 * BaseResp, and failures with two int codes and error info.
 */
package com.alnoria.toefl.module.home.view;

import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.home.model.MyPlanResp;
import com.alnoria.toefl.net.response.BaseInfo;

public interface MyPlanView {

    void isFailure(int code, int status, BaseInfo info);

    void getMyPlanData(MyPlanResp myPlanResp);

    void deleteResult(BaseResp baseResp);
}
