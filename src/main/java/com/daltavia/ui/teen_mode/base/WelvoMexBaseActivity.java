/*
 * Wraps every subclass layout in a shared base layout. setContentView is overridden so the given
 * layout is inflated into the root_view FrameLayout, which is kept in rootView for overlays.
 * onCreate then runs a fixed sequence of hooks: content view, status bar, intent data, views,
 * listeners.
 */
package com.daltavia.ui.teen_mode.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.iyidui.R;

import com.daltavia.common.utils.StatusBarUtils;
import com.daltavia.ui.base.BaseActivity;

public abstract class WelvoMexBaseActivity extends BaseActivity {

    public FrameLayout rootView;

    /**
     * 初始化布局文件
     */
    public abstract int getContentViewId();

    /**
     * 初始化StatusBar
     */
    public void setStatusBar(){
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
    }

    /**
     * 初始化界面
     */
    public void initViews() {
    }

    /**
     * 初始化事件
     */
    public void initListeners() {
    }

    /**
     * 获取传递过来的数据
     */
    public void getIntentData() {
    }

    /**
     * 重新加载数据
     */
    @Override
    public void getDataWithRefresh() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layout id of zero or less skips the content view, leaving rootView null.
        if (getContentViewId() > 0) {
            setContentView(getContentViewId());
        }
        setStatusBar();
        getIntentData();
        initViews();
        initListeners();
    }

    private void initBaseView(int layoutRes) {
        // Calls super.setContentView so the overridden setContentView is not entered again.
        super.setContentView(LayoutInflater.from(this).inflate(R.layout.activity_teen_base, null));
        rootView = findViewById(R.id.root_view);
        // Because the layout is inflated with a null parent, its root's layout_ attributes are not
        // applied inside rootView.
        rootView.addView(LayoutInflater.from(this).inflate(layoutRes, null));
    }

    @Override
    public void setContentView(int layoutResId) {
        initBaseView(layoutResId);
    }
}
