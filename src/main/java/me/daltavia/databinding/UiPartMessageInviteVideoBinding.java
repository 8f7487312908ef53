/*
 * Keeps the InviteVideoBtnView root as the final field inviteVideoBtn, assigned once after
 * ViewDataBinding takes the binding component, root and local field count.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.message.view.InviteVideoBtnView;

public abstract class UiPartMessageInviteVideoBinding extends ViewDataBinding {
  @NonNull
  public final InviteVideoBtnView inviteVideoBtn;

  public UiPartMessageInviteVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, InviteVideoBtnView inviteVideoBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inviteVideoBtn = inviteVideoBtn;
  }
}
