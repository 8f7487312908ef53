/*
 * Typed wrapper for the PK audio conversation row. inflate adds the default component, and
 * inflateWithComponent has the data binding runtime inflate the layout resource and return the
 * concrete subclass. The constructor receives every mapped view from that subclass but keeps four:
 * the root ConstraintLayout, an avatar background ImageView, a LiveVideoSvgView and a
 * UiKitWaveView.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;
import com.daltavia.core.uikit.view.UiKitWaveView;
import com.daltavia.view.common.LiveVideoSvgView;

public abstract class UiLayoutItemConversationPkAudioBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarBg;
    @NonNull
    public final LiveVideoSvgView svgLiveStatus;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final UiKitWaveView waveView;

    /**
     * Arguments follow the subclass's fixed order. rootLayout, avatarBg, svgLiveStatus and
     * waveView come from constraintLayout, imageView2, liveVideoSvgView and uiKitWaveView. Note
     * that avatarBg takes the second ImageView, not the first. The Barrier, the other layouts, the
     * TextViews and the first ImageView are not retained. i10 is the observable field count.
     */
    public UiLayoutItemConversationPkAudioBinding(Object obj, View view, int i10, Barrier barrier, ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, ConstraintLayout constraintLayout2, LinearLayout linearLayout, RelativeLayout relativeLayout, LiveVideoSvgView liveVideoSvgView, TextView textView, UiKitEmojiconTextView uiKitEmojiconTextView, UiKitWaveView uiKitWaveView) {
        super(obj, view, i10);
        this.rootLayout = constraintLayout;
        this.avatarBg = imageView2;
        this.svgLiveStatus = liveVideoSvgView;
        this.waveView = uiKitWaveView;
    }

    @Deprecated
    @NonNull
    public static UiLayoutItemConversationPkAudioBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z10, @Nullable Object obj) {
        // The row is attached to viewGroup only when z10 is true. The cast relies on the runtime
        // mapping this layout resource to the concrete subclass.
        UiLayoutItemConversationPkAudioBinding uiLayoutItemConversationPkAudioBinding = (UiLayoutItemConversationPkAudioBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ui_layout_item_conversation_pk_audio, viewGroup, z10, obj);
        return uiLayoutItemConversationPkAudioBinding;
    }

    @NonNull
    public static UiLayoutItemConversationPkAudioBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z10) {
        // DataBindingUtil's default component is forwarded, and it may be null.
        UiLayoutItemConversationPkAudioBinding inflateWithComponent = inflateWithComponent(layoutInflater, viewGroup, z10, DataBindingUtil.getDefaultComponent());
        return inflateWithComponent;
    }
}
