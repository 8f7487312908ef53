/*
 * Inflates a header with two entry rows, one for likes and one for recent visitors, and gives each
 * a fixed title, subtitle and type. The like row's starting type comes from the current member's
 * isFemale flag, and the visitor row gets a default avatar. setData then updates both rows from a
 * list of conversations. showSvga and stopSvga start and stop an animation in the like row's SVGA
 * view.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.iyidui.R

import app.image.GlideImageLoader
import chat.conversation.Conversation
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.fragment.FriendsConversationFragment

import java.util.ArrayList

import me.daltavia.R.id as Ids

class ConversationFunView : LinearLayout {
    private var startIndex = -1

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_conversation_fun, this)
        // Female members start with the like-me type and others with say-hello; setData may
        // overwrite this once a matching conversation arrives.
        val female = ExtCurrentMember.mine(context).isFemale
        findViewById<ConversationTopView>(Ids.top_like)?.findViewById<TextView>(Ids.fun_title)?.text = "喜欢我的人"
        findViewById<ConversationTopView>(Ids.top_like)?.findViewById<UiKitEmojiconTextView>(Ids.fun_content)?.text = "查看喜欢我的人"
        findViewById<ConversationTopView>(Ids.top_like)?.type = if (female) ConversationTopView.VIEW_TYPE_LIKE_ME else ConversationTopView.VIEW_TYPE_SAY_HELLO

        findViewById<ConversationTopView>(Ids.top_visitor)?.findViewById<TextView>(Ids.fun_title)?.text = "最近访客"
        findViewById<ConversationTopView>(Ids.top_visitor)?.findViewById<UiKitEmojiconTextView>(Ids.fun_content)?.text = "查看最近访客"
        findViewById<ConversationTopView>(Ids.top_visitor)?.type = ConversationTopView.VIEW_TYPE_RECENT_VISITOR

        GlideImageLoader.loadUrlIntoViewWithRes(findViewById<ConversationTopView>(Ids.top_visitor)?.findViewById<ImageView>(Ids.fun_avatar), "http://img.cdn.example/public/avatars/default/recent_visitor.jpg", 0, true)
    }


    /**
     * Checks every conversation against both rows independently, so one conversation can update
     * both. When several conversations match the same row, the last one in the list wins, because
     * each match overwrites the row's type and data. An empty list leaves both rows as the
     * constructor set them.
     */
    fun setData(list: ArrayList<Conversation>, fragment: FriendsConversationFragment?, configuration: V3Configuration?=null,member:CurrentMember?=null) {
        for (conversation in list) {
            if (conversation.isBeLikedListType() || conversation.isSayHelloListType()) {
                // A be-liked conversation gets the like-me type; otherwise (say-hello only) it
                // gets the say-hello type.
                findViewById<ConversationTopView>(Ids.top_like)?.type = if (conversation.isBeLikedListType()) ConversationTopView.VIEW_TYPE_LIKE_ME else ConversationTopView.VIEW_TYPE_SAY_HELLO
                findViewById<ConversationTopView>(Ids.top_like).setData(conversation,fragment)
            }
            if (conversation.isRecentVisitorType()) {
                findViewById<ConversationTopView>(Ids.top_visitor)?.type = ConversationTopView.VIEW_TYPE_RECENT_VISITOR
                findViewById<ConversationTopView>(Ids.top_visitor).setData(conversation,fragment)
            }
        }

    }

    /**
     * true plays the male banner asset and false plays the female one.
     */
    private fun playSvga(b: Boolean) {
        CustomSVGAImageView.getDrawableType()
        CustomSVGAImageView.getDrawableType()
        if (b) {
            findViewById<ConversationTopView>(Ids.top_like)?.findViewById<CustomSVGAImageView>(Ids.fun_svga)?.showEffect("avatar_banner_male.svga", null)
        } else {
            findViewById<ConversationTopView>(Ids.top_like)?.findViewById<CustomSVGAImageView>(Ids.fun_svga)?.showEffect("avatar_banner_female.svga", null)
        }
    }

    fun showSvga(b: Boolean?) {
        // Loops are set to -1 before the effect starts; a null argument is treated as false.
        findViewById<ConversationTopView>(Ids.top_like)?.findViewById<CustomSVGAImageView>(Ids.fun_svga)?.setmLoops(-1)
        playSvga(b == true)
    }

    fun stopSvga() {
        findViewById<ConversationTopView>(Ids.top_like)?.findViewById<CustomSVGAImageView>(Ids.fun_svga)?.stopEffect()
    }
}
