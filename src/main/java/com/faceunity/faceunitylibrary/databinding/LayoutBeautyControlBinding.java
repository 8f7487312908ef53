/*
 * Finds the views of the layout_beauty_control layout once and keeps them in typed public fields,
 * so callers reach each control without their own lookups. Callers either use an inflate overload,
 * which inflates the layout and passes its root to bind, or hand an already inflated root straight
 * to bind. bind looks up 36 child ids in a fixed order and builds the object only when all of them
 * are found. The first absent id stops the lookups and becomes a NullPointerException naming that
 * resource. Once built, the object keeps no other state and its fields never change.
 */
package com.faceunity.faceunitylibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.faceunity.faceunitylibrary.R;
import com.faceunity.fulivedemo.ui.BeautyBox;
import com.faceunity.fulivedemo.ui.BeautyBoxGroup;
import com.faceunity.fulivedemo.ui.CheckGroup;
import com.faceunity.fulivedemo.ui.seekbar.DiscreteSeekBar;

/**
 * Only bind can create instances, because the constructor is private, so each instance is tied to
 * the one root hierarchy it was bound from.
 */
public final class LayoutBeautyControlBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy; bind casts the passed view to ConstraintLayout, so a root of any
   * other class fails with ClassCastException, but only after all 36 lookups have succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and the following public fields are final and set only by the constructor, so they keep
   * pointing at the views found at bind time; binding a freshly inflated layout needs a new
   * instance.
   */
  @NonNull
  public final BeautyBox beautyBoxBlurLevel;

  @NonNull
  public final BeautyBox beautyBoxCheekThinning;

  @NonNull
  public final BeautyBox beautyBoxColorLevel;

  @NonNull
  public final BeautyBox beautyBoxEyeBright;

  @NonNull
  public final BeautyBox beautyBoxEyeEnlarge;

  @NonNull
  public final BeautyBox beautyBoxFaceShape;

  @NonNull
  public final BeautyBox beautyBoxHeavyBlur;

  @NonNull
  public final BeautyBox beautyBoxIntensityChin;

  @NonNull
  public final BeautyBox beautyBoxIntensityForehead;

  @NonNull
  public final BeautyBox beautyBoxIntensityMouth;

  @NonNull
  public final BeautyBox beautyBoxIntensityNose;

  @NonNull
  public final BeautyBox beautyBoxRedLevel;

  @NonNull
  public final BeautyBox beautyBoxSkinDetect;

  @NonNull
  public final BeautyBox beautyBoxToothWhiten;

  @NonNull
  public final View beautyFaceShapeCheckedLine;

  @NonNull
  public final View beautyFaceShapeLine;

  @NonNull
  public final BeautyBoxGroup beautyGroupFaceShape;

  @NonNull
  public final BeautyBoxGroup beautyGroupSkinBeauty;

  @NonNull
  public final View beautyLine;

  @NonNull
  public final AppCompatCheckBox beautyRadioBeautyFilter;

  @NonNull
  public final AppCompatCheckBox beautyRadioFaceShape;

  @NonNull
  public final AppCompatCheckBox beautyRadioFilter;

  @NonNull
  public final CheckGroup beautyRadioGroup;

  @NonNull
  public final AppCompatCheckBox beautyRadioSkinBeauty;

  @NonNull
  public final DiscreteSeekBar beautySeekBar;

  @NonNull
  public final AppCompatRadioButton faceShape0Nvshen;

  @NonNull
  public final AppCompatRadioButton faceShape1Wanghong;

  @NonNull
  public final AppCompatRadioButton faceShape2Ziran;

  @NonNull
  public final AppCompatRadioButton faceShape3Default;

  @NonNull
  public final AppCompatRadioButton faceShape4;

  @NonNull
  public final RadioGroup faceShapeRadioGroup;

  @NonNull
  public final RelativeLayout faceShapeRadioLayout;

  @NonNull
  public final HorizontalScrollView faceShapeSelectBlock;

  @NonNull
  public final RecyclerView filterRecycleView;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final HorizontalScrollView skinBeautySelectBlock;

  /**
   * Parameters follow the same order as the fields and as the argument list in bind. Many share a
   * type: fourteen are BeautyBox, five AppCompatRadioButton, four AppCompatCheckBox and three
   * plain View. Swapping two of the same type in either place still compiles but wires a field to
   * the wrong view.
   */
  private LayoutBeautyControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull BeautyBox beautyBoxBlurLevel, @NonNull BeautyBox beautyBoxCheekThinning,
      @NonNull BeautyBox beautyBoxColorLevel, @NonNull BeautyBox beautyBoxEyeBright,
      @NonNull BeautyBox beautyBoxEyeEnlarge, @NonNull BeautyBox beautyBoxFaceShape,
      @NonNull BeautyBox beautyBoxHeavyBlur, @NonNull BeautyBox beautyBoxIntensityChin,
      @NonNull BeautyBox beautyBoxIntensityForehead, @NonNull BeautyBox beautyBoxIntensityMouth,
      @NonNull BeautyBox beautyBoxIntensityNose, @NonNull BeautyBox beautyBoxRedLevel,
      @NonNull BeautyBox beautyBoxSkinDetect, @NonNull BeautyBox beautyBoxToothWhiten,
      @NonNull View beautyFaceShapeCheckedLine, @NonNull View beautyFaceShapeLine,
      @NonNull BeautyBoxGroup beautyGroupFaceShape, @NonNull BeautyBoxGroup beautyGroupSkinBeauty,
      @NonNull View beautyLine, @NonNull AppCompatCheckBox beautyRadioBeautyFilter,
      @NonNull AppCompatCheckBox beautyRadioFaceShape, @NonNull AppCompatCheckBox beautyRadioFilter,
      @NonNull CheckGroup beautyRadioGroup, @NonNull AppCompatCheckBox beautyRadioSkinBeauty,
      @NonNull DiscreteSeekBar beautySeekBar, @NonNull AppCompatRadioButton faceShape0Nvshen,
      @NonNull AppCompatRadioButton faceShape1Wanghong,
      @NonNull AppCompatRadioButton faceShape2Ziran,
      @NonNull AppCompatRadioButton faceShape3Default, @NonNull AppCompatRadioButton faceShape4,
      @NonNull RadioGroup faceShapeRadioGroup, @NonNull RelativeLayout faceShapeRadioLayout,
      @NonNull HorizontalScrollView faceShapeSelectBlock, @NonNull RecyclerView filterRecycleView,
      @NonNull ImageView imagePreview, @NonNull HorizontalScrollView skinBeautySelectBlock) {
    this.rootView = rootView;
    this.beautyBoxBlurLevel = beautyBoxBlurLevel;
    this.beautyBoxCheekThinning = beautyBoxCheekThinning;
    this.beautyBoxColorLevel = beautyBoxColorLevel;
    this.beautyBoxEyeBright = beautyBoxEyeBright;
    this.beautyBoxEyeEnlarge = beautyBoxEyeEnlarge;
    this.beautyBoxFaceShape = beautyBoxFaceShape;
    this.beautyBoxHeavyBlur = beautyBoxHeavyBlur;
    this.beautyBoxIntensityChin = beautyBoxIntensityChin;
    this.beautyBoxIntensityForehead = beautyBoxIntensityForehead;
    this.beautyBoxIntensityMouth = beautyBoxIntensityMouth;
    this.beautyBoxIntensityNose = beautyBoxIntensityNose;
    this.beautyBoxRedLevel = beautyBoxRedLevel;
    this.beautyBoxSkinDetect = beautyBoxSkinDetect;
    this.beautyBoxToothWhiten = beautyBoxToothWhiten;
    this.beautyFaceShapeCheckedLine = beautyFaceShapeCheckedLine;
    this.beautyFaceShapeLine = beautyFaceShapeLine;
    this.beautyGroupFaceShape = beautyGroupFaceShape;
    this.beautyGroupSkinBeauty = beautyGroupSkinBeauty;
    this.beautyLine = beautyLine;
    this.beautyRadioBeautyFilter = beautyRadioBeautyFilter;
    this.beautyRadioFaceShape = beautyRadioFaceShape;
    this.beautyRadioFilter = beautyRadioFilter;
    this.beautyRadioGroup = beautyRadioGroup;
    this.beautyRadioSkinBeauty = beautyRadioSkinBeauty;
    this.beautySeekBar = beautySeekBar;
    this.faceShape0Nvshen = faceShape0Nvshen;
    this.faceShape1Wanghong = faceShape1Wanghong;
    this.faceShape2Ziran = faceShape2Ziran;
    this.faceShape3Default = faceShape3Default;
    this.faceShape4 = faceShape4;
    this.faceShapeRadioGroup = faceShapeRadioGroup;
    this.faceShapeRadioLayout = faceShapeRadioLayout;
    this.faceShapeSelectBlock = faceShapeSelectBlock;
    this.filterRecycleView = filterRecycleView;
    this.imagePreview = imagePreview;
    this.skinBeautySelectBlock = skinBeautySelectBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBeautyControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBeautyControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes attachToRoot as false even when attaching, so parent only supplies layout
    // params and the inflated root itself is returned rather than parent; the addView call below
    // does the attaching explicitly.
    View root = inflater.inflate(R.layout.layout_beauty_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutBeautyControlBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A break from this labelled block skips the constructor call and continues after the block
    // with id still holding the failing lookup's id. Passing every check reaches the return inside
    // the block, so the code after the block runs only on failure.
    missingId: {
      // The lookup order decides which id is reported when several are missing: if both
      // beauty_box_blur_level and image_preview are absent, the lookup breaks here and only
      // beauty_box_blur_level is named.
      id = R.id.beauty_box_blur_level;
      // findViewById is generic, so the result is cast to BeautyBox at this assignment; a view of
      // another class carrying this id throws ClassCastException instead of reaching the null
      // check.
      BeautyBox beautyBoxBlurLevel = rootView.findViewById(id);
      if (beautyBoxBlurLevel == null) {
        break missingId;
      }

      id = R.id.beauty_box_cheek_thinning;
      BeautyBox beautyBoxCheekThinning = rootView.findViewById(id);
      if (beautyBoxCheekThinning == null) {
        break missingId;
      }

      id = R.id.beauty_box_color_level;
      BeautyBox beautyBoxColorLevel = rootView.findViewById(id);
      if (beautyBoxColorLevel == null) {
        break missingId;
      }

      id = R.id.beauty_box_eye_bright;
      BeautyBox beautyBoxEyeBright = rootView.findViewById(id);
      if (beautyBoxEyeBright == null) {
        break missingId;
      }

      id = R.id.beauty_box_eye_enlarge;
      BeautyBox beautyBoxEyeEnlarge = rootView.findViewById(id);
      if (beautyBoxEyeEnlarge == null) {
        break missingId;
      }

      id = R.id.beauty_box_face_shape;
      BeautyBox beautyBoxFaceShape = rootView.findViewById(id);
      if (beautyBoxFaceShape == null) {
        break missingId;
      }

      id = R.id.beauty_box_heavy_blur;
      BeautyBox beautyBoxHeavyBlur = rootView.findViewById(id);
      if (beautyBoxHeavyBlur == null) {
        break missingId;
      }

      id = R.id.beauty_box_intensity_chin;
      BeautyBox beautyBoxIntensityChin = rootView.findViewById(id);
      if (beautyBoxIntensityChin == null) {
        break missingId;
      }

      id = R.id.beauty_box_intensity_forehead;
      BeautyBox beautyBoxIntensityForehead = rootView.findViewById(id);
      if (beautyBoxIntensityForehead == null) {
        break missingId;
      }

      id = R.id.beauty_box_intensity_mouth;
      BeautyBox beautyBoxIntensityMouth = rootView.findViewById(id);
      if (beautyBoxIntensityMouth == null) {
        break missingId;
      }

      id = R.id.beauty_box_intensity_nose;
      BeautyBox beautyBoxIntensityNose = rootView.findViewById(id);
      if (beautyBoxIntensityNose == null) {
        break missingId;
      }

      id = R.id.beauty_box_red_level;
      BeautyBox beautyBoxRedLevel = rootView.findViewById(id);
      if (beautyBoxRedLevel == null) {
        break missingId;
      }

      id = R.id.beauty_box_skin_detect;
      BeautyBox beautyBoxSkinDetect = rootView.findViewById(id);
      if (beautyBoxSkinDetect == null) {
        break missingId;
      }

      id = R.id.beauty_box_tooth_whiten;
      BeautyBox beautyBoxToothWhiten = rootView.findViewById(id);
      if (beautyBoxToothWhiten == null) {
        break missingId;
      }

      id = R.id.beauty_face_shape_checked_line;
      // Declared as plain View, so any view class with this id is accepted here.
      View beautyFaceShapeCheckedLine = rootView.findViewById(id);
      if (beautyFaceShapeCheckedLine == null) {
        break missingId;
      }

      id = R.id.beauty_face_shape_line;
      View beautyFaceShapeLine = rootView.findViewById(id);
      if (beautyFaceShapeLine == null) {
        break missingId;
      }

      id = R.id.beauty_group_face_shape;
      BeautyBoxGroup beautyGroupFaceShape = rootView.findViewById(id);
      if (beautyGroupFaceShape == null) {
        break missingId;
      }

      id = R.id.beauty_group_skin_beauty;
      BeautyBoxGroup beautyGroupSkinBeauty = rootView.findViewById(id);
      if (beautyGroupSkinBeauty == null) {
        break missingId;
      }

      id = R.id.beauty_line;
      View beautyLine = rootView.findViewById(id);
      if (beautyLine == null) {
        break missingId;
      }

      id = R.id.beauty_radio_beauty_filter;
      AppCompatCheckBox beautyRadioBeautyFilter = rootView.findViewById(id);
      if (beautyRadioBeautyFilter == null) {
        break missingId;
      }

      id = R.id.beauty_radio_face_shape;
      AppCompatCheckBox beautyRadioFaceShape = rootView.findViewById(id);
      if (beautyRadioFaceShape == null) {
        break missingId;
      }

      id = R.id.beauty_radio_filter;
      AppCompatCheckBox beautyRadioFilter = rootView.findViewById(id);
      if (beautyRadioFilter == null) {
        break missingId;
      }

      id = R.id.beauty_radio_group;
      CheckGroup beautyRadioGroup = rootView.findViewById(id);
      if (beautyRadioGroup == null) {
        break missingId;
      }

      id = R.id.beauty_radio_skin_beauty;
      AppCompatCheckBox beautyRadioSkinBeauty = rootView.findViewById(id);
      if (beautyRadioSkinBeauty == null) {
        break missingId;
      }

      id = R.id.beauty_seek_bar;
      DiscreteSeekBar beautySeekBar = rootView.findViewById(id);
      if (beautySeekBar == null) {
        break missingId;
      }

      id = R.id.face_shape_0_nvshen;
      AppCompatRadioButton faceShape0Nvshen = rootView.findViewById(id);
      if (faceShape0Nvshen == null) {
        break missingId;
      }

      id = R.id.face_shape_1_wanghong;
      AppCompatRadioButton faceShape1Wanghong = rootView.findViewById(id);
      if (faceShape1Wanghong == null) {
        break missingId;
      }

      id = R.id.face_shape_2_ziran;
      AppCompatRadioButton faceShape2Ziran = rootView.findViewById(id);
      if (faceShape2Ziran == null) {
        break missingId;
      }

      id = R.id.face_shape_3_default;
      AppCompatRadioButton faceShape3Default = rootView.findViewById(id);
      if (faceShape3Default == null) {
        break missingId;
      }

      id = R.id.face_shape_4;
      AppCompatRadioButton faceShape4 = rootView.findViewById(id);
      if (faceShape4 == null) {
        break missingId;
      }

      // faceShapeRadioGroup is looked up separately from the five radio buttons above, so the
      // binding does not check that those buttons are its children.
      id = R.id.face_shape_radio_group;
      RadioGroup faceShapeRadioGroup = rootView.findViewById(id);
      if (faceShapeRadioGroup == null) {
        break missingId;
      }

      id = R.id.face_shape_radio_layout;
      RelativeLayout faceShapeRadioLayout = rootView.findViewById(id);
      if (faceShapeRadioLayout == null) {
        break missingId;
      }

      id = R.id.face_shape_select_block;
      HorizontalScrollView faceShapeSelectBlock = rootView.findViewById(id);
      if (faceShapeSelectBlock == null) {
        break missingId;
      }

      id = R.id.filter_recycle_view;
      RecyclerView filterRecycleView = rootView.findViewById(id);
      if (filterRecycleView == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = rootView.findViewById(id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.skin_beauty_select_block;
      HorizontalScrollView skinBeautySelectBlock = rootView.findViewById(id);
      if (skinBeautySelectBlock == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, which makes the constructor's
      // @NonNull parameters hold.
      return new LayoutBeautyControlBinding((ConstraintLayout) rootView, beautyBoxBlurLevel,
          beautyBoxCheekThinning, beautyBoxColorLevel, beautyBoxEyeBright, beautyBoxEyeEnlarge,
          beautyBoxFaceShape, beautyBoxHeavyBlur, beautyBoxIntensityChin, beautyBoxIntensityForehead,
          beautyBoxIntensityMouth, beautyBoxIntensityNose, beautyBoxRedLevel, beautyBoxSkinDetect,
          beautyBoxToothWhiten, beautyFaceShapeCheckedLine, beautyFaceShapeLine,
          beautyGroupFaceShape, beautyGroupSkinBeauty, beautyLine, beautyRadioBeautyFilter,
          beautyRadioFaceShape, beautyRadioFilter, beautyRadioGroup, beautyRadioSkinBeauty,
          beautySeekBar, faceShape0Nvshen, faceShape1Wanghong, faceShape2Ziran, faceShape3Default,
          faceShape4, faceShapeRadioGroup, faceShapeRadioLayout, faceShapeSelectBlock,
          filterRecycleView, imagePreview, skinBeautySelectBlock);
    }
    // getResourceName turns the numeric id into a package:type/name string, so a missing
    // image_preview gives a message ending in id/image_preview.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException, so callers are not forced to
    // handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
