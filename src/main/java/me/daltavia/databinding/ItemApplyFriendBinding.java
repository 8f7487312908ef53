/*
 * Holds the avatar image, agree text and name text of an item layout as final fields, set once by
 * the constructor in that parameter order for a subclass to fill.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemApplyFriendBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView agreeText;

  @NonNull
  public final TextView nameText;

  public ItemApplyFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, TextView agreeText, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.agreeText = agreeText;
    this.nameText = nameText;
  }
}
