/*
 * Gives typed access to twenty-one views of the daltavia_view_video_timer layout and provides
 * static factories to inflate or bind it. The views include a custom apply button, hang-up and buy
 * controls, and several description TextViews. Component-less factories supply DataBindingUtil's
 * default component to deprecated overloads, which hand this layout id to
 * ViewDataBinding.inflateInternal or bind. The protected constructor just stores the views, so
 * locating them falls to a subclass.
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

import com.daltavia.ui.live.video.widget.view.VideoLiveApplyButtonView;

public abstract class DaltaviaViewVideoTimerBinding extends ViewDataBinding {
  @NonNull
  public final VideoLiveApplyButtonView applyLiveBtn;

  @NonNull
  public final RelativeLayout applyLiveLayout;

  @NonNull
  public final TextView applySpendDesc;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * buyBtn and hangUpBtn are ImageViews, not Buttons, so only View and ImageView methods apply
   * without a cast.
   */
  @NonNull
  public final ImageView buyBtn;

  @NonNull
  public final ImageView hangUpBtn;

  @NonNull
  public final LinearLayout hangUpLayout;

  @NonNull
  public final TextView hangUpText;

  @NonNull
  public final LinearLayout layoutBuy;

  @NonNull
  public final TextView myRoseCounts;

  @NonNull
  public final TextView privatePayDesc;

  @NonNull
  public final TextView textNotice;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView bottomDescText;

  @NonNull
  public final TextView consumeDescText;

  @NonNull
  public final TextView extraDescText;

  @NonNull
  public final LinearLayout liveStatusLayout;

  /**
   * renewalButton is typed as a TextView, not a Button.
   */
  @NonNull
  public final TextView renewalButton;

  @NonNull
  public final TextView subDescText;

  @NonNull
  public final LinearLayout timerLayout;

  @NonNull
  public final LinearLayout unvisibleLayout;

  /**
   * Arguments are positional. Long same-typed runs, such as the TextViews from timeText through
   * extraDescText, mean a reordered call still compiles but fills the wrong fields.
   */
  protected DaltaviaViewVideoTimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VideoLiveApplyButtonView applyLiveBtn,
      RelativeLayout applyLiveLayout,
      TextView applySpendDesc,
      LinearLayout bottomLayout,
      ImageView buyBtn,
      ImageView hangUpBtn,
      LinearLayout hangUpLayout,
      TextView hangUpText,
      LinearLayout layoutBuy,
      TextView myRoseCounts,
      TextView privatePayDesc,
      TextView textNotice,
      TextView timeText,
      TextView bottomDescText,
      TextView consumeDescText,
      TextView extraDescText,
      LinearLayout liveStatusLayout,
      TextView renewalButton,
      TextView subDescText,
      LinearLayout timerLayout,
      LinearLayout unvisibleLayout) {
    // _localFieldCount is forwarded unchanged, and nothing here reads it.
    super(_bindingComponent, _root, _localFieldCount);
    this.applyLiveBtn = applyLiveBtn;
    this.applyLiveLayout = applyLiveLayout;
    this.applySpendDesc = applySpendDesc;
    this.bottomLayout = bottomLayout;
    this.buyBtn = buyBtn;
    this.hangUpBtn = hangUpBtn;
    this.hangUpLayout = hangUpLayout;
    this.hangUpText = hangUpText;
    this.layoutBuy = layoutBuy;
    this.myRoseCounts = myRoseCounts;
    this.privatePayDesc = privatePayDesc;
    this.textNotice = textNotice;
    this.timeText = timeText;
    this.bottomDescText = bottomDescText;
    this.consumeDescText = consumeDescText;
    this.extraDescText = extraDescText;
    this.liveStatusLayout = liveStatusLayout;
    this.renewalButton = renewalButton;
    this.subDescText = subDescText;
    this.timerLayout = timerLayout;
    this.unvisibleLayout = unvisibleLayout;
  }

  @NonNull
  public static DaltaviaViewVideoTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and may be null; with true,
    // the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewVideoTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding happen in this one call, so the returned binding already holds its
    // views.
    return ViewDataBinding.<DaltaviaViewVideoTimerBinding>inflateInternal(inflater, R.layout.daltavia_view_video_timer, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaViewVideoTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached without parent-derived layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewVideoTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaViewVideoTimerBinding>inflateInternal(inflater, R.layout.daltavia_view_video_timer, null, false, component);
  }

  public static DaltaviaViewVideoTimerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaViewVideoTimerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from daltavia_view_video_timer.
    return (DaltaviaViewVideoTimerBinding)bind(component, view, R.layout.daltavia_view_video_timer);
  }
}
