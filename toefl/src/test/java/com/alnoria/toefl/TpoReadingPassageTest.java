package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.read.ReadReportActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;
import com.alnoria.toefl.view.activities.tpo.MyTPOActivity;
import com.alnoria.toefl.view.activities.tpo.newread.ReadMain;
import com.alnoria.toefl.view.activities.tpo.newread.TpoExersiceActivity;
import com.alnoria.toefl.view.activities.tpo.newread.TpoReadingNewActivity;
import com.alnoria.toefl.view.activities.tpo.newread.TpoWrongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * TPO reading passage: the reading
 * task of 写作冲刺's first day shows the passage, the user answers its two questions (one wrong) and submits; the
 * report reads the graded result back and opens the wrong question for review; the done task
 * reopens the kept report from the day list. From the hub (进阶 > 阅读 > a TPO) the TPO's passages
 * are listed, one is read and answered, and the list then shows its rate.
 */
@RunWith(RobolectricTestRunner.class)
public class TpoReadingPassageTest {

    @Test
    public void readAnswerReportAndReviewTheWrongOne() throws Exception {
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 1);
        TpoReadingNewActivity passage = Exercises.tapItem(day.get(), "阅读", 0, TpoReadingNewActivity.class);
        ReadReportActivity report = answerOneWrong(passage, "Groundwater");

        ToeflApp.tap(report.findViewById(R.id.review_wrong));
        TpoWrongActivity review = ToeflApp.launch(TpoWrongActivity.class, ToeflApp.waitForStart(TpoWrongActivity.class, 10000));
        ToeflApp.waitUntil("the wrong question", 10000, () -> review.getSupportFragmentManager().getFragments().size() == 1);
        assertEquals("1/1", ((TextView) review.findViewById(R.id.tv_TPOread_num)).getText().toString());
        // the wrong one (the second question) has no explanation video, unlike the first
        assertEquals(View.GONE, review.findViewById(R.id.tv_TPOread_audio).getVisibility());

        // a question tapped on the report opens at that question
        GridView questions = report.findViewById(R.id.report_result);
        questions.performItemClick(null, 1, 1);
        TpoWrongActivity analysis = ToeflApp.launch(TpoWrongActivity.class, ToeflApp.waitForStart(TpoWrongActivity.class, 10000));
        ToeflApp.waitUntil("both questions", 10000, () -> analysis.getSupportFragmentManager().getFragments().size() == 2);
        assertEquals("2/2", ((TextView) analysis.findViewById(R.id.tv_TPOread_num)).getText().toString());

        // the done task opens the kept report from the day list
        Exercises.backToDay(day, "阅读", 0);
        ReadReportActivity kept = Exercises.tapItem(day.get(), "阅读", 0, ReadReportActivity.class);
        TextView keptWrong = kept.findViewById(R.id.wrong_info);
        ToeflApp.waitUntil("the kept report", 10000, () -> keptWrong.getText().toString().equals("错误:1"));
    }

    @Test
    public void hubListsTheTposPassagesAndOneIsAnswered() throws Exception {
        MyTPOActivity tpo = TpoReadingByTypeTest.openReading();
        ListView sets = (ListView) tpo.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("the TPO sets", 10000, () -> ToeflApp.texts(sets).contains("TPO 1"));
        sets.performItemClick(null, 1, 0);
        Intent toPassages = ToeflApp.waitForStart(ReadMain.class, 10000);
        ListView list = ToeflApp.launch(ReadMain.class, toPassages).findViewById(R.id.readmain_list);
        ToeflApp.waitUntil("the passages", 10000, () -> ToeflApp.texts(list).contains("Passage2"));
        list.performItemClick(null, 1, 0);

        TpoReadingNewActivity passage = ToeflApp.launch(TpoReadingNewActivity.class, ToeflApp.waitForStart(TpoReadingNewActivity.class, 10000));
        answerOneWrong(passage, "Desert Plants");

        ListView again = ToeflApp.launch(ReadMain.class, toPassages).findViewById(R.id.readmain_list);
        ToeflApp.waitUntil("the passage's rate", 10000, () -> ToeflApp.texts(again).contains("正确率:50.00%"));
    }

    /** Starts the passage's questions, answers the first right and the second wrong, and waits for the report. */
    private static ReadReportActivity answerOneWrong(TpoReadingNewActivity passage, String name) {
        TextView title = passage.findViewById(R.id.tv_title_en);
        ToeflApp.waitUntil("the passage", 10000, () -> title.getText().toString().equals(name));
        ToeflApp.tap(passage.findViewById(R.id.tv_start_exersice));
        TpoExersiceActivity exercise = ToeflApp.launch(TpoExersiceActivity.class, ToeflApp.waitForStart(TpoExersiceActivity.class, 10000));
        List<Fragment> pages = exercise.getSupportFragmentManager().getFragments();
        choose(pages.get(0), 1); // B, right
        choose(pages.get(1), 0); // A, wrong (C)
        ToeflApp.tap(exercise.findViewById(R.id.tv_submit_read));
        ReadReportActivity report = ToeflApp.launch(ReadReportActivity.class, ToeflApp.waitForStart(ReadReportActivity.class, 10000));
        TextView wrong = report.findViewById(R.id.wrong_info);
        ToeflApp.waitUntil("the report", 10000, () -> wrong.getText().toString().equals("错误:1"));
        return report;
    }

    private static void choose(Fragment page, int option) {
        ListView options = page.getView().findViewById(R.id.lv_choice);
        options.performItemClick(options.getChildAt(option), option, 0);
    }
}
