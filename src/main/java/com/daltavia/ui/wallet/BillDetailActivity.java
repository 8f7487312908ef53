/*
 * Shows the user's bills in two tabs that share one RecyclerView: income details, which load
 * first, and withdrawal history. Switching tabs swaps the adapter, resets the shared page counter
 * to 1 and fetches that tab's first page. Pull-to-refresh also restarts at page 1, while load-more
 * raises the counter before fetching. Each fetch is an asynchronous Retrofit call whose callback
 * hides the spinners, replaces or appends the tab's list and updates the empty message. revertPage
 * undoes the counter step when a later page fails to load.
 */
package com.daltavia.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.ui.me.bean.Incomes;
import com.daltavia.ui.wallet.adapter.BillDetailAdapter;
import com.daltavia.ui.wallet.adapter.CashHistroyAdapter;
import com.daltavia.ui.wallet.model.CashPreview;
import com.daltavia.view.common.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import api.ApiManager;

import app.analytics.Analytics;

import app.analytics2.SensorsTracker;

import app.analytics3.AnalyticsSdk;

import app.util5.LogHelperKt;

import me.daltavia.databinding.ActivityBillDetailBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账单记录分为2种
 * 1. 记录个人提现历史
 * 2. 收益明细
 * 进入加载的是个人收益
 */

public class BillDetailActivity extends Activity {
    private String TAG = BillDetailActivity.class.getSimpleName();
    private ActivityBillDetailBinding binding;

    private Context context;

    private RelativeLayout nav;
    private TextView txtRight;
    private ImageButton mBtnBack;
    private TextView mTextTitle;

    /**
     * Backing list of the income tab's adapter; it is changed in place so the adapter keeps seeing
     * the same object.
     */
    private List<Incomes> list;
    private BillDetailAdapter adapter;

    /**
     * One page counter for whichever tab is checked; it starts at 1 and is reset to 1 on each tab
     * change or refresh.
     */
    private int page = 1;

    /**
     * Backing list of the withdrawal history adapter; it is cleared only when page 1 succeeds.
     */
    private List<CashPreview> cashPreviewList;
    private CashHistroyAdapter cashHistroyAdapter;

    // 获取用户提现记录
    private void getCashHistroy(final int StartId) {
        binding.loadingView.show();
        ApiManager.getInstance().getCashPreviews(StartId).enqueue(new Callback<List<CashPreview>>() {
            @Override
            public void onFailure(Call<List<CashPreview>> call, Throwable t) {
                // On failure the existing items stay, and the empty text appears only if the list
                // is still empty.
                setNoData(0);
                revertPage(StartId);
                LogHelperKt.logWarning(TAG, "onfailure" + t.toString());
                binding.loadingView.hide();
                binding.refreshLayout.stopRefreshAndLoadMore();
            }

            @Override
            public void onResponse(Call<List<CashPreview>> call, Response<List<CashPreview>> response) {
                binding.loadingView.hide();
                binding.refreshLayout.stopRefreshAndLoadMore();
                if (response.isSuccessful() && null != response.body()) {
                    // Page 1 replaces the list and later pages append, so loading page 3 after
                    // pages 1 and 2 adds its rows below theirs.
                    if (StartId == 1) {
                        cashPreviewList.clear();
                    }
                    cashPreviewList.addAll(response.body());
                    cashHistroyAdapter.notifyDataSetChanged();
                    setNoData(0);
                } else {
                    // A non-2xx status or a null body keeps the current items, undoes the
                    // load-more step and lets ApiManager report the response.
                    revertPage(StartId);
                    ApiManager.showResponseResult(context, response);
                }
            }
        });
    }

    private void initView() {
        context = this;
        nav = findViewById(R.id.navi);
        nav.setBackgroundColor(ContextCompat.getColor(context, R.color.mi_bg_white_color));
        txtRight = findViewById(R.id.daltavia_navi_right_text);
        txtRight.setVisibility(View.GONE);
        txtRight.setText("账单");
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
        mTextTitle.setText("账单详情");
        cashPreviewList = new ArrayList<>();
        cashHistroyAdapter = new CashHistroyAdapter(context, cashPreviewList);
        list = new ArrayList();
        adapter = new BillDetailAdapter(context, list);
        adapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        // The tab is checked before the change listener is attached, so no callback or request
        // fires here; onCreate loads the income page itself.
        binding.rbDetail.setChecked(true);


        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any tab change starts from the first page of the newly selected list.
                page = 1;
                if (checkedId == R.id.rb_history) {
                    binding.rbDetail.setTextColor(Color.GRAY);
                    binding.rbHistory.setTextColor(Color.parseColor("#4D4D4D"));
                    binding.recyclerView.setAdapter(cashHistroyAdapter);
                    getCashHistroy(page);
                    // 提现历史 埋点
                    SensorsTracker.INSTANCE.trackViewEvent("提现历史");
                } else if (checkedId == R.id.rb_detail) {
                    binding.rbHistory.setTextColor(Color.GRAY);
                    binding.rbDetail.setTextColor(Color.parseColor("#4D4D4D"));
                    binding.recyclerView.setAdapter(adapter);
                    loadIncomeData(page);
                    // 收益明细 埋点
                    SensorsTracker.INSTANCE.trackViewEvent("收益明细");
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        binding.refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadMore() {
                // The counter advances before the request; revertPage steps it back if that page
                // fails to load.
                page++;
                if (binding.rbHistory.isChecked()) {
                    getCashHistroy(page);
                } else {
                    loadIncomeData(page);
                }
            }

            @Override
            public void onRefresh() {
                // Refresh takes the first-page path, which clears the list on success.
                page = 1;
                if (binding.rbHistory.isChecked()) {
                    getCashHistroy(page);
                } else {
                    loadIncomeData(page);
                }
            }
        });
    }


    /**
     * page is the requested page and shadows the field; the callback compares the two through
     * revertPage.
     */
    private void loadIncomeData(final int page) {
        binding.loadingView.show();
        ApiManager.getInstance().getIncomes(page).enqueue(new Callback<List<Incomes>>() {
            @Override
            public void onResponse(Call<List<Incomes>> call, Response<List<Incomes>> response) {
                binding.loadingView.hide();
                binding.refreshLayout.stopRefreshAndLoadMore();
                if (response.isSuccessful() && null != response.body()) {
                    // As in the history tab, page 1 replaces the income list and later pages
                    // append.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    setNoData(1);
                } else {
                    revertPage(page);
                    ApiManager.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(Call<List<Incomes>> call, Throwable t) {
                setNoData(1);
                revertPage(page);
                binding.loadingView.hide();
                LogHelperKt.logWarning(TAG, t.toString());
                binding.refreshLayout.stopRefreshAndLoadMore();
            }
        });
    }

    /**
     * Only a page above 1 that is still the current counter is undone. If page 2 fails while page
     * is 2, page becomes 1; if a refresh has already reset page to 1, nothing changes.
     */
    private void revertPage(int requested) {
        // A load-more that did not succeed steps the counter back so the same page is asked again.
        if (requested > 1 && page == requested) {
            page--;
        }
    }

    /**
     * type 0 checks the withdrawal list and any other value checks the income list; the text shows
     * only when that list is empty.
     */
    private void setNoData(int type) {
        binding.emptyText.setVisibility(View.GONE);
        if (type == 0) {
            binding.emptyText.setVisibility(cashPreviewList.size() == 0 ? View.VISIBLE : View.GONE);
            binding.emptyText.setText("暂无数据");
        } else {
            binding.emptyText.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            binding.emptyText.setText("当前无收益");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView and loadIncomeData run, since both read its
        // views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bill_detail);
        initView();
        // Loads the first income page, matching the tab checked in initView.
        loadIncomeData(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        // The analytics service may be absent, so its lifecycle hooks are called only when it is
        // found.
        if (analytics != null) {
            analytics.onPause(this);
        }
        SensorsTracker sensorsTracker = SensorsTracker.INSTANCE;
        // Passes the event count recorded under this screen's title to trackScreenStayDuration.
        sensorsTracker.trackScreenStayDuration(sensorsTracker.getEventCount("账单详情"));
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
        SensorsTracker sensorsTracker = SensorsTracker.INSTANCE;
        sensorsTracker.updatePageTitle("");
        // Each resume records the page view and an event under the screen's title, the same title
        // that onPause passes to getEventCount.
        sensorsTracker.trackPage("账单详情");
        sensorsTracker.trackEvent("账单详情");
    }
}
