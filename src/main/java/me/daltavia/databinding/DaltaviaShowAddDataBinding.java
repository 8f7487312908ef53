/*
 * Exposes the fifteen views of the daltavia_show_add_data layout as public final fields, each
 * filled in once when the binding is created. A caller gets a binding by inflating the layout
 * through an inflate overload or by wrapping an existing tree with bind. The data binding runtime
 * then builds the concrete subclass, which hands each view, in constructor order, to the protected
 * constructor. Every factory overload ends in either ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, called with R.layout.daltavia_show_add_data.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DaltaviaShowAddDataBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addDataItem;

  @NonNull
  public final ImageView addDataItemAvatar;

  @NonNull
  public final TextView addDataItemNickname;

  @NonNull
  public final TextView addDataItemText;

  @NonNull
  public final ImageView addDataItemVip;

  @NonNull
  public final ImageView conversationItemMatchmakerIcon;

  @NonNull
  public final ImageView conversationItemSexIcon;

  @NonNull
  public final TextView conversationItemUnread;

  @NonNull
  public final RelativeLayout layoutDivider;

  @NonNull
  public final RelativeLayout layoutItem;

  @NonNull
  public final LinearLayout layoutNickname;

  @NonNull
  public final TextView textDesc3;

  @NonNull
  public final TextView textDivider;

  @NonNull
  public final TextView textDivider2;

  @NonNull
  public final TextView textInvite;

  /**
   * Seven of the view arguments are TextView and four are ImageView. Only positional order keeps
   * each view in its matching field, and a swapped pair compiles without error.
   */
  protected DaltaviaShowAddDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addDataItem,
      ImageView addDataItemAvatar,
      TextView addDataItemNickname,
      TextView addDataItemText,
      ImageView addDataItemVip,
      ImageView conversationItemMatchmakerIcon,
      ImageView conversationItemSexIcon,
      TextView conversationItemUnread,
      RelativeLayout layoutDivider,
      RelativeLayout layoutItem,
      LinearLayout layoutNickname,
      TextView textDesc3,
      TextView textDivider,
      TextView textDivider2,
      TextView textInvite) {
    // This call must come first, as Java requires. ViewDataBinding records the root view and the
    // observable field count before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.addDataItem = addDataItem;
    this.addDataItemAvatar = addDataItemAvatar;
    this.addDataItemNickname = addDataItemNickname;
    this.addDataItemText = addDataItemText;
    this.addDataItemVip = addDataItemVip;
    this.conversationItemMatchmakerIcon = conversationItemMatchmakerIcon;
    this.conversationItemSexIcon = conversationItemSexIcon;
    this.conversationItemUnread = conversationItemUnread;
    this.layoutDivider = layoutDivider;
    this.layoutItem = layoutItem;
    this.layoutNickname = layoutNickname;
    this.textDesc3 = textDesc3;
    this.textDivider = textDivider;
    this.textDivider2 = textDivider2;
    this.textInvite = textInvite;
  }

  @NonNull
  public static DaltaviaShowAddDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaShowAddDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding for its top view. The explicit type argument
    // fixes the return type, so no cast is needed here.
    return ViewDataBinding.<DaltaviaShowAddDataBinding>inflateInternal(inflater, R.layout.daltavia_show_add_data, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaShowAddDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaShowAddDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Works like the overload with a parent, except that no parent is given, so the returned root
    // view is not attached anywhere.
    return ViewDataBinding.<DaltaviaShowAddDataBinding>inflateInternal(inflater, R.layout.daltavia_show_add_data, null, false, component);
  }

  public static DaltaviaShowAddDataBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaShowAddDataBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind is declared to return ViewDataBinding, so the result is cast down to
    // this class.
    return (DaltaviaShowAddDataBinding)bind(component, view, R.layout.daltavia_show_add_data);
  }
}
