/*
 * Base binding for a room list item that keeps the root ConstraintLayout and the top blank view as
 * final fields, after constructing ViewDataBinding with the binding component, root view and local
 * field count.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.video.widget.view.FixedRatioCardView;

public abstract class DaltaviaItemSidePkRoomListBinding extends ViewDataBinding {

	@NonNull
    public final ConstraintLayout rootLayout;
	@NonNull
    public final View topBlankView;
    public DaltaviaItemSidePkRoomListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarImage, TextView baseInfoText, FixedRatioCardView cardviewContent, ConstraintLayout rootLayout
        , View topBlankView, TextView nicknameText
    ) {
        // ViewDataBinding is constructed before the two view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.topBlankView = topBlankView;
    }

}
