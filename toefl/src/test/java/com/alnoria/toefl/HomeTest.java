package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the home dashboard — after logging in, today's and total practice time and the practice
 * days come from the account's records on the server (90, 45 and 30 minutes on three days), and
 * the plan carousels from its labels.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void dashboardShowsStatsAndPlanLabels() throws Exception {
        ToeflApp.startServer();
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));

        final HomePageActivity home = ToeflApp.launch(HomePageActivity.class, ToeflApp.waitForStart(HomePageActivity.class, 10000));
        final RecyclerView labels = home.findViewById(R.id.list_micro_course);
        ToeflApp.waitUntil("the plan labels", 10000, () -> labels.getAdapter().getItemCount() == 2);

        // today's time, total time (minutes shown in hours from 60 on), practice days
        assertEquals("1.5", ((TextView) home.findViewById(R.id.tv_insist_days)).getText().toString());
        assertEquals("小时", ((TextView) home.findViewById(R.id.tv_insist_days_des)).getText().toString());
        assertEquals("2.8", ((TextView) home.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("3", ((TextView) home.findViewById(R.id.tv_hour)).getText().toString());
        ToeflApp.waitUntil("the label rows", 10000, () -> labels.findViewHolderForAdapterPosition(0) != null);
        android.view.View label = labels.findViewHolderForAdapterPosition(0).itemView;
        ToeflApp.assertOnScreen(home.findViewById(R.id.tv_insist_days), home.findViewById(R.id.tv_count), home.findViewById(R.id.tv_hour),
                home.findViewById(R.id.cv_my_vip), home.findViewById(R.id.tv_myplan_all), home.findViewById(R.id.btn_addplan),
                label.findViewById(R.id.tv_header), label.findViewById(R.id.tv_look_all));
    }
}
