/*
 * Adds a presenter and loading and empty-state views to the base activity that wraps each layout.
 * After the base onCreate has built the views, the presenter returned by createPresenter is
 * attached to this activity as its view, and loadData runs. onDestroy detaches the presenter and
 * drops it. The loading and empty views are each created once, on first use, and placed over the
 * content in a FrameLayout. An error shows a toast and also the empty view.
 */
package com.daltavia.ui.teen_mode.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.daltavia.view.common.EmptyDataView;
import com.daltavia.view.common.Loading;

import app.welvomex.WelvoMexPresenterContract;

import app.util.ToastUtils;

import app.welvomex2.WelvoMexView;

public abstract class BaseMvpActivity<P extends WelvoMexPresenterContract> extends WelvoMexBaseActivity implements WelvoMexView {

    private boolean isShowNetFailView = true;
    public Loading mLoadingView;
    public EmptyDataView emptyDataView;
    public P mPresenter;

    private void initPresenter() {
        mPresenter = createPresenter();
        // createPresenter may return null; then nothing is attached and mPresenter stays null.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so mPresenter is still null while the base class's
        // initViews and initListeners execute; loadData then sees an attached presenter.
        initPresenter();
        loadData();
    }

    public void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    public void setShowNetFailView(boolean showNetFailView) {
        isShowNetFailView = showNetFailView;
    }

    @Override
    public void showLoading() {
        try {
            // rootView is set only once setContentView has run. The loading view is created on the
            // first call, and any exception here is printed rather than thrown.
            addLoadingView(rootView);
            mLoadingView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
    }

    public void showError(String message) {
        ToastUtils.show(message);
        showEmptyDataView(isShowNetFailView, message);
    }

    /**
     * 接口请求得到的数据
     */
    public void showSuccess(Object data) {

    }

    public void addEmptyDataView(FrameLayout frameLayout, int top) {
        if (emptyDataView == null) {
            emptyDataView = new EmptyDataView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // top pushes the empty view down, leaving that many pixels at the top of the container
            // uncovered.
            layoutParams.setMargins(0, top , 0, 0);
            emptyDataView.setLayoutParams(layoutParams);
            // If frameLayout is null, the view is still kept in emptyDataView, so later calls
            // neither recreate it nor attach it.
            if (frameLayout != null) {
                frameLayout.addView(emptyDataView);
            }
        }
    }

    public void addLoadingView(FrameLayout frameLayout) {
        if (mLoadingView == null) {
            mLoadingView = new Loading(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1);
            mLoadingView.setGravity(Gravity.CENTER);
            mLoadingView.setLayoutParams(layoutParams);
            if (frameLayout != null) {
                frameLayout.addView(mLoadingView);
            }
        }
    }

    public void hindLoadingView() {
        if (emptyDataView != null) {
            emptyDataView.setVisibility(View.GONE);
        }
    }

}
