/*
 * Builds one selectable VIP product row from a Product. Taps go to the selection listener and log
 * a select_product analytics event. The constructor stores the product and listener before init
 * inflates the layout, wires two click targets and fills in the price and description text. Both
 * targets send the same event with the product's name, id and price, and then call the automatic
 * click tracker.
 */
package com.daltavia.ui.me.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.pay.bean.Product;

import listener.OnProductSelectedListener;

import app.analytics2.SensorsTracker;

public class VipItemView extends LinearLayout {
    private TextView time;
    private TextView price;
    private TextView extra;
    private TextView desc;
    private TextView root;
    private Product product;
    private RelativeLayout layout;
    private OnProductSelectedListener listener;

    public VipItemView(Context context, Product select, OnProductSelectedListener onProductSelectedListener) {
        super(context);
        this.product = select;
        listener = onProductSelectedListener;
        // Product and listener must be assigned before init, because the click handlers and the
        // text fill read these fields.
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.daltavia_item_product_vip, this);

        layout = findViewById(R.id.item_products_layout);
        // Tapping the outer row reports the product, records the event and then notifies the
        // automatic click tracker.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onProductSelected(product);
                SensorsTracker.INSTANCE.trackSensorsEvent("select_product",
                        SensorsModel.Companion.build()
                                .specific_commodity(product.name)
                                .commodity_ID(product.id)
                                .title("我的_vip购买")
                                .object_type("vip")
                                .commodity_price(product.price)
                );
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        time = findViewById(R.id.text_time);
        price = findViewById(R.id.text_price);
        extra = findViewById(R.id.text_extra);
        desc = findViewById(R.id.desc);
        root = findViewById(R.id.root);
        // The root text is a second click target; here the listener call and the event run only
        // when a listener was supplied.
        root.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductSelected(product);
                    SensorsTracker.INSTANCE.trackSensorsEvent("select_product",
                            SensorsModel.Companion.build()
                                    .specific_commodity(product.name)
                                    .commodity_ID(product.id)
                                    .title("我的_vip购买")
                                    .object_type("vip")
                                    .commodity_price(product.price)
                    );
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        // With no product, the text views keep their layout defaults, but the click handlers above
        // are already attached.
        if (product == null) {
            return;
        }

        // sku_count and unit come first, then desc in gray: sku_count 3, unit "x" and desc "d"
        // render "3x" followed by a gray "d".
        time.setText(Html.fromHtml(product.sku_count + product.unit + "<font color=\"#474747\">" + product.desc + "</font>"));
        if (!StringUtils.isEmptyString(product.price)) {
            // The decimals are cut off, not rounded: "19.99" shows as "￥19", and "30" stays "￥30".
            price.setText("￥" + (product.price.contains(".") ? product.price.substring(0, product.price.indexOf(".")) : product.price));
            // This is a substring test, so prices "100", "1000" or "2100" all show the extra badge
            // and the recommended background.
            if (product.price.contains("100")) {
                extra.setVisibility(View.VISIBLE);
                layout.setBackgroundResource(R.drawable.daltavia_selector_item_vip_recommend);
            }
            // Because this check sits inside the price check, extra text appears only for products
            // that also have a price.
            if (!StringUtils.isEmptyString(product.extra)) {
                root.setText(product.extra);
            }
        }

    }

}
