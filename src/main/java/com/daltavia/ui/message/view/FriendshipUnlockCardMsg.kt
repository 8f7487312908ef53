/*
 * Renders a chat card for a friendship-rights message, picking its title, body, button text and
 * button icon from the message's card type for the current user's sex. setView reads the sex of
 * the member cached when the view was built, asks the message bean for the type and texts, and
 * fills any blank text with a built-in default for that type. It shows the card only for types 0
 * to 3 and hides it otherwise. Button clicks go to the callback given to setCallback, and both
 * setters return this so calls can be chained.
 */
package com.daltavia.ui.message.view

import app.account.AccountCache
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import cn.iyidui.R
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.message.bean.FriendshipRightsMsgBean
import app.logging.Logger2
import me.daltavia.databinding.MsgItemFriendshipUnlockCardBinding
import text.isNullOrBlankLiteral

class FriendshipUnlockCardMsg @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val TAG = FriendshipUnlockCardMsg::class.java.simpleName
    /**
     * Read once when the view is created, so an account change after that is not seen by setView
     * on this instance.
     */
    private val mCurrentMember: BaseMemberBean? = AccountCache.store.member

    /**
     * Set in init; each later use goes through a safe call.
     */
    private var mBinding: MsgItemFriendshipUnlockCardBinding? = null
    private var mCurrentMsg: FriendshipRightsMsgBean? = null
    /**
     * Stays null until setCallback is called, so a click before then does nothing.
     */
    private var mCallback: (() -> Unit)? = null

    init {
        mBinding = MsgItemFriendshipUnlockCardBinding.inflate(LayoutInflater.from(context), this, true)
        initListener()
    }

    private fun initListener() {
        mBinding?.run {
            // The listener reads mCallback when the click happens, so a callback set after init
            // still takes effect.
            tvButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    mCallback?.invoke()
                }
            })
        }
    }

    private fun initView() {
        visibility = View.GONE
    }


    fun setCallback(cb: () -> Unit): FriendshipUnlockCardMsg {
        mCallback = cb
        return this
    }

    fun setView(mCurrentMsg: FriendshipRightsMsgBean?): FriendshipUnlockCardMsg {
        this.mCurrentMsg = mCurrentMsg
        // With no cached member the sex is 0, and the type and texts are then looked up as for sex
        // 0.
        val sex = mCurrentMember?.sex ?: 0
        // A null message gives a null cardType, which falls to the else branch and hides the card.
        val cardType = mCurrentMsg?.getTypeWithSex(sex)
        Logger2.error(TAG, "setView :: cardType = $cardType")
        mBinding?.run {
            // Missing bean texts become empty strings; each branch keeps a text only when
            // isNullOrBlankLiteral rejects it, otherwise it uses that type's default. For example,
            // a type-1 message with blank content gets the type-1 default content but keeps its
            // own title.
            var title = mCurrentMsg?.getTitleWithSex(sex) ?: ""
            var content = mCurrentMsg?.getContentWithSex(sex) ?: ""
            var button = mCurrentMsg?.getButtonWithSex(sex) ?: ""
            var iconRes = 0
            // Each of types 0 to 3 sets its fallback texts and its button drawable and makes the
            // card visible.
            when (cardType) {
                0 -> {
                    title = if (!isNullOrBlankLiteral(title)) title else "红娘牵线"
                    content = if (!isNullOrBlankLiteral(content)) content else "恭喜你们解锁了红娘牵线！让红娘为你们牵线搭桥吧～"
                    button = if (!isNullOrBlankLiteral(button)) button else "立即拨打"
                    visibility = View.VISIBLE
                    iconRes = R.drawable.icon_friendship_conversation_msg_live
                }
                1 -> {
                    title = if (!isNullOrBlankLiteral(title)) title else "语音聊天"
                    content = if (!isNullOrBlankLiteral(content)) content else "恭喜你们解锁了语音通话！和她语音聊天加深了解吧～"
                    button = if (!isNullOrBlankLiteral(button)) button else "立即拨打"
                    iconRes = R.drawable.icon_friendship_conversation_msg_audio
                    visibility = View.VISIBLE
                }
                2 -> {
                    title = if (!isNullOrBlankLiteral(title)) title else "视频聊天"
                    content = if (!isNullOrBlankLiteral(content)) content else "恭喜你们解锁了视频通话！和她视频聊天加深了解吧～"
                    button = if (!isNullOrBlankLiteral(button)) button else "立即拨打"
                    visibility = View.VISIBLE
                    iconRes = R.drawable.icon_friendship_conversation_msg_video
                }
                3 -> {
                    title = if (!isNullOrBlankLiteral(title)) title else "星愿卡"
                    content = if (!isNullOrBlankLiteral(content)) content else "恭喜获得星愿卡*1，可以兑换个性装扮哦～"
                    button = if (!isNullOrBlankLiteral(button)) button else "去兑换"
                    visibility = View.VISIBLE
                    iconRes = R.drawable.icon_friendship_conversation_msg_wish
                }
                else -> {
                    // Unknown types hide the card, but the texts below are still written and
                    // iconRes stays 0.
                    visibility = View.GONE
                }
            }
            // The views are written on every call, so a reused card never keeps the previous
            // message's texts.
            tvTitle.text = title
            tvContent.text = content
            tvButton.text = button
            // An iconRes of 0 sets no left drawable, which clears the icon from an earlier bind.
            tvButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        }
        return this
    }
}
