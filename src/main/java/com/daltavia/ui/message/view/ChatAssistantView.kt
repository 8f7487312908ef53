/*
 * Shows a chat-assistant card with a title, a close button and up to two suggested messages taken
 * from user_msg_list. setData binds the views inside the layout inflated by the three-argument
 * constructor, which the other two delegate to. Each click goes to the listener registered through
 * setOnClickChatAssistantListener. The listener is read only when a click fires, so it may be set
 * before or after setData.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.message.bean.ChatAssistantBean
import app.util5.ThreadUtils
class ChatAssistantView : RelativeLayout {

    constructor(context: Context?) : this(context,null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.msg_item_chat_assistant,this)
    }

    fun setData(bean: ChatAssistantBean?) {
        val title = findViewById<TextView>(R.id.chat_assistant_title)
        title.text = bean?.title
        findViewById<ImageView>(R.id.chat_assistant_close)?.setOnClickListener {
            // The close callback is handed to ThreadUtils.postOrRun with 500L, and the listener is
            // looked up only when that callback runs.
            ThreadUtils.postOrRun(500L) {
                listener?.onDelayedClick()
            }
        }

        // A null bean or list counts as zero, so no suggestion view is touched; items past the
        // second are ignored.
        val size = bean?.user_msg_list?.size ?: 0
        if (size > 0) {
            findViewById<StateTextView>(R.id.chat_assistant_text1).visibility = VISIBLE
            findViewById<StateTextView>(R.id.chat_assistant_text1).text = bean?.user_msg_list?.get(0)
            findViewById<StateTextView>(R.id.chat_assistant_text1)?.setOnClickListener {
                // Reads the text shown at click time; an empty suggestion is not sent.
                val message = findViewById<StateTextView>(R.id.chat_assistant_text1)?.text?.toString() ?: ""
                if (message.isNotEmpty()) {
                    listener?.onMessageSelected(message)
                }
            }
            if (size > 1) {
                findViewById<StateTextView>(R.id.chat_assistant_text2).visibility = VISIBLE
                findViewById<StateTextView>(R.id.chat_assistant_text2).text = bean?.user_msg_list?.get(1)
                findViewById<StateTextView>(R.id.chat_assistant_text2)?.setOnClickListener {
                    val message = findViewById<StateTextView>(R.id.chat_assistant_text2)?.text?.toString() ?: ""
                    if (message.isNotEmpty()) {
                        listener?.onMessageSelected(message)
                    }
                }
            }
        }
    }

    private var listener: ChatAssistantListener? = null

    interface ChatAssistantListener {
        fun onMessageSelected(message: String)
        fun onDelayedClick()
    }

    /**
     * 设置数据监听
     */
    fun setOnClickChatAssistantListener(listener: ChatAssistantListener?) {
        this.listener = listener
    }
}
