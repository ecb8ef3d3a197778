/*
 * Turns each Interactor request into a Retrofit call on NetService and queues it on the shared
 * HttpNetConnection, pairing the call with an event built from a numeric request id. Both
 * constructors fetch the HttpNetConnection singleton and create the NetService proxy from it, so
 * every method below relies on those two fields being set. No method returns data; each only
 * builds a Call and enqueues it, and what travels with it is the id, plus for some requests the
 * tag and one extra int. For the speaking and composition requests the id is chosen from a type
 * code, and several ids are shared by more than one method.
 */
package com.alnoria.toefl.net;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.exercise.comment.tongue.TongueCommentResp;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.TongueOrCompositionExerciseSubmitResp;
import com.alnoria.toefl.module.exercise.dictation.model.DictationResult;
import com.alnoria.toefl.module.exercise.dictationfilling.model.DictationFillingResp;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarResp;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarSubmitResp;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.module.exercise.listen.ListenExercisesResult;
import com.alnoria.toefl.module.exercise.listen.model.ListenningSubmitResp;
import com.alnoria.toefl.module.exercise.prestudy.model.PreStudyResp;
import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideExerciseResp;
import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.ShareResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularyExerciseResp;
import com.alnoria.toefl.module.forum.model.ForumDetail;
import com.alnoria.toefl.module.forum.model.ForumPosts;
import com.alnoria.toefl.module.history.model.ExerciseHistoryBean;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.module.message.model.MessageRespone;
import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.module.personal.model.RongUserInfo;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.module.video.model.VideoCourseDetailResp;
import com.alnoria.toefl.module.video.model.VideoListDetailResp;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.view.activities.login.loginbean.CodeInfoResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;

/**
 * Interactor Implement
 */

public class InteractorImpl implements Interactor {

    /**
     * Singleton obtained in both constructors; it creates the NetService proxy, queues every call
     * made here and is the target of cancelRequest.
     */
    HttpNetConnection mHttpNetConnection;
    /**
     * Service proxy created from mHttpNetConnection; each method gets an unsent Call from it, and
     * nothing goes out until that Call is enqueued.
     */
    NetService mNetService;
    /**
     * Set only by the String constructor and null otherwise; only the play-back, live-cast,
     * search, micro-course and video-list requests pass it into their events, while the rest build
     * events from the id alone.
     */
    String tag;

    
    /**
     * Leaves tag null, which is then the tag the tag-carrying requests below place in their
     * events.
     */
    public InteractorImpl() {
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }

    /**
     * Same setup as the no-argument constructor, plus storing tag so it travels with the events of
     * the tag-carrying requests.
     */
    public InteractorImpl(String tag) {
        this.tag = tag;
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }

    /**
     * Casts the argument to String before handing it to HttpNetConnection.cancel, so any
     * non-String tag throws ClassCastException here, while null passes the cast unchanged.
     */
    @Override
    public void cancelRequest(Object requestTag) {
        mHttpNetConnection.cancel((String) requestTag);
    }

    @Override
    public void cancelAllRequests()
    {
    }

    /**
     * Event id 1 with tag; the three arguments reach NetService in the same order.
     */
    @Override
    public void requestPlayBackList(int page,int pageSize,String type) {
        Call<PlayBackListResp> req = mNetService.requestPlayBackList(page, pageSize, type);
        mHttpNetConnection.enqueue(req, Event.createRequestEvent(1, tag));
    }

    /**
     * Event id 32 with tag; startTime is forwarded as given, with no parsing or check here.
     */
    @Override
    public void requestLiveCastData(String type,int page,String startTime,int pageSize) {
        Call<LiveCastResp> req = mNetService.liveCastData(type, page, startTime, pageSize);
        mHttpNetConnection.enqueue(req, Event.createRequestEvent(32, tag));
    }

    /**
     * Uses the keyword overload of the same NetService method as requestPlayBackList but marks the
     * event with id 3 instead of 1, so search results and the plain list carry different ids.
     */
    @Override
    public void requestSearchResult(String keyword, int page, int pageSize, String type) {

        Call<PlayBackListResp> req = mNetService.requestPlayBackList(keyword, page, pageSize, type);
        mHttpNetConnection.enqueue(req, Event.createRequestEvent(3, tag));

    }

    /**
     * Only activity_id is sent to the server; type is not sent and goes into the event (id 35,
     * with tag) for whoever receives it.
     */
    @Override
    public void liveCastDetail(int activity_id, int type) {
        Call<LiveCastDetail> req = mNetService.liveCastDetail(activity_id);
        mHttpNetConnection.enqueue(req, Event.createRequestEvent(35, tag, type));
    }

    /**
     * position is not sent to the server and goes only into the event (id 34) beside tag.
     */
    @Override
    public void bookLiveCast(int uid, int activity_id, int position) {
        Call<BookLiveCastResp> req = mNetService.bookLiveCast(uid, activity_id);
        mHttpNetConnection.enqueue(req, Event.createRequestEvent(34, tag, position));

    }

    /**
     * Id 2 is shared with both requestCCPlayDetail overloads, so all three detail requests arrive
     * under the same id; type, which is not sent, rides in the event.
     */
    @Override
    public void requestPlayBackDetail(long detailId, int type) {
        Call<PlayBackDetailResp> req = mNetService.requestPlayBackDetail(detailId);
        mHttpNetConnection.enqueue(req, Event.createRequestEvent(2, tag, type));
    }

    /**
     * Two-id form of the NetService detail call; same id 2 and the same unsent type in the event
     * as requestPlayBackDetail.
     */
    @Override
    public void requestCCPlayDetail(long userId, long activityId, int type) {
        Call<PlayBackDetailResp> req = mNetService.requestPlayBackDetail(userId, activityId);
        mHttpNetConnection.enqueue(req, Event.createRequestEvent(2, tag, type));

    }

    /**
     * Here position is sent to the server as the second argument of requestPlayBackDetail rather
     * than stored in the event, which carries only id 2 and tag.
     */
    @Override
    public void requestCCPlayDetail(long userId, int position) {
        Call<PlayBackDetailResp> req = mNetService.requestPlayBackDetail(userId, position);
        mHttpNetConnection.enqueue(req, Event.createRequestEvent(2, tag));
    }

    /**
     * Event id 605 carries neither tag nor an extra int.
     */
    @Override
    public void getAllGoods(int type) {
        Call<GoodsInfo> call = mNetService.getAllGoods(type);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(605));
    }

    /**
     * Loads the exercise from the given url under id 6; getGrammarResult calls the very same
     * NetService method and differs only in reporting id 8.
     */
    @Override
    public void getGrammarExercise(String url) {
        Call<GrammarResp> call = mNetService.getGrammarExercise(url);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(6));
    }

    @Override
    public void getGrammarResult(String url) {
        Call<GrammarResp> call = mNetService.getGrammarExercise(url);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(8));
    }

    /**
     * Body is forwarded untouched; id 7 completes the grammar trio of 6, 7 and 8.
     */
    @Override
    public void submitGrammar(RequestBody body) {
        Call<GrammarSubmitResp> call = mNetService.submitGrammar(body);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(7));
    }

    /**
     * The type code picks the event id: 2 gives 12, 1 gives 11, 4 gives 10, 3 gives 9. For any
     * other type the Call is built but never enqueued, so no request is sent and this method
     * produces no event.
     */
    @Override
    public void getTongueExercise(int type, int paperId) {
        Call<TongueResp> call = mNetService.getIndependentTongueExercise(type, paperId);
        //图片口语
        if (type == 2)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(12));
            //话题口语
        else if (type == 1)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(11));
            //Task1
  else if (type == 4)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(10));
            //Task2
        else if (type == 3)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(9));
    }

    /**
     * Same type switch over a submit call, mapping 2 to 16, 1 to 15, 4 to 14 and 3 to 17; an
     * unlisted type leaves the call unsent.
     */
    @Override
    public void submitTongueOrCompositionExercise(int type, RequestBody body) {
        Call<TongueOrCompositionExerciseSubmitResp> call = mNetService.submitComputerExerciseAnswer(type, body);
        //图片口语
        if (type == 2)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(16));
            //话题口语
        else if (type == 1)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(15));
            //Task1
  else if (type == 4)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(14));
            //Task2
        else if (type == 3)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(17));
    }

    /**
     * Result ids follow the branch order: type 2 gives 100, 1 gives 101, 4 gives 102, 3 gives 103;
     * any other type sends nothing.
     */
    @Override
    public void getExerciseResult(int type, int id) {
        Call<ComputerExerciseAnswerResp> call = mNetService.getComputerExerciseAnswer(type, id);
        //图片口语
        if (type == 2)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(100));
            //话题口语
        else if (type == 1)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(101));
            //Task1
  else if (type == 4)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(102));
            //Task2
        else if (type == 3)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(103));
    }

    /**
     * The flag chooses the endpoint: true posts a thumb-up and reports id 24, false cancels it and
     * reports id 25, both keyed by shareId.
     */
    @Override
    public void isAnwsome(int shareId, boolean isAnwsome) {
        if (isAnwsome) {
            Call<BaseResp> call = mNetService.thumbUpShare(shareId);
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(24));
        } else {
            Call<BaseResp> call = mNetService.cancelthumbUpShare(shareId);
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(25));

        }


    }

    /**
     * Id 201, whereas submitDictate below uses a different NetService endpoint and id 1012 even
     * though both return SubmitResp.
     */
    @Override
    public void submitDictation(RequestBody body) {
        Call<SubmitResp> call = mNetService.submitDictation(body);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(201));
    }

    @Override
    public void submitDictate(RequestBody body) {
        Call<SubmitResp> call = mNetService.submitDictate(body);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1012));
    }

    /**
     * Id 202 pairs with submitDictation's 201 for the dictation result.
     */
    @Override
    public void getDictationResult(int id) {
        Call<DictationResult> call = mNetService.getDictationResult(id);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(202));

    }

    @Override
    public void getVocabulary(int id) {
        Call<VocabularyExerciseResp> call = mNetService.getVocabularyExercise(id);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(203));
    }

    @Override
    public void submitVocabulary(RequestBody body) {
        Call<SubmitResp> call = mNetService.submitVocabulary(body);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(204));
    }

    /**
     * A separate NetService endpoint from submitVocabulary but the same id 204, so both vocabulary
     * submissions report under one event id.
     */
    @Override
    public void submitVocabulary1(RequestBody body) {
        Call<SubmitResp> call = mNetService.submitVocabulary1(body);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(204));
    }

    /**
     * Passes a full URL built from Urls.CHAT_URL plus a fixed path, so this request goes to the
     * host held in that constant.
     */
    @Override
    public void getRongUserInfo() {
        Call<RongUserInfo> call = mNetService.getRongUserInfo(Urls.CHAT_URL + "/chat/chat/send");
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(511));
    }

    /**
     * Id 611 is also used by getDictationFillingResult, so the id alone does not distinguish these
     * two responses.
     */
    @Override
    public void judgeAddPlan(int exerciseId) {
        Call<JudgeAddPlanResp> call = mNetService.judgeAddPlan(exerciseId);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(611));
    }

    /**
     * planIds is passed through unchanged, so any joining or ordering of the ids must already be
     * done by the caller.
     */
    @Override
    public void sortMyPlan(String planIds) {
        Call<BaseResp> call = mNetService.sortMyPlan(planIds);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(529));
    }
    /**
     * All four values go to NetService in the given order under id 530; delComment and
     * submitComment follow with 531 and 532.
     */
    @Override
    public void getComment(int id, int page, int pageSize, int type) {
        Call<TongueCommentResp> call = mNetService.getComment(id, page, pageSize, type);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(530));
    }

    @Override
    public void delComment(int id) {
        Call<BaseResp> call = mNetService.delComment(id);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(531));
    }

    @Override
    public void submitComment(RequestBody body) {
        Call<BaseResp> call = mNetService.submitComment(body);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(532));
    }

    /**
     * Argument order flips: categoryId goes first and serialNumber second in the NetService call.
     */
    @Override
    public void getVideoCourseDetail(String serialNumber,int categoryId) {
        Call<VideoCourseDetailResp> call = mNetService.getVideoCourseDetail(categoryId,serialNumber);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(601));

    }

    /**
     * Likewise passes type before path to NetService, the reverse of this method's own order.
     */
    @Override
    public void getVideoDetail(String path, int type) {
        Call<VideoListDetailResp> call = mNetService.getVideoDetail(type, path);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(602));

    }

    /**
     * Id 606; the response is read as the generic BaseInfo rather than a dedicated model.
     */
    @Override
    public void deleteVideoTip(int type) {
        Call<BaseInfo> call = mNetService.deleteTip(type);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(606));
    }

    /**
     * Listening load and submit use ids 607 and 608.
     */
    @Override
    public void getLiseningData(int id) {
        Call<ListenExercisesResult> call = mNetService.getLiseningData(id);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(607));
    }

    @Override
    public void submitListening(RequestBody body) {
        Call<ListenningSubmitResp> call = mNetService.submitListening(body);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(608));
    }

    @Override
    public void getDictationFilling(int id) {
        Call<DictationFillingResp> call = mNetService.getDictationFilling(id);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(609));

    }

    @Override
    public void submitDictationFilling(RequestBody body) {
        Call<SubmitResp> call = mNetService.submitDictationFilling(body);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(610));
    }

    @Override
    public void getDictationFillingResult(int id) {
        Call<DictationResult> call = mNetService.getDictationFillingResult(id);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(611));
    }

    /**
     * Reports id 609, the same id as getDictationFilling, and submitTemplateExercise reports 610
     * like submitDictationFilling, so each pair shares its id.
     */
    @Override
    public void getTemplateOverrideData(int id) {
        Call<TemplateOverrideResp> call = mNetService.getTemplateOverrideData(id);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(609));

    }

    @Override
    public void submitTemplateExercise(RequestBody body) {
        Call<TemplateOverrideExerciseResp> call = mNetService.submitTemplateExercise(body);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(610));

    }

    /**
     * getVerificationCode and bindPhone both expect CodeInfoResponse and are told apart only by
     * ids 612 and 613.
     */
    @Override
    public void getVerificationCode(String phoneNo) {
        Call<CodeInfoResponse> call = mNetService.getVerificationCode(phoneNo);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(612));

    }

    @Override
    public void bindPhone(RequestBody body) {
        Call<CodeInfoResponse> call = mNetService.bindPhone(body);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(613));

    }

    /**
     * type is not sent; only page and pageSize reach the server, and type rides in the event (id
     * 999, with tag).
     */
    @Override
    public void getMicroCourse(int page, int pageSize, int type) {
        Call<MicroCourseResp> call = mNetService.getMicroCourse(page, pageSize);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(999, tag, type));

    }

    @Override
    public void getPreStudy(int studyId) {
        Call<PreStudyResp> call = mNetService.getPreStudy(studyId);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1001));

    }

    /**
     * Forum requests run from 1003 for the list through 1004 for a post, 1005 for replies and 1006
     * for posting a reply.
     */
    @Override
    public void getForumPosts(int type, int page, int pageSize) {
        Call<ForumPosts> call = mNetService.getForumPosts(type, page, pageSize);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1003));
    }

    /**
     * access_token is an int forwarded as given; the message calls use ids 1007 to 1010.
     */
    @Override
    public void getMessage(int access_token, int page, int pageSize) {
        Call<MessageRespone> call = mNetService.getMessage(access_token, page, pageSize);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1007));

    }

    @Override
    public void deleteMessage(Integer messageId) {
        Call<BaseInfo> call = mNetService.deleteMessage(messageId);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1008));
    }

    @Override
    public void setHaveRead(int messageId, int access_token) {
        Call<BaseInfo> call = mNetService.setHaveRead(messageId, access_token);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1009));
    }

    @Override
    public void setAllMessageHaveRead(int access_token) {
        Call<BaseInfo> call = mNetService.setAllMessageHaveRead(access_token);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1010));

    }

    @Override
    public void getVocabularyShareUrl() {
        Call<ShareResp> call = mNetService.getVocabularyShareUrl();
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1011));

    }

    /**
     * NetService takes topicId between title and content, unlike this method's order of title,
     * content, topicId.
     */
    @Override
    public void postForum(String title,String content, int topicId) {
        Call<BaseInfo> call = mNetService.postForum(title, topicId ,content);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1004));
    }

    @Override
    public void getForumReply(int id,int page,int pageSize) {
        Call<ForumDetail> call = mNetService.getForumReply(id,page,pageSize);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1005));

    }

    @Override
    public void postForumReply(String content, int topicArticleId) {
        Call<BaseInfo> call = mNetService.postForumReply(content,topicArticleId);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1006));
    }

    @Override
    public void savePreStudy(@Body RequestBody requestBody) {
        Call<BaseInfo> call = mNetService.savePreStudy(requestBody);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1002));
    }

    /**
     * id moves to the first NetService argument, and type again stays in the event (id 1000, with
     * tag), which separates this list from getMicroCourse's 999.
     */
    @Override
    public void getMyMicroCourse(int page, int pageSize, int type, long id) {
        Call<MicroCourseResp> call = mNetService.getMyMicroCourse(id, page, pageSize);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(1000, tag, type));
    }

    /**
     * Sends the four ids to NetService.joinFree in the same order under id 603; joinCourseAgain
     * uses joinFreeAgain with a single id and 604.
     */
    @Override
    public void joinCourse(int productId, int id, int subjectId, int categoryId) {
        Call<BaseInfo> call = mNetService.joinFree(productId, id, subjectId, categoryId);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(603));

    }

    @Override
    public void joinCourseAgain(int id) {
        Call<BaseInfo> call = mNetService.joinFreeAgain(id);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(604));
    }

    /**
     * Id 600 with tag but no extra int.
     */
    @Override
    public void getVideoList(String keyword, int page, int pageSize) {
        Call<VideoListReq> call = mNetService.getVideoList(keyword, page, pageSize);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(600, tag));
    }

    /**
     * Always sends the literal "app" as the only argument, under id 512.
     */
    @Override
    public void getExerciseHistory() {
        Call<ExerciseHistoryBean> call = mNetService.getExerciseHistory("app");
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(512));

    }

    /**
     * Maps type 2 to 106, 1 to 105, 4 to 104 and 3 to 11; 11 is also the id getTongueExercise uses
     * for type 1, so those two requests share an id. Other types send nothing.
     */
    @Override
    public void shareExerciseAnswer(int type, int flag, int answerId) {
        Call<TongueOrCompositionShareResp> call = mNetService.shareComputerExerciseAnswer(type, flag, answerId);
        //图片口语
        if (type == 2)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(106));
            //话题口语
        else if (type == 1)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(105));
            //Task1
  else if (type == 4)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(104));
            //Task2
        else if (type == 3)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(11));
    }

    /**
     * Maps type 2 to 22, 1 to 21, 4 to 20 and 3 to 19, with the remaining arguments passed in
     * order; any other type leaves the call unsent.
     */
    @Override
    public void getTongueShare(int type, int exerciseId, int page, int pageSize) {
        Call<ShareRecordResp> call = mNetService.getShareRecord(type, exerciseId, page, pageSize);
        //图片口语
        if (type == 2) {
            // The braces around this branch do not break the else-if chain; the branches below
            // still run only when type is not 2.
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(22));
        }


            //话题口语
        else if (type == 1)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(21));
            //Task1
  else if (type == 4)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(20));
            //Task2
        else if (type == 3)
            mHttpNetConnection.enqueue(call, Event.createRequestEvent(19));
    }
}
