/*
 * Requests the recent-visitor list and, on success, either opens a visitor page or shows a buy-VIP
 * dialog, then reports the outcome through an optional callback. fetchVisitors picks a card tag,
 * requestFennoRiaList chooses the endpoint and turns the Retrofit result into a (success, data,
 * flag) triple, and openVisitorPage or showBuyVipDialog does the navigation. Each asynchronous
 * step checks isAlive(context) again and returns silently once the context is gone. The current
 * member and the V3 configuration are read once, when the helper is constructed.
 */
package app.conversation

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import api.ApiManager
import app.analytics2.RoomTypeTracker
import app.container.ContainerLauncher
import app.statistics.PageTabTracker
import chat.conversation.Conversation
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.BuyVipPrivilegeBean
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.me.view.NewBuyVIPDialog
import com.daltavia.ui.message.activity.VisitorRecordActivity
import com.daltavia.ui.message.fragment.RecentVisitorCardUI
import app.message.AbTestHelper
import app.util5.PrefUtils
import text.isNullOrBlankLiteral
import com.daltavia.common.utils.ActivityUtils.isAlive
import abtest.ABTestHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Visitor entry: fetches the liked-me list and either opens the recent-visitor page
 * or (when opening it is blocked for non-VIP users by experiment/flow) shows the buy-VIP dialog.
 */
class VisitorEntryHelper(private val context: Context, private val mConversation: Conversation? = null) {
    /**
     * Created on the first call that needs it and reused on later calls to this helper instance.
     */
    private var buyVipDialog: NewBuyVIPDialog? = null
    /**
     * This is a snapshot taken at construction; VIP or gender changes made later are not seen by
     * this instance.
     */
    private val currentMember = ExtCurrentMember.mine(context)
    private val configuration = PrefUtils.getV3Configuration(context)

    /**
     * Fetch visitors and open the recent-visitor page (or show the buy-VIP dialog for
     * non-VIP users in the experiment group).
     */
    fun fetchVisitors(callback: ((success: Boolean, data: List<FennoRiaMember>?, showDialogBlock: Boolean) -> Unit)?) {
        if (!isAlive(context)) return

        // The card tag is non-null only for new-member-guide target users, which decides the
        // endpoint used in requestFennoRiaList.
        requestFennoRiaList(
            tagId = 0,
            cardTag = if (V3Configuration.NewMemberGuideStrategyConfig.isTargetUser(context)) "chat_new_female_visitor--B" else null
        ) { isSuccess, data, showDialogBlock ->
            if (!isAlive(context)) return@requestFennoRiaList

            if (isSuccess) {
                val isVisitorTest = ABTestHelper.isInGroup("visitor", "B")

                // A try-VIP user is non-VIP and female and passes isPayVip; a null configuration
                // passes a null create_time.
                val isTryVip = (!currentMember.is_vip && currentMember.isFemale && BuyVipPrivilegeBean.isPayVip(
                    configuration?.buy_vip_privilege?.create_time,
                    currentMember
                ))
                val visitorEntry = (!currentMember.is_vip && currentMember.isMale)

                // false when the buy-VIP dialog was shown instead of the visitor page
                var visitorPageOpened = true
                // The dialog is shown only when the context is a FragmentActivity, the user is in
                // visitor group B, and the user is either try-VIP or a non-VIP male. For example,
                // a non-VIP male in group B gets the dialog, while the same user outside group B
                // gets the page.
                if (context !is FragmentActivity || (!isVisitorTest || (!isTryVip && !visitorEntry))) {
                    openVisitorPage()
                } else {
                    showBuyVipDialog()
                    visitorPageOpened = false
                }
                // On success the third argument carries visitorPageOpened, not the request's flag.
                callback?.invoke(true, data, visitorPageOpened)
            } else {
                // On failure the flag from requestFennoRiaList is passed through; it is true only
                // for a target user's HTTP error.
                callback?.invoke(false, null, showDialogBlock)
            }
        }
    }

    private fun requestFennoRiaList(
        tagId: Int,
        cardTag: String?,
        callback: ((Boolean, List<FennoRiaMember>?, Boolean) -> Unit)?
    ) {
        // When isNullOrBlankLiteral(cardTag) holds, the paged endpoint is used. Otherwise the
        // tagged endpoint is called with a fixed tag string, whatever value cardTag has.
        val isTargetUser = isNullOrBlankLiteral(cardTag)

        val apiCall =
            if (isTargetUser) ApiManager.getInstance().getRecentVisitorsPage(tagId)
            else ApiManager.getInstance().getRecentVisitors(tagId, "chat_new_female_visitor--B")
        apiCall.enqueue(object : Callback<List<FennoRiaMember>> {
            override fun onResponse(call: Call<List<FennoRiaMember>>, response: Response<List<FennoRiaMember>>) {
                if (!isAlive(context)) return
                // A successful response forwards its body, which may be null, with the flag false.
                if (response.isSuccessful) {
                    callback?.invoke(true, response.body(), false)
                } else {
                    // On an HTTP error, target users get the flag true and the visitor page is
                    // opened anyway, after the callback has run.
                    if (V3Configuration.NewMemberGuideStrategyConfig.isTargetUser(context)) {
                        callback?.invoke(false, null, true)
                        openVisitorPage()
                    } else {
                        callback?.invoke(false, null, false)
                        // For other users, the error body is handed to
                        // ApiManager.handleResponseSimple after the callback; error code 50056
                        // records the recent-visitor page tab.
                        val httpResponse = ApiManager.handleResponseSimple(context, response)
                        if (httpResponse?.errcode == 50056) {
                            PageTabTracker.instance.recordPage(PageTabTracker.PageTab.RECENT_VISITOR)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<List<FennoRiaMember>>, t: Throwable) {
                if (!isAlive(context)) return
                callback?.invoke(false, null, false)
                // On a transport failure the caller is told first, then a network error is shown.
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    /**
     * Opens the in-container visitor page (RecentVisitorCardUI) when the A/B check passes,
     * otherwise VisitorRecordActivity titled with the other side's nickname.
     */
    private fun openVisitorPage() {
        // Users in the male A/B test get the in-container RecentVisitorCardUI; all other users get
        // VisitorRecordActivity.
        if (AbTestHelper.isMaleInAbTest()) {
            ContainerLauncher.startFragment(context, RecentVisitorCardUI::class.java)
        } else {
            // The title falls back to the fixed "最近访客" text when there is no conversation or the
            // other member has no nickname.
            val title = mConversation?.otherSideMember()?.nickname ?: "最近访客"
            context.startActivity(Intent(context, VisitorRecordActivity::class.java).apply {
                putExtra("conversation_title", title)
            })
        }
    }

    private fun showBuyVipDialog() {
        // The FragmentActivity check is needed because the dialog is shown through
        // supportFragmentManager; otherwise nothing is shown.
        if (!isAlive(context) || context !is FragmentActivity) return

        if (buyVipDialog == null) buyVipDialog = NewBuyVIPDialog()
        // The launch source is set to the recent-visitor click index each time, before the dialog
        // is shown.
        buyVipDialog?.setLaunchVip(RoomTypeTracker.ClickEvent.CLICK_RECENT_VISITOR.index)
        buyVipDialog?.show(context.supportFragmentManager, "NewBuyVIPDialog")
    }
}
