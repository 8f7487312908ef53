/*
 * Holds the views of the conversation screen layout that the concrete binding locates and passes
 * in. Of the seven views handed to the constructor, only the root relative layout is kept as a
 * public field.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.daltavia.ui.base.view.CustomPromptChatToMicView;
import com.daltavia.view.tablayout.ScaleTabLayout;

public abstract class DaltaviaFragmentsConversationBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Receives views already cast from their slots by the concrete binding. The binding component,
   * root and local field count go straight to ViewDataBinding; the other views arrive in the slot
   * order the concrete class uses.
   */
  public DaltaviaFragmentsConversationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomPromptChatToMicView chatToMicView, RelativeLayout friendsBtn,
      RelativeLayout rootLayout, ImageView rightImage, ScaleTabLayout conversationTabLayout,
      RelativeLayout topTabLayout, ViewPager viewPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
