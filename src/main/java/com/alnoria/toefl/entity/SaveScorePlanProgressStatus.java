/*
 * Defines integer codes for how a plan's progress compares with its schedule, and a static lookup
 * from each code to a Chinese label.
 */
package com.alnoria.toefl.entity;

import java.util.HashMap;

/**
 * 保分计划完成状态
 */
public class SaveScorePlanProgressStatus {
    public static final int NONE = 0;
    public static final int NORMAL = 1;
    public static final int BEYOND = 2;
    public static final int BEHIND = 3;


    private static HashMap<Integer, String> mNames;
    static{
        mNames = new HashMap<>();

        mNames.put(NORMAL, "进度正常");
        mNames.put(BEYOND, "进度超前");
        mNames.put(BEHIND, "进度落后");
    }

    /**
     * NONE has no label, so it and any unknown code return an empty string.
     */
    public static String getStatusName(int status){
        return mNames.containsKey(status)? mNames.get(status): "";
    }
}
