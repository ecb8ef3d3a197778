package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import com.alnoria.toefl.entity.GenericDownloadQuestionInfoViewModel;
import com.alnoria.toefl.entity.GenericQuestionInfo;
import com.alnoria.toefl.module.IDownloadModuleHandler;
import com.alnoria.toefl.view.activities.recitation.RecitationDetailActivity;
import com.alnoria.toefl.view.activities.recitation.RecitationExerciseActivity;
import com.alnoria.toefl.view.activities.recitation.RecitationReportActivity;
import com.alnoria.toefl.view.fragment.GenericDownloadQuestionListFragment;

import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.speak.SpeakDetailActivity;
import com.alnoria.toefl.view.activities.speak.SpeakExerciseActivity;
import com.alnoria.toefl.view.activities.speak.SpeakRecitationListActivity;
import com.alnoria.toefl.view.activities.speak.SpeakReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

/**
 * From the plan's read-aloud and recitation items: read a passage aloud or recite
 * it; a silent recording is refused with the app's message, a sounding one is scored as passed and
 * the report opens; the recitation report's next button opens the next passage.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakRecitationTest {
    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void readAloudScoredAndReported() throws Exception {
        SpeakExerciseActivity exercise = openExercise(23, SpeakDetailActivity.class, SpeakExerciseActivity.class);
        final TextView passage = exercise.findViewById(R.id.textViewPassage);
        ToeflApp.waitUntil("the first passage", 10000, () -> "Many students like to study in groups.".contentEquals(passage.getText()));

        // silence: every passage is "too short", the attempt is not qualified
        readBothPassages(exercise, 0);
        final TextView tooltip = exercise.findViewById(R.id.textViewTooltip);
        ToeflApp.waitUntil("the refusal", 10000, () -> tooltip.getText().toString().contains("朗读质量没达标"));

        // a voice: both passages pass and the attempt is sent
        readBothPassages(exercise, 8000);
        SpeakReportActivity report = ToeflApp.launch(SpeakReportActivity.class, ToeflApp.waitForStart(SpeakReportActivity.class, 10000));
        assertEquals("练习报告", ((TextView) report.findViewById(R.id.title)).getText().toString());
        assertEquals(2301, report.getIntent().getIntExtra(SpeakReportActivity.ARG_QUESTION_ID, 0));

        // the report's next question: the list's second one
        ToeflApp.tap(report.findViewById(R.id.next));
        assertEquals(2302, ToeflApp.waitForStart(SpeakDetailActivity.class, 10000).getIntExtra(SpeakReportActivity.ARG_QUESTION_ID, 0));
    }

    @Test
    public void recitationScoredAndReported() throws Exception {
        RecitationExerciseActivity exercise = openExercise(26, RecitationDetailActivity.class, RecitationExerciseActivity.class);
        final TextView passage = exercise.findViewById(R.id.textViewPassage);
        // from memory: only the first and last two words show
        ToeflApp.waitUntil("the first passage", 10000, () -> passage.getText().toString().startsWith("Many students * *"));

        readBothPassages(exercise, 8000);
        final RecitationReportActivity report = ToeflApp.launch(RecitationReportActivity.class, ToeflApp.waitForStart(RecitationReportActivity.class, 10000));
        final TextView title = report.findViewById(R.id.title);
        ToeflApp.waitUntil("the report", 10000, () -> "第1题练习报告".contentEquals(title.getText()));
        // the next passage, not recited yet, opens to be recited
        ToeflApp.tap(report.findViewById(R.id.next));
        assertEquals(2602, ToeflApp.waitForStart(RecitationDetailActivity.class, 10000).getIntExtra("arg_question_id", 0));
    }

    /** Logs in, opens the module's list as the plan's item does, downloads and opens its first question, then starts the exercise. */
    private static <E extends Activity> E openExercise(final int module, Class<? extends Activity> detailType, Class<E> exerciseType) throws Exception {
        ToeflApp.startServer();
        // a device with free storage, which the download checks
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000);
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        HomePageActivity home = ToeflApp.launch(HomePageActivity.class, ToeflApp.waitForStart(HomePageActivity.class, 10000));

        ModuleManager.startBasisActivity(home, module);
        SpeakRecitationListActivity list = ToeflApp.launch(SpeakRecitationListActivity.class, ToeflApp.waitForStart(SpeakRecitationListActivity.class, 5000));
        GridView found = null;
        for (Fragment page : list.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt(GenericDownloadQuestionListFragment.ARG_MODULE_ID) == module) {
                found = page.getView().findViewById(R.id.gridViewQuestionList);
            }
        }
        final GridView grid = found;
        ToeflApp.waitUntil("the question list", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // the first tap downloads the model audio, the next opens the question
        final GenericQuestionInfo first = ((GenericDownloadQuestionInfoViewModel) grid.getAdapter().getItem(0)).questionInfo;
        final IDownloadModuleHandler handler = ModuleManager.getInstance(list).getModuleHandler(module, IDownloadModuleHandler.class);
        grid.performItemClick(null, 0, 0);
        ToeflApp.waitUntil("the audio download", 10000, () -> handler.isFileDownloadCompleted(first.getDownloadUrl()));
        // the router keeps the latest caller's context; earlier tests' screens may have taken it
        ModuleManager.getInstance(list);
        grid.performItemClick(null, 0, 0);
        Activity detail = ToeflApp.launch(detailType, ToeflApp.waitForStart(detailType, 5000));
        final TextView topic = detail.findViewById(R.id.textViewTopic);
        ToeflApp.waitUntil("the question", 10000, () -> "Studying in groups".contentEquals(topic.getText()));
        ToeflApp.tap(detail.findViewById(R.id.textViewStartToExercise));
        return ToeflApp.launch(exerciseType, ToeflApp.waitForStart(exerciseType, 5000));
    }

    /** Records both passages, 3 s each, from a microphone that hears a tone of the given amplitude. */
    private static void readBothPassages(Activity exercise, int amplitude) {
        for (int i = 0; i < 2; i++) {
            final Microphone microphone = Microphone.hear(amplitude, 3 * 32000);
            ToeflApp.tap(exercise.findViewById(i == 0 ? R.id.recordView : R.id.textViewNextPassage));
            ToeflApp.waitUntil("the recording", 5000, () -> microphone.left == 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        ToeflApp.tap(exercise.findViewById(R.id.textViewNextPassage));
        ToeflApp.waitUntil("the scored passage", 10000, () -> exercise.findViewById(R.id.tooltipLayout).isShown()); // scored off the main thread
    }
}
