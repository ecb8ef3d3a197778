/*
 * Hosts a WebLayout that loads the "URL" argument and exposes five Java objects to page script
 * under the names in interfaceName. The fragment listens on the default EventBus from onCreateView
 * to onDestroyView. A PaymentInfo event starts a payment through PaymentManager and keeps its
 * success and failure URLs, and a later PaymentCompletedEvent loads one of them. Both handlers act
 * only while getUserVisibleHint is true, so a hidden instance ignores these events.
 * setViewControllImp and setLoginImp must be called before onCreateView, because their values are
 * handed to the layout there.
 */
package com.alnoria.toefl.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jalrodex.shoppinglib.jsapi.DailImp;
import com.jalrodex.shoppinglib.jsapi.LoginImp;
import com.jalrodex.shoppinglib.jsapi.PayImp;
import com.jalrodex.shoppinglib.jsapi.ShareImp;
import com.jalrodex.shoppinglib.jsapi.ViewControllImp;
import com.jalrodex.shoppinglib.payment.common.IPaymentProcessor;
import com.jalrodex.shoppinglib.payment.common.PaymentCompletedEvent;
import com.jalrodex.shoppinglib.payment.common.PaymentInfo;
import com.jalrodex.shoppinglib.payment.common.PaymentManager;
import com.jalrodex.shoppinglib.payment.common.PaymentResultStatus;
import com.jalrodex.shoppinglib.utils.Logger;
import com.jalrodex.shoppinglib.widgets.WebLayout;
import com.alnoria.toefl.R;

import de.greenrobot.event.EventBus;

public class WebFragment extends Fragment {
    private static final String TAG = "WebFragment";

    private WebLayout rl_main;

    private String successUrl;
    private String failureUrl;

    private LoginImp mLoginImp;
    private ViewControllImp mViewControllImp;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.activity_test_1, null);
        // Pairs with the unregister in onDestroyView; this EventBus delivers to the public onEvent
        // methods below by their parameter type.
        EventBus.getDefault().register(this);
        rl_main = (WebLayout) view.findViewById(R.id.wl);
        String url = getArguments().getString("URL");
        // Names are listed in the same order as the objects passed next; mViewControllImp and
        // mLoginImp are whatever the setters stored, or null if they were not called first.
        String[] interfaceName = new String[]{"JavaPayInterface", "JavaDailInterface", "JavaShareInterface", "JavaViewInterface", "JavaLoginInterface"};
        rl_main.addJSInterface(interfaceName, new PayImp(getActivity()), new DailImp(getActivity()), new ShareImp(getActivity()), mViewControllImp, mLoginImp);
        rl_main.setmInitialUrl(url);
        return view;
    }

    public void onEvent(PaymentInfo paymentInfo) {
        if (getUserVisibleHint()) {
            Logger.d(TAG, "PaymentInfo: " + new Gson().toJson(paymentInfo));
            PaymentManager pm = new PaymentManager(getActivity());
            // The processor is chosen by the name carried in the event.
            IPaymentProcessor processor = pm.getProcessor(paymentInfo.PaymentProcessorName);
            processor.setOrderInfo(paymentInfo.OrderDetail);
            processor.pay();
            // Kept for onEvent(PaymentCompletedEvent), which reads them when the result arrives.
            successUrl = paymentInfo.successUrl;
            failureUrl = paymentInfo.failureUrl;
        }
    }

    public void onEvent(PaymentCompletedEvent paymentCompletedEvent) {
        if (getUserVisibleHint()){
            // Any result other than SUCCESS takes the failure URL, and an empty or null URL loads
            // nothing.
            if (paymentCompletedEvent.getResult() == PaymentResultStatus.SUCCESS) {
                if (!TextUtils.isEmpty(successUrl))
                    rl_main.loadUrl(successUrl);
            }
            else {
                if (!TextUtils.isEmpty(failureUrl))
                    rl_main.loadUrl(failureUrl);
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 如果需要跟随页面在加载和加载完成时，更换状态。这时候必须注入此实现
     *
     * @param viewControllImp 如果不需要可以不设置
     */
    public void setViewControllImp(ViewControllImp viewControllImp) {
        // Only takes effect if set before onCreateView, where the field is passed to
        // addJSInterface.
        this.mViewControllImp = viewControllImp;
    }

    public void setLoginImp(LoginImp loginImp) {
        this.mLoginImp = loginImp;
    }

    /**
     * @param url
     * @throws IllegalArgumentException 当URL为空的情况抛出此异常
     */
    public void loadUrl(String url) {
        // rl_main is set in onCreateView, so this needs the view to exist; an empty or null url
        // throws before anything is loaded.
        if (TextUtils.isEmpty(url))
            throw new IllegalArgumentException("url is Required, you must give the value when create the view");
        rl_main.clearHistory();
        rl_main.loadUrl(url);
    }
}
