/*
 * Exposes the ConversationEmptyDataView root as a final field assigned once in the constructor,
 * after ViewDataBinding receives the binding component, root and local field count.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.view.common.ConversationEmptyDataView;

public abstract class UiPartMessageEmptyDataBinding extends ViewDataBinding {
  @NonNull
  public final ConversationEmptyDataView emptyDataView;

  public UiPartMessageEmptyDataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConversationEmptyDataView emptyDataView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyDataView = emptyDataView;
  }
}
