/*
 * Turns JSON text from the app's server into the entity objects that screens use: profile,
 * vocabulary and listening groups, TPO sets and questions, correction records with their marks,
 * discussion topics and opinions, read-after and retell units, dictation groups and version info.
 * Every method is static except getSupportId, and the methods share no mutable state, so they can
 * be called in any order. Each one builds an org.json tree from the input, walks known keys and
 * copies values into new entities through setters. Failure handling differs by method: some return
 * null, some return an empty or partial list, and those declaring throws let exceptions reach the
 * caller. The last method hands the whole mapping to Gson.
 */
package com.alnoria.toefl.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.alnoria.toefl.entity.AnswerMessages;
import com.alnoria.toefl.entity.Comment;
import com.alnoria.toefl.entity.DictationEntity;
import com.alnoria.toefl.entity.JiJingAnswers;
import com.alnoria.toefl.entity.JiJingMarksData;
import com.alnoria.toefl.entity.JiJingQuestionData;
import com.alnoria.toefl.entity.JingHuaMarksData;
import com.alnoria.toefl.entity.JingHuaQuestionData;
import com.alnoria.toefl.entity.ListenVocalListEntity;
import com.alnoria.toefl.entity.MyHistory;
import com.alnoria.toefl.entity.PersonalInfo;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.PiGaiDetail;
import com.alnoria.toefl.entity.QuestionsSelected;
import com.alnoria.toefl.entity.ReadAfter;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.entity.Span;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.entity.SquareInfo;
import com.alnoria.toefl.entity.TPOExerciseInfo;
import com.alnoria.toefl.entity.TPOInfo;
import com.alnoria.toefl.entity.TpoExerciseTypeInfo;
import com.alnoria.toefl.entity.TpoQuestion;
import com.alnoria.toefl.entity.TpoQuestions;
import com.alnoria.toefl.entity.TpoResult;
import com.alnoria.toefl.entity.TpoType;
import com.alnoria.toefl.entity.TpoWrite;
import com.alnoria.toefl.entity.TpoWrong;
import com.alnoria.toefl.entity.User;
import com.alnoria.toefl.entity.UserInfo;
import com.alnoria.toefl.entity.VersionInfo;
import com.alnoria.toefl.entity.VocabuGroupInfo;
import com.alnoria.toefl.entity.WordsXmlInfo;
import com.alnoria.toefl.entity.WriteDiscuss;
import com.alnoria.toefl.entity.Zhkylianxi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsers as static helpers; only getSupportId needs an instance of this class.
 */
public class JsonParse {
	/**
	 * Log tag that Logger receives from the methods that trace raw responses or single fields.
	 */
	private static final String TAG = "JsonParse";

	/**
	 * 解析个人信息
	 * @param json
	 * @return
	 */
	public static PersonalInfo JsonPersonalInfo(String json){
		// Reads the nested "profile" object and copies up to five fields. A missing key makes
		// getString throw, so any absent field discards the partly filled object and the method
		// returns null.
		PersonalInfo personalInfo = new PersonalInfo();
		try {
			JSONObject root=new JSONObject(json);
			JSONObject profile=root.getJSONObject("profile");
			 String openId=profile.getString("open_id");
				// getString turns a JSON null into the text "null", so both an empty value and
				// "null" are skipped and the setter is not called. Example: {"open_id":null}
				// leaves the user name at its default.
				if(!TextUtils.isEmpty(openId)&&!openId.equals("null")) 
					personalInfo.setUserName(openId);
			 String nickName=profile.getString("nickname");
				// The nickname is only compared with Java null, so an empty string or the text
				// "null" is stored as it is, unlike the other four fields.
				if(nickName!=null) 
					personalInfo.setNickName(nickName);
			 String phone=profile.getString("phone");
				if(!TextUtils.isEmpty(phone)&&!phone.equals("null")) 
					personalInfo.setPhone(phone);
			 String email=profile.getString("email");
				if(!TextUtils.isEmpty(email)&&!email.equals("null")) 
					personalInfo.setEmail(email);
			 String profilePicture=profile.getString("avatar");
				if(!TextUtils.isEmpty(profilePicture)&&!profilePicture.equals("null")) 
					personalInfo.setAvatar(profilePicture);
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must handle null here. Any exception, from malformed text to one missing
			// field, yields null rather than a half-filled profile.
			personalInfo= null;
		} 
		return personalInfo;
	}
	/**
	 * 词汇练习-解析用户背单词表
	 * @param json
	 * @return
	 */
	public static List<VocabuGroupInfo> JsonVocabularyInfo(String json) {
		// infoList is never reassigned, so the result is never null. An error is printed, and the
		// groups parsed before the failing one stay in the list.
		List<VocabuGroupInfo> infoList = new ArrayList<VocabuGroupInfo>();
		try {
			JSONObject root=new JSONObject(json);
			JSONArray vocabularyGroups = root.getJSONArray("vocabulary_groups");
			// An empty group array falls through to the empty list without touching any entity.
			if (vocabularyGroups == null || vocabularyGroups.length() == 0) {
			} else {
				for (int i = 0; i < vocabularyGroups.length(); i++) {
					VocabuGroupInfo vocabuGroupInfo = new VocabuGroupInfo();
					JSONObject jsonObject = vocabularyGroups.getJSONObject(i);
					// The id must parse as an int, while sequence number, rate, level and speed
					// are taken as text whatever their JSON type.
					vocabuGroupInfo.setId(jsonObject.getInt("id"));
					vocabuGroupInfo.setSequence_number(jsonObject.getString("sequence_number"));
					vocabuGroupInfo.setRate(jsonObject.getString("rate"));
					vocabuGroupInfo.setGroup_level(jsonObject.getString("group_level"));
					vocabuGroupInfo.setAvg_speed(jsonObject.getString("avg_speed"));
					infoList.add(vocabuGroupInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoList;
	}
	/**
	 * 词汇练习-答题的解析
	 * @param jsonResult
	 */
	public static List<WordsXmlInfo> getJsonResultData(String jsonResult) {
		// Logs the whole raw response before parsing it.
		Logger.i(TAG, jsonResult);
		List<WordsXmlInfo> wordsXmlInfoList = new ArrayList<WordsXmlInfo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONArray jsonArray = jsonObject.getJSONArray("vocabulary_results");
			// Unlike JsonVocabularyInfo, an empty result array returns null rather than an empty
			// list, so callers must test for null.
			if (jsonArray == null || jsonArray.length() == 0) {
				wordsXmlInfoList = null;
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					WordsXmlInfo wordsXmlInfo = new WordsXmlInfo();
					// jsonObject is reused: first the root, then each result entry, then that
					// entry's nested question. After this line the root object is no longer
					// reachable through it.
					jsonObject = jsonArray.getJSONObject(i);

					jsonObject.getInt("id");
					// The stored id and content come from the nested vocabulary_question, not from
					// the result entry itself.
					jsonObject = jsonObject.getJSONObject("vocabulary_question");
					wordsXmlInfo.setId(jsonObject.getInt("id"));
					wordsXmlInfo.setContent(jsonObject.getString("content"));

					wordsXmlInfoList.add(wordsXmlInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, even on the last entry, drops the entries already collected and returns
			// null.
			wordsXmlInfoList = null;
		}
		return wordsXmlInfoList;
	}
	/**
	 * 词汇练习-获取单词的题目
	 * @param jsonResult
	 */
	public static List<WordsXmlInfo> getJsonData(String jsonResult) {
		// Same mapping as getJsonResultData, but it reads vocabulary_questions directly at the top
		// level. An empty array or any error gives null.
		List<WordsXmlInfo> wordsXmlInfoList = new ArrayList<WordsXmlInfo>();
		try {
			JSONObject root = new JSONObject(jsonResult);
			JSONArray vocabularyQuestions = root.getJSONArray("vocabulary_questions");
			if (vocabularyQuestions == null || vocabularyQuestions.length() == 0) {
				wordsXmlInfoList = null;
			} else {
				for (int i = 0; i < vocabularyQuestions.length(); i++) {
					WordsXmlInfo wordsXmlInfo = new WordsXmlInfo();
					JSONObject jsonObject = vocabularyQuestions.getJSONObject(i);
					wordsXmlInfo.setId(jsonObject.getInt("id"));
					wordsXmlInfo.setContent(jsonObject.getString("content"));
					wordsXmlInfoList.add(wordsXmlInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			wordsXmlInfoList = null;
		}
		return wordsXmlInfoList;
	}

	public static List<TPOInfo> JsonTpoData(String json) {
		// Builds one TPOInfo per tpo_group entry. Inside each, the tpo_types entries named
		// passage, conversation or lecture each fill a map from sequence number to question;
		// entries with other names are read and then ignored.
		List<TPOInfo> infoList=new ArrayList<TPOInfo>();
		try {
			JSONObject root = new JSONObject(json);
			JSONArray tpoGroup = root.getJSONArray("tpo_group");
			if (tpoGroup == null || tpoGroup.length() == 0) {
			} else {
				for (int i = 0; i < tpoGroup.length(); i++) {
					TPOInfo tpoInfo=new TPOInfo();
					JSONObject jsonObject = tpoGroup.getJSONObject(i);
					// Integer ids are turned into text by concatenation, so 12 is stored as "12".
					tpoInfo.setId(jsonObject.getInt("id")+"");
					tpoInfo.setName(jsonObject.getString("name"));
					JSONArray conversation = jsonObject.getJSONArray("tpo_types");
					for (int j = 0; j < conversation.length(); j++) {
						JSONObject jsonObject2 = conversation.getJSONObject(j);
						jsonObject2.getString("id");
						String string = jsonObject2.getString("name");
						// Type names are matched exactly and case-sensitively; "Passage" would
						// match none of the three branches.
						if(string.equals("passage")){
							HashMap<Integer, TpoQuestions> passage=new HashMap<Integer, TpoQuestions>();
							JSONArray passageList = jsonObject2.getJSONArray("tpo_questions");
							if(passageList==null||passageList.length()==0){
							}else{
								for (int k = 0; k < passageList.length(); k++) {
									TpoQuestions tpoQuestions=new TpoQuestions();
									JSONObject passageObject = passageList.getJSONObject(k);
									tpoQuestions.setId(passageObject.getInt("id")+"");
									int sequence_number = passageObject.getInt("sequence_number");
									tpoQuestions.setSequence_number(sequence_number+"");
									// Keyed by sequence number, so two questions with the same
									// number keep only the later one. A HashMap does not iterate
									// in number order, so ordered display must sort or look up by
									// key.
									passage.put(sequence_number, tpoQuestions);
								}
							}
							// Each branch installs a fresh map, so a second passage entry in the
							// same set replaces the first map rather than merging with it.
							tpoInfo.setPassage(passage);
						}
						if(string.equals("conversation")){
							HashMap<Integer, TpoQuestions> conversation2=new HashMap<Integer, TpoQuestions>();
							JSONArray conversationList = jsonObject2.getJSONArray("tpo_questions");
							for (int k = 0; k < conversationList.length(); k++) {
								TpoQuestions tpoQuestions=new TpoQuestions();
								JSONObject conversationObject = conversationList.getJSONObject(k);
								tpoQuestions.setId(conversationObject.getInt("id")+"");
								int sequence_number = conversationObject.getInt("sequence_number");
								tpoQuestions.setSequence_number(sequence_number+"");
								conversation2.put(sequence_number, tpoQuestions);
							}
							tpoInfo.setConversation(conversation2);
						}
						if(string.equals("lecture")){
							HashMap<Integer, TpoQuestions> lecture=new HashMap<Integer, TpoQuestions>();
							JSONArray conversationList = jsonObject2.getJSONArray("tpo_questions");
							for (int k = 0; k < conversationList.length(); k++) {
								TpoQuestions tpoQuestions=new TpoQuestions();
								JSONObject conversationObject = conversationList.getJSONObject(k);
								tpoQuestions.setId(conversationObject.getInt("id")+"");
								int sequence_number = conversationObject.getInt("sequence_number");
								tpoQuestions.setSequence_number(sequence_number+"");
								lecture.put(sequence_number, tpoQuestions);
							}
							tpoInfo.setLecture(lecture);
						}
					}
					infoList.add(tpoInfo);
				}
			}
		} catch (Exception e) {
			// Errors are printed and the sets completed so far are returned. A set that fails
			// partway is not added.
			e.printStackTrace();
		}
		return infoList;
		
	}
	public int getSupportId(String jsonResult) throws JSONException{
		// Reads the top-level id as an int. Unlike most parsers here, a JSONException goes
		// straight to the caller.
		JSONObject jsonObject=new JSONObject(jsonResult);
		return jsonObject.getInt("id");
	}
	//获取批改纪录列表 
	public static List<MyHistory> getMyHistoryData(String jsonData) throws Exception {
		List<MyHistory> list = new ArrayList<MyHistory>();
		list.clear();
		JSONObject jsonObject = new JSONObject(jsonData);//解析成josn  对象
		JSONObject jsonObject2 = jsonObject.getJSONObject("question");//获取第一层对象 
		// Without a my_history key under question, the empty list is returned. A missing question
		// object throws instead.
		if(jsonObject2.has("my_history")){//判断是否存在这个key 
			JSONArray jsonArray= jsonObject2.getJSONArray("my_history");
			for(int i=0;i<jsonArray.length();i++){
				MyHistory m=new MyHistory();
				// Every field is fetched as text, reading element i again each time. A record
				// lacking any of the ten keys throws out of the method.
				m.setId(((JSONObject) jsonArray.get(i)).getString("id"));
				m.setAnswer(((JSONObject) jsonArray.get(i)).getString("answer"));
				m.setCreated_at(((JSONObject) jsonArray.get(i)).getString("created_at"));
				m.setIs_correct(((JSONObject) jsonArray.get(i)).getString("is_correct"));
				m.setQuestion_id(((JSONObject) jsonArray.get(i)).getString("question_id"));
				m.setRemark(((JSONObject) jsonArray.get(i)).getString("remark"));
				m.setShare(((JSONObject) jsonArray.get(i)).getString("share"));
				m.setStatus(((JSONObject) jsonArray.get(i)).getString("status"));
				m.setUpdated_at(((JSONObject) jsonArray.get(i)).getString("updated_at"));
				m.setUser_id(((JSONObject) jsonArray.get(i)).getString("user_id"));
				// Inserting at index 0 reverses the server order: records A, B, C come back as C,
				// B, A.
				list.add(0, m);
			}
		}
		return list;
	}
	/**
	 * 解析  精华批改 网络  post 出来的数据
	 * @param jsonData
	 * @return
	 * @throws Exception 
	 */
	public static List<PiGaiData> getPiGaiData(String jsonData) throws Exception {
		// Each article yields one PiGaiData. Question text and title come from jijing_question,
		// and id, time and score come from the first element of article_marks. An article with an
		// empty article_marks array makes get(0) throw, and the whole call fails.
		List<PiGaiData> list = new ArrayList<PiGaiData>();
	 	JSONObject jsonObject = new JSONObject(jsonData);//解析成josn  对象
    	JSONArray jsonArray = jsonObject.getJSONArray("articles");
    	for(int i = 0;i<jsonArray.length();i++){
    		JSONObject ja1 = (JSONObject) jsonArray.get(i);
    		JSONObject jo1 = ja1.getJSONObject("jijing_question");
    		JSONArray arc_marks = ja1.getJSONArray("article_marks");
    		PiGaiData pigaidata = new PiGaiData();
	    	pigaidata.setContentComposition(jo1.getString("content"));//设置题目
	    	pigaidata.setTitle(jo1.getString("title"));//设置题目
	    	// Content starts as the article's own text and is replaced below when the mark carries
	    	// a nested article.
	    	pigaidata.setContent(ja1.getString("content"));//先初始化设置 字段为自己写的话,待修改
	    	// Only the first mark is read; any later marks in the array are skipped.
	    	JSONObject jo = (JSONObject) arc_marks.get(0);
	    	pigaidata.setId(jo.getString("id"));
	    	pigaidata.setCreated_at(jo.getString("created_at"));
	    	pigaidata.setScore(jo.getString("score"));
	    	// The has plus isNull pair skips both an absent key and a JSON null. article_judgement
	    	// contributes only its score.
	    	if(jo.has("article_judgement")&&!jo.isNull("article_judgement")){
	    		JSONObject jsonObject2 = jo.getJSONObject("article_judgement");
	    		pigaidata.setArticle_judgement(jsonObject2.getString("score"));
	    	}
	    	if(jo.has("article")&&!jo.isNull("article")){
	    		JSONObject arc = jo.getJSONObject("article");
	    		pigaidata.setContent(arc.getString("content"));//设置文章
	    	}
	    	// The user object needs all ten fields once it is present and non-null; a missing one
	    	// throws.
	    	if(jo.has("user")&&!jo.isNull("user")){
	    		JSONObject userObject = jo.getJSONObject("user");
	    		User user = new User();
	    		user.setAvatar(userObject.getString("avatar"));
	    		user.setCreated_at(userObject.getString("created_at"));
	    		user.setGender(userObject.getString("gender"));
	    		user.setGrade(userObject.getString("grade"));
	    		user.setId(userObject.getString("id"));
	    		user.setNickname(userObject.getString("nickname"));
	    		user.setPhone(userObject.getString("phone"));
	    		user.setRole(userObject.getString("role"));
	    		user.setUpdated_at(userObject.getString("updated_at"));
	    		user.setUser_id(userObject.getString("user_id"));
	    		pigaidata.setUser(user);
	    	}
	    	// Each mark tip becomes a Span covering start_index to end_index in the answer text,
	    	// with optional text and audio link.
	    	if(jo.has("mark_tips")&&!jo.isNull("mark_tips")){
	    		
	    		JSONArray mark = jo.getJSONArray("mark_tips");
	    		List<Span> span_lists=new ArrayList<Span>();
		    	for(int k = 0;k<mark.length();k++){
		    		JSONObject jsonObject2 = (JSONObject) mark.get(k);
		    		Span s = new Span();
		    		s.setId(jsonObject2.getString("id"));
		    		if(jsonObject2.has("text_content")&&!jsonObject2.isNull("text_content")){
		    			s.setText_content(jsonObject2.getString("text_content"));//设置文字评论
		    		}
		    		if(jsonObject2.has("audio_url")&&!jsonObject2.isNull("audio_url")){
		    			s.setAudioNetPath(jsonObject2.getString("audio_url"));
		    		}
		    		// Start and end are required ints, so a tip without them fails the whole
		    		// parse, not just that tip.
		    		s.setStart(jsonObject2.getInt("start_index"));
		    		s.setEnd(jsonObject2.getInt("end_index"));
		    		span_lists.add(s);
		    	}
		    	pigaidata.setSpan(span_lists);//设置评论
	    	}
	    	list.add(pigaidata);
	    	
    	}
		return list;
	}
	/**
	 * 解析精华批改题目下的  做题情况信息，封装到集合跟实体类中去
	 * @param jsonData
	 * @throws Exception
	 */
	public static List<PiGaiData> getJiJingYuCeData(String jsonData) throws Exception{
		// One PiGaiData per jijing_questions entry. Optional keys are guarded by has, while id,
		// title, content, sequence_number, score and type are required and throw if absent.
		List<PiGaiData> listPiGaiDatas= new ArrayList<PiGaiData>();
		listPiGaiDatas.clear();
    	JSONObject jsonObject = new JSONObject(jsonData);//解析成josn  对象
    	JSONArray jsonArray = jsonObject.getJSONArray("jijing_questions");
    	for (int i = 0; i < jsonArray.length(); i++) {
    		PiGaiData pigaidata=new PiGaiData();
    		
            JSONObject jo = (JSONObject) jsonArray.get(i);//获取list表单 中的一个集合对象
            pigaidata.setId(jo.getString("id"));
            // Only presence is checked here, so a present category must still parse as an int.
            if(jo.has("category")){
            	pigaidata.setCategory(jo.getInt("category"));
            }
            if(jo.has("has_answer")){
            	pigaidata.setHasAnswer(jo.getBoolean("has_answer"));
            }
            pigaidata.setTitle(jo.getString("title"));//题目的题目
            pigaidata.setContent(jo.getString("content"));//题目的内容信息
			if(jo.has("answer_id")&& !jo.isNull("answer_id")){
				 pigaidata.setAnswer_id(jo.getString("answer_id"));//底下纪录的id 号  
			}
			if(jo.has("grap_amount")){
	            pigaidata.setGrap_amount(jo.getInt("grap_amount"));//有多少人做了这套机经
			}
			pigaidata.setSequence_number(jo.getString("sequence_number"));//编码号
            if(jo.has("analysis")&& !jo.isNull("analysis")){
            	pigaidata.setAnalysis(jo.getString("analysis"));
	             // An empty analysis is stored as null, so callers can test for null alone.
	             // Example: "analysis":"" ends as null, and "analysis":null is never set.
	             if("".equals(jo.getString("analysis"))){//空字符串视为没有解析
	            	 pigaidata.setAnalysis(null);
	            }
            }
            pigaidata.setScore(jo.getString("score"));
            pigaidata.setCorrectType(jo.getString("type"));
            // optString is used for logging, so a missing analysis logs an empty string instead of
            // throwing.
            Logger.v(TAG, "getJiJingYuCeData   analysis = "+jo.optString("analysis"));
             if(jo.has("sample")&& !jo.isNull("sample")){//一个list中的样例
	            	JSONObject ja=jo.getJSONObject("sample");
					// A sample counts only when it has an avatar key. Then avatar, nickname and
					// content are all required, and the sample's author becomes the entry's user.
					if(ja.has("avatar")){
						User user=new User();
			        	user.setAvatar(ja.getString("avatar"));//头像
			        	user.setNickname(ja.getString("nickname"));//昵称
			        	pigaidata.setUser(user);
			        	pigaidata.setSimpleAnswer(ja.getString("content"));//样例答案
					}
	        	
	        }
    		listPiGaiDatas.add(pigaidata);
    	}
    	
		return listPiGaiDatas;
	}
	/**
	 * 解析精华批改题目信息，封装到集合跟实体类中去
	 * @param jsonData
	 * @throws Exception
	 */
	public static List<PiGaiData> getJiJingZhenTiData(String jsonData) throws Exception{

		// Maps each jijing_groups entry to a PiGaiData holding only the id and, in the content
		// field, the group name.
		List<PiGaiData> listPiGaiDatas= new ArrayList<PiGaiData>();
		listPiGaiDatas.clear();
    	JSONObject jsonObject = new JSONObject(jsonData);//解析成josn  对象
    	JSONArray jsonArray = jsonObject.getJSONArray("jijing_groups");
    	for (int i = 0; i < jsonArray.length(); i++) {
    		PiGaiData pigaidata=new PiGaiData();
    		
            JSONObject jo = (JSONObject) jsonArray.get(i);//list 中的每一组题目
            pigaidata.setId(jo.getString("id"));//设置题目的id 号
            pigaidata.setContent(jo.getString("name"));//题目的内容信息
    		
    		listPiGaiDatas.add(pigaidata);
    		
    	}
		return listPiGaiDatas;
	
	}
	/*
	 * 精华批改---处理未批改纪录
	 */
	public static List<PiGaiData> getNotCorrectedData(String jsonData) throws Exception{
		// Reads answer_messages. The score is optional, while answer_id, answer_type,
		// answer_created_at and question_content are required. The question text goes into the
		// composition field rather than content.
		List<PiGaiData> datas=new ArrayList<PiGaiData>();
		datas.clear();
		JSONObject jsonObject=new JSONObject(jsonData);
		JSONArray array = jsonObject.getJSONArray("answer_messages");
		for (int i = 0; i < array.length(); i++) {
			PiGaiData piGaiData=new PiGaiData();

			JSONObject object =(JSONObject) array.get(i);
			if(object.has("score")){
				piGaiData.setScore(object.getString("score"));
			}
			piGaiData.setAnswer_id(object.getString("answer_id"));
			piGaiData.setCorrectType(object.getString("answer_type"));
			piGaiData.setCreated_at(object.getString("answer_created_at"));//时间戳
			piGaiData.setContentComposition(object.getString("question_content"));//题目的内容
			
			datas.add(piGaiData);
		}
		return datas;
	}
	
	/**
	 * 解析样例，取第一个样例
	 * @param jsonData
	 * @return
	 * @throws Exception 
	 */
	public static PiGaiData getSpeechesSamples(String jsonData) throws Exception{
		// A PiGaiData is returned even when no sample is found, with every field at its default,
		// so callers cannot use null to detect that case.
		JSONObject object=new JSONObject(jsonData);
		PiGaiData piGaiData=new PiGaiData();
		// jijing_samples wins whenever it is present and non-null; jinghua_samples is consulted
		// only otherwise. In both cases only element 0 is read, and an empty array leaves the
		// object blank.
		if(object.has("jijing_samples")&& !object.isNull("jijing_samples") ){
			JSONArray array = object.getJSONArray("jijing_samples");
			if(array.length()>0){
				JSONObject object1 =(JSONObject) array.get(0);
				piGaiData.setId(object1.getString("id"));
				piGaiData.setContent(object1.getString("content"));
				JSONObject object2 = object1.getJSONObject("user");//获取用户信息
				User user=new User();
				user.setId(object2.getString("id"));//id
				user.setAvatar(object2.getString("avatar"));//头像 
				user.setNickname(object2.getString("nickname"));//昵称
				user.setGender(object2.getString("gender"));//性别
				user.setGrade(object2.getString("grade"));//年级
				user.setPhone(object2.getString("phone"));//手机号码
				user.setRole(object2.getString("role"));//角色
				piGaiData.setUser(user);
			}
		}else if(object.has("jinghua_samples")&& !object.isNull("jinghua_samples")) {
			JSONArray array = object.getJSONArray("jinghua_samples");
			if(array.length()>0){
				JSONObject object1 =(JSONObject) array.get(0);
				piGaiData.setId(object1.getString("id"));
				piGaiData.setContent(object1.getString("content"));
				JSONObject object2 = object1.getJSONObject("user");//获取用户信息
				User user=new User();
				user.setId(object2.getString("id"));//id
				user.setAvatar(object2.getString("avatar"));//头像 
				user.setNickname(object2.getString("nickname"));//昵称
				user.setGender(object2.getString("gender"));//性别
				user.setGrade(object2.getString("grade"));//年级
				user.setPhone(object2.getString("phone"));//手机号码
				// The jinghua branch also copies the user's created_at and updated_at, which the
				// jijing branch leaves unset.
				user.setCreated_at(object2.getString("created_at"));
				user.setUpdated_at(object2.getString("updated_at"));
				user.setRole(object2.getString("role"));//角色
				piGaiData.setUser(user);
			}
		}
		
		return piGaiData;
	}
	/**
	 * 解析批改完以后的纪录
	 * @param jsonData
	 * @return
	 * @throws Exception 
	 */
	public static PiGaiData parseCorrectedInfoSpeechesData(String jsonData) throws Exception{
		// Takes the answer from jinghua_answer, or else from custom_jijing_answer. It then copies
		// the answer fields, its user, and the first mark and the question of whichever kinds are
		// present.
		JSONObject jsonObject=new JSONObject(jsonData);
		// jo stays null when neither key is present, and the first read below then throws, which
		// reaches the caller.
		JSONObject jo=null;
		if(jsonObject.has("jinghua_answer")&&!jsonObject.isNull("jinghua_answer")){
			 jo = jsonObject.getJSONObject("jinghua_answer");//精华类型的
			Logger.v(TAG, "jinghua_answer");
		}else if(jsonObject.has("custom_jijing_answer")&&!jsonObject.isNull("custom_jijing_answer")){
			 jo = jsonObject.getJSONObject("custom_jijing_answer");//机经类型的
			Logger.v(TAG, "custom_jijing_answer");
		}
		PiGaiData piGaiData=new PiGaiData();
		piGaiData.setId(jo.getString("id"));
		piGaiData.setContent(jo.getString("content"));
		piGaiData.setRemark(jo.getString("remark"));
		piGaiData.setAudio_length(jo.getString("audio_length"));//语音的时长
		piGaiData.setCreated_at(jo.getString("created_at"));//创建时间
		
		 // The user object and its seven fields are required.
		 JSONObject object1 = jo.getJSONObject("user");
		 /**
		  * 封装用户信息
		  */
		 User user=new User();
		 user.setId(object1.getString("id"));//id
		 user.setAvatar(object1.getString("avatar"));//头像
		 user.setNickname(object1.getString("nickname"));//昵称
		 user.setGender(object1.getString("gender"));//性别
		 user.setGrade(object1.getString("grade"));//年级 
		 user.setPhone(object1.getString("phone"));//手机号码
		 user.setRole(object1.getString("role"));//角色
		 piGaiData.setUser(user);
		 
		 // Only the first jinghua mark is kept, together with its reviewer's id, avatar, role and
		 // nickname.
		 if(jo.has("jinghua_marks")&&!jo.isNull("jinghua_marks")){
		 
			 JSONArray jinghua_marks = jo.getJSONArray("jinghua_marks");//精华点评
			 // The length check keeps get(0) off an empty array.
			 if(jinghua_marks!=null&&jinghua_marks.length()>0){
				 JSONObject object2 = (JSONObject) jinghua_marks.get(0);
				 
				 JingHuaMarksData jingHua=new JingHuaMarksData();
				 jingHua.setId(object2.getString("id"));
				 jingHua.setContent(object2.getString("content"));
				 jingHua.setScore(object2.getString("score"));
				 jingHua.setAudio_length(object2.getString("audio_length"));
				 jingHua.setCreated_at(object2.getString("created_at"));
				 JSONObject object3 = object2.getJSONObject("user");
				 User user1=new User();
				 user1.setId(object3.getString("id"));//id
				 user1.setAvatar(object3.getString("avatar"));//头像
				 user1.setRole(object3.getString("role"));//角色
				 user1.setNickname(object3.getString("nickname"));//昵称 
				 jingHua.setUser(user1);
				 piGaiData.setJhMarksData(jingHua);
			 }
			 
			
		 }
		 if(jo.has("jinghua_question")&&!jo.isNull("jinghua_question")){
			JSONObject jinghua_question = jo.getJSONObject("jinghua_question");//精华部分的题目信息
			
			if(jinghua_question!=null){
				JingHuaQuestionData jingHuaQuestion=new JingHuaQuestionData();
				jingHuaQuestion.setId(jinghua_question.getString("id"));
				jingHuaQuestion.setContent(jinghua_question.getString("content"));
				
				// The analysis is read from the answer object jo, not from the nested question,
				// and an empty string is stored as null.
				if(jo.has("analysis")&& !jo.isNull("analysis")){

					jingHuaQuestion.setAnalysis(jo.getString("analysis"));
				    	
			            if("".equals(jo.getString("analysis"))){//空字符串视为没有解析
			            	jingHuaQuestion.setAnalysis(null);
			            }
				}
				piGaiData.setJhQuestionData(jingHuaQuestion);
			}
			
		 }
		 // Same mapping as the jinghua mark, but stored through the jijing setter. A payload can
		 // fill both kinds.
		 if(jo.has("jijing_marks")&&!jo.isNull("jijing_marks")){
			JSONArray jijing_marks = jo.getJSONArray("jijing_marks");//机经点评封装
			if(jijing_marks.length()>0){
				JSONObject object2 = (JSONObject) jijing_marks.get(0);
				
				JiJingMarksData jijing=new JiJingMarksData();
				jijing.setId(object2.getString("id"));
				jijing.setContent(object2.getString("content"));
				jijing.setScore(object2.getString("score"));
				jijing.setAudio_length(object2.getString("audio_length"));
				jijing.setCreated_at(object2.getString("created_at"));
				JSONObject object3 = object2.getJSONObject("user");
				User user1=new User();
				user1.setId(object3.getString("id"));//id
				user1.setAvatar(object3.getString("avatar"));//头像
				user1.setRole(object3.getString("role"));//角色
				user1.setNickname(object3.getString("nickname"));//昵称 
				jijing.setUser(user1);
				piGaiData.setJjMarksData(jijing);
			}
		 }
		 if(jo.has("jijing_question")&&!jo.isNull("jijing_question")){
				 JSONObject jijing_question = jo.getJSONObject("jijing_question");//机经部分的题目信息
				 if(jijing_question!=null){
				JiJingQuestionData jiJingQuestionData=new JiJingQuestionData();
				jiJingQuestionData.setId(jijing_question.getString("id"));//机经的id号
				jiJingQuestionData.setContent(jijing_question.getString("content"));//机经题目
				// The jijing question also requires sequence_number, which the jinghua question
				// does not read.
				jiJingQuestionData.setSequence_number(jijing_question.getString("sequence_number"));
				if(jo.has("analysis")&& !jo.isNull("analysis")){

					 jiJingQuestionData.setAnalysis(jo.getString("analysis"));

			            if("".equals(jo.getString("analysis"))){//空字符串视为没有解析
			            	jiJingQuestionData.setAnalysis(null);
			            }
				}
				piGaiData.setJjQuestionData(jiJingQuestionData);
				 }
				
		 }
		 return piGaiData;
	}
	/**
	 * 口语  写作  批改  ---处理未批改纪录
	 */
	public static List<PiGaiData> getNotCorrectedSpeechesData(String jsonData) throws Exception{
		// Every field of an answer_messages entry is optional. answer_type and question_type are
		// read as ints, and the question text goes into content. A missing answer_messages key
		// yields an empty list.
		List<PiGaiData> datas=new ArrayList<PiGaiData>();
		datas.clear();
		JSONObject jsonObject=new JSONObject(jsonData);//解析成josn  对象
		if(jsonObject.has("answer_messages")){
			JSONArray array=jsonObject.getJSONArray("answer_messages");//获取未批改列表
			for (int i = 0; i < array.length(); i++) {
				PiGaiData piGaiData=new PiGaiData();
			
				JSONObject object =(JSONObject) array.get(i);
				if(object.has("answer_id")){
					piGaiData.setAnswer_id(object.getString("answer_id"));
				}
				if(object.has("answer_type")){
					piGaiData.setAnswer_type(object.getInt("answer_type"));
				}
				if(object.has("answer_created_at")){
					piGaiData.setCreated_at(object.getString("answer_created_at"));//时间戳
				}
				if(object.has("question_type")){
					piGaiData.setQuestion_type(object.getInt("question_type"));
				}
				if(object.has("question_content")){
					piGaiData.setContent(object.getString("question_content"));//题目的内容
				}
				if(object.has("score")){
					piGaiData.setScore(object.getString("score"));
				}
				datas.add(piGaiData);
			}
		}
		return datas;
	}
	/**
	 * 解析首页数据展示
	 * @param jsonData
	 * @return
	 * @throws Exception
	 */
	public static List<SpeakingQuestions> getFirstPageData(String jsonData)throws Exception{
		// Parses jijing_questions into SpeakingQuestions the same way getJiJingYuCeData does, but
		// answer_id is required here, so an entry without it throws.
		List<SpeakingQuestions> list = new ArrayList<SpeakingQuestions>();
    	list.clear();
     	JSONObject jsonObject = new JSONObject(jsonData);//解析成josn  对象
     	JSONArray jsonArray = jsonObject.getJSONArray("jijing_questions");
    	for (int i = 0; i < jsonArray.length(); i++){
    		SpeakingQuestions s = new SpeakingQuestions();
            JSONObject jo = (JSONObject) jsonArray.get(i);//获取list表单 中的一个集合对象
            if(jo.has("category")){
            s.setCategory(jo.getInt("category"));
            }
            s.setId(jo.getString("id"));
            s.setSequence_number(jo.getString("sequence_number"));//编码号
            s.setContent(jo.getString("content"));//内容信息
            s.setTitle(jo.getString("title"));//题目的标题
            s.setAnswer_id(jo.getString("answer_id"));//底下纪录的id 号  
			s.setScore(jo.getString("score"));
            s.setCorrectType(jo.getString("type"));
            if(jo.has("grap_amount")){
            s.setGrap_amount(jo.getInt("grap_amount"));//有多少人做了这套机经
            }
            if(jo.has("analysis")&& !jo.isNull("analysis")){
            s.setAnalysis(jo.getString("analysis"));
            	// The analysis is logged before the empty-to-null rule below runs.
            	Logger.v(TAG, "getFirstPageData analysis = "+jo.getString("analysis"));
	             if("".equals(jo.getString("analysis"))){//空字符串视为没有解析
	            	 s.setAnalysis(null);
	            }
            }
	             if(jo.has("sample")&& !jo.isNull("sample")){
	            	JSONObject ja=jo.getJSONObject("sample");
					if(ja.has("avatar")){
						User user=new User();
			        	user.setAvatar(ja.getString("avatar"));//头像
			        	user.setNickname(ja.getString("nickname"));//昵称
			        	s.setUser(user);
			        	s.setSimpleAnswer(ja.getString("content"));//样例答案
					}
	        	
	        }
            list.add(s);
        	}
    	
		return list;
		
	}

	//精华板块获取题目数据信息
	public static List<SpeakingQuestions> getJingHuaListData(String jsonData) throws Exception{
		// Reads jinghua_questions. sequence_number is optional here, while id, content, score,
		// type and answer_id are required.
		List<SpeakingQuestions> mList = new ArrayList<SpeakingQuestions>();
        mList.clear();
        
    	JSONObject jsonObject = new JSONObject(jsonData);//解析成josn  对象
    	JSONArray jsonArray = jsonObject.getJSONArray("jinghua_questions");
    	for (int i = 0; i < jsonArray.length(); i++){
    		
            JSONObject jo = (JSONObject) jsonArray.get(i);//获取list表单 中的一个集合对象
            SpeakingQuestions s = new SpeakingQuestions();
            s.setId(jo.getString("id").toString());
            s.setContent(jo.getString("content").toString());
			s.setScore(jo.getString("score"));
            s.setCorrectType(jo.getString("type"));
            if(jo.has("grap_amount")){
            s.setGrap_amount(jo.getInt("grap_amount"));//有多少人做了这套机经
            }
            if(jo.has("sequence_number")){
            	s.setSequence_number(jo.getString("sequence_number"));
            }
            s.setAnswer_id(jo.getString("answer_id").toString());
            if(jo.has("analysis")&& !jo.isNull("analysis")){
            s.setAnalysis(jo.getString("analysis"));
            	Logger.v(TAG, "getFirstPageData analysis = "+jo.getString("analysis"));
	             if("".equals(jo.getString("analysis"))){//空字符串视为没有解析
	            	 s.setAnalysis(null);
	            }
            }
	             if(jo.has("sample")&& !jo.isNull("sample")){
	            	JSONObject ja=jo.getJSONObject("sample");
					if(ja.has("avatar")){
						User user=new User();
			        	user.setAvatar(ja.getString("avatar"));//头像
			        	user.setNickname(ja.getString("nickname"));//昵称
			        	s.setUser(user);
			        	s.setSimpleAnswer(ja.getString("content"));//样例答案
					}
	        	
	        }
            mList.add(s);
        	}
		return mList;
		
	}
		/**
	     * 发表观点及回复观点列表     JSONARRAY获取
	     * */
	    public  static List<WriteDiscuss> getWriteDiscuss(String jsonData)throws Exception{
	    	// Each works entry becomes a WriteDiscuss. The author falls back to a fixed default
	    	// nickname when the user object or its nickname is missing or JSON null.
	    	List<WriteDiscuss> listdata = new ArrayList<WriteDiscuss>();
	    	listdata.clear();
	    	JSONObject jsonObject = new JSONObject(jsonData);//解析成josn  对象
	    	JSONArray jsonArray = jsonObject.getJSONArray("works");
	    	for (int i = 0; i < jsonArray.length(); i++) {
	            JSONObject jo = (JSONObject) jsonArray.get(i);//获取list表单 中的一个集合对象
	            WriteDiscuss w = new WriteDiscuss();
	            w.setId(jo.getString("id"));//id
	            w.setCreated_at(jo.getString("created_at"));//时间戳
	            w.setContent(jo.getString("content"));//内容信息
	            w.setStandpoint(jo.getString("standpoint"));
	            if(jo.has("user")&& !jo.isNull("user")){
	            	JSONObject job=jo.getJSONObject("user");
		            UserInfo userInfo=new UserInfo();
		            if(job.has("nickname") && !job.isNull("nickname")){
		            	userInfo.setNickname(job.getString("nickname"));
		            }else{
		            	userInfo.setNickname("飞翔的小马");
		            }
		            // The avatar is set to the same fixed image address whatever the user object
		            // holds.
		            userInfo.setAvatar("http://g.hiphotos.baidu.com/baike/c0%3Dbaike80%2C5%2C5%2C80%2C26/sign=dd39e0d52fdda3cc1fe9b07260805264/9f510fb30f2442a74f3c84efd043ad4bd01373f082022a75.jpg");//用户头像
		            w.setUserInfo(userInfo);
	            }else{
	            	UserInfo userInfo=new UserInfo();
	            	userInfo.setNickname("飞翔的小马");
	            	userInfo.setAvatar("http://g.hiphotos.baidu.com/baike/c0%3Dbaike80%2C5%2C5%2C80%2C26/sign=dd39e0d52fdda3cc1fe9b07260805264/9f510fb30f2442a74f3c84efd043ad4bd01373f082022a75.jpg");//用户头像
	            	w.setUserInfo(userInfo);
	            }
	            
	            listdata.add(w);
	    	}
	    	return listdata;
	    }
	    /**
	     *   作文评论数据
	     * **/
	    public static WriteDiscuss getWriteDiscussOne(String jsonData)throws Exception{
	    	// Parses a single work. When a user object is present its nickname is required;
	    	// without one, a different fixed nickname from getWriteDiscuss is used.
	    	JSONObject jsonObject = new JSONObject(jsonData);//解析成josn  对象
	    	JSONObject jo = jsonObject.getJSONObject("work");
	    	WriteDiscuss w = new WriteDiscuss();
            w.setId(jo.getString("id"));//id
            w.setCreated_at(jo.getString("created_at"));//时间戳
            w.setContent(jo.getString("content"));//内容信息
            w.setStandpoint(jo.getString("standpoint"));
            if(jo.has("user")&& !jo.isNull("user")){
            	JSONObject userOb=jo.getJSONObject("user");
	            UserInfo userInfo=new UserInfo();
	            userInfo.setNickname(userOb.getString("nickname"));//用户名
	            userInfo.setAvatar("http://g.hiphotos.baidu.com/baike/c0%3Dbaike80%2C5%2C5%2C80%2C26/sign=dd39e0d52fdda3cc1fe9b07260805264/9f510fb30f2442a74f3c84efd043ad4bd01373f082022a75.jpg");//用户头像
	            w.setUserInfo(userInfo);
            }else{
            	UserInfo userInfo=new UserInfo();
            	userInfo.setNickname("hellokity");//用户名
            	userInfo.setAvatar("http://g.hiphotos.baidu.com/baike/c0%3Dbaike80%2C5%2C5%2C80%2C26/sign=dd39e0d52fdda3cc1fe9b07260805264/9f510fb30f2442a74f3c84efd043ad4bd01373f082022a75.jpg");//用户头像
            	w.setUserInfo(userInfo);
            }
        	
        	return w;
	    }
	    //口语板块的话题详情
	    public static SquareInfo getSquareEntity(String jsonResult){
	    	// Parses the discussion object into a SquareInfo. Only JSONException is caught, and it
	    	// makes the result null.
	    	SquareInfo squareList=new SquareInfo();
	    	try {
	    		JSONObject  jsonObject=new JSONObject(jsonResult);
	    		jsonObject=jsonObject.getJSONObject("discussion");
	    		if(jsonObject!=null){
	    			squareList.setId(jsonObject.getInt("id"));//话题的id
	    			squareList.setTitle(jsonObject.getString("content"));//话题的内容
	    			squareList.setTime(jsonObject.getString("created_at"));//时间戳
	    			
	    			String pictureUrl = jsonObject.getString("media_url");
	    			squareList.setType(jsonObject.getString("media_type"));
					// A favorited_count that DataProcess.isNull rejects counts as zero. Reading it
					// as text first lets that check run before getInt.
					if(DataProcess.isNull(jsonObject.getString("favorited_count"))){//判断有没有赞
						squareList.setPraiseNumber(0);//将赞的总数设为0
					}else{
						squareList.setPraiseNumber(jsonObject.getInt("favorited_count"));//总共赞的数量有多少
					}
					if(DataProcess.isNull(jsonObject.getString("reply_count"))){//判断有没有评论
						squareList.setAnswerNumber(0);//将评论总数设为0
					}else{
						squareList.setAnswerNumber(jsonObject.getInt("reply_count"));//评论总共的数量
					}
					// favorited is required as a boolean.
					squareList.setIsSupport(jsonObject.getBoolean("favorited"));//判断我是否点过赞
					
					// media_type selects how media_url is read: "1" stores it as a list of
					// question pictures, "2" as a single audio URL. Any other type stores only the
					// media length.
					if(!DataProcess.isNull(pictureUrl)){
						if("1".equals(squareList.getType())){
							ArrayList<String> list = new ArrayList<String>();
							if(pictureUrl != null && pictureUrl.trim().length()>0){
								StringTokenizer st = new StringTokenizer(pictureUrl, ",");
								while (st.hasMoreTokens()) {
									String path = st.nextToken().trim();
									// Tokens are trimmed and kept only if longer than one
									// character. Example: "a.jpg, ,x" splits into "a.jpg", " ",
									// "x"; after trimming, "" and "x" are dropped, leaving
									// [a.jpg].
									if(path != null && path.length()>1){
										list.add(path);
									}
								}
								Logger.i("fwr111",""+DataProcess.isNull(list));
								squareList.setQuestionPicture(list);
							}
						}else if("2".equals(squareList.getType())){
							if(!DataProcess.isNull(pictureUrl)){
								squareList.setAudioUrl(pictureUrl);//设置音频路径
							}
						}
					// media_length is read only when a media URL is present, and it is then
					// required for every type.
					squareList.setAudiolength(jsonObject.getString("media_length"));//设置媒体时长
					}
					
					//判断	观点与口语是否有用户信息
					if(jsonObject.has("user")&& !jsonObject.isNull("user")){
						JSONObject jSquare=jsonObject.getJSONObject("user");
						if(jSquare!=null){
							
							Comment comment=new Comment();
							comment.setId(jSquare.getInt("id"));//用户的id
							// The user's id must be an int. An empty or rejected nickname takes
							// the fixed default nickname.
							if(DataProcess.isNull(jSquare.getString("nickname"))){//用户的昵称
								comment.setNickname("飞翔的小马");
							}else{
								comment.setNickname(jSquare.getString("nickname"));
							}
							
							// Looks up the key spelled avactar; when it is absent, the comment has
							// no avatar.
							if(jSquare.has("avactar")){
								comment.setAvatar(jSquare.getString("avactar"));//用户的头像
							}
							squareList.setComment(comment);
						}
					}
					
	    		}
			} catch (JSONException e) {
				e.printStackTrace();
				squareList=null;
			}
	    	return squareList;
	    }
	    //口语  观点   回复的评论
	    public static SquareInfo getSquareReplayEntity(String jsonResult){
	    	// Same mapping as getSquareEntity but from the opinion object, adding seat and status.
	    	SquareInfo squareList=new SquareInfo();
	    	try {
	    		JSONObject  jsonObject=new JSONObject(jsonResult);
	    		jsonObject=jsonObject.getJSONObject("opinion");
	    		if(jsonObject!=null){
	    			squareList.setId(jsonObject.getInt("id"));//话题的id
	    			squareList.setTitle(jsonObject.getString("content"));//话题的内容
	    			squareList.setTime(jsonObject.getString("created_at"));//时间戳
	    			
	    			String pictureUrl = jsonObject.getString("media_url");
	    			squareList.setType(jsonObject.getString("media_type"));
	    			squareList.setSeat(jsonObject.getInt("seat"));
	    			
					// Here favorited_count is required as an int with no zero fallback.
					// reply_count is optional and stays unset when absent.
					squareList.setPraiseNumber(jsonObject.getInt("favorited_count"));//总共赞的数量有多少
					squareList.setStatus(jsonObject.getString("status"));
					if(jsonObject.has("reply_count")){
						if(DataProcess.isNull(jsonObject.getString("reply_count"))){//判断有没有评论
							squareList.setAnswerNumber(0);//将评论总数设为0
						}else{
							squareList.setAnswerNumber(jsonObject.getInt("reply_count"));//评论总共的数量
						}
					}
					squareList.setIsSupport(jsonObject.getBoolean("favorited"));//判断我是否点过赞
					
					if(!DataProcess.isNull(pictureUrl)){
						if("1".equals(squareList.getType())){
							ArrayList<String> list = new ArrayList<String>();
							if(pictureUrl != null && pictureUrl.trim().length()>0){
								StringTokenizer st = new StringTokenizer(pictureUrl, ",");
								while (st.hasMoreTokens()) {
									String path = st.nextToken().trim();
									if(path != null && path.length()>1){
										list.add(path);
									}
								}
								Logger.i("fwr111",""+DataProcess.isNull(list));
								squareList.setQuestionPicture(list);
							}
						}else if("2".equals(squareList.getType())){
							if(!DataProcess.isNull(pictureUrl)){
								squareList.setAudioUrl(pictureUrl);//设置音频路径
							}
						}
					squareList.setAudiolength(jsonObject.getString("media_length"));//设置媒体时长
					}
					
					//判断	观点与口语是否有用户信息
					if(jsonObject.has("user")&& !jsonObject.isNull("user")){
						JSONObject jSquare=jsonObject.getJSONObject("user");
						if(jSquare!=null){
							Comment comment=new Comment();
							comment.setId(jSquare.getInt("id"));//用户的id
							if(DataProcess.isNull(jSquare.getString("nickname"))){//用户的昵称
								comment.setNickname("飞翔的小马");
							}else{
								comment.setNickname(jSquare.getString("nickname"));
							}
							if(jSquare.has("avactar")){
								comment.setAvatar(jSquare.getString("avactar"));//用户的头像
							}
							squareList.setComment(comment);
						}
					}
					
	    		}
			} catch (JSONException e) {
				e.printStackTrace();
				squareList=null;
			}
	    	return squareList;
	    }
		public static List<ReadAfter> getReadAfter(String json){
			Logger.i(TAG,"a="+json);
			// The result is never null. A JSONException leaves the units parsed before it.
			List<ReadAfter> afters = new ArrayList<ReadAfter>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray array = jsonObject.getJSONArray("oral_groups");
				for (int i=0;i<array.length();i++) {//逐个处理所有单元
					ReadAfter after  = new ReadAfter();
					JSONObject object = (JSONObject) array.get(i);
					after.setId(object.getInt("id"));
					after.setLabel(object.getString("name"));
					after.setUnit(object.getString("sequence_number"));
					// data_url is logged, then stored as the unit's download address.
					Logger.i(TAG,"data_url="+object.getString("data_url"));
					after.setDownUrl(object.getString("data_url"));
					// Each unit starts with score -1 and state 0 before any local progress is
					// applied.
					after.setScore(-1);
					after.setState(0);//初始状态都是undo
					afters.add(after);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return afters;
		}
		
		public static List<String> ReadAfterUnit(String json){ // parse english word
			// Input that DataProcess.isNull rejects, or a JSON error, gives null. Otherwise the
			// list holds the original_text of each oral_questions entry in order.
			if(DataProcess.isNull(json)){
				return null;
			}
			List<String> list = new ArrayList<String>();
			try {
				JSONObject jo = new JSONObject(json);
				JSONArray ja = jo.getJSONArray("oral_questions");
				for(int i=0;i<ja.length();i++){
					JSONObject object = (JSONObject) ja.get(i);
					list.add(object.getString("original_text"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return list;
		}
		
		public static List<ReadAfter> getRetellRanking(String json){
			if(DataProcess.isNull(json)){
				return null;
			}
			List<ReadAfter> after = new ArrayList<ReadAfter>();
			try {
				JSONObject jo = new JSONObject(json);
				// Each oral2_results entry needs an int id and score plus audio and user values.
				JSONArray jArray = jo.getJSONArray("oral2_results");
				for(int i=0;i<jArray.length();i++){
					ReadAfter readAfter = new ReadAfter();
					JSONObject jObject = (JSONObject) jArray.get(i);
					readAfter.setId(jObject.getInt("id"));
					readAfter.setScore(jObject.getInt("score"));
					String url = jObject.getString("audio");
					if(!DataProcess.isNull(url)){
						// The audio field is split on commas and each part trimmed: "a.mp3, b.mp3"
						// gives [a.mp3, b.mp3]. split keeps inner empty parts, so "a,,b" gives a
						// middle empty entry.
						String[] str = url.split(",");
						List<String> list = new ArrayList<String>();
						for(int j=0;j<str.length;j++){
							list.add(str[j].trim());
						}
						readAfter.setUrl(list);
					}
					Comment comment = new Comment();
					// The user value is read as text and passed to DataProcess.isNull. When that
					// rejects it, the comment gets no avatar and the fixed default nickname.
					if(DataProcess.isNull(jObject.getString("user"))){
						comment.setAvatar(null);
						comment.setNickname("飞翔的小马");
					}else{
						JSONObject userObject = jObject.getJSONObject("user");
						if(DataProcess.isNull(userObject.getString("nickname"))){
							comment.setNickname("飞翔的小马");
						}else{
							comment.setNickname(userObject.getString("nickname"));
						}
						// With a user object, the avatar key is required even when the nickname
						// falls back.
						comment.setAvatar(userObject.getString("avatar"));
					}
					readAfter.setUser(comment);
					after.add(readAfter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return after;
		}
		/**
		 * 复述   单元
		 * @param json
		 * @return
		 */
		public static List<ReadAfter> getRetellUnit(String json,int tpoId){
			// Like getReadAfter, but each unit is tagged with the given tpoId and its score is
			// left unset. Blank input or any JSON error returns null instead of a partial list.
			if(DataProcess.isNull(json)){
				return null;
			}
			List<ReadAfter> after = new ArrayList<ReadAfter>();
			try {
				JSONObject jo = new JSONObject(json);
				JSONArray jArray = jo.getJSONArray("oral_groups");
				for(int i=0;i<jArray.length();i++){
					ReadAfter readAfter = new ReadAfter();
					JSONObject jObject = (JSONObject) jArray.get(i);
					readAfter.setId(jObject.getInt("id"));
					String str = jObject.getString("name");
					readAfter.setLabel(str);
					readAfter.setUnit(jObject.getString("sequence_number"));
					readAfter.setDownUrl(jObject.getString("data_url"));
					readAfter.setState(0);
					readAfter.setTpo_id(tpoId);
					after.add(readAfter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return after;
		}

		/**
		 * 复述   题库
		 * @param json
		 * @return
		 */
		public static List<QuestionsSelected> getRetellTPO(String json){
			// Each oral_origins entry becomes a QuestionsSelected whose question number holds the
			// origin's name text.
			if(DataProcess.isNull(json)){
				return null;
			}
			List<QuestionsSelected> selected = new ArrayList<QuestionsSelected>();
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray array = jsonObject.getJSONArray("oral_origins");
				for(int i=0;i<array.length();i++){
					QuestionsSelected qSelected = new QuestionsSelected();
					JSONObject originObject = (JSONObject) array.get(i);
					qSelected.setQuestionNumber(originObject.getString("name"));
					qSelected.setId(originObject.getString("id"));
					selected.add(qSelected);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return selected;
		}

	public static PiGaiData getPiGaiDataMsg(String jsonData)throws Exception{
		// Parses a flat correction record. answer_content and score are required, the three
		// teacher fields build the User, and optional mark_tips become Spans.
		JSONObject jsonObject=new JSONObject(jsonData);
		PiGaiData pigaidata = new PiGaiData();
    	pigaidata.setContent(jsonObject.getString("answer_content"));//文章内容
		pigaidata.setScore(jsonObject.getString("score"));
    	if(jsonObject.has("question_content")){
			pigaidata.setContentComposition(jsonObject.getString("question_content"));//设置题目
    	}
    	if(jsonObject.has("answer_created_at")){
    		pigaidata.setCreated_at(jsonObject.getString("answer_created_at"));
		}
    	User user=new User();
    	user.setId(jsonObject.getString("teacher_id"));
    	user.setAvatar(jsonObject.getString("teacher_avatar"));
    	user.setNickname(jsonObject.getString("teacher_nickname"));
    	pigaidata.setUser(user);
    	
    	if(jsonObject.has("mark_tips")&&!jsonObject.isNull("mark_tips")){
    		
    		JSONArray mark = jsonObject.getJSONArray("mark_tips");
    		List<Span> span_lists=new ArrayList<Span>();
	    	for(int k = 0;k<mark.length();k++){
	    		JSONObject jsonObject2 = (JSONObject) mark.get(k);
				Span s = new Span();
				// A tip value of "" or "null" counts as absent. When both mark_content and
				// answer_content are usable, answer_content is set second and wins.
				if(jsonObject2.has("mark_content")&&!"".equals(jsonObject2.getString("mark_content"))&&!"null".equals(jsonObject2.getString("mark_content"))){
					s.setText_content(jsonObject2.getString("mark_content"));
				}
				if(jsonObject2.has("answer_content")&&!"".equals(jsonObject2.getString("answer_content"))&&!"null".equals(jsonObject2.getString("answer_content"))){
					s.setText_content(jsonObject2.getString("answer_content"));
				}
				if(jsonObject2.has("audio_url")&&!"".equals(jsonObject2.getString("audio_url"))&&!"null".equals(jsonObject2.getString("audio_url"))){
					s.setAudioNetPath(jsonObject2.getString("audio_url"));
				}

				// Start and end indexes are required ints for every tip.
				s.setStart(jsonObject2.getInt("start_index"));
	    		s.setEnd(jsonObject2.getInt("end_index"));
	    		span_lists.add(s);
	    	}
	    	pigaidata.setSpan(span_lists);//设置评论
    	}
    	
		return pigaidata;
	}
	
	public static PiGaiData getPiGaiDataMsgBf(String jsonData)throws Exception{
		// Same mapping as getPiGaiDataMsg for a camelCase payload nested under result. It adds
		// moduleName and an int isFeedback, both required.
		JSONObject jsonObject=new JSONObject(jsonData);
		JSONObject obj = jsonObject.getJSONObject("result");
		PiGaiData pigaidata = new PiGaiData();
    	pigaidata.setContent(obj.getString("content"));//文章内容
		pigaidata.setScore(obj.getString("score"));
    	if(obj.has("question_content")){
			pigaidata.setContentComposition(obj.getString("question_content"));//设置题目
    	}
    	if(obj.has("createTime")){
    		pigaidata.setCreated_at(obj.getString("createTime"));
		}
    	User user=new User();
    	user.setId(obj.getString("teacherId"));
    	user.setAvatar(obj.getString("teacherAvatar"));
    	user.setNickname(obj.getString("teacherName"));
    	pigaidata.setUser(user);
		pigaidata.setModuleName(obj.getString("moduleName"));
		pigaidata.setIsFeedback(obj.getInt("isFeedback"));
    	
    	if(obj.has("detailList")&&!obj.isNull("detailList")){
    		
    		JSONArray mark = obj.getJSONArray("detailList");
    		List<Span> span_lists=new ArrayList<Span>();
	    	for(int k = 0;k<mark.length();k++){
	    		JSONObject jsonObject2 = (JSONObject) mark.get(k);
				Span s = new Span();
				// Only markContent supplies the span text here; there is no second text key to
				// override it.
				if(jsonObject2.has("markContent")&&!"".equals(jsonObject2.getString("markContent"))&&!"null".equals(jsonObject2.getString("markContent"))){
					s.setText_content(jsonObject2.getString("markContent"));
				}
				if(jsonObject2.has("audioUrl")&&!"".equals(jsonObject2.getString("audioUrl"))&&!"null".equals(jsonObject2.getString("audioUrl"))){
					s.setAudioNetPath(jsonObject2.getString("audioUrl"));
				}

				s.setStart(jsonObject2.getInt("startIndex"));
	    		s.setEnd(jsonObject2.getInt("endIndex"));
	    		span_lists.add(s);
	    	}
	    	pigaidata.setSpan(span_lists);//设置评论
    	}
    	
		return pigaidata;
	}

	/**
	 * 根据返回值得出布尔类型
	 * @param json
	 * @return true:ok  false:else
	 */
	public static boolean getState(String json){
		// Returns true only when success reads exactly "ok". A missing key, another value,
		// rejected input or unparsable text all give false; for example, {"success":"OK"} gives
		// false.
		if(DataProcess.isNull(json)){
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("success")){
				String ok = jsonObject.getString("success");
				if("ok".equals(ok)){
					return true;
				}else {
					return false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 听力词汇列表解析
	 * @param json
	 * @return
	 */
	public static List<ListenVocalListEntity> getListenVocalList(String json,int type){
		// Three outcomes: null for blank input, an unknown type or any JSON error; an empty list
		// for the literal "[]"; otherwise one entity per group.
		if(json == null || json.trim().length()==0){
			return null;
		}
		if("[]".equals(json)){
			return new ArrayList<ListenVocalListEntity>();
		}
		try {
			List<ListenVocalListEntity> list = new ArrayList<ListenVocalListEntity>();
			JSONObject jsonObject = new JSONObject(json);//解析成josn  对象
			JSONArray jsonObject2 = null;
			// Types 1 and 2 read word groups, 3 and 4 sentence groups. Any other type leaves the
			// array null, and the method returns null.
			if(type==1 || type==2){
				jsonObject2 = jsonObject.getJSONArray("listen_vocabulary_word_groups");
			}else if(type==3 || type==4){
				jsonObject2 = jsonObject.getJSONArray("listen_vocabulary_sentence_groups");
			}
			if(jsonObject2 != null){
				for(int i=0;i<jsonObject2.length();i++){
					ListenVocalListEntity entity = new ListenVocalListEntity();
					JSONObject jo = (JSONObject) jsonObject2.get(i);
					entity.setId(jo.getInt("id"));
					// The display name is built from the sequence number, so 3 becomes "Unit 3".
					entity.setName("Unit "+jo.getString("sequence_number"));
					entity.setAvg_speed(jo.getString("avg_speed"));
					entity.setDownUrl(jo.getString("zip_url"));
					entity.setAccuracy(jo.getString("rate"));
					entity.setGroup_level(jo.getString("group_level"));
					// error_question_ids is required and its elements must be ints.
					// right_question_ids is optional, and when it is absent the right ids are not
					// set.
					JSONArray jArray = jo.getJSONArray("error_question_ids");
					ArrayList<Integer> errorId = new ArrayList<Integer>();
					for(int j=0;j<jArray.length();j++){
						errorId.add(jArray.getInt(j));
					}
					entity.setWrongId(errorId);
					if(jo.has("right_question_ids")){
						jArray = jo.getJSONArray("right_question_ids");
						List<Integer> rightId = new ArrayList<Integer>();
						for(int j=0;j<jArray.length();j++){
							rightId.add(jArray.getInt(j));
						}
						entity.setRightId(rightId);
					}
					
					list.add(entity);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 机经预测---处理数据
	 */
	public static List<JiJingAnswers> getJiJingAnswersData(String jsonData) throws Exception{
		
		List<JiJingAnswers> list=new ArrayList<JiJingAnswers>();
		list.clear();
		
		JSONObject jsonObject=new JSONObject(jsonData);
		JSONArray jsonArray = jsonObject.getJSONArray("answers");
		for (int i = 0; i < jsonArray.length(); i++) {
			JiJingAnswers jiJingAnswers=new JiJingAnswers();
			// Titles are numbered from 1 in array order: the third answer gets the fixed prefix
			// followed by 3.
			jiJingAnswers.setTitle("我的作文"+(i+1));
			// Every answer gets the same top-level question_content, which is required even for an
			// empty array of one element.
			jiJingAnswers.setQuestion_content(jsonObject.getString("question_content"));//原始的题目
			JSONObject jo = (JSONObject) jsonArray.get(i);
			
			// Audio length is optional, but answer_content and answer_created_at are required for
			// each answer.
			if(jo.has("answer_audio_length")){
				 jiJingAnswers.setAnswer_audio_length(jo.getString("answer_audio_length"));
			}
			jiJingAnswers.setAnswer_content(jo.getString("answer_content"));
			jiJingAnswers.setAnswer_created_at(jo.getString("answer_created_at"));
			list.add(jiJingAnswers);
		
		}
		
		return list;
	}
	
	public static DictationEntity getDictation(String json){
		// A DictationEntity is returned even on failure. entity.list is assigned only after all
		// groups parse, so a JSONException leaves it unassigned while current_group_id may already
		// be set.
		DictationEntity entity = new DictationEntity();
		List<RetellEntity> list = new ArrayList<RetellEntity>();
		try {
			JSONObject object = new JSONObject(json);
			entity.current_group_id = object.getInt("current_group_id");
			if(object.has("dictation_groups")){
				JSONArray array = object.getJSONArray("dictation_groups");
				for(int j = 0;j<array.length();j++){
					RetellEntity entity2 = new RetellEntity();
					List<Integer> errorNum = new ArrayList<Integer>();
					List<Integer> rightNum = new ArrayList<Integer>();
					List<Integer> halfNum = new ArrayList<Integer>();
					JSONObject jsonObject = (JSONObject) array.get(j);
					// Casts are used instead of typed getters: group_id must be a JSON integer and
					// the two text fields must be strings. Otherwise a ClassCastException escapes,
					// because only JSONException is caught.
					entity2.setGroup_id((Integer) jsonObject.get("group_id"));
					entity2.setGroup_sequence_number((String)jsonObject.get("group_sequence_number"));
					entity2.setZip_url((String)jsonObject.get("zip_url"));
					entity2.setRate(jsonObject.getString("rate"));
					entity2.setGroup_level(jsonObject.getInt("group_level"));
					entity2.setAvg_speed(jsonObject.getString("avg_speed"));
					// is_today_task is required here, unlike in getTpoWrite.
					entity2.setIs_today_task(jsonObject.getBoolean("is_today_task"));
					JSONArray numArray = jsonObject.getJSONArray("error_question_sequence_numbers");
					if(numArray.length()!=0){
						for(int k = 0;k<numArray.length();k++){
							// Each element is cast to Integer, so these arrays must hold integral
							// numbers. The three arrays fill the wrong, right and half-wrong lists
							// respectively.
							errorNum.add((Integer)numArray.get(k));
						}
					}
					numArray = jsonObject.getJSONArray("right_question_sequence_numbers");
					if(numArray.length()!=0){
						for(int k = 0;k<numArray.length();k++){
							rightNum.add((Integer)numArray.get(k));
						}
					}
					numArray = jsonObject.getJSONArray("half_error_question_sequence_numbers");
					if(numArray.length()!=0){
						for(int k = 0;k<numArray.length();k++){
							halfNum.add((Integer)numArray.get(k));
						}
					}
					entity2.setErrorNum(errorNum);
					entity2.setRightNum(rightNum);
					entity2.setHalfNum(halfNum);
					list.add(entity2);
				}
			}
			entity.list = list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return entity;
	}
	/**
	 * 批改解析详细数据
	 * @param json
	 * @param type  好多类型
	 * @return
	 * @throws JSONException
	 */
	public static PiGaiDetail getPiGaiDetail(String json,int type) throws JSONException{
		// Merges several response layouts into one PiGaiDetail. Without an answer_messages or
		// question_answers array, the top-level object itself becomes the single AnswerMessages
		// entry; otherwise each array element becomes one. The type argument only affects the
		// answer type and mark audio fields.
		PiGaiDetail piGaiDetail = new PiGaiDetail();
		List<AnswerMessages> list = new ArrayList<AnswerMessages>();
		JSONObject object = new JSONObject(json);
		if(object.has("question_id")){
			piGaiDetail.setQuestion_id(object.getString("question_id"));
		}
		if(object.has("sequence_number")){
			piGaiDetail.setSequence_number(object.getString("sequence_number"));
		}
		if(object.has("content")){
			piGaiDetail.setContent(object.getString("content"));
		}
		// When both keys exist, question_content is read second and overrides content.
		if(object.has("question_content")){//不同接口的字段不一样
			piGaiDetail.setContent(object.getString("question_content"));
		}
		// student_* keys take priority over user_* keys for both nickname and avatar.
		if(object.has("student_nickname")){
			String string = object.getString("student_nickname");
			if(string!=null){
				piGaiDetail.setStudent_nickname(object.getString("student_nickname"));
			}else{
				piGaiDetail.setStudent_nickname("");
			}
		}else if(object.has("user_nickname")){
			piGaiDetail.setStudent_nickname(object.getString("user_nickname"));
		}
		if(object.has("student_avatar")){
			piGaiDetail.setStudent_avatar(object.getString("student_avatar"));
		}else if(object.has("user_avatar")){
			piGaiDetail.setStudent_avatar(object.getString("user_avatar"));
		}
		JSONArray array = null;
		if(object.has("answer_messages")){
			array = object.getJSONArray("answer_messages");
		}else if(object.has("question_answers")){
			array = object.getJSONArray("question_answers");
		}
		if(array==null){
			AnswerMessages answerMessages = new AnswerMessages();
			if(object.has("grap_amount")){
				answerMessages.setGrap_amount(object.getInt("grap_amount"));
			}
			if(object.has("answer_audio_length")){
				answerMessages.setAnswer_audio_length(object.getString("answer_audio_length"));
			}
			if(object.has("answer_audio_url")){
				// The answer audio URL is stored in the answer content field.
				answerMessages.setAnswer_conent(object.getString("answer_audio_url"));
			}
			if(object.has("answer_created_at")){
				answerMessages.setAnswer_created_at(object.getString("answer_created_at"));
			}
			if(object.has("mark_created_at")){
				answerMessages.setMark_created_at(object.getString("mark_created_at"));
			}
			if(object.has("score")){
				answerMessages.setScore(object.getString("score"));
			}
			if(object.has("teacher_avatar")){
				answerMessages.setTeach_avatar(object.getString("teacher_avatar"));
			}
			if(object.has("teacher_nickname")){
				answerMessages.setTeach_nickname(object.getString("teacher_nickname"));
			}
			if(object.has("teacher_id")){
				answerMessages.setTeacher_id(object.getString("teacher_id"));
			}
			// teach_id is read after teacher_id here, so it wins when both exist. In the array
			// branch below, the order is reversed.
			if(object.has("teach_id")){
				answerMessages.setTeacher_id(object.getString("teach_id"));
			}
			// Example: type "2" copies the mark audio length and URL. Type "1" is stored as "1",
			// and with caller type 5 the mark audio is not copied, because the type key is
			// present.
			if(object.has("type")){
				answerMessages.setType(object.getString("type"));
				if("2".equals(object.getString("type"))){
					if(object.has("mark_audio_length")){
						answerMessages.setMark_audio_length(object.getString("mark_audio_length"));
					}
					if(object.has("mark_audio_url")){
						answerMessages.setMark_content(object.getString("mark_audio_url"));
					}
				}else if(type==6){
					answerMessages.setType("1");
				}
			}else{
				// With no type key, caller type 5 treats the record as audio-marked and forces
				// "2", type 6 forces "1", and any other caller type leaves the type unset.
				if(type==5){
					if(object.has("mark_audio_length")){
						answerMessages.setMark_audio_length(object.getString("mark_audio_length"));
					}
					if(object.has("mark_audio_url")){
						answerMessages.setMark_content(object.getString("mark_audio_url"));
					}
					answerMessages.setType("2");
				}else if(type==6){
					answerMessages.setType("1");
				}
			}
			
			list.add(answerMessages);
			piGaiDetail.setAnswer_messages(list);
			// The single-entry path returns here, so the array loop below runs only when one of
			// the two arrays was found.
			return piGaiDetail;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject  object2 = array.getJSONObject(i);
			AnswerMessages answerMessages = new AnswerMessages();
			if(object2.has("grap_amount")){
				answerMessages.setGrap_amount(object2.getInt("grap_amount"));
			}
			if(object2.has("answer_id")){
				answerMessages.setAnswer_id(object2.getString("answer_id"));
			}
			if(object2.has("answer_audio_length")){
				answerMessages.setAnswer_audio_length(object2.getString("answer_audio_length"));
			}
			// answer_conent, spelled so, and answer_audio_url both feed the answer content. The
			// audio URL is read second and wins.
			if(object2.has("answer_conent")){
				answerMessages.setAnswer_conent(object2.getString("answer_conent"));
			}
			if(object2.has("answer_audio_url")){
				answerMessages.setAnswer_conent(object2.getString("answer_audio_url"));
			}
			if(object2.has("answer_created_at")){
				answerMessages.setAnswer_created_at(object2.getString("answer_created_at"));
			}
			if(object2.has("mark_created_at")){
				answerMessages.setMark_created_at(object2.getString("mark_created_at"));
			}
			if(object2.has("score")){
				answerMessages.setScore(object2.getString("score"));
			}
			if(object2.has("teach_avatar")){
				answerMessages.setTeach_avatar(object2.getString("teach_avatar"));
			}
			if(object2.has("teach_id")){
				answerMessages.setTeacher_id(object2.getString("teach_id"));
			}
			if(object2.has("teacher_id")){
				answerMessages.setTeacher_id(object2.getString("teacher_id"));
			}
			if(object2.has("teach_nickname")){
				answerMessages.setTeach_nickname(object2.getString("teach_nickname"));
			}
			// teacher_avatar and teacher_nickname are checked after teach_avatar and
			// teach_nickname and override them.
			if(object2.has("teacher_avatar")){
				answerMessages.setTeach_avatar(object2.getString("teacher_avatar"));
			}
			if(object2.has("teacher_nickname")){
				answerMessages.setTeach_nickname(object2.getString("teacher_nickname"));
			}
			if(object2.has("type")){
				answerMessages.setType(object2.getString("type"));
				if("2".equals(object2.getString("type"))){
					if(object2.has("mark_audio_length")){
						answerMessages.setMark_audio_length(object2.getString("mark_audio_length"));
					}
					if(object2.has("mark_content")){
						answerMessages.setMark_content(object2.getString("mark_content"));
					}
					// mark_audio_url is read after mark_content and wins when both exist.
					if(object2.has("mark_audio_url")){
						answerMessages.setMark_content(object2.getString("mark_audio_url"));
					}
				}else if(type==4 || type==6){
					answerMessages.setType("1");
				}
			}else{
				// With no type key, only caller types 4 and 6 assign a type; any other leaves it
				// unset.
				if(type==4 || type==6){
					answerMessages.setType("1");
				}
			}
			
			list.add(answerMessages);
		}
		piGaiDetail.setAnswer_messages(list);
		return piGaiDetail;
	}
	/**
	 * 作文数据解析
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static PiGaiDetail getPiGaiDetailComposition(String json) throws JSONException{
		// Unparsable text returns a detail with an empty answer list instead of throwing. Later
		// JSONExceptions do propagate.
		PiGaiDetail piGaiDetail = new PiGaiDetail();
		List<AnswerMessages> list = new ArrayList<AnswerMessages>();
		JSONObject object;
		try {
			object = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			piGaiDetail.setAnswer_messages(list);
			return piGaiDetail;
		}
		
		if(object.has("question_id")){
			piGaiDetail.setQuestion_id(object.getString("question_id"));
		}
		if(object.has("sequence_number")){
			piGaiDetail.setSequence_number(object.getString("sequence_number"));
		}
		// question_sequence_number is read after sequence_number and overrides it when both are
		// present.
		if(object.has("question_sequence_number")){
			piGaiDetail.setSequence_number(object.getString("question_sequence_number"));
		}
		if(object.has("content")){
			piGaiDetail.setContent(object.getString("content"));
		}
		JSONArray jsonArray = null;
		if(object.has("answer_messages")){
			jsonArray = object.getJSONArray("answer_messages");
		}else if(object.has("tpo_writing_correction_answers")){
			jsonArray = object.getJSONArray("tpo_writing_correction_answers");
		}else if(object.has("question_answers")){
			jsonArray = object.getJSONArray("question_answers");
		}
		// With none of the three arrays, the answer list is left unset, unlike the parse-failure
		// path above, which sets an empty list.
		if(jsonArray==null){
			return piGaiDetail;
		}else{
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object2 = jsonArray.getJSONObject(i);
				AnswerMessages answerMessages = new AnswerMessages();
				if(object2.has("answer_conent")){
					answerMessages.setAnswer_conent(object2.getString("answer_conent"));
				}
				// answer_content is read after answer_conent and overrides it.
				if(object2.has("answer_content")){
					answerMessages.setAnswer_conent(object2.getString("answer_content"));
				}
				if(object2.has("grap_amount")){
					answerMessages.setGrap_amount(object2.getInt("grap_amount"));
				}
				if(object2.has("teach_id")){
					answerMessages.setTeacher_id(object2.getString("teach_id"));
				}
				if(object2.has("teacher_id")){
					answerMessages.setTeacher_id(object2.getString("teacher_id"));
				}
				// answer_created_at is required. It is converted by TimeUtil.getTimeLong and
				// stored as that number's decimal text. type is required too.
				answerMessages.setAnswer_created_at(TimeUtil.getTimeLong(object2.getString("answer_created_at"))+"");
				answerMessages.setType(object2.getString("type"));
				
				if(object2.has("answer_id")){
					answerMessages.setAnswer_id(object2.getString("answer_id"));
				}
				if(object2.has("mark_created_at")){
					answerMessages.setMark_created_at(object2.getString("mark_created_at"));
				}
				if(object2.has("score")){
					answerMessages.setScore(object2.getString("score"));
				}
				if(object2.has("teach_avatar")){
					answerMessages.setTeach_avatar(object2.getString("teach_avatar"));
				}
				if(object2.has("teach_nickname")){
					answerMessages.setTeach_nickname(object2.getString("teach_nickname"));
				}
				if(object2.has("teacher_avatar")){
					answerMessages.setTeach_avatar(object2.getString("teacher_avatar"));
				}
				if(object2.has("teacher_nickname")){
					answerMessages.setTeach_nickname(object2.getString("teacher_nickname"));
				}
				list.add(answerMessages);
			}
		}
		piGaiDetail.setAnswer_messages(list);
		return piGaiDetail;
	}
	/**
	 * 我的模块写作解析数据
	 * @param json
	 * @return
	 */
	public static List<RetellEntity> getTpoWrite(String json){
		// Returns the groups parsed before any JSONException. A missing or JSON-null
		// tpo_writing_groups gives an empty list.
		List<RetellEntity> list = new ArrayList<RetellEntity>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("tpo_writing_groups")&&!jsonObject.isNull("tpo_writing_groups")){
				JSONArray jsonArray = jsonObject.getJSONArray("tpo_writing_groups");
				for(int i=0;i<jsonArray.length();i++){
					RetellEntity jingpingEntity = new RetellEntity();
					JSONObject object = (JSONObject) jsonArray.get(i);
					// The same cast rules as getDictation apply: group_id must be an integer and
					// the two text fields must be strings.
					jingpingEntity.setGroup_id((Integer) object.get("group_id"));
					jingpingEntity.setGroup_sequence_number((String)object.get("group_sequence_number"));
					jingpingEntity.setZip_url((String)object.get("zip_url"));
					String rate = object.getString("rate");
					if (object.has("is_today_task")) {
						jingpingEntity.setIs_today_task(object.getBoolean("is_today_task"));
					}
					jingpingEntity.setRate(rate);
					List<TpoWrite> tpoList = new ArrayList<TpoWrite>();
					if(object.has("question_results")&&!object.isNull("question_results")){
						JSONArray array = object.getJSONArray("question_results");
						for(int j=0;j<array.length();j++){
							JSONObject jsonObject2 = (JSONObject) array.get(j);
							TpoWrite write = new TpoWrite();
							write.setAnswer(jsonObject2.getString("answer"));
							// Each question result needs answer text, an int is_correct and an int
							// section_number.
							write.setIs_correct(jsonObject2.getInt("is_correct"));
							write.setSection_number(jsonObject2.getInt("section_number"));
							tpoList.add(write);
						}
					}
					// A group with no question_results still gets an empty list, never null.
					jingpingEntity.setTpoWrite(tpoList);
					list.add(jingpingEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 根据返回值得出未读消息的数量
	 * @param json
	 * @return
	 */
	public static int getMsgNumber(String json){
		// Returns unread as an int. Any parse error or missing key gives 0, which looks the same
		// as having no unread messages.
		try {
			JSONObject  jsonObject = new JSONObject(json);
			return jsonObject.getInt("unread");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public static VersionInfo getVersionInfo(String json){
		// Blank input or any missing field returns null. Otherwise the download URL, version name
		// and int version code are all set.
		if(json == null || json.trim().length()==0){
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			VersionInfo versionInfo = new	VersionInfo();
			versionInfo.setDownUrl(jsonObject.getString("android_url"));
			versionInfo.setVerName(jsonObject.getString("system_version"));
			versionInfo.setVerCode(jsonObject.getInt("inside_version"));
			return versionInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 口语  写作  批改---处理列表数据
	 */
	public static List<PiGaiData> getZhpgData(String jsonData) throws Exception{
		// Reads tpo_speaking_questions, or tpo_writing_questions when the first is absent; with
		// neither, an empty list. question_id, content, question_sequence_number, type and
		// audio_url are required for each entry.
		List<PiGaiData> datas=new ArrayList<PiGaiData>();
		datas.clear();
		JSONObject jsonObject=new JSONObject(jsonData);//解析成josn  对象
		JSONArray array=null;
		if(jsonObject.has("tpo_speaking_questions")){
			array=jsonObject.getJSONArray("tpo_speaking_questions");//获取口语列表
		}else if(jsonObject.has("tpo_writing_questions")){
			array=jsonObject.getJSONArray("tpo_writing_questions");//获取写作列表
		}else{
			return datas;
		}
		for (int i = 0; i < array.length(); i++) {
			PiGaiData piGaiData=new PiGaiData();
			JSONObject object =(JSONObject) array.get(i);
			piGaiData.setId(object.getString("question_id"));
			piGaiData.setContent(object.getString("content"));
			piGaiData.setSequence_number(object.getString("question_sequence_number"));
			piGaiData.setCorrectType(object.getString("type"));
			piGaiData.setAudio_url(object.getString("audio_url"));
			if(object.has("grap_amount")){
				piGaiData.setGrap_amount(object.getInt("grap_amount"));
			}
			if(object.has("score")){
				piGaiData.setScore(object.getString("score"));
				
			}
			if(object.has("is_today_task")){
				piGaiData.setIs_today_task(object.getBoolean("is_today_task"));//每日任务
			}
			// These keys also reject JSON null, while grap_amount, score and is_today_task are
			// only checked for presence.
			if(object.has("question_type")&&!object.isNull("question_type")){
				piGaiData.setQuestion_type(object.getInt("question_type"));
			}
			if(object.has("material")&&!object.isNull("material")){
				piGaiData.setMaterial(object.getString("material"));
			}
			if(object.has("answer_id")&&!object.isNull("answer_id")){
				piGaiData.setAnswer_id(object.getString("answer_id"));
			}
			if(object.has("analysis")&&!object.isNull("analysis")){
				piGaiData.setAnalysis(object.getString("analysis"));
				// An empty analysis is stored as null, the same rule as the other question
				// parsers.
				if("".equals(object.getString("analysis"))){
					piGaiData.setAnalysis(null);
				}
			}
			
			if(object.has("sample")&&!object.isNull("sample")){
				JSONObject ja=object.getJSONObject("sample");
            	if(ja.has("avatar")){
					User user=new User();
		        	user.setAvatar(ja.getString("avatar"));//头像
		        	user.setNickname(ja.getString("nickname"));//昵称
		        	piGaiData.setUser(user);
		        	piGaiData.setSimpleAnswer(ja.getString("content"));//样例答案
            	}
            }
			datas.add(piGaiData);
		}
		return datas;
	}
	
	/**
	 * 获取每套详情页数据，下载文件用到
	 * @param jsonData
	 */
	public static List<TpoType> getTpoGroupMessage(String jsonData){
		
		try {
			// Logs the raw response before parsing.
			Logger.i(TAG, jsonData);
		JSONObject jsonObject=new JSONObject(jsonData);//解析成josn  对象
			// A non-null error value yields null. A payload with neither error nor tpo_types also
			// ends in null, as does any JSONException.
			if(jsonObject.has("error")&& !jsonObject.isNull("error")){
				return null;
			}else 
				if(jsonObject.has("tpo_types")&& !jsonObject.isNull("tpo_types")){
				List<TpoType> TpoType_list = new ArrayList<TpoType>();
				
				JSONArray array = jsonObject.getJSONArray("tpo_types");//类型的集合	
				for (int i = 0; i < array.length(); i++) {	
					TpoType tpoType = new TpoType();
					JSONObject tpoType2 = (JSONObject) array.get(i);//获取list 型的每一套
					// Every type needs id, name and tpo_questions, and every question needs
					// question_id, question_sequence_number, rate and audio_url, or the whole call
					// returns null.
					int tpoType_id = tpoType2.getInt("id");
					String tpoType_name = tpoType2.getString("name");
					
					
					List<TpoQuestion> question_list = new ArrayList<TpoQuestion>();
					JSONArray tpo_question = tpoType2.getJSONArray("tpo_questions");//获取每套的题目集合
					for (int j = 0; j < tpo_question.length(); j++) {
						TpoQuestion tpoQuestion = new TpoQuestion();
						JSONObject  question = (JSONObject) tpo_question.get(j);
						int question_id = question.getInt("question_id");
						int question_sequence_number = question.getInt("question_sequence_number");
						String question_rate = question.getString("rate");
						
						String audio_url = question.getString("audio_url");//音频的服务器路径
						tpoQuestion.setQuestion_id(question_id);
						tpoQuestion.setQuestion_sequence_number(question_sequence_number);
						tpoQuestion.setRate(question_rate);
						tpoQuestion.setAudio_url(audio_url);
						question_list.add(tpoQuestion);
					}
					tpoType.setId(tpoType_id);
					tpoType.setName(tpoType_name);
					tpoType.setList(question_list);
					TpoType_list.add(tpoType);
				}
				return TpoType_list;
			}
		} catch (JSONException e) {	
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 解析答完整个题型以后返回的结果
	 * @param jsonData
	 * @return
	 */
	public static ArrayList<TpoExerciseTypeInfo> getTpoExerciseGroupMessage(String jsonData){
		try {
			Logger.i(TAG, jsonData);
			JSONObject jsonObject=new JSONObject(jsonData);//解析成josn  对象
			if(jsonObject.has("status：1")&& !jsonObject.isNull("status：1")){
				return null;
			}else if(jsonObject.has("read_groups")&& !jsonObject.isNull("read_groups")){

			    // Each read_groups entry fills the public fields of a TpoExerciseTypeInfo
			    // directly. sequence_number and group_id stay text, while status and question_type
			    // must be ints.
			    ArrayList<TpoExerciseTypeInfo> TpoType_list = new ArrayList<TpoExerciseTypeInfo>();
			
			    JSONArray array = jsonObject.getJSONArray("read_groups");//类型的集合	
			    for (int i = 0; i < array.length(); i++) {	
			    	TpoExerciseTypeInfo tpoType = new TpoExerciseTypeInfo();
			    	JSONObject tpoType2 = (JSONObject) array.get(i);//获取list 型的每一套
				    String tpoType_name = tpoType2.getString("sequence_number");
					String tpoType_status = tpoType2.getString("group_id");
					String rate = tpoType2.getString("rate");
					int status = tpoType2.getInt("status");
					int question_type = tpoType2.getInt("question_type");
					tpoType.sequence_number = tpoType_name;
					tpoType.group_id = tpoType_status;
					tpoType.rate = rate;
					tpoType.status = status;
					tpoType.question_type = question_type;
					
					TpoType_list.add(tpoType);
				
			    }
			    return TpoType_list;
			}
	    } catch (JSONException e) {	
		    e.printStackTrace();
	    }
	    // Reached when read_groups is missing or null, or after a JSON error; the caller gets null
	    // in each case.
	    return null;
	}
	/**
	 * 解析阅读题的答题结果
	 * @param jsonData
	 * @return
	 */
	public static TpoWrong getTpoWrongResult(String jsonData){
		try {
			JSONObject jsonObject=new JSONObject(jsonData);//解析成josn  对象
			// Any error key leads to null: a non-null value returns here, and a JSON-null value
			// matches neither branch and falls through to the final return.
			if(jsonObject.has("error")&& !jsonObject.isNull("error")){
				return null;
			}else if(!jsonObject.has("error")){

			    TpoWrong tpoWrong = new TpoWrong();
			    int question_id = jsonObject.getInt("question_id");
			    int question_sequence_number = jsonObject.getInt("question_sequence_number");
			    String rate = jsonObject.getString("rate");
			    // is_old is set from this value first; when more questions follow, it is read and
			    // set again below.
			    int is_old = jsonObject.getInt("is_old");
			    String content = jsonObject.getString("content");
			    // Each tpo_results entry needs int section_number and is_correct, and the list
			    // keeps array order.
			    JSONArray array = jsonObject.getJSONArray("tpo_results");//类型的集合 
			    List<TpoResult> results=new ArrayList<TpoResult>();
			    for (int i = 0; i < array.length(); i++) {	
			    	JSONObject tpoType2 = (JSONObject) array.get(i);//获取list 型的每一套
				    int section_number = tpoType2.getInt("section_number");
					int is_correct = tpoType2.getInt("is_correct");
					TpoResult tpoResult = new TpoResult();
					tpoResult.setSection_number(section_number);
					tpoResult.setIs_correct(is_correct);
					results.add(tpoResult);
				
			    }
			    tpoWrong.setQuestion_id(question_id);
			    tpoWrong.setQuestion_sequence_number(question_sequence_number);
			    tpoWrong.setRate(rate);
			    tpoWrong.setContent(content);
			    tpoWrong.setIs_old(is_old);
			    
			    boolean is_last_question = jsonObject.getBoolean("is_last_question");
			    tpoWrong.setIs_last_question(is_last_question);
			    // Only when is_last_question is false are the next_* fields and the group id and
			    // name required. On the last question they may be absent.
			    if(!tpoWrong.is_last_question()){
			    	String next_audioUrl = jsonObject.getString("next_audio_url");
				    int next_group_id = jsonObject.getInt("next_group_id");
				    String next_group_name = jsonObject.getString("next_group_name");
				    String next_rate = jsonObject.getString("next_rate");
				    int next_question_id = jsonObject.getInt("next_question_id");
				    String next_type_name = jsonObject.getString("next_type_name");
				    int is_old2 = jsonObject.getInt("is_old");
				    int group_id = jsonObject.getInt("group_id");
				    String group_name = jsonObject.getString("group_name");
				    tpoWrong.setNext_audio_url(next_audioUrl);
				    tpoWrong.setNext_group_id(next_group_id);
				    tpoWrong.setNext_group_name(next_group_name);
				    tpoWrong.setNext_rate(next_rate);
				    tpoWrong.setNext_question_id(next_question_id);
				    tpoWrong.setNext_type_name(next_type_name);
				    tpoWrong.setIs_old(is_old2);
				    tpoWrong.setGroup_id(group_id);
				    tpoWrong.setGroup_name(group_name);
			    }
			
			    return tpoWrong;
			}
	    } catch (JSONException e) {	
		    e.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * 获得TPO列表详情  成功次数
	 * @param jsonResult
	 * @return
	 */
	public static List<TPOInfo> getTPO(String jsonResult){
		// Returns null for rejected input or any JSON error, and an empty list when tpo_groups is
		// absent.
		if(DataProcess.isNull(jsonResult)){
			return null;
		}
		List<TPOInfo> list = new ArrayList<TPOInfo>();
		try {
			JSONObject o = new JSONObject(jsonResult);
			if(o.has("tpo_groups")){
				JSONArray array = o.getJSONArray("tpo_groups");
				for(int i=0;i<array.length();i++){
					TPOInfo info = new TPOInfo();
					JSONObject object = array.getJSONObject(i);
					// Here the set id comes from group_id, unlike JsonTpoData, which uses id.
					info.setId(object.getString("group_id"));
					info.setName(object.getString("name"));
					info.setIs_finished(object.getInt("is_finished"));
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	/**
	 * 解析TPO中的数据  key值      TPOExercise_imp
	 * @param jsonResult
	 * @return
	 */
	public static List<TPOExerciseInfo> getTPOExerciseTypeList(String jsonResult){
		
		if(DataProcess.isNull(jsonResult)){
			return null;
		}
		
		// Same null and empty rules as getTPO. It fills the public name, question_type, progress
		// and status fields of each group_types entry.
		List<TPOExerciseInfo> list = new ArrayList<TPOExerciseInfo>();
		 
		try {
			JSONObject o = new JSONObject(jsonResult);
			
			if(o.has("group_types")){
			  JSONArray array = o.getJSONArray("group_types");
			  for(int i=0; i<array.length(); i++){
			     TPOExerciseInfo exerciseInfo = new TPOExerciseInfo();
			     JSONObject object = array.getJSONObject(i);
			     exerciseInfo.name = object.getString("name");
			     exerciseInfo.question_type = object.getInt("question_type");
			     exerciseInfo.progress = object.getString("progress");
			     exerciseInfo.status = object.getInt("status");
			     list.add(exerciseInfo);
			  }
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
	}
	
	/**
	 * 解析我的模块口语综合数据
	 * @param jsonData
	 * @return
	 */
	public static List<Zhkylianxi> getZhpgLxData(String jsonData)throws Exception{
		
		// A missing tpo_speaking_correction_groups key returns an empty list. Each group requires
		// is_today_task, group_id, group_sequence_number and is_finished.
		List<Zhkylianxi> datas=new ArrayList<Zhkylianxi>();
		datas.clear();
		JSONObject jsonObject=new JSONObject(jsonData);//解析成josn  对象
		if(jsonObject.has("tpo_speaking_correction_groups")){
			JSONArray array=jsonObject.getJSONArray("tpo_speaking_correction_groups");//获取口语列表
			for (int i = 0; i < array.length(); i++) {
				Zhkylianxi listZH =new Zhkylianxi();
				JSONObject object =(JSONObject) array.get(i);
				listZH.setIs_today_task(object.getBoolean("is_today_task"));
				listZH.setGroup_id(object.getString("group_id"));
				listZH.setGroup_sequence_number(object.getString("group_sequence_number"));
				listZH.setIs_finished(object.getInt("is_finished"));
				datas.add(listZH);
			}
		
		}else{
			return datas;
		}
		return datas;
	}
	
	/**
	 * 听力词汇---获取题目当前的id和编号
	 * @param json1
	 * @return
	 */
	public static int getCurrentGroupId(String json1){
		
		// Blank input, the literal "[]", a missing key or a parse error all give 0, so 0 cannot be
		// told apart from a real group id of 0.
		if(json1 == null || json1.trim().length()==0){
			return 0;
		}
		if("[]".equals(json1)){
			return 0;
		}
		try {
			List<ListenVocalListEntity> list = new ArrayList<ListenVocalListEntity>();
			JSONObject jsonObject = new JSONObject(json1);//解析成josn  对象
			if(jsonObject.has("current_group_id")){
				int intId = jsonObject.getInt("current_group_id");
				return intId;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	public static int getCurrentGroupNumber(String json1){
		// Falls back to 1 in the same cases where getCurrentGroupId falls back to 0, so an
		// unreadable response points to the first group.
		if(json1 == null || json1.trim().length()==0){
			return 1;
		}
		if("[]".equals(json1)){
			return 1;
		}
		try {
			List<ListenVocalListEntity> list = new ArrayList<ListenVocalListEntity>();
			JSONObject jsonObject = new JSONObject(json1);//解析成josn  对象
			if(jsonObject.has("current_group_sequence_number")){
				int number = jsonObject.getInt("current_group_sequence_number");
				return number;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 1;
	}
	
	public static <T> T getComputerExerciseTongueResult(String json, Class<T> c){
		// Maps the whole JSON onto class c with a new Gson. Malformed input is printed and gives
		// null, and so does input that Gson maps to null.
		Gson gson = new Gson();
		T model = null;
		try{
			model = gson.fromJson(json, c); //转换结果	
		} catch (JsonParseException e){ //异常捕获
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		
		if(model == null){
			return null;
		}
		
		return model;
	}
}
