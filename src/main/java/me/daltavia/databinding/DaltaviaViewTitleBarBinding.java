/*
 * Gives typed access to nineteen views of the daltavia_view_title_bar layout and provides static
 * factories to inflate or bind that layout. By name, the views fall into left, middle and right
 * areas, plus a bar container and a bottom divider. The inflate overloads without a component
 * forward DataBindingUtil's default component to their deprecated counterparts, which call
 * ViewDataBinding.inflateInternal with this layout id. The protected constructor only stores the
 * views, so finding them is left to a subclass.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.base.view.CustomSVGAImageView;

public abstract class DaltaviaViewTitleBarBinding extends ViewDataBinding {
  /**
   * Held as a plain View, so any widget-specific call needs a cast.
   */
  @NonNull
  public final View bottomDivide;

  @NonNull
  public final TextView btOkInviteFriend;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final ImageView leftMainTitleIcon;

  @NonNull
  public final TextView leftMainTitleSecond;

  @NonNull
  public final TextView leftMainTitle;

  @NonNull
  public final TextView leftSubtitle;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final LinearLayout leftTitleLayout;

  @NonNull
  public final LinearLayout middleLayout;

  @NonNull
  public final TextView middleSubTitle;

  @NonNull
  public final TextView middleTitle;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final CustomSVGAImageView svgaIntimacy;

  @NonNull
  public final RelativeLayout barLayout;

  /**
   * Arguments are positional, and many neighbours share a type, such as the four TextViews
   * leftMainTitleSecond, leftMainTitle, leftSubtitle and leftText. A swapped order therefore still
   * compiles but assigns the wrong views.
   */
  protected DaltaviaViewTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivide,
      TextView btOkInviteFriend,
      ImageView leftImg,
      RelativeLayout leftLayout,
      ImageView leftMainTitleIcon,
      TextView leftMainTitleSecond,
      TextView leftMainTitle,
      TextView leftSubtitle,
      TextView leftText,
      LinearLayout leftTitleLayout,
      LinearLayout middleLayout,
      TextView middleSubTitle,
      TextView middleTitle,
      Button rightButton,
      ImageView rightImg,
      RelativeLayout rightLayout,
      TextView rightText,
      CustomSVGAImageView svgaIntimacy,
      RelativeLayout barLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivide = bottomDivide;
    this.btOkInviteFriend = btOkInviteFriend;
    this.leftImg = leftImg;
    this.leftLayout = leftLayout;
    this.leftMainTitleIcon = leftMainTitleIcon;
    this.leftMainTitleSecond = leftMainTitleSecond;
    this.leftMainTitle = leftMainTitle;
    this.leftSubtitle = leftSubtitle;
    this.leftText = leftText;
    this.leftTitleLayout = leftTitleLayout;
    this.middleLayout = middleLayout;
    this.middleSubTitle = middleSubTitle;
    this.middleTitle = middleTitle;
    this.rightButton = rightButton;
    this.rightImg = rightImg;
    this.rightLayout = rightLayout;
    this.rightText = rightText;
    this.svgaIntimacy = svgaIntimacy;
    this.barLayout = barLayout;
  }

  @NonNull
  public static DaltaviaViewTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and may be null; with true,
    // the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding happen in this one call, so the returned binding already holds its
    // views.
    return ViewDataBinding.<DaltaviaViewTitleBarBinding>inflateInternal(inflater, R.layout.daltavia_view_title_bar, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaViewTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root comes back detached and has no parent-derived layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaViewTitleBarBinding>inflateInternal(inflater, R.layout.daltavia_view_title_bar, null, false, component);
  }

  public static DaltaviaViewTitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaViewTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns a usable binding only for a view inflated from daltavia_view_title_bar, since the
    // cast assumes that layout.
    return (DaltaviaViewTitleBarBinding)bind(component, view, R.layout.daltavia_view_title_bar);
  }
}
