/*
 * Screen where the user types an account string and submits it through
 * ApiManager.submitRealNameCertification. onCreate reads a CashPreview and a ZhimaCertifications
 * from the intent; initView then fills the title bar and the name line, upDateBundlingDate
 * prefills and possibly locks the input, and initListener wires the buttons. Tapping A runs
 * chekSubmitInfo, which shows a confirmation dialog, and confirming calls submit, with isSubmit
 * and the loading view z covering the request. onPause and onResume report the page to
 * PageLifecycleService when ServiceLocator provides one.
 */
package com.daltavia.ui.authentication;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.base.view.CustomDialog;
import com.daltavia.ui.me.bean.RealNameCertification;
import com.daltavia.ui.me.bean.ZhimaCertifications;
import com.daltavia.ui.wallet.model.CashPreview;

import app.util.ToastUtils;
import me.daltavia.databinding.ActivityBundlingBinding;

import money.MoneyFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiManager;

import app.analytics2.SensorsTracker;

import services.ServiceLocator;

import services.page.lifecycle.PageLifecycleService;

/**
 * 认证支付宝
 */
public class BundlingActivity extends Activity {

    private static final String TAG = BundlingActivity.class.getSimpleName();

    private ActivityBundlingBinding self;
    private CustomDialog dialog;
    private Context context;
    /**
     * True for the length of a submit request, so further taps on A do nothing until the callback
     * resets it.
     */
    private boolean isSubmit = false;
    private CashPreview cashPreview;
    private ZhimaCertifications zhimaCertifications;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        self = DataBindingUtil.setContentView(this, R.layout.activity_bundling);
        context = this;
        // Either extra may be absent and leave its field null; initView checks zhimaCertifications
        // for null, while cashPreview is passed to MoneyFormatter as it is.
        cashPreview = (CashPreview) getIntent().getSerializableExtra("cash_preview");
        zhimaCertifications = (ZhimaCertifications) getIntent().getSerializableExtra("zhima_Certifications");
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageLifecycleService pageTracker = ServiceLocator.getService(PageLifecycleService.class);
        if (pageTracker != null) {
            pageTracker.onPagePause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageLifecycleService pageTracker = ServiceLocator.getService(PageLifecycleService.class);
        if (pageTracker != null) {
            pageTracker.onPageResume(this);
        }
        // Clears the page title reported through SensorsTracker on each resume.
        SensorsTracker.INSTANCE.updatePageTitle("");
    }

    private void initView() {
        RelativeLayout naviLayout = (RelativeLayout) findViewById(R.id.navi);
        naviLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.mi_bg_white_color));
        ImageButton leftImageView = (ImageButton) findViewById(R.id.daltavia_navi_left_img);
        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setOnClickListener(v -> onBackPressed());
        TextView naviText = (TextView) findViewById(R.id.daltavia_navi_title);
        naviText.setText("绑定支付宝");

        // Falls back to an empty name when the certification or its real name is missing, so the
        // label is still shown.
        String name = (zhimaCertifications != null && !StringUtils.isEmptyString(zhimaCertifications.getReal_name())) ? zhimaCertifications.getReal_name() : "";
        self.x.setText("身份证姓名：" + name);

        upDateBundlingDate();
        initListener();
    }

    private void initListener() {
        // Tapping w makes v editable even when upDateBundlingDate disabled it, and moves the
        // cursor to the end of its text.
        self.w.setOnClickListener(view -> {
            self.v.setEnabled(true);
            self.v.setSelection(self.v.length());
        });


        self.A.setOnClickListener(view -> {
            chekSubmitInfo();
        });

    }

    private void upDateBundlingDate() {
        EditText[] editTexts = new EditText[1];
        editTexts[0] = self.v;

        // Prefill happens only when MoneyFormatter reports a certification that is not rejected;
        // otherwise v and A stay as the layout defines them.
        if (MoneyFormatter.hasCertification(cashPreview) && !MoneyFormatter.isRejected(cashPreview)) {
            String[] text = new String[1];
            text[0] = cashPreview.real_name_certification.alipay_login;
            // When MoneyFormatter.isLocked holds, the stored account is shown but cannot be
            // edited.
            boolean disable = MoneyFormatter.isLocked(cashPreview);
            for (int i = 0; i < editTexts.length; i++) {
                editTexts[i].setText(text[i]);
                editTexts[i].setEnabled(!disable);
                editTexts[i].setSelection(editTexts[i].length());
            }
            setSaveLayout(cashPreview);
        }
    }

    private void setSaveLayout(CashPreview preview) {
        // Paying and reviewing both give A the dark selector and show a status label in B;
        // rejected and every other state use the large selector and hide B.
        if (MoneyFormatter.isPaying(preview)) {
            self.A.setBackgroundResource(R.drawable.daltavia_selector_dark_btn);
            self.B.setText("(打款中)");
            self.B.setVisibility(View.VISIBLE);
        } else if (MoneyFormatter.isReviewing(preview)) {
            self.A.setBackgroundResource(R.drawable.daltavia_selector_dark_btn);
            self.B.setText("(审核中)");
            self.B.setVisibility(View.VISIBLE);
        } else if (MoneyFormatter.isRejected(preview)) {
            self.A.setBackgroundResource(R.drawable.daltavia_selector_large_btn);
            self.B.setText("");
            self.B.setVisibility(View.GONE);
        } else {
            self.A.setBackgroundResource(R.drawable.daltavia_selector_large_btn);
            self.B.setText("");
            self.B.setVisibility(View.GONE);
        }
    }

    private void chekSubmitInfo() {
        // Does nothing while a request is running or when MoneyFormatter.canSubmit refuses; an
        // account that trims to empty shows a toast and stops before the dialog.
        if (!isSubmit && MoneyFormatter.canSubmit(context, cashPreview)) {
            final String info = self.v.getText().toString().trim();
            if (StringUtils.isEmptyString(info)) {
                ToastUtils.showText("请填写您的支付宝账号");
                return;
            }

            showDialog(info);

        }

    }

    private void showDialog(final String account) {
        // Cancel hides the dialog; confirm submits the account captured when the dialog was built,
        // not v's current text.
        dialog = new CustomDialog(context, null, new CustomDialog.DialogCallback() {
            @Override
            public void onCancel(CustomDialog dialog) {
                dialog.hide();
            }

            @Override
            public void onConfirm(CustomDialog dialog) {
                submit(account);
            }
        });

        dialog.layoutTopBottomLine.setVisibility(View.GONE);
        dialog.textHeader.setText("提交信息提示");
        dialog.textContent.setText("请确认填写的信息，提交后不可更改");
        dialog.btnNegative.setText("检查一下");
        dialog.btnPositive.setText("提交");
        dialog.show();
    }

    private void submit(String account) {
        // The flag and the loading view are set before enqueue, so another confirm through
        // chekSubmitInfo is blocked at once.
        setLoadingViewStatus(true);
        isSubmit = true;

        ApiManager.getInstance().submitRealNameCertification(account).enqueue(new Callback<RealNameCertification>() {
            @Override
            public void onResponse(Call<RealNameCertification> call, Response<RealNameCertification> resp) {
                setLoadingViewStatus(false);
                isSubmit = false;
                // A successful HTTP status closes the screen; any other status goes to
                // ApiManager.handleResponseSimple, with isSubmit already cleared so the user can
                // retry.
                if (resp.isSuccessful()) {
                    ToastUtils.showText("提交成功，请等待审核");
                    finish();
                } else {
                    ApiManager.handleResponseSimple(context, resp);
                }
            }

            @Override
            public void onFailure(Call<RealNameCertification> call, Throwable t) {
                // A failed call resets the same state as a response does, so A works again.
                isSubmit = false;
                setLoadingViewStatus(false);
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }

    private void setLoadingViewStatus(boolean b) {
        self.z.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
