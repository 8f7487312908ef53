package com.daltavia.ui.pay.bean;

import com.google.gson.Gson;

import java.util.Map;

import base.BaseBean;

public class ProductsResponse extends BaseBean {
    public Product[] products;
    public Product[] auto_products;
    public String default_pay_method;
    public Map<String, String> desc_arr;
    public ProductBanner[] banners;
    public String[] pay_methods;
    public String free_url;
    public boolean show_free_button;
    public String ali_btn;
    public String wechat_btn;

    /**
     * Serializes through Gson; on any error it logs and returns an empty string rather than
     * throwing.
     */
    @Override
    public String toJson() {
        String json = "";
        try {
            json = new Gson().toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
