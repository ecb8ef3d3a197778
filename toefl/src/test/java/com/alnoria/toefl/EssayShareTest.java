/*
 * Drives essay sharing end to end under Robolectric. It logs in, opens the first writing item of
 * the 写作冲刺 plan's first day, and goes from there to the shared-essays list. There it praises the
 * seeded essay and posts a comment on it. Each new screen is awaited as a started intent and then
 * launched by hand, and the essay's row is looked up again after each wait rather than kept.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.comment.composition.CompositionCommentActivity;
import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionActivity;
import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the writing screen (an item of 写作冲刺's first day) the user opens the
 * essays others shared (a seeded one by Lily), praises it, opens its comments and posts a text
 * comment, which the server keeps and lists back.
 */
@RunWith(RobolectricTestRunner.class)
public class EssayShareTest {

    @Test
    public void browsePraiseAndComment() throws Exception {
        // Sprint plan 1 is 写作冲刺, and position 0 is the first cell of its 写作 row. tapItem joins the
        // plan or downloads the item first when the day list calls for it.
        IndependentCompositionActivity write = Exercises.tapItem(Exercises.sprintDay(Exercises.login(), 1).get(), "写作", 0, IndependentCompositionActivity.class);
        // Record is tapped only after the question has text, so the screen's load has come back
        // first.
        ToeflApp.waitUntil("the question", 10000, () -> ((TextView) write.findViewById(R.id.question)).getText().length() > 0);
        ToeflApp.tap(write.findViewById(R.id.record));
        IndependentCompositionShareActivity shares = ToeflApp.launch(IndependentCompositionShareActivity.class,
                ToeflApp.waitForStart(IndependentCompositionShareActivity.class, 5000));
        View root = shares.findViewById(R.id.lv_record);
        Exercises.waitShown("Lily's essay", () -> Exercises.shown(root, "I agree that group study helps") != null);
        Thread.sleep(500); // the screen loads the list twice (create and resume): let the second answer land first
        // A condition that is always true still idles the main looper one 20 ms frame, so the
        // reloaded list lays out its rows before the row is looked up.
        Exercises.waitShown("the list again", () -> true);
        // The matched text view's parent is taken as the row that holds the praise and open
        // controls.
        View item = (View) Exercises.shown(root, "I agree that group study helps").getParent();
        ToeflApp.tap(item.findViewById(R.id.iv_awesome));
        // Each poll finds the row again instead of reusing item, so a row the list rebuilt is the
        // one read; it passes once the praise count shows "1".
        Exercises.waitShown("the praise", () -> "1".equals(((TextView) ((View) Exercises.shown(root, "I agree that group study helps").getParent())
                .findViewById(R.id.tv_awesome)).getText().toString()));

        // Tapping the row's share-item area is what starts the comments screen awaited below.
        ToeflApp.tap(((View) Exercises.shown(root, "I agree that group study helps").getParent()).findViewById(R.id.rl_share_item));
        CompositionCommentActivity comments = ToeflApp.launch(CompositionCommentActivity.class,
                ToeflApp.waitForStart(CompositionCommentActivity.class, 5000));
        // The comment bar, its input and the release button must be on screen before text is
        // typed.
        ToeflApp.assertOnScreen(comments.findViewById(R.id.rl_comment_tool), comments.findViewById(R.id.et_comment), comments.findViewById(R.id.tv_release));
        ((EditText) comments.findViewById(R.id.et_comment)).setText("Clear reasons, well done.");
        ToeflApp.tap(comments.findViewById(R.id.tv_release));
        // The comment list is polled until a shown view contains the posted text, which means the
        // server kept it and listed it back.
        Exercises.waitShown("the kept comment", () -> Exercises.shown(comments.findViewById(R.id.rv_comment), "Clear reasons, well done.") != null);
        // The view is found by a prefix only, so assertEquals on its full text fails if the listed
        // comment was cut or altered.
        assertEquals("Clear reasons, well done.", ((TextView) Exercises.shown(comments.findViewById(R.id.rv_comment), "Clear reasons")).getText().toString());
    }
}
