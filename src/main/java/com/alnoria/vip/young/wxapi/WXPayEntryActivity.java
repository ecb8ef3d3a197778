/*
 * Receives WeChat SDK callbacks and turns payment responses into app events. onCreate and
 * onNewIntent hand the incoming intent to the IWXAPI, which calls back onReq or onResp. onResp
 * records the outcome in the shared static PayHelper.lastActivity; for pay responses it also posts
 * a PaymentCompletedEvent on the default EventBus. The screen then closes.
 */
package com.alnoria.vip.young.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalrodex.shoppinglib.payment.common.PaymentCompletedEvent;
import com.jalrodex.shoppinglib.payment.common.PaymentResultStatus;
import com.jalrodex.shoppinglib.payment.common.PaymentType;
import com.alnoria.toefl.module.pay.PayHelper;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.vip.young.R;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();

    private IWXAPI mWxApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_entry);

        // The handler passed to handleIntent is this activity, so results come back through onReq
        // and onResp below.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        try {
            mWxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest callback when the
        // activity is reused.
        setIntent(intent);
        try {
            mWxApi.handleIntent(intent, this);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "WeChat - onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.v(TAG,"WeChat - onResp, errCode = " + resp.errCode);
        // Only -1 and -2 clear the marker here, so a non-pay response with another nonzero code
        // still leaves "PayWeChat".
        if (resp.errCode == -1 || resp.errCode == -2) {
            PayHelper.lastActivity = "";
        } else {
            PayHelper.lastActivity = "PayWeChat";
        }
        // 5: pay response type
        if (resp.getType() == 5) {
            Logger.v(TAG,String.format("Wechat - errCode: %d, errStr: %s, openId: %s, transactionId: %s",
                    resp.errCode, resp.errStr, resp.openId, resp.transaction));
            // CANCELLED is the fallback, so an unlisted code such as -3 is reported as cancelled,
            // with the marker cleared by the default branch.
            PaymentResultStatus status = PaymentResultStatus.CANCELLED;
            switch (resp.errCode) {
                case -2:
                    PayHelper.lastActivity = "";
                    status = PaymentResultStatus.CANCELLED;
                    break;
                case -1:
                    PayHelper.lastActivity = "";
                    status = PaymentResultStatus.FAILED;
                    break;
                case 0:
                    PayHelper.lastActivity = "PayWeChat";
                    status = PaymentResultStatus.SUCCESS;
                    break;
                default:
                    PayHelper.lastActivity = "";
                    break;
            }
            PaymentCompletedEvent payEvent = new PaymentCompletedEvent(PaymentType.Wechat, status);
            EventBus.getDefault().post(payEvent);
        }
        // Runs for every response, pay or not, so the screen never stays open after a callback.
        finish();
    }

}
