/*
 * Screen callbacks for the user's ordered micro courses. They receive a list of course results on
 * success, or two ints and error info on failure.
 */
package com.alnoria.toefl.module.home.view;

import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.net.response.BaseInfo;
import java.util.List;

public interface OrderedMicroCourseView {

    void isFailure(int arg0, int arg1, BaseInfo arg2);

    void bindData(List<MicroCourseResp.ResultsBean> list);
}
