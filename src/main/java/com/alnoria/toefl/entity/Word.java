/*
 * Public-field holder for one scored word of a Sentence: positions, timing, indexes, message
 * value, score, text, symbol and a list of Syll entries.
 */
package com.alnoria.toefl.entity;

import java.util.ArrayList;

public class Word {
    public int beg_pos;
    public int end_pos;
    public int index;
    public int time_len;
    public int global_index;
    public int dp_message;
    public float total_score;
    public String content;
    public String symbol;
    public ArrayList<Syll> sylls;
}
