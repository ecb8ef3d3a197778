/*
 * Holds two BigDecimal amounts. BigDecimal.equals also compares scale, so 2.0 and 2.00 are
 * unequal, while compareTo treats them as equal.
 */
package com.alnoria.toefl.entity;

import java.math.BigDecimal;

public class OrderAmountInfo {
    public BigDecimal privilege;
    public BigDecimal actualAmount;

    public BigDecimal getPrivilege() {
        return privilege;
    }

    public void setPrivilege(BigDecimal privilege) {
        this.privilege = privilege;
    }

    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }
}
