/*
 * Holds one unit of a 1v1 program, a code and a title, returned as a list by
 * ApiImp.getOneToOneGroupParentLsit for a given program code.
 */
package com.alrinor.vipyoungstu.bean.one_to_one;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/**
 * 1v1 课程的单元
 */
public class OneToOneGroupPopupResonse extends BaseResponse {

    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
