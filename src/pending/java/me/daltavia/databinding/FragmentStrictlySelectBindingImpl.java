package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

/**
 * Three id-mapped views take slots 1 to 3 and the LinearLayout root takes slot 0; there are no
 * variables.
 */
public class FragmentStrictlySelectBindingImpl extends FragmentStrictlySelectBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ic_back, 1);
        sViewsWithIds.put(R.id.stl_cupid, 2);
        // Slot 3 is the highest, so the array has 4 entries.
        sViewsWithIds.put(R.id.viewpager, 3);
    }

    public FragmentStrictlySelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the root plus three mapped views.
        this(bindingComponent, root, ViewDataBinding.K(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FragmentStrictlySelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here name order happens to equal slot order; a new id may break that match.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.daltavia.core.uikit.view.UiKitTabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.S(root);
        // rebind dirty flags
        this.E();
    }

    @Override
    public boolean M(int index, Object localFieldId, int fieldId) {
        // With no observed fields, nothing ever changes.
        return false;
    }
    // dirty flag
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    @Override
    public void n() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void E() {
        synchronized (this) {
            // A non-zero value asks for one pass.
            dirtyFlags = 0x1L;
        }
        P();
    }

    @Override
    public boolean B() {
        synchronized (this) {
            // Locked read that matches the locked writes.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
