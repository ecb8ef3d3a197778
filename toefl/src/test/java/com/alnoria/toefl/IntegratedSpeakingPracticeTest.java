/*
 * Covers integrated speaking practice without a correction. Both tests sign in a user, reach the
 * first TPO group's task list through openFirstGroup, start the first task's download, and wait
 * for its state under store 6 to reach 3. The first test records against a stubbed microphone,
 * saves, and checks the done counter, the task's correct type and the recording list. The second
 * seeds state 4 before the list opens, and checks that the download still finishes and that no
 * event bus subscriber for the row holder class is left behind.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.dictation.view.DictationMainActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.correct.CorrectedSpeakInfosActivity;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhkyLianxiListActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhkyLianxilist1Activity;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Job: integrated speaking on my own: a TPO group's task is downloaded, a 35-second answer
 * recorded and saved (no correction); the task then opens my recording.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegratedSpeakingPracticeTest {

    @Test
    public void taskIsDownloadedRecordedAndSaved() throws Exception {
        Shopper.signIn("13700000126");
        Exercises.microphone(35);
        Intent toTasks = openFirstGroup();
        ListView tasks = ToeflApp.launch(ZhkyLianxilist1Activity.class, toTasks).findViewById(R.id.xm_pg_lv);
        // The text "3." marks that the group's task rows have loaded.
        ToeflApp.waitUntil("the group's tasks", 10000, () -> ToeflApp.texts(tasks).contains("3."));
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 10000, 10000, 10000); // free space on the device
        ToeflApp.tap(tasks.getChildAt(tasks.getHeaderViewsCount()).findViewById(R.id.iv_down_zip));
        // The state is polled because the download finishes off the test thread; 3 is the value
        // the wait takes as done.
        ToeflApp.waitUntil("the task's audio", 10000, () -> ToolsPreferences.getPreferences(6, "zhkylx1003state", 0) == 3);
        tasks.performItemClick(null, tasks.getHeaderViewsCount(), 0);

        DoingHomeWork speak = ToeflApp.launch(DoingHomeWork.class, ToeflApp.waitForStart(DoingHomeWork.class, 10000));
        assertEquals("Campus notice: the library will close two hours earlier on weekdays, and the money saved will pay for more study rooms.",
                ((TextView) speak.findViewById(R.id.xm_pg_tv_content1)).getText().toString());
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.waitUntil("the recorder to take the tone", 20000, Exercises::spoken);
        Thread.sleep(600); // the screen ignores taps closer than 500 ms
        // The looper clock moves one second past the 35 the microphone supplies, so the whole
        // answer is recorded without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_tv_commit)); // 保存
        TextView done = speak.findViewById(R.id.xm_pg_tv_done);
        // contentEquals compares against the CharSequence directly. The wait ends once the done
        // counter reads 已练1.
        ToeflApp.waitUntil("the saved answer", 20000, () -> "已练1".contentEquals(done.getText()));

        ListView again = ToeflApp.launch(ZhkyLianxilist1Activity.class, toTasks).findViewById(R.id.xm_pg_lv);
        // The first row's correct type must read "11" once the practice is saved.
        ToeflApp.waitUntil("the practised task", 10000, () -> again.getAdapter().getCount() > again.getHeaderViewsCount() + again.getFooterViewsCount()
                && "11".equals(((com.alnoria.toefl.entity.PiGaiData) again.getItemAtPosition(again.getHeaderViewsCount())).getCorrectType()));
        again.performItemClick(null, again.getHeaderViewsCount(), 0);
        CorrectedSpeakInfosActivity mine = ToeflApp.launch(CorrectedSpeakInfosActivity.class, ToeflApp.waitForStart(CorrectedSpeakInfosActivity.class, 10000));
        ListView recordings = mine.findViewById(R.id.xm_pg_lv);
        // The + 1 asks for a row after the task's own first row, that is, the saved recording.
        ToeflApp.waitUntil("my recording", 10000, () -> recordings.getAdapter().getCount() > recordings.getHeaderViewsCount() + recordings.getFooterViewsCount() + 1);
    }

    /** A task that an earlier run of the app left queued for download (state 4, its queue gone with it) downloads again. */
    @Test
    public void taskLeftQueuedByAnEarlierRunDownloads() throws Exception {
        Shopper.signIn("13700000127");
        // Seeding the state before the list opens makes the list read 4 on load; the tap below
        // must still drive it to 3.
        ToolsPreferences.setPreferences(6, "zhkylx1003state", 4);
        ListView tasks = ToeflApp.launch(ZhkyLianxilist1Activity.class, openFirstGroup()).findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("the group's tasks", 10000, () -> ToeflApp.texts(tasks).contains("3."));
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 10000, 10000, 10000);
        ToeflApp.tap(tasks.getChildAt(tasks.getHeaderViewsCount()).findViewById(R.id.iv_down_zip));
        ToeflApp.waitUntil("the task's audio", 10000, () -> ToolsPreferences.getPreferences(6, "zhkylx1003state", 0) == 3);
        // The check runs after the download has ended, so any subscriber still registered for the
        // holder class would be a leftover.
        assertFalse("a task with no row holder stays off the event bus", EventBus.getDefault().hasSubscriberForEvent(DictationMainActivity.ViewHolder.class));
    }

    /** The hub's 进阶 > 综合口语, then the first TPO group: the intent that opens its tasks. */
    private static Intent openFirstGroup() throws Exception {
        MainActivity hub = HubTest.openHub();
        // rl3 selects the hub's tab whose fragment is then taken at index 2 of the manager's list.
        ToeflApp.tap(hub.findViewById(R.id.rl3));
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.il_basis_1)); // 综合口语
        ZhkyLianxiListActivity groups = ToeflApp.launch(ZhkyLianxiListActivity.class, ToeflApp.waitForStart(ZhkyLianxiListActivity.class, 10000));
        ListView tpos = groups.findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("the TPO groups", 10000, () -> ToeflApp.texts(tpos).contains("TPO1"));
        // Clicking the first group starts its task list. The intent is returned so callers can
        // launch the list, and launch it again later.
        tpos.performItemClick(null, tpos.getHeaderViewsCount(), 0);
        return ToeflApp.waitForStart(ZhkyLianxilist1Activity.class, 10000);
    }
}
