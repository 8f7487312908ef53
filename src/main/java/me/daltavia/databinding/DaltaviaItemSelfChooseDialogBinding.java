/*
 * Base binding for a selectable list item that holds five views: base-info text, avatar image,
 * enclosing item layout, selection checkbox and nickname text. The constructor's parameter order
 * (base info, checkbox, avatar, layout, nickname) differs from the order in which the fields are
 * declared, so subclasses must pass views in the parameter order.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaItemSelfChooseDialogBinding extends ViewDataBinding {

	@NonNull
    public final TextView baseInfoText;
	@NonNull
    public final ImageView avatarImage;
	@NonNull
    public final LinearLayout itemLayout;
	@NonNull
    public final CheckBox selectCheckBox;
	@NonNull
    public final TextView nicknameText;
    public DaltaviaItemSelfChooseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView baseInfoText, CheckBox selectCheckBox, ImageView avatarImage, LinearLayout itemLayout
        , TextView nicknameText
    ) {
        // ViewDataBinding is constructed first, then each parameter is stored in the field of the
        // same name.
        super(_bindingComponent, _root, _localFieldCount);
        this.baseInfoText = baseInfoText;
        this.avatarImage = avatarImage;
        this.itemLayout = itemLayout;
        this.selectCheckBox = selectCheckBox;
        this.nicknameText = nicknameText;
    }

}
