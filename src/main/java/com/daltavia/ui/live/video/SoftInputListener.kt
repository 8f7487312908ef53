/*
 * Keyboard height listener for the public room fragment that rearranges the chat overlay as the
 * soft keyboard opens or closes, and stores the keyboard state in phoneKeyboard. On show it pads
 * the message list, swaps in a keyboard background, and hides the public screen, banner pager and
 * one-gif views. It also shifts the guardian angel enter view, the include layout and the common
 * user enter view by amounts derived from the keyboard height and offset. On hide it clears the
 * padding and background, shows the hidden views again and resets all three translations to zero.
 */
package com.daltavia.ui.live.video

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.util5.KeyboardLayoutWatcher
import app.util5.logVerbose
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.gift.widget.CommonUserEnterView
import com.daltavia.ui.gift.widget.GuardianAngelEnterView
import me.daltavia.R as DaltaviaR

/**
 * Moves the message list and the enter effect views while the soft keyboard shows or hides.
 */
class SoftInputListener(
    private val fragment: PublicVideoMatchingRoomFragment,
) : KeyboardLayoutWatcher.KeyboardHeightListener {

    override fun onKeyboardVisibilityChanged(
        isSoftInputShow: Boolean,
        softInputHeight: Int,
        viewOffset: Int,
    ) {
        logVerbose(
            fragment.TAG,
            "onCreateView :: attachSoftInput :: onChanged  isSoftInputShow =$isSoftInputShow, softInputHeight = $softInputHeight, viewOffset = $viewOffset",
        )
        fragment.phoneKeyboard = isSoftInputShow
        var tranY = 0f
        var msgListHeight = 0
        // The message list's top padding becomes its height minus 191dp, so only the bottom 191dp
        // holds rows. For example, a height of 900px with 191dp at density 3 (573px) gives a top
        // padding of 327px.
        if (isSoftInputShow) {
            // 输入文字, 软键盘弹出, 消息列表尺寸
            fragment.liveVideoChatView?.binding?.liveDynamicBinding?.msgList?.setPadding(
                0,
                (fragment.liveVideoChatView?.binding?.liveDynamicBinding?.msgList?.height
                    ?: 0) - DisplayUtils.dp2px(191f),
                0,
                0,
            )
            // Rebinds every row of the message list adapter after the padding change.
            fragment.dynamicMsgAdapter?.notifyDataSetChanged()

            fragment.liveVideoChatView?.binding?.liveDynamicBinding?.dynamicLayout
                ?.setBackgroundResource(R.drawable.shape_live_keyboard_bg)
            fragment.liveVideoChatView?.binding?.publicScreenLayout?.visibility = View.GONE
            fragment.liveVideoChatView?.binding?.liveDynamicBinding?.bannerPagerLayout?.visibility =
                View.GONE
            // The current guardian angel translation is read first so the new offset adds to it
            // instead of replacing it. Repeated show events without a hide in between therefore
            // accumulate.
            tranY = fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)
                ?.translationY ?: 0f
            msgListHeight =
                fragment.liveVideoChatView?.binding?.liveDynamicBinding?.msgList?.height ?: 0
            // Example: tranY 0, viewOffset 200, msgListHeight 900 and 191dp = 573px give 0 + 200 -
            // 327 = -127.
            fragment.self?.findViewById<RelativeLayout>(DaltaviaR.id.add_root_layout)
                ?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)
                ?.translationY =
                tranY + viewOffset - (msgListHeight - DisplayUtils.dp2px(191f))
            // Moves the include layout up by viewOffset plus 7dp relative to its current
            // translation. With viewOffset 200 and 7dp = 21px, a view starting at 0 ends at -221,
            // and the shift accumulates like the one above.
            fragment.self?.findViewById<LinearLayout>(DaltaviaR.id.includeLayout)
                ?.translationY =
                (fragment.self?.findViewById<LinearLayout>(DaltaviaR.id.includeLayout)?.translationY
                    ?: 0f) - (viewOffset + DisplayUtils.dp2px(7f))

            val commonUserView = fragment.self?.findViewById<RelativeLayout>(DaltaviaR.id.add_root_layout)
                ?.findViewById<CommonUserEnterView>(R.id.commonUserEnterView)
            // Uses the layout top, which leaves out any current translation, so the view's top ends
            // up at screen height minus keyboard height minus 245dp (191dp plus 54dp).
            val y = commonUserView?.top?.toFloat() ?: 0f
            // Unlike the two shifts above, this translation is absolute. With a 2400px screen, a
            // 900px keyboard and 245dp = 735px, the target top is 765. A layout top of 1800 then
            // gives a translationY of -1035.
            fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<CommonUserEnterView>(R.id.commonUserEnterView)
                ?.translationY = DisplayUtils.getScreenHeight(fragment.context) - (
                (softInputHeight
                    + DisplayUtils.dp2px(191f)
                    + DisplayUtils.dp2px(54f))
                ) - y

            // Hidden only in this branch; the else branch leaves rlOneGif's visibility as it is.
            fragment.liveVideoChatView?.binding?.rlOneGif?.visibility = View.GONE
        } else {
            // 输入文字, 软键盘收回, 消息列表尺寸
            fragment.liveVideoChatView?.binding?.liveDynamicBinding?.msgList?.setPadding(0, 0, 0, 0)

            // The transparent background is applied only while the fragment still has a context;
            // otherwise the keyboard background stays.
            fragment.context?.resources?.getColor(R.color.transparent)?.let { color ->
                fragment.liveVideoChatView?.binding?.liveDynamicBinding?.dynamicLayout?.setBackgroundColor(color)
            }
            fragment.liveVideoChatView?.binding?.publicScreenLayout?.visibility = View.VISIBLE
            fragment.liveVideoChatView?.binding?.liveDynamicBinding?.bannerPagerLayout?.visibility =
                View.VISIBLE
            // All three translations return to zero, dropping any offsets that built up over
            // several show events.
            fragment.self?.findViewById<LinearLayout>(DaltaviaR.id.includeLayout)?.translationY = 0f

            fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<CommonUserEnterView>(R.id.commonUserEnterView)?.translationY = 0f
            fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)?.translationY =
                0f
        }
    }

    override fun onKeyboardLayoutChanged(
        isVisible: Boolean,
        softInputHeight: Int,
        viewOffset: Int,
        bottomOffset: Int,
    ) {
        // Delegates to the interface default; all layout work here is driven by
        // onKeyboardVisibilityChanged.
        super.onKeyboardLayoutChanged(isVisible, softInputHeight, viewOffset, bottomOffset)
    }
}
