/*
 * Lists the requests the screens can start, one void method per server call. Each method takes
 * plain values or, for submissions, a ready RequestBody such as one from HttpUtil.getRequestBody.
 * Nothing is returned, so results only reach callers as events. cancelRequest and
 * cancelAllRequests stop calls still in flight.
 */
package com.alnoria.toefl.net;

import okhttp3.RequestBody;

/**
 * 网络请求接口，结果以 configs.Event 经 EventBus 返回
 */
public interface Interactor {

    void cancelRequest(Object requestTag);

    void cancelAllRequests();

    void requestPlayBackList(int page,int pageSize,String type);

    void requestLiveCastData(String type,int page,String startTime,int pageSize);

    /**
     * Adds a keyword to the same parameters as requestPlayBackList, in the same way as the two
     * requestPlayBackList overloads of NetService.
     */
    void requestSearchResult(String keyword, int page, int pageSize, String type);

    void liveCastDetail(int activity_id, int type);

    void bookLiveCast(int uid, int activity_id, int position);

    void requestPlayBackDetail(long detailId, int type);

    void requestCCPlayDetail(long userId, long activityId, int type);

    /**
     * Overload without an activity id; Java picks it by its two arguments, user id and position.
     */
    void requestCCPlayDetail(long userId, int position);

    void getAllGoods(int type);

    void getGrammarExercise(String url);

    void getGrammarResult(String url);

    void submitGrammar(RequestBody body);

    void getTongueExercise(int type, int paperId);

    void submitTongueOrCompositionExercise(int type, RequestBody body);

    void getExerciseResult(int type, int id);

    void isAnwsome(int shareId, boolean isAnwsome);

    void submitDictation(RequestBody body);

    void submitDictate(RequestBody body);

    void getDictationResult(int id);

    void getVocabulary(int id);

    void submitVocabulary(RequestBody body);

    void submitVocabulary1(RequestBody body);

    void getRongUserInfo();

    void judgeAddPlan(int exerciseId);

    void sortMyPlan(String planIds);

    /**
     * The argument order here is id, page, pageSize, type. NetService.getComment takes type,
     * answerId, page, pageSize, so forwarding has to reorder them.
     */
    void getComment(int id, int page, int pageSize, int type);

    void delComment(int id);

    void submitComment(RequestBody body);

    void getVideoCourseDetail(String serialNumber,int categoryId);

    void getVideoDetail(String path, int type);

    void deleteVideoTip(int type);

    void getLiseningData(int id);

    void submitListening(RequestBody body);

    void getDictationFilling(int id);

    void submitDictationFilling(RequestBody body);

    void getDictationFillingResult(int id);

    void getTemplateOverrideData(int id);

    void submitTemplateExercise(RequestBody body);

    void getVerificationCode(String phoneNo);

    void bindPhone(RequestBody body);

    void getMicroCourse(int page, int pageSize, int type);

    void getPreStudy(int studyId);

    void getForumPosts(int type, int page, int pageSize);

    void getMessage(int access_token, int page, int pageSize);

    void deleteMessage(Integer messageId);

    void setHaveRead(int messageId, int access_token);

    void setAllMessageHaveRead(int access_token);

    void getVocabularyShareUrl();

    void postForum(String title,String content, int topicId);

    void getForumReply(int id,int page,int pageSize);

    void postForumReply(String content, int topicArticleId);

    void savePreStudy(RequestBody requestBody);

    void getMyMicroCourse(int page, int pageSize, int type, long id);

    void joinCourse(int productId, int id, int subjectId, int categoryId);

    void joinCourseAgain(int id);

    void getVideoList(String keyword, int page, int pageSize);

    void getExerciseHistory();

    void shareExerciseAnswer(int type, int flag, int answerId);

    void getTongueShare(int type, int exerciseId, int page, int pageSize);

}
