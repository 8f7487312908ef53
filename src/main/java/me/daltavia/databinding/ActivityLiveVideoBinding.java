/*
 * Abstract holder for the live video layout that keeps only the root RelativeLayout. The recycler
 * view and background view are accepted by the constructor but discarded, so callers reach them
 * through the view tree.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.base.view.CustomSlideRecyclerView;
import com.daltavia.ui.live.video.widget.view.VideoBackgroundView;

public abstract class ActivityLiveVideoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  public ActivityLiveVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, CustomSlideRecyclerView recyclerView,
      VideoBackgroundView videoBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
