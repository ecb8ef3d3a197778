/*
 * Routes the app's practice, online-test and score-plan entry points to their screens, usually by
 * filling an Intent with extras and starting it from the caller's Context. A lazily created
 * singleton holds one shared ContextReference and a map of ModuleHandler objects keyed by module
 * id, and each getInstance call points that reference at the newest context. The static launchers
 * need no instance: they switch on integer module or title types, and in the switch-based
 * launchers a value with no matching case starts nothing. Two paths call the network first:
 * startToOnlineTest starts a test on the server and then dispatches through startOnlineTestModule
 * or a download dialog, and netService turns fetched question detail into a serializable entity
 * for the next screen.
 */
package com.alnoria.toefl.module;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.OnlineTestServiceContract;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.baofen.SaveScoreDailyPlanActivity;
import com.alnoria.toefl.baofen.SaveScorePlanDetailActivity;
import com.alnoria.toefl.baofen.common.BaoFinishActivity;
import com.alnoria.toefl.baofen.common.GoNextActivity;
import com.alnoria.toefl.baofen.listen.Dictation.DictationListActivity;
import com.alnoria.toefl.baofen.listen.YinYiHuBian.BaofenYYHBMainActivity;
import com.alnoria.toefl.baofen.listen.listenrepeat.ListenRepeatListActivity;
import com.alnoria.toefl.baofen.pigai.PigaiBaofenListAcitivity;
import com.alnoria.toefl.baofen.pigai.SampleAnalysisBean;
import com.alnoria.toefl.baofen.read.grammar.GrammarListActivity;
import com.alnoria.toefl.baofen.read.readrepeat.ReadRepeatListActivity;
import com.alnoria.toefl.baofen.read.vocabulary.BaofenVocabularyMainActivity;
import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.ListenCloseEntity;
import com.alnoria.toefl.entity.OnlineTestQuestionDetail;
import com.alnoria.toefl.entity.OnlineTestStartResponse;
import com.alnoria.toefl.entity.OrderList;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.entity.User;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.listener.OnSuccessListener;
import com.alnoria.toefl.module.exercise.dictation.view.DictationMainActivity;
import com.alnoria.toefl.module.handler.CompletionModuleHandler;
import com.alnoria.toefl.module.handler.DownloadPigaiHandler;
import com.alnoria.toefl.module.handler.DownloadPigaiXzHandler;
import com.alnoria.toefl.module.handler.MemoryModuleHandler;
import com.alnoria.toefl.module.handler.RecitationModuleHandler;
import com.alnoria.toefl.module.handler.SpeakModuleHandler;
import com.alnoria.toefl.onlinetest.common.OnlineTestNoticeActivity;
import com.alnoria.toefl.onlinetest.common.OnlineTestResultActivity;
import com.alnoria.toefl.onlinetest.listen.readafter.DownloadDialog;
import com.alnoria.toefl.onlinetest.listen.readafter.OnLineReadafterExerciseActivity;
import com.alnoria.toefl.onlinetest.listen.retell.OnLineRetellExerciseActivity;
import com.alnoria.toefl.onlinetest.listen.tpolistenrepeat.TpoListenRepeatCpExerActivity;
import com.alnoria.toefl.onlinetest.read.grammar.GrammarCpExerActivity;
import com.alnoria.toefl.onlinetest.read.tporeadrepeat.TpoReadRepeatCpExerActivity;
import com.alnoria.toefl.onlinetest.read.vocabulary.OnLineVocabularyActivity;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.GenericQuestionListActivity;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.CompositionYuCe;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.MaryFirstPageBank;
import com.alnoria.toefl.view.activities.correct.MaryQuestionBank;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhkyLianxiListActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhkylistActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzlistActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzpgActivity;
import com.alnoria.toefl.view.activities.grammar.GrammerExcersisActivity;
import com.alnoria.toefl.view.activities.listenvocabulary.ListenVocaMain;
import com.alnoria.toefl.view.activities.mary.MaryHome;
import com.alnoria.toefl.view.activities.memory.MemoryActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterMainActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresOrderListActivity;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.activities.speak.SpeakRecitationListActivity;
import com.alnoria.toefl.view.activities.tpo.MyTPOActivity;
import com.alnoria.toefl.view.activities.tpo.TPOListActivity;
import com.alnoria.toefl.view.activities.tporeadrepeat.TpoRepeatMainActivity;
import com.alnoria.toefl.view.activities.vocabulary.VocabularyMain;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds the module handlers and the shared context, and gathers the static navigation helpers that
 * every caller can use without the singleton.
 */
public class ModuleManager {
    /**
     * Log tag; startSaveScoreDailyPlanActivity uses it to trace its arguments.
     */
    private static final String TAG = "ModuleManager";
    /**
     * The only instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static ModuleManager INSTANCE;

    /**
     * Shared holder for the current Context; the same object goes to every registered handler, so
     * updating its context field here is seen through that reference as well.
     */
    private ContextReference mContextReference;
    /**
     * Handlers keyed by the id that each handler reports from getModuleId; filled once by the
     * constructor and not changed afterwards in this class.
     */
    private HashMap<Integer, ModuleHandler> mModuleHandlers;

    /**
     * Private so that instances come only from getInstance; the context reference must exist
     * before registerModuleHandlers runs, because every handler is built with it.
     */
    private ModuleManager(Context context) {
        mContextReference = new ContextReference(context);
        mModuleHandlers = new HashMap<>();
        registerModuleHandlers();
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each build an instance. The
     * context argument replaces the stored one on every call, not only the first, so later callers
     * see the context of the most recent call.
     */
    public static synchronized ModuleManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ModuleManager(context);
        }
        // Runs on every call, so a context passed on the first call is replaced by the one passed
        // on the next.
        INSTANCE.mContextReference.context = context;

        return INSTANCE;
    }

    /**
     * Returns whichever context the latest getInstance call stored.
     */
    public Context getContext() {
        return mContextReference.context;
    }

    /**
     * Returns null when no handler with that id was registered.
     */
    public ModuleHandler getModuleHandler(int moduleId) {
        return mModuleHandlers.get(moduleId);
    }

    /**
     * Typed lookup: null when the id is not registered, and a ClassCastException from clazz.cast
     * when the registered handler is not of the requested class.
     */
    public <T extends ModuleHandler> T getModuleHandler(int moduleId, Class<T> clazz) {
        ModuleHandler moduleHandler = mModuleHandlers.get(moduleId);
        // The null check comes first because clazz.cast would return null anyway, but the explicit
        // branch skips the cast.
        return moduleHandler != null ? clazz.cast(moduleHandler) : null;
    }

    /**
     * Builds the six built-in handlers in this order; since the first registration of an id wins,
     * a later handler reporting an id already used would be dropped.
     */
    private void registerModuleHandlers() {
        registerModuleHandler(new MemoryModuleHandler(mContextReference));
        registerModuleHandler(new CompletionModuleHandler(mContextReference));
        registerModuleHandler(new SpeakModuleHandler(mContextReference));
        registerModuleHandler(new DownloadPigaiHandler(mContextReference));
        registerModuleHandler(new DownloadPigaiXzHandler(mContextReference));
        registerModuleHandler(new RecitationModuleHandler(mContextReference));
    }

    /**
     * Ignores null handlers and keeps the first handler registered for a given module id.
     */
    private void registerModuleHandler(ModuleHandler moduleHandler) {
        if (moduleHandler == null) {
            return;
        }

        // getModuleId is called twice, so a handler must return the same id each time for the
        // check and the put to agree.
        if (!mModuleHandlers.containsKey(moduleHandler.getModuleId())) {
            mModuleHandlers.put(moduleHandler.getModuleId(), moduleHandler);
        }
    }

    /**
     * Opens the plan-detail screen for one day of a user plan; the boolean extra lets the screen
     * know the plan is not open.
     */
    public static void startSaveScorePlanDetailActivity(Context context, int userPlanId, int dateSequence, String planName, boolean isNotOpenPlan) {
        Intent intent = new Intent(context, SaveScorePlanDetailActivity.class);
        intent.putExtra("arg_user_plan_id", userPlanId);
        intent.putExtra("arg_date_sequence", dateSequence);
        intent.putExtra("arg_title", planName);
        intent.putExtra("arg_not_open_plan", isNotOpenPlan);
        context.startActivity(intent);
    }

    /**
     * Same launch with the not-open flag set to false.
     */
    public static void startSaveScorePlanDetailActivity(Context context, int userPlanId, int dateSequence, String planName) {
        startSaveScorePlanDetailActivity(context, userPlanId, dateSequence, planName, false);
    }

    /**
     * Opens the daily plan screen for one user plan and day, logging both numbers first;
     * gotoModule also routes several module types here.
     */
    public static void startSaveScoreDailyPlanActivity(Context context, int userPlanId, int dateSequence) {
        Logger.d(TAG, String.format("userPlanId: %d, dateSequence: %d", userPlanId, dateSequence));

        Intent intent = new Intent(context, SaveScoreDailyPlanActivity.class);
        intent.putExtra("arg_user_plan_id", userPlanId);
        intent.putExtra("arg_date_sequence", dateSequence);
        context.startActivity(intent);
    }
    /**
     * Opens the finish screen after a plan day is completed, passing the plan name and day number
     * with the other two numbers under the keys shown.
     */
    public static void startSaveScorePlanCompletedActivity(Context context, String planName, int dateSeq, int userPlanId,
                                                           int nextDateSeq) {
        Intent intent = new Intent(context, BaoFinishActivity.class);
        intent.putExtra("planName",planName);
        intent.putExtra("dateSeq",dateSeq);
        intent.putExtra("openDate",userPlanId);
        intent.putExtra("nextModuleType",nextDateSeq);

        context.startActivity(intent);
    }//下一天
    /**
     * Opens the go-to-next-day screen; each int argument is stored under the extra key on its own
     * line, so the receiver must read those exact keys.
     */
    public static void startSaveScorePlanGoNextDayActivity(Context context, String planName, int dateSeq, int userPlanId_item
                                                           , int nextDateSeq, int userPlanId, int nextModuleType) {
        Intent intent = new Intent(context, GoNextActivity.class);
        intent.putExtra("planName",planName);
        intent.putExtra("dateSeq",dateSeq);
        intent.putExtra("openDate",userPlanId_item);
        intent.putExtra("nextModuleType",nextDateSeq);
        intent.putExtra("userPlanId",userPlanId);
        intent.putExtra("nextDateSeq",nextModuleType);
        context.startActivity(intent);
    }

    /**
     * Opens the online-test result screen for one test type and order detail number; refundStatus
     * -1 means no refund extra is added.
     */
    public static void startOnlineTestResultActivity(Context context, int onlineTestTypeId, String orderDetailNumber, int refundStatus) {
        Intent intent = new Intent(context, OnlineTestResultActivity.class);
        intent.putExtra("arg_online_test_type_id", onlineTestTypeId);
        intent.putExtra("arg_order_detail_number", orderDetailNumber);
        // Only a real status is put into the intent, so the receiver can tell a missing refund
        // status from a given one by checking for the key.
        if (refundStatus != -1) {
            intent.putExtra("arg_refund_status", refundStatus);
        }

        context.startActivity(intent);
    }

    /**
     * Shortcut that passes -1, so the result screen gets no refund status.
     */
    public static void startOnlineTestResultActivity(Context context, int onlineTestTypeId, String orderDetailNumber) {
        startOnlineTestResultActivity(context, onlineTestTypeId, orderDetailNumber, -1);
    }

    /**
     * Asks the online-test service to start a test for this order and then opens the screen for
     * the module type the server returns. A progress dialog blocks the screen until the request
     * ends, and both success and failure dismiss it. The listener fires only after a non-download
     * module was started, not on errors and not on the module type 9 download path.
     */
    public static void startToOnlineTest(final Context context, final int onlineTestTypeId, final String orderDetailNumber, final OnSuccessListener onSuccessListener) {
        // Test type 24 asks for question version "1.2"; any other type, for example 25, asks for
        // "1.3".
        String questionVersion = 24 == onlineTestTypeId ? "1.2" : "1.3";

        final ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getString(R.string.processing_message));

        Map<String, String> options = new LinkedHashMap<>();
        options.put("cpType", String.valueOf(onlineTestTypeId));
        options.put("orderDetailNum", orderDetailNumber);
        options.put("questionVersion", questionVersion);

        // In dev test mode the request also sends module type 0 to the server.
        if (Constant.ENABLE_DEV_TEST_MODE) {
            options.put("moduleType", String.valueOf(0));
        }

        OnlineTestServiceContract service = ServiceApi.getInstance().getServiceContract(OnlineTestServiceContract.class);

        // The user's token is read from the global user info, so a logged-in user must exist
        // before this runs.
        service.start(GloableParameters.userInfo.getToken(), options, new Callback<OnlineTestStartResponse>() {
            @Override
            public void success(OnlineTestStartResponse onlineTestStartResponse, Response response) {
                progressDialog.dismiss();
                // Checks run in order: a failed response shows its own message, a success without
                // a result shows the generic server error, and only a full result goes on to
                // dispatch.
                if (!onlineTestStartResponse.isSuccess()) {
                    ToastUtil.show(context, onlineTestStartResponse.getErrorMessage());
                } else if (onlineTestStartResponse.result == null) {
                    ToastUtil.show(context, Constant.SERVER_WRONG);
                } else {
                    int moduleType = onlineTestStartResponse.result.moduleType;
                    // Dev test mode overrides the server's module type with 0, which no case in
                    // startOnlineTestModule handles, so no exercise screen opens there.
                    if (Constant.ENABLE_DEV_TEST_MODE) {
                        moduleType = 0;
                    }

                    // Module type 9 first needs its audio downloaded, so it goes to the download
                    // dialog and the success listener is not called.
                    if (moduleType == 9) {
                        showReadAfterDownDialog(context, onlineTestTypeId, orderDetailNumber, onlineTestStartResponse.result);
                    } else {
                        ModuleManager.startOnlineTestModule(context, moduleType, onlineTestTypeId, orderDetailNumber, onlineTestStartResponse.result);
                        // The listener is optional; null simply skips the callback.
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog is closed and the Retrofit error is turned into a readable
                // message for the toast.
                progressDialog.dismiss();

                ToastUtil.show(context, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
            }
        });
    }

    /**
     * Maps a server module type to its online-test exercise screen, passing the test type, order
     * number and question detail along; types without a case open nothing.
     */
    public static void startOnlineTestModule(Context context, int moduleType, int onlineTestTypeId, String orderDetailNumber, OnlineTestQuestionDetail onlineTestStartResponse) {
        switch (moduleType) {
            case 8:
                goToTpoListenRepeatCpActivity(context, onlineTestTypeId,
                        orderDetailNumber, onlineTestStartResponse);
                break;
            // Reaching this case directly also goes through the audio download dialog before the
            // read-after screen opens.
            case 9:
                showReadAfterDownDialog(context, onlineTestTypeId, orderDetailNumber, onlineTestStartResponse);
                break;
            case 41:
                // 词汇
                goToOnLineVocabularyActivity(context, onlineTestTypeId,
                        orderDetailNumber, onlineTestStartResponse);
                break;
            case 42:// 语法
                goToGrammarCpExerActivity(context, onlineTestTypeId,
                        orderDetailNumber, onlineTestStartResponse);
                break;
            case 45:// TPO阅读复述
                goToTpoReadRepeatCpActivity(context, onlineTestTypeId,
                        orderDetailNumber, onlineTestStartResponse);
                break;

            // Module type 26 is delegated to RecitationModuleHandler's static launcher instead of
            // an Intent built here.
            case 26:
                RecitationModuleHandler.startOnlineTestRecitationExerciseActivity(context, onlineTestTypeId, orderDetailNumber, onlineTestStartResponse);
                break;
            // Unlisted module types, including the 0 forced by dev test mode, start nothing.
            default:
                break;
        }
    }

    // tpo听力复述
    private static void goToTpoListenRepeatCpActivity(Context context,
                                                      int onlineTestTypeId, String orderDetailNumber,
                                                      OnlineTestQuestionDetail onlineTestStartResponse) {
        // The extra keys come from GrammarCpExerActivity constants for all three cp exercise
        // screens, so each receiving activity must read those same keys; the question detail is
        // put as an extra, so its class must be Parcelable or Serializable.
        Intent intent = new Intent(context, TpoListenRepeatCpExerActivity.class);
        intent.putExtra(GrammarCpExerActivity.TESTTYPEID, onlineTestTypeId);
        intent.putExtra(GrammarCpExerActivity.ORDERNUMBER, orderDetailNumber);
        intent.putExtra(GrammarCpExerActivity.DETAILJSON,
                onlineTestStartResponse);
        context.startActivity(intent);
    }

    // tpo阅读复述
    private static void goToTpoReadRepeatCpActivity(Context context, int onlineTestTypeId, String orderDetailNumber, OnlineTestQuestionDetail onlineTestStartResponse) {
        // Same three extras as the listen-retell launcher, sent to the reading-retell exercise
        // screen.
        Intent intent = new Intent(context, TpoReadRepeatCpExerActivity.class);
        intent.putExtra(GrammarCpExerActivity.TESTTYPEID, onlineTestTypeId);
        intent.putExtra(GrammarCpExerActivity.ORDERNUMBER, orderDetailNumber);
        intent.putExtra(GrammarCpExerActivity.DETAILJSON,
                onlineTestStartResponse);
        context.startActivity(intent);
    }

    // 语法
    private static void goToGrammarCpExerActivity(Context context, int onlineTestTypeId, String orderDetailNumber, OnlineTestQuestionDetail onlineTestStartResponse) {
        // Grammar exercise launch using the activity's own key constants for test type, order
        // number and question detail.
        Intent intent = new Intent(context, GrammarCpExerActivity.class);
        intent.putExtra(GrammarCpExerActivity.TESTTYPEID, onlineTestTypeId);
        intent.putExtra(GrammarCpExerActivity.ORDERNUMBER, orderDetailNumber);
        intent.putExtra(GrammarCpExerActivity.DETAILJSON,
                onlineTestStartResponse);
        context.startActivity(intent);
    }

    /**
     * Opens the online-test notice screen; both extras come from the OrderList, so orderList must
     * not be null and the orderDetailNumber argument is not used.
     */
    public static void startOnlineTestNoticeActivity(Context context, String orderDetailNumber, OrderList orderList) {
        Intent intent = new Intent(context, OnlineTestNoticeActivity.class);
        intent.putExtra("arg_online_test_type_id", orderList.category);
        intent.putExtra("arg_order_detail_number", orderList.orderDetailNum);
        context.startActivity(intent);
    }

    /**
     * Opens the save-score order list with TYPEID fixed at 22.
     */
    public static void startSaveScoreOrderListActivity(Context context) {
        Intent intent = new Intent(context, SaveScoresOrderListActivity.class);
        intent.putExtra("TYPEID", 22);
        context.startActivity(intent);
    }

    /**
     * Clears the shopping cart of order handler 21 before opening the purchase screen, so the
     * chosen product starts from an empty cart.
     */
    public static void unlockSaveScorePlanProduct(Context context, int productTypeId) {
        Intent intent = new Intent(context, SaveScoresActivity.class);
        intent.putExtra("arg_choose_coupon_for_product_id", productTypeId);
        // 清空购物车
        OrderManager.getInstance(context).getOrderHandler(21).clearShoppingCart();
        context.startActivity(intent);
    }

    /**
     * Opens the same purchase screen with the unlock flag set instead of a product id.
     */
    public static void unlockModule(Context context) {
        Intent intent = new Intent(context, SaveScoresActivity.class);
        intent.putExtra("arg_unlock_module", true);
        context.startActivity(intent);
    }

    /**
     * Opens the shared question list screen for any module id; both free-practice and basis
     * launchers use it for module 64.
     */
    public static void startGenericQuestionListActivity(Context context, int moduleId) {
        Intent intent = new Intent(context, GenericQuestionListActivity.class);
        intent.putExtra("arg_module_id", moduleId);
        context.startActivity(intent);
    }

    /**
     * Opens the free-practice entry screen for a module id. A null context or an id of zero or
     * less returns at once, and unknown ids start nothing.
     */
    public static void startFreeExerciseListActivity(Context context, int moduleId) {
        if (context == null) {
            return;
        }

        if (moduleId <= 0) {
            return;
        }

        // Declared once outside the switch so each case can assign it without its own declaration.
        Intent intent;
        switch (moduleId) {
            case 1:
                intent = new Intent(context, DictationMainActivity.class);
                context.startActivity(intent);
                break;
            case 2:
                intent = new Intent(context, ListenVocaMain.class);
                context.startActivity(intent);
                break;
            case 41:
                intent = new Intent(context, VocabularyMain.class);
                context.startActivity(intent);
                break;
            case 42:
                intent = new Intent(context, GrammerExcersisActivity.class);
                context.startActivity(intent);
                break;
            case 61:
                intent = new Intent(context, MemoryActivity.class);
                context.startActivity(intent);
                break;
            // Modules 23 and 26 share the recitation list screen, which is told the id so it can
            // tell them apart.
            case 23:
            case 26:
                intent = new Intent(context, SpeakRecitationListActivity.class);
                intent.putExtra("arg_module_id", moduleId);
                context.startActivity(intent);
                break;
            // Module 8 opens the TPO screen with type 2 and module 45 opens the TPO list with type
            // 1; the type extra is how each screen picks its mode.
            case 8:
                intent = new Intent(context, MyTPOActivity.class);
                intent.putExtra("type", 2);
                context.startActivity(intent);
                break;
            case 45:
                intent = new Intent(context, TPOListActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                break;
            case 9:
                intent = new Intent(context, ReadAfterMainActivity.class);
                intent.putExtra("moduleType", 1);
                context.startActivity(intent);
                break;
            case 10:
                intent = new Intent(context, ReadAfterMainActivity.class);
                intent.putExtra("moduleType", 2);
                context.startActivity(intent);
                break;
            // Module 64 reuses the generic question list rather than a dedicated screen.
            case 64:
                startGenericQuestionListActivity(context, 64);
                break;
            default:
                break;
        }
    }

    /**
     *  进入巩固模块
     */
    public static void gotoModule(Context context, int moduleType, int userPlanId, int dateSeq) {
        // Opens the review screen of a plan day for a module type, always passing userPlanId and
        // dateSeq so the screen can load that day; unlisted types start nothing. The intent
        // variable declared in case 1 stays in scope for the later cases, which only assign it.
        switch (moduleType) {
            case 1:
                Intent intent = new Intent(context, DictationListActivity.class);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", dateSeq);
                context.startActivity(intent);
                break;
            // Types 2 to 5 share one screen, which gets the type to choose its content.
            case 2:
            case 3:
            case 4:
            case 5:
                intent = new Intent(context, BaofenYYHBMainActivity.class);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", dateSeq);
                intent.putExtra("type",moduleType);
                context.startActivity(intent);
                break;
            case 8: //巩固复习：听力复述
                intent = new Intent(context, ListenRepeatListActivity.class);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", dateSeq);
                context.startActivity(intent);
                break;
            case 45:// 巩固复习：阅读复述
                intent = new Intent(context, ReadRepeatListActivity.class);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", dateSeq);
                context.startActivity(intent);
                break;
            // These four module types have no review screen of their own and fall back to the
            // daily plan screen for the same plan and day.
            case 23:
            case 26:
            case 61:
            case 64:
                startSaveScoreDailyPlanActivity(context,userPlanId,dateSeq);
                break;
            case 41://词汇
                intent = new Intent(context, BaofenVocabularyMainActivity.class);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", dateSeq);
                context.startActivity(intent);
                break;
            case 42://语法
                intent = new Intent(context, GrammarListActivity.class);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", dateSeq);
                context.startActivity(intent);
                break;
            // The correction-list cases differ only in title_type: 21 and 22 give 8, 24 and 25
            // give 6, 66 gives 7 and 65 gives 9; these are the same four values netService
            // switches on.
            case 21:
            case 22:
                intent = new Intent(context, PigaiBaofenListAcitivity.class);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", dateSeq);
                intent.putExtra("title_type", 8);
                context.startActivity(intent);
                break;
            // Same list screen as the previous case, with title_type 6.
            case 24:
            case 25:
                intent = new Intent(context, PigaiBaofenListAcitivity.class);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", dateSeq);
                intent.putExtra("title_type", 6);
                context.startActivity(intent);
                break;
            // Type 66 uses title_type 7 and type 65 uses title_type 9 on the same list screen.
            case 66:
                intent = new Intent(context, PigaiBaofenListAcitivity.class);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", dateSeq);
                intent.putExtra("title_type", 7);
                context.startActivity(intent);
                break;
            case 65:
                intent = new Intent(context, PigaiBaofenListAcitivity.class);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", dateSeq);
                intent.putExtra("title_type", 9);
                context.startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * 包分 到子模块的接口调用 (参数都是练习中 进入下一个界面所需要的参数)
     * @param context
     * @param questionId
     * @param userPlanId
     * @param nextDateSeq
     * @param title_type
     * @param listen
     */

    public  static void netService(final Context context, final int questionId, final int userPlanId, final int nextDateSeq, final int title_type,final CallBackInterfaceZdy listen){
        // Fetches one question for a plan-day exercise and opens the answering screen that fits
        // title_type. A progress dialog stays up until the request ends; every request case
        // dismisses it in both callbacks. userPlanId and nextDateSeq are copied into the entity as
        // answer_id and answer_type so the next screen can report back to the right plan day.
        // Failures only close the dialog, with no message.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
        // The token is read once here and reused by whichever request the switch sends.
        final String token = GloableParameters.userInfo.getToken();

        // Cases 6 and 7 call getJijing, case 8 calls getTpoSpeaking and case 9 calls
        // getTpoWriting; 6 and 8 build SpeakingQuestions, 7 and 9 build PiGaiData.
        switch (title_type){

            // Builds a SpeakingQuestions entity from the fetched detail and opens DoingHomeWork
            // with it.
            case 6 :
                ServiceApi.getInstance().getServiceContract(PigaiService.class).getJijing(token, questionId, new Callback<SampleAnalysisBean>() {
                    @Override
                    public void success(SampleAnalysisBean sampleAnalysisBean, Response response) {
                        progressDialog.dismiss();
                        // Status 0 counts as success; any other status shows the server's message,
                        // and the appended empty string turns a null message into the text "null"
                        // instead of failing.
                        if (sampleAnalysisBean.getStatus() == 0) {
                            SpeakingQuestions item = new SpeakingQuestions();
                            // Analysis is only set when non-empty, so an empty string from the
                            // server leaves the entity's own default.
                            if (!TextUtils.isEmpty(sampleAnalysisBean.getResult().getAnalysis()))
                                item.setAnalysis(sampleAnalysisBean.getResult().getAnalysis());
                            if (sampleAnalysisBean.getResult().getSample() != null) {
                                User user = new User();
                                user.setAvatar(sampleAnalysisBean.getResult().getSample().getTeacherAvatar());
                                user.setNickname(sampleAnalysisBean.getResult().getSample().getTeacherNickname());
                                item.setUser(user);
                                item.setSimpleAnswer(sampleAnalysisBean.getResult().getSample().getContent());
                            }
                            item.setCategory(sampleAnalysisBean.getResult().getCategory());
                            item.setTitle(sampleAnalysisBean.getResult().getQuestionName());
                            item.setContent(sampleAnalysisBean.getResult().getContent());
                            item.setId(sampleAnalysisBean.getResult().getQuestionId() + "");
                            item.setSequence_number(sampleAnalysisBean.getResult().getQuestionSeq() + "");
                            // The plan id becomes the answer id as text, for example 1203 becomes
                            // "1203", and the next day number is stored as the answer type.
                            item.setAnswer_id(userPlanId +"");
                            item.setAnswer_type(nextDateSeq);

                            item.setAudioUrl(sampleAnalysisBean.getResult().getAudioUrl());
                            item.setMaterial(sampleAnalysisBean.getResult().getMaterial());
                            // A non-empty material marks the item as type "1"; otherwise its type
                            // is left unset.
                            if(!TextUtils.isEmpty(sampleAnalysisBean.getResult().getMaterial())){
                                item.setType("1");
                            }

                            // The entity travels as a Serializable in the bundle, and TITLE_TYPE
                            // tells DoingHomeWork which kind of question it holds.
                            Intent intent = new Intent(context, DoingHomeWork.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("parseSpeakingQuestions", item);
                            intent.putExtras(bundle);
                            intent.putExtra("TITLE_TYPE", title_type);
                            context.startActivity(intent);
                        } else {
                            ToastUtil.show(context, sampleAnalysisBean.getMessage() + "");
                        }

                    }

                    // Failure only closes the dialog; the user sees no message for this request.
                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                    }
                });

                break;
                // Same getJijing request, but builds a PiGaiData and opens Composition with the
                // question number and the isbf flag set to true.
                case 7:
                    ServiceApi.getInstance().getServiceContract(PigaiService.class).getJijing(token, questionId, new Callback< SampleAnalysisBean >() {
                        @Override
                        public void success(SampleAnalysisBean sampleAnalysisBean, Response response) {
                            progressDialog.dismiss();
                            if (sampleAnalysisBean.getStatus() == 0) {
                                // Unlike the speaking cases, no category, material or type is
                                // copied here, and the audio URL goes through setAudio_url.
                                PiGaiData item = new PiGaiData();
                                if(!TextUtils.isEmpty(sampleAnalysisBean.getResult().getAnalysis()))
                                    item.setAnalysis(sampleAnalysisBean.getResult().getAnalysis());
                                if(sampleAnalysisBean.getResult().getSample()!=null){
                                    User user = new User();
                                    user.setAvatar(sampleAnalysisBean.getResult().getSample().getTeacherAvatar());
                                    user.setNickname(sampleAnalysisBean.getResult().getSample().getTeacherNickname());
                                    item.setUser(user);
                                    item.setSimpleAnswer(sampleAnalysisBean.getResult().getSample().getContent());
                                }
                                item.setId(sampleAnalysisBean.getResult().getQuestionId()+"");
                                item.setTitle(sampleAnalysisBean.getResult().getQuestionName());
                                item.setContent(sampleAnalysisBean.getResult().getContent());
                                item.setAnswer_id(userPlanId+"");
                                item.setAnswer_type(nextDateSeq);
                                item.setAudio_url(sampleAnalysisBean.getResult().getAudioUrl());
                                item.setSequence_number(sampleAnalysisBean.getResult().getQuestionSeq()+"");

                                // userPlanId is sent both inside the entity as answer_id and as
                                // its own extra; NUMBER repeats the question sequence as text.
                                Intent intent = new Intent(context, Composition.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("PIGAIDATA", item);
                                intent.putExtra("userPlanId",userPlanId);
                                intent.putExtras(bundle);
                                intent.putExtra("NUMBER",sampleAnalysisBean.getResult().getQuestionSeq()+"");
                                // isbf is always true on this path, which the receiving screen can
                                // check.
                                intent.putExtra("isbf",true);
                                context.startActivity(intent);
                            } else {
                                ToastUtil.show(context, sampleAnalysisBean.getMessage() + "");
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                        }
                    });
                    break;
            // TPO speaking request; it builds the same SpeakingQuestions as case 6 but also tells
            // DoingHomeWork whether audio still has to be downloaded.
            case 8:
                ServiceApi.getInstance().getServiceContract(PigaiService.class).getTpoSpeaking(token, questionId, new Callback<SampleAnalysisBean>() {
                    @Override
                    public void success(SampleAnalysisBean sampleAnalysisBean, Response response) {
                        progressDialog.dismiss();
                        if (sampleAnalysisBean.getStatus() == 0) {
                            SpeakingQuestions item = new SpeakingQuestions();
                            if(!TextUtils.isEmpty(sampleAnalysisBean.getResult().getAnalysis()))
                                item.setAnalysis(sampleAnalysisBean.getResult().getAnalysis());
                            if(sampleAnalysisBean.getResult().getSample()!=null){
                                User user = new User();
                                user.setAvatar(sampleAnalysisBean.getResult().getSample().getTeacherAvatar());
                                user.setNickname(sampleAnalysisBean.getResult().getSample().getTeacherNickname());
                                item.setUser(user);
                                item.setSimpleAnswer(sampleAnalysisBean.getResult().getSample().getContent());
                            }
                            item.setCategory(sampleAnalysisBean.getResult().getCategory());
                            item.setTitle(sampleAnalysisBean.getResult().getQuestionName());
                            item.setContent(sampleAnalysisBean.getResult().getContent());
                            item.setId(sampleAnalysisBean.getResult().getQuestionId()+"");
                            item.setSequence_number(sampleAnalysisBean.getResult().getQuestionSeq()+"");
                            item.setAnswer_id(userPlanId+"");
                            item.setAnswer_type(nextDateSeq);


                            item.setAudioUrl(sampleAnalysisBean.getResult().getAudioUrl());
                            item.setMaterial(sampleAnalysisBean.getResult().getMaterial());
                            if(!TextUtils.isEmpty(sampleAnalysisBean.getResult().getMaterial())){
                                item.setType("1");
                            }

                            Intent intent = new Intent(context, DoingHomeWork.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("parseSpeakingQuestions", item);
                            intent.putExtras(bundle);
                            intent.putExtra("TITLE_TYPE", title_type);
                            // IS_NEED_DOWNLOAD is false only when preference table 3 holds the key
                            // Constant.ZHKYPG plus questionId plus "state" with the value 3; a
                            // missing key or any other value gives true. For question 57 the key
                            // is ZHKYPG followed by "57state".
                            if(ToolsPreferences.isContainKey(3, Constant.ZHKYPG + questionId + "state") && ToolsPreferences.getPreferences(3, Constant.ZHKYPG + questionId + "state", 0) == 3){
                                intent.putExtra("IS_NEED_DOWNLOAD", false);
                            }else{
                                intent.putExtra("IS_NEED_DOWNLOAD", true);
                            }
                            context.startActivity(intent);

                        } else {
                            ToastUtil.show(context, sampleAnalysisBean.getMessage() + "");
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                    }
                });
                break;
                // TPO writing request; it builds a PiGaiData like case 7 and opens ZhxzpgActivity,
                // adding the same download check.
                case 9:
                    ServiceApi.getInstance().getServiceContract(PigaiService.class).getTpoWriting(token, questionId, new Callback< SampleAnalysisBean >() {
                        @Override
                        public void success(SampleAnalysisBean sampleAnalysisBean, Response response) {
                            progressDialog.dismiss();
                            if (sampleAnalysisBean.getStatus() == 0) {
                                PiGaiData item = new PiGaiData();
                                if (!TextUtils.isEmpty(sampleAnalysisBean.getResult().getAnalysis()))
                                item.setAnalysis(sampleAnalysisBean.getResult().getAnalysis());
                                if (sampleAnalysisBean.getResult().getSample() != null) {
                                User user = new User();
                                user.setAvatar(sampleAnalysisBean.getResult().getSample().getTeacherAvatar());
                                user.setNickname(sampleAnalysisBean.getResult().getSample().getTeacherNickname());
                                item.setUser(user);

                                item.setSimpleAnswer(sampleAnalysisBean.getResult().getSample().getContent());
                            }

                            item.setId("" + sampleAnalysisBean.getResult().getQuestionId());
                                item.setTitle(sampleAnalysisBean.getResult().getQuestionName());
                                item.setContent(sampleAnalysisBean.getResult().getContent());
                                item.setAnswer_id(userPlanId + "");
                                item.setAnswer_type(nextDateSeq);
                                item.setAudio_url(sampleAnalysisBean.getResult().getAudioUrl());
                                item.setSequence_number(sampleAnalysisBean.getResult().getQuestionSeq()+"");

                                // Extras match the Composition launch in case 7: entity bundle,
                                // userPlanId, NUMBER and isbf set to true.
                                Intent intent = new Intent(context, ZhxzpgActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("PIGAIDATA", item);
                                intent.putExtra("userPlanId",userPlanId);
                                intent.putExtras(bundle);
                                intent.putExtra("NUMBER",sampleAnalysisBean.getResult().getQuestionSeq()+"");
                                intent.putExtra("isbf",true);
                                // Same rule as the speaking check, but against preference table 4
                                // and the Constant.ZHXZPG key prefix: only a stored value of 3
                                // turns the download off.
                                if(ToolsPreferences.isContainKey(4, Constant.ZHXZPG + questionId + "state") && ToolsPreferences.getPreferences(4, Constant.ZHXZPG + questionId + "state", 0) == 3){
                                    intent.putExtra("IS_NEED_DOWNLOAD", false);
                                }else{
                                    intent.putExtra("IS_NEED_DOWNLOAD", true);
                                }
                                context.startActivity(intent);
                            }else {
                                ToastUtil.show(context, sampleAnalysisBean.getMessage() + "");
                            }

                        }

                        // Failure only closes the dialog, as in the other cases.
                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                        }
                    });
                    break;
        }
    }

    /**
     * Vocabulary online test; unlike the cp exercise launchers it uses plain string keys prefixed
     * with arg_.
     */
    private static void goToOnLineVocabularyActivity(Context context,
                                                     int onlineTestTypeId, String orderDetailNumber,
                                                     OnlineTestQuestionDetail onlineTestStartResponse) {
        Intent intent = new Intent(context, OnLineVocabularyActivity.class);
        intent.putExtra("arg_question_detail_entity", onlineTestStartResponse);
        intent.putExtra("arg_online_test_type_id", onlineTestTypeId);
        intent.putExtra("arg_order_detail_number", orderDetailNumber);
        context.startActivity(intent);
    }

    /**
     * Starts the read-after exercise once its audio is available, adding the local audio path
     * under arg_order_audio_path.
     */
    private static void goToOnLineReadafterActivity(Context context,
                                                    int onlineTestTypeId, String orderDetailNumber,
                                                    OnlineTestQuestionDetail readafterResponse, String direcryAudio) {
        Intent intent = new Intent(context, OnLineReadafterExerciseActivity.class);
        intent.putExtra("arg_question_detail_entity", readafterResponse);
        intent.putExtra("arg_online_test_type_id", onlineTestTypeId);
        intent.putExtra("arg_order_detail_number", orderDetailNumber);
        intent.putExtra("arg_order_audio_path", direcryAudio);
        context.startActivity(intent);
    }

    /**
     * Shows a download dialog for the question's url and starts the read-after exercise only from
     * the dialog's callback.
     */
    private static void showReadAfterDownDialog(final Context context,
                                                final int onlineTestTypeId, final String orderDetailNumber,
                                                final OnlineTestQuestionDetail questionDetailItem) {
        // The dialog gets the test type and order number with the url, plus a callback it invokes
        // with its own argument list.
        DownloadDialog downloadDialog = new DownloadDialog(context,
                questionDetailItem.url,
                onlineTestTypeId,
                orderDetailNumber, new CallBackInterfaceZdy() {
            // The callback argument array must hold at least two items; the second is converted to
            // text and used as the audio path.
            @Override
            public Object callBack(Object... versionName) {
                // The exercise screen starts before the close event is posted, so the new screen
                // is already launching when listeners react.
                goToOnLineReadafterActivity(context, onlineTestTypeId,
                        orderDetailNumber, questionDetailItem,
                        versionName[1].toString());
                // Posts a ListenCloseEntity built with 3 on the default EventBus so subscribers
                // can react to the test starting.
                EventBus.getDefault().post(new ListenCloseEntity(3));
                return null;
            }
        });
        downloadDialog.show();
    }

    /**
     * Opens the retell exercise with the question detail, the audio directory and the list of
     * audio paths.
     */
    public static void goToOnLineRetell(Context context,
                                        int onlineTestTypeId, String orderDetailNumber,
                                        OnlineTestQuestionDetail questionDetailItem, String fileDirectory, List<String> strPaths) {
        Intent intent = new Intent(context, OnLineRetellExerciseActivity.class);
        intent.putExtra("arg_question_detail_entity", questionDetailItem);
        intent.putExtra("arg_online_test_type_id", onlineTestTypeId);
        intent.putExtra("arg_order_detail_number", orderDetailNumber);
        intent.putExtra("arg_order_audio_FILE", fileDirectory);
        // The cast needs strPaths to be an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putStringArrayListExtra("arg_order_audio_path", (ArrayList<String>) strPaths);
        context.startActivity(intent);
    }

    /**
     * Opens the practice entry screen for a module id; a null context or an id of zero or less
     * returns at once, and ids with no case start nothing.
     */
    public static void startBasisActivity(Context context, int moduleId) {
        if (context == null) {
            return;
        }

        if (moduleId <= 0) {
            return;
        }

        Intent intent;
        // There is no default branch, so an unmatched id falls through the switch and the method
        // simply ends.
        switch (moduleId) {
            case 1:
                intent = new Intent(context, DictationMainActivity.class);
                context.startActivity(intent);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                intent = new Intent(context, ListenVocaMain.class);
                intent.putExtra("moduleType", moduleId);
                context.startActivity(intent);
                break;
            // Modules 6 and 43 also record an analytics event before opening the TPO screen, with
            // type 2 here and type 1 for 43.
            case 6:
                MobclickAgent.onEvent(context, "进阶练习", "TPO听力");
                intent = new Intent(context, MyTPOActivity.class);
                intent.putExtra("type", 2);
                context.startActivity(intent);
                break;
            case 8:
                intent = new Intent(context, TpoRepeatMainActivity.class);
                intent.putExtra("from", "listen");
                context.startActivity(intent);
                break;
            case 45:
                intent = new Intent(context, TpoRepeatMainActivity.class);
                intent.putExtra("from", "read");
                context.startActivity(intent);
                break;
            case 9:
                intent = new Intent(context, ReadAfterMainActivity.class);
                intent.putExtra("moduleType", 1);
                context.startActivity(intent);
                break;
            case 10:
                intent = new Intent(context, ReadAfterMainActivity.class);
                intent.putExtra("moduleType", 2);
                context.startActivity(intent);
                break;
            case 61:
                context.startActivity(new Intent(context, MemoryActivity.class));
                break;
            case 64:
                startGenericQuestionListActivity(context, 64);
                break;
            case 41:
                intent = new Intent(context, VocabularyMain.class);
                context.startActivity(intent);
                break;
            // Modules 65 and 68 share ZhxzlistActivity; 68 adds the AdvancedExerciseFragment flag
            // so the screen can tell them apart.
            case 65:
                intent = new Intent(context, ZhxzlistActivity.class);
                context.startActivity(intent);
                break;
            case 66:
                intent = new Intent(context, CompositionYuCe.class);
                context.startActivity(intent);
                break;
            case 68:
                intent = new Intent(context, ZhxzlistActivity.class);
                intent.putExtra("AdvancedExerciseFragment",true);
                context.startActivity(intent);
                break;
            case 42:
                // 语法
                intent = new Intent(context, GrammerExcersisActivity.class);
                context.startActivity(intent);
                break;
            case 28:
                intent = new Intent(context, MaryHome.class);
                intent.putExtra("flag",1);
                context.startActivity(intent);
                break;
            case 69:
                intent = new Intent(context, MaryHome.class);
                intent.putExtra("flag",2);
                context.startActivity(intent);
                break;
            // MaryQuestionBank gets QUESTION_TYPE 1 for modules 24 and 27 and 2 for modules 70 and
            // 67; only 27 and 70 add the MaryHome extra.
            case 24:
                intent = new Intent(context, MaryQuestionBank.class);
                intent.putExtra("QUESTION_TYPE",1);
                context.startActivity(intent);
                break;
            case 70:
                intent = new Intent(context, MaryQuestionBank.class);
                intent.putExtra("QUESTION_TYPE",2);
                intent.putExtra("MaryHome","MaryHome");
                context.startActivity(intent);
                break;
            // Same question type as module 24, with the MaryHome extra added.
            case 27:
                intent = new Intent(context, MaryQuestionBank.class);
                intent.putExtra("QUESTION_TYPE",1);
                intent.putExtra("MaryHome","MaryHome");
                context.startActivity(intent);
                break;
            case 67:
                intent = new Intent(context, MaryQuestionBank.class);
                intent.putExtra("QUESTION_TYPE",2);
                context.startActivity(intent);
                break;
            // Module 25 opens its own question bank first page with no extras.
            case 25:
                intent = new Intent(context, MaryFirstPageBank.class);
                context.startActivity(intent);
                break;
            // Same recitation routing as in startFreeExerciseListActivity: one list screen, told
            // which of the two ids it serves.
            case 23:
            case 26:
                intent = new Intent(context, SpeakRecitationListActivity.class);
                intent.putExtra("arg_module_id", moduleId);
                context.startActivity(intent);
                break;
                // Modules 22 and 21 open two separate list screens with no extras.
                case 22:
                //天天练
                intent = new Intent(context, ZhkylistActivity.class);
                context.startActivity(intent);
                break;
            case 21:
                //专项练习
                intent = new Intent(context, ZhkyLianxiListActivity.class);
                context.startActivity(intent);
                break;
            // Records the same analytics event category as module 6, with its own label, then
            // opens the TPO screen with type 1.
            case 43:
                MobclickAgent.onEvent(context, "进阶练习", "TPO阅读");
                intent = new Intent(context, MyTPOActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                break;

        }

    }
}
