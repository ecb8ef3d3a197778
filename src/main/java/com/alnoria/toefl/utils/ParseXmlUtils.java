/*
 * Turns the app's exercise XML files into entity objects with Android's pull parser, with one
 * method each for grammar, reading, choice, gap-fill, speaking and TPO writing items. Every method
 * walks the parser events up to END_DOCUMENT and acts on start tags by element name, reading
 * element text through safeNextText. Some methods also act on end tags, attaching the lists
 * collected inside an element to its owner. Objects under construction live in class-wide static
 * fields, except in parseTpoWrite, which uses locals. Any exception is caught and printed, and the
 * method returns whatever it had built up to that point.
 */
package com.alnoria.toefl.utils;

import android.content.Context;
import android.util.Xml;

import com.alnoria.toefl.entity.ChoiceInteraction;
import com.alnoria.toefl.entity.GapMatchInteraction;
import com.alnoria.toefl.entity.GapTopic;
import com.alnoria.toefl.entity.P;
import com.alnoria.toefl.entity.Reading;
import com.alnoria.toefl.entity.ResponseDeclaration;
import com.alnoria.toefl.entity.SelectTopic;
import com.alnoria.toefl.entity.SimpleChoice;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.entity.TpoXmlInfo;
import com.alnoria.toefl.module.exercise.grammar.model.Grammar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *  解析xml文件工具类
 */
public class ParseXmlUtils {

    /**
     * parseReading's build state: each field holds the element that is currently open, from its
     * start tag until its end tag attaches the collected list to it.
     */
    private static ArrayList<String> gapTexts;
    private static GapMatchInteraction gapMatchInteraction;
    private static ChoiceInteraction choiceInteraction;
    private static List<String> simpleChoises;
    /**
     * parseSelect's build state: the choice being read and the list that every choice is appended
     * to.
     */
    private static SimpleChoice simpleChoice;
    private static List<SimpleChoice> choices  ;
    private static List<String> values;
    private static ResponseDeclaration responseDeclaration;
    /**
     * Each holds the object that one parse method returns, and the next call of that method
     * replaces it.
     */
    private static Reading reading;
    private static Grammar grammar;
    /**
     * parseGap's build state: the paragraph list and the paragraph being read.
     */
    private static List<P> ps;
    private static P currentParagraph;
    private static GapTopic gapTopic;
    private static SelectTopic selecttopic;
    private static SpeakingQuestions speakingQuestions;


    /**
     *
     * 安全地读取Text类型的节点
     *
     * @param parser
     * @return String
     * @throws XmlPullParserException
     * @throws IOException
     */
    private static String safeNextText(XmlPullParser parser) throws XmlPullParserException, IOException {
        // nextText returns the text of the element whose start tag is current, or an empty string
        // for an empty element. It throws when the element holds nested tags, which ends the
        // caller's parse through its catch.
        String result = parser.nextText();
        // Normally nextText leaves the parser on the element's END_TAG. If it does not, nextTag
        // moves on to the next tag, so the caller's loop resumes from a tag; nextTag throws if
        // non-whitespace text comes first.
        if(parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return result;
    }

    /**
     * 解析语法练习的xml文件
     */
    public static Grammar parseGrammer(InputStream stream) {
        // 得到pull解析器
        try {
            // A fresh Grammar and value list for each call, so values from an earlier file never
            // carry over.
            grammar = new Grammar();
            ArrayList<String> list = new ArrayList<>();

            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(stream,"UTF-8");
            // 判断当前事件是否是文档结束事件,如果不是就循环
            for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()
                    ) {
                switch (event) {
                    /**
                     * 开始解析节点
                     */
                    case XmlPullParser.START_TAG:
                        // 获得节点的名称
                        String name = pullParser.getName();
                        if ("assessmentItem".equals(name)) {
                            // 获取这个节点中的title属性
                            String title = pullParser.getAttributeValue(null, "title");
                            grammar.setTitle(title);
                        } else if ("value".equals(name)) {
                            String value = safeNextText(pullParser);
                            // The same list is handed over again before each append, so every
                            // <value> lands in one list in document order: values "A" then "B"
                            // give [A, B].
                            grammar.setValues(list);
                            grammar.getValues().add(value);
                        } else if ("p".equals(name)){
                            String p = safeNextText(pullParser);
                            // Each <p> overwrites the content, and the same holds for <ch> below,
                            // so only the last such element in the file is kept.
                            grammar.setContent(p);
                        } else if ("ch".equals(name)){
                            String ch = safeNextText(pullParser);
                            grammar.setChContent(ch);
                        }
                        break;
                }
            }
            // Reached only when parsing finishes without an exception.
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the grammar even after an exception, holding only what was read before the
        // failure.
        return grammar;
    }



    /**
     * 解析阅读的xml
     */
    public static Reading parseReading(InputStream stream) {
        try {
            reading = new Reading();
            // Cleared so that a file without a gapMatchInteraction does not pass the previous
            // file's one on to this reading.
            gapMatchInteraction = null;
            /**
             * 创建可变长度的集合
             */
            List<ResponseDeclaration> responseDeclarations=new ArrayList<ResponseDeclaration>();
            // These lists live for one call. Each matching element sets the same list on the
            // reading again and appends to it, so entries keep document order.
            ArrayList<String> enTexts = new ArrayList<String>();
            ArrayList<String> cnTexts = new ArrayList<String>();
            ArrayList<String> p = new ArrayList<String>();
            ArrayList<String> prompt =new ArrayList<String>();
            ArrayList<String> insert_tags = new ArrayList<String>();
            ArrayList<String> questionTypes = new ArrayList<String>();
            ArrayList<String> sources = new ArrayList<String>();
            ArrayList<Integer> paragraphIndexs = new ArrayList<Integer>();
            ArrayList<String> paragraphKeyWords = new ArrayList<String>();

            List<ChoiceInteraction> choiceInteractions = new ArrayList<ChoiceInteraction>();
            // 得到pull解析器
            XmlPullParser pullParser = Xml.newPullParser();
            // 声明xml的编码
            pullParser.setInput(stream, "UTF-8");
            // 判断当前事件是否是文档结束事件,如果不是就循环
            for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                switch (event) {
                    /**
                     * 开始解析节点
                     */
                    case XmlPullParser.START_TAG:
                        // 获得节点的名称
                        String name = pullParser.getName();
                        if ("assessmentItem".equals(name)) {
                            // 获取这个节点中的title属性
                            String title = pullParser.getAttributeValue(null,"title");
                            reading.setTitle(title);
                        }
                        else if ("responseDeclaration".equals(name)) {
                            // Each declaration collects the <value> texts that follow until its
                            // end tag, where the values are attached and the declaration is added
                            // to the list.
                            responseDeclaration=new ResponseDeclaration();
                            String identifier = pullParser.getAttributeValue(null,"identifier");
                            String cardinality = pullParser.getAttributeValue(null,"cardinality");
                            responseDeclaration.setIdentifier(identifier);
                            responseDeclaration.setCardinality(cardinality);
                            values = new ArrayList<String>();
                        }
                        else if ("value".equals(name)) {
                            // Appends to the values list of the open responseDeclaration, so
                            // <value> must sit inside one.
                            String value = safeNextText(pullParser);
                            values.add(value);
                        }
                        else if ("p_en".equals(name)) {
                            String p_en = safeNextText(pullParser);
                            reading.setEnTexts(enTexts);
                            reading.getEnTexts().add(p_en);
                        }else if ("p_ch".equals(name)) {
                            String p_ch = safeNextText(pullParser);
                            reading.setCnTexts(cnTexts);
                            reading.getCnTexts().add(p_ch);
                        }
                        else if ("source".equals(name)) {
                            // A source contributes its src attribute, not its text.
                            String src = pullParser.getAttributeValue(null,"src");
                            reading.setSources(sources);
                            reading.getSources().add(src);
                        }
                        else if ("p".equals(name)) {
                            String p_nodes = safeNextText(pullParser);
                            reading.setP(p);
                            reading.getP().add(p_nodes);
                        }
                        else if ("choiceInteraction".equals(name)) {
                            // Choices read until this element's end tag become its simpleChoises
                            // list.
                            choiceInteraction=new ChoiceInteraction();
                            String maxChoices = pullParser.getAttributeValue(null,"maxChoices");
                            choiceInteraction.setMaxChoice(maxChoices);
                            String responseIdentifier = pullParser.getAttributeValue(null,"responseIdentifier");
                            choiceInteraction.setResponseIdentifier(responseIdentifier);
                            simpleChoises = new ArrayList<String>();
                        }
                        else if ("prompt".equals(name)) {
                            String prompt_question = safeNextText(pullParser);
                            reading.setPrompt(prompt);
                            reading.getPrompt().add(prompt_question);
                        }
                        else if ("paragraphIndex".equals(name)) {		// 段落对应索引
                            String paragraphIndex = safeNextText(pullParser);
                            reading.setParagraphIndexs(paragraphIndexs);
                            // parseInt throws on non-numeric text. The catch then ends the parse,
                            // and the reading is returned without the later content.
                            reading.getParagraphIndexs().add(Integer.parseInt(paragraphIndex));
                        }
                        else if ("paragraphKeyWord".equals(name)) {		// 段落关键词
                            String paragraphKeyWord = safeNextText(pullParser);
                            reading.setParagraphKeyWords(paragraphKeyWords);
                            reading.getParagraphKeyWords().add(paragraphKeyWord);
                        }

                        else if ("insert_tag".equals(name)) {
                            String insert_tag = safeNextText(pullParser);
                            reading.setInsert_tag(insert_tags);
                            reading.getInsert_tag().add(insert_tag);
                        }
                        else if ("questionType".equals(name)) {
                            String questionType = safeNextText(pullParser);
                            reading.setQuestionTypes(questionTypes);
                            reading.getQuestionTypes().add(questionType);
                        }
                        else if ("gapMatchInteraction".equals(name)) {
                            // Only one gap interaction is kept per reading: a second one replaces
                            // this field, and with it the G1, G2 and gap texts that go with it.
                            gapMatchInteraction=new GapMatchInteraction();
                            String responseIdentifier = pullParser.getAttributeValue(null,"responseIdentifier");
                            gapMatchInteraction.setResponseIdentifier(responseIdentifier);
                            gapTexts = new ArrayList<String>();
                        }
                        else if ("gapText".equals(name)) {
                            String gapText = safeNextText(pullParser);
                            // Requires an open gapMatchInteraction, like G1 and G2 below, because
                            // these write into the current one.
                            gapTexts.add(gapText);
                        }
                        else if ("G1".equals(name)) {
                            String G1 = safeNextText(pullParser);
                            gapMatchInteraction.setG1(G1);
                        }
                        else if ("G2".equals(name)) {
                            String G2 = safeNextText(pullParser);
                            gapMatchInteraction.setG2(G2);
                        }
                        else if ("simpleChoice".equals(name)) {
                            String simpleChoice = safeNextText(pullParser);
                            // Appends to the choices of the most recently opened
                            // choiceInteraction.
                            simpleChoises.add(simpleChoice);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Declarations are added when they close, so the list order follows the
                        // document.
                        if (pullParser.getName().equals("responseDeclaration")) {
                            responseDeclaration.setValues(values);
                            responseDeclarations.add(responseDeclaration);

                        }
                        if (pullParser.getName().equals("choiceInteraction")) {
                            choiceInteraction.setSimpleChoises(simpleChoises);
                            choiceInteractions.add(choiceInteraction);
                        }
                        if (pullParser.getName().equals("gapMatchInteraction")) {
                            gapMatchInteraction.setGapTexts(gapTexts);
                        }
                        // The declarations, choice interactions and gap interaction are attached
                        // only when assessmentItem closes, so a parse that fails before then
                        // returns a reading without them.
                        if (pullParser.getName().equals("assessmentItem")) {
                            reading.setChoiceInteractions(choiceInteractions);
                            reading.setGapMatchInteraction(gapMatchInteraction);
                            reading.setResponseDeclarations(responseDeclarations);
                        }
                        break;
                }
            }
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reading;
    }

    /**
     * 选择类题目的解析
     * @return
     */
    public static SelectTopic parseSelect(File mf){
        try{
            selecttopic = new SelectTopic();
            choices = new ArrayList<>();
            // The stream is opened here and closed only after a complete parse.
            InputStream myInput = new FileInputStream(mf);
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(myInput, "UTF-8");
            for(int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()){
                switch (event){
                    /**
                     * 开始解析节点
                     */
                    case XmlPullParser.START_TAG:
                        // 获得节点的名称
                        String name = pullParser.getName();
                        if ("assessmentItem".equals(name)) {
                            // 获取这个节点中的title属性
                            String title = pullParser.getAttributeValue(null, "title");
                            selecttopic.setTitle(title);
                        }
                        else if ("prompt".equals(name)) {
                            String prompt = safeNextText(pullParser);
                            selecttopic.setPrompt(prompt);
                        }
                        else if("simpleChoice".equals(name)){
                            simpleChoice = new SimpleChoice();

                            // Attributes are taken by position, not by name. <simpleChoice
                            // identifier="A" fixed="true"> gives identifier "A" and fixed "true"
                            // only because of that attribute order. A choice with no attributes
                            // throws IndexOutOfBoundsException, which ends the parse.
                            String identifier = pullParser.getAttributeValue(0);
                            // 第二个属性可能不存在
                            String sFixed = pullParser.getAttributeCount() > 1 ? pullParser.getAttributeValue(1) : null;
                            // Attributes are read first because nextText moves past the start tag,
                            // after which its attributes are no longer available.
                            String content = safeNextText(pullParser);
                            if(simpleChoice != null){
                                simpleChoice.setContent(content);
                                simpleChoice.setIdentifier(identifier);
                                if(sFixed != null){
                                    simpleChoice.setFixed(sFixed);
                                }
                            }

                            choices.add(simpleChoice);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equals("assessmentItem")) {
                            // The choices are attached only when assessmentItem closes, and they
                            // keep document order.
                            selecttopic.setChoices(choices);
                        }
                        break;
                }
            }
            myInput.close();

        } catch (Exception ex){
            ex.printStackTrace();
        }

        return selecttopic;
    }

    /**
     * 解析assets中third.xml的填空题目
     */
    public static GapTopic parseGap(Context context){

        try{
            gapTopic = new GapTopic();
            ps = new ArrayList<>();
            // Always the same asset, whatever the caller's exercise is.
            InputStream myInput = context.getResources().getAssets().open("third.xml");
            // 得到pull解析器
            XmlPullParser pullParser = Xml.newPullParser();
            // 声明xml的编码
            pullParser.setInput(myInput, "UTF-8");
            for(int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()){
                switch (event){
                    /**
                     * 开始解析节点
                     */
                    case XmlPullParser.START_TAG:
                        // 获得节点的名称
                        String name = pullParser.getName();
                        if ("assessmentItem".equals(name)) {
                            // 获取这个节点中的title属性
                            String title = pullParser.getAttributeValue(null, "title");
                            gapTopic.setTitle(title);
                        }
                        else if ("p".equals(name)) {
                            // Each <p> becomes its own P, with the paragraph text as its prompt,
                            // in document order.
                            currentParagraph=new P();
                            String prompt = safeNextText(pullParser);
                            if(prompt != null){
                                currentParagraph.setPrompt(prompt);
                                ps.add(currentParagraph);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equals("assessmentItem")) {
                            // The paragraphs are attached to the topic only when assessmentItem
                            // closes.
                            gapTopic.setPs(ps);
                        }
                        break;
                }
            }
            myInput.close();

        } catch (Exception ex){
            ex.printStackTrace();
        }

        return gapTopic;
    }

    /**
     * 解析口语的xml文件
     * @param mf
     * @return
     */
    public static SpeakingQuestions parseSpeakingQuestions(File mf){
        try{
            // Cleared so that a file without itemBody returns null instead of the previous file's
            // questions.
            speakingQuestions = null;

            InputStream myInput = new FileInputStream(mf);
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(myInput, "UTF-8");

            for(int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()){
                switch (event){
                    /**
                     * 开始解析节点
                     */
                    case XmlPullParser.START_TAG:
                        // 获得节点的名称
                        String name = pullParser.getName();
                        if ("itemBody".equals(name)) {
                            // Created at itemBody, so a p, source or prompt before it throws a
                            // NullPointerException, which the catch absorbs, and null is returned.
                            speakingQuestions = new SpeakingQuestions();
                        }
                        else if ("assessmentItem".equals(name)) {
                            // 获取这个节点中的title属性
                            String title = pullParser.getAttributeValue(null, "title");
                        }
                        else if ("p".equals(name)) {
                            String read = safeNextText(pullParser);
                            // Each <p> overwrites read, and the same holds for prompt, so only the
                            // last one is kept.
                            speakingQuestions.setRead(read);
                        }
                        else if("source".equals(name)){
                            String audioUrl = pullParser.getAttributeValue(null, "src");
                            speakingQuestions.setAudioUrl(audioUrl);
                        }
                        else if("prompt".equals(name)){
                            String content = safeNextText(pullParser);
                            speakingQuestions.setContent(content);
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equals("itemBody")) {

                        }
                        break;
                }

            }
            myInput.close();

        } catch (Exception ex){
            ex.printStackTrace();
        }

        return speakingQuestions;
    }
    /**
     * 解析TPO写作的xml文件
     * @param mf
     * @return
     */
    public static TpoXmlInfo parseTpoWrite(File mf){
        // A local rather than a static field, so each call starts from null. The method returns
        // null when no itemBody was read.
        TpoXmlInfo tpoXmlInfo=null;
        try{
            InputStream myInput = new FileInputStream(mf);
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(myInput, "UTF-8");

            // Both stay null until their element opens, and p_en routing depends on that.
            List<String> blockquoteMaterial=null;
            List<String> blockquoteSample=null;
            for(int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()){
                switch (event){
                    case XmlPullParser.START_TAG:
                        // 获得节点的名称
                        String name = pullParser.getName();
                        if ("itemBody".equals(name)) {
                            tpoXmlInfo=new TpoXmlInfo();

                        }else if ("questionId".equals(name)){
                            String questionId=safeNextText(pullParser);
                            tpoXmlInfo.setQuestionId(questionId);
                        }else if("audioUrl".equals(name)){
                            String audioUrl=safeNextText(pullParser);
                            tpoXmlInfo.setAudioUrl(audioUrl);
                        }else if("questionType".equals(name)){
                            String questionType=safeNextText(pullParser);
                            // parseInt throws on non-numeric text, which ends the parse with the
                            // fields read so far.
                            tpoXmlInfo.setQuestionType(Integer.parseInt(questionType));
                        }else if ("blockquoteMaterial".equals(name)){
                            blockquoteMaterial = new ArrayList<>();
                        }else if("p_en".equals(name)){
                            String p_en=safeNextText(pullParser);
                            // Once blockquoteSample has opened, every later p_en goes to the
                            // sample, even after it closes. Before that, each p_en goes to the
                            // material. Two paragraphs in the material followed by three in the
                            // sample give lists of 2 and 3.
                            if(blockquoteSample != null){//解析blockquote_sample
                                blockquoteSample.add(p_en);

                            }else {
                                // A p_en before any blockquoteMaterial has opened throws here,
                                // which ends the parse.
                                blockquoteMaterial.add(p_en);
                            }
                        }else if("blockquoteSample".equals(name)){
                            blockquoteSample = new ArrayList<>();
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equals("itemBody")){

                        }else if(pullParser.getName().equals("blockquoteMaterial")){
                            // Each list is attached when its element closes, and both need
                            // itemBody to have opened first.
                            tpoXmlInfo.setBlockquoteMaterial(blockquoteMaterial);
                        }else if(pullParser.getName().equals("blockquoteSample")){
                            tpoXmlInfo.setBlockquoteSample(blockquoteSample);
                        }
                        break;
                }
            }
            myInput.close();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return tpoXmlInfo;
    }
}
