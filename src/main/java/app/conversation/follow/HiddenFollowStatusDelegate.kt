/*
 * Adjusts a FollowStatusDelegate so the action view is shown only in the no-relation state. The
 * followed, friends and friend-requested overrides hide it and never call super, so the base
 * inflation for those states does not run. The no-relation and other states keep the base
 * behaviour.
 */
package app.conversation.follow

import android.content.Context
import android.view.View
import android.widget.TextView
import com.daltavia.ui.message.conversation.view.FollowStatusDelegate

class HiddenFollowStatusDelegate(
    context: Context,
    layFollowInfo: TextView?,
    tvFollowIntimacy: TextView?,
    followListener: FollowStatusDelegate.FollowActionListener?
) : FollowStatusDelegate(context, layFollowInfo, tvFollowIntimacy, followListener) {

    override fun inflateNoRelationView() {
        super.inflateNoRelationView()
        actionView?.let { setVisibilityIfChanged(it, View.VISIBLE) }
    }

    override fun inflateFollowedView() {
        actionView?.let { setVisibilityIfChanged(it, View.GONE) }
    }

    override fun inflateFriendsView() {
        actionView?.let { setVisibilityIfChanged(it, View.GONE) }
    }

    override fun inflateFriendRequestedView() {
        actionView?.let { setVisibilityIfChanged(it, View.GONE) }
    }

    override fun inflateOtherView() {
        super.inflateOtherView()
    }
}
