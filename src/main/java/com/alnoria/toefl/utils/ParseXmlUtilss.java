/*
 * Turns XML item files into the app's question objects using Android's pull parser. Each public
 * method walks one document event by event, branches on start-tag names, reads element text
 * through safeNextText, and fills one result object that it returns. The two passage parsers also
 * build answer declarations and option groups: each group opens on its start tag, closes on its
 * end tag, and is attached to the result when the assessmentItem end tag arrives. Most parsers
 * keep their working result in static fields, so each call replaces what the previous call left
 * there, and the object returned is the one held in the field. An exception reaching a method's
 * outer catch is printed and stops the walk, and the method returns whatever had been filled by
 * then.
 */
package com.alnoria.toefl.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.alnoria.toefl.entity.ChoiceInteraction;
import com.alnoria.toefl.entity.GapTopic;
import com.alnoria.toefl.entity.ListenVocabulEntity;
import com.alnoria.toefl.entity.Listening;
import com.alnoria.toefl.entity.P;
import com.alnoria.toefl.entity.ResponseDeclaration;
import com.alnoria.toefl.entity.SelectTopic;
import com.alnoria.toefl.entity.SimpleChoice;
import com.alnoria.toefl.entity.WordsInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析TOEFL题目XML文件的工具类
 *
 */
public class ParseXmlUtilss
{
    /**
     * Option texts of the interaction being read. Each choiceInteraction or gapMatchInteraction
     * start tag replaces it with a new list, and the matching end tag hands that list to the
     * current ChoiceInteraction.
     */
    private static List<String> simpleChoises;
    // gapText
    private static ArrayList<String> gapTexts;
    // 解析的对象
    private static ChoiceInteraction choiceInteraction;
    /**
     * Result of parseSelect. It is recreated at the start of every call and is the object the call
     * returns.
     */
    private static SelectTopic selecttopic;
    /**
     * The SimpleChoice being built for the current simpleChoice tag in parseSelect; a new one is
     * made for every such tag.
     */
    private static SimpleChoice simpleChoice;
    /**
     * Result of parseGap, recreated at the start of every call.
     */
    private static GapTopic gapTopic;
    /**
     * Result of both parseReading and parseListenConversation. Each assigns a new Listening here
     * before parsing and returns this field, so a later call to either replaces it.
     */
    private static Listening listening;
    /**
     * Declaration being read in parseListenConversation. It is created on the responseDeclaration
     * start tag and only receives its values on the matching end tag.
     */
    private static ResponseDeclaration responseDeclaration;
    /**
     * Option list of parseSelect. It is replaced at the start of each call and attached to
     * selecttopic on the assessmentItem end tag.
     */
    private static List<SimpleChoice> choices;
    /**
     * List built by parseGap, one entry per p tag, replaced at the start of each call.
     */
    private static List<P> ps;
    /**
     * The entry parseGap is filling for the p tag currently being read.
     */
    private static P p;


    /**
     * Result shared by the four parsers that return a ListenVocabulEntity. Each replaces it with a
     * new instance before reading, so only the last call's result stays here.
     */
    private static ListenVocabulEntity listenVocabulEntity;
    /**
     * Reads the text of the element whose start tag the parser is on. nextText normally leaves the
     * parser on that element's end tag, and nextTag is only called when it did not. The caller's
     * loop then calls next() and moves past that end tag, so the END_TAG case of a switch never
     * sees an element read this way. nextText throws when the element has child elements, and the
     * caller's outer catch then ends the parse.
     */
    private static String safeNextText(XmlPullParser parser)
            throws XmlPullParserException, IOException
    {
        String result = parser.nextText();
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return result;
    }

    /**
     * Collects passage texts (p_en, p_ch, p), sources, pictures, rehear URLs, prompts, answer
     * declarations and option groups into a new Listening. Prompt i is paired with
     * responseDeclaration i by the G-tag rule below. The stream is closed after the document has
     * been read, so the caller must not reuse it.
     */
    public static Listening parseReading(InputStream inputStream) {
        try {
            // Marks which responseDeclarations have complex or sort cardinality, keyed by the
            // index that declaration will have in rds. Only the presence of a key is ever checked;
            // the stored value is not read.
            HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
            listening = new Listening();
            List<String> values = new ArrayList<String>();
            List<String> rehearUrls = new ArrayList<String>();
            // Finished declarations, appended on each responseDeclaration end tag, so index i is
            // the i-th declaration in document order.
            List<ResponseDeclaration> rds = new ArrayList<ResponseDeclaration>();
            ArrayList<String> p_ens = new ArrayList<String>();
            ArrayList<String> p_chs = new ArrayList<String>();
            ArrayList<String> ps = new ArrayList<String>();
            ArrayList<String> questions = new ArrayList<String>();
            ArrayList<String> sourceSrcs = new ArrayList<String>();
            List<String> pictures = new ArrayList<String>();
            List<ChoiceInteraction> choiceInteractions = new ArrayList<ChoiceInteraction>();

            // 1.获取xml解析器实例
            XmlPullParser parser = Xml.newPullParser();
            // 2.初始化xml解析器
            parser.setInput(inputStream, "UTF-8");
            // 3.获取事件类型
            int eventType = parser.getEventType();
            // 4.遍历每个事件元素
            ResponseDeclaration rd = null;
            // Gap texts of the current gapMatchInteraction. It stays null until the first such
            // start tag, so a gapText appearing before one throws NullPointerException and ends
            // the parse.
            ArrayList<String> gaps = null;
            // Number of G tags accepted so far. This method never resets it, so G numbering runs
            // on across the whole document: once G1 and G2 are taken, the next tag accepted must
            // be G3.
            int count2 = 0;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // 5.判断当前事件类型
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // 6.获取事件解析器中的名称
                        String name = parser.getName();
                        //判断是否为<assessmentItem>
                        if (name.equals("assessmentItem"))
                        {
                            // getAttributeValue returns null when the attribute is absent, and
                            // that null is stored as is.
                            String title = parser.getAttributeValue(null, "title");
                            listening.setTitle(title);
                            break;
                        } else if (name.equals("responseDeclaration"))
                        {
                            rd = new ResponseDeclaration();
                            String identifier = parser
                                    .getAttributeValue(null, "identifier");
                            String cardinality = parser.getAttributeValue(null,
                                    "cardinality");
                            rd.setIdentifier(identifier);
                            rd.setCardinality(cardinality);

                            //只有complex和sort两种类型需要放入统计
                            if ("complex".equals(cardinality) || "sort".equals(cardinality))
                            {
                                // rds.size() is the index this declaration will take when its end
                                // tag adds it. For example, the third declaration is read while
                                // rds holds two, so it is stored under key 2.
                                hashMap.put(rds.size(), 1);
                            }
                            // Each declaration starts a fresh list, so value tags read until its
                            // end tag belong to it. Value tags that come before any declaration go
                            // into the initial list, which is never attached to anything.
                            values = new ArrayList<String>();
                            break;

                        } else if (name.equals("value"))
                        {
                            // Drops the first six characters of the raw, untrimmed text, so
                            // "abcdefB" stores "B" and text of exactly six characters stores "".
                            // Shorter text throws StringIndexOutOfBoundsException and ends the
                            // parse.
                            String text = safeNextText(parser);
                            values.add(text.substring(6, text.length()));
                            break;
                        } else if (name.equals("p_en"))
                        {
                            String pen = safeNextText(parser);
                            // The same local list is handed to the Listening on every p_en, and
                            // the text is then appended through the getter. The p_ch and p
                            // branches below follow the same pattern with their own lists.
                            listening.setEnTexts(p_ens);
                            listening.getEnTexts().add(pen);
                            break;
                        } else if (name.equals("p_ch"))
                        {
                            String pch = safeNextText(parser);
                            listening.setCnTexts(p_chs);
                            listening.getCnTexts().add(pch);
                            break;
                        } else if (name.equals("p"))
                        {
                            String p = safeNextText(parser);
                            listening.setP(ps);
                            listening.getP().add(p);
                            break;
                        } else if (name.equals("source"))
                        {
                            String soureSrc = parser.getAttributeValue(null,
                                    "src");
                            listening.setSourceSrc(sourceSrcs);
                            listening.getSourceSrc().add(soureSrc);
                            break;
                        } else if (name.equals("picture"))
                        {
                            // The picture text is a comma-separated list, so "a.png,b.png" adds
                            // two entries; spaces after commas are kept in the names. Blank text
                            // or the literal "null" adds nothing, but setPicture still runs, so
                            // the Listening receives the list even when it is empty.
                            String value = safeNextText(parser);
                            if (value != null && value.trim().length() > 0 && !"null".equals(value)) {
                                String[] parts = value.split(",");
                                for (int i = 0; i < parts.length; i++)
                                {
                                    pictures.add(parts[i]);
                                }
                            }
                            listening.setPicture(pictures);
                            break;
                        } else if (name.equals("rehearURL"))
                        {
                            // Every rehearURL is appended, so the list keeps document order.
                            String url = safeNextText(parser);
                            rehearUrls.add(url);
                            listening.setReHear(rehearUrls);
                            break;
                        } else if (name.equals("choiceInteraction"))
                        {
                            // Starts a new group in the static choiceInteraction together with a
                            // fresh option list. Both are completed and stored on the
                            // choiceInteraction end tag.
                            choiceInteraction = new ChoiceInteraction();
                            String maxChoice = parser.getAttributeValue(null,
                                    "maxChoices");
                            choiceInteraction.setMaxChoice(maxChoice);
                            String responseIdentifier = parser.getAttributeValue(
                                    null, "responseIdentifier");
                            choiceInteraction
                                    .setResponseIdentifier(responseIdentifier);
                            simpleChoises = new ArrayList<String>();
                            break;
                        } else if (name.equals("gapMatchInteraction"))
                        {
                            // Starts a group like choiceInteraction but reads no maxChoices and
                            // also opens the gap list. This branch has no break, so control falls
                            // to the break after the if chain.
                            choiceInteraction = new ChoiceInteraction();
                            String responseIdentifier = parser.getAttributeValue(
                                    null, "responseIdentifier");
                            choiceInteraction
                                    .setResponseIdentifier(responseIdentifier);
                            simpleChoises = new ArrayList<String>();
                            gaps = new ArrayList<String>();

                        } else if (name.equals("prompt"))
                        {
                            String text = safeNextText(parser);
                            // Prompts are counted: the prompt list size minus one is the index of
                            // the question being read, and the G-tag branch uses that index to
                            // find the question's declaration.
                            listening.setPrompt(questions);
                            listening.getPrompt().add(text);
                            break;

                        } else if (name.equals("gapText"))
                        {
                            String text = safeNextText(parser);
                            gaps.add(text);
                            break;
                        } else if (name.equals("G" + (count2 + 1)) && hashMap.containsKey(listening.getPrompt().size() - 1) && count2 < rds.get(listening.getPrompt().size() - 1).getValues().size())
                        {

                            String text = safeNextText(parser);

                            simpleChoises.add(text);
                            count2++;
                            break;

                        } else if (name.equals("simpleChoice"))
                        {
                            // Plain options go into the option list of the group opened most
                            // recently.
                            String text = safeNextText(parser);
                            simpleChoises.add(text);
                            break;
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        //6.获取事件解析器的名称
                        if (parser.getName().equals("responseDeclaration"))
                        {
                            rd.setValues(values);
                            rds.add(rd);
                        }
                        if (parser.getName().equals("choiceInteraction"))
                        {
                            // Attaches the options and stores the finished group; groups keep
                            // document order.
                            choiceInteraction.setSimpleChoises(simpleChoises);
                            choiceInteractions.add(choiceInteraction);
                            break;
                        }
                        if (parser.getName().equals("gapMatchInteraction"))
                        {
                            // A gap group also gets its gap texts and is stored in the same list
                            // as the choice groups.
                            choiceInteraction.setSimpleChoises(simpleChoises);
                            choiceInteraction.setGapTexts(gaps);
                            choiceInteractions.add(choiceInteraction);
                            break;
                        }
                        if (parser.getName().equals("assessmentItem"))
                        {

                            // The group and declaration lists reach the Listening only here, so a
                            // parse that stops before the assessmentItem end tag returns a
                            // Listening without them.
                            listening.setChoiceInteractions(choiceInteractions);
                            listening.setGapMatchInteraction(null);
                            listening.setResponseDeclarations(rds);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                //8.进入下一个元素并触发相应事件
                eventType = parser.next();
            }
            // The caller's stream is closed here, after the whole document has been read.
            inputStream.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Returns the static field itself, which the next call to either passage parser replaces.
        return listening;
    }

    /**
     * Follows the same walk as parseReading, with these differences. The value text is trimmed
     * before the six-character cut and is logged. p_a, p_b and p_c texts go into the left list,
     * and p_en and p_ch are not read. count2 restarts at every source tag. Declarations are held
     * in the static responseDeclaration field and gap texts in the static gapTexts field.
     * setGapMatchInteraction is not called at the end.
     */
    public static Listening parseListenConversation(InputStream inputStream) {
        try {
            // Key is the index a complex or sort declaration will have in rds; only key presence
            // is checked.
            HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
            listening = new Listening();
            List<String> values = new ArrayList<String>();
            List<String> rehearUrls = new ArrayList<String>();
            List<ResponseDeclaration> rds = new ArrayList<ResponseDeclaration>();
            //左边的文本内容。
            ArrayList<String> p_ens = new ArrayList<String>();
            ArrayList<String> p_chs = new ArrayList<String>();
            ArrayList<String> ps = new ArrayList<String>();
            ArrayList<String> questions = new ArrayList<String>();
            ArrayList<String> sourceSrcs = new ArrayList<String>();
            List<String> pictures = new ArrayList<String>();
            List<ChoiceInteraction> choiceInteractions = new ArrayList<ChoiceInteraction>();

            // 1.获取xml解析器实例
            XmlPullParser parser = Xml.newPullParser();
            // 2.初始化xml解析器
            parser.setInput(inputStream, "UTF-8");
            // 3.获取事件类型
            int eventType = parser.getEventType();
            // 4.遍历每个事件元素
            int count2 = 0;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // 5.判断当前事件类型
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // 6.获取事件解析器中的名称
                        String name = parser.getName();
                        //判断是否为<assessmentItem>
                        if (name.equals("assessmentItem"))
                        {
                            String title = parser.getAttributeValue(null, "title");
                            listening.setTitle(title);
                            break;
                        } else if (name.equals("responseDeclaration"))
                        {
                            responseDeclaration = new ResponseDeclaration();
                            String identifier = parser
                                    .getAttributeValue(null, "identifier");
                            String cardinality = parser.getAttributeValue(null,
                                    "cardinality");
                            responseDeclaration.setIdentifier(identifier);
                            responseDeclaration.setCardinality(cardinality);
                            //只有complex和sort两种类型需要放入统计
                            if ("complex".equals(cardinality) || "sort".equals(cardinality))
                            {
                                hashMap.put(rds.size(), 1);
                            }
                            // Fresh value list per declaration; values before the first
                            // declaration land in a list that is never attached.
                            values = new ArrayList<String>();
                            break;
                        } else if (name.equals("value"))
                        {
                            // Trimming first keeps surrounding whitespace out of the six dropped
                            // characters: "  abcdefC \n" becomes "C". Trimmed text shorter than
                            // six characters throws and ends the parse.
                            String text = safeNextText(parser).trim();
                            String rightValue = text.substring(6, text.length());
                            Log.d("mine6", "rightValue=" + rightValue);
                            values.add(rightValue);
                            break;
                        } else if (name.equals("p_a") || name.equals("p_b") || name.equals("p_c"))
                        {
                            // All three tag names share one list in document order, so p_a, p_b,
                            // p_a gives three entries.
                            String p = safeNextText(parser);
                            listening.setLeftList(p_ens);
                            listening.getLeftList().add(p);
                            break;
                        } else if (name.equals("p"))
                        {
                            String p = safeNextText(parser);
                            listening.setP(ps);
                            listening.getP().add(p);
                            break;
                        } else if (name.equals("source"))
                        {
                            String soureSrc = parser.getAttributeValue(null,
                                    "src");
                            listening.setSourceSrc(sourceSrcs);
                            listening.getSourceSrc().add(soureSrc);
                            // Restarting here makes each source's G tags count from G1.
                            count2 = 0;
                            break;
                        } else if (name.equals("rehearURL"))
                        {
                            String url = safeNextText(parser);
                            rehearUrls.add(url);
                            listening.setReHear(rehearUrls);
                            break;
                        } else if (name.equals("picture"))
                        {
                            String value = safeNextText(parser);
                            if (value != null && value.trim().length() > 0 && !"null".equals(value)) {
                                String[] parts = value.split(",");
                                for (int i = 0; i < parts.length; i++)
                                {
                                    pictures.add(parts[i]);
                                }
                            }
                            listening.setPicture(pictures);
                            break;
                        } else if (name.equals("choiceInteraction"))
                        {
                            choiceInteraction = new ChoiceInteraction();
                            String maxChoice = parser.getAttributeValue(null,
                                    "maxChoices");
                            choiceInteraction.setMaxChoice(maxChoice);
                            String responseIdentifier = parser.getAttributeValue(
                                    null, "responseIdentifier");
                            choiceInteraction
                                    .setResponseIdentifier(responseIdentifier);
                            simpleChoises = new ArrayList<String>();
                            break;
                        } else if (name.equals("gapMatchInteraction"))
                        {
                            choiceInteraction = new ChoiceInteraction();
                            String responseIdentifier = parser.getAttributeValue(
                                    null, "responseIdentifier");
                            choiceInteraction
                                    .setResponseIdentifier(responseIdentifier);
                            simpleChoises = new ArrayList<String>();
                            // gapTexts is static and is not reset when this method starts. It is
                            // replaced only here, so gap texts are collected per
                            // gapMatchInteraction.
                            gapTexts = new ArrayList<String>();

                        } else if (name.equals("prompt"))
                        {
                            String text = safeNextText(parser);
                            listening.setPrompt(questions);
                            listening.getPrompt().add(text);
                            break;

                        } else if (name.equals("gapText"))
                        {
                            String text = safeNextText(parser);
                            gapTexts.add(text);
                            break;
                        } else if (name.equals("G" + (count2 + 1)) && hashMap.containsKey(listening.getPrompt().size() - 1) && count2 < rds.get(listening.getPrompt().size() - 1).getValues().size())
                        {

                            String text = safeNextText(parser);

                            simpleChoises.add(text);
                            count2++;
                            break;

                        } else if (name.equals("simpleChoice"))
                        {
                            String text = safeNextText(parser);
                            simpleChoises.add(text);
                            break;
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        //6.获取事件解析器的名称
                        if (parser.getName().equals("responseDeclaration"))
                        {
                            // Completes the declaration opened by the last responseDeclaration
                            // start tag and files it at the index that hashMap recorded for it.
                            responseDeclaration.setValues(values);
                            rds.add(responseDeclaration);
                        }
                        if (parser.getName().equals("choiceInteraction"))
                        {
                            choiceInteraction.setSimpleChoises(simpleChoises);
                            choiceInteractions.add(choiceInteraction);
                            break;
                        }
                        if (parser.getName().equals("gapMatchInteraction"))
                        {
                            choiceInteraction.setSimpleChoises(simpleChoises);
                            choiceInteraction.setGapTexts(gapTexts);
                            choiceInteractions.add(choiceInteraction);
                            break;
                        }
                        if (parser.getName().equals("assessmentItem"))
                        {
                            // Groups and declarations reach the Listening only on the
                            // assessmentItem end tag.
                            listening.setChoiceInteractions(choiceInteractions);
                            listening.setResponseDeclarations(rds);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                //8.进入下一个元素并触发相应事件
                eventType = parser.next();
            }
            // The caller's stream is closed after the whole document has been read.
            inputStream.close();
        } catch (Exception e)
        {

            e.printStackTrace();
        }

        return listening;
    }

    /**
     * 解析单词信息的XML
     *
     * @param xmlInfoData XML文本
     */
    public static WordsInfo parseWordsInfo(String xmlInfoData) {
        // wordsInfo is null on return only if creating it throws. Otherwise the caller gets an
        // object filled as far as parsing reached.
        WordsInfo wordsInfo = null;
        try {
            wordsInfo = new WordsInfo();
            // 内容list
            List<String> cells = new ArrayList<String>();
            // The XML string is turned into a stream through ToolsFile.String2InputStream, and the
            // parser is told to read that stream as UTF-8.
            InputStream inputStream = ToolsFile
                    .String2InputStream(xmlInfoData);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int type = parser.getEventType();
            // 判断结束
            while (type != XmlPullParser.END_DOCUMENT)
            {
                switch (type)
                {
                    case XmlPullParser.START_TAG:
                        // 拿到标签
                        String name = parser.getName();
                        if (name.equals("assessmentItem"))
                        {
                            // trim on a missing title throws NullPointerException. The parse then
                            // ends, and because assessmentItem comes first, nothing else is set.
                            String title = parser.getAttributeValue(null, "title").trim();
                            wordsInfo.setTitle(title);
                        } else if (name.equals("value"))
                        {
                            // Each single-valued tag overwrites its field, so when a tag repeats,
                            // the last one wins. Every text is trimmed before it is stored.
                            String value = safeNextText(parser);
                            wordsInfo.setValue(value.trim());
                            Logger.i("onLine", value.trim());
                        } else if (name.equals("explanation"))
                        {
                            String explanation = safeNextText(parser);
                            wordsInfo.setExplanation(explanation.trim());

                        } else if (name.equals("partOfSpeech"))
                        {
                            String partOfSpeech = safeNextText(parser);
                            wordsInfo.setPartOfSpeech(partOfSpeech.trim());
                        } else if (name.equals("symbols"))
                        {
                            String symbols = safeNextText(parser);
                            wordsInfo.setSymbols(symbols.trim());
                        } else if (name.equals("url"))
                        {
                            String url = safeNextText(parser);
                            wordsInfo.setUrl(url.trim());
                        } else if (name.equals("prompt"))
                        {
                            String prompt = safeNextText(parser);
                            wordsInfo.setPrompt(prompt.trim());
                        } else if (name.equals("image"))
                        {
                            String image = safeNextText(parser);
                            wordsInfo.setImage(image.trim());
                        } else if (name.equals("simpleChoice"))
                        {
                            // Option texts collect in document order, trimmed, across all
                            // choiceInteractions, since cells is never replaced.
                            String cell = safeNextText(parser);
                            cells.add(cell.trim());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // 拿到标签
                        if (parser.getName().equals("choiceInteraction"))
                        {
                            // cells is handed over on each choiceInteraction end tag. Without such
                            // a tag, setList is never called.
                            wordsInfo.setList(cells);
                        } else if (parser.getName().equals("assessmentItem"))
                        {
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                type = parser.next();
            }
            inputStream.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return wordsInfo;
    }

    /**
     * Reads a select item from a file into the static selecttopic: the title attribute, the prompt
     * text (the last prompt wins) and one SimpleChoice per simpleChoice tag. If the file cannot be
     * opened, the exception is caught and a new SelectTopic with nothing set is returned.
     */
    public static SelectTopic parseSelect(File file) {
        try {
            selecttopic = new SelectTopic();
            // Fresh list each call. It reaches selecttopic only on the assessmentItem end tag.
            choices = new ArrayList<SimpleChoice>();


            InputStream inputStream = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int type = parser.getEventType();
            // 判断结束
            while (type != XmlPullParser.END_DOCUMENT)
            {
                switch (type)
                {
                    case XmlPullParser.START_TAG:
                        // 拿到标签
                        String name = parser.getName();
                        if (name.equals("assessmentItem"))
                        {
                            String title = parser.getAttributeValue(null, "title");
                            selecttopic.setTitle(title);
                        } else if (name.equals("prompt"))
                        {
                            String prompt = safeNextText(parser);
                            selecttopic.setPrompt(prompt);
                        } else if (name.equals("simpleChoice"))
                        {
                            simpleChoice = new SimpleChoice();
                            // Attributes are read by position, not name, so identifier must be the
                            // first attribute and fixed the second. A simpleChoice with a single
                            // attribute leaves fixed null.
                            String identifier = parser.getAttributeValue(0);
                            String fixed = parser.getAttributeCount() > 1 ? parser.getAttributeValue(1) : null;
                            // The content is read after the attributes because safeNextText moves
                            // the parser off the start tag, and attributes can be read only while
                            // it is on a start tag.
                            String content = safeNextText(parser);
                            if (simpleChoice != null)
                            {
                                simpleChoice.setContent(content);
                                simpleChoice.setIdentifier(identifier);
                                // fixed is set only when a second attribute exists; otherwise the
                                // SimpleChoice keeps whatever it had when created.
                                if (fixed != null)
                                {
                                    simpleChoice.setFixed(fixed);
                                }
                            }
                            choices.add(simpleChoice);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // 拿到标签
                        if (parser.getName().equals("assessmentItem"))
                        {
                            // Choices are attached only here, so a parse that stops early returns
                            // a SelectTopic without them.
                            selecttopic.setChoices(choices);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                type = parser.next();
            }

            inputStream.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return selecttopic;
    }

    /**
     * Uses the Context only to open its assets and reads the asset "third.xml" on every call. It
     * fills a GapTopic with the title attribute and one P per p tag, carrying that tag's text as
     * its prompt. If the asset cannot be opened, the exception is caught and the GapTopic is
     * returned with nothing set.
     */
    public static GapTopic parseGap(Context context) {

        try {
            gapTopic = new GapTopic();
            // The static list is replaced on each call, so entries from an earlier call are not
            // carried over.
            ps = new ArrayList<P>();
            InputStream open = context.getResources().getAssets()
                    .open("third.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(open, "UTF-8");
            int type = parser.getEventType();
            // 判断结束
            while (type != XmlPullParser.END_DOCUMENT)
            {
                switch (type)
                {
                    case XmlPullParser.START_TAG:
                        // 拿到标签
                        String name = parser.getName();
                        if (name.equals("assessmentItem"))
                        {
                            String title = parser.getAttributeValue(null, "title");
                            gapTopic.setTitle(title);
                        } else if (name.equals("p"))
                        {
                            // A new entry is made for every p tag before its text is read, and it
                            // is added to ps only when the text is non-null.
                            p = new P();
                            String prompt = safeNextText(parser);
                            if (prompt != null)
                            {
                                p.setPrompt(prompt);
                                ps.add(p);
                            }

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // 拿到标签
                        if (parser.getName().equals("assessmentItem"))
                        {
                            // The list reaches the GapTopic only when the assessmentItem end tag
                            // is seen.
                            gapTopic.setPs(ps);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                type = parser.next();
            }
            // Closes the asset stream this method opened itself.
            open.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return gapTopic;
    }


    /**
     * 解析看词辨音题的XML文件
     *
     */
    public static ListenVocabulEntity parseLookWordDistinguishSound(InputStream inputStream) {
        // Fills a new ListenVocabulEntity with the answer, id, sequence number and prompt from
        // their tags, then with word and sentence audio for each option A to D.
        try {
            XmlPullParser parser = Xml.newPullParser();

            listenVocabulEntity = new ListenVocabulEntity();

            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            // Identifier of the most recent simpleChoice. word_audio and sentence_audio tags after
            // it are stored in that option's slot until the next simpleChoice. Before any
            // simpleChoice it is null, and audio tags are then ignored.
            String currentIndentifier = null;
            while (eventType != 1) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("responseDeclaration".equals(parser.getName())) {

                        } else if ("value".equals(parser.getName())) {
                            // Each value tag overwrites the answer, so the last one wins; the text
                            // is stored untrimmed.
                            listenVocabulEntity.setRight_answers(safeNextText(parser));
                            Logger.i("音义互辨", listenVocabulEntity.getRight_answers());
                        } else if ("id".equals(parser.getName())) {
                            // new Integer parses the whole text, so surrounding whitespace or
                            // non-digits throw NumberFormatException, which ends the parse here.
                            listenVocabulEntity.setId(new Integer(safeNextText(parser)));
                        } else if ("sequence_number".equals(parser.getName())) {
                            listenVocabulEntity.setTitleNumber(new Integer(safeNextText(parser)));
                        } else if ("prompt".equals(parser.getName())) {
                            listenVocabulEntity.setSubject(safeNextText(parser));
                        }
                        // This second, separate chain runs even when the first one matched. After
                        // a text read the parser sits on that element's end tag, where getName
                        // still returns the same name, so no tag is handled by both chains.
                        if ("simpleChoice".equals(parser.getName())) {
                            // The simpleChoice text is not read here, so the loop goes on to visit
                            // its child tags, which is how the audio tags inside it get matched to
                            // this identifier.
                            currentIndentifier = parser.getAttributeValue(null, "identifier");
                            Logger.i("ListtenVocaMain", "identifier==" + currentIndentifier);
                        } else if ("word_audio".equals(parser.getName())) {
                            // Example: identifier "C" followed by word_audio "w" and
                            // sentence_audio "s" stores "w" in word_c_audio and "s" in
                            // sentence_c_audio. Audio under an identifier outside A to D is left
                            // unread and unused.
                            if ("A".equals(currentIndentifier)) {
                                listenVocabulEntity.setWord_a_audio(safeNextText(parser));
                                Logger.i("ListtenVocaMain", "setWord_a_audio==" + listenVocabulEntity.getWord_a_audio());
                            } else if ("B".equals(currentIndentifier)) {
                                listenVocabulEntity.setWord_b_audio(safeNextText(parser));
                            } else if ("C".equals(currentIndentifier)) {
                                listenVocabulEntity.setWord_c_audio(safeNextText(parser));
                            } else if ("D".equals(currentIndentifier)) {
                                listenVocabulEntity.setWord_d_audio(safeNextText(parser));
                            }
                        } else if ("sentence_audio".equals(parser.getName())) {
                            if ("A".equals(currentIndentifier)) {
                                listenVocabulEntity.setSentence_a_audio(safeNextText(parser));
                                Logger.i("ListtenVocaMain", "setSentence_a_audio==" + listenVocabulEntity.getSentence_a_audio());
                            } else if ("B".equals(currentIndentifier)) {
                                listenVocabulEntity.setSentence_b_audio(safeNextText(parser));
                            } else if ("C".equals(currentIndentifier)) {
                                listenVocabulEntity.setSentence_c_audio(safeNextText(parser));
                            } else if ("D".equals(currentIndentifier)) {
                                listenVocabulEntity.setSentence_d_audio(safeNextText(parser));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String tagParser = parser.getName();
                        if ("itemBody".equals(tagParser)) {

                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                eventType = parser.next();
            }
            // The caller's stream is closed after the whole document has been read.
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listenVocabulEntity;
    }


    /**
     * 解析听音辨词题的XML文件
     *
     */
    public static ListenVocabulEntity parseHearSoundDistinguishWord(InputStream inputStream) {

        // Fills a new ListenVocabulEntity. word_audio and sentence_audio go to the subject audio
        // fields. Each simpleChoice's text goes to the option A to D that its identifier names.
        // sampleSentence, sampleMeaning and word fill the remaining fields.
        try {
            XmlPullParser parser = Xml.newPullParser();

            listenVocabulEntity = new ListenVocabulEntity();

            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            String currentIndentifier = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("responseDeclaration".equals(parser.getName())) {
                        } else if ("value".equals(parser.getName())) {
                            listenVocabulEntity.setRight_answers(safeNextText(parser));
                            Logger.i("音义互辨", listenVocabulEntity.getRight_answers());
                        } else if ("id".equals(parser.getName())) {
                            listenVocabulEntity.setId(new Integer(safeNextText(parser)));
                        } else if ("sequence_number".equals(parser.getName())) {
                            listenVocabulEntity.setTitleNumber(new Integer(safeNextText(parser)));
                        } else if ("word_audio".equals(parser.getName())) {
                            // Audio tags here are not tied to an option, so each one overwrites
                            // the subject field and the last one wins.
                            listenVocabulEntity.setWord_subject_audio(safeNextText(parser));
                        } else if ("sentence_audio".equals(parser.getName())) {
                            listenVocabulEntity.setSentence_subject_audio(safeNextText(parser));
                        } else if ("simpleChoice".equals(parser.getName())) {
                            // The text is read directly, so a simpleChoice here must contain only
                            // text: child elements make nextText throw and end the parse. An
                            // identifier outside A to D leaves its text unread.
                            currentIndentifier = parser.getAttributeValue(null, "identifier");
                            if ("A".equals(currentIndentifier)) {
                                listenVocabulEntity.setA_option(safeNextText(parser));
                            } else if ("B".equals(currentIndentifier)) {
                                listenVocabulEntity.setB_option(safeNextText(parser));
                            } else if ("C".equals(currentIndentifier)) {
                                listenVocabulEntity.setC_option(safeNextText(parser));
                            } else if ("D".equals(currentIndentifier)) {
                                listenVocabulEntity.setD_option(safeNextText(parser));
                            }
                        }
                        else if("sampleSentence".equals(parser.getName())){
                            listenVocabulEntity.setEnglishSentence(safeNextText(parser));
                        }
                        else if ("sampleMeaning".equals(parser.getName())){
                            listenVocabulEntity.setChineseSentence(safeNextText(parser));
                        }
                        else if ("word".equals(parser.getName())){
                            // Newlines are removed only when the text ends with "/", and the
                            // result is trimmed either way. "ab\ncd/" becomes "abcd/", while
                            // "ab\ncd" keeps its newline and only loses outer whitespace.
                            String correctWordItem = safeNextText(parser);
                            if (correctWordItem.endsWith("/")){
                                correctWordItem = correctWordItem.replace("\n","");
                            }
                            listenVocabulEntity.setCorrectWord(correctWordItem.trim());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String tagName = parser.getName();
                        if ("itemBody".equals(tagName)) {

                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                eventType = parser.next();
            }
            // The caller's stream is closed after the whole document has been read.
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listenVocabulEntity;
    }

    /**
     * 解析听音辨句题的XML文件
     *
     */
    public static ListenVocabulEntity parseHearSoundDistinguishSetence(InputStream inputStream) {

        // Fills a new ListenVocabulEntity. The prompt text goes into sentence_subject_audio and
        // the simpleChoice texts go into options A to D; no word or sample fields are set.
        try {
            XmlPullParser parser = Xml.newPullParser();

            listenVocabulEntity = new ListenVocabulEntity();

            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            String currentIndentifier = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("responseDeclaration".equals(parser.getName())) {
                        } else if ("value".equals(parser.getName())) {
                            listenVocabulEntity.setRight_answers(safeNextText(parser));
                            Logger.i("音义互辨", listenVocabulEntity.getRight_answers());
                        } else if ("id".equals(parser.getName())) {
                            // This has its own try, so a non-numeric id is printed and skipped and
                            // parsing continues with the id unset, whereas the other parsers stop
                            // the walk at that point.
                            try {
                                listenVocabulEntity.setId(new Integer(safeNextText(parser)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("sequence_number".equals(parser.getName())) {
                            // Same handling for the sequence number: a bad value is printed and
                            // parsing continues.
                            try {
                                listenVocabulEntity.setTitleNumber(new Integer(safeNextText(parser)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("prompt".equals(parser.getName())) {
                            listenVocabulEntity.setSentence_subject_audio(safeNextText(parser));
                        } else if ("simpleChoice".equals(parser.getName())) {
                            // Option text is read directly, so each simpleChoice must contain only
                            // text.
                            currentIndentifier = parser.getAttributeValue(null, "identifier");
                            if ("A".equals(currentIndentifier)) {
                                listenVocabulEntity.setA_option(safeNextText(parser));
                                Logger.i("Para", "listenVocabulEntity==" + listenVocabulEntity.getA_option());
                            } else if ("B".equals(currentIndentifier)) {
                                listenVocabulEntity.setB_option(safeNextText(parser));
                                Logger.i("Para", "listenVocabulEntity==" + listenVocabulEntity.getB_option());
                            } else if ("C".equals(currentIndentifier)) {
                                listenVocabulEntity.setC_option(safeNextText(parser));
                                Logger.i("Para", "listenVocabulEntity==" + listenVocabulEntity.getC_option());
                            } else if ("D".equals(currentIndentifier)) {
                                listenVocabulEntity.setD_option(safeNextText(parser));
                                Logger.i("Para", "listenVocabulEntity==" + listenVocabulEntity.getD_option());
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        String tagParser = parser.getName();
                        if ("itemBody".equals(tagParser)) {

                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                eventType = parser.next();
            }
            // The caller's stream is closed after the whole document has been read.
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listenVocabulEntity;
    }

    /**
     * 解析看句辨音题的XML文件
     *
     */
    public static ListenVocabulEntity parseLookSetenceDistinguishSound(InputStream inputStream) {

        // Fills a new ListenVocabulEntity with answer, id, sequence number and prompt as subject,
        // and stores each simpleChoice's text in the sentence audio slot of its identifier.
        try {
            XmlPullParser parser = Xml.newPullParser();

            listenVocabulEntity = new ListenVocabulEntity();


            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            String currentIndentifier = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("responseDeclaration".equals(parser.getName())) {

                        } else if ("value".equals(parser.getName())) {
                            listenVocabulEntity.setRight_answers(safeNextText(parser));
                            Logger.i("音义互辨", listenVocabulEntity.getRight_answers());
                        } else if ("id".equals(parser.getName())) {
                            // A non-numeric or padded id throws NumberFormatException and ends the
                            // parse.
                            listenVocabulEntity.setId(new Integer(safeNextText(parser)));
                        } else if ("sequence_number".equals(parser.getName())) {
                            listenVocabulEntity.setTitleNumber(new Integer(safeNextText(parser)));
                        } else if ("prompt".equals(parser.getName())) {
                            listenVocabulEntity.setSubject(safeNextText(parser));
                        } else if ("simpleChoice".equals(parser.getName())) {
                            Logger.i("Para", "simpleChoice");
                            //currentIndentifier 保存了当前的是哪一个选选项
                            currentIndentifier = parser.getAttributeValue(null, "identifier");
                            // Example: identifier "D" with text "x" stores "x" in
                            // sentence_d_audio. A later simpleChoice with the same identifier
                            // overwrites it, and identifiers outside A to D are left unread.
                            if ("A".equals(currentIndentifier)) {
                                listenVocabulEntity.setSentence_a_audio(safeNextText(parser));
                                Logger.i("Para", listenVocabulEntity.getSentence_a_audio());
                            } else if ("B".equals(currentIndentifier)) {
                                listenVocabulEntity.setSentence_b_audio(safeNextText(parser));
                                Logger.i("Para", listenVocabulEntity.getSentence_b_audio());
                            } else if ("C".equals(currentIndentifier)) {
                                listenVocabulEntity.setSentence_c_audio(safeNextText(parser));
                                Logger.i("Para", listenVocabulEntity.getSentence_c_audio());
                            } else if ("D".equals(currentIndentifier)) {
                                listenVocabulEntity.setSentence_d_audio(safeNextText(parser));
                                Logger.i("Para", listenVocabulEntity.getSentence_d_audio());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String tagParser = parser.getName();
                        if ("itemBody".equals(tagParser)) {

                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                eventType = parser.next();
            }
            // The caller's stream is closed after the whole document has been read.
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listenVocabulEntity;
    }

}
