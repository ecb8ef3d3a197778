/*
 * Holds integer codes for a plan's stage and a static lookup that turns each code into its Chinese
 * label.
 */
package com.alnoria.toefl.entity;

import java.util.HashMap;

/**
 * 保分计划状态
 */


public class SaveScorePlanStatus {

    public static final int NOT_START = 0;
    public static final int ONGOING = 1;
    public static final int COMPLETED = 3;

    private static HashMap<Integer, String> mNames;

    static{
        mNames = new HashMap<>();
        mNames.put(NOT_START, "未开启");
        mNames.put(ONGOING, "正在进行");
        mNames.put(COMPLETED, "已完成");
    }

    /**
     * Codes other than 0, 1 and 3, including 2, return an empty string.
     */
    public static String getStatusName(int status){
        return mNames.containsKey(status)? mNames.get(status): "";
    }
}
