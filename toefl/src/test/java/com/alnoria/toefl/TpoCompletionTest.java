package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alnoria.toefl.entity.GenericDownloadQuestionInfoViewModel;
import com.alnoria.toefl.entity.GenericQuestionInfo;
import com.alnoria.toefl.module.IDownloadModuleHandler;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.GenericQuestionListActivity;
import com.alnoria.toefl.view.activities.completion.CompletionExerciseActivity;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionRepository;
import com.alnoria.toefl.view.activities.tpo.write.TiankongReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * TPO integrated-writing completion (module 64): the plan's fill-in list, a question's zip
 * downloaded and opened (the next one locked), the phone turned, its gaps filled (one wrong) and submitted; the report shows the graded
 * rate, the list then shows the question done and the next one open, and the done question opens
 * its kept report.
 */
@RunWith(RobolectricTestRunner.class)
public class TpoCompletionTest {

    @Test
    public void fillGapsSubmitAndReadTheReportBack() throws Exception {
        GenericQuestionListActivity list = questionList();
        GridView grid = grid(list);
        grid.performItemClick(null, 1, 0); // the second question is locked
        assertTrue(ToeflApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("完成前一题后解锁"));
        ActivityController<CompletionExerciseActivity> exercise = openFirstQuestion(list);
        // the phone turned once the pages show: the exercise made again still grades and submits
        ToeflApp.waitUntil("the pages", 10000, () -> exercise.get().getSupportFragmentManager().getFragments().size() == 2);
        exercise.recreate();
        ViewPager pager = exercise.get().findViewById(R.id.viewPager);
        List<EditText> gaps = new ArrayList<>();
        ToeflApp.waitUntil("the gaps", 10000, () -> {
            gaps.clear();
            for (Fragment page : exercise.get().getSupportFragmentManager().getFragments()) {
                if (page.getView() != null) collect(page.getView(), gaps);
            }
            return pager.getAdapter() != null && gaps.size() == 3;
        });
        gaps.get(0).setText("doubts");
        gaps.get(1).setText("lonely");
        gaps.get(2).setText("rises"); // wrong: falls
        ToeflApp.tap(gaps.get(0).getRootView().findViewById(R.id.submit));
        TiankongReportActivity report = ToeflApp.launch(TiankongReportActivity.class, ToeflApp.waitForStart(TiankongReportActivity.class, 10000));
        assertTrue(((TextView) report.findViewById(R.id.resultLabel)).getText().toString().startsWith("本次正确率66.67%"));

        GenericQuestionListActivity again = ToeflApp.launch(GenericQuestionListActivity.class, list.getIntent());
        GridView done = grid(again);
        ToeflApp.waitUntil("the levels", 10000, () -> done.getAdapter() != null && done.getAdapter().getCount() == 2 && !question(done, 1).isLocked());
        ModuleManager.getInstance(again);
        done.performItemClick(null, 0, 0);
        TiankongReportActivity kept = ToeflApp.launch(TiankongReportActivity.class, ToeflApp.waitForStart(TiankongReportActivity.class, 10000));
        TextView label = kept.findViewById(R.id.resultLabel);
        ToeflApp.waitUntil("the kept report", 10000, () -> label.getText().toString().startsWith("正确率66.67%"));
    }

    @Test
    public void rateKeepsItsPointOnADeviceThatWritesDecimalCommas() {
        // 2 of 3 gaps right: the evaluation reads its rounded rate back, and the rate goes to the server as text
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(66.67, MemoryQuestionRepository.roundTwoDecimals(2 * 100.0 / 3), 0);
            assertEquals("66.67", MemoryQuestionRepository.formatCorrectRate(2 * 100.0 / 3));
        } finally {
            Locale.setDefault(device);
        }
    }

    /** The exercise's back button asks first: the exercise stays until the exit is confirmed. */
    @Test
    public void backAsksBeforeLeavingTheExercise() throws Exception {
        CompletionExerciseActivity exercise = openFirstQuestion(questionList()).get();

        ToeflApp.tap(exercise.findViewById(R.id.back));
        assertFalse(exercise.isFinishing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ToeflApp.texts(dialog).contains("退出做题页"));
        ToeflApp.tap(dialog.findViewById(R.id.delete_certain));
        assertTrue(exercise.isFinishing());
    }

    /** Signs in and opens the plan's fill-in list (module 64), with free storage, once its two questions show. */
    private static GenericQuestionListActivity questionList() throws Exception {
        HomePageActivity home = Exercises.login();
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000); // free storage
        ModuleManager.startBasisActivity(home, 64);
        GenericQuestionListActivity list = ToeflApp.launch(GenericQuestionListActivity.class, ToeflApp.waitForStart(GenericQuestionListActivity.class, 10000));
        GridView grid = grid(list);
        ToeflApp.waitUntil("the questions", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        return list;
    }

    /** The first tap downloads the first question's zip, the second opens its exercise. */
    private static ActivityController<CompletionExerciseActivity> openFirstQuestion(GenericQuestionListActivity list) {
        GridView grid = grid(list);
        IDownloadModuleHandler handler = ModuleManager.getInstance(list).getModuleHandler(64, IDownloadModuleHandler.class);
        grid.performItemClick(null, 0, 0);
        ToeflApp.waitUntil("the download", 10000, () -> handler.isFileDownloadCompleted(question(grid, 0).getDownloadUrl()));
        ModuleManager.getInstance(list);
        grid.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(CompletionExerciseActivity.class, ToeflApp.waitForStart(CompletionExerciseActivity.class, 10000)).setup();
    }

    private static GridView grid(GenericQuestionListActivity list) {
        return list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.gridViewQuestionList);
    }

    private static GenericQuestionInfo question(GridView grid, int position) {
        return ((GenericDownloadQuestionInfoViewModel) grid.getAdapter().getItem(position)).questionInfo;
    }

    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText && view.isShown()) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
