/*
 * Inflates one item layout and fills it from a MemberHelloData: the hello row shows the hello text
 * and the audit row shows the auditing text, and each row is hidden when its string is empty.
 * Tapping the hello row passes the text shown in tv_content to the OnContentListener held in
 * onContentLister.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iyidui.R

import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.home.bean.MemberHelloBean

import me.daltavia.R.id as Ids

class ChatTopicEditTopicView : RelativeLayout {

    var mView: View? = null
    var onContentLister: OnContentListener? = null


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        mView = inflate(context, R.layout.daltavia_chat_topic_edit_item, this)
    }

    /**
     * Call this again whenever the data changes. Each call sets a new click listener on rl_item in
     * place of the old one. The listener reads tv_content only when the row is tapped, so it
     * reports the text on screen at that moment.
     */
    fun setView(helloData: MemberHelloBean.MemberHelloData) {
        if (!StringUtils.isEmptyString(helloData.hello)) {
            mView?.findViewById<RelativeLayout>(Ids.rl_item)?.setVisibility(View.VISIBLE)
            mView?.findViewById<TextView>(Ids.tv_content)?.text = helloData.hello
        } else {
            mView?.findViewById<RelativeLayout>(Ids.rl_item)?.setVisibility(View.GONE)
        }
        if (!StringUtils.isEmptyString(helloData.auditing)) {
            mView?.findViewById<RelativeLayout>(Ids.rl_topic_audit)?.setVisibility(View.VISIBLE)
            mView?.findViewById<TextView>(Ids.tv_audit_content)?.text = helloData.auditing
        } else {
            mView?.findViewById<RelativeLayout>(Ids.rl_topic_audit)?.setVisibility(View.GONE)
        }
        mView?.findViewById<RelativeLayout>(Ids.rl_item)?.setOnClickListener {
            onContentLister?.onContent(mView?.findViewById<TextView>(Ids.tv_content)?.text.toString())
        }
    }

    interface OnContentListener {
        fun onContent(content: String?)
    }
}
