/*
 * A smaller screen contract. It receives the combined HomePageData on success, and otherwise an
 * event type, a code and error info.
 */
package com.alnoria.toefl.module.home.view;

import com.alnoria.toefl.module.home.model.HomePageData;
import com.alnoria.toefl.net.response.BaseInfo;

public interface HomePage {

    void isFailure(int eventType, int code, BaseInfo data);

    void bindHomePageData(HomePageData data);
}
