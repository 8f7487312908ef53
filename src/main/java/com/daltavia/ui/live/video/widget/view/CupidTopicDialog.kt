/*
 * Shows a dialog that lists chat topics six rows at a time and reports the chosen topic, the whole
 * list and an on/off flag through a listener. refreshTopic loads a new topic list and stores the
 * listener, addTopic fills the row container from a rotating start position, and each row click or
 * toggle-icon click calls the listener back. The on/off state lives in the shared preference
 * "topic_isopen" (default false), so it outlasts the dialog. refreshTopic must run before any row
 * or the toggle can reach a listener.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics2.SensorsTracker
import app.util5.PrefUtils
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.live.video.bean.CupidTopic
import com.daltavia.core.uikit.view.stateview.StateTextView
import me.daltavia.R.id

class CupidTopicDialog(context: Context) : BaseDialog(context) {
    /**
     * Set only by refreshTopic; it receives the selected index, the live topicList and whether
     * topics are switched on.
     */
    private var onChangeListener: ((index: Int, topicList: List<String>, isOpen: Boolean) -> Unit)? =
        null
    /**
     * Index last sent to the listener; the toggle icon sends it again with the new on/off state.
     */
    private var selectListIndex = 0
    /**
     * Position in topicList where the next batch begins; it is kept between calls so "change
     * batch" moves on instead of repeating.
     */
    private var startIndex = 0

    private val topicList: ArrayList<String> = ArrayList()
    private var currentTopicStatus = ""
    private val MAX_TOPIC_COUNTS = 6
    private var leftPadding = 0
    var isOpenTopic = true

    /**
     * Appends rows from startIndex until the container holds MAX_TOPIC_COUNTS, wrapping to the
     * front when the list is longer than that. With 8 topics and startIndex 6, topics 6 and 7 are
     * added and startIndex becomes 8. Two rows is under six and 8 > 6, so it restarts at 0 and
     * adds topics 0 to 3, leaving startIndex at 4. With six or fewer topics there is no wrap, and
     * the next call resets to 0 and shows the same rows. Callers clear the container first,
     * because existing children count toward the limit.
     */
    fun addTopic() {
        if (startIndex >= topicList.size) {
            startIndex = 0
        }
        for (i in startIndex until topicList.size) {
            if (findViewById<LinearLayout>(id.layout_topic)?.childCount ?: 0 >=
                MAX_TOPIC_COUNTS
            ) {
                break
            }
            addTopicTextView(i)
            startIndex = i + 1
        }
        if (findViewById<LinearLayout>(id.layout_topic)?.childCount ?: 0 < MAX_TOPIC_COUNTS &&
            topicList.size > MAX_TOPIC_COUNTS
        ) {
            startIndex = 0
            addTopic()
        }
    }

    /**
     * Builds one full-width, 36dp-high, single-line row for topicList[i] and appends it to the
     * topic container; i must be a valid index.
     */
    fun addTopicTextView(i: Int) {
        val context = context
        val textView = StateTextView(context)
        textView.setNormalBackgroundColor(Color.parseColor("#ffffff"))
        textView.setPressedBackgroundColor(Color.parseColor("#F3F3F3"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        textView.isSingleLine = true
        textView.text = topicList[i].toString()
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setTextColor(Color.parseColor("#303030"))
        textView.setPadding(leftPadding, 0, leftPadding, 0)
        val height = DensityUtils.dpToPx(context, 36f)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
        textView.layoutParams = layoutParams
        // Picking a row also forces topics on: it saves true to the preference and sets the open
        // icon, so the next toggle turns topics off.
        textView.setOnClickListener { v: View ->
            selectListIndex = i
            onChangeListener?.invoke(i, topicList, true)
            dismiss()

            // 点击切换红娘话题
            val sensorsTracker = SensorsTracker.instance
            sensorsTracker.trackViewWithTitle(
                sensorsTracker.currentPageName,
                "切换红娘话题"
            )
            PrefUtils.commitBoolean(context, "topic_isopen", true)
            findViewById<ImageView>(id.topic_open).setImageResource(R.drawable.topic_open_btn)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        findViewById<LinearLayout>(id.layout_topic).addView(textView)
    }

    /**
     * The icon follows the saved flag rather than isOpenTopic, so it is right even before
     * refreshTopic runs.
     */
    override fun initDataAndView() {
        //根据缓存的开启状态展示 图标状态
        if (PrefUtils.getBooleanWithDefault(
                context,
                "topic_isopen",
                false
            )
        ) {
            findViewById<ImageView>(id.topic_open).setImageResource(R.drawable.topic_open_btn)
        } else {
            findViewById<ImageView>(id.topic_open).setImageResource(R.drawable.topic_close_btn)
        }
        // Clears the rows and shows the next batch from the saved startIndex.
        findViewById<TextView>(id.tv_change)?.setOnClickListener { v: View ->
            findViewById<LinearLayout>(id.layout_topic)?.removeAllViews()
            addTopic()
            SensorsTracker.instance.trackCommonPopupClick(
                "换一批",
                "聊天话题"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Flips the saved flag and tells the listener the new state, reusing the last selected
        // index and the current list.
        findViewById<ImageView>(id.topic_open)?.setOnClickListener { v: View ->
            if (PrefUtils.getBooleanWithDefault(
                    context,
                    "topic_isopen",
                    false
                )
            ) {
                onChangeListener?.invoke(selectListIndex, topicList, false)
                findViewById<ImageView>(id.topic_open).setImageResource(R.drawable.topic_close_btn)
                PrefUtils.commitBoolean(
                    context,
                    "topic_isopen",
                    false
                )
            } else {
                onChangeListener?.invoke(selectListIndex, topicList, true)
                findViewById<ImageView>(id.topic_open).setImageResource(R.drawable.topic_open_btn)
                PrefUtils.commitBoolean(
                    context,
                    "topic_isopen",
                    true
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        val imageClose = findViewById<ImageView>(id.image_close)
        imageClose?.setOnClickListener { v: View ->
            if (isShowing) {
                dismiss()
                SensorsTracker.instance.trackCommonPopupClick(
                    "退出页面",
                    "聊天话题"
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Returns true only when status is non-empty and equals the status last shown. A null or empty
     * status never matches, so refreshTopic goes ahead.
     */
    fun isSameTopic(status: String?): Boolean {
        var result = false
        if (!StringUtils.isEmptyString(status)) {
            result = currentTopicStatus == status
            return result
        }
        return result
    }

    fun refreshTopic(cupidTopic: CupidTopic?, onChange: (index: Int, topicList: List<String>, isOpen: Boolean) -> Unit) {
        if (isSameTopic(cupidTopic?.relation_desc)) { return }

        isOpenTopic = PrefUtils.getBooleanWithDefault(
            context,
            "topic_isopen",
            false
        )
        onChangeListener = onChange

        // An empty status leaves the previous label and currentTopicStatus in place.
        if (!StringUtils.isEmptyString(cupidTopic?.relation_desc)) {
            findViewById<TextView>(id.tv_status).text =
                "目前状态-${cupidTopic?.relation_desc ?:""}"
            currentTopicStatus = cupidTopic?.relation_desc ?: ""
        }
        // This is only a 0-or-1 flag for "has topics". An empty or missing list keeps the old
        // topics and rows and fires no callback, though the new listener is still stored.
        val topicListSize = if (cupidTopic?.topic.isNullOrEmpty()) 0 else 1
        if (cupidTopic != null && topicListSize > 0) {
            startIndex = 0
            selectListIndex = 0
            topicList.clear()
            topicList.addAll(cupidTopic.topic ?: emptyList())
            findViewById<LinearLayout>(id.layout_topic)?.removeAllViews()
            addTopic()
            // Reports the first topic together with the saved on/off state.
            onChangeListener?.invoke(selectListIndex, topicList, isOpenTopic)
        }
    }

    override fun setUiBeforShow() {
        setDialogSize(324, 256)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * The layout comes from setContentView in init, not from this id.
     */
    override fun getLayoutId() = 0

    /**
     * This init block runs after the property initialisers above it, so leftPadding is set before
     * any row is built.
     */
    init {
        setContentView(R.layout.dialog_cupid_topic)
        leftPadding = DensityUtils.dpToPx(context, 12f)
    }
}
