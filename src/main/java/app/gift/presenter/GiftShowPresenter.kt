/*
 * Drives a gift panel view by resolving scene names from the view's config, loading the gift list
 * and rucksack gifts through the repository, and merging both into one cached GiftWrapperResponse
 * that is pushed to each badge-style tab. It also loads panel notifications and turns them into
 * popups, full-screen bubble events and red dots, filtering each through GiftClickTabStore records
 * keyed by the resolved scene. Panel orientation and nameplate tab visibility come from
 * GiftConfiguration and the current member id. setRedDotVisible runs the full sequence:
 * orientation, nameplate tab, sub-panel data, then notifications.
 */
package app.gift.presenter

import android.os.Handler
import android.os.Looper
import app.account.AccountCache
import json.JsonUtils as gson
import app.logging.Logger2.defaultLogger as log
import app.eventbus.EventBusHelper
import app.gift.GiftMemberRepository
import gift5.GiftRepository
import app.panel.BadgeStyle
import app.panel.PageName
import app.panel.RoomPanelKey
import app.panel.RoomType
import app.track.sensors.GiftSensorsTracker
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.business.gift.common.bean.GiftMemberBean
import com.daltavia.business.gift.common.configuration.GiftConfiguration
import com.daltavia.business.gift.common.panel.IGiftSubPanel.Orientation
import com.daltavia.business.gift.view.panel.bean.GiftNotifyBean
import com.daltavia.business.gift.view.panel.bean.GiftTabInfo
import com.daltavia.business.gift.view.panel.bean.GiftWrapperResponse
import gift.apm.GiftApmReporter
import gift.util.GiftClickTabStore
import java.util.UUID
import text.TextUtil.isEmpty as isEmptyText

class GiftShowPresenter(
    private val view: GiftPanelView?,
    private val repository: GiftRepository?,
    private val memberRepository: GiftMemberRepository?
) : RedDotView {
    private val logTag = "GiftShowPresenter"

    /**
     * Cached panel data: gift-list loads and rucksack loads each write their own part into it, and
     * null makes showSubPanel fetch instead of reusing it.
     */
    private var wrapperResponse: GiftWrapperResponse? = null
    /**
     * Scene name resolved in showPanelNotify; it keys every click-tab check and is stamped onto
     * full-screen bubbles, and while it is empty the red-dot click check is skipped.
     */
    private var giftBoxScence: String? = null
    /**
     * Built from the latest notify data; its popup and redDot ids are what the click-tab checks
     * look up, so it stays null until a notify load succeeds.
     */
    private var clickTabPair: GiftTabInfo.GiftClickTabPair? = null
    private var mScene: String? = null
    private var newScene: String? = null

    /**
     * Last fetched send target, reused by setRedDotText while its id matches the view's current
     * target.
     */
    private var targetGiftMember: GiftMemberBean? = null

    /**
     * Bound to the main looper so the delayed popup hide touches the view on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    // 显示礼物面板气泡、气泡、红点提醒
    fun showPanelNotify() {
        giftBoxScence = RoomType.resolveRoomTypeName(view?.config?.panelType?.pageName, view?.config?.giftBoxCategory, view?.config?.roomMode ?: 0)
        log.i(logTag, "showPanelNotify:: mGiftBoxScence= $giftBoxScence")
        if (!isEmptyText(giftBoxScence)) {
            // A failed load leaves the previous clickTabPair in place and shows nothing.
            repository?.loadPanelNotify(giftBoxScence) { isSuccess, data ->
                if (isSuccess) {
                    log.i(logTag, "data = ${gson.toJson(data)}")
                    // Rebuilt before showBubble and showRedDot because both consult it.
                    clickTabPair = GiftClickTabStore.buildClickTabPair(giftBoxScence ?: "", data)
                    log.i(logTag, "showPanelNotify:: data= ${gson.toJson(clickTabPair)}")
                    data?.run {
                        showBubble(this.bubble)
                        showRedDot(this.red_dot)
                    }
                }
            }
        }
    }

    // 气泡
    private fun showPopupNew(badgeStyle: BadgeStyle, content: String?, isShow: Boolean) {
        log.i(logTag, "showPopupNew:: mode=$badgeStyle, content=$content, isShow=$isShow")
        // Only show requests for classic, exclusive or avatar consult the store (type 1, popup
        // id), and a true result suppresses the popup; hide requests and other styles go straight
        // to the view.
        if ((badgeStyle == BadgeStyle.CLASSIC || badgeStyle == BadgeStyle.EXCLUSIVE || badgeStyle == BadgeStyle.AVATAR) && isShow) {
            if (GiftClickTabStore.checkClickTab(1, clickTabPair?.popup?.id, giftBoxScence, true)) {
                log.i(logTag, "showPopupNew:: return ")
                return
            }
        }
        view?.showPopupNew(badgeStyle, content, isShow)
        log.i(logTag, "showPopupNew:: show ")

        // 展示5秒，隐藏
        handler.postDelayed({
            view?.showPopupNew(badgeStyle, content, false)
            log.i(logTag, "showPopupNew:: hide ")
        }, 5000)
    }

    // 红点提示
    private fun showRedDot(redDot: GiftNotifyBean.RedDotInfo?) {
        log.i(logTag, "showRedDot:: red_dot=${gson.toJson(redDot)}")
        // A null or non-positive id means no dot; the tag picks the tab (1 classic, 2 exclusive, 3
        // avatar) and any other tag shows nothing.
        if ((redDot?.id
                ?: 0) > 0
        ) {
            when (redDot?.tag) {
                1 -> {
                    // 红点
                    showRedDotOrHide(BadgeStyle.CLASSIC, true)
                }
                2 -> {
                    showRedDotOrHide(BadgeStyle.EXCLUSIVE, true)
                }
                3 -> {
                    showRedDotOrHide(BadgeStyle.AVATAR, true)
                }
            }
        }
    }

    fun showSubPanel(refresh: Boolean) {
        log.i(logTag, "showSubPanel refresh=$refresh")
        val giftBoxCategory = view?.config?.giftBoxCategory?.value
        mScene = giftBoxCategory
        // Private video and single team both map to the video scene, e.g. the PRIVATE_VIDEO value
        // becomes the VIDEO value.
        mScene = when (mScene) {
            RoomPanelKey.PRIVATE_VIDEO.value, RoomPanelKey.SINGLE_TEAM.value -> RoomPanelKey.VIDEO.value
            else -> mScene
        }
        // Compared against the raw category, so "honey_love" always ends as the audio blind date
        // scene.
        if ("honey_love" == giftBoxCategory) {
            mScene = RoomPanelKey.AUDIO_BLIND_DATE.value
        }

        newScene = RoomType.resolveRoomTypeName(view?.config?.panelType?.pageName, view?.config?.giftBoxCategory, view?.config?.roomMode ?: 0)
        log.i(logTag, "getClassicData:: GiftBoxCategory= $giftBoxCategory scene=$mScene, newScene=$newScene")
        // A refresh starts two independent requests whose callbacks may arrive in either order;
        // that is why each merges into wrapperResponse instead of discarding the other's part.
        if (refresh || wrapperResponse == null) {
            // 拉礼物面板数据
            loadGiftPanelData()
            // 拉背包里的礼物
            loadRuckData()

        } else {
            // 直接取内存数据，刷新UI
            view?.setSubPanelData(view?.curSubGiftMode, wrapperResponse)
        }
    }

    override fun setRedDotVisible(isVisible: Boolean) {
        UUID.randomUUID().toString()

        // Orientation and nameplate tab are set before any data arrives; isVisible is passed as
        // the refresh flag, so true forces a reload.
        checkGiftPanelStyle()
        checkShowNameGiftSubTab()

        showSubPanel(isVisible)

        showPanelNotify()
    }

    // 隐藏背包红点
    override fun hideRedDot() {
        // The rucksack dot is hidden only after clearing succeeds; on failure it stays as it was.
        GiftRepository.clearNewGiftAlert { isSuccess, _ ->
            if (isSuccess) {
                showRedDotOrHide(BadgeStyle.RUCKSACK, false)
            }
        }
    }

    override fun showRedDotOrHide(tabType: BadgeStyle?, status: Boolean, shouldShow: Boolean) {
        log.d(logTag, "showRedDotOrHide :: type= ${tabType?.value} show=$status")
        val panelType = view?.config?.panelType
        // Call-conversation panels are left untouched, so their dots never change here.
        if (panelType == PageName.CONVERSATION_CALL_GIFT) {
            log.d(logTag, "showRedDotOrHide :: CONVERSATION_CALL_GIFT return ")
            return
        }
        // Hiding first means a suppressed show leaves the dot hidden rather than unchanged.
        view?.showRedDot(tabType, false)

        // The store check (type 0) only runs for a non-empty scene and a positive notify red-dot
        // id; a true result returns with the dot hidden, otherwise status is applied.
        if (!isEmptyText(giftBoxScence) &&
            (clickTabPair?.redDot?.id ?: 0) > 0) {
            if (GiftClickTabStore.checkClickTab(0, clickTabPair?.redDot?.id, giftBoxScence, shouldShow)) {
                log.d(logTag, "showRedDotOrHide :: return ")
                return
            }
          }
        view?.showRedDot(tabType, status)
    }

    // 获取送礼目标用户的信息
    override fun setRedDotText(memberId: String?) {
        log.i(logTag, "showMemberPanel:: ")
        // Cache hit needs a non-empty view target id equal to the cached member's id; otherwise
        // memberId is fetched, and a failed fetch leaves the view as it was.
        if (!isEmptyText(view?.targetMember?.id) && targetGiftMember?.id == view?.targetMember?.id) {
            view?.targetMember = targetGiftMember
            view?.showMemberPanel()
            return
        }
        memberRepository?.fetchMember(memberId) { isSuccess, data ->
            if (isSuccess) {
                targetGiftMember = data
                view?.targetMember = targetGiftMember
                view?.showMemberPanel()
            }
        }
    }

    /**
     * 检测礼物列表、送礼面板样式的 灰度测试
     *
     */
    private fun checkGiftPanelStyle() {
        log.i(logTag, "checkGiftPanelStyle:: ")
        val giftConfig = GiftConfiguration.load()
        val config = giftConfig?.gift_panel_style_test
        // Blank ids count as no user, which gives digit 0 below.
        val userId = AccountCache.store.member?.id?.takeIf { it.isNotBlank() }
        val mid: String? = userId?.let {
            IdUtils.decrypt(userId, IdUtils.IdType.MEMBER)
        }
        // The last decimal digit of the decrypted id picks the group, e.g. 12347 gives 7, and the
        // panel turns vertical when the configured list contains 7.
        val lastIdNum = (mid?.toInt() ?: 0) % 10
        log.d(logTag, "checkGiftPanelStyleTest:: lastIdNum = $lastIdNum  config=$config")
        if (config?.contains(lastIdNum) == true) {
            log.i(logTag, "checkGiftPanelStyle:: VERTICAL")
            view?.setOrientation(Orientation.VERTICAL)
        } else {
            log.i(logTag, "checkGiftPanelStyle:: HORIZONTAL")
            view?.setOrientation(Orientation.HORIZONTAL)
        }
    }

    /**
     * 检测是否显示铭牌Tab标签
     *
     */
    private fun checkShowNameGiftSubTab() {
        log.i(logTag, "checkShowNameGiftSubTab:: ")
        if (isShowNameGiftSub()) {
            view?.showSubTab(BadgeStyle.NAMEPLATE, true)
        } else {
            view?.showSubTab(BadgeStyle.NAMEPLATE, false)
        }
    }

    private fun loadGiftPanelData() {
        requestGiftPanel(mScene, "", newScene) {
            // 保留已有的背包礼物数据
            if (wrapperResponse?.package_gift != null && it != null) {
                it.package_gift = wrapperResponse?.package_gift
            }
            wrapperResponse = it

            // 更新显示在不同Tab下的数据
            view?.setSubPanelData(BadgeStyle.CLASSIC, wrapperResponse)
            view?.setSubPanelData(BadgeStyle.EXCLUSIVE, wrapperResponse)
            view?.setSubPanelData(BadgeStyle.AVATAR, wrapperResponse)
            view?.setSubPanelData(BadgeStyle.NAMEPLATE, wrapperResponse)
            // A null response sets the rose count to 0.
            view?.roseCounts = it?.rose_count ?: 0

            // A new package gift count above zero goes through showRedDotOrHide with status true,
            // which shows the rucksack dot.
            if ((it?.has_new_package_gift ?: 0) > 0) {
                showRedDotOrHide(BadgeStyle.RUCKSACK, true)
            }

            // Reports tab sizes, with the trailing lambda adding sessionId to the event's map.
            GiftApmReporter.reportPanel(
                apmEvent = "/gift/panel/show/classic",
                targetId = view?.targetMember?.id ?: "",
                sceneId = view?.sceneId ?: "",
                panelName = view?.javaClass?.simpleName,
                classicSize = "${wrapperResponse?.gift?.size ?: 0}",
                exclusiveSize = "${wrapperResponse?.special?.size ?: 0}",
                avatarSize = "${wrapperResponse?.avatar_gift?.size ?: 0}"
            ) { it["sessionId"] = view?.config?.presenterId ?: "" }

            // Only the first classic gift in the list is checked.
            val giftBean = wrapperResponse?.gift?.let { it.firstOrNull() }
            if (giftBean?.gift_id == 480) {
                GiftSensorsTracker.trackSecretGift()
            }
        }
    }

    override fun refreshRucksack() = loadRuckData()

    /**
     * 取背包数据
     *
     */
    private fun loadRuckData() {
        log.i(logTag, "getRuckData:: ")
        requestRucksack(
            mScene,
            newScene
        ) {
            // The rucksack may answer before the gift list, so an empty wrapper is made to hold
            // the package list; the later gift-list callback copies it over. A failed load sets
            // package_gift to null.
            if (wrapperResponse == null) {
                wrapperResponse = GiftWrapperResponse()
            }
            wrapperResponse?.package_gift = it
            view?.setSubPanelData(BadgeStyle.RUCKSACK, wrapperResponse)

            GiftApmReporter.reportPanel(
                apmEvent = "/gift/panel/show/ruck",
                targetId = view?.targetMember?.id ?: "",
                sceneId = view?.sceneId ?: "",
                panelName = view?.javaClass?.simpleName,
                rucksackSize = "${wrapperResponse?.package_gift?.size ?: 0}"
            ) { it["sessionId"] = view?.config?.presenterId ?: "" }
        }

    }

    /**
     * 判断当前用户是否能看到铭牌Tab
     */
    fun isShowNameGiftSub(): Boolean {
        log.i(logTag, "isShowNameGiftSub:: ")

        val relationGifts = GiftConfiguration.load()?.new_relation_gifts
        log.i(logTag, "config= ${gson.toJson(relationGifts)}")
        val userId = AccountCache.store.member?.id
        val id = IdUtils.toUid(userId, IdUtils.IdType.MEMBER)
        // A member qualifies by id string in white_list or by last digit in member_id_suffix, e.g.
        // id 205 qualifies if the suffix list holds 5.
        val isContains = relationGifts?.white_list?.contains(id.toString()) == true
        val last_num = id % 10
        val isHas = isContains || relationGifts?.member_id_suffix?.contains(last_num) == true
        log.i(logTag, "isShowNameGiftSub:: isShow =$isHas")

        return isHas
    }

    // 气泡提醒
    private fun showBubble(bubble: GiftNotifyBean.BubbleInfo?) {
        log.d(logTag, "showBubble:: bubble=${gson.toJson(bubble)}")

        // bubble_type 1 goes full-screen and 2 becomes a tab popup; other types and non-positive
        // ids are ignored.
        if ((bubble?.id ?: 0) > 0) {
            if (bubble?.bubble_type == 1) { //显示全屏气泡
                showBubblePanel(bubble)
            } else if (bubble?.bubble_type == 2) {
                showBubbleTag(bubble)
            }
        }
    }

    // 全屏气泡，通过事件通知展示
    private fun showBubblePanel(bubble: GiftNotifyBean.BubbleInfo) {
        log.i(logTag, "showBubblePanel:: ")
        // Skipped for VideoPrivate and AudioEvvaNix scenes; unlike popups, a true check result
        // (type 2) here is what lets the bubble event be posted.
        if (!giftBoxScence.equals(RoomType.VideoPrivate.name) && !giftBoxScence.equals(RoomType.AudioEvvaNix.name)) {
            if (GiftClickTabStore.checkClickTab(2, clickTabPair?.popup?.id, giftBoxScence, true)) {
                bubble.sence = giftBoxScence
                EventBusHelper.post(bubble)
                log.i(logTag, "showBubblePanel:: send bubble event")
            }
        }
    }

    // 气泡按Tab分发
    private fun showBubbleTag(bubble: GiftNotifyBean.BubbleInfo) {
        log.i(logTag, "showBubbleTag:: ")
        // Same tag mapping as red dots; unknown tags show no popup.
        when (bubble.tag) {
            1 -> {
                log.i(logTag, "showBubble:: TAG_TYPE_CLASSIC")
                showPopupNew(BadgeStyle.CLASSIC, bubble.content, true)
            }
            2 -> {
                log.i(logTag, "showBubble:: TAG_TYPE_EXCLUSIVE")
                showPopupNew(BadgeStyle.EXCLUSIVE, bubble.content, true)
            }
            3 -> {
                log.i(logTag, "showBubble:: TAG_TYPE_EXCLUSIVE")
                showPopupNew(BadgeStyle.AVATAR, bubble.content, true)
            }
        }
    }

    /**
     * 请求经典礼物数据
     *
     * @param category 分类
     * @param callback 获取数据后的回调
     */
    private fun requestGiftPanel(
        scene: String?,
        category: String?,
        newScene: String?,
        callback: (GiftWrapperResponse?) -> Unit
    ) {
        log.i(logTag, "showGiftPanel:: ")
        // Both outcomes reach the callback, failure as null, so loadGiftPanelData runs its merge
        // either way.
        repository?.loadGiftList(scene, category, 0, newScene) { isSuccess, data ->
            if (isSuccess) {
                callback.invoke(data)
            } else {
                callback.invoke(null)
            }
        }
    }

    /**
     * 请求 背包 数据
     */
    fun requestRucksack(
        mScene: String?,
        newScene: String?,
        callback: ((back: List<GiftBean>?) -> Unit)?
    ) {
        log.i(logTag, "showGiftRucksack:: ")
        // The middle callback value is ignored, and a failure reaches the callback as null.
        repository?.loadPackageGifts(mScene, newScene) { isSuccess, _, data ->
            if (isSuccess) {
                callback?.invoke(data)
            } else {
                callback?.invoke(null)
            }
        }
    }


}
