/*
 * Binds conversation rows for a message list on top of FriendsBaseAdapter, whose base binding runs
 * first and whose shared list holds the rows. Each bind then hides the live-status, age/city and
 * video widgets, works out the online badge, and wires clicks. The row's behaviour is set by
 * deleteManager: in batch mode, normal and official rows show a checkbox that deleteManager
 * drives; outside batch mode those rows open its popup menu on long click. A row tap forwards to
 * the registered OnItemClickListener and may clear the unread count. Tag views are reused across
 * binds, and at most two are shown.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.ui.message.view.CustomCheckBox
import com.daltavia.view.common.LiveVideoSvgView
import app.analytics2.RoomTypeTracker
import com.daltavia.ui.message.manager.ConversationDeleteManager
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import chat.conversation.Conversation
import com.daltavia.utils.LogUtils
import app.util5.AppNavigator
import me.daltavia.R
import java.util.HashMap

class CoverFaceCommonListAdapter(context: Context) : FriendsBaseAdapter(null, context) {

    private val tag = CoverFaceCommonListAdapter::class.java.simpleName
    /**
     * Set through setOnItemClickListener; while null, a row tap still clears unread counts but
     * notifies no one.
     */
    private var onItemClickListenerField: OnItemClickListener? = null
    /**
     * Maps conversationId to the position it was last bound at; if two rows share an id, the later
     * bind overwrites the earlier entry.
     */
    private val conversationPositionMap = HashMap<String?, Int>()
    /**
     * Checked on every bind, so flipping batchMode takes effect only on rows that are bound again,
     * for example after a notifyDataSetChanged.
     */
    var deleteManager: ConversationDeleteManager? = null

    /**
     * Upper limit on the tag chips shown per row; addTagViews hides any extra child views.
     */
    private val maxTagCount = 2

    override fun getItemCount(): Int = list.size

    override fun bindConversation(holder: MyViewHolder, position: Int) {
        super.bindConversation(holder, position)

        val conversation = list[position]
        LogUtils.d(tag, " conversation  =  ${conversation.conversationId}")

        val llTags = holder.v.findViewById<LinearLayout>(R.id.ll_conversation_tags)
        // Passing null takes the empty branch of addTagViews, so the tag row is set to GONE on
        // every bind.
        addTagViews(llTags, null)

        val otherMember = conversation.otherSideMember()
        val online = otherMember?.online ?: 0
        // Live-status membership wins when present: with liveStatus set but its member null, the
        // badge is GONE and the fallback below is skipped.
        if (conversation.liveStatus?.member != null && conversation.liveStatus?.member?.online == 1) {
            holder.v.findViewById<TextView>(R.id.onlineStatus).visibility = View.VISIBLE
        } else {
            holder.v.findViewById<TextView>(R.id.onlineStatus).visibility = View.GONE
        }
        // Only without any liveStatus does the other member's own online flag decide, with a
        // missing member read as offline (0).
        if (conversation.liveStatus == null) {
            if (online == 1) {
                holder.v.findViewById<TextView>(R.id.onlineStatus).visibility = View.VISIBLE
            } else {
                holder.v.findViewById<TextView>(R.id.onlineStatus).visibility = View.GONE
            }
        }
        // 隐藏直播状态
        holder.v.findViewById<TextView>(R.id.tv_live_status).visibility = View.GONE
        holder.v.findViewById<ImageView>(R.id.layout_avatar_bg).visibility = View.GONE
        holder.v.findViewById<ImageView>(R.id.img_avatar_live_status).visibility = View.GONE
        holder.v.findViewById<LiveVideoSvgView>(R.id.svg_live_status)?.visibility = View.GONE
        holder.v.findViewById<TextView>(R.id.tv_live_status).text = ""

        // 隐藏年龄城市展示
        holder.v.findViewById<TextView>(R.id.tv_matchmaking_moment_age_and_city)?.visibility = View.GONE
        holder.v.findViewById<ImageView>(R.id.iv_small_video_mark).visibility = View.GONE

        // Outside batch mode a tap on the VIP badge opens the VIP purchase screen and records the
        // click.
        if (deleteManager?.batchMode != true) {
            holder.v.findViewById<ImageView>(R.id.vipIcon).run {
                setOnClickListener {
                    AppNavigator.gotoBuyVipWithLaunch(this@CoverFaceCommonListAdapter.context, null, RoomTypeTracker.ClickEvent.CLICK_MSG_PAGE_VIP_FLAG.value)
                    SensorsTracker.trackClick(SensorsTracker.getCurrentPage(), "vip标识")
                }
            }
        }
        holder.v.findViewById<RelativeLayout>(R.id.itemLayout).run {
            setOnClickListener {
                onItemClickListenerField?.onItemClick(position, conversation)
                // Liked-list, recent-visitor and notification rows keep their unread count when
                // tapped; every other type has it cleared.
                if (!conversation.isBeLikedListType() &&
                        !conversation.isRecentVisitorType() &&
                        !conversation.isNotificationType()
                ) {
                    clearUnreadCount(conversation)
                }
                // Whether the unread text was visible at tap time is recorded as the red-point
                // flag.
                trackConversationClick(conversation, holder.v.findViewById<TextView>(R.id.unreadText).visibility == View.VISIBLE)
            }
        }
        conversationPositionMap[conversation.conversationId] = position
        LogUtils.d(tag, "initItem :: id map put, position = $position, map size = ${conversationPositionMap.size}")
        // Rows are recycled, so both branches set clickability and checkbox visibility explicitly,
        // never leaving a value from a previous bind.
        if (deleteManager?.batchMode == true) {
            holder.v.findViewById<RelativeLayout>(R.id.itemLayout).apply {
                isLongClickable = false
            }
            holder.v.findViewById<ImageView>(R.id.avatarImage).apply {
                isClickable = false
            }
            when {
                conversation.isNormalType() || conversation.isOfficialAccount() -> {
                    holder.v.findViewById<RelativeLayout>(R.id.itemLayout).apply {
                        isClickable = true
                    }
                    holder.v.findViewById<CustomCheckBox>(R.id.checkbox_item).run {
                        visibility = View.VISIBLE
                        // The checkbox itself takes no taps, so the whole row is the tap target
                        // handed to bindCheckBoxItem.
                        isClickable = false
                    }
                    val manager = deleteManager
                    manager?.bindCheckBoxItem(holder.v.findViewById<RelativeLayout>(R.id.itemLayout),
                            holder.v.findViewById<CustomCheckBox>(R.id.checkbox_item),
                            conversation)
                }
                else -> {
                    holder.v.findViewById<RelativeLayout>(R.id.itemLayout).apply {
                        isClickable = false
                    }
                    holder.v.findViewById<CustomCheckBox>(R.id.checkbox_item).run {
                        visibility = View.GONE
                    }
                }
            }
        } else {
            when {
                conversation.isNormalType() || conversation.isOfficialAccount() -> {
                    holder.v.findViewById<RelativeLayout>(R.id.itemLayout).apply {
                        isLongClickable = true
                        setOnLongClickListener {
                            // Consuming the long click with true keeps a plain click from also
                            // firing after the popup opens.
                            deleteManager?.showPopupMenu(holder.v, conversation, position)
                            true
                        }
                    }
                }
                else -> {
                    holder.v.findViewById<RelativeLayout>(R.id.itemLayout).apply {
                        isLongClickable = false
                    }
                }
            }
            holder.v.findViewById<ImageView>(R.id.avatarImage).apply {
                isClickable = true
            }
            holder.v.findViewById<RelativeLayout>(R.id.itemLayout).apply {
                isClickable = true
            }
            holder.v.findViewById<CustomCheckBox>(R.id.checkbox_item).run {
                visibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            bindConversation(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row uses the same layout with its bottom divider turned
        // on.
        val convertView = LayoutInflater.from(context).inflate(cn.iyidui.R.layout.daltavia_item_friends_list, parent, false)
        convertView.run {
            findViewById<View>(R.id.view_line_bottom).visibility = View.VISIBLE
        }
        return MyViewHolder(convertView)
    }

    private fun clearUnreadCount(conversation: Conversation) {
        // The count is reset only when existOneSelf holds; notifyDataSetChanged then rebinds every
        // row, not just the tapped one.
        if (conversation.existOneSelf()) {
            conversation.unreadMsgCount = 0
            notifyDataSetChanged()
        }
    }

    private fun trackConversationClick(conversation: Conversation?, isRedPoint: Boolean) {
        val id = ""
        if (conversation != null && !StringUtils.isEmpty(id)) {
            trackClickConversationEvent(id, isRedPoint)
        }
    }

    private fun trackClickConversationEvent(elementContent: String?, isRedPoint: Boolean) {
        LogUtils.d(tag, "trackClickConversationEvent :: elementContent = $elementContent, isRedPoint = $isRedPoint")
        // element_content is sent twice, under the plain key and the $-prefixed key, alongside the
        // red-point flag and the current refer event and page.
        SensorsTracker.trackEvent("AppClickEvent", SensorsJsonObject.build()
                .put("element_content", elementContent)
                .put("\$element_content", elementContent)
                .put("is_red_point", isRedPoint)
                .put("common_refer_event", SensorsTracker.getReferEvent())
                .put("common_refer_page", SensorsTracker.getReferPage())
                .put("\$title", "消息"))
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        onItemClickListenerField = onItemClickListener
    }

    /**
     * Replaces the shared list in place; a null argument leaves the list empty and still refreshes
     * the view.
     */
    fun setItemData(items: List<Conversation>?) {
        list.clear()
        items?.let { list.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * 添加复用的标签
     */
    private fun addTagViews(view: LinearLayout, tagList: List<String>?) {
        LogUtils.d(tag, "addTagView :: group size = ${view.childCount}, list size = ${tagList?.size}")
        // Hides the tag container for a null or empty list and leaves its children untouched.
        if (tagList.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            // Example: three tags with maxTagCount 2 give size 2, so the third tag is dropped.
            val size = if (tagList.size > maxTagCount) {
                maxTagCount
            } else {
                tagList.size
            }
            for (index in 0 until size) {
                val text = tagList[index]
                // Children that already exist are rewritten in place and new TextViews are
                // appended only past the current child count. For example, two tags with one
                // existing child reuse child 0 and add child 1.
                if (index < view.childCount) {
                    view.run {
                        val reuseView = view.getChildAt(index) as TextView
                        createTagView(reuseView, text)
                    }
                } else {
                    view.addView(createTagView(null, text))
                }
            }
            val viewChildCount = view.childCount
            LogUtils.d(tag, "addTagView :: group size = $viewChildCount, list size = $size")
            // Leftover children beyond size are hidden, not removed, so a later bind with more
            // tags can reuse them.
            if (size < viewChildCount) {
                for (i in size until viewChildCount) {
                    view.getChildAt(i).run {
                        visibility = View.GONE
                    }
                }
            }
            view.visibility = View.VISIBLE
        }
    }

    private fun createTagView(textView: TextView?, tagText: String?): TextView? {
        LogUtils.d(tag, "createTagView :: textView = $textView, tagText = $tagText")
        // A reused view whose text already equals the new tag is returned unchanged, which skips a
        // redundant text update.
        if (textView?.text == tagText) {
            LogUtils.d(tag, "createTagView :: is same tagText，so return!")
            return textView
        }
        // 创建tag的TextView
        val textViewLocal = textView ?: TextView(context)
        // 不存在则初始化样式
        if (textView == null) {
            // Styling is applied only when the view is created; reused views keep the style they
            // were given then.
            textViewLocal.apply {
                //设置宽高
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = this@CoverFaceCommonListAdapter.context.resources.getDimensionPixelSize(cn.iyidui.R.dimen.margin_width_5dp)
                    // The fixed 16dp height overrides the WRAP_CONTENT height passed to the
                    // constructor.
                    height = DensityUtils.dp2px(16F)
                }

                gravity = Gravity.CENTER
                val paddingWidth = this@CoverFaceCommonListAdapter.context.resources.getDimensionPixelSize(cn.iyidui.R.dimen.padding_width_6dp)
                setPadding(paddingWidth, 0, paddingWidth, 0)

                //设置文字的大小
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
                //设置文字的颜色
                setTextColor(ContextCompat.getColor(this@CoverFaceCommonListAdapter.context, cn.iyidui.R.color.mi_text_white_color))
                setBackgroundResource(cn.iyidui.R.drawable.daltavia_img_group_conversation_tag)
            }
        }
        textViewLocal.run {
            text = tagText
            // Visibility is set to VISIBLE again because addTagViews may have hidden this child on
            // an earlier bind.
            visibility = View.VISIBLE
        }

        return textViewLocal
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, conversation: Conversation)
    }
}
