/*
 * Handles conversation-row deletion: a long-press menu beside one row for single delete, and a
 * bottom bar for batch delete. It talks to the list only through ActionEvent posts on the event
 * bus. bind enables long-press when the row's delete switch is on, and showDeletePopup registers
 * this object as a subscriber. From the menu, a confirmed delete posts action 7 with the
 * conversation id, or showBatchDeletePopup opens the bar, posts action 8 and sets batchMode. While
 * registered, updateSum refreshes the bar on action 10 and closes it on action 15. Closing the bar
 * unregisters and clears batchMode.
 */
package app.message.conversation

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics2.SensorsTracker
import app.eventbus.EventBusHelper
import app.live2.LiveLoggerHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.message.bean.ActionEvent
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.view.CustomCheckBox
import com.daltavia.core.uikit.view.stateview.StateTextView
import me.daltavia.R
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding
import org.greenrobot.eventbus.Subscribe

/**
 * 会话列表页删除弹窗（单删 + 多删）。
 * 仅在 mDeleteSwitch = true 时激活。
 */
object ConversationDeletePopup {

    private val TAG = ConversationDeletePopup::class.java.simpleName

    /**
     * Holds only the batch bar, assigned in showBatchDeletePopup; the single-row menu stays local
     * to showDeletePopup, so updateCount, updateSum and onCancelClick act on the bar alone.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Becomes true at the end of showBatchDeletePopup and returns to false only through
     * dismissPopup.
     */
    var batchMode = false
        private set

    fun bind(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding) {
        LiveLoggerHolder.getLogger().info(TAG, "bind :: data = ${data.mConversation?.showStyle}")
        val context = binding.root.context
        // Both branches set the listener, so a recycled row whose switch is now off loses the
        // long-press left from earlier data.
        if (data.mDeleteSwitch) {
            binding.root.setOnLongClickListener { onConversationLongClick(binding, data, context, it) }
        } else {
            binding.root.setOnLongClickListener(null)
        }
    }

    fun dismissPopup() {
        batchMode = false
        popupWindow?.dismiss()
    }

    fun onConversationLongClick(
        binding: UiLayoutItemConversationNormalBinding,
        data: ConversationUIBean,
        context: Context,
        view: View
    ): Boolean {
        showDeletePopup(binding, data, context)
        // Returning true consumes the long click, so no ordinary click fires after it.
        return true
    }

    fun onBatchPopupDismiss(popup: ConversationDeletePopup) {
        // Runs from the bar's dismiss listener, ending event delivery to updateSum that began when
        // showDeletePopup registered.
        EventBusHelper.unregister(popup)
        dismissPopup()
    }

    @SensorsDataInstrumented
    fun onCancelClick(view: View) {
        popupWindow?.dismiss()
        // The bar's dismissal also triggers onBatchPopupDismiss, which unregisters from the bus
        // and clears batchMode.
        post(ActionEvent().apply { mAction = 11 })
        dismissPopup()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    fun onBatchDeleteClick(context: Context, view: View) {
        // Action 13 is posted only when the dialog's positive button is pressed; the bar stays
        // open meanwhile.
        showConfirmDialog(context) { post(ActionEvent().apply { mAction = 13 }) }
        SensorsTracker.instance.trackViewWithTitle(SensorsTracker.instance.currentPageName, "批量删除")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    fun onSelectAllClick(view: View, view1: View) {
        // view is the bar's root and view1 the tapped view. The state is read before toggling:
        // checked posts 14 then unchecks, unchecked posts 12 then checks.
        val checked = view.findViewById<CustomCheckBox>(R.id.checkbox_delete_all)?.isChecked ?: false
        if (checked) {
            post(ActionEvent().apply { mAction = 14 })
        } else {
            post(ActionEvent().apply { mAction = 12 })
        }
        view.findViewById<CustomCheckBox>(R.id.checkbox_delete_all)?.setIsCheck(!checked)
        SensorsTracker.instance.trackViewWithTitle(SensorsTracker.instance.currentPageName, "消息全选")
        SensorsDataAutoTrackHelper.trackViewOnClick(view1)
    }

    private fun restoreBackground(childView: View, context: Context) {
        // Undoes the gray highlight showDeletePopup puts on the row while its menu is open.
        childView.setBackgroundColor(ContextCompat.getColor(context, cn.iyidui.R.color.white))
    }

    @SensorsDataInstrumented
    fun onDeleteClick(context: Context, popupMenu: PopupWindow, data: ConversationUIBean, view: View) {
        // The conversation id is read from data when the positive button fires; the menu is
        // dismissed at once, whether or not deletion is confirmed.
        showConfirmDialog(context) {
            post(ActionEvent().apply {
                mAction = 7
                mConversationId = data.mConversationId
            })
        }
        popupMenu.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    fun onBatchDeleteMenuClick(
        childView: View,
        context: Context,
        data: ConversationUIBean,
        popupMenu: PopupWindow,
        view: View
    ) {
        // rootView makes the bar position against the whole window rather than the row.
        showBatchDeletePopup(childView.rootView, context, data.mConversationId)
        popupMenu.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onPositiveClick(
        action: () -> Unit
    ): CustomTextHintDialog.OnClickListenerImpl = PositiveClickListener(action)

    fun showConfirmDialog(context: Context, action: () -> Unit) {
        // A new dialog is built on every call, titled with the delete prompt; action runs only
        // from its positive button.
        CustomTextHintDialog(context).setTitleText(context.getString(cn.iyidui.R.string.conversation_dialog_delete_title))
            .setOnClickListener(onPositiveClick(action)).apply {
                if (!isShowing) {
                    show()
                }
            }
    }

    fun showBatchDeletePopup(view: View, context: Context, conversationId: String?) {
        val batchView = View.inflate(context, cn.iyidui.R.layout.layout_bottom_batch_delete_window, null)
        // Measuring with zero specs (unspecified) gives the layout's natural height, which sets
        // the vertical position, while the window itself is fixed at 80dp tall and screen wide.
        batchView.measure(0, 0)
        val popupHeight = batchView.measuredHeight
        val popupWidth = DisplayUtils.getScreenWidth(context)
        val batchWindow = PopupWindow(batchView, popupWidth, DisplayUtils.dp2px(80f)).also {
            popupWindow = it
        }
        // Set before showing, so any way the bar closes goes through onBatchPopupDismiss.
        batchWindow.setOnDismissListener { onBatchPopupDismiss(this) }

        val globalRect = Rect()
        view.getGlobalVisibleRect(globalRect)
        // The y coordinate puts the bar's top at the root's visible bottom minus the measured
        // height, e.g. bottom 2340 and height 200 give y 2140.
        popupWindow?.showAtLocation(view, Gravity.NO_GRAVITY, globalRect.centerX(), globalRect.bottom - popupHeight)

        batchView.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { onCancelClick(it) }
        batchView.findViewById<StateTextView>(R.id.tv_bottom_delete)?.setOnClickListener { onBatchDeleteClick(context, it) }
        batchView.findViewById<CustomCheckBox>(R.id.checkbox_delete_all)?.setOnClickListener { onSelectAllClick(batchView, it) }

        // Starts at count 0: hint hidden, select-all unchecked, delete button disabled and
        // labelled with 0.
        updateBatchState(batchView, 0)
        post(ActionEvent().apply { mAction = 8 })
        batchMode = true
    }

    fun showDeletePopup(binding: UiLayoutItemConversationNormalBinding, bean: ConversationUIBean, context: Context) {
        val childView = binding.root
        val parentView = binding.root.parent as? ViewGroup
        val popupContentView = View.inflate(context, cn.iyidui.R.layout.layout_delete_conversation_popup, null)
        popupContentView.measure(0, 0)
        val height = popupContentView.measuredHeight
        val width = popupContentView.measuredWidth
        val globalRect = Rect()
        childView.getGlobalVisibleRect(globalRect)
        // Right-aligns the menu with a 42dp margin, e.g. screen 1080, menu 300 and 42dp at 126px
        // give x 654.
        val offsetX = DisplayUtils.getScreenWidth(context) - width - DisplayUtils.dp2px(42f)
        val offsetY: Int

        // Highlights the row gray while the menu is open; the dismiss listener below restores it.
        childView.setBackgroundColor(ContextCompat.getColor(context, cn.iyidui.R.color.mi_bg_gray_color))
        // The true flag makes the popup focusable so outside touches dismiss it.
        val deletePopup = PopupWindow(popupContentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        deletePopup.isTouchable = true
        deletePopup.isFocusable = true

        val parentHeight = parentView?.height ?: 0
        // Compares the row's bottom in parent coordinates with the parent height. Parent 1800, row
        // bottom 1700 and menu 300 give 2000 > 1800, so the menu sits above the row with a 12dp
        // overlap. A missing parent counts as height 0, which places the menu above.
        offsetY = if (childView.bottom + height > parentHeight) {
            globalRect.top - height + DisplayUtils.dp2px(12f)
        } else {
            globalRect.bottom - DisplayUtils.dp2px(12f)
        }

        deletePopup.showAtLocation(childView.rootView, Gravity.NO_GRAVITY, offsetX, offsetY)
        // Registration happens here, before the batch bar can be opened from this menu, because
        // showBatchDeletePopup does not register.
        EventBusHelper.register(this)

        deletePopup.setOnDismissListener { restoreBackground(childView, context) }

        popupContentView.findViewById<TextView>(R.id.tv_delete).setOnClickListener { onDeleteClick(context, deletePopup, bean, it) }
        popupContentView.findViewById<TextView>(R.id.tv_batch_delete).setOnClickListener {
            onBatchDeleteMenuClick(childView, context, bean, deletePopup, it)
        }
    }

    @Subscribe
    fun updateSum(event: ActionEvent) {
        LiveLoggerHolder.getLogger().info(TAG, "updateSum :: count=${event.mSum}")
        // Events this object posts itself also reach here but match neither branch; a missing sum
        // counts as 0.
        when (event.mAction) {
            10 -> updateCount(event.mSum ?: 0)
            15 -> popupWindow?.dismiss()
        }
    }

    fun updateCount(i: Int) {
        popupWindow?.contentView?.let { updateBatchState(it, i) }
    }

    fun updateBatchState(view: View, i: Int) {
        // At 50 or more the hint shows and select-all is checked; below 50 both reset.
        if (i >= 50) {
            view.findViewById<TextView>(R.id.tv_hint)?.visibility = View.VISIBLE
            view.findViewById<CustomCheckBox>(R.id.checkbox_delete_all)?.setIsCheck(true)
        } else {
            view.findViewById<TextView>(R.id.tv_hint)?.visibility = View.INVISIBLE
            view.findViewById<CustomCheckBox>(R.id.checkbox_delete_all)?.setIsCheck(false)
        }
        // The delete button changes only up to 50, e.g. 0 disables it, 50 enables it labelled 50,
        // and 51 leaves its previous label and state.
        if (i <= 50) {
            view.findViewById<StateTextView>(R.id.tv_bottom_delete)?.isEnabled = i > 0
            view.findViewById<StateTextView>(R.id.tv_bottom_delete)?.text = "删除($i)"
        }
    }

    private fun post(event: ActionEvent) {
        EventBusHelper.post(event)
    }
}
