/*
 * Fills an entrance card from the given values, shows it, and posts hideRunnable to hide it after
 * SHOW_DURATION_MS. Every show call first removes the pending hide, so a new entrance restarts the
 * window. Detaching from the window drops the pending hide.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util5.ImageLoader
import me.daltavia.R

/**
 * 歌手进场视图: a K-song ranked singer's entrance card, shown for a few seconds when the singer
 * enters the team room.
 */
class SingerEnterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val view: View = View.inflate(context, R.layout.live_group_singer_enter_view, this)
    /**
     * Kept as one instance so removeCallbacks can cancel exactly the pending hide.
     */
    private val hideRunnable = Runnable { visibility = GONE }

    init {
        // Starts hidden, and only show makes it visible.
        visibility = GONE
    }

    /**
     * [rank] is the singer's K-song rank; 0 means the member holds no rank and nothing is shown.
     */
    fun show(rank: Int, nickname: String?, avatar: String?, desc: String?, decorate: String?) {
        // An empty or missing nickname also shows nothing, and the card keeps whatever it showed
        // before.
        if (rank <= 0 || nickname.isNullOrEmpty()) {
            return
        }
        view.findViewById<TextView>(R.id.singerEnterNickname).text = nickname
        view.findViewById<TextView>(R.id.singerEnterDesc).text =
            desc ?: context.getString(R.string.live_group_singer_enter_desc, rank)
        ImageLoader.getInstance().loadCircle(context, view.findViewById<ImageView>(R.id.singerEnterAvatar), avatar, R.drawable.daltavia_icon_avatar)
        val decorateView = view.findViewById<ImageView>(R.id.singerEnterDecorate)
        if (decorate.isNullOrEmpty()) {
            decorateView.visibility = GONE
        } else {
            decorateView.visibility = VISIBLE
            ImageLoader.getInstance().loadUrlWithPlaceholder(context, decorateView, decorate)
        }
        // For example, a second entrance at 2 seconds moves the hide from 3 seconds to 5 seconds.
        removeCallbacks(hideRunnable)
        visibility = VISIBLE
        postDelayed(hideRunnable, SHOW_DURATION_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val SHOW_DURATION_MS = 3000L
    }
}
