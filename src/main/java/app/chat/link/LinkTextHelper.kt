/*
 * Renders chat message text as HTML and rewires each link span in it, either to plain blue text or
 * to a click handler that opens an in-app screen, a web page, a download or a network-backed flow.
 * The public setTextViewHTML entry normalizes the raw text, parses it into a
 * SpannableStringBuilder, and hands every URLSpan to one of two private rewriters, chosen by the
 * isHint flag. Click handling in makeLinkClickable dispatches on the span's URL at tap time. For
 * one half-page scheme it calls checkPaidGroup, which asks the server before opening an H5 page.
 */
package app.chat.link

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
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.AppDelegate
import app.analytics2.SensorsTracker
import app.findtab.TabIndexHelper
import app.source.SourceManager
import app.types.AuthMode
import app.util5.AppNavigator
import app.util5.LiveRoomHelper
import app.util5.logVerbose
import app.util5.logWarning
import api.ApiManager
import auth2.AuthLauncher
import chat.conversation.Conversation
import cn.iyidui.R
import com.daltavia.base.service.PushNotifyService
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.login.PhoneAuthActivity
import com.daltavia.ui.me.BasicInfoActivity
import com.daltavia.ui.me.UploadAvatarActivity
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.message.activity.TagsInfosActivity
import com.daltavia.ui.message.adapter.ThrottledClickableSpan
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.pay.FirstPayActivity
import com.daltavia.ui.pay.PayResultActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router

/**
 * 处理聊天界面，不同消息类型中link文本的展示和跳转
 */
object LinkTextHelper {
    /**
     * Log tag shared by every log call in this object.
     */
    private val TAG = LinkTextHelper::class.java.simpleName

    /**
     * 检查是否为付费团或白名单,是则跳转H5
     *
     * @param cupidId 群id
     * @param roomId  直播间id
     * @param h5Link  H5链接
     * @param html    文本内容
     */
    private fun checkPaidGroup(cupidId: String, roomId: String, h5Link: String, html: String, context: Context) {
        // Asks the server for team info on behalf of the signed-in member, for the given room and
        // cupid id; the reply arrives asynchronously on the callback.
        val currentMember = ExtCurrentMember.mine(AppDelegate.requireApplication())
        val singleTeam = ApiManager.getInstance().getSingleTeamInfo(currentMember.id, roomId, cupidId, "y")
        singleTeam.enqueue(object : Callback<SingleTeamInfo?> {
            override fun onResponse(call: Call<SingleTeamInfo?>, response: Response<SingleTeamInfo?>) {
                // A non-successful response is ignored with no message, unlike a transport failure
                // in onFailure.
                if (response.isSuccessful) {
                    val paidTeamInfo = response.body()
                    // The H5 page opens only when the returned info reports an open paid group or
                    // whitelist membership for this cupid id; otherwise the tap ends here.
                    if (paidTeamInfo!!.isOpenPaidGroupOrInWhiteListRoom(cupidId)) {
                        QuickPayWebViewActivity.launch(context, h5Link)
                        // The tracked event depends on the message text: if it contains 已到期 the
                        // upgrade event is sent, otherwise the renewal event.
                        val event = if (html.contains("已到期")) "金牌单身团_立即升级" else "金牌单身团_立即续费"
                        SensorsTracker.instance.trackViewEvent(event)
                    }
                }
            }

            // Called for transport errors such as no connectivity, and shows a generic network
            // error.
            override fun onFailure(call: Call<SingleTeamInfo?>, t: Throwable) {
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    /**
     * 处理提示文本中链接的Span，移除链接并将其展示为蓝色,亲密关系等使用
     *
     * @param strBuilder 文本内容
     * @param span       Span对象
     */
    private fun makeHintLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan?, context: Context) {
        // Exceptions are caught and printed, so a bad span leaves the text as it was instead of
        // failing the whole render.
        try {
            logWarning(TAG, "makeHintLinkClickable :: span url = " + (span?.url ?: "null"))
            // getSpanStart and getSpanEnd return -1 when the span is not attached to this builder,
            // which the range check below filters out.
            val start = strBuilder.getSpanStart(span)
            val end = strBuilder.getSpanEnd(span)
            val flags = strBuilder.getSpanFlags(span)
            // The blue colour reuses the range and flags of the original link, so it covers
            // exactly the former link text.
            if (start >= 0 && end >= 0 && start <= end) {
                strBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.mi_color_text_blue_new)), start, end, flags)
            }
            // Removing the URLSpan makes hint links non-clickable: the text stays blue but
            // LinkMovementMethod no longer finds a clickable span there.
            strBuilder.removeSpan(span)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理链接文本的Span，将其变成可点击的富文本,其它系统消息中使用
     *
     * @param strBuilder 文本内容
     * @param span       Span对象
     * @param h5link     H5链接
     * @param html       文本内容
     */
    private fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan?, h5link: String, html: String, context: Context) {
        // Replaces one URLSpan with a custom clickable span. Any exception while doing so is
        // printed and the span is left unchanged.
        try {
            logWarning(TAG, "makeLinkClickable :: span url = " + (span?.url ?: "null"))
            val start = strBuilder.getSpanStart(span)
            val end = strBuilder.getSpanEnd(span)
            val flags = strBuilder.getSpanFlags(span)
            // A ThrottledClickableSpan built with 1000. Its onSpanClick picks a destination from
            // the URL, and applyDrawState draws the text blue and underlined.
            val clickable = object : ThrottledClickableSpan(1000) {
                override fun onSpanClick(widget: View) {
                    val intent = Intent()
                    // The URL is read from the captured original span at click time, even though
                    // that span has been removed from the text by then.
                    val url = span!!.url
                    logWarning(TAG, "makeLinkClickable :: onNoDoubleClick :: url = $url")
                    // Branches are tested in order, exact paths first. An http URL ending in .apk
                    // therefore goes to the download service, and an https URL containing
                    // first_pay_activity opens FirstPayActivity, never the web view.
                    if (url == "/members/me") {
                        SensorsTracker.instance.trackViewWithTitle("系统消息", "上传头像")
                        //触发上传头像的事件，进入上传头像页面
                        intent.setClass(context, UploadAvatarActivity::class.java)
                        intent.putExtra("is_me", true)
                        context.startActivity(intent)
                    } else if (url == "/members/myinfo") {
                        SensorsTracker.instance.trackViewWithTitle("系统消息", "点击完善资料")
                        //触发完善资料的事件，进入完善资料页面
                        intent.setClass(context, BasicInfoActivity::class.java)
                        context.startActivity(intent)
                    } else if (url == "/members/friend") {
                        SensorsTracker.instance.trackViewWithTitle("系统消息", "点击完善资料")
                        //触发完善资料的事件，进入完善资料页面
                        intent.setClass(context, BasicInfoActivity::class.java)
                        intent.action = "edit.member.relationProposal"
                        context.startActivity(intent)
                    } else if (url == "/members/video_auth") {
                        //触发认证的事件，进入认证页面
                        AuthLauncher.startAuthFull(
                            context,
                            AuthMode.FV_BIO_ONLY,
                            false,
                            0
                        )
                    } else if (url == "/members/tag") {
                        //触发标签的事件，进入标签页面
                        intent.setClass(context, TagsInfosActivity::class.java)
                        intent.putExtra("page_from", "me_page")
                        context.startActivity(intent)
                    } else if (url == "/members/bind_phone") {
                        //触发绑定手机的事件，进入绑定手机页面
                        intent.setClass(context, PhoneAuthActivity::class.java)
                        context.startActivity(intent)
                    } else if (url != null && url.endsWith(".apk")) {
                        intent.setClass(context, PushNotifyService::class.java)
                        intent.action = "com.daltavia.download_apk"
                        intent.putExtra("apk_url", url)
                        context.startService(intent)
                    } else if (url != null && url.contains("first_pay_activity")) {
                        FirstPayActivity.srartFirstPayActivity(context)
                    } else if (url?.trim { it <= ' ' }
                            ?.startsWith("http://") == true || url?.trim { it <= ' ' }?.startsWith("https://") == true) {
                        val parsedUri = Uri.parse(url)
                        // A missing navigationHide parameter counts as false. For example,
                        // ?navigationHide=true opens the web view with appbar_type -1 and a
                        // translucent flag, while ?navigationHide=false or no parameter uses the
                        // plain web route.
                        val navigationHide = parsedUri.getBooleanQueryParameter("navigationHide", false)
                        if (navigationHide) {
                            Router
                                .build("/webview")
                                .addParameterWithSerializer("page_url", url)
                                .addParameterWithSerializer("appbar_type", -1)
                                .addParameterWithSerializer("flag_is_translucent", true)
                                .execute()
                        } else {
                            Router
                                .build("/webview")
                                .addParameterWithSerializer("page_url", url)
                                .execute()
                        }
                    } else if ("daltavia://me.daltavia/common_half_page?url=" == url) {
                        //触发金牌单身团底部弹窗的事件，进入金牌单身团页面
                        if (!StringUtils.isEmptyString(h5link)) {
                            val indexOfCupidId = h5link.indexOf("cupid_id=")
                            val indexOfAnd = h5link.indexOf("&")
                            val id = h5link.substring(indexOfCupidId + "cupid_id=".length, indexOfAnd)
                            val indexOfRoomId = h5link.lastIndexOf("=")
                            val roomId = h5link.substring(indexOfRoomId + 1)
                            logVerbose(TAG, "str = $id")
                            logVerbose(TAG, "roomId = $roomId")
                            // The raw message text goes along so checkPaidGroup can choose its
                            // tracking event from it.
                            checkPaidGroup(id, roomId, h5link, html, context)
                        }
                    } else if ("/video_room/public" == url) {
                        // Asks the server for a recommended public room; entry happens only on a
                        // successful reply with a non-null body.
                        ApiManager.getInstance().getChatMsgRecommendRoom().enqueue(object : Callback<VideoRoom?> {
                            override fun onResponse(
                                call: Call<VideoRoom?>,
                                response: Response<VideoRoom?>,
                            ) {
                                if (response.isSuccessful) {
                                    val data = response.body()
                                    if (data != null) {
                                        // The source is recorded as a chat link before entering,
                                        // so the room entry is attributed to this click.
                                        SourceManager.setSource(SourceManager.SourceType.CHAT_LINK.label)
                                        val roomId = data.room_id
                                        LiveRoomHelper.enterVideoRoomById(
                                            context,
                                            roomId,
                                            VideoRoomExt.Companion.build().setFromType(context.resources.getString(R.string.system_invite)).setFromSource(10)
                                        )
                                    }
                                } else {
                                    // Error responses are handed to the shared response handler,
                                    // while transport failures show the network error below.
                                    ApiManager.handleResponseSimple(context, response)
                                }
                            }

                            override fun onFailure(call: Call<VideoRoom?>, t: Throwable) {
                                ApiManager.showNetworkError(context, "请求失败", t)
                            }
                        })
                        // Tracking runs right after the request is queued, whether or not the
                        // request later succeeds.
                        SensorsTracker.instance.trackViewWithTitle("", "系统消息-公开体验卡")
                    } else if ("/video_room/private" == url) {
                        //专属体验卡
                        AppNavigator.openMainTabWithLive(context, TabIndexHelper.getTabIndex("live_love"), TabIndexHelper.getTabIndex("live_love"))
                        SensorsTracker.instance.trackViewWithTitle("", "系统消息-专属体验卡")
                    } else if (url != null) {
                        //检测是否是支付结果返回
                        try {
                            val uri = Uri.parse(url.trim())
                            if ("/pay_results" == uri.path) {
                                val id = uri.getQueryParameter("out_trade_no")
                                PayResultActivity.showDetail(context, id, null, null, null)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }

                // Draws this link in the app's blue with an underline, in place of the default
                // link styling.
                override fun applyDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, R.color.mi_color_text_blue_new)
                    ds.isUnderlineText = true
                }
            }
            // Same range check as in the hint variant; if it fails, the original URLSpan is still
            // removed below and the text loses its link.
            if (start >= 0 && end >= 0 && start <= end) {
                strBuilder.setSpan(clickable, start, end, flags)
            }
            // Removing the URLSpan prevents LinkMovementMethod from also firing the default URL
            // click on the same range.
            strBuilder.removeSpan(span)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置富文本的点击事件，并处理其中的Span,包括金牌单身团，亲密关系等
     *
     * @param isHint       是否为提示
     */
    fun setTextViewHTML(
        text: TextView,
        html: String?,
        isHint: Boolean,
        msgType: Int,
        conversation: Conversation?,
        context: Context,
    ) {
        // LinkMovementMethod is needed for any ClickableSpan in the text to receive taps.
        text.movementMethod = LinkMovementMethod.getInstance()
        // With this mask, the TextView runs Linkify on the text it is given and adds links for
        // plain web URLs.
        text.autoLinkMask = Linkify.WEB_URLS
        text.linksClickable = true
        text.setTextIsSelectable(true)
        try {
            // Null input is treated as empty text.
            var html = html ?: ""


            logWarning(TAG, "setTextViewHTML :: html = $html, isHint = $isHint")

            if (!TextUtils.isEmpty(html)) {
                val index = html.indexOf("http")
                if (index != -1 && index != 0) {
                    val html1 = html.substring(0, index)
                    val html2 = html.substring(index)
                    html = "$html1 $html2"
                }
            }

            // With a null conversation both type comparisons are false, so only msgType decides.
            val sysMsg = (ConversationType.SYSTEM_MSG == conversation?.conversationType
                    || ConversationType.CYBER_POLICE == conversation?.conversationType || msgType == 7)

            //非系统消息时，转义换行和空格
            if (!sysMsg) {
                // For non-system messages, newlines and spaces are escaped so HTML parsing keeps
                // them; this also turns the space inserted above into &nbsp;.
                html = html.replace("\n", "<br/>")
                html = html.replace(" ", "&nbsp;")
            }
            // Snapshot of the escaped markup, used below to pull out the half-page link and passed
            // on as the message text.
            val faceHtml = html
            val sequence = Html.fromHtml(html)
            val strBuilder = SpannableStringBuilder(sequence)
            // Collects every link span produced by the HTML parse; the builder has the same length
            // as the parsed sequence.
            val urls = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
            logWarning(TAG, "setTextViewHTML :: urls = " + urls.size + ",sequence=" + sequence.length + ",strBuilder=" + strBuilder.length)
            // Clears a listener from an earlier call on this TextView, so only a guardian/list
            // hint in the current text sets one again.
            text.setOnClickListener(null)
            for (span in urls) {
                logWarning(TAG, "setTextViewHTML :: span url = " + (span?.url ?: "null"))
                // Hint text only recolours links, while normal text gets working click handlers.
                if (isHint) {
                    makeHintLinkClickable(strBuilder, span, context)
                    if (span != null && "guardian/list" == span.url) {
                        // This listener is set on the whole TextView, so tapping anywhere in the
                        // hint opens the gift detail, not just the link text.
                        text.setOnClickListener { v: View? ->
                            if (conversation != null) {
                                // When there is no other side, an empty id is passed.
                                val otherSideId = if (conversation.existOtherSide()) conversation.otherSideMember()?.id else ""
                                AppNavigator.openGiftDetailWithScene(context, otherSideId, GiftRoomType.SYS_MSG_CONVERSATION.value, "-1", "")
                            }
                        }
                    }
                } else {
                    // 普通的话
                    var h5link = ""
                    // For the half-page scheme the href itself carries no target, so the target H5
                    // link is recovered from the raw markup.
                    if ("daltavia://me.daltavia/common_half_page?url=" == span!!.url) {
                        try {
                            // Extraction works only if "url=" occurs exactly once and the text
                            // after it contains exactly one ">". For example, "A url=B>C" yields
                            // h5link "B", while a second ">" (such as one from an escaped <br/>)
                            // leaves h5link empty.
                            val indexOfUrl = faceHtml.split("url=").toTypedArray()
                            if (indexOfUrl.size == 2 && !StringUtils.isEmptyString(indexOfUrl[1])) {
                                val split = indexOfUrl[1].split(">").toTypedArray()
                                if (split.size == 2) {
                                    h5link = split[0]
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        logWarning(TAG, "h5link :: $h5link")
                    }
                    // Every non-hint span is rewritten, and h5link stays empty for URLs other than
                    // the half-page scheme.
                    makeLinkClickable(strBuilder, span, h5link, faceHtml, context)
                }
            }
            // The text is assigned only after all spans are rewritten; if anything above threw,
            // the TextView keeps its previous text.
            text.text = strBuilder
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
