/*
 * Declares the mic item binding. Its only public field is the binding of the included mic avatar
 * layout; the image, nickname and wave views passed in are not kept.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.UiKitWaveView;

public abstract class LiveMaskItemMicCpBinding extends ViewDataBinding {
    /**
     * Nested binding for the included avatar layout. The Impl passes bindings[2] here, the slot
     * named in its include table.
     */
    @NonNull
    public final LiveMaskItemMicAvatarBinding micAvatar;

    public LiveMaskItemMicCpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LiveMaskItemMicAvatarBinding micAvatar, ImageView liveMaskMicGiftIv, TextView liveMaskMicNicknameTv
        , UiKitWaveView liveMaskMicWave) {
        super(_bindingComponent, _root, _localFieldCount);
        this.micAvatar = micAvatar;
    }
}
