/*
 * Inflates a dialog body layout into itself and shows or hides its parts according to the
 * ContentType passed to setViewStyle. Only the ITEM_CONTENT style connects the watch and delete
 * rows to this view's onClick. onClick maps a tap on those rows to WATCH or DELETE and hands it to
 * the OnActionListener; no code here produces DISMISS. The listener must be set before either row
 * is tapped, because onClick dereferences it with !!.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.business.moment.R

class CustomDialogContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    enum class ContentType {
        /** item内容 */
        ITEM_CONTENT,

        /** 文案类型 */
        TEXT_CONTENT,

        //文本类型无button
        TITLE_CONTENT_NOBUTTON;
    }

    enum class DialogAction {
        WATCH, DELETE, DISMISS;
    }

    private var listener: OnActionListener? = null

    /**
     * The layout is merged into this LinearLayout, so every findViewById below looks among its
     * children. The firstItem, secondItem and title getters repeat that lookup on each access.
     */
    init {
        inflate(context, R.layout.moment_custom_dialog_content, this)
    }

    /** 查看 */
    val firstItem: TextView
        get() = findViewById(R.id.moment_custom_content_watch)

    /** 删除 */
    val secondItem: TextView
        get() = findViewById(R.id.moment_custom_content_delete)

    /** 标题 */
    val title: TextView
        get() = findViewById(R.id.moment_custom_content_title)

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        // Taps on any other view match no branch and are only tracked.
        when (view.id) {
            R.id.moment_custom_content_watch -> {
                listener!!.onAction(DialogAction.WATCH)
            }
            R.id.moment_custom_content_delete -> {
                listener!!.onAction(DialogAction.DELETE)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun setContent(content: String?) {
        // Sets the text of the plain content view, which shows in the TEXT_CONTENT and
        // TITLE_CONTENT_NOBUTTON styles.
        findViewById<TextView>(R.id.moment_custom_content).text = content
    }

    fun setOnItemClickListener(listener: OnActionListener?) {
        this.listener = listener
    }

    fun setViewStyle(contentType: ContentType?, titleText: String?) {
        // Sets the title text for every style, even one that then hides the title. A null
        // contentType changes only this text.
        findViewById<TextView>(R.id.moment_custom_content_title).text = titleText
        when (contentType) {
            // 1.item内容，【查看】和【删除】均存在
            ContentType.ITEM_CONTENT -> {
                // Shows the button row and hides both the plain content and the title.
                findViewById<LinearLayout>(R.id.moment_custom_content_layout).visibility = VISIBLE
                findViewById<TextView>(R.id.moment_custom_content).visibility = GONE
                findViewById<TextView>(R.id.moment_custom_content_title).visibility = GONE
                /**点击事件*/
                findViewById<TextView>(R.id.moment_custom_content_watch).setOnClickListener(this)
                findViewById<TextView>(R.id.moment_custom_content_delete).setOnClickListener(this)
            }
            //文本类型
            ContentType.TEXT_CONTENT -> {
                // TEXT_CONTENT does not change the title's visibility, so the title keeps whatever
                // state an earlier call left.
                findViewById<TextView>(R.id.moment_custom_content).visibility = VISIBLE
                findViewById<LinearLayout>(R.id.moment_custom_content_layout).visibility = GONE
            }
            //文本类型无button
            ContentType.TITLE_CONTENT_NOBUTTON -> {
                // Shows title and content without the button row, so the watch and delete click
                // listeners are not set by this branch.
                findViewById<TextView>(R.id.moment_custom_content_title).visibility = VISIBLE
                findViewById<TextView>(R.id.moment_custom_content).visibility = VISIBLE
                findViewById<LinearLayout>(R.id.moment_custom_content_layout).visibility = GONE
            }
            else -> {
            }
        }
    }

    fun interface OnActionListener {
        fun onAction(action: DialogAction?)
    }
}
