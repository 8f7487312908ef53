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
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.view.common.Loading;
import com.daltavia.view.common.RefreshLayout;

public abstract class DaltaviaLiveDialogListViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final Loading progressBar;

  @NonNull
  public final Loading daltaviaDailogListLoading;

  @NonNull
  public final TextView daltaviaDialogJoinTimesHint;

  @NonNull
  public final TextView daltaviaDialogListButton;

  @NonNull
  public final View daltaviaDialogListButtonDivider;

  @NonNull
  public final RelativeLayout daltaviaDialogListClose;

  @NonNull
  public final TextView daltaviaDialogListEmpty;

  @NonNull
  public final LinearLayout daltaviaDialogListLayout;

  @NonNull
  public final RecyclerView daltaviaDialogListRecycler;

  @NonNull
  public final RefreshLayout daltaviaDialogListRefreshLayout;

  @NonNull
  public final TextView daltaviaDialogListTitle;

  protected DaltaviaLiveDialogListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose,
      Loading progressBar,
      Loading daltaviaDailogListLoading,
      TextView daltaviaDialogJoinTimesHint,
      TextView daltaviaDialogListButton,
      View daltaviaDialogListButtonDivider,
      RelativeLayout daltaviaDialogListClose,
      TextView daltaviaDialogListEmpty,
      LinearLayout daltaviaDialogListLayout,
      RecyclerView daltaviaDialogListRecycler,
      RefreshLayout daltaviaDialogListRefreshLayout,
      TextView daltaviaDialogListTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.progressBar = progressBar;
    this.daltaviaDailogListLoading = daltaviaDailogListLoading;
    this.daltaviaDialogJoinTimesHint = daltaviaDialogJoinTimesHint;
    this.daltaviaDialogListButton = daltaviaDialogListButton;
    this.daltaviaDialogListButtonDivider = daltaviaDialogListButtonDivider;
    this.daltaviaDialogListClose = daltaviaDialogListClose;
    this.daltaviaDialogListEmpty = daltaviaDialogListEmpty;
    this.daltaviaDialogListLayout = daltaviaDialogListLayout;
    this.daltaviaDialogListRecycler = daltaviaDialogListRecycler;
    this.daltaviaDialogListRefreshLayout = daltaviaDialogListRefreshLayout;
    this.daltaviaDialogListTitle = daltaviaDialogListTitle;
  }

  @NonNull
  public static DaltaviaLiveDialogListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaLiveDialogListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaLiveDialogListViewBinding>inflateInternal(inflater, R.layout.daltavia_live_dialog_list_view, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaLiveDialogListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaLiveDialogListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaLiveDialogListViewBinding>inflateInternal(inflater, R.layout.daltavia_live_dialog_list_view, null, false, component);
  }

  public static DaltaviaLiveDialogListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaLiveDialogListViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DaltaviaLiveDialogListViewBinding)bind(component, view, R.layout.daltavia_live_dialog_list_view);
  }
}
