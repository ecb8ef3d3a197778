/*
 * One test drives a signed-in user through the whole life of a study plan. It opens the list of
 * all plans, opens the second plan and adds it from its days tab, then opens one of its exercises
 * and one of its videos, then deletes the plan from my plans. Each screen is reached by tapping,
 * catching the intent with ToeflApp.waitForStart and starting it with ToeflApp.launch. Lists fill
 * after server replies, so each adapter read waits first in ToeflApp.waitUntil. The steps must
 * keep this order, because the exercise and video taps and the my-plans row all depend on the plan
 * having been added.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.home.view.AllPlanActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.home.view.MyPlanActivity;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs: browse all study plans and open one (its introduction, its days) to add it; open a plan's
 * detail page (its videos open once it is added); manage my plans (the added plan is listed, opens
 * its page, and is deleted).
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlansTest {

    @Test
    public void addPlanFromAllPlansThenManageIt() throws Exception {
        // The home screen is kept because it is used again near the end to reach my plans.
        HomePageActivity home = LabelPlanTest.signIn("13600080003");
        ToeflApp.tap(home.findViewById(R.id.btn_addplan));
        AllPlanActivity all = ToeflApp.launch(AllPlanActivity.class, ToeflApp.waitForStart(AllPlanActivity.class, 5000));
        final ListView plans = all.findViewById(R.id.all_listView);
        // Five plans must have loaded before the click. Position 1 is the second plan, whose name
        // and day count the next screen checks.
        ToeflApp.waitUntil("all plans", 10000, () -> plans.getAdapter().getCount() == 5);
        plans.performItemClick(null, 1, 1);

        NewPlanActivity plan = ToeflApp.launch(NewPlanActivity.class, ToeflApp.waitForStart(NewPlanActivity.class, 5000));
        final TextView name = plan.findViewById(R.id.plan_name);
        // The name is filled only when the plan's introduction arrives, so the test polls the text
        // rather than reading it once.
        ToeflApp.waitUntil("the plan's introduction", 10000, () -> "托福语法基础".equals(name.getText().toString()));
        assertEquals("2天练习", ((TextView) plan.findViewById(R.id.plan_day_count)).getText().toString());

        // the days tab: an exercise of a plan not added yet offers to add it
        ((ViewPager) plan.findViewById(R.id.view_pager)).setCurrentItem(1);
        final RecyclerView exercises = plan.findViewById(R.id.rvToDoList);
        // A count of 2 is not enough to go on. The RecyclerView creates holders only after layout,
        // and findViewHolderForAdapterPosition returns null until then. Position 0 is the category
        // header row and position 1 is the exercise.
        ToeflApp.waitUntil("the day's exercises", 10000, () -> exercises.getAdapter().getItemCount() == 2
                && exercises.findViewHolderForAdapterPosition(1) != null);
        View category = exercises.findViewHolderForAdapterPosition(0).itemView;
        ToeflApp.assertOnScreen(category.findViewById(R.id.item_plan_category), category.findViewById(R.id.item_plan_originName),
                exercises.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content_layout));
        // While the plan is not yet added, tapping the exercise opens a dialog instead of the
        // exercise. tapText then presses its join-plan button by its label.
        ToeflApp.tap(exercises.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content_layout));
        LabelPlanTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), plan.getString(R.string.join_plan));
        final ViewPager pages = plan.findViewById(R.id.view_pager);
        // The days page (pager item 1) is polled with LabelPlanTest.joined until it reports that
        // the plan is added.
        ToeflApp.waitUntil("the added plan's day", 10000, () -> LabelPlanTest.joined(((FragmentPagerAdapter) pages.getAdapter()).getItem(1)));
        ToeflApp.tap(exercises.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content_layout));
        // The same row now starts the translate screen with group_id 2001. The default of 0 makes
        // a missing extra fail.
        assertEquals(2001, ToeflApp.waitForStart(TranslateActivity.class, 5000).getIntExtra("group_id", 0));

        // the videos tab: once added, each video opens the CC player and plays
        pages.setCurrentItem(2);
        // The lookup goes through the videos fragment's own view. The activity-wide lookup by the
        // same id earlier returned the days tab's list.
        final RecyclerView videos = ((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView().findViewById(R.id.rvToDoList);
        // The adapter can still be null until the videos fragment has loaded.
        ToeflApp.waitUntil("the plan's videos", 10000, () -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2);
        // A holder is created and bound by hand at position 1, so the second video can be tapped
        // without waiting for layout. Its player must play the CC id checked below.
        RecyclerView.ViewHolder video = videos.getAdapter().createViewHolder(videos, 0);
        videos.getAdapter().bindViewHolder(video, 1);
        ToeflApp.tap(video.itemView);
        ExplanationVideoTest.plays(ToeflApp.waitForStart(CCPlayerActivity.class, 5000), "CC0002");

        ToeflApp.tap(home.findViewById(R.id.tv_myplan_all));
        MyPlanActivity mine = ToeflApp.launch(MyPlanActivity.class, ToeflApp.waitForStart(MyPlanActivity.class, 5000));
        final ListView rows = mine.findViewById(R.id.other_drag_list);
        // Exactly one row is expected: the plan added above.
        ToeflApp.waitUntil("my plans", 10000, () -> rows.getAdapter().getCount() == 1);
        assertEquals("托福语法基础", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_pos_plan)).getText().toString());

        // edit mode, then the row's slid-out delete button: confirming deletes the plan on the server
        ToeflApp.tap(mine.getTextRight());
        // Tapping the right-hand text turns on edit mode. The test waits for the row to be laid
        // out as a child view, because the delete button lives inside that child.
        ToeflApp.waitUntil("the plan row", 5000, () -> rows.getChildCount() == 1);
        // The delete button is the first child of the row view's first child.
        ToeflApp.tap(((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildAt(0));
        LabelPlanTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mine.getString(R.string.confirm));
        // The adapter empties only after the server confirms the deletion.
        ToeflApp.waitUntil("the deleted plan", 10000, () -> rows.getAdapter().getCount() == 0);
        // A fresh screen reloads from the server, which proves the deletion was not only local.
        MyPlanActivity again = ToeflApp.launch(MyPlanActivity.class, new Intent());
        final ListView left = again.findViewById(R.id.other_drag_list);
        // The test lets pending work run instead of waiting for a count. A wait for 0 would
        // already pass before the list had loaded.
        ToeflApp.idle();
        assertEquals(0, left.getAdapter().getCount());
    }
}
