package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.exercise.dictation.view.DictationExerciseActivity;
import com.alnoria.toefl.module.home.view.AllLabelActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.home.view.LabelDetailActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.login.RegistActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Jobs: browse a label's plans and see a plan's units (rank, progress, lock), then start it and
 * work through it day by day: the home label row's "all" opens the label's plans, a plan its units
 * (a locked unit says so), "开始学习" the plan's first day; an exercise of a plan not joined yet
 * offers to join, and once joined opens the exercise; an exercise that comes as an archive is
 * downloaded from its cell first, then opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelPlanTest {

    @Test
    public void labelPlanUnitsThenDayExercises() throws Exception {
        HomePageActivity home = signIn("13600080001");
        final RecyclerView labels = home.findViewById(R.id.list_micro_course);
        ToeflApp.waitUntil("the plan labels", 10000, () -> labels.getAdapter().getItemCount() == 2);
        ToeflApp.waitUntil("the label rows", 10000, () -> labels.findViewHolderForAdapterPosition(0) != null);
        ToeflApp.tap(labels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_look_all));

        AllLabelActivity all = ToeflApp.launch(AllLabelActivity.class, ToeflApp.waitForStart(AllLabelActivity.class, 5000));
        final ListView plans = all.findViewById(R.id.all_listView);
        ToeflApp.waitUntil("the label's plans", 10000, () -> plans.getAdapter().getCount() == 2);
        plans.performItemClick(null, 0, 0);

        LabelDetailActivity detail = ToeflApp.launch(LabelDetailActivity.class, ToeflApp.waitForStart(LabelDetailActivity.class, 5000));
        final RecyclerView units = detail.findViewById(R.id.r_listView);
        ToeflApp.waitUntil("the plan's units", 10000, () -> units.getAdapter().getItemCount() == 2);
        assertEquals("托福词汇基础", ((TextView) detail.findViewById(R.id.tv_title_des)).getText().toString());
        assertEquals("开始学习", ((TextView) detail.findViewById(R.id.tv_start_xx)).getText().toString());
        units.scrollToPosition(1);
        ToeflApp.waitUntil("the unit cards", 10000, () -> units.findViewHolderForAdapterPosition(1) != null);
        View unit = units.findViewHolderForAdapterPosition(1).itemView;
        ToeflApp.assertOnScreen(detail.findViewById(R.id.tv_close), detail.findViewById(R.id.tv_title_des), detail.findViewById(R.id.cd_card_xx),
                detail.findViewById(R.id.tv_start_xx), unit.findViewById(R.id.cd_card), unit.findViewById(R.id.iv_lock_vip),
                unit.findViewById(R.id.tv_name_item), unit.findViewById(R.id.tv_current_p), unit.findViewById(R.id.tv_xx_p));
        ToeflApp.tap(units.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cd_card));
        assertEquals("该计划还未被解锁！", ToeflApp.latestToast());
        ToeflApp.tap(detail.findViewById(R.id.cd_card_xx));

        AllPlansActivity day = ToeflApp.launch(AllPlansActivity.class, ToeflApp.waitForStart(AllPlansActivity.class, 5000));
        final ListView kinds = day.findViewById(R.id.all_listView);
        ToeflApp.waitUntil("the day's exercises", 10000, () -> kinds.getAdapter().getCount() == 2);
        assertTrue(ToeflApp.texts(day.getWindow().getDecorView()).contains("DAY1"));

        // not joined yet: the exercise offers to join; joining reloads the day, then it opens
        tapExercise(kinds);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), day.getString(R.string.join_plan));
        ToeflApp.waitUntil("the joined plan", 10000, () -> joined(day));
        tapExercise(kinds);
        Intent exercise = ToeflApp.waitForStart(TranslateActivity.class, 5000);
        assertEquals(2001, exercise.getIntExtra("group_id", 0));

        // the dictation's archive: its cell offers the download (once a user allows storage); unpacked, the cell opens it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000); // free storage
        ToeflApp.tap(cell(kinds, 2).findViewById(R.id.iv_download));
        Exercises.tapDialog(day.getString(R.string.continue1));
        File unpacked = new File(FileOperate.createAudioFolder(DownloadManager.DICTATION), "101/2.txt");
        ToeflApp.waitUntil("the downloaded dictation", 10000, () -> unpacked.isFile() && !cell(kinds, 2).findViewById(R.id.iv_download).isShown());
        ToeflApp.tap(cell(kinds, 2).findViewById(R.id.rl_content));
        assertEquals("101", ToeflApp.waitForStart(DictationExerciseActivity.class, 5000).getStringExtra("path"));
    }

    /** Whether the day that the screen (a plan's day list) holds last is of a joined plan. */
    static boolean joined(Object screen) {
        com.alnoria.toefl.viewmodel.PlanData data = ReflectionHelpers.getField(screen, "mPlanData");
        return data != null && data.getPlanStatus() == 12;
    }

    static void tapExercise(ListView kinds) {
        ToeflApp.tap(cell(kinds, 0).findViewById(R.id.rl_content));
    }

    /** The day's first kind's exercise cell at the position, once it is laid out. */
    private static View cell(ListView kinds, int position) {
        ToeflApp.waitUntil("the exercise cells", 5000, () -> kinds.getChildCount() > 0
                && ((RecyclerView) kinds.getChildAt(0).findViewById(R.id.h_lv)).findViewHolderForAdapterPosition(position) != null);
        return ((RecyclerView) kinds.getChildAt(0).findViewById(R.id.h_lv)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the visible view under root whose text is the given one. */
    static void tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            ToeflApp.tap(root);
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                tapText(group.getChildAt(i), text);
            }
        }
    }

    /** Logs in the data file's account (13800000000) through the login screen, which opens home. */
    static HomePageActivity logIn() throws Exception {
        ToeflApp.startServer();
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        HomePageActivity home = ToeflApp.launch(HomePageActivity.class, ToeflApp.waitForStart(HomePageActivity.class, 10000));
        return home;
    }

    /** Registers the phone through the app's own register screen, which opens the home screen. */
    static HomePageActivity signIn(String phone) throws Exception {
        ToeflApp.startServer();
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_rl_tv_regist));
        RegistActivity regist = ToeflApp.launch(RegistActivity.class, ToeflApp.waitForStart(RegistActivity.class, 5000));
        ((EditText) regist.findViewById(R.id.xm_toefl_ll_et_username)).setText(phone);
        ToeflApp.tap(regist.findViewById(R.id.xm_toefl_tv_getcode));
        ToeflApp.waitUntil("the SMS code", 10000, () -> ToeflApp.lastSmsCode(phone) != null);
        ((EditText) regist.findViewById(R.id.xm_toefl_et_code)).setText(ToeflApp.lastSmsCode(phone));
        ((EditText) regist.findViewById(R.id.xm_toefl_ll_et_psw)).setText("abc123");
        ToeflApp.tap(regist.findViewById(R.id.xm_toefl_ll_bt_regist));
        return ToeflApp.launch(HomePageActivity.class, ToeflApp.waitForStart(HomePageActivity.class, 10000));
    }
}
