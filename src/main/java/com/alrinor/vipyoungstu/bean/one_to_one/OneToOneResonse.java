/*
 * Holds one 1v1 course, its code and display name, as ApiImp.getOneToOneFragmentLsit returns them
 * in a list.
 */
package com.alrinor.vipyoungstu.bean.one_to_one;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/**
 * 1v1 课程
 */
public class OneToOneResonse extends BaseResponse {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
