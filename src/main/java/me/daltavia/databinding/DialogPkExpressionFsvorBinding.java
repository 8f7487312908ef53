/*
 * Exposes typed view references for the dialog_pk_expression_fsvor layout and inflates it. The
 * constructor forwards the component, root and field count to ViewDataBinding and stores eleven
 * views as final fields; the dialogLayout argument is accepted but not stored. The inflate
 * overload without a component supplies DataBindingUtil's default and delegates to the
 * four-argument inflate. That form inflates the layout via inflateInternal and casts the result.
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

public abstract class DialogPkExpressionFsvorBinding extends ViewDataBinding {

    @NonNull
    public final ImageView closeImg;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final RelativeLayout rlAvatar;

    @NonNull
    public final RelativeLayout rlLeft;

    @NonNull
    public final RelativeLayout rlRight;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvLeftContent;

    @NonNull
    public final TextView tvRightContent;

    @NonNull
    public final TextView tvTitle;

  /**
   * The implementing class passes views in exactly this order, so closeImg receives slot 12 and
   * tvTitle, the last argument, receives slot 4. Reordering parameters of the same type would
   * silently swap views.
   */
  public DialogPkExpressionFsvorBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeImg, LinearLayout dialogLayout, ImageView ivAvatar, ImageView ivLeft, ImageView ivRight, RelativeLayout rlAvatar, RelativeLayout rlLeft, RelativeLayout rlRight, TextView tvContent, TextView tvLeftContent, TextView tvRightContent,  TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
            this.closeImg = closeImg;
            this.ivAvatar = ivAvatar;
            this.ivLeft = ivLeft;
            this.ivRight = ivRight;
            this.rlAvatar = rlAvatar;
            this.rlLeft = rlLeft;
            this.rlRight = rlRight;
            this.tvContent = tvContent;
            this.tvLeftContent = tvLeftContent;
            this.tvRightContent = tvRightContent;
            this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogPkExpressionFsvorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      // Supplies the default component so that callers only need the inflater, parent and attach
      // flag.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
  public static DialogPkExpressionFsvorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the binding built for dialog_pk_expression_fsvor being a subtype of this
    // class.
    return (DialogPkExpressionFsvorBinding)inflateInternal(inflater, R.layout.dialog_pk_expression_fsvor, root, attachToRoot, component);
  }
}
