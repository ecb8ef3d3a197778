package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alnoria.toefl.entity.ReciteInfoAllData;
import com.alnoria.toefl.module.newhome.view.NewHomePageActivity;
import com.alnoria.toefl.module.pay.view.ChooseBuyActivity;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.view.global.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ToeflShopEndpoints;

/**
 * Job: the alternative home, which the buy screen (NOT REACHED: nothing starts the VIP list) opens
 * once a bought good's free plan is opened: the grid shows the plan labels with their plans, the
 * card without an assigned plan asks for a teacher, and a plan opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AlternativeHomeTest {

    @Test
    public void freePlanOpensTheLabelGrid() throws Exception {
        String phone = "13600080009";
        LabelPlanTest.signIn(phone);
        ReciteInfoAllData.ResultBean good = new ReciteInfoAllData.ResultBean();
        good.setName("VIP会员 一年");
        good.setLocalprice(19800);
        Intent intent = new Intent().putExtra(Constant.PLANID, 31).putExtra(Constant.GOODID, 901)
                .putExtra(Constant.CURRENTTYPE, 1).putExtra(Constant.COURSEINFO, good);
        ActivityController<ChooseBuyActivity> buy = Robolectric.buildActivity(ChooseBuyActivity.class, intent).setup();
        ToeflApp.tap(buy.get().findViewById(R.id.btn_pay)); // WeChat Pay, chosen by default
        // the purchase is behind the billing stand-in: the test pays the order, and comes back from WeChat
        ToeflApp.waitUntil("the order", 10000, () -> !"".equals(ReflectionHelpers.getField(buy.get(), "orderId")));
        ToeflShopEndpoints.markPaid(phone);
        buy.pause();
        Shopper.answerWeChatPay(0);
        buy.resume();
        // the result check shows a progress dialog first: wait for the bought good's own dialog, which offers the plan
        String openPlan = buy.get().getString(R.string.open_plan);
        ToeflApp.waitUntil("the bought good", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ToeflApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(openPlan));
        LabelPlanTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), openPlan);

        NewHomePageActivity home = ToeflApp.launch(NewHomePageActivity.class, ToeflApp.waitForStart(NewHomePageActivity.class, 10000));
        RecyclerView grid = home.findViewById(R.id.rc_list);
        // two labels and their five plans, under the card
        ToeflApp.waitUntil("the label grid", 10000, () -> grid.getAdapter().getItemCount() == 8);
        ToeflApp.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cd_card));
        assertEquals("请联系老师分配学习任务", ToeflApp.latestToast());
        grid.scrollToPosition(2);
        ToeflApp.waitUntil("the first plan", 5000, () -> grid.findViewHolderForAdapterPosition(2) != null);
        ToeflApp.tap(grid.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(101, ToeflApp.waitForStart(NewPlanActivity.class, 5000).getIntExtra("planId", 0));
    }
}
