package com.example.test.base.utils;

import com.alnoria.toefl.configs.Urls;

/**
 * 基础常量：服务地址与客户端标识。
 * The service roots follow Urls.BASE_URL as it stands when this class is first loaded, so set
 * that address before the application starts.
 */
public class Constant {

    /** 网关 */
    public static String GATEWAY = Urls.BASE_URL;
    /** 旧接口 (/api/vN/) */
    public static String MAIN_PATH = Urls.BASE_URL;
    /** java 接口 (.action) */
    public static String JAVA_PATH = Urls.BASE_URL;
    /** 商城 */
    public static String SHOPPING_PAHT = Urls.BASE_URL;
    /** 作业 */
    public static String JOB_PATH = Urls.BASE_URL;
    /** H5 页面 */
    public static String H5_PATH = Urls.BASE_URL;
    /** 分享页面 */
    public static String SHARE_PATH = Urls.BASE_URL;
    /** 排行榜页面 */
    public static String PAIHANGBANG_PATH = Urls.BASE_URL;
    /** H5 分享页面，以 / 结尾 */
    public static String H5_SHARE_PATH = Urls.BASE_URL + "/";

    public static final String CLIENT_ID = "android";
    public static final String CLIENT_SECRET = "android-secret";
    public static final String SYSTEM_ID = "1";
    public static final String DEVICE_TYPE = "android";

    /** 未登录时的 token */
    public static final String NOT_LOGIN = "not_login";
    /** 当前用户名 */
    public static String USER_NAME = "";

    /** 新版本安装包文件名，%s 为版本名 */
    public static final String APK_FILE_NAME = "toefl_%s.apk";
    public static final String COURSEID = "courseId";
    public static final String LIVECAST_BROADCAST_ACTION = "com.alnoria.toefl.LIVECAST_BROADCAST";
}
