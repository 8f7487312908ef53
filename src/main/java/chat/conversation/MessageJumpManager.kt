/*
 * Turns a page key from a chat message into navigation. Web links open in an in-app web view, and
 * each named key launches a screen, a dialog, an auth flow, a router route or the report center.
 * jumpToPage dispatches on the key and uses the optional conversation only for the intimacy page
 * and the report action. openWebPage is the shared path for plain links. A key that matches no
 * branch does nothing beyond the log line.
 */
package chat.conversation

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.AppUtils
import app.account.AccountCache
import app.apm.config.ModuleConfigManager
import app.common2.ToastUtil
import app.util5.GlobalConfigHolder
import app.logging.Logger2
import app.types.AuthMode
import app.web.url.H5UrlConfig
import auth2.AuthLauncher
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomImageDialog
import com.daltavia.ui.home.EditChatTopicActivity
import com.daltavia.ui.login.SafetyGuideActivity
import com.daltavia.ui.me.BasicInfoActivity
import com.daltavia.ui.me.UploadAvatarActivity
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.tags.EditInterestTagsActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import java.io.Serializable
import router.Router
import router.RouteBuilder

object MessageJumpManager {

    /**
     * Passes the url unchecked together with title type 0.
     */
    fun openWebPage(context: Context, url: String) {
        Intent(context, DetailWebViewActivity::class.java).apply {
            putExtra("url", url)
            putExtra("webpage_title_type", 0)
        }.let {
            context.startActivity(it)
        }
    }

    fun jumpToPage(context: Context, pageKey: String, conversation: Conversation?) {
        Logger2.error("MsgJumpManager", "pageKey = $pageKey")
        when {
            // Both http and https links land here. A link starting with the attract-activity URL
            // prefix only shows a toast, and any other link opens in the web view.
            pageKey.startsWith("https://") || pageKey.startsWith("http://") -> { //活动传的链接
                if (pageKey.startsWith(H5UrlConfig.attractActiveUrl))
                    ToastUtil.showText("该活动已结束")
                else
                    openWebPage(context, pageKey)
            }
            // Starts full authentication in FV_BIO_ONLY mode, passing false and 0 through
            // unchanged.
            pageKey == "RealPersonAuth" -> { //真人认证
                AuthLauncher.startAuthFull(context, AuthMode.FV_BIO_ONLY, false, 0)
            }
            pageKey == "IndividualLabel" -> { //增加个人标签
                Intent(context, EditInterestTagsActivity::class.java).apply {
                    // The tags extra is set only if members_tags is Serializable. With no cached
                    // member, or with tags of another type, it is null.
                    val member = AccountCache.getInstance().getCurrentMember(V2Member::class.java)
                    putExtra("interest_tags",
                        member?.members_tags as? Serializable
                    )
                }.let {
                    context.startActivity(it)
                }
            }
            pageKey == "FixSayHiTips" -> { //自定义打招呼内容
                Intent(context, EditChatTopicActivity::class.java).apply {
                    val hello = ExtCurrentMember.mine(context).hello?.hello_content
                    // The default greeting is passed only when the member's hello content is
                    // non-empty; otherwise the editor opens without it.
                    if (!StringUtils.isEmptyString(hello))
                        putExtra("single_info_default_data", hello)
                }.let {
                    context.startActivity(it)
                }
            }
            pageKey == "Intimacy" -> { // 亲密度
                // Query parameters are appended straight onto relationUrl, so that string must
                // supply the separator. The avatar URL is encoded and is empty when missing; for
                // example "a b" becomes "a%20b".
                val url = "${H5UrlConfig.relationUrl}sceneId=${conversation?.conversationId}&targetAvatar=${Uri.encode(conversation?.otherSideMember()?.avatar_url
                    ?: "")}"
                Intent(context, DetailWebViewActivity::class.java).apply {
                    putExtra("url", url)
                }.let {
                    context.startActivity(it)
                }
            }
            pageKey == "PassiveMatchRule" -> { // 被动连对说明弹窗
                // With no config loaded, setImageUrl receives null. A single click only dismisses
                // the dialog.
                val rule = GlobalConfigHolder.v3Config?.passive_match_rule
                CustomImageDialog(context).apply {
                    setImageUrl(rule?.rule)
                    setOnSingleClickListener(object : CustomImageDialog.SingleClickListener {
                        override fun onSingleClick(dialog: CustomImageDialog?) {
                            dialog?.dismiss()
                        }
                    })
                }.let {
                    it.show()
                }
            }
            pageKey == "UploadAvatar" -> { // 上传头像
                Intent(context, UploadAvatarActivity::class.java).apply {
                    // is_me set to true opens the upload screen for the current user.
                    putExtra("is_me", true)
                }.let {
                    context.startActivity(it)
                }
            }
            pageKey == "PreventCheatGuide" -> { // 防诈骗指导
                // Router path and the direct activity send the same source-page label for the
                // guide.
                if (ModuleConfigManager.isRouterEnabled()) {
                    // Which path runs is decided by ModuleConfigManager each time this key is
                    // handled.
                    Router.build("/settings/safeguide")
                        .withParam("safe_guide_from_page", "私信详情")
                        .execute()
                } else {
                    Intent(context, SafetyGuideActivity::class.java).apply {
                        putExtra("safe_guide_from_page", "私信详情")
                    }.let {
                        context.startActivity(it)
                    }
                }
            }
            pageKey == "FillingInformation" -> { // 补充资料
                // Opens the basic info screen with no extras.
                context.startActivity(Intent(context, BasicInfoActivity::class.java))
            }
            pageKey == "ReportSomeone" -> {
                val targetV2Member = conversation?.otherSideMember()
                // The other-side member is the report target, and "3" is passed as given. With no
                // conversation, both the member and the id are null.
                AppUtils.jumpToReportCenter(context,
                    targetV2Member,
                    "3",
                    targetV2Member?.member_id)
            }

        }
    }
}
