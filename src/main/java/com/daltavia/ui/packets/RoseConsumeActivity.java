/*
 * Shows the user's consume records as a paged list loaded from the API, where pull-to-refresh
 * reloads page 1 and load-more asks for the next page. onCreate binds the layout, then initView
 * wires the nav bar, the adapter and the refresh listener, and then the first page is requested.
 * One list owned by the activity is handed to the adapter, so loadData edits it in place and
 * notifies the adapter. The page field holds the last page asked for, and a failed load-more rolls
 * it back so the same page is asked for again next time.
 */
package com.daltavia.ui.packets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics.Analytics;
import app.analytics2.SensorsTracker;
import app.analytics3.AnalyticsSdk;
import app.util5.LogHelperKt;
import api.ApiManager;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.ui.me.bean.Consume;
import com.daltavia.ui.wallet.adapter.CosumeRecordAdapter;
import com.daltavia.view.common.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.daltavia.databinding.ActivityRosesBillBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoseConsumeActivity extends Activity {

    private String TAG = RoseConsumeActivity.class.getSimpleName();
    private ActivityRosesBillBinding binding;
    private Context context;
    private ImageButton mBtnBack;
    private RelativeLayout nav;
    private TextView txtRight;
    private TextView mTextTitle;
    private CosumeRecordAdapter adapter;
    private List<Consume> list;
    /**
     * Starts at 1, the page onCreate requests first. Refresh resets it to 1 and load-more raises
     * it before each request.
     */
    private int page = 1;

    private void initView() {
        context = this;
        nav = (RelativeLayout) findViewById(R.id.navi);
        nav.setBackgroundColor(ContextCompat.getColor(context, R.color.mi_bg_white_color));
        txtRight = (TextView) findViewById(R.id.daltavia_navi_right_text);
        txtRight.setVisibility(View.GONE);

        mBtnBack = (ImageButton) findViewById(R.id.daltavia_navi_left_img);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTextTitle = (TextView) findViewById(R.id.daltavia_navi_title);
        mTextTitle.setText("消费记录");

        // The adapter keeps this same list object, so later loads must clear and add to it rather
        // than assign a new list.
        list = new ArrayList<>();
        adapter = new CosumeRecordAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(page);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request is sent. If that request fails, onFailure undoes it,
                // so 2 becomes 3 and then goes back to 2.
                page++;
                loadData(page);
            }
        });
    }

    /**
     * pageNum is the page this request was sent for, and the callbacks compare it with the page
     * field, which a later refresh or load-more may already have changed.
     */
    private void loadData(final int pageNum) {
        binding.loading.show();
        ApiManager.getInstance().getConsumeRecords(pageNum)
                .enqueue(new Callback<List<Consume>>() {
                    @Override
                    public void onResponse(Call<List<Consume>> call, Response<List<Consume>> response) {
                        binding.loading.hide();
                        // Stops both spinners whatever the response, so the layout never stays
                        // stuck in a loading state.
                        binding.refreshLayout.stopRefreshAndLoadMore();
                        if (response.isSuccessful()) {
                            // Page 1 replaces the rows and later pages are appended to them.
                            if (pageNum == 1) {
                                list.clear();
                            }
                            list.addAll(response.body());
                            adapter.notifyDataSetChanged();
                            // The empty-state text shows only when nothing is listed after the
                            // merge.
                            binding.billTextView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        } else {
                            ApiManager.showResponseResult(context, response);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Consume>> call, Throwable t) {
                        // Rolls back only if no newer request has moved page since. For example, a
                        // load-more to 3 followed by a refresh to 1 leaves page at 1 when page 3
                        // fails, and pageNum > 1 keeps a failed first page from taking page to 0.
                        if (pageNum > 1 && page == pageNum) {
                            page--;
                        }
                        // Rows that are already loaded stay after a failure, so the empty text
                        // depends on them.
                        binding.billTextView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        binding.loading.hide();
                        LogHelperKt.logWarning(TAG, t.toString());
                        binding.refreshLayout.stopRefreshAndLoadMore();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be set before initView, because initView reaches recyclerView and
        // refreshLayout through it.
        binding = DataBindingUtil.setContentView(RoseConsumeActivity.this, R.layout.activity_roses_bill);
        initView();
        loadData(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics service = AnalyticsSdk.getService(Analytics.class);
        if (service != null) {
            service.onPause(this);
        }
        // Uses the same event name as onResume's trackEvent, so the stay duration is matched to
        // that event's count.
        SensorsTracker.INSTANCE.trackScreenStayDuration(SensorsTracker.INSTANCE.getEventCount("消费记录"));
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics service = AnalyticsSdk.getService(Analytics.class);
        if (service != null) {
            service.onResumeContext(this);
        }

        SensorsTracker.INSTANCE.trackPage("消费记录");
        SensorsTracker.INSTANCE.trackEvent("消费记录");
    }

}
