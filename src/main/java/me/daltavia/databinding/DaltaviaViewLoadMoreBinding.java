/*
 * Abstract binding base for a load-more layout that keeps one reference: its Loading view, which
 * the Impl supplies from slot 1.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.view.common.Loading;

public abstract class DaltaviaViewLoadMoreBinding extends ViewDataBinding {
  @NonNull
  public final Loading loading;

  public DaltaviaViewLoadMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Loading loading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
  }
}
