/*
 * Shows a service agreement as a list of text lines fetched from the server. onCreate inflates the
 * layout, wires the back button and title, then requests the lines. Each returned string becomes a
 * TextLineItem appended to the content layout. A failed request, an unsuccessful response or a
 * null body leaves the content empty. onResume and onPause report the page to the analytics
 * service when one is available.
 */
package com.daltavia.ui.matchmaker;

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

import com.daltavia.ui.base.view.TextLineItem;

import java.util.List;

import app.analytics.Analytics;
import app.analytics3.AnalyticsSdk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics2.SensorsTracker;
import api.ApiManager;

/**红娘功能－服务协议界面
 */
public class CupidAgreementActivity extends Activity {
    private Context context;
    private RelativeLayout nav;
    private ImageButton mBtnBack;
    private TextView mTextTitle;
    private LinearLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cupid_agreement);
        initView();
        // Must run after initView, because the callback appends to layout, which initView assigns.
        getAgreement();
    }

    private void initView() {
        context = this;
        nav = findViewById(R.id.navi);
        nav.setBackgroundColor(ContextCompat.getColor(context, R.color.mi_bg_white_color));
        mBtnBack = findViewById(R.id.daltavia_navi_left_img);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextTitle = findViewById(R.id.daltavia_navi_title);
        mTextTitle.setText("心桥视频服务协议");
        layout = findViewById(R.id.layout_content);
    }

    private void getAgreement() {
        ApiManager.getInstance().getCupidAgreement().enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                // A non-2xx response is ignored, so nothing is shown and no error is reported.
                if (response.isSuccessful()) {
                    List<String> body = response.body();
                    if (body == null) {
                        return;
                    }
                    updateData(body);
                }
            }

            // A network failure is dropped silently and the page stays blank.
            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
            }
        });
    }


    private void updateData(List<String> body) {
        // Views are appended, so another call would add a second copy of the lines. Adding them
        // here relies on Retrofit delivering Android callbacks on the main thread.
        for (String item : body) {
            layout.addView(new TextLineItem(this, item));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        // The analytics service may be absent, so each lifecycle report is skipped when the lookup
        // returns null.
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
        SensorsTracker.instance.updatePageTitle("");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onPause(this);
        }
    }
}
