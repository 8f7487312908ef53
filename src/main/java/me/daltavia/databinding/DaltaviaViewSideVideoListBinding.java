/*
 * Abstract binding base for a side video list layout. It keeps five of the views handed to its
 * constructor as public fields and offers static inflate factories. The three-argument inflate
 * fills in DataBindingUtil's default component and defers to the four-argument overload, so both
 * paths end in ViewDataBinding.inflateInternal.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.gift.widget.LiveRoomsFilterViews;
import com.daltavia.view.common.CustomRecyclerView;
import com.daltavia.view.common.RefreshLayout;

public abstract class DaltaviaViewSideVideoListBinding extends ViewDataBinding {
  @NonNull
  public final View backgroundView;

  @NonNull
  public final CustomRecyclerView recyclerView;

  @NonNull
  public final RefreshLayout refreshLayout;

  /**
   * Typed as a ConstraintLayout rather than a Button, so a caller attaching a click listener
   * attaches it to a layout.
   */
  @NonNull
  public final ConstraintLayout closeButton;

  @NonNull
  public final TextView titleText;

  /**
   * Only backgroundView, recyclerView, refreshLayout, closeButton and titleText are stored. The
   * other four view parameters reach no field.
   */
  public DaltaviaViewSideVideoListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LiveRoomsFilterViews liveSideFilterParentView,
      LinearLayout liveSideFilterView, View backgroundView, FrameLayout content,
      CustomRecyclerView recyclerView, RefreshLayout refreshLayout,
      ConstraintLayout closeButton, TextView titleText, RelativeLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.closeButton = closeButton;
    this.titleText = titleText;
  }

  /**
   * Callers on this path get the default component registered with DataBindingUtil, which is null
   * if none was set.
   */
  @NonNull
  public static DaltaviaViewSideVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates daltavia_view_side_video_list and casts the result. The cast fails if that layout does
   * not produce this binding type.
   */
  @Deprecated
  @NonNull
  public static DaltaviaViewSideVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (DaltaviaViewSideVideoListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.daltavia_view_side_video_list, parent, attachToParent, component);
  }
}
