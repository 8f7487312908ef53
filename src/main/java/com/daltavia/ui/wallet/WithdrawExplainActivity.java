/*
 * Shows withdrawal instructions, which arrive from the server as HTML and are rendered in a
 * WebView, and fetches them again on every resume. apiGetInstructions manages the loader and the
 * empty-state text. Before the call it shows the loader and hides the empty text. Either callback
 * hides the loader, and a failure or missing body shows the empty text. Tapping the empty text
 * calls apiGetInstructions again. A customer-service image calls AppNavigator.fetchGhbToken, but
 * only while a network connection is present.
 */
package com.daltavia.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import api.ApiManager;

import app.analytics.Analytics;
import app.analytics2.SensorsTracker;
import app.analytics3.AnalyticsSdk;
import app.util5.AppNavigator;
import app.util5.LogHelperKt;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.common.utils.ConnectivityUtils;
import com.daltavia.ui.wallet.model.CashInstruction;
import com.daltavia.view.common.Loading;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawExplainActivity extends Activity {

    private String TAG = WithdrawExplainActivity.class.getSimpleName();
    private RelativeLayout nav;
    private ImageButton mBtnBack;
    private TextView mTextTitle;
    private TextView txtRight;
    private WebView webView;
    private Loading progressBar;
    /**
     * Doubles as the retry control. It is visible only after a failed or bodiless response.
     */
    private TextView nullDataText;
    private ImageView imgCustomer;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_explain);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the fetch runs on every resume, returning to the screen reloads the page.
        apiGetInstructions();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
        SensorsTracker.INSTANCE.updatePageTitle("");
    }

    private void initView() {
        context = this;
        nav = findViewById(R.id.navi);
        nav.setBackgroundColor(ContextCompat.getColor(this, R.color.mi_bg_white_color));
        txtRight = findViewById(R.id.daltavia_navi_right_text);
        txtRight.setVisibility(View.GONE);
        mBtnBack = findViewById(R.id.daltavia_navi_left_img);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTextTitle = findViewById(R.id.daltavia_navi_title);
        mTextTitle.setText("提现使用说明");
        imgCustomer = findViewById(R.id.img_customer);
        nullDataText = findViewById(R.id.null_data_text);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        // The server HTML is rendered with JavaScript enabled for the whole page.
        webView.getSettings().setJavaScriptEnabled(true);

        nullDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                apiGetInstructions();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        imgCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without connectivity the tap is only tracked and nothing else happens.
                if (ConnectivityUtils.isNetworkConnected(context)) {
                    AppNavigator.fetchGhbToken(context, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void setLoadingViewStatus(boolean loading) {
        if (loading) {
            progressBar.show();
        } else {
            progressBar.hide();
        }
    }

    private void apiGetInstructions() {
        setLoadingViewStatus(true);
        // Hiding the empty text first means a retry clears the previous error while the request
        // runs.
        nullDataText.setVisibility(View.GONE);
        ApiManager.getInstance().getCashInstructions().enqueue(new Callback<CashInstruction>() {
            @Override
            public void onResponse(Call<CashInstruction> call, Response<CashInstruction> response) {
                setLoadingViewStatus(false);
                if (response.isSuccessful() && response.body() != null) {
                    CashInstruction cashInstruction = response.body();
                    // A body whose content is null leaves the WebView as it was and does not show
                    // the empty text.
                    if (cashInstruction.content != null) {
                        String data = cashInstruction.content;
                        // The charset is given inside the MIME type string. A null encoding means
                        // the data is not base64.
                        webView.loadData(data, "text/html; charset=UTF-8", null);
                        // Passes the same HTML and MIME type to the tracking helper after the real
                        // load.
                        SensorsDataAutoTrackHelper.loadData2(webView, data, "text/html; charset=UTF-8", null);
                    }
                } else {
                    nullDataText.setVisibility(View.VISIBLE);
                    LogHelperKt.logWarning(TAG, "apiGetInstructions onFailure  ");
                }
            }

            @Override
            public void onFailure(Call<CashInstruction> call, Throwable t) {
                // Mirrors the unsuccessful-response branch but also logs the throwable's text.
                setLoadingViewStatus(false);
                nullDataText.setVisibility(View.VISIBLE);
                LogHelperKt.logWarning(TAG, "apiGetInstructions onFailure = " + t.toString());
            }
        });
    }

}
