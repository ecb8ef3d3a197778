package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerCompositionShareActivity;
import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerExerciseCompositionActivity;
import com.alnoria.toefl.viewmodel.ModuleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Row 21: topic writing; the essay is saved and published at once, and the shared essays of the
 * question (Tom's and the user's) come back from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicWritingTest {

    @Test
    public void essayIsPublishedAndListed() throws Exception {
        ModuleItem task = Exercises.task(18, 918, 0, 0, 0, "Topic 1");
        task.setLevelThree(1);
        ComputerExerciseCompositionActivity write = Exercises.open(Exercises.login(), task, ComputerExerciseCompositionActivity.class);
        ToeflApp.waitUntil("the question", 10000, () -> ((TextView) write.findViewById(R.id.question)).getText().toString().startsWith("Some people prefer"));
        ((EditText) write.findViewById(R.id.input_content)).setText("A small town suits me best. " + new String(new char[50]).replace("\0", "Life is calm there. "));
        ToeflApp.tap(write.findViewById(R.id.save));
        Exercises.tapDialog("现在发布");
        ComputerCompositionShareActivity shares = ToeflApp.launch(ComputerCompositionShareActivity.class,
                ToeflApp.waitForStart(ComputerCompositionShareActivity.class, 10000));
        Exercises.waitShown("the published essay", () -> Exercises.shown(shares.findViewById(R.id.lv_record), "A small town suits me best") != null);
        assertEquals(2, ((ListView) shares.findViewById(R.id.lv_record)).getAdapter().getCount()); // and Tom's
    }
}
