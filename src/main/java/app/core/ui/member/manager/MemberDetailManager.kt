/*
 * Fetches a member's details through ApiManager. On success it stores the member and pushes it to
 * each part of the page through MemberDetailView, in a fixed order. It also loads the profile
 * theme and sends unfollow requests. Each request first shows the loading state and hides it as
 * soon as an answer arrives, before any other check. Answers that arrive after the activity is no
 * longer valid are then dropped. The stored targetId is shared with the theme load, which uses the
 * last target asked for.
 */
package app.core.ui.member.manager

import android.content.Context
import android.view.View
import api.ApiManager
import app.common.core.utils.LoginChecker
import app.core.ui.member.MemberDetailView
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.manager.ThemeManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the member shown on the detail page and hands each part of it to the view.
 */
class MemberDetailManager(private val context: Context, private val view: MemberDetailView) {
    /**
     * Holds the last member loaded successfully. Failed loads never clear it, so a failed refresh
     * leaves both it and the page as they were.
     */
    private var member: V2Member? = null
    /**
     * Set before the request is made, so it changes even when the load then fails.
     */
    private var targetId: String? = null
    private val themeManager = ThemeManager()

    fun getMember(): V2Member? = member

    /**
     * [refresh] is false for the first load: only then does a failure empty the page, while a failed
     * refresh keeps the member already shown.
     */
    fun loadMemberDetail(targetId: String?, sceneType: String, ignoreVisitor: Boolean = false, refresh: Boolean = true) {
        this.targetId = targetId
        view.notifyLoading(View.VISIBLE)
        // ignoreVisitor is sent as 1 or 0.
        ApiManager.getInstance().getMemberInfo(targetId, sceneType, null, null, if (ignoreVisitor) 1 else 0)
            .enqueue(object : Callback<V2Member> {
                override fun onFailure(call: Call<V2Member>, t: Throwable) {
                    view.notifyLoading(View.GONE)
                    if (!LoginChecker.isActivityValid(context)) return
                    ApiManager.showNetworkError(context, "请求失败", t)
                    // The page is emptied on a first load, or on a refresh before any member has
                    // loaded. With refresh true and member still null there is nothing on screen
                    // to keep.
                    if (!refresh || member == null) {
                        view.notifyEmptyDataView(true, "请求失败")
                    }
                }

                override fun onResponse(call: Call<V2Member>, response: Response<V2Member>) {
                    view.notifyLoading(View.GONE)
                    if (!LoginChecker.isActivityValid(context)) return
                    val body = response.body()
                    // A success code with a null body is treated the same as an error response.
                    if (!response.isSuccessful || body == null) {
                        ApiManager.showResponseResult(context, response)
                        if (!refresh || member == null) {
                            view.notifyEmptyDataView(true, "请求失败")
                        }
                        return
                    }
                    member = body
                    // The view hears of the new member first, then the empty state is cleared and
                    // each part is redrawn from the same body.
                    view.notifyMemberChanged(body)
                    view.notifyEmptyDataView(false, null)
                    view.notifyTitleBar(body)
                    view.notifyBaseInfo(body)
                    view.notifyButtonView(body)
                    view.notifyViewPager(body)
                    view.notifyLiveStatus(body)
                }
            })
    }

    /**
     * Loads the profile theme of the member last asked for; the view is told once it is ready.
     */
    fun loadExtraInfo() {
        // Without an earlier loadMemberDetail, targetId is null and the theme manager keeps
        // whatever target it already had.
        targetId?.let { themeManager.setTargetId(it) }
        // A new listener replaces the old one on every call. notifyTheme runs only on success and
        // only while the activity is valid.
        themeManager.setRequestListener(object : ThemeManager.ThemeRequestListener() {
            override fun onSuccess() {
                if (LoginChecker.isActivityValid(context)) {
                    view.notifyTheme()
                }
            }
        })
        themeManager.refreshTheme()
    }

    /**
     * Uses its own targetId argument, not the stored one. On success the view only learns that the
     * relationship changed; the stored member is not updated.
     */
    fun unfollow(targetId: String?) {
        view.notifyLoading(View.VISIBLE)
        ApiManager.getInstance().unfollowMember(targetId).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                view.notifyLoading(View.GONE)
                if (!LoginChecker.isActivityValid(context)) return
                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                view.notifyLoading(View.GONE)
                if (!LoginChecker.isActivityValid(context)) return
                if (response.isSuccessful) {
                    view.notifyRelationshipStatusChanged()
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }
        })
    }
}
