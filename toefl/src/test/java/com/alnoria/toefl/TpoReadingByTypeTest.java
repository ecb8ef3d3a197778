/*
 * Drives TPO reading by question type under Robolectric, in two ways. One path goes from the hub's
 * type list to a type's parts and a part's two questions, answers them, and reads the report and
 * the wrong-answer review. The other opens a part from a sprint plan's day, answers it, and
 * reopens the kept report from the day list. openReading holds the sign-in and hub steps and is
 * shared with the passage test, which is why it is package-private and static.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.read.TypeReadReportActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.tpo.MyTPOActivity;
import com.alnoria.toefl.view.activities.tpo.newread.ReadMainExerciseTypes;
import com.alnoria.toefl.view.activities.tpo.newread.TpoExerciseTypeWrongActivity;
import com.alnoria.toefl.view.activities.tpo.newread.TpoExersiceTypeActivity;
import com.alnoria.toefl.view.fragment.TpoReadExerciseTypeBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Job: TPO reading by question type — the types with my progress, a type's parts, a part's
 * questions answered (one right, one wrong) and submitted, and the group report; a part that a
 * plan's day holds (module 23) answered and its kept report reopened from the day list.
 */
@RunWith(RobolectricTestRunner.class)
public class TpoReadingByTypeTest {

    @Test
    public void vocabularyPartIsScoredAndReported() throws Exception {
        MyTPOActivity tpo = openReading();
        ToeflApp.tap(tpo.findViewById(R.id.rl1_tpo2)); // 题型练习
        // Once the tab is tapped, the type list sits in fragment index 1.
        ListView types = (ListView) tpo.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("the question types", 10000, () -> ToeflApp.texts(types).contains("词汇题"));
        // The type at position 1 is opened once the wait has seen 词汇题 among the list texts.
        types.performItemClick(null, 1, 0);

        ReadMainExerciseTypes parts = ToeflApp.launch(ReadMainExerciseTypes.class, ToeflApp.waitForStart(ReadMainExerciseTypes.class, 10000));
        ListView partList = parts.findViewById(R.id.readmain_list);
        // The part list must hold exactly two entries before the first is tapped.
        ToeflApp.waitUntil("the parts", 10000, () -> partList.getAdapter() != null && partList.getAdapter().getCount() == 2);
        partList.performItemClick(null, 0, 0);

        TpoExersiceTypeActivity exercise = ToeflApp.launch(TpoExersiceTypeActivity.class, ToeflApp.waitForStart(TpoExersiceTypeActivity.class, 10000));
        List<TpoReadExerciseTypeBaseFragment> questions = new ArrayList<>();
        // The list is rebuilt on each poll because the question fragments are added
        // asynchronously. Clearing it first keeps a poll from counting a fragment twice.
        ToeflApp.waitUntil("the questions", 10000, () -> {
            questions.clear();
            for (Fragment f : exercise.getSupportFragmentManager().getFragments()) {
                if (f instanceof TpoReadExerciseTypeBaseFragment) questions.add((TpoReadExerciseTypeBaseFragment) f);
            }
            return questions.size() == 2;
        });
        ListView passage = exercise.findViewById(R.id.lv_reading);
        // Row 1 of the passage adapter is rendered with a null convertView. Its English text must
        // be a Spanned for the highlight to be read.
        Spanned keyParagraph = (Spanned) ((TextView) passage.getAdapter().getView(1, null, passage).findViewById(R.id.xm_toefl_tv_tporeading_en)).getText();
        // The first BackgroundColorSpan marks the word the question asks about. If there is no
        // span, indexing [0] throws and the test fails.
        BackgroundColorSpan span = keyParagraph.getSpans(0, keyParagraph.length(), BackgroundColorSpan.class)[0];
        assertEquals("conspicuous", keyParagraph.subSequence(keyParagraph.getSpanStart(span), keyParagraph.getSpanEnd(span)).toString());
        for (TpoReadExerciseTypeBaseFragment question : questions) {
            ListView options = question.getView().findViewById(R.id.lv_choice);
            options.performItemClick(null, 0, 0); // A: right for the first, wrong for the second
        }
        ToeflApp.tap(exercise.findViewById(R.id.tv_submit));

        TypeReadReportActivity report = ToeflApp.launch(TypeReadReportActivity.class, ToeflApp.waitForStart(TypeReadReportActivity.class, 10000));
        // 错误:1 is checked only after 正确:1 shows, so both counts come from the same finished
        // report.
        ToeflApp.waitUntil("the report", 10000, () -> ToeflApp.texts(report.getWindow().getDecorView()).contains("正确:1"));
        assertTrue(ToeflApp.texts(report.getWindow().getDecorView()).contains("错误:1"));

        ToeflApp.tap(report.findViewById(R.id.review_wrong)); // 错题回顾: each question with its analysis
        TpoExerciseTypeWrongActivity review = ToeflApp.launch(TpoExerciseTypeWrongActivity.class, ToeflApp.waitForStart(TpoExerciseTypeWrongActivity.class, 10000));
        // The review screen is ready once this analysis sentence appears in its view tree.
        ToeflApp.waitUntil("the analysis", 10000, () -> ToeflApp.texts(review.getWindow().getDecorView()).contains("grow into 意为发展成，与 developed 同义。"));
    }

    /** A part as a plan's reading item (写作冲刺's first day): answered, then the done item opens the kept report. */
    @Test
    public void planPartIsScoredAndItsReportKept() throws Exception {
        // Index 1 picks the second plan, whose first day holds this reading item at position 1 of
        // "阅读".
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 1);
        TpoExersiceTypeActivity exercise = Exercises.tapItem(day.get(), "阅读", 1, TpoExersiceTypeActivity.class);
        // The wait ends as soon as any question fragment has a view.
        ToeflApp.waitUntil("the question", 10000, () -> {
            for (Fragment f : exercise.getSupportFragmentManager().getFragments()) {
                if (f instanceof TpoReadExerciseTypeBaseFragment && f.getView() != null) return true;
            }
            return false;
        });
        for (Fragment f : exercise.getSupportFragmentManager().getFragments()) {
            if (f instanceof TpoReadExerciseTypeBaseFragment) ((ListView) f.getView().findViewById(R.id.lv_choice)).performItemClick(null, 0, 0); // A, wrong (B)
        }
        ToeflApp.tap(exercise.findViewById(R.id.tv_submit));
        // Only the start of the report is awaited. The report itself is checked later, from the
        // day list.
        ToeflApp.waitForStart(TypeReadReportActivity.class, 10000);

        Exercises.backToDay(day, "阅读", 1);
        // Now that the item is done, tapping it opens the report instead of the exercise.
        TypeReadReportActivity kept = Exercises.tapItem(day.get(), "阅读", 1, TypeReadReportActivity.class);
        ToeflApp.waitUntil("the kept report", 10000, () -> ToeflApp.texts(kept.getWindow().getDecorView()).contains("错误:1"));
    }

    /** Signed in, the hub's 进阶 > 阅读: the TPO reading screen. */
    static MyTPOActivity openReading() throws Exception {
        // Sign-in and hub navigation come first, so the TPO screen opens for a logged-in user.
        HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD);
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl3));
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.il_basis_3)); // 阅读
        MyTPOActivity tpo = ToeflApp.launch(MyTPOActivity.class, ToeflApp.waitForStart(MyTPOActivity.class, 10000));
        return tpo;
    }
}
