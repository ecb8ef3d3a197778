/*
 * Builds a display name from a product name and type id by adding a fixed prefix or suffix for
 * four types. For example, "X" with UNLOCK_SAVE_SCORE_PLAN (21) gives "解锁X", while any other type
 * id returns the name unchanged.
 */
package com.alnoria.toefl.entity;

public class ProductName {
    public static String getDisplayProductName(String productName, int typeId) {
        switch (typeId) {
        case ProductTypeId.UNLOCK_SAVE_SCORE_PLAN:
            productName = "解锁" + productName;
            break;
        case ProductTypeId.FULL_TIME_UNLOCK_MODULE:
            productName = "解锁" + productName;
            break;
        case ProductTypeId.FULL_TIME_ONLINE_COURSE:
            productName = productName + "在线辅课";
            break;
        case ProductTypeId.FULL_TIME_FACE_TO_FACE_COURSE:
            productName = productName + "面授辅课";
            break;
        }
        return productName;
    }

}
