/*
 * Concrete binding for the bonus item. mapBindings turns the inflated tree into an array, and the
 * constructor pulls the root and three child views out by index. No variable or field change is
 * acted on, so the only state is a dirty-flag word. Construction clears the root's layout tag,
 * links the root to this binding and calls invalidateAll, which sets the flag and asks for a
 * rebind.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateLinearLayout;

public class DialogQualityUserBonusItemBindingImpl extends DialogQualityUserBonusItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.iv_quality_user_item, 1);
        viewsWithIds.put(R.id.tv_title_quality_user_item, 2);
        viewsWithIds.put(R.id.tv_count_quality_user_item, 3);
    }

    @NonNull
    public final StateLinearLayout rootLayout;
    /**
     * Bit set of pending work; -1 is nonzero and so already reads as pending, and invalidateAll in
     * the constructor narrows it to 0x1.
     */
    public long dirtyFlags = -1;

    public DialogQualityUserBonusItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View view) {
        // mapBindings walks view and fills a 4-slot array from viewsWithIds, which the
        // three-argument constructor then reads by index.
        this(bindingComponent, view,
                ViewDataBinding.mapBindings(bindingComponent, view, 4,
                        includedLayouts, viewsWithIds));
    }

    public DialogQualityUserBonusItemBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (AppCompatTextView) bindings[2]
        );
        // The root sits in slot 0, so the top view of the layout must be a StateLinearLayout or
        // this cast fails.
        this.rootLayout = (StateLinearLayout) bindings[0];
        // Clears the root's tag so it holds no layout marker before setRootTag stores this binding
        // on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int bindingComponent) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings runs, because invalidateAll leaves 0x1
            // and only executeBindings writes 0.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for a later pass; it is called after the lock is
        // released.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
