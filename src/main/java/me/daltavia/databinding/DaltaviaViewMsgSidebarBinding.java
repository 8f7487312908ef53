/*
 * Abstract binding base for a sidebar message layout. Its constructor receives eight views but
 * passes only the component, root and local field count to ViewDataBinding, and it declares no
 * view fields.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;

public abstract class DaltaviaViewMsgSidebarBinding extends ViewDataBinding {
  public DaltaviaViewMsgSidebarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout content, ImageView iconRose, ImageView imgAvatar,
      LinearLayout layoutRoseCounts, SVGAImageView svgaImageView, TextView txtNick,
      TextView txtRoseCount, TextView txtToNick) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
