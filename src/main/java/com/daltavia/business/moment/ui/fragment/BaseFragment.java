/*
 * Gives the app's fragments a shared context and inflater, a placeholder view for empty or error
 * states, a throttle for repeated requests, and analytics hooks on lifecycle events. onCreate must
 * run first, because the placeholder methods build and read strings through the context it stores.
 * addEmptyDataView creates and attaches the placeholder once, and showEmptyDataView later shows or
 * hides it. When shown, a tap on it calls the subclass's getDataWithRefresh. Each overridden
 * lifecycle callback runs the framework code first and then reports the event to the Sensors Data
 * helper.
 */
package com.daltavia.business.moment.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.daltavia.business.moment.R;
import com.daltavia.feature.moment.common.view.MomentPlaceholderView;

/**
 * Subclasses supply getDataWithRefresh, which is what a tap on the placeholder triggers.
 */
public abstract class BaseFragment extends Fragment {

    public Context context;
    public LayoutInflater inflater;
    public MomentPlaceholderView emptyDataView;
    /**
     * Wall-clock time in milliseconds of the last isValidInterval call. It starts at 0, so the
     * first call always passes.
     */
    private long mStoreLastRequestTime;

    public abstract void getDataWithRefresh();

    /**
     * The placeholder is created at most once. If parentView is null on that first call, the view
     * is built but never attached, and later calls cannot attach it because emptyDataView is no
     * longer null.
     */
    public void addEmptyDataView(ViewGroup parentView, int marginTop) {
        if (emptyDataView == null) {
            emptyDataView = new MomentPlaceholderView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, marginTop, 0, 0);
            emptyDataView.setLayoutParams(layoutParams);
            if (parentView != null) {
                parentView.addView(emptyDataView);
            }
        }
    }

    public MomentPlaceholderView getEmptyDataView() {
        return emptyDataView;
    }

    /**
     * Passes only when more than 800 ms have passed since the previous call. The timestamp is
     * updated even on a failed check. With calls at 1000, 1500 and 2400 ms, the results are true,
     * false (500 ms gap) and true (900 ms gap from 1500).
     */
    public boolean isValidInterval() {
        boolean isValid = ((System.currentTimeMillis() - mStoreLastRequestTime) > 800);
        mStoreLastRequestTime = System.currentTimeMillis();
        return isValid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is stored as the context used by addEmptyDataView and showEmptyDataView, so
        // neither may run before this.
        context = getActivity();
        inflater = LayoutInflater.from(context);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * Does nothing until addEmptyDataView has created the view. Showing picks placeholder type 0
     * for a null or empty message and type 1 for any other message. Each show replaces the click
     * listener.
     */
    public void showEmptyDataView(boolean show, String errorMsg) {
        if (emptyDataView != null) {
            if (!show) {
                emptyDataView.setVisibility(View.GONE);
            } else {
                int type = 0;
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (!context.getString(R.string.moment_toast_network_timeout).equals(errorMsg)) {
                        context.getString(R.string.moment_toast_network_break).equals(errorMsg);
                    }
                    type = 1;
                }
                emptyDataView.setPlaceholderType(type);
                emptyDataView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        getDataWithRefresh();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }
}
