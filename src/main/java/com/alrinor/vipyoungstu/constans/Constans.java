/*
 * Holds shared constants and process-wide mutable state: Bundle keys, screen metrics and the
 * signed-in session. ApiImp reads appToken in its interceptor and reads ServerUrl and
 * trainContentCode each time it builds a request, so these must be set before those calls. Every
 * field is a plain static with no synchronization.
 */
package com.alrinor.vipyoungstu.constans;

import com.alrinor.vipyoungstu.bean.login.UserInfo;

/**
 * 全局常量与登录后的全局状态
 */
public class Constans {

    /**
     * Bundle 传值的 key
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_DATA = "key_data";
    public static final String KEY_DATA_2 = "key_data_2";
    public static final String KEY_LIST_DATA = "key_list_data";
    public static final String KEY_STATUS = "key_status";
    public static final String Key_Id = "key_id";
    public static final String Key_Title_Name = "key_title_name";

    /**
     * 屏幕宽高、状态栏高度（MyApplication 启动时写入）
     */
    public static int Screen_Width;
    public static int Screen_Height;
    public static int Screen_Status_Height;

    /**
     * 当前登录用户
     */
    public static UserInfo userInfo;
    /**
     * 登录返回的 token
     */
    public static String appToken = "";
    /**
     * 学校的服务地址（登录返回的 siteUrl）
     */
    public static String ServerUrl = "";
    /**
     * app 是否在前台运行
     */
    public static boolean appLife;
    /**
     * 用户是否点了暂停
     */
    public static boolean userClickPause;
    /**
     * 作业列表选中的位置
     */
    public static int TaskSelectPostion;
    /**
     * 定制学习的内容编码
     */
    public static String trainContentCode;
}
