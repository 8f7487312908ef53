/*
 * Finds the title bar layout's nineteen views after inflation and hands them to the base binding
 * as typed references. It evaluates no expressions and observes no fields. The short constructor
 * lets mapBindings walk the root into a 19-slot array using the id table. The long constructor
 * casts each slot and passes the views in the base constructor's own order. The lock-guarded
 * mDirtyFlags links invalidateAll, which marks a rebind and schedules it, to executeBindings,
 * which only clears the mark.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewTitleBarBindingImpl extends DaltaviaViewTitleBarBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each id gets its own slot from 1 to 18. Slot 0 is left for the root, which the long
        // constructor passes as the last argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftLayout, 1);
        sViewsWithIds.put(R.id.leftImg, 2);
        sViewsWithIds.put(R.id.leftText, 3);
        sViewsWithIds.put(R.id.leftTitleLayout, 4);
        sViewsWithIds.put(R.id.leftMainTitleText, 5);
        sViewsWithIds.put(R.id.leftMainTitleSecondText, 6);
        sViewsWithIds.put(R.id.leftMainTitleIcon, 7);
        sViewsWithIds.put(R.id.svga_intimacy, 8);
        sViewsWithIds.put(R.id.leftSubtitleText, 9);
        sViewsWithIds.put(R.id.middleLayout, 10);
        sViewsWithIds.put(R.id.middleTitle, 11);
        sViewsWithIds.put(R.id.middleSubTitle, 12);
        sViewsWithIds.put(R.id.rightLayout, 13);
        sViewsWithIds.put(R.id.rightText, 14);
        sViewsWithIds.put(R.id.rightImg, 15);
        sViewsWithIds.put(R.id.rightButton, 16);
        sViewsWithIds.put(R.id.bt_ok_invite_friend, 17);
        sViewsWithIds.put(R.id.bottomDivide, 18);
    }

    public DaltaviaViewTitleBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the highest slot (18) plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    public DaltaviaViewTitleBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so the slot indices jump around: the
        // first argument is slot 18 (R.id.bottomDivide) and the root at slot 0 is last. Swapping
        // two entries of the same type, such as two TextViews, would still compile but would wire
        // the wrong views.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[18]
                , (android.widget.TextView) bindings[17]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[11]
                , (android.widget.Button) bindings[16]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (com.daltavia.ui.base.view.CustomSVGAImageView) bindings[8]
                , (android.widget.RelativeLayout) bindings[0]
        );
        // Clears the marker tag that inflation left on the bar layout before setRootTag attaches
        // this binding to the root.
        this.barLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * -1 counts as dirty until the constructor's invalidateAll sets it to 1.
     */
    public long mDirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object property, int infoFieldId) {
        // Returns false because the base was given a field count of 0, so no changes can arrive.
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
        // The flag is set before the rebind is scheduled, so hasPendingBindings reports true right
        // away.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions, so running the bindings only clears the dirty state.
            mDirtyFlags = 0;
        }
    }
}
