package com.alnoria.toefl.event;

/**
 * 钱包支付了一部分，剩余金额需继续支付
 */
public class PayRemainingAmountAfterWalletPaidEvent {
}
