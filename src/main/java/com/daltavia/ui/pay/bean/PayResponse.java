/*
 * Holds an order's out_trade_no and per-channel string maps for fake_wechat_pay, kuaiqian and
 * huawei_pay.
 */
package com.daltavia.ui.pay.bean;

import java.util.HashMap;

import base.BaseBean;

public class PayResponse extends BaseBean {
    public HashMap<String, String> fake_wechat_pay;
    public HashMap<String, String> kuaiqian;
    public HashMap<String, String> huawei_pay;

    public String out_trade_no;
}
