/*
 * Binding for the create-post screen that evaluates no expressions. The static table gives each
 * view id a slot from 1 to 36, and mapBindings fills a 37-element array whose slot 0 is the root
 * RelativeLayout. The second constructor then casts those slots to typed views for the base class.
 * mDirtyFlags tracks whether a rebind is pending. Construction calls invalidateAll, which sets the
 * flag to 1 and requests a rebind; executeBindings only clears it again.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityCreatMomentsBindingImpl extends me.daltavia.databinding.ActivityCreatMomentsBinding {

    /**
     * Null because no included layouts are recorded for this layout.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indexes into the bindings array. For example, titleBar goes to slot 1,
        // so bindings[1] is cast to TitleBar in the constructor. Changing a slot here requires the
        // matching change in the constructor's casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.iyidui.R.id.titleBar, 1);
        sViewsWithIds.put(cn.iyidui.R.id.layout_progress, 2);
        sViewsWithIds.put(cn.iyidui.R.id.progress, 3);
        sViewsWithIds.put(cn.iyidui.R.id.layout_edit, 4);
        sViewsWithIds.put(cn.iyidui.R.id.edit_content, 5);
        sViewsWithIds.put(cn.iyidui.R.id.cv_shot_cover, 6);
        sViewsWithIds.put(cn.iyidui.R.id.iv_shot_cover, 7);
        sViewsWithIds.put(cn.iyidui.R.id.iv_play, 8);
        sViewsWithIds.put(cn.iyidui.R.id.text_counts, 9);
        sViewsWithIds.put(cn.iyidui.R.id.gridView, 10);
        sViewsWithIds.put(cn.iyidui.R.id.ll_moment_theme_tag, 11);
        sViewsWithIds.put(cn.iyidui.R.id.ll_share_topic, 12);
        sViewsWithIds.put(cn.iyidui.R.id.layout_avatar, 13);
        sViewsWithIds.put(cn.iyidui.R.id.iv_share_topic, 14);
        sViewsWithIds.put(cn.iyidui.R.id.tv_share_topic_title, 15);
        sViewsWithIds.put(cn.iyidui.R.id.tv_share_topic_content, 16);
        sViewsWithIds.put(cn.iyidui.R.id.rl_select_topic, 17);
        sViewsWithIds.put(cn.iyidui.R.id.iv_holder, 18);
        sViewsWithIds.put(cn.iyidui.R.id.rl_not_select_topic, 19);
        sViewsWithIds.put(cn.iyidui.R.id.tv_select_topic, 20);
        sViewsWithIds.put(cn.iyidui.R.id.tv_content, 21);
        sViewsWithIds.put(cn.iyidui.R.id.rl_selected_root, 22);
        sViewsWithIds.put(cn.iyidui.R.id.tv_topic, 23);
        sViewsWithIds.put(cn.iyidui.R.id.iv_remove_topic, 24);
        sViewsWithIds.put(cn.iyidui.R.id.rl_add_address, 25);
        sViewsWithIds.put(cn.iyidui.R.id.iv_holder_place_1, 26);
        sViewsWithIds.put(cn.iyidui.R.id.tv_add_address, 27);
        sViewsWithIds.put(cn.iyidui.R.id.tv_location, 28);
        sViewsWithIds.put(cn.iyidui.R.id.iv_remove_location, 29);
        sViewsWithIds.put(cn.iyidui.R.id.rl_recomme_user, 30);
        sViewsWithIds.put(cn.iyidui.R.id.iv_holder_place_2, 31);
        sViewsWithIds.put(cn.iyidui.R.id.iv_recomme_user_close, 32);
        sViewsWithIds.put(cn.iyidui.R.id.view_recomme, 33);
        sViewsWithIds.put(cn.iyidui.R.id.layout_moment_recommond, 34);
        sViewsWithIds.put(cn.iyidui.R.id.loading, 35);
        sViewsWithIds.put(cn.iyidui.R.id.momentInputView, 36);
    }
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    /**
     * Starts at -1, all bits set, so the binding counts as pending from creation. Any nonzero
     * value makes hasPendingBindings return true.
     */
    public long mDirtyFlags = -1L;

    public ActivityCreatMomentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 is the array length: slot 0 for the root plus 36 mapped ids. It must exceed the
        // largest slot number, 36.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    public ActivityCreatMomentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The casts follow the base constructor's
        // parameter order, not slot order: bindings[6], the shot-cover CardView, comes first and
        // bindings[33], the plain View, comes last.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[6]
            , (com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText) bindings[5]
            , (com.daltavia.ui.login.view.MyGridView) bindings[10]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.daltavia.ui.moment.view.MomentThemeTagView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (com.daltavia.view.common.Loading) bindings[35]
            , (com.daltavia.business.moment.publish.ui.view.MomentInputView) bindings[36]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.TextView) bindings[9]
            , (com.daltavia.view.common.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[23]
            , (android.view.View) bindings[33]
            );
        // Slot 0 holds the root view, which this class keeps as its own field.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag drops the layout marker that mapBindings used to find this view.
        this.rootLayout.setTag(null);
        // Links the root view back to this binding so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written here and read in hasPendingBindings and executeBindings under the
        // same lock on this.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for every id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass. Afterwards hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0L;
        }
    }
}
