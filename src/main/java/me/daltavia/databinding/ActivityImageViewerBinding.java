/*
 * Abstract holder for the image viewer layout that exposes its views as final fields, each set
 * once in the constructor. There are no inflate helpers, so instances come only from a subclass
 * constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.daltavia.view.common.CustomVideoView;

public abstract class ActivityImageViewerBinding extends ViewDataBinding {
  @NonNull
  public final CustomVideoView customVideoView;

  /**
   * The layout's root view; the subclass passes bindings[0] here.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout layoutMark;

  @NonNull
  public final RelativeLayout layoutViewPager;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final ViewPager viewPager;

  /**
   * ivDel and daltaviaImageViewer are passed in but not stored, so they can be reached only through
   * the view tree.
   */
  public ActivityImageViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomVideoView customVideoView, ImageView ivDel, RelativeLayout rootLayout,
      LinearLayout layoutMark, RelativeLayout layoutViewPager, TextView tvPage,
      ViewPager viewPager, ImageView daltaviaImageViewer) {
    // The stored references carry @NonNull annotations, but the constructor does not check them.
    super(_bindingComponent, _root, _localFieldCount);
    this.customVideoView = customVideoView;
    this.rootLayout = rootLayout;
    this.layoutMark = layoutMark;
    this.layoutViewPager = layoutViewPager;
    this.tvPage = tvPage;
    this.viewPager = viewPager;
  }
}
