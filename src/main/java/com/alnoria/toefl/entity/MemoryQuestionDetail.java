/*
 * API response for one retelling question: English and Chinese text, level, speed, rate, answer
 * text, an answer-viewed flag, question id and sequence, and a list of MemoryPassageInfo sample
 * passages. Getters for the boxed fields replace null with defaults, so callers get 0, 0.0, 2 or
 * false instead of null. The two join methods merge the samples into one string and require
 * reproduction_samples to be non-null. fillPassagesSequenceNumber numbers the samples from 1 and
 * accepts a null or empty list.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

import java.util.List;

/**
 * 描述：复述练习模块 - 问题详情和对应结果（如有）
 */
public class MemoryQuestionDetail extends ApiResponse {
    // "content" : "paragraph 1\np21\np22\np23\np24\np25",
    private String content;
    // "content_ch" : "段落1\n21\n22\n23\n24\n25",
    private String content_ch;
    // "group_level" : 0,
    private Integer group_level;
    // "avg_speed" : "86.22",
    private String avg_speed;
    // "question_rate" : 67.0,
    private Double question_rate;
    // "answer_content" : "...",
    private String answer_content;
    // "is_look_answer" : 2,
    private Integer is_look_answer;
    // "reproduction_samples" : [{
    //								"en" : "A magpie is flying in the air",
    //              				"ch" : "一只喜鹊正在空中飞着"
    //							}, {
    //								"en" : "It has borken a banana on the tree",
    //								"ch" : "它折断了树上的一根香蕉"
    //							}],
//        "question_id" : 47, （复述练习-获取复述练习问题列表-子集）
    private int question_id;
    //    "question_sequence_number" : "1",（复述练习-获取复述练习问题列表-子集）
    private String question_sequence_number;
    /**
     * Sample passages in order; as the JSON above shows, each has en and ch text.
     */
    private List<MemoryPassageInfo> reproduction_samples;
    /**
     * Boxed so that a missing value stays null; getIs_article_exercise turns that into false.
     */
    private Boolean is_article_exercise;


    /**
     * Joins the English text of each sample and puts prefix before every sample except the first.
     * For example, samples A and B with prefix " " give "A B", and an empty list gives an empty
     * string.
     */
    public String getCompleteEnglishDocument(String prefix) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (final MemoryPassageInfo passage : reproduction_samples) {
            // Removes newlines inside each sample's English text before joining; the Chinese join
            // keeps them.
            final String en = passage.en.replace("\n", "");
            if (first) {
                first = false;
                sb.append(en);
            } else {
                sb.append(prefix + en);
            }
        }
        return sb.toString();
    }

    /**
     * Same join as the English version, but over ch and without removing newlines.
     */
    public String getCompleteChineseDocument(String prefix) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (final MemoryPassageInfo passage : reproduction_samples) {
            if (first) {
                first = false;
                sb.append(passage.ch);
            } else {
                sb.append(prefix + passage.ch);
            }
        }
        return sb.toString();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_ch() {
        return content_ch;
    }

    public void setContent_ch(String content_ch) {
        this.content_ch = content_ch;
    }

    public int getGroup_level() {
        // A missing group_level reads as 0.
        return group_level != null ? group_level : 0;
    }

    public void setGroup_level(Integer group_level) {
        this.group_level = group_level;
    }

    public String getAvg_speed() {

        return avg_speed;
    }

    public void setAvg_speed(String avg_speed) {
        this.avg_speed = avg_speed;
    }

    public Double getQuestion_rate() {
        // The ternary unboxes question_rate, so null comes back as 0.0 and any other value is
        // returned as a Double again.
        return question_rate != null ? question_rate : 0;
    }

    public void setQuestion_rate(Double question_rate) {
        this.question_rate = question_rate;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public Integer getIs_look_answer() {
        // Returns 2 when the value is missing.
        return is_look_answer != null ? is_look_answer : 2;
    }

    /**
     * True only when the value is exactly 1; null, 2 and any other value all count as false.
     */
    public boolean isLookAnswer() {
        return is_look_answer != null && is_look_answer == 1;
    }

    public void setIs_look_answer(Integer is_look_answer) {
        this.is_look_answer = is_look_answer;
    }

    public Boolean getIs_article_exercise() {
        // Null reads as false.
        return is_article_exercise != null ? is_article_exercise : false;
    }

    public void setIs_article_exercise(Boolean is_article_exercise) {
        this.is_article_exercise = is_article_exercise;
    }

    public List<MemoryPassageInfo> getReproduction_samples() {
        return reproduction_samples;
    }

    public void setReproduction_samples(List<MemoryPassageInfo> reproduction_samples) {
        this.reproduction_samples = reproduction_samples;
    }

    /**
     * Gives each sample its 1-based position, so three samples get 1, 2 and 3. Numbers already set
     * are overwritten.
     */
    public void fillPassagesSequenceNumber() {
        if (reproduction_samples != null && reproduction_samples.size() > 0) {
            for (int i = 0; i < reproduction_samples.size(); ++i) {
                reproduction_samples.get(i).sequence_number = (i + 1);
            }
        }
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_sequence_number() {
        return question_sequence_number;
    }

    public void setQuestion_sequence_number(String question_sequence_number) {
        this.question_sequence_number = question_sequence_number;
    }

}
