/*
 * Response holder with public fields for the first step; each ResultEntity describes one way of
 * attending class.
 */
package com.alnoria.toefl.view.activities.choose.choosebean;

import java.util.List;

/**
 * 选课第一步：上课方式列表（在线 / 线下）。status 0 成功，1 数据为空。
 */
public class FirstChooseData {
    public int status;
    public List<ResultEntity> result;

    public static class ResultEntity {
        public int id;
        public String name;
        public String description;
    }
}
