package com.alnoria.toefl.entity;

import java.util.List;

/**
 * 讯飞语音评测的结果，由 XmlResultParser 从评测返回的 xml 解析：总分和逐句的结果。
 */
public class ResultXunFei {
    public float total_score;
    public List<Sentence> sentences;
}
