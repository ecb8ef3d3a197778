/*
 * Serializable order record whose helpers interpret raw codes. An orderStatus of 1 counts as paid
 * and 4 as reserved, productTypeId maps to a ProductType, and a missing actual amount reads as
 * zero.
 */
package com.jalrodex.shoppinglib.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderInfo implements Serializable {
    private static final long serialVersionUID = 3L;

    public int orderStatus;
    /**
     * 订单编号
     */
    public String orderNum;
    /**
     * 订单名称
     */
    public String orderName;
    /**
     * 价格
     */
    public BigDecimal amount;
    public BigDecimal actualAmount;

    public String orderDate;
    public String paymentDate;
    public int paymentId;
    public String paymentNum;

    public int id;
    public String description;
    public int userId;
    public String openId;

    public String userName;
    public String email;  //邮箱
    public String phone;  //手机号
    public String activity;
    public int refundStatus;
    public String refundStatusName;
    public String orderStatusName;
    public int privilege;
    public int productTypeId; // 产品类型id

    /**
     * Null becomes BigDecimal.ZERO so callers can do arithmetic directly; amount has no such
     * guard.
     */
    public BigDecimal getActualAmount() {
        return (this.actualAmount != null) ? this.actualAmount : BigDecimal.ZERO;
    }

    /**
     * Only status 1 counts as paid, so a reserved order (status 4) returns false here.
     */
    public boolean hasPaid() {
        return (orderStatus == 1);
    }
    public boolean isAlreadyReserved(){
        return (orderStatus==4);
    }
    public boolean isClassBeforeTesting() {
        return (productTypeId == 1);
    }

    /**
     * Any id other than 1, 2, 3 and 21 gives UNKNOWN, including 0, which an unset int field holds.
     * isClassBeforeTesting checks the same id 1 directly.
     */
    public ProductType getProductType() {
        switch (productTypeId) {
            case 1:
                return ProductType.CLASS_BEFORE_TESTING;

            case 2:
                return ProductType.SAVE_SCORE;

            case 3:
                return ProductType.ONE_TO_ONE_COURSE;

            case 21:// 解锁存分方案
                return ProductType.UNLOCK_SAVE_SCORE_PLAN;

            default:
                return ProductType.UNKNOWN;
        }
    }
}
