/*
 * Holds two fixed sets of payment methods, all and part, and turns the caller's list of key
 * strings into matching methods in the caller's order. Lookup takes the first method whose key
 * contains the string. The "weixin" method is kept only when DeviceUtils reports its app
 * installed.
 */
package com.daltavia.model.ext

import android.content.Context
import cn.iyidui.R
import com.daltavia.ui.pay.bean.PayMethod
import app.common3.DeviceUtils

object ExtPayMethod {

    lateinit var wxpay: PayMethod
    lateinit var alipay: PayMethod
    lateinit var kuaiqian_pay: PayMethod
    lateinit var yeeyk_pay: PayMethod
    lateinit var kuaiqian_pay_c: PayMethod
    lateinit var huawei_pay: PayMethod
    lateinit var fake_wechat_pay2: PayMethod
    lateinit var all: Array<PayMethod>

    @JvmStatic
    fun all(context: Context?, showPayMethods: Array<String>): Array<PayMethod> {
        val methods = filter(context, showPayMethods)
        return methods
    }

    @JvmStatic
    fun byName(s: String?): PayMethod? {
        // Substring match in array order, so byName("kuaiqian_pay") returns kuaiqian_pay before
        // kuaiqian_pay_c, while byName("pay_c") returns kuaiqian_pay_c.
        all.forEach {
            val key = it.key
            if (key.contains(s!!)) return it
        }
        return null
    }

    //白名单过滤器
    @JvmStatic
    fun filter(context: Context?, showPayMehods: Array<String>): Array<PayMethod> {
        val mutableList: MutableList<PayMethod> = mutableListOf()
        // A string listed twice yields the same method twice; only the "weixin" method depends on
        // the device, and every other match is added.
        showPayMehods.forEach {
            val pay = byName(it)
            if (pay != null) {
                if (pay.key == "weixin") {
                    if (DeviceUtils.isWeChatInstalled(context)) {
                        mutableList.add(pay)
                    }
                } else if (pay.key == "alipay") {
                    mutableList.add(pay)
                } else {
                    mutableList.add(pay)
                }

            }
        }
        return mutableList.toTypedArray()
    }

    @JvmField
    var alipay2 = PayMethod("alipay", "支付宝", "支付宝官方", R.drawable.daltavia_icon_alipay2)
    @JvmField
    var wxpay2 = PayMethod("weixin", "微信支付", "微信官方", R.drawable.daltavia_icon_wechat_pay)
    @JvmField
    var kuaiqian_pay2 = PayMethod("kuaiqian_pay", "银行卡", "手机验证支付,无需输入密码", R.drawable.daltavia_icon_bank_pay)
    @JvmField
    var fake_wechat_pay = PayMethod("fake_wechat_pay", "微信", "微信官方", R.drawable.daltavia_icon_wechat_pay)
    @JvmField
    var part: Array<PayMethod> = arrayOf(alipay2, wxpay2, kuaiqian_pay2, fake_wechat_pay)
    @JvmStatic
    fun part(context: Context?, showPayMethods: Array<String>?): Array<PayMethod> {
        return partFilter(context, showPayMethods)
    }

    @JvmStatic
    fun partByName(s: String?): PayMethod? {
        part.forEach {
            val key = it.key
            if (key.contains(s!!)) return it
        }
        return null
    }

    @JvmStatic
    fun partFilter(context: Context?, showPayMehods: Array<String>?): Array<PayMethod> {
        val mutableList: MutableList<PayMethod> = mutableListOf()
        // A null showPayMehods gives an empty array.
        showPayMehods?.forEach {
            val pay = partByName(it)
            if (pay != null) {
                if (pay.key == "weixin") {
                    if (DeviceUtils.isWeChatInstalled(context)) {
                        mutableList.add(pay)
                    }
                } else if (pay.key == "alipay") {
                    mutableList.add(pay)
                } else {
                    mutableList.add(pay)
                }
            }
        }
        return mutableList.toTypedArray()
    }

    init {
        wxpay = PayMethod("weixin", "微信支付", "微信官方", R.drawable.mi_icon_wxpay)
        alipay = PayMethod("alipay", "支付宝", "支付宝官方", R.drawable.mi_icon_alipay)
        kuaiqian_pay = PayMethod("kuaiqian_pay", "储蓄卡支付", "手机验证支付,无需输入密码", R.drawable.mi_icon_kuaiqian_pay)
        yeeyk_pay = PayMethod("yeeyk_pay", "话费充值卡支付", "可到移动、联通、电信营业厅购买", R.drawable.mi_icon_yeeyk_pay)
        kuaiqian_pay_c = PayMethod("kuaiqian_pay_c", "信用卡支付", "手机验证支付,无需输入密码", R.drawable.mi_icon_kuanqian_pay_c)
        huawei_pay = PayMethod("huawei_pay", "华为钱包安全支付", "有华为账号会自动登录，没有需要先行注册", R.drawable.icon_huawei_pay)
        fake_wechat_pay2 = PayMethod("fake_wechat_pay", "微信支付", "微信官方", R.drawable.mi_icon_wxpay)
        // The order here sets which method byName matches first.
        all = arrayOf(wxpay, alipay, kuaiqian_pay, yeeyk_pay, kuaiqian_pay_c, fake_wechat_pay2)
    }

}
