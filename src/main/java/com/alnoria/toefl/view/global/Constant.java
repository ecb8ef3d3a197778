/*
 * Gathers the app's shared values in one class that extends the base library's Constant and
 * inherits the MAIN_PATH, JAVA_PATH, SHARE_PATH and H5_SHARE_PATH prefixes that most endpoint
 * strings here are built from. Java initializes the superclass statics before these, so each
 * concatenation sees the inherited prefixes. The storage paths are computed once, through
 * Environment, Tools and FileOperate, when this class is first touched. Besides URLs it holds
 * request codes, key strings, regex patterns and message text. The non-final static ints and the
 * list are process-wide mutable state that other classes read and write; this class only sets
 * their starting values.
 */
package com.alnoria.toefl.view.global;

import android.os.Environment;

import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Constant 项目中常量类库
 */
public class Constant extends com.example.test.base.utils.Constant {
    /**
     * Not final, so code elsewhere may assign the real id at runtime, and readers see whatever
     * value was stored last.
     */
    public static String APP_ID = "YOUR_APP_ID";
    public static final String FROM = "from";
    public static final String number = ".";

    /**
     * 文件相关
     */

    public static final String fileRoot            = "/xiaomavipyoung";
    /**
     * The two segments are joined at compile time into "/jalrodex/universalToeflvipyoung". It
     * starts with a separator and has no storage root, so it names a real folder only once it is
     * appended to a root such as sdcardRootPath.
     */
    public static final String officialRoot        = "/jalrodex" + "/universalToeflvipyoung";
    /**
     * Read once, when the class loads. File.getPath gives no trailing separator, so any name
     * joined to it needs its own leading "/".
     */
    public static final String sdcardRootPath      = Environment.getExternalStorageDirectory().getPath();
    /**
     * Concatenating the File from getDataDirectory calls its toString, so a data directory of
     * "/data" yields "/data/data/" followed by the package name. Tools.getPackageName runs during
     * class initialization, so it must already work the first time this class is used.
     */
    public static final String dataRootPath        = Environment.getDataDirectory() + "/data/" + Tools.getPackageName();
    /**
     * FileOperate.getParentDirectory is called only once, at class load; if that directory changes
     * later, this path keeps the old value.
     */
    public static final String VIDEO_DOWNLOAD_PATH = FileOperate.getParentDirectory() + File.separator + "video";
    /**
     * Ends with File.separator, so a file name can be appended directly: MySdpath + "a.mp3" gives
     * ".../jalrodex/tuofu/a.mp3". The paths above have no trailing separator.
     */
    public static final String MySdpath            = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jalrodex" + File.separator + "tuofu" + File.separator;

    /**
     * Request codes for activity results. 202, 102 and 303 are distinct, so a result handler can
     * branch on them, and changing one means changing every place that matches on it.
     */
    public final static int REQ_CODE_LOCALE_BG = 202;                                          //从相册获取图片
    public final static int REQ_CODE_PHOTO_CROP = 102;                                         //从相册获取图片进行裁剪
    public final static int REQ_CODE_CAMERA_BG = 303;
    /**
     * Bare folder names without separators; callers add File.separator when they join them to a
     * root.
     */
    public static final String AUDIO_PATH          = "audio";
    public static final String XML_PATH            = "xml";
    public static final String APK_PATH            = "apk";


    /**
     * 需要配置的url
     */
    public static final String LOCAL_URL    ="ttp://localhost:8080/yztuofu/";
    /**
     * Not final, so the text may be replaced at runtime, and later readers pick up the new value.
     */
    public static       String SERVER_WRONG = "服务器出错，请稍候重试";

	/**
	 * These counters all start at zero, and nothing here changes them. As public statics they hold
	 * one shared value per process. Plain int reads and writes carry no locking of their own, so
	 * updates from several threads need outside coordination.
	 */
	public static       int        threadNum         = 0;                        //当前线程数量
	public static       int        tpoThreadNum      = 0;                        //当前TPO线程数量
	public static       int        RTthreadNum       = 0;
	public static       int        RAthreadNum       = 0;                        //实时合成线程数量
	public static       int        ListenVocalthreadNum       = 0;                        //听音辩词合成线程数量
	/**
	 * Holds 101, the same value as STATUS_RESOURCE_LISTEN. A handler that receives 101 cannot tell
	 * the two apart by value, so each must stay in its own channel.
	 */
	public static final int        DOWN_FAIL_CODE    = 101;

	/**
	 * No initializer, so it reads 0 until something assigns it.
	 */
	public static       int        tpoCount;                                     //TPO数量
	/**
	 * SUCCESS is 1, FAILURE is 0 and FINISH is 2 (0x02), three distinct values for status checks.
	 */
	public static final int        SUCCESS           = 1;
	public static final int        FAILURE           = 0;
	public static final int        FINISH            = 0x02;
	public static final int        STATUS_RESOURCE_LISTEN = 101;                       //听力合成

	/**
	 * Begins with "&", so it is appended to a URL that already has a query string; base + "?a=1" +
	 * shareParameter + 5 gives "...?a=1&groupId=5".
	 */
	public static final String     shareParameter    = "&groupId=";              //分享参数
	/**
	 * shareParameterVersion below holds its own fixed "1.1" instead of being built from this
	 * "1.3", so changing one leaves the other as it is.
	 */
	public static final String     questionVersion        = "1.3";
	public static final int        VOCA_GROUP        = 200;
	public static final int        TPO_ITEM_COUNT        = 6;                      //tpo一篇文章的item的数量,用来确定答案index
	public static final int        TPO_NUM           = 31;

	public static final String repeat_version = "1.7";
	public static final String reading_version = "1.2";
	/**
	 * Same pattern as the thread counters above: zero at load, one shared value per process,
	 * changed only by other classes.
	 */
	public static       int    synWritingThreadNunm_bf     = 0;                              //用于保分本地写作智能重传
	public static       int    synTongueThreadNunm_bf      = 0;                              //用于保分口语
	public static       int    synTongueLxThreadNunm       = 0;                              //用于口语考研批改练习
	public static       int    synTongueThreadNunm         = 0;                              //口语线程数
	public static       int    synWritingThreadNunm        = 0;                              //写作线程数
    /**
     * Both default to 0 until set. Being static, they return the last value any caller wrote.
     */
    public static       int    currentTPOListeningItem;
    public static       int    currentTPOListeningchooseItem;
    public static       int dictation=0;
    public static final String shareParameterVersion = "&questionVersion=1.1";
	/**
	 * read (26) and writing (27) are distinct int codes, and neither overlaps any other int
	 * constant in this class.
	 */
	public static final int        read               = 26;                      //阅读
	public static final int        writing            = 27;                      //写作
	public static final String     VERSION             = "version";

	/**
	 * Not final, unlike MICRO_RESOURCE below, so these key strings can be reassigned at runtime.
	 */
	public static       String ZHXZPG = "xzpg";
	public static       String ZHKYPG = "kypg";
	public static final String MICRO_RESOURCE = "micro_resource";
    /**
     * File name only, with no directory part.
     */
    public static final String TPO_BASE = "TPO.db";
	public static String ZHKYLXPG = "zhkylx";
    public static String CURRENTTYPE = "currentType";
	public static String HASGOODLIST = "hasGoodList";
	public static String COURSEINFO = "courseInfo";
	public static String GOODSINFO = "goodsInfo";
	public static String GOODID = "goodId";
	public static String UPDATETIME = "updateTime";
	public static String LOCALPRICE = "localPrice";

	public static String DEACON = "deacon";
	public static final String READAFTER = "readInfo";
	public static String LIS_VOC = "listenVocal";
	public static String LIS_VOC_TYBJ = "tybj";
	public static String LIS_VOC_TYBC = "tybc";
	public static String LIS_VOC_KCBY = "kcby";
	public static String LIS_VOC_KJBY = "kjby";
	public static String TPOWRITE = "tpowrite";
	public static String LEARNTIME = "learnTime";
	public static String PLANID = "planId";
	public static String DICTATION = "dictation";
	public static String xmlContent = "tpo_xml_content";
	public static String ListenVocalResource = "listenvocalresource";
	public static String RETELL_AUDIO_PATH = "retell";
	/**
	 * Relative (no leading "/") and spells out a fixed package name, whereas dataRootPath asks
	 * Tools.getPackageName at runtime. The two point to the same folder only when those names
	 * match.
	 */
	public static String DB_PATH = "data/data/com.universal.toefl/databases/";

	public static String KEFUNUMBER = "400-000-0000";
	public static String PRODUCT_ID_KOUYU = "21";
    public static String PRODUCT_ID_XIEZUO = "22";

	public static final String TITLE       = "title";                        //组名
	public static final String WX_APP_ID   = "YOUR_WX_APP_ID";
	/**
	 * Built from the inherited MAIN_PATH, so its host follows whatever that prefix holds.
	 */
	public static final String FRIEND_SHARE = MAIN_PATH+"/v1/tasks/task_top";
	public static final String LIST_POSITION = "position";
	//分享听写的参数
	public static final String shareParameterCiOrJu = "&exerciseTypeId=";
	//分享音译互变的参数
	public static final String shareParameterYYHB = "&listenTypeId=";
	/**
	 * Like the other share parameters, it starts with "&" and ends with "=", so the value is
	 * appended straight after it.
	 */
	public static final String shareParameterRetell = "&version=";

	public static final String SQUARE_TYPE = "square_type";                  //社区类型
	/**
	 * The key's value is spelled "iamge_uri". Anything stored under it can be found only by the
	 * same string, so use the constant on both sides rather than retyping it.
	 */
	public static final String IMAGE_URI = "iamge_uri";
	public static final String  CROP_IMAGE_URI = "crop_image_uri";
	/**
	 * Eleven digits: a three-digit prefix (13 then any digit, 14 then 5 or 7, 15 then any digit
	 * but 4, 17 then 0, 1, 6, 7 or 8, 18 then any digit) followed by exactly eight digits.
	 * "13812345678" matches. "15412345678" fails at the third digit. "1381234567" fails because
	 * only seven digits follow the prefix.
	 */
	public static final String PHONE_MATCH  = "^(13[0-9]|15[012356789]|17[01678]|18[0-9]|14[57])[0-9]{8}$";  //验证手机号规则
	/**
	 * Exactly six digits and nothing else: "123456" matches, while "12345" and "12345a" do not.
	 * Java's \d covers only ASCII 0-9 unless UNICODE_CHARACTER_CLASS is set.
	 */
	public static final String CODE_MATCH   = "^\\d{6}$";                    //验证验证码规则
	/**
	 * Relative path with no leading or trailing "/".
	 */
	public static final String PICTURE_PATH = "uploads/profile/avatar";
	public static final String AUTHORIZATION = "Authorization";
	/**
	 * Same string as AUTHORIZATION, so both constants name one header; changing one without the
	 * other would split them.
	 */
	public static final String TOKEN = "Authorization";
    public static final String AUDIO = "Audio";
	public static final String ORIGIN = "ORIGIN";
	/**
	 * An Intent with this action reaches only components whose intent filter declares this exact
	 * string.
	 */
	public static final String ACTION_CROP_IMAGE = "android.intent.action.JALRODEX_UNIVERSE_CROP_VIP_YOUNG";

	// 音频长短
	public static final int AUDIOSHORT = 170;
	public static final int AUDIOMIDDLE = 190;
	public static final int AUDIOLONG = 270;

    /**
     * 默认头像
     */
    public static final String DEAFULT_HEADER = "http://g.hiphotos.baidu.com/baike/c0%3Dbaike80%2C5%2C5%2C80%2C26/sign=dd39e0d52fdda3cc1fe9b07260805264/9f510fb30f2442a74f3c84efd043ad4bd01373f082022a75.jpg";

    /**
     * 空白,用来便于翻译文章中写入空格
     */
    public static final String BF_SPACE = "&nbsp;&nbsp;&nbsp;&nbsp;";
    /**
     * 无网络提示
     */
    public static final String netBusy  = "当前无网络或者网络不给力，请检查网络或稍候再试";
    /**
     * These messages are final, unlike netStence and unModify below, which can be reassigned.
     */
    public static final String loading = "正在加载";
    public static final String NO_DATA = "没有更多数据了";
    public static final String NO_YIPIGAI_HOMEWORKS = "没有已批改作业";
    public static final String NO_WEIPIGAI_HOMEWORKS = "没有未批改作业";

    /**
     * Not final, so these two texts may be changed at runtime; the three locked-unit messages are
     * fixed.
     */
    public static       String netStence   = "请连接网络";
    public static       String unModify    = "第三方登录用户不能做此修改";
    public static final String lockedMsg   = "前面单元点亮奖杯和三面小旗才能解锁当前单元";
    public static final String lockedMsgLD = "前面单元点亮奖杯才能解锁当前单元";
    public static final String lockedMsgNext = "前面题目点亮奖杯和三面小旗才能解锁当前习题";

    /**
     * Key strings; a value stored under one can be read back only with the same constant.
     */
    public static final String ID           = "id";
    public static final String NET_PATH     = "net_path";
    public static final String TYPE         = "type";

    /**
     * Each share URL ends with "=", so the id is appended directly; shareRetellReport + 42 gives
     * SHARE_PATH + "/html/fushu.html?userId=42". The unit-list variants already carry a cate
     * parameter, so the user id is their second parameter.
     */
    public static final String shareRedPacket = SHARE_PATH+"/html/packet_w.html?sourceCode=";
    public static final String shareRetellReport = SHARE_PATH + "/html/fushu.html?userId=";
    public static final String shareRetellUnit   = SHARE_PATH + "/html/unit_list.html?cate=fushu&userId=";
    public static final String shareVocalReport  = SHARE_PATH + "/html/vocabulary_sns.html?userId=";
    public static final String shareVocalUnit    = SHARE_PATH + "/html/unit_list.html?cate=cihui&userId=";
    public static final String shareYinYiHuBianReport = SHARE_PATH + "/html/listen_sns.html?userId=";
    public static final String shareYinYiHuBianUnit = SHARE_PATH + "/html/unit_list.html?cate=hubian&userId=";

    public static final String BUCKETNAME = "pigai";
    public static final String UPAIYUN_PATH = "http://files.example";
    public static final String OSS_ENDPOINT      = "http://oss.aliyuncs.com";
    /**
     * No trailing "/". DELETE_HOME_WORK below is the same path with one, so an id appends
     * directly: DELETE_HOME_WORK + 17 gives MAIN_PATH + "/v1/tasks/17".
     */
    public static final String COMMIT_HOME_WORK = MAIN_PATH+"/v1/tasks";

    public static final String DELETE_HOME_WORK = MAIN_PATH+"/v1/tasks/";
    public static final String COMMIT_ADD_QUESTIONS = MAIN_PATH+"/v1/add_questions";
    public static final String COMMIT_JUDGEMENTS = MAIN_PATH+"/v1/judgements";

    public static final String  WRITE_DISCUSS       = MAIN_PATH+"/api/v1/works";              //讨论,单个批改写作
    public static final String  WRITE_STATISTICS    = MAIN_PATH+"/api/v1/works/statistics";   //批改统计剩余及默认时间

    /**
     * Already carries a query string with subject and source, so any extra parameter must begin
     * with "&", not "?".
     */
    public static final String TPO_QUESTION_BANK = MAIN_PATH+"/v1/questions?subject=speaking&source=tpo";

    public static final String TPO_QUESTION = MAIN_PATH+"/v1/questions/";                          //后面加id
    /**
     * MyPlan (0) and MorePlan (1) are distinct values that code can switch on.
     */
    public static final int MyPlan = 0;
    public static final int MorePlan = 1;

    public static final String READING  = MAIN_PATH+"/api/v3/tpo_questions/app";
    /**
     * 语法
     */
    public static final String GRAMMERFIRST  = MAIN_PATH+"/api/v1/grammar_types";
    /**
     * Ends with "/", so a group id appends directly. GRAMMERSUBMIT sits under "/v2" without the
     * "/api" segment its two neighbours use, so it cannot be derived from their prefix.
     */
    public static final String GRAMMERSECOND  = MAIN_PATH+"/api/v2/grammar_groups/";
    public static final String GRAMMERSUBMIT  = MAIN_PATH+"/v2/grammar_results";

    /**
     * 记忆单词
     */
    public static final String MEMORYFIRST  = MAIN_PATH+"/api/v1/reproduction_questions";
    public static final String MEMORYSUBMIT  = MAIN_PATH+"/api/v1/reproduction_results";

    /**
     * 个人中心修改
     */
    public static final String PERSON_CENTER_MODIFY  = MAIN_PATH+"/api/v1/profiles";
    /**
     * Built on JAVA_PATH while PERSON_CENTER_MODIFY uses MAIN_PATH, so reading and updating the
     * profile go to different prefixes.
     */
    public static final String PERSON_CENTER  = JAVA_PATH+"/user/getUserProfile.action";
    /**
     * Non-final like the other account URLs that follow, so they may be reassigned at runtime; the
     * final fields cannot be.
     */
    public static String BindPhone  	=MAIN_PATH+"/api/v2/profiles/binding_mobile";		//绑定、更改绑定电话
    public static String GetCodeForBindPhone = MAIN_PATH+"/api/v2/profiles/get_captcha";		//绑定电话获取验证码

    public static String BindEmail  	=JAVA_PATH+"/user/updateEmail.action";		//绑定、更改绑定邮箱
    public static String CheckOldPWD = MAIN_PATH+"/api/v2/profiles/check_password";		//检查与原密码是否相同
    public static String GetCodeForBindEmail = MAIN_PATH+"/api/v2/profiles/get_email_captcha";		//绑定邮箱获取验证码
    public static String ModifyPWD  	=MAIN_PATH+"/api/v2/profiles/modify_password";		//修改密码
    /**
     * 提交写作练习
     */
    public static final String COMPOSITION_POST       = MAIN_PATH+"/api/v2/articles/mark_article";
    public static final String JUDGEMENTS             = MAIN_PATH+"/api/v1/article_judgements";//批改情况
    public static final String TPO_MAIN = MAIN_PATH+"/api/v1/tpo_groups";
    /**
     * 听力精华
     */
    public static final String JINGHUAQUESTIONS             = MAIN_PATH+"/api/v4/jinghua_questions";
    public static final String JINGHUAANSWERSPOST             = MAIN_PATH+"/api/v2/jinghua_answers";
    /**
     * Trailing "/" for an appended id, unlike JINGHUAANSWERSPOST, a v2 path with none.
     */
    public static final String JINGHUAANSWERSGET             = MAIN_PATH+"/api/v1/jinghua_answers/";
    public static final String JINGHUAJUDGEMENTS             = MAIN_PATH+"/api/v1/jinghua_judgements";
    public static final String JIJINGYUCE             = MAIN_PATH+"/api/v4/jijing_groups/yuce";
    public static final String JIJINGANSWERPOST             = MAIN_PATH+"/api/v2/jijing_answers/jijing_answer_mark";
    //接景写作答案点击获取接口
    public static final String JIJING_XIEZUO_ANSWER=MAIN_PATH+"/api/v1/articles/";
    public static final String JIJING_SAMPLES=MAIN_PATH+"/api/v1/jijing_samples";
    public static final String JIJINGZHENTI=MAIN_PATH+"/api/v1/jijing_groups/zhenti";
    public static final String JIJINGZHENTILIST=MAIN_PATH+"/api/v4/jijing_questions";
    public static final String JINGHUASAMPLES=MAIN_PATH+"/api/v1/jinghua_samples";
    public static final String SPEECHESCORRECTINFO=MAIN_PATH+"/api/v1/speeches";
    public static final String SPEECHERCORRECTCOUNT=MAIN_PATH+"/api/v1/speeches/statistics";
    /** 精华批改数量 */
    public static final String ARTICLES_CTCOUNT = MAIN_PATH+"/api/v1/articles/statistics";
    /** 自由写作获取某一个题目信息，并且返还做题信息 */
    public static final String GET_FREE_WERITE_ITEM = JAVA_PATH+"/app/independentQuestions/getIndependentQuestionById.action";
    /** 自由写作获取历史记录 */
    public static final String GET_HISTORY = JAVA_PATH+"/app/independentQuestions/getResultWriting.action";
    
    /**
     * 翻译
     */
    public static final String GET_TRANSLATE_SENTENCES        = JAVA_PATH+ "/translate/question/lists.action";
    public static final String SUBMIT_TRANSLATE_SENTENCES = JAVA_PATH+ "/translate/result/save.action";
    /**
     * No "/" is added before "translate", so the result is a proper path only if H5_SHARE_PATH
     * itself ends with "/". SENTENCE_SPEANKING_SHARE below follows the same rule.
     */
    public static final String TRANSLATE_SENTENCE_SHARE = H5_SHARE_PATH + "translate";
    /**
     * 口语跟读
     */
    public static final String SENTENCE_SPEANKING_SHARE = H5_SHARE_PATH + "spoken.action";
    public static final String SUBMIT_SENTENCE_SPEANKING = JAVA_PATH+ "/speakingexercise/result/save.action";
    /**
     * 单词
     */
    public static final String VOCABULARY_GROUP        = MAIN_PATH+ "/api/v1/vocabulary_groups/group";
    /**
     * Ends with "?", so callers append "name=value" pairs directly and join further pairs with
     * "&".
     */
    public static final String   VOCABULARY_GROUPS     = MAIN_PATH+"/api/v1/vocabulary_groups?";                        //单词收藏页面
    public static final String VOCABULARY_RESULT         = MAIN_PATH+"/api/v3/vocabulary_results";
    public static final String VOCABULARY_RESULTS        = MAIN_PATH+"/api/v1/vocabulary_results";                        //单词收藏
    public static final String VOCABULARY_RATE           = MAIN_PATH+ "/api/v1/vocabulary_rates";
    public static final String LISTENVOCA_UNIT_LIST_WORD           =MAIN_PATH+"/api/v2/listen_vocabulary_word_groups";
    public static final String LISTENVOCA_SAVE_WRONGID_WORD           =MAIN_PATH+"/api/v3/listen_vocabulary_word_results";
    public static final String LISTENVOCA_UNIT_LIST_SENTENCE =MAIN_PATH+"/api/v2/listen_vocabulary_sentence_groups";
    public static final String LISTENVOCA_SAVE_WRONGID_SENTENCE =MAIN_PATH+"/api/v3/listen_vocabulary_sentence_results";

    /**
     * TPO听力提交错题
     */
    public static final String TPO_LISTEN_WRONG =MAIN_PATH+"/api/v2/tpo_results";
    /**静景写作答案*/
    public static final String JIJINGXIEZUOANSWERS               = MAIN_PATH+ "/api/v2/articles";
    /**静景答案提交*/
    public static final String JIJINGANSWERSCOMMIT= MAIN_PATH+ "/api/v2/jijing_answers";
    /**精景预测*/
    public static final String JIJINGYUCE_V2 = MAIN_PATH+"/api/v2/jijing_groups/yuce";
    /**精景真题列表2.0*/
    public static final String JIJINGZHENTILIST_V2 = MAIN_PATH+"/api/v2/jijing_questions";
    /**签到记录*/
    public static final String SIGN_IN_NUMBER=MAIN_PATH+"/api/v2/users/sign_in";
/**--------------------------------------保分--------------------------------------------*/
    /**听写*/
    public static final String DICTATIONUNIT=MAIN_PATH+"/api/v2/dictation_groups";
    public static final String DICTATIONSUBMIT=MAIN_PATH+"/api/v3/dictation_results";
    /**Tpo*/
    public static final String TPOLIST=MAIN_PATH+"/api/v2/tpo_groups/group_names";
    public static final String TPOUNITLIST=MAIN_PATH+"/api/v2/tpo_groups/group_messages";
    public static final String TPOSUBMIT=MAIN_PATH+"/api/v2/tpo_results/save_results";
    public static final String TPORESULT=MAIN_PATH+"/api/v2/tpo_results/results";
    public static final String TPO_EXERCISE_TYPES           = MAIN_PATH+"/api/v4/tpo_read_exercise_questions/group_types";
    public static final String TPO_TYPE_LIST                = MAIN_PATH+"/api/v4/tpo_read_exercise_questions";
    /**
     * Same base as TPO_TYPE_LIST plus "/get_one".
     */
    public static final String TPO_TYPE_LIST_CONTENT                = MAIN_PATH+"/api/v4/tpo_read_exercise_questions/get_one";
    /**Tpo阅读重复*/
    public static final String TPOREADREPEATLIST=MAIN_PATH+"/api/v2/tpo_read_brush_groups";
    public static final String TPOREADREPEATUNIT=MAIN_PATH+"/api/v2/tpo_read_brush_questions";
    public static final String TPOREADREPEATSUBMIT=MAIN_PATH+"/api/v2/tpo_read_brush_results";
    /**Tpo听力重复*/
    public static final String TPOLISTENREPEATLIST=MAIN_PATH+"/api/v2/tpo_listen_brush_groups";
    public static final String TPOLISTENREPEATUNIT=MAIN_PATH+"/api/v2/tpo_listen_brush_questions";
    public static final String TPOLISTENREPEATSUBMIT=MAIN_PATH+"/api/v2/tpo_listen_brush_results";
    /**
     * 精华2.0
     */
    public static final String JIJINGKOUYU=MAIN_PATH+"/api/v2/jijing_questions/question_message";
    public static final String JINGHUAKOUYU=MAIN_PATH+"/api/v2/jinghua_questions/question_message";
    /**
     * Trailing "/" for an appended answer id; COMPOSITION on the next line has none.
     */
    public static final String JIJINGANSWERS=MAIN_PATH+"/api/v1/jijing_answers/";
    public static final String COMPOSITION=MAIN_PATH+"/api/v1/articles";
    /**跳过分享查题*/
    public static final String CHECK_POINT = MAIN_PATH+"/api/v2/points/new_check_point";
    /** 摸拟成绩 */
    public static final String BASE_EXERCISE = MAIN_PATH+"/api/v2/homes/base_exercise";
    /**积分*/
    public static final String Integral=MAIN_PATH+"/api/v2/point_histories/app";
    /**未读信息数量*/
    public static final String MessageNumber=MAIN_PATH+"/api/v1/messages/unread";
    /**
     * TPO全真模拟文章列表
     */
    public static final String tpoList = MAIN_PATH + "/api/v2/tpo_writing_groups";
    /**
     * TPO一篇文章
     */
    public static final String tpowriteList = MAIN_PATH+"/api/v4/tpo_writing_questions";
    /**
     * TPO单项提交
     */
    public static final String tpoCommit = MAIN_PATH+"/api/v4/tpo_writing_results";
    /**
     * 检查新版本
     */
    public static String CHECK_VERSION = MAIN_PATH+"/api/v2/versions/upgrade";
    /**
     * 综合写作列表
     */
    public static final String tpoZhxzList = MAIN_PATH + "/api/v2/tpo_writing_correction_questions";
    /**
     * 综合写作一条试题内容
     */
    public static final String tpoZhxz_GET = MAIN_PATH + "/api/v2/tpo_writing_correction_questions/question_content";
    /**
     * 口语跟读一条试题内容
     * */
    public static final String tpoSpeaking_GET = JAVA_PATH + "/tpo/speak/question.action";
    /**PTE口语跟读 列表 接口*/
    public static final String SpeakingExercise_GET = JAVA_PATH+"/speakingexercise/question/lists.action";
    /**
     * 综合写作结果列表
     */
    public static final String tpoZhxzResultList = MAIN_PATH + "/api/v2/tpo_writing_correction_answers";
    /**
     * 综合写作提交单条结果
     */
    public static final String tpoZhxzCommitResultList = MAIN_PATH + "/api/v2/tpo_writing_correction_answers/app";
    /**
     * 综合口语列表
     */
    public static final String tpoZhkyList = MAIN_PATH + "/api/v2/tpo_speaking_correction_questions";
    /**
     * 综合口语结果列表
     */
    public static final String tpoZhkyResultList = MAIN_PATH + "/api/v2/tpo_speaking_correction_answers";
    /**
     * 综合口语提交单条结果
     */
    public static final String tpoZhkyCommitResultList = MAIN_PATH + "/api/v2/tpo_speaking_correction_answers/app";
    /**
     * 写作批改
     */
    public static final String answerMessages = MAIN_PATH + "/api/v2/writings/answer_messages";
    public static final String writeNotpigaiList = MAIN_PATH + "/api/v2/writings/marks";
    /** PTE口语批改列表(综合口语1.0升级2.0  区别口考-查题) */
    public static String ZHKY_ANSWER_MESSAGES = MAIN_PATH + "/api/v2/speakings/answer_messages";
    /** PTE口语批改列表(综合口语1.0升级2.0  区别口考-批改) */
    public static String ZHKY_PIGAI_LIST = MAIN_PATH + "/api/v2/speakings/marks";
    /**
     * 综合口语列表 口考
     */
    public static final String tpoZhkyLianxiList = MAIN_PATH + "/api/v2/tpo_speaking_correction_groups";
    /**
     * 综合口语-口考练习列表 按题型
     */
    public static final String tpoZhkyLianximsgList = MAIN_PATH + "/api/v2/tpo_speaking_correction_groups/group_messages";
    /**
     * 口考批改练习-提交
     */
    public static final String tpoZhkyLxCommit = MAIN_PATH + "/api/v2/tpo_speaking_correction_answers/app_exercise";
    /**
     * 口考批改-结果
     */
    public static final String tpoZhkyLxResult = MAIN_PATH + "/api/v2/tpo_speaking_correction_answers/exercise";
    /**
     * *jijing/jinghua作文批改提示
     */
    public static final String markTipMessages =  MAIN_PATH+"/api/v2/jijing_answers/mark_tip_messages";
    /**
     * The three tip URLs share the "/mark_tip_messages" suffix on different resource paths, one
     * per answer type.
     */
    public static final String markTipMessagesJh =  MAIN_PATH+"/api/v2/jinghua_answers/mark_tip_messages";
    public static final String markTipMessagesZhky =  MAIN_PATH+"/api/v2/tpo_speaking_correction_answers/mark_tip_messages";


	/**
	 * Holds a key name, not a file path.
	 */
	public static       String     tpoMediaPath      = "tpoMediaPath";
	/**
	 * Non-final, like ZHKY_ANSWER_MESSAGES and ZHKY_PIGAI_LIST above, so it can be reassigned at
	 * runtime.
	 */
	public static String QUESTION_MESSAGES = MAIN_PATH + "/api/v2/speakings/question_messages";

	/**
	 * 亲友团卡券、规则REGULATIONS
	 */
	public static String MYCOUPON = JAVA_PATH + "/order/myCoupon.action";
    /**
     * 听力每日提升计划书
     */
	public static String SCORES_PLAN = MAIN_PATH + "/api/v2/guarantee_score_plans";
    /**开始计划*/
	public static String BEGIN_PLAN = MAIN_PATH + "/api/v2/guarantee_score_plans/start";
    /**取消计划*/
	public static String CANCEL_PLAN = MAIN_PATH + "/api/v2/guarantee_score_plans/stop";
    /**重新初始化*/
	public static String REINIT_PLAN = MAIN_PATH + "/api/v2/guarantee_score_plans/reset";

	public static String UanmePath = JAVA_PATH + "/order/myCouponList.action";
	public static String RegulationsPath = JAVA_PATH + "/order/couponDetail.action";

	/**
	 * 听力复述题
	 */
	public static final String RetellList = MAIN_PATH + "/api/v3/repeat_groups/group_messages";
	/**
	 * 申请批改数量
	 */
	public static String ADDCORRECTORDER = JAVA_PATH + "/android/addCorrectOrder.action";
	/**是否有今日任务*/
	public static String IS_HAS_TODAY_TASK = MAIN_PATH+"/api/v2/homes/app_toady_task";
	/**放弃今日任务*/
	public static String CANCEL_TODAY_TASK = MAIN_PATH+"/api/v2/homes/visit_exercise_module";

	/**
	 * These order URLs are non-final statics on JAVA_PATH, so any reassignment is seen by every
	 * later reader. Several sit under "/order/v2/", while the rest have no version segment.
	 */
	public static String url = JAVA_PATH+"/prod/list.action";
	public static String userInfo_url = JAVA_PATH+"/order/getUserInfo.action";
	public static String sendMessage_url = JAVA_PATH+"/order/sendMessage.action";
	public static String addUserInfo_url = JAVA_PATH+"/order/v2/addUserInfo.action";
	public static String addOrderBF_url = JAVA_PATH+"/android/addOrderBf.action";
	public static String addOrderKQ_url = JAVA_PATH+"/android/addOrderTf.action";
	public static String addOrder_url = JAVA_PATH+"/android/addOrder.action";
	public static String reserveOrder_url = JAVA_PATH+"/order/reserveOrder.action";
	public static String orderList_url = JAVA_PATH+"/order/v2/orderList.action";
	public static String getBank_url = JAVA_PATH+"/order/getBank.action";
	public static String cancelOrder_url = JAVA_PATH+"/order/delOrder.action";
	public static String orderDetail_url = JAVA_PATH+"/order/v2/orderDetail.action";

	public static String agreementBefore_url = JAVA_PATH+"/web/agreementBefore.action";
	public static String agreementOrder_url = JAVA_PATH+"/web/agreementOrder.action";
	public static String checkOrderTf_url = JAVA_PATH+"/order/checkOrderTf.action";
	/**口语跟读*/
	public static final String getDeaconList = JAVA_PATH+"/readingQuestion/readingList.action";
	public static final String getDeaconDetail = JAVA_PATH+"/readingQuestion/getReading.action";
	/**根据重复录音进行独立批改*/
	public static final String addReadingResult = JAVA_PATH+"/readingResult/addReadingResult.action";
	//口语、写作退款
	public static String checkRefund = JAVA_PATH+"/order/checkRefund.action";
	public static String refundApply = JAVA_PATH+"/order/refundApply.action";
	public static String delRefund = JAVA_PATH+"/order/delRefund.action";
	//查询订单支付状态
	public static String payStatus = JAVA_PATH+"/order/payStatus.action";
	/**
	 * 听力复述题 批改结果
	 */
	public static final String RetellReport = MAIN_PATH + "/api/v4/repeat_groups/group_result_messages";

	/**
	 * 学习计划
	 */
	public static final String ADD_RECORD = "app/recordStartTime/record.action";
	/**
	 * These study-plan paths have no leading "/" and no prefix, unlike the rest of the class, so a
	 * caller must join them to a base that ends with "/".
	 */
	public static final String GET_HOSTORY_PLAN = "app/history/data.action";
	public static final String GET_TODAY_PLAN = "new/app/plan/personalPlan.action";

	/**
	 * No initializer, so it is false until some code sets it.
	 */
	public static boolean ENABLE_DEV_TEST_MODE;
	/**
	 * One list for the whole process, created when the class loads. The field is not final, so it
	 * can be replaced, and ArrayList is not synchronized, so access from several threads needs
	 * outside coordination.
	 */
	public static List<String> tpo_Listen_state = new ArrayList<>();

	/**
	 * 登录注册
	 */
	public static String loginPath = MAIN_PATH + "/api/v2/users/login";
	/**
	 * Holds the same path as VERIFYCODE below; they are separate fields with equal text, so
	 * editing one leaves the other unchanged.
	 */
	public static String FindPWD = MAIN_PATH + "/api/v2/users/verify_captcha";
	public static String zcGetCode = MAIN_PATH + "/api/v3/users/get_captcha_code";
	public static String zcUserPath = MAIN_PATH + "/api/v3/users/save_mobile_users";
	public static String VERIFYCODEFORFINDPSW = MAIN_PATH + "/api/v2/users/verify_open_id";
	public static String saveTag = MAIN_PATH + "/api/v2/single_landings/save_tag";
	public static String checkLanding = MAIN_PATH + "/api/v2/single_landings/check_landing";
	public static String CLEARTAG = MAIN_PATH + "/api/v2/single_landings/clear_tag";
	public static String informationPath = MAIN_PATH + "/api/v1/messages";
	public static final String VERIFYCODE = MAIN_PATH + "/api/v2/users/verify_captcha";
	public static final String MODIFYPWD = JAVA_PATH + "/user/modifyPassword.action";
	public static final String getRedPacket = JAVA_PATH + "/share/createBonus.action";
	public static final String REMODIFYPWD = MAIN_PATH + "/api/v3/users/register_verify_captcha";
	public static final String REGISTBYEMAIL = JAVA_PATH + "/user/emailRegister.action";
	/**
	 * Same path as CHECK_VERSION, but final. UPGRADE at the end of the class is a different
	 * JAVA_PATH endpoint.
	 */
	public static final String AUTO_UPDATE = MAIN_PATH + "/api/v2/versions/upgrade";
	public static final String MESSAGE_READ = MAIN_PATH + "/api/v1/message";

	/**
	 * 保分结果
	 */
	public static final String GRAMMAR_LIST = JAVA_PATH + "/baofen/v2/getUserPlanDay.action";
	/**
	 * From here to the end of the group, every URL is on JAVA_PATH under "/bfResult/", except the
	 * two "/bfpg/" detail URLs.
	 */
	public static final String GRAMMAR_SUBMIT = JAVA_PATH + "/bfResult/addGrammarResult.action";
	public static final String GRAMMAR_RESULT = JAVA_PATH + "/bfResult/getGrammarResult.action";
	public static final String DICTATION_SUBMIT = JAVA_PATH + "/bfResult/addDictationResult.action";
	public static final String DICTATION_GET_RESULT = JAVA_PATH + "/bfResult/getDictationResult.action";
	public static final String READ_REPEAT_SUBMIT = JAVA_PATH + "/bfResult/addReadBrushResult.action";
	public static final String READ_REPEAT_GET_RESULT = JAVA_PATH + "/bfResult/getReadBrushResult.action";
	public static final String LISTEN_REPEAT_SUBMIT = JAVA_PATH + "/bfResult/addListenBrushResult.action";
	public static final String LISTEN_REPEAT_GET_RESULT = JAVA_PATH + "/bfResult/getListenBrushResult.action";
	public static final String VOCABULARY_POST = JAVA_PATH + "/bfResult/addVocabularyResult.action";
	public static final String addSpeakingResult = JAVA_PATH + "/bfResult/addSpeakingResult.action";
	public static final String addWritingingResult = JAVA_PATH + "/bfResult/addWritingResult.action";
	public static final String getOralMarkDetail = JAVA_PATH + "/bfpg/getOralMarkDetail.action";
	public static final String getWritingMarkDetail = JAVA_PATH + "/bfpg/getWritingMarkDetail.action";
	public static final String YYHB_POST_LIANCI = JAVA_PATH + "/bfResult/addListenVocabularyWordResult.action";
	public static final String YYHB_POST_LIANJU = JAVA_PATH + "/bfResult/addListenVocabularySentenceResult.action";

	/**
	 * 跟读
	 */
	public static String READAFTER_SUBMIT = JAVA_PATH + "/exerciseResult/addOralResult.action";
	/**
	 * Non-final like most account and order URLs; getMarkDetail below is final.
	 */
	public static String READAFTER_MAIN = JAVA_PATH + "/question/oralGroupList.action";
	public static String READAFTER_UNIT_INFO = JAVA_PATH + "/question/getOralQuestionList.action";
	public static String READAFTER_REPORT_INFO = JAVA_PATH + "/exerciseResult/getOralResult.action";
	public static final String getMarkDetail = JAVA_PATH + "/correct/app/getMarkDetail.action";

	/**
	 * 听力错题
	 */
	public static final String LISTEN_WRONG_RESULTS = MAIN_PATH + "/api/v2/tpo_results/wrong_results";
	/**
	 * The first path is the v2 tpo_results one; the second is the v4 listen-exercise one, and
	 * LISTEN_TYPE_DETAIL_LIST below shares its base.
	 */
	public static final String LISTEN_WRONG_RESULTS_TYPE = MAIN_PATH + "/api/v4/tpo_listen_exercise_answers/wrong_results";
	public static final String LISTEN_TYPE_DETAIL_LIST = MAIN_PATH + "/api/v4/tpo_listen_exercise_questions";
	public static final String UPGRADE = JAVA_PATH + "/new/get/appVersion.action";


}
