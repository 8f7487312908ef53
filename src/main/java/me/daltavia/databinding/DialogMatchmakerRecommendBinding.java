/*
 * Holds typed references to the matchmaker-recommend dialog's views: a finish button, three text
 * inputs each with an add image, a back image, and the main and root layouts. The constructor
 * passes the binding component, root and local field count to ViewDataBinding and keeps ten of the
 * views as final fields. The scroll view, finish frame, three paragraph layouts and title layout
 * arrive as arguments but get no field.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.stateview.StateRelativeLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class DialogMatchmakerRecommendBinding extends ViewDataBinding {

    @NonNull
    public final StateTextView btnFinish;

    @NonNull
    public final EditText etParagraph1;

    @NonNull
    public final EditText etParagraph2;

    @NonNull
    public final EditText etParagraph3;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivParagraphAdd1;

    @NonNull
    public final ImageView ivParagraphAdd2;

    @NonNull
    public final ImageView ivParagraphAdd3;

    @NonNull
    public final StateRelativeLayout layoutMain;

    @NonNull
    public final RelativeLayout layoutRoot;

  /**
   * The implementing class passes its casts in exactly this parameter order. Swapping two views of
   * the same type, such as the three EditTexts, would still compile but bind the wrong view to
   * each field.
   */
  public DialogMatchmakerRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount, StateTextView btnFinish, EditText etParagraph1, EditText etParagraph2, EditText etParagraph3, ImageView ivBack, ImageView ivParagraphAdd1, ImageView ivParagraphAdd2, ImageView ivParagraphAdd3, ScrollView layoutContent1, FrameLayout layoutFinish, StateRelativeLayout layoutMain, StateRelativeLayout layoutParagraph1, StateRelativeLayout layoutParagraph2, StateRelativeLayout layoutParagraph3,   RelativeLayout layoutRoot, RelativeLayout layoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
            this.btnFinish = btnFinish;
            this.etParagraph1 = etParagraph1;
            this.etParagraph2 = etParagraph2;
            this.etParagraph3 = etParagraph3;
            this.ivBack = ivBack;
            this.ivParagraphAdd1 = ivParagraphAdd1;
            this.ivParagraphAdd2 = ivParagraphAdd2;
            this.ivParagraphAdd3 = ivParagraphAdd3;
            this.layoutMain = layoutMain;
            this.layoutRoot = layoutRoot;
  }
}
