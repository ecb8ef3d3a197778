package com.alnoria.toefl.entity;

import java.math.BigDecimal;

public class OrderAmountInfo {
    public PrivilegeBean privilege;
    public BigDecimal actualAmount;

    public PrivilegeBean getPrivilege() {
        return privilege;
    }

    public void setPrivilege(PrivilegeBean privilege) {
        this.privilege = privilege;
    }

    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }

    public static class PrivilegeBean {
    }
}
