/*
 * Shows a hint card inside a conversation, or hides itself when the card cannot be shown.
 * setHintCard is the entry point: it hides the view unless the card's source is 0 or 1, writes the
 * other side member's avatar into one slot of the card's two-entry URL list, loads that slot into
 * the avatar image, and then calls setInfoContent with either the card's target or its member.
 * setInfoContent hides the three text rows first and reveals each one only when its data is
 * present. It builds the tags and common-point rows from generateSpannableString and listToString.
 * The avatar and homepage clicks go through gotoMemberDetail, and the question-card click posts an
 * event.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.logging.Logger
import app.analytics2.SensorsTracker
import text.TextUtil
import com.daltavia.common.utils.StringUtils
import chat.conversation.Conversation
import app.util5.ImageLoader
import app.util5.AppNavigator
import cn.iyidui.R
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.message.bean.HintCard
import com.daltavia.ui.message.bean.HintCardMember
import com.daltavia.ui.message.event.EventQuestCard

class NewHintCardView : FrameLayout {

    private var view: View? = null
    private val TAG = NewHintCardView::class.java.simpleName

    /**
     * Every constructor calls init, so the layout is inflated however the view is created.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * The result is str1 followed by str2, with str1 in grey (#8f8f8f) and str2 in bold. For
     * example, "3个共同点:  " has 8 characters, so grey covers 0 to 8 and bold covers 8 to 8 plus the
     * length of str2. A null part is given length 0 when the span ranges are computed.
     */
    private fun generateSpannableString(str1: String?, str2: String?): SpannableString {
        Logger.e(TAG, "generateSpannableString :: $str1   $str2")

        val ss = SpannableString(str1 + str2)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#8f8f8f")), 0, str1?.length
                ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(StyleSpan(Typeface.BOLD), str1?.length
                ?: 0, (str1?.length ?: 0) + (str2?.length ?: 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return ss
    }

    /**
     * Opens member detail only when the other side's id is non-empty, passing "conversation" as
     * the source label and the member object itself.
     */
    fun gotoMemberDetail(conversation: Conversation?) {
        val id = conversation?.otherSideMember()?.id
        if (!StringUtils.isEmpty(id)) {
            AppNavigator.openMemberDetailWithRelation(context, id, "conversation", null, conversation?.otherSideMember())
        }
    }

    /**
     * Inflates with this view as the parent, so the layout's children are attached here and the
     * findViewById calls below resolve against them.
     */
    private fun init() {
        view = View.inflate(context, R.layout.msg_item_hintcard_new, this)
    }

    /**
     * Joins the label names with a full-width comma, so [A, B, C] becomes "A，B，C". With one
     * element the range 0..-1 is empty and only the last name is appended. A null or empty list
     * returns "".
     */
    private fun listToString(list: List<HintCardMember.HobbyLabel>?): String {
        if (list == null || list.isEmpty()) {
            return ""
        }

        val sb = StringBuilder().apply {
            for (i in 0..list.size - 2) {
                append(list[i].name)
                append("，")
            }
        }

        sb.append(list.last().name)

        return sb.toString()
    }

    private fun setInfoContent(member: HintCardMember?, source: Int?, isShowHe: Boolean) {

        Logger.e(TAG, "setInfoContent :: ${member?.toJson()}  source $source")

        // All three rows start hidden, so a row whose data is missing on this call stays hidden
        // even if an earlier call showed it.
        findViewById<TextView>(R.id.tv_interest_tags).apply {
            visibility = View.GONE
            highlightColor = ContextCompat.getColor(this@NewHintCardView.context, android.R.color.transparent)
        }

        findViewById<TextView>(R.id.tv_common_point).apply {
            visibility = View.GONE
            highlightColor = ContextCompat.getColor(this@NewHintCardView.context, android.R.color.transparent)
        }

        findViewById<TextView>(R.id.tv_age_location).apply {
            visibility = View.GONE
        }

        if (!member?.commonPoint.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_common_point).apply {
                visibility = View.VISIBLE
                // The grey prefix carries the count, so two common points give "2个共同点:  " followed
                // by the bold list "A，B".
                text = generateSpannableString("${member?.commonPoint?.size}个共同点:  ",
                        listToString(member?.commonPoint))
            }
        }

        if (!member?.interestTags.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_interest_tags).apply {
                visibility = View.VISIBLE
                // isShowHe selects which of the two pronoun labels prefixes the tag list.
                text = generateSpannableString(if (isShowHe) "他的标签:  " else "她的标签:  ",
                        listToString(member?.interestTags))
            }
        }

        // The info row is shown only when member.info is not blank. A null member counts as blank.
        if (!TextUtil.isBlank(member?.info)) {
            findViewById<TextView>(R.id.tv_age_location).apply {
                visibility = View.VISIBLE
                text = member?.info
            }
        }

        // The heart-match badge appears only for source 1. Source 0 cards, the only other kind
        // that reaches here, leave it hidden.
        findViewById<TextView>(R.id.tv_heart_match).visibility = if (source == 1) View.VISIBLE else View.GONE
    }

    fun setHintCard(hintCard: HintCard?, conversation: Conversation?, isShowHe: Boolean) {

        Logger.i(TAG, "setHintCard :: hintCard -> ${hintCard?.toJson()}")
        Logger.i(TAG, "setHintCard :: hintCard source -> ${hintCard?.source}")

        // 只展示 source 为 0 或 1 的卡片
        if (hintCard == null || !(hintCard.source == 0 || hintCard.source == 1)) {
            // A null card or any other source hides the view and returns before images, text or
            // click listeners are touched.
            visibility = View.GONE
            return
        } else {
            // The view is made visible again here because an earlier call may have hidden it.
            visibility = View.VISIBLE
        }

        // This runs only for exactly two URLs and a known other side. It overwrites slot 1 when
        // isShowHe is true and slot 0 otherwise, using "" for a missing avatar. It changes the
        // caller's HintCard list in place.
        if (hintCard.url_list.size == 2 && conversation?.otherSideMember() != null) {
            val member = conversation.otherSideMember()
            val avatarUrl = member?.avatar_url ?: ""
            if (isShowHe) {
                hintCard.url_list[1] = avatarUrl
            } else {
                hintCard.url_list[0] = avatarUrl
            }
        }

        // Loads the same slot that the block above may have just replaced, with the avatar
        // background drawable as the placeholder.
        if (hintCard.url_list.size == 2) {
            if (isShowHe) {
                ImageLoader.getInstance().loadPlaceholder(context, findViewById(R.id.iv_target), hintCard.url_list[1], R.drawable.daltavia_img_avatar_bg)
            } else {
                ImageLoader.getInstance().loadPlaceholder(context, findViewById(R.id.iv_target), hintCard.url_list[0], R.drawable.daltavia_img_avatar_bg)
            }
        }

        // isShowHe here picks target versus member data. The pronoun flag passed on comes instead
        // from the other side's isMale, which is false when the conversation or member is null.
        if (isShowHe) {
            setInfoContent(hintCard.target, source = hintCard.source, isShowHe = conversation?.otherSideMember()?.isMale == true)
        } else {
            setInfoContent(hintCard.member, source = hintCard.source, isShowHe = conversation?.otherSideMember()?.isMale == true)
        }

        findViewById<ImageView>(R.id.iv_target).setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                // The tap opens the profile only when the conversation reports isOpenHead() as
                // true. A null conversation does nothing.
                if (conversation?.isOpenHead() == true) {
                    gotoMemberDetail(conversation)
                }
            }
        })
        findViewById<TextView>(R.id.tv_see_homepage).setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                if (conversation?.isOpenHead() == true) {
                    // The tracking event fires only when the profile is actually opened.
                    SensorsTracker.trackEvent("查看主页")
                    gotoMemberDetail(conversation)
                }
            }
        })
        // This uses a plain listener with no conversation check, so every tap posts an
        // EventQuestCard on the event bus.
        findViewById<TextView>(R.id.tv_question_card).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBusManager.post(EventQuestCard("答题卡片"))
            }
        })
    }
}
