/*
 * Base binding that exposes the avatar image of a team member item as a single final field.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaItemTeamActiveMemberBinding extends ViewDataBinding {

	@NonNull
    public final ImageView avatarImage;
    public DaltaviaItemTeamActiveMemberBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
    }

}
