/*
 * Shows the VIP membership purchase screen: onCreate binds the views, then getProducts() fetches
 * membership products for the current member and setData() fills the product rows and the numbered
 * privilege list from the response. Tapping a product row calls back into onProductSelected, which
 * passes the chosen product, the stored pay methods and the action_from extra to
 * PayMethodsActivity. The free-experience row and button open the response's free_url in a web
 * view, and the feature tiles only record analytics events. productsResponse is the state shared
 * by the network callback, setData() and goFreeBuy(), and stays null until a successful response
 * arrives.
 */
package com.daltavia.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper;
import com.daltavia.common.utils.StatusBarUtils;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.base.BaseActivity;
import com.daltavia.ui.base.view.BlockListView;
import com.daltavia.ui.me.view.VipItemView;
import com.daltavia.ui.me.widget.VipTopView;
import com.daltavia.ui.pay.PayMethodsActivity;
import com.daltavia.ui.pay.bean.FavourableCommentUrl;
import com.daltavia.ui.pay.bean.Product;
import com.daltavia.ui.pay.bean.ProductsResponse;
import com.daltavia.ui.webview.DetailWebViewActivity;
import com.daltavia.view.common.Loading;

import java.util.HashMap;
import java.util.Map;

import app.analytics.Analytics;
import api.ApiManager;
import app.analytics2.SensorsTracker;
import app.analytics3.AnalyticsSdk;
import app.util5.AppNavigator;
import app.util5.LogHelperKt;

import listener.OnProductSelectedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductVipsActivity extends BaseActivity implements OnProductSelectedListener {

    private static final String TAG = "ProductVipsActivity";

    private Loading loading;

    private LinearLayout productsArea;
    private RelativeLayout freeLayout;
    /**
     * Null until the first successful product request; a failed or unsuccessful request leaves it
     * unchanged.
     */
    private ProductsResponse productsResponse;

    private BlockListView productsBlockList;
    private BlockListView privilegeBlockList;
    private LinearLayout customerService;
    private VipTopView seeRecentVistor, seeSomeoneWhoLikeMe, seeSpecialGift, identification, seeMsgReturn, voiceRoomMsgBarrage;

    private TextView naviTitle;
    private ImageButton naviLeftButton;
    private FavourableCommentUrl url;
    private TextView freeButton;
    private Context context;
    /**
     * Taken from the products response and forwarded unchanged to PayMethodsActivity when a
     * product is chosen.
     */
    private String[] pay_methods;
    /**
     * The caller's action_from extra, read in onCreate and passed on with each product selection;
     * null if the extra is absent.
     */
    private String actionFrom;
    private LinearLayout layoutTop;

    public ProductVipsActivity() {
        AsmActivityHelper.INSTANCE.recordAtConstructor(this);
    }

    private void getProducts() {
        loading.show();
        // The request sends the current member's id and sku_type "0".
        Map<String, String> params = new HashMap<>();
        // 会员专享提交sku_type=0
        params.put("member_id", ExtCurrentMember.mine(this).id);
        params.put("sku_type", "0");
        ApiManager.getInstance().getProductsByParams(params).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                loading.hide();
                // A non-2xx response only logs a warning, so the screen keeps whatever rows it
                // already shows.
                if (response.isSuccessful()) {
                    productsResponse = response.body();
                    // The free-experience row is made visible only when the server asks for it; it
                    // is never hidden again here.
                    if (productsResponse.show_free_button) {
                        freeLayout.setVisibility(View.VISIBLE);
                    }
                    setData();
                    // Stored after setData() has built the item views; a tap on one of those views
                    // is handled only after this callback returns, so onProductSelected sees the
                    // value.
                    pay_methods = productsResponse.pay_methods;
                } else {
                    LogHelperKt.logWarning(TAG, "onResponse :: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                // Network failure hides the spinner and shows the error; nothing is retried, and
                // productsResponse stays null, which setData() and goFreeBuy() rely on.
                loading.hide();
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }

    /**
     * Builds both lists from productsResponse and returns early while no response has arrived.
     */
    private void setData() {
        if (productsResponse == null) {
            return;
        }
        Product[] products = productsResponse.products;
        // Existing product rows are cleared only when the response has at least one product, so an
        // empty or null array leaves the previous rows in place.
        if (products != null && products.length > 0) {
            productsArea.removeAllViews();
            for (Product _prod : products) {
                // Each item view gets this activity as its listener, which is how a tap reaches
                // onProductSelected.
                VipItemView view = new VipItemView(this, _prod, this);
                productsArea.addView(view);
            }
        }
        Map<String, String> desc_arr = productsResponse.desc_arr;
        if (desc_arr != null && desc_arr.size() > 0) {
            // index finds the last row for hiding its divider; lastIndex gives the 1-based number
            // in the label. With three keys "a", "b", "c" the rows read "1.a", "2.b", "3.c" and
            // only the third row's divider is hidden. Row order follows the map's key iteration
            // order.
            int index = 0;
            int lastIndex = 0;
            for (String key : desc_arr.keySet()) {
                View view = LayoutInflater.from(context).inflate(R.layout.mi_layout_new_vip_privilege, null, false);
                lastIndex++;
                String text = lastIndex + "." + key;
                ((TextView) view.findViewById(R.id.textView)).setText(text);
                if (index == desc_arr.size() - 1) {
                    view.findViewById(R.id.bottomDivide).setVisibility(View.GONE);
                }
                // Rows are added after any already in privilegeBlockList; this method does not
                // clear that list.
                privilegeBlockList.addView(view);
                index++;
            }
        }
    }

    /**
     * Opens the server-supplied free_url in DetailWebViewActivity, but only while the response's
     * show_free_button flag is set.
     */
    private void goFreeBuy() {
        if (productsResponse.show_free_button) {
            Intent intent = new Intent();
            intent.setClass(this, DetailWebViewActivity.class);
            intent.putExtra("url", productsResponse.free_url);
            startActivity(intent);
        }
    }

    private void initFreeProduct() {
        freeLayout = findViewById(R.id.daltavia_free_experience);
        freeButton = findViewById(R.id.daltavia_products_free_button);
        // The row and the button inside it have the same action.
        freeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                goFreeBuy();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        freeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                goFreeBuy();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initNavi() {
        naviTitle = findViewById(R.id.mi_navi_title);
        naviLeftButton = findViewById(R.id.mi_navi_left_img);
        naviLeftButton.setVisibility(View.VISIBLE);
        naviTitle.setText(getString(R.string.mi_navi_product_vip));
        naviLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // finish() ends the screen first; the default analytics event and click tracking
                // are recorded afterwards.
                finish();
                SensorsTracker.instance.trackDefaultEvent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews() {
        loading = findViewById(R.id.product_vip_loading);
        productsBlockList = findViewById(R.id.mi_vip_products_block_list);
        // Both block lists have their header lines hidden.
        productsBlockList.getHeaderLine().setVisibility(View.GONE);
        privilegeBlockList = findViewById(R.id.mi_vip_privilege_block_list);
        privilegeBlockList.getHeaderLine().setVisibility(View.GONE);
        productsArea = findViewById(R.id.products_area);
        customerService = findViewById(R.id.mi_customer_service);
        seeRecentVistor = findViewById(R.id.seeRecentVistor);
        seeSomeoneWhoLikeMe = findViewById(R.id.seeSomeoneWhoLikeMe);
        seeSpecialGift = findViewById(R.id.seeSpecialGift);
        identification = findViewById(R.id.identification);
        seeMsgReturn = findViewById(R.id.seeMsgReturn);
        voiceRoomMsgBarrage = findViewById(R.id.voiceRoomMsgBarrage);
        // The six feature tiles below have no navigation; each tap only records a "会员服务" analytics
        // event titled after the tile.
        seeRecentVistor.setOnClickListener(v -> {
            SensorsTracker.instance.trackViewWithTitle("会员服务", "查看最近访客");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        seeSomeoneWhoLikeMe.setOnClickListener(v -> {
            SensorsTracker.instance.trackViewWithTitle("会员服务", "查看赞我的人");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        seeSpecialGift.setOnClickListener(v -> {
            SensorsTracker.instance.trackViewWithTitle("会员服务", "查看VIP专属礼物");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        identification.setOnClickListener(v -> {
            SensorsTracker.instance.trackViewWithTitle("会员服务", "查看尊贵身份标识");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        seeMsgReturn.setOnClickListener(v -> {
            SensorsTracker.instance.trackViewWithTitle("会员服务", "查看消息回执");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        voiceRoomMsgBarrage.setOnClickListener(v -> {
            SensorsTracker.instance.trackViewWithTitle("会员服务", "语音房消息弹幕");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The customer-service entry calls AppNavigator.fetchGhbToken with this activity
                // before recording its analytics event.
                AppNavigator.fetchGhbToken(ProductVipsActivity.this, false);
                SensorsTracker.instance.trackViewWithTitle("会员服务", "在线客服");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layoutTop = findViewById(R.id.layoutTop);
        // layoutTop stays hidden on this screen.
        layoutTop.setVisibility(View.GONE);
        // These run after the main views are bound and set up the free-experience controls and the
        // navigation bar.
        initFreeProduct();
        initNavi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews(), since every findViewById there reads from it.
        setContentView(R.layout.mi_activity_vip);
        StatusBarUtils.setStatusBarLightMode(this);
        // context is assigned before getProducts(), because the callbacks inflate privilege rows
        // and show network errors with it.
        context = this;
        initViews();
        if (getIntent() != null) {
            // Read before the request is sent so it is ready for any later product selection.
            actionFrom = getIntent().getStringExtra("action_from");
        }
        getProducts();
        AsmActivityHelper.INSTANCE.recordAtOnCreate(this);
    }

    @Override
    public void onProductSelected(Product product) {
        // The product goes as JSON together with pay_methods, a fixed page_from of "vip" and the
        // caller's action_from.
        Intent intent = new Intent(this, PayMethodsActivity.class);
        intent.putExtra("product", product.toJson());
        intent.putExtra("pay_methods", pay_methods);
        intent.putExtra("page_from", "vip");
        intent.putExtra("action_from", actionFrom);
        startActivity(intent);
    }

    @Override
    public void getDataWithRefresh() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default analytics event is recorded after the back press has been handled by the
        // base class.
        SensorsTracker.instance.trackDefaultEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        // The analytics service lookup can return null, in which case only the other tracking
        // calls run.
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
        // A page view and an event are recorded under "会员服务" on each resume.
        SensorsTracker.instance.trackPage("会员服务");
        SensorsTracker.instance.trackEvent("会员服务");
        AsmActivityHelper.INSTANCE.recordAtOnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onPause(this);
        }
        // The stay-duration event uses the count of "会员服务" events, which onResume adds to on each
        // visit.
        SensorsTracker.instance.trackScreenStayDuration(SensorsTracker.instance.getEventCount("会员服务"));
        AsmActivityHelper.INSTANCE.recordAtOnPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lifecycle recorder is notified at construction, create, resume, pause and destroy.
        AsmActivityHelper.INSTANCE.recordAtOnDestroy(this);
    }

}
