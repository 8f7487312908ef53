/*
 * Panel that shows who won a rose packet, built on the fading container behaviour of
 * BaseDialogView. The layout is inflated on the first show that has a luck record, and its close
 * button is wired once. Each show fades in the base layout for ten seconds, then fills the avatar,
 * the nickname and rose text, and the question text. Hiding delegates to the parent's close fade
 * and reports whether the panel was already hidden.
 */
package com.daltavia.ui.live.audio.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.packets.bean.RosePacketDetail
import app.util5.ImageLoader

/**
 锦鲤红包中奖后续面板
 **/
class LuckAtRosePacketView : BaseDialogView {
    /**
     * Inflated root; null until the first showView call that has a luck record.
     */
    private var view: View? = null
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    /**
     * 点击事件
     */
    private fun initListener() {
        view!!.findViewById<RelativeLayout>(me.daltavia.R.id.closeBtn).setOnClickListener {
            hideView()
        }
    }

    /**
     * 隐藏动画面板
     */
    fun hideView(): Boolean {
        if (view != null) {
            // True when the panel was already hidden, false when the close fade was started.
            return hideViewWithAnimation(view!!.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout))
        }
        // Nothing was ever inflated, so the panel counts as already hidden.
        return true
    }

    /**
     * 展现动画面板
     */
    fun showView(data: RosePacketDetail?) {
        // Without a luck record nothing is inflated or shown.
        if (data?.luck_record == null) {
            return
        }
        if (view == null) {
            // The layout is attached to this container, and the listener is set only on this first
            // inflate.
            view = View.inflate(context, R.layout.daltavia_view_luck_at_rose_packet, this)
            initListener()
        }
        // Fading starts before the contents are filled; the auto-hide fires after 10000 ms.
        showViewWithAnimation(view!!.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout), 10000)
        if (data.luck_record!!.member != null) {
            ImageLoader.getInstance().loadCircle(context,
                    view!!.findViewById<ImageView>(me.daltavia.R.id.avatarImg),
                    data.luck_record!!.member!!.avatar_url,
                    R.drawable.daltavia_img_avatar_bg)
            view!!.findViewById<TextView>(me.daltavia.R.id.nickname).text =
                    context.resources.getString(R.string.luck_at_rose_packet_nickname,
                            data.luck_record!!.member!!.nickname, data.luck_record!!.rose)
        } else {
            // The view is reused, so a missing member resets the placeholder avatar and clears the
            // nickname left from an earlier show.
            view!!.findViewById<ImageView>(me.daltavia.R.id.avatarImg).setImageResource(R.drawable.daltavia_img_avatar_bg)
            view!!.findViewById<TextView>(me.daltavia.R.id.nickname).text = ""
        }
        if (StringUtils.isEmptyString(data.play)) {
            // An empty play clears the question text for the same reuse reason.
            view!!.findViewById<TextView>(me.daltavia.R.id.questionText).text = ""
        } else {
            // Only a SOMEONE range adds the "嘉宾红包" prefix; any other range gives just the
            // formatted question.
            val range = if (data.range == RosePacketDetail.Range.SOMEONE) "嘉宾红包" else ""
            val text = context.getString(R.string.rose_packet_question_text, data.play)
            view!!.findViewById<TextView>(me.daltavia.R.id.questionText).text = range + text
        }
    }
}
