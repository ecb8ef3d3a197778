/*
 * Runs integrated writing practice. openList reaches the question list from the hub, and
 * openFirstQuestion downloads the first question's lecture and opens the writing screen; both are
 * package-visible. The test checks the reading passage, the toast refusing a short essay and the
 * sample answer from the menu. It then submits a long essay and follows the list's first row to
 * the essay screen, where the submitted text must appear.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.correct.CompositionInfosActivity;
import com.alnoria.toefl.view.activities.correct.SampleAnswer;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzlistActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzpgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Job: integrated writing on my own: a question's lecture is downloaded, too short an essay
 * is refused, the sample is viewed, and a 160-word essay is saved (no correction); the list then
 * shows the question practised, and it opens my essay.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegratedWritingPracticeTest {

    @Test
    public void essayIsWrittenSavedAndTheSampleShown() throws Exception {
        Shopper.signIn("13700000127");
        Intent toList = openList();
        ZhxzpgActivity write = openFirstQuestion(toList);
        // Collecting texts over the decor view finds the reading wherever it sits on the screen.
        assertTrue(ToeflApp.texts(write.getWindow().getDecorView()).contains(
                "Many towns now light their streets with bright LED lamps. The reading claims that these lamps save energy, last longer than the old ones and make the streets safer at night."));
        EditText essay = write.findViewById(R.id.et_content);
        essay.setText("The lecture casts doubt on the reading.");
        ToeflApp.tap(write.findViewById(R.id.xm_pg_rl_tv_right));
        // A 7-word essay is refused at once, so the toast can be read without waiting.
        assertEquals("低于150单词无法提交", ToeflApp.latestToast());

        ToeflApp.tap(write.findViewById(R.id.xm_pg_rl_iv_right)); // the menu
        // The menu is a popup window, so its content is reached through the application's latest
        // popup rather than through the activity.
        ToeflApp.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_answer)); // 范文
        SampleAnswer sample = ToeflApp.launch(SampleAnswer.class, ToeflApp.waitForStart(SampleAnswer.class, 10000));
        assertEquals("林老师", ((TextView) sample.findViewById(R.id.user_name)).getText().toString());
        assertTrue(((TextView) sample.findViewById(R.id.sample_answer)).getText().toString().startsWith("The lecturer doubts each point"));

        // 7 + 38 × 5 = 197 words passes the limit. The trailing space left by the repeat is
        // dropped by the trim at the end.
        essay.setText("The lecture casts doubt on the reading. " + new String(new char[38]).replace("\0", "The professor gives other evidence. "));
        ToeflApp.tap(write.findViewById(R.id.xm_pg_rl_tv_right)); // 提交
        // The start of WaittingPigaiActiviy is taken as the sign that the submit succeeded.
        ToeflApp.waitForStart(WaittingPigaiActiviy.class, 10000);
        ListView again = ToeflApp.launch(ZhxzlistActivity.class, toList).findViewById(R.id.xm_pg_lv);
        // The wait holds until the first row's correct type reads "1", the same value
        // IntegratedCorrectionTest waits for after an essay is kept.
        ToeflApp.waitUntil("the practised question", 10000, () -> again.getAdapter().getCount() > again.getHeaderViewsCount() + again.getFooterViewsCount()
                && "1".equals(((PiGaiData) again.getItemAtPosition(again.getHeaderViewsCount())).getCorrectType()));
        again.performItemClick(null, again.getHeaderViewsCount(), 0);
        CompositionInfosActivity mine = ToeflApp.launch(CompositionInfosActivity.class, ToeflApp.waitForStart(CompositionInfosActivity.class, 10000));
        ListView essays = mine.findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("my essay", 10000, () -> { // the question's row, then my essays (scrolled to)
            // Scrolling past the question's row and idling lets the essay's row be laid out, since
            // texts only sees rows that have views.
            essays.setSelection(essays.getHeaderViewsCount() + 1);
            ToeflApp.idle();
            // The shown essay is compared without its trailing space, hence the trim.
            return ToeflApp.texts(essays).contains(essay.getText().toString().trim());
        });
    }

    /** From the hub (进阶 > 综合写作): the intent that opens the question list. */
    static Intent openList() throws Exception {
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl3));
        // The fragment at index 2 is searched for the entry's id, so this relies on the order in
        // which the hub's fragments are held.
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.il_basis_5)); // 综合写作
        return ToeflApp.waitForStart(ZhxzlistActivity.class, 10000);
    }

    /** Downloads the list's first question's lecture, then opens the question. */
    static ZhxzpgActivity openFirstQuestion(Intent toList) {
        // Launching from the passed intent lets IntegratedCorrectionTest-style callers reuse one
        // list intent.
        ListView questions = ToeflApp.launch(ZhxzlistActivity.class, toList).findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("the questions", 10000, () -> ToeflApp.texts(questions).contains("1."));
        // Free space is registered before the download tap, since the download starts from that
        // tap.
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 10000, 10000, 10000); // free space on the device
        ToeflApp.tap(questions.getChildAt(questions.getHeaderViewsCount()).findViewById(R.id.iv_down_zip));
        // The lecture downloads off the test thread, so state 3 under store 4 is polled for.
        ToeflApp.waitUntil("the lecture", 10000, () -> ToolsPreferences.getPreferences(4, "xzpg5001state", 0) == 3);
        questions.performItemClick(null, questions.getHeaderViewsCount(), 0);
        return ToeflApp.launch(ZhxzpgActivity.class, ToeflApp.waitForStart(ZhxzpgActivity.class, 10000));
    }
}
