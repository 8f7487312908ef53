/*
 * Declares the typed view fields of the heart-beat friend layout and the static entry points that
 * inflate it. The fields are a close button, a hint bar, a loading view, a refreshable list and an
 * empty-state stub. Subclasses pass views they have already found into the constructor, which only
 * stores them. inflate and inflateWithComponent inflate the layout resource through the data
 * binding library and cast the result to this type.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiHeartBeatFriendBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView closeButton;
    @NonNull
    public final android.widget.RelativeLayout heartBeatHintLayout;
    @NonNull
    public final com.daltavia.view.common.Loading loadingView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.daltavia.view.common.RefreshLayout refreshView;
    @NonNull
    public final androidx.databinding.ViewStubProxy emptyViewStub;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    /**
     * The parameter order is fixed by the subclass call, which passes views by slot index, and it
     * differs from the field declaration order. Swapping the two RelativeLayout arguments would
     * still compile but would bind the wrong view to each field.
     */
    public UiHeartBeatFriendBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout
        , android.widget.ImageView closeButton
        , android.widget.RelativeLayout heartBeatHintLayout
        , com.daltavia.view.common.Loading loadingView
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.daltavia.view.common.RefreshLayout refreshView
        , androidx.databinding.ViewStubProxy emptyViewStub
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.heartBeatHintLayout = heartBeatHintLayout;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.refreshView = refreshView;
        this.emptyViewStub = emptyViewStub;
    }

    @NonNull
    public static UiHeartBeatFriendBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the library's default binding component instead of one the caller
        // supplies.
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public  static UiHeartBeatFriendBinding inflateWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (UiHeartBeatFriendBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.ui_heart_beat_friend, root, attachToRoot, component);
    }
}
