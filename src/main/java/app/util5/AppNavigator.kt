/*
 * Turns feature calls into screen launches: VIP purchase dialogs or H5 cashier pages, member
 * detail, gift records, chats, rose purchase, visitor lists, the main tabs and customer service.
 * Most entry points are thin wrappers that fill in defaults and hand off to a few workers:
 * gotoCashierPage and gotoBuyVipPage for payment, buildMemberDetailIntent for member detail, and
 * buyRose for roses. Payment URLs start from base URLs in stored configuration and are extended by
 * repeated appendUrlParam calls, so the order of those calls fixes the final query string. When
 * ModuleConfigManager reports the router enabled, several launches go through Router paths that
 * use the same keys as the intent extras. Some entries first make a network request and navigate
 * from its callback, after checking that the activity is still available.
 */
package app.util5

import app.message.AbTestHelper
import app.analytics2.RoomTypeTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import api.ApiManager
import app.AppUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.base.GhbTokenResult
import com.daltavia.ui.base.view.vip.BuyVipCenterDialog
import com.daltavia.ui.gift.V2GiftGivingDetailActivity
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.me.ProductVipsActivity
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.business.moment.publish.bean.RequestMemberList
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.NewBuyVIPDialog
import com.daltavia.ui.member_detail.MemberDetailActivityWapper
import com.daltavia.ui.message.SayHiListFragment
import com.daltavia.ui.message.activity.VisitorRecordActivity
import com.daltavia.ui.message.fragment.RecentVisitorCardUI
import com.daltavia.ui.pay.CashierWebViewActivity
import com.daltavia.ui.pay.PayRoseProductActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import app.apm.config.ModuleConfigManager
import app.container.ContainerLauncher
import app.fennoria.FennoRiaHelper
import app.live2.LiveLoggerHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import app.findtab.TabIndexHelper
import app.statistics.PageTabTracker
import vip.VipCenterUtils
import app.web.url.H5UrlConfig
import java.util.Locale

object AppNavigator {
    /**
     * Tag used by the logWarning calls here; buildSkinH5Url, gotoConversation and
     * gotoConversationDialog also pass it to the live logger.
     */
    val TAG = AppNavigator::class.java.simpleName

    /**
     * Opens the VIP purchase flow by the first route that applies. First, the buy-VIP center
     * dialog is posted to the main thread when VipCenterUtils asks for it. Next, NewBuyVIPDialog
     * is shown when the stored V3 configuration turns the privilege on and the context is a
     * FragmentActivity. Next, the cashier H5 page opens when a cashier URL is configured.
     * Otherwise the call falls back to gotoBuyVipFromAction. Only the H5 route uses curIndex and
     * params, and redId reaches the dialogs but not the H5 page.
     */
    @JvmStatic
    fun gotoCashierPage(context: Context?, curIndex: String?, swiperIndex: String?, launchVip: String?, params: HashMap<String, String>?, redId: Int = 0) {
        // Copy of launchVip that the h5 params may override; only the H5 branch reads it, and the
        // dialogs get the original launchVip.
        var launch = launchVip

        if (context == null) {
            return
        }

        if (VipCenterUtils.shouldPostToMain(context)) {
            // The posted lambda forwards redId, swiperIndex and the original launchVip; curIndex
            // and params are not passed to the dialog.
            ThreadUtils.renderOnMain { openBuyVipCenterWithLaunch(context, redId, swiperIndex, launchVip) }

            return
        }

        val configuration = PrefUtils.getV3Configuration(context)
        // The return inside let leaves gotoCashierPage entirely, so the H5 cashier is skipped once
        // this dialog is shown.
        if (configuration?.buy_vip_privilege?.open == 1 && context is FragmentActivity) {
            context.supportFragmentManager?.let {
                val buyVIPDialog = NewBuyVIPDialog()
                buyVIPDialog.setcurrent(redId)
                buyVIPDialog.setLaunchVip(launchVip)
                buyVIPDialog.show(it, "buyVIPDialog")
                return
            }
        }

        val moduleConfiguration = PrefUtils.getModuleConfiguration(context)
        // An empty URL here sends the call to gotoBuyVipFromAction with a null actionFrom in the
        // else branch, which drops launchVip, params and redId.
        var cashierH5 = moduleConfiguration?.getCasherH5()

        logWarning(TAG, "gotoCashier :: swiperIndex = $swiperIndex\ncashierH5 = $cashierH5")

        if (!StringUtils.isEmptyString(cashierH5)) {
            // Read before the URL is built; when true, is_fennoria_opt_exp=1 is appended after the
            // two index params.
            val isLikesMeMatched = FennoRiaHelper.isChatLikesMeMatched(context)

            val intent = Intent(context, CashierWebViewActivity::class.java)
            // An exception while appending stops the remaining appends but is swallowed here. The
            // activity still starts with the URL built so far, possibly without the launch_vip
            // extra.
            try {
                if (!StringUtils.isEmptyString(curIndex)) {
                    // curindex and swiperIndex are appended in this order, ahead of all caller
                    // params; the !! follows the non-empty check.
                    cashierH5 = appendUrlParam(cashierH5, "curindex", curIndex!!)
                }
                if (!StringUtils.isEmptyString(swiperIndex)) {
                    cashierH5 = appendUrlParam(cashierH5, "swiperIndex", swiperIndex!!)
                }
                if (isLikesMeMatched) {
                    cashierH5 = appendUrlParam(cashierH5, "is_fennoria_opt_exp", "1")
                }

                if (params != null && !params.isEmpty()) {
                    // Keys come out in HashMap order, so the query order of caller params is not
                    // fixed. Each value is concatenated as given.
                    for (key in params.keys) {
                        val value = params[key]

                        logWarning(TAG, "gotoCashier :: h5_params_key = $key, h5_params_value = $value")

                        cashierH5 = appendUrlParam(cashierH5, key, value!!)
                        // A caller-supplied is_new_halfVip of 1 or 2 replaces launch with the
                        // PAGE_VIP_PRODUCT_CENTER index, and any other value leaves launch as
                        // passed. Example: params {is_new_halfVip=2} set launch_vip to that index
                        // even when launchVip was null.
                        if (key == "is_new_halfVip" && (value == "1" || value == "2")) {
                            launch = RoomTypeTracker.ClickEvent.PAGE_VIP_PRODUCT_CENTER.index
                        }
                    }
                }

                // Appended after the caller params whatever they contain, so it always follows
                // them in the query string.
                cashierH5 = appendUrlParam(cashierH5, "is_new_vip_test_3", "2")

                // The check scans the whole URL, so a base URL or caller param that already holds
                // is_new_halfVip suppresses the default below. Example: with params from
                // buildToH5Params the key is present and nothing is added; with null params the
                // URL ends in &is_new_halfVip=3.
                val contains = cashierH5?.contains("is_new_halfVip") ?: false

                if (!contains) {
                    val halfVipValue = "3"

                    cashierH5 = appendUrlParam(cashierH5, "is_new_halfVip", halfVipValue)

                    if (halfVipValue == "1" || halfVipValue == "2") {
                        launch = RoomTypeTracker.ClickEvent.PAGE_VIP_PRODUCT_CENTER.index
                    }
                }

                logWarning(TAG, "gotoCashier :: launch = $launch")

                // launch is put as an intent extra rather than appended to the cashier URL, and
                // only when it is non-empty.
                if (!StringUtils.isEmptyString(launch)) {
                    intent.putExtra("launch_vip", launch)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            logWarning(TAG, "gotoCashier :: final cashierH5 = $cashierH5")

            // Set outside the try, so the page opens even after a failed append.
            intent.putExtra("url", cashierH5)
            context.startActivity(intent)
        } else {
            gotoBuyVipFromAction(context, null)
        }
    }

    /**
     * Uses the same main-thread dialog and NewBuyVIPDialog routes as gotoCashierPage. After those
     * it starts ProductVipsActivity, or DetailWebViewActivity when a buy-VIP H5 URL is configured.
     * Unlike the cashier path, launchVip goes into the URL as well as the extra, and caller params
     * never change it.
     */
    @JvmStatic
    fun gotoBuyVipPage(context: Context?, actionFrom: String?, launchVip: String?, toH5Params: HashMap<String, String>?, redId: Int) {
        logWarning(TAG, "gotoBuyVip :: context = $context")

        if (context == null) {
            return
        }

        if (VipCenterUtils.shouldPostToMain(context)) {
            // Only redId reaches this dialog; launchVip and toH5Params are not passed.
            ThreadUtils.renderOnMain { openBuyVipCenter(context, redId) }

            return
        }

        val configuration = PrefUtils.getV3Configuration(context)
        if (configuration?.buy_vip_privilege?.open == 1 && context is FragmentActivity) {
            context.supportFragmentManager?.let {
                val buyVIPDialog = NewBuyVIPDialog()
                buyVIPDialog.setcurrent(redId)
                buyVIPDialog.setLaunchVip(launchVip)
                buyVIPDialog.show(it, "buyVIPDialog")
                return
            }
        }

        // Created before the URL check so that action_from is set for both targets; setClass below
        // only swaps the component.
        val intent = Intent(context, ProductVipsActivity::class.java)

        intent.putExtra("action_from", actionFrom)

        val configurationModel = PrefUtils.getModuleConfiguration(context)
        val buyVipH5 = configurationModel?.getBuyVipH5()

        if (!StringUtils.isEmptyString(buyVipH5)) {
            intent.setClass(context, DetailWebViewActivity::class.java)

            var realH5Url = buyVipH5

            // A null launchVip still appends the key with an empty value. Example: a base of X
            // with null launchVip gives X?launch_vip=.
            realH5Url = appendUrlParam(realH5Url, "launch_vip", launchVip ?: "")

            toH5Params?.let {
                if (it.isNotEmpty()) {
                    for (key in it.keys) {
                        realH5Url = appendUrlParam(realH5Url, key, it[key]!!)
                    }
                }
            }
            realH5Url = appendUrlParam(realH5Url, "is_new_vip_test_3", "2")
            // The != true test also covers a null URL, which appendUrlParam would pass through
            // unchanged.
            if (realH5Url?.contains("is_new_halfVip") != true) {
                realH5Url = appendUrlParam(realH5Url, "is_new_halfVip", "3")
            }

            logWarning(TAG, "gotoBuyVip :: buyVipH5 = $realH5Url")

            intent.putExtra("url", realH5Url)

            // The extra is set only inside the H5 branch and only for a non-empty launchVip, so
            // ProductVipsActivity never receives launch_vip.
            if (!StringUtils.isEmptyString(launchVip)) {
                intent.putExtra("launch_vip", launchVip)
            }
        }

        // Starts whichever class the intent ended up with. No FLAG_ACTIVITY_NEW_TASK is added
        // here, unlike buyRose.
        context.startActivity(intent)
    }

    /**
     * Shows the buy-VIP center dialog with the banner item chosen by redId; a null context returns
     * before the dialog is created.
     */
    @JvmStatic
    fun openBuyVipCenter(context: Context?, redId: Int) {
        val buyVipCenter = BuyVipCenterDialog(context ?: return)
        buyVipCenter.setBannerDefaultItem(redId)
        buyVipCenter.show()
    }

    /**
     * Variant used by gotoCashierPage that also hands swiperIndex and launchVip to the dialog.
     */
    @JvmStatic
    fun openBuyVipCenterWithLaunch(context: Context?, redId: Int, swiperIndex: String?, launchVip: String?) {
        val buyVipCenter = BuyVipCenterDialog(context ?: return)
        buyVipCenter.setBannerDefaultItem(redId)
        buyVipCenter.setSwiperIndex(swiperIndex)
        buyVipCenter.setLaunchVip(launchVip)
        buyVipCenter.show()
    }

    /**
     * gotoBuyVipWithIndex and gotoBuyVipFromAction both end in gotoBuyVipPage with a null
     * launchVip and no H5 params; only this one forwards redId.
     */
    @JvmStatic
    fun gotoBuyVipWithIndex(context: Context?, actionFrom: String?, redId: Int) {
        gotoBuyVipWithLaunch(context, actionFrom, null, redId)
    }

    /**
     * Entry that carries launchVip; redId is 0 when omitted.
     */
    @JvmStatic
    fun gotoBuyVipWithLaunch(context: Context?, actionFrom: String?, launchVip: String?, redId: Int = 0) {
        gotoBuyVipPage(context, actionFrom, launchVip, null, redId)
    }

    @JvmStatic
    fun gotoBuyVipFromAction(context: Context?, actionFrom: String?) {
        gotoBuyVipWithLaunch(context, actionFrom, null)
    }


    /**
     * Arguments are passed by position, so source becomes curIndex, pageName becomes swiperIndex
     * and eventName becomes launchVip; no H5 params are sent.
     */
    @JvmStatic
    fun gotoCashierWithSwiper(context: Context?, source: String?, pageName: String?, eventName: String?, redId: Int = 0) {
        gotoCashierPage(context, source, pageName, eventName, null, redId)
    }

    /**
     * Adds one query parameter, using ? when the URL has none yet and & otherwise. Empty input
     * comes back unchanged, so an empty base URL stays empty through any chain of calls. Values
     * are concatenated as given, and an existing key is added again rather than replaced. Example:
     * X with (a,1) gives X?a=1, and then (b,2) gives X?a=1&b=2.
     */
    @JvmStatic
    fun appendUrlParam(url: String?, paramName: String, paramValue: String): String? {
        if (StringUtils.isEmptyString(url)) {
            return url
        }
        var result = url
        result = if (result != null && result.contains("?")) {
            "$result&$paramName=$paramValue"
        } else {
            "$result?$paramName=$paramValue"
        }

        return result
    }

    /**
     * Builds the skin page URL from H5UrlConfig.skinIndexUrl in a fixed order: is_new_halfVip=3,
     * scene_type, scene_id, box_category, recomId, tabType=garland, then situtationType. Example:
     * sceneType 1 and sceneId 9 give X?is_new_halfVip=3&scene_type=1&scene_id=9 followed by the
     * rest. An empty skinIndexUrl is returned as is.
     */
    @JvmStatic
    fun buildSkinH5Url(sceneType: String, sceneId: String, boxCategory: String, recommendId: String, situtationType: String): String? {
        LiveLoggerHolder.getLogger().info(TAG, "getSkinH5Url :: sceneType=$sceneType,sceneId=$sceneId,boxCategory=$boxCategory,recommendId=$recommendId,situtationType=$situtationType")

        val key = "is_new_halfVip"
        val val1 = "3"
        val url = H5UrlConfig.skinIndexUrl
        var realH5Url: String? = url

        realH5Url = appendUrlParam(realH5Url, key, val1)

        realH5Url = appendUrlParam(realH5Url, "scene_type", sceneType)
        realH5Url = appendUrlParam(realH5Url, "scene_id", sceneId)
        realH5Url = appendUrlParam(realH5Url, "box_category", boxCategory)
        realH5Url = appendUrlParam(realH5Url, "recomId", recommendId)
        realH5Url = appendUrlParam(realH5Url, "tabType", "garland")
        realH5Url = appendUrlParam(realH5Url, "situtationType", situtationType)

        LiveLoggerHolder.getLogger().info(TAG, "getSkinH5Url :: url = $realH5Url")

        return realH5Url
    }

    /**
     * The call is positional: from, then null actionFrom and source_id, then videoRoomId, recomId
     * as recommendId, ignoreVisitor false, fromSingle, cupid, isUnReal false, isReturn false so
     * the page launches, and no member.
     */
    fun openMemberDetailFromVideoRoom(context: Context?, targetId: String?, from: String, videoRoomId: String, fromSingle: Boolean, cupid: String?, recomId: String?) {
        buildMemberDetailIntent(context, targetId, from, null, null, videoRoomId, recomId, false, fromSingle, cupid, false, false, null)
    }

    /**
     * With a null context the intent gets no component; this only matters to callers that launch
     * the returned intent themselves.
     */
    fun setMemberDetailClass(context: Context?, intent: Intent) {
        if (context == null) {
            return
        }
        intent.setClass(context, MemberDetailActivityWapper::class.java)
    }

    /**
     * Launches member detail with the video room, visitor and recommend options; actionFrom,
     * source_id and member stay unset.
     */
    @JvmStatic
    fun openMemberDetailWithOptions(context: Context?, targetId: String?, from: String?, videoRoomId: String?, ignoreVisitor: Boolean, recommendId: String?, cupid: String? = null, relationship: Boolean? = null) {
        buildMemberDetailIntent(context, targetId, from, recommendId = recommendId, videoRoomId = videoRoomId, ignoreVisitor = ignoreVisitor, cupid = cupid, relationship = relationship)
    }

    /**
     * Worker behind every member detail entry. It puts all arguments as extras, then either
     * launches the page (isReturn false) or only hands the intent back (isReturn true) for
     * startActivityForResult or a launcher. The intent is returned in both cases. When the router
     * is enabled and isReturn is false, the page gets the router parameters and this intent is not
     * started.
     */
    fun buildMemberDetailIntent(
            context: Context?,
            targetId: String? = null,
            from: String? = null, actionFrom: String? = null, source_id: String? = null, videoRoomId: String? = null, recommendId: String? = null, ignoreVisitor: Boolean = false, fromSingle: Boolean = false, cupid: String? = null, isUnReal: Boolean = false,
            isReturn: Boolean = false, member: V2Member? = null, liveRoomId: String? = null, relationship: Boolean? = null): Intent {

        logWarning(TAG, "startMemberDetailActivity :: targetId = $targetId, from = $from, actionFrom = $actionFrom, source_id = $source_id, videoRoomId = $videoRoomId, recommend_id = $recommendId, ignoreVisitor = $ignoreVisitor, fromSingle = $fromSingle, cupid = $cupid, isUnReal = $isUnReal")

        val intent = Intent()
        intent.putExtra("target_id", targetId)
        intent.putExtra("detail_from", from)//入口来源
        intent.putExtra("source_id", source_id)//直播间id
        intent.putExtra("action_from", actionFrom)//操作来源，举个例子 礼物等
        intent.putExtra("video_room_id", videoRoomId)//视频房id
        intent.putExtra("recommend_id", recommendId)//推荐id
        intent.putExtra("ignore_visitor", ignoreVisitor)
        intent.putExtra("fromSingle", fromSingle)
        intent.putExtra("cupid", cupid)
        // Stored as 1 or 0 rather than a boolean, in both the extra and the router parameter.
        intent.putExtra("member_unreal", if (isUnReal) 1 else 0)
        intent.putExtra("member_info", member)//如果传进来了这个 member信息，使用member
        intent.putExtra("live_room_id", liveRoomId)
        intent.putExtra("relationship", relationship)
        // Must run before the launch below so that the direct-intent path has a component.
        setMemberDetailClass(context, intent)

        // Callers that need the intent back launch it themselves
        if (!isReturn) {
            // The router path sends the same keys and values as the extras above; a new field has
            // to be added to both lists.
            if (ModuleConfigManager.isRouterEnabled()) {
                Router.build2("/member/detail")
                        .addParameter("target_id", targetId)
                        .addParameter("detail_from", from)
                        .addParameter("source_id", source_id)
                        .addParameter("action_from", actionFrom)
                        .addParameter("video_room_id", videoRoomId)
                        .addParameter("recommend_id", recommendId)
                        .addParameter("ignore_visitor", ignoreVisitor)
                        .addParameter("fromSingle", fromSingle)
                        .addParameter("cupid", cupid)
                        .addParameter("member_unreal", if (isUnReal) 1 else 0)
                        .addParameter("member_info", member)
                        .addParameter("live_room_id", liveRoomId)
                        .addParameter("relationship", relationship)
                        .execute()
            } else if (context != null) {
                // Without the router, a null context means nothing is started.
                context.startActivity(intent)
            }
        }

        return intent
    }

    /**
     * Launches with a known member object and relationship; the other options keep their defaults.
     */
    @JvmStatic
    fun openMemberDetailWithRelation(context: Context?, targetId: String?, from: String?, actionFrom: String?, member: V2Member?, relationship: Boolean? = null) {
        buildMemberDetailIntent(context, targetId, from, actionFrom, member = member, relationship = relationship)
    }

    /**
     * Same as openMemberDetailWithRelation but carries liveRoomId instead of relationship.
     */
    @JvmStatic
    fun openMemberDetailWithExtra(context: Context?, targetId: String?, from: String?, actionFrom: String?, member: V2Member?, liveRoomId: String?) {
        buildMemberDetailIntent(context, targetId, from, actionFrom, member = member, liveRoomId = liveRoomId)
    }

    @JvmStatic
    fun openMemberDetailWithExtraAndRelation(context: Context?, targetId: String?, from: String?, actionFrom: String?, member: V2Member?, liveRoomId: String?, relationship: Boolean?) {
        buildMemberDetailIntent(context, targetId, from, actionFrom, member = member, liveRoomId = liveRoomId, relationship = relationship)
    }

    /**
     * source is passed as the fourth positional argument, which is actionFrom, not source_id.
     */
    @JvmStatic
    fun openMemberDetailWithSource(context: Context?, targetId: String?, from: String?, source: String?) {
        buildMemberDetailIntent(context, targetId, from, source)
    }

    @JvmStatic
    fun openMemberDetail(context: Context?, targetId: String?, from: String? = null) {
        openMemberDetailWithSource(context, targetId, from, null)
    }

    /**
     * Accepts a Fragment or any Context and starts member detail with request code 212; any other
     * type, or null, does nothing. The intent is built with isReturn true so that
     * buildMemberDetailIntent does not also launch it. A Fragment supplies its host activity as
     * the context.
     */
    @JvmStatic
    fun openMemberDetailFromAny(inst: Any?, targetId: String?, from: String?, actionFrom: String? = "") {
        var cur = false
        if (inst == null) {
            return
        }
        cur = (inst is Fragment) || (inst is Context)
        if (cur) {
            // detail activity
            val fragmentActivity: Context? = if (inst is Fragment) inst.activity else inst as Context
            val detailIntent = buildMemberDetailIntent(fragmentActivity, targetId, from, actionFrom, isReturn = true)

            if (inst is Fragment) {
                // Starting from the fragment routes the result for code 212 to the fragment.
                inst.startActivityForResult(detailIntent, 212)
            } else if (inst is Activity) {
                inst.startActivityForResult(detailIntent, 212)
            } else {
                // A non-Activity context gets no result and needs FLAG_ACTIVITY_NEW_TASK to start
                // an activity. The !! holds because this branch only runs for a Context instance.
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragmentActivity!!.startActivity(detailIntent)
            }
        }
    }

    /**
     * Only an Activity context launches anything, and the result for request code 212 returns to
     * that activity; other contexts are ignored.
     */
    @JvmStatic
    fun openMemberDetailForResult(context: Context?, targetId: String?, from: String?, member: V2Member?) {
        (context as? Activity)?.let {
            // detail activity
            val detailIntent = buildMemberDetailIntent(it, targetId, from, isReturn = true, member = member)
            it.startActivityForResult(detailIntent, 212)
        }
    }

    /**
     * isReturn true keeps the router out and stops buildMemberDetailIntent from starting the page,
     * so the launcher alone starts it and receives the result.
     */
    @JvmStatic
    fun openMemberDetailForLauncher(context: Context?, targetId: String?, from: String?, member: V2Member?, requestDataLauncher: ActivityResultLauncher<Intent>) {
        // detail activity
        val detailIntent = buildMemberDetailIntent(context, targetId, from, isReturn = true, member = member)
        requestDataLauncher.launch(detailIntent)
    }

    /**
     * Sets only videoRoomId; no recommend id is passed.
     */
    @JvmStatic
    fun openMemberDetailWithRecommend(context: Context?, targetId: String?, from: String?, videoRoomId: String?) {
        buildMemberDetailIntent(context, targetId, from, videoRoomId = videoRoomId)
    }

    /**
     * member_unreal is sent as 1.
     */
    @JvmStatic
    fun openUnrealMemberDetail(context: Context, targetId: String?, from: String?) {
        buildMemberDetailIntent(context, targetId, from, isUnReal = true)
    }

    /**
     * Returns early for an unavailable activity or an empty memberId. recomId defaults to an empty
     * string rather than null.
     */
    @JvmStatic
    fun openGiftDetailWithScene(context: Context, memberId: String?, sceneType: String?, sceneId: String?, recomId: String? = "") {
        if (!ActivityUtils.isActivityAvailable(context)
                || StringUtils.isEmptyString(memberId)) {
            return
        }

        val intent = Intent(context, V2GiftGivingDetailActivity::class.java)
        intent.putExtra("member_id", memberId)
        intent.putExtra("scene_type", sceneType) //场景类型
        intent.putExtra("scene_id", sceneId) //场景
        intent.putExtra("recom_id", recomId) //推荐id

        context.startActivity(intent)
    }

    /**
     * Same checks and extras as openGiftDetailWithScene, but launched through the caller's
     * launcher so the result returns there.
     */
    @JvmStatic
    fun openGiftDetailForResult(context: Context, memberId: String?, sceneType: String?, sceneId: String?, recomId: String? = "", requestDataLauncher: ActivityResultLauncher<Intent>) {
        if (!ActivityUtils.isActivityAvailable(context)
            || StringUtils.isEmptyString(memberId)) {
            return
        }

        val intent = Intent(context, V2GiftGivingDetailActivity::class.java)
        intent.putExtra("member_id", memberId)
        intent.putExtra("scene_type", sceneType) //场景类型
        intent.putExtra("scene_id", sceneId) //场景
        intent.putExtra("recom_id", recomId) //推荐id

        requestDataLauncher.launch(intent)
    }

    /**
     * Opens the gift page with member_id only; the scene extras are absent.
     */
    @JvmStatic
    fun openGiftDetail(context: Context, memberId: String?) {
        if (!ActivityUtils.isActivityAvailable(context)
                || StringUtils.isEmptyString(memberId)) {
            return
        }

        val intent = Intent(context, V2GiftGivingDetailActivity::class.java)
        intent.putExtra("member_id", memberId)

        context.startActivity(intent)
    }

    /**
     * Opens the cashier web page at the fixed halfVipPayInvisibleUrl, without any of the params
     * that gotoCashierPage appends.
     */
    fun openCashier(context: Context?) {
        val intent = Intent(context, CashierWebViewActivity::class.java)
        intent.putExtra("url", H5UrlConfig.halfVipPayInvisibleUrl)
        context?.startActivity(intent)
    }

    /**
     * curIndex is empty, so no curindex is appended. swiperIndex is 5, the launch value is the
     * CLICK_LIKE_ME_PEOPLE index, redId stays 0, and the member's age and distance go in as H5
     * params.
     */
    @JvmStatic
    fun openCashierForMember(context: Context?, member: V2Member?) {
        gotoCashierPage(context, "", "5", RoomTypeTracker.ClickEvent.CLICK_LIKE_ME_PEOPLE.index, buildToH5Params(context, member))
    }

    /**
     * Same as openCashierForMember but with a caller-given event index, and index as redId, which
     * only the dialog routes use.
     */
    @JvmStatic
    fun openCashierForMemberIndexed(context: Context?, eventIndex: String, member: V2Member?, index: Int) {
        gotoCashierPage(context, "", "5", eventIndex, buildToH5Params(context, member), index)
    }

    /**
     * The map always contains is_new_halfVip=3. That keeps gotoCashierPage from appending its
     * default, and since it is not 1 or 2 it leaves launch unchanged. Example: age 25 and distance
     * 3km give {is_new_halfVip=3, is_new_halfVip_age=25, is_new_halfVip_distance=3km}; a null
     * member gives only the first entry.
     */
    fun buildToH5Params(context: Context?, member: V2Member?): HashMap<String, String> {
        val toH5Params = hashMapOf(
                "is_new_halfVip" to "3"
        )

        val age = member?.age ?: 0
        val distance = member?.current_location?.distance

        // The log tag is the caller's class name, or the text null for a null context.
        logWarning(context?.javaClass?.simpleName.toString(), "getToH5Params :: targetAge = $age, targetDistance = $distance")

        if (age > 0) {
            toH5Params["is_new_halfVip_age"] = "$age"
        }
        // Skips empty text, a single space, and any text that contains nul, which covers a
        // distance rendered as null.
        if (!StringUtils.isEmptyString(distance) && distance != " " && !distance!!.contains("nul")) {
            toH5Params["is_new_halfVip_distance"] = distance
        }

        return toH5Params
    }

    /**
     * context is not used; the router opens the chat page with only the conversation id.
     */
    @JvmStatic
    fun openConversation(context: Context, conversation_id: String) {
        gotoConversation(conversation_id)
    }

    /**
     * Passes sync true and the source label to the chat page.
     */
    fun gotoConversationFrom(context: Context, conversation_id: String, come_from: String) {
        gotoConversation(conversation_id, true, come_from)
    }

    /**
     * Every parameter goes to the router, nulls included; no context is needed.
     */
    fun gotoConversation(conversationId: String?, sync: Boolean? = null, come: String? = null, targetMember: V2Member? = null) {
        LiveLoggerHolder.getLogger().info(TAG, "gotoConversation :: conversationId = $conversationId, sync = $sync, come = $come")
        Router.build2("/message/detail")
                .addParameter("conversation_id", conversationId)
                .addParameter("sync", sync)
                .addParameter("come_from", come)
                .addParameter("target_member", targetMember)
                .execute()
    }

    /**
     * Same parameters as gotoConversation plus sensor_time_name, sent to the dialog chat route.
     */
    fun gotoConversationDialog(conversationId: String?, sync: Boolean? = null, come: String? = null, targetMember: V2Member? = null, sensorsTimeName: String? = null) {
        LiveLoggerHolder.getLogger().info(TAG, "gotoConversationDialog :: conversationId = $conversationId, sync = $sync, come = $come")
        Router.build2("/message/dialog")
                .addParameter("conversation_id", conversationId)
                .addParameter("sync", sync)
                .addParameter("come_from", come)
                .addParameter("target_member", targetMember)
                .addParameter("sensor_time_name", sensorsTimeName)
                .execute()
    }

    /**
     * type is photo only when no saved moment exists; with a saved moment, type is passed as null.
     */
    @JvmStatic
    fun openMomentPublish(context: Context?) {
        val momentSave = PrefUtils.getSavedMoment(context)
        Router.navigate(
                "/moment/publish",
                "creat_moment_refer_page" to "member_moment",
                "type" to if (momentSave == null) "photo" else null
        )
    }

    /**
     * Fills the buyRose defaults: no scene, discount false, rosePrice 0.
     */
    @JvmStatic
    fun buyRoseFromAction(context: Context?, actionFrom: String) {
        buyRose(context, actionFrom, null)
    }

    @JvmStatic
    fun buyRoseWithPrice(context: Context?, actionFrom: String, sceneId: String?, rosePrice: Int) {
        // rosePrice is named so that discount keeps its default of false.
        buyRose(context, actionFrom, sceneId, rosePrice = rosePrice)
    }

    @JvmStatic
    fun buyRoseWithDiscount(context: Context?, actionFrom: String, sceneId: String?, discount: Boolean) {
        // discount fills the positional discount parameter; rosePrice stays 0.
        buyRose(context, actionFrom, sceneId, discount)
    }

    /**
     * Opens rose purchase through the router or directly, and the same five values are sent either
     * way.
     */
    private fun buyRose(context: Context?, actionFrom: String, sceneId: String?, discount: Boolean = false, rosePrice: Int = 0) {
        // Stays -1 unless actionFrom contains page_live_video_room. In that case it takes the
        // current video room's mode, or -1 when no room is found. Example: a room with mode 2
        // gives "2".
        var videoRoomMode = "-1"
        if (actionFrom.contains("page_live_video_room")) {
            val videoRoom = AppUtils.getVideoRoom(context)
            videoRoomMode = (videoRoom?.mode ?: -1).toString()
        }

        logWarning(TAG, "GuestSendGift -> buyRose :: videoRoomMode = $videoRoomMode")

        if (ModuleConfigManager.isRouterEnabled()) {
            Router.build2("/pay/buy_rose")
                    .addParameter("scene_id", sceneId)
                    .addParameter("action_from", actionFrom)
                    .addParameter("intent_key_discount_card", discount)
                    .addParameter("video_room_mode", videoRoomMode)
                    .addParameter("rose_price", rosePrice)
                    .execute()
        } else {
            val intent = Intent(context, PayRoseProductActivity::class.java)
            intent.putExtra("scene_id", sceneId)// 购买玫瑰场景id
            intent.putExtra("intent_key_discount_card", discount) // 设置是否使用折扣卡
            intent.putExtra("action_from", actionFrom)
            intent.putExtra("video_room_mode", videoRoomMode)
            intent.putExtra("rose_price", rosePrice)
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this page.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context?.startActivity(intent)
        }
    }

    /**
     * title is not used; only an Activity context opens the fragment container.
     */
    fun openSayHiList(context: Context?, title: String) {
        if (context != null
                && context is Activity) {
            ContainerLauncher.startFragment(context, SayHiListFragment::class.java)
        }
    }

    /**
     * Requests page 1 of the member list, then opens the say-hi list. A failed request still opens
     * it, while a non-success response goes to handleResponseSimple instead. Each callback checks
     * again that the activity is available, because the response arrives after this method has
     * returned.
     */
    @JvmStatic
    fun openSayHiListAfterRequest(context: Context?, title: String) {
        if (context != null
                && context is Activity) {
            ApiManager.getInstance().requestMemberList(1).enqueue(object : Callback<RequestMemberList> {
                override fun onFailure(call: Call<RequestMemberList>, t: Throwable) {
                    if (!ActivityUtils.isActivityAvailable(context)) {
                        return
                    }

                    openSayHiList(context, title)
                }

                override fun onResponse(call: Call<RequestMemberList>, response: Response<RequestMemberList>) {
                    if (!ActivityUtils.isActivityAvailable(context)) {
                        return
                    }

                    if (response.isSuccessful) {
                        openSayHiList(context, title)
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

            })
        }
    }

    /**
     * Skips the route when the activity is no longer available; otherwise context is unused.
     */
    @JvmStatic
    fun openMemberMoment(context: Context, memberId: String?, deleteCommentFromPage: String) {
        if (!ActivityUtils.isActivityAvailable(context)) {
            return
        }

        Router.build2("/moment/member_moment")
                .addParameter("member_id", memberId)
                .addParameter("delete_comment_from_page", deleteCommentFromPage)
                .execute()
    }

    /**
     * Loads page 0 of recent visitors and opens a page only on a successful response. A failed
     * request shows a network error, and a non-success response goes to handleResponseSimple.
     */
    @JvmStatic
    fun openVisitorRecord(context: Context, title: String) {
        if (!ActivityUtils.isActivityAvailable(context)) {
            return
        }
        if (context !is Activity) {
            return
        }

        ApiManager.getInstance().getRecentVisitorsPage(0).enqueue(object : Callback<List<FennoRiaMember>> {
            override fun onFailure(call: Call<List<FennoRiaMember>>, t: Throwable) {
                if (!ActivityUtils.isActivityAvailable(context)) {
                    return
                }

                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(call: Call<List<FennoRiaMember>>, response: Response<List<FennoRiaMember>>?) {
                if (!ActivityUtils.isActivityAvailable(context)) {
                    return
                }

                if (response != null && response.isSuccessful) {
                    // The AB test picks the RecentVisitorCardUI fragment container; otherwise
                    // VisitorRecordActivity opens with the title.
                    if (AbTestHelper.isMaleInAbTest()) {
                        ContainerLauncher.startFragment(context, RecentVisitorCardUI::class.java)
                    } else {
                        val intent = Intent(context, VisitorRecordActivity::class.java)
                        intent.putExtra("conversation_title", title)
                        context.startActivity(intent)
                    }
                } else {
                    // handleResponseSimple returns the parsed error data; an errcode of 50056
                    // makes PageTabTracker record the RECENT_VISITOR page.
                    val data = ApiManager.handleResponseSimple(context, response)
                    if (data?.errcode == 50056) {
                        PageTabTracker.instance.recordPage(PageTabTracker.PageTab.RECENT_VISITOR)
                    }
                }
            }
        })
    }

    /**
     * Brings MainActivity back with action reload_tab, and FLAG_ACTIVITY_CLEAR_TOP removes
     * activities above an existing MainActivity in the task. tabIndex is sent twice: mapped by
     * TabIndexHelper as tab_index, and raw as tab_name. The back-button extras are put only when
     * non-empty, so a missing extra stands for an empty value.
     */
    @JvmStatic
    fun restartMainActivityForDeepLink(context: Context, tabIndex: String? = null, subTabName: String? = null, openUrl: String? = null, btnName: String? = null, backUrl: String? = null, activeSource: String? = null) {
        logWarning(TAG, "restartMainActivityForDeepLink :: tabIndex = $tabIndex, subTabName= $subTabName, openUrl = $openUrl, btnName = $btnName, backUrl = $backUrl, activeSource = $activeSource")
        val intent = Intent(context, MainActivity::class.java)
        intent.action = "reload_tab"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("deeplink_open_url", openUrl)
        intent.putExtra("tab_index", TabIndexHelper.getTabIndex(tabIndex))
        intent.putExtra("tab_name", tabIndex)
        intent.putExtra("sub_tab_name", subTabName)
        intent.putExtra("active_source", activeSource)
        if (!StringUtils.isEmptyString(btnName)) {
            intent.putExtra("deeplink_back_btn_name", btnName)
        }
        if (!StringUtils.isEmptyString(backUrl)) {
            intent.putExtra("deeplink_back_btn_url", backUrl)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun restartMainActivityWithUrl(context: Context, tabIndex: String?, subTabName: String?, openUrl: String?) {
        restartMainActivityForDeepLink(context, tabIndex, subTabName, openUrl)
    }

    /**
     * Forwards index -1 and isShowOdeJoy false.
     */
    @JvmStatic
    fun openMainTab(context: Context, tabIndex: Int) {
        openMainTabWithIndex(context, tabIndex, -1)
    }

    /**
     * Like openMainTabWithIndex, but carries live_index and a fixed intent_key_push value instead
     * of index.
     */
    @JvmStatic
    fun openMainTabWithLive(context: Context, tabIndex: Int, liveIndex: Int) {
        val intent = Intent(context, MainActivity::class.java)
        intent.action = "reload_tab"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("tab_index", tabIndex)
        intent.putExtra("live_index", liveIndex)
        intent.putExtra("intent_key_push", "cupid_private")
        context.startActivity(intent)
    }

    @JvmStatic
    fun openMainTabWithIndex(context: Context, tabIndex: Int, index: Int, isShowOdeJoy: Boolean = false) {
        val intent = Intent(context, MainActivity::class.java)
        intent.action = "reload_tab"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("tab_index", tabIndex)
        intent.putExtra("index", index)
        intent.putExtra("is_show_ode_joy", isShowOdeJoy)
        context.startActivity(intent)
    }

    /**
     * Fetches the token and opens customer service with no follow-up action.
     */
    @JvmStatic
    fun fetchGhbToken(context: Context?, isH5: Boolean) {
        fetchGhbTokenThen(context, isH5, null)
    }

    /**
     * Requests the token, formats the customer service URL from it and opens the page. onSuccess
     * runs only after that start call. It is skipped on a failed request, an error response, a
     * body without a token, or an unavailable activity.
     */
    @JvmStatic
    fun fetchGhbTokenThen(context: Context?, isH5: Boolean, onSuccess: (() -> Unit)?) {
        ApiManager.getInstance().ghbToken.enqueue(object : Callback<GhbTokenResult> {
            override fun onFailure(call: Call<GhbTokenResult>, t: Throwable) {
                if (!ActivityUtils.isActivityAvailable(context)) {
                    return
                }

                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(call: Call<GhbTokenResult>, response: Response<GhbTokenResult>) {
                if (!ActivityUtils.isActivityAvailable(context)) {
                    return
                }

                if (response.isSuccessful) {
                    val ghbTokenResult = response.body()
                    if (ghbTokenResult?.ghb_token != null) {
                        // Only the number differs between the branches: 101 for H5 callers and 100
                        // otherwise. format fills the host, that number and the token into
                        // interfacePoolsUrlFormat.
                        val ghbUrl = if (isH5) {
                            String.format(Locale.getDefault(), H5UrlConfig.interfacePoolsUrlFormat, H5UrlConfig.customerServiceHost, 101, ghbTokenResult.ghb_token)
                        } else {
                            String.format(Locale.getDefault(), H5UrlConfig.interfacePoolsUrlFormat, H5UrlConfig.customerServiceHost, 100, ghbTokenResult.ghb_token)
                        }
                        goCustomerService(context, ghbUrl)
                        onSuccess?.invoke()
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }
        })
    }

    /**
     * Opens the web view with the given URL and is_kefu set to true.
     */
    private fun goCustomerService(context: Context?, ghbUrl: String?) {
        val intent = Intent(context, DetailWebViewActivity::class.java)
        logWarning(TAG, "goCustomerService :: ghbUrl = $ghbUrl")
        intent.putExtra("url", ghbUrl)
        intent.putExtra("is_kefu", true)
        context?.startActivity(intent)
    }

    /**
     * recommendId goes in as cupid in both branches. liveRoomId is passed as liveRoomId when
     * AppUtils.getSevenRoom returns a room and as videoRoomId otherwise, so the detail page reads
     * it under different keys.
     */
    @JvmStatic
    fun openMemberDetailConditional(context: Context?, id: String?, from: String?, liveRoomId: String?, recommendId: String?) {
        if (AppUtils.getSevenRoom(context) != null) {
            //七人房
            buildMemberDetailIntent(context, id, from, cupid = recommendId, liveRoomId = liveRoomId)
        } else {
            buildMemberDetailIntent(context, id, from, videoRoomId = liveRoomId, cupid = recommendId)
        }
    }
}
