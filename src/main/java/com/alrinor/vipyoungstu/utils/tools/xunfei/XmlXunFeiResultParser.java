/*
 * Walks the evaluation XML once with a pull parser and builds a result object. The first element
 * whose name starts with read_ fixes the category and language, and read_sentence switches the
 * result to a ReadSentenceResult. The read_ element inside rec_paper fills in the overall totals.
 * Sentence and word elements are collected through two cursor variables that end tags push into
 * their parents, and syll elements attach to the open word.
 */
package com.alrinor.vipyoungstu.utils.tools.xunfei;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * 解析讯飞语音评测返回的 xml：评测种类元素（read_word、read_sentence ...）下的 read_chapter（或其他段落元素）
 * 给出整体的内容、分数和是否乱读，sentence / word / syll 给出每句、每词的分数。
 * 属性名与 Sentence、Word 的字段同名。
 */
public class XmlXunFeiResultParser {

	/**
	 * Never returns null. Null input gives an empty result, and a parse error part way through
	 * returns whatever was built up to that point.
	 */
	public ResultXunFei parse(String xml) {
		ResultXunFei result = new ResultXunFei();
		if (xml == null) {
			return result;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			Sentence sentence = null;
			Word word = null;
			boolean inRecPaper = false;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// The null check on category means only the first such element sets it. Later
					// read_ elements outside rec_paper match no branch and are ignored.
					if (name.startsWith("read_") && !inRecPaper && result.category == null) {
						if ("read_sentence".equals(name)) {
							result = new ReadSentenceResult();
						}
						result.category = name;
						result.language = attr(parser, "lan");
					} else if ("rec_paper".equals(name)) {
						inRecPaper = true;
					} else if (inRecPaper && name.startsWith("read_")) {
						result.content = attr(parser, "content");
						result.time_len = intAttr(parser, "time_len");
						result.total_score = floatAttr(parser, "total_score");
						result.except_info = attr(parser, "except_info");
						result.is_rejected = "true".equals(attr(parser, "is_rejected"));
					} else if ("sentence".equals(name)) {
						sentence = new Sentence();
						sentence.content = attr(parser, "content");
						sentence.beg_pos = intAttr(parser, "beg_pos");
						sentence.end_pos = intAttr(parser, "end_pos");
						sentence.index = intAttr(parser, "index");
						sentence.time_len = intAttr(parser, "time_len");
						sentence.word_count = intAttr(parser, "word_count");
						sentence.total_score = floatAttr(parser, "total_score");
						sentence.words = new ArrayList<Word>();
					} else if ("word".equals(name)) {
						word = new Word();
						word.content = attr(parser, "content");
						word.beg_pos = intAttr(parser, "beg_pos");
						word.end_pos = intAttr(parser, "end_pos");
						word.index = intAttr(parser, "index");
						word.global_index = intAttr(parser, "global_index");
						word.time_len = intAttr(parser, "time_len");
						word.dp_message = intAttr(parser, "dp_message");
						word.symbol = attr(parser, "symbol");
						word.total_score = floatAttr(parser, "total_score");
						word.sylls = new ArrayList<Syll>();
					} else if ("syll".equals(name) && word != null) {
						Syll syll = new Syll();
						syll.content = attr(parser, "content");
						syll.symbol = attr(parser, "symbol");
						word.sylls.add(syll);
					}
				} else if (event == XmlPullParser.END_TAG) {
					String name = parser.getName();
					// Words without an enclosing sentence are gathered into one sentence named
					// after the first of them. That sentence is added to the result when rec_paper
					// closes.
					if ("word".equals(name) && word != null) {
						if (sentence == null) {
							// 单词评测没有 sentence 元素，整个结果算一句
							sentence = new Sentence();
							sentence.words = new ArrayList<Word>();
							sentence.content = word.content;
						}
						sentence.words.add(word);
						word = null;
					} else if ("sentence".equals(name) && sentence != null) {
						result.sentences.add(sentence);
						sentence = null;
					} else if ("rec_paper".equals(name)) {
						// Flushes a sentence built from bare words, since it has no closing
						// sentence tag of its own.
						if (sentence != null) {
							result.sentences.add(sentence);
							sentence = null;
						}
						inRecPaper = false;
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String attr(XmlPullParser parser, String name) {
		return parser.getAttributeValue(null, name);
	}

	/**
	 * A missing or malformed number becomes 0, so a score of 0 can also mean the attribute was
	 * absent.
	 */
	private static int intAttr(XmlPullParser parser, String name) {
		String value = attr(parser, name);
		try {
			return value == null ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static float floatAttr(XmlPullParser parser, String name) {
		String value = attr(parser, name);
		try {
			return value == null ? 0 : Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
