package com.alrinor.vipyoungstu.constans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Question type codes, written as eight-digit strings grouped by leading digit 1 to 4, plus two
 * lists that sort codes into sets. The static block fills both lists once, when the class loads.
 * Topic_has_voice gets six codes, and every one of them is also in Topic_Has_Super.
 * Topic_Has_Super gets the 22 codes that start with 1, 2 or 3. None of the 4xxxxxxx codes go into
 * either list. The class has only static members, so an instance holds no state even though it
 * implements Serializable.
 */
public class TopicModuleType implements Serializable {
    //语音题类型
    /**
     * 普通单选（无语音）
     */
    public static final String TYPE_10000100 = "10000100";
    /**
     * 普通多选（无语音）
     */
    public static final String TYPE_10000110 = "10000110";
    /**
     * (无思维导图)填空选择题（无语音）
     */
    public static final String TYPE_10000120 = "10000120";
    /**
     * 普通单选题
     */
    public static final String TYPE_10000200 = "10000200";
    /**
     * 个性化的考试题
     */
    public static final String TYPE_10000300 = "10000300";
    /**
     * 个性化的考试题
     */
    public static final String TYPE_10000400 = "10000400";
    /**
     * 个性化的考试题
     */
    public static final String TYPE_10000500 = "10000500";
    /**
     * 普通单选题
     */
    public static final String TYPE_10000600 = "10000600";
    /**
     * 语音填空选择题
     */
    public static final String TYPE_10000700 = "10000700";
    /**
     * 语音知识点题目
     */
    public static final String TYPE_20000100 = "20000100";
    /**
     * 语音例句题
     */
    public static final String TYPE_20000200 = "20000200";
    /**
     * 例句单选题
     */
    public static final String TYPE_20000300 = "20000300";
    /**
     * 填空题
     */
    public static final String TYPE_20000400 = "20000400";
    /**
     * 多版本练习
     */
    public static final String TYPE_20000500 = "20000500";
    /**
     * 语音多版本练习
     */
    public static final String TYPE_20000600 = "20000600";
    /**
     * 听音多选
     */
    public static final String TYPE_20000700 = "20000700";
    /**
     * 拼写合成
     */
    public static final String TYPE_20000800 = "20000800";
    /**
     * 通知单选
     */
    public static final String TYPE_30000100 = "30000100";
    /**
     * 词性变换题
     */
    public static final String TYPE_30000200 = "30000200";
    /**
     * 语音选择题
     */
    public static final String TYPE_30000300 = "30000300";
    /**
     * 单词听选题
     */
    public static final String TYPE_30000400 = "30000400";
    /**
     * 单词听选题
     */
    public static final String TYPE_30000500 = "30000500";
    /**
     * 英综合提前发音做评测
     */
    public static final String TYPE_40000100 = "40000100";
    /**
     * 英综合有跟读
     */
    public static final String TYPE_40000200 = "40000200";
    /**
     * 英综合有听东西
     */
    public static final String TYPE_40000300 = "40000300";
    /**
     * 英综合思维导图题
     */
    public static final String TYPE_40000400 = "40000400";
    /**
     * 英综合跟读评测
     */
    public static final String TYPE_40000500 = "40000500";
    /**
     * 朗读举手
     */
    public static final String TYPE_40000600 = "40000600";
    /**
     * 会发音多语音选择
     */
    public static final String TYPE_40000700 = "40000700";

    /**
     * final fixes only the reference. The ArrayList stays modifiable, and its contents are
     * whatever the add calls below put in.
     */
    public static final List<String> Topic_has_voice = new ArrayList<>();

    /**
     * Membership is by exact String equality on the codes. For example, "40000100" is not in this
     * list, while "30000500" is.
     */
    public static final List<String> Topic_Has_Super = new ArrayList<>();

    static {
        // Six codes are added here: two from the 1xxxxxxx group (10000100, 10000200), one more
        // from that group (10000700), and three from the 2xxxxxxx group (20000100, 20000300,
        // 20000400).
        Topic_has_voice.add(TYPE_10000100);
        Topic_has_voice.add(TYPE_10000200);
        Topic_has_voice.add(TYPE_10000700);
        Topic_has_voice.add(TYPE_20000100);
        Topic_has_voice.add(TYPE_20000300);
        Topic_has_voice.add(TYPE_20000400);


        // All nine 1xxxxxxx codes, 10000100 through 10000700, including 10000110 and 10000120.
        Topic_Has_Super.add(TYPE_10000100);
        Topic_Has_Super.add(TYPE_10000110);
        Topic_Has_Super.add(TYPE_10000120);
        Topic_Has_Super.add(TYPE_10000200);
        Topic_Has_Super.add(TYPE_10000300);
        Topic_Has_Super.add(TYPE_10000400);
        Topic_Has_Super.add(TYPE_10000500);
        Topic_Has_Super.add(TYPE_10000600);
        Topic_Has_Super.add(TYPE_10000700);

        // All eight 2xxxxxxx codes, 20000100 through 20000800.
        Topic_Has_Super.add(TYPE_20000100);
        Topic_Has_Super.add(TYPE_20000200);
        Topic_Has_Super.add(TYPE_20000300);
        Topic_Has_Super.add(TYPE_20000400);
        Topic_Has_Super.add(TYPE_20000500);
        Topic_Has_Super.add(TYPE_20000600);
        Topic_Has_Super.add(TYPE_20000700);
        Topic_Has_Super.add(TYPE_20000800);

        // All five 3xxxxxxx codes, 30000100 through 30000500. The block ends without adding any
        // 4xxxxxxx code.
        Topic_Has_Super.add(TYPE_30000100);
        Topic_Has_Super.add(TYPE_30000200);
        Topic_Has_Super.add(TYPE_30000300);
        Topic_Has_Super.add(TYPE_30000400);
        Topic_Has_Super.add(TYPE_30000500);

    }
}
