/*
 * Declares the views of the audio-other item layout: an audio view plus included date-time and
 * head parts, each exposed as its own binding. A subclass passes in what it maps from the inflated
 * tree, and the constructor stores it. inflate forwards to inflateWithComponent with the library's
 * default component, which inflates the audio-other layout and casts the result to this type.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemAudioOtherBinding extends ViewDataBinding {

    @NonNull
    public final com.daltavia.ui.message.view.NewAudioView msgItemAudioNew;
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadOtherBinding headOtherLayout;

    /**
     * Arguments come in the order the subclass reads them from its mapped slots, so their
     * positions must stay in step with that call.
     */
    public UiLayoutItemAudioOtherBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier barrierTime
        , UiPartLayoutDateTimeBinding includeDateTime
        , UiPartLayoutHeadOtherBinding headOtherLayout
        , com.daltavia.ui.message.view.NewAudioView msgItemAudioNew
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeDateTime = includeDateTime;
        this.headOtherLayout = headOtherLayout;
        this.msgItemAudioNew = msgItemAudioNew;
    }

    @NonNull
    public static UiLayoutItemAudioOtherBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public  static UiLayoutItemAudioOtherBinding inflateWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (UiLayoutItemAudioOtherBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_audio_other, root, attachToRoot, component);
    }
}
