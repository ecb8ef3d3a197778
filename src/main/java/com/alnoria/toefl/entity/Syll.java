/*
 * Two public string fields with no accessors and only the default constructor.
 */
package com.alnoria.toefl.entity;

/**
 * 语音评测结果里一个单词的一个音节（Word.sylls 的元素）。
 */
public class Syll {
    public String content;
    public String symbol;
}
