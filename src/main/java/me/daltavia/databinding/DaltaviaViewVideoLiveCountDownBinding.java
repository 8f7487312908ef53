/*
 * Abstract base for the live count-down layout's binding. It holds the layout's text view and
 * button as public final references, which a subclass passes in after the ViewDataBinding
 * constructor receives the component, root and observed-field count.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaViewVideoLiveCountDownBinding extends ViewDataBinding {

    public DaltaviaViewVideoLiveCountDownBinding(Object bindingComponent, View root, int index
            , android.widget.TextView countDownText
            , android.widget.Button countDownButton
    ) {
        super(bindingComponent, root, index);
        this.countDownText = countDownText;
        this.countDownButton = countDownButton;
    }

    @NonNull
    public final android.widget.TextView countDownText;
    @NonNull
    public final android.widget.Button countDownButton;
}
