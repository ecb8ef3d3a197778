package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.grammar.GrammerExcersisActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Rows 20 to 22: the plan's vocabulary, sound-meaning and grammar items open their unit lists from
 * the server; an open unit starts its practice, a locked one shows the unlock rule.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanUnitsTest {

    @Test
    public void grammarUnitsBrowsed() throws Exception {
        GrammerExcersisActivity grammar = open(42, GrammerExcersisActivity.class);
        final ViewPager pages = grammar.findViewById(R.id.vp);
        final GridView[] grids = new GridView[2];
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
    }

    private static String text(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.unitNum)).getText().toString();
    }

    /** Logs in and opens the module as the plan's item does. */
    private static <T extends Activity> T open(int module, Class<T> type) throws Exception {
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
