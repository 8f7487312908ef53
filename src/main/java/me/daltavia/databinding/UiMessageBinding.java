/*
 * Typed holder for the message screen's views. It exposes an included title-bar binding, the input
 * view, a swipe-refresh layout around a RecyclerView, a floating action button and a hint text.
 * Eight ViewStubProxy fields cover the stubbed parts. The constructor only copies its arguments
 * into final fields; no inflate factory is declared here.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daltavia.ui.message.view.MessageInputView;
import com.daltavia.ui.message.view.RelationFloatActionButton;

public abstract class UiMessageBinding extends ViewDataBinding {
    /**
     * Binding of an included part layout, so its views are reached through this field.
     */
    @NonNull
    public final UiPartMessageTitleBarBinding titleBarBinding;
    @NonNull
    public final MessageInputView inputView;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Assigned from the topLayout argument, not from a parameter named messageLayout.
     */
    @NonNull
    public final LinearLayout messageLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelationFloatActionButton floatingButton;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /**
     * A plain TextView used for the hint text.
     */
    @NonNull
    public final TextView hintText;
    /**
     * A ViewStubProxy holds a ViewStub until it is inflated; isInflated then reports true, and
     * getRoot and getBinding return the inflated content.
     */
    @NonNull
    public final ViewStubProxy firstStub;
    @NonNull
    public final ViewStubProxy secondStub;
    @NonNull
    public final ViewStubProxy thirdStub;
    @NonNull
    public final ViewStubProxy fourthStub;
    @NonNull
    public final ViewStubProxy fifthStub;
    @NonNull
    public final ViewStubProxy sixthStub;
    @NonNull
    public final ViewStubProxy seventhStub;
    @NonNull
    public final ViewStubProxy eighthStub;
    /**
     * barrierEnd, bottomLayout and floatingLayout fill argument slots but are not
     * stored in fields.
     */
    public UiMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrierEnd,
        UiPartMessageTitleBarBinding titleBarBinding, LinearLayout topLayout, LinearLayout bottomLayout,
        FrameLayout floatingLayout, MessageInputView inputView, ConstraintLayout rootLayout,
        RecyclerView recyclerView, RelationFloatActionButton floatingButton, SwipeRefreshLayout refreshLayout,
        TextView hintText, ViewStubProxy firstStub, ViewStubProxy secondStub, ViewStubProxy thirdStub,
        ViewStubProxy fourthStub, ViewStubProxy fifthStub, ViewStubProxy sixthStub, ViewStubProxy seventhStub,
        ViewStubProxy eighthStub) {
        // Runs only through super from a subclass; _localFieldCount is the number of observable
        // fields ViewDataBinding tracks for it.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBarBinding = titleBarBinding;
        this.inputView = inputView;
        this.rootLayout = rootLayout;
        this.messageLayout = topLayout;
        this.recyclerView = recyclerView;
        this.floatingButton = floatingButton;
        this.refreshLayout = refreshLayout;
        this.hintText = hintText;
        // The eight stub proxies keep their argument order, first to eighth.
        this.firstStub = firstStub;
        this.secondStub = secondStub;
        this.thirdStub = thirdStub;
        this.fourthStub = fourthStub;
        this.fifthStub = fifthStub;
        this.sixthStub = sixthStub;
        this.seventhStub = seventhStub;
        this.eighthStub = eighthStub;
    }

}
