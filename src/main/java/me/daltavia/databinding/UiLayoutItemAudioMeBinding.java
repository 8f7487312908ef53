/*
 * Declares the views of the audio-me item layout: an audio view inside a content container, plus
 * four included parts for date-time, head, read guide and message status. Each included part is
 * exposed as its own binding. The constructor stores what a subclass passes in. inflate and
 * inflateWithComponent inflate the audio-me layout through the data binding library and cast it to
 * this type.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemAudioMeBinding extends ViewDataBinding {

    @NonNull
    public final com.daltavia.ui.message.view.NewAudioView msgItemAudioNew;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final UiPartLayoutDateTimeBinding includeDateTime;
    @NonNull
    public final UiPartLayoutHeadMeBinding headMeLayout;
    @NonNull
    public final UiPartLayoutReadGuideBinding includeReadGuide;
    @NonNull
    public final UiPartLayoutMessageStatusBinding includeStatus;

    /**
     * Arguments follow the order of the subclass call, which reads them from fixed slots of its
     * mapped array, so their positions must stay in step with that call.
     */
    public UiLayoutItemAudioMeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier barrierTime
        , UiPartLayoutDateTimeBinding includeDateTime
        , UiPartLayoutHeadMeBinding headMeLayout
        , UiPartLayoutReadGuideBinding includeReadGuide
        , UiPartLayoutMessageStatusBinding includeStatus
        , android.widget.LinearLayout contentLayout
        , com.daltavia.ui.message.view.NewAudioView msgItemAudioNew
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeDateTime = includeDateTime;
        this.headMeLayout = headMeLayout;
        this.includeReadGuide = includeReadGuide;
        this.includeStatus = includeStatus;
        this.contentLayout = contentLayout;
        this.msgItemAudioNew = msgItemAudioNew;
    }

    @NonNull
    public static UiLayoutItemAudioMeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The component comes from the library's global default rather than from the caller.
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public  static UiLayoutItemAudioMeBinding inflateWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflate forwards here, and the layout resource passed in decides which binding object
        // comes back before the cast.
        return (UiLayoutItemAudioMeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_audio_me, root, attachToRoot, component);
    }
}
