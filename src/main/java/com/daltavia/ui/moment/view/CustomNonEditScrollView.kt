/*
 * Shows read-only text inside a ScrollView, in the place of an input box. setHintContent and
 * setEditContent store their text, and both go through setContent, which picks the text to display
 * and its color. While the hint is displayed, a background thread blinks a cursor view by posting
 * alpha changes to the UI thread. Showing edited text parks that thread on mThreadLock. Hiding the
 * window calls release, which ends the thread and clears both texts, so they must be set again
 * afterwards.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.utils.LogUtils

class CustomNonEditScrollView : ScrollView {
    private val TAG: String = CustomNonEditScrollView::class.java.simpleName
    private var view: View? = null

    private var mHintContent: String? = null
    private var mEditContent: String? = null
    private var mIsHintContent = true

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        init()
    }

    /**
     * 初始化
     */
    private fun init() {
        // Inflating with this view as root attaches the layout's views here, so later lookups go
        // through view.
        view = View.inflate(context, R.layout.custom_non_edit_scroll_view, this)
        initListener()
    }

    /**
     * 初始化全局事件监听器
     */
    private fun initListener() {
        view?.let { v ->
            v.findViewById<TextView>(me.daltavia.R.id.tv_non_edit_scroll_content)?.setOnClickListener {
                listener?.onClickContent(v.findViewById(me.daltavia.R.id.tv_non_edit_scroll_content))
            }
        }
    }

    /**
     * 设置内容
     */
    private fun setContent() {
        // Edit text wins over hint, and hint wins over the default string. For example, hint "Say
        // something" with empty edit text shows the hint in hint color and starts the cursor,
        // while edit text "hi" shows "hi" in white and stops it.
        mIsHintContent = true
        var content = context.getString(R.string.fast_moment_dialog_edit_default)
        var hintColor = R.color.fast_moment_edit_hint_color
        if (!StringUtils.isEmpty(mHintContent)) {
            mHintContent?.let {
                content = it
            }
        }
        if (!StringUtils.isEmpty(mEditContent)) {
            mIsHintContent = false
            mEditContent?.let {
                content = it
            }
            hintColor = R.color.mi_text_white_color
        }
        LogUtils.d(TAG, "setContent ::\ncontent = $content")
        view?.findViewById<TextView>(me.daltavia.R.id.tv_non_edit_scroll_content)?.text = content
        view?.findViewById<TextView>(me.daltavia.R.id.tv_non_edit_scroll_content)
            ?.setTextColor(ContextCompat.getColor(context, hintColor))
        if (mIsHintContent) {
            startCursorThread()
        } else {
            stopThreadRunning()
        }
    }

    /**
     * 设置编辑内容
     *
     * @param content 内容
     */
    fun setEditContent(content: String?) {
        LogUtils.d(TAG, "setEditContent ::\ncontent = $content")
        mEditContent = content
        setContent()
    }

    /**
     * 设置提示内容
     *
     * @param hint 提示
     */
    fun setHintContent(hint: String?) {
        LogUtils.d(TAG, "setHintContent ::\nhint = $hint")
        mHintContent = hint
        setContent()
    }

    /**
     * 获取内容
     *
     * @return String content 内容
     */
    val content: String
        get() = view?.findViewById<TextView>(me.daltavia.R.id.tv_non_edit_scroll_content)?.text?.toString()?.trim()
            ?: context.getString(R.string.fast_moment_dialog_edit_default)

    /**
     * 在显示屏幕的状态变化时回调 (消失时调用释放方法)
     *
     * @param visibility 可视状态
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        val v = View.VISIBLE
        // Both INVISIBLE and GONE trigger release, which also clears the stored hint and edit
        // text.
        if (visibility != v) release()
    }

    /**
     * 释放
     */
    fun release() {
        LogUtils.d(TAG, "release ::")
        stopThreadRunning()
        // Setting mThreadStopped under the lock and calling notifyAll wakes a thread parked in
        // wait, so its loop sees the flag and ends.
        synchronized(mThreadLock) {
            mThreadStopped = true
            mThreadLock.notifyAll()
        }
        mHintContent = null
        mEditContent = null
        mIsHintContent = true
        // Dropping the reference makes the next startCursorThread create a fresh thread instead of
        // trying to wake the ended one.
        mThread = null
    }

    //游标刷新时间间隔（毫秒）
    private val CURSOR_REFRESH_INTERVAL: Long = 500

    //游标可见时长（毫秒）
    private val CURSOR_VISIBLE_DURATION: Long = 500

    //游标动画线程
    private var mThread: Thread? = null

    //线程锁
    private val mThreadLock = Object()

    //线程是否在运行
    @Volatile
    private var mThreadRunning = false

    //线程是否停止
    @Volatile
    private var mThreadStopped = true

    /**
     * 游标动画线程停止运行
     */
    fun stopThreadRunning() {
        LogUtils.d(TAG, "stopThreadRunning ::")
        mThreadRunning = false
        // Hides the cursor at once rather than waiting for the blinking thread's next pass.
        view?.let { v -> v.findViewById<View>(me.daltavia.R.id.v_non_edit_scroll_cursor)?.alpha = 0.0f }
    }

    /**
     * 开始游标动画线程
     */
    private fun startCursorThread() {
        LogUtils.d(TAG, "startCursorThread :: mThreadRunning = $mThreadRunning, mThreadStopped = $mThreadStopped")
        // Cleared before the branch so that a newly created thread's loop runs and a reused thread
        // keeps looping.
        mThreadStopped = false
        if (mThread == null) {
            mThread = Thread(Runnable {
                while (!mThreadStopped) {
                    if (mThreadRunning) {
                        // The flag is checked again inside the posted block because the block runs
                        // later on the UI thread; if stopping happened in between, the cursor
                        // stays hidden. One blink is 500 ms shown plus 500 ms hidden.
                        post { if (mThreadRunning) view?.let { v -> v.findViewById<View>(me.daltavia.R.id.v_non_edit_scroll_cursor)?.alpha = 1.0f } }
                        Thread.sleep(CURSOR_VISIBLE_DURATION)
                        post { view?.let { v -> v.findViewById<View>(me.daltavia.R.id.v_non_edit_scroll_cursor)?.alpha = 0.0f } }
                        Thread.sleep(CURSOR_REFRESH_INTERVAL)
                    } else {
                        try {
                            // Both flags are checked again under the lock so the thread does not
                            // wait after a wake-up has already happened. Exceptions from wait,
                            // such as interruption, are ignored, and the loop checks again.
                            synchronized(mThreadLock) { if (!mThreadRunning && !mThreadStopped) mThreadLock.wait() }
                        } catch (e: Exception) {
                        }
                    }
                }
            })
            // Set before start, so the first pass sees the flag.
            mThreadRunning = true
            mThread?.start()
        } else {
            // An existing thread sits in wait while not running, and notify wakes that single
            // waiter.
            synchronized(mThreadLock) {
                if (!mThreadRunning) {
                    mThreadRunning = true
                    mThreadLock.notify()
                }
            }
        }
    }

    /**
     * 点击' 内容控件 '的监听器
     */
    interface OnClickViewListener {
        fun onClickContent(view: View)
    }

    private var listener: OnClickViewListener? = null

    /**
     * 设置点击监听器
     *
     * @param listener 监听器
     */
    fun setOnClickViewListener(listener: OnClickViewListener) {
        this.listener = listener
    }
}
