/*
 * Abstract binding for a chat settings row. It holds the row's text, line view, arrow image,
 * switch and root layout as non-null fields, which the subclass constructor passes in once after
 * the ViewDataBinding super call.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.group.view.SwitchButton;

public abstract class ViewChatSettingItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageView arrowImage;
  @NonNull
  public final View lineView;
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final SwitchButton switchButton;
  @NonNull
  public final TextView textView;

  public ViewChatSettingItemBinding(Object bindingComponent, View root, int localFieldCount
      , ImageView arrowImage
      , View lineView
      , RelativeLayout rootLayout
      , SwitchButton switchButton
      , TextView textView
  ) {
    // localFieldCount is passed through unchanged, and the implementation passes 0 because it has
    // no observable fields.
    super(bindingComponent, root, localFieldCount);
    this.arrowImage = arrowImage;
    this.lineView = lineView;
    this.rootLayout = rootLayout;
    this.switchButton = switchButton;
    this.textView = textView;
  }

}
