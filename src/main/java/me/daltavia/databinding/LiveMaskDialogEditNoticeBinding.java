/*
 * Base binding for a dialog that edits a notice text. It exposes the input field, the cancel and
 * confirm texts and a title text. The static inflate methods create the
 * live_mask_dialog_edit_notice layout through data binding, and the three-argument form uses the
 * default component.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class LiveMaskDialogEditNoticeBinding extends ViewDataBinding {

	@NonNull
	public final EditText liveMaskNoticeEt;

	@NonNull
	public final TextView tvCancel;

	@NonNull
	public final TextView tvConfirm;

	@NonNull
	public final android.widget.TextView liveMaskNoticeTitleTv;

	/**
	 * The title view is the last parameter but is assigned first. The order of assignment has no
	 * effect, since every final field is set before the constructor returns.
	 */
	public LiveMaskDialogEditNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount
		, EditText liveMaskNoticeEt
		, TextView tvCancel
		, TextView tvConfirm, android.widget.TextView liveMaskNoticeTitleTv) {
		super(_bindingComponent, _root, _localFieldCount);
		this.liveMaskNoticeTitleTv = liveMaskNoticeTitleTv;
		this.liveMaskNoticeEt = liveMaskNoticeEt;
		this.tvCancel = tvCancel;
		this.tvConfirm = tvConfirm;
	}

  @NonNull
  public static LiveMaskDialogEditNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent(), which stays null unless the app
    // registers a default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveMaskDialogEditNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the binding generated for this layout being a subclass of this class.
    return (LiveMaskDialogEditNoticeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.live_mask_dialog_edit_notice, root, attachToRoot, component);
  }
}
