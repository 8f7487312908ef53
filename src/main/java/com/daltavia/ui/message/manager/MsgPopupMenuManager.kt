/*
 * Builds a horizontal action popup over a chat message and carries out the action the user taps.
 * showPopupMenu reuses one inflated view and dismisses any earlier window. populateMenuItems then
 * picks item labels from the message type and the sender flag. The view is measured and a new
 * PopupWindow is placed centred above the anchor. ItemAdapter binds the labels and routes each
 * click, by its label text, to copyText, deleteMsg, retreatMsg or addToEmoji. Results leave
 * through posted events, database jobs and trackClick analytics, and popupWindow is the shared
 * state that item clicks and dismissPopup close.
 */
package com.daltavia.ui.message.manager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import chat.conversation.Conversation
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.message.bean.ItemPopupActionEvent
import com.daltavia.ui.message.bean.v2.PullMsgRequest
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.detail.msglist.MsgListShadowEvent
import com.daltavia.ui.message.event.EventMsgRetreatImage
import com.daltavia.core.uikit.view.stateview.StateTextView
import app.emoji.EmojiGifUtil
import app.message.db.AppDatabaseHolder
import app.message.PullMsgQueue
import com.yanzhenjie.permission.runtime.Permission
import permission.PermissionRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.util5.PrefUtils
import app.util5.logWarning

class MsgPopupMenuManager {
    private val tag: String = MsgPopupMenuManager::class.java.simpleName
    private val copyLabel = "msg_copy"
    /**
     * Inflated on the first showPopupMenu call and reused for every later popup, so its
     * RecyclerView gets a new adapter (or null) on each show.
     */
    private var popupView: View? = null
    /**
     * Replaced on every show and kept so item clicks and dismissPopup can close whichever window
     * is currently open.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Example: a Text message from a sender flagged true, sent 30 seconds ago, yields the copy and
     * recall labels. An Image whose URL EmojiGifUtil recognises also gets the add-to-emoji label.
     */
    private fun populateMenuItems(context: Context, popupView: View?, message: ChatMessage?, conversation: Conversation?, isV2MemberSender: Boolean?) {
        val items = arrayListOf<String>()
        // Message types not listed here, or a null message, leave the list empty; the popup is
        // still shown, just with no items.
        when {
            message?.msgType == "Text" -> {
                items.add("复制")
                addDeleteOrRetreatOption(isV2MemberSender, message, items)
            }
            message?.msgType == "Image" -> {
                addDeleteOrRetreatOption(isV2MemberSender, message, items)
                if (EmojiGifUtil.instance.isEmojiGifUrl(message?.image?.content)) {
                    items.add("添加到表情")
                }
            }
            message?.msgType == "Audio" -> {
                addDeleteOrRetreatOption(isV2MemberSender, message, items)
            }
            message?.msgType == "ConsumeRecord" -> {
                items.add("删除")
            }
            message?.msgType == "ExchangeWechat" -> {
                items.add("删除")
            }
        }
        // The adapter needs a non-null conversation for analytics. Without one, the adapter is
        // cleared so items from the previous popup do not linger in the reused view.
        if (conversation != null) {
            val itemAdapter = ItemAdapter(context, items, message, conversation)
            popupView?.findViewById<RecyclerView>(me.daltavia.R.id.recyclerView)?.adapter = itemAdapter
            popupView?.findViewById<RecyclerView>(me.daltavia.R.id.recyclerView)?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemAdapter.notifyDataSetChanged()
        } else {
            popupView?.findViewById<RecyclerView>(me.daltavia.R.id.recyclerView)?.adapter = null
        }
    }

    fun showPopupMenu(context: Context, anchorView: View?, message: ChatMessage?, conversation: Conversation?, isV2MemberSender: Boolean?) {
        if (popupView == null) {
            popupView = View.inflate(context, R.layout.layout_msg_popup, null)
        }
        // Closing the previous window first keeps at most one popup open, since popupWindow is
        // overwritten below.
        popupWindow?.dismiss()
        populateMenuItems(context, popupView, message, conversation, isV2MemberSender)
        // An UNSPECIFIED measure gives the content's natural size, which is needed to position the
        // window before it is shown.
        popupView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWidth = popupView?.measuredWidth ?: 0
        val popupHeight = popupView?.measuredHeight ?: 0
        logWarning(tag, "showPopupMenu popupHeight = $popupHeight")
        val anchorRect = Rect()
        anchorView?.getGlobalVisibleRect(anchorRect)
        // Example: anchor top 500 and popup height 120 give y = 380 for Text; other types sit a
        // further 4dp higher.
        val y = if (message?.msgType == "Text") {
            anchorRect.top - popupHeight
        } else {
            anchorRect.top - popupHeight - DisplayUtils.dp2px(4f)
        }
        // The last argument makes the window focusable, so it takes input focus while shown.
        popupWindow = PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // x centres the popup on the anchor: with centerX 300 and width 200, x = 200. Coordinates
        // are global because the rect came from getGlobalVisibleRect.
        popupWindow?.showAtLocation(anchorView?.rootView, Gravity.NO_GRAVITY, anchorRect.centerX() - popupWidth / 2, y)
    }

    inner class ItemAdapter(val context: Context, private val items: ArrayList<String>, val message: ChatMessage?,
                            val conversation: Conversation) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

        inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = View.inflate(context, R.layout.item_msg_menu_popup, null)
            return ItemViewHolder(view)
        }

        /**
         * Clicks dispatch on the text read back from the view, so these comparisons must match the
         * labels added in populateMenuItems character for character.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val text = items[position]
            holder.itemView.findViewById<StateTextView>(me.daltavia.R.id.textView).text = text
            holder.itemView.findViewById<TextView>(me.daltavia.R.id.textView).setOnClickListener {
                val textView = holder.itemView.findViewById<StateTextView>(me.daltavia.R.id.textView)
                val currentText = textView.text
                if (currentText == "复制") {
                    copyText(context, message?.text?.content)
                    popupWindow?.dismiss()
                    trackClick(isSuccess = true, conversation, currentText.toString())
                } else if (currentText == "删除") {
                    deleteMsg(message?.msgId)
                    popupWindow?.dismiss()
                    trackClick(isSuccess = true, conversation, currentText.toString())
                } else if (currentText == "撤回") {
                    // The hint dialog appears only while the stored count is 0, 1 or 2. From the
                    // fourth recall tap on, the request is sent at once with no dialog.
                    val showRetreatHintCount = PrefUtils.getIntWithDefault(context, "show_retreat_hint_count", 0)
                    if (showRetreatHintCount < 3) {
                        CustomTextHintDialog(context)
                            .setTitleText("你可以撤回2分钟内发送的消息")
                            .setSingleBtText("知道了")
                            .setCancelabelTouchOutside(false)
                            .setIsCancelable(false)
                            .setOnClickListener(object : CustomTextHintDialog.OnClickListenerImpl() {
                                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                                    // With the dialog path, the recall request goes out only when
                                    // the user presses its single button.
                                    retreatMsg(context, message?.conversationId, message?.msgId, message?.msgType, conversation)
                                }
                            })
                            .show()
                        popupWindow?.dismiss()
                        // The count rises when the dialog is shown, not when the user confirms.
                        PrefUtils.saveInt("show_retreat_hint_count", showRetreatHintCount + 1)
                        PrefUtils.commit()
                    } else {
                        retreatMsg(context, message?.conversationId, message?.msgId, message?.msgType, conversation)
                        popupWindow?.dismiss()
                    }
                } else if (currentText == "添加到表情") {
                    addToEmoji(context, message?.image?.content)
                    popupWindow?.dismiss()
                }
            }
            // Hides the divider after the last item only. Because holders are recycled, the else
            // branch must restore it for every other position.
            if (position == items.size - 1) {
                holder.itemView.findViewById<View>(me.daltavia.R.id.view_divider).visibility = View.GONE
            } else {
                holder.itemView.findViewById<View>(me.daltavia.R.id.view_divider).visibility = View.VISIBLE
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }

    /**
     * A null URL does nothing. Otherwise the collect event is posted only after the storage
     * permission group is granted; denial posts nothing.
     */
    fun addToEmoji(context: Context, imageUrl: String?) {
        if (imageUrl != null) {
            PermissionRequest.with(context)
                    .permission(Permission.Group.STORAGE)
                    .onGranted {
                        postCollectEvent(imageUrl, it)
                    }.start()
        }
    }

    /**
     * Posts an ItemPopupActionEvent of type type_collect carrying the image URL, for subscribers
     * to handle.
     */
    private fun postCollectEvent(fileUrl: String?, result: List<String>) {
        ItemPopupActionEvent.build("type_collect")
            .setEmoji(fileUrl)
            .post()
    }

    /**
     * Null or empty text returns silently, with no clipboard change and no toast.
     */
    fun copyText(context: Context, text: String?) {
        if (StringUtils.isEmptyString(text)) {
            return
        }

        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val label = copyLabel
        val clip = ClipData.newPlainText(label, text)
        cm.setPrimaryClip(clip)
        ToastUtil.showText("已复制")
    }

    /**
     * Deletion is deferred: a request is queued on PullMsgQueue, and only when its callback fires
     * is the local row removed on the database executor. The list removal event is posted after
     * that.
     */
    fun deleteMsg(msgId: String?) {
        if (StringUtils.isEmptyString(msgId)) {
            return
        }
        val pullMsgRequest = PullMsgRequest("0", object : MessageManager.BatchResultCallback {
            // batchResult is not inspected, so the local delete runs whatever the batch returns.
            override fun onBatchResult(batchResult: List<V2HttpMsgBean>?) {
                AppDatabaseHolder.execute {
                    it.friendDao.deleteHttpMsgById(msgId)
                    MsgListShadowEvent.create("remove_item_by_msg_id")
                        .setMsgId(msgId)
                        .post()
                }

            }
        }, null)
        PullMsgQueue.enqueue(pullMsgRequest)
    }

    /**
     * Decision table: true and inside the window adds recall; true and outside adds delete; false
     * adds delete; null adds nothing.
     */
    private fun addDeleteOrRetreatOption(isV2MemberSender: Boolean?, message: ChatMessage, items: ArrayList<String>) {
        //如果是true 并且是在规定时间内，就加撤回
        if (isV2MemberSender == true && !isWithinRetreatWindow(message)) {
            items.add("删除")
        } else if (isV2MemberSender == false) {
            items.add("删除")
        } else if (isV2MemberSender == true &&  isWithinRetreatWindow(message)) {
            items.add("撤回")
        }
    }

    /**
     * Sends the recall to the server only; it does not change local data, which retreatMsgLocally
     * handles. Every outcome is tracked, with success meaning an HTTP-successful response.
     */
    fun retreatMsg(context: Context, conversationId: String?, msgId: String?, msgType: String?, conversation: Conversation) {
        ApiManager.getInstance().postRetreatMsg(conversationId, msgId, msgType).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                ApiManager.showNetworkError(context, "请求错误", t)
                trackClick(isSuccess = false, conversation, "撤回")
            }

            override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
                // A null or non-2xx response counts as failure and is shown to the user through
                // showResponseResult.
                if (response != null && response.isSuccessful) {
                    logWarning(tag, "postRetreatMsg:: onResponse -> success")
                    trackClick(isSuccess = true, conversation, "撤回")
                } else {
                    ApiManager.showResponseResult(context, response)
                    trackClick(isSuccess = false, conversation, "撤回")
                }
            }
        })
    }

    /**
     * A missing createdAt becomes 0, so the elapsed time is huge and the result is false. Example:
     * a message sent 90 s ago gives 90000 ≤ 120000, which is true; at exactly 120000 ms it is
     * still true.
     */
    private fun isWithinRetreatWindow(msg: ChatMessage): Boolean {
        val msgCreatedAt = msg.createdAt?.time ?: 0L
        val twoMinutesInMillis = 2 * 60 * 1000 // 2分钟转换成毫秒
        return System.currentTimeMillis() - msgCreatedAt <= twoMinutesInMillis
    }

    /**
     * An empty or null id is ignored. Otherwise the stored state is set to -3 and the two events
     * are posted inside the same database job, so subscribers run after the update.
     */
    fun retreatMsgLocally(msgId: String?) {
        if (StringUtils.isEmptyString(msgId)) {
            return
        }
        AppDatabaseHolder.execute {
            it.friendDao.updateHttpMsgState(-3, msgId)
            // 消息撤回后的操作
            ItemPopupActionEvent.build("type_retreat").setMsgId(msgId).post()
            EventBusManager.post(EventMsgRetreatImage(msgId))
        }
    }

    fun dismissPopup() {
        popupWindow?.dismiss()
    }

    /**
     * Reports one click to analytics, using the conversation id as the attachment id and the other
     * member's id as the object id; content is the label that was tapped.
     */
    private fun trackClick(isSuccess: Boolean, conversation: Conversation, content: String) {
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_click_type("点击")
                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                .mutual_object_type("member")
                .member_attachment_id(conversation.conversationId)
                .mutual_object_ID(conversation.otherSideMember()?.id)
                .mutual_click_is_success(isSuccess)
                .element_content(content)
        )
    }
}
