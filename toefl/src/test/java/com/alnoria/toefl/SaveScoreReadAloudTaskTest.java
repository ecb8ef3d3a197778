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
import com.alnoria.toefl.baofen.common.GoNextActivity;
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
 * Job: a score-boost plan's read-aloud task. The day's passages come from the plan; a silent
 * reading is refused, a read passage is scored on the device and sent, and once the day's passages
 * pass, the report's "next" finishes the day and opens the next one.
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
        ToeflApp.waitForStart(HomePageActivity.class, 10000);

        ToeflBaofenEndpoints.unlock(ToeflApp.PHONE, 3);
        SaveScorePlanSettingsActivity plans = ToeflApp.launch(SaveScorePlanSettingsActivity.class, new Intent());
        ListView list = plans.findViewById(R.id.listViewSaveScoreSettings);
        ToeflApp.waitUntil("my plans", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View row = null;
        for (int i = 0; i < 3; i++) {
            View r = list.getAdapter().getView(i, null, list);
            if ("口语冲刺计划".contentEquals(((TextView) r.findViewById(R.id.textViewTitle)).getText())) row = r;
        }
        ToeflApp.tap(row.findViewById(R.id.actionButtonStart));

        for (int passage = 0; passage < 2; passage++) {
            SaveScoreDailyPlanActivity day = ToeflApp.launch(SaveScoreDailyPlanActivity.class, ToeflApp.waitForStart(SaveScoreDailyPlanActivity.class, 10000));
            GridView grid = day.findViewById(R.id.gridViewDailyPlan);
            ToeflApp.waitUntil("the day's passages", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
            // the first tap downloads the model audio, the next opens the passage
            GenericDownloadQuestionInfoViewModel item = (GenericDownloadQuestionInfoViewModel) grid.getAdapter().getItem(passage);
            IDownloadModuleHandler handler = ModuleManager.getInstance(day).getModuleHandler(23, IDownloadModuleHandler.class);
            grid.performItemClick(null, passage, passage);
            ToeflApp.waitUntil("the audio download", 10000, () -> handler.isFileDownloadCompleted(item.questionInfo.getDownloadUrl()));
            grid.performItemClick(null, passage, passage);

            SpeakDetailActivity detail = ToeflApp.launch(SpeakDetailActivity.class, ToeflApp.waitForStart(SpeakDetailActivity.class, 5000));
            ToeflApp.waitUntil("the passage", 10000, () -> ((TextView) detail.findViewById(R.id.textViewTopic)).getText().length() > 0);
            ToeflApp.tap(detail.findViewById(R.id.textViewStartToExercise));
            SpeakExerciseActivity exercise = ToeflApp.launch(SpeakExerciseActivity.class, ToeflApp.waitForStart(SpeakExerciseActivity.class, 5000));
            ToeflApp.waitUntil("the sentences", 10000, () -> ((TextView) exercise.findViewById(R.id.textViewPassage)).getText().length() > 0);
            int sentences = passage == 0 ? 2 : 1;
            if (passage == 0) {
                read(exercise, sentences, 0);
                TextView tooltip = exercise.findViewById(R.id.textViewTooltip);
                ToeflApp.waitUntil("the refusal", 10000, () -> tooltip.getText().toString().contains("朗读质量没达标"));
            }
            read(exercise, sentences, 8000);
            SpeakReportActivity report = ToeflApp.launch(SpeakReportActivity.class, ToeflApp.waitForStart(SpeakReportActivity.class, 10000));
            TextView title = report.findViewById(R.id.title);
            String expected = "第" + (passage + 1) + "题练习报告";
            ToeflApp.waitUntil("the report", 10000, () -> expected.contentEquals(title.getText()));
            ToeflApp.tap(report.findViewById(R.id.next));
            if (passage == 0) {
                // the day's second passage opens next; the test goes back to it through the day's list
                assertEquals(2302, ToeflApp.waitForStart(SpeakDetailActivity.class, 5000).getIntExtra("arg_question_id", 0));
                ModuleManager.gotoModule(report, 23, report.getIntent().getIntExtra("arg_user_plan_id", 0), 1);
            }
        }
        GoNextActivity next = ToeflApp.launch(GoNextActivity.class, ToeflApp.waitForStart(GoNextActivity.class, 10000));
        assertTrue(((TextView) next.findViewById(R.id.tv_come_on)).getText().toString().startsWith("恭喜，您已完成Day1的挑战!"));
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
            ToeflApp.waitUntil("the recording", 5000, () -> left[0] == 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        ToeflApp.tap(exercise.findViewById(R.id.textViewNextPassage));
    }
}
