/*
 * Describes a payment option by key, display name, description and icon resource, and defines
 * fixed instances grouped into the static arrays all and part. Several instances share a key but
 * carry different names or icons, and selected compares only the key, so such instances count as
 * the same option.
 */
package com.daltavia.ui.pay.bean;

import app.util5.LogHelperKt;

import cn.iyidui.R;

import base.BaseBean;

public class PayMethod extends BaseBean {
    public String name;
    public String key;
    public String desc;
    public int icon_id;

    public PayMethod(String key, String name, String desc, int icon_id) {
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.icon_id = icon_id;
    }

    public boolean selected(String key) {
        // Logs the given key and the comparison result under the tag "test/test" on every call,
        // then returns that same result.
        LogHelperKt.logWarning("test/test", " selected + " + key + this.key.equals(key));
        // Case-sensitive match; a null argument gives false.
        return this.key.equals(key);
    }

    /* 所有支付方法列表 */
    public static PayMethod alipay = new PayMethod("alipay", "支付宝", "支付宝官方", R.drawable.mi_icon_alipay);
    public static PayMethod wxpay = new PayMethod("weixin", "微信支付", "微信官方", R.drawable.daltavia_icon_wechat_pay);
    public static PayMethod kuaiqian_pay = new PayMethod("kuaiqian_pay", "储蓄卡支付", "手机验证支付,无需输入密码",
            R.drawable.mi_icon_kuaiqian_pay);
    public static PayMethod yeeyk_pay = new PayMethod("yeeyk_pay", "话费充值卡支付", "可到移动、联通、电信营业厅购买", R.drawable.mi_icon_yeeyk_pay);
    public static PayMethod kuaiqian_pay_c = new PayMethod("kuaiqian_pay_c", "信用卡支付", "手机验证支付,无需输入密码",
            R.drawable.mi_icon_kuanqian_pay_c);
    public static PayMethod fake_wechat_pay2 = new PayMethod("fake_wechat_pay", "微信支付", "微信官方",
            R.drawable.mi_icon_wxpay);

    /**
     * huawei_pay appears in neither all nor part.
     */
    public static PayMethod huawei_pay = new PayMethod("huawei_pay", "华为钱包安全支付", "有华为账号会自动登录，没有需要先行注册",
            R.drawable.icon_huawei_pay);

    /**
     * Static initializers run in textual order, so this array must stay below the fields it lists
     * or it would hold nulls.
     */
    public static PayMethod all[] = {
            wxpay,
            alipay,
            kuaiqian_pay,
            yeeyk_pay,
            kuaiqian_pay_c,
            fake_wechat_pay2,
    };

    /* 部分支付方法列表 */
    public static PayMethod alipay2 = new PayMethod("alipay", "支付宝", "支付宝官方", R.drawable.daltavia_icon_alipay2);
    public static PayMethod wxpay2 = new PayMethod("weixin", "微信", "微信官方", R.drawable.mi_icon_wxpay);
    public static PayMethod kuaiqian_pay2 = new PayMethod("kuaiqian_pay", "银行卡", "手机验证支付,无需输入密码",
            R.drawable.daltavia_icon_bank_pay);
    public static PayMethod fake_wechat_pay = new PayMethod("fake_wechat_pay", "微信", "微信官方",
            R.drawable.mi_icon_wxpay);

    /**
     * Reuses the keys alipay, weixin, kuaiqian_pay and fake_wechat_pay, with shorter names and
     * other icons than the entries in all.
     */
    public static PayMethod part[] = {
            alipay2,
            wxpay2,
            kuaiqian_pay2,
            fake_wechat_pay
    };
}
