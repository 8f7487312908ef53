/*
 * Base binding for a member list item that exposes the avatar, age, height, province, nickname,
 * VIP and matchmaker icons, a StateTextView and the root RelativeLayout. It also offers static
 * inflate methods that create the layout and return it typed as this binding.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class DaltaviaItemSingleTeamListBinding extends ViewDataBinding {

	@NonNull
    public final TextView ageText;
	@NonNull
    public final ImageView avatarImage;
	@NonNull
    public final TextView heightText;
	@NonNull
    public final RelativeLayout rootLayout;
	@NonNull
    public final TextView nicknameText;
	@NonNull
    public final TextView provinceText;
	@NonNull
    public final StateTextView sharkText;
	@NonNull
    public final ImageView vipIcon;
	@NonNull
    public final ImageView matchmakerIcon;
    public DaltaviaItemSingleTeamListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView ageText, ImageView avatarImage, TextView heightText, RelativeLayout rootLayout
        , TextView nicknameText, TextView provinceText, StateTextView sharkText
        , ImageView vipIcon, ImageView matchmakerIcon
    ) {
        // ViewDataBinding is constructed first; each of the nine view parameters is then stored in
        // the field of the same name.
        super(_bindingComponent, _root, _localFieldCount);
        this.ageText = ageText;
        this.avatarImage = avatarImage;
        this.heightText = heightText;
        this.rootLayout = rootLayout;
        this.nicknameText = nicknameText;
        this.provinceText = provinceText;
        this.sharkText = sharkText;
        this.vipIcon = vipIcon;
        this.matchmakerIcon = matchmakerIcon;
    }

	/**
	 * Uses the default component from DataBindingUtil, so callers that supply none get the
	 * app-wide one; root may be null, and attachToRoot decides whether the inflated view is added
	 * to it.
	 */
	@NonNull
	public static DaltaviaItemSingleTeamListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
	/**
	 * Deprecated overload in which the caller supplies the component explicitly.
	 */
	@NonNull
    @Deprecated
    public static DaltaviaItemSingleTeamListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this item's layout and returns its binding, and the cast
        // narrows that binding to this type.
        return (DaltaviaItemSingleTeamListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.daltavia_item_single_team_list, root, attachToRoot, component);
    }

}
