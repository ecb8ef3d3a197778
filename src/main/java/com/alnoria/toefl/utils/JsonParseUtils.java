/*
 * Turns JSON text from the server into strings, ints and entity objects for grammar questions,
 * reproduction (memory) questions, notification messages and the TPO repeat lists, question units
 * and result reports. Each public method builds a new JSONObject from its input string and reads
 * it by zero-based index or by key, so calls do not depend on one another for their input. Several
 * String results, however, are kept in static fields shared by every caller, and a call that fails
 * or skips the read returns whatever the earlier call left there. Errors are mostly caught and
 * printed, and the method then returns a default (0, an empty list, a partly filled entity or
 * null), so callers must check the result. parseTpoRepeatJsonForUnitContent hands its parsed
 * object to the private getTpoRepeatUnitContent, which chooses the read or listen branch by a type
 * string.
 */
package com.alnoria.toefl.utils;

import com.alnoria.toefl.entity.InformData;
import com.alnoria.toefl.entity.TpoListenRepeatUnitContent;
import com.alnoria.toefl.entity.TpoReadRepeatUnitContent;
import com.alnoria.toefl.entity.TpoRepeatErrorNoEntity;
import com.alnoria.toefl.entity.TpoRepeatMainBean;
import com.alnoria.toefl.entity.TpoRepeatMainEntity;
import com.alnoria.toefl.entity.TpoRepeatReportEntity;
import com.alnoria.toefl.entity.TpoRepeatUnitContent;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析JSON数据util类
 */

public class JsonParseUtils {

    /**
     * Holds the grammar_questions array from the most recent grammar call; each grammar method
     * overwrites it before reading from it in the same call.
     */
    private static JSONArray jsonArray;

    /**
     * Last content returned by parseGrammerJson; it is null until the first successful read and
     * stays unchanged when a later input lacks grammar_group or fails to parse.
     */
    private static String passage;

    /**
     * The fields id, content, en, cn, score and content_cn each cache the last value read by one
     * parseMemoryFor method and are returned unchanged when a later call fails.
     */
    private static String id;

    private static String content;

    private static String en;

    private static String cn;

    private static String score;

    /**
     * Last grammar question id read by parseGrammerQuestionId, returned again when a later call
     * fails.
     */
    private static String gID;

    private static final String TAG = "JsonParseUtils";

    private static String content_cn;

    /**
     * 解析语法题干部分
     */
    public static String parseGrammerJson(String Content, int count) {
        try {
            Logger.i(TAG, "mContent=" + Content);
            
            JSONObject jsonObj = new JSONObject(Content);
            // count is a zero-based index into grammar_questions; an index past the end or a
            // missing content key throws JSONException, which is caught, so the previous passage
            // is returned.
            if (jsonObj.has("grammar_group")) {
                JSONObject testJSONObj = jsonObj.getJSONObject("grammar_group");
                jsonArray = testJSONObj.getJSONArray("grammar_questions");
                JSONObject claim = jsonArray.getJSONObject(count);
                passage = claim.getString("content");
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return passage;
    }

    /**
     * Reads the id of the grammar question at zero-based index count and passes it to
     * GloableParameters.gIds.add on each successful read; when the input lacks grammar_group or
     * fails to parse, nothing is added and the previous gID is returned.
     */
    public static String parseGrammerQuestionId (String questionContent, int count) {
        try {
            Logger.i(TAG, "mContent=" + questionContent);
            
            JSONObject jsonObj = new JSONObject(questionContent);
            if (jsonObj.has("grammar_group")) {
                JSONObject testJSONObj = jsonObj.getJSONObject("grammar_group");
                jsonArray = testJSONObj.getJSONArray("grammar_questions");
                JSONObject claim = jsonArray.getJSONObject(count);
                gID = claim.getString("id");
                GloableParameters.gIds.add(gID);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gID;
    }

    /**
     * 语法问题的类型
     */
    public static int parseGrammerQuestionType (String questionsContent, int count) {
        // A local default rather than a shared field, so a missing grammar_group or a parse
        // failure yields 0 instead of an earlier result.
        int type = 0;
        try {
            
            JSONObject jsonObj = new JSONObject(questionsContent);
            if (jsonObj.has("grammar_group")) {
                JSONObject testJSONObj = jsonObj.getJSONObject("grammar_group");
                jsonArray = testJSONObj.getJSONArray("grammar_questions");
                JSONObject claim = jsonArray.getJSONObject(count);
                type = claim.getInt("type");
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 解析记忆题的中文翻译题干
     */
    public static String parseMemoryForCnStem (String questionContent, int qId) {
        JSONObject mainObj;
        try {
            Logger.i(TAG, "mContent=" + questionContent);
            mainObj = new JSONObject(questionContent);
            // reproduction_questions must sit at the top level; qId is a zero-based array index,
            // not a question id, and any Exception (including input that is not JSON) is caught,
            // leaving the last content_cn as the result.
            JSONArray main = mainObj.getJSONArray("reproduction_questions");
            JSONObject claim1 = main.getJSONObject(qId);
            content_cn = claim1.getString("content_ch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content_cn;
    }

    /**
     * 解析记忆题题干
     */
    public static String parseMemoryForStem (String questionContent, int qId) {
        JSONObject mainObj;
        try {
            Logger.i(TAG, "mContent=" + questionContent);
            mainObj = new JSONObject(questionContent);
            // Same lookup as the Chinese-stem method, but it reads the content key into the shared
            // content field.
            JSONArray main = mainObj.getJSONArray("reproduction_questions");
            JSONObject claim1 = main.getJSONObject(qId);
            content = claim1.getString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
    
    /**
     * 解析记忆题ID
     */
    public static String parseMemoryForID (String questionContent, int qId) {
        JSONObject mainObj;
        try {
            Logger.i(TAG, "mContent=" + questionContent);
            mainObj = new JSONObject(questionContent);
            // The id is read with getString, so the caller always gets it as text.
            JSONArray main = mainObj.getJSONArray("reproduction_questions");
            JSONObject claim1 = main.getJSONObject(qId);
            id = claim1.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 解析记忆题得分内容
     * @param questionContent json
     * @param qId 问题Id
     */
    public static String parseMemoryForScore (String questionContent, int qId) {
        JSONObject mainObj;
        try {
            Logger.i(TAG, "mContent=" + questionContent);
            mainObj = new JSONObject(questionContent);
            // qId indexes the same reproduction_questions array as the stem and id methods, so one
            // index gives a matching stem, id and top score.
            JSONArray main = mainObj.getJSONArray("reproduction_questions");
            JSONObject claim1 = main.getJSONObject(qId);
            score = claim1.getString("top_score");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return score;
    }

    /**
     * 解析记忆 英文答案内容
     */
    public static String parseMemoryForEn (String questionContent, int qId) {
        JSONObject mainObj;
        try {
            Logger.i(TAG, "mContent=" + questionContent);
            mainObj = new JSONObject(questionContent);
            // Sample answers come from reproduction_samples, a separate array from
            // reproduction_questions, so qId here indexes that array.
            JSONArray main = mainObj.getJSONArray("reproduction_samples");
            JSONObject claim = main.getJSONObject(qId);
            en = claim.getString("en");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return en;
    }
    
    /**
     * 解析记忆 中文答案内容
     */
    public static String parseMemoryForCn (String questionContent, int qId) {
        JSONObject mainObj;
        try {
            Logger.i(TAG, "mContent=" + questionContent);
            mainObj = new JSONObject(questionContent);
            // Same array and index as the English answer, read from the ch key.
            JSONArray main = mainObj.getJSONArray("reproduction_samples");
            JSONObject claim = main.getJSONObject(qId);
            cn = claim.getString("ch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cn;
    }
    
    /**
     * 解析消息推送
     */
    public static List<InformData> parseInfromationJson (String informationContent) {
        // The list exists before the try, so a failure partway returns the messages parsed so far,
        // and input that is not JSON returns an empty list.
        List<InformData> listBean = new ArrayList<InformData>();
        try {
            Logger.i(TAG, "mContent=" + informationContent);
            JSONObject jsonObj = new JSONObject(informationContent);
            JSONArray main = jsonObj.getJSONArray("messages");
            for (int i = 0; i < main.length(); i++) {
                
                // Every key read below is required; a missing one throws, is caught after the
                // loop, and drops that message and all later ones.
                JSONObject jsonObject = main.getJSONObject(i);
                InformData informData = new InformData();
                informData.setContent(jsonObject.getString("content"));
                informData.setContent_id(jsonObject.getInt("content_id"));
                informData.setId(jsonObject.getInt("id"));
                informData.setContent_type(jsonObject.getInt("content_type"));
                informData.setIs_readed(jsonObject.getBoolean("is_readed"));
                // created_at is stored as received, without any date parsing.
                informData.setDate(jsonObject.getString("created_at"));
                informData.setScene_type(jsonObject.getInt("scene_type"));
                informData.setQuestion_id(jsonObject.getInt("question_id"));
                informData.setMark_type(jsonObject.getInt("mark_type"));
                listBean.add(informData);
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listBean;
    }

    /**
     * 解析TPO题库列表
     * @param jsonData 列表json数据
     * @param mainTag 入口判断
     */
    public static TpoRepeatMainBean parseTpoRepeatJsonForCommonList (String jsonData, String mainTag) {
        TpoRepeatMainBean tpoRepeatMainBean = new TpoRepeatMainBean();
        String group_name;
        String rate;
        int group_sequence_number;
        int group_level;
        int current_group_sequence_number;
        JSONArray mainList;
        List<TpoRepeatMainEntity> entities = new ArrayList<TpoRepeatMainEntity>();
        boolean is_today_task;
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            // This key is required: if it is missing, the exception skips both setters below and
            // the bean is returned with nothing set.
            current_group_sequence_number = jsonObj.getInt("current_group_sequence_number");
            // mainTag names the array to read; when the key is absent or JSON null, the bean still
            // gets the current sequence number and an empty entity list.
            if (jsonObj.has(mainTag) && !jsonObj.isNull(mainTag)) {
                // The cast expects an array; any other value throws ClassCastException, which this
                // catch does not handle, so it reaches the caller.
                mainList = (JSONArray) jsonObj.get(mainTag);
                for (int i = 0; i < mainList.length(); i++) {
                    JSONObject commonList = (JSONObject) mainList.get(i);
                    TpoRepeatMainEntity tpoRepeatMainEntity = new TpoRepeatMainEntity();
                    // All five keys are required; a missing one ends the loop, and because the
                    // setters after it are then skipped, the bean keeps no entities and no
                    // sequence number.
                    group_name = commonList.getString("group_name");
                    rate = commonList.getString("rate");
                    is_today_task = commonList.getBoolean("is_today_task");
                    group_sequence_number = commonList.getInt("group_sequence_number");
                    group_level = commonList.getInt("group_level");
                    
                    tpoRepeatMainEntity.setGroup_name(group_name);
                    tpoRepeatMainEntity.setRate(rate);
                    tpoRepeatMainEntity.setGroup_sequence_number(group_sequence_number);
                    tpoRepeatMainEntity.setGroup_level(group_level);
                    tpoRepeatMainEntity.setIs_today_task(is_today_task);
                    entities.add(tpoRepeatMainEntity);
                }
                
            }
            tpoRepeatMainBean.setCurrent_group_sequence_number(current_group_sequence_number);
            tpoRepeatMainBean.setEntities(entities);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tpoRepeatMainBean;
    }

    /**
     * 解析TPO试题复述题库列表题干，选项等部分的内容
     * @param jsonData json
     * @param type1 啥类型
     */
    public static List<TpoRepeatUnitContent> parseTpoRepeatJsonForUnitContent (String jsonData, String type1) {
        // Returns null when the text is not valid JSON and also whenever the helper below returns
        // null.
        Logger.i(TAG, "mContent=" + jsonData);
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            List<TpoRepeatUnitContent> tpoRepeatContent = getTpoRepeatUnitContent(jsonObj, type1);
            return tpoRepeatContent;
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.i(TAG, "JSONException=" + e);
        }
        return null;
    }

    /**
     * 解析TPO试题复述题库列表题干，选项等部分的内容
     */
    private static List<TpoRepeatUnitContent> getTpoRepeatUnitContent (JSONObject jsonObj, String type1) {
        JSONObject jsonObjStem;
        // This local jsonArray hides the static field of the same name, so this method never
        // changes the grammar methods' shared array.
        JSONArray jsonArray;
        List<TpoRepeatUnitContent> list = new ArrayList<TpoRepeatUnitContent>();
        try {
            if (type1.equals("read")) {
                if (jsonObj != null && jsonObj.has("tpo_read_questions")) {
                    jsonArray = jsonObj.getJSONArray("tpo_read_questions");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject listObj = (JSONObject) jsonArray.get(i);
                        if (listObj != null) {
                            TpoReadRepeatUnitContent tpoRepeatUnitContent = new TpoReadRepeatUnitContent();
                            tpoRepeatUnitContent.setQuestion_id(listObj.getInt("question_id"));
                            tpoRepeatUnitContent.setQuestion_content(listObj.getString("question_content"));
                            // Options map to keys 0 to 6 for letters A to G; A to D are required,
                            // and E to G are added only when present. Example: options with A, B,
                            // C, D and F give keys 0, 1, 2, 3 and 5, so the map can have gaps.
                            if (listObj.has("options")) {
                                Map<Integer, String> option = new HashMap<Integer, String>();
                                jsonObjStem = listObj.getJSONObject("options");
                                // Each option value is cast to String; a non-string value throws
                                // ClassCastException, which the catch-all turns into a null result
                                // for the whole list.
                                option.put(0, (String) jsonObjStem.get("A"));
                                option.put(1, (String) jsonObjStem.get("B"));
                                option.put(2, (String) jsonObjStem.get("C"));
                                option.put(3, (String) jsonObjStem.get("D"));
                                if (jsonObjStem.has("E")) {
                                    option.put(4, (String) jsonObjStem.get("E"));
                                }
                                if (jsonObjStem.has("F")) {
                                    option.put(5, (String) jsonObjStem.get("F"));
                                }
                                if (jsonObjStem.has("G")) {
                                    option.put(6, (String) jsonObjStem.get("G"));
                                }
                                tpoRepeatUnitContent.setOptions(option);
                            }
                            // item_stems is optional, but when it is present and not null, both
                            // keys "1" and "2" must exist; they become map keys 0 and 1.
                            if (listObj.has("item_stems") && !listObj.isNull("item_stems")) {
                                Map<Integer, String> itemStems = new HashMap<Integer, String>();
                                JSONObject item_stems = listObj.getJSONObject("item_stems");
                                itemStems.put(0, (String) item_stems.get("1"));
                                itemStems.put(1, (String) item_stems.get("2"));
                                tpoRepeatUnitContent.setItem_stems(itemStems);
                            }
                            
                            // answer, group_name, question_type and question_number are required;
                            // group_name is read as an int even though its name suggests text.
                            tpoRepeatUnitContent.setAnswer(listObj.getString("answer"));
                            tpoRepeatUnitContent.setGroup_name(listObj.getInt("group_name"));
                            tpoRepeatUnitContent.setType(listObj.getInt("question_type"));
                            tpoRepeatUnitContent.setQuestion_number(listObj.getInt("question_number"));
                            list.add(tpoRepeatUnitContent);
                            
                        }
                    }
                    return list;
                }
                else {
                    return null;
                }
                
            }
            else if (type1.equals("listen")) {
                // Mirrors the read branch field for field; only the array key and the entity class
                // differ.
                if (jsonObj != null && jsonObj.has("tpo_listen_questions")) {
                    jsonArray = jsonObj.getJSONArray("tpo_listen_questions");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject listObj = (JSONObject) jsonArray.get(i);
                        if (listObj != null) {
                            TpoListenRepeatUnitContent tpoListenRepeatUnitContent = new TpoListenRepeatUnitContent();
                            tpoListenRepeatUnitContent.setQuestion_id(listObj.getInt("question_id"));
                            tpoListenRepeatUnitContent.setQuestion_content(listObj.getString("question_content"));
                            // Same A to G layout and key gaps as in the read branch.
                            if (listObj.has("options")) {
                                Map<Integer, String> option = new HashMap<Integer, String>();
                                jsonObjStem = listObj.getJSONObject("options");
                                option.put(0, (String) jsonObjStem.get("A"));
                                option.put(1, (String) jsonObjStem.get("B"));
                                option.put(2, (String) jsonObjStem.get("C"));
                                option.put(3, (String) jsonObjStem.get("D"));
                                if (jsonObjStem.has("E")) {
                                    option.put(4, (String) jsonObjStem.get("E"));
                                }
                                if (jsonObjStem.has("F")) {
                                    option.put(5, (String) jsonObjStem.get("F"));
                                }
                                if (jsonObjStem.has("G")) {
                                    option.put(6, (String) jsonObjStem.get("G"));
                                }
                                tpoListenRepeatUnitContent.setOptions(option);
                            }
                            // Same optional item_stems rule as in the read branch, again needing
                            // both "1" and "2".
                            if (listObj.has("item_stems") && !listObj.isNull("item_stems")) {
                                Map<Integer, String> itemStems = new HashMap<Integer, String>();
                                JSONObject item_stems = listObj.getJSONObject("item_stems");
                                itemStems.put(0, (String) item_stems.get("1"));
                                itemStems.put(1, (String) item_stems.get("2"));
                                tpoListenRepeatUnitContent.setItem_stems(itemStems);
                            }
                            
                            // Unlike the read entity above, no subclass-specific setter is called
                            // here, so both branches fill the same set of fields.
                            tpoListenRepeatUnitContent.setAnswer(listObj.getString("answer"));
                            tpoListenRepeatUnitContent.setGroup_name(listObj.getInt("group_name"));
                            tpoListenRepeatUnitContent.setType(listObj.getInt("question_type"));
                            tpoListenRepeatUnitContent.setQuestion_number(listObj.getInt("question_number"));
                            list.add(tpoListenRepeatUnitContent);
                            
                        }
                    }
                    return list;
                }
                else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(TAG, "e=" + e);
        }
        return null;
    }

    /**
     * 解析复述结果
     */
    public static TpoRepeatReportEntity parseTpoRepeatJsonForReport (String jsonData) {
        // Parses a result report in which every top-level field is optional and a missing or null
        // value keeps its default: rate null, spend_time 0, group_amount 0 and an empty error
        // list.
        Logger.i(TAG, "mContent=" + jsonData);
        TpoRepeatReportEntity tpoRepeatReportEntity = new TpoRepeatReportEntity();
        String rate;
        int spend_time;
        int group_amount;
        JSONArray error_messages;
        List<TpoRepeatErrorNoEntity> tpoRepeatErrorNoEntities = new ArrayList<TpoRepeatErrorNoEntity>();
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            rate = null;
            spend_time = 0;
            group_amount = 0;
            if (jsonObj.has("rate") && !jsonObj.isNull("rate")) {
                rate = jsonObj.getString("rate");
            }
            if (jsonObj.has("spend_time") && !jsonObj.isNull("spend_time")) {
                spend_time = jsonObj.getInt("spend_time");
            }
            if (jsonObj.has("group_amount") && !jsonObj.isNull("group_amount")) {
                group_amount = jsonObj.getInt("group_amount");
            }
            // Each result message turns into one TpoRepeatErrorNoEntity. Example:
            // {"group_name":3,"error_sequence_numbers":[2,5]} gives group 3 with the list [2, 5].
            if (jsonObj.has("result_messages") && !jsonObj.isNull("result_messages")) {
                error_messages = jsonObj.getJSONArray("result_messages");
                for (int i = 0; i < error_messages.length(); i++) {
                    TpoRepeatErrorNoEntity tpoRepeatErrorNoEntity = new TpoRepeatErrorNoEntity();
                    List<Integer> tempUnitArray = new ArrayList<Integer>();
                    JSONObject listError = (JSONObject) error_messages.get(i);
                    int group_name = listError.getInt("group_name");
                    // Inside a message, group_name and error_sequence_numbers are required; a
                    // missing one throws, and since every setter below comes after the loop, the
                    // report is returned with none of its fields set.
                    JSONArray error_sequence_numbers = listError.getJSONArray("error_sequence_numbers");
                    for (int j = 0; j < error_sequence_numbers.length(); j++) {
                        // The cast expects each element to be held as an Integer, which org.json
                        // does for whole numbers in int range; any other element type fails the
                        // cast with ClassCastException, which is not caught here.
                        int noUnit = (Integer) error_sequence_numbers.get(j);
                        tempUnitArray.add(noUnit);
                    }
                    tpoRepeatErrorNoEntity.setGroup_name(group_name);
                    tpoRepeatErrorNoEntity.setError_sequence_numbers(tempUnitArray);
                    tpoRepeatErrorNoEntities.add(tpoRepeatErrorNoEntity);
                }
                
            }
            // The setters run only after every field and message has parsed, so a JSONException
            // leaves the returned entity in its freshly constructed state.
            tpoRepeatReportEntity.setRate(rate);
            tpoRepeatReportEntity.setSpend_time(spend_time);
            tpoRepeatReportEntity.setGroup_amount(group_amount);
            tpoRepeatReportEntity.setResult_messages(tpoRepeatErrorNoEntities);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tpoRepeatReportEntity;
    }

    /**
     * 解析tpo阅读内容部分
     */
    public static TpoListenRepeatUnitContent parseTporeadRepeatJsonForUnitContent (String data, int q_Id) {
        Logger.i(TAG, "mContent=" + data);
        JSONObject jsonObjStem;
        JSONArray jsonArray;
        TpoListenRepeatUnitContent tpoListenRepeatUnitContent = new TpoListenRepeatUnitContent();
        try {
            JSONObject jsonObj = new JSONObject(data);
            if (jsonObj != null && jsonObj.has("tpo_read_questions")) {
                jsonArray = jsonObj.getJSONArray("tpo_read_questions");
                JSONObject listObj = (JSONObject) jsonArray.get(q_Id);
                if (listObj != null) {
                    tpoListenRepeatUnitContent.setQuestion_id(listObj.getInt("question_id"));
                    tpoListenRepeatUnitContent.setQuestion_content(listObj.getString("question_content"));
                    // Same A to G option layout as in the list parser: A to D are required, E to G
                    // are optional, and keys may have gaps.
                    if (listObj.has("options")) {
                        Map<Integer, String> option = new HashMap<Integer, String>();
                        jsonObjStem = listObj.getJSONObject("options");
                        option.put(0, (String) jsonObjStem.get("A"));
                        option.put(1, (String) jsonObjStem.get("B"));
                        option.put(2, (String) jsonObjStem.get("C"));
                        option.put(3, (String) jsonObjStem.get("D"));
                        if (jsonObjStem.has("E")) {
                            option.put(4, (String) jsonObjStem.get("E"));
                        }
                        if (jsonObjStem.has("F")) {
                            option.put(5, (String) jsonObjStem.get("F"));
                        }
                        if (jsonObjStem.has("G")) {
                            option.put(6, (String) jsonObjStem.get("G"));
                        }
                        tpoListenRepeatUnitContent.setOptions(option);
                    }
                    
                    // answer, question_type and question_number are required; a missing one throws
                    // JSONException and the method returns null rather than the partly filled
                    // entity.
                    tpoListenRepeatUnitContent.setAnswer(listObj.getString("answer"));
                    tpoListenRepeatUnitContent.setType(listObj.getInt("question_type"));
                    tpoListenRepeatUnitContent.setQuestion_number(listObj.getInt("question_number"));
                    
                }
                return tpoListenRepeatUnitContent;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
