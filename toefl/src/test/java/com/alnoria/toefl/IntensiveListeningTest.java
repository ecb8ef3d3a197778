package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alnoria.toefl.module.exercise.listen.ListeningExercisesActivity;
import com.alnoria.toefl.module.exercise.listen.LockScreenActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;
import com.alnoria.toefl.utils.ToolsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Intensive listening, an item of 听力冲刺's first day; the passage's sentences come from
 * the server, the user plays the second sentence and opens the play list (the screen turning off
 * opens the lock-screen controls), and leaving the screen submits the listened marks, which the
 * server keeps and hands back with the passage; the day list shows the item done.
 */
@RunWith(RobolectricTestRunner.class)
public class IntensiveListeningTest {

    @Test
    public void listenedSentenceIsKept() throws Exception {
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 2);
        ListeningExercisesActivity listen = Exercises.tapItem(day.get(), "精听", 0, ListeningExercisesActivity.class);
        android.support.v7.widget.RecyclerView sentences = listen.findViewById(R.id.rv_content);
        Exercises.waitShown("the passage", () -> sentences.getAdapter() != null && sentences.getAdapter().getItemCount() == 4);
        sentences.scrollToPosition(2); // the user scrolls to the second sentence (row 0 is the paragraph's header)
        Exercises.waitShown("the sentences", () -> Exercises.shown(sentences, "Today we talk about bees.") != null);
        View row = Exercises.shown(sentences, "Today we talk about bees.");
        while (row.findViewById(R.id.rl_sentence) == null) {
            row = (View) row.getParent();
        }
        ToeflApp.tap(row.findViewById(R.id.rl_sentence));
        Exercises.waitShown("the mark", () -> true);
        ToeflApp.tap(listen.findViewById(R.id.iv_list)); // the play list opens below the passage
        ToeflApp.assertOnScreen(listen.findViewById(R.id.rl_playing_content), listen.findViewById(R.id.fl_play_list), listen.findViewById(R.id.tv_close));
        listen.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ToeflApp.waitForStart(LockScreenActivity.class, 5000); // the lock-screen controls

        listen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ToeflApp.waitUntil("the kept marks", 10000, () -> passage().replaceAll("\\s", "").matches(".*\"sentenceId\":302[^}]*\"isListened\":1.*"));
        String passage = passage();
        assertTrue(passage, passage.replaceAll("\\s", "").matches(".*\"sentenceId\":301[^}]*\"isListened\":0.*"));
        Exercises.backToDay(day, "精听", 0);
    }

    /** The passage as the server hands it to the signed-in user. */
    private static String passage() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ToeflApp.startServer().baseUrl() + "/learning/intensivelistening/questions/1").openConnection();
            c.setRequestProperty("Authorization", "bearer " + ToolsPreferences.getPreferences("token"));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
