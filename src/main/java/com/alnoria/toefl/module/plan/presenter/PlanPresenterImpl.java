/*
 * Runs the study-plan screen's logic. It fetches a plan description and one day's exercises
 * through a Retrofit service, regroups the exercises under section headers, checks on a worker
 * thread which exercise resources already sit on disk, and posts the marked result to every
 * attached PlanView on the main thread. It also starts resource downloads through a
 * DownloadManager, warning once about non-wifi networks, and opens the exercise or report activity
 * for a tapped item based on its module id, done flag and an optional job flag. The flat item list
 * mData, dayId from the last loaded day, planId and from are shared state that end up in intent
 * extras. A day must be loaded and sorted before items are opened or downloaded by position,
 * because those paths read mData and dayId.
 */
package com.alnoria.toefl.module.plan.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.NewPlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.entity.TpoWrong;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.exercise.composite.tongue.CompositeTongueActivity;
import com.alnoria.toefl.module.exercise.composite.tongue.CompositeTongueResultActivity;
import com.alnoria.toefl.module.exercise.comprehensive.writing.view.ComprehensiveWritingActivity;
import com.alnoria.toefl.module.exercise.comprehensive.writing.view.ComprehensiveWritingResultActivity;
import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerExerciseCompositionActivity;
import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerExerciseCompositionResultActivity;
import com.alnoria.toefl.module.exercise.computerexercise.tongue.ComputerExerciseTongueActivity;
import com.alnoria.toefl.module.exercise.computerexercise.tongue.ComputerExerciseTongueResultActivity;
import com.alnoria.toefl.module.exercise.dictate.DictateExerciseActivity;
import com.alnoria.toefl.module.exercise.dictate.DictateReportActivity;
import com.alnoria.toefl.module.exercise.dictation.view.DictationExerciseActivity;
import com.alnoria.toefl.module.exercise.dictation.view.DictationReportActivity;
import com.alnoria.toefl.module.exercise.dictation.view.wordpinjie.WordPinJieActivity;
import com.alnoria.toefl.module.exercise.dictationfilling.view.DictationFillingActivity;
import com.alnoria.toefl.module.exercise.dictationfilling.view.DictationFillingReportActivity;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarActivity;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarReportActivity;
import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionActivity;
import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionResultActivity;
import com.alnoria.toefl.module.exercise.independent.tongue.IndependentTongueActivity;
import com.alnoria.toefl.module.exercise.independent.tongue.IndependentTongueResultActivity;
import com.alnoria.toefl.module.exercise.listen.ListeningExercisesActivity;
import com.alnoria.toefl.module.exercise.listeningcomprehension.ListenDetailActivity;
import com.alnoria.toefl.module.exercise.listeningcomprehension.ListenReportActivity;
import com.alnoria.toefl.module.exercise.prestudy.view.PreStudyActivity;
import com.alnoria.toefl.module.exercise.read.ReadReportActivity;
import com.alnoria.toefl.module.exercise.read.TypeReadReportActivity;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocaExercise;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalReport;
import com.alnoria.toefl.module.exercise.template.view.TemplateOverrideActivity;
import com.alnoria.toefl.module.exercise.template.view.TemplateOverrideReportActivity;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyActivity;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyExerciseReportActivity;
import com.alnoria.toefl.module.plan.view.PlanView;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.completion.CompletionExerciseActivity;
import com.alnoria.toefl.view.activities.dictation.DictationActivity;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionDetailActivity;
import com.alnoria.toefl.view.activities.new_sentence_speaking.NewSentenceSpeaking;
import com.alnoria.toefl.view.activities.new_sentence_speaking.NewSentenceSpeakingReportActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterOrRetellListActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterReportActivity;
import com.alnoria.toefl.view.activities.recitation.RecitationDetailActivity;
import com.alnoria.toefl.view.activities.recitation.RecitationReportActivity;
import com.alnoria.toefl.view.activities.retell.RetellDetail;
import com.alnoria.toefl.view.activities.sentence_speaking.SentenceSpeaking;
import com.alnoria.toefl.view.activities.sentence_speaking.SentenceSpeakingReportActivity;
import com.alnoria.toefl.view.activities.speak.SpeakDetailActivity;
import com.alnoria.toefl.view.activities.tpo.newread.TpoExersiceTypeActivity;
import com.alnoria.toefl.view.activities.tpo.newread.TpoReadingNewActivity;
import com.alnoria.toefl.view.activities.tpo.write.TiankongReportActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;
import com.alnoria.toefl.view.activities.translate.TranslateReportActivity;
import com.alnoria.toefl.view.activities.words.WordsListActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.viewmodel.ModuleItem;
import com.alnoria.toefl.viewmodel.PlanData;
import com.alnoria.toefl.viewmodel.PlanDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 学习计划的逻辑处理
 */
public class PlanPresenterImpl implements PlanPresenter{
    /**
     * Shared by both getInstance methods, so there is one presenter per process. Its context is
     * replaced by the one given to getInstance(Context, DownloadManager).
     */
    private static PlanPresenter mInstance;
    /**
     * Flat list built by sort: each section header followed by that section's exercises.
     * switchModule uses indexOf on it as the request code for startActivityForResult, and the
     * position-based download methods index into it, so positions count headers too. sort fills it
     * on a worker thread while the UI thread reads it.
     */
    private List<ModuleItem> mData = new ArrayList<>();
    /**
     * Every view added by attachView; each success or failure callback loops over this list, so
     * all attached views get the same data. Adding the same view twice makes it receive each
     * callback twice.
     */
    private List<PlanView> mPlanViews;
    /**
     * Used for dialogs, string resources and intents. It is cast to Activity wherever a screen is
     * started for a result, so those paths need an Activity context. detachView() sets it to null,
     * so methods that use it need a later getInstance call to supply a new one.
     */
    private Context mContext;
    private DownloadManager mDownloadManager;
    /**
     * Bound to the context it was built with; the two-argument getInstance rebuilds it so that it
     * follows the new context.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Set by setModuleFrom and passed as the "from" extra by many branches of switchModule; 0
     * until set.
     */
    private int from;

    private String TAG = "PlanPresenterImpl";
    /**
     * Taken from the last successful loadOneDayPlan response (0 before that) and sent as "dayId",
     * or in some branches under the "from" key, to the opened screens.
     */
    private int dayId;
    /**
     * Set through setPlanId and sent only by the switchModule branches for module ids 8, 14, 17,
     * 18, 31 and 34.
     */
    private int planId;

    /**
     * Leaves mDownloadManager null, so a download manager must be supplied through
     * setDownloadManager or the two-argument getInstance before any download path runs.
     */
    public PlanPresenterImpl(Context context) {
        mContext = context;
        mProgressDialog = new ProgressDialog(mContext);
        mPlanViews = new ArrayList<>();
    }

    /**
     * Builds a presenter that can both navigate and download; the view list starts empty until
     * attachView is called.
     */
    public PlanPresenterImpl(Context context, DownloadManager manager) {
        mContext = context;
        mDownloadManager = manager;
        mProgressDialog = new ProgressDialog(mContext);
        mPlanViews = new ArrayList<>();
    }

    public void setDownloadManager(DownloadManager manager) {
        mDownloadManager = manager;
    }

    /**
     * Returns the process-wide instance. Later calls swap in the given context and download
     * manager.
     */
    public static PlanPresenter getInstance(Context context, DownloadManager manager) {
        // On later calls the existing presenter keeps its attached views, mData, dayId and planId,
        // and only swaps in the new context, a new progress dialog and the new download manager.
        if (null != mInstance) {
            ((PlanPresenterImpl) mInstance).mContext = context;
            ((PlanPresenterImpl) mInstance).mProgressDialog = new ProgressDialog(context);
            ((PlanPresenterImpl) mInstance).setDownloadManager(manager);
            return mInstance;
        }
        mInstance = new PlanPresenterImpl(context, manager);
        return mInstance;
    }

    /**
     * Creates the instance only on the first call; afterwards the given context is ignored, unlike
     * the two-argument variant which always swaps it in.
     */
    public static PlanPresenter getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new PlanPresenterImpl(context);
        }
        return mInstance;
    }

    @Override
    public void attachView(PlanView view) {
        mPlanViews.add(view);
    }

    @Override
    public void detachView() {
        mContext = null;
    }

    @Override
    public void setPlanId(int planId) {
        this.planId = planId;
    }

    @Override
    public void refresh(String type) {

    }

    @Override
    public void gotoDownload(final ModuleItem item) {
        int sp = ToolsPreferences.getPreferences("download_wifiHint", 0);
        if (sp == 0) {
            if (!NetWork.isWifi(mContext)) {//进入该页面首先判断网络环境，如果非wifi环境，提示用户
                // Set before the dialog is shown, so the warning appears at most once, even when
                // the user picks cancel.
                ToolsPreferences.setPreferences("download_wifiHint", 1);
                DialogButton[] buttons = new DialogButton[2];
                // Cancel only dismisses the dialog; the item is not downloaded and will not be
                // warned about again.
                buttons[0] = new DialogButton(mContext.getString(R.string.cancle), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                // Continue dismisses the dialog first and then starts the same download the wifi
                // path would start.
                buttons[1] = new DialogButton(mContext.getString(R.string.continue1),
                        new OnDialogButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                downloadModule(item);
                            }
                        });
                DialogHelper.showMessageDialog(mContext, mContext.getString(R.string.netwifi_hit),
                        mContext.getString(R.string.no_wifi_download), buttons);
            } else {
                downloadModule(item);
            }
        } else {
            downloadModule(item);
        }
    }

    /**
     * Picks a local folder by module id and hands the item's URL to the download manager with no
     * headers. The folder layout here must match what dataDetect checks, or a finished download
     * will not show as present on the next load. Module ids without a case, such as 8, 9 or 11,
     * download nothing.
     */
    private void downloadModule(ModuleItem item) {
        int moduleId = item.getModuleId();
        String resourceUrl = item.getResourceUrl();
        switch (moduleId) {
            case 24:
                // FileOperate.createAudioFolder returns the folder path for the given name,
                // creating it if needed, and every branch downloads into that path.
                String sentence_folder = FileOperate.createAudioFolder(DownloadManager.SENTENCE_RETELL);
                mDownloadManager.download(moduleId, item.getResourceUrl(), sentence_folder, null);
                break;
            case 1:
            // Word dictation (1) and dictation (35) share one folder, and dataDetect checks both
            // ids against it in the same way.
            case 35://听写
                String folder = FileOperate.createAudioFolder(DownloadManager.DICTATION);
                mDownloadManager.download(moduleId, item.getResourceUrl(), folder, null);
                break;
            case 29://词汇表
                String words_folder = FileOperate.createAudioFolder(DownloadManager.WORDS_LIST);
                mDownloadManager.download(moduleId, item.getResourceUrl(), words_folder, null);
                break;
            case 2:
                // Module 2 requests the same URL twice, into the readInfo folder and into the
                // retell folder; dataDetect only looks in readInfo for this id.
                String readinfo_folder = FileOperate.createAudioFolder("readInfo");
                mDownloadManager.download(moduleId, item.getResourceUrl(), readinfo_folder, null);
                String retell_folder = FileOperate.createAudioFolder(DownloadManager.RETELL);
                mDownloadManager.download(moduleId, item.getResourceUrl(), retell_folder, null);
                break;
            case 3://复述
                String retell_folder1 = FileOperate.createAudioFolder(DownloadManager.RETELL);
                mDownloadManager.download(moduleId, item.getResourceUrl(), retell_folder1, null);
                break;
            case 38:
                String retell_folder2 = FileOperate.createAudioFolder(DownloadManager.RETELL_WORD);
                mDownloadManager.download(moduleId, item.getResourceUrl(), retell_folder2, null);
                break;
            case 6:
            case 15:
                String deacon_folder = FileOperate.createAudioFolder(DownloadManager.DEACON);
                mDownloadManager.download(moduleId, item.getResourceUrl(), deacon_folder, null);
                break;
            case 4:
                String voca_folder;
                // Group 1 and group 2 each get their own subfolder. Any other group returns before
                // calling the download manager, so nothing is fetched.
                if (item.getGroupId() == 1) {
                    voca_folder = FileOperate.createAudioFolder(Constant.LIS_VOC+"/"+Constant.LIS_VOC_TYBC);
                } else if (item.getGroupId() == 2) {
                    voca_folder = FileOperate.createAudioFolder(Constant.LIS_VOC+"/"+Constant.LIS_VOC_KCBY);
                } else {
                    return;
                }
                mDownloadManager.download(moduleId, resourceUrl, voca_folder, null);
                break;
            case 16:
                String listen_voca_folder;
                // Unlike module 4, groups other than 1 and 2 fall back to the group 1 subfolder
                // here instead of returning.
                if (item.getGroupId() == 1) {
                    listen_voca_folder = FileOperate.createAudioFolder(Constant.LIS_VOC+"/"+Constant.LIS_VOC_TYBJ);
                } else if (item.getGroupId() == 2) {
                    listen_voca_folder = FileOperate.createAudioFolder(Constant.LIS_VOC+"/"+Constant.LIS_VOC_KJBY);
                } else {
                    listen_voca_folder = FileOperate.createAudioFolder(Constant.LIS_VOC+"/"+Constant.LIS_VOC_TYBJ);
                }
                mDownloadManager.download(moduleId, resourceUrl, listen_voca_folder, null);

                break;
            case 5:
                // The passage number is appended to the base folder path, e.g. passage 7 gives
                // "<tpolisten>/7"; dataDetect looks for the output file in that same subfolder.
                String folder1 = FileOperate.createAudioFolder(DownloadManager.TPOLISTEN)+ "/" +item.getPassage();
                mDownloadManager.download(moduleId, item.getResourceUrl(), folder1, null);
                break;
            case 22:
                // Same base folder as module 5 but keyed by group id, matching the module 22 check
                // in dataDetect.
                String folder2 = FileOperate.createAudioFolder(DownloadManager.TPOLISTEN)+ "/" +item.getGroupId();
                mDownloadManager.download(moduleId, item.getResourceUrl(), folder2, null);
                break;
            case 7:
                // Speaking audio is stored per passage, and dataDetect builds the same path for
                // module 7.
                String composite_tongue_folder = FileOperate.createAudioFolder(DownloadManager.ORALLANGUAGE)+"/" +item.getPassage();
                mDownloadManager.download(moduleId, item.getResourceUrl(), composite_tongue_folder, null);

                break;
            case 19:
                String writtingFolder = FileOperate.createAudioFolder(DownloadManager.GERNERAL_WRITTING);
                mDownloadManager.download(moduleId, item.getResourceUrl(), writtingFolder, null);
                break;
            case 20://翻译
                // Translation and free writing (14) use the item's question URL with token headers
                // instead of its resource URL.
                downloadTranslate(item);
                break;
            case 12:
                String fillGrammar = FileOperate.createAudioFolder(DownloadManager.TPOWRITE);
                mDownloadManager.download(moduleId, item.getResourceUrl(), fillGrammar, null);
                break;
            case 10:
                String grammarFolder = FileOperate.createAudioFolder(DownloadManager.GRAMMAR);
                mDownloadManager.download(moduleId, item.getResourceUrl(), grammarFolder, null);
                break;
            case 21:
                String speakFolder = FileOperate.createAudioFolder(DownloadManager.SENTENCE_SPEAK);
                mDownloadManager.download(moduleId, item.getResourceUrl(), speakFolder, null);
                break;
            case 14://自由写作
                downloadFreeWriteText(item);
                break;
            case 37://拼写
                String pinxieFolder = FileOperate.createAudioFolder(DownloadManager.WORD_PINXIE);
                mDownloadManager.download(moduleId, item.getResourceUrl(), pinxieFolder, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void detachView(PlanView view) {
        mPlanViews.remove(view);
    }
    @Override
    public void loadPlandDescription(int planId) {
        ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class).getPlanDescription(planId, new Callback<PlanDescription>() {
            @Override
            public void success(PlanDescription planDescription, Response response) {
                for (PlanView view:mPlanViews
                        ) {

                    view.bindPlanDescription(planDescription);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                for (PlanView planView : mPlanViews) {
                    planView.dismissLoading();
                }
            }
        });
    }

    @Override
    public void loadOneDayPlan(int planId, int dayId, Object... params) {
        // When exactly one extra argument is given it is cast to Integer and sent as the second
        // request value; with none or with several, 0 is sent. For example loadOneDayPlan(3, 12,
        // 5) sends 5, and a single non-Integer argument throws ClassCastException.
        ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class).getTodayHyPlan(planId, params.length==1?((Integer)params[0]):0, dayId, new Callback<PlanData>() {
            @Override
            public void success(PlanData planData, Response response) {
                // The day id comes from the response, not from the argument, and is stored before
                // detect so that screens opened afterwards carry the server's value.
                PlanPresenterImpl.this.dayId = planData.getDayId();
                detect(planData);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the views only hide loading; mData and dayId keep their previous
                // values.
                for (PlanView planView:mPlanViews
                        ) {
                    planView.dismissLoading();
                }
            }
        });
    }

    /**
     * Starts a new thread on each call, which sorts and then checks downloads; two calls close
     * together run in parallel and both rewrite mData.
     */
    public void detect(final PlanData planData) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                //先对数据进行分类整合
                PlanData newData = sort(planData);
                //置于线程中
                dataDetect(newData);
            }
        }).start();
    }

    @Override
    public void detectJob(final PlanData planData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataDetect(planData);
            }
        }).start();
    }

    /**
     * Extra key that tells the opened screen it runs in job mode; switchModule adds it only when
     * called with a first type code of 0.
     */
    public static final String IS_JOB = "IS_JOB";

    /**
     * Turns the server's per-kind results into header items (item type 1), each carrying its
     * kind's exercises as myData and a summary line. The returned data lists only the headers,
     * while mData gets headers followed by their exercises. Example: kind A with 2 exercises and
     * kind B with 3 gives headers [A, B] and mData [A, a1, a2, B, b1, b2, b3].
     */
    private PlanData sort(PlanData data) {
        List<ModuleItem> data_temp = new ArrayList<>();
        List<ModuleItem> list = new ArrayList<>();
        // When the kind list is null, an empty header list is set and mData keeps its previous
        // contents.
        if (null == data
                || null == data.getPlanDayExerciseKindResultList()) {

            data.setModuleItemList(list);
            return data;
        }
        for (int i = 0; i < data.getPlanDayExerciseKindResultList().size(); i++) {
            //进行分类
            ModuleItem typeItem = new ModuleItem();
            // Item type 1 marks a section header, as opposed to an exercise row.
            typeItem.setItemType(1);

            typeItem.setName(data.getPlanDayExerciseKindResultList().get(i).getName());

            typeItem.setType(data.getPlanDayExerciseKindResultList().get(i).getKind());
            typeItem.setDonePercent(data.getPlanDayExerciseKindResultList().get(i).getDonePercent());
            typeItem.setEstimateTime(data.getPlanDayExerciseKindResultList().get(i).getEstimateTime());
            data_temp.add(typeItem);
            List<ModuleItem> temp = data.getPlanDayExerciseKindResultList().get(i).getExerciseList();
            // The header holds the same list object, so existence flags set later by dataDetect on
            // these exercises also show up in mData.
            typeItem.setMyData(temp);
            list.add(typeItem);
            //进行分类整合
            for (int j = 0; j < temp.size(); j++) {
                data_temp.add(temp.get(j));
            }
            // The summary reads "共N题 预计M分钟完成" (N questions, M minutes expected), with M taken from
            // the kind's estimate as sent by the server, not summed from the exercises.
            typeItem.setOriginName("共"+temp.size()+"题 预计"+typeItem.getEstimateTime()+"分钟完成");
        }
        // Cleared and refilled rather than replaced, so mData stays the same list object across
        // loads.
        mData.clear();
        mData.addAll(data_temp);
        data.setModuleItemList(list);
        return data;
    }

    /**
     * Groups a flat moduleItemList into five fixed sections in the order preview, listening,
     * speaking, reading, writing. Each header is followed by its items, times are summed, and
     * sections with no items are dropped. Example: items of type 5 (time empty), 1 (time "3") and
     * 1 (time "4") give a preview header "共1题 预计0分钟完成" with one item, then a listening header "共2题
     * 预计7分钟完成" with two; the other sections are removed.
     */
    private PlanData sort1(PlanData data) {
        List<ModuleItem> moduleItemList = data.getModuleItemList();
        List<ModuleItem> list = new ArrayList<>();
        if (null == moduleItemList) {
            data.setModuleItemList(list);
            return data;
        }
        // The bound is inclusive, so i runs 0 to 4, one pass per section.
        for (int i = 0; i <=4; i++) {
            int estimateTime_temp = 0;
            ModuleItem typeItem = new ModuleItem();
            if (i == 3) {
                typeItem.setItemType(1);
                typeItem.setName("阅读");
                typeItem.setType(3);
            } else if (i == 1) {
                typeItem.setItemType(1);
                typeItem.setName("听力");
                typeItem.setType(1);
            } else if (i == 2) {
                typeItem.setItemType(1);
                typeItem.setName("口语");
                typeItem.setType(2);
            } else if (i == 4) {
                typeItem.setItemType(1);
                typeItem.setName("写作");
                typeItem.setType(4);
            } else if (i == 0) {
                typeItem.setItemType(1);
                typeItem.setName("预习");
                typeItem.setType(4);
            }
            list.add(typeItem);
            int size = 0;
            for (int j = 0; j < moduleItemList.size(); j++) {
                // In the preview pass both type 5 items and type 0 items match, since type 0 also
                // equals i there; type 5 items appear in no other section.
                if (moduleItemList.get(j).getType() == 5 && i == 0) {
                    list.add(moduleItemList.get(j));
                    String estimateTime = moduleItemList.get(j).getEstimateTime();
                    // Empty estimates count as 0; a non-numeric estimate makes Integer.parseInt
                    // throw NumberFormatException and ends the whole regrouping.
                    if (!TextUtils.isEmpty(estimateTime)) {
                        estimateTime_temp += Integer.parseInt(estimateTime);
                    }
                    size++;
                } else if (moduleItemList.get(j).getType() == i) {
                    list.add(moduleItemList.get(j));
                    String estimateTime = moduleItemList.get(j).getEstimateTime();
                    if (!TextUtils.isEmpty(estimateTime)) {
                        estimateTime_temp += Integer.parseInt(estimateTime);
                    }
                    size++;
                }
            }
            // No item was added after the header, so the last element is that header and removing
            // it drops the empty section.
            if (size == 0) {
                list.remove(list.size() - 1);
            } else {
                //设置标题
                typeItem.setOriginName("共"+size+"题 预计"+estimateTime_temp+"分钟完成");
                // Replaces the header's estimate with the summed total as a string.
                typeItem.setEstimateTime(""+estimateTime_temp);
            }
        }
        data.setModuleItemList(list);
        return data;
    }

    private void startActivity(TpoWrong tpoWrong, final ModuleItem item) {
        NetWork.netIsAvailable(mContext);
    }

    private void dataDetect(final PlanData newData) {
        // Walks each header's exercises and marks an exercise as present with 100 percent when the
        // file or folder its module expects exists; otherwise its flags stay as they were. Runs on
        // the worker thread started by detect or detectJob, and the createAudioFolder calls it
        // makes can create folders as a side effect.
        List<ModuleItem> data = newData.getModuleItemList();
        for (int i = 0; i < data.size(); i++) {
            List<ModuleItem> value = data.get(i).getMyData();
            // Each header must carry a non-null exercise list in myData, as sort guarantees when
            // the server sends exercise lists.
            for (int j = 0; j < value.size(); j++) {
                ModuleItem item = value.get(j);
                String resourceUrl = item.getResourceUrl();
                int moduleId = item.getModuleId();
                //第一步：先判断该关卡是否下载
                switch (moduleId) {
                    case 24:
                        String sentence_folder = FileOperate.createAudioFolder(DownloadManager.SENTENCE_RETELL);
                        String sentence_zipName = value.get(j).getResourceUrl();
                        // Checks for the folder named after the zip without its extension:
                        // "…/abc/s12.zip" gives "<folder>/s12". A URL with no '.' makes substring
                        // throw.
                        int point_index_4 = sentence_zipName.lastIndexOf(".");
                        sentence_zipName = sentence_folder + "/" + sentence_zipName.substring(
                                sentence_zipName.lastIndexOf("/") + 1, point_index_4);
                        //如果下载过音频文件
                        boolean sentence_retell_exist = FileOperate.fileIsExist(sentence_zipName);
                        if (sentence_retell_exist) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 1:
                    case 35://听写
                        String folder = FileOperate.createAudioFolder(DownloadManager.DICTATION);
                        // getOutputFileName builds the local path for the URL inside the folder;
                        // the same helper is used for modules 16, 4, 22, 5, 12, 6, 15, 19, 7 and
                        // 37.
                        boolean dictationExist = FileOperate.fileIsExist(FileOperate.getOutputFileName(resourceUrl, folder));
                        if (dictationExist) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 29://词汇表
                        String words_folder = FileOperate.createAudioFolder(DownloadManager.WORDS_LIST);
                        // Word lists count as present when a folder named after the group id
                        // exists, e.g. group 8 gives "<words>/8".
                        boolean wordList_exist = FileOperate.fileIsExist(words_folder + "/" + item.getGroupId());
                        if (wordList_exist) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 2:
                        String folder1 = FileOperate.createAudioFolder("readInfo");
                        String path = value.get(j).getResourceUrl();
                        // The substring keeps the leading '/', so "…/r/x.zip" gives
                        // "<readInfo>/x.zip": this checks for the zip file itself, not an
                        // extracted folder.
                        String zipName1 = path.substring(path.lastIndexOf("/"));

                        boolean readinfo_exist = FileOperate.fileIsExist(folder1 + zipName1);
                        if (readinfo_exist) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 3://复述
                        String folder2 = FileOperate.createAudioFolder(DownloadManager.RETELL);
                        String path1 = value.get(j).getResourceUrl();
                        String zipName2 = path1.substring(path1.lastIndexOf("/"));
                        // Same zip-file check as module 2, under the retell folder.
                        boolean retell_exist = FileOperate.fileIsExist(folder2 + zipName2);
                        if (retell_exist) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 38:
                        String folder3 = FileOperate.createAudioFolder(DownloadManager.RETELL_WORD);
                        String path11 = value.get(j).getResourceUrl();
                        String zipName3 = path11.substring(path11.lastIndexOf("/"));
                        // Same zip-file check, under the word retell folder.
                        boolean retell_exist1 = FileOperate.fileIsExist(folder3 + zipName3);
                        if (retell_exist1) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    // Ids 17 and 18 are never marked here, unlike ids that fall to default, which
                    // are always marked as present.
                    case 17:
                        break;
                    case 18:
                        break;
                    case 16:
                        String listen_voca_folder = FileOperate.createAudioFolder(DownloadManager.SOUND_MEANING);
                        String listen_voca_folder_child;
                        // Groups other than 1 and 2 use the group 1 subfolder, matching what
                        // downloadModule does for this id.
                        if (item.getGroupId() == 1) {
                            listen_voca_folder_child = listen_voca_folder + "/" + Constant.LIS_VOC_TYBJ;
                        } else if (item.getGroupId() == 2) {
                            listen_voca_folder_child = listen_voca_folder + "/" + Constant.LIS_VOC_KJBY;
                        } else {
                            listen_voca_folder_child = listen_voca_folder + "/" + Constant.LIS_VOC_TYBJ;
                        }
                        String output = FileOperate.getOutputFileName(resourceUrl, listen_voca_folder_child);
                        // Both the root folder and the output file must exist for the item to
                        // count as present.
                        boolean exist = FileOperate.fileIsExist(listen_voca_folder) && FileOperate.fileIsExist(output);
                        if (exist) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 14://自由写作
                        String free_writing_folder = FileOperate.createAudioFolder(DownloadManager.FREE_WRITING);
                        // Free writing counts as present when the folder named after its group id
                        // exists, the same folder downloadFreeWriteText writes to.
                        boolean free_writing_exist = FileOperate.fileIsExist(free_writing_folder + "/"+item.getGroupId());
                        if (free_writing_exist) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 20://翻译
                        String translate_folder = FileOperate.createAudioFolder(DownloadManager.TRANSLATE);
                        // Translation uses the same group-id folder check as free writing.
                        boolean translate_exist = FileOperate.fileIsExist(translate_folder + "/" + item.getGroupId());
                        if (translate_exist) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 22://听力文件
                        String folder5 = FileOperate.createAudioFolder(DownloadManager.TPOLISTEN);
                        String tpolisten_resourceUrl = value.get(j).getResourceUrl();
                        // Checked under "<tpolisten>/<groupId>", the folder downloadModule uses
                        // for module 22.
                        String child_folder = folder5 + "/" + item.getGroupId();
                        String resPath = FileOperate.getOutputFileName(tpolisten_resourceUrl, child_folder);
                        boolean tpoListen_exist = FileOperate.fileIsExist(resPath);
                        if (tpoListen_exist) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 5://听力文件
                        String folder6 = FileOperate.createAudioFolder(DownloadManager.TPOLISTEN);
                        String tpolisten_resourceUrl1 = value.get(j).getResourceUrl();
                        // Checked under "<tpolisten>/<passage>", the folder downloadModule uses
                        // for module 5.
                        String child_folder1 = folder6 + "/" + item.getPassage();
                        String resPath1 = FileOperate.getOutputFileName(tpolisten_resourceUrl1, child_folder1);
                        boolean tpoListen_exist1 = FileOperate.fileIsExist(resPath1);
                        if (tpoListen_exist1) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 11://阅读
                        String folder7 = FileOperate.createAudioFolder(DownloadManager.TPOREAD);
                        String child_folder2 = folder7 + "/" + item.getGroupId();
                        // Creates the group folder as a side effect, then checks for a file or
                        // folder named after the passage, e.g. group 2 and passage 5 give
                        // "<tporead>/2/5".
                        FileOperate.createFolder(child_folder2);
                        String passage_id = String.valueOf(item.getPassage());
                        String resPath2 = child_folder2 + "/" + passage_id;
                        boolean tpoRead_exist = FileOperate.fileIsExist(resPath2);
                        if (tpoRead_exist) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 12:
                        String fillGrammarFolder = FileOperate.createAudioFolder(DownloadManager.TPOWRITE);
                        boolean tpoWite_fill_exist = FileOperate.fileIsExist(FileOperate.getOutputFileName(resourceUrl, fillGrammarFolder));
                        if (tpoWite_fill_exist) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 6:
                    case 15:
                        String basic_deacon_folder = FileOperate.createAudioFolder(DownloadManager.DEACON);
                        // Ids 6 and 15 share the same folder, matching downloadModule.
                        boolean exist_deacon = FileOperate.fileIsExist(FileOperate.getOutputFileName(resourceUrl, basic_deacon_folder));
                        if (exist_deacon) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 19:
                        String basic_generalwritting_folder = FileOperate.createAudioFolder(DownloadManager.GERNERAL_WRITTING);
                        boolean exist_generalwritting = FileOperate.fileIsExist(FileOperate.getOutputFileName(resourceUrl, basic_generalwritting_folder));
                        if (exist_generalwritting) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 7:
                        String composite_tongue_folder = FileOperate.createAudioFolder(DownloadManager.ORALLANGUAGE)
                                + "/" + item.getPassage();
                        String output_composite_tongue = FileOperate.getOutputFileName(resourceUrl, composite_tongue_folder);
                        String resPath_basicscompositetonguetrainingquestionGroup = composite_tongue_folder + "/" +item.getPassage();
                        // Only the output file is checked; the passage subfolder is part of the
                        // path.
                        boolean exist_composite_tongue = FileOperate.fileIsExist(output_composite_tongue);
                        if (exist_composite_tongue) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 21:
                        String speakFolder = FileOperate.createAudioFolder(DownloadManager.SENTENCE_SPEAK);
                        String groupZip = speakFolder + "/"+item.getGroupId();
                        String tempZipMame = item.getResourceUrl();
                        int point_index = tempZipMame.lastIndexOf(".");
                        // Checks for the folder named after the zip without its extension, e.g.
                        // "…/g3.zip" gives "<speak>/g3".
                        String speakZipMame = speakFolder + "/"
                                + tempZipMame.substring(tempZipMame.lastIndexOf("/") + 1, point_index);
                        boolean exist_speak = FileOperate.fileIsExist(speakZipMame);
                        if (exist_speak) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 37://拼写
                        String pinxie_folder = FileOperate.createAudioFolder(DownloadManager.WORD_PINXIE);
                        boolean exist_pinxie = FileOperate.fileIsExist(FileOperate.getOutputFileName(resourceUrl, pinxie_folder));
                        if (exist_pinxie) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    case 4:
                        String vocabulary_folder = FileOperate.createAudioFolder(DownloadManager.SOUND_MEANING);
                        String vocabulary_folder_child;
                        if (item.getGroupId() == 1) {
                            vocabulary_folder_child = vocabulary_folder + "/" + Constant.LIS_VOC_TYBC;
                        } else if (item.getGroupId() == 2) {
                            vocabulary_folder_child = vocabulary_folder + "/" + Constant.LIS_VOC_KCBY;
                        } else {
                            // This break leaves the switch, so groups other than 1 and 2 leave the
                            // item unmarked.
                            break;
                        }
                        String output2 = FileOperate.getOutputFileName(resourceUrl, vocabulary_folder_child);
                        boolean isExist = FileOperate.fileIsExist(vocabulary_folder) && FileOperate.fileIsExist(output2);
                        if (isExist) {
                            value.get(j).setExist(true);
                            value.get(j).setDownloadPercentage(100);
                        }
                        break;
                    default:
                        // Every module id without its own case, for example 8, 9, 10 or 13, is
                        // treated as already downloaded.
                        value.get(j).setExist(true);
                        value.get(j).setDownloadPercentage(100);
                        break;
                }
            }
        }
        newData.setModuleItemList(data);
        // Views must be touched on the UI thread, so binding is posted to the main looper; every
        // attached view receives the same PlanData object.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //将数据设置给view
                for (PlanView view : mPlanViews
                        ) {
                    view.bindData(newData);
                }
            }
        });
    }


    @Override
    public int getModuleFrom() {
        return from;
    }

    @Override
    public void setModuleFrom(int from) {
        this.from = from;
    }

    @Override
    public void switchModule(ModuleItem item, int... type_code) {
        boolean isJob = false;
        if(type_code.length>0){
            if(type_code[0] == 0){
                isJob = true;
            }else{
                isJob = false;
            }
        }

        int moduleId = item.getModuleId();
        // Runs before the switch, so playback is paused even for ids with no branch.
        MediaService.pauseMediaServiceAudio(mContext);
        String folder;
        String zipName;
        String resourceUrl;
        switch (moduleId) {
            case 1: {
                resourceUrl = item.getResourceUrl();
                if(isJob){
                    // The request code is the item's index in mData; an item missing from mData
                    // gives -1, and Android delivers no result for a negative request code.
                    Intent intent = new Intent(mContext, DictationExerciseActivity.class);
                    // 音频保存的文件夹
                    zipName = resourceUrl.substring(
                            resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf(".")
                    );
                    intent.putExtra("UNITNUM", item.getGroupId());
                    intent.putExtra("groupId", item.getPassage());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("exerciseId", item.getId());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("path", zipName);
                    intent.putExtra(IS_JOB,isJob);
                    // 找到点击的item的index
                    int position = mData.indexOf(item);
                    ((Activity) mContext).startActivityForResult(intent, position);
                    return;
                }
                // Reports from this branch always send "from" as 1 instead of the stored module
                // origin.
                if (item.getIsDone()==1) {
                    Intent intent = new Intent(mContext, DictationReportActivity.class);
                    // 音频保存的文件夹
                    zipName = resourceUrl.substring(
                            resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf(".")
                    );
                    intent.putExtra("groupId", item.getPassage());
                    intent.putExtra("exerciseId", item.getId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("from", 1);
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("path", zipName);
                    mContext.startActivity(intent);
                } else {
                    // Starts the dictation exercise with the same extras as the job path, minus
                    // the IS_JOB flag.
                    gotoDictationExersice(mContext, item);
                }

                break;
            }
            case 2: {
                resourceUrl = item.getResourceUrl();
                // The passage goes in as the group id and the group id, as text, as the sequence
                // number.
                RetellEntity readInfo = new RetellEntity();
                readInfo.setGroup_id(item.getPassage());
                readInfo.setGroup_sequence_number(item.getGroupId() + "");
                readInfo.setZip_url(resourceUrl);
                // Folder name is the zip name without extension, e.g. "…/read/r3.zip" gives "r3"
                // and the folder "readInfo/r3" is created if needed.
                zipName = resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1,
                        resourceUrl.lastIndexOf("."));
                folder = FileOperate.createAudioFolder("readInfo/" + zipName);

                if (isJob) {
                    Intent intent = new Intent(mContext, ReadAfterOrRetellListActivity.class);
                    intent.putExtra("readInfo", readInfo);
                    intent.putExtra("Audio", folder);
                    intent.putExtra("position", 0);
                    intent.putExtra("group_id", item.getPassage());
                    // moduleType tells the shared list screen which flavour to run: 1 here, 2 for
                    // module 3 and 38 for module 38.
                    intent.putExtra("moduleType", 1);
                    intent.putExtra("questions_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("OriginName", item.getTitle());
                    intent.putExtra(IS_JOB, isJob);
                    mContext.startActivity(intent);
                    return;
                }

                if (item.getIsDone() == 1) {
                    Intent intent = new Intent(mContext, ReadAfterReportActivity.class);
                    intent.putExtra("group_id", item.getPassage());
                    intent.putExtra("resource", true);
                    intent.putExtra("moduleType", 1);
                    intent.putExtra("Audio", folder);
                    intent.putExtra("questions_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("readInfo", readInfo);
                    intent.putExtra("OriginName", item.getTitle());
                    intent.putExtra("dayId", dayId);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ReadAfterOrRetellListActivity.class);
                    intent.putExtra("readInfo", readInfo);
                    intent.putExtra("Audio", folder);
                    intent.putExtra("position", 0);
                    intent.putExtra("group_id", item.getPassage());
                    intent.putExtra("moduleType", 1);
                    intent.putExtra("questions_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("OriginName", item.getTitle());
                    mContext.startActivity(intent);
                }
                break;
            }
            case 3: {//复述
                resourceUrl = item.getResourceUrl();
                RetellEntity retellEntity = new RetellEntity();
                retellEntity.setGroup_id(item.getPassage());
                retellEntity.setGroup_sequence_number(item.getGroupId() + "");
                retellEntity.setZip_url(resourceUrl);
                // zip内部的文件夹名
                zipName = resourceUrl.substring(
                        resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf(".")
                );
                // Zip包文件夹路径，以zip包名命名
                folder = FileOperate.createAudioFolder(DownloadManager.RETELL + "/" + zipName);
                if(isJob){
                    Intent intent1 = new Intent(mContext, ReadAfterOrRetellListActivity.class);
                    intent1.putExtra("readInfo", retellEntity);
                    intent1.putExtra("Audio", folder);
                    intent1.putExtra("position", 0);
                    intent1.putExtra("group_id", item.getPassage());
                    intent1.putExtra("moduleType", 2);
                    intent1.putExtra("questions_id", item.getId());
                    intent1.putExtra("from", getModuleFrom());
                    intent1.putExtra("OriginName", item.getTitle());
                    intent1.putExtra("dayId", dayId);
                    intent1.putExtra(IS_JOB, isJob);
                    mContext.startActivity(intent1);
                    return;
                }

                if (item.getIsDone()==1) {
                    Intent intent2 = new Intent(mContext, ReadAfterReportActivity.class);
                    intent2.putExtra("group_id", item.getPassage());
                    intent2.putExtra("resource", true);
                    intent2.putExtra("moduleType", 2);
                    intent2.putExtra("Audio", folder);
                    intent2.putExtra("questions_id", item.getId());
                    intent2.putExtra("from", getModuleFrom());
                    intent2.putExtra("dayId", dayId);
                    intent2.putExtra("readInfo", retellEntity);
                    intent2.putExtra("OriginName", item.getTitle());
                    mContext.startActivity(intent2);
                } else {
                    Intent intent3 = new Intent(mContext, ReadAfterOrRetellListActivity.class);
                    intent3.putExtra("readInfo", retellEntity);
                    intent3.putExtra("Audio", folder);
                    intent3.putExtra("position", 0);
                    intent3.putExtra("group_id", item.getPassage());
                    intent3.putExtra("moduleType", 2);
                    intent3.putExtra("questions_id", item.getId());
                    intent3.putExtra("from", getModuleFrom());
                    intent3.putExtra("OriginName", item.getTitle());
                    intent3.putExtra("dayId", dayId);
                    mContext.startActivity(intent3);
                }
                break;
            }
            case 4: {
                // No job branch: the done flag alone picks report or exercise. Group 1 sends type
                // 1 and group 2 type 2; other groups send no type extra.
                Intent intent2 = new Intent();
                if (1 == item.getIsDone()) {
                    intent2.setClass(mContext, ListenVocalReport.class);
                    intent2.putExtra("from", 0);
                    intent2.putExtra("title", item.getTitle());
                    intent2.putExtra("group_id", item.getLevelThree());
                    intent2.putExtra("exerciseId", item.getId());
                    intent2.putExtra("dayId", dayId);
                    if (item.getGroupId() == 1) {
                        intent2.putExtra("type", 1);
                    } else if (item.getGroupId() == 2) {
                        intent2.putExtra("type", 2);
                    }
                    mContext.startActivity(intent2);
                } else {
                    intent2.setClass(mContext, ListenVocaExercise.class);
                    intent2.putExtra("from", 0);
                    intent2.putExtra("title", item.getTitle());
                    intent2.putExtra("group_id", item.getLevelThree());
                    intent2.putExtra("exerciseId", item.getId());
                    intent2.putExtra("dayId", dayId);
                    if (item.getGroupId() == 1) {
                        intent2.putExtra("type", 1);
                    } else if (item.getGroupId() == 2) {
                        intent2.putExtra("type", 2);
                    }
                    mContext.startActivity(intent2);
                }
                break;
            }
            case 5: {
                // Stored in a global before the screen opens, so the listening screens can read
                // the current passage from there.
                GloableParameters.tpo_listen_content_id = "" + item.getPassage();
                folder = FileOperate.createAudioFolder(DownloadManager.TPOLISTEN)
                        + "/" + item.getPassage();
                zipName = item.getResourceUrl();
                // Same path dataDetect checks for module 5, so the screen is pointed at the
                // downloaded file.
                String resPath = FileOperate.getOutputFileName(zipName, folder);
                //点击听力文件跳转到听力细节页
                if (item.getIsDone()==1) {
                    Intent intent = new Intent(mContext, ListenReportActivity.class);
                    intent.putExtra("fromType", 1);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra(Constant.tpoMediaPath, resPath);
                    intent.putExtra("square_type", item.getLevelThree());
                    intent.putExtra("group_id", item.getGroupId());
                    intent.putExtra("passage_id", item.getPassage());
                    // In this branch the day id is sent under the "from" key rather than "dayId".
                    intent.putExtra("from", dayId);
                    intent.putExtra("custom_exercise_id", item.getId());
                    // Only the report path sets this global, to the item's skip type minus one,
                    // e.g. skip type 2 gives 1.
                    GloableParameters.tpoStatus = item.getSkipType() - 1;
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ListenDetailActivity.class);
                    intent.putExtra("micro_resource", 0);

                    intent.putExtra("fromType", 1);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra(Constant.tpoMediaPath, resPath);
                    intent.putExtra("group_id",item.getGroupId());
                    intent.putExtra("passage_id", item.getPassage());
                    intent.putExtra("square_type", item.getLevelThree());
                    intent.putExtra("questions_id", item.getId());
                    intent.putExtra("group_name", item.getTitle());
                    intent.putExtra("custom_exercise_id", item.getId());

                    intent.putExtra("from", dayId);
                    mContext.startActivity(intent);
                }
                break;
            }
            case 6: {
                // Always opens the speaking detail screen, whatever the done flag.
                Intent intent = new Intent(mContext, SpeakDetailActivity.class);
                intent.putExtra("arg_question_id", item.getGroupId());
                intent.putExtra("questions_id", item.getId());
                intent.putExtra("from", dayId);
                intent.putExtra("OriginName", item.getTitle());
                mContext.startActivity(intent);
                break;
            }
            case 7: {
                if (item.getIsDone() == 1) {
                    Intent intent = new Intent(mContext, CompositeTongueResultActivity.class);
                    intent.putExtras(new Bundle());
                    intent.putExtra("exerciseId", item.getId());
                    intent.putExtra("OriginName", item.getTitle());
                    intent.putExtra("group_id", item.getPassage());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("TITLE_TYPE", 6);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CompositeTongueActivity.class);
                    intent.putExtra("micro_resource", 0);
                    intent.putExtra("TITLE_TYPE", 4);
                    intent.putExtra("group_id", item.getPassage());
                    intent.putExtra("OriginName", item.getTitle());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("exerciseId", item.getId());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("storeDirectory", item.getOriginName());
                    mContext.startActivity(intent);
                }
                break;
            }
            case 8: {
                // Both screens receive the same extras; only the target class depends on the done
                // flag.
                Intent intent;
                if (item.getIsDone() == 1) {
                    intent = new Intent(mContext, IndependentTongueResultActivity.class);
                } else {
                    intent = new Intent(mContext, IndependentTongueActivity.class);
                }
                // The "moduleItem" key carries the module id, not the item object.
                intent.putExtra("moduleItem", item.getModuleId());
                intent.putExtra("OriginName", item.getTitle());
                intent.putExtra("questionId", item.getGroupId());
                intent.putExtra("exerciseId", item.getId());
                intent.putExtra("dayId", dayId);
                intent.putExtra("planId", planId);
                mContext.startActivity(intent);
                break;
            }
            case 9: {
                // One bundle per call; each path fills it completely, with isDone 1 for the report
                // and 0 for both exercise paths.
                Bundle bundle = new Bundle();
                if(isJob){
                    Intent intent = new Intent(mContext,VocabularyActivity.class);
                    bundle.putInt("isDone", 0);
                    bundle.putBoolean(IS_JOB,isJob);
                    bundle.putInt("ModuleId", item.getModuleId());
                    bundle.putString("OriginName", item.getTitle());
                    bundle.putInt("sequenceNumber", item.getPassage());
                    bundle.putInt("group_id", item.getGroupId());
                    bundle.putInt("exerciseId", item.getId());
                    bundle.putInt("dayId", dayId);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    return;
                }
                if (item.getIsDone()==1) {
                    Intent intent = new Intent(mContext,VocabularyExerciseReportActivity.class);
                    bundle.putInt("isDone", 1);
                    bundle.putInt("ModuleId", item.getModuleId());
                    bundle.putString("OriginName", item.getTitle());
                    bundle.putInt("sequenceNumber", item.getPassage());
                    bundle.putInt("group_id", item.getGroupId());
                    bundle.putInt("exerciseId", item.getId());
                    bundle.putInt("dayId", dayId);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext,VocabularyActivity.class);
                    bundle.putInt("isDone", 0);
                    bundle.putInt("ModuleId", item.getModuleId());
                    bundle.putString("OriginName", item.getTitle());
                    bundle.putInt("sequenceNumber", item.getPassage());
                    bundle.putInt("group_id", item.getGroupId());
                    bundle.putInt("exerciseId", item.getId());
                    bundle.putInt("dayId", dayId);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                break;
            }
            case 10: {
                if(isJob){
                    Intent intent = new Intent(mContext, GrammarActivity.class);
                    intent.putExtra("custom_exercise_id", item.getId());
                    intent.putExtra("groupId", item.getPassage());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra(IS_JOB,isJob);
                    mContext.startActivity(intent);
                    return;
                }
                if (item.getIsDone() == 1) {
                    Intent intent = new Intent(mContext, GrammarReportActivity.class);
                    intent.putExtra("custom_exercise_id", item.getId());
                    intent.putExtra("groupId", item.getPassage());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("from", 1);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, GrammarActivity.class);
                    intent.putExtra("custom_exercise_id", item.getId());
                    intent.putExtra("groupId", item.getPassage());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("dayId", dayId);
                    mContext.startActivity(intent);
                }
                break;
            }
            case 11: {//阅读
                // Done items open the reading report and others the reading screen; both get the
                // group id under two keys and the day id under "from".
                if (1 == item.getIsDone()) {
                    mContext.startActivity(new Intent(mContext, ReadReportActivity.class)
                            .putExtra("Passage", item.getPassage())
                            .putExtra("QUESTION_ID", item.getGroupId())
                            .putExtra("Passage", item.getPassage())
                            .putExtra("GROUP_ID", item.getGroupId())
                            .putExtra("questions_id", item.getId())
                            .putExtra("OriginName", item.getTitle())
                            .putExtra("fromType", 2)
                            .putExtra("from", dayId));
                } else {
                    Intent intent4 = new Intent(mContext, TpoReadingNewActivity.class);
                    intent4.putExtra("Passage", item.getPassage());
                    intent4.putExtra("QUESTION_ID", item.getGroupId());
                    intent4.putExtra("GROUP_ID", item.getGroupId());
                    intent4.putExtra("questions_id", item.getId());
                    intent4.putExtra("OriginName", item.getTitle());
                    intent4.putExtra("from", dayId);
                    intent4.putExtra("fromType", 2);
                    mContext.startActivity(intent4);

                }
                break;
            }
            case 12: {
                // An item without a resource URL opens nothing.
                if (TextUtils.isEmpty(item.getResourceUrl())) {
                    return;
                }
                Intent intent;
                if (1 == item.getIsDone()) {
                    intent = new Intent(mContext, TiankongReportActivity.class);
                    intent.putExtra("arg_question_sequence_number", item.getGroupId());
                    intent.putExtra("arg_title", item.getTitle());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("arg_title", item.getTitle());
                    intent.putExtra("questions_id", item.getId());
                    if (!TextUtils.isEmpty(item.getResourceUrl())) {
                        intent.putExtra("arg_download_file_url", item.getResourceUrl());
                    }
                    mContext.startActivity(intent);
                } else {
                    intent = new Intent(mContext, CompletionExerciseActivity.class);
                    intent.putExtra("arg_question_sequence_number", item.getGroupId());
                    intent.putExtra("arg_title", item.getTitle());
                    intent.putExtra("arg_download_file_url", item.getResourceUrl());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("questions_id", item.getId());
                    mContext.startActivity(intent);
                }

                break;
            }
            case 13: {
                // Always opens the memory question screen, whatever the done flag.
                Intent intent = new Intent(mContext, MemoryQuestionDetailActivity.class);
                intent.putExtra("question_id", item.getGroupId());
                intent.putExtra("custom_exercise_id", item.getId());
                intent.putExtra("OriginName", item.getTitle());
                intent.putExtra("dayId", dayId);
                intent.putExtra("from", getModuleFrom());
                mContext.startActivity(intent);
                break;
            }
            case 14: {//自由写作
                // isDone 1 opens the result and 0 the writing screen; any other value opens
                // nothing.
                if (item.getIsDone() == 1) {
                    Intent intent3 = new Intent(mContext, IndependentCompositionResultActivity.class);
                    intent3.putExtra("questionId", item.getGroupId());
                    intent3.putExtra("customId", item.getId());
                    intent3.putExtra("title", item.getTitle());
                    intent3.putExtra("shareTitle", item.getTitle());
                    intent3.putExtra("dayId", dayId);
                    intent3.putExtra("planId", planId);
                    mContext.startActivity(intent3);
                } else if (item.getIsDone() == 0) {
                    Intent intent = new Intent(mContext, IndependentCompositionActivity.class);
                    intent.putExtra("questionId", item.getGroupId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("shareTitle", item.getTitle());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("customId", item.getId());
                    intent.putExtra("planId", planId);
                    mContext.startActivity(intent);
                }
                break;
            }
            case 15: {
                // Only the report screen gets the group id under "questionId"; both screens get it
                // as "arg_question_id".
                Intent intent;
                if (item.getIsDone() == 1) {
                    intent = new Intent(mContext, RecitationReportActivity.class);
                    intent.putExtra("questionId", item.getGroupId());
                } else {
                    intent = new Intent(mContext, RecitationDetailActivity.class);
                }
                intent.putExtra("arg_question_id", item.getGroupId());
                intent.putExtra("OriginName", item.getTitle());
                intent.putExtra("questions_id", item.getId());
                intent.putExtra("from", getModuleFrom());
                intent.putExtra("dayId", dayId);
                intent.putExtra("passage", item.getPassage());
                mContext.startActivity(intent);
                break;
            }
            case 16: {
                // Created before the branch and reused by both the job path and the plain exercise
                // path.
                Intent intent1 = new Intent(mContext, ListenVocaExercise.class);
                if(isJob){
                    intent1.putExtra(IS_JOB, true);
                    intent1.putExtra("from", 0);
                    intent1.putExtra("title", item.getTitle());
                    intent1.putExtra("group_id", item.getLevelThree());
                    intent1.putExtra("exerciseId", item.getId());
                    intent1.putExtra("dayId", dayId);
                    // In job mode groups other than 1 and 2 still get type 3; the non-job paths
                    // send no type for them.
                    if (item.getGroupId() == 1) {
                        intent1.putExtra("type", 3);
                    } else if (item.getGroupId() == 2) {
                        intent1.putExtra("type", 4);
                    } else {
                        intent1.putExtra("type", 3);
                    }
                    mContext.startActivity(intent1);
                    return;
                }
                if (item.getIsDone()==1) {
                    Intent intent2 = new Intent(mContext, ListenVocalReport.class);
                    intent2.putExtra("from", 0);
                    intent2.putExtra("title", item.getTitle());
                    intent2.putExtra("group_id", item.getLevelThree());
                    intent2.putExtra("exerciseId", item.getId());
                    intent2.putExtra("dayId", dayId);
                    if (item.getGroupId() == 1) {
                        intent2.putExtra("type", 3);
                    } else if (item.getGroupId() == 2) {
                        intent2.putExtra("type", 4);
                    }
                    mContext.startActivity(intent2);
                } else {
                    intent1.putExtra("from", 0);
                    intent1.putExtra("title", item.getTitle());
                    intent1.putExtra("group_id", item.getLevelThree());
                    intent1.putExtra("exerciseId", item.getId());
                    intent1.putExtra("dayId", dayId);
                    if (item.getGroupId() == 1) {
                        intent1.putExtra("type", 3);
                    } else if (item.getGroupId() == 2) {
                        intent1.putExtra("type", 4);
                    }
                    mContext.startActivity(intent1);
                }
                break;
            }
            case 17: {
                Intent intent;
                // Uses the third-level id as the question id, unlike module 8, which uses the
                // group id.
                if (item.getIsDone() == 1) {
                    intent = new Intent(mContext, ComputerExerciseTongueResultActivity.class);
                } else {
                    intent = new Intent(mContext, ComputerExerciseTongueActivity.class);
                }
                intent.putExtra("moduleItem", item.getModuleId());
                intent.putExtra("OriginName", item.getTitle());
                intent.putExtra("questionId", item.getLevelThree());
                intent.putExtra("exerciseId", item.getId());
                intent.putExtra("dayId", dayId);
                intent.putExtra("planId", planId);
                mContext.startActivity(intent);
                break;
            }
            case 18: {
                // Like module 14, a done value other than 0 or 1 opens nothing.
                if (item.getIsDone() == 1) {
                    Intent intent = new Intent(mContext, ComputerExerciseCompositionResultActivity.class);
                    intent.putExtra("questionId", item.getLevelThree());
                    intent.putExtra("customId", item.getId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("shareTitle", item.getTitle());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("planId", planId);
                    mContext.startActivity(intent);
                } else if (item.getIsDone() == 0) {
                    Intent intent = new Intent(mContext, ComputerExerciseCompositionActivity.class);
                    intent.putExtra("questionId", item.getLevelThree());
                    intent.putExtra("customId", item.getId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("shareTitle", item.getTitle());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("planId", planId);
                    mContext.startActivity(intent);
                }
                break;
            }
            case 19: {
                if(1 == item.getIsDone()){
                   Intent intent_report = new Intent(mContext,ComprehensiveWritingResultActivity.class);
                    intent_report.putExtra("title", item.getTitle());
                    intent_report.putExtra("questions_id", item.getPassage());
                    intent_report.putExtra("custom_exercise_id", item.getId());
                    // The substring keeps the leading '/', e.g. "…/w/5.zip" gives "/5.zip".
                    intent_report.putExtra("netPath", item.getResourceUrl().substring(item.getResourceUrl().lastIndexOf("/")));
                    intent_report.putExtra("AdvancedExerciseFragment", true);
                    intent_report.putExtra("from",getModuleFrom());
                    intent_report.putExtra("ZHXZ", "ZHXZ");
                    intent_report.putExtra("dayId",dayId);
                    mContext.startActivity(intent_report);
                }else{
                    Intent intent_comprehensive = new Intent(mContext,ComprehensiveWritingActivity.class);
                    intent_comprehensive.putExtra("OriginName", item.getTitle());
                    intent_comprehensive.putExtra("questions_id", item.getPassage());
                    intent_comprehensive.putExtra("custom_exercise_id", item.getId());
                    intent_comprehensive.putExtra("dayId", dayId);
                    intent_comprehensive.putExtra("netPath", item.getResourceUrl().substring(item.getResourceUrl().lastIndexOf("/")));
                    intent_comprehensive.putExtra("AdvancedExerciseFragment", true);
                    intent_comprehensive.putExtra("from",getModuleFrom());
                    mContext.startActivity(intent_comprehensive);
                }
                break;
            }
            case 20: {//翻译
                if (item.getIsDone() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TranslateReportActivity.class);
                    intent.putExtra("group_id", item.getGroupId());
                    intent.putExtra("custom_exercise_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("OriginName", item.getTitle());
                    intent.putExtra("dayId", dayId);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TranslateActivity.class);
                    intent.putExtra("group_id", item.getGroupId());
                    intent.putExtra("OriginName", item.getTitle());
                    intent.putExtra("custom_exercise_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("dayId", dayId);
                    mContext.startActivity(intent);
                }
                break;
            }
            case 21: {
                // The key is the zip name without extension, the same folder name dataDetect
                // checks for module 21.
                String speak_path = item.getResourceUrl();
                int point_index = speak_path.lastIndexOf(".");
                speak_path = speak_path.substring(speak_path.lastIndexOf("/") + 1, point_index);
                Intent intent;
                if (1 == item.getIsDone()) {
                    intent = new Intent();
                    intent.setClass(mContext, SentenceSpeakingReportActivity.class);
                    intent.putExtra("group_id", item.getGroupId());
                    intent.putExtra("custom_exercise_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("OriginName",item.getTitle());
                    intent.putExtra("key", speak_path);
                    intent.putExtra("dayId",dayId);
                    mContext.startActivity(intent);

                } else {
                        intent = new Intent(mContext,SentenceSpeaking.class);
                        intent.putExtra("group_id", item.getGroupId());
                        intent.putExtra("OriginName",item.getTitle());
                        intent.putExtra("custom_exercise_id", item.getId());
                        intent.putExtra("from", getModuleFrom());
                        intent.putExtra("key", speak_path);
                        intent.putExtra("dayId", dayId);
                        mContext.startActivity(intent);
                }
                break;
            }
            case 22: {//听力
                // Unlike module 5, the raw resource URL is passed as the media path, not a local
                // file path.
                GloableParameters.tpo_listen_content_id = "" + item.getPassage();
                Intent intent = null;

                if (item.getIsDone() == 1) {
                    intent = new Intent(mContext, ListenReportActivity.class);
                    intent.putExtra("fromType", 3);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra(Constant.tpoMediaPath, item.getResourceUrl());
                    intent.putExtra("square_type", item.getLevelThree());
                    intent.putExtra("group_id", item.getGroupId());
                    intent.putExtra("passage_id", item.getPassage());
                    intent.putExtra("questions_id", item.getId());
                    intent.putExtra("custom_exercise_id", item.getId());
                    intent.putExtra("from", dayId);
                    GloableParameters.tpoStatus = item.getSkipType() - 1;
                    mContext.startActivity(intent);
                }else {
                    intent = new Intent(mContext, ListenDetailActivity.class);
                    intent.putExtra("micro_resource", 0);

                    intent.putExtra("fromType", 3);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra(Constant.tpoMediaPath, item.getResourceUrl());
                    intent.putExtra("group_id",item.getGroupId());
                    intent.putExtra("passage_id", item.getPassage());
                    intent.putExtra("square_type", item.getLevelThree());
                    intent.putExtra("questions_id", item.getId());
                    intent.putExtra("group_name", item.getTitle());
                    intent.putExtra("custom_exercise_id", item.getId());

                    intent.putExtra("from", dayId);
                    mContext.startActivity(intent);
                }
                break;
            }
            case 23: {
                // Done items open the typed reading report; others open the question-type screen
                // with the same values packed in a bundle.
                if (1 == item.getIsDone()) {
                    mContext.startActivity(new Intent(mContext, TypeReadReportActivity.class)
                            .putExtra("Passage", item.getPassage())
                            .putExtra("tpoName", item.getOriginName())
                            .putExtra("top_title", item.getTitle())
                            .putExtra("group_id", item.getGroupId())
                            .putExtra("custom_exercise_id", item.getId())
                            .putExtra("from", dayId)
                    );
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putInt("group_id", item.getGroupId());
                    bundle.putString("tpoName", item.getOriginName());
                    bundle.putString("top_title", item.getTitle());
                    bundle.putInt("custom_exercise_id", item.getId());
                    bundle.putInt("from", dayId);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(mContext, TpoExersiceTypeActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            }
            case 24: {
                resourceUrl = item.getResourceUrl();
                // zip内部的文件夹名
                String zipName_deacon = resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1,
                        resourceUrl.lastIndexOf("."));
                Intent intent;
                if (item.getIsDone() == 1) {
                    intent = new Intent();
                    intent.setClass(mContext, NewSentenceSpeakingReportActivity.class);
                    intent.putExtra("group_id", item.getGroupId());
                    intent.putExtra("custom_exercise_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("OriginName",item.getTitle());
                    intent.putExtra("key",zipName_deacon);
                    intent.putExtra("dayId",dayId);
                    mContext.startActivity(intent);
                } else {
                    intent = new Intent(mContext, NewSentenceSpeaking.class);
                    intent.putExtra("group_id", item.getGroupId());
                    intent.putExtra("OriginName",item.getTitle());
                    intent.putExtra("custom_exercise_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("key",zipName_deacon);
                    intent.putExtra("dayId",dayId);
                    mContext.startActivity(intent);
                }
                break;
            }
            case 29: {//词汇表
                // Always opens the word list; isJob is passed as-is, so it is true only for a type
                // code of 0.
                Intent intent_words = new Intent(mContext, WordsListActivity.class);
                resourceUrl = item.getResourceUrl();
                // 文件夹名字
                zipName = resourceUrl.substring(
                        resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf(".")
                );
                intent_words.putExtra("group_id", item.getGroupId());
                intent_words.putExtra(IS_JOB,isJob);

                intent_words.putExtra("OriginName", item.getTitle());
                intent_words.putExtra("custom_exercise_id", item.getId());
                intent_words.putExtra("from", getModuleFrom());
                intent_words.putExtra("key", zipName);
                intent_words.putExtra("dayId", dayId);
                mContext.startActivity(intent_words);
                break;
            }
            case 30: {
                // Always opens the listening exercise screen, with the group id as the question
                // id.
                Intent listenTestIntent = new Intent(mContext, ListeningExercisesActivity
                        .class);
                listenTestIntent.putExtra("questions_id", item.getGroupId());
                listenTestIntent.putExtra("dayId",dayId);
                listenTestIntent.putExtra("exerciseId",item.getId());
                listenTestIntent.putExtra("title",item.getTitle());
                mContext.startActivity(listenTestIntent);
                break;
            }
            case 31: {
                // Both screens get the same bundle except for isDone, which tracks the done flag.
                Bundle bundle2 = new Bundle();
                Intent intent11 = null;
                if (1 == item.getIsDone()) {
                    intent11 = new Intent(mContext, TemplateOverrideReportActivity.class);
                    bundle2.putInt("isDone", 1);
                } else {
                    intent11 = new Intent(mContext, TemplateOverrideActivity.class);
                    bundle2.putInt("isDone", 0);
                }
                bundle2.putInt("question_id", item.getGroupId());
                bundle2.putInt("dayId", dayId);
                bundle2.putInt("exerciseId", item.getId());
                bundle2.putString("title", item.getTitle());
                bundle2.putInt("planId", planId);
                intent11.putExtras(bundle2);
                mContext.startActivity(intent11);
                break;
            }
            case 32: {
                Intent dictationFilling;
                if (1 == item.getIsDone()) {
                    dictationFilling = new Intent(mContext, DictationFillingReportActivity.class);
                    dictationFilling.putExtra("groupId", item.getPassage());
                    dictationFilling.putExtra("exerciseId", item.getId());
                    dictationFilling.putExtra("title", item.getTitle());
                    dictationFilling.putExtra("from", 1);
                    dictationFilling.putExtra("dayId",dayId);
                } else {
                    dictationFilling = new Intent(mContext, DictationFillingActivity.class);
                    dictationFilling.putExtra("groupId", item.getPassage());
                    dictationFilling.putExtra("title", item.getTitle());
                    dictationFilling.putExtra("from", 0);
                    dictationFilling.putExtra("exerciseId", item.getId());
                    dictationFilling.putExtra("dayId",dayId);
                }
                mContext.startActivity(dictationFilling);
                break;
            }
            case 33: {
                // Job mode opens the dictation screen with the IS_JOB flag and returns before the
                // done flag is checked.
                if (isJob) {
                    Intent intent = new Intent(mContext, DictationActivity.class);
                    intent.putExtra("group_id", item.getGroupId());
                    intent.putExtra("OriginName", item.getTitle());
                    intent.putExtra("custom_exercise_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra(IS_JOB, isJob);
                    mContext.startActivity(intent);
                    return;
                }
                if (item.getIsDone() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(mContext,
                            com.alnoria.toefl.view.activities.dictation.DictationReportActivity.class);
                    intent.putExtra("group_id", item.getGroupId());
                    intent.putExtra("custom_exercise_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("OriginName", item.getTitle());
                    intent.putExtra("dayId", dayId);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DictationActivity.class);
                    intent.putExtra("group_id", item.getGroupId());
                    intent.putExtra("OriginName", item.getTitle());
                    intent.putExtra("custom_exercise_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("dayId", dayId);
                    mContext.startActivity(intent);
                }
                break;
            }
            case 34: {
                // Both branches open the same preview screen; only the isDone value in the bundle
                // differs.
                Bundle bundle3 = new Bundle();
                Intent intent12 = null;
                if (1 == item.getIsDone()) {
                    intent12 = new Intent(mContext, PreStudyActivity.class);
                    bundle3.putInt("isDone", 1);
                } else {
                    intent12 = new Intent(mContext, PreStudyActivity.class);
                    bundle3.putInt("isDone", 0);
                }
                bundle3.putInt("question_id", item.getGroupId());
                bundle3.putInt("dayId", dayId);
                bundle3.putInt("exerciseId", item.getId());
                bundle3.putString("title", item.getTitle());
                bundle3.putInt("planId", planId);
                intent12.putExtras(bundle3);
                mContext.startActivity(intent12);
                break;
            }
            case 35: {
                // The exercise path is started for a result with the item's mData index as the
                // request code and a title prefixed with "听写"; the report path is started normally
                // with "from" fixed at 1.
                resourceUrl = item.getResourceUrl();
                if (1 == item.getIsDone()) {
                    Intent intent_dictate = new Intent(mContext, DictateReportActivity.class);
                    // 音频保存的文件夹
                    zipName = resourceUrl.substring(
                            resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf(".")
                    );
                    intent_dictate.putExtra("groupId", item.getPassage());
                    intent_dictate.putExtra("exerciseId", item.getId());
                    intent_dictate.putExtra("title", item.getTitle());
                    intent_dictate.putExtra("from", 1);
                    intent_dictate.putExtra("dayId", dayId);
                    intent_dictate.putExtra("path", zipName);
                    intent_dictate.putExtra("estimateTime", item.getEstimateTime());
                    mContext.startActivity(intent_dictate);
                } else {
                    Intent intent2 = new Intent(mContext, DictateExerciseActivity.class);
                    // 文件夹名字
                    zipName = resourceUrl.substring(
                            resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf(".")
                    );
                    intent2.putExtra("UNITNUM", item.getGroupId());
                    intent2.putExtra("groupId", item.getPassage());
                    intent2.putExtra("title", "听写" + item.getTitle());
                    intent2.putExtra("from", getModuleFrom());
                    intent2.putExtra("exerciseId", item.getId());
                    intent2.putExtra("dayId", dayId);
                    intent2.putExtra("path", zipName);
                    intent2.putExtra("estimateTime", item.getEstimateTime());
                    int position = mData.indexOf(item);
                    ((Activity) mContext).startActivityForResult(intent2, position);
                }
                break;
            }
            case 37: {//拼写
                // Done items open the dictation report with "from" 2 and the estimate under
                // "time"; others go through gotoWordPinjieExersice.
                if (item.getIsDone()==1) {
                    resourceUrl = item.getResourceUrl();
                    Intent intent_word = new Intent(mContext, DictationReportActivity.class);
                    // 音频保存的文件夹
                    zipName = resourceUrl.substring(
                            resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf(".")
                    );
                    intent_word.putExtra("groupId", item.getPassage());
                    intent_word.putExtra("exerciseId", item.getId());
                    intent_word.putExtra("title", item.getTitle());
                    intent_word.putExtra("from", 2);
                    intent_word.putExtra("dayId", dayId);
                    intent_word.putExtra("path", zipName);
                    intent_word.putExtra("time", item.getEstimateTime());
                    mContext.startActivity(intent_word);
                } else {
                    gotoWordPinjieExersice(mContext, item);
                }
                break;
            }
            case 38: {
                resourceUrl = item.getResourceUrl();
                RetellEntity wordInfo = new RetellEntity();
                wordInfo.setGroup_id(item.getPassage());
                wordInfo.setGroup_sequence_number(item.getGroupId() + "");
                wordInfo.setZip_url(resourceUrl);
                zipName = resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1,
                        resourceUrl.lastIndexOf("."));
                // The word retell folder is created if needed and passed as the audio folder to
                // all three paths.
                folder = FileOperate.createAudioFolder(DownloadManager.RETELL_WORD + "/" + zipName);

                if (isJob) {
                    Intent intent = new Intent(mContext, RetellDetail.class);
                    intent.putExtra("readInfo", wordInfo);
                    intent.putExtra("Audio", folder);
                    intent.putExtra("position", 0);
                    intent.putExtra("group_id", item.getPassage());
                    intent.putExtra("moduleType", 38);
                    intent.putExtra("questions_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("OriginName", item.getTitle());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra(IS_JOB, isJob);
                    mContext.startActivity(intent);
                    return;
                }

                if (item.getIsDone() == 1) {
                    Intent intent = new Intent(mContext, ReadAfterReportActivity.class);
                    intent.putExtra("group_id", item.getPassage());
                    intent.putExtra("resource", true);
                    intent.putExtra("moduleType", 38);
                    intent.putExtra("Audio", folder);
                    intent.putExtra("questions_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("dayId", dayId);
                    intent.putExtra("readInfo", wordInfo);
                    intent.putExtra("OriginName", item.getTitle());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, RetellDetail.class);
                    intent.putExtra("readInfo", wordInfo);
                    intent.putExtra("Audio", folder);
                    intent.putExtra("position", 0);
                    intent.putExtra("group_id", item.getPassage());
                    intent.putExtra("moduleType", 38);
                    intent.putExtra("questions_id", item.getId());
                    intent.putExtra("from", getModuleFrom());
                    intent.putExtra("OriginName", item.getTitle());
                    intent.putExtra("dayId", dayId);
                    mContext.startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }
    protected PlanData changeIsDoneState(PlanData data) {
        // For each item in mData still marked 0, copies the map's value when the map holds its id;
        // items already marked are never set back. Example: map {42: 1} and item 42 with isDone 0
        // leaves it at 1. The returned data then lists mData, headers included, as its items.
        Map<Integer,Integer> map = data.getMap();
        int id;
        for (ModuleItem item:mData
                ) {
            id = item.getId();
            if (item.getIsDone() == 0) {
                if (map.containsKey(id)) {
                    item.setIsDone(map.get(id));
                }
            }
        }
        data.setMap(map);
        data.setModuleItemList(mData);
        return data;
    }

    protected PlanData parserState(String result) throws JSONException {
        // Fills plan fields only when "status" is 0; for any other status an empty PlanData is
        // returned and no map is set on it.
        PlanData data = new PlanData();
        Map<Integer,Integer> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(result);
        JSONArray array = null;
        JSONObject child;
        String estimateTime;
        String hasDoneTime;
        if (jsonObject.optInt("status") == 0) {
            data.setCustomPlanName(jsonObject.optString("customPlanName"));
            data.setProcess(jsonObject.optString("process"));
            estimateTime = jsonObject.optString("expect");
            data.setExpect(estimateTime);
            // A non-empty "expect" must be numeric or Integer.parseInt throws
            // NumberFormatException; the raw text is kept through setExpect as well.
            if(!TextUtils.isEmpty(estimateTime)){
                data.setExpectTime(Integer.parseInt(estimateTime));
            }
            hasDoneTime = jsonObject.optString("hasDoneTime");
            if (!TextUtils.isEmpty(hasDoneTime)) {
                data.setHasDone(Integer.parseInt(hasDoneTime));
            }
            data.setInsistDays(jsonObject.optInt("insistDays"));
            data.setTotalExerciseHours(jsonObject.optInt("totalExerciseHours"));
            data.setBeyondPercent(jsonObject.optInt("beyondPercent"));
            data.setPlanBackgrouPic(jsonObject.optString("planBackgrouPic"));

            // With status 0 the "result" array is required, because its length is read right
            // after.
            array = jsonObject.optJSONArray("result");
            if (jsonObject.has("dayPlanIsDone")) {
                data.setDayPlanIsDone(jsonObject.optInt("dayPlanIsDone"));
            }
            int isDone;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                child = array.getJSONObject(i);
                isDone = child.optInt("isDone");
                // Only ids whose isDone is 1 enter the map, e.g. [{id 7, isDone 1}, {id 8, isDone
                // 0}] gives {7: 1}.
                if (isDone == 1) {
                    map.put(child.optInt("id"), isDone);
                }
            }
            data.setMap(map);
        }
        return data;
    }

    @Override
    public void skipToGrammer(ModuleItem item) {
        Intent intent = new Intent(mContext, GrammarActivity.class);
        intent.putExtra("ImOrDi", "important");
        intent.putExtra("GROUPID", item.getGroupId());
        intent.putExtra("questionNum", item.getGroupId() + 1);
        intent.putExtra("questions_id", item.getId());
        intent.putExtra("from", getModuleFrom());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("OriginName", item.getOriginName());
        mContext.startActivity(intent);
    }

    @Override
    public void getGrammerData(ModuleItem item) {

        Header[] headers = new Header[1];
        // The token comes from the global user info, which must be set before this runs.
        headers[0] = new BasicHeader("Authorization", GloableParameters.userInfo.getToken());

        RequestParams params = new RequestParams();
        params.put("new_speed", 1);
        params.put("new_version", 1);

    }
    @Override
    public void downloadTPOListen(int position) {
        int passageId = mData.get(position).getGroupId();
        int moduleID = mData.get(position).getModuleId();
        // 设置头信息
        final Header[] headers = new Header[2];
        headers[0] = new BasicHeader("Authorization", ToolsPreferences.getPreferences("token"));
        headers[1] = new BasicHeader("fromType", "android");
        // 设置参数
        final AjaxParams params = new AjaxParams();
        params.put("question_id", "" + mData.get(position).getPassage());
        params.put("new_version", "1");
        // 文件路径
        String dir_path = FileOperate.createAudioFolder(DownloadManager.TPOLISTEN)
                + "/" + passageId;
        // Creates the group folder before appending the passage, so only the parent is made here.
        FileOperate.createFolder(dir_path);
        dir_path = dir_path + "/" + mData.get(position).getPassage();
        // 下载地址
        String url = Constant.READING + "?" + params.getParamString();

        mDownloadManager.download(moduleID, url, headers,null, dir_path);
    }

    @Override
    public void downloadTPOListenClassification(int position) {
        int passageId = mData.get(position).getGroupId();
        int moduleID = mData.get(position).getModuleId();
        // 设置头信息
        final Header[] headers = new Header[2];
        headers[0] = new BasicHeader("Authorization", ToolsPreferences.getPreferences("token"));
        headers[1] = new BasicHeader("fromType", "android");
        // 设置参数
        final AjaxParams params = new AjaxParams();
        params.put("question_id", "" + mData.get(position).getPassage());
        params.put("new_version", "1");
        // 文件路径
        String dir_path = FileOperate.createAudioFolder(DownloadManager.TPOLISTEN)
                + "/" + passageId;
        FileOperate.createFolder(dir_path);
        dir_path = dir_path + "/" + mData.get(position).getPassage();
        // 下载地址
        String url = Constant.READING + "?" + params.getParamString();

        mDownloadManager.download(moduleID, url, headers,null, dir_path);
    }

    @Override
    public void downloadGerneralWritting(int position) {
        int labelId = mData.get(position).getGroupId();
        int moduleID = mData.get(position).getModuleId();
        // 设置头信息
        final Header[] headers = new Header[2];
        headers[0] = new BasicHeader("Authorization", ToolsPreferences.getPreferences("token"));
        headers[1] = new BasicHeader("fromType", Constant.DEVICE_TYPE);
        // 设置参数
        final AjaxParams params = new AjaxParams();
        params.put("question_id", labelId + "");
        // 文件路径
        String dir_path = FileOperate.createAudioFolder(DownloadManager.GERNERAL_WRITTING)
                + "/" + labelId;
        // 下载地址
        String url = Constant.tpoZhxz_GET + "?" + params.getParamString();

        mDownloadManager.download(moduleID, url, headers,null, dir_path);
    }

    @Override
    public void downloadSpeaking(int position) {
        int labelId = mData.get(position).getGroupId();
        int moduleID = mData.get(position).getModuleId();
        // 设置头信息
        final Header[] headers = new Header[3];
        headers[0] = new BasicHeader("token", ToolsPreferences.getPreferences("token"));
        headers[1] = new BasicHeader("fromType", Constant.DEVICE_TYPE);
        headers[2] = new BasicHeader("systemId", Constant.SYSTEM_ID);
        // 设置参数
        final AjaxParams params = new AjaxParams();
        params.put("questionId", labelId + "");
        // 文件路径
        String dir_path = FileOperate.createAudioFolder(DownloadManager.ORALLANGUAGE)
                + "/" + labelId;
        dir_path = dir_path + "/" + labelId;
        // 下载地址
        String url = Constant.tpoSpeaking_GET + "?" + params.getParamString();

        mDownloadManager.download(moduleID, url, headers,null, dir_path);
    }

    @Override
    public void downloadSentenceSpeak(int position) {
        int groupId = mData.get(position).getGroupId();
        int moduleID = mData.get(position).getModuleId();
        // 设置头信息
        final Header[] headers = new Header[3];
        headers[0] = new BasicHeader("token", ToolsPreferences.getPreferences("token"));
        headers[1] = new BasicHeader("fromType", Constant.DEVICE_TYPE);
        headers[2] = new BasicHeader("systemId", Constant.SYSTEM_ID);
        // 设置参数
        final AjaxParams params = new AjaxParams();
        params.put("groupId", groupId + "");
        // 文件路径
        String dir_path = FileOperate.createAudioFolder(DownloadManager.SENTENCE_SPEAK)
                + "/" + groupId;
        // 下载地址
        String url = Constant.SpeakingExercise_GET + "?" + params.getParamString();

        mDownloadManager.download(moduleID, url, headers,null, dir_path);
    }

    private void downloadFreeWriteText(ModuleItem item) {
        // 设置头信息
        Header[] headers = {
                new BasicHeader("token", ToolsPreferences.getPreferences("token")),
                new BasicHeader("fromType", Constant.DEVICE_TYPE),
                new BasicHeader("systemId", Constant.SYSTEM_ID)
        };

        // 文件路径
        String dir_path = FileOperate.createAudioFolder(DownloadManager.FREE_WRITING)
                + "/" + item.getGroupId();
        mDownloadManager.download(item.getModuleId(), item.getQuestionUrl(), headers,null, dir_path);
    }

    private void downloadTranslate(ModuleItem item) {
        // 设置头信息
        Header[] headers = {
                new BasicHeader("token", ToolsPreferences.getPreferences("token")),
                new BasicHeader("fromType", Constant.DEVICE_TYPE),
                new BasicHeader("systemId", Constant.SYSTEM_ID)
        };
        // 文件路径
        String dir_path = FileOperate.createAudioFolder(DownloadManager.TRANSLATE)
                + "/" + item.getGroupId();

        mDownloadManager.download(item.getModuleId(), item.getQuestionUrl(), headers,null, dir_path);
    }


    private void gotoDictationExersice(Context context, ModuleItem item) {
        // The intent is built from the given context but started through mContext, which must be
        // an Activity. The request code is the item's mData index, as in the job path of module 1.
        Intent intent = new Intent(context, DictationExerciseActivity.class);

        // 音频保存的文件夹
        String resourceUrl = item.getResourceUrl();
        String zipName = resourceUrl.substring(
                resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf(".")
        );
        intent.putExtra("UNITNUM", item.getGroupId());
        intent.putExtra("groupId", item.getPassage());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("from", getModuleFrom());
        intent.putExtra("exerciseId", item.getId());
        intent.putExtra("dayId", dayId);
        intent.putExtra("path", zipName);

        // 找到点击的item的index
        int position = mData.indexOf(item);
        ((Activity) mContext).startActivityForResult(intent, position);
    }

    private void gotoWordPinjieExersice(Context context, ModuleItem item) {
        // Like gotoDictationExersice but opens the word spelling screen and also sends the
        // estimate under "time".
        Intent intent = new Intent(context, WordPinJieActivity.class);
        // 音频保存的文件夹
        String resourceUrl = item.getResourceUrl();
        String zipName = resourceUrl.substring(
                resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf(".")
        );
        intent.putExtra("UNITNUM", item.getGroupId());
        intent.putExtra("groupId", item.getPassage());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("from", getModuleFrom());
        intent.putExtra("exerciseId", item.getId());
        intent.putExtra("dayId", dayId);
        intent.putExtra("path", zipName);
        intent.putExtra("time", item.getEstimateTime());

        // 找到点击的item的index
        int position = mData.indexOf(item);
        ((Activity) mContext).startActivityForResult(intent, position);
    }

    /**
     * Per-passage dictation results; gotoDictationReport only reads from it when it is non-null
     * and non-empty.
     */
    private List<RetellEntity> mResultList;
    public void getDictationReportData(final Context context, ModuleItem item) {
        // Shows the loading dialog on the current context; mContext must be set for the message
        // lookup.
        mProgressDialog.setMessage(mContext.getString(R.string.loading_text));
        mProgressDialog.show();

        String url = Constant.DICTATIONUNIT;

    }

    private int getPosition(int passage) {
        // Linear search for the first entry whose group id equals the passage; when none matches
        // it returns 0, so the first entry's results are used. Example: group ids [5, 9, 9] and
        // passage 9 give 1.
        int position = 0;
        for (int i = 0; i < mResultList.size(); i++) {
            if (mResultList.get(i).getGroup_id() == passage) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void gotoDictationReport(Context context, ModuleItem item) {
        // When results exist, sends that passage's speed, rate and level and stores its half,
        // right and wrong sequence lists in global maps keyed by group id. The item count sums all
        // three lists, e.g. 2 wrong, 1 half and 7 right give 10.
        Intent intent = new Intent(context, DictationReportActivity.class);

        // 音频保存的文件夹
        String resourceUrl = item.getResourceUrl();
        String zipName = resourceUrl.substring(
                resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf(".")
        );

        // Defaults used when no results are held: empty speed and rate, level 0 and item count 0.
        String speed = "";
        String rate = "";
        int level = 0;
        int itemCount = 0;
        List<Integer> errorNum;
        List<Integer> halfNum;
        List<Integer> rightNum;
        int position;
        if (null != mResultList && !mResultList.isEmpty()) {
            position = getPosition(item.getPassage());
            speed = mResultList.get(position).getAvg_speed();
            rate = mResultList.get(position).getRate();
            level = mResultList.get(position).getGroup_level();
            errorNum = mResultList.get(position).getErrorNum();
            halfNum = mResultList.get(position).getHalfNum();
            rightNum = mResultList.get(position).getRightNum();
            GloableParameters.dictationHalfSequenceNums.put(item.getGroupId(), halfNum);
            GloableParameters.dictationRightSequenceNums.put(item.getGroupId(), rightNum);
            GloableParameters.dictationWrongSequenceNums.put(item.getGroupId(), errorNum);
            int errorN = errorNum.size() + halfNum.size();
            itemCount = errorN + rightNum.size();
        }
        intent.putExtra("UNITNUM", item.getGroupId());
        intent.putExtra("GroupId", item.getPassage());
        intent.putExtra("exerciseId", item.getId());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("from", 1);
        intent.putExtra("dayId", dayId);
        intent.putExtra("path", zipName);
        // The percent sign is stripped, so "85%" is sent as "85".
        intent.putExtra("RATE", rate.replace("%", ""));
        intent.putExtra("SPEED", speed);
        intent.putExtra("LEVEL", level);
        intent.putExtra("From", "exer");
        intent.putExtra("ITEMCOUNT", itemCount);
        intent.putExtra("ISREWARD", false);

        mContext.startActivity(intent);
    }
}
