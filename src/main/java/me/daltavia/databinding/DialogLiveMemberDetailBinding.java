/*
 * Holds final, non-null references to the views of the dialog_live_member_detail layout, a mix of
 * framework views and views from the app's own packages. It also provides the static inflate entry
 * points. Whoever constructs it supplies the views through the long constructor. That constructor
 * copies each view into the field of the same name after ViewDataBinding has taken the component,
 * the root and the field count. Inflating goes through the three-argument inflate, which adds the
 * default component and calls the four-argument form; that form asks inflateInternal for the
 * binding and casts it to this type.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateConstraintLayout;
import com.daltavia.core.uikit.view.stateview.StateLinearLayout;
import com.daltavia.ui.me.view.LiveCardRelationStatusView;
import com.daltavia.view.common.CustomAvatarWithRole;
import com.daltavia.view.common.Loading;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class DialogLiveMemberDetailBinding extends ViewDataBinding {
  /**
   * Every field in this class is final and assigned exactly once, in the constructor, from the
   * parameter with the same name, so each reference stays fixed for the life of the binding.
   */
  @NonNull
  public final ImageView imageV;

  /**
   * StateTextView is imported, so this field and the ones written with the full
   * com.daltavia.core.uikit.view.stateview.StateTextView name all have the same type and can be
   * treated alike.
   */
  @NonNull
  public final StateTextView stateTextW;

  @NonNull
  public final LinearLayout linearX;

  @NonNull
  public final ImageView imageY;

  @NonNull
  public final ImageView imageZ;

  @NonNull
  public final ImageView imageA;

  @NonNull
  public final ImageView imageB;

  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateTextView stateTextC;

  @NonNull
  public final TextView textD;

  /**
   * The fields typed only as View give access to View methods alone, so any subtype-specific call
   * needs a cast by the caller.
   */
  @NonNull
  public final View viewE;

  @NonNull
  public final View viewF;

  @NonNull
  public final View viewG;

  @NonNull
  public final View viewH;

  @NonNull
  public final View viewI;

  /**
   * The only field typed LiveCardRelationStatusView; it comes from com.daltavia.ui.me.view rather
   * than from the stateview package.
   */
  @NonNull
  public final LiveCardRelationStatusView relationStatusView;

  @NonNull
  public final TextView textK;

  @NonNull
  public final View viewL;

  @NonNull
  public final View viewM;

  @NonNull
  public final View viewN;

  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateTextView stateTextO;

  @NonNull
  public final TextView textP;

  @NonNull
  public final TextView textQ;

  @NonNull
  public final TextView textR;

  @NonNull
  public final TextView textS;

  @NonNull
  public final LinearLayout linearT;

  @NonNull
  public final TextView textU;

  @NonNull
  public final View viewV;

  @NonNull
  public final ImageView imageW;

  @NonNull
  public final ImageView imageX;

  @NonNull
  public final ImageView imageYy;

  @NonNull
  public final ImageView imageZz;

  @NonNull
  public final TextView textE0;

  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateTextView stateTextF0;

  /**
   * StateConstraintLayout and StateLinearLayout, used without a package, come from
   * com.daltavia.core.uikit.view.stateview.
   */
  @NonNull
  public final StateConstraintLayout stateConstraintG0;

  @NonNull
  public final TextView textH0;

  @NonNull
  public final StateConstraintLayout stateConstraintI0;

  @NonNull
  public final TextView textJ0;

  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateTextView stateTextK0;

  /**
   * The one plain ConstraintLayout field; every other constraint layout held here is a
   * StateConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintL0;

  @NonNull
  public final StateConstraintLayout stateConstraintM0;

  @NonNull
  public final TextView textN0;

  @NonNull
  public final TextView textO0;

  @NonNull
  public final TextView textP0;

  @NonNull
  public final StateLinearLayout stateLinearQ0;

  @NonNull
  public final LinearLayout linearR0;

  @NonNull
  public final ImageView imageS0;

  @NonNull
  public final ImageView imageT0;

  /**
   * Declared with the imported short name, as stateTextW is; it has the same type as the fully
   * qualified StateTextView fields around it.
   */
  @NonNull
  public final StateTextView stateTextU0;

  /**
   * The only ProgressBar field; the Loading view below comes from com.daltavia.view.common.
   */
  @NonNull
  public final ProgressBar progressV0;

  @NonNull
  public final Loading loadingW0;

  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateTextView stateTextX0;

  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateTextView stateTextY0;

  @NonNull
  public final RelativeLayout relativeZ0;

  @NonNull
  public final RelativeLayout relativeA0;

  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateTextView stateTextB0;

  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateTextView stateTextC0;

  @NonNull
  public final TextView textD0;

  @NonNull
  public final View viewE0;

  @NonNull
  public final TextView textF0;

  @NonNull
  public final TextView textG0;

  /**
   * CustomAvatarWithRole, like Loading, comes from com.daltavia.view.common.
   */
  @NonNull
  public final CustomAvatarWithRole avatarH0;

  @NonNull
  public final LinearLayout linearI0;

  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateTextView stateTextJ0;

  @NonNull
  public final TextView textK0;

  @NonNull
  public final ImageView imageL0;

  @NonNull
  public final View viewM0;

  @NonNull
  public final LinearLayout linearN0;

  @NonNull
  public final StateLinearLayout stateLinearO0;

  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateTextView stateTextP0;

  @NonNull
  public final TextView textQ0;

  @NonNull
  public final RelativeLayout relativeR0;

  @NonNull
  public final TextView textS0;

  @NonNull
  public final TextView textT0;

  @NonNull
  public final TextView textU0;

  /**
   * Written with its full name even though StateLinearLayout is imported; it has the same type as
   * stateLinearQ0 and stateLinearO0.
   */
  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateLinearLayout stateLinearV0;

  @NonNull
  public final ImageView imageW0;

  @NonNull
  public final com.daltavia.core.uikit.view.stateview.StateLinearLayout stateLinearX0;

  @NonNull
  public final ImageView imageY0;

  @NonNull
  public final TextView textZ0;

  @NonNull
  public final TextView textA1;

  @NonNull
  public final TextView textB1;

  @NonNull
  public final TextView textC1;

  @NonNull
  public final RelativeLayout relativeD1;

  @NonNull
  public final LinearLayout manageActionsLayout;

  @NonNull
  public final LinearLayout extraActionsLayout;

  /**
   * Arguments are positional and many share a type. Passing two TextViews or two Views in swapped
   * order still compiles but stores each view under the other's field, so callers must keep this
   * exact parameter order. Each field is then copied from the parameter of the same name.
   */
  public DialogLiveMemberDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageV, StateTextView stateTextW, LinearLayout linearX,
      ImageView imageY, RelativeLayout relativeE, ImageView imageZ, ImageView imageA,
      ImageView imageB, com.daltavia.core.uikit.view.stateview.StateTextView stateTextC,
      TextView textD, View viewE, View viewF,
      View viewG, View viewH, View viewI, LiveCardRelationStatusView relationStatusView,
      TextView textK, View viewL, View viewM, View viewN,
      com.daltavia.core.uikit.view.stateview.StateTextView stateTextO, TextView textP,
      TextView textQ, TextView textR, TextView textS, RelativeLayout relativeT, LinearLayout linearT,
      TextView textU, View viewV, ImageView imageW, ImageView imageX, ImageView imageYy,
      ImageView imageZz, TextView textE0,
      com.daltavia.core.uikit.view.stateview.StateTextView stateTextF0,
      StateConstraintLayout stateConstraintG0, ImageView imageH0, TextView textH0,
      TextView textI0, StateConstraintLayout stateConstraintI0, ImageView imageJ0, TextView textJ0,
      TextView textKk0, com.daltavia.core.uikit.view.stateview.StateTextView stateTextK0,
      ConstraintLayout constraintL0,
      ConstraintLayout constraintM0, StateConstraintLayout stateConstraintM0, ImageView imageN0,
      TextView textN0, TextView textO0, TextView textP0, StateLinearLayout stateLinearQ0,
      LinearLayout linearR0, ImageView imageS0, ImageView imageT0, ImageView imageU0,
      StateTextView stateTextU0, ProgressBar progressV0, Loading loadingW0,
      com.daltavia.core.uikit.view.stateview.StateTextView stateTextX0,
      com.daltavia.core.uikit.view.stateview.StateTextView stateTextY0, RelativeLayout relativeZ0,
      RelativeLayout relativeA0, com.daltavia.core.uikit.view.stateview.StateTextView stateTextB0,
      com.daltavia.core.uikit.view.stateview.StateTextView stateTextC0,
      TextView textD0, View viewE0, TextView textF0, TextView textG0, CustomAvatarWithRole avatarH0,
      LinearLayout linearI0, com.daltavia.core.uikit.view.stateview.StateTextView stateTextJ0,
      TextView textK0, ImageView imageL0,
      LinearLayout linearM0, View viewM0, LinearLayout linearN0, StateLinearLayout stateLinearO0,
      com.daltavia.core.uikit.view.stateview.StateTextView stateTextP0, TextView textQ0,
      RelativeLayout relativeR0, TextView textS0,
      TextView textT0, TextView textU0, ImageView imageV0,
      com.daltavia.core.uikit.view.stateview.StateLinearLayout stateLinearV0,
      ImageView imageW0, com.daltavia.core.uikit.view.stateview.StateLinearLayout stateLinearX0,
      ImageView imageY0, TextView textZ0,
      TextView textA1, TextView textB1, TextView textC1, RelativeLayout relativeD1,
      LinearLayout manageActionsLayout, LinearLayout extraActionsLayout) {
    // ViewDataBinding receives _bindingComponent as a plain Object and uses _localFieldCount for
    // the observable fields it tracks; Java requires this call before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    // Fields are filled only after super returns, so anything ViewDataBinding does during its own
    // constructor sees them as null.
    this.imageV = imageV;
    this.stateTextW = stateTextW;
    this.linearX = linearX;
    this.imageY = imageY;
    this.imageZ = imageZ;
    this.imageA = imageA;
    this.imageB = imageB;
    this.stateTextC = stateTextC;
    this.textD = textD;
    this.viewE = viewE;
    this.viewF = viewF;
    this.viewG = viewG;
    this.viewH = viewH;
    this.viewI = viewI;
    this.relationStatusView = relationStatusView;
    this.textK = textK;
    this.viewL = viewL;
    this.viewM = viewM;
    this.viewN = viewN;
    this.stateTextO = stateTextO;
    this.textP = textP;
    this.textQ = textQ;
    this.textR = textR;
    this.textS = textS;
    this.linearT = linearT;
    this.textU = textU;
    this.viewV = viewV;
    this.imageW = imageW;
    this.imageX = imageX;
    this.imageYy = imageYy;
    this.imageZz = imageZz;
    this.textE0 = textE0;
    this.stateTextF0 = stateTextF0;
    this.stateConstraintG0 = stateConstraintG0;
    this.textH0 = textH0;
    this.stateConstraintI0 = stateConstraintI0;
    this.textJ0 = textJ0;
    this.stateTextK0 = stateTextK0;
    this.constraintL0 = constraintL0;
    this.stateConstraintM0 = stateConstraintM0;
    this.textN0 = textN0;
    this.textO0 = textO0;
    this.textP0 = textP0;
    this.stateLinearQ0 = stateLinearQ0;
    this.linearR0 = linearR0;
    this.imageS0 = imageS0;
    this.imageT0 = imageT0;
    this.stateTextU0 = stateTextU0;
    this.progressV0 = progressV0;
    this.loadingW0 = loadingW0;
    this.stateTextX0 = stateTextX0;
    this.stateTextY0 = stateTextY0;
    this.relativeZ0 = relativeZ0;
    this.relativeA0 = relativeA0;
    this.stateTextB0 = stateTextB0;
    this.stateTextC0 = stateTextC0;
    this.textD0 = textD0;
    this.viewE0 = viewE0;
    this.textF0 = textF0;
    this.textG0 = textG0;
    this.avatarH0 = avatarH0;
    this.linearI0 = linearI0;
    this.stateTextJ0 = stateTextJ0;
    this.textK0 = textK0;
    this.imageL0 = imageL0;
    this.viewM0 = viewM0;
    this.linearN0 = linearN0;
    this.stateLinearO0 = stateLinearO0;
    this.stateTextP0 = stateTextP0;
    this.textQ0 = textQ0;
    this.relativeR0 = relativeR0;
    this.textS0 = textS0;
    this.textT0 = textT0;
    this.textU0 = textU0;
    this.stateLinearV0 = stateLinearV0;
    this.imageW0 = imageW0;
    this.stateLinearX0 = stateLinearX0;
    this.imageY0 = imageY0;
    this.textZ0 = textZ0;
    this.textA1 = textA1;
    this.textB1 = textB1;
    this.textC1 = textC1;
    this.relativeD1 = relativeD1;
    // The two named action layouts are assigned last, matching their place at the end of the
    // parameter list.
    this.manageActionsLayout = manageActionsLayout;
    this.extraActionsLayout = extraActionsLayout;
  }

  /**
   * Inflates the layout using DataBindingUtil.getDefaultComponent() as the component. root may be null, and
   * attachToRoot is passed through unchanged.
   */
  @NonNull
  public static DialogLiveMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, so the layout id and the cast are written in only
    // one place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated, yet still the path every three-argument call takes; component may be null and is
   * passed to inflateInternal unchanged.
   */
  @Deprecated
  @NonNull
  public static DialogLiveMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dialog_live_member_detail, attaching it to root only when
    // attachToRoot is true, and returns its binding; the cast throws ClassCastException if that
    // binding does not extend this class.
    return (DialogLiveMemberDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_live_member_detail, root, attachToRoot, component);
  }
}
