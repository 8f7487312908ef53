/*
 * Converts a GiftBean into an EffectBaseBean that tells the player which animation kind to show
 * (MP4, SVGA, EvvaNix, or a low- or high-price fallback), along with the gift, sender and receiver
 * data. toEffectBean looks up local files by gift id, lets custom paths override them and picks
 * the type by priority. On the SVGA branch it writes the chosen paths back into the GiftBean and
 * calls prepareDynamicResources, which fills the gift's dynamic key, url, setup and paint fields
 * in place before they are copied into SvgaInfo. Later blocks in prepareDynamicResources overwrite
 * what earlier matching blocks set. When no animation type is found, the downloader is asked to
 * fetch special_effects_url.
 */
package gift.effect2

import android.graphics.Color
import android.text.TextPaint
import com.daltavia.business.gift.common.bean.EffectBaseBean
import com.daltavia.business.gift.common.bean.GiftBean
import app.analytics3.AnalyticsSdk
import com.daltavia.common.utils.DensityUtils
import app.file3.GiftResUtil
import app.sensors.AnalyticsService
import app.tracking.GiftSensorsTracker
import app.util.CommonModule
import gift.download.GiftResDownloaderHolder
import gift.effect.GiftEffectHelper
import gift.effect.GiftImageUrls
import text.isNullOrBlankLiteral
import app.logging.Logger2
import java.text.SimpleDateFormat
import java.util.Date

object GiftEffectConverter {

    private val logger = AnalyticsSdk.getService(AnalyticsService::class.java)
    /**
     * Logger used for every info line in toEffectBean, passed TAG as the first argument.
     */
    private val giftLog = Logger2.newLogger("business-gift")

    @JvmStatic
    private val SPECIAL_PRICES = arrayOf(200, 666, 1314)

    @JvmStatic
    private val TAG = GiftEffectConverter::class.java.simpleName

    // 截取字符串
    fun ellipsize(
        str: String?,
        start: Int = 7,
        suffix: String? = ".."
    ): String? {
        // Null or blank input gives "". Longer input keeps start - 1 characters plus the suffix:
        // "abcdefgh" with the default 7 gives "abcdef..", and "abcdef" (length 6) is returned
        // unchanged.
        return if (str.isNullOrBlankLiteral()) {
            ""
        } else {
            if (str!!.length >= start) {
                str.substring(0, start - 1) + suffix
            } else str
        }
    }

    /**
     * 礼物转动画
     */
    @JvmStatic
    fun toEffectBean(
        gift: GiftBean?
    ): EffectBaseBean? {
        giftLog.info(TAG, "giftToEffectBean:: ")
        // Logs first, then returns null for a null gift without building anything.
        gift ?: return null

        val effectBean = EffectBaseBean()
        // Gift 17 starts as EvvaNix, but an MP4 or SVGA found below replaces it.
        var type: EffectBaseBean.EffectType? = if (gift.gift_id == 17) EffectBaseBean.EffectType.EvvaNix else null

        // 处理脸谱下载
        if (GiftEffectHelper.isTargetCurrentMember(gift) && gift.face_res) {
            // Face-track resources are only handled when the gift targets the current member and
            // face_res is set. If resolving still leaves no bundle, an upload of
            // special_effects_url is started with a no-op callback.
            GiftEffectHelper.resolveFaceTrackBundle(gift, null)
            if (!GiftEffectHelper.hasFaceTrackBundle(gift)) {
                GiftResDownloaderHolder.downloader?.startUpload(gift.gift_id.toString(), gift.special_effects_url, true) {}
            }
        }

        giftLog.info(
            "$TAG",
            "giftToEffectBean:: gift id=${gift.gift_id}," +
                    " name = ${gift.name}, face_trace = ${gift.face_res} ,price_arr = ${gift.price_arr}"
        )

        val svgaName = gift.svgaName
        // Kept in a variable so the "not exist" log below can name the expected file.
        val svgaPath = "svga_res/gift_id_${gift.gift_id}.svga"
        // The three lookups below use the same svga_res folder keyed by gift id. The checks that
        // follow treat a null or blank result as missing.
        var svgaFilePath = GiftResUtil.resolveExistingFile(
            CommonModule.getContext(),
            svgaPath
        )
        var soundFilePath = GiftResUtil.resolveExistingFile(
            CommonModule.getContext(),
            "svga_res/music_${gift.gift_id}.mp3"
        )
        val mp4FilePath = GiftResUtil.resolveExistingFile(
            CommonModule.getContext(),
            "svga_res/gift_id_${gift.gift_id}.mp4"
        )

        // A custom sound path only has an effect on the SVGA branch, the only place soundFilePath
        // is read.
        if (!gift.customSoundFilePath.isNullOrBlankLiteral()) {
            soundFilePath = gift.customSoundFilePath
        }

        if (!gift.customSvgaFilePath.isNullOrBlankLiteral()) {
            svgaFilePath = gift.customSvgaFilePath
        }

        giftLog.info(
            "$TAG", "giftToEffectBean:: gift id=${gift.gift_id}, name = ${gift.name}," +
                    " svgaFilePath =$svgaFilePath ," +
                    " mp4FilePath= $mp4FilePath "
        )

        // MP4 wins when its file exists and the downloader does not report this id as uploadable.
        // A missing downloader makes the call null, and null != true lets MP4 through.
        if (!mp4FilePath.isNullOrBlankLiteral() && (GiftResDownloaderHolder.downloader?.checkUploadable(gift.gift_id.toString()) != true)) {
            type = EffectBaseBean.EffectType.Mp4
            effectBean.mp4FilePath = mp4FilePath
        } else if (!svgaName.isNullOrBlankLiteral() || !svgaFilePath.isNullOrBlankLiteral()) {
            type = EffectBaseBean.EffectType.SVGA
            // svga info
            gift.svgaName = svgaName
            // The resolved paths are written back into the gift because prepareDynamicResources
            // matches on gift.svgaName and gift.svgaFilePath. The sound resource id is reset to 0
            // and the file path is stored instead.
            gift.svgaFilePath = svgaFilePath
            gift.soundResid = 0
            gift.soundFilePath = soundFilePath

            // 准备需要替换的动态内容
            prepareDynamicResources(gift)

            // Built after prepareDynamicResources so it copies the dynamic lists that call just
            // filled in.
            val svga = EffectBaseBean.SvgaInfo()
            svga.setSvgaName(gift.svgaName)
            svga.setSvgaFilePath(gift.svgaFilePath)
            svga.setSoundResid(gift.soundResid)
            svga.setSoundFilePath(gift.soundFilePath)
            svga.setDynamicImageKeyList(gift.dynamicImageKeyList)
            svga.setDynamicImageUrlList(gift.dynamicImageUrlList)
            svga.setDynamicSetups(gift.dynamicSetups)
            svga.setDynamicTextPaintList(gift.dynamicTextPaintList)
            svga.setUserCircleImage(gift.userCircleImage)
            effectBean.svga = svga
        } else {
            // Reached when there is no usable MP4, no svga name and no svga file.
            giftLog.info(TAG, "giftToEffectBean:: $svgaPath not exist")
        }

        // EvvaNix is only a fallback when no MP4 or SVGA was chosen.
        if (type == null && GiftEffectHelper.isEvvaNixGift(gift)) {
            type = EffectBaseBean.EffectType.EvvaNix
        }

        // needCache ends up false only in the price fallback, because both fallback branches clear
        // it.
        var needCache = true
        if (type == null) {
            // Fallback by price alone: 999 gives LowPrice and 1000 gives HighPrice. Either way the
            // effect resource is then requested for download.
            type = if (gift.price < 1000) {
                // 普通礼物没有缓存动画
                needCache = false
                EffectBaseBean.EffectType.LowPrice
            } else {// 高价值通用礼物
                needCache = false
                EffectBaseBean.EffectType.HighPrice
            }
            GiftResDownloaderHolder.downloader?.startUpload(gift.gift_id.toString(), gift.special_effects_url, true){}
        } else {
            needCache = true
        }

        // needCache is true only when an MP4, SVGA or EvvaNix type was picked.
        GiftSensorsTracker.trackGiftEffect(gift, needCache)

        giftLog.info("$TAG", "giftToEffectBean:: ${gift.isCallGift}")

        // Example: price 666, gift id 12, SVGA chosen gives a null icon. The same gift on the
        // LowPrice fallback keeps icon_url because needCache is false.
        val imgUrl = if (SPECIAL_PRICES.contains(
                gift.price
            ) && gift.gift_id != 49 && needCache
        ) null else gift.icon_url

        val giftInfo = EffectBaseBean.GiftInfo()
        giftInfo.setIconUrl(imgUrl)
        giftInfo.setGiftId(gift.gift_id)
        giftInfo.setName(gift.name)
        giftInfo.setPrice(gift.price)
        giftInfo.setCount(gift.count)
        giftInfo.setExpressHeart(gift.express_heart)
        giftInfo.setCallGift(gift.isCallGift)
        giftInfo.setTenRose(gift.isTenRose)
        effectBean.gift = giftInfo

        // A MemberInfo is always attached. When gift.member is null it keeps its default fields;
        // the target below works the same way.
        val member = EffectBaseBean.MemberInfo()
        gift.member?.let {
            member.setId(it.id)
            member.setAvatarUrl(it.avatar_url)
            member.setNickname(it.nickname)
        }
        effectBean.member = member

        val target = EffectBaseBean.MemberInfo()
        gift.target?.let {
            target.setId(it.id)
            target.setAvatarUrl(it.avatar_url)
            target.setNickname(it.nickname)
        }
        effectBean.target = target
        effectBean.type = type
        return effectBean
    }

    /**
     * 根据动效名称匹配执行
     */
    fun invokeIfSvgaMatches(gift: GiftBean?, fileName: String, action: () -> Unit) {
        // Substring match on either the svga name or the file path, so a prefix such as
        // "enter_attraction_rank_" matches every file that contains it. A null gift never runs the
        // action.
        if (gift?.svgaName?.contains(fileName) == true || gift?.svgaFilePath?.contains(fileName) == true) {
            action.invoke()
        }
    }

    /**
     * 准备需要替换的动态内容
     */
    fun prepareDynamicResources(gift: GiftBean?) {

        // Sets the layer key even when member is null; in that case the url list is left
        // unchanged. The avatar is used as-is, without the circle conversion used elsewhere.
        invokeIfSvgaMatches(gift, "gift_id_88.svga") {
            gift?.dynamicImageKeyList = arrayOf("psd_358")
            gift?.member?.let {
                gift?.dynamicImageUrlList = arrayOf(it.avatar_url ?: "")
            }
        }

        // 成为好友
        invokeIfSvgaMatches(gift, "become_friend_success.svga") {
            // Target avatar goes to the first key and sender avatar to the second, both
            // circle-cropped, with "" when missing.
            gift?.dynamicImageKeyList = arrayOf("img_858", "img_859")
            gift?.dynamicImageUrlList = arrayOf(
                GiftImageUrls.toCircleImageUrl(gift?.target?.avatar_url) ?: "",
                GiftImageUrls.toCircleImageUrl(gift?.member?.avatar_url) ?: ""
            )
        }

        invokeIfSvgaMatches(gift, "boost_cupid_biggest.svga") {
            gift?.dynamicImageKeyList = arrayOf("img_1680", "img_1679")
            gift?.dynamicImageUrlList = arrayOf(
                GiftImageUrls.toCircleImageUrl(gift?.target?.avatar_url) ?: "",
                GiftImageUrls.toCircleImageUrl(gift?.member?.avatar_url) ?: ""
            )
        }

        // When both paths are non-blank, the paths themselves become the layer keys, sender first.
        // This replaces whatever the SVGA-name blocks above set.
        if (!gift?.left_path.isNullOrBlankLiteral() && !gift?.right_path.isNullOrBlankLiteral()) {
            Logger2.error(TAG, "start:: left_path= ${gift?.left_path} right_path=${gift?.right_path}")
            gift?.dynamicImageKeyList = arrayOf(
                gift?.left_path ?: "",
                gift?.right_path ?: ""
            )
            gift?.dynamicImageUrlList = arrayOf(
                GiftImageUrls.toCircleImageUrl(gift?.member?.avatar_url) ?: "",
                GiftImageUrls.toCircleImageUrl(gift?.target?.avatar_url) ?: ""
            )
        }

        // 进入魅力排行
        invokeIfSvgaMatches(gift, "enter_attraction_rank_") {
            // The second value packs nickname and colour into one "nickname,#colour" string. The
            // setups follow the pattern below, where text entries get 1 and the image entry 0.
            gift?.dynamicImageKeyList = arrayOf("image", "checktext2")
            gift?.dynamicImageUrlList = arrayOf(
                GiftImageUrls.toCircleImageUrl(gift?.member?.avatar_url) ?: "",
                "${gift?.member?.nickname},#b3322250"
            )
            gift?.dynamicSetups = intArrayOf(0, 1)
        }

        // 升级魅力排行
        invokeIfSvgaMatches(gift, "upgrade_attraction_rank_") {
            // Same layout as the enter-rank block, differing only in the colour after the comma.
            gift?.dynamicImageKeyList = arrayOf("image", "checktext2")
            gift?.dynamicImageUrlList = arrayOf(
                GiftImageUrls.toCircleImageUrl(gift?.member?.avatar_url) ?: "",
                "${gift?.member?.nickname},#fffff5"
            )
            gift?.dynamicSetups = intArrayOf(0, 1)
        }

        // 带有效期的赠送礼物：名称、赠送人、有效期和对方头像
        if (gift?.gift_type == GiftBean.getExpiringGiftType()) {
            // expire is in seconds and is multiplied by 1000 for Date: expire 90 gives
            // Date(90000). The date and time are formatted separately and joined in the validity
            // text.
            gift.dynamicImageKeyList = arrayOf("HHMCtext", "SLNCtext", "YXQtext", "tx")
            val date = SimpleDateFormat("M月d日").format(Date(gift.expire * 1000))
            val time = SimpleDateFormat("HH:mm").format(Date(gift.expire * 1000))
            var username = (gift.member?.nickname ?: "") + " 送给TA"
            val targetIcon = GiftImageUrls.toCircleImageUrl(gift.target?.avatar_url)
            if (!targetIcon.isNullOrBlankLiteral()) {
                gift.dynamicImageKeyList = arrayOf("HHMCtext", "SLNCtext", "YXQtext", "tx")
            }

            // Values line up with the four keys: name, sender line, validity text and target
            // avatar, with "" when the avatar is blank.
            gift.dynamicImageUrlList = arrayOf(gift.name ?: "", username, "有效期至：$date $time", targetIcon ?: "")
            gift.dynamicSetups = intArrayOf(1, 1, 1, 0)

            // Paints are listed in the order of the text entries: the bold 15dp paint for the
            // name, then 9dp paints for the sender and validity lines.
            val centerPaint = TextPaint().apply {
                color = Color.parseColor("#84DCFF")
                textSize = DensityUtils.dpToPx(15f).toFloat()
                isFakeBoldText = true
            }

            val otherPaint = TextPaint().apply {
                color = Color.parseColor("#ffffff")
                textSize = DensityUtils.dpToPx(9f).toFloat()
            }

            val lastPaint = TextPaint().apply {
                color = Color.parseColor("#ffffff")
                textSize = DensityUtils.dpToPx(9f).toFloat()
            }

            gift.dynamicTextPaintList =
                listOf(centerPaint, otherPaint, lastPaint)
        }

        // CP印记
        if (gift?.gift_type == GiftBean.getCpMarkType()) {
            // Circle-image mode is switched on for the CP mark layout, and two 8dp paints share
            // one instance.
            gift.userCircleImage = true
            gift.dynamicImageKeyList = arrayOf("text-nc1", "text-yxq", "txy", "txz")
            gift.dynamicSetups = intArrayOf(1, 1, 1, 0, 0)

            val centerPaint = TextPaint().apply {
                color = Color.parseColor("#FFFFFF")
                textSize = DensityUtils.dpToPx(12f).toFloat()
                isFakeBoldText = true
            }

            val otherPaint = TextPaint().apply {
                color = Color.parseColor("#ffffff")
                textSize = DensityUtils.dpToPx(8f).toFloat()
            }

            gift.dynamicTextPaintList =
                listOf(centerPaint, otherPaint, otherPaint)

            // Each nickname is shortened separately: "abcdefgh" and "bob" give "abcdef.. & bob".
            val nickname =
                "${ellipsize(gift.member?.nickname)} & ${ellipsize(gift.target?.nickname)}"

            val content = "${gift.created_at}关系正式生效"

            val effect = "有效期至:${
                SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                    Date(gift.expire * 1000)
                )
            }"

            // Target avatar comes before the sender's, matching the "txy" and "txz" key order.
            gift.dynamicImageUrlList = arrayOf(
                nickname,
                content,
                effect,
                GiftImageUrls.toCircleImageUrl(gift.target?.avatar_url) ?: "",
                GiftImageUrls.toCircleImageUrl(gift.member?.avatar_url) ?: ""
            )
        }

        // Runs last, so it only adds the circle-image flag on top of whatever the earlier blocks
        // set.
        invokeIfSvgaMatches(gift, "add_friends_name.svga") {
            gift?.userCircleImage = true;
        }
    }
}
