package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresOrderListActivity;

import com.alnoria.toefl.onlinetest.common.OnlineTestNoticeActivity;
import com.alnoria.toefl.onlinetest.common.OnlineTestResultActivity;
import com.alnoria.toefl.onlinetest.read.vocabulary.OnLineVocabularyActivity;
import com.alnoria.toefl.utils.ToolsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ToeflShopEndpoints;

/**
 * Job (row 24): the reading placement test of a paid tutoring item, opened by the item's refund
 * button in the order detail — start, answer the vocabulary part, see the passed result, then apply for the
 * refund.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTestTest {

    @Test
    public void passTheReadingTestThenApplyForTheRefund() throws Exception {
        String phone = "13700000024";
        HomePageActivity home = Shopper.signIn(phone);
        Shopper.get("/saveScorePlan/addOrderBfService.action?token=" + ToolsPreferences.getPreferences("token") + "&selectedProductIds=2202");
        ToeflShopEndpoints.markPaid(phone);

        // the refund button of the paid item, in the order's detail
        ModuleManager.startSaveScoreOrderListActivity(home);
        SaveScoresOrderListActivity orders = ToeflApp.launch(SaveScoresOrderListActivity.class, ToeflApp.waitForStart(SaveScoresOrderListActivity.class, 5000));
        ViewPager pager = orders.findViewById(R.id.vp);
        ToeflApp.waitUntil("the orders", 20000, () -> pager.getChildCount() > 1);
        ListView paid = ((View) pager.getChildAt(1)).findViewById(R.id.listView);
        paid.performItemClick(paid.getAdapter().getView(0, null, paid), 0, 0);
        ToeflApp.waitUntil("the order detail", 5000, () -> orders.findViewById(R.id.textViewRefund) != null);
        ToeflApp.tap(orders.findViewById(R.id.textViewRefund));
        OnlineTestNoticeActivity notice = ToeflApp.launch(OnlineTestNoticeActivity.class, ToeflApp.waitForStart(OnlineTestNoticeActivity.class, 20000));
        ToeflApp.tap(notice.findViewById(R.id.textViewStartOnlineTest));
        tapText(ShadowDialog.getLatestDialog(), "继续");
        OnLineVocabularyActivity test = ToeflApp.launch(OnLineVocabularyActivity.class, ToeflApp.waitForStart(OnLineVocabularyActivity.class, 20000));

        ViewGroup pages = test.findViewById(R.id.lvoca_viewpage);
        String[][] answers = {{"abandon", "放弃"}, {"benefit", "好处"}, {"consume", "消耗"}};
        for (String[] answer : answers) {
            TextView word = test.findViewById(R.id.vocabulary_tv_word);
            ToeflApp.waitUntil(answer[0], 20000, () -> answer[0].equals(word.getText().toString()));
            ToeflApp.tap((View) find(pages, answer[1]).getParent());
        }
        ToeflApp.waitUntil("the submit button", 20000, () -> pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.submit).isShown());
        ToeflApp.tap(pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.submit));

        OnlineTestResultActivity result = ToeflApp.launch(OnlineTestResultActivity.class, ToeflApp.waitForStart(OnlineTestResultActivity.class, 20000));
        TextView action = result.findViewById(R.id.textViewOnlineTestAction);
        ToeflApp.waitUntil("the passed result", 20000, () -> "申请退款".equals(action.getText().toString()));
        assertTrue(ToeflApp.texts(result.getWindow().getDecorView()).contains("词汇"));
        ToeflApp.tap(action);
        tapText(ShadowDialog.getLatestDialog(), "确定");
        ToeflApp.waitUntil("the refund applied", 20000, () -> ToeflApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(result.getString(R.string.msg_refund_success)));
    }

    private static void tapText(Dialog dialog, String text) {
        ToeflApp.tap(find(dialog.getWindow().getDecorView(), text));
    }

    /** The first view under root that shows exactly this text. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
