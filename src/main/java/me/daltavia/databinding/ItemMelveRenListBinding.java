/*
 * Declares the typed view fields for the item_love_video_list layout and the static entry points
 * that build a binding for it. Each inflate overload ends in inflateInternal with that layout id.
 * Each bind overload casts what the library's bind returns. Overloads without a component argument
 * fill in DataBindingUtil's default component.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.view.common.LiveVideoSvgView;

public abstract class ItemMelveRenListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LiveVideoSvgView melveRenItemSvgaRl;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final ImageView onlineImage;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View topBlankView;

  @NonNull
  public final TextView typeText;

  /**
   * Subclasses pass the views they mapped in this fixed order. The fields are final, so the set of
   * views cannot change after construction.
   */
  protected ItemMelveRenListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage,
      LiveVideoSvgView melveRenItemSvgaRl,
      TextView nicknameText,
      ImageView onlineImage,
      TextView statusText,
      View topBlankView,
      TextView typeText) {
    // The local field count tells the base class how many observed fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.melveRenItemSvgaRl = melveRenItemSvgaRl;
    this.nicknameText = nicknameText;
    this.onlineImage = onlineImage;
    this.statusText = statusText;
    this.topBlankView = topBlankView;
    this.typeText = typeText;
  }

  @NonNull
  public static ItemMelveRenListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMelveRenListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is returned
    // unattached.
    return ViewDataBinding.<ItemMelveRenListBinding>inflateInternal(inflater, R.layout.item_love_video_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMelveRenListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMelveRenListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null root and attachToRoot false, so the view is built without parent layout
    // parameters.
    return ViewDataBinding.<ItemMelveRenListBinding>inflateInternal(inflater, R.layout.item_love_video_list, null, false, component);
  }

  public static ItemMelveRenListBinding bind(@NonNull View view) {
    // Uses the default component, which may be null when none was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMelveRenListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_love_video_list.
    return (ItemMelveRenListBinding)bind(component, view, R.layout.item_love_video_list);
  }
}
