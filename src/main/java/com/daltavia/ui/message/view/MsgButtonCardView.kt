/*
 * Builds a message card from an inflated layout and lets the caller configure it through chained
 * setters, each changing one part and returning the card. The style setters switch between two
 * alternative child views by comparing the given value with a single constant, so any other value
 * selects the other branch. Taps on the card and on its two buttons go to one CardClickListener
 * set through setOnClickViewListener and are then passed to the Sensors tracking helper; before a
 * listener is set, taps are only tracked.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.util5.ImageLoader
import app.util5.logWarning
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import me.daltavia.R

class MsgButtonCardView : LinearLayout {

    companion object {

        private val TAG: String = MsgButtonCardView::class.java.simpleName

        /** 卡片内容的布局样式 */
        private const val TEXT_CONTENT_STYLE = 1
        /**
         * Only this value selects the icon layout in setMsgCardContentStyle; every other value,
         * including TEXT_CONTENT_STYLE, selects the plain text layout.
         */
        private const val ICON_CONTENT_STYLE = 2

        /** 卡片底部的布局样式 */
        private const val BOTTOM_TEXT_STYLE = 3
        private const val BOTTOM_BUTTON_STYLE = 4

        /** 分隔线的布局样式 */
        private const val MATCH_LINE_STYLE = 5
        private const val MARGIN_LINE_STYLE = 6

        /**
         * 卡片内容的布局样式
         */
        fun getTextContentStyle(): Int = TEXT_CONTENT_STYLE

        /**
         * 卡片底部的布局样式
         */
        fun getBottomTextStyle(): Int = BOTTOM_TEXT_STYLE

        fun getBottomButtonStyle(): Int = BOTTOM_BUTTON_STYLE

        /**
         * 分隔线的布局样式
         */
        fun getMatchLineStyle(): Int = MATCH_LINE_STYLE

        fun getMarginLineStyle(): Int = MARGIN_LINE_STYLE
    }

    /**
     * View.inflate with this card as root attaches the layout to the card and returns the card
     * itself, so every findViewById on view searches this card's own children.
     */
    private var view: View
    private var listener: CardClickListener? = null

    constructor(context: Context) : super(context) {
        view = View.inflate(context, cn.iyidui.R.layout.msg_item_button_card_view, this)
        this.init()
    }

    constructor(context: Context, set: AttributeSet) : super(context, set) {
        view = View.inflate(context, cn.iyidui.R.layout.msg_item_button_card_view, this)
        this.init()
    }

    private fun init() {
        // 点击事件
        setOnClickListener {
            listener?.onCardClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 设置按钮的监听
        view.findViewById<Button>(R.id.tb_msg_button_card_left_bt).setOnClickListener {
            listener?.onLeftButtonClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 设置按钮的监听
        view.findViewById<Button>(R.id.tb_msg_button_card_right_bt).setOnClickListener {
            listener?.onRightButtonClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 设置卡片背景
     */
    fun setMsgCardBackground(@DrawableRes resId: Int): MsgButtonCardView {
        this.view.findViewById<LinearLayout>(R.id.cl_msg_button_card_group).setBackgroundResource(resId)
        return this
    }

    fun setMsgCardBottomStyle(style: Int): MsgButtonCardView {
        // Exactly one of the state text and the button row is visible: BOTTOM_BUTTON_STYLE shows
        // the buttons, and any other value, such as BOTTOM_TEXT_STYLE, shows the state text.
        if (style == BOTTOM_BUTTON_STYLE) {
            this.view.findViewById<TextView>(R.id.tv_msg_button_card_state).visibility = View.GONE
            this.view.findViewById<RelativeLayout>(R.id.rl_msg_button_card_buttons).visibility = View.VISIBLE
        } else {
            this.view.findViewById<RelativeLayout>(R.id.rl_msg_button_card_buttons).visibility = View.GONE
            this.view.findViewById<TextView>(R.id.tv_msg_button_card_state).visibility = View.VISIBLE
        }
        return this
    }

    /**
     * 设置卡片底部的可见性
     */
    fun setMsgCardBottomVisibility(visibility: Int): MsgButtonCardView {
        // Applies to the whole bottom section regardless of the bottom style, so GONE hides both
        // the state text and the buttons, whichever of them is selected.
        this.view.findViewById<LinearLayout>(R.id.ll_msg_button_card_bottom).visibility = visibility
        return this
    }

    /**
     * 设置卡片内容的布局样式
     */
    fun setMsgCardContentStyle(style: Int): MsgButtonCardView {
        if (style == ICON_CONTENT_STYLE) {
            this.view.findViewById<TextView>(R.id.tv_msg_button_card_style).visibility = View.GONE
            this.view.findViewById<LinearLayout>(R.id.ll_msg_button_card_style2).visibility = View.VISIBLE
        } else {
            this.view.findViewById<LinearLayout>(R.id.ll_msg_button_card_style2).visibility = View.GONE
            this.view.findViewById<TextView>(R.id.tv_msg_button_card_style).visibility = View.VISIBLE
        }
        return this
    }

    /**
     * 设置卡片描述的内容
     */
    fun setMsgCardDesc(text: String?): MsgButtonCardView {
        // Each text and icon setter logs its argument under the class tag through logWarning
        // before applying it.
        TAG.logWarning("setMsgCardDesc :: text = $text")
        // Falls back to an empty string whenever StringUtils.isEmptyString reports the text empty,
        // so the previous text is cleared rather than kept.
        val content = if (StringUtils.isEmptyString(text)) "" else text
        this.view.findViewById<TextView>(R.id.tv_msg_button_card_desc).text = content
        return this
    }

    /**
     * 设置卡片icon的内容
     */
    fun setMsgCardIcon(url: String?): MsgButtonCardView {
        TAG.logWarning("setMsgCardIcon :: url = $url")
        // An empty url shows the gray rounded drawable instead of starting a load.
        if ((StringUtils.isEmptyString(url))) {
            this.view.findViewById<ImageView>(R.id.iv_msg_button_card_icon).setImageResource(cn.iyidui.R.drawable.conversation_msg_item_radius_gray)
        } else {
            // Inside context.run, this refers to the Context passed to the loader, so the card's
            // own view field has to be reached through this@MsgButtonCardView.
            context.run {
                // The 5 dp corner radius is converted to pixels before it goes to the loader.
                val radius = DensityUtils.dp2px(5f)
                ImageLoader.getInstance().loadPlaceholder(this, this@MsgButtonCardView.view.findViewById<ImageView>(R.id.iv_msg_button_card_icon), url, radius)
            }
        }
        return this
    }

    /**
     * 设置卡片左按钮的内容
     */
    fun setMsgCardLeftButton(text: String?): MsgButtonCardView {
        TAG.logWarning("setMsgCardLeftButton :: text = $text")
        val content = if (StringUtils.isEmptyString(text)) "" else text
        this.view.findViewById<Button>(R.id.tb_msg_button_card_left_bt).text = content
        return this
    }

    /**
     * 设置卡片分隔线的布局样式
     */
    fun setMsgCardLineStyle(style: Int): MsgButtonCardView {
        // MATCH_LINE_STYLE shows the full-width line and any other value shows the margin line;
        // the two are never visible together.
        if (style == MATCH_LINE_STYLE) {
            this.view.findViewById<TextView>(R.id.tv_msg_button_card_margin_line).visibility = View.GONE
            this.view.findViewById<TextView>(R.id.tv_msg_button_card_match_line).visibility = View.VISIBLE
        } else {
            this.view.findViewById<TextView>(R.id.tv_msg_button_card_match_line).visibility = View.GONE
            this.view.findViewById<TextView>(R.id.tv_msg_button_card_margin_line).visibility = View.VISIBLE
        }
        return this
    }

    /**
     * 设置卡片右按钮的内容
     */
    fun setMsgCardRightButton(text: String?): MsgButtonCardView {
        TAG.logWarning("setMsgCardRightButton :: text = $text")
        val content = if (StringUtils.isEmptyString(text)) "" else text
        this.view.findViewById<Button>(R.id.tb_msg_button_card_right_bt).text = content
        return this
    }

    /**
     * 设置卡片状态的内容
     */
    fun setMsgCardState(text: String?): MsgButtonCardView {
        TAG.logWarning("setMsgCardState :: text = $text")
        val content = if (StringUtils.isEmptyString(text)) "" else text
        this.view.findViewById<TextView>(R.id.tv_msg_button_card_state).text = content
        return this
    }

    /**
     * 设置卡片文字内容
     */
    fun setMsgCardTextContent(text: String?): MsgButtonCardView {
        TAG.logWarning("setMsgCardTextContent :: text = $text")
        val content = if (StringUtils.isEmptyString(text)) "" else text
        this.view.findViewById<TextView>(R.id.tv_msg_button_card_style).text = content
        return this
    }

    /**
     * 设置卡片标题的标题
     */
    fun setMsgCardTitle(text: String?): MsgButtonCardView {
        TAG.logWarning("setMsgCardTitle :: text = $text")
        val content = if (StringUtils.isEmptyString(text)) "" else text
        this.view.findViewById<TextView>(R.id.tv_msg_button_card_title).text = content
        return this
    }

    /**
     * 点击事件的监听
     */
    fun setOnClickViewListener(listener: CardClickListener): MsgButtonCardView {
        // Keeps a single listener, so a later call replaces it for the card and for both buttons.
        this.listener = listener
        return this
    }

    /**
     * 点击监听的接口定义
     */
    interface CardClickListener {

        fun onCardClick()

        fun onLeftButtonClick()

        fun onRightButtonClick()
    }

    /**
     * 点击监听的适配器
     */
    open class CardClickListenerAdapter : CardClickListener {

        /**
         * Each callback here does nothing, so a subclass overrides only the ones it needs.
         */
        override fun onCardClick() {
        }

        override fun onLeftButtonClick() {
        }

        override fun onRightButtonClick() {
        }
    }
}
