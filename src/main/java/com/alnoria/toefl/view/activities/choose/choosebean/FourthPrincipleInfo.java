/*
 * Response holder for the fourth step; each ResultEntity carries one discount kind with its counts
 * and price as public fields.
 */
package com.alnoria.toefl.view.activities.choose.choosebean;

import java.util.List;

/**
 * 选课第四步：可用的优惠（couponId 1 为优惠券，其余为优惠课时）及张数、上限和面额。
 */
public class FourthPrincipleInfo {
    public int status;
    public List<ResultEntity> result;

    public static class ResultEntity {
        public int couponId;
        public String name;
        public int couponCount;
        public int maxCount;
        public int price;
    }
}
