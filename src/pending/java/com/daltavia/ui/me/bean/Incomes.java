package com.daltavia.ui.me.bean;

import c5.c;

import mf.BaseBean;

/**
 * One income record. The JSON "id" field is mapped to incomeId.
 */
public class Incomes extends BaseBean {

    @c("id")
    public String incomeId;

    public int money;
    public String created_at;
    public String desc;

}
