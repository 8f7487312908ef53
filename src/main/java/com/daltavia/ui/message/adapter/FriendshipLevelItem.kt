/*
 * Binds one row of a friendship-level list from a FriendshipLevelDialogBean, taking icons,
 * backgrounds and text colors from the bean and choosing connector-line colors by its state. A row
 * with a red-packet icon in state 3 or 4 plays a shake animation until the listener sets the
 * bean's redPackageAnimIsPlayed flag. A first-show flag is read from FriendshipLevelManager at
 * construction and is cleared, both in memory and in the manager, after a state-2 row is bound.
 * The fields belong to the strategy instance, so every row bound by it shares them.
 */
package com.daltavia.ui.message.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.PopupWindow
import cn.iyidui.R
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitBaseStrategyAdapter
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitBaseViewHolder
import app.message.FriendshipLevelManager
import app.image.GlideImageLoader
import kotlinx.android.synthetic.main.dialog_friendship_level_item.view.*
import text.isNullOrBlankLiteral

class FriendshipLevelItem(adapter: UiKitBaseStrategyAdapter) :
    UiKitBaseStrategyAdapter.ItemStrategy<FriendshipLevelDialogBean, UiKitBaseViewHolder> {

    private var animator: ObjectAnimator? = null
    private var popupWindow: PopupWindow? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * Read once when the strategy is created. postResetFlag only posts its reset while this is not
     * false, and resetRedPacketFlag sets it to false for the rest of this instance's life.
     */
    private var shouldPlayRedPacketAnim: Boolean? = FriendshipLevelManager.isFirstShowTip()
    /**
     * Holds only the most recently bound holder, and startRedPacketAnim animates that holder's
     * red_packet view.
     */
    private var viewHolder: UiKitBaseViewHolder? = null
    override fun getLayoutRes(): Int {
        return R.layout.dialog_friendship_level_item
    }

    override fun bind2(holder: UiKitBaseViewHolder, data: FriendshipLevelDialogBean, i: Int) {
        viewHolder = holder
        val itemView = holder.itemView
        itemView.iv_state.setImageResource(data.iconRes)
        itemView.layout_content.setBackgroundResource(data.contentBgRes)
        itemView.tv_content.setTextColor(data.contentTextColorRes)
        itemView.tv_intro.setTextColor(data.contentTipTextColorRes)
        itemView.tv_special.setTextColor(data.contentTipTextColorRes)
        itemView.tv_level.setBackgroundResource(data.levelBgRes)
        itemView.tv_integral.setTextColor(data.integralTextColorRes)
        // A zero level background hides the level tag. The state switch below then overrides this
        // for states 3 and 2 (visible) and state 1 (gone), and leaves it as it is for any other
        // state.
        if (data.levelBgRes == 0) {
            itemView.tv_level.visibility = View.GONE
        }
        // Both lines are reset to visible because holders are recycled and the first row hides its
        // top line further down.
        itemView.view_top_line.visibility = View.VISIBLE
        itemView.view_bottom_line.visibility = View.VISIBLE

        // Line colors by state are: 3 gives both shadow, 2 gives an orange top and a shadow
        // bottom, 1 gives both orange, and any other value gives both shadow. Only state 2 starts
        // the first-show flag reset.
        when (data.state) {
            3 -> {
                itemView.view_top_line.setBackgroundColor(FriendshipLevelManager.getShadowColor())
                itemView.view_bottom_line.setBackgroundColor(FriendshipLevelManager.getShadowColor())
                itemView.tv_level.visibility = View.VISIBLE
            }
            2 -> {
                itemView.view_top_line.setBackgroundColor(FriendshipLevelManager.getOrangeColor())
                itemView.view_bottom_line.setBackgroundColor(FriendshipLevelManager.getShadowColor())
                itemView.tv_level.visibility = View.VISIBLE
                postResetFlag(itemView.layout_content)
            }
            1 -> {
                itemView.view_top_line.setBackgroundColor(FriendshipLevelManager.getOrangeColor())
                itemView.view_bottom_line.setBackgroundColor(FriendshipLevelManager.getOrangeColor())
                itemView.tv_level.visibility = View.GONE
            }
            else -> {
                itemView.view_top_line.setBackgroundColor(FriendshipLevelManager.getShadowColor())
                itemView.view_bottom_line.setBackgroundColor(FriendshipLevelManager.getShadowColor())
            }
        }

        if (data.redPackageIcon > 0) {
            itemView.red_packet.visibility = View.VISIBLE
            GlideImageLoader.loadResourceIntoView(
                itemView.red_packet,
                data.redPackageIcon
            )
            // For example, a state-3 row whose animation already ended binds with the static icon
            // only.
            if (!data.redPackageAnimIsPlayed
                && (data.state == 3 || data.state == 4)
            ) {
                startRedPacketAnim(data)
            }
        } else {
            itemView.red_packet.visibility = View.GONE
        }

        // The first row has no row above it, so its top connector is hidden after the state branch
        // made it visible.
        if (i == 0) {
            itemView.view_top_line.visibility = View.GONE
        }

        data.content?.let {
            itemView.tv_content.text = it
        }

        data.contentLittle?.let {
            itemView.tv_intro.text = it
        }

        data.levelContent?.let {
            itemView.tv_level.text = it
        }

        if (data.integral.isNullOrBlankLiteral()) {
            itemView.tv_integral.visibility = View.GONE
        } else {
            itemView.tv_integral.visibility = View.VISIBLE
            itemView.tv_integral.text = data.integral
        }

        // A collapsed row hides both the intro and the rights text. An expanded row always shows
        // the intro and shows rights only when it is not blank.
        if (data.isExpand) {
            itemView.tv_intro.visibility = View.VISIBLE
            if (data.rights.isNullOrBlankLiteral()) {
                itemView.tv_special.text = ""
                itemView.tv_special.visibility = View.GONE
            } else {
                itemView.tv_special.visibility = View.VISIBLE
                itemView.tv_special.text = data.rights
            }

        } else {
            itemView.tv_intro.visibility = View.GONE
            itemView.tv_special.visibility = View.GONE
        }
    }

    fun releaseAnimators() {
        animator?.cancel()
        popupWindow?.dismiss()
    }

    //开始红包动画
    fun startRedPacketAnim(bean: FriendshipLevelDialogBean) {
        // 旋转
        val anim1 = ObjectAnimator.ofFloat(
            viewHolder?.itemView?.red_packet, "rotation", -30F, 30F, -20F, 20F, 0F
        )
        anim1?.startDelay = 300
        anim1?.duration = 500

        // 左右抖动
        val anim2 = ObjectAnimator.ofFloat(
            viewHolder?.itemView?.red_packet, "translationX", -3F, 3F, -3F, 3F, 0F
        )

        anim2?.startDelay = 300
        anim2?.duration = 500

        val anim3 = anim1?.clone()
        val anim4 = anim2?.clone()

        // 复制多遍形成循环
        animatorSet = AnimatorSet()
        // With AnimatorSet.Builder, after(1000) and after(anim3) make anim1 wait for a 1000 ms
        // pause and for anim3 to end, while with(anim2) and with(anim4) start alongside anim1. The
        // set itself waits a further 300 ms before anything runs.
        animatorSet?.play(anim1)
            ?.with(anim2)
            ?.after(1000)
            ?.after(anim3)
            ?.with(anim4)
        animatorSet?.startDelay = 300
        animatorSet?.start()
        animatorSet?.addListener(RedPacketAnimListener(bean))
    }

    fun cancelRedPacketAnim() {
        animatorSet?.cancel()
    }

    /**
     * Returns at once after the flag has been cleared. Otherwise the reset runs after the current
     * bind, through the view's message queue.
     */
    fun postResetFlag(view: View?) {
        if (shouldPlayRedPacketAnim == false) {
            return
        }
        FriendshipLevelManager.isFirstShowTip()
        view?.post {
            resetRedPacketFlag()
        }
    }

    /**
     * Marks the bean as played on end. Android also calls onAnimationEnd after a cancel, so
     * cancelRedPacketAnim marks it too and the next bind shows no animation.
     */
    class RedPacketAnimListener(private val bean: FriendshipLevelDialogBean) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {
            bean.redPackageAnimIsPlayed = true
        }
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
    }

    private fun resetRedPacketFlag() {
        shouldPlayRedPacketAnim = false
        FriendshipLevelManager.setFirstShowTip(false)
    }
}
