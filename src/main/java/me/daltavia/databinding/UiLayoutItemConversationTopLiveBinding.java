/*
 * Declares the typed handle for the top-live conversation header, which holds a team block, a
 * strictly block and a RecyclerView, and inflates it from ui_layout_item_conversation_top_live.
 * The constructor takes nine views from the subclass and keeps five of them as public fields. No
 * root field is declared here; the subclass adds one.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class UiLayoutItemConversationTopLiveBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivTopTeam;
    @NonNull
    public final RecyclerView topRecyclerView;
    @NonNull
    public final RelativeLayout layoutTopStrictly;
    @NonNull
    public final RelativeLayout layoutTopTeam;
    @NonNull
    public final TextView textEntry;
    /**
     * The subclass's cast order follows this parameter order; for example, topRecyclerView is the
     * fourth view.
     */
    public UiLayoutItemConversationTopLiveBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivTopStrictly
        , android.widget.ImageView ivTopTeam
        , android.widget.RelativeLayout layoutTopIcon
        , androidx.recyclerview.widget.RecyclerView topRecyclerView
        , android.widget.RelativeLayout layoutTopStrictly
        , android.widget.RelativeLayout layoutTopStrictlyIcon
        , android.widget.RelativeLayout layoutTopTeam
        , android.widget.TextView textEntry
        , android.widget.TextView textStrictly
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTopTeam = ivTopTeam;
        this.topRecyclerView = topRecyclerView;
        this.layoutTopStrictly = layoutTopStrictly;
        this.layoutTopTeam = layoutTopTeam;
        this.textEntry = textEntry;
    }

    @NonNull
    public static UiLayoutItemConversationTopLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UiLayoutItemConversationTopLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the layout binds to another class.
        return (UiLayoutItemConversationTopLiveBinding)ViewDataBinding.inflateInternal(inflater, cn.iyidui.R.layout.ui_layout_item_conversation_top_live, root, attachToRoot, component);
    }
}
