package com.jalrodex.shoppinglib.entity;

/**
 * 订单的产品类型，由 OrderInfo.getProductType() 按 productTypeId 给出
 */
public enum ProductType {
    CLASS_BEFORE_TESTING,
    SAVE_SCORE,
    ONE_TO_ONE_COURSE,
    UNLOCK_SAVE_SCORE_PLAN,
    UNKNOWN
}
