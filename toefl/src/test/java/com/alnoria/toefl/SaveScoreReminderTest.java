/*
 * Starts a reading plan for a new account, using plan 7 on the stub server. It then fetches the
 * reminders by calling getRemind on the service contract with the user's token. The result is
 * stored in GloableParameters before the reminder pop-up is launched directly. The asserts check
 * the pop-up's plan title and current day, and that its exercise button opens the plan's day 1
 * task.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.baofen.BaofenActivity;
import com.alnoria.toefl.baofen.SaveScorePlanSettingsActivity;
import com.alnoria.toefl.baofen.read.readrepeat.ReadRepeatListActivity;
import com.alnoria.toefl.entity.SaveScorePlanReminder;
import com.alnoria.toefl.view.global.GloableParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.server.ToeflBaofenEndpoints;

/**
 * NOT REACHED (nothing calls MainActivity.detailBf, and nothing sets the flags it reads):
 * the reminder pop-up, started directly with the reminders that MainActivity.getRemind fetches,
 * shows the ongoing plan's day and opens today's task.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveScoreReminderTest {

    @Test
    public void reminderShowsTheOngoingPlanAndOpensTodaysTask() throws Exception {
        String phone = "13700000171";
        LabelPlanTest.signIn(phone);
        // The unlock runs after sign-in and marks plan 7 as bought for this phone.
        ToeflBaofenEndpoints.unlock(phone, 7);
        SaveScorePlanSettingsActivity plans = ToeflApp.launch(SaveScorePlanSettingsActivity.class, new Intent());
        ListView mine = plans.findViewById(R.id.listViewSaveScoreSettings);
        ToeflApp.waitUntil("my plans", 30000, () -> mine.getAdapter() != null && mine.getAdapter().getCount() > 0);
        // Tapping start on the first row begins the plan; the read-repeat list opening confirms
        // that it started.
        ToeflApp.tap(mine.getAdapter().getView(0, null, mine).findViewById(R.id.actionButtonStart));
        ToeflApp.waitForStart(ReadRepeatListActivity.class, 30000);

        // the reminders, fetched as MainActivity.getRemind does
        ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class).getRemind(GloableParameters.userInfo.getToken(),
                new Callback<SaveScorePlanReminder>() {
                    @Override
                    public void success(SaveScorePlanReminder reminder, Response response) {
                        // The reminder goes into the global field that the wait below polls.
                        GloableParameters.saveScorePlanReminder = reminder;
                    }

                    // A failure leaves the field null, so the wait times out and the test fails.
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
        ToeflApp.waitUntil("the reminders", 30000, () -> GloableParameters.saveScorePlanReminder != null);
        // The pop-up is launched only after the reminder is stored, since the asserts below expect
        // its data on screen.
        BaofenActivity reminder = ToeflApp.launch(BaofenActivity.class, new Intent());
        assertEquals("阅读刷题计划", ((TextView) reminder.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("你目前正在挑战Day1", ((TextView) reminder.findViewById(R.id.tv_3)).getText().toString());
        ToeflApp.tap(reminder.findViewById(R.id.iv_exercise));
        // The exercise button must open day 1's task, which matches the day the pop-up shows.
        assertEquals(1, ToeflApp.waitForStart(ReadRepeatListActivity.class, 10000).getIntExtra("dateSeq", 0));
    }
}
