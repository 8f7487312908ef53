/*
 * Shows the rose products fetched from the server, with a promotional banner and a list of
 * privilege rows above them; picking a product opens PayMethodsActivity. Every onResume calls
 * apiGetProducts, which picks a request category from the configuration, the stored purchase flag
 * and actionFrom; setData then chooses the banner image, swaps in a new list adapter and rebuilds
 * the privilege rows. The banner click handler runs a similar chain of checks at tap time and
 * relies on isFirstBuyBanner and routeUrl, which setData writes. The pay options from the latest
 * successful response are kept in fields and passed on when a product is picked.
 */
package com.daltavia.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.iyidui.R;

import app.apm.config.ModuleConfigManager;

import app.analytics.Analytics;
import app.analytics3.AnalyticsSdk;
import app.analytics2.SensorsTracker;
import app.lyrics.BuyRosePrefs;
import app.scheme.SchemeIntentModule;
import app.util5.GlobalConfigHolder;
import app.util5.ImageLoader;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.ui.base.BaseActivity;
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity;
import com.daltavia.ui.packets.RoseConsumeActivity;
import com.daltavia.ui.pay.adapter.ProductRosesItemAdapter;
import com.daltavia.ui.pay.bean.FavourableCommentUrl;
import com.daltavia.ui.pay.bean.Product;
import com.daltavia.ui.pay.bean.ProductsResponse;
import com.daltavia.ui.pay.bean.ProductConfig;
import com.daltavia.ui.webview.DetailWebViewActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import api.ApiManager;

import me.daltavia.databinding.DaltaviaActivityProductRosesBinding;
import me.daltavia.databinding.DaltaviaItemProductRosesBinding;

import listener.OnProductSelectedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import router.Router;

import com.bumptech.glide.request.transition.Transition;

public class ProductRosesActivity extends BaseActivity
        implements View.OnClickListener, OnProductSelectedListener {

    /**
     * Used as the log tag for the warnings written in the products callback.
     */
    private final String TAG = ProductRosesActivity.class.getSimpleName();

    /**
     * Set first in onCreate; initView, initData, initListener and every later method read it, so
     * it must be assigned before them.
     */
    private DaltaviaActivityProductRosesBinding self;

    private Context context;
    /**
     * Read from preferences once in onCreate and possibly null, so every use checks it first.
     */
    private V3Configuration v3Configuration;
    /**
     * Reloaded from GlobalConfigHolder on each non-null response in setData; until then it is
     * null, so a banner tap before the first response skips the first_pay_v2 branch.
     */
    private ProductConfig firstPayConfig;
    /**
     * Written only when setData picks the first server banner, and never cleared; the banner click
     * parses it as a scheme URI when no configured banner link applies.
     */
    private String routeUrl = null;

    /**
     * Read by startDetailWebViewActivity for both its h5_url and the favourable_comment extra.
     */
    private FavourableCommentUrl url;

    // 1分钱首冲
    private boolean isFirstBuyBanner = false;

    /**
     * These two fields and default_pay_method are copied from each successful response and
     * forwarded as extras in onProductSelected.
     */
    private String ali_btn;
    private String wechat_btn;
    /**
     * Filled from the intent or by the router; a value containing conversation_call_gift or
     * conversation_detail selects the chat category and the chat scene link.
     */
    public String actionFrom;
    public String default_pay_method;
    /**
     * Assigned only after a non-null response has gone through setData, so it stays null until
     * products have loaded.
     */
    private String[] pay_methods;

    /**
     * AsmActivityHelper is notified here and again in onCreate, onPause, onResume and onDestroy.
     */
    public ProductRosesActivity() {
        AsmActivityHelper.INSTANCE.recordAtConstructor(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the init calls below, since they all reach views through the binding.
        self = DataBindingUtil.setContentView(this, R.layout.daltavia_activity_product_roses);
        context = this;
        v3Configuration = PrefUtils.getV3Configuration(this);
        initView();
        initData();
        initListener();

        // Runs after initView, but actionFrom is only read when a listener fires or apiGetProducts
        // runs, and onResume comes after onCreate, so the first request already sees it.
        if (ModuleConfigManager.isRouterEnabled()) {
            Router.injectTarget(this);
        } else if (getIntent() != null) {
            actionFrom = getIntent().getStringExtra("action_from");
        }
        AsmActivityHelper.INSTANCE.recordAtOnCreate(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onPause(this);
        }
        SensorsTracker tracker = SensorsTracker.INSTANCE;
        // Closes the page stay timing that trackPage and trackEvent open for the same page name in
        // onResume.
        tracker.trackScreenStayDuration(tracker.getEventCount("我的_玫瑰购买"));
        AsmActivityHelper.INSTANCE.recordAtOnPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume, for example when returning from payment, lets a changed
        // hasBoughtRose pick a new category and banner.
        apiGetProducts();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onResumeContext(this);
        }

        SensorsTracker tracker = SensorsTracker.INSTANCE;
        tracker.trackPage("我的_玫瑰购买");
        tracker.trackEvent("我的_玫瑰购买");
        AsmActivityHelper.INSTANCE.recordAtOnResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AsmActivityHelper.INSTANCE.recordAtOnDestroy(this);
    }

    private void initData() {
        self.titleBar.setMiddleTitle("玫瑰购买");
    }

    private void initListener() {
        self.titleBar.getLeftImg().setOnClickListener(this);
    }

    private void initView() {
        String url = "";
        // An empty URL labels the right text 消费记录 and opens the native RoseConsumeActivity;
        // otherwise the label is 交易记录 and the URL opens in DetailWebViewActivity.
        if (v3Configuration != null) {
            url = v3Configuration.getRose_consume_detail_new();
        }
        self.titleBar.getLeftImg().setVisibility(View.VISIBLE);
        self.banner.setVisibility(View.VISIBLE);
        self.header.setVisibility(View.GONE);
        self.titleBar.getRightText().setVisibility(View.VISIBLE);
        self.titleBar.getRightText().setText(TextUtils.isEmpty(url) ? "消费记录" : "交易记录");
        // url is reassigned above, so the lambda needs this effectively final copy.
        String finalUrl = url;
        self.titleBar.getRightText().setOnClickListener(v -> {
            SensorsTracker.INSTANCE.trackViewWithTitle("我的_玫瑰购买", "消费记录");
            if (!TextUtils.isEmpty(finalUrl)) {
                Intent intent = new Intent(context, DetailWebViewActivity.class);
                intent.putExtra("url", finalUrl);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, RoseConsumeActivity.class));
            }
        });

        self.banner.setOnClickListener(v -> {
            // All three first-pay branches need isFirstBuyBanner, which setData sets only when no
            // rose has been bought; the first one also needs the configured group membership and a
            // non-empty H5 link.
            if (v3Configuration != null && v3Configuration.getFirst_pay_button_banner() != null
                    && v3Configuration.getFirst_pay_button_banner().isGroup(v3Configuration.getFirst_pay_button_banner().getGroup(), context)
                    && !TextUtils.isEmpty(v3Configuration.getFirst_pay_button_banner().getH5_url()) && isFirstBuyBanner) {

                Intent intent = new Intent(context, QuickPayWebViewActivity.class);
                intent.putExtra("url", v3Configuration.getFirst_pay_button_banner().getH5_url());
                context.startActivity(intent);

                SensorsTracker.INSTANCE.trackViewWithTitle(SensorsTracker.INSTANCE.getCurrentPageName(), "玫瑰购买页_1分钱特惠大礼包");

            } else if (firstPayConfig != null && firstPayConfig.getFirst_pay_v2() != null
                    && !TextUtils.isEmpty(firstPayConfig.getFirst_pay_v2().getPay_banner())
                    && !TextUtils.isEmpty(firstPayConfig.getFirst_pay_v2().getBanner_url()) && isFirstBuyBanner) {
                // When the user came from a conversation screen, the link gets ?scene=chat
                // appended; for example, a banner_url of /first opens /first?scene=chat.
                if (!TextUtils.isEmpty(actionFrom) && (actionFrom.contains("conversation_call_gift") || actionFrom.contains("conversation_detail"))) {
                    startActivity(new Intent(this, QuickPayWebViewActivity.class).putExtra("url", firstPayConfig.getFirst_pay_v2().getBanner_url() + "?scene=chat"));
                } else {
                    startActivity(new Intent(this, QuickPayWebViewActivity.class).putExtra("url", firstPayConfig.getFirst_pay_v2().getBanner_url()));
                }
            } else if (isFirstBuyBanner) {
                // Reached when the flag is set but neither web link applies, such as when setData
                // chose mine_rose_pay_banner.
                FirstPayActivity.srartFirstPayActivity(ProductRosesActivity.this);
            } else {//banner投放，带跳转链接
                // With no first-pay banner, the configured screen link is tried before the server
                // banner's routeUrl.
                if (v3Configuration != null && v3Configuration.getPay_banner_url() != null
                        && !TextUtils.isEmpty(v3Configuration.getPay_banner_url().getImag_url_screen()) && !TextUtils.isEmpty(v3Configuration.getPay_banner_url().getH5_url_screen())) {
                    Intent intent = new Intent(context, QuickPayWebViewActivity.class);
                    intent.putExtra("url", v3Configuration.getPay_banner_url().getH5_url_screen());
                    context.startActivity(intent);
                } else {//接口返回的banner跳转链接
                    if (!TextUtils.isEmpty(routeUrl)) {
                        new SchemeIntentModule(context).parseUri(Uri.parse(routeUrl));
                    }
                }
            }
        });

        // Starts with an empty adapter so the list has one before the response arrives; setData
        // replaces it.
        self.productsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ProductRosesItemAdapter adapter = new ProductRosesItemAdapter(Collections.emptyList());
        adapter.setListener(this::onProductSelected);
        self.productsRecyclerView.setAdapter(adapter);
        // The empty-state view added here is what the showEmptyDataView calls below toggle.
        addEmptyDataView(self.contentLayout, 0);
    }

    private void addFavourableCommentView() {
        DaltaviaItemProductRosesBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.daltavia_item_product_roses, null, false);
        binding.amountText.setText("好评得玫瑰");
        binding.buyButton.setText("去点评");
        binding.buyButton.setTextColor(ContextCompat.getColor(this, R.color.mi_button_product_red_color));
        binding.buyButton.setBackgroundResource(R.drawable.daltavia_selector_red_stroke_btn);
        binding.rootLayout.setOnClickListener(this);
        binding.buyButton.setOnClickListener(this);
    }

    private void apiGetProducts() {
        self.roseLoading.show();

        Map<String, String> map = new HashMap<>();

        // Category choice, in order: group member without a purchase gives mine_ali, conversation
        // source without a purchase gives chat_v2, any other no-purchase case gives mine_v2, and
        // once a rose is bought it is always mine, whatever the source.
        if (v3Configuration != null && v3Configuration.getFirst_pay_button_banner() != null
                && v3Configuration.getFirst_pay_button_banner().isGroup(v3Configuration.getFirst_pay_button_banner().getGroup(), context)
                && !BuyRosePrefs.INSTANCE.hasBoughtRose()) {
            map.put("category", "mine_ali");
        } else if (actionFrom != null && (actionFrom.contains("conversation_call_gift") || actionFrom.contains("conversation_detail")) && !BuyRosePrefs.INSTANCE.hasBoughtRose()) {
            map.put("category", "chat_v2");
        } else if (!BuyRosePrefs.INSTANCE.hasBoughtRose()) {
            map.put("category", "mine_v2");
        } else {
            map.put("category", "mine");
        }
        // sku_type 3 is sent with every category.
        map.put("sku_type", "3");
        ApiManager.getInstance().getProductsByParams(map).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                // The reply can arrive after the activity has ended, so it returns before touching
                // any view; in that case the loader is not hidden.
                if (!ActivityUtils.isActivityValid(context)) return;
                self.roseLoading.hide();
                if (response.isSuccessful()) {
                    ProductsResponse productsResponse = response.body();
                    // A successful reply without a body shows the empty view through
                    // setData(null).
                    if (productsResponse == null) {
                        setData(null);
                        return;
                    }
                    LogHelperKt.logWarning(TAG, "apiGetProducts :: onResponse successful" + productsResponse.toJson());

                    ali_btn = productsResponse.ali_btn;
                    wechat_btn = productsResponse.wechat_btn;
                    default_pay_method = productsResponse.default_pay_method;

                    setData(productsResponse);
                    pay_methods = productsResponse.pay_methods;
                } else {
                    LogHelperKt.logWarning(TAG, "apiGetProducts :: " + response.errorBody());
                    // An HTTP error shows the empty view with the response message.
                    showEmptyDataView(true, response.message());
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                if (!ActivityUtils.isActivityValid(context)) return;
                LogHelperKt.logWarning(TAG, "apiGetProducts :: " + t.getMessage());
                self.roseLoading.hide();
                showEmptyDataView(true, null);
            }
        });
    }

    private void setData(ProductsResponse data) {
        if (data == null) {
            showEmptyDataView(true, null);
            return;
        }
        // Cleared first so that a true value from an earlier response does not last once the user
        // has bought a rose.
        isFirstBuyBanner = false;
        firstPayConfig = GlobalConfigHolder.getProductConfig();

        // Banner source, first match wins: configured first-pay banner, first_pay_v2 banner,
        // mine_rose_pay_banner, first server banner, configured screen banner, then the local
        // drawable; only the first three require no purchase and set the flag.
        if (v3Configuration != null && v3Configuration.getFirst_pay_button_banner() != null
                && v3Configuration.getFirst_pay_button_banner().isGroup(v3Configuration.getFirst_pay_button_banner().getGroup(), context)
                && !TextUtils.isEmpty(v3Configuration.getFirst_pay_button_banner().getPay_banner()) && !BuyRosePrefs.INSTANCE.hasBoughtRose()) {
            ImageLoader.getInstance().loadUrl(context, self.banner, v3Configuration.getFirst_pay_button_banner().getPay_banner());
            SensorsTracker.INSTANCE.trackAppEvent("玫瑰购买页_1分钱特惠大礼包");
            isFirstBuyBanner = true;
        } else if (firstPayConfig != null && firstPayConfig.getFirst_pay_v2() != null
                && !TextUtils.isEmpty(firstPayConfig.getFirst_pay_v2().getPay_banner())
                && !TextUtils.isEmpty(firstPayConfig.getFirst_pay_v2().getBanner_url()) && !BuyRosePrefs.INSTANCE.hasBoughtRose()) {
            //1分钱首充
            isFirstBuyBanner = true;
            ImageLoader.getInstance().loadUrl(context, self.banner, firstPayConfig.getFirst_pay_v2().getPay_banner());

        } else if (!BuyRosePrefs.INSTANCE.hasBoughtRose() && firstPayConfig != null && !TextUtils.isEmpty(firstPayConfig.getMine_rose_pay_banner())) {
            isFirstBuyBanner = true;
            ImageLoader.getInstance().loadUrl(context, self.banner, firstPayConfig.getMine_rose_pay_banner());
        } else if (data.banners != null && data.banners.length > 0 && !TextUtils.isEmpty(data.banners[0].getImage_url())) {
            //接口返回的banner
            routeUrl = data.banners[0].getUrl();
            ImageLoader.getInstance().loadBitmapAsync(context, data.banners[0].getImage_url(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // Height is scaled to the banner's width to keep the image's aspect ratio:
                    // width 1080 with a 750x300 bitmap gives 1080*300/750 = 432; the
                    // multiplication runs first so integer division does not truncate the ratio to
                    // zero.
                    int height = self.banner.getWidth() * bitmap.getHeight() / bitmap.getWidth();
                    ViewGroup.LayoutParams lp = self.banner.getLayoutParams();
                    lp.height = height;
                    self.banner.setLayoutParams(lp);
                    self.banner.setImageBitmap(bitmap);
                }
            });
        } else if (v3Configuration != null && v3Configuration.getPay_banner_url() != null && !TextUtils.isEmpty(v3Configuration.getPay_banner_url().getImag_url_screen())) {
            //banner投放，带跳转链接
            ImageLoader.getInstance().loadUrl(context, self.banner, v3Configuration.getPay_banner_url().getImag_url_screen());
        } else {
            self.banner.setImageResource(R.drawable.daltavia_icon_rose_to_video);
        }

        // The banner is already set at this point, so a response without products still updates it
        // before showing the empty view.
        if (data.products == null) {
            showEmptyDataView(true, null);
            return;
        }
        List<Product> products = Arrays.asList(data.products);

        // A fresh adapter on each response, so its listener has to be attached again.
        ProductRosesItemAdapter adapter = new ProductRosesItemAdapter(products);
        self.productsRecyclerView.setAdapter(adapter);
        adapter.setListener(this::onProductSelected);

        Map<String, String> desc_arr = data.desc_arr;
        if (desc_arr != null && desc_arr.size() > 0) {
            // Cleared first so that repeated resumes do not stack duplicate rows.
            self.privilegeLayout.removeAllViews();
            int index = 0;
            // Each key becomes a row's label and its value is the icon URL; row order follows the
            // map's key iteration, and only the last row hides its divider.
            Iterator<String> iter = desc_arr.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                View view = LayoutInflater.from(context).inflate(R.layout.daltavia_item_roses_privilege, null, false);
                ((TextView) view.findViewById(R.id.textView)).setText(key);
                ImageLoader.getInstance().loadPlaceholder(context, ((ImageView) view.findViewById(R.id.imageView)), desc_arr.get(key), R.drawable.daltavia_icon_default_gift);
                if (index == desc_arr.size() - 1) {
                    view.findViewById(R.id.bottomDivide).setVisibility(View.GONE);
                }
                self.privilegeLayout.addView(view);
                index++;
            }
        }

        // The content is revealed only once products have been bound.
        showEmptyDataView(false, null);
    }

    @Override
    public void getDataWithRefresh() {
        apiGetProducts();
    }

    @Override
    public void onProductSelected(Product product) {
        // Passes the product as JSON together with the pay options captured from the last
        // response.
        Intent intent = new Intent(this, PayMethodsActivity.class);
        intent.putExtra("product", product.toJson());
        intent.putExtra("pay_methods", pay_methods);
        intent.putExtra("default_pay_method", default_pay_method);
        intent.putExtra("page_from", "rose");
        intent.putExtra("action_from", actionFrom);
        intent.putExtra("ali_btn", ali_btn);
        intent.putExtra("wechat_btn", wechat_btn);
        startActivity(intent);
        SensorsTracker.INSTANCE.trackSensorsEvent("select_product", SensorsModel.Companion.build()
                .title("我的_玫瑰购买")
                .specific_commodity(product.name)
                .commodity_ID(product.id)
                .object_type("rose")
                .commodity_price(product.price));

    }

    @Override
    public void onClick(View v) {
        // The buy button and product row ids open the detail web page; the two back icon ids track
        // the tap and finish.
        switch (v.getId()) {
            case R.id.daltavia_roses_buy_btn:
            case R.id.item_products_layout: {
                startDetailWebViewActivity();
                break;
            }
            case R.id.leftImg:
            case R.id.mi_navi_left_img: {
                SensorsTracker.INSTANCE.trackDefaultEvent();
                finish();
                break;
            }
        }
    }

    private void startDetailWebViewActivity() {
        Intent intent = new Intent(this, DetailWebViewActivity.class);
        // Both the link and the whole object are passed, so the web page gets the raw link and the
        // full record.
        intent.putExtra("url", url.h5_url);
        intent.putExtra("favourable_comment", url);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tracked after super, which has already begun closing the activity.
        SensorsTracker.INSTANCE.trackDefaultEvent();
    }
}
