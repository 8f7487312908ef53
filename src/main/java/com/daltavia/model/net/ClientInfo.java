/*
 * All three values are taken once in the constructor, so later changes to the member or to the
 * installed payment apps show up only when a new ClientInfo is built.
 */
package com.daltavia.model.net;

import android.content.Context;

import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.me.bean.CurrentMember;
import com.google.gson.Gson;

import app.common3.DeviceUtils;

/**
 * 提供给 H5 页面的客户端信息：当前用户（副本，页面可随意改动而不影响缓存）与支付方式支持情况。
 */
public class ClientInfo {
    private CurrentMember current_member;
    private boolean is_support_alipay;
    private boolean is_support_wx;

    public ClientInfo(Context context) {
        Gson gson = new Gson();
        // The Gson round trip yields a separate CurrentMember object; a null member serializes as
        // "null" and comes back null.
        current_member = gson.fromJson(gson.toJson(ExtCurrentMember.mine(context)), CurrentMember.class);
        is_support_alipay = DeviceUtils.isSupportAlipay(context);
        is_support_wx = DeviceUtils.isSupportWx(context);
    }

    public CurrentMember getCurrent_member() {
        return current_member;
    }

    public boolean is_support_alipay() {
        return is_support_alipay;
    }

    public boolean is_support_wx() {
        return is_support_wx;
    }
}
