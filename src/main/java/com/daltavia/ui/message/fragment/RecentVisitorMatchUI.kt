/*
 * Full-screen dialog shown when a recent visitor is matched. initView runs once, when the binding
 * is first inflated. It reads a V2Member from the "data" argument, shows the visitor's avatar
 * beside the current member's and picks the pronoun text and like-tip image from the visitor's
 * sex. "Give up" dismisses the dialog, and the other button opens the cashier page. onResume posts
 * a LikedMemberState with position 2 after a 500 ms delay, only once per dialog instance.
 */
package com.daltavia.ui.message.fragment

import app.analytics2.RoomTypeTracker
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.AppDelegate
import cn.iyidui.R
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.BannerType
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.V2Member
import app.image.GlideImageLoader
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiRecentVisitorMatchBinding
import app.message.bean.LikedMemberState
import app.util5.AppNavigator

class RecentVisitorMatchUI : DialogFragment() {
    private val TAG = RecentVisitorMatchUI::class.java.simpleName
    /**
     * Null until the first onResume; the check uses true != so that null counts as not yet shown.
     */
    private var mShowed: Boolean? = null
    private var mBinding: UiRecentVisitorMatchBinding? = null
    private var mAvatarUrl: String? = null
    private var mSex: Int? = null
    private var mMemberId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (null == mBinding) {
            mBinding = UiRecentVisitorMatchBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // A missing argument gives a null bean and null fields, but a value of another type makes
        // the cast throw.
        val bean = arguments?.getSerializable("data") as V2Member?
        mAvatarUrl = bean?.avatar_url
        mMemberId = bean?.id
        mSex = bean?.sex
        LiveLoggerHolder.logger.info(TAG, "initView :: arguments mAvatarUrl = $mAvatarUrl,mShowed=$mShowed,mSex=$mSex")

        // Only sex 0 selects the first pronoun. A null or any other value selects the second, so a
        // null mSex gives "她".
        val sexStr = if (mSex != null && mSex == 0) "他" else "她"
        // The font tag colors only the quoted feature name inside the sentence.
        val intro = Html.fromHtml("恭喜你们相遇了! 开通<font color='#FEDB43'>“查看谁访问我”</font>可以与${sexStr}配对聊天")
        mBinding?.tvIntro?.text = intro
        val me = ExtCurrentMember.mine(AppDelegate.requireApplication())

        //加载头像
        GlideImageLoader.loadUrlIntoViewWithDefaults(mBinding?.ivRight, mAvatarUrl, isCircle = true, cornerRadius = 40)
        GlideImageLoader.loadUrlIntoViewWithDefaults(mBinding?.ivLeft, me.avatar_url, isCircle = true)

        //是否喜欢你
        if (mSex != null && mSex == 0) {
            mBinding?.ivLikeTip?.setImageResource(R.drawable.icon_he_like_me)
        } else {
            mBinding?.ivLikeTip?.setImageResource(R.drawable.icon_her_like_me)
        }

        //放弃
        mBinding?.tvGiveUp?.text = "放弃$sexStr"
        mBinding?.tvGiveUp?.setOnClickListener {
            // Allows the dismissal even after the host's state has been saved.
            this@RecentVisitorMatchUI.dismissAllowingStateLoss()
        }

        //开通查看谁访问我
        mBinding?.tvSendMsg?.setOnClickListener {
            AppNavigator.gotoCashierPage(activity, "", "4", RoomTypeTracker.ClickEvent.CLICK_RECENT_VISITOR.index, null, BannerType.VISITORS_TYPE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onResume() {
        super.onResume()
        if (true != mShowed) {
            // mShowed is set at once, so a resume within the 500 ms window does not post a second
            // event.
            mBinding?.root?.postDelayed({
                val state = LikedMemberState()
                state.position = 2
                EventBusManager.post(state)
            }, 500)
            mShowed = true
        }
    }
}
