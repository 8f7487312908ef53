/*
 * Wallet summary bean made of public fields: integer money figures, counts, and boolean flags that
 * control which buttons appear.
 */
package com.daltavia.ui.wallet.model;

import base.BaseBean;

/**
 * 收益记录
 */
public class Bill extends BaseBean {

    public int money;
    public int avaliable;
    public int processing_money;
    public int income_tax_deposits;
    public boolean cash_apply;

    public int violate_unread_count;    // 违规信的未读数
    public boolean violation_button;    // 是否显示违规信的按钮
    public boolean reception_reward;    // 接待奖励按钮
    public int today_incomes;           // 今日流水
    public boolean is_sign_cupid;       // 是否是签约红娘
}
