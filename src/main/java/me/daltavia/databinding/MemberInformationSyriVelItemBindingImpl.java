/*
 * Binds the member information team item. An eight-slot array holds the root in slot 0 and seven
 * views from viewIds in slots 1 to 7, and all of them are passed to the superclass. The root goes
 * second, after the team avatar image from slot 2. dirtyFlags is the only state: invalidateAll
 * sets it, executeBindings clears it and hasPendingBindings reads it under this object's lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class MemberInformationSyriVelItemBindingImpl extends MemberInformationSyriVelItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        // Slot 1 is layout_team_avatar and slot 2 is img_team_avatar; the constructor passes slot
        // 2 first, then slot 0, then slot 1.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.layout_team_avatar, 1);
        viewIds.put(R.id.img_team_avatar, 2);
        viewIds.put(R.id.tv_small_team_role, 3);
        viewIds.put(R.id.text_team_name, 4);
        viewIds.put(R.id.text_team_desc, 5);
        viewIds.put(R.id.text_team_location, 6);
        viewIds.put(R.id.view_line, 7);
    }

    public long dirtyFlags = -1L;

    public MemberInformationSyriVelItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 8 covers the root slot plus the seven ids in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIds));
    }

    public MemberInformationSyriVelItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 and slot 1 must be RelativeLayouts; slot 7, view_line, is taken as a plain View,
        // so any view type fits there.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.view.View) bindings[7]
        );
        // relativeLayout is assigned by the superclass from bindings[0].
        this.relativeLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Sets dirtyFlags to 1 and requests a rebind; hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

}
