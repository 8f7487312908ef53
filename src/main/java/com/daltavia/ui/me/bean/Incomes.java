/*
 * One income entry with amount, creation time and description; incomeId is read from the JSON key
 * "id".
 */
package com.daltavia.ui.me.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class Incomes extends BaseBean {

    @SerializedName("id")
    public String incomeId;

    public int money;
    public String created_at;
    public String desc;

}
