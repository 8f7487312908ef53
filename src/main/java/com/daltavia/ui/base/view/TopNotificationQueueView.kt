/*
 * Stacks top notifications in a vertical LinearLayout with the newest at index 0. addViewWithTop
 * shows the container, inserts and animates the view, and attaches a listener that removes the
 * view once it hides and reports the new child count. Each add leaves at most two children: the
 * previous notification gets an auto-close time and any older ones are hidden and removed. Hiding
 * the container cascades: every child plays its close animation, and the container itself hides
 * only after its last child has been removed.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.util5.logWarning

/**
 * 用于管理 TopNotification 的队列 View
 */
class TopNotificationQueueView : LinearLayout {
    /**
     * One listener at a time; the setter replaces it.
     */
    private var listener: ChildCountListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Goes through the overridden setVisibility, but with no children yet it falls through to the
     * plain hide.
     */
    private fun init() {
        // 设置队列为纵向
        orientation = VERTICAL
        // 默认 GONE
        setVisibility(View.GONE)
    }

    // 添加一个 view 到队列
    fun addViewWithTop(view: BaseTopNotificationView) {
        logWarning("BaseTopNotificationView", "TopNotificationQueueView -> addViewWithTop :: view = $view, childCount = $childCount")
        setVisibility(View.VISIBLE)
        // 添加 view 到顶部
        addView(view, 0)
        // 进入动画
        view.startOpenAnimation()
        // 关闭以后移除 view
        view.setNotificationViewVisibilityListener(object : BaseTopNotificationView.NotificationViewVisibilityListener {
            override fun onOpenStateChanged(isOpened: Boolean) {
                // do nothing
            }

            override fun onVisibilityChanged(visibility: Int) {
                if (visibility != View.VISIBLE) {
                    removeView(view)
                }
                logWarning("BaseTopNotificationView", "TopNotificationQueueView -> addViewWithTop :: onVisibility :: view = $view, visibility = $visibility, childCount = $childCount")
                listener?.onChildCountChanged(childCount)
            }
        })

        // 如果有新消息，将上一次的可以关闭即可
        logWarning("BaseTopNotificationView", "TopNotificationQueueView -> addViewWithTop :: childCount = $childCount")
        // After the insert at 0, index 1 holds the notification that was newest before this one.
        if (childCount > 1) {
            val preView = getChildAt(1)
            if (preView != null && preView is BaseTopNotificationView) {
                // Private notifications get 5000 ms before closing; every other kind gets 0.
                val preCloseTime = if (preView is PrivateTopNotificationView) 5000L else 0L
                preView.setAutoCloseTime(preCloseTime)
            }

            if (childCount > 2) {
                // Walking down from the end keeps removals from shifting the indices still to
                // visit; with 4 children, indices 3 and 2 go and 2 remain.
                for (i in (childCount - 1) downTo 2) {
                    val view = getChildAt(i)
                    if (view != null && view is BaseTopNotificationView) {
                        view.visibility = View.GONE
                        removeView(view)
                    }
                }
            }
        }
    }

    fun setNotificationQueueViewChildListener(listener: ChildCountListener) {
        this.listener = listener
    }

    override fun setVisibility(visibility: Int) {
        logWarning("BaseTopNotificationView", "TopNotificationQueueView -> setVisibility :: visibility = $visibility, childCount = $childCount")
        when {
            // 级联关闭
            visibility != View.VISIBLE && childCount > 0 -> {
                for (i in (childCount - 1) downTo 0) {
                    val view = getChildAt(i)
                    logWarning("BaseTopNotificationView", "TopNotificationQueueView -> setVisibility :: view = $view")
                    if (view != null && view is BaseTopNotificationView) {
                        view.startCloseAnimation()
                        // 关闭以后移除 view
                        view.setNotificationViewVisibilityListener(object : BaseTopNotificationView.NotificationViewVisibilityListener {
                            override fun onOpenStateChanged(isOpened: Boolean) {
                                // do nothing
                            }

                            override fun onVisibilityChanged(visibility: Int) {
                                if (visibility != View.VISIBLE) {
                                    removeView(view)
                                }
                                logWarning("BaseTopNotificationView", "TopNotificationQueueView -> setVisibility :: onVisibility :: view = $view, visibility = $visibility, childCount = $childCount")
                                if (childCount == 0) {
                                    // With no children left, this call takes the else branch and
                                    // hides the container with the child's visibility value.
                                    setVisibility(visibility)
                                }
                                listener?.onChildCountChanged(childCount)
                            }
                        })
                    }
                }
            }

            else -> {
                // Covers showing and hiding an already empty container.
                super.setVisibility(visibility)
            }
        }
    }

    interface ChildCountListener {
        fun onChildCountChanged(count: Int)
    }
}
