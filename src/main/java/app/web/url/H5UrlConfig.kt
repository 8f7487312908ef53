/*
 * Builds the addresses of in-app H5 pages. Most getters join the host from baseUrl, the shared
 * BASE_PATH and a page path, and they recompute on every read, so a change of CommonModule test
 * mode applies to the next read. Nine agreement and policy pages go through resolveWebUrl instead.
 * That method may append the device API key or take the address from string resources, and in
 * debug mode it moves the production host to the test host. A few fixed addresses, a
 * customer-service format string and a payment scheme prefix are kept as plain properties.
 * @JvmStatic exposes each getter to Java callers as a static method on H5UrlConfig.
 */
package app.web.url

import app.util.CommonModule
import app.util5.DebugFlags
import app.util5.TimeUtils
import cn.iyidui.R
import app.common3.DeviceUtils
import app.logging.Logger2
import text.isNullOrBlankLiteral

object H5UrlConfig {
    /**
     * The class simple name, used as the tag for the three debug log lines in resolveWebUrl.
     */
    private val TAG = H5UrlConfig::class.java.simpleName

    // 域名后缀
    var domain = "sample-app.example"
        private set

    /**
     * Path segment placed between the host and the page path in every getter below, including the
     * default addresses handed to resolveWebUrl, so changing it moves all of those pages at once.
     */
    val BASE_PATH = "/webview/page"

    /**
     * A complete address with its query string already fixed; nothing in this object fills in or
     * rewrites any part of it.
     */
    var sobotChatUrl = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=2"
        private set

    var customerServiceHost = "kf.service.example"
        private set

    /**
     * Format string for String.format that takes three arguments in this order: a host string, an
     * integer queue number for %d and a token string. Passing a non-integer for %d makes format
     * throw IllegalFormatConversionException.
     */
    var interfacePoolsUrlFormat = "https://%s/webchat/jsp/standard/interfacePools.jsp?queue=%d&device=mobile&token=%s"
        private set

    // h5 根据环境配置
    @JvmStatic
    val baseUrl: String
        get() = if (CommonModule.isTestMode()) "https://h5-test.sample-app.example" else "https://h5.sample-app.example"

    // 图片地址
    var liveBgVideo7BreakRuleImageUrl = "http://img.$domain/public/live_bg_video7_break_rule_2.png"
        private set

    /**
     * Both image URLs interpolate domain once, when the object is initialized. Because domain can
     * only be set inside this object and nothing here reassigns it, they keep the value they were
     * built with.
     */
    var liveBgVideo7ImageUrl = "http://img.$domain/public/live_bg_video7_2.png"
        private set

    // 支付宝 scheme 协议头
    val alipayScheme = "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params="

    // 缘友帖子（论坛）
    val forumUrl = "http://bbs.sample-app.example"

    /**
     * Picks the address for a key and then applies the debug host rewrite. Six keys (privacy,
     * brief privacy, agreement, permission, account and sdk) append the device API key from
     * DeviceUtils to defaultUrl as an apikey parameter, so defaultUrl must not already carry a
     * query string or the result would hold two question marks. The vip, vip continue and action
     * keys ignore defaultUrl and read the string resource of the same name. Any other key, null
     * included, returns defaultUrl, or an empty string when defaultUrl is null.
     */
    fun resolveWebUrl(key: String?, defaultUrl: String?): String {
        Logger2.debug(TAG, "getWebUrlFromFlavors :: key = $key")

        // The context from CommonModule is needed both for the API key lookup and for the string
        // resource lookups.
        val ctx = CommonModule.context
        val url = when(key) {
            "wb_privacy_url" -> defaultUrl + "?apikey=" + DeviceUtils.getApiKey(ctx)
            "wb_privacy_brief_url" -> defaultUrl + "?apikey=" + DeviceUtils.getApiKey(ctx)
            "wb_agreement_url" -> defaultUrl + "?apikey=" + DeviceUtils.getApiKey(ctx)
            "wb_permission_url" -> defaultUrl + "?apikey=" + DeviceUtils.getApiKey(ctx)
            "wb_account_url" -> defaultUrl + "?apikey=" + DeviceUtils.getApiKey(ctx)
            "wb_sdk_url" -> defaultUrl + "?apikey=" + DeviceUtils.getApiKey(ctx)
            "wb_vip_continue_url" -> ctx.getString(R.string.wb_vip_continue_url)
            "wb_vip_url" -> ctx.getString(R.string.wb_vip_url)
            "wb_action_url" -> ctx.getString(R.string.wb_action_url)
            else -> defaultUrl ?: ""
        }

        // Logged both before and after the rewrite, so comparing the two lines shows whether the
        // debug host swap happened.
        Logger2.debug(TAG, "getWebUrlFromFlavors :: url = $url")

        var finalUrl: String = url
        // The rewrite needs all three conditions: the URL is not blank as judged by
        // isNullOrBlankLiteral, debug mode is on, and the URL contains the current baseUrl. When
        // CommonModule is already in test mode, baseUrl is the test host, so the replace leaves
        // the string as it was. Example: with debug on, test mode off and key wb_agreement_url,
        // the production host plus BASE_PATH plus the user agreement path plus ?apikey=K becomes
        // the same string on the test host.
        if (!url.isNullOrBlankLiteral() && DebugFlags.isDebugMode() && url.contains(baseUrl)) {
            // String.replace swaps every occurrence of baseUrl in the string, not just the leading
            // host.
            finalUrl = url.replace(baseUrl, "https://h5-test.sample-app.example")
        }

        Logger2.debug(TAG, "getWebUrlFromFlavors :: final url = $finalUrl")
        return finalUrl
    }

    // 服务协议
    @JvmStatic
    val agreementUrl: String
        get() = resolveWebUrl("wb_agreement_url", baseUrl + BASE_PATH + "/social/view/agreement/user/index.html")

    // 微信号、QQ号
    @JvmStatic
    val accountUrl: String
        get() = resolveWebUrl("wb_account_url", baseUrl + BASE_PATH + "/social/view/agreement/sq/index.html")

    // 用户行为规范
    @JvmStatic
    val actionUrl: String
        get() = resolveWebUrl("wb_action_url", baseUrl + BASE_PATH + "/agreement_ya/user_code_of_conduct.html")

    // 高级 vip 续费说明
    @JvmStatic
    val vipContinueUrl: String
        get() = resolveWebUrl("wb_vip_continue_url", baseUrl + BASE_PATH + "/agreement_ya/renew-agreement.html")

    // vip 介绍
    @JvmStatic
    val vipUrl: String
        get() = resolveWebUrl("wb_vip_url", baseUrl + BASE_PATH + "/agreement_ya/membership-agreement.html")

    // 权限申请使用目的
    @JvmStatic
    val permissionUrl: String
        get() = resolveWebUrl("wb_permission_url", baseUrl + BASE_PATH + "/social/view/agreement/permission/index.html")

    // 第三方sdk服务列表
    @JvmStatic
    val sdkUrl: String
        get() = resolveWebUrl("wb_sdk_url", baseUrl + BASE_PATH + "/social/view/agreement/sdk/index.html")

    // 隐私政策
    @JvmStatic
    val privacyUrl: String
        get() = resolveWebUrl("wb_privacy_url", baseUrl + BASE_PATH + "/social/view/agreement/privacy/index.html")

    /**
     * Goes through resolveWebUrl with the brief privacy key, so like privacyUrl it gets the apikey
     * parameter and the debug host rewrite; its default page is the privacy_clean variant.
     */
    @JvmStatic
    val privacyBriefUrl: String
        get() = resolveWebUrl("wb_privacy_brief_url", baseUrl + BASE_PATH + "/social/view/agreement/privacy_clean/index.html")

    /**
     * From here to the end, getters concatenate baseUrl directly and skip resolveWebUrl. They get
     * neither the apikey parameter nor the debug host rewrite, and only CommonModule test mode
     * decides their host.
     */
    @JvmStatic
    val msgTipUrl: String
        get() = baseUrl + BASE_PATH + "/commom/appview/msg-tip/index.html"

    // 撮合安全须知
    @JvmStatic
    val matchmakerTwoRulesUrl: String
        get() = baseUrl + BASE_PATH + "/commom/appview/rules/matchmakerTwo-rules/index.html"

    // 兑换礼品卡
    @JvmStatic
    val exchangeGiftCardUrl: String
        get() = baseUrl + BASE_PATH + "/exchange-gift/#/card"

    /**
     * The type is inferred as String. The time parameter is filled with TimeUtils.currentTime() on
     * every read, so two reads can return different strings.
     */
    @JvmStatic
    val approvedCupidUrl
        get() = baseUrl + BASE_PATH + "/matchmaker/approved_cupid.html?time=" + TimeUtils.currentTime()

    /**
     * The page route sits after the '#', so it is a URL fragment that the page handles itself and
     * is not sent to the server. skinUrl below loads the same page with a different route.
     */
    @JvmStatic
    val skinIndexUrl: String
        get() = baseUrl + BASE_PATH + "/ideaskin/#/index"

    // 皮肤详情
    @JvmStatic
    val skinUrl: String
        get() = baseUrl + BASE_PATH + "/ideaskin/#/mySKin"

    // 付费单身频道
    @JvmStatic
    val paySinglesUrl: String
        get() = baseUrl + BASE_PATH + "/pay/view/pay-singles/singles-page/index.html?cupid_id="

    /**
     * Unlike paySinglesUrl above, which ends in a cupid_id parameter with no value, this rule page
     * carries no parameter.
     */
    @JvmStatic
    val paySinglesMatchmakerRuleUrl: String
        get() = baseUrl + BASE_PATH + "/commom/activeNew/pay-singles/matchMaker-rule/index.html"

    // 我的资质
    @JvmStatic
    val aptitudeUrl: String
        get() = baseUrl + BASE_PATH + "/daltavia/view/aptitude/index.html"

    // 安全守护
    @JvmStatic
    val shouhuRuleUrl: String
        get() = baseUrl + BASE_PATH + "/commom/appview/shouhu-rule/index.html"

    // 守护男嘉宾
    @JvmStatic
    val defendingMaleGoldUrl: String
        get() = baseUrl + BASE_PATH + "/commom/appview/matchmaker-all/defending-male/index.html?is_gold=1"

    // 红娘任务
    @JvmStatic
    val matchMakerTaskUrl: String
        get() = baseUrl + BASE_PATH + "/cupid/view/matchMaker-task/index.html?time="

    /**
     * Ends in "time=" with no value, like matchMakerTaskUrl and several other pages here. This
     * getter adds no value, so anything after the '=' has to be appended to the returned string.
     */
    @JvmStatic
    val redMomInformationPopupUrl: String
        get() = baseUrl + BASE_PATH + "/cupid/view/apply-for-redmom/information-popup/index.html?time="

    /**
     * Same apply-for-redmom page family as the popup above, and it also ends in an empty time
     * parameter.
     */
    @JvmStatic
    val applyForRedMomUrl: String
        get() = baseUrl + BASE_PATH + "/cupid/view/apply-for-redmom/index/index.html?time="

    /**
     * The time value is taken when the getter is read, so a stored copy keeps that moment's value
     * instead of a fresh one.
     */
    @JvmStatic
    val logoutUrl: String
        get() = baseUrl + BASE_PATH + "/logout/logout.html?time=" + TimeUtils.currentTime()

    @JvmStatic
    val helpFeedbackUrl: String
        get() = baseUrl + BASE_PATH + "/social/view/help-feedbackAll/help-feedback/index.html"

    @JvmStatic
    val vipCenterUrl: String
        get() = baseUrl + BASE_PATH + "/common/active/vipcenter/index/index.html"

    @JvmStatic
    val vipMsgUrl: String     // 急速限时/特惠
        get() = baseUrl + BASE_PATH + "/pay/view/vipmsg/index.html"

    @JvmStatic
    val strictSelectionUrl: String  //    严选
        get() = baseUrl + BASE_PATH + "/pay/view/strict_selection/index.html"

    // 玩法任务 推荐规则
    @JvmStatic
    val missionRecommendUrl: String
        get() = baseUrl + BASE_PATH + "/cupid/view/mission/recommend/index.html?time="

    // 礼物墙规则
    @JvmStatic
    val giftWallRulesUrl: String
        get() = baseUrl + BASE_PATH + "/evvanix/view/gift-wall-rules/index.html"

    @JvmStatic
    val blessBagRuleUrl: String
        get() = baseUrl + BASE_PATH + "/evvanix/view/blessBagRule/index.html"

    /**
     * Another page whose time parameter is left empty by the getter.
     */
    @JvmStatic
    val showLoveUrl: String
        get() = baseUrl + BASE_PATH + "/cupid/view/showlove/index/index.html?time="

    // 俱乐部专属优惠
    @JvmStatic
    val exclusiveDiscountUrl: String
        get() = baseUrl + BASE_PATH + "/common/active/exclusive_discount/index.html?time=" + TimeUtils.currentTime()

    //心意表白规则
    @JvmStatic
    val honeyLoveRulesUrl: String
        get() = baseUrl + BASE_PATH + "/commom/appview/rules/honeyLove-rules/index.html?time="

    // 【新】半个VIP加速奖励
    @JvmStatic
    val halfVipPayInvisibleUrl: String
        get() = baseUrl + BASE_PATH + "/common/appview/halfVipPayInvisible/index.html"

    // 守护男女嘉宾
    @JvmStatic
    val defendingMaleUrl: String
        get() = baseUrl + BASE_PATH + "/cupid/view/defending/defending-male/index.html?time="

    // 撮合队流量卡规则页（ 半个VIP规则页 ）
    @JvmStatic
    val flowCardHalfUrl: String
        get() = baseUrl + BASE_PATH + "/social/view/flow-card/half/index.html"

    // 半个贵族特权
    @JvmStatic
    val nobleHalfRuleUrl: String
        get() = baseUrl + BASE_PATH + "/commom/appview/rules/nobleHalf-rule/index.html"

    // 贵族规则
    @JvmStatic
    val nobleRuleUrl: String
        get() = baseUrl + BASE_PATH + "/commom/appview/rules/noble-rule/index.html"

    // 王牌任务
    @JvmStatic
    val trumpTaskUrl: String
        get() = baseUrl + BASE_PATH + "/common/appview/teampage/trumpTask/index.html"

    /**
     * Sits in the same teampage directory as trumpTaskUrl above; neither of them has a query
     * string.
     */
    @JvmStatic
    val videoTaskUrl: String
        get() = baseUrl + BASE_PATH + "/common/appview/teampage/videoTask/index.html"

    // 小队
    @JvmStatic
    val syriVelUrl: String
        get() = baseUrl + BASE_PATH + "/commom/appview/small-team/index.html?from=small-team"

    // 小队任务
    @JvmStatic
    val teamTaskUrl: String
        get() = baseUrl + BASE_PATH + "/social/view/teampage/teamTask/index.html?time=" + TimeUtils.currentTime()

    // 邀请奖励
    @JvmStatic
    val inviteRewardUrl: String
        get() = baseUrl + BASE_PATH + "/invite_reward/invite_reward.html?time=" + TimeUtils.currentTime()

    // 红娘接待
    @JvmStatic
    val matchmakerReceptionUrl: String
        get() = baseUrl + BASE_PATH + "/commom/appview/matchmaker-Reception/index/index.html?time="

    @JvmStatic
    val handServerRuleUrl: String
        get() = baseUrl + BASE_PATH + "/commom/appview/rules/hand-server/index.html"

    @JvmStatic
    val peachRuleUrl: String
        get() = baseUrl + BASE_PATH + "/evvanix/view/peach/rule/index.html"

    @JvmStatic
    val collectionDataUrl: String
        get() = baseUrl + BASE_PATH + "/evvanix/view/collection-data/index/index.html"

    /**
     * findFriends7RoomUrl below is a separate page under its own path, not a parameter of this
     * one.
     */
    @JvmStatic
    val findFriendsUrl: String
        get() = baseUrl + BASE_PATH + "/daltavia/view/find_friends/index.html"

    @JvmStatic
    val findFriends7RoomUrl: String
        get() = baseUrl + BASE_PATH + "/daltavia/view/find_friends_7room/index.html"


    // 视频房规则
    @JvmStatic
    val videoRoomRuleUrl: String
        get() = baseUrl + BASE_PATH + "/common/active/video-room/rule/index.html"

    /**
     * Ends with a bare '?', so anything appended becomes the query string; used as returned, the
     * URL has an empty query.
     */
    @JvmStatic
    val relationUrl: String
        get() = baseUrl + BASE_PATH + "/social/view/relation/index.html?"

    @JvmStatic
    val attractActiveUrl: String
        get() = baseUrl + BASE_PATH + "/social/view/attractActive/index.html"

    //引力系统说明
    @JvmStatic
    val gravitationalLiftUrl: String
        get() = baseUrl + BASE_PATH + "/social/view/gravitational-lift/index/index.html?title_type=none"

    //引力系统说明 半队版
    @JvmStatic
    val gravitationalLiftTeamUrl: String
        get() = baseUrl + BASE_PATH + "/common/active/gravitational-lift-titteam/index/index.html"

    //引力系统说明 全队版
    @JvmStatic
    val teamInstructionsHalf2Url: String
        get() = baseUrl + BASE_PATH + "/common/active/gravitational-lift-titteam/instructions-half2/index.html"
    //引力球的贡献榜
    @JvmStatic
    val contributionListUrl: String
        get() = baseUrl + BASE_PATH + "/activity/view/talk-party/contribution-list/index.html"

    //引力球的女嘉宾排行榜入口页
    @JvmStatic
    val charmListUrl: String
        get() = baseUrl + BASE_PATH + "/activity/view/talk-party/charm-list/index.html"

    //贴贴房玩法规则（视频房）
    @JvmStatic
    val tietieRoomRuleUrl: String
        get() = baseUrl + BASE_PATH + "/evvanix/view/tietieroom/new-rule/index.html"

    //贴贴房玩法规则（语音房）
    @JvmStatic
    val tietieRoomYuyinRuleUrl: String
        get() = baseUrl + BASE_PATH + "/evvanix/view/tietieroom/new-rule-yuyin/index.html"

    // 单身会员俱乐部规则页
    @JvmStatic
    val aloneRuleUrl: String
        get() = baseUrl + BASE_PATH + "/commom/appview/rules/alone/index.html"

    // 公共直播虚拟奖励赠送系数
    @JvmStatic
    val publicLiveRewardUrl: String
        get() = baseUrl + BASE_PATH + "/cupid/view/public_live_reward/list/index.html?time="

    // 小队排行榜规则页
    @JvmStatic
    val teamRankListUrl: String
        get() = baseUrl + BASE_PATH + "/common/active/team-contribution/team-rank-list/index.html"

    // 小队PK规则页
    @JvmStatic
    val teamPkUrl: String
        get() = baseUrl + BASE_PATH + "/common/active/team-contribution/team-PK/index.html"

    // 学徒详情页
    @JvmStatic
    val apprenticeUrl: String
        get() = baseUrl + BASE_PATH + "/cupid/view/money/apprentice/index.html"

    //周榜
    @JvmStatic
    val pkRankUrl:String
        get() = baseUrl + BASE_PATH + "/daltavia/view/PK_rank/index.html"


    // 算法原理说明
    @JvmStatic
    val algorithmPrincipleUrl: String
        get() = baseUrl + BASE_PATH + "/agreement/algorithm-principle.html"

    // 你的违规记录H5
    @JvmStatic
    val violationListUrl: String
        get() = baseUrl + BASE_PATH + "/cupid/view/violation/list/index.html?time="

    /**
     * Has no query string, unlike violationListUrl above, whose time parameter is left empty.
     */
    @JvmStatic
    val punishmentRulesUrl: String
        get() = baseUrl + BASE_PATH + "/cupid/view/punishment-rules/whole/index.html"

    @JvmStatic
    val closeFriendUrl: String
        get() = baseUrl + BASE_PATH + "/daltavia/view/close_friend/index.html"

    // 幸运抽奖玩法规则
    @JvmStatic
    val luckDrawRulesUrl: String
        get() = baseUrl + BASE_PATH + "/commom/appview/rules/luckDraw-rules/index.html?time=" + TimeUtils.currentTime()

    // 交友墙
    @JvmStatic
    val friendWallUrl: String
        get() = baseUrl + BASE_PATH + "/daltavia/view/friend-wall/index.html"

    /**
     * Like luckDrawRulesUrl, this getter computes its time value from TimeUtils.currentTime() on
     * each read.
     */
    @JvmStatic
    val halfChallengeUrl: String
        get() = baseUrl + BASE_PATH + "/activity/view/active-challenge/half-challenge/index.html?time=" + TimeUtils.currentTime()
}
