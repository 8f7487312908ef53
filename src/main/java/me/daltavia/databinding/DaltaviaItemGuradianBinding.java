/*
 * Base type for the guardian list item binding. Its constructor takes the nine located views but
 * passes only the binding component, root and local field count to ViewDataBinding. It keeps no
 * view as a field.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.gift.widget.GuardianGiftView;

public abstract class DaltaviaItemGuradianBinding extends ViewDataBinding {
  public DaltaviaItemGuradianBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GuardianGiftView guardianView1, GuardianGiftView guardianView2, ImageView avatarImage,
      ImageView angelImage, ImageView angelImage2, RelativeLayout guardianLayout,
      RelativeLayout noGuardianLayout, TextView giftCountText, TextView nicknameText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
