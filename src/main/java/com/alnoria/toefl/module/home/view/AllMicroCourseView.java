/*
 * Screen callbacks for the full micro-course list. They receive the course results when a request
 * succeeds, and otherwise a type, a code and error info.
 */
package com.alnoria.toefl.module.home.view;

import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.net.response.BaseInfo;
import java.util.List;

public interface AllMicroCourseView {

    void bindData(List<MicroCourseResp.ResultsBean> results);

    void isFailure(int type, int code, BaseInfo response);
}
