/*
 * Shows a user's past exercises and lets them reopen or download each one. getExerciseHistory asks
 * the interactor for the list. The reply arrives through EventBus as a type-512 Event in onEvent,
 * which only receives events while attachView has this object registered. onEvent sorts the items
 * newest first, inserts a day header item before each day's items, marks items whose material is
 * already on disk, keeps the result in mData and hands it to the view. The view then calls
 * switchModule to open an item's activity, gotoDownload to fetch its files, or the index-based
 * download methods, which read mData and so need a prior successful load.
 */
package com.alnoria.toefl.module.history;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnoria.toefl.R;
import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.exercise.composite.tongue.CompositeTongueActivity;
import com.alnoria.toefl.module.exercise.comprehensive.writing.view.ComprehensiveWritingActivity;
import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerExerciseCompositionActivity;
import com.alnoria.toefl.module.exercise.computerexercise.tongue.ComputerExerciseTongueActivity;
import com.alnoria.toefl.module.exercise.dictation.view.DictationExerciseActivity;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarActivity;
import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionActivity;
import com.alnoria.toefl.module.exercise.independent.tongue.IndependentTongueActivity;
import com.alnoria.toefl.module.exercise.listeningcomprehension.ListenDetailActivity;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocaExercise;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalReport;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyActivity;
import com.alnoria.toefl.module.history.model.ExerciseHistoryBean;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.Utils;
import com.alnoria.toefl.view.activities.completion.CompletionExerciseActivity;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionDetailActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterDetailActivity;
import com.alnoria.toefl.view.activities.recitation.RecitationDetailActivity;
import com.alnoria.toefl.view.activities.retell.RetellDetail;
import com.alnoria.toefl.view.activities.sentence_speaking.SentenceSpeaking;
import com.alnoria.toefl.view.activities.speak.SpeakDetailActivity;
import com.alnoria.toefl.view.activities.tpo.newread.TpoExersiceTypeActivity;
import com.alnoria.toefl.view.activities.tpo.newread.TpoReadingNewActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.viewmodel.ModuleItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Holds the Context used to start activities and read strings, the DownloadManager that every
 * download goes through, and the last processed history list. attachView and detachView pair the
 * view with EventBus registration, so results only reach a view that is attached.
 */
public class ExerciseHistoryPresenterImpl implements ExerciseHistoryPresenter{
    private Context mContext;
    private DownloadManager mDownloadManager;
    /**
     * Built in the constructor and never replaced; its replies come back as EventBus events, not
     * as return values.
     */
    private Interactor mInteractor;
    private ExerciseHistoryView mvpView;
    /**
     * Read by switchModule and put into the dayId or from extras. The local dayId inside
     * sortGetList is a separate variable and never changes this field.
     */
    private int dayId;
    /**
     * Built by onEvent and includes the day header items. The index passed to downloadTPOListen
     * and the other index-based download methods is a position in this list, so it must match the
     * list the view shows.
     */
    private List<ModuleItem> mData;

    /**
     * Origin code stored by setModuleFrom. Most branches of switchModule and skipToGrammer pass it
     * on as the from extra.
     */
    private int from;

    /**
     * No request is made here. Results can only arrive after attachView registers this object with
     * EventBus and getExerciseHistory starts the request.
     */
    public ExerciseHistoryPresenterImpl(Context context, DownloadManager downloadManager) {
        mContext = context;
        mDownloadManager = downloadManager;
        mInteractor = new InteractorImpl();
    }
    /**
     * 自主学习运行中的练习 获取历史练习数据
     */
    @Override
    public void getExerciseHistory() {
        // Only starts the request. The list comes back later as an Event of type 512, handled in
        // onEvent.
        mInteractor.getExerciseHistory();
    }

    /**
     * EventBus subscriber, found by its onEvent name and Event parameter once register(this) has
     * run in attachView. A null event and any type other than 512 are ignored.
     */
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }

        switch (event.getType()) {
            // Type 512 is the history reply. On success, event.data holds an ExerciseHistoryBean
            // whose getResult list is processed below.
            case 512:
                if (event.isSuccess()) {
                    ExerciseHistoryBean exerciseHistoryBean = (ExerciseHistoryBean) event.data;
                    // The order matters: sortGetList builds the final list with its header items,
                    // and dataDetect then walks that same list. mData therefore holds exactly what
                    // the view receives.
                    mData = sortGetList(exerciseHistoryBean.getResult());
                    mData = dataDetect(mData);
                    // mvpView is used without a null check, so this relies on the view still being
                    // attached. detachView also unregisters, which stops further events from
                    // reaching this point.
                    mvpView.bindExerciseHistory(mData, exerciseHistoryBean);
                } else {
                    // On failure, the view gets the request type, the event's code and no payload.
                    mvpView.isFailure(512, event.getCode(),null);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 处理历史练习数据
     */
    private List<ModuleItem> sortGetList(List<ModuleItem> itemList){
        // Sorts the given list in place by end time, newest first. Long.compare avoids the int
        // overflow that subtracting two long values and casting the result could cause. Example:
        // end times 300, 100, 200 become 300, 200, 100.
        Collections.sort(itemList, new Comparator<ModuleItem>() {
            @Override
            public int compare(ModuleItem lhs, ModuleItem rhs) {
                return Long.compare(rhs.getEndTime(), lhs.getEndTime());
            }
        });
        // Output list: a header ModuleItem carrying only a day of year comes before each run of
        // items from that day.
        List<ModuleItem> newMyItemList = new ArrayList<>();
        long startTime = 0;
        long endTime = 0;
        int dayId = 0;
        // An empty input skips this block and the loop, so the result is an empty list with no
        // header. Otherwise a header for the newest item's day goes first, and startTime and
        // endTime bound that day.
        if (itemList.size() != 0){
            dayId = Utils.getDayOnYear(itemList.get(0).getEndTime());
            startTime = Utils.getOneDayStartTime(dayId);
            endTime = Utils.getOneDayEndTime(dayId);
            ModuleItem moduleItem = new ModuleItem();
            moduleItem.setDayOfYear(dayId);
            newMyItemList.add(moduleItem);
        }
        // Each item is checked against the current day's window. Because the input is sorted
        // newest first, days appear in descending order and consecutive items of one day share a
        // single header.
        for (int i = 0 ; i < itemList.size(); i++) {
            ModuleItem moduleItem = itemList.get(i);
            // The comparison is strict on both ends. An end time equal to a window bound counts as
            // outside and starts a new header. An end time strictly inside the window set before
            // the loop lets the first item join its header without a duplicate.
            if (moduleItem.getEndTime() > startTime && moduleItem.getEndTime() < endTime){

            }else {
                // Moves the window to this item's day and emits its header before the item.
                // Example: end times on day 120, day 120 and day 118 give header 120, item, item,
                // header 118, item.
                dayId = Utils.getDayOnYear(moduleItem.getEndTime());
                startTime = Utils.getOneDayStartTime(dayId);
                endTime = Utils.getOneDayEndTime(dayId);
                ModuleItem mItem = new ModuleItem();
                mItem.setDayOfYear(dayId);
                newMyItemList.add(mItem);
            }
            newMyItemList.add(moduleItem);
        }
        return newMyItemList;
    }
    /**
     * 跳转到相对应的单项練習
     */
    @Override
    public void switchModule(ModuleItem moduleItem) {
        // Picks the target activity by module id and copies the item's fields into extras under
        // the keys that activity reads. The same ModuleItem field goes under different keys per
        // module. For example, getPassage is sent as groupId for dictation but as group_id for
        // retell and composite speaking. Ids not listed here, such as 35 or 37, start nothing.
        switch (moduleItem.getModuleId()) {
            case 1://听写
                Intent intent = new Intent(mContext, DictationExerciseActivity.class);
                // The extra path is the URL's last segment without its extension. For
                // .../units/u3.mp3 the slash and dot positions give u3. A URL with no dot gives -1
                // as the end index, and substring throws.
                String resourceUrl = moduleItem.getResourceUrl();
                int i = resourceUrl.lastIndexOf(".");
                String substring = resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1, i);
                // For dictation the group id goes under UNITNUM and the passage under groupId.
                intent.putExtra("UNITNUM", moduleItem.getGroupId());
                intent.putExtra("groupId", moduleItem.getPassage());
                intent.putExtra("title", moduleItem.getTitle());
                intent.putExtra("from", getModuleFrom());
                intent.putExtra("exerciseId", moduleItem.getId());
                intent.putExtra("dayId", dayId);
                intent.putExtra("path",substring);
                mContext.startActivity(intent);
                break;
            case 2://跟读
                String netPath = moduleItem.getResourceUrl();
                RetellEntity readInfo = new RetellEntity();
                readInfo.setGroup_id(moduleItem.getPassage());
                readInfo.setGroup_sequence_number(moduleItem.getGroupId() + "");
                readInfo.setZip_url(netPath);
                // The local folder is readInfo/ plus the archive's base name; for .../ra12.zip
                // that is readInfo/ra12. The value returned by createAudioFolder is passed on as
                // the Audio extra.
                String path = "readInfo/" + netPath.substring(netPath.lastIndexOf("/")+1, netPath.lastIndexOf("."));
                String separateFilePath_READINFO = FileOperate.createAudioFolder(path);
                Intent mIntent = new Intent(mContext, ReadAfterDetailActivity.class);
                mIntent.putExtra("readInfo", readInfo);
                mIntent.putExtra("Audio", separateFilePath_READINFO);
                mIntent.putExtra("position", 0);
                mIntent.putExtra("group_id", moduleItem.getGroupId());
                // moduleType 1 marks read-after, while the retell branch below sends 2. Both
                // branches build a RetellEntity from the same item fields.
                mIntent.putExtra("moduleType", 1);
                mIntent.putExtra("questions_id", moduleItem.getId());
                mIntent.putExtra("from", getModuleFrom());
                mIntent.putExtra("dayId", dayId);
                mIntent.putExtra("OriginName", moduleItem.getTitle());
                mContext.startActivity(mIntent);
                break;
            case 3://复述
                String mpath =  moduleItem.getResourceUrl();
                RetellEntity retell = new RetellEntity();
                retell.setGroup_id(moduleItem.getPassage());
                retell.setGroup_sequence_number(moduleItem.getGroupId() + "");
                retell.setZip_url(mpath);
                // Same base-name rule as above, but the folder is placed under
                // DownloadManager.RETELL instead of readInfo.
                String pathr = mpath.substring(mpath.lastIndexOf("/")+1, mpath.lastIndexOf("."));
                String separateFilePath_READINFOR = FileOperate.createAudioFolder(DownloadManager.RETELL + "/" + pathr);
                Intent rIntent = new Intent(mContext, RetellDetail.class);
                rIntent.putExtra("readInfo", retell);
                rIntent.putExtra("Audio", separateFilePath_READINFOR);
                rIntent.putExtra("position", 0);
                // Unlike read-after, which sends the group id here, retell sends the passage under
                // group_id.
                rIntent.putExtra("group_id", moduleItem.getPassage());
                rIntent.putExtra("moduleType", 2);
                rIntent.putExtra("questions_id", moduleItem.getId());
                rIntent.putExtra("from", getModuleFrom());
                rIntent.putExtra("OriginName", moduleItem.getTitle());
                rIntent.putExtra("dayId", dayId);
                mContext.startActivity(rIntent);
                break;
            case 4://音形义
                Intent mMeaningIntent;
                // isDone equal to 1 opens the report screen. Any other value opens the exercise
                // itself, with the same extras either way.
                if (moduleItem.getIsDone() == 1){//报告
                    mMeaningIntent = new Intent(mContext, ListenVocalReport.class);
                }else {
                    mMeaningIntent = new Intent(mContext, ListenVocaExercise.class);
                }
                // Group id 1 sends type 1 and group id 2 sends type 2. Any other group id puts no
                // type extra at all.
                if (moduleItem.getGroupId() == 1) {//听音辨词
                    mMeaningIntent.putExtra("type", 1);
                } else if (moduleItem.getGroupId() == 2) {//看词辨音
                    mMeaningIntent.putExtra("type", 2);
                }
                // from is fixed at 0 here instead of coming from getModuleFrom, and the
                // level-three value is sent as group_id.
                mMeaningIntent.putExtra("from", 0);
                mMeaningIntent.putExtra("title", moduleItem.getTitle());
                mMeaningIntent.putExtra("group_id", moduleItem.getLevelThree());
                mMeaningIntent.putExtra("exerciseId", moduleItem.getId());
                mMeaningIntent.putExtra("dayId", dayId);
                mContext.startActivity(mMeaningIntent);
                break;
            case 5://单项练习-精听
                Intent mListenDetailIntent = new Intent(mContext, ListenDetailActivity.class);
                // fromType 1 marks this single-item listening. The TPO listening branch sends 3 to
                // the same activity. In both, the from extra carries the dayId field rather than
                // getModuleFrom.
                mListenDetailIntent.putExtra("micro_resource", 0);
                mListenDetailIntent.putExtra("fromType", 1);
                mListenDetailIntent.putExtra("title", moduleItem.getTitle());
                mListenDetailIntent.putExtra(Constant.tpoMediaPath, moduleItem.getResourceUrl());
                mListenDetailIntent.putExtra("group_id", moduleItem.getGroupId());
                mListenDetailIntent.putExtra("passage_id", moduleItem.getPassage());
                mListenDetailIntent.putExtra("square_type", moduleItem.getLevelThree());
                mListenDetailIntent.putExtra("questions_id", moduleItem.getId());
                mListenDetailIntent.putExtra("group_name", moduleItem.getTitle());
                // The item id is sent twice, as questions_id and as custom_exercise_id.
                mListenDetailIntent.putExtra("custom_exercise_id", moduleItem.getId());
                mListenDetailIntent.putExtra("from", dayId);
                mContext.startActivity(mListenDetailIntent);
                break;
            case 6://单项练习-说
                Intent mSpeakDetailIntent = new Intent(mContext, SpeakDetailActivity.class);
                // Speaking sends the group id as arg_question_id and adds no dayId extra.
                mSpeakDetailIntent.putExtra("arg_question_id", moduleItem.getGroupId());
                mSpeakDetailIntent.putExtra("questions_id", moduleItem.getId());
                mSpeakDetailIntent.putExtra("from", getModuleFrom());
                mSpeakDetailIntent.putExtra("OriginName", moduleItem.getTitle());
                mContext.startActivity(mSpeakDetailIntent);
                break;
            case 7://综合口语
                Intent mCompositeIntent = new Intent(mContext, CompositeTongueActivity.class);
                mCompositeIntent.putExtra("micro_resource", 0);
                // TITLE_TYPE is fixed at 4 and micro_resource at 0, and the passage is sent as
                // group_id.
                mCompositeIntent.putExtra("TITLE_TYPE", 4);
                mCompositeIntent.putExtra("group_id", moduleItem.getPassage());
                mCompositeIntent.putExtra("OriginName", moduleItem.getTitle());
                mCompositeIntent.putExtra("from", getModuleFrom());
                mCompositeIntent.putExtra("exerciseId", moduleItem.getId());
                mCompositeIntent.putExtra("dayId", dayId);
                mContext.startActivity(mCompositeIntent);
                break;
            case 8://独立口语
                Intent mDeaconIntent = new Intent(mContext, IndependentTongueActivity.class);
                mDeaconIntent.putExtra("OriginName", moduleItem.getTitle());
                // Independent speaking identifies its question by the group id and sends no from
                // extra.
                mDeaconIntent.putExtra("questionId", moduleItem.getGroupId());
                mDeaconIntent.putExtra("exerciseId", moduleItem.getId());
                mDeaconIntent.putExtra("dayId", dayId);
                mContext.startActivity(mDeaconIntent);
                break;
            case 9://拼写重点词汇
                Intent mPinxieIntent = new Intent(mContext, VocabularyActivity.class);
                mPinxieIntent.putExtra("OriginName", moduleItem.getTitle());
                // The passage is sent as sequenceNumber, and the module id is passed through so
                // the activity receives it directly.
                mPinxieIntent.putExtra("sequenceNumber", moduleItem.getPassage());
                mPinxieIntent.putExtra("exerciseId", moduleItem.getId());
                mPinxieIntent.putExtra("dayId", dayId);
                mPinxieIntent.putExtra("ModuleId", moduleItem.getModuleId());
                mContext.startActivity(mPinxieIntent);
                break;
            case 10://语法故障
                Intent grammerIntent = new Intent(mContext, GrammarActivity.class);
                // The item id goes under custom_exercise_id and the passage under groupId.
                // skipToGrammer opens the same activity with a different key set.
                grammerIntent.putExtra("custom_exercise_id", moduleItem.getId());
                grammerIntent.putExtra("groupId", moduleItem.getPassage());
                grammerIntent.putExtra("title", moduleItem.getTitle());
                grammerIntent.putExtra("dayId", dayId);
                mContext.startActivity(grammerIntent);
                break;
            case 11://	TPO阅读
                Intent oReadIntent = new Intent(mContext, TpoReadingNewActivity.class);
                // The group id is sent under both QUESTION_ID and GROUP_ID. fromType 2 marks TPO
                // reading, and from carries the dayId field.
                oReadIntent.putExtra("Passage", moduleItem.getPassage());
                oReadIntent.putExtra("QUESTION_ID", moduleItem.getGroupId());
                oReadIntent.putExtra("GROUP_ID", moduleItem.getGroupId());
                oReadIntent.putExtra("questions_id", moduleItem.getId());
                oReadIntent.putExtra("OriginName", moduleItem.getTitle());
                oReadIntent.putExtra("from", dayId);
                oReadIntent.putExtra("fromType", 2);
                mContext.startActivity(oReadIntent);
                break;
            case 12://TPO写作
                Intent oWriteIntent = new Intent(mContext, CompletionExerciseActivity.class);
                // TPO writing passes the resource URL as arg_download_file_url, so the activity
                // receives the remote address, not a local path.
                oWriteIntent.putExtra("arg_question_sequence_number", moduleItem.getGroupId());
                oWriteIntent.putExtra("arg_title", moduleItem.getTitle());
                oWriteIntent.putExtra("arg_download_file_url", moduleItem.getResourceUrl());
                oWriteIntent.putExtra("dayId", dayId);
                oWriteIntent.putExtra("questions_id", moduleItem.getId());
                mContext.startActivity(oWriteIntent);
                break;
            case 13://对话精记
                Intent memoryIntent = new Intent(mContext, MemoryQuestionDetailActivity.class);
                memoryIntent.putExtra("question_id", moduleItem.getGroupId());
                memoryIntent.putExtra("custom_exercise_id", moduleItem.getId());
                memoryIntent.putExtra("OriginName", moduleItem.getTitle());
                memoryIntent.putExtra("dayId", dayId);
                memoryIntent.putExtra("from", getModuleFrom());
                mContext.startActivity(memoryIntent);
                break;
            case 14://		独立写作
                Intent rIndependent = new Intent(mContext, IndependentCompositionActivity.class);
                rIndependent.putExtra("questionId", moduleItem.getGroupId());
                rIndependent.putExtra("title", moduleItem.getTitle());
                rIndependent.putExtra("dayId", dayId);
                rIndependent.putExtra("customId", moduleItem.getId());
                // Only this branch sends the plan id. The item id goes under customId.
                rIndependent.putExtra("planId", moduleItem.getPlanId());
                mContext.startActivity(rIndependent);
                break;
            case 15://Recitation
                final Intent rRecitationIntent = new Intent(mContext, RecitationDetailActivity.class);
                // Recitation sends only the question id, title and item id, with no from or dayId
                // extra.
                rRecitationIntent.putExtra("arg_question_id", moduleItem.getGroupId());
                rRecitationIntent.putExtra("OriginName", moduleItem.getTitle());
                rRecitationIntent.putExtra("questions_id", moduleItem.getId());
                mContext.startActivity(rRecitationIntent);
                break;
            case 16://音形义练习
                Intent reIntent;
                // Same report-or-exercise choice as module 4. The type values 3 and 4 set this
                // module apart from module 4, which sends 1 and 2.
                if (moduleItem.getIsDone() == 1){//报告
                    reIntent = new Intent(mContext, ListenVocalReport.class);
                }else {
                    reIntent = new Intent(mContext, ListenVocaExercise.class);
                }
                reIntent.putExtra("from", 0);
                reIntent.putExtra("title", moduleItem.getTitle());
                reIntent.putExtra("group_id", moduleItem.getLevelThree());
                reIntent.putExtra("exerciseId", moduleItem.getId());
                reIntent.putExtra("dayId", dayId);
                if (moduleItem.getGroupId() == 1){//听音辨词
                    reIntent.putExtra("type",  3);
                }else if (moduleItem.getGroupId() == 2){//看词辨音
                    reIntent.putExtra("type",  4);
                }
                mContext.startActivity(reIntent);
                break;
            case 17://从话题中去挑战
                Intent computerTongue = new Intent(mContext, ComputerExerciseTongueActivity.class);
                computerTongue.putExtra("OriginName",moduleItem.getTitle());
                // For modules 17 and 18 the level-three value identifies the question, not the
                // group id.
                computerTongue.putExtra("questionId",moduleItem.getLevelThree());
                computerTongue.putExtra("exerciseId", moduleItem.getId());
                computerTongue.putExtra("dayId", dayId);
                mContext.startActivity(computerTongue);
                break;
            case 18://		从话题中去挑战
                Intent writeIntent = new Intent(mContext, ComputerExerciseCompositionActivity.class);
                writeIntent.putExtra("questionId", moduleItem.getLevelThree());
                writeIntent.putExtra("customId", moduleItem.getId());
                writeIntent.putExtra("title",moduleItem.getTitle());
                writeIntent.putExtra("dayId", dayId);
                mContext.startActivity(writeIntent);
                break;
            case 19://综合写作
                Intent generalWriting = new Intent(mContext, ComprehensiveWritingActivity.class);
                generalWriting.putExtra("OriginName",moduleItem.getTitle());
                // The passage goes under questions_id, and AdvancedExerciseFragment is set to
                // true.
                generalWriting.putExtra("questions_id", moduleItem.getPassage());
                generalWriting.putExtra("custom_exercise_id", moduleItem.getId());
                generalWriting.putExtra("dayId", dayId);
                String netPath1 = moduleItem.getResourceUrl();
                // substring from the last slash keeps the slash. For .../w5.zip the extra is
                // /w5.zip, unlike the other branches, which drop it.
                generalWriting.putExtra("netPath", netPath1.substring(netPath1.lastIndexOf("/")));
                generalWriting.putExtra("AdvancedExerciseFragment",true);
                generalWriting.putExtra("from",getModuleFrom());
                mContext.startActivity(generalWriting);
                break;
            case 20://汉译英
                Intent translate = new Intent(mContext, TranslateActivity.class);
                translate.putExtra("group_id", moduleItem.getGroupId());
                translate.putExtra("OriginName",moduleItem.getTitle());
                translate.putExtra("custom_exercise_id", moduleItem.getId());
                translate.putExtra("from",getModuleFrom());
                translate.putExtra("dayId", dayId);
                mContext.startActivity(translate);
                break;
            case 21://句子跟我说
                String netPatha = moduleItem.getResourceUrl();
                int mi = netPatha.lastIndexOf(".");
                // key is the URL's base name, such as s7 for .../s7.zip. dataDetect uses the same
                // rule to find this module's local folder.
                String key = netPatha.substring(netPatha.lastIndexOf("/") + 1,mi );
                Intent sentenceIntent = new Intent(mContext, SentenceSpeaking.class);
                sentenceIntent.putExtra("group_id",moduleItem.getGroupId());
                sentenceIntent.putExtra("OriginName",moduleItem.getTitle());
                sentenceIntent.putExtra("custom_exercise_id", moduleItem.getId());
                sentenceIntent.putExtra("from",getModuleFrom());
                sentenceIntent.putExtra("key",key);
                sentenceIntent.putExtra("dayId", dayId);
                mContext.startActivity(sentenceIntent);
                break;
            case 22://TPO听力
                // Writes the passage id into a static field in GloableParameters before starting
                // the activity. This is shared global state, and the value stays there after the
                // activity closes.
                GloableParameters.tpo_listen_content_id = moduleItem.getPassage() + "";
                Intent tpoListen = new Intent(mContext, ListenDetailActivity.class);
                tpoListen.putExtra("micro_resource", 0);
                // fromType 3 marks TPO listening on the same activity used by module 5. Apart from
                // this value and the global set above, the extras are identical.
                tpoListen.putExtra("fromType", 3);
                tpoListen.putExtra("title", moduleItem.getTitle());
                tpoListen.putExtra(Constant.tpoMediaPath, moduleItem.getResourceUrl());
                tpoListen.putExtra("group_id", moduleItem.getGroupId());
                tpoListen.putExtra("passage_id", moduleItem.getPassage());
                tpoListen.putExtra("square_type", moduleItem.getLevelThree());
                tpoListen.putExtra("questions_id", moduleItem.getId());
                tpoListen.putExtra("group_name", moduleItem.getTitle());
                tpoListen.putExtra("custom_exercise_id", moduleItem.getId());
                tpoListen.putExtra("from", dayId);
                mContext.startActivity(tpoListen);
                break;
            case 23:
                // This branch builds a Bundle and sets the class separately. tpoName comes from
                // getOriginName, while top_title comes from getTitle.
                Bundle readBundle = new Bundle();
                readBundle.putInt("group_id", moduleItem.getGroupId());
                readBundle.putString("tpoName", moduleItem.getOriginName());
                readBundle.putString("top_title", moduleItem.getTitle());
                readBundle.putInt("custom_exercise_id", moduleItem.getId());
                readBundle.putInt("from", dayId);
                Intent readIntent = new Intent();
                readIntent.putExtras(readBundle);
                readIntent.setClass(mContext, TpoExersiceTypeActivity.class);
                mContext.startActivity(readIntent);
                break;
        }
    }
    /**
     * 检查itemlist文件夹的视频/音频是否已经存在
     */
    private List<ModuleItem> dataDetect(List<ModuleItem> itemlist){
        // Computed once before the loop and reused by every module 4 item. Module 16 recomputes it
        // with the same argument.
        String soundMeaning = FileOperate.createAudioFolder(DownloadManager.SOUND_MEANING);
        // Declared outside the loop, so a module 4 or 16 item whose group id is neither 1 nor 2
        // keeps the path set for an earlier sound-meaning item.
        String soundMeaningPath = "";
        for (int i = 0; i < itemlist.size(); i++) {
            ModuleItem item = itemlist.get(i);
            String netPath = item.getResourceUrl();
            String path = "";
            int moduleId = item.getModuleId();
            switch (moduleId) {
                // Dictation ids 1 and 35 share one folder. The local name comes from
                // getOutputFileName on the resource URL, which is the same call pattern download
                // uses for other modules.
                case 1://听写
                case 35:
                    String localPath1 = FileOperate.getOutputFileName(netPath, FileOperate.getAudioFolder(DownloadManager.DICTATION, false));
                    if (FileOperate.fileIsExist(localPath1)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);
                    }
                    break;
                case 2://跟读
                    path = FileOperate.createAudioFolder("readInfo");
                    String netName = itemlist.get(i).getResourceUrl();
                    // The expected file is the readInfo folder plus the URL's last segment
                    // including its slash. For .../ra12.zip that is the folder path followed by
                    // /ra12.zip.
                    String name = path + netName.substring(netName.lastIndexOf("/"));
                    if (FileOperate.fileIsExist(name)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);
                    }
                case 3://复述
                    path = FileOperate.createAudioFolder(DownloadManager.RETELL);
                    String netNameR = itemlist.get(i).getResourceUrl();
                    String nameR = path + netNameR.substring(netNameR.lastIndexOf("/"));
                    if (FileOperate.fileIsExist(nameR)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);
                    }
                case 5://TPO听力
                case 22:
                    // TPO listening, module 5 or 22, needs two files in the group's folder: the
                    // media file named from the URL and a file named by the passage id. Example:
                    // group 4, passage 17 needs .../4/<media> and .../4/17. The second one is the
                    // file downloadTPOListen writes.
                    path = FileOperate.createAudioFolder(DownloadManager.TPOLISTEN) + "/" + item.getGroupId();
                    String localvPath = FileOperate.getOutputFileName(netPath, path);
                    String localpPath = path + "/" + item.getPassage();
                    if (FileOperate.fileIsExist(localvPath) && FileOperate.fileIsExist(localpPath)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);
                    }
                    break;
                case 4://听音辨词
                    // Group id 1 or 2 picks the sound-meaning subfolder. The item counts as
                    // present only if both the root folder and the media file exist.
                    if (item.getGroupId() == 1) {
                        soundMeaningPath = soundMeaning + "/" + Constant.LIS_VOC_TYBC;
                    } else if (item.getGroupId() == 2) {
                        soundMeaningPath = soundMeaning + "/" + Constant.LIS_VOC_KCBY;
                    }
                    String localPath = FileOperate.getOutputFileName(netPath, soundMeaningPath);
                    if (FileOperate.fileIsExist(soundMeaning) && FileOperate.fileIsExist(localPath)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);

                    }
                    break;
                case 16:
                    soundMeaning = FileOperate.createAudioFolder(DownloadManager.SOUND_MEANING);
                    if (item.getGroupId() == 1) {
                        soundMeaningPath = soundMeaning + "/" + Constant.LIS_VOC_TYBJ;
                    } else if (item.getGroupId() == 2) {
                        soundMeaningPath = soundMeaning + "/" + Constant.LIS_VOC_KJBY;
                    }
                    String localPathV = FileOperate.getOutputFileName(netPath, soundMeaningPath);
                    if (FileOperate.fileIsExist(soundMeaning) && FileOperate.fileIsExist(localPathV)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);

                    }
                    break;
                case 7:
                    // Composite speaking uses a folder named by the passage, and only the media
                    // file is checked.
                    path = FileOperate.createAudioFolder(DownloadManager.ORALLANGUAGE) + "/" + item.getPassage();
                    String localPathO = FileOperate.getOutputFileName(netPath, path);
                    String localpPathO = path + "/" + item.getPassage();
                    if (FileOperate.fileIsExist(localPathO)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);

                    }
                    break;
                case 6:
                case 15:
                    // Ids 6 and 15 share the DEACON folder, matching the folder downloadModule
                    // uses for them.
                    String separateFilePath_DEACON = FileOperate.createAudioFolder(DownloadManager.DEACON);
                    String dStringA = FileOperate.getOutputFileName(netPath, separateFilePath_DEACON);
                    if (FileOperate.fileIsExist(dStringA)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);

                    }
                    break;
                case 37:
                    String separateFilePath_WORD_PINXIE = FileOperate.createAudioFolder(DownloadManager.WORD_PINXIE);
                    String dStringPX = FileOperate.getOutputFileName(netPath, separateFilePath_WORD_PINXIE);
                    if (FileOperate.fileIsExist(dStringPX)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);

                    }
                    break;
                case 11://TPO阅读
                    // createFolder makes sure the group folder exists. Presence means a file named
                    // by the passage id inside it.
                    path = FileOperate.createAudioFolder(DownloadManager.TPOREAD) + "/" + item.getGroupId();
                    FileOperate.createFolder(path);
                    String localvPathTpo = path + "/" + item.getPassage();
                    if (FileOperate.fileIsExist(localvPathTpo)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);

                    }
                    break;
                case 12://TPO写作
                    String separateFilePath_TPOWRITE = FileOperate.createAudioFolder(DownloadManager.TPOWRITE);
                    String dStringT = FileOperate.getOutputFileName(netPath, separateFilePath_TPOWRITE);
                    if (FileOperate.fileIsExist(dStringT)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);

                    }
                    break;
                case 14://独立写
                    String separateFilePath_FREEDOM_RITE = FileOperate.createAudioFolder(DownloadManager.FREE_WRITING);
                    // Independent writing counts as present when a file named by the group id
                    // exists under FREE_WRITING. That is the path downloadFreeWriteText writes to.
                    String mPath = separateFilePath_FREEDOM_RITE + "/" + item.getGroupId();
                    if (FileOperate.fileIsExist(mPath)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);

                    }
                    break;
                case 17:
                case 18:
                    break;
                case 19://综合写作
                    String separateFilePath_GERNERAL_WRITTING = FileOperate.createAudioFolder(DownloadManager.GERNERAL_WRITTING);
                    String dStringW = FileOperate.getOutputFileName(netPath, separateFilePath_GERNERAL_WRITTING);
                    if (FileOperate.fileIsExist(dStringW)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);

                    }
                    break;
                case 20://汉译英
                    String separateFilePath_TRANSLATE = FileOperate.createAudioFolder(DownloadManager.TRANSLATE);
                    // Same rule as independent writing: a file named by the group id under
                    // TRANSLATE, matching where downloadTranslate saves.
                    String dStringTRS = separateFilePath_TRANSLATE + "/" + item.getGroupId();
                    if (FileOperate.fileIsExist(dStringTRS)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);

                    }
                    break;
                case 21://句子跟我说
                    String netPath_SENTENCE_SPEAK = FileOperate.createAudioFolder(DownloadManager.SENTENCE_SPEAK);
                    String localPathA = netPath_SENTENCE_SPEAK + "/" + item.getGroupId();
                    String netPathA = item.getResourceUrl();
                    int mi = netPathA.lastIndexOf(".");
                    String key = netPathA.substring(netPathA.lastIndexOf("/") + 1,mi );
                    // The check looks for a folder entry named by the URL's base name, such as s7
                    // for .../s7.zip. The group id is not part of it.
                    if (FileOperate.fileIsExist(netPath_SENTENCE_SPEAK + "/" + key)) {
                        itemlist.get(i).setExist(true);
                        itemlist.get(i).setDownloadPercentage(100);
                    }
                    break;
                case 10://语法
                case 13:
                default:
                    // Ids 10, 13 and every id not listed above are marked present at once, with no
                    // file check.
                    itemlist.get(i).setExist(true);
                    itemlist.get(i).setDownloadPercentage(100);
                    break;
            }
        }
        return itemlist;
    }
    /**
     * 先判断是否为wifi连接
     * 单项练习素材下载
     */
    @Override
    public void gotoDownload(final ModuleItem m) {
         // The download_wifiHint preference starts at 0, meaning the warning has not been shown
         // yet. The first call made off Wi-Fi sets it to 1 before showing the dialog. Every later
         // call downloads directly, whatever the network.
         if (ToolsPreferences.getPreferences("download_wifiHint",0) == 0){
             if (!NetWork.isWifi(mContext)) {
                 ToolsPreferences.setPreferences("download_wifiHint",1);
                 // Cancel only closes the dialog, so nothing is downloaded and the hint stays
                 // used. Continue closes it and starts the download.
                 DialogHelper.showMessageDialog(mContext, mContext.getString(R.string.netwifi_hit), mContext.getString(R.string.no_wifi_download), new DialogButton[]{
                         new DialogButton(mContext.getString(R.string.cancle), new OnDialogButtonClickListener() {
                             @Override
                             public void onClick(Dialog dialog) {
                                 dialog.dismiss();
                             }
                         }),
                         new DialogButton(mContext.getString(R.string.continue1), new OnDialogButtonClickListener() {
                             @Override
                             public void onClick(Dialog dialog) {
                                 dialog.dismiss();
                                 downloadModule(m);
                             }
                         }),
                 });
             }else {
                 // On Wi-Fi the download starts at once and the preference is left at 0, so the
                 // check runs again next time.
                 downloadModule(m);
             }
         }else {
            downloadModule(m);
        }


    }
    /**
     * Picks a target folder by module id and hands the resource URL, folder and module id to
     * DownloadManager. Ids 11, 13, 18, 23 and unlisted ids start nothing. Ids 14 and 20 fetch
     * question text with request headers instead.
     */
    private void downloadModule(ModuleItem m){
        int myModuleId = m.getModuleId();
        String netPath = m.getResourceUrl();
        // These starting strings are never passed to download. Every branch that uses tpoTitle or
        // tpoLevelThree assigns it first, or returns.
        String tpoTitle = "groupId";
        String tpoLevelThree = "levelThree";
        switch (myModuleId) {
            case 1:
            case 35:
                tpoTitle = FileOperate.createAudioFolder(DownloadManager.DICTATION);
                mDownloadManager.download(myModuleId, m.getResourceUrl(), tpoTitle, null);
                break;
            case 2://跟读
                tpoTitle = FileOperate.createAudioFolder("readInfo");
                mDownloadManager.download(myModuleId, m.getResourceUrl(), tpoTitle, null);
                String tpoTitle1 = FileOperate.createAudioFolder(DownloadManager.RETELL);
                mDownloadManager.download(myModuleId, m.getResourceUrl(), tpoTitle1, null);
                break;
            case 3://复述
                String tpoTitle2 = FileOperate.createAudioFolder(DownloadManager.RETELL);
                mDownloadManager.download(myModuleId, m.getResourceUrl(), tpoTitle2, null);
                break;
            case 5://单项练习-精听
            case 22://TPO听力
                // TPO listening media goes into the group's subfolder, alongside the passage file
                // that downloadTPOListen saves there.
                String title = FileOperate.createAudioFolder(DownloadManager.TPOLISTEN) + "/" + m.getGroupId();
                mDownloadManager.download(myModuleId, m.getResourceUrl(), title, null);
                break;
            case 6://单项练习-说
            case 15://Recitation
                String separateFilePath_DEACON = FileOperate.createAudioFolder(DownloadManager.DEACON);
                mDownloadManager.download(myModuleId, m.getResourceUrl(), separateFilePath_DEACON, null);
                break;
            case 7://综合口语
                tpoTitle = FileOperate.createAudioFolder(DownloadManager.ORALLANGUAGE) + "/" + m.getPassage();
                mDownloadManager.download(myModuleId, m.getResourceUrl(), tpoTitle, null);
                break;
            case 4:
                // Group id 1 or 2 selects the subfolder under Constant.LIS_VOC. Any other group id
                // returns without starting a download.
                if (m.getGroupId() == 1) {//听音辨词
                    tpoLevelThree = FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + Constant.LIS_VOC_TYBC);
                } else if (m.getGroupId() == 2) {//看词辨音
                    tpoLevelThree = FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + Constant.LIS_VOC_KCBY);
                } else {
                    return;
                }
                mDownloadManager.download(myModuleId, netPath, tpoLevelThree, null);
                break;
            case 16:
                if (m.getGroupId() == 1) {
                    tpoLevelThree = FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + Constant.LIS_VOC_TYBJ);
                } else if (m.getGroupId() == 2) {
                    tpoLevelThree = FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + Constant.LIS_VOC_KJBY);
                } else {
                    return;
                }
                mDownloadManager.download(myModuleId, netPath, tpoLevelThree, null);
                break;
            case 10://语法故障
                // Grammar material is downloaded here, although dataDetect marks module 10 present
                // without checking.
                String separateFilePath = FileOperate.createAudioFolder(DownloadManager.GRAMMAR);
                mDownloadManager.download(myModuleId, m.getResourceUrl(), separateFilePath, null);
                break;
            case 13:
                break;
            case 11://TPO阅读
                break;
            case 12://TPO写作
                String separateFilePath_TPOWRITE =  FileOperate.createAudioFolder(DownloadManager.TPOWRITE);
                mDownloadManager.download(myModuleId, m.getResourceUrl(), separateFilePath_TPOWRITE, null);
                break;
            case 14:	//		独立写作
                // Independent writing and translation use the question URL with headers, handled
                // by the helpers below.
                downloadFreeWriteText(m);
                break;
            case 18://		从话题中去挑战
                break;
            case 19://综合写作
                String dString = FileOperate.createAudioFolder(DownloadManager.GERNERAL_WRITTING);
                mDownloadManager.download(myModuleId, m.getResourceUrl(), dString, null);
                break;
            case 20://		汉译英	TRANSLATE
                downloadTranslate(m);
                break;
            case 21://句子跟我说
                String tASspeaking = FileOperate.createAudioFolder(DownloadManager.SENTENCE_SPEAK);
                mDownloadManager.download(myModuleId, m.getResourceUrl(), tASspeaking, null);
                break;
            case 23:
                break;
        }
    }
    /**
     * 下载自主学习的独立写作Text
     */
    private void downloadFreeWriteText(ModuleItem m){
        // The token, device type and system id are sent as request headers. The question URL is
        // saved under FREE_WRITING/<group id>, the exact path dataDetect checks for module 14.
        // Example: group 3 saves to .../3.
        Header[] headers = {
                new BasicHeader("token", ToolsPreferences.getPreferences("token")),
                new BasicHeader("fromType", Constant.DEVICE_TYPE),
                new BasicHeader("systemId", Constant.SYSTEM_ID)
        };
        String separateFilePath_FREEDOM_RITE_TEXT = FileOperate.createAudioFolder(DownloadManager.FREE_WRITING) + "/" + m.getGroupId();
        mDownloadManager.download(m.getModuleId(), m.getQuestionUrl(), headers, null, separateFilePath_FREEDOM_RITE_TEXT);
    }

    /**
     * 下载自主学习的汉译英Text数据
     */
    private void downloadTranslate(ModuleItem m){
        // Same headers as the independent-writing helper. The result lands in TRANSLATE/<group
        // id>, which dataDetect checks for module 20.
        Header[] headers = {
                new BasicHeader("token", ToolsPreferences.getPreferences("token")),
                new BasicHeader("fromType", Constant.DEVICE_TYPE),
                new BasicHeader("systemId", Constant.SYSTEM_ID)
        };
        String separateFilePath = FileOperate.createAudioFolder(DownloadManager.TRANSLATE) + "/" + m.getGroupId();
        mDownloadManager.download(m.getModuleId(), m.getQuestionUrl(), headers, null, separateFilePath);
    }

    /**
     * 下载自主学习的TPO听力文件
     */
    @Override
    public void downloadTPOListen(int i){
        // i is a position in mData, so a successful load must have happened first, and an index
        // outside the list throws. This request sends the token under Authorization with the
        // literal fromType android.
        int tpoTitle = mData.get(i).getGroupId();
        int modelId = mData.get(i).getModuleId();
        Header[] headers = {
                new BasicHeader("Authorization", ToolsPreferences.getPreferences("token")),
                new BasicHeader("fromType", "android"),
        };
        AjaxParams params = new AjaxParams();
        // The GET URL is Constant.READING followed by question_id=<passage>&new_version=1.
        // Example: passage 17 gives question_id=17.
        params.put("question_id", mData.get(i).getPassage() + "");
        params.put("new_version", "1");
        String separateFilePath = FileOperate.createAudioFolder(DownloadManager.TPOLISTEN) + "/" + tpoTitle;
        // createFolder makes sure the group folder exists before the download writes into it. The
        // file is named by the passage id, which is the second file dataDetect requires for TPO
        // listening.
        FileOperate.createFolder(separateFilePath);
        String downloadLinkPath = separateFilePath + "/" + mData.get(i).getPassage();
        String postUrl = Constant.READING + "?" + params.getParamString();
        mDownloadManager.download(modelId, postUrl, headers, null, downloadLinkPath);
    }
    /**
     * 下载自主学习的综合写作文件
     */
    public void downloadGerneralWritting(int i){
        // Reads the group id and module id from mData at position i. The token is sent under
        // Authorization here rather than token.
        int group_id = mData.get(i).getGroupId();
        int modelId = mData.get(i).getModuleId();
        Header[] headers = {
                new BasicHeader("Authorization", ToolsPreferences.getPreferences("token")),
                new BasicHeader("fromType", Constant.DEVICE_TYPE)
        };
        AjaxParams params = new AjaxParams();//综合写作
        params.put("question_id", "" + group_id);
        String separateFilePath = FileOperate.createAudioFolder(DownloadManager.GERNERAL_WRITTING) + "/" + group_id;
        // Example: group 9 requests Constant.tpoZhxz_GET with question_id=9 and saves to
        // GERNERAL_WRITTING/9.
        String postUrl = Constant.tpoZhxz_GET + "?" + params.getParamString();
        mDownloadManager.download(modelId, postUrl, headers, null, separateFilePath);
    }
    /**
     * 下载自主学习的综合口语文件
     */
    public void downloadSpeaking(int i){
        // Uses the token, fromType and systemId headers, and sends the group id as the questionId
        // parameter.
        int group_id = mData.get(i).getGroupId();
        int modelId = mData.get(i).getModuleId();
        Header[] headers = {
                new BasicHeader("token", ToolsPreferences.getPreferences("token")),
                new BasicHeader("fromType", Constant.DEVICE_TYPE),
                new BasicHeader("systemId", Constant.SYSTEM_ID)
        };
        AjaxParams params = new AjaxParams();
        params.put("questionId", "" + group_id);
        String separateFilePath = FileOperate.createAudioFolder(DownloadManager.ORALLANGUAGE) + "/" + group_id;
        // The file is nested under a folder of the same name: group 5 saves to ORALLANGUAGE/5/5.
        String downloadLinkPath = separateFilePath + "/" + group_id;
        String postUrl = Constant.tpoSpeaking_GET + "?" + params.getParamString();
        mDownloadManager.download(modelId, postUrl, headers, null, downloadLinkPath);
    }

    /**
     * 下载自主学习的句子跟我说文件
     */
    public void downloadSentenceSpeak(int i){
        // Sends the group id as the groupId parameter to Constant.SpeakingExercise_GET and saves
        // to SENTENCE_SPEAK/<group id>.
        int group_id = mData.get(i).getGroupId();
        int modelId = mData.get(i).getModuleId();
        Header[] headers = {
                new BasicHeader("token", ToolsPreferences.getPreferences("token")),
                new BasicHeader("fromType", Constant.DEVICE_TYPE),
                new BasicHeader("systemId", Constant.SYSTEM_ID)
        };
        AjaxParams params = new AjaxParams();//句子跟我说
        params.put("groupId", "" + group_id);
        String separateFilePath = FileOperate.createAudioFolder(DownloadManager.SENTENCE_SPEAK) + "/" + group_id;
        String postUrl = Constant.SpeakingExercise_GET + "?" + params.getParamString();
        mDownloadManager.download(modelId, postUrl, headers, null, separateFilePath);
    }

    /**
     * Builds the same request and the same target path as downloadTPOListen: passage id as
     * question_id, new_version 1, saved to TPOLISTEN/<group id>/<passage>.
     */
    @Override
    public void downloadTPOListenClassification(int i) {
        int tpoTitle = mData.get(i).getGroupId();
        int modelId = mData.get(i).getModuleId();
        Header[] headers = {
                new BasicHeader("Authorization", ToolsPreferences.getPreferences("token")),
                new BasicHeader("fromType", "android"),
        };
        AjaxParams params = new AjaxParams();
        params.put("question_id", mData.get(i).getPassage() + "");
        params.put("new_version", "1");
        String separateFilePath = FileOperate.createAudioFolder(DownloadManager.TPOLISTEN) + "/" + tpoTitle;
        FileOperate.createFolder(separateFilePath);
        String downloadLinkPath = separateFilePath + "/" + mData.get(i).getPassage();
        String postUrl = Constant.READING + "?" + params.getParamString();
        mDownloadManager.download(modelId, postUrl, headers, null, downloadLinkPath);
    }

    /**
     * Returns the value last passed to setModuleFrom, or 0 if it was never called.
     */
    @Override
    public int getModuleFrom() {
        return from;
    }

    /**
     * Should be set before switchModule or skipToGrammer, since they read it for the from extra.
     */
    @Override
    public void setModuleFrom(int from) {
        this.from = from;
    }

    /**
     * Registering here is what lets onEvent receive the history reply. It must be paired with
     * detachView so that EventBus stops holding this presenter.
     */
    @Override
    public void attachView(ExerciseHistoryActivity mvpView) {
        this.mvpView = mvpView;
        EventBus.getDefault().register(this);
    }

    /**
     * Clears the view, then unregisters. Events posted after this are not delivered, so onEvent
     * cannot reach the null view through EventBus.
     */
    @Override
    public void detachView() {
        mvpView = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     *  获取语法故障的数据
     */
    @Override
    public void getGrammerData(ModuleItem moduleItem) {

    }

    /**
     * 自主学习练习历史语法跳转
     */
    @Override
    public void skipToGrammer(ModuleItem moduleItem){
        // Opens the grammar screen with ImOrDi fixed to important. questionNum is the group id
        // plus one, so group 4 gives 5. This key set differs from the grammar branch of
        // switchModule.
        Intent intent = new Intent(mContext, GrammarActivity.class);
        intent.putExtra("ImOrDi", "important");
        intent.putExtra("GROUPID", moduleItem.getGroupId());
        intent.putExtra("questionNum",  moduleItem.getGroupId()+ 1);
        intent.putExtra("questions_id", moduleItem.getId());
        intent.putExtra("from", getModuleFrom());
        intent.putExtra("title", moduleItem.getTitle());
        intent.putExtra("OriginName", moduleItem.getOriginName());
        mContext.startActivity(intent);
    }
}
