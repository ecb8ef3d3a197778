/*
 * Builds and owns the payment processors available to a caller, keyed by each processor's own
 * getName value. The constructor registers Alipay, WeChat and their H5 variants, each with its own
 * settings object built from the same Context. Callers then look one up by type string with
 * getProcessor, and registerProcessor can add a new one or replace one.
 */
package com.jalrodex.shoppinglib.payment.common;

import android.content.Context;

import com.jalrodex.shoppinglib.payment.processor.alipay.AlipayH5Processor;
import com.jalrodex.shoppinglib.payment.processor.alipay.AlipayPaymentCompletedListener;
import com.jalrodex.shoppinglib.payment.processor.alipay.AlipayPaymentSettings;
import com.jalrodex.shoppinglib.payment.processor.alipay.AlipayProcessor;
import com.jalrodex.shoppinglib.payment.processor.wechat.WechatH5Processor;
import com.jalrodex.shoppinglib.payment.processor.wechat.WechatPaymentSettings;
import com.jalrodex.shoppinglib.payment.processor.wechat.WechatProcessor;

public class PaymentManager {
    private Context mContext;
    private BaseFactory<IPaymentProcessor> mProcessorFactory;

    public PaymentManager(Context context) {
        mContext = context;
        mProcessorFactory = new BaseFactory<>();
        registerProcessors();
    }

    public void registerProcessor(IPaymentProcessor processor) {
        // processor must be non-null, because getName is called before the factory's null check. A
        // matching name replaces the built-in entry.
        mProcessorFactory.register(processor.getName(), processor);
    }

    private void registerProcessors() {
        // Only the two Alipay processors get a completion listener; none is set here for the
        // WeChat ones.
        AlipayProcessor alipayProcessor = new AlipayProcessor(mContext, new AlipayPaymentSettings(mContext));
        alipayProcessor.setPaymentCompletedListener(new AlipayPaymentCompletedListener(mContext));
        mProcessorFactory.register(alipayProcessor.getName(), alipayProcessor);

        WechatProcessor wechatProcessor = new WechatProcessor(mContext, new WechatPaymentSettings(mContext));
        mProcessorFactory.register(wechatProcessor.getName(), wechatProcessor);

        AlipayH5Processor alipayH5Processor = new AlipayH5Processor(mContext, new AlipayPaymentSettings(mContext));
        alipayH5Processor.setPaymentCompletedListener(new AlipayPaymentCompletedListener(mContext));
        mProcessorFactory.register(alipayH5Processor.getName(), alipayH5Processor);

        WechatH5Processor wechatH5Processor = new WechatH5Processor(mContext, new WechatPaymentSettings(mContext));
        mProcessorFactory.register(wechatH5Processor.getName(), wechatH5Processor);
    }

    /**
     * Returns null for a type that has no registered processor.
     */
    public IPaymentProcessor getProcessor(String type) {
        return mProcessorFactory.resolve(type);
    }
}
