/*
 * Lets the user pick how to pay for one product and then starts the payment. onCreate reads the
 * product (as JSON), the allowed method keys, a default key, the action origin and the button
 * texts from the intent, and initView then builds the screen. The chosen method is held in
 * current. updatePayMethods rebuilds one PayMethodItemView per method and hands each the activity,
 * which implements PayMethodListener. onPayMethodSelect sets current, rebuilds the list and
 * updates the shown total. The pay button runs doPay, which starts a PayManager for the "alipay"
 * or "weixin" key, and later lifecycle calls act on those managers.
 */
package com.daltavia.ui.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.Analytics;
import app.analytics2.SensorsTracker;
import app.analytics3.AnalyticsSdk;
import app.apm.ApmSdk;
import app.pay.PayManager;
import app.pay.callback.PayMethodListener;
import app.util5.PrefUtils;
import com.google.gson.Gson;
import abtest.ABTestHelper;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.StatusBarUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.interfaces.NoDoubleClickListener;
import com.daltavia.model.ext.ExtPayMethod;
import com.daltavia.ui.base.BaseActivity;
import com.daltavia.ui.pay.bean.PayMethod;
import com.daltavia.ui.pay.bean.Product;
import com.daltavia.ui.pay.module.bean.PayData;
import com.daltavia.ui.pay.widget.PayMethodItemView;

import java.util.HashMap;
import java.util.List;

public class PayMethodsActivity extends BaseActivity implements PayMethodListener {
    /**
     * Also sent as the "tag" value in the buy_product APM record.
     */
    private static final String TAG = "PayMethodsActivity";
    
    private Context context;
    private Button pay;
    private Product product;
    private ImageButton naviLeftButton;
    private TextView naviTitle;
    /**
     * Raw keys from the intent, which ExtPayMethod.all turns into PayMethod objects.
     */
    private String[] pay_methods;
    private String default_pay_method;
    private PayMethod current;
    private ImageView payShowPic;
    private TextView productName, productPrice;
    private View naviDivider;
    private TextView questionButton, questionText;
    private LinearLayout payMethodsArea;

    private PayManager alipayManager;
    private PayManager wxPayManager;
    private LinearLayout cardPayArea;

    private String actionFrom, actionSource;
    private String ali_btn;
    private String wechat_btn;
    /**
     * Reset on every doPay call and set true only once a "weixin" payment has started.
     */
    private boolean checkPayResult = false;

    public PayMethodsActivity() {
        AsmActivityHelper.INSTANCE.recordAtConstructor(this);
    }

    /**
     * Passes channel 0 to startPay for "alipay" and 1 for "weixin". Any other key, or a null
     * current, starts nothing.
     */
    private void doPay() {
        checkPayResult = false;
        if (current == null) {
            return;
        }
        switch (current.key) {
            case "alipay":
                // A new manager on each click replaces the field, so onDestroy cancels only the
                // latest alipay attempt.
                alipayManager = new PayManager(this);
                alipayManager.startPay(0,
                        new PayData()
                                .product(product)
                                .checkResult(PayData.PayResultType.PayResultActivity)
                                .actionFrom(actionFrom)
                                .actionSource(actionSource)
                                .payMethodKey(current.key));
                break;
            case "weixin":
                wxPayManager = new PayManager(this);
                wxPayManager.startPay(1,
                        new PayData()
                                .product(product)
                                .checkResult(PayData.PayResultType.PayResultActivity)
                                .actionFrom(actionFrom)
                                .actionSource(actionSource)
                                .payMethodKey(current.key));
                // Stores actionFrom under the same "action_from" preference that onCreate empties
                // when the screen opens.
                PrefUtils.commitString(this, "action_from", actionFrom);
                checkPayResult = true;
                break;
        }
    }

    private void initCardPay() {
        cardPayArea = findViewById(R.id.card_pay_area);
        updateCardVisibility();
    }

    private void initNavi() {
        naviTitle = findViewById(R.id.mi_navi_title);
        naviLeftButton = findViewById(R.id.mi_navi_left_img);
        naviLeftButton.setVisibility(View.VISIBLE);
        naviTitle.setText(getString(R.string.mi_navi_product_vip));

        // Checks for null because initNavi runs before product info is shown. A sku_type of 3
        // replaces the default VIP title.
        if (product != null && product.sku_type == 3) {
            naviTitle.setText("玫瑰购买");
        }

        naviLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsTracker.INSTANCE.trackDefaultEvent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        naviDivider = findViewById(R.id.mi_navi_divider);
        naviDivider.setVisibility(View.GONE);
    }

    private void initProductInfo() {
        pay = findViewById(R.id.pay_methods_buy);
        // The click handling lives in onNoDoubleClick, and 2000L is passed to
        // NoDoubleClickListener.
        pay.setOnClickListener(new NoDoubleClickListener(2000L) {
            @Override
            public void onNoDoubleClick(View v) {
                // The payment starts even when product is null, but not when current is null. The
                // tracking below is skipped in either case.
                doPay();

                if (null != product && null != current) {
                    SensorsTracker.INSTANCE.trackSensorsEvent("submit_order",
                            SensorsModel.Companion.build().specific_commodity(product.name)
                                    .commodity_ID(product.id)
                                    .title("选择支付方式")
                                    .object_type((product.sku_type == 0) ? "vip" : "rose")
                                    .commodity_price(product.price)
                                    .payment_way(current.key)
                    );

                    HashMap<String, String> map = new HashMap<>();
                    map.put("tag", TAG);
                    map.put("pay_method", current.key);
                    // A sku_type of 0 maps to "vip" and any other value, 3 included, maps to
                    // "rose", the same mapping used for object_type above.
                    String product_type = (product.sku_type == 0) ? "vip" : "rose";
                    map.put("product_type", product_type);
                    map.put("product_id", product.id);
                    map.put("product_price", product.price);
                    ApmSdk.getCache().record("/action/buy_product", map);
                }
            }
        });
        payShowPic = findViewById(R.id.pay_method_money_pic);
        productName = findViewById(R.id.pay_method_product_name);
        productPrice = findViewById(R.id.pay_method_price);
        productName.setText(product.name);
        productPrice.setText("合计:\t ￥" + product.price);
        // Picks the header image: sku_type 3 gets the rose image, other products that are not VIP
        // get the message header with a height from a dimension resource, and VIP products get the
        // VIP header. The divider that initNavi hid is shown again only in the first two cases.
        if (product.sku_type == 3) {
            naviDivider.setVisibility(View.VISIBLE);
            payShowPic.setImageResource(R.drawable.daltavia_icon_rose_to_video);
        } else if (!product.isVip()) {
            naviDivider.setVisibility(View.VISIBLE);
            payShowPic.setImageResource(R.drawable.mi_img_msgs_header);
            ViewGroup.LayoutParams params = payShowPic.getLayoutParams();
            // The dimension is converted to pixels and cut to an int, so 120.7 becomes 120.
            params.height = (int) getResources().getDimension(R.dimen.mi_msgs_top_img_height);
        } else {
            payShowPic.setImageResource(R.drawable.daltavia_img_vip_header);
        }
    }

    private void initQa() {
        questionButton = findViewById(R.id.pay_methods_hint_button);
        questionText = findViewById(R.id.pay_method_hints);
        questionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsTracker.INSTANCE.trackViewWithTitle("选择支付方式", "充值失败答疑");
                // Each click flips the hint text between shown and gone.
                if (questionText.getVisibility() == View.VISIBLE)
                    questionText.setVisibility(View.GONE);
                else {
                    questionText.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The order matters. initNavi must set naviDivider before initProductInfo changes it, and
     * updatePayMethods must set payMethodsArea and current before initCardPay reads them.
     */
    private void initView() {
        initNavi();
        initProductInfo();
        updatePayMethods();
        initQa();
        initCardPay();
    }

    private void updateCardVisibility() {
        // Only the "yeeyk_pay" key swaps the method list for the card area. This check runs only
        // from initCardPay, so it uses the selection made at startup.
        if (current != null && current.key.equals("yeeyk_pay")) {
            cardPayArea.setVisibility(View.VISIBLE);
            payMethodsArea.setVisibility(View.GONE);
        } else {
            cardPayArea.setVisibility(View.GONE);
            payMethodsArea.setVisibility(View.VISIBLE);
        }
    }

    private void updatePayMethods() {
        payMethodsArea = findViewById(R.id.pay_methods_area);
        // Clears the old views first, because onPayMethodSelect calls this again on every
        // selection.
        payMethodsArea.removeAllViews();

        PayMethod[] payMethods = ExtPayMethod.all(context, pay_methods);
        for (PayMethod method : payMethods) {
            // In A/B groups B or D, a non-empty default_pay_method selects the method with that
            // key, and an empty one selects the first method. In other groups the first method is
            // always selected. A selection already made is kept because each branch checks for
            // null. For example, with [alipay, weixin] and the default "weixin" in group B, the
            // alipay item is built while current is still null, and weixin is then selected.
            if (ABTestHelper.isInGroup("buyrosetest", "B") || ABTestHelper.isInGroup("buyrosetest", "D")) {
                if (StringUtils.isEmptyString(default_pay_method)) {
                    if (current == null) {
                        current = method;
                    }
                } else {
                    if (current == null) {
                        if (default_pay_method.equals(method.key)) {
                            current = method;
                        }
                    }
                }
            } else {
                if (current == null) {
                    current = method;
                }
            }

            // Each item gets the selected key as it stands on this loop pass, so items built
            // before a default match receive null.
            PayMethodItemView itemView = new PayMethodItemView(product, this, method, current != null ? current.key : null, ali_btn, wechat_btn, this);
            payMethodsArea.addView(itemView);
        }
    }

    @Override
    public void getDataWithRefresh() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SensorsTracker.INSTANCE.trackDefaultEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_activity_pay_methods);
        StatusBarUtils.setStatusBarLightMode(this);
        context = this;
        // The intent must carry extras with a "product" JSON string, which Gson parses into a
        // Product.
        product = new Gson().fromJson(getIntent().getExtras().getString("product"), Product.class);
        pay_methods = getIntent().getExtras().getStringArray("pay_methods");
        default_pay_method = getIntent().getStringExtra("default_pay_method");
        actionFrom = getIntent().getStringExtra("action_from");
        actionSource = getIntent().getStringExtra("action_source");

        ali_btn = getIntent().getStringExtra("ali_btn");
        wechat_btn = getIntent().getStringExtra("wechat_btn");

        // Empties the "action_from" preference on open, so afterwards only a "weixin" payment from
        // this screen writes it.
        PrefUtils.commitString(this, "action_from", "");

        initView();
        AsmActivityHelper.INSTANCE.recordAtOnCreate(this);
    }

	@Override
	public void onDestroy() {
		// Only the alipay manager is cancelled, and this happens before super.onDestroy.
		if (alipayManager != null) {
			alipayManager.cancelAliPay();
		}
		super.onDestroy();
		AsmActivityHelper.INSTANCE.recordAtOnDestroy(this);
	}

	@Override
	public void onPause() {
        super.onPause();
        Analytics service = AnalyticsSdk.getService(Analytics.class);
        if (service != null) {
            service.onPause(this);
        }
        SensorsTracker.INSTANCE.trackScreenStayDuration(SensorsTracker.INSTANCE.getEventCount("选择支付方式"));
        AsmActivityHelper.INSTANCE.recordAtOnPause(this);
    }

    @Override
    public void onPayMethodSelect(PayMethod method) {
        this.current = method;
        updatePayMethods();

        if (method != null) {
            if (method.key.equals(ExtPayMethod.alipay.key)) {
                SensorsTracker.INSTANCE.trackViewWithTitle("选择支付方式", "支付宝支付");
            } else if (method.key.equals(ExtPayMethod.wxpay.key) || method.key.equals(ExtPayMethod.fake_wechat_pay2.key)) {
                SensorsTracker.INSTANCE.trackViewWithTitle("选择支付方式", "微信支付");
            } else if (method.key.equals(ExtPayMethod.kuaiqian_pay.key)) {
                SensorsTracker.INSTANCE.trackViewWithTitle("选择支付方式", "储蓄卡支付");
            }

            // Checked on its own, outside the chain above, so it runs whatever the earlier checks
            // matched.
            if (method.key.equals(ExtPayMethod.kuaiqian_pay_c.key)) {
                SensorsTracker.INSTANCE.trackViewWithTitle("选择支付方式", "信用卡支付");
            }
        }

        // Shows the alipay discount only when "alipay" is selected and discount.ali is non-empty.
        // For example, with a price of 30 and discount.ali of 28, choosing alipay shows 28 and
        // switching to weixin shows 30 again.
        if (method != null && method.key.equals("alipay") && product != null && product.discount != null && !StringUtils.isEmptyString(product.discount.ali)) {
            productPrice.setText("合计:\t ￥" + product.discount.ali);
        } else {
            productPrice.setText("合计:\t ￥" + product.price);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
	    Analytics service = AnalyticsSdk.getService(Analytics.class);
	    if (service != null) {
		    service.onResumeContext(this);
	    }

		// Runs on every resume once a weixin payment has been started, for example after the user
		// comes back from the payment app, and passes false to handleWxPayResult.
		if (wxPayManager != null) {
			wxPayManager.handleWxPayResult(false);
		}

        SensorsTracker.INSTANCE.trackPage("选择支付方式");
        SensorsTracker.INSTANCE.trackEvent("选择支付方式");

        HashMap<String, String> map = new HashMap<>();
        // The recorded tag is a fixed string, not TAG.
        map.put("tag", "PayRoseProductActivity");
        ApmSdk.getCache().record("/action/open_product", map);
        AsmActivityHelper.INSTANCE.recordAtOnResume(this);
    }
}
