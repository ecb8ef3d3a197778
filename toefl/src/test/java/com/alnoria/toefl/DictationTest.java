package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.dictation.view.DictationExerciseActivity;
import com.alnoria.toefl.module.exercise.dictation.view.DictationMainActivity;
import com.alnoria.toefl.module.exercise.dictation.view.DictationReportActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.viewmodel.ModuleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Unit dictation; the plan's download step fetches and unpacks the unit's archive, the user
 * puts the word cards in the blanks (the first sentence right, two words of the second swapped),
 * the server marks them against the sentences and the done task's report reads the kept rate; the
 * hub's Basic tile lists the units (the next opens once one is done) and downloads and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class DictationTest {

    @Test
    public void unitIsDownloadedAnsweredAndReported() throws Exception {
        HomePageActivity home = Exercises.login();
        ModuleItem item = task(101);
        Exercises.download(home, item, new File(FileOperate.createAudioFolder(DownloadManager.DICTATION), "101/2.txt"));

        DictationExerciseActivity exercise = Exercises.open(home, item, DictationExerciseActivity.class);
        ToeflApp.waitUntil("the questions", 10000, () -> exercise.getSupportFragmentManager().getFragments().size() >= 2);
        Fragment first = exercise.getSupportFragmentManager().getFragments().get(0);
        Fragment second = exercise.getSupportFragmentManager().getFragments().get(1);
        answer(first.getView(), "Bees", "make", "honey");
        ((android.support.v4.view.ViewPager) exercise.findViewById(R.id.vp)).setCurrentItem(1); // the next sentence plays
        answer(second.getView(), "The", "river", "fast", "runs");
        ToeflApp.tap(exercise.findViewById(R.id.submit));
        ToeflApp.waitForStart(DictationReportActivity.class, 10000);
        assertEquals("the sent word amount counts each blank once", 7, ((DictationSubmitReq) ReflectionHelpers.getField(exercise, "req")).getWord_amount());

        item.setIsDone(1);
        DictationReportActivity report = Exercises.open(home, item, DictationReportActivity.class);
        TextView result = report.findViewById(R.id.tv_style);
        ToeflApp.waitUntil("the kept rate (5 of 7 words)", 10000, () -> result.getText().toString().contains("71.4"));
    }

    @Test
    public void basicTileListsTheUnits() throws Exception {
        LabelPlanTest.signIn("13600080027"); // a new user: no unit done yet
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl2));
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.il_basis_1));
        DictationMainActivity list = ToeflApp.launch(DictationMainActivity.class, shadowOf(hub).getNextStartedActivity());
        final GridView units = list.findViewById(R.id.topicGridView);
        ToeflApp.waitUntil("the units", 10000, () -> units.getAdapter() != null && units.getAdapter().getCount() == 2);
        // the second unit opens once the first is done
        units.performItemClick(units.getAdapter().getView(1, null, units), 1, 1);
        assertEquals("dictation lock", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)).getText().toString());
        // the first is downloaded, then opens its exercise
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000);
        units.performItemClick(units.getAdapter().getView(0, null, units), 0, 0);
        File unpacked = new File(FileOperate.createAudioFolder(DownloadManager.DICTATION), "101/1.txt");
        ToeflApp.waitUntil("the unit's archive", 10000, unpacked::isFile);
        ToeflApp.waitUntil("the ended download to leave the event bus", 10000, () -> !EventBus.getDefault().hasSubscriberForEvent(DictationMainActivity.ViewHolder.class));
        units.performItemClick(units.getAdapter().getView(0, null, units), 0, 0);
        assertEquals("101", ToeflApp.waitForStart(DictationExerciseActivity.class, 5000).getStringExtra("PATH"));
    }

    /** A unit dictation plan task whose archive the stand-in server builds. */
    private static ModuleItem task(int unit) {
        ModuleItem item = Exercises.task(1, 901, 1, unit, 0, "Unit " + unit);
        item.setResourceUrl(Urls.BASE_URL + "/files/dictation/" + unit + ".zip");
        return item;
    }

    /** Once the sentence has played and its cards show, taps them in the order of the words. */
    private static void answer(View page, String... words) {
        Exercises.waitShown("the cards", () -> Exercises.shown(page, words[0]) != null);
        for (String word : words) Exercises.tapCard(page, word);
    }
}
