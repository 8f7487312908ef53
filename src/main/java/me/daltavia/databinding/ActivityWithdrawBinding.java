/*
 * Keeps final, non-null references to nine views of one screen layout: five text views, a relative
 * and a linear layout, a nested DaltaviaItemNaviBinding and a Loading indicator. Callers reach
 * these as typed fields instead of looking views up by id. A concrete subclass passes every view
 * once through the constructor, and ViewDataBinding handles the rest of the binding work.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.view.common.Loading;

public abstract class ActivityWithdrawBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView thirdTextView;

  /**
   * A nested binding object rather than a view, so the views inside it are reached through this
   * field, one level down, and are not fields of this class.
   */
  @NonNull
  public final DaltaviaItemNaviBinding naviBinding;

  @NonNull
  public final Loading loadingView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  /**
   * Arguments are positional and several share the TextView type, so swapping two of them still
   * compiles but wires the wrong view into a field.
   */
  public ActivityWithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstTextView, TextView secondTextView, TextView thirdTextView, TextView fourthTextView,
      TextView fifthTextView, ImageView imageView, RelativeLayout bottomLayout, RelativeLayout relativeLayout,
      LinearLayout linearLayout, DaltaviaItemNaviBinding naviBinding, Loading loadingView,
      TextView fourthTextView1, TextView fifthTextView1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.relativeLayout = relativeLayout;
    this.linearLayout = linearLayout;
    this.thirdTextView = thirdTextView;
    this.naviBinding = naviBinding;
    this.loadingView = loadingView;
    this.fourthTextView = fourthTextView1;
    this.fifthTextView = fifthTextView1;
  }
}
