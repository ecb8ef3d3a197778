/*
 * Walks the writing correction screens from the hub: the corrected essay list, the orders list,
 * one corrected essay, then rating its teacher and viewing that rating. Each next screen is
 * launched from the Intent the previous one started. The essay screen is built with a controller
 * so that a result can be delivered to it later. Only after that result arrives does the essay
 * screen show the rating as done.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alnoria.toefl.view.activities.correct.CompositionHome;
import com.alnoria.toefl.view.activities.correct.CorrectedList;
import com.alnoria.toefl.view.activities.correct.KyXzPgActivity;
import com.alnoria.toefl.view.activities.correct.PiGaiCompletedActivity;
import com.alnoria.toefl.view.activities.correct.PingjiaActivity;
import com.alnoria.toefl.view.activities.correct.PingjiaInfoActivity;
import com.alnoria.toefl.view.activities.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

/**
 * Job: my writing corrections — the corrected essays with their scores, the orders by status (one corrected, one being
 * corrected, from the account's data), the corrected essay with the teacher's marks and score,
 * then rating the teacher (stars are required first) and seeing the rating.
 */
@RunWith(RobolectricTestRunner.class)
public class CorrectionOrdersTest {

    @Test
    public void openCorrectedEssayAndRateTheTeacher() throws Exception {
        HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD);
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl4));
        // Fragment index 3 is the page shown after tapping rl4; its il_basis_1 tile starts the
        // composition home.
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.il_basis_1)); // 写作批改
        CompositionHome home = ToeflApp.launch(CompositionHome.class, ToeflApp.waitForStart(CompositionHome.class, 10000));
        ToeflApp.assertOnScreen(home.findViewById(R.id.xm_pg_rl_iv_back), home.findViewById(R.id.xm_pg_rl_iv_right), home.findViewById(R.id.il_basis_1),
                home.findViewById(R.id.composition), home.findViewById(R.id.notcorrected), home.findViewById(R.id.waitinggraded), home.findViewById(R.id.hascorrected));
        ToeflApp.tap(home.findViewById(R.id.hascorrected)); // 已批改
        CorrectedList essays = ToeflApp.launch(CorrectedList.class, ToeflApp.waitForStart(CorrectedList.class, 10000));
        // Waits until the list's texts include 22, a corrected essay's score.
        ToeflApp.waitUntil("my corrected essays", 10000, () -> ToeflApp.texts(essays.findViewById(R.id.xm_pg_lv)).contains("22"));
        // The right icon on the composition home, not on the corrected list, opens the orders.
        ToeflApp.tap(home.findViewById(R.id.xm_pg_rl_iv_right));
        KyXzPgActivity orders = ToeflApp.launch(KyXzPgActivity.class, ToeflApp.waitForStart(KyXzPgActivity.class, 10000));
        // The orders list is looked up inside the pager view vp.
        ListView all = (ListView) orders.findViewById(R.id.vp).findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("my writing orders", 10000, () -> ToeflApp.texts(all).containsAll(Arrays.asList("第12题", "已批改", "第15题", "批改中")));

        // Each order row gives three texts, so a text index divided by 3 is the row; index 3 would
        // be row 1. The header count is added because performItemClick positions include headers.
        int corrected = ToeflApp.texts(all).indexOf("第12题") / 3;
        all.performItemClick(null, corrected + all.getHeaderViewsCount(), 0);
        // Built through a controller instead of ToeflApp.launch so that the rating screen's result
        // can be delivered to it later.
        ActivityController<PiGaiCompletedActivity> detail = Robolectric.buildActivity(PiGaiCompletedActivity.class,
                ToeflApp.waitForStart(PiGaiCompletedActivity.class, 10000)).setup();
        TextView essay = detail.get().findViewById(R.id.tv_content);
        ToeflApp.waitUntil("the corrected essay", 10000, () -> essay.getText().length() > 0);
        assertTrue(essay.getText().toString().startsWith("Some people think"));
        assertEquals("主谓一致：history teaches us", ((TextView) detail.get().findViewById(R.id.tv_text)).getText().toString());
        TextView rate = detail.get().findViewById(R.id.tv_pingjia);
        assertEquals("评价老师", rate.getText().toString());
        ToeflApp.assertOnScreen(detail.get().findViewById(R.id.xm_pg_rl_iv_back), detail.get().findViewById(R.id.iv_share), essay, rate);

        ToeflApp.tap(rate);
        Intent toRating = ToeflApp.waitForStart(PingjiaActivity.class, 10000);
        PingjiaActivity rating = ToeflApp.launch(PingjiaActivity.class, toRating);
        ToeflApp.tap(rating.findViewById(R.id.tv_1));
        // Submitting with no stars set must be refused with a toast.
        assertEquals("请先评星再提交", ToeflApp.latestToast());
        // Sets four stars on the bar of each of the four rating rows.
        for (int il : new int[]{R.id.il1, R.id.il2, R.id.il3, R.id.il4}) {
            ((RatingBar) rating.findViewById(il).findViewById(R.id.ratingbar1)).setRating(4);
        }
        ((EditText) rating.findViewById(R.id.et_comment)).setText("讲得很清楚");
        ToeflApp.tap(rating.findViewById(R.id.tv_1));
        ToeflApp.waitUntil("the rating to be sent", 10000, () -> rating.isFinishing());
        assertEquals("评价成功", ToeflApp.latestToast());
        // The rating screen runs apart from this one, so its result is handed to the essay screen
        // here with result code 1, and that turns the label into 查看评价.
        org.robolectric.Shadows.shadowOf(detail.get()).receiveResult(toRating, 1, null);
        assertEquals("查看评价", rate.getText().toString());

        ToeflApp.tap(rate);
        PingjiaInfoActivity seen = ToeflApp.launch(PingjiaInfoActivity.class, ToeflApp.waitForStart(PingjiaInfoActivity.class, 10000));
        // Searches every text under the window for the comment sent with the rating.
        ToeflApp.waitUntil("the rating", 10000, () -> ToeflApp.texts(seen.getWindow().getDecorView()).contains("讲得很清楚"));
    }
}
