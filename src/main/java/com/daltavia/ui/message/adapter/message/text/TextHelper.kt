/*
 * Turns chat message markup into styled, tappable text for a TextView and routes link taps to
 * screens, services, web pages or API calls. setTextViewHTML is the entry point: it rewrites the
 * string, parses it with Html.fromHtml, then replaces each URLSpan through one of the two
 * make*Clickable helpers. Hint messages get colour-only spans, and other messages get a
 * MessageLinkSpan that matches its URL against fixed paths and patterns when tapped. For the
 * half-page link, parseHalfPageUrl runs when the text is bound, and requestTeamInfo runs on tap
 * before the quick-pay page opens.
 */
package com.daltavia.ui.message.adapter.message.text

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.service.PushNotifyService
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.login.PhoneAuthActivity
import com.daltavia.ui.me.BasicInfoActivity
import com.daltavia.ui.me.UploadAvatarActivity
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.message.activity.TagsInfosActivity
import com.daltavia.ui.pay.FirstPayActivity
import com.daltavia.ui.pay.PayResultActivity
import api.ApiManager
import app.InviteDialogGuard as AppContext
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.StringUtils as StringUtil
import app.types.AuthMode
import app.source.SourceManager
import router.Router
import auth2.AuthLauncher
import com.daltavia.ui.gift.widget.GiftRoomType
import app.findtab.TabIndexHelper
import com.daltavia.ui.message.adapter.ThrottledClickableSpan
import chat.conversation.Conversation
import com.daltavia.ui.message.bussiness.ConversationType
import app.logging.Logger
import app.util5.AppNavigator
import app.util5.LiveRoomHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object TextHelper {
    /**
     * Log tag used by the helpers and by MessageLinkSpan.
     */
    private const val TAG: String = "TextHelper"

    fun parseHalfPageUrl(html: String?): String {
        // A null input is treated as empty, so it yields one piece and the result is "".
        val strings = (html ?: "").split("url=")
        var url = ""

        // Exactly one "url=" is required. Zero or two or more occurrences give a size other than
        // 2, and the result is "".
        return if (strings.size == 2) {
            val str = strings[1]
            url = if (StringUtil.isEmpty(str)) {
                ""
            } else {
                val ss: List<String> = str.split(">")
                // Likewise, the remainder must contain exactly one ">"; with more, the result is
                // "" rather than the text before the first one.
                if (ss.size == 2) {
                    ss[0]
                } else {
                    ""
                }
            }
            url
        } else {
            url
        }
    }

    /**
     * Called on tap with the cupid id as str, the room id as targetId and the full half-page URL
     * as url. It asks the API about the current member's team and opens the quick-pay page only if
     * the response allows it.
     */
    private fun requestTeamInfo(str: String?, targetId: String?, url: String?, html: String?, context: Context) {
        ApiManager.getInstance().getSingleTeamInfo(ExtCurrentMember.mine(AppContext.getAppContext()).id,
            targetId, str, "y").enqueue(
            object : Callback<SingleTeamInfo?> {
                override fun onFailure(call: Call<SingleTeamInfo?>, t: Throwable) {
                    // On a network failure the user sees an error and nothing opens.
                    ApiManager.showNetworkError(context, "请求失败", t)
                }

                override fun onResponse(call: Call<SingleTeamInfo?>, response: Response<SingleTeamInfo?>) {
                    // An unsuccessful HTTP response is ignored silently. The eligibility check
                    // uses the cupid id, not the room id.
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body!!.isOpenPaidGroupOrInWhiteListRoom(str)) {
                            QuickPayWebViewActivity.launch(context, url!!)
                            val sensorsTracker = SensorsTracker.instance
                            // The tracked label ends with one of two suffixes, chosen by whether
                            // the message markup contains 已到期.
                            val contains = html!!.contains("已到期")
                            // This local str shadows the cupid-id parameter; it only builds the
                            // click label.
                            val str = "金牌单身团"
                            val sb = StringBuilder()
                            sb.append(str)
                            sb.append("_")
                            sb.append(if (contains) "立即升级" else "立即续费")
                            sensorsTracker.trackClick(sb.toString())
                        }
                    }
                }
            })
    }

    /**
     * Used for hint messages: the link keeps its colour but loses its URLSpan, so the span itself
     * no longer reacts to taps.
     */
    fun makeHintLinkClickable(strBuilder: SpannableStringBuilder?, span: URLSpan?, context: Context?) {
        try {
            Logger.i(TAG, "makeHintLinkClickable :: span url = " + span?.url)
            // getSpanStart and getSpanEnd return -1 when the span is not attached, and the range
            // check below then skips the colour.
            val start: Int = strBuilder!!.getSpanStart(span)
            val end: Int = strBuilder.getSpanEnd(span)
            val flags: Int = strBuilder.getSpanFlags(span)
            // The replacement span reuses the original range and flags, so it behaves like the
            // link it replaces when the text is edited.
            if (start >= 0 && end >= 0 && start <= end) strBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(
                    context!!, R.color.mi_color_text_blue_new)),
                start, end, flags)
            // Removing the URLSpan after the colour is set is what stops LinkMovementMethod from
            // opening it. Any exception, such as a null builder or context, is only printed.
            strBuilder.removeSpan(span)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps a URLSpan for a MessageLinkSpan over the same range. The span carries str, the
     * half-page URL or "", and html for use when tapped.
     */
    fun makeLinkClickable(strBuilder: SpannableStringBuilder?, span: URLSpan?, str: String?, html: String?, context: Context?) {
        try {
            Logger.i(TAG, "makeLinkClickable :: span url = " + span?.url)
            val start: Int = strBuilder!!.getSpanStart(span)
            val end: Int = strBuilder.getSpanEnd(span)
            val flags: Int = strBuilder.getSpanFlags(span)
            // 1000 is passed as the interval of the throttled base span, so repeated taps within
            // that interval are filtered there.
            val clickable = MessageLinkSpan(span, context!!, str, html, 1000)
            if (start >= 0 && end >= 0 && start <= end) strBuilder.setSpan(clickable, start, end, flags)
            strBuilder.removeSpan(span)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds html to text. LinkMovementMethod is set first so the clickable spans built below
     * receive touch events.
     */
    fun setTextViewHTML(text: TextView, html: String?, isHint: Boolean, type: Int, conversation: Conversation?, context: Context) {
        text.setMovementMethod(LinkMovementMethod.getInstance())
        text.setAutoLinkMask(1)
        text.setLinksClickable(true)
        text.setTextIsSelectable(true)
        try {
            var htmlStr = html ?: ""
            Logger.i("TextHelper", "setTextViewHTML :: html = $htmlStr, isHint = $isHint")
            if (!TextUtils.isEmpty(htmlStr)) {
                // Put a space in front of an embedded link so it is separated from the preceding text
                val start = htmlStr.indexOf("http")
                if (start != -1 && start != 0) {
                    val substring: String = htmlStr.substring(0, start)
                    htmlStr = "$substring " + htmlStr.substring(start)
                }
            }
            // For ordinary conversations, and when type is not 7, newlines become <br/> and spaces
            // become &nbsp;, so Html.fromHtml keeps line breaks and runs of spaces instead of
            // collapsing them. System and cyber-police conversations skip this, and so does a null
            // conversation.
            if (ConversationType.SYSTEM_MSG != conversation?.conversationType && ConversationType.CYBER_POLICE != conversation?.conversationType && type != 7) {
                htmlStr = htmlStr.replace("\n", "<br/>").replace(" ", "&nbsp;")
            }
            // Spans are read from a builder copy so that each URLSpan can be removed and replaced
            // in place.
            val sequence: CharSequence = Html.fromHtml(htmlStr)
            val strBuilder = SpannableStringBuilder(sequence)
            val urls: Array<URLSpan> = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
            Logger.i("TextHelper",
                "setTextViewHTML :: urls = " + urls.size + ",sequence=" + sequence.length + ",strBuilder=" + strBuilder.length)
            // Clears any click listener left from earlier content bound to this same TextView.
            // Only the guardian/list hint sets a new one below.
            text.setOnClickListener(null)
            for (span in urls) {
                Logger.i("TextHelper", "setTextViewHTML :: span url = " + span?.url)
                if (isHint) {
                    TextHelper.makeHintLinkClickable(strBuilder, span, context)
                    // For this hint link the whole TextView becomes clickable, because its span
                    // was just made colour-only.
                    if (span != null && "guardian/list".equals(span.url)) {
                        text.setOnClickListener(
                            @NBSInstrumented
                            object : View.OnClickListener {
                                @SensorsDataInstrumented
                                override fun onClick(view: View) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this)
                                    if (conversation != null) {
                                        // The id is the other member's id when there is another
                                        // side, "" when there is not, and null when the other
                                        // member is missing.
                                        val id: String? = if (conversation.existOtherSide()) {
                                            val otherSideMember: BaseMemberBean? = conversation.otherSideMember()
                                            otherSideMember?.id
                                        } else {
                                            ""
                                        }
                                        AppNavigator.openGiftDetailWithScene(context, id,
                                            GiftRoomType.SYS_MSG_CONVERSATION.value, "-1", "")
                                    }
                                    NBSActionInstrumentation.onClickEventExit()
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                                }
                            })
                    }
                } else {
                    val halfPageUrl: String
                    // Only an exact match of the half-page URL scheme triggers parsing. The real
                    // target URL is taken from the whole markup, which at this point may already
                    // use &nbsp; for spaces.
                    if ("daltavia://me.daltavia/common_half_page?url=" == span!!.url) {
                        halfPageUrl = try {
                            TextHelper.parseHalfPageUrl(htmlStr)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        Logger.i("TextHelper", "h5link :: $halfPageUrl")
                    } else {
                        halfPageUrl = ""
                    }
                    // Every non-hint link becomes a MessageLinkSpan, even when halfPageUrl is "".
                    TextHelper.makeLinkClickable(strBuilder, span, halfPageUrl, htmlStr, context)
                }
            }
            // The text is set only after all spans are replaced. An exception anywhere above
            // leaves the TextView's previous text in place.
            text.setText(strBuilder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clickable span for non-hint links. It keeps the original URLSpan for its URL, str for the
     * extracted half-page URL, and html for the rewritten markup.
     */
    private class MessageLinkSpan(span: URLSpan?, context: Context, str: String?, html: String?, interval: Int) :
        ThrottledClickableSpan(interval) {
        private val context: Context = context
        private val html: String? = html
        private val span: URLSpan? = span
        private val str: String? = str

        /**
         * Branches are tested in order, so the order matters. An http URL ending in ".apk" goes to
         * the download service, and one containing "first_pay_activity" opens the first-pay
         * screen; neither reaches the web view.
         */
        override fun onSpanClick(widget: View) {
            val intent = Intent()
            val url: String? = this.span!!.url
            Logger.i(TAG, "makeLinkClickable :: onNoDoubleClick :: url = $url")
            if ("/members/me" == url) {
                SensorsTracker.instance.trackEvent("系统消息", "上传头像")
                intent.setClass(context, UploadAvatarActivity::class.java)
                intent.putExtra("is_me", true)
                context.startActivity(intent)
            } else if ("/members/myinfo" == url) {
                SensorsTracker.instance.trackEvent("系统消息", "点击完善资料")
                intent.setClass(context, BasicInfoActivity::class.java)
                context.startActivity(intent)
            } else if ("/members/friend" == url) {
                SensorsTracker.instance.trackEvent("系统消息", "点击完善资料")
                intent.setClass(context, BasicInfoActivity::class.java)
                intent.setAction("edit.member.relationProposal")
                context.startActivity(intent)
            } else if ("/members/video_auth" == url) {
                // Starts authentication directly, without building an intent.
                AuthLauncher.startAuthFull(context, AuthMode.FV_BIO_ONLY, false, 0)
            } else if ("/members/tag" == url) {
                intent.setClass(context, TagsInfosActivity::class.java)
                intent.putExtra("page_from", "me_page")
                context.startActivity(intent)
            } else if ("/members/bind_phone" == url) {
                intent.setClass(context, PhoneAuthActivity::class.java)
                context.startActivity(intent)
            } else if (url != null && url.endsWith(".apk")) {
                // The APK URL is passed to PushNotifyService with the download action rather than
                // opened in a browser.
                intent.setClass(context, PushNotifyService::class.java)
                intent.setAction("com.daltavia.download_apk")
                intent.putExtra("apk_url", url)
                context.startService(intent)
            } else if (url != null && url.contains("first_pay_activity")) {
                FirstPayActivity.srartFirstPayActivity(context)
            } else if (url != null && url.trim { it <= ' ' }.startsWith("http://")) {
                // When navigationHide=true is in the query, the web view opens translucent and
                // gets appbar_type -1. Otherwise only page_url is passed.
                if (Uri.parse(url).getBooleanQueryParameter("navigationHide", false)) {
                    val route = Router.build("/webview")
                    route.addParameterWithSerializer("page_url", url)
                    route.addParameterWithSerializer("appbar_type", -1)
                    route.addParameterWithSerializer("flag_is_translucent", true)
                    route.navigate()
                } else {
                    val route = Router.build("/webview")
                    route.addParameterWithSerializer("page_url", url)
                    route.navigate()
                }
            } else if (url != null && url.trim { it <= ' ' }.startsWith("https://")) {
                if (Uri.parse(url).getBooleanQueryParameter("navigationHide", false)) {
                    val route = Router.build("/webview")
                    route.addParameterWithSerializer("page_url", url)
                    route.addParameterWithSerializer("appbar_type", -1)
                    route.addParameterWithSerializer("flag_is_translucent", true)
                    route.navigate()
                } else {
                    val route = Router.build("/webview")
                    route.addParameterWithSerializer("page_url", url)
                    route.navigate()
                }
            } else if (url != null && "daltavia://me.daltavia/common_half_page?url=" == url) {
                // An empty str means parseHalfPageUrl found nothing at bind time, so the tap does
                // nothing.
                if (!StringUtil.isEmpty(str)) {
                    // The half-page link carries the cupid id and, after its last '=', the room id
                    val start = str!!.indexOf("cupid_id=")
                    val end = str.indexOf("&")
                    val cupidId = str.substring(start + "cupid_id=".length, end)
                    val lastEqualIndex = str.lastIndexOf("=")
                    val roomId = str.substring(lastEqualIndex + 1)
                    Logger.d(TAG, "str = $cupidId")
                    Logger.d(TAG, "roomId = $roomId")
                    TextHelper.requestTeamInfo(cupidId, roomId, str, html, context)
                }
            } else if (url != null && "/video_room/public" == url) {
                // The room to enter comes from the server. The event at the end is tracked when
                // the request is sent, before any response arrives.
                ApiManager.getInstance().getChatMsgRecommendRoom().enqueue(object : Callback<VideoRoom?> {
                    override fun onFailure(call: Call<VideoRoom?>, t: Throwable) {
                        ApiManager.showNetworkError(context, "请求失败", t)
                    }

                    override fun onResponse(call: Call<VideoRoom?>, response: Response<VideoRoom?>) {
                        if (response.isSuccessful) {
                            val body: VideoRoom? = response.body()
                            if (body != null) {
                                // The source is set before entering the room so that the entry is
                                // attributed to the chat link.
                                SourceManager.setSource(SourceManager.SourceType.CHAT_LINK.label)
                                LiveRoomHelper.enterVideoRoomById(context,
                                        body.room_id,
                                        VideoRoomExt.Companion.build().setFromType(
                                            context.resources.getString(R.string.system_invite)).
                                        setFromSource(10))
                            }
                        } else ApiManager.showResponseResult(context, response)
                    }
                })
                SensorsTracker.instance.trackEvent("", "系统消息-公开体验卡")
            } else if (url != null && "/video_room/private" == url) {
                // Opens the main tab with the live_love index for both tab arguments.
                AppNavigator.openMainTabWithLive(context,
                    TabIndexHelper.getTabIndex("live_love"),
                    TabIndexHelper.getTabIndex("live_love"))
                SensorsTracker.instance.trackEvent("", "系统消息-专属体验卡")
            } else if (url != null) try {
                val uri: Uri = Uri.parse(url.trim())
                if ("/pay_results" == uri.path) {
                    val queryParameter: String? = uri.getQueryParameter("out_trade_no")
                    PayResultActivity.showDetail(context, queryParameter, null, null, null)
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Draws links in the same blue as hint links and adds an underline, so only tappable links
         * appear underlined.
         */
        override fun applyDrawState(ds: TextPaint) {
            ds.setColor(ContextCompat.getColor(context, R.color.mi_color_text_blue_new))
            ds.setUnderlineText(true)
        }
    }
}
