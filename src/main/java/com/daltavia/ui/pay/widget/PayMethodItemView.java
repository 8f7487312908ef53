/*
 * Builds one selectable row for a payment option. It inflates a layout and fills the icon, name
 * and description from a PayMethod. It checks the radio button when that method's key equals
 * selectedKey. It shows a tag image when the product's Alipay price sits 0.99 below its regular
 * price, and shows an extra label when the matching ali_btn or wechat_btn string is non-empty. A
 * tap on either the radio button or the whole row passes the PayMethod to the listener.
 */
package com.daltavia.ui.pay.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iyidui.R;

import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.ext.ExtPayMethod;
import com.daltavia.ui.pay.bean.PayMethod;
import com.daltavia.ui.pay.bean.Product;

import app.pay.callback.PayMethodListener;

public class PayMethodItemView extends LinearLayout {
    private ImageView icon;
    private ImageView ivPayTag;
    private TextView name;
    private TextView desc;
    private TextView wechatIcon;
    private RadioButton radio;

    private RelativeLayout root;

    private String ali_btn;
    private String wechat_btn;
    private PayMethod paymethod;
    private String selectedKey;
    private PayMethodListener listener;
    /**
     * Holds the Product; its discount and price decide whether the Alipay tag is shown.
     */
    private Product payMethod;

    public PayMethodItemView(Product payMethod, Context context, PayMethod paymethod,
                             String selectedKey, String ali_btn, String wechat_btn,
                             PayMethodListener listener) {
        super(context);
        this.paymethod = paymethod;
        this.selectedKey = selectedKey;
        this.listener = listener;
        this.payMethod = payMethod;
        this.ali_btn = ali_btn;
        this.wechat_btn = wechat_btn;
        // Must run after all fields are assigned, because init reads them to fill the views.
        init();
    }


    private void init() {
        // Inflates with this view as the parent, so the lookups below find children of this row.
        inflate(getContext(), R.layout.mi_item_pay_method, this);
        root = findViewById(R.id.pay_method_area);
        icon = findViewById(R.id.pay_method_icon);
        name = findViewById(R.id.pay_method_name);
        desc = findViewById(R.id.pay_method_desc);
        radio = findViewById(R.id.pay_method_radio);
        ivPayTag = findViewById(R.id.iv_pay_tag);
        wechatIcon = findViewById(R.id.leave_wechat);
        icon.setImageResource(paymethod.icon_id);
        name.setText(paymethod.name);
        desc.setText(paymethod.desc);
        radio.setChecked(paymethod.selected(selectedKey));
        // Only the "alipay" key can show the tag; for other methods ivPayTag keeps the visibility
        // set in the layout.
        if (paymethod.key.equals("alipay")) {
            if (payMethod.discount != null && !StringUtils.isEmptyString(payMethod.discount.ali)) {
                try {
                    // Example: price "30" and ali "29.01" give 30 - 29.01 - 0.99, about 0, so the
                    // tag shows. The 0.001 tolerance absorbs float rounding. A null or non-numeric
                    // value throws, the catch swallows it, and the tag stays hidden.
                    float aliPrice = Float.parseFloat(payMethod.discount.ali);
                    float price = Float.parseFloat(payMethod.price);
                    // show the tag when the Alipay price is 0.99 below the regular price
                    if (Math.abs(price - aliPrice - 0.99) < 0.001) {
                        ivPayTag.setVisibility(VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        }
        // Hidden first, then shown only for the key matching ExtPayMethod.alipay with a non-empty
        // ali_btn, or the key matching ExtPayMethod.wxpay with a non-empty wechat_btn.
        wechatIcon.setVisibility(GONE);
        if (paymethod.key.equals(ExtPayMethod.alipay.key)) {
            if (!StringUtils.isEmptyString(ali_btn)) {
                wechatIcon.setVisibility(VISIBLE);
            }
        }
        if (paymethod.key.equals(ExtPayMethod.wxpay.key)) {
            if (!StringUtils.isEmptyString(wechat_btn)) {
                wechatIcon.setVisibility(VISIBLE);
            }
        }
        // The radio button and the whole row report the same PayMethod, so a tap anywhere selects
        // it; with a null listener taps are ignored.
        radio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPayMethodSelect(paymethod);
                }
            }
        });
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPayMethodSelect(paymethod);
                }
            }
        });
    }

}
