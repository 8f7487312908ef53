/*
 * Gives typed access to the single StateTextView in the HTML message content layout and inflates
 * that layout. The short inflate overload fills in the library's default binding component and
 * delegates to the long one, which inflates the layout resource through the data binding library
 * and returns the binding.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class LayoutItemMsgHtmlContentBinding extends ViewDataBinding {
    @NonNull
    public final StateTextView htmlContentView;

    public LayoutItemMsgHtmlContentBinding(Object component, View view, int fieldCount, StateTextView htmlContentView) {
        super(component, view, fieldCount);
        this.htmlContentView = htmlContentView;
    }

    @NonNull
    public static LayoutItemMsgHtmlContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component registered with DataBindingUtil, which can be null if none
        // was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Lets callers pass their own component; the deprecation marker points them to the
     * three-argument form.
     */
    @Deprecated
    @NonNull
    public static LayoutItemMsgHtmlContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the view is added to root; with a null root, LayoutInflater
        // cannot attach it and the view is returned without a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_item_msg_html_content, root, attachToRoot, component);
    }

}
