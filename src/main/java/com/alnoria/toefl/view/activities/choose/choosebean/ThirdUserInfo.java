/*
 * Response holder for the third step: unlike the other steps, result is a single object, and its
 * list holds the selectable campus entries.
 */
package com.alnoria.toefl.view.activities.choose.choosebean;

import java.util.List;

/**
 * 选课第三步：用户的姓名、手机号和可选校区（list 里 itemCode 为校区 id）。
 */
public class ThirdUserInfo {
    public int status;
    public ResultEntity result;

    public static class ResultEntity {
        public String name;
        public String phone;
        public List<ListEntity> list;
    }

    public static class ListEntity {
        public String itemCode;
    }
}
