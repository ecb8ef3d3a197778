/*
 * Holds the app's process-wide mutable state as public static fields that screens read and write
 * directly: preferences, push identifiers, cached lists, answer maps for each exercise, and
 * download queues and handles. There is no accessor, lock or reset here, so a value lasts until a
 * caller replaces or clears it or the process ends, and every thread shares the same objects.
 * Fields with an initializer start with that value, and the rest start as null, 0 or false.
 * TranslateFragment, for one, checks userInfo's token against Constant.NOT_LOGIN, uses
 * gwIds.size() in its rate and sums the lists in grammerRList.
 */
package com.alnoria.toefl.view.global;

import android.net.Uri;
import android.widget.EditText;

import com.umeng.message.PushAgent;
import com.alnoria.toefl.baofen.listen.listenrepeat.ListenRepeatResult;
import com.alnoria.toefl.baofen.read.grammar.GrammarList;
import com.alnoria.toefl.baofen.read.grammar.GrammarUnitContent;
import com.alnoria.toefl.baofen.read.readrepeat.ReadRepeatResult;
import com.alnoria.toefl.entity.CourseParticulars;
import com.alnoria.toefl.entity.ListenVocabulEntity;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.PigaiBfBean;
import com.alnoria.toefl.entity.ReadAfter;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.entity.SaveScorePlanReminder;
import com.alnoria.toefl.entity.SquareInfo;
import com.alnoria.toefl.entity.TPOExerciseTypeSubmitResult;
import com.alnoria.toefl.entity.TpoReadExerciseTypeInfoResult;
import com.alnoria.toefl.entity.TpoWrong;
import com.alnoria.toefl.entity.VersionInfo;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.utils.SharePreferenceUtil;
import com.alnoria.toefl.view.adapters.CloseTestAdapter;
import com.alnoria.toefl.view.adapters.RetellMainAdapter;
import com.alnoria.toefl.view.adapters.TPOListenListAdapter;
import com.alnoria.toefl.view.adapters.ZhkypgAdapter;
import com.alnoria.toefl.view.adapters.Zhkypglx1Adapter;
import com.alnoria.toefl.view.adapters.ZhpgAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

/**
 * Every member is static, so the class serves only as a shared namespace and holds one copy of
 * each value for the whole process.
 */
public class GloableParameters {


    /**
     * Same value as Constant.NOT_LOGIN, the token that TranslateFragment treats as meaning no user
     * is logged in.
     */
    public static final String DEFAULT_TOKEN = Constant.NOT_LOGIN;

    /**
     * Null until a caller assigns it, like every object field here that has no initializer.
     */
    public static PushAgent mPushAgent;
    public static String device_token;
    public static String UMENG_TONEK;//终端标识
    /**
     * These SharePreferenceUtil handles start null, as do tpoGuide, consultPhone, userInfo and
     * userInfoSignIn; a caller must create each one before use.
     */
    public static SharePreferenceUtil dictationGuide;// 听写的新手引导
    public static SharePreferenceUtil grammerGuide;// 语法的新手引导
    public static int threadNum = 0;
    public static long totalTime;// 声音的长度
    public static long startTime;// 录音开始的时间
    public static Uri uri;// 描述拍照的np图片的路径
    public static int msgNumber = 0;// 消息的数目
    public static int PushCount;
    /**
     * Null until a caller assigns a list, unlike the collections further down that are created
     * when the class loads.
     */
    public static List<Integer> lisvocalWrongidlist;
    public static List<List<CourseParticulars>> data; // TPO-T课程详细信息
    public static String objectKey;// 阿里云返回的ObjectKey
    public static String productName = "";// 横幅所属的课程
    public static String picturePath;// 批改美文需要上传照片的路径
    public static String audioPigaiPath;// 雅思批改需要上传声音的路径
    /**
     * A static index that any screen can change; it is separate from TranslateFragment's own
     * position field, which comes from its arguments.
     */
    public static int position;// 后退的时候返回的上次的下标值!
    /**
     * The six SquareInfo lists start null, so readers must check before iterating.
     */
    public static List<SquareInfo> dataNewPG;// 最新配音
    public static List<SquareInfo> dataNewTalk;// 最新达人秀
    public static List<SquareInfo> dataNewAll;// 最新全部
    public static List<SquareInfo> dataHotPG;// 最热配音
    public static List<SquareInfo> dataHotTalk;// 最热达人秀
    public static List<SquareInfo> dataHotAll;// 最热全部
    public static int type;// 广场界面->我要配音，返回值标志
    public static int tpoStatus = -1;// 快速练习，Reading开始界面跳转到答案界面，0proceed,1practice,2review 默认未做   不同状态跳转到不同界面
    public static String tpoMediaPath = "";// TPO模考听力界面，点击TPO真题，如果状态为模考，传递该值判断播音器的总进度条
    public static TpoWrong tpoWrong = null;
    /**
     * Starts false; one screen sets it and another reads it, with no reset here.
     */
    public static boolean isToRefresh = false;
    public static SaveScorePlanReminder saveScorePlanReminder;
    public static int notification = 0;
    public static SharePreferenceUtil consultPhone;//考托帮电话
    public static boolean IsClickReadPromote = false;
    public static int state;// TPO 听力切换试听播放位置

    /**
     * 听力词汇试听播放地址
     */
    public static String LisVocalAudioPathRoot;
    public static List<ListenVocabulEntity> lisVocalList;// 听力词汇练习试听列表
    public static List<ListenVocabulEntity> lisVocalListUpdate;
    /**
     * -1 means no entry is chosen yet, since list positions start at 0.
     */
    public static int LisVocalChoosePositionWord = -1; //  听力单词选中的条目
    public static int LisVocalChoosePositionSetence = -1;//  听力例句选中的条目
    /**
     * Also starts at -1, outside the range of list positions.
     */
    public static int currentPosition = -1;
    /**
     * Starts at 2 rather than the default 0.
     */
    public static int next_status = 2;// TPO 新手机里程碑
    public static int next_group_id;// TPO 新手机里程碑
    public static boolean isZhuDongdenglu = false;// 是否主动登录
    public static String tpo_listen_content_id;// TPO 听力视频获取trunk——list
    public static GrammarUnitContent grammarUnitContent;// 语法
    public static SharePreferenceUtil tpoGuide;// TPO新手机里程碑
    public static ZhpgAdapter adapter_Zhpg;
    public static TPOListenListAdapter adapter_listen;
    public static CloseTestAdapter adapterIntegratedWriting;
    /**
     * Static groupId, separate from the private groupId field of the same name in
     * TranslateFragment.
     */
    public static int groupId;// 语法
    public static boolean flagTYBC = false, flagTYBJ = false;
    public static boolean TYBC = false, TYBJ = false; // 分别为同译，应译的i
    /**
     * Holds "Unit 1" until a caller stores another title.
     */
    public static String VocabularyTitle = "Unit 1";
    public static int vocabularyFlag;
    public static List<ReadAfter> readAfters;
    public static int passageNumber;
    public static String tpo_group_id;
    public static String tpo_group_name;
    /**
     * Both of these counters start at 1, not 0.
     */
    public static int yinYiHuBianLianCi = 1;
    public static int yinYiHuBianLianJu = 1;
    /**
     * Created when the class loads, so callers can add entries without a null check; the same
     * holds for every later field that has an initializer.
     */
    public static List<WordsInfo> wordsInfoList = new ArrayList<WordsInfo>();
    public static int LianCiOrLianJu = 1;// 联词，联句状态
    public static List<WordsInfo> wordsInfoWrongList = new ArrayList<WordsInfo>();// 错误的单词列表
    public static List<WordsInfo> wordsAllList = new ArrayList<WordsInfo>();
    public static List<WordsInfo> wordsAllList_ll = new ArrayList<WordsInfo>();
    public static int vocal_do_right_number = 0;
    public static boolean clickClearCache = false;// 点击清除缓存
    /**
     * TranslateFragment calls getToken on userInfo in its tv_submit branch, so userInfo must be
     * assigned before that branch runs.
     */
    public static SharePreferenceUtil userInfo, userInfoSignIn; // 用户信息
    /**
     * The onWaitData lists and isCurrentDown maps start empty and are shared by every screen that
     * uses them; entries stay until a caller removes them.
     */
    public static List<String> onWaitDataAll = new ArrayList<String>();
    public static List<RetellEntity> onWaitData_Retell = new ArrayList<RetellEntity>();
    public static HashMap<String, Integer> isCurrentDown_Retell = new HashMap<String, Integer>();
    public static HashMap<String, Integer> isCurrentDown_TPOWrite = new HashMap<String, Integer>();
    public static List<RetellEntity> onWaitData_TPOWrite = new ArrayList<RetellEntity>();
    public static HashMap<String, Integer> isCurrentDown_Dictation = new HashMap<String, Integer>();
    public static List<RetellEntity> onWaitData_Dictation = new ArrayList<RetellEntity>();
    public static Map<String, String> memoryWriteRate = new HashMap<String, String>(); // list_cfd下载记录
    public static Map<Integer, String> tpoConMap = new HashMap<Integer, String>();// 阅读词汇浏览，两组详细答案
    public static Map<Integer, String> tpoLecMap = new HashMap<Integer, String>();
    public static Map<Integer, String> vocabularyMap = new HashMap<Integer, String>(); // 阅读词汇浏览，两组具体单词
    public static List<String> vocabularyList = new ArrayList<String>();
    public static Map<Integer, List<String>> tpoConAnswerMap = new HashMap<Integer, List<String>>(); // 阅读词汇浏览，两组正确答案
    public static Map<Integer, List<String>> tpoConWrongMap = new HashMap<Integer, List<String>>(); // 阅读词汇浏览，两组错误答案
    public static Map<Integer, List<String>> tpoConRightMap = new HashMap<Integer, List<String>>(); // 阅读词汇浏览，两组正确答案
    public static List<WordsInfo> wrongLists = new ArrayList<WordsInfo>();//  词汇练习整体正确率错误的词汇
    public static Map<Integer, List<String>> answers = new HashMap<Integer, List<String>>();// 阅读词汇练习 单选答案
    public static Map<Integer, List<String>> wAnswers = new HashMap<Integer, List<String>>();// 阅读词汇练习 选对的答案
    public static Map<Integer, List<String>> mGap1Answers = new HashMap<Integer, List<String>>();
    public static Map<Integer, List<String>> mGap2Answers = new HashMap<Integer, List<String>>();
    public static Map<Integer, List<String>> mGap1rAnswers = new HashMap<Integer, List<String>>();
    public static Map<Integer, List<String>> mGap2rAnswers = new HashMap<Integer, List<String>>();
    public static List<RetellEntity> onWaitData_TPOListen = new ArrayList<RetellEntity>();
    public static List<ListenVocabulEntity> lis_voca_wordsInfoList = new ArrayList<ListenVocabulEntity>();// 等待试听列表
    public static List<ListenVocabulEntity> lis_voca_wordsInfoListReDO = new ArrayList<ListenVocabulEntity>();// 等待试听列表
    public static List<String> isDown = new ArrayList<String>();// 是否准备下载状态
    public static String TPOListenName; // 听力的名字!
    public static boolean flagKJBY, flagKCBY;
    public static boolean KJBY = false, KCBY = false;
    public static ListenRepeatResult.ResultEntity listenRepeatResultEntity;// 听力跟读练习获取的信息
    public static ReadRepeatResult.ResultEntity readRepeatResultEntity;// 阅读跟读练习获取的信息
    public static TpoReadExerciseTypeInfoResult tpoResultInfo;// tpo阅读练习获取的信息
    public static TPOExerciseTypeSubmitResult tpoExerciseTypeSubmitResult;// 点击交卷后返回的信息
    public static List<String> gap1rAnswers = new ArrayList<String>();
    public static List<String> gap2rAnswers = new ArrayList<String>();
    public static List<String> gap1Answers = new ArrayList<String>();
    public static List<String> gap2Answers = new ArrayList<String>();
    public static Map<String, List<String>> dictationValues = new HashMap<String, List<String>>(); // 听写
    /**
     * Holds EditText views in a static map, so those views stay referenced until their entries are
     * removed or the map is cleared.
     */
    public static Map<String, List<EditText>> dictationUserAnswers = new HashMap<String, List<EditText>>(); // 听写
    public static Map<String, List<String>> dictationUserAnswerList = new HashMap<String, List<String>>(); // 听写
    public static Map<Integer, List<Integer>> dictationRightSequenceNums = new HashMap<Integer, List<Integer>>(); // 听写
    public static Map<Integer, List<Integer>> dictationWrongSequenceNums = new HashMap<Integer, List<Integer>>(); // 听写
    public static Map<Integer, List<Integer>> dictationHalfSequenceNums = new HashMap<Integer, List<Integer>>(); // 听写
    /**
     * A key may be absent from these Boolean maps; Map.get then returns null, and unboxing that
     * null into a boolean throws.
     */
    public static Map<String, Boolean> dictationIsShowAnswer = new HashMap<String, Boolean>(); // 听写
    public static Map<String, Boolean> dictationIsDone = new HashMap<String, Boolean>(); // 听写
    public static Map<String, Boolean> dictationReIsShowAnswer = new HashMap<String, Boolean>(); // 复听听写
    public static Map<String, Boolean> dictationReIsDone = new HashMap<String, Boolean>(); // 复听听写
    public static Map<Integer, String> memoryPassageEnList = new HashMap<Integer, String>();// 所有英文,审核、配音用到
    public static Map<Integer, String> mMemoryPassageEnList = new HashMap<Integer, String>();// 所有英文,双语模式用到
    public static Map<Integer, String> mMemoryPassageList = new HashMap<Integer, String>();// 所有阿里的key
    public static Map<Integer, String> memoryPassageCnList = new HashMap<Integer, String>();// 所有中文
    /**
     * TranslateFragment.getWordAmount adds up the sizes of these lists, so each key needs a
     * non-null list; a null value would throw during that sum.
     */
    public static Map<Integer, List<String>> grammerRList = new HashMap<Integer, List<String>>();
    public static Map<String, List<Integer>> grammerAnswers = new HashMap<String, List<Integer>>();// 语法下载详细用户答案
    public static List<String> gIds = new ArrayList<String>();
    /**
     * Its size is the error count in TranslateFragment.getRate: with 1 entry and a total of 4,
     * 0.25 becomes 25 after rounding, and (1 - 0.25) * 100 gives the string "75".
     */
    public static List<String> gwIds = new ArrayList<String>();
    public static List<String> grIds = new ArrayList<String>();
    public static List<PiGaiData> onWaitData_SynTongue = new ArrayList<PiGaiData>();
    public static List<PigaiBfBean.ResultEntity.DetailListEntity> onWaitData_SynTongue_bf = new ArrayList<PigaiBfBean.ResultEntity.DetailListEntity>();
    public static List<PiGaiData> onWaitData_SynWriting = new ArrayList<PiGaiData>();
    public static List<GrammarList.ResultEntity.DetailListEntity> onWaitData_Dictation_Bao = new ArrayList<GrammarList.ResultEntity.DetailListEntity>();
    /**
     * Keeps afinal HttpHandler<File> handles so any screen can reach a running download later;
     * entries stay until removed.
     */
    public static List<HttpHandler<File>> downHttp = new ArrayList<HttpHandler<File>>();
    /**
     * The same kind of handle, but looked up by a String key; putting an existing key replaces the
     * earlier handle.
     */
    public static HashMap<String, HttpHandler<File>> baofenHttp = new HashMap<String, HttpHandler<File>>();
    public static List<PiGaiData> onWaitData_SynTongueLx = new ArrayList<com.alnoria.toefl.entity.PiGaiData>();
    /**
     * A get on a missing key returns null, which throws if it is unboxed to an int.
     */
    public static Map<String, Integer> tpo_repeat_question_id = new HashMap<String, Integer>();
    public static Map<Integer, String> tpo_repeat_cp_question_state = new HashMap<Integer, String>();
    public static Map<String, List<String>> tpo_repeat_mAnswers_muti = new HashMap<String, List<String>>();
    public static List<Integer> tpo_read_wrong_no = new ArrayList<Integer>();
    /**
     * Adapter instances held statically, so any screen can reach the one another screen stored;
     * each stays referenced until reassigned.
     */
    public static Zhkypglx1Adapter adapter_Zhkylxpg;
    public static ZhkypgAdapter adapter_Zhkypg;
    public static RetellMainAdapter adapterRetell;
    /**
     * Null until a caller stores the version information.
     */
    public static VersionInfo verInfo;
    public static List<String> newRtAndRa_Down = new ArrayList<String>();// TPO第一个版本第二个要下载的
    public static List<String> newRtAndRa_Wait = new ArrayList<String>();// TPO第一个版本第二个后面要下载的。
    public static int readafterPosition;


}
