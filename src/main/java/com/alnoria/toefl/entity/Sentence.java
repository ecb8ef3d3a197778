/*
 * Public-field holder for one scored sentence: its positions, timing, index, word count, score,
 * text and the list of its Word entries.
 */
package com.alnoria.toefl.entity;

import java.util.ArrayList;

public class Sentence {
    public int beg_pos;
    public int end_pos;
    public int index;
    public int time_len;
    public int word_count;
    public float total_score;
    public String content;
    public ArrayList<Word> words;
}
