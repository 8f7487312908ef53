package com.daltavia.ui.abtest.sayhello.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.daltavia.common.utils.StringUtils
import me.daltavia.R

/**
 * Asks for a greeting text and hands it to the listener.
 */
class SayHelloDialog(context: Context) : Dialog(context) {
    private var listener: SayHelloDialogListener? = null
    private var titleText: String? = null
    private var showCloseIcon = false

    /**
     * The popup type reported with this dialog's events.
     */
    var sensorsPopUpType: String? = null

    interface SayHelloDialogListener {
        fun onSend(content: String)
        fun onBackPressed()
        fun onCancel()
    }

    fun setListener(listener: SayHelloDialogListener?) {
        this.listener = listener
    }

    fun setTitleText(title: String?) {
        titleText = title
        findViewById<TextView>(R.id.sayHelloTitle)?.text = title
    }

    fun setShowCloseIcon(show: Boolean) {
        showCloseIcon = show
        findViewById<View>(R.id.sayHelloClose)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_say_hello)
        titleText?.let { findViewById<TextView>(R.id.sayHelloTitle)?.text = it }
        findViewById<View>(R.id.sayHelloClose)?.apply {
            visibility = if (showCloseIcon) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onCancel() }
        }
        findViewById<View>(R.id.sayHelloSend)?.setOnClickListener {
            val content = findViewById<EditText>(R.id.sayHelloInput)?.text?.toString()?.trim() ?: ""
            if (!StringUtils.isEmptyString(content)) {
                listener?.onSend(content)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        listener?.onBackPressed() ?: super.onBackPressed()
    }
}
