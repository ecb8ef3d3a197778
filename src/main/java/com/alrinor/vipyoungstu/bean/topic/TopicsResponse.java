/*
 * Persists one question as a Realm object. It holds descriptive codes and names, the stem with its
 * audio and image lists, a difficulty level and a list of SubContentJson sub-questions. It also
 * holds answering state: the student's answer, a single sub-question for the answer screen, a
 * study-or-test flag and a correctness flag. The static Type_ constants give eight distinct int
 * type values from 1 to 8; as static constants they belong to the class, not to each stored
 * object. toString hands the whole object to GsonUtil.toJson.
 */
package com.alrinor.vipyoungstu.bean.topic;

import com.alrinor.vipyoungstu.utils.tools.GsonUtil;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * 题目类
 */

public class TopicsResponse extends RealmObject {

    /**
     * The values are declared out of numeric order: 1, 5, 2, 3, 4, 8, 6, 7. A new type needs a
     * value none of these already use, or comparisons against the constants could not tell the two
     * types apart.
     */
    public final static int Type_OPTION_TXT = 1;  //无图片选项/文字选项
    public final static int Type_FILL_BLANKS = 5; //填空题
    public final static int Type_OPTION_IMG = 2;  //图片选项
    public final static int Type_OPTION_AUDIO = 3;  //音频选项
    public final static int Type_POINT_SELECT = 4;  //点读
    public final static int Type_SOUND = 8;  //录音
    public final static int Type_WRITE = 6;  //书写
    public final static int Type_SILENT_WRITE = 7;  //默写

    private String quesTypeCode;  // 题型编码
    private String quesCode; //题目code
    private String quesTypeName;  // 题型名称
    private String textbookCode;  // 复用题目所属的教材code
    private String textbookName;  // 复用题目所属的教材名称
    private int submitType;  //是否提交资源（0：否，1：是）
    private String refWordCode;  //关联ioc单词
    private String refWord;  //课程（统计）

    private String description;  //题目描述
    private String title;  //题目标题
    private String content;  //题目题干
    private RealmList<String> audioContent; //音频
    private RealmList<String> imgContent;  //图片
    private int difficultyInt;  //难易度等级
    /**
     * Realm list of linked SubContentJson objects that holds every sub-question of this topic.
     */
    private RealmList<SubContentJson> subQues;  //统一存储子题

    private String stuAnswer;  //用户答案
    /**
     * A single link to a SubContentJson, kept apart from the subQues list; nothing in this class
     * ties it to any element of that list.
     */
    private SubContentJson subQuesJson; //答题界面的子题
    /**
     * Because the field name starts with "is", its accessors are isStudyMoudle and setStudyMoudle.
     * The setter can assign without "this." since the parameter name differs from the field.
     */
    private boolean isStudyMoudle; //题目为学习模块的题目还是测试模块
    private boolean correct; //统计答案是否准确

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public SubContentJson getSubQuesJson() {
        return subQuesJson;
    }

    public void setSubQuesJson(SubContentJson subQuesJson) {
        this.subQuesJson = subQuesJson;
    }


    /**
     * Returns the stored correct flag, which is false until setCorrect is called.
     */
    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getRefWordCode() {
        return refWordCode;
    }

    public void setRefWordCode(String refWordCode) {
        this.refWordCode = refWordCode;
    }

    public boolean isStudyMoudle() {
        return isStudyMoudle;
    }

    public void setStudyMoudle(boolean studyMoudle) {
        isStudyMoudle = studyMoudle;
    }


    public String getQuesCode() {
        return quesCode;
    }

    public void setQuesCode(String quesCode) {
        this.quesCode = quesCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public RealmList<String> getAudioContent() {
        return audioContent;
    }

    public void setAudioContent(RealmList<String> audioContent) {
        this.audioContent = audioContent;
    }

    public RealmList<String> getImgContent() {
        return imgContent;
    }

    public void setImgContent(RealmList<String> imgContent) {
        this.imgContent = imgContent;
    }

    public int getDifficultyInt() {
        return difficultyInt;
    }

    public void setDifficultyInt(int difficultyInt) {
        this.difficultyInt = difficultyInt;
    }

    public String getQuesTypeCode() {
        return quesTypeCode;
    }

    public void setQuesTypeCode(String quesTypeCode) {
        this.quesTypeCode = quesTypeCode;
    }

    public String getQuesTypeName() {
        return quesTypeName;
    }

    public void setQuesTypeName(String quesTypeName) {
        this.quesTypeName = quesTypeName;
    }

    public String getTextbookCode() {
        return textbookCode;
    }

    public void setTextbookCode(String textbookCode) {
        this.textbookCode = textbookCode;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public void setTextbookName(String textbookName) {
        this.textbookName = textbookName;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public RealmList<SubContentJson> getSubQues() {
        return subQues;
    }

    public void setSubQues(RealmList<SubContentJson> subQues) {
        this.subQues = subQues;
    }


    public String getRefWord() {
        return refWord;
    }

    public void setRefWord(String refWord) {
        this.refWord = refWord;
    }


}
