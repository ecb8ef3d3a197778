/*
 * Signs in an account, opens the recalled-question screen from the hub, writes an essay to the
 * first writing question and submits it. It then reopens the screen, finds the question marked 已练,
 * and finds the essay listed under it with its text. Both visits go through openWriting, which
 * waits for the speaking list before switching to the writing tab.
 */
package com.alnoria.toefl;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.ExerciseContentActivity;
import com.alnoria.toefl.view.activities.correct.ZuowenJijingActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;
import com.alnoria.toefl.view.activities.mary.MaryHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: practise a recalled writing question without correction: the essay is saved (no payment), the question
 * then shows as practised, and my saved essay opens from it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecalledQuestionPracticeTest {

    @Test
    public void essayIsSavedAndReviewed() throws Exception {
        Shopper.signIn("13700000122");
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl3));
        ListView questions = openWriting(hub);
        // The position equal to the header count is the first question row, because header views
        // take the lowest positions.
        questions.performItemClick(null, questions.getHeaderViewsCount(), 0);
        Composition write = ToeflApp.launch(Composition.class, ToeflApp.waitForStart(Composition.class, 10000));
        // new char[40] holds forty NUL characters, and each is replaced by the sentence. The essay
        // is therefore one opening sentence plus forty copies: 25 + 40 × 31 = 1265 characters.
        String essay = "I prefer to study alone. " + new String(new char[40]).replace("\0", "I can set my own pace at home. ");
        ((EditText) write.findViewById(R.id.et_content)).setText(essay);
        ToeflApp.tap(write.findViewById(R.id.xm_pg_rl_tv_right)); // 提交: saved, no correction
        ToeflApp.waitForStart(WaittingPigaiActiviy.class, 10000);

        // Reopening goes through the hub again, so the list is fetched anew and reflects the saved
        // essay.
        ListView practised = openWriting(hub);
        ToeflApp.waitUntil("the practised question", 10000, () -> ToeflApp.texts(practised).contains("已练"));
        practised.performItemClick(null, practised.getHeaderViewsCount(), 0);
        ZuowenJijingActivity mine = ToeflApp.launch(ZuowenJijingActivity.class, ToeflApp.waitForStart(ZuowenJijingActivity.class, 10000));
        ListView essays = mine.findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("my saved essay", 10000, () -> ((HeaderViewListAdapter) essays.getAdapter()).getWrappedAdapter().getCount() > 1); // the question row and an essay
        essays.performItemClick(null, 2, 0);
        ExerciseContentActivity saved = ToeflApp.launch(ExerciseContentActivity.class, ToeflApp.waitForStart(ExerciseContentActivity.class, 10000));
        // trim drops the trailing space left by the last repeated sentence, so the match does not
        // depend on that space being shown.
        ToeflApp.waitUntil("the saved essay", 10000, () -> ToeflApp.texts(saved.getWindow().getDecorView()).contains(essay.trim()));
    }

    /** The hub's advanced tab → 机经 → the writing tab, with the first group's questions. */
    private static ListView openWriting(MainActivity hub) throws Exception {
        // Fragment 2 of the hub is the advanced tab's page, and its il_basis_2 tile starts the
        // recalled-question screen.
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.il_basis_2)); // 机经
        MaryHome home = ToeflApp.launch(MaryHome.class, ToeflApp.waitForStart(MaryHome.class, 10000));
        ListView questions = home.findViewById(R.id.in_lv).findViewById(R.id.lv);
        // the speaking tab's list first: the screen shows whichever tab's answer comes last
        ToeflApp.waitUntil("the recalled speaking questions", 10000, () -> questions.getCount() > questions.getHeaderViewsCount());
        ToeflApp.tap(home.findViewById(R.id.xm_toefl_tv_composition));
        // Matching a known question text rather than a row count shows that the writing list is on
        // screen, not the earlier speaking one.
        ToeflApp.waitUntil("the recalled writing questions", 10000, () -> ToeflApp.texts(questions).contains(
                "Do you agree or disagree with the following statement? It is better to study alone than with a group of classmates."));
        return questions;
    }
}
