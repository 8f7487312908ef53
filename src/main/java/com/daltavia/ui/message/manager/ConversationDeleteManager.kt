/*
 * Deletes chat conversations from a list, either one at a time from a popup menu anchored to a
 * row, or in a batch mode run from a bottom popup with select-all, per-row checkboxes and a delete
 * button. The host sets the fragment, adapter and listener, and must feed the current list through
 * updateConversations, because select-all and the bottom-bar counts read from that snapshot. The
 * selection is kept in two parallel lists, selectedConversations and selectedIds, and is capped at
 * maxDeleteCount. Every selection change ends by refreshing the bottom bar. Deletions are sent as
 * enqueued network calls, and their outcomes are reported back through DeleteConversationListener.
 */
package com.daltavia.ui.message.manager

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.message.adapter.FriendsConversationListAdapter
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean
import com.daltavia.ui.message.fragment.FriendsConversationFragment
import com.daltavia.ui.message.view.CustomCheckBox
import com.daltavia.core.uikit.view.stateview.StateTextView
import api.ApiManager
import app.analytics2.SensorsTracker
import app.util.ToastUtils
import com.daltavia.common.utils.DensityUtils
import app.common.core.utils.LoginChecker
import chat.conversation.Conversation
import com.daltavia.utils.LogUtils
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 聊天删除控制管理器
 *  单个聊天删除, 批量聊天删除
 */
class ConversationDeleteManager(val context: Context) {
    private val tag = ConversationDeleteManager::class.java.simpleName

    /**
     * Cap on one batch selection; selectAll and bindCheckBoxItem both stop adding at this size,
     * and updateBottomState compares against it.
     */
    private val maxDeleteCount = 50
    var fragment: FriendsConversationFragment? = null
    var adapter: FriendsConversationListAdapter? = null
    var listener: DeleteConversationListener? = null

    /**
     * Set true by the batch-delete menu item and false by cancel or exitBatchMode; each change is
     * paired with an adapter refresh or a listener callback.
     */
    var batchMode = false
    /**
     * Counts the normal or official-account conversations in the last list given to
     * updateConversations; only these types can be picked by select-all.
     */
    private var normalConversationCount = 0
    var bottomView: View? = null
        private set
    var bottomPopup: PopupWindow? = null
        private set
    /**
     * Snapshot of the latest list, read only by selectAll.
     */
    private val conversations = arrayListOf<Conversation>()
    val selectedIds = arrayListOf<String>()
    val selectedConversations = arrayListOf<Conversation>()

    /**
     * Blocks a second single-delete request while one is pending; both callbacks set it back to
     * true.
     */
    private var requestReady = true

    /**
     * Clears the selection, creates the bottom view and popup on first use only, shows the popup,
     * and attaches fresh click handlers on every call.
     */
    private fun showBottomBatchDeleteWindow(view: View) {
        selectedConversations.clear()
        selectedIds.clear()

        if (bottomView == null) {
            bottomView = View.inflate(context, cn.iyidui.R.layout.layout_bottom_batch_delete_window, null)
        }

        // 获取底部View高度
        bottomView?.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val height = bottomView?.measuredHeight ?: 0
        if (bottomPopup == null) {
            bottomPopup =
                PopupWindow(
                    bottomView, DensityUtils.getScreenWidth(context),
                    DensityUtils.dp2px(80f)
                )
        }

        // 显示底部PopuWindow
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        // The x position is the anchor's horizontal centre, and y is the anchor's visible bottom
        // edge raised by the measured view height.
        bottomPopup?.showAtLocation(view, Gravity.NO_GRAVITY, rect.centerX(), rect.bottom - height)

        // 取消删除
        bottomView?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            // Leaving batch mode clears both selection lists through selectAll(false), which also
            // refreshes the bar before the adapter redraws.
            bottomPopup?.dismiss()
            batchMode = false
            selectAll(false)
            adapter?.notifyDataSetChanged()
            listener?.onEnd()

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 删除
        bottomView?.findViewById<StateTextView>(R.id.tv_bottom_delete)?.setOnClickListener {
            showConfirmDialog {
                // Passing the popup lets the success path dismiss it; on failure the bar stays
                // open so the user can retry.
                deleteConversations(bottomPopup)
            }

            SensorsTracker.instance.trackClick(SensorsTracker.instance.getCurrentPage(), "批量删除")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 全选
        bottomView?.findViewById<CustomCheckBox>(R.id.checkbox_delete_all)?.setOnClickListener {
            // The state is read before it is flipped, so an unchecked box means select all; with 3
            // eligible conversations and none selected, one tap checks the box and adds all 3.
            val isChecked = bottomView?.findViewById<CustomCheckBox>(R.id.checkbox_delete_all)?.isChecked ?: false
            if (!isChecked) {
                bottomView?.findViewById<CustomCheckBox>(R.id.checkbox_delete_all)?.setIsCheck(true)
                selectAll(true)
            } else {
                bottomView?.findViewById<CustomCheckBox>(R.id.checkbox_delete_all)?.setIsCheck(false)
                selectAll(false)
            }
            adapter?.notifyDataSetChanged()

            SensorsTracker.instance.trackClick(SensorsTracker.instance.getCurrentPage(), "消息全选")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Syncs the bar with the just-cleared selection, leaving delete disabled with a count of
        // 0.
        updateBottomState()
    }

    /**
     * Shows a per-row menu offering single or batch delete, and tints the row gray until the menu
     * is dismissed.
     */
    fun showPopupMenu(childView: View, conversation: Conversation, position: Int) {
        val deleteConversation = View.inflate(context, cn.iyidui.R.layout.layout_delete_conversation_popup, null)
        deleteConversation.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val height = deleteConversation.measuredHeight // 获取此View高度
        val width = deleteConversation.measuredWidth   // 获取此View宽度
        val rect = Rect()
        childView.getGlobalVisibleRect(rect)
        childView.setBackgroundColor(ContextCompat.getColor(context, cn.iyidui.R.color.mi_bg_gray_color))
        val popup = PopupWindow(deleteConversation, width, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        popup.isTouchable = true
        popup.isFocusable = true

        // 窗口越界处理
        val yPosition =
            if ((childView.bottom + height) > (fragment?.getRecycleViewHeight() ?: 0)) rect.top - height + DensityUtils.dp2px(12f) else rect.bottom - DensityUtils.dp2px(12f)

        // Right-aligns the menu so its right edge sits 42dp from the screen's right edge.
        popup.showAtLocation(
            childView.rootView,
            Gravity.NO_GRAVITY,
            DensityUtils.getScreenWidth(context) - width - DensityUtils.dp2px(42f),
            yPosition
        )

        val dismiss = PopupWindow.OnDismissListener {
            childView.setBackgroundColor(ContextCompat.getColor(context, cn.iyidui.R.color.white))
        }
        popup.setOnDismissListener(dismiss)

        // 删除单条聊天
        deleteConversation.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            showConfirmDialog {
                // Deletion runs only after confirmation, while the menu itself is dismissed
                // straight away.
                deleteConversation(conversation.conversationId, position)
            }
            popup.dismiss()

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 批量删除
        deleteConversation.findViewById<TextView>(R.id.tv_batch_delete).setOnClickListener {
            // Enters batch mode and tells the listener before the bottom bar appears; the bar is
            // anchored to the row's root view.
            batchMode = true
            listener?.onPrepare()
            adapter?.notifyDataSetChanged()
            showBottomBatchDeleteWindow(childView.rootView)
            popup.dismiss()

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Runs onConfirm only from the positive button; any other way of closing the dialog deletes
     * nothing.
     */
    private fun showConfirmDialog(onConfirm: () -> Unit) {
        val dialog = CustomTextHintDialog(context)
            .setTitleText(context.getString(cn.iyidui.R.string.conversation_dialog_delete_title))
            .setOnClickListener(object : CustomTextHintDialog.OnClickListenerImpl() {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    onConfirm.invoke()
                }
            })
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Dismisses the bottom bar, clears the selection and tells the listener that batch mode has
     * ended.
     */
    fun exitBatchMode() {
        batchMode = false
        listener?.onEnd()
        bottomPopup?.dismiss()
        selectAll(false)
    }

    // 请求删除单条聊天记录
    fun deleteConversation(conversationId: String?, position: Int) {
        // Ignores id "0" and any tap made while a previous single delete is pending; a null id
        // passes this check.
        if (conversationId == "0" || !requestReady) {
            return
        }
        // Both callbacks reset the guard before the login check, so even a response arriving after
        // logout frees it.
        requestReady = false
        val call = ApiManager.getInstance().deleteConversation(conversationId)
        call.enqueue(object : Callback<V1HttpConversationBean> {
            override fun onFailure(call: Call<V1HttpConversationBean>?, throwable: Throwable?) {
                requestReady = true
                if (!LoginChecker.isValid(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败", throwable)
            }

            override fun onResponse(call: Call<V1HttpConversationBean>?, response: Response<V1HttpConversationBean>?) {
                requestReady = true
                if (!LoginChecker.isValid(context)) {
                    return
                }
                if (response!!.isSuccessful) {
                    // Reports the requested id (empty if null) and the original position; removing
                    // the row is left to the listener.
                    listener?.onConversationDeleted(conversationId ?: "", position)
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }
        })
    }

    // 更新聊天列表数据, 更新选中列表
    fun updateConversations(list: List<Conversation>) {
        // selectedIds is not cleared here, so selectedConversations is rebuilt from it and a
        // selection made by id survives a list refresh.
        conversations.clear()
        normalConversationCount = 0
        selectedConversations.clear()
        // For example, a list with 4 normal, 1 official and 2 other conversations gives a count of
        // 5.
        list.forEach {
            if (it.isNormalType() || it.isOfficialAccount()) {
                ++normalConversationCount
            }
            if (selectedIds.contains(it.conversationId)) {
                selectedConversations.add(it)
            }
        }
        conversations.addAll(list)
    }

    // 批量删除聊天
    private fun deleteConversations(window: PopupWindow?) {
        // Each failure path ends with onEnd; success calls onDeleteSuccess instead, so onStart is
        // always closed by one of them.
        listener?.onStart()
        val call = ApiManager.getInstance().deleteChatsMulti(selectedIds)
        call.enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                ApiManager.showNetworkError(context, "请求错误", t)
                listener?.onEnd()
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (response.isSuccessful) {
                    // The live selection lists themselves are passed, not copies.
                    listener?.onDeleteSuccess(selectedConversations, selectedIds)
                    window?.dismiss()
                } else {
                    ApiManager.showResponseResult(context, response)
                    listener?.onEnd()
                }
            }
        })
    }

    // 聊天删除底部状态更新
    private fun updateBottomState() {
        // With 70 eligible conversations the select-all box shows checked once 50 are selected;
        // with 12 eligible, only once all 12 are.
        val showNormalConversationCount =
            if (normalConversationCount > maxDeleteCount) maxDeleteCount else normalConversationCount
        val selectedConversationCount = selectedConversations.size
        bottomView?.findViewById<CustomCheckBox>(R.id.checkbox_delete_all)
            ?.setIsCheck(selectedConversationCount == showNormalConversationCount)
        bottomView?.findViewById<StateTextView>(R.id.tv_bottom_delete)?.isEnabled = selectedConversationCount > 0
        bottomView?.findViewById<StateTextView>(R.id.tv_bottom_delete)?.text = "删除($selectedConversationCount)"
        // The hint shows only when the selection is exactly at the cap.
        bottomView?.findViewById<TextView>(R.id.tv_hint)
            ?.setVisibility(if (selectedConversationCount == maxDeleteCount) View.VISIBLE else View.INVISIBLE)
    }

    // 选中全部
    private fun selectAll(shouldSelect: Boolean) {
        // 选中
        if (shouldSelect) {
            // Adds in list order, skipping ineligible types and items already selected, and stops
            // adding at the cap; with 60 eligible and none selected, the first 50 are taken.
            conversations.forEach { it ->
                if ((it.isNormalType() || it.isOfficialAccount())
                    && selectedConversations.size < maxDeleteCount
                    && !selectedConversations.contains(it)) {
                    selectedConversations.add(it)
                    it.conversationId?.let(selectedIds::add)
                }
            }
        }
        // 取消选中
        else {
            selectedConversations.clear()
            selectedIds.clear()
        }
        updateBottomState()
    }

    /**
     * Sets the box from selectedIds so that a reused row view shows the correct state, then
     * toggles that conversation's selection on each row tap.
     */
    fun bindCheckBoxItem(itemView: RelativeLayout, checkbox: CustomCheckBox, newConversation: Conversation) {
        checkbox.setIsCheck(selectedIds.contains(newConversation.conversationId))
        itemView.setOnClickListener {
            val isChecked = checkbox.isChecked
            LogUtils.d(tag, "isSelected -> $isChecked  isChecked -> $isChecked")
            if (!isChecked) {
                // At 50 selected, a further tap leaves the box unchecked and shows a toast without
                // refreshing the bar.
                if (selectedConversations.size < maxDeleteCount) {
                    checkbox.setIsCheck(true)
                    selectedConversations.add(newConversation)
                    newConversation.conversationId?.let(selectedIds::add)
                } else {
                    checkbox.setIsCheck(false)
                    ToastUtils.show("最多一次可以删除50条会话")
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
            } else {
                // Removal relies on the conversation object being found in selectedConversations;
                // if it is not, the tap changes nothing but still refreshes the bar.
                if (selectedConversations.contains(newConversation)) {
                    selectedConversations.remove(newConversation)
                    selectedIds.remove(newConversation.conversationId)
                    checkbox.setIsCheck(false)
                }
            }
            updateBottomState()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
    /**
     * onPrepare fires when batch mode starts, onStart and onEnd bracket a batch request or batch
     * exit, onConversationDeleted follows a single delete, and onDeleteSuccess carries the
     * selection after a successful batch.
     */
    interface DeleteConversationListener {
        fun onPrepare()
        fun onConversationDeleted(conversationId: String, position: Int)
        fun onEnd()
        fun onStart()
        fun onDeleteSuccess(conversations: ArrayList<Conversation>, selectedIds: ArrayList<String>)
    }
}
