/*
 * Base binding for a member-detail auth dialog layout. Its constructor takes an ImageView and a
 * RecyclerView but passes only the binding component, root and local field count to
 * ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogBottomMemberDetailAuthLayoutBinding extends ViewDataBinding {
  public DialogBottomMemberDetailAuthLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAuthGone, RecyclerView rvAuth) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
