/*
 * Public handle for the wait-invite list screen. It exposes the view pager, tab layout and female
 * and male count texts as fields, and offers static inflate methods. The three-argument inflate
 * fills in the default binding component and delegates to the four-argument form. That form
 * inflates the layout through ViewDataBinding.inflateInternal and returns the binding for the
 * inflated view.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.daltavia.core.uikit.view.UiKitTabLayout;

public abstract class LiveWaitInviteListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager invitePager;

  @NonNull
  public final UiKitTabLayout tabLayout;

  @NonNull
  public final TextView femaleCountText;

  @NonNull
  public final TextView maleCountText;

  /**
   * The content-background layout is accepted to match the slot order but is not kept as a field.
   * The other four views each go to their field.
   */
  public LiveWaitInviteListFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager invitePager, UiKitTabLayout tabLayout,
      TextView femaleCountText, TextView maleCountText, ConstraintLayout contentBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.invitePager = invitePager;
    this.tabLayout = tabLayout;
    this.femaleCountText = femaleCountText;
    this.maleCountText = maleCountText;
  }

  @NonNull
  public static LiveWaitInviteListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveWaitInviteListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching only when attachToRoot is true, and returns its
    // binding cast to this type.
    return ViewDataBinding.inflateInternal(inflater, cn.iyidui.R.layout.live_wait_invite_list_fragment, root, attachToRoot, component);
  }
}
