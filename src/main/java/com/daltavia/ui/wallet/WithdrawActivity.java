/*
 * Shows a withdrawal screen for the amount passed in by the launching intent, fetches a cash
 * preview from the server on every resume, and submits a withdrawal for the preview's amount. The
 * preview stored by apiGetCashDetail in cashPreview is state shared by the rest of the screen:
 * bundlingInfo and apiWithdrawCash both read it, so they can act only after a successful fetch.
 * Clicks on the bound views and on the navigation text go through onClick to account binding,
 * submission, the agreement screen or the explanation screen. After a successful submission the
 * account row is disabled and a one-button dialog appears. Confirming, cancelling or dismissing
 * that dialog finishes the activity.
 */
package com.daltavia.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import api.ApiManager;

import app.analytics.Analytics;
import app.analytics2.SensorsTracker;
import app.analytics3.AnalyticsSdk;
import app.common2.ToastUtil;
import app.types.AuthMode;
import app.util5.LogHelperKt;

import auth2.AuthLauncher;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.authentication.BundlingActivity;
import com.daltavia.ui.base.view.CustomDialog;
import com.daltavia.ui.me.bean.ZhimaCertifications;
import com.daltavia.ui.wallet.model.CashPreview;

import me.daltavia.databinding.ActivityWithdrawBinding;

import money.MoneyFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawActivity extends Activity implements View.OnClickListener {

    private static final String TAG = WithdrawActivity.class.getSimpleName();
    private RelativeLayout nav;
    private ImageButton mBtnBack;
    private TextView mTextTitle;
    private TextView txtRight;
    private ActivityWithdrawBinding binding;
    /**
     * Read from the "avaliable_cash" extra, or 0 when the extra is absent. It is sent unchanged to
     * getCashPreview on every refresh.
     */
    private int avaliableCash = 0;
    private Context context;
    /**
     * Holds the last successful preview body. It is null until the first fetch succeeds and is
     * replaced on each resume.
     */
    private CashPreview cashPreview;
    private CustomDialog dialog;
    /**
     * Blocks a second submission while one is in flight. It is set before the request and cleared
     * in both callbacks.
     */
    private boolean isSubmit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_withdraw);
        // Read before initView and onResume, so the first preview fetch already uses it.
        avaliableCash = getIntent().getIntExtra("avaliable_cash", 0);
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
        // Fetching here rather than in onCreate refreshes the preview each time the user comes
        // back, for example from the binding or verification screens.
        apiGetCashDetail();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
        SensorsTracker.INSTANCE.updatePageTitle("");
    }

    private void initView() {
        context = this;
        nav = findViewById(R.id.navi);
        nav.setBackgroundColor(ContextCompat.getColor(context, R.color.mi_bg_white_color));
        txtRight = findViewById(R.id.daltavia_navi_right_text);
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText("说明");
        txtRight.setTextColor(Color.BLACK);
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
        mTextTitle.setText("提现");

        // The activity is the listener for these views. onClick matches each click against its
        // view-id cases, and a click whose id has no case is only tracked.
        binding.linearLayout.setOnClickListener(this);
        binding.relativeLayout.setOnClickListener(this);
        binding.fifthTextView.setOnClickListener(this);
        txtRight.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_alipay:
                bundlingInfo();
                break;
            case R.id.layout_confirm:
                apiWithdrawCash();
                break;
            case R.id.txt_agreement:
                startActivity(new Intent(context, WalletAgreementActivity.class));
                break;
            case R.id.daltavia_navi_right_text:
                startActivity(new Intent(context, WithdrawExplainActivity.class));
                break;
        }
        // Runs after the switch for every click, including ids that have no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bundlingInfo() {
        // With no preview yet, either because the fetch is still pending or because it failed, the
        // user is told and a refetch starts instead of proceeding.
        if (StringUtils.isEmptyObject(cashPreview)) {
            ToastUtil.showText("操作失败，请重试");
            apiGetCashDetail();
            return;
        }
        //已实名认证
        if (MoneyFormatter.isRealNameVerified(cashPreview)) {
            return;
        }
        // Asks the server for certification status. A failed check shows the server's reason when
        // it is non-empty and launches RP_BIO_ONLY auth. A passed check opens BundlingActivity
        // with both the preview and the certification result as extras.
        ApiManager.getInstance().getZhimaCertifications().enqueue(new Callback<ZhimaCertifications>() {
            @Override
            public void onResponse(Call<ZhimaCertifications> call, Response<ZhimaCertifications> response) {
                // The response can arrive after the screen has closed, so UI work is skipped once
                // the activity is no longer alive.
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                if (response.isSuccessful()) {
                    ZhimaCertifications zhimaCertifications = response.body();
                    // A successful response with a null body changes nothing.
                    if (zhimaCertifications != null) {
                        if (!zhimaCertifications.getPass()) {
                            if (!StringUtils.isEmptyString(zhimaCertifications.getReason())) {
                                ToastUtil.showText("" + zhimaCertifications.getReason());
                            }
                            AuthLauncher.startAuth(context, AuthMode.RP_BIO_ONLY);
                        } else {
                            Intent intent = new Intent(WithdrawActivity.this, BundlingActivity.class);
                            intent.putExtra("cash_preview", cashPreview);
                            intent.putExtra("zhima_Certifications", zhimaCertifications);
                            startActivity(intent);
                        }
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response);
                }
            }

            @Override
            public void onFailure(Call<ZhimaCertifications> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                ApiManager.showNetworkError(context, "请求失败：", t);
            }
        });
    }

    private void apiGetCashDetail() {
        setLoadingViewStatus(true);
        ApiManager.getInstance().getCashPreview(avaliableCash).enqueue(new Callback<CashPreview>() {
            @Override
            public void onResponse(Call<CashPreview> call, Response<CashPreview> response) {
                // Only a successful response with a body counts. Any other response is reported
                // and the screen closes, because nothing can be shown without a preview.
                if (response.isSuccessful() && response.body() != null) {
                    cashPreview = response.body();
                    upDateCashDetail(response.body());
                } else {
                    ApiManager.handleResponseSimple(WithdrawActivity.this, response);
                    finish();
                }
                // Runs after both branches, so the loader is hidden even when finish() was called.
                setLoadingViewStatus(false);
            }

            @Override
            public void onFailure(Call<CashPreview> call, Throwable t) {
                // On a network failure the screen stays open and keeps the previous preview, if
                // there is one.
                ApiManager.showNetworkError(context, "请求失败", t);
                setLoadingViewStatus(false);
            }
        });
    }

    private void upDateCashDetail(CashPreview cashPreview) {
        LogHelperKt.logWarning(TAG, "upDateCashDetail :: preview = " + cashPreview);
        if (StringUtils.isEmptyObject(cashPreview)) {
            ToastUtil.showText("请求失败:preview is null");
            return;
        }
        // The account text is cleared when the preview has no linked account, so a stale login is
        // not left showing.
        binding.firstTextView.setText(MoneyFormatter.hasAlipayAccount(cashPreview) ? cashPreview.real_name_certification.alipay_login : "");
        binding.secondTextView.setText(MoneyFormatter.format(cashPreview.amount) + " 元");
        // When the amount is judged invalid, the expected-arrival and notice lines keep whatever
        // text they had before.
        if (MoneyFormatter.isAmountInvalid(cashPreview.amount)) return;
        binding.thirdTextView.setText("预计到账金额：" + MoneyFormatter.format(cashPreview.amount_arrival) + " 元");
        String noticeInfo = cashPreview.notice_info;
        // A null or empty notice leaves the notice view unchanged.
        if (noticeInfo != null && !noticeInfo.isEmpty()) {
            binding.fourthTextView.setText(cashPreview.notice_info);
        }
    }

    private void apiWithdrawCash() {
        //不符合提现要求不处理
        if (isSubmit) return;//避免重复提交
        // isSubmit is set only after this check passes, so a rejected attempt leaves the guard
        // open for the next tap.
        if (!MoneyFormatter.canWithdraw(context, cashPreview)) return;
        isSubmit = true;
        setLoadingViewStatus(true);
        // Requests the amount from the server's preview, not the amount from the intent.
        ApiManager.getInstance().requestCash(cashPreview.amount).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                setLoadingViewStatus(false);
                // Cleared before the outcome is checked, so a request the server rejects can be
                // submitted again.
                isSubmit = false;
                if (response.isSuccessful()) {
                    ToastUtil.showText("已提交平台，等待审核");
                    // Disabling the account row stops a new binding flow while the dialog is up.
                    binding.linearLayout.setEnabled(false);
                    showDialog("已提交审核，工作日48小时内到账");
                } else {
                    ApiManager.handleResponseSimple(context, response);
                }

            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                ApiManager.showNetworkError(context, "提现失败", t);
                setLoadingViewStatus(false);
                isSubmit = false;
            }
        });
    }

    private void showDialog(String str) {
        // Both callbacks finish the activity, so each way out of the dialog leaves the screen.
        dialog = new CustomDialog(context, null, new CustomDialog.DialogCallback() {
            @Override
            public void onConfirm(CustomDialog dialog) {
                finish();

            }

            @Override
            public void onCancel(CustomDialog dialog) {
                finish();

            }
        });
        dialog.layoutTopBottomLine.setVisibility(View.GONE);
        dialog.textHeader.setText("提现提示");
        dialog.textContent.setText(str);
        dialog.bottomLine.setVisibility(View.GONE);
        dialog.layoutBtnGroup.setVisibility(View.GONE);
        dialog.btnPositiveBig.setVisibility(View.VISIBLE);
        dialog.btnPositiveBig.setText("确定");
        dialog.show();
        // Set after show(), which adds a third route to finish() when the dialog is dismissed
        // without a button.
        dialog.setOnDismissListener(dialog1 -> finish());
    }

    /**
     * Shared by the fetch and submit flows. Each request shows the loader and its callbacks hide
     * it.
     */
    private void setLoadingViewStatus(boolean loading) {
        if (loading) {
            binding.loadingView.show();
        } else {
            binding.loadingView.hide();
        }
    }

}
