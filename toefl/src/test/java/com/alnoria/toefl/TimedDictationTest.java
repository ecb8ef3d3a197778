package com.alnoria.toefl;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.exercise.dictate.DictateExerciseActivity;
import com.alnoria.toefl.module.exercise.dictate.DictateReportActivity;
import com.alnoria.toefl.module.exercise.dictation.view.DictationReportActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.viewmodel.ModuleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Row 2: timed dictation (module 35); the plan's download step unpacks the unit, the timer runs
 * from the task's estimate, the user puts the word cards in the blanks (one sentence right, one
 * wrong), the server marks the submitted words and the done task's report reads the kept rate.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedDictationTest {

    @Test
    public void unitIsDownloadedAnsweredInTimeAndReported() throws Exception {
        HomePageActivity home = Exercises.login();
        ModuleItem item = Exercises.task(35, 903, 1, 101, 0, "Unit 101");
        item.setEstimateTime("5");
        item.setResourceUrl(Urls.BASE_URL + "/files/dictation/101.zip");
        Exercises.download(home, item, new File(FileOperate.createAudioFolder(DownloadManager.DICTATION), "101/2.txt"));

        DictateExerciseActivity exercise = Exercises.open(home, item, DictateExerciseActivity.class);
        ToeflApp.waitUntil("the questions", 10000, () -> exercise.getSupportFragmentManager().getFragments().size() >= 2);
        Fragment first = exercise.getSupportFragmentManager().getFragments().get(0);
        Fragment second = exercise.getSupportFragmentManager().getFragments().get(1);
        for (String word : new String[]{"Bees", "honey", "make"}) Exercises.tapCard(first.getView(), word);
        for (String word : new String[]{"The", "river", "runs", "fast"}) Exercises.tapCard(second.getView(), word);
        ToeflApp.tap(exercise.findViewById(R.id.submit));
        ToeflApp.waitForStart(DictationReportActivity.class, 10000);

        item.setIsDone(1);
        DictateReportActivity report = Exercises.open(home, item, DictateReportActivity.class);
        TextView result = report.findViewById(R.id.tv_style);
        ToeflApp.waitUntil("the kept rate (5 of 7 words)", 10000, () -> result.getText().toString().contains("71.4"));
    }
}
