package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.gift.widget.GuardianGiftView;

/**
 * Gift-giving list row; some fields take views whose parameter names differ from the field names.
 */
public abstract class DaltaviaItemGiftGivingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final View givingAvatarLayout;
    @NonNull
    public final GuardianGiftView giftView;
    @NonNull
    public final ImageView guardianAngelImage;
    @NonNull
    public final ImageView guardianAngelImage2;
    @NonNull
    public final ImageView matchmakerIcon;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final ImageView sexIcon;
    @NonNull
    public final RelativeLayout standardLayout;
    /**
     * giftLayout and giftNumberText are accepted but never stored.
     */
    public DaltaviaItemGiftGivingBinding(Object _bindingComponent, View _root, int _localFieldCount, GuardianGiftView giftView, ImageView guardianAngelImage,
        ImageView guardianAngelImage2, RelativeLayout giftLayout, RelativeLayout layoutGivingAvatar, View standard, TextView giftNumberText,
        ImageView avatarImage, TextView dateText, ImageView matchmakerIcon, TextView nicknameText, ImageView sexIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.dateText = dateText;
        // This field holds the view passed as standard, not the avatar layout.
        this.givingAvatarLayout = standard;
        this.giftView = giftView;
        this.guardianAngelImage = guardianAngelImage;
        this.guardianAngelImage2 = guardianAngelImage2;
        this.matchmakerIcon = matchmakerIcon;
        this.nicknameText = nicknameText;
        this.sexIcon = sexIcon;
        // This field holds the view passed as layoutGivingAvatar, which is the root in slot 0.
        this.standardLayout = layoutGivingAvatar;
    }
}
