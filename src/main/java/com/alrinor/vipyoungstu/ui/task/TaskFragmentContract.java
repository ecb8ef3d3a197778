/*
 * Links the task screen's view with its presenter: the presenter loads a task list or a
 * customizing-study status and hands each result back through the view's getData or
 * getCustomizingStudyStatus, passing null when the request fails.
 */
package com.alrinor.vipyoungstu.ui.task;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;
import com.alrinor.vipyoungstu.bean.evaluation_result.CustomizingStudyStatusResponse;
import com.alrinor.vipyoungstu.bean.task.TaskResponse;

import java.util.List;

public interface TaskFragmentContract {

    interface View extends BaseView<TaskFragmentContract.Presenter> {

        void getData(List<TaskResponse> responses);

        void getCustomizingStudyStatus(CustomizingStudyStatusResponse response);


    }

    interface Presenter extends BasePresenter {

        /**
         * 获取题目数据
         * @param isOneToOne
         */
        void getData(boolean isOneToOne);

        /**
         * 获取当前定制学各个状态值
         */
        void getCustomizingStudyStatus();

    }
}
