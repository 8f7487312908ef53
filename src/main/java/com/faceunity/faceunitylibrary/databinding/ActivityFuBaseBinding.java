/*
 * Gives typed access to the views of the activity_fu_base layout, so callers avoid repeated
 * findViewById lookups. Both inflate overloads build the view hierarchy from that layout and pass
 * its root to bind. bind looks up each required child by id and builds the binding from all of
 * them, or throws an exception naming the first id it could not find. The root must be a
 * RelativeLayout, and the binding stores it twice: as rootView, returned by getRoot, and as
 * clRoot. Every field is final and set only in the private constructor, so a binding always points
 * at the hierarchy it was bound against.
 */
package com.faceunity.faceunitylibrary.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.faceunity.faceunitylibrary.R;
import com.faceunity.fulivedemo.ui.CameraFocus;
import com.faceunity.fulivedemo.ui.RecordBtn;
import com.faceunity.fulivedemo.ui.VerticalSeekBar;
import com.faceunity.fulivedemo.ui.XfermodeRadioButton;

/**
 * Meets the ViewBinding contract by returning the bound root from getRoot; the public fields give
 * direct access to the children.
 */
public final class ActivityFuBaseBinding implements ViewBinding {
    /**
     * Holds the same object as clRoot, because bind passes one root view for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView cancle;

    @NonNull
    public final ConstraintLayout clOperationView;

    /**
     * Not found by id in bind: it is the root view itself, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout clRoot;

    @NonNull
    public final ImageView confirm;

    @NonNull
    public final ImageButton fuBaseBack;

    /**
     * Refers to the ViewStub placeholder, not to the content it inflates. Once the stub inflates,
     * the platform replaces it in its parent, so any later use should go through the view that
     * inflate returns.
     */
    @NonNull
    public final ViewStub fuBaseBottom;

    @NonNull
    public final ImageButton fuBaseCameraChange;

    @NonNull
    public final AppCompatCheckBox fuBaseDebug;

    @NonNull
    public final TextView fuBaseDebugText;

    @NonNull
    public final TextView fuBaseEffectDescription;

    /**
     * Rendering surface for the camera preview or effect output; this class only looks it up and
     * does no GL setup.
     */
    @NonNull
    public final GLSurfaceView fuBaseGlSurface;

    @NonNull
    public final AppCompatCheckBox fuBaseHeight;

    @NonNull
    public final ImageView fuBaseHeightImg;

    @NonNull
    public final XfermodeRadioButton fuBaseInputTypeDouble;

    @NonNull
    public final RadioGroup fuBaseInputTypeRadioGroup;

    @NonNull
    public final XfermodeRadioButton fuBaseInputTypeSingle;

    @NonNull
    public final TextView fuBaseIsTrackingText;

    @NonNull
    public final ImageButton fuBaseSelectData;

    @NonNull
    public final RecordBtn fuBaseTakePic;

    @NonNull
    public final ImageView fuBaseTopBackground;

    @NonNull
    public final ImageView imagePreview;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RelativeLayout layoutPreview;

    @NonNull
    public final CameraFocus photographFocus;
    @NonNull
    public final LinearLayout photographLightLayout;
    @NonNull
    public final VerticalSeekBar photographLightSeek;
    @NonNull
    public final ImageView photographLightSun;

    @NonNull
    public final TextView textNotice;

    /**
     * Private, so instances come only from bind. The parameter order must match the argument order
     * of the single call in bind, because many arguments share a type and a swap would still
     * compile.
     */
    private ActivityFuBaseBinding(@NonNull RelativeLayout rootView,
                                  @NonNull ImageView cancle, @NonNull ConstraintLayout clOperationView,
                                  @NonNull RelativeLayout clRoot, @NonNull ImageView confirm,
                                  @NonNull ImageButton fuBaseBack, @NonNull ViewStub fuBaseBottom,
                                  @NonNull ImageButton fuBaseCameraChange,
                                  @NonNull AppCompatCheckBox fuBaseDebug,
                                  @NonNull TextView fuBaseDebugText,
                                  @NonNull TextView fuBaseEffectDescription,
                                  @NonNull GLSurfaceView fuBaseGlSurface,
                                  @NonNull AppCompatCheckBox fuBaseHeight,
                                  @NonNull ImageView fuBaseHeightImg,
                                  @NonNull XfermodeRadioButton fuBaseInputTypeDouble,
                                  @NonNull RadioGroup fuBaseInputTypeRadioGroup,
                                  @NonNull XfermodeRadioButton fuBaseInputTypeSingle,
                                  @NonNull TextView fuBaseIsTrackingText,
                                  @NonNull ImageButton fuBaseSelectData,
                                  @NonNull RecordBtn fuBaseTakePic,
                                  @NonNull ImageView fuBaseTopBackground, @NonNull ImageView imagePreview, @NonNull ImageView ivBack, @NonNull RelativeLayout layoutPreview, @NonNull CameraFocus photographFocus, @NonNull LinearLayout photographLightLayout, @NonNull VerticalSeekBar photographLightSeek, @NonNull ImageView photographLightSun,
                                  @NonNull TextView textNotice) {
        this.rootView = rootView;
        this.cancle = cancle;
        this.clOperationView = clOperationView;
        this.clRoot = clRoot;
        this.confirm = confirm;
        this.fuBaseBack = fuBaseBack;
        this.fuBaseBottom = fuBaseBottom;
        this.fuBaseCameraChange = fuBaseCameraChange;
        this.fuBaseDebug = fuBaseDebug;
        this.fuBaseDebugText = fuBaseDebugText;
        this.fuBaseEffectDescription = fuBaseEffectDescription;
        this.fuBaseGlSurface = fuBaseGlSurface;
        this.fuBaseHeight = fuBaseHeight;
        this.fuBaseHeightImg = fuBaseHeightImg;
        this.fuBaseInputTypeDouble = fuBaseInputTypeDouble;
        this.fuBaseInputTypeRadioGroup = fuBaseInputTypeRadioGroup;
        this.fuBaseInputTypeSingle = fuBaseInputTypeSingle;
        this.fuBaseIsTrackingText = fuBaseIsTrackingText;
        this.fuBaseSelectData = fuBaseSelectData;
        this.fuBaseTakePic = fuBaseTakePic;
        this.fuBaseTopBackground = fuBaseTopBackground;
        this.imagePreview = imagePreview;
        this.ivBack = ivBack;
        this.layoutPreview = layoutPreview;
        this.photographFocus = photographFocus;
        this.photographLightLayout = photographLightLayout;
        this.photographLightSeek = photographLightSeek;
        this.photographLightSun = photographLightSun;
        this.textNotice = textNotice;
    }

    /**
     * Returns the view passed to bind, which callers hand to setContentView or add to a container.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a root with no parent. Because LayoutInflater gets no parent, the layout_ attributes
     * on the root element are not turned into layout params.
     */
    @NonNull
    public static ActivityFuBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A caller that passes attachToParent as true must also pass a non-null parent; otherwise the
     * addView call below throws NullPointerException.
     */
    @NonNull
    public static ActivityFuBaseBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attach, even when the parent is used, so the parent
        // can supply layout params for the root. Attaching is done by hand below, so bind always
        // gets the inflated root and not the parent.
        View root = inflater.inflate(R.layout.activity_fu_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires rootView to be a RelativeLayout inflated from activity_fu_base. Any other root type
     * fails with ClassCastException at the clRoot cast, before any id is checked.
     */
    @NonNull
    public static ActivityFuBaseBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress, so the failure path after the block can name the
        // view that was missing.
        int id;
        // Each failed lookup breaks out of this labeled block, which skips the return and falls
        // through to the exception below. The ids are checked in a fixed order, so only the first
        // missing one is reported: if both confirm and iv_back are absent, the message names
        // confirm.
        missingId:
        {
            id = R.id.cancle;
            // The cast is unchecked. A view that exists under this id but has another class throws
            // ClassCastException, not the missing-view exception.
            ImageView cancle = (ImageView) rootView.findViewById(id);
            if (cancle == null) {
                break missingId;
            }

            id = R.id.cl_operation_view;
            ConstraintLayout clOperationView = (ConstraintLayout) rootView.findViewById(id);
            if (clOperationView == null) {
                break missingId;
            }

            // No lookup is needed because the root is this view, so this step cannot trigger the
            // missing-id path.
            RelativeLayout clRoot = (RelativeLayout) rootView;

            id = R.id.confirm;
            ImageView confirm = (ImageView) rootView.findViewById(id);
            if (confirm == null) {
                break missingId;
            }

            id = R.id.fu_base_back;
            ImageButton fuBaseBack = (ImageButton) rootView.findViewById(id);
            if (fuBaseBack == null) {
                break missingId;
            }

            id = R.id.fu_base_bottom;
            // Finds the stub only while it is still in the tree. Bind before the stub inflates, or
            // this lookup may come back null.
            ViewStub fuBaseBottom = (ViewStub) rootView.findViewById(id);
            if (fuBaseBottom == null) {
                break missingId;
            }

            id = R.id.fu_base_camera_change;
            ImageButton fuBaseCameraChange = (ImageButton) rootView.findViewById(id);
            if (fuBaseCameraChange == null) {
                break missingId;
            }

            id = R.id.fu_base_debug;
            AppCompatCheckBox fuBaseDebug = (AppCompatCheckBox) rootView.findViewById(id);
            if (fuBaseDebug == null) {
                break missingId;
            }

            id = R.id.fu_base_debug_text;
            TextView fuBaseDebugText = (TextView) rootView.findViewById(id);
            if (fuBaseDebugText == null) {
                break missingId;
            }

            id = R.id.fu_base_effect_description;
            TextView fuBaseEffectDescription = (TextView) rootView.findViewById(id);
            if (fuBaseEffectDescription == null) {
                break missingId;
            }

            id = R.id.fu_base_gl_surface;
            // A null here means the layout has no view with this id, for example a layout variant
            // for another configuration that leaves the surface out.
            GLSurfaceView fuBaseGlSurface = (GLSurfaceView) rootView.findViewById(id);
            if (fuBaseGlSurface == null) {
                break missingId;
            }

            id = R.id.fu_base_height;
            AppCompatCheckBox fuBaseHeight = (AppCompatCheckBox) rootView.findViewById(id);
            if (fuBaseHeight == null) {
                break missingId;
            }

            id = R.id.fu_base_height_img;
            ImageView fuBaseHeightImg = (ImageView) rootView.findViewById(id);
            if (fuBaseHeightImg == null) {
                break missingId;
            }

            id = R.id.fu_base_input_type_double;
            XfermodeRadioButton fuBaseInputTypeDouble = (XfermodeRadioButton) rootView.findViewById(id);
            if (fuBaseInputTypeDouble == null) {
                break missingId;
            }

            id = R.id.fu_base_input_type_radio_group;
            RadioGroup fuBaseInputTypeRadioGroup = (RadioGroup) rootView.findViewById(id);
            if (fuBaseInputTypeRadioGroup == null) {
                break missingId;
            }

            id = R.id.fu_base_input_type_single;
            XfermodeRadioButton fuBaseInputTypeSingle = (XfermodeRadioButton) rootView.findViewById(id);
            if (fuBaseInputTypeSingle == null) {
                break missingId;
            }

            id = R.id.fu_base_is_tracking_text;
            TextView fuBaseIsTrackingText = (TextView) rootView.findViewById(id);
            if (fuBaseIsTrackingText == null) {
                break missingId;
            }

            id = R.id.fu_base_select_data;
            ImageButton fuBaseSelectData = (ImageButton) rootView.findViewById(id);
            if (fuBaseSelectData == null) {
                break missingId;
            }

            id = R.id.fu_base_take_pic;
            RecordBtn fuBaseTakePic = (RecordBtn) rootView.findViewById(id);
            if (fuBaseTakePic == null) {
                break missingId;
            }

            id = R.id.fu_base_top_background;
            ImageView fuBaseTopBackground = (ImageView) rootView.findViewById(id);
            if (fuBaseTopBackground == null) {
                break missingId;
            }

            id = R.id.image_preview;
            ImageView imagePreview = (ImageView) rootView.findViewById(id);
            if (imagePreview == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = (ImageView) rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.layout_preview;
            RelativeLayout layoutPreview = (RelativeLayout) rootView.findViewById(id);
            if (layoutPreview == null) {
                break missingId;
            }

            id = R.id.photograph_focus;
            // CameraFocus, VerticalSeekBar, RecordBtn and XfermodeRadioButton are app view
            // classes. The layout must declare them with these exact classes, or the casts fail.
            CameraFocus photographFocus = (CameraFocus) rootView.findViewById(id);
            if (photographFocus == null) {
                break missingId;
            }

            id = R.id.photograph_light_layout;
            LinearLayout photographLightLayout = (LinearLayout) rootView.findViewById(id);
            if (photographLightLayout == null) {
                break missingId;
            }

            id = R.id.photograph_light_seek;
            VerticalSeekBar photographLightSeek = (VerticalSeekBar) rootView.findViewById(id);
            if (photographLightSeek == null) {
                break missingId;
            }

            id = R.id.photograph_light_sun;
            ImageView photographLightSun = (ImageView) rootView.findViewById(id);
            if (photographLightSun == null) {
                break missingId;
            }

            id = R.id.text_notice;
            TextView textNotice = (TextView) rootView.findViewById(id);
            if (textNotice == null) {
                break missingId;
            }

            // Reached only when every lookup found a view. The casts of rootView here and at
            // clRoot both rely on the same RelativeLayout precondition.
            return new ActivityFuBaseBinding((RelativeLayout) rootView, cancle, clOperationView,
                    clRoot, confirm, fuBaseBack, fuBaseBottom, fuBaseCameraChange, fuBaseDebug,
                    fuBaseDebugText, fuBaseEffectDescription, fuBaseGlSurface, fuBaseHeight,
                    fuBaseHeightImg, fuBaseInputTypeDouble, fuBaseInputTypeRadioGroup,
                    fuBaseInputTypeSingle, fuBaseIsTrackingText, fuBaseSelectData, fuBaseTakePic,
                    fuBaseTopBackground, imagePreview, ivBack, layoutPreview, photographFocus, photographLightLayout, photographLightSeek, photographLightSun,
                    textNotice);
        }
        // Turns the numeric id into its package:type/entry form, so the message names the view. A
        // missing text_notice, for example, gives a name ending in id/text_notice.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException keeps the standard view binding behaviour. Any id mismatch between
        // this class and the layout XML shows up at bind time with this message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
