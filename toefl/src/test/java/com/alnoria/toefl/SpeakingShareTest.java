package com.alnoria.toefl;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.comment.tongue.TongueCommentActivity;
import com.alnoria.toefl.module.exercise.independent.share.IndependentTongueShareActivity;
import com.alnoria.toefl.module.exercise.independent.tongue.IndependentTongueActivity;
import com.alnoria.toefl.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the speaking screen the user opens the answers others shared (Lily's),
 * praises one, opens its comments and posts a recorded voice comment, which is uploaded and
 * listed back with the length the server read from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakingShareTest {

    @Test
    public void browsePraiseAndVoiceComment() throws Exception {
        Exercises.microphone(3);
        IndependentTongueActivity speak = Exercises.open(Exercises.login(), Exercises.task(8, 919, 1, 0, 0, "Speaking 1"), IndependentTongueActivity.class);
        ToeflApp.waitUntil("the question", 10000, () -> ((TextView) speak.findViewById(R.id.tv_content)).getText().length() > 0);
        ToeflApp.tap(speak.findViewById(R.id.tv_record));
        IndependentTongueShareActivity shares = ToeflApp.launch(IndependentTongueShareActivity.class,
                ToeflApp.waitForStart(IndependentTongueShareActivity.class, 5000));
        View list = shares.findViewById(R.id.lv_record);
        Exercises.waitShown("Lily's answer", () -> Exercises.shown(list, "Lily") != null);
        Thread.sleep(500); // the list may load twice: let the second answer land first
        Exercises.waitShown("the list again", () -> true);
        View row = row(list);
        ToeflApp.tap(row.findViewById(R.id.iv_awesome));
        Exercises.waitShown("the praise", () -> "1".equals(((TextView) row(list).findViewById(R.id.tv_awesome)).getText().toString()));

        ToeflApp.tap(row(list).findViewById(R.id.rl_share_answer));
        TongueCommentActivity comments = ToeflApp.launch(TongueCommentActivity.class, ToeflApp.waitForStart(TongueCommentActivity.class, 5000));
        ToeflApp.assertOnScreen(comments.findViewById(R.id.rl_comment_tool), comments.findViewById(R.id.xm_pg_rl_iv_record), comments.findViewById(R.id.tv_release));
        ToeflApp.tap(comments.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.waitUntil("the recorder to take the tone", 20000, Exercises::spoken);
        Thread.sleep(600); // the screen ignores taps closer than 500 ms
        ToeflApp.tap(comments.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.tap(comments.findViewById(R.id.tv_release));
        Exercises.waitShown("the voice comment", () -> Exercises.shown(comments.findViewById(R.id.rv_content), TimeUtil.convertTime3(3)) != null);
        assertNotNull(Exercises.shown(comments.findViewById(R.id.rv_content), com.alnoria.toefl.utils.ToolsPreferences.getPreferences("nickname")));
    }

    /** Lily's row of the list. */
    private static View row(View list) {
        View view = Exercises.shown(list, "Lily");
        while (view.findViewById(R.id.iv_awesome) == null) {
            view = (View) view.getParent();
        }
        return view;
    }
}
