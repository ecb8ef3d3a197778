package com.alnoria.toefl;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.dictation.view.DictationReportActivity;
import com.alnoria.toefl.module.exercise.dictation.view.wordpinjie.WordPinJieActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Word spelling with letter tiles (module 37), an item of 听力冲刺's first day; its cell
 * downloads the unit, the user drags the first word's pieces onto the answer line in order, the
 * time runs out on the second, the server marks the submitted words and the done task's report,
 * opened again from the day list, reads the kept rate.
 */
@RunWith(RobolectricTestRunner.class)
public class WordSpellingTest {

    @Test
    public void tilesAreDraggedUntilTheTimeRunsOutAndReported() throws Exception {
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 2);
        WordPinJieActivity exercise = Exercises.tapItem(day.get(), "听写", 1, WordPinJieActivity.class);
        ViewGroup tiles = exercise.findViewById(R.id.dragRelativeLayout);
        View answer = exercise.findViewById(R.id.tv_answer);
        Exercises.waitShown("the pieces", () -> tile(tiles, "ple") != null && tile(tiles, "ple").getWidth() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        drop(tiles, "ap", answer);
        drop(tiles, "ple", answer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        ToeflApp.waitForStart(DictationReportActivity.class, 10000);

        Exercises.backToDay(day, "听写", 1);
        DictationReportActivity report = Exercises.tapItem(day.get(), "听写", 1, DictationReportActivity.class);
        TextView result = report.findViewById(R.id.tv_style);
        ToeflApp.waitUntil("the kept rate (1 of 2 words)", 10000, () -> result.getText().toString().contains("50.0"));
    }

    @Test
    public void submitBeforeTheWordsHaveLoadedDoesNotCrash() throws Exception {
        Exercises.login();
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the unit's files are still being read
        WordPinJieActivity exercise = ToeflApp.launch(WordPinJieActivity.class,
                new Intent().putExtra("path", "1").putExtra("time", "60"));
        ToeflApp.tap(exercise.findViewById(R.id.submit));
        assertFalse(exercise.isFinishing());
    }

    /** The tile that shows the piece. */
    private static View tile(ViewGroup tiles, String piece) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View child = tiles.getChildAt(i);
            if (child.getTag() instanceof Integer && ((TextView) child).getText().toString().equals(piece)) return child;
        }
        return null;
    }

    /** Drags the piece's tile by touch onto the answer line and lets it go. */
    private static void drop(ViewGroup tiles, String piece, View answer) {
        View tile = tile(tiles, piece);
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        float toX = answer.getLeft() + answer.getWidth() / 2f;
        float toY = answer.getTop() + answer.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        tiles.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            tiles.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
        }
        tiles.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
