package com.alnoria.toefl.module.pay.model;

import java.io.Serializable;

/**
 * A start date a good can be used from (epoch milliseconds).
 */
public class GoodUseTimeListBean implements Serializable {

    private long userTime;

    public long getUserTime() {
        return userTime;
    }

    public void setUserTime(long userTime) {
        this.userTime = userTime;
    }
}
