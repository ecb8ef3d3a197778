/*
 * Defines the numeric product type codes and maps each to a display label. getProductTypeName
 * covers the listed codes and builds a fallback label for any other value. isUnknownProduct
 * recognises that fallback by its prefix, so the two methods must stay in step.
 */
package com.alnoria.toefl.entity;

public class ProductTypeId {
    /**
     * Prefix of the fallback label; it must not begin any known label, or isUnknownProduct would
     * classify that type as unknown.
     */
    public static final String UNKNOWN_PRODUCT_TYPE_NAME = "ProductTypeId";

    public static final int ONE_TO_ONE_COURSE = 3;
    public static final int BEFORE_EXAM = 1;
    public static final int SAVE_SCORE = 2;
    public static final int SAVE_SCORE_ONLINE_TEACHING = 22;
    public static final int SAVE_SCORE_FACE_TO_FACE_TEACHING = 23;
    public static final int FULL_TIME_ONLINE_COURSE = 27;
    public static final int FULL_TIME_FACE_TO_FACE_COURSE = 28;
    public static final int FULL_TIME_COURSE = 31;

    public static final int UNLOCK_SAVE_SCORE_PLAN = 21;// 解锁高分计划
    public static final int FULL_TIME_UNLOCK_MODULE = 26;// 解锁模块


    public static String getProductTypeName(int typeId) {
        String name = "";
        switch (typeId) {
        case ONE_TO_ONE_COURSE:
            name = "一对一课程";
            break;
        case BEFORE_EXAM:
            name = "考前班";
            break;
        case SAVE_SCORE:
            name = "高分计划";
            break;
        case UNLOCK_SAVE_SCORE_PLAN:
            name = "解锁高分计划";
            break;
        case FULL_TIME_UNLOCK_MODULE:
            name = "全日制解锁练习模块";
            break;
        case SAVE_SCORE_ONLINE_TEACHING:
            name = "高分计划名师在线辅导";
            break;
        case SAVE_SCORE_FACE_TO_FACE_TEACHING:
            name = "高分计划名师面授辅导";
            break;
        case FULL_TIME_ONLINE_COURSE:
            name = "全日制在线辅课";
            break;
        case FULL_TIME_FACE_TO_FACE_COURSE:
            name = "全日制面授辅课";
            break;
        case FULL_TIME_COURSE:
            name = "全日制课程";
            break;

        default:
            // Unlisted codes become the prefix plus the number, e.g. 99 gives "ProductTypeId99".
            name = UNKNOWN_PRODUCT_TYPE_NAME + typeId;
            break;
        }
        return name;
    }

    public static boolean isUnknownProduct(int typeId) {
        // Every known label is Chinese text, so only the fallback starts with the prefix; e.g. 21
        // gives false and 99 gives true.
        return getProductTypeName(typeId).startsWith(UNKNOWN_PRODUCT_TYPE_NAME);
    }

}
