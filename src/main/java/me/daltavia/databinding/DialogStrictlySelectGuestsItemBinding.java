/*
 * Binding base for a guest card item in the strictly-select-guests dialog. It exposes the card's
 * action buttons, avatar and recommendation images, section layouts, CardView, root and text views
 * as public final fields. The constructor takes thirty views from the subclass in a fixed order.
 * It keeps the ones that have fields here, after passing the component, root and field count to
 * ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.stateview.StateLinearLayout;
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;
import com.daltavia.ui.me.view.BaseInfoView;

public abstract class DialogStrictlySelectGuestsItemBinding extends ViewDataBinding {
    @NonNull
    public final StateLinearLayout helloButtonLayout;
    @NonNull
    public final StateLinearLayout nextButtonLayout;
    @NonNull
    public final StateTextView recomEditButton;
    @NonNull
    public final StateTextView recomEditButton2;
    @NonNull
    public final ImageView avatarImage;
    /**
     * recomImage1 to recomImage3 pair by number with recomText1 to recomText3; the subclass fills
     * each pair from adjacent slots, for example text from slot 15 and image from slot 16.
     */
    @NonNull
    public final ImageView recomImage1;
    @NonNull
    public final ImageView recomImage2;
    @NonNull
    public final ImageView recomImage3;
    @NonNull
    public final StateLinearLayout authLayout;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final LinearLayout monologueLayout;
    @NonNull
    public final LinearLayout nextLayout;
    @NonNull
    public final CardView recomCard;
    @NonNull
    public final StateRelativeLayout rootLayout;

    /**
     * Typed as BaseInfoView, so the view the subclass supplies for this parameter must be that
     * class or its cast fails before this constructor runs.
     */
    @NonNull
    public final BaseInfoView baseInfoView;
    @NonNull
    public final StateTextView educationView;
    @NonNull
    public final TextView tvSayHi;
    @NonNull
    public final StateTextView hometownView;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TextView monologueText;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final StateTextView professionView;
    @NonNull
    public final TextView recomText1;
    @NonNull
    public final TextView recomText2;
    @NonNull
    public final TextView recomText3;

    /**
     * Parameter order must stay fixed because the subclass passes views by position. Many share a
     * type, with ten TextView or StateTextView parameters, so swapping two would still compile yet
     * bind the wrong view.
     */
    public DialogStrictlySelectGuestsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView bgStrictlyCard, StateLinearLayout helloButtonLayout, StateLinearLayout nextButtonLayout,
            StateTextView recomEditButton, StateTextView recomEditButton2,
            ImageView ivStrictlyLogo, ImageView avatarImage, ImageView recomImage1, ImageView recomImage2, ImageView recomImage3,
            LinearLayout ageAuthLayout, StateLinearLayout authLayout,
            LinearLayout infoLayout, LinearLayout monologueLayout, LinearLayout nextLayout,
            CardView recomCard, LinearLayout recomContentLayout, LinearLayout tagLayout, StateRelativeLayout rootLayout,
            BaseInfoView baseInfoView,
            StateTextView educationView, TextView tvSayHi, StateTextView hometownView, TextView infoText,
            TextView monologueText, TextView nicknameText, StateTextView professionView, TextView recomText1, TextView recomText2,
            TextView recomText3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.helloButtonLayout = helloButtonLayout;
        this.nextButtonLayout = nextButtonLayout;
        this.recomEditButton = recomEditButton;
        this.recomEditButton2 = recomEditButton2;
        this.avatarImage = avatarImage;
        this.recomImage1 = recomImage1;
        this.recomImage2 = recomImage2;
        this.recomImage3 = recomImage3;
        this.authLayout = authLayout;
        this.infoLayout = infoLayout;
        this.monologueLayout = monologueLayout;
        this.nextLayout = nextLayout;
        this.recomCard = recomCard;
        this.rootLayout = rootLayout;

        this.baseInfoView = baseInfoView;
        this.educationView = educationView;
        this.tvSayHi = tvSayHi;
        this.hometownView = hometownView;
        this.infoText = infoText;
        this.monologueText = monologueText;
        this.nicknameText = nicknameText;
        this.professionView = professionView;
        this.recomText1 = recomText1;
        this.recomText2 = recomText2;
        this.recomText3 = recomText3;
    }
}
