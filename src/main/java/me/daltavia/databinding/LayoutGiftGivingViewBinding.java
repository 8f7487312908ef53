/*
 * Keeps final references to twenty views of one layout: relative layouts, image and text views, a
 * NaviBar, a Loading view, a RefreshLayout and a RecyclerView. A concrete subclass passes every
 * view in one long positional constructor call. Each kept view lands in a final, non-null field
 * that never changes, so callers can use the fields directly without null checks or lookups.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.view.common.Loading;
import com.daltavia.view.common.NaviBar;
import com.daltavia.view.common.RefreshLayout;

public abstract class LayoutGiftGivingViewBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout firstRelativeLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final RelativeLayout secondRelativeLayout;

  @NonNull
  public final RelativeLayout thirdRelativeLayout;

  @NonNull
  public final RelativeLayout fourthRelativeLayout;

  /**
   * NaviBar, Loading and RefreshLayout come from com.daltavia.view.common and are held under their
   * own types, so their methods need no cast.
   */
  @NonNull
  public final NaviBar naviBar;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  @NonNull
  public final TextView sixthTextView;

  @NonNull
  public final TextView seventhTextView;

  @NonNull
  public final Loading loadingView;

  /**
   * RefreshLayout and RecyclerView are separate fields. The RecyclerView still needs an adapter
   * and a layout manager before it shows rows.
   */
  @NonNull
  public final RefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView eighthTextView;

  /**
   * The constructor takes twenty-six view arguments in a fixed order, with long runs of the same
   * type such as seven TextViews in a row. A misordered argument still compiles but binds the
   * wrong view.
   */
  public LayoutGiftGivingViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout firstRelativeLayout, View divider, ImageView imageView, ImageView imageView1,
      ImageView firstImageView, ImageView secondImageView, ImageView imageView2,
      RelativeLayout relativeLayout, RelativeLayout secondRelativeLayout,
      RelativeLayout thirdRelativeLayout, RelativeLayout fourthRelativeLayout, NaviBar naviBar,
      ImageView thirdImageView, TextView firstTextView, TextView secondTextView,
      TextView thirdTextView, TextView fourthTextView, TextView fifthTextView, TextView sixthTextView,
      TextView seventhTextView, ImageView imageView3, Loading loadingView, RecyclerView recyclerView,
      RefreshLayout refreshLayout, NestedScrollView viewScrollView, TextView eighthTextView) {
    // Passes the root and the count of observed local fields up to ViewDataBinding before any
    // field is set, because Java requires the super call to come first.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstRelativeLayout = firstRelativeLayout;
    this.divider = divider;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.secondRelativeLayout = secondRelativeLayout;
    this.thirdRelativeLayout = thirdRelativeLayout;
    this.fourthRelativeLayout = fourthRelativeLayout;
    this.naviBar = naviBar;
    this.thirdImageView = thirdImageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.eighthTextView = eighthTextView;
  }
}
