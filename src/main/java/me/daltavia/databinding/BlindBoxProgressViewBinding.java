/*
 * Holds the views of a progress row: five included image-item bindings and five progress bars,
 * each kept as a typed field so callers need no id lookups. The constructor forwards the binding
 * component, root and local field count to ViewDataBinding, then stores every view it is given.
 * The subclass supplies these views from its slot array.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BlindBoxProgressViewBinding extends ViewDataBinding {
  @NonNull public final BindBoxLlImageBinding itemLayout1;

  @NonNull public final BindBoxLlImageBinding itemLayout2;

  @NonNull public final BindBoxLlImageBinding itemLayout3;

  @NonNull public final BindBoxLlImageBinding itemLayout4;

  @NonNull public final BindBoxLlImageBinding itemLayout5;

  @NonNull public final ProgressBar progressBar1;

  @NonNull public final ProgressBar progressBar2;

  @NonNull public final ProgressBar progressBar3;

  @NonNull public final ProgressBar progressBar4;

  @NonNull public final ProgressBar progressBar5;

  public BlindBoxProgressViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BindBoxLlImageBinding itemLayout1, BindBoxLlImageBinding itemLayout2,
      BindBoxLlImageBinding itemLayout3, BindBoxLlImageBinding itemLayout4,
      BindBoxLlImageBinding itemLayout5, ProgressBar progressBar1, ProgressBar progressBar2,
      ProgressBar progressBar3, ProgressBar progressBar4, ProgressBar progressBar5) {
    // The super call must come first. The local field count sets how many observable slots
    // ViewDataBinding keeps, and the subclass passes five, one per included item.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout1 = itemLayout1;
    this.itemLayout2 = itemLayout2;
    this.itemLayout3 = itemLayout3;
    this.itemLayout4 = itemLayout4;
    this.itemLayout5 = itemLayout5;
    this.progressBar1 = progressBar1;
    this.progressBar2 = progressBar2;
    this.progressBar3 = progressBar3;
    this.progressBar4 = progressBar4;
    this.progressBar5 = progressBar5;
  }
}
