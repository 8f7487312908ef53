/*
 * Describes a purchasable product as read through Gson. Prices are kept as strings, an optional
 * nested Discount carries an Alipay price, and sku_type holds a code matching the Type constants.
 */
package com.daltavia.ui.pay.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class Product extends BaseBean {
    private static final long serialVersionUID = 1;
    public String id;
    public String content;
    public String name;
    public String price;
    public String desc;
    /**
     * The JSON key "default" is a Java keyword, so Gson maps it onto isDefault.
     */
    @SerializedName("default")
    public boolean isDefault;
    public int sku_count;
    public boolean isAutoProduct = false;
    public Discount discount;
    public String extra;
    public String type;
    public String title;
    public String tag;
    public String unit;
    public int sku_type;
    public String badge;
    public String image;
    public String small_icon;
    public String every_month;
    public String every_month_unit;
    public boolean checkItem = false;
    /**
     * ali holds the Alipay price as text; PayMethodItemView parses it with Float.parseFloat.
     */
    public class Discount extends BaseBean {
        public String ali;
        public String ali_tag;
    }
    public String original_cost;
    public boolean isChat = true;
    public interface Type {
        int VIP = 0;
        int MSG = 1;
        int ROSES = 3;
        int ACTIVITY_ROSE = 4;
        int ACTIVITY_H5 = 5;
        int DISCOUNT_CARD = 10;
        int PAID_SINGLE_TEAM = 11;
        int NOBLE_VIP = 12;

    }

    /**
     * Compares sku_type with 0, the same value as Type.VIP.
     */
    public boolean isVip() {
        return sku_type == 0;
    }

}
