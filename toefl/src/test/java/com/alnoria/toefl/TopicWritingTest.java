package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerCompositionShareActivity;
import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerExerciseCompositionActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Topic writing, an item of 写作冲刺's first day; the essay is saved and published at once,
 * the shared essays of the question (Tom's and the user's) come back from the server, and the day
 * list shows the item done.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicWritingTest {

    @Test
    public void essayIsPublishedAndListed() throws Exception {
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 1);
        ComputerExerciseCompositionActivity write = Exercises.tapItem(day.get(), "写作", 1, ComputerExerciseCompositionActivity.class);
        ToeflApp.waitUntil("the question", 10000, () -> ((TextView) write.findViewById(R.id.question)).getText().toString().startsWith("Some people prefer"));
        ((EditText) write.findViewById(R.id.input_content)).setText("A small town suits me best. " + new String(new char[50]).replace("\0", "Life is calm there. "));
        ToeflApp.tap(write.findViewById(R.id.save));
        Exercises.tapDialog("现在发布");
        ComputerCompositionShareActivity shares = ToeflApp.launch(ComputerCompositionShareActivity.class,
                ToeflApp.waitForStart(ComputerCompositionShareActivity.class, 10000));
        Exercises.waitShown("the published essay", () -> Exercises.shown(shares.findViewById(R.id.lv_record), "A small town suits me best") != null);
        assertEquals(2, ((ListView) shares.findViewById(R.id.lv_record)).getAdapter().getCount()); // and Tom's
        Exercises.backToDay(day, "写作", 1);
    }
}
