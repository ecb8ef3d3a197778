/*
 * Turns parsed evaluation sentences into multi-line text, with one line per sentence and one
 * indented line per word. The Chinese form appends each syllable's content and symbol, and the
 * English form appends each word's symbol and score.
 */
package com.alrinor.vipyoungstu.utils.tools.xunfei;

import java.util.ArrayList;

/**
 * 把评测结果的句子、词语详情排成文字（ReadSentenceResult 的 toString 用）
 */
public class ResultFormatUtil {

	/**
	 * 中文：每句的内容、时长、总分，每个字的拼音
	 */
	public static String formatDetails_CN(ArrayList<Sentence> sentences) {
		StringBuffer buffer = new StringBuffer();
		for (Sentence sentence : sentences) {
			buffer.append("\n句子：" + sentence.content + "，时长：" + sentence.time_len + "，总分：" + sentence.total_score);
			// The parser gives every Sentence and Word it creates a non-null list, and these loops
			// rely on that.
			for (Word word : sentence.words) {
				buffer.append("\n  " + word.content + "，时长：" + word.time_len);
				for (Syll syll : word.sylls) {
					buffer.append(" " + syll.content + "[" + syll.symbol + "]");
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * 英文：每句的内容和总分，每个单词的音标和得分
	 */
	public static String formatDetails_EN(ArrayList<Sentence> sentences) {
		StringBuffer buffer = new StringBuffer();
		for (Sentence sentence : sentences) {
			buffer.append("\n句子：" + sentence.content + "，总分：" + sentence.total_score);
			for (Word word : sentence.words) {
				buffer.append("\n  " + word.content + " [" + word.symbol + "]，得分：" + word.total_score);
			}
		}
		return buffer.toString();
	}
}
