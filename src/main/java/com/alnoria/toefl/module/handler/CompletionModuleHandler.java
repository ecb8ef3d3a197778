/*
 * Connects the completion module to the shared download-handler framework: it fetches the question
 * list over Retrofit, decides where question files are stored and whether a download is ready, and
 * opens the right screen for a question. Both instance launch methods choose the screen by whether
 * the question already has an exercise result: with one the report screen opens, without one the
 * exercise screen. Free-exercise and save-score flows use separate static launch helpers that put
 * different intent extras, and those helpers can also be called directly from other screens.
 */
package com.alnoria.toefl.module.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.CompletionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.baofen.write.completion.TiankongDetailActivity;
import com.alnoria.toefl.baofen.write.completion.TiankongReportActivity;
import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.CompletionQuestionInfo;
import com.alnoria.toefl.entity.CompletionQuestionListResponse;
import com.alnoria.toefl.entity.GenericQuestionInfo;
import com.alnoria.toefl.entity.SaveScoreCompletionReportInfo;
import com.alnoria.toefl.event.OnQuestionListLoadCompletedListener;
import com.alnoria.toefl.module.DownloadModuleHandler;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.completion.CompletionExerciseActivity;
import com.alnoria.toefl.view.activities.tpo.write.TiankongResult;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CompletionModuleHandler extends DownloadModuleHandler
{
    /**
     * Name of the file whose presence inside the unzipped question folder marks a download as
     * complete.
     */
    public final static String QUESTION_INFO_XML_FILE_NAME = "1.xml";

    public CompletionModuleHandler(ContextReference contextReference)
    {
        super(contextReference);
    }

    @Override
    public void loadQuestionList(final OnQuestionListLoadCompletedListener listener)
    {
        // Needs GloableParameters.userInfo to be set, since its token authenticates the request;
        // the listener gets one callback per request, from either success or failure.
        final CompletionServiceContract contract = ServiceApi.getInstance().getServiceContract(CompletionServiceContract.class);
        contract.getQuestionList(GloableParameters.userInfo.getToken(), new Callback<CompletionQuestionListResponse>()
        {
            @Override
            public void success(CompletionQuestionListResponse completionQuestionListResponse, Response response)
            {
                // An HTTP success can still carry an application-level failure; the server's own
                // message is forwarded and no list is built.
                if (!completionQuestionListResponse.isSuccess())
                {
                    listener.onFailure(completionQuestionListResponse.getErrorMessage());
                    return;
                }
                // Copied element by element because a List of CompletionQuestionInfo cannot be
                // passed where a List of GenericQuestionInfo is expected.
                List<GenericQuestionInfo> questionInfoList = new ArrayList<>();
                for (CompletionQuestionInfo questionInfo : completionQuestionListResponse.tpo_writing_questions)
                {
                    questionInfoList.add(questionInfo);
                }
                listener.onSuccess(questionInfoList);
            }

            @Override
            public void failure(RetrofitError error)
            {
                // Network and HTTP errors are turned into a readable message before they reach the
                // listener.
                listener.onFailure(ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
            }
        });
    }

    @Override
    public String getFreeExerciseUnlockQuestionMessage()
    {
        return getContext().getString(R.string.msg_locked_completion_question);
    }

    @Override
    public void startExerciseOrReportActivity(GenericQuestionInfo questionInfo)
    {
        if (questionInfo.hasExerciseResult())
        {
            startFreeExerciseCompletionReportActivity(getContext(),
                    questionInfo.getQuestionName(),
                    questionInfo.getDownloadUrl(),
                    questionInfo.getUnitSequence());
        }
        else
        {
            startFreeExerciseCompletionExerciseActivity(getContext(),
                    questionInfo.getQuestionName(),
                    questionInfo.getDownloadUrl(),
                    questionInfo.getUnitSequence());
        }
    }

    @Override
    public void startSaveScoreExerciseOrReportActivity(int userPlanId, int dateSequence, GenericQuestionInfo questionInfo)
    {
        if (questionInfo.hasExerciseResult())
        {
            // Save-score reports are opened by plan id, date sequence and question id alone, so no
            // download URL or content is passed.
            startCompletionReportActivity(getContext(), userPlanId, dateSequence, questionInfo.getId(), questionInfo.getUnitSequence());
        }
        else
        {
            // The question content goes into the intent under the TITILENUM key; content and
            // download URL are only passed when the exercise itself is opened.
            startCompletionExerciseActivity(getContext(), userPlanId, dateSequence, questionInfo.getId(), questionInfo.getUnitSequence(), questionInfo.getContent(), questionInfo.getDownloadUrl());
        }
    }

    @Override
    public String getDownloadFolderPath(String downloadUrl)
    {
        // The URL is ignored, so every completion question resolves to the same folder created for
        // Constant.TPOWRITE.
        return FileOperate.createAudioFolder(Constant.TPOWRITE);
    }

    @Override
    public boolean isFileDownloadCompleted(String downloadUrl)
    {
        // A download counts as done only once 1.xml exists in the folder returned for this URL.
        String unZipPath = getUnzipTargetFolderPath(downloadUrl);
        File file = new File(unZipPath + File.separator + QUESTION_INFO_XML_FILE_NAME);
        return (file.exists());
    }

    //    综合填空
//    完成页面
    public static void startCompletionExerciseActivity(Context context, int userPlanId, int dateSequence, int questionId, int SEQUENCENUM, String TITTLENUM, String downloadUrl){
        // Extra keys must stay exactly as written, including the spellings SEQUENCENUM and
        // TITILENUM, because the target screen looks values up by these strings.
        Intent intent = new Intent(context,TiankongDetailActivity.class);
        intent.putExtra("arg_user_plan_id",userPlanId);
        intent.putExtra("arg_date_sequence", dateSequence);
        intent.putExtra("arg_question_id",questionId);
        intent.putExtra("SEQUENCENUM",SEQUENCENUM);
        intent.putExtra("TITILENUM",TITTLENUM);
        intent.putExtra("arg_download_url", downloadUrl);
        context.startActivity(intent);
    }

    //    综合填空
//    报告
    public static void startCompletionReportActivity(Context context,int userPlanId,int dateSequence,int questionId,int sequence){
        // Shorter form for opening a save-score report with no result attached.
        startCompletionReportActivity(context,userPlanId,dateSequence,questionId,sequence,null);
    }
    public static void startCompletionReportActivity(Context context,int userPlanId,int dateSequence,int questionId,int sequence,SaveScoreCompletionReportInfo result ){
        Intent intent = new Intent(context, TiankongReportActivity.class);
        intent.putExtra("arg_user_plan_id",userPlanId);
        intent.putExtra("arg_date_sequence",dateSequence);
        intent.putExtra("arg_question_id",questionId);
        intent.putExtra("arg_sequence_number",sequence);
        if (result!=null){
            // The result is sent as a JSON string; when result is null the extra is left out, so
            // the receiver finds it absent rather than empty.
            intent.putExtra("arg_evaluation_result",new Gson().toJson(result));
        }
        context.startActivity(intent);
    }

    public static void startFreeExerciseCompletionExerciseActivity(Context context, String title, String downloadUrl, int sequenceNumber)
    {
        Intent intent = new Intent(context, CompletionExerciseActivity.class);
        intent.putExtra("arg_question_sequence_number", sequenceNumber);
        intent.putExtra("arg_title", title);
        // downloadUrl must not be null, since it is trimmed before being stored; trimming drops
        // whitespace around the URL.
        intent.putExtra("arg_download_file_url", downloadUrl.trim());
        context.startActivity(intent);
    }

    /**
     * Same launch as the free exercise helper but also carries DayId and QuestionId under the keys
     * dayId and questions_id; downloadUrl must likewise be non-null.
     */
    public static void skip2ExerciseCompletionExerciseActivity(Context context, String title, String downloadUrl, int sequenceNumber,int DayId,int QuestionId)
    {
        Intent intent = new Intent(context, CompletionExerciseActivity.class);
        intent.putExtra("arg_question_sequence_number", sequenceNumber);
        intent.putExtra("arg_title", title);
        intent.putExtra("arg_download_file_url", downloadUrl.trim());
        intent.putExtra("dayId",DayId);
        intent.putExtra("questions_id", QuestionId);
        context.startActivity(intent);
    }

    public static void startFreeExerciseCompletionReportActivity(Context context, String title, String downloadUrl, int sequenceNumber, TiankongResult result,int DayId,int QuestionId)
    {
        // This TiankongReportActivity is the one in the tpo.write package, not the imported one
        // used for save-score reports.
        Intent intent = new Intent(context, com.alnoria.toefl.view.activities.tpo.write.TiankongReportActivity.class);
        intent.putExtra("arg_question_sequence_number", sequenceNumber);
        intent.putExtra("arg_title", title);
        intent.putExtra("dayId",DayId);
        intent.putExtra("questions_id", QuestionId);
        // Null or empty URLs are skipped, so unlike the exercise launch this path accepts a
        // missing URL.
        if (!TextUtils.isEmpty(downloadUrl))
        {
            intent.putExtra("arg_download_file_url", downloadUrl);
        }

        if (result != null)
        {
            // Unlike the save-score report, the result is passed as an object extra rather than as
            // JSON.
            intent.putExtra("FROMDETAILCOMMIT", result);
        }

        context.startActivity(intent);
    }

    public static void startFreeExerciseCompletionReportActivity(Context context, String title, String downloadUrl, int sequenceNumber)
    {
        // Used for an existing report: no result is attached, and dayId and questions_id are both
        // sent as 0.
        startFreeExerciseCompletionReportActivity(context, title, downloadUrl, sequenceNumber, null,0,0);
    }

    @Override
    public int getModuleId()
    {
        return 64;
    }

    @Override
    public String getModuleName()
    {
        return "综合填空";
    }

}
