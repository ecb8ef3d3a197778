package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alnoria.toefl.module.pay.PayHelper;
import com.alnoria.vip.young.wxapi.WXPayEntryActivity;
import com.jalrodex.shoppinglib.payment.common.PaymentCompletedEvent;
import com.jalrodex.shoppinglib.payment.common.PaymentResultStatus;
import com.jalrodex.shoppinglib.payment.common.PaymentType;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Job: WeChat hands its pay callback the payment's answer; the app posts the result and closes the callback. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayCallbackTest {

    private final List<PaymentCompletedEvent> posted = new ArrayList<>();

    public void onEvent(PaymentCompletedEvent event) {
        posted.add(event);
    }

    @Test
    public void aPayAnswerIsPostedAndTheCallbackCloses() {
        EventBus.getDefault().register(this);
        WXPayEntryActivity paid = YoungApp.launch(WXPayEntryActivity.class, new Intent());
        paid.onResp(payAnswer(0));
        assertEquals("PayWeChat", PayHelper.lastActivity);
        assertTrue(paid.isFinishing());

        YoungApp.launch(WXPayEntryActivity.class, new Intent()).onResp(payAnswer(-2));
        assertEquals("", PayHelper.lastActivity);

        assertEquals(2, posted.size());
        assertEquals(PaymentType.Wechat, posted.get(0).getPaymentType());
        assertEquals(PaymentResultStatus.SUCCESS, posted.get(0).getResult());
        assertEquals(PaymentResultStatus.CANCELLED, posted.get(1).getResult());
    }

    /** WeChat's answer to a payment (type 5) with its error code. */
    private static BaseResp payAnswer(int errCode) {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return 5;
            }
        };
        resp.errCode = errCode;
        return resp;
    }
}
