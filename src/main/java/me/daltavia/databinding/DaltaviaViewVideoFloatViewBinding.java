/*
 * Abstract base for the video float view layout's binding, exposing typed references to its views.
 * The generated subclass finds the views after inflation and passes them in. The constructor
 * forwards the component, root and observed-field count to ViewDataBinding and stores the
 * references in public final fields.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaViewVideoFloatViewBinding extends ViewDataBinding {

    public DaltaviaViewVideoFloatViewBinding(Object bindingComponent, View root, int index
            , com.daltavia.core.uikit.view.UnscrollViewPager avatarViewPager
            , com.daltavia.core.uikit.view.stateview.StateConstraintLayout rootLayout
            , android.widget.TextView evvaNixCountText
            , androidx.constraintlayout.widget.ConstraintLayout layoutAvatar
            , androidx.constraintlayout.widget.ConstraintLayout layoutInfo
            , android.widget.TextView newmemberTips
            , com.daltavia.view.common.MarqueeView nicknameText
            , androidx.constraintlayout.widget.Group normalTips
            , com.daltavia.core.uikit.view.stateview.StateTextView textCounts
    ) {
        super(bindingComponent, root, index);
        this.avatarViewPager = avatarViewPager;
        this.rootLayout = rootLayout;
        this.evvaNixCountText = evvaNixCountText;
        this.layoutAvatar = layoutAvatar;
        this.newmemberTips = newmemberTips;
        this.nicknameText = nicknameText;
        this.normalTips = normalTips;
        this.textCounts = textCounts;
    }

    @NonNull
    public final com.daltavia.core.uikit.view.UnscrollViewPager avatarViewPager;
    /**
     * The layout's root view, which the subclass reads from slot 0 of its bindings array.
     */
    @NonNull
    public final com.daltavia.core.uikit.view.stateview.StateConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView evvaNixCountText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutAvatar;
    @NonNull
    public final android.widget.TextView newmemberTips;
    @NonNull
    public final com.daltavia.view.common.MarqueeView nicknameText;
    /**
     * A ConstraintLayout Group controls the visibility of the views it references; it does not act
     * as their container.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group normalTips;
    @NonNull
    public final com.daltavia.core.uikit.view.stateview.StateTextView textCounts;
}
