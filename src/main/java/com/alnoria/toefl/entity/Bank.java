/*
 * Four public String fields with no accessors or checks; any may be null.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

/**
 * 订单结果里的对公转账账户信息，与支付页 PayMoreListFragment.Bank 读取的字段相同。
 */
public class Bank implements Serializable {
    public String bankName;
    public String bankCode;
    public String companyName;
    public String phone;
}
