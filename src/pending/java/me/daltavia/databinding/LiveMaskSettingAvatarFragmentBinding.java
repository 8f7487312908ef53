package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the avatar settings fragment. None of the views passed in are kept as fields.
 */
public abstract class LiveMaskSettingAvatarFragmentBinding extends ViewDataBinding {
    /**
     * The argument order must match the casts in the Impl constructor.
     */
    public LiveMaskSettingAvatarFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView liveMaskAvatarBackBt, LinearLayout liveMaskAvatarChangeBt, ImageView liveMaskAvatarChangeIcon
        , TextView liveMaskAvatarDescTv, ImageView liveMaskAvatarIv, TextView liveMaskAvatarNicknameTip
        , TextView liveMaskAvatarNicknameTv, TextView liveMaskAvatarSubmitBt, RelativeLayout liveMaskAvatarTitleRl) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
