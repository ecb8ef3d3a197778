package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.baofen.SaveScoreDailyPlanActivity;
import com.alnoria.toefl.baofen.SaveScorePlanSettingsActivity;
import com.alnoria.toefl.baofen.common.BaoFinishActivity;
import com.alnoria.toefl.baofen.common.GoNextActivity;
import com.alnoria.toefl.baofen.speak.recitation.RecitationDetailActivity;
import com.alnoria.toefl.baofen.speak.recitation.RecitationExerciseActivity;
import com.alnoria.toefl.baofen.speak.recitation.RecitationReportActivity;
import com.alnoria.toefl.baofen.speak.speaking.SpeakDetailActivity;
import com.alnoria.toefl.baofen.speak.speaking.SpeakExerciseActivity;
import com.alnoria.toefl.baofen.speak.speaking.SpeakReportActivity;
import com.alnoria.toefl.entity.GenericDownloadQuestionInfoViewModel;
import com.alnoria.toefl.module.IDownloadModuleHandler;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import stubs.server.ToeflBaofenEndpoints;

/**
 * Jobs: a score-boost plan's read-aloud and recitation tasks. The day's passages come from the
 * plan; a silent reading is refused, a read passage is scored on the device and sent; once the
 * day's passages pass, the report's "next" finishes the day, and after the last day the plan.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveScoreReadAloudTaskTest {

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void readAloudTaskPassesThePassagesAndFinishesTheDay() throws Exception {
        ToeflApp.startServer();
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000);
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        ToeflApp.waitForStart(HomePageActivity.class, 30000);

        ToeflBaofenEndpoints.unlock(ToeflApp.PHONE, 3);
        SaveScorePlanSettingsActivity plans = ToeflApp.launch(SaveScorePlanSettingsActivity.class, new Intent());
        ListView list = plans.findViewById(R.id.listViewSaveScoreSettings);
        ToeflApp.waitUntil("my plans", 30000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 9);
        View row = null;
        for (int i = 0; i < 5; i++) {
            View r = list.getAdapter().getView(i, null, list);
            if ("口语高分计划".contentEquals(((TextView) r.findViewById(R.id.textViewTitle)).getText())) row = r;
        }
        ToeflApp.tap(row.findViewById(R.id.actionButtonStart));

        // day 1, read aloud: the first passage (silence refused, then read), then the second
        Intent day1 = ToeflApp.waitForStart(SaveScoreDailyPlanActivity.class, 30000);
        Activity report = practise(day1, 0, 23, SpeakDetailActivity.class, SpeakExerciseActivity.class, SpeakReportActivity.class, true);
        ToeflApp.tap(report.findViewById(R.id.next));
        assertEquals(2302, ToeflApp.waitForStart(SpeakDetailActivity.class, 30000).getIntExtra("arg_question_id", 0));
        report = practise(day1, 1, 23, SpeakDetailActivity.class, SpeakExerciseActivity.class, SpeakReportActivity.class, false);
        ToeflApp.tap(report.findViewById(R.id.next));
        GoNextActivity next = ToeflApp.launch(GoNextActivity.class, ToeflApp.waitForStart(GoNextActivity.class, 30000));
        assertTrue(((TextView) next.findViewById(R.id.tv_come_on)).getText().toString().startsWith("恭喜，您已完成Day1的挑战!"));
        ToeflApp.tap(next.findViewById(R.id.tv_go_next));

        // day 2, recitation: its one passage from memory, then the plan is done
        Intent day2 = ToeflApp.waitForStart(SaveScoreDailyPlanActivity.class, 30000);
        report = practise(day2, 0, 26, RecitationDetailActivity.class, RecitationExerciseActivity.class, RecitationReportActivity.class, false);
        ToeflApp.tap(report.findViewById(R.id.next));
        ToeflApp.waitForStart(BaoFinishActivity.class, 30000);
    }

    /** Opens the day's question (downloading its model audio first), reads it and returns its report. */
    private static Activity practise(Intent day, int index, int module, Class<? extends Activity> detailType,
            Class<? extends Activity> exerciseType, Class<? extends Activity> reportType, boolean silentFirst) {
        SaveScoreDailyPlanActivity list = ToeflApp.launch(SaveScoreDailyPlanActivity.class, day);
        GridView grid = list.findViewById(R.id.gridViewDailyPlan);
        ToeflApp.waitUntil("the day's questions", 30000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() > index);
        GenericDownloadQuestionInfoViewModel item = (GenericDownloadQuestionInfoViewModel) grid.getAdapter().getItem(index);
        IDownloadModuleHandler handler = ModuleManager.getInstance(list).getModuleHandler(module, IDownloadModuleHandler.class);
        grid.performItemClick(null, index, index);
        ToeflApp.waitUntil("the audio download", 30000, () -> handler.isFileDownloadCompleted(item.questionInfo.getDownloadUrl()));
        grid.performItemClick(null, index, index);

        Activity detail = ToeflApp.launch(detailType, ToeflApp.waitForStart(detailType, 30000));
        ToeflApp.waitUntil("the passage", 30000, () -> ((TextView) detail.findViewById(R.id.textViewTopic)).getText().length() > 0);
        ToeflApp.tap(detail.findViewById(R.id.textViewStartToExercise));
        Activity exercise = ToeflApp.launch(exerciseType, ToeflApp.waitForStart(exerciseType, 30000));
        TextView passage = exercise.findViewById(R.id.textViewPassage);
        ToeflApp.waitUntil("the sentences", 30000, () -> passage.getText().length() > 0);
        int sentences = index == 0 ? 2 : 1;
        if (silentFirst) {
            read(exercise, sentences, 0);
            TextView tooltip = exercise.findViewById(R.id.textViewTooltip);
            ToeflApp.waitUntil("the refusal", 30000, () -> tooltip.getText().toString().contains("没达标"));
        }
        read(exercise, sentences, 8000);
        Activity report = ToeflApp.launch(reportType, ToeflApp.waitForStart(reportType, 30000));
        TextView title = report.findViewById(R.id.title);
        ToeflApp.waitUntil("the report", 30000, () -> ("第" + (index + 1) + "题练习报告").contentEquals(title.getText()));
        return report;
    }

    /** Reads the passage's sentences, 3 s each, to a microphone that hears a tone of the given amplitude (0: silence). */
    private static void read(Activity exercise, int sentences, int amplitude) {
        for (int i = 0; i < sentences; i++) {
            final int[] left = {3 * 32000};
            final int[] sample = {0};
            ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                    int n = Math.min(size, left[0]) & ~1;
                    for (int k = 0; k < n; k += 2, sample[0]++) {
                        short v = (short) (amplitude * Math.sin(2 * Math.PI * 440 * sample[0] / 16000));
                        data[offset + k] = (byte) v;
                        data[offset + k + 1] = (byte) (v >> 8);
                    }
                    left[0] -= n;
                    return n;
                }
            });
            ToeflApp.tap(exercise.findViewById(i == 0 ? R.id.recordView : R.id.textViewNextPassage));
            ToeflApp.waitUntil("the recording", 30000, () -> left[0] == 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        ToeflApp.tap(exercise.findViewById(R.id.textViewNextPassage));
    }
}
