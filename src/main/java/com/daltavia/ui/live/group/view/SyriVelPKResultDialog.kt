/*
 * Dialog that shows a team PK outcome chosen by an integer code. setResult stores the code and the
 * SyriVel, and show() then hides both result areas and reveals the one matching the code. Codes 0
 * to 2 show a single image in iv_pk_round_result, while codes 3 to 7 fill layout_pk_end_result
 * with text, colour, the team avatar and an optional reward line. Each branch also sends an
 * exposure event to EventTracker, and setResult has to be called before show() because the code is
 * read only there.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.daltavia.ui.live.group.model.SyriVel
import app.event2.ElementExposeEvent
import me.daltavia.R.id as ViewId
import app.moment.core.EventTracker
import analytics.event.PopupExposeEvent
import app.image.GlideImageLoader

class SyriVelPKResultDialog(var mContext: Context) : AlertDialog(mContext) {
    /**
     * Starts at -1, which matches no branch of show(), so a dialog shown without setResult
     * displays neither result area.
     */
    private var result: Int = -1
    private var syriVel: SyriVel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.small_team_pk_result_dialog)
        // Makes the window background transparent so that only the inflated layout's own drawing
        // is visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(true)
    }

    fun setResult(result: Int, syriVel: SyriVel?) {
        this.result = result
        this.syriVel = syriVel
    }

    override fun show() {
        // super.show() comes first because on the first show it runs onCreate, which sets the
        // content view; before that, the lookups below would return null and the safe calls would
        // do nothing.
        super.show()
        // Both areas are hidden on every show so that a second call with a different code does not
        // leave the previous area visible.
        findViewById<ImageView>(ViewId.iv_pk_round_result)?.visibility = View.GONE
        findViewById<ConstraintLayout>(ViewId.layout_pk_end_result)?.visibility = View.GONE
        // Any code outside 0 to 7 leaves both areas hidden and tracks no event.
        when (result) {
            // Codes 0, 1 and 2 differ only in the drawable (win, lose, equal) and in the
            // ElementExposeEvent name; they leave the views inside layout_pk_end_result untouched.
            0 -> {
                findViewById<ImageView>(ViewId.iv_pk_round_result)?.visibility = View.VISIBLE
                findViewById<ImageView>(ViewId.iv_pk_round_result)?.setImageResource(R.drawable.bg_live_group_pk_result_win)
                EventTracker.track(ElementExposeEvent("小队pk_局胜利"))
            }

            1 -> {
                findViewById<ImageView>(ViewId.iv_pk_round_result)?.visibility = View.VISIBLE
                findViewById<ImageView>(ViewId.iv_pk_round_result)?.setImageResource(R.drawable.bg_live_group_pk_result_lose)
                EventTracker.track(ElementExposeEvent("小队pk_局失败"))
            }

            2 -> {
                findViewById<ImageView>(ViewId.iv_pk_round_result)?.visibility = View.VISIBLE
                findViewById<ImageView>(ViewId.iv_pk_round_result)?.setImageResource(R.drawable.bg_live_group_pk_result_equal)
                EventTracker.track(ElementExposeEvent("小队pk_局平手"))
            }

            3 -> {
                // Codes 3 to 6 share this setup: the end area, tip and layout_pk_end_result1 are
                // shown, tv_result2 is hidden, and the team avatar is loaded with the default
                // avatar background drawable as placeholder.
                findViewById<ConstraintLayout>(ViewId.layout_pk_end_result)?.visibility = View.VISIBLE
                findViewById<ImageView>(ViewId.iv_pk_end_tip)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewId.layout_pk_end_result1)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewId.tv_result2)?.visibility = View.GONE
                findViewById<TextView>(ViewId.tv_pk_result1)?.text = "我们赢啦"

                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    findViewById(ViewId.iv_team_avatar),
                    syriVel?.avatar_url,
                    R.drawable.daltavia_shape_avatar_bg, true
                )

                findViewById<TextView>(ViewId.tv_result_reward)?.visibility = View.VISIBLE
                // The count falls back to 999 when syriVel, karaoke_match_config or award_score is
                // null; with award_score 20, the line ends in 20. Only code 3 shows this line.
                findViewById<TextView>(ViewId.tv_result_reward)?.text = "小队音符增加${syriVel?.karaoke_match_config?.award_score ?: 999}"

                    // The headline colour is #FF2691 for code 3, #4551A7 for code 4, and #303030
                    // for codes 5 and 6.
                    findViewById<TextView>(ViewId.tv_pk_result1)?.setTextColor(
                        Color.parseColor("#FF2691")
                    )
                    EventTracker.track(
                        PopupExposeEvent().setPopupType("小队pk_赢了")
                            .setPositionName("center")
                    )
            }

            4 -> {
                findViewById<ConstraintLayout>(ViewId.layout_pk_end_result)?.visibility = View.VISIBLE
                findViewById<ImageView>(ViewId.iv_pk_end_tip)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewId.layout_pk_end_result1)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewId.tv_result2)?.visibility = View.GONE
                findViewById<TextView>(ViewId.tv_pk_result1)?.text = "很遗憾，我们输了"

                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    findViewById(ViewId.iv_team_avatar),
                    syriVel?.avatar_url,
                    R.drawable.daltavia_shape_avatar_bg, true
                )

                // Code 4 hides the reward line that code 3 may have made visible on an earlier
                // show.
                findViewById<TextView>(ViewId.tv_result_reward)?.visibility = View.GONE

                    findViewById<TextView>(ViewId.tv_pk_result1)?.setTextColor(
                        Color.parseColor("#4551A7")
                    )
                    EventTracker.track(
                        PopupExposeEvent().setPopupType("小队pk_输了")
                            .setPositionName("center")
                    )
            }

            5 -> {
                findViewById<ConstraintLayout>(ViewId.layout_pk_end_result)?.visibility = View.VISIBLE
                findViewById<ImageView>(ViewId.iv_pk_end_tip)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewId.layout_pk_end_result1)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewId.tv_result2)?.visibility = View.GONE
                findViewById<TextView>(ViewId.tv_pk_result1)?.text = "WOW，棋逢对手，加个好友"

                findViewById<TextView>(ViewId.tv_result_reward)?.visibility = View.GONE

                    GlideImageLoader.loadUrlIntoViewWithDefaults(
                        findViewById(ViewId.iv_team_avatar),
                        syriVel?.avatar_url,
                        R.drawable.daltavia_shape_avatar_bg, true
                    )

                    findViewById<TextView>(ViewId.tv_pk_result1)?.setTextColor(
                        Color.parseColor("#303030")
                    )
                    EventTracker.track(
                        PopupExposeEvent().setPopupType("小队pk_平手")
                            .setPositionName("center")
                    )
            }

            6 -> {
                findViewById<ConstraintLayout>(ViewId.layout_pk_end_result)?.visibility = View.VISIBLE
                findViewById<ImageView>(ViewId.iv_pk_end_tip)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewId.layout_pk_end_result1)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewId.tv_result2)?.visibility = View.GONE
                findViewById<TextView>(ViewId.tv_pk_result1)?.text = "匹配失败，下次再战"

                findViewById<TextView>(ViewId.tv_result_reward)?.visibility = View.GONE

                    GlideImageLoader.loadUrlIntoViewWithDefaults(
                        findViewById(ViewId.iv_team_avatar),
                        syriVel?.avatar_url,
                        R.drawable.daltavia_shape_avatar_bg, true
                    )

                    findViewById<TextView>(ViewId.tv_pk_result1)?.setTextColor(
                        Color.parseColor("#303030")
                    )
                    EventTracker.track(
                        PopupExposeEvent().setPopupType("小队pk_匹配失败")
                            .setPositionName("center")
                    )
            }

            7 -> {
                findViewById<ConstraintLayout>(ViewId.layout_pk_end_result)?.visibility = View.VISIBLE
                // Code 7 swaps the layout: the tip and layout_pk_end_result1 are hidden and
                // tv_result2 shows a two-line message. iv_team_avatar is not reloaded here.
                findViewById<ImageView>(ViewId.iv_pk_end_tip)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewId.layout_pk_end_result1)?.visibility = View.GONE
                findViewById<TextView>(ViewId.tv_result2)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewId.tv_result2)?.text = "本场PK小队无人在麦\n未参加PK"

                // The reward line is hidden, and the popup event carries position center, as it
                // does for codes 3 to 6.
                findViewById<TextView>(ViewId.tv_result_reward)?.visibility = View.GONE
                EventTracker.track(
                    PopupExposeEvent().setPopupType("小队pk无人在麦")
                        .setPositionName("center")
                )
            }
        }
    }
}
