/*
 * Finds the video bottom layout's 29 views after inflation and passes them to the base binding,
 * keeping the root RelativeLayout in its own bottomLayout field. mapBindings fills a 29-slot array
 * from the id table, with the root at slot 0. The long constructor casts slots 1 to 28 for the
 * base class and then casts slot 0 itself. mDirtyFlags, guarded by this object's lock, records
 * whether a rebind is pending between invalidateAll and executeBindings; there are no expressions
 * or observed fields.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewVideoBottomBindingImpl extends DaltaviaViewVideoBottomBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each of the 28 ids gets its own slot from 1 to 28. An id missing from the inflated tree
        // leaves its slot null, and the matching cast then passes null to the base.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.includeLayout, 1);
        sViewsWithIds.put(R.id.scoreLayout, 2);
        sViewsWithIds.put(R.id.maleGuestLayout, 3);
        sViewsWithIds.put(R.id.maleGuestInfo, 4);
        sViewsWithIds.put(R.id.male_auto_invitation, 5);
        sViewsWithIds.put(R.id.male_auto_invitation_tv, 6);
        sViewsWithIds.put(R.id.tv_male_switch, 7);
        sViewsWithIds.put(R.id.femaleScoreLayout, 8);
        sViewsWithIds.put(R.id.femaleInfoBtn, 9);
        sViewsWithIds.put(R.id.female_auto_invitation, 10);
        sViewsWithIds.put(R.id.tv_female_auto_invitation, 11);
        sViewsWithIds.put(R.id.tv_female_switch, 12);
        sViewsWithIds.put(R.id.today_task_rl, 13);
        sViewsWithIds.put(R.id.task_title_tv, 14);
        sViewsWithIds.put(R.id.task_details_image, 15);
        sViewsWithIds.put(R.id.bannerPagerView, 16);
        sViewsWithIds.put(R.id.rootLayout, 17);
        sViewsWithIds.put(R.id.audioMicView, 18);
        sViewsWithIds.put(R.id.viewPlaceholder, 19);
        sViewsWithIds.put(R.id.teamApplyLive, 20);
        sViewsWithIds.put(R.id.layout_audience_mic, 21);
        sViewsWithIds.put(R.id.audience_audio_recycler_single, 22);
        sViewsWithIds.put(R.id.audience_audio_recycler, 23);
        sViewsWithIds.put(R.id.layout_fold, 24);
        sViewsWithIds.put(R.id.layout_unfold, 25);
        sViewsWithIds.put(R.id.audience_avatar_list, 26);
        sViewsWithIds.put(R.id.text_audience_num, 27);
        sViewsWithIds.put(R.id.enterVideoWelcomeSideView, 28);
    }

    /**
     * The layout's root view, read from slot 0. It is held here because the base constructor has
     * no parameter for it.
     */
    @NonNull
    public final android.widget.RelativeLayout bottomLayout;

    public DaltaviaViewVideoBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 slots: the root at 0 plus ids 1 to 28.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    public DaltaviaViewVideoBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order; for example, the first is
        // slot 23 (R.id.audience_audio_recycler) and the second is slot 22. The index 0 tells the
        // base there are no observed fields. The root at slot 0 is not among these arguments.
        super(bindingComponent, root, 0
                , (com.daltavia.view.common.CustomRecyclerView) bindings[23]
                , (com.daltavia.view.common.CustomRecyclerView) bindings[22]
                , (com.daltavia.view.common.AvatarListView) bindings[26]
                , (com.daltavia.ui.live.video.widget.view.ThreeRoomAudioMicView) bindings[18]
                , (com.daltavia.ui.live.base.view.VideoRoomBannerPagerView) bindings[16]
                , (com.daltavia.ui.live.video.widget.view.EnterVideoWelcomeSideView) bindings[28]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[21]
                , (android.widget.ImageView) bindings[24]
                , (com.daltavia.core.uikit.view.stateview.StateRelativeLayout) bindings[25]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.RelativeLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.TextView) bindings[14]
                , (com.daltavia.ui.live.video.widget.view.LiveVideoApplyView) bindings[20]
                , (android.widget.TextView) bindings[27]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[7]
                , (android.view.View) bindings[19]
        );
        // The root is cast here from slot 0. It must be assigned before the next line dereferences
        // it.
        this.bottomLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the inflation marker tag on the root before setRootTag attaches this binding to
        // it.
        this.bottomLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * -1 starts the binding dirty; invalidateAll in the constructor then sets it to 1.
     */
    public long mDirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object property, int infoFieldId) {
        // No fields are observed, so no change is ever reported.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // requestRebind schedules executeBindings, which clears the flag again.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to evaluate, so this only marks the binding clean.
            mDirtyFlags = 0;
        }
    }

}
