/*
 * Shows a guide web page inside a WebView under a title bar whose back button closes the screen.
 * onCreate runs Router injection (which pageFrom is read after), inflates the layout, and wires
 * the views and navigation. It then loads the page with pageFrom as the address query value. A
 * bridge registered as "Mi" lets the page ask for referrer tracking data and, only when the host
 * is in a stored list, a client-info JSON with the member token blanked. onResume and onPause
 * report page visibility to two analytics services.
 */
package com.daltavia.ui.login;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics2.SensorsTracker;
import build.BuildConfig;
import app.analytics3.AnalyticsSdk;
import app.analytics.Analytics;
import app.util5.ConfigLauncher;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;
import app.web.url.H5UrlConfig;

import com.google.gson.Gson;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.net.ClientInfo;
import com.daltavia.ui.base.view.TextLineItem;
import com.daltavia.ui.webview.view.MiWebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import router.Router;

public class SafetyGuideActivity extends Activity {
    /**
     * Appended unencoded as the address query value, so an empty value leaves the URL ending in
     * "?address=".
     */
    public String pageFrom = "";
    private LinearLayout textArea;
    private static final String TAG = "SafetyGuideActivity";
    private TextView naviTitle;
    private ImageButton naviLeftButton;
    private MiWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before the log and h5GetGuide, both of which read pageFrom.
        Router.injectTarget(this);
        setContentView(R.layout.mi_activity_guide);
        LogHelperKt.logWarning(TAG, "onCreate :: from = " + pageFrom);
        // initView assigns webView and naviTitle, which h5GetGuide and changeHost dereference, so
        // it must run first.
        initView();
        h5GetGuide();

        changeHost();
    }

    private void changeHost() {
        naviTitle.setOnClickListener( v -> {
           // Tapping the title opens the config screen only when BuildConfig.DEBUG is true.
           if (BuildConfig.DEBUG) {
               ConfigLauncher.openConfig(SafetyGuideActivity.this);
           }
           SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The client and the bridge are installed before the first loadUrl, so the first page already
     * sees window.Mi and has its errors handled.
     */
    private void h5GetGuide() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main document swaps in the bundled error page; the failed load is
                // stopped first, so the two loads do not overlap.
                if (request.isForMainFrame()) {
                    view.stopLoading();
                    view.loadUrl("file:///android_asset/404.html");
                    SensorsDataAutoTrackHelper.loadUrl2(view, "file:///android_asset/404.html");
                }
            }
        });
        // With a base of "<base>" and pageFrom "login", url becomes "<base>?address=login".
        String url = H5UrlConfig.getMsgTipUrl() + "?address="+pageFrom;
        // The bridge keeps this starting url: isTrustedUrl checks it, while web_getUserInfo later
        // also checks the URL the WebView is currently showing.
        webView.addJavascriptInterface(new WebJsBridge(SafetyGuideActivity.this,url), "Mi");
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        LogHelperKt.logWarning(TAG, "安全指南loadUrl->" + url);
    }

    private void initNavi() {
        naviTitle = (TextView) findViewById(R.id.mi_navi_title);
        naviLeftButton = (ImageButton) findViewById(R.id.mi_navi_left_img);
        naviLeftButton.setVisibility(View.VISIBLE);
        naviTitle.setText(getString(R.string.mi_navi_guide));
        naviLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initView() {
        textArea = (LinearLayout) findViewById(R.id.mi_text_area);
        webView = (MiWebView) findViewById(R.id.webView);
        // JavaScript must be on for the "Mi" bridge and for the javascript: URLs the bridge loads
        // to run.
        webView.getSettings().setJavaScriptEnabled(true);
        initNavi();
    }

    /**
     * Adds one TextLineItem row per string, in array order; an empty array adds nothing.
     */
    private void updateData(String[] strs) {
        for (String str : strs) {
            textArea.addView(new TextLineItem(this, str));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The service lookup can return null; then only the Sensors page tracking below runs.
        Analytics statistic = AnalyticsSdk.getService(Analytics.class);
        if (statistic != null) {
            statistic.onResumeContext(SafetyGuideActivity.this);
        }
        SensorsTracker sensorsTracker = SensorsTracker.INSTANCE;
        sensorsTracker.updatePageTitle("");
        sensorsTracker.trackPage("安全指南");
        sensorsTracker.trackEvent("安全指南");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics statistic = AnalyticsSdk.getService(Analytics.class);
        if (statistic != null) {
            statistic.onPause(SafetyGuideActivity.this);
        }
        SensorsTracker sensorsTracker = SensorsTracker.INSTANCE;
        // The stay duration is given the count of the page event that onResume records with
        // trackEvent.
        sensorsTracker.trackScreenStayDuration(sensorsTracker.getEventCount("安全指南"));
    }


    /**
     * Non-static inner class, so it can reach the activity's webView and runOnUiThread.
     */
    public class WebJsBridge {

        public Context mContext;
        public String url;

        public WebJsBridge(Context mContext,String url) {
            this.mContext = mContext;
            this.url = url;
        }

        /**
         * Wraps param in single quotes, so functionName "cb" with param "{}" loads
         * "javascript:cb('{}')"; nothing is sent when webView is null.
         */
        private void callJsFunction(String functionName, String param) {
            if (webView != null) {
                String url = "javascript:" + functionName + "('" + param + "')";
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        }

        public final boolean isTrustedUrl() {
            return isTrustedHost(url);
        }

        /**
         * Returns true only when the URL is non-empty, the stored "trust_url" list is non-empty,
         * and the parsed host is non-empty and equals a list entry exactly. A host "a.b.com" does
         * not match an entry "b.com".
         */
        private boolean isTrustedHost(String pageUrl) {
            boolean result = false;
            if (!StringUtils.isEmptyString(pageUrl)) {
                Uri uri = Uri.parse(pageUrl);

                List<String> trust_url_list = PrefUtils.getStringList(mContext, "trust_url");
                if (trust_url_list != null && trust_url_list.size() > 0) {
                    String domain = uri.getHost();
                    if (!StringUtils.isEmptyString(domain) && trust_url_list.contains(domain)) {
                        result = true;
                    }
                }
            }
            return result;
        }

        /**
         * 把上一页面的标题和地址以 JSON 传给网页中的回调函数
         */
        @JavascriptInterface
        public void getSensorsProperties(final String jsMethod) {
            // If a put throws, the object keeps the fields added before it and is still sent.
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lastTitle", SensorsTracker.INSTANCE.getCurrentReferPage());
                jsonObject.put("lastUrl", SensorsTracker.INSTANCE.getReferPageUrl());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!StringUtils.isEmptyString(jsMethod)) {
                // JavascriptInterface methods run on a WebView background thread, and the WebView
                // may only be used on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The JSON is inserted without quotes, so the callback receives an object,
                        // e.g. cb({"lastTitle":...,"lastUrl":...}).
                        String url = "javascript:" + jsMethod + "(" + jsonObject.toString() + ")";
                        webView.loadUrl(url);
                        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                    }
                });
            }
        }

        @JavascriptInterface
        public void web_getUserInfo(final String functionName) {
            // This first check uses the URL stored when the bridge was built, not the page now
            // shown.
            if (!isTrustedUrl()) {
                return;
            }

            if (mContext == null) {
                return;
            }
            ClientInfo clientInfo = new ClientInfo(mContext);
            if (clientInfo.getCurrent_member() != null) {
                // The token is blanked on this ClientInfo's member before serialization, so the
                // JSON sent to the page carries an empty token.
                clientInfo.getCurrent_member().token = "";
            }
            Gson jsonSerializer = new Gson();
            final String jsonObject = jsonSerializer.toJson(clientInfo);
            if (webView != null) {
                // The callback runs later on the UI thread. The host is checked again there,
                // because the page may have navigated since the bridge was called.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null || !isTrustedHost(webView.getUrl())) {
                            return;
                        }
                        callJsFunction(functionName, jsonObject);
                    }
                });
            }
        }

    }

}
