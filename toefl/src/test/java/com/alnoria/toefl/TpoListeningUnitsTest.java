/*
 * Signs in, opens the TPO listening screen from the hub and lists a set's units. It downloads and
 * starts the first unit, then checks how the download queue reacts when all threads are busy and
 * when storage runs out. Last, it opens the units of one question type from the by-type tab. The
 * queue steps share static state (Constant.threadNum, GloableParameters.onWaitData_TPOListen and
 * preference store 5), so their order matters.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alnoria.toefl.module.exercise.listeningcomprehension.ListenDetailActivity;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.tpo.MyTPOActivity;
import com.alnoria.toefl.view.activities.tpo.listen.ListenMain;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Job: TPO listening — a TPO set's six units, a unit's audio downloaded and the unit
 * started; the units of one question type across the sets.
 */
@RunWith(RobolectricTestRunner.class)
public class TpoListeningUnitsTest {

    @Test
    public void browseBySetDownloadAndStartThenByType() throws Exception {
        HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD);
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl3));
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.il_basis_4)); // 听力
        // The intent is kept so the same TPO screen can be launched again for the by-type part
        // below.
        Intent toTpo = ToeflApp.waitForStart(MyTPOActivity.class, 10000);
        MyTPOActivity tpo = ToeflApp.launch(MyTPOActivity.class, toTpo);
        ListView sets = (ListView) tpo.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("the TPO sets", 10000, () -> ToeflApp.texts(sets).contains("TPO 4"));
        // Position 1 of the sets list; the later checks expect passage 401 and the key
        // "TPO401state" from it.
        sets.performItemClick(null, 1, 0);

        ListenMain units = ToeflApp.launch(ListenMain.class, ToeflApp.waitForStart(ListenMain.class, 10000));
        ListView list = units.findViewById(R.id.lv);
        // The wait needs laid-out children as well as six items, because the taps below reach rows
        // through getChildAt.
        ToeflApp.waitUntil("the six units", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 6 && list.getChildCount() > 0);
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 10000, 10000, 10000); // free space on the device
        ToeflApp.tap(list.getChildAt(0).findViewById(R.id.iv_listen_title)); // download Conversation 1
        // The test waits for value 3 under "TPO401state" in preference store 5 before tapping the
        // row to start the unit.
        ToeflApp.waitUntil("the audio", 10000, () -> ToolsPreferences.getPreferences(5, "TPO401state", 0) == 3);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent start = ToeflApp.waitForStart(ListenDetailActivity.class, 10000);
        assertEquals(401, start.getIntExtra("passage_id", 0));

        // a unit waits while three downloads run; with no space left, the next start is refused
        // and so is the waiting unit, once, instead of being retried without end
        Constant.threadNum = 3;
        // With threadNum at 3, this tap queues the second unit in onWaitData_TPOListen instead of
        // starting it.
        ToeflApp.tap(list.getChildAt(1).findViewById(R.id.iv_listen_title));
        RetellEntity queued = GloableParameters.onWaitData_TPOListen.get(0);
        // The key follows the same file name + group id + "state" form as "TPO401state".
        String waiting = queued.getFileName() + queued.getGroup_id() + "state";
        assertEquals(4, ToolsPreferences.getPreferences(5, waiting, 0));
        Constant.threadNum = 0;
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 10000, 0, 0);
        // With no free blocks, this start is refused. The queued unit is then dropped once: its
        // state goes back to 0 and the queue empties.
        ToeflApp.tap(list.getChildAt(2).findViewById(R.id.iv_listen_title));
        assertEquals(0, ToolsPreferences.getPreferences(5, waiting, 0));
        assertEquals(0, GloableParameters.onWaitData_TPOListen.size());

        MyTPOActivity byType = ToeflApp.launch(MyTPOActivity.class, toTpo);
        ToeflApp.tap(byType.findViewById(R.id.rl1_tpo2)); // 题型练习
        // After the tab tap, fragment index 1 holds the expandable list of question types.
        ExpandableListView types = (ExpandableListView) byType.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv);
        ToeflApp.waitUntil("the question types", 10000, () -> types.getExpandableListAdapter() != null);
        types.expandGroup(0);
        // Idling lays out the expanded children. Flat position 2 is then group 0's second child,
        // since position 0 is the group row itself.
        ToeflApp.idle();
        types.performItemClick(types.getChildAt(2), 2, 0); // 细节题
        ListenMain detail = ToeflApp.launch(ListenMain.class, ToeflApp.waitForStart(ListenMain.class, 10000));
        ListView typed = detail.findViewById(R.id.lv);
        ToeflApp.waitUntil("the detail units", 10000, () -> typed.getAdapter() != null && typed.getAdapter().getCount() == 3 && typed.getChildCount() > 0);
        // The first row's context must be the new ListMain, not the screen from the set browse.
        assertSame(detail, typed.getChildAt(0).getContext()); // rows built for this screen, not the first one
    }
}
