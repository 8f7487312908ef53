/*
 * Shows the wallet agreement as lines of text fetched from the server. onCreate builds the views
 * and starts the request. On success each returned string becomes a TextLineItem in the content
 * layout. A failure or an unsuccessful response shows the no-data text instead, and tapping it
 * retries the request. A loading view covers the wait.
 */
package com.daltavia.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.ui.base.view.TextLineItem;
import com.daltavia.view.common.Loading;

import java.util.List;

import api.ApiManager;

import app.analytics.Analytics;

import app.analytics2.SensorsTracker;

import app.analytics3.AnalyticsSdk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletAgreementActivity extends Activity {

    private Context context;

    private RelativeLayout nav;
    private ImageButton mBtnBack;
    private TextView mTextTitle;
    private TextView txtRight;

    /**
     * Container that receives one TextLineItem per agreement line.
     */
    private LinearLayout layout;
    /**
     * Shown when loading fails, and doubles as the retry button.
     */
    private TextView nullDataText;
    private Loading progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_agreement);
        initView();

        getAgreement();
    }

    private void getAgreement() {
        // The no-data text is hidden for the whole of each attempt, retries included.
        setLoadingViewStatus(true);
        nullDataText.setVisibility(View.GONE);
        ApiManager.getInstance().getWalletAgreement().enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                setLoadingViewStatus(false);
                // Success needs a 2xx status and a non-null body; anything else shows the no-data
                // text.
                if (response.isSuccessful() && null != response.body()) {
                    List<String> list = response.body();
                    updateData(list);
                } else {
                    nullDataText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                setLoadingViewStatus(false);
                nullDataText.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView() {
        context = this;
        nav = (RelativeLayout) findViewById(R.id.navi);
        nav.setBackgroundColor(ContextCompat.getColor(context, R.color.mi_bg_white_color));
        mBtnBack = (ImageButton) findViewById(R.id.daltavia_navi_left_img);
        mBtnBack.setVisibility(View.VISIBLE);
        // The back button closes the activity and reports the click to the Sensors auto-tracker.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTextTitle = (TextView) findViewById(R.id.daltavia_navi_title);
        mTextTitle.setText("星途钱包协议");

        layout = (LinearLayout) findViewById(R.id.layout_content);
        nullDataText = (TextView) findViewById(R.id.null_data_text);
        progressBar = (Loading) findViewById(R.id.progressBar);
        nullDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getAgreement();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Appends without clearing layout, so rows add to whatever is already there. An empty list
     * adds nothing and leaves the no-data text hidden.
     */
    private void updateData(List<String> list) {
        for (String str : list) {
            layout.addView(new TextLineItem(this, str));
        }
    }

    /**
     * true shows the loading view and false hides it; each request shows it first, and both
     * callbacks hide it.
     */
    private void setLoadingViewStatus(boolean b) {
        if (b) {
            progressBar.show();
        } else {
            progressBar.hide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        // Lifecycle hooks go to the analytics service only when it is available.
        if (analytics != null) {
            analytics.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
        // Clears the tracked page title on each resume.
        SensorsTracker.INSTANCE.updatePageTitle("");
    }
}
