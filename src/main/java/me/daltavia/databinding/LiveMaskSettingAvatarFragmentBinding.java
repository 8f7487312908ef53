/*
 * Declares the avatar settings fragment binding and its inflate helpers. A subclass passes nine
 * views in a fixed order. Seven are kept under new field names, and the description text and title
 * layout are not stored. Both inflate overloads end in ViewDataBinding.inflateInternal with the
 * live_mask_setting_avatar_fragment layout, so the instance returned is built by the data binding
 * library for that layout.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

/**
 * Binding for the avatar settings fragment; it keeps the views that the fragment reads.
 */
public abstract class LiveMaskSettingAvatarFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeBtn;
    @NonNull
    public final LinearLayout changeAvatarBtn;
    @NonNull
    public final ImageView changeAvatarIcon;
    @NonNull
    public final ImageView avatarIv;
    @NonNull
    public final TextView changeNicknameBtn;
    @NonNull
    public final TextView nicknameTv;
    @NonNull
    public final TextView confirmBtn;
    public LiveMaskSettingAvatarFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView liveMaskAvatarBackBt, LinearLayout liveMaskAvatarChangeBt, ImageView liveMaskAvatarChangeIcon
        , TextView liveMaskAvatarDescTv, ImageView liveMaskAvatarIv, TextView liveMaskAvatarNicknameTip
        , TextView liveMaskAvatarNicknameTv, TextView liveMaskAvatarSubmitBt, RelativeLayout liveMaskAvatarTitleRl) {
        super(_bindingComponent, _root, _localFieldCount);
        // Fields are renamed from their parameters. closeBtn holds liveMaskAvatarBackBt,
        // changeNicknameBtn holds liveMaskAvatarNicknameTip, and confirmBtn holds
        // liveMaskAvatarSubmitBt.
        this.closeBtn = liveMaskAvatarBackBt;
        this.changeAvatarBtn = liveMaskAvatarChangeBt;
        this.changeAvatarIcon = liveMaskAvatarChangeIcon;
        this.avatarIv = liveMaskAvatarIv;
        this.changeNicknameBtn = liveMaskAvatarNicknameTip;
        this.nicknameTv = liveMaskAvatarNicknameTv;
        this.confirmBtn = liveMaskAvatarSubmitBt;
    }

    @NonNull
    public static LiveMaskSettingAvatarFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Uses the default binding component held by DataBindingUtil, which stays null unless one
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LiveMaskSettingAvatarFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // root supplies layout params for the inflated views and, when attachToRoot is true and
        // root is given, also becomes their parent.
        return ViewDataBinding.<LiveMaskSettingAvatarFragmentBinding>inflateInternal(inflater, R.layout.live_mask_setting_avatar_fragment, root, attachToRoot, component);
    }
}
