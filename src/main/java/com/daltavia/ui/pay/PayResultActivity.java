/*
 * Shows the outcome of a payment order and routes the user after paying. The static showDetail
 * queries the order, then opens either this screen or a VIP success screen. Once open, the screen
 * re-queries the order on each resume, fills its views through updateResult, and on success stores
 * the member as VIP and reports the result to analytics. On failure it can offer WeChat or Alipay
 * retry buttons. The navigation button, the back button and the system back key all leave through
 * finishActivity, which may open a first-pay screen before this one finishes.
 */
package com.daltavia.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import abtest.ABTestHelper;

import app.analytics.Analytics;

import api.ApiManager;

import app.InviteDialogGuard;

import cn.iyidui.R;

import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StatusBarUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.uikit.view.stateview.StateLinearLayout;
import com.daltavia.event.EventBusManager;
import com.daltavia.interfaces.NoDoubleClickListener;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.base.BaseActivity;
import com.daltavia.ui.live.video.bean.EventABPost;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Order;
import com.daltavia.ui.pay.bean.PayDetailResponse;
import com.daltavia.ui.pay.bean.Product;
import com.daltavia.ui.pay.module.bean.PayData;
import com.daltavia.ui.pay.widget.FirstRechargeWeekTaskDialog;

import app.common3.DeviceUtils;

import app.jsbridge.WebBridgeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.lyrics.BuyRosePrefs;

import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;
import app.analytics3.AnalyticsSdk;

import app.util5.AppNavigator;
import app.util5.DebugFlags;
import app.util5.LiveRoomHelper;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;

/**
 * Holds the order number, product, pay method and agreement flag, all taken from the launching
 * Intent in onCreate, plus the latest server detail. updateResult reads that detail to drive the
 * views.
 */
public class PayResultActivity extends BaseActivity {
    private static final String TAG = "PayResultActivity";
    private final boolean isFirstBuyRose = false;
    /**
     * Read from the Intent extra; it is used to query the order and is shown until the server's
     * own order number replaces it.
     */
    private String out_trade_no;
    /**
     * Starts as the Intent's product and is replaced by detail.product whenever a response carries
     * one; the retry buttons pay for its id.
     */
    private Product product;
    private TextView naviTitle;
    private ImageButton naviLeftButton;
    private ImageView payStatusIcon;
    private TextView payStatus;
    private ImageView productVip;
    private TextView productName;
    private TextView productPrice;
    private TextView btnRefresh;
    private TextView btnBack;
    private TextView payPhone;
    private TextView payTime;
    private TextView payOutTradeNo;
    /**
     * Stays null until the first successful response with a body; updateResult does nothing while
     * it is null.
     */
    private PayDetailResponse detail;
    private StateLinearLayout wxPayRetry;
    private StateLinearLayout aliPayRetry;
    /**
     * When true, the Alipay retry button is not shown and the Alipay retry uses the agreement pay
     * mode.
     */
    private boolean isAgreement;
    private String payMethod;

    /**
     * Picks one of three fixed labels by checking the name for the first keyword, then the second,
     * and falls back to the third label otherwise; a name containing both keywords gets the first
     * label.
     */
    private String SpecificCommodityType(String name) {
        return name.contains("钻石") ? "伊对老铁_钻石" : name.contains("铂金") ? "伊对老铁_铂金" : "伊对老铁_黄金";
    }

    /**
     * Called from every onResume, so returning from a payment app or dialer fetches the order
     * status again.
     */
    private void apiGetPayResult() {
        ApiManager.getInstance().getPayDetail(out_trade_no).enqueue(new Callback<PayDetailResponse>() {
            @Override
            public void onResponse(Call<PayDetailResponse> call, Response<PayDetailResponse> response) {
                if (response.isSuccessful()) {
                    // The body can still be null here; updateResult then returns without touching
                    // the views.
                    detail = response.body();
                    LogHelperKt.logWarning(TAG, "onResponse::");
                    updateResult();
                    // Only a successful order stores the pay result, requests the week task and
                    // marks the locally saved member as VIP. is_vip is set for every successful
                    // order, whatever its sku_type, and the event is posted before the member is
                    // saved.
                    if (detail != null && detail.isSuccess()) {
                        BuyRosePrefs.INSTANCE.handlePayResult(detail.product);
                        FirstRechargeWeekTaskDialog.getWeekTask(2, null);
                        //更新支付成功是否是vip
                        CurrentMember mine = ExtCurrentMember.mine(PayResultActivity.this);
                        mine.is_vip = true;
                        EventABPost eventABPost = new EventABPost();
                        eventABPost.setPayForVip("vip");
                        EventBusManager.post(eventABPost);
                        ExtCurrentMember.save(PayResultActivity.this, mine);
                    }
                }
                // Keeps the previous product when the response has none, so tracking and retries
                // fall back to the Intent's product.
                if (detail != null && detail.product != null) {
                    product = detail.product;
                }
                // 神策埋点
                if (product != null) {
                    String module = "vip";
                    // Module mapping by sku_type: 0 stays "vip", 8 and 12 get their own labels,
                    // and any other value, e.g. 5, falls to "rose".
                    if (product.sku_type != 0) {
                        module = product.sku_type == 8 ? "单点隐身" : product.sku_type == 12 ? "伊对老铁" : "rose";
                    }
                    SensorsTracker.instance.trackSensorsEvent("pay_result",
                            SensorsModel.Companion.build()
                                    .payment_amount(product.price)
                                    .pay_succeed_scene(RoomTypeTracker.INSTANCE.getRoomType().getValue())
                                    .hongniang_ID(RoomTypeTracker.getRoomId())
                                    .pay_succeed(detail != null && detail.isSuccess())
                                    .title("支付结果页")
                                    .pay_object_type(module)
                                    .pay_specific_commodity(product.sku_type == 12 ? SpecificCommodityType(product.name) : product.name)
                                    .pay_succeed_refer_scene(RoomTypeTracker.INSTANCE.getLastValue())
                                    .payment_way(payMethod));
                }
            }

            // A network failure leaves the views as they were until the next resume triggers
            // another query.
            @Override
            public void onFailure(Call<PayDetailResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Checks the preference and the activity InviteDialogGuard reports as topmost, which may be a
     * different activity from this one, and starts FirstPayActivity from it before this screen
     * finishes.
     */
    private void finishActivity() {
        Activity activity = InviteDialogGuard.getTopActivity();
        if (PrefUtils.getBooleanWithDefault(PayResultActivity.this, "show_first_pay_after_pay_detail", false) && ActivityUtils.isActivityValid(activity)) {
            FirstPayActivity.srartFirstPayActivity(activity);
        }
        finish();
    }

    private void initNavi() {
        naviTitle = (TextView) findViewById(R.id.mi_navi_title);
        naviLeftButton = (ImageButton) findViewById(R.id.mi_navi_left_img);
        naviLeftButton.setVisibility(View.VISIBLE);
        naviTitle.setText(getString(R.string.mi_navi_pay_result));
        naviLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //本地手动关闭充值界面
                if ((detail != null && detail.isSuccess()) || DebugFlags.closeCashierH5IfOpen(PayResultActivity.this, true)) {
                    LiveRoomHelper.closeProductPages(PayResultActivity.this);
                }

                finishActivity();
            }
        });
    }

    private void initResult() {
        payStatusIcon = (ImageView) findViewById(R.id.pay_result_status_icon);
        payStatus = (TextView) findViewById(R.id.pay_result_status);
        productVip = findViewById(R.id.pay_result_new_vip);
        productName = (TextView) findViewById(R.id.pay_result_product_name);
        productPrice = (TextView) findViewById(R.id.pay_result_product_price);
        btnRefresh = (TextView) findViewById(R.id.pay_result_btn_refresh);
        btnBack = (TextView) findViewById(R.id.pay_result_btn_back);
        payPhone = (TextView) findViewById(R.id.pay_result_phone);
        payTime = (TextView) findViewById(R.id.pay_result_pay_time);
        payOutTradeNo = (TextView) findViewById(R.id.pay_result_out_trade_no);
        wxPayRetry = findViewById(R.id.layout_pay_weixin);
        aliPayRetry = findViewById(R.id.layout_pay_ali);

        // The number is placed into a formatted string resource and rendered as HTML.
        String number = DebugFlags.getOperatorPhone();
        payPhone.setText(Html.fromHtml(String.format(getString(R.string.mi_customer_service_phone), number)));
        payOutTradeNo.setText(out_trade_no);
        payPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data;
                data = Uri.parse("tel:" + DebugFlags.getOperatorPhone());
                intent.setData(data);
                startActivity(intent);
            }
        });
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, this button does not re-query the order; it calls
                // fetchGhbToken and logs a customer-service view event.
                AppNavigator.fetchGhbToken(PayResultActivity.this, false);

                SensorsTracker.instance.trackViewEvent("联系客服");
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //本地手动关闭充值界面
                if ((detail != null && detail.isSuccess()) || DebugFlags.closeCashierH5IfOpen(PayResultActivity.this, true)) {
                    LiveRoomHelper.closeProductPages(PayResultActivity.this);
                }

                finishActivity();
                SensorsTracker.instance.trackDefaultEvent();
                SensorsTracker.instance.trackViewEvent("返回按钮");
            }
        });
        // Taps are wrapped in NoDoubleClickListener with a 1000 ms interval.
        wxPayRetry.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(@Nullable View v) {
                WebBridgeUtils.INSTANCE.payWeixinProduct(PayResultActivity.this, product.id, PayData.PayResultType.PayResultActivity);
                // 延迟关闭页面，给微信支付留出启动时间
                new Handler().postDelayed(() -> finishActivity(), 1000);
            }
        });

        aliPayRetry.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(@Nullable View v) {
                // Defaults to the normal Alipay mode and switches to the agreement mode when the
                // order was an agreement purchase.
                String payMode = Order.Companion.getPAY_MODE();
                if (isAgreement) {
                    payMode = Order.Companion.getAGREEMENT_MODE();
                }
                WebBridgeUtils.INSTANCE.payByAlipay(PayResultActivity.this, product.id, PayData.PayResultType.PayResultActivity, payMode, null, true);
                // Unlike the WeChat retry, this finishes the screen at once without a delay.
                finishActivity();
            }
        });
        // detail is still null when this runs from onCreate, so the views are actually filled by
        // the call made after the query in apiGetPayResult.
        updateResult();
    }

    private void initView() {
        initNavi();
        initResult();
    }

    /**
     * Same as the six-argument overload with isAgreement set to false.
     */
    public static void showDetail(Context context, String out_trade_no, String actionFrom, Product product, String payMethod) {
        showDetail(context, out_trade_no, actionFrom, product, payMethod, false);
    }

    /**
     * When the pay_rose_product preference is set, it opens the rose product screen instead and
     * ignores every other argument. Otherwise it queries the order first to pick the destination:
     * a successful order whose product has sku_type 0 opens PayVipSuccessTipActivity with the
     * server's product, and every other case, including HTTP errors and failed orders, opens
     * PayResultActivity with the caller's product.
     */
    public static void showDetail(Context context, String out_trade_no, String actionFrom, Product product, String payMethod, boolean isAgreement) {
        if (PrefUtils.getBooleanWithDefault(context, "pay_rose_product", false)) {
            PayRoseProductActivity.Companion.start(context);
            return;
        }
        // The flag is cleared before the request, whatever the query later returns.
        PrefUtils.saveBoolean("buy_vip_with_agreement", false);
        final Intent intent = new Intent();
        ApiManager.getInstance().getPayDetail(out_trade_no).enqueue(new Callback<PayDetailResponse>() {
            @Override
            public void onResponse(Call<PayDetailResponse> call, Response<PayDetailResponse> response) {
                if (!response.isSuccessful()) {
                    intent.setClass(context, PayResultActivity.class);
                    intent.putExtra("product", product);
                } else {
                    PayDetailResponse detail = response.body();
                    if (detail != null && detail.isSuccess()) {
                        if (detail.product != null && detail.product.sku_type == 0) {
                            intent.setClass(context, PayVipSuccessTipActivity.class);
                            intent.putExtra("product", detail.product);
                        } else {
                            intent.setClass(context, PayResultActivity.class);
                            intent.putExtra("product", product);
                        }
                    } else {
                        intent.setClass(context, PayResultActivity.class);
                        intent.putExtra("product", product);
                    }
                }

                // These extras are added for every destination chosen above.
                intent.putExtra("out_trade_no", out_trade_no);
                intent.putExtra("pay_method", payMethod);
                intent.putExtra("isAgreement", isAgreement);
                // action_from is added only when it is non-empty.
                if (!StringUtils.isEmptyString(actionFrom)) {
                    intent.putExtra("action_from", actionFrom);
                }
                context.startActivity(intent);
            }

            @Override
            public void onFailure(Call<PayDetailResponse> call, Throwable t) {
                // A network failure falls back to this screen with the caller's product, carrying
                // the same extras as the response path.
                intent.setClass(context, PayResultActivity.class);
                intent.putExtra("out_trade_no", out_trade_no);
                intent.putExtra("product", product);
                intent.putExtra("pay_method", payMethod);
                intent.putExtra("isAgreement", isAgreement);
                if (!StringUtils.isEmptyString(actionFrom)) {
                    intent.putExtra("action_from", actionFrom);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Returns early when there is no detail yet. detail.product may be missing, in which case the
     * name is left empty and the AB retry buttons stay hidden.
     */
    private void updateResult() {
        if (detail == null) return;
        // The icon, status text and labels all come from the server detail, not from the Intent.
        payStatusIcon.setImageResource(detail.isSuccess() ? R.drawable.ic_pay_result_success : R.drawable.ic_pay_result_fail);
        if (detail.isSuccess()) {
            // The refresh button stays hidden on success.
            btnRefresh.setVisibility(View.GONE);
            btnBack.setTextColor(Color.parseColor("#333333"));
            btnBack.setBackgroundResource(R.drawable.bg_report_center_btn_normal);
        }
        payStatus.setText(detail.getStatus());
        productName.setText("商品名称:" + (detail.product != null ? detail.product.name : ""));
        // The price shown is the order's total_fee, not the product's listed price.
        productPrice.setText("￥" + detail.total_fee);
        payTime.setText("交易时间:" + detail.created_at);
        payOutTradeNo.setText("订单编号:" + detail.out_trade_no);
        // For VIP products the name and price rows are hidden, and the VIP badge appears only when
        // the payment succeeded.
        if (detail.product != null && detail.product.isVip()) {
            productName.setVisibility(View.GONE);
            productPrice.setVisibility(View.GONE);
            if (detail.isSuccess()) {
                productVip.setVisibility(View.VISIBLE);
            }
        }
        // Together with the success branch above, the refresh button is hidden for paid orders and
        // shown for unpaid ones.
        if (!detail.isSuccess()) {
            btnRefresh.setVisibility(View.VISIBLE);
        }

        // Retry buttons appear only for users in group B of this test, for a VIP product whose
        // payment failed. WeChat is offered only when it is installed, and Alipay only for
        // non-agreement orders.
        if (ABTestHelper.isInGroup("2e6f031daa", "B") && detail.product != null && detail.product.isVip() && !detail.isSuccess()) {
            if (DeviceUtils.isWeixinAvailable(PayResultActivity.this)) {
                wxPayRetry.setVisibility(View.VISIBLE);

            }
            if (!isAgreement) {
                aliPayRetry.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void getDataWithRefresh() {
    }

    /**
     * Always closes product pages, unlike the buttons, which do so only under a condition. super
     * is not called, so leaving the screen is left to finishActivity.
     */
    @Override
    public void onBackPressed() {
        LiveRoomHelper.closeProductPages(this);
        finishActivity();
        return;
    }

    /**
     * The extras must be read before initView, because initResult shows out_trade_no and the retry
     * listeners read product and isAgreement.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_activity_pay_result);
        StatusBarUtils.setStatusBarLightMode(this);

        Intent intent = getIntent();
        out_trade_no = intent.getStringExtra("out_trade_no");
        // product is null when the launcher passed no product extra.
        product = (Product) intent.getSerializableExtra("product");
        payMethod = intent.getStringExtra("pay_method");
        isAgreement = intent.getBooleanExtra("isAgreement", false);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics service is looked up on each call and may be absent, hence the null check.
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onPause(this);
        }
        // Reports how long the screen was shown, keyed by the event count for this page.
        SensorsTracker.instance.trackScreenStayDuration(SensorsTracker.instance.getEventCount("支付结果页"));
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
        // Re-queries the order on every resume, and tracks a page view and an event each time.
        apiGetPayResult();
        SensorsTracker.instance.trackPage("支付结果页");
        SensorsTracker.instance.trackEvent("支付结果页");
    }
}
