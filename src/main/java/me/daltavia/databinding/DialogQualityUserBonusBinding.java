/*
 * Holds the quality-user bonus dialog's root ConstraintLayout. Its constructor forwards the
 * component, root and field count to ViewDataBinding and keeps only layoutRoot, although it also
 * receives a button, a list and a text view.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.core.uikit.view.stateview.StateButton;

public abstract class DialogQualityUserBonusBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout layoutRoot;

  public DialogQualityUserBonusBinding(Object _bindingComponent, View _root, int _localFieldCount, StateButton btnQualityUser, ConstraintLayout layoutRoot, RecyclerView rlQualityUser,  TextView tvQualityUserDesc) {
    super(_bindingComponent, _root, _localFieldCount);
            this.layoutRoot = layoutRoot;
  }
}
