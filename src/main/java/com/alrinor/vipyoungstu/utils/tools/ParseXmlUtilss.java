/*
 * Reads question XML held in a string into a WordsInfo with a pull parser, one event at a time,
 * for three element layouts. Each method copies element text or attributes into matching WordsInfo
 * fields as tags start and collects choice texts into a list. Element text is always read through
 * safeNextText so the walk can go on with next(). Parsing exceptions are caught and printed rather
 * than rethrown, leaving whatever fields were set before the failure.
 */
package com.alrinor.vipyoungstu.utils.tools;

import android.text.TextUtils;
import android.util.Xml;

import com.alrinor.vipyoungstu.bean.old.WordsInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseXmlUtilss {
    /**
     * The WordsInfo is built before parsing, so a non-null object is returned even for malformed
     * XML; text values are trimmed, and a repeated tag overwrites the earlier value.
     */
    public static WordsInfo parseButtonTopicWordsInfo(String parseXml) {
        WordsInfo wordsInfo=null;
        try{
            wordsInfo=new WordsInfo();
            List<String> list = new ArrayList<>();
            InputStream input = FileUtil.String2InputStream(parseXml);
            XmlPullParser parser= Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String name=parser.getName();
                        if(name.equals("assessmentItem")){//  解析标题
                            // A missing title attribute makes trim() throw, which ends parsing
                            // with only the fields read so far.
                            wordsInfo.setTitle(parser.getAttributeValue(null,"title").trim());
                        }else if(name.equals("value")){// 解析 选项
                            wordsInfo.setValue(safeNextText(parser).trim());
                        }else if(name.equals("explanation")){// 解析 详解
                            wordsInfo.setExplanation(safeNextText(parser).trim());
                        }else if(name.equals("partOfSpeech")){// 解析 词性
                            wordsInfo.setPartOfSpeech(safeNextText(parser).trim());
                        }else if(name.equals("symbols")) {// 解析 音标
                            wordsInfo.setSymbols(safeNextText(parser).trim());
                        }else if(name.equals("url")) {// 解析 url
                            wordsInfo.setUrl(safeNextText(parser).trim());
                        }else if(name.equals("prompt")) {// 解析头部
                            wordsInfo.setPrompt(safeNextText(parser).trim());
                        }else if(name.equals("image")) {// 解析封面
                            wordsInfo.setImage(safeNextText(parser).trim());
                        }else if(name.equals("simpleChoice")) {// 解析选项
                            // Choice texts are kept in document order; setList is called only when
                            // a closing choiceInteraction tag is seen, so without one the list
                            // never reaches wordsInfo.
                            String value=safeNextText(parser).trim();
                            list.add(value);
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if(parser.getName().equals("choiceInteraction")){
                            wordsInfo.setList(list);
                        }else if(parser.getName().equals("assessmentItem")){
                        }

                        break;
                }
                type = parser.next();
            }
            input.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return wordsInfo;
    }

    // nextText() that also moves past the end tag when the parser stopped short of it
    private static String safeNextText(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Callers invoke this on a START_TAG, so the loop's following next() continues after the
        // element instead of reading its text again.
        String text =  parser.nextText();
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return text;
    }

    /**
     * Here WordsInfo and the list are created on START_DOCUMENT, the first event, and text is kept
     * untrimmed; the list is attached after the loop even when parsing stopped early.
     */
    public static WordsInfo parseButtonTopicVoiceWordsInfo(String parseXml) {
        WordsInfo wordsInfo = null;
        List<String> list = null;
        try {
            InputStream input = FileUtil.String2InputStream(parseXml);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        wordsInfo = new WordsInfo();
                        list = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("responseDeclaration".equals(parser.getName())) {
                            // The identifier attribute of responseDeclaration becomes the prompt,
                            // while the prompt element's text goes to the origin URL.
                            String identifier = parser.getAttributeValue(null, "identifier");
                            wordsInfo.setPrompt(identifier);
                        } else if ("value".equals(parser.getName())) {
                            wordsInfo.setValue(safeNextText(parser));
                        } else if ("id".equals(parser.getName())) {// 生词本 制表id
                            wordsInfo.setId(StringUtil.stringToInt(safeNextText(parser)));
                        } else if ("sequence_number".equals(parser.getName())) {// 生词本 序列号
                            wordsInfo.setSequenceNumber(StringUtil.stringToInt(safeNextText(parser)));
                        } else if ("prompt".equals(parser.getName())) {// 解析头部
                            wordsInfo.setOriginUrl(safeNextText(parser));
                        } else if ("simpleChoice".equals(parser.getName())) {
                            String identifier = parser.getAttributeValue(null, "identifier");
                            String value = safeNextText(parser);
                            // The explanation is the text of the choice whose identifier equals
                            // the stored value, so value must come before the choices: with value
                            // B and choices A cat and B dog, the explanation is dog. A choice
                            // without an identifier throws here and ends parsing.
                            if (identifier.equals(wordsInfo.getValue())) {
                                wordsInfo.setExplanation(value);
                            }
                            list.add(value);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("itemBody".equals(parser.getName())) {

                        }
                        break;
                }
                type = parser.next();
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("解析Xml", e.toString());
        }
        wordsInfo.setList(list);
        return wordsInfo;
    }

    /**
     * Builds the same kind of WordsInfo for spelling items: the title attribute is kept untrimmed,
     * every non-empty value element is appended with commas, and the text of a p element becomes
     * the prompt, a later p replacing an earlier one.
     */
    public static WordsInfo parseGrammarSpellWord(String parseXml) {
        WordsInfo wordsInfo = null;
        ArrayList<String> list = null;
        try {
            InputStream input = FileUtil.String2InputStream(parseXml);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        wordsInfo = new WordsInfo();
                        list = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("assessmentItem".equals(parser.getName())) {// 解析标题
                            wordsInfo.setTitle(parser.getAttributeValue(null, "title"));
                        }
                        else if ("value".equals(parser.getName())) {// 选项
                            String value = safeNextText(parser);
                            // Empty values are skipped, so the values a, empty and b give a,b with
                            // no doubled comma.
                            if(!TextUtils.isEmpty(value)) {
                                if (!TextUtils.isEmpty(wordsInfo.getValue())) {
                                    wordsInfo.setValue(wordsInfo.getValue() + "," + value);
                                } else {
                                    wordsInfo.setValue(value);
                                }
                            }
                        } else if ("p".equals(parser.getName())) {// 解析文字头部
                            wordsInfo.setPrompt(safeNextText(parser));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("itemBody".equals(parser.getName()) ) {
                        } else if("value".equals(parser.getName())) {
                        }
                        break;
                }
                type = parser.next();
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("解析Xml", e.toString());
        }
        // No tag adds to this list, so a successful parse attaches an empty list.
        wordsInfo.setList(list);
        return wordsInfo;
    }
}
