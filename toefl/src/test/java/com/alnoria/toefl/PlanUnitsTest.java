/*
 * Drives three plan modules through their unit screens against the test server. Each test calls
 * open, which logs in, waits for the home page and starts the module by number, then waits for the
 * unit list to fill before tapping items. A locked unit's tap is checked through the dialog's
 * message text, and an open unit's tap through the activity it starts and that activity's extras.
 * The grid lookups run inside waitUntil, because the grids exist only once their pages or adapters
 * are built.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.grammar.GrammerExcersisActivity;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyViewPage;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocaExercise;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.listenvocabulary.ListenVocaMain;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.vocabulary.VocabularyMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The plan's vocabulary, sound-meaning and grammar items open their unit lists from
 * the server; an open unit starts its practice, a locked one shows the unlock rule.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanUnitsTest {

    @Test
    public void grammarUnitsBrowsed() throws Exception {
        GrammerExcersisActivity grammar = open(42, GrammerExcersisActivity.class);
        final ViewPager pages = grammar.findViewById(R.id.vp);
        final GridView[] grids = new GridView[2];
        // Each poll sorts the pager's current child pages by tag: the page tagged IMPORTANT goes
        // to slot 0 and any other page to slot 1, so the order in which the pager built them does
        // not matter. The wait ends only when both slots are filled and the important grid holds
        // its three units.
        ToeflApp.waitUntil("the units", 10000, () -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                GridView grid = pages.getChildAt(i).findViewById(R.id.topicGrid);
                grids[GrammerExcersisActivity.IMPORTANT.equals(grid.getTag()) ? 0 : 1] = grid;
            }
            return grids[0] != null && grids[1] != null && grids[0].getAdapter() != null && grids[0].getAdapter().getCount() == 3;
        });
        // difficult units are numbered after the three important ones
        assertEquals("Unit4", text(grids[1], 0));
        // the second important unit is still locked
        View locked = grids[0].getAdapter().getView(1, null, grids[0]);
        grids[0].performItemClick(locked, 1, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("grammar lock", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)).getText().toString());
        // an open unit starts its exercise, which loads the unit's questions
        grids[1].performItemClick(grids[1].getAdapter().getView(0, null, grids[1]), 0, 0);
        // The exercise is launched from the intent that the grid tap started. The wait for two
        // fragments shows its questions have arrived before the title extra is checked.
        final GrammarActivity exercise = ToeflApp.launch(GrammarActivity.class, ToeflApp.waitForStart(GrammarActivity.class, 5000));
        ToeflApp.waitUntil("the unit's questions", 10000, () -> exercise.getSupportFragmentManager().getFragments().size() == 2);
        assertEquals("Unit4", exercise.getIntent().getStringExtra("title"));
    }

    @Test
    public void vocabularyGroupChosen() throws Exception {
        VocabularyMain vocabulary = open(41, VocabularyMain.class);
        final GridView groups = vocabulary.findViewById(R.id.vocabulary_main_listview);
        // A count of three means the server's unit list has reached the adapter; clicks made
        // before that would land on an empty grid.
        ToeflApp.waitUntil("the groups", 10000, () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3);
        // a later group is locked
        groups.performItemClick(null, 1, 1);
        assertEquals("前一单元90%正确，4.4秒每题才能解锁此单元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)).getText().toString());
        // the first opens its words
        groups.performItemClick(null, 0, 0);
        // The started intent carries the group index as a string extra, "0" for the first group.
        assertEquals("0", ToeflApp.waitForStart(VocabularyViewPage.class, 5000).getStringExtra("vocabularyIndex"));
    }

    @Test
    public void soundMeaningUnitsListed() throws Exception {
        ListenVocaMain drills = open(2, ListenVocaMain.class);
        final View root = drills.getWindow().getDecorView();
        final GridView[] units = new GridView[1];
        // The one-cell array carries the grid found by shownUnits out of the lambda, which may
        // only read effectively final locals. The wait ends once a loaded grid with two units is
        // found.
        ToeflApp.waitUntil("the units", 10000, () -> (units[0] = shownUnits(root)) != null && units[0].getAdapter().getCount() == 2);
        // the second unit stays locked until the first is done
        units[0].performItemClick(null, 1, 1);
        assertEquals("前一单元90%正确，4.4秒每题才能解锁此单元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)).getText().toString());
        // the first unit downloads its archive, then opens its drill
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000);
        ToeflApp.tap(units[0].getAdapter().getView(0, null, units[0]).findViewById(R.id.ll_bg));
        // The download state is read from preferences under a key built from the constant, the
        // number 2101 and "state". The drill is opened only after that value reaches 3.
        ToeflApp.waitUntil("the unit's archive", 10000, () -> ToolsPreferences.getPreferences(Constant.LIS_VOC_TYBC + 2101 + "state", 0) == 3);
        units[0].performItemClick(null, 0, 0);
        assertEquals("Unit 1", ToeflApp.waitForStart(ListenVocaExercise.class, 5000).getStringExtra("unit"));
    }

    /** The unit grid that has loaded, if any. */
    private static GridView shownUnits(View view) {
        // Depth-first search from the given view. A GridView with id lv_left counts only once its
        // adapter is set, so an unloaded grid is passed over and the search goes on.
        if (view instanceof GridView && view.getId() == R.id.lv_left && ((GridView) view).getAdapter() != null) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = shownUnits(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no loaded grid exists yet, which keeps the waiting condition false so that it
        // polls again.
        return null;
    }

    private static String text(GridView grid, int position) {
        // Builds a fresh row view with a null convertView and reads its unitNum label, so the text
        // comes from the adapter rather than from rows already on screen.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.unitNum)).getText().toString();
    }

    /** Logs in and opens the module as the plan's item does. */
    private static <T extends Activity> T open(int module, Class<T> type) throws Exception {
        // The server has to be running before the login tap.
        ToeflApp.startServer();
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        HomePageActivity home = ToeflApp.launch(HomePageActivity.class, ToeflApp.waitForStart(HomePageActivity.class, 10000));
        ModuleManager.startBasisActivity(home, module);
        return ToeflApp.launch(type, ToeflApp.waitForStart(type, 5000));
    }
}
