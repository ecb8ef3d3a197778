/*
 * Holds the client's network endpoint strings and request parameter keys as static constants; it
 * has no methods and no logic. BASE_URL, CHAT_URL, SHARE_URL and USER_AGREEMENT_URL are absolute
 * and not final, so other code can reassign them at runtime. Most endpoint constants are host-less
 * paths starting with "/" and must be joined to a base before use. Segments written as {name} are
 * placeholders for a value, and many PARAM_ constants have the same spelling as those placeholder
 * names, so the two must match letter for letter, including case.
 */
package com.alnoria.toefl.configs;

/**
 * Description:管理从服务器请求数据URL的类
 */
public class Urls {

    /**
     * Not final, unlike the endpoint paths, so any code can point requests at another host at
     * runtime; the relative paths below carry no host of their own.
     */
    public static String BASE_URL = "https://api.service.example";
    public static String CHAT_URL = "https://api.service.example";

    /**
     * Unlike most entries, this one already carries its own scheme and host, so joining it to a
     * base would put a second host in front of it.
     */
    public static final String GET_ANALYSIS = "http://analysis.service.example/analysis/visitor";

    /**
     * The trailing "?" lets query pairs be appended directly; CHECK_ALL_GOODS is the same path
     * without it, and GET_SHARE_RECORD and UMENG_PUSH end the same way.
     */
    public static final String CHECK_ORDERINFO = "/mall/goods/get?";

    public static final String CHECK_ALL_GOODS = "/mall/goods/get";

    //分享地址
    public static String SHARE_URL = "http://www.service.example";

    /**
     * Absolute and not final like SHARE_URL, so it can also be replaced at runtime.
     */
    public static String USER_AGREEMENT_URL = "http://www.service.example/protocol.html";
    //分享记录
    public static final String GET_SHARE_RECORD = "/learning/speakingswritings/shares/{type}/{question_id}?";

    //微信注册
    public static final String WEIXIN_LOGIN = "/auth/user/weixin/login";

    //绑定手机号
    public static final String BIND_PHONE = "/auth/user/phone";


    //挑战词汇习题分享地址
    public static final String GET_VOCABULARY_SHARE_URL = "/learning/wordsChallengeShares/h5/share";


    //首页公开课
    public static final String HOMEPAGE_VIDEO = "/videos/courses";

    //学习计划
    //全部计划
    public static final String ALL_PLAN = "/learning/app/plan";
    //查计划详情
    public static final String GET_PLAN_DES_URL = "/learning/app/plan/{planId}";
    //开启计划
    public static final String OPEN_PLAN = "/learning/app/open/plan";
    //删除计划
    public static final String DELETE_PLAN = "/learning/app/plan/{id}";
    //查看我的计划
    public static final String MY_PLAN = "/learning/app/my/plans";
    //拖动排序
    public static final String SORT_MY_PLAN = "/learning/app/plan/sort";
    //查看是否加入过计划
    public static final String JUDGE_ADD_PLAN = "/learning/app/plan/added";

    public static final String GET_LABEL_URL = "/learning/web/plan/label";
    /**
     * Holds the same path as ALL_PLAN; the two are separate constants, so changing one does not
     * change the other.
     */
    public static final String GET_ALL_PLAN = "/learning/app/plan";


    public static final String GET_FORUM_POSTS = "/videos/topics";
    public static final String GET_FORUM_REPLY = "/videos/topic/replys";

    /**
     * GET_MESSAGE and DEL_MESSAGE share the /notice/message/ shape but expect different values,
     * {userid} versus {messageid}, both lowercase; they match PARAM_MY_MICRO_COURSE_USER_ID and
     * PARAM_MESSAGE_ID, not PARAM_USER_ID ("userId").
     */
    public static final String GET_MESSAGE = "/notice/message/{userid}";
    public static final String DEL_MESSAGE = "/notice/message/{messageid}";
    /**
     * Needs two substitutions, user then message id; SET_ALL_MESSAGE_HAVE_READ is the same path
     * without the message segment.
     */
    public static final String SET_MESSAGE_HAVE_READ = "/notice/message/read/{userid}/{messageid}";
    public static final String SET_ALL_MESSAGE_HAVE_READ = "/notice/message/read/{userid}";


    //支付
    //轮询查询支付信息
    public static final String GET_PAY_RESULT = "/mall/pay/result";

    //查询我的优惠券
    public static final String GET_COUPON = "/mall/couponRecord";

    //获取验证码
    public static final String GET_VERIFICATION = "/auth/user/code/send";

    //挑战词汇
    public static final String VOCABULARY_EXERCISE = "/learning/vocabulary/group/{sequence_number}";
    public static final String SUBMIT_VOCABULARY_EXERCISE = "/learning/vocabulary/results";//提交答案
    //复习巩固 听力挑战
    public static final String SUBMIT_VOCABULARY_EXERCISE1 = "/learning/vocabularyWrongCounter/resluts";

    //独白
    public static final String INDEPENDENT_TONGUE = "/learning/speakingswritings/questions/{type}/{question_id}";

    /**
     * The same path as SUBMIT_COMPUTER_EXERCISE_ANSWER plus a trailing {question_id} segment, so
     * the two differ only by that last id.
     */
    public static final String COMPUTER_EXERCISE_ANSWER = "/learning/speakingswritings/results/{type}/{question_id}";

    public static final String SUBMIT_COMPUTER_EXERCISE_ANSWER = "/learning/speakingswritings/results/{type}";
    /**
     * Needs three substitutions, {type}, {question_id} and {result_id}, in that path order.
     */
    public static final String SHARE_EXERCISE_RESULT = "/learning/speakingswritings/shares/{type}/{question_id}/{result_id}";

    public static final String THUMB_UP_SHARE = "/learning/speakingswritings/praises/{share_id}";

    //视频权限
    public static final String VIDEO_PERMISSION = "/videos/permissions";
    /**
     * The {id} here and in VIDEO_AFTER_DELETE_PERMISSION has the same spelling as PARAM_ID.
     */
    public static final String VIDEO_TIP_DELETE = "/videos/courses/closebtn/{id}";
    public static final String VIDEO_AFTER_DELETE_PERMISSION = "/videos/permissions/{id}";

    //Reteollnew
    public static final String RETELL_EXERCISE = "/learning/question/getOralQuestionList.action";

    /**
     * These retell paths end in ".action" and, unlike most entries, contain no placeholders.
     */
    public static final String RETELL_SUBMIT = "/learning/exerciseResult/addOralResult.action";

    public static final String RETELL_RESULT = "/learning/exerciseResult/getOralResult.action";


    /**
     * Course and part detail use the same {id} placeholder under different path roots,
     * /videos/courses/ and /videos/parts/.
     */
    public static final String VIDEO_COURSE_DETAIL = "/videos/courses/{id}";
    public static final String VIDEO_DETAIL = "/videos/parts/{id}";

    //查询开启的直播课程
    public static final String LIVE_CAST_DATA = "/videos/livelessions/";

    //查询预约的直播课程
    public static final String BOOK_LIVE_CAST = "/videos/livebooks/";

    //查询直播的详情
    public static final String LIVE_CAST_DETAIL = "/videos/livelessions/{id}";

    //查询回放的列表
    public static final String PLAYBACK_LIST = "/videos/videos/search/";

    //查询回放详情
    public static final String PLAYBACK_DETAIL = "/videos/videos/genseecc/{id}";


    //查看计划数据
    public static final String MYPLAN_DATA = "";
    //推荐数据
    public static final String RECOMMEND_DATA = "/learning/app/recommend/exercise";
    //历史记录
    public static final String EXERCISE_HISTORY = "/learning/app/history";


    //Paln_Translate:重译学生端接口
    //重译学生端题目
    public static final String EXERCISE_INFO = "/learning/translation/group/{group_id}";
    //提交重译答案
    public static final String EXERCISE_SUBMIT = "/learning/translation/results";

    //听听力
    public static final String GET_LISTEN_DATA = "/learning/intensivelistening/questions/{question_id}";
    //提交听听力答案
    public static final String SUBMIT_LISTEN_EXERCISES = "/learning/intensivelistening/results";
    public static final String SUBMIT_TEMPLATE_EXERCISE = "/learning/api/memory_sample_results";
    public static final String GET_TEMPLATE_OVERRIDE_DATA = "/learning/api/memory_questions/{questionId}";//获取替换后的模版

    /**
     * Paging is fixed inside the string, page 1 with 200 items per page, so adding PARAM_PAGE or
     * PARAM_PAGE_SIZE on top would repeat those keys in the query.
     */
    public static final String HOMEPAGE_DATA = "/learning/lianlian/app/home/page?page=1&page_size=200";

    //校验版本
    public static final String CHECK_VERSION = "/tools/crac/app/versions";

    public static final String GET_CHAT_INFO = "/chat/chat/send";

    //下单接口
    public static final String POST_PLACEORDERINFO = "/learning/app/pay";
    //下免费订单接口
    public static final String POST_ZERO_ORDER = "/mall/pay/coupon/order";
    /**
     * Two placeholders, {deviceType} and {userId}, spelled like PARAM_DEVICE_TYPE and
     * PARAM_USER_ID, followed by "?" so query pairs come straight after the substituted path.
     */
    public static final String UMENG_PUSH = "/auth/user/umeng/device/{deviceType}/{userId}?";

    //获取阿里支付信息
    public static final String GET_PLACE_ALIPAYORDERINFO = "/mall/pay/ali/app";

    //获取余额
    public static final String POST_WALLET_BALANCE="/mall/wallet/";

    //余额支付
    public static final String POST_WALLET_PAY="/mall/pay/wallet/order/pay";

    //获取微信支付
    public static final String POST_PLACE_WXORDERINFO = "/mall/pay/wx/app";


    //查询下载音频的flag
    public static final String GET_DICTATION_FILLING = "/learning/spelling/group/{group_id}";

    //查询默写音频的flag
    public static final String DICTATION_EXERCISE = "/learning/dictation/results/{group_id}";
    /**
     * The submit path is the bare collection path, while DICTATION_EXERCISE adds {group_id}; the
     * spelling pair RESULT_DICTATION_FILLING and SUBMIT_DICTATION_FILLING follows the same
     * pattern.
     */
    public static final String SUBMIT_DICTATION_EXERCISE = "/learning/dictation/results";

    //查询填空的结果
    public static final String  RESULT_DICTATION_FILLING = "/learning/spelling/results/{group_id}";
    public static final String SUBMIT_DICTATION_FILLING = "/learning/spelling/results";
//学习计划

    public static final String GET_PRE_STUDY = "/learning/preparation/{id}";
    public static final String SAVE_PRE_STUDY = "/learning/preparation/save";



    //查询语法填空列表
    public static final String GRAMMAR_DATA = "/learning/grammar/groups/{group_Id}";
    //查询语法填空答案
    public static final String GRAMMAR_SUBMIT = "/learning/grammar/results";

    //查询综合填空列表
    public static final String COMPREHENSIVE_FILL_IN_RESULT = "/learning/api/v4/tpo_writing_results";
    //查询综合填空答案
    public static final String  COMPREHENSIVE_FILL_IN_SUBMIT = "/learning/api/v4/tpo_writing_results";

    //听写部分提交
    public static final String SUBMIT_DICTATES_EXERCISE = "/learning/dictates/results";

    //查询综合及写作的评分
    public  static final String CMPREHENSIVE_COMPOSITION_RESULT = "/learning/tpo_writing_correction_answers/exercise/{questionId}";
    /**
     * Saving uses a fixed path, while CMPREHENSIVE_COMPOSITION_RESULT takes {questionId}, the
     * spelling of PARAM_QUESTIONID and not of PARAM_QUESTION_ID.
     */
    public  static final String CMPREHENSIVE_COMPOSITION_SUBMIT = "/learning/tpo_writing_correction_answers/save_exercise";

    //获取所有的微课
    public static final String GET_MICRO_COURSE = "/learning/microcourse/courses";

    //查询我的微课
    public static final String GET_MY_MICRO_COURSE = "/learning/microcourse/courses/user/{userid}";

    //切换一下微课
    public  static  final  String SWITCH_MICRO_COURSE = "/learning/microcourse/recommend/{size}";


    //传参
    //userid:当前用户的id
    public static final String PARAM_USER_ID = "userId";
    /**
     * Same value as PARAM_USER_ID, so either name gives the key "userId".
     */
    public static final String USER_ID = "userId";
    public static final String PARAM_ID = "id";
    //courseId  课程id   type
    public static final String PARAM_COURSEID = "courseId";
    public static final String PARAM_USETYPE = "useType";//点击来源 1,轮休课 2,模考弹窗 3, 基础课
    public static final String PARAM_MESSAGE_ID = "messageid";
    /**
     * Lowercase "userid", unlike PARAM_USER_ID; this is the spelling of the {userid} placeholders
     * in GET_MY_MICRO_COURSE and the message paths.
     */
    public static final String PARAM_MY_MICRO_COURSE_USER_ID = "userid";
    public static final String PARAM_UNIT_ID = "unitId";
    public static final String PARAM_UNIT_VERSION = "unitVersion";
    public static final String PARAM_PLANDAY_ID = "planDayId";
    /**
     * PARAM_LISTEN_GROUP_ID and PARAM_GROUP_ID hold the same "group_id", matching the {group_id}
     * placeholders; PARAM_LISTEN_GROUP_ID111 holds "listen_type", not a group key.
     */
    public static final String PARAM_LISTEN_GROUP_ID = "group_id";
    public static final String PARAM_LISTEN_GROUP_ID111 = "listen_type";
    public static final String PARAM_LISTEN_ORDERID_ID = "orderid";
    public static final String PARAM_GROUP_ID = "group_id";
    /**
     * Capital I: "group_Id" matches only the placeholder in GRAMMAR_DATA, so PARAM_GROUP_ID
     * ("group_id") would not match it.
     */
    public static final String PARAM_GRAMMAR_GROUP_ID = "group_Id";

    public static final String PARAM_RESULT_ID = "result_id";
    /**
     * PARAM_RESULT_ID and PARAM_SHARE_ID match the placeholders in SHARE_EXERCISE_RESULT and
     * THUMB_UP_SHARE.
     */
    public static final String PARAM_SHARE_ID = "share_id";
    public static final String PARAM_SPEND_TIME = "spend_time";
    public static final String PARAM_QUESTION_ID = "question_id";
    /**
     * PARAM_QUESTIONID ("questionId") and PARAM_QUESTION_ID ("question_id") differ only in
     * underscore and case, and each matches a different set of paths; GET_TEMPLATE_OVERRIDE_DATA
     * uses the first and INDEPENDENT_TONGUE the second.
     */
    public static final String PARAM_QUESTIONID = "questionId";
    public static final String PARAM_QUESTION_VERSION = "questionVersion";
    //首页推荐关闭直播课程评价接口参数
    public static final String PARAM_PLANID = "planId";
    public static final String PARAM_LESSION_ID = "lessionId";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_CONTENT = "content";
    /**
     * The constant's name and its key differ: the key sent is "exerciseId".
     */
    public static final String PARAM_CUSTOM_ID = "exerciseId";
    public static final String PARAM_START_TIME = "startTime";
    public static final String PARAM_END_TIME = "endTime";
    public static final String PARAM_REFRESH = "refresh";
    /**
     * PARAM_PAGE_SIZE ("page_size", as in HOMEPAGE_DATA) and PARAM_PAGESIZE ("pageSize") are
     * distinct keys, not aliases.
     */
    public static final String PARAM_PAGE_SIZE = "page_size";
    public static final String PARAM_PAGESIZE = "pageSize";
    /**
     * Spelled "anserId" to match the {anserId} placeholder in GET_COMMENT; changing the spelling
     * of one without the other breaks the match.
     */
    public static final String PARAM_ANSER_ID = "anserId";
    public static final String PARAM_TOPIC_ID = "topicId";
    public static final String PARAM_PAGE = "page";
    public static final String PARAM_ROWS = "rows";
    public static final String PARAM_DATA = "data";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_ISENABLE = "isEnable";
    public static final String PARAM_ISRECOMMEND = "isRecommend";
    /**
     * Matches the {size} placeholder in SWITCH_MICRO_COURSE.
     */
    public static final String PARAM_SIZE = "size";
    /**
     * Same value as PARAM_STATUS.
     */
    public static final String STATUS = "status";
    /**
     * These three comment entries are endpoint paths, not parameter keys, even though they sit
     * among the PARAM_ constants; GET_COMMENT needs both {type} and {anserId}.
     */
    public static final String SUBMIT_COMMENT = "/learning/speakingswritings/comment";
    public static final String DEL_COMMENT = "/learning/speakingswritings/comment/{id}";
    public static final String GET_COMMENT = "/learning/speakingswritings/comment/{type}/{anserId}";
    public static final String PARAM_GOODID = "goodId";
    public static final String PARAM_ACCESSID = "accessId";
    public static final String PARAM_IDS = "ids";
    public static final String PARAM_OLDIDS = "oldids";
    public static final String PARAM_SYSTEMID = "systemId";
    public static final String PARAM_PLAT_FORM = "platform";
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_NEW_VERSION = "newVersion";
    public static final String PARAM_CAMPAIGNCONTENT = "campaignContent";
    public static final String PARAM_CHANNEL = "channel";
    public static final String PARAM_MODULE_TYPE = "moduleType";


    public static final String PARAM_EVENTNAME = "eventName";
    public static final String PARAM_DEVICE_TYPE = "deviceType";
    public static final String PARAM_DEVICE_TOKEN = "deviceToken";
    public static final String PARAM_EVENTACTION = "eventAction";
    public static final String PARAM_EVENTCONTENT = "eventContent";
    public static final String PARAM_EVENTVALUE = "eventValue";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_NAME = "name";

    public static final String PARAM_FROM_TYPE = "fromType";
    public static final String PARAM_AUDIO_LENGTH = "audio_length";


    public static final String PARAM_NODEID = "nodeId";
    public static final String PARAM_LABELID = "labelId";
    public static final String PARAM_POSITION = "position";

    public static final String PARAM_RATE = "rate";

    public static final String PARAM_IS_SHARE = "is_share";
    /**
     * Matches the {sequence_number} placeholder in VOCABULARY_EXERCISE.
     */
    public static final String PARAM_SEQUENCE_NUMBER = "sequence_number";
    public static final String PARAM_RELEASE_TYPE = "releaseType";

}
