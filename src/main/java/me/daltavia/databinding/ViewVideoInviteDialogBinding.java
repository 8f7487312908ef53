/*
 * Keeps final references to seven views of one layout: a VideoInviteDialogHeader, a Loading view,
 * a divider View, a relative layout and three text views. Each is taken once through the
 * constructor and never reassigned.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.ui.live.video.widget.view.VideoInviteDialogHeader;
import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;

public abstract class ViewVideoInviteDialogBinding extends ViewDataBinding {
  /**
   * Held under its own VideoInviteDialogHeader type, so that class's methods can be called without
   * a cast.
   */
  @NonNull
  public final VideoInviteDialogHeader inviteDialogHeader;

  @NonNull
  public final Loading loadingView;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  /**
   * Several TextView arguments share a type. The three stored ones are the last three,
   * firstTextView, secondTextView and thirdTextView, not the leading textView or textView1.
   */
  public ViewVideoInviteDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView, LinearLayout linearLayout, VideoInviteDialogHeader inviteDialogHeader,
      Loading loadingView, View divider, RecyclerView recyclerView, RelativeLayout relativeLayout,
      RefreshLayout refreshLayout, TextView textView1, TextView firstTextView, TextView secondTextView,
      TextView thirdTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inviteDialogHeader = inviteDialogHeader;
    this.loadingView = loadingView;
    this.divider = divider;
    this.relativeLayout = relativeLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }
}
