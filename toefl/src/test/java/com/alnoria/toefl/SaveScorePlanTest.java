package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.baofen.SaveScorePlanDetailActivity;
import com.alnoria.toefl.baofen.SaveScorePlanSettingsActivity;
import com.alnoria.toefl.baofen.read.grammar.GrammarListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ToeflBaofenEndpoints;

/**
 * Jobs: my score-boost plans (a plan not bought stays locked; once bought it starts and opens its
 * first day's task) and a plan's day-by-day calendar (today's task opens, a later day is locked).
 */
@RunWith(RobolectricTestRunner.class)
public class SaveScorePlanTest {
    private static final String PHONE = "13800000141";

    @Test
    public void boughtPlanStartsAndItsCalendarOpensTodaysTask() throws Exception {
        // a new account: nothing bought
        LabelPlanTest.signIn(PHONE);
        // nothing bought: the list answers with the purchase message
        SaveScorePlanSettingsActivity locked = ToeflApp.launch(SaveScorePlanSettingsActivity.class, new Intent());
        ToeflApp.waitUntil("the purchase message", 30000, () -> ShadowDialog.getLatestDialog() != null
                && ToeflApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还没有购买保分计划，购买后即可开启"));
        locked.finish();

        // a test's own call plays the purchase of the reading plan
        ToeflBaofenEndpoints.unlock(PHONE, 1);
        SaveScorePlanSettingsActivity plans = ToeflApp.launch(SaveScorePlanSettingsActivity.class, new Intent());
        ListView list = plans.findViewById(R.id.listViewSaveScoreSettings);
        ToeflApp.waitUntil("my plans", 30000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 9);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("阅读高分计划", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("未开启", ((TextView) row.findViewById(R.id.textViewPlanStatus)).getText().toString());
        ToeflApp.tap(row.findViewById(R.id.actionButtonStart));

        Intent task = ToeflApp.waitForStart(GrammarListActivity.class, 30000);
        assertEquals(1, task.getIntExtra("dateSeq", 0));
        int userPlanId = task.getIntExtra("userPlanId", 0);
        ToeflApp.waitUntil("the started plan", 30000, () -> "正在进行".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.textViewPlanStatus)).getText().toString()));
        row = list.getAdapter().getView(0, null, list);
        assertEquals("今天是保分的第1天, 你做到Day1", ((TextView) row.findViewById(R.id.textViewCurrentDay)).getText().toString());
        ToeflApp.tap(row.findViewById(R.id.actionButtonViewDetail));

        SaveScorePlanDetailActivity detail = ToeflApp.launch(SaveScorePlanDetailActivity.class,
                ToeflApp.waitForStart(SaveScorePlanDetailActivity.class, 30000));
        assertEquals("阅读高分计划详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        GridView days = detail.findViewById(R.id.gridViewSaveScorePlanDetail);
        ToeflApp.waitUntil("the plan's days", 30000, () -> days.getAdapter() != null && days.getAdapter().getCount() == 5);
        days.performItemClick(null, 1, 1);
        ToeflApp.idle();
        assertEquals(detail.getString(R.string.unlocked_plan), ToeflApp.latestToast());
        days.performItemClick(null, 0, 0);
        Intent today = ToeflApp.waitForStart(GrammarListActivity.class, 30000);
        assertEquals(userPlanId, today.getIntExtra("userPlanId", 0));
        assertTrue(today.getIntExtra("dateSeq", 0) == 1);
    }
}
