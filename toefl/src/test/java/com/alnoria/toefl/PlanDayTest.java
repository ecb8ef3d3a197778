package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.alnoria.toefl.module.home.view.AllLabelActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.home.view.LabelDetailActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * Job: work through a study plan day by day — the account has joined 托福语法基础 and finished its
 * first day: continuing shows "today finished" (practice days and time from its records) and
 * offers the suggested day, which it switches to; the day list then shows both days.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanDayTest {

    static final String OFFER = "目前已经学习到DAY2，是否现在切换到相同进度？";

    @Test
    public void finishedDayOffersTheSuggestedDay() throws Exception {
        AllPlansActivity day = ToeflApp.launch(AllPlansActivity.class, grammarPlanDay(LabelPlanTest.logIn(), "继续学习"));
        ToeflApp.waitUntil("today finished and the suggested day", 10000, () -> dialog("2小时45分钟") != null && dialog(OFFER) != null);
        assertTrue(ToeflApp.texts(dialog("2小时45分钟").getWindow().getDecorView()).contains("3"));
        Dialog change = dialog(OFFER);
        LabelPlanTest.tapText(change.getWindow().getDecorView(), "确定");
        ToeflApp.waitUntil("the suggested day", 10000, () -> ToeflApp.texts(day.getWindow().getDecorView()).contains("DAY2"));

        ToeflApp.tap(day.getTitleView());
        GridView days = day.findViewById(R.id.day_content);
        assertEquals(2, days.getAdapter().getCount());
    }

    /** Opens 托福语法基础 (home's first label row, all, the second plan) and taps the card that reads action; the day list's intent. */
    static Intent grammarPlanDay(HomePageActivity home, String action) {
        final RecyclerView labels = home.findViewById(R.id.list_micro_course);
        ToeflApp.waitUntil("the label rows", 10000, () -> labels.getAdapter().getItemCount() == 2
                && labels.findViewHolderForAdapterPosition(0) != null);
        ToeflApp.tap(labels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_look_all));
        AllLabelActivity all = ToeflApp.launch(AllLabelActivity.class, ToeflApp.waitForStart(AllLabelActivity.class, 5000));
        final ListView plans = all.findViewById(R.id.all_listView);
        ToeflApp.waitUntil("the label's plans", 10000, () -> plans.getAdapter().getCount() == 2);
        plans.performItemClick(null, 1, 1);
        LabelDetailActivity detail = ToeflApp.launch(LabelDetailActivity.class, ToeflApp.waitForStart(LabelDetailActivity.class, 5000));
        ToeflApp.waitUntil(action, 10000, () -> ToeflApp.texts(detail.getWindow().getDecorView()).contains(action));
        ToeflApp.tap(detail.findViewById(R.id.cd_card_xx));
        return ToeflApp.waitForStart(AllPlansActivity.class, 5000);
    }

    /** The shown dialog with the given text, or null. */
    static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ToeflApp.texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }
}
