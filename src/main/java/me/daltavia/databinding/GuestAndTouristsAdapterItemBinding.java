/*
 * Declares typed fields for the views of the guest_and_tourists_adapter_item layout and static
 * inflate methods that build a binding for it. The three-argument inflate forwards with
 * DataBindingUtil's default component, and the four-argument one hands the layout id to
 * ViewDataBinding.inflateInternal, which inflates the layout and returns its binding.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class GuestAndTouristsAdapterItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final StateTextView inviteText;

  @NonNull
  public final TextView seatText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters are matched by position, so a subclass must pass its views in exactly this order;
   * the fields are final and set only here.
   */
  public GuestAndTouristsAdapterItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout conLayout, ImageView avatarImage,
      RecyclerView recyclerView, TextView contentText, StateTextView inviteText, TextView seatText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.contentText = contentText;
    this.inviteText = inviteText;
    this.seatText = seatText;
    this.titleText = titleText;
  }

  @NonNull
  public static GuestAndTouristsAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root2, boolean attachToRoot2) {
    return inflate(inflater, root2, attachToRoot2, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GuestAndTouristsAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root2, boolean attachToRoot2, @Nullable Object component) {
    // When attachToRoot2 is false, root2 only supplies layout parameters and the returned root is
    // left unattached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.guest_and_tourists_adapter_item, root2, attachToRoot2, component);
  }
}
