/*
 * Walks a speaking-correction flow in which two teachers bid for one of the user's answers, under
 * Robolectric. From the hub's fourth tab it opens speaking correction and then the user's speaking
 * orders, and it opens the question whose row reads 批改中. There it opens the profile of the teacher
 * marking the other answer, goes back, and opens the row that shows two bids. It picks 陈老师 from
 * the bidding teachers, reads the reviews and confirms, and expects a toast that names him. Rows
 * are found with the row helper, which scrolls each list position into view before it looks.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.correct.CorrectHomePage;
import com.alnoria.toefl.view.activities.correct.CorrectedSpeakInfosActivity;
import com.alnoria.toefl.view.activities.correct.KyXzPgActivity;
import com.alnoria.toefl.view.activities.correct.SelectTeacherActivity;
import com.alnoria.toefl.view.activities.correct.TeacherInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Job: two teachers bid for my second answer to a speaking question; from my speaking
 * orders I open the question, see the bids, open a teacher's profile and reviews and choose him.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectTeacherTest {

    @Test
    public void chooseOneOfTheBiddingTeachers() throws Exception {
        HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD);
        MainActivity hub = HubTest.openHub();
        // The hub's rl4 tab is opened first; its fragment is index 3 in the manager's list on the
        // next line.
        ToeflApp.tap(hub.findViewById(R.id.rl4));
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.il_basis_2)); // 口语批改
        CorrectHomePage home = ToeflApp.launch(CorrectHomePage.class, ToeflApp.waitForStart(CorrectHomePage.class, 10000));
        // The home screen's back and right icons, its two other entries and the three status views
        // must all be on screen.
        ToeflApp.assertOnScreen(home.findViewById(R.id.xm_pg_rl_iv_back), home.findViewById(R.id.xm_pg_rl_iv_right), home.findViewById(R.id.il_basis_1),
                home.findViewById(R.id.il_basis_3), home.findViewById(R.id.notcorrected), home.findViewById(R.id.waitinggraded), home.findViewById(R.id.hascorrected));
        ToeflApp.tap(home.findViewById(R.id.xm_pg_rl_iv_right));
        KyXzPgActivity orders = ToeflApp.launch(KyXzPgActivity.class, ToeflApp.waitForStart(KyXzPgActivity.class, 10000));
        // The list is looked up inside the view with id vp, and the first xm_pg_lv found there is
        // used.
        ListView all = (ListView) orders.findViewById(R.id.vp).findViewById(R.id.xm_pg_lv);
        // texts match whole strings, so a row counts only if one of its texts is exactly 批改中.
        ToeflApp.waitUntil("my speaking orders", 10000, () -> row(all, "批改中") != null);
        View pending = row(all, "批改中");
        // The click uses the row's own adapter position, taken from getPositionForView.
        all.performItemClick(pending, all.getPositionForView(pending), 0);

        CorrectedSpeakInfosActivity question = ToeflApp.launch(CorrectedSpeakInfosActivity.class, ToeflApp.waitForStart(CorrectedSpeakInfosActivity.class, 10000));
        ListView answers = question.findViewById(R.id.xm_pg_lv);
        // Each poll scrolls the whole list through row until the row with two bids shows.
        ToeflApp.waitUntil("my answers to the question", 10000, () -> row(answers, "已有2位老师抢作业") != null);
        ToeflApp.assertOnScreen(question.findViewById(R.id.xm_pg_rl_iv_back), question.findViewById(R.id.xm_pg_tv_title),
                row(answers, "待批改").findViewById(R.id.header_image_teacher_info));
        // the avatar of the teacher marking my other answer opens his profile, loaded by his id
        ToeflApp.tap(row(answers, "待批改").findViewById(R.id.header_image_teacher_info));
        TeacherInfoActivity marking = ToeflApp.launch(TeacherInfoActivity.class, ToeflApp.waitForStart(TeacherInfoActivity.class, 10000));
        // The profile counts as loaded once the name and the full introduction both appear
        // somewhere in the window.
        ToeflApp.waitUntil("the marking teacher's profile", 10000, () -> ToeflApp.texts(marking.getWindow().getDecorView())
                .containsAll(Arrays.asList("林老师", "简介：托福口语 28 分，批改 5 年，擅长独立口语的结构与细节。")));
        // Finishing the profile leaves the question screen, whose answers list is still held and
        // is used again.
        marking.finish();
        ToeflApp.tap(row(answers, "已有2位老师抢作业").findViewById(R.id.rl_content));

        SelectTeacherActivity select = ToeflApp.launch(SelectTeacherActivity.class, ToeflApp.waitForStart(SelectTeacherActivity.class, 10000));
        ListView teachers = select.findViewById(R.id.xm_pg_lv);
        // Both bidding teachers must be listed before one is chosen.
        ToeflApp.waitUntil("the bidding teachers", 10000, () -> row(teachers, "陈老师") != null && row(teachers, "林老师") != null);
        View chen = row(teachers, "陈老师");
        // The back icon, the title and 陈老师's row must be on screen.
        ToeflApp.assertOnScreen(select.findViewById(R.id.xm_pg_rl_iv_back), select.findViewById(R.id.xm_pg_tv_title), chen);
        teachers.performItemClick(chen, teachers.getPositionForView(chen), 0);

        TeacherInfoActivity teacher = ToeflApp.launch(TeacherInfoActivity.class, ToeflApp.waitForStart(TeacherInfoActivity.class, 10000));
        assertEquals("陈老师", ((TextView) teacher.findViewById(R.id.tv_name)).getText().toString());
        ToeflApp.tap(teacher.findViewById(R.id.xm_toefl_tv_composition)); // 学员评价
        ToeflApp.waitUntil("the reviews", 10000, () -> ToeflApp.texts(teacher.getWindow().getDecorView()).contains("小李"));
        ToeflApp.tap(teacher.findViewById(R.id.tv_confirm));
        // Confirming closes the profile screen; the toast is checked only after that.
        ToeflApp.waitUntil("the choice", 10000, teacher::isFinishing);
        assertTrue(ToeflApp.latestToast().startsWith("您已选中陈老师"));
    }

    /** The list row whose texts include the given one, scrolled to as a user would, or null. */
    private static View row(ListView list, String text) {
        // The adapter is checked again on each pass, so a null adapter ends the search with null.
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
            // setSelection scrolls position p into view, and idle lets the list lay out its rows
            // before they are scanned.
            list.setSelection(p);
            ToeflApp.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // The first visible child whose texts include an exact match is returned, which
                // may be a row other than position p.
                if (ToeflApp.texts(child).contains(text)) return child;
            }
        }
        return null;
    }
}
