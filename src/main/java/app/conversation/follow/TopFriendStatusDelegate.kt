/*
 * Customises FollowStatusDelegate for the top-friend bar. Each relation state first runs the base
 * inflation, then rewrites the intimacy line and the action button text. The no-relation state
 * forces the action view visible, the intimacy state can add a bubble guide, and the brand state
 * replaces the intimacy view's text and swallows its clicks.
 */
package app.conversation.follow

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.iyidui.R
import app.message.MessageUtil
import com.daltavia.ui.message.conversation.view.FollowStatusDelegate

class TopFriendStatusDelegate(context: Context, layFollowInfo: TextView?, tvFollowIntimacy: TextView?, followListener: FollowStatusDelegate.FollowActionListener?) :
    FollowStatusDelegate(context, layFollowInfo, tvFollowIntimacy, followListener) {

    override fun inflateNoRelationView() {
        super.inflateNoRelationView()


        val actionView = actionView
        actionView?.let { setVisibilityIfChanged(it, View.VISIBLE) }

        // Only for accounts that MessageUtil reports as registered long enough does the button
        // change to the add-friend label with its drawables removed; otherwise the base text
        // stays.
        if (actionView != null && MessageUtil.isRegisteredLongEnough()) {
            actionView.text = "加好友"
            actionView.setCompoundDrawablesRelative(null, null, null, null)
        }

        val strAdd = context.getString(R.string.conversation_top_friend_follow)
        setIntimacyText(strAdd)
    }

    override fun inflateIntimacyView() {
        super.inflateIntimacyView()
        // The bubble guide appears only for a positive intimacy level, so level 0 shows none.
        if (intimacyLevel > 0) {
            showBubbleGuide()
        }
    }

    override fun inflateBrandView() {
        super.inflateBrandView()
        intimacyView?.also {
            // Drawables are cleared only when a start drawable is present.
            if (it.compoundDrawablesRelative.size > 1 && it.compoundDrawablesRelative[0] != null) {
                it.setCompoundDrawablesRelative(null, null, null, null)
            }
            it.visibility = View.VISIBLE
            it.setText(R.string.conversation_wreath_like_default_des)
            // 拦截点击，不做处理
            it.setOnClickListener { }
        }
    }

    override fun inflateFollowedView() {
        super.inflateFollowedView()
        setIntimacyText("对方关注了你")
        actionView?.let { setTextAndClearDrawable(it, "回关") }
    }

    override fun inflateFriendRequestedView() {
        super.inflateFriendRequestedView()
        setIntimacyText("对方申请加你为好友")
        actionView?.let { setTextAndClearDrawable(it, "同意申请") }
    }
}
