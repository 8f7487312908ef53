/*
 * Abstract binding that holds three non-null CustomSVGAImageView references, for the small, big
 * and super big red envelope views. The subclass constructor assigns them once, after the
 * ViewDataBinding super call, and each is passed straight into its field by name.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.base.view.CustomSVGAImageView;

public abstract class VideoRoomRedEnvelopeViewBinding extends ViewDataBinding {

  @NonNull
  public final CustomSVGAImageView bigRedEnvelope;
  @NonNull
  public final CustomSVGAImageView smallRedEnvelope;
  @NonNull
  public final CustomSVGAImageView superBigRedEnvelope;

  public VideoRoomRedEnvelopeViewBinding(Object bindingComponent, View root, int localFieldCount
      , CustomSVGAImageView bigRedEnvelope
      , CustomSVGAImageView smallRedEnvelope
      , CustomSVGAImageView superBigRedEnvelope
  ) {
    super(bindingComponent, root, localFieldCount);
    this.bigRedEnvelope = bigRedEnvelope;
    this.smallRedEnvelope = smallRedEnvelope;
    this.superBigRedEnvelope = superBigRedEnvelope;
  }

}
