/*
 * Declares the typed views of an edit-company layout so callers can reach the finish button, text
 * field, back image and labels directly. The FrameLayout root is included among them as
 * rootLayout. The constructor forwards the component, root and local field count to
 * ViewDataBinding and stores each view it receives. Unlike the other bindings here, it offers no
 * inflate helpers.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.stateview.StateLinearLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class DialogEditCompanyBinding extends ViewDataBinding {
  @NonNull
  public final StateTextView finishButton;

  @NonNull
  public final EditText companyEdit;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final StateLinearLayout contentLayout;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView titleText;

  public DialogEditCompanyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateTextView finishButton, EditText companyEdit, ImageView backImage,
      StateLinearLayout contentLayout, FrameLayout rootLayout, TextView descText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.finishButton = finishButton;
    this.companyEdit = companyEdit;
    this.backImage = backImage;
    this.contentLayout = contentLayout;
    // rootLayout is the layout's root view itself, passed in from slot 0.
    this.rootLayout = rootLayout;
    this.descText = descText;
    this.titleText = titleText;
  }
}
