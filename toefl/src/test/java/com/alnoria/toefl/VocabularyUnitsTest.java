/*
 * Runs a key-vocabulary unit from start to finish. It opens the unit grid with
 * ModuleManager.startBasisActivity(home, 41) and picks the first of three units. It dismisses the
 * rules dialog, then answers the two words of the ViewPager quiz by tapping the view that shows a
 * chosen meaning. It submits from the last page, checks the 50% rate on the result screen, and
 * taps redo-wrong, which must reopen the quiz holding only the missed word. The pages helper reads
 * the quiz's private list field by reflection, so renaming that field breaks this test.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyExerAnswer;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyViewPage;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.vocabulary.VocabularyMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Key-vocabulary units. From the free-practice unit list, the open unit's words are loaded
 * and answered (one right, one wrong), the answers submitted and marked by the server, the unit's
 * result shown, and its wrong word practised again.
 */
@RunWith(RobolectricTestRunner.class)
public class VocabularyUnitsTest {

    @Test
    public void unitIsAnsweredReportedAndItsWrongWordRedone() throws Exception {
        HomePageActivity home = Exercises.login();
        ModuleManager.startBasisActivity(home, 41);
        VocabularyMain units = ToeflApp.launch(VocabularyMain.class, ToeflApp.waitForStart(VocabularyMain.class, 5000));
        GridView groups = units.findViewById(R.id.vocabulary_main_listview);
        ToeflApp.waitUntil("the units", 10000, () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3);
        // The click is made with a null view at position 0, the first unit.
        groups.performItemClick(null, 0, 0);

        VocabularyViewPage quiz = ToeflApp.launch(VocabularyViewPage.class, ToeflApp.waitForStart(VocabularyViewPage.class, 5000));
        // the first use explains the rules
        Exercises.tapDialog("我知道了");
        ViewPager pager = quiz.findViewById(R.id.lvoca_viewpage);
        // "abundant" answered with its meaning, "consume" with a wrong one
        String[] picked = {"丰富的", "建造"};
        // Each pass waits until the pager sits on that page, the page list reaches that far, and
        // the page shows the chosen text. Exercises.shown returns null until the text is visible.
        for (int page = 0; page < 2; page++) {
            final int current = page;
            Exercises.waitShown("word " + (page + 1), () -> pager.getCurrentItem() == current && pages(quiz).size() > current && Exercises.shown(pages(quiz).get(current), picked[current]) != null);
            // The found view is the text itself. The loop that follows climbs to the nearest
            // ancestor with a click listener, because the tap has to reach that view.
            View option = Exercises.shown(pages(quiz).get(page), picked[page]);
            while (!option.hasOnClickListeners()) option = (View) option.getParent();
            ToeflApp.tap(option);
        }
        // The submit button belongs to the second page, the last one.
        View submit = pages(quiz).get(1).findViewById(R.id.submit);
        Exercises.waitShown("the submit button", submit::isShown);
        ToeflApp.tap(submit);

        VocabularyExerAnswer result = ToeflApp.launch(VocabularyExerAnswer.class, ToeflApp.waitForStart(VocabularyExerAnswer.class, 10000));
        String rate = ((TextView) result.findViewById(R.id.tv_show_right)).getText().toString();
        // The actual text is given as the assertion message, so a failure shows the rate that was
        // displayed. One right out of two gives 50%.
        assertTrue(rate, rate.startsWith("本次练习：正确率:50%"));
        ToeflApp.assertOnScreen(result.findViewById(R.id.tv_listenvocal_report_title), result.findViewById(R.id.tv_show_right_all),
                result.findViewById(R.id.tv_redo_all), result.findViewById(R.id.tv_redo_wrong), result.findViewById(R.id.tv_finish));
        ToeflApp.tap(result.findViewById(R.id.tv_redo_wrong));

        VocabularyViewPage redo = ToeflApp.launch(VocabularyViewPage.class, ToeflApp.waitForStart(VocabularyViewPage.class, 5000));
        // The redo quiz holds only the missed word, so its counter reads 1/1, with the leading
        // space as displayed.
        assertEquals("consume", ((TextView) redo.findViewById(R.id.vocabulary_tv_word)).getText().toString());
        assertEquals(" 1/1", ((TextView) redo.findViewById(R.id.vocabulary_word_index)).getText().toString());
    }

    /** The quiz's pages, one a word. */
    @SuppressWarnings("unchecked")
    private static List<View> pages(VocabularyViewPage quiz) {
        // The field is read untyped, hence the unchecked cast to a list of views.
        return (List<View>) ReflectionHelpers.getField(quiz, "list");
    }
}
