/*
 * Holds typed references to ten views of one layout: an ImageView, seven TextViews, a
 * RelativeLayout and a LinearLayout. It also offers the inflate and bind entry points that produce
 * such a holder. The inflate paths end in inflateInternal and the bind paths end in the base class
 * bind, both with this layout id, and each result is cast to this type. Overloads without a
 * component pass DataBindingUtil's default one. The fields are final and are set once in the
 * constructor, in parameter order.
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

public abstract class DaltaviaItemTeamBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView firstItemTag;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView statusTag;

  @NonNull
  public final LinearLayout teamLayout;

  /**
   * The seven TextView parameters are interchangeable to the compiler, so their order here must
   * match the order the subtype passes views, or text ends up in the wrong field.
   */
  protected DaltaviaItemTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage,
      TextView countText,
      TextView descText,
      TextView firstItemTag,
      RelativeLayout itemLayout,
      TextView locationText,
      TextView nameText,
      TextView nicknameText,
      TextView statusTag,
      LinearLayout teamLayout) {
    // _localFieldCount goes to the base class, which sizes its table of observed fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.countText = countText;
    this.descText = descText;
    this.firstItemTag = firstItemTag;
    this.itemLayout = itemLayout;
    this.locationText = locationText;
    this.nameText = nameText;
    this.nicknameText = nicknameText;
    this.statusTag = statusTag;
    this.teamLayout = teamLayout;
  }

  @NonNull
  public static DaltaviaItemTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root lends layout params to the inflated view, and it becomes the parent only when
    // attachToRoot is true.
    return ViewDataBinding.<DaltaviaItemTeamBinding>inflateInternal(inflater, R.layout.daltavia_item_team, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaItemTeamBinding>inflateInternal(inflater, R.layout.daltavia_item_team, null, false, component);
  }

  public static DaltaviaItemTeamBinding bind(@NonNull View view) {
    // bind wraps a view already inflated from this layout, such as a recycled list item, without
    // inflating it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemTeamBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base bind's general binding type to this layout's type.
    return (DaltaviaItemTeamBinding)bind(component, view, R.layout.daltavia_item_team);
  }
}
