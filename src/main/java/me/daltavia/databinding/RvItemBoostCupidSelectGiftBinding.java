/*
 * Gives typed access to R.layout.rv_item_boost_cupid_select_gift and four of its views: a gift
 * image, name and price text views, and a RelativeLayout field called rootLayout. The fields are
 * final and filled by the protected constructor. Instances come from the static inflate and bind
 * methods, which all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this
 * layout id.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class RvItemBoostCupidSelectGiftBinding extends ViewDataBinding {
  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * The subclass passes bindings[1] to bindings[4] in this parameter order, matching the ids
   * gift_image, name_text, price_text and rootLayout.
   */
  protected RvItemBoostCupidSelectGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView giftImage,
      TextView nameText,
      TextView priceText,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftImage = giftImage;
    this.nameText = nameText;
    this.priceText = priceText;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static RvItemBoostCupidSelectGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemBoostCupidSelectGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // component is forwarded unchanged to inflateInternal; the non-deprecated overloads always
    // supply the default one.
    return ViewDataBinding.<RvItemBoostCupidSelectGiftBinding>inflateInternal(inflater, R.layout.rv_item_boost_cupid_select_gift, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemBoostCupidSelectGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RvItemBoostCupidSelectGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false returns an unattached view.
    return ViewDataBinding.<RvItemBoostCupidSelectGiftBinding>inflateInternal(inflater, R.layout.rv_item_boost_cupid_select_gift, null, false, component);
  }

  public static RvItemBoostCupidSelectGiftBinding bind(@NonNull View view) {
    // Fills in DataBindingUtil's default component, as every overload without one does.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemBoostCupidSelectGiftBinding bind(@NonNull View view, @Nullable Object component) {
    return (RvItemBoostCupidSelectGiftBinding)bind(component, view, R.layout.rv_item_boost_cupid_select_gift);
  }
}
