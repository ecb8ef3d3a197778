/*
 * Builds a ResultXunFei from an XML evaluation string in one forward pull-parse. Score elements
 * supply the total, each sentence element is appended in order with its index, and word elements
 * attach to whichever sentence is open. The open sentence is held in a local and cleared at its
 * end tag, so words outside a sentence are dropped.
 */
package com.alnoria.toefl.utils;

import android.util.Xml;

import com.alnoria.toefl.entity.ResultXunFei;
import com.alnoria.toefl.entity.Sentence;
import com.alnoria.toefl.entity.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * 解析语音评测的 xml 结果：read_chapter / read_sentence 的总分，各 sentence 及其中的 word。
 * 分数为 0 到 5 分。
 */
public class XmlResultParser {

    public ResultXunFei parse(String xml) {
        ResultXunFei result = new ResultXunFei();
        // The list is created up front so callers get an empty list rather than null when the XML
        // has no sentences or fails to parse.
        result.sentences = new ArrayList<>();
        Sentence sentence = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null xml makes StringReader throw inside the try, so the caller still receives an
            // empty result.
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("read_chapter".equals(name) || "read_sentence".equals(name) || "read_word".equals(name)) {
                        // The total is overwritten only when the attribute is present; if several
                        // score elements carry one, the last one wins.
                        if (parser.getAttributeValue(null, "total_score") != null) {
                            result.total_score = floatAttr(parser, "total_score");
                        }
                    } else if ("sentence".equals(name)) {
                        sentence = new Sentence();
                        sentence.content = parser.getAttributeValue(null, "content");
                        sentence.beg_pos = intAttr(parser, "beg_pos");
                        sentence.end_pos = intAttr(parser, "end_pos");
                        sentence.time_len = intAttr(parser, "time_len");
                        sentence.word_count = intAttr(parser, "word_count");
                        sentence.total_score = floatAttr(parser, "total_score");
                        // The index is the sentence's position in the list, so the first sentence
                        // gets 0.
                        sentence.index = result.sentences.size();
                        sentence.words = new ArrayList<>();
                        result.sentences.add(sentence);
                    } else if ("word".equals(name) && sentence != null) {
                        Word word = new Word();
                        word.content = parser.getAttributeValue(null, "content");
                        word.symbol = parser.getAttributeValue(null, "symbol");
                        word.beg_pos = intAttr(parser, "beg_pos");
                        word.end_pos = intAttr(parser, "end_pos");
                        word.time_len = intAttr(parser, "time_len");
                        word.dp_message = intAttr(parser, "dp_message");
                        word.total_score = floatAttr(parser, "total_score");
                        word.index = sentence.words.size();
                        sentence.words.add(word);
                    }
                } else if (event == XmlPullParser.END_TAG && "sentence".equals(parser.getName())) {
                    sentence = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int intAttr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        try {
            // Missing or malformed values read as 0 instead of aborting the whole parse.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float floatAttr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        try {
            // Same fallback for floats, so total_score="abc" yields 0.0.
            return value == null ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
