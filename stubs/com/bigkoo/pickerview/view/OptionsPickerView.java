// Stand-in for the Android-PickerView options picker (com.bigkoo.pickerview), not served: a picker of one option from a list, shown from the app's own layout in a dialog or over the activity.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final FrameLayout dialogContainerLayout;
    private Dialog dialog;
    private List<T> options;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        dialogContainerLayout = new FrameLayout(builder.context);
        if (builder.layoutRes != 0) {
            View content = LayoutInflater.from(builder.context).inflate(builder.layoutRes, dialogContainerLayout, false);
            dialogContainerLayout.addView(content);
            if (builder.customListener != null) {
                builder.customListener.customLayout(content);
            }
        }
        if (builder.isDialog) {
            dialog = new Dialog(builder.context);
            dialog.setCancelable(builder.cancelable);
            dialog.setContentView(dialogContainerLayout);
        }
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return dialogContainerLayout;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (builder.context instanceof Activity && dialogContainerLayout.getParent() == null) {
            ViewGroup root = ((Activity) builder.context).findViewById(android.R.id.content);
            root.addView(dialogContainerLayout);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (dialogContainerLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogContainerLayout.getParent()).removeView(dialogContainerLayout);
        }
    }

    public void returnData() {
        if (builder.optionsSelectListener != null && options != null && !options.isEmpty()) {
            // This stub has no wheels, so the answer is the builder's preselected option clamped
            // into the list, with 0 for the other two and a null view. For example, 5 options with
            // option1 9 give 4. The library reads its wheels instead.
            int option1 = Math.max(0, Math.min(builder.option1, options.size() - 1));
            builder.optionsSelectListener.onOptionsSelect(option1, 0, 0, null);
        }
    }
}
