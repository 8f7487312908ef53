/*
 * Declares the binding for the online list item layout and keeps only the root RelativeLayout as a
 * public field. The avatar, sex, nickname and invite views passed in are not stored.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LiveMaskItemOnlineListBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * The Impl supplies rootLayout from bindings[0], and the other four arguments from slots 1 to
     * 4.
     */
    public LiveMaskItemOnlineListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView maskMembersInviteMic, ImageView maskMembersItemAvatarIv, RelativeLayout rootLayout
        , TextView maskMembersItemNicknameTv, ImageView maskMembersItemSexIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
