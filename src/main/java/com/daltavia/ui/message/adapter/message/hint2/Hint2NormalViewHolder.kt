/*
 * Renders a second-style hint row whose text is HTML. bind resolves the text for the current
 * member, hides the hint area when it is blank and shows it raw. It then reparses the text and
 * swaps each URLSpan for a throttled clickable span that jumps through MessageJumpManager with the
 * row's conversation. If parsing or span work throws, the raw text set earlier stays on screen,
 * and the date-time header is bound last.
 */
package com.daltavia.ui.message.adapter.message.hint2

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.AppDelegate
import app.message.view.DateTimeBinder
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.adapter.ThrottledClickableSpan
import com.daltavia.ui.message.bean.MessageUIBean
import chat.conversation.Conversation
import chat.conversation.MessageJumpManager
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemHint2NormalBinding
import text.isNullOrBlankLiteral

class Hint2NormalViewHolder(val mBinding: UiLayoutItemHint2NormalBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    val TAG = Hint2NormalViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {

        val mine = ExtCurrentMember.mine(AppDelegate.requireApplication())

        // A null mHint2 gives an empty string, which then hides the hint area below.
        val hint2Text = data.mHint2?.getHint2Content(mine.id, data.mMessage?.selfMemberId) ?: ""

        if (hint2Text.isNullOrBlankLiteral()) {
            mBinding.msgItemHintArea.visibility = View.GONE
        } else {
            mBinding.msgItemHintArea.visibility = View.VISIBLE
        }

        // The raw text is assigned first so the row still shows something if the HTML step below
        // throws; the movement method is needed for link spans to receive taps.
        mBinding.msgItemHint.text = hint2Text
        mBinding.msgItemHint.movementMethod = LinkMovementMethod.getInstance()

        LiveLoggerHolder.getLogger().info(TAG, "bind :: hint2 = ${data.mHint2},hint2Text=$hint2Text")

        try {
            val hint2Content = Html.fromHtml(hint2Text)
            val sp = SpannableStringBuilder(hint2Content)
            // getSpans returns an array snapshot, so removing spans from sp inside the loop does
            // not disturb iteration; for example, an a tag with text "Tap" followed by " now"
            // parses to "Tap now" with one URLSpan over 0..3.
            val all =
                sp.getSpans(0, hint2Content.length, URLSpan::class.java)
            mBinding.msgItemHint.setOnClickListener(null)
            for (e in all) {
                if (e != null) {
                    applyClickableSpan(data.mConversation, sp, e)
                }
            }
            mBinding.msgItemHint.text = sp
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // date time
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }

    // Replaces the URLSpan with a throttled clickable span that opens the link in-app
    private fun applyClickableSpan(
        conversation: Conversation?,
        sp: SpannableStringBuilder,
        span: URLSpan
    ) {
        try {
            val mIntentStart = sp.getSpanStart(span)
            val mIntentEnd = sp.getSpanEnd(span)
            val mIntentFlags = sp.getSpanFlags(span)
            val clickableSpan = object : ThrottledClickableSpan(1000) {

                override fun onSpanClick(v: View) {
                    MessageJumpManager.jumpToPage(mBinding.root.context, span.url, conversation)
                }

                override fun applyDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(
                        mBinding.root.context,
                        R.color.mi_color_text_blue_new
                    );
                }
            }

            // getSpanStart and getSpanEnd return -1 for a span not in sp, so the new span is only
            // attached for a valid range; in the example it covers 0..3 with the URLSpan's flags,
            // and the URLSpan is removed either way.
            if (mIntentStart >= 0 && mIntentEnd >= 0 && mIntentStart <= mIntentEnd) {
                sp.setSpan(clickableSpan, mIntentStart, mIntentEnd, mIntentFlags)
            }

            sp.removeSpan(span);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
