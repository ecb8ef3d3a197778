/*
 * Models one vocabulary question: a title, the word's spelling, explanation, phonetic symbols,
 * prompt, part of speech, image and url, a list of words to choose from, and ids for the question,
 * word, group and user, all stored as strings. flag tells fill-in questions from choice questions.
 * The object can travel in an Android Parcel. writeToParcel writes the fields in one order, and
 * the Parcel constructor, used by CREATOR, reads them back in that same order.
 */
package com.alnoria.toefl.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 填词信息
 */
public class WordsInfo implements Parcelable {
    private static final String TAG = "WordsInfo";

    private String image;
    /**
     * Kept as a String, like every id in this class, so ids must be compared as strings.
     */
    private String questionId;
    private String title;
    private String value;
    private String explanation;
    private String symbols;
    private String url;
    private String prompt;
    private String voca_id;
    private String partOfSpeech;
    private String questionNumber;
    private List<String> list;
    private String wordsGroup;
    /**
     * Stored as a String, so the documented codes are the texts "1" and "0", not numbers.
     */
    private String flag;
    private String userId;

    /**
     * 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 拼写
     */
    public String getValue() {
        return value;
    }

    /**
     * 拼写
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 解释
     */
    public String getExplanation() {
        return explanation;
    }

    /**
     * 解释
     */
    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    /**
     * 音标
     */
    public String getSymbols() {
        return symbols;
    }

    /**
     * 音标
     */
    public void setSymbols(String symbols) {
        this.symbols = symbols;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 提示
     */
    public String getPrompt() {
        return prompt;
    }

    /**
     * 提示
     */
    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * 选词
     */
    public List<String> getList() {
        // Returns the list object itself, not a copy.
        return list;
    }

    /**
     * 选词
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * 组id
     */
    public String getWordsGroup() {
        return wordsGroup;
    }

    /**
     * 组id
     */
    public void setWordsGroup(String wordsGroup) {
        this.wordsGroup = wordsGroup;
    }

    /**
     * 判断题目类型：1.填空题，0.选择题
     */
    public String getFlag() {
        return flag;
    }

    /**
     * 判断题目类型：1.填空题，0.选择题
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * 单词id
     */
    public String getVoca_id() {
        return voca_id;
    }

    /**
     * 单词id
     */
    public void setVoca_id(String voca_id) {
        this.voca_id = voca_id;
    }

    /**
     * 题目id
     */
    public String getQuestionId() {
        return questionId;
    }

    /**
     * 题目id
     */
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * 用户id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 用户id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 词性
     */
    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    /**
     * 保存单词返回的当前单词group的提示。
     *
     * @return string
     */
    public String getQuestionNumber() {
        return questionNumber;
    }

    /**
     * 保存单词返回的当前单词group的提示
     *
     * @param questionNumber questionNumber
     */
    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    /**
     * 词性
     *
     * @param partOfSpeech partOfSpeech
     */
    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public WordsInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format and differs from the order the fields are declared
        // in: voca_id comes right after questionId, and questionNumber is written last. A new
        // field has to be written here and read in the constructor at the same position.
        dest.writeString(this.image);
        dest.writeString(this.questionId);
        dest.writeString(this.voca_id);
        dest.writeString(this.title);
        dest.writeString(this.value);
        dest.writeString(this.explanation);
        dest.writeString(this.symbols);
        dest.writeString(this.url);
        dest.writeString(this.prompt);
        dest.writeString(this.partOfSpeech);
        // writeStringList pairs with createStringArrayList in the constructor; the two calls must
        // stay matched.
        dest.writeStringList(this.list);
        dest.writeString(this.wordsGroup);
        dest.writeString(this.flag);
        dest.writeString(this.userId);
        dest.writeString(this.questionNumber);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; one missing or
     * reordered read shifts every field after it.
     */
    protected WordsInfo(Parcel in) {
        this.image = in.readString();
        this.questionId = in.readString();
        this.voca_id = in.readString();
        this.title = in.readString();
        this.value = in.readString();
        this.explanation = in.readString();
        this.symbols = in.readString();
        this.url = in.readString();
        this.prompt = in.readString();
        this.partOfSpeech = in.readString();
        // createStringArrayList builds a new ArrayList, so the receiving side gets its own list.
        this.list = in.createStringArrayList();
        this.wordsGroup = in.readString();
        this.flag = in.readString();
        this.userId = in.readString();
        this.questionNumber = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild WordsInfo objects and arrays from a Parcel.
     */
    public static final Creator<WordsInfo> CREATOR = new Creator<WordsInfo>() {
        @Override
        public WordsInfo createFromParcel(Parcel source) {
            return new WordsInfo(source);
        }

        @Override
        public WordsInfo[] newArray(int size) {
            return new WordsInfo[size];
        }
    };
}
