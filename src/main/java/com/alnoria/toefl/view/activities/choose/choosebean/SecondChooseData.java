/*
 * Response holder for the second step; each ResultEntity is one product with id, name, description
 * and an integer hourly price.
 */
package com.alnoria.toefl.view.activities.choose.choosebean;

import java.util.List;

/**
 * 选课第二步：1对1 课程产品列表，price 为每小时价格。status 0 成功，1 数据为空。
 */
public class SecondChooseData {
    public int status;
    public List<ResultEntity> result;

    public static class ResultEntity {
        public int id;
        public String name;
        public String description;
        public int price;
    }
}
