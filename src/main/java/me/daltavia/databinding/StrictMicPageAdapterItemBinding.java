/*
 * Abstract binding for the strict-mic page adapter item, exposing its single
 * PkLiveVideoStrictView. The inflate overloads funnel into ViewDataBinding.inflateInternal with
 * R.layout.strict_mic_page_adapter_item. The short form fills in DataBindingUtil's default
 * component.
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

import com.daltavia.ui.live.pk_dalsano.view.PkLiveVideoStrictView;

public abstract class StrictMicPageAdapterItemBinding extends ViewDataBinding {
  @NonNull
  public final PkLiveVideoStrictView liveVideoView;

  public StrictMicPageAdapterItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PkLiveVideoStrictView liveVideoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveVideoView = liveVideoView;
  }

  @NonNull
  public static StrictMicPageAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload, passing the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StrictMicPageAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic type names the binding class that inflateInternal returns for this layout.
    return ViewDataBinding.<StrictMicPageAdapterItemBinding>inflateInternal(inflater, R.layout.strict_mic_page_adapter_item, root, attachToRoot, component);
  }
}
