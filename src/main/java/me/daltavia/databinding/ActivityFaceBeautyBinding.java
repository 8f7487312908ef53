/*
 * Holds typed references to eight views of the activity_face_beauty layout and offers static
 * factories that inflate that layout or bind to an already inflated tree. Besides buttons and
 * images, the references include a TextureView and two ConstraintLayout helpers, a Group and a
 * Barrier. The overloads without a component forward with DataBindingUtil's default component to
 * the component-taking forms, which pass the layout id to ViewDataBinding to create the concrete
 * binding; the final fields are set once by the protected constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class ActivityFaceBeautyBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageView cameraPhotoIv;

  /**
   * cancelBtn and confirmBtn are AppCompatImageButton, unlike backBtn, which is a plain
   * ImageButton.
   */
  @NonNull
  public final AppCompatImageButton cancelBtn;

  @NonNull
  public final AppCompatImageButton confirmBtn;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references, so
   * showing or hiding the referenced views one by one can be overridden by the Group.
   */
  @NonNull
  public final Group confirmGroup;

  /**
   * A ConstraintLayout Barrier, which is positioned from the views it references and has nothing
   * to draw.
   */
  @NonNull
  public final Barrier controlBarrier;

  /**
   * A TextureView draws through a SurfaceTexture, which is only usable after its surface becomes
   * available.
   */
  @NonNull
  public final TextureView previewTextureview;

  @NonNull
  public final Button takePhotoBtn;

  /**
   * Each view is stored by its parameter position, so a subclass must keep this order.
   */
  protected ActivityFaceBeautyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backBtn,
      ImageView cameraPhotoIv,
      AppCompatImageButton cancelBtn,
      AppCompatImageButton confirmBtn,
      Group confirmGroup,
      Barrier controlBarrier,
      TextureView previewTextureview,
      Button takePhotoBtn) {
    // _localFieldCount is the number of observable fields ViewDataBinding will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.cameraPhotoIv = cameraPhotoIv;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.confirmGroup = confirmGroup;
    this.controlBarrier = controlBarrier;
    this.previewTextureview = previewTextureview;
    this.takePhotoBtn = takePhotoBtn;
  }

  @NonNull
  public static ActivityFaceBeautyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceBeautyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id tells ViewDataBinding which concrete binding to build.
    return ViewDataBinding.<ActivityFaceBeautyBinding>inflateInternal(inflater, R.layout.activity_face_beauty, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFaceBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFaceBeautyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy.
    return ViewDataBinding.<ActivityFaceBeautyBinding>inflateInternal(inflater, R.layout.activity_face_beauty, null, false, component);
  }

  public static ActivityFaceBeautyBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFaceBeautyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding for this layout id being of this type.
    return (ActivityFaceBeautyBinding)bind(component, view, R.layout.activity_face_beauty);
  }
}
