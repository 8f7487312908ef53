/*
 * Gives typed access to the views of the dialog_new_buy_vip_item layout and a way to inflate it.
 * The constructor passes the binding component, root and local field count to ViewDataBinding and
 * stores the ten views it receives. The three-argument inflate supplies DataBindingUtil's default
 * component and calls the four-argument form. That form inflates the layout through
 * inflateInternal and casts the result to this type.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.BannerView;
import com.daltavia.view.common.Loading;

public abstract class DialogNewBuyVipItemBinding extends ViewDataBinding {

    @NonNull
    public final BannerView bannerView;

    @NonNull
    public final ConstraintLayout conLayout;

    @NonNull
    public final Loading loading;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvAli;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvVip;

    @NonNull
    public final RelativeLayout rlVipFriends;

    @NonNull
    public final TextView tvVipTv;

    @NonNull
    public final TextView tvWechat;

  /**
   * rlVipFriends receives the view with id tv_vip_friends, because the implementing class maps
   * that id to slot 8 and passes slot 8 in this position.
   */
  public DialogNewBuyVipItemBinding(Object _bindingComponent, View _root, int _localFieldCount, BannerView bannerView, ConstraintLayout conLayout, Loading loading, RecyclerView recyclerView, TextView tvAli, TextView tvContent, TextView tvVip,  RelativeLayout rlVipFriends, TextView tvVipTv, TextView tvWechat) {
    super(_bindingComponent, _root, _localFieldCount);
            this.bannerView = bannerView;
            this.conLayout = conLayout;
            this.loading = loading;
            this.recyclerView = recyclerView;
            this.tvAli = tvAli;
            this.tvContent = tvContent;
            this.tvVip = tvVip;
            this.rlVipFriends = rlVipFriends;
            this.tvVipTv = tvVipTv;
            this.tvWechat = tvWechat;
  }

  @NonNull
  public static DialogNewBuyVipItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }


  @Deprecated
  @NonNull
  public static DialogNewBuyVipItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the binding that inflateInternal builds for this layout id is a
    // subtype of this class.
    return (DialogNewBuyVipItemBinding)inflateInternal(inflater, R.layout.dialog_new_buy_vip_item, root, attachToRoot, component);
  }
}
