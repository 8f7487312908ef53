/*
 * Attaches a long-press handler to conversation list rows. The handler opens a small delete menu
 * beside the row, which either confirms deletion of one conversation or opens a bottom bar for
 * batch deletion. The helper is a singleton, so the open bottom bar and the batch flag are shared
 * by every bound row. Clicks post ActionEvent objects with numeric action codes on the event bus,
 * and updateSum receives events that carry a selected count or ask for the bar to close. The
 * subscriber is registered when a row menu opens and unregistered when the bottom bar is
 * dismissed.
 */
package com.daltavia.ui.message.adapter.conversation.helper

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics2.SensorsTracker
import com.daltavia.event.EventBusManager
import log.MessageLogger
import com.daltavia.common.utils.DensityUtils as DensityUtil
import cn.iyidui.R
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.message.bean.ActionEvent
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.view.CustomCheckBox
import com.daltavia.core.uikit.view.stateview.StateTextView
import me.daltavia.R.id
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding
import org.greenrobot.eventbus.Subscribe

object LongItemClickHelper {
    private val tag = LongItemClickHelper::class.java.simpleName
    /**
     * Holds only the bottom batch-delete bar, not the row menu; it is set when the bar is shown
     * and cleared by the bar's dismiss listener.
     */
    private var currentPopup: PopupWindow? = null
    private var batchMode = false

    fun bind(
        data: ConversationUIBean,
        binding: UiLayoutItemConversationNormalBinding
    ) {
        MessageLogger.get().i(tag, "bind :: data = ${data.mConversation?.showStyle}")

        val context: Context = binding.root.context
        // Rows are reused by the list, so the listener is cleared explicitly when deletion is off;
        // otherwise a recycled row would keep an earlier item's long-press handler.
        if (data.mDeleteSwitch) {
            binding.root.setOnLongClickListener {
                showPopupMenu(binding, data, context)
                // Returning true consumes the long press so no ordinary click follows it.
                true
            }
        } else {
            binding.root.setOnLongClickListener(null)
        }
    }

    fun isBatchMode(): Boolean = batchMode

    fun setSelectAll(selectAll: Boolean) {
    }

    fun dismissBatchWindow() {
        // The bar's dismiss listener calls this method again, so one close runs it twice; both
        // steps tolerate a repeat.
        batchMode = false
        currentPopup?.dismiss()
    }

    fun updateBatchCount(count: Int) {
        // Does nothing when no bar is open.
        currentPopup?.contentView?.let { updateDeleteCount(it, count) }
    }

    private fun updateDeleteCount(view: View, count: Int) {
        // At 50 or more the hint shows and the select-all box is ticked. For example, 50 also
        // updates the button, but 51 returns before the button changes, so its label keeps the
        // last value of 50 or below.
        if (count >= 50) {
            view.findViewById<TextView>(id.tv_hint)?.visibility = View.VISIBLE
            view.findViewById<CustomCheckBox>(id.checkbox_delete_all)?.setIsCheck(true)
        } else {
            view.findViewById<TextView>(id.tv_hint)?.visibility = View.INVISIBLE
            view.findViewById<CustomCheckBox>(id.checkbox_delete_all)?.setIsCheck(false)
        }
        if (count > 50) {
            return
        }
        // The delete button is enabled only with at least one selection, so a count of 0 gives a
        // disabled "删除(0)".
        view.findViewById<StateTextView>(id.tv_bottom_delete)?.isEnabled = count > 0
        view.findViewById<StateTextView>(id.tv_bottom_delete)?.text = "删除($count)"
    }

    /**
     * 显示底部批量删除栏
     */
    private fun showBottomBatchDeleteWindow(
        boundView: View,
        context: Context,
        conversationId: String?
    ) {
        val view =
            View.inflate(context, R.layout.layout_bottom_batch_delete_window, null)
        view.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // Measured without constraints and used only to lift the bar by its natural height; the
        // window itself is fixed at screen width by 80dp.
        val height = view.measuredHeight
        // 底部弹窗
        currentPopup = PopupWindow(view, DensityUtil.getScreenWidth(context), DensityUtil.dip2px(80f))
        // 监听关闭
        currentPopup?.setOnDismissListener {
            EventBusManager.unregister(this)
            dismissBatchWindow()
            currentPopup = null
        }
        // 开始位置
        val start = Rect().apply { boundView.getGlobalVisibleRect(this) }
        // 显示在 view 底部，减去弹窗高度
        currentPopup?.showAtLocation(
            boundView,
            Gravity.NO_GRAVITY,
            start.centerX(),
            start.bottom - height
        )
        // 返回
        view.findViewById<TextView>(id.tv_cancel)
            ?.setOnClickListener {
                currentPopup?.dismiss()
                // Closes the bar and posts action 11 to subscribers.
                EventBusManager.post(ActionEvent().apply { mAction = 11 })
                dismissBatchWindow()
            }
        // 删除
        view.findViewById<StateTextView>(id.tv_bottom_delete)
            ?.setOnClickListener {
                // Action 13 is posted only after the user confirms in the dialog, while the
                // analytics click is recorded whether or not they confirm.
                showDeleteConfirmDialog(context) {
                    EventBusManager.post(ActionEvent().apply { mAction = 13 })
                }
                SensorsTracker.trackClick(SensorsTracker.getCurrentPage(), "批量删除")
            }
        // 全选
        view.findViewById<CustomCheckBox>(id.checkbox_delete_all)
            ?.setOnClickListener {
                // The box state is read before toggling: a checked box posts 14 and becomes
                // unchecked, and an unchecked box posts 12 and becomes checked.
                val selectAll =
                    view.findViewById<CustomCheckBox>(id.checkbox_delete_all)?.isChecked ?: false
                if (selectAll) {
                    EventBusManager.post(ActionEvent().apply { mAction = 14 })
                } else {
                    EventBusManager.post(ActionEvent().apply { mAction = 12 })
                }
                setSelectAll(!selectAll)
                view.findViewById<CustomCheckBox>(id.checkbox_delete_all)?.setIsCheck(!selectAll)
                SensorsTracker.trackClick(SensorsTracker.getCurrentPage(), "消息全选")
            }

        // 初始化计数
        updateDeleteCount(view, 0)
        // 广播批量删除栏已显示
        EventBusManager.post(ActionEvent().apply { mAction = 8 })
        // 批量模式
        batchMode = true
    }

    // 长按弹出popup
    private fun showPopupMenu(
        binding: UiLayoutItemConversationNormalBinding,
        bean: ConversationUIBean,
        context: Context
    ) {
        val bindingRoot = binding.root
        // If the parent is not a ViewGroup, its height counts as 0 and the menu always goes above
        // the row.
        val recyclerView = bindingRoot.parent as? ViewGroup
        val customView = View.inflate(context, R.layout.layout_delete_conversation_popup, null)
        // 测量
        customView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val popupHeight: Int = customView.measuredHeight
        val popupWidth = customView.measuredWidth

        val start = Rect().apply { bindingRoot.getGlobalVisibleRect(this) }
        // 背景
        bindingRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.mi_bg_gray_color))
        // 窗口
        val popupWindow = PopupWindow(customView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // 设置PopupWindow的属性
        popupWindow.isTouchable = true
        popupWindow.isFocusable = true
        // 高度
        val yOffset = if (popupHeight + bindingRoot.bottom > (recyclerView?.height ?: 0)) {
            // 显示在上面，计算相对布局的 y 坐标
            val offsetY: Int = start.top - popupHeight + DensityUtil.dip2px(12f)
            offsetY
        } else {
            // 如果RecyclerView的底部有足够的空间，显示在下面
            val offsetY: Int = start.bottom - DensityUtil.dip2px(12f)
            offsetY
        }
        // 显示窗口
        val windowLocation = DensityUtil.getScreenWidth(context) - popupWidth - DensityUtil.dip2px(42f)
        popupWindow.showAtLocation(
            bindingRoot.rootView,
            Gravity.NO_GRAVITY,
            windowLocation,
            yOffset
        )

        // Registers for ActionEvents each time a menu opens; unregistering happens only in the
        // bottom bar's dismiss listener.
        EventBusManager.register(this)
        // 窗口监听
        popupWindow.setOnDismissListener {
            bindingRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        // 删除
        customView.findViewById<TextView>(id.tv_delete).setOnClickListener {
            // Action 7 carries this row's conversation id and is posted only on confirmation,
            // while the menu closes immediately either way.
            showDeleteConfirmDialog(context) {
                EventBusManager.post(ActionEvent().apply {
                    mAction = 7
                    mConversationId = bean.mConversationId
                })
            }
            popupWindow.dismiss()
        }
        // 批量删除
        customView.findViewById<TextView>(id.tv_batch_delete).setOnClickListener {
            // The bar is anchored to the window's root view, not to the row.
            bindingRoot.rootView.let { ctx -> showBottomBatchDeleteWindow(ctx, context, bean.mConversationId) }
            popupWindow.dismiss()
        }
    }

    private fun showDeleteConfirmDialog(context: Context, action: () -> Unit) {
        CustomTextHintDialog(context)
            .setTitleText(context.getString(R.string.conversation_dialog_delete_title))
            .setOnClickListener(ConfirmDialogListener(action))
            .apply {
                if (!isShowing) {
                    show()
                }
            }
    }

    /**
     * Only the positive click is overridden, so the wrapped action runs only when the user
     * confirms.
     */
    private class ConfirmDialogListener(private val action: () -> Unit) :
        CustomTextHintDialog.ClickListener {
        override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
            action()
        }
    }

    @Subscribe
    fun updateSum(event: ActionEvent) {
        MessageLogger.get().i(tag, "updateSum :: count=${event.mSum}")
        // Action 10 sets the count from mSum, treating null as 0. Action 15 closes the bar, whose
        // dismiss listener then resets batch mode and unregisters. Any other code is ignored.
        when (event.mAction) {
            10 -> {
                updateBatchCount(event.mSum ?: 0)
            }
            15 -> {
                currentPopup?.dismiss()
            }
            else -> {}
        }
    }

}
