/*
 * Full-screen dialog that plays an SVGA animation once, filling its slots with the other member's
 * avatar, the signed-in member's avatar and the text "LV." followed by the level. When the
 * animation finishes the dialog dismisses itself, and tearing down its view stops the effect and
 * runs the optional callback. Level, target and callback live only in constructor fields. A dialog
 * restored after recreation closes in onCreate and skips setup in onViewCreated.
 */
package com.daltavia.ui.message.view

import app.account.AccountCache
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import cn.iyidui.R
import com.opensource.svgaplayer.SVGACallback
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.common.utils.DisplayUtils
import app.logging.Logger2
import me.daltavia.databinding.DialogFriendshipEffectBinding

/**
 * @description 亲密度升级弹层
 */
class FriendshipEffectDialog(
    private val mLevel: Int = 0,
    private val mTarget: V2Member? = null,
    private val mCallback: (() -> Unit)? = null
) : DialogFragment() {
    private val TAG: String = FriendshipEffectDialog::class.java.simpleName
    /**
     * Read once, when the dialog is constructed; later account changes are not seen.
     */
    private var mCurrentMember: BaseMemberBean? = AccountCache.store.member
    private var mBinding: DialogFriendshipEffectBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
        // Level, target and callback only come from the constructor, so a restored instance closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is never cleared, so a second onCreateView returns the same root instead of
        // inflating again.
        if (mBinding == null) {
            mBinding = DialogFriendshipEffectBinding.inflate(inflater, container, false)
        }
        return mBinding?.root
    }

    /**
     * Runs whenever the view is torn down, so the callback fires both after the animation ends and
     * on any other dismissal.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBinding?.svgaImage?.stopEffect()
        mCallback?.invoke()
    }

    /**
     * Window settings are applied here, once the dialog's window exists: transparent background,
     * pinned to the top, filling the screen and drawing behind a transparent status bar.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp = dialog?.window?.attributes
        wlp?.gravity = Gravity.TOP

        dialog?.window?.attributes = wlp
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.statusBarColor = Color.TRANSPARENT
        var optionsVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The light-status-bar flag only exists from API 23 (M), so older devices get just the
        // layout flags.
        optionsVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            optionsVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            optionsVisibility
        }
        dialog?.window?.decorView?.systemUiVisibility = optionsVisibility
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored instance has already asked to dismiss in onCreate, so it never starts the
        // animation.
        if (savedInstanceState != null) {
            return
        }
        initView()
        initListener()
    }

    private fun initView() {
        mBinding?.svgaImage?.apply {
            // Height keeps a fixed aspect ratio to width; for example, a width of 1080px gives
            // 1289px after truncation.
            layoutParams.width = DisplayUtils.screenWidth
            layoutParams.height = ((DisplayUtils.screenWidth) * 1.194).toInt()
        }

        // Back and outside taps cannot close the dialog, so it normally ends when the animation
        // finishes.
        isCancelable = false
        showFriendshipEffect()
    }

    private fun initListener() {
        // 消费根布局的点击事件
        mBinding?.rootLayout?.setOnClickListener {
        }
    }

    private fun showFriendshipEffect() {
        Logger2.error(TAG, "friendship -> showFriendshipLevelEffect :: mLevel = $mLevel")
        mBinding?.svgaImage?.apply {
            // keys, values and types are parallel arrays matched by index: the first two slots
            // take avatar URLs as images, and the third takes text such as "LV.3" for level 3.
            val keys = arrayOf("img_26", "img_28", "img_211")
            val values = arrayOf(mTarget?.avatar_url ?: "", mCurrentMember?.avatar_url ?: "", "LV.$mLevel")
            val types = intArrayOf(UiKitSVGAImageView.SETUP_IMAGE_TYPE, UiKitSVGAImageView.SETUP_IMAGE_TYPE, UiKitSVGAImageView.SETUP_TEXT_TYPE)
            setmLoops(1)
            setTextSize(R.dimen.msg_text_size_12)
            callback = object : SVGACallback {
                override fun onPause() {}
                override fun onRepeat() {}
                // Allowing state loss lets the dismiss go through even if the animation ends after
                // the host's state was saved; the dismissal then leads to onDestroyView and the
                // callback.
                override fun onFinished() {
                    Logger2.error(TAG, "friendship -> showFriendshipLevelEffect :: onFinished ::")
                    dismissAllowingStateLoss()
                }

                override fun onStep(p0: Int, p1: Double) {}
            }
            showEffectTo("msg_friendship_level.svga", keys, values, true, types, null)
        }
    }
}
