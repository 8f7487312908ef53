/*
 * Abstract base for the text loading layout's binding. It stores the root layout and the loading
 * text view that the generated subclass finds and passes up after calling the ViewDataBinding
 * constructor.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaViewTextLoadingBinding extends ViewDataBinding {

    public DaltaviaViewTextLoadingBinding(Object bindingComponent, View root, int index
            , android.widget.RelativeLayout rootLayout
            , android.widget.TextView loadingText
    ) {
        super(bindingComponent, root, index);
        this.rootLayout = rootLayout;
        this.loadingText = loadingText;
    }

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.TextView loadingText;
}
