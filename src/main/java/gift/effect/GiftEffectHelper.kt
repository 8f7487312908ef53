/*
 * Manages face-track effect bundles for gifts. It derives bundle file names under svga_res from
 * the gift id and price tier, resolves them on disk through GiftResUtil, and loads or destroys
 * items on the current media processor. stopGiftEffect runs when playback ends and sets
 * faceTrackActive. The 5-second delayed removal posted by loadFaceTrackBundle checks that flag, so
 * a stop arriving within the delay cancels that removal. The flag is shared object state with no
 * synchronization; it is read on whichever thread the handler uses.
 */
package gift.effect

import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import app.account.AccountCache
import app.file3.GiftResUtil
import com.daltavia.common.utils.ActivityUtils
import app.util.CommonModule
import feature.gift.AppLogHolder
import com.daltavia.business.gift.common.bean.EffectBaseBean
import com.daltavia.business.gift.common.bean.EffectBaseBean.GiftInfo
import com.daltavia.business.gift.common.bean.GiftBean
import gift.download.GiftResDownloaderHolder
import media.MediaProcessorManager
import text.isNullOrBlankLiteral
/**
 * 礼物特效辅助类
 *
 * 提供礼物换脸（Face-Track）bundle 资源的路径构建、下载、加载与移除等功能。
 */
object GiftEffectHelper {

    /** 为 true 时，延迟移除换脸特效的任务不再执行 */
    private var faceTrackActive: Boolean = false

    /**
     * 构建礼物换脸 bundle 文件名
     *
     * 未传入 bundle 文件时使用默认文件名，否则按 priceArr 计算等级后拼接文件名
     *
     * @param giftId 礼物 ID
     * @param price 礼物价格
     * @param priceArr 价格区间数组
     * @param spxiaoshuUrl 礼物自带的换脸 bundle 文件
     */
    fun buildBundleFileName(
        giftId: Int,
        price: Int?,
        priceArr: Array<IntArray>?,
        spxiaoshuUrl: String?,
    ): String {
        // 1. 计算价格对应的文件名；等级计算失败时返回 -1
        var file: String? = null
        // With price 150 and priceArr [[0,100],[100,200]] the level is 1, giving
        // svga_res/gift_id_7_1.bundle for gift 7. Index 0 fails level > 0, so the first range
        // never yields a tiered name.
        if (price != null) {
            val level = findPriceRangeIndex(priceArr, price)
            if (level > 0) {
                file = "svga_res/gift_id_${giftId}_$level.bundle"
            }
        }
        // 2. 未传入 bundle 文件时使用默认文件名
        if (TextUtils.isEmpty(spxiaoshuUrl)) {
            file = "svga_res/gift_id_$giftId.bundle"
        }
        // The result is empty only when no tiered name was built and spxiaoshuUrl is non-empty.
        return file ?: ""
    }

    /**
     * 计算价格所属的等级区间索引
     *
     * 从 priceArr 头部开始遍历，找到第一个 price 落在其区间的索引
     *
     * @param priceArr 价格区间二维数组
     * @param price 当前礼物价格
     * @return 区间索引，未命中或 priceArr 为空时返回 -1
     */
    fun findPriceRangeIndex(priceArr: Array<IntArray>?, price: Int): Int {
        if (priceArr == null) return -1
        var index = 0
        // Entries with fewer than two values are skipped but still counted, so the index matches
        // the position in priceArr. Upper bounds are exclusive: price 100 against
        // [[0,100],[100,200]] returns 1.
        for (range in priceArr) {
            // 区间为 [range[0], range[1])
            if (range.size >= 2 && price >= range[0] && price < range[1]) {
                return index
            }
            index++
        }
        return -1  // 未命中返回 -1
    }

    /**
     * 移除指定 id 的换脸特效
     *
     * @param itemId 要移除的项 id
     */
    fun removeFaceItem(itemId: Int) {
        // Does nothing when no processor is current.
        val processor = MediaProcessorManager.getCurrentProcessor()
        processor?.destroyItem(itemId)
    }

    /**
     * 按下一个礼物的价格预先查找分级 bundle 文件
     *
     * @param gift 当前礼物
     * @param nextGiftPrice 下一个礼物的价格
     */
    fun preloadFaceItem(gift: GiftInfo?, nextGiftPrice: Int?) {
        val itemId = gift?.giftId ?: 0
        // With null priceArr and null spxiaoshuUrl, this always produces
        // svga_res/gift_id_<id>.bundle, whatever the price.
        val nameSuffix = buildBundleFileName(itemId, nextGiftPrice, null, null)
        // 文件不存在不影响流程
        val bundleFile = GiftResUtil.resolveExistingFile(CommonModule.getContext(), nameSuffix)
        // 仅检查文件是否存在，结果不写回礼物信息
        bundleFile.isNullOrBlankLiteral()
    }

    /**
     * 查找礼物对应的换脸 bundle 文件，存在时写回 [GiftBean.faceTrackBundleFile]
     *
     *  @param gift 礼物详情
     *  @param price 用于计算等级的价格
     */
    fun resolveFaceTrackBundle(gift: GiftBean?, price: Int?) {
        val giftId = gift?.gift_id ?: 0
        // The gift's current faceTrackBundleFile is passed as spxiaoshuUrl. An empty field forces
        // the default name; a set field allows a tiered name or an empty string.
        val nameSuffix = buildBundleFileName(
            giftId,
            price,
            gift?.price_arr,
            gift?.faceTrackBundleFile
        )
        val bundleFile = GiftResUtil.resolveExistingFile(CommonModule.getContext(), nameSuffix)
        // Blank or literal-blank results count as missing, and then any existing
        // faceTrackBundleFile value is kept.
        val faceTrackBundleFile = if (bundleFile.isNullOrBlankLiteral()) null else bundleFile
        if (faceTrackBundleFile != null && gift != null) {
            gift.faceTrackBundleFile = faceTrackBundleFile
        }
    }

    /**
     * 加载 Face Track 换脸特效
     *
     * 1. 启动资源下载（异步）
     * 2. 下载成功且距开始不足 3 秒时加载到 Media Processor
     * 3. 5 秒后若换脸流程未被停止则移除该特效
     *
     * @param context 用于判断 Activity 是否可用
     * @param gift 当前礼物信息
     * @param handler 用于延迟移除特效
     */
    fun loadFaceTrackBundle(
        context: Context?,
        gift: GiftInfo?,
        handler: android.os.Handler?
    ) {
        // 礼物信息不携带换脸 bundle 文件，因此走下载流程
        val bundleFile: String? = null
        if (TextUtils.isEmpty(bundleFile)) {
            // Resets the shared flag so the removal posted below runs unless a later
            // stopGiftEffect sets it again.
            faceTrackActive = false
            // For a null gift the id renders as "null" in both this name and the download key.
            val bundleName = "svga_res/gift_id_${gift?.giftId}.bundle"
            val startTime = System.currentTimeMillis()
            val downloader = GiftResDownloaderHolder.downloader
            // The callback runs after the download finishes. The 3-second window counts from
            // startTime, so a slow download skips loading entirely.
            downloader?.startUpload("${gift?.giftId}", null, true) { success ->
                // 下载成功、Activity 可用且未超过 3 秒时才加载
                if (success && ActivityUtils.isActivityValid(context) &&
                    System.currentTimeMillis() - startTime < 3000L
                ) {
                    val fileUrl = GiftResUtil.resolveExistingFile(CommonModule.getContext(), bundleName)
                    if (!TextUtils.isEmpty(fileUrl)) {
                        val processor = MediaProcessorManager.getCurrentProcessor()
                        // The gift id doubles as the processor item id, matching what
                        // removeFaceItem destroys; the return code is only logged.
                        val loadCode = processor?.loadItem(gift?.giftId ?: 0, fileUrl ?: "")
                        AppLogHolder.logger.info("giftTrack:: ", "loadFaceItem code = $loadCode")
                        // 5 秒后移除换脸特效
                        handler?.postDelayed({
                            if (!faceTrackActive) {
                                removeFaceItem(gift?.giftId ?: 0)
                            }
                        }, 5000L)
                    }
                }
            }
        } else {
            val processor = MediaProcessorManager.getCurrentProcessor()
            val loadCode = processor?.loadItem(gift?.giftId ?: 0, bundleFile ?: "")
            AppLogHolder.logger
                .info("giftTrack:: ", "loadFaceItem code = $loadCode")
        }
    }

    /**
     * 获取 svga_res 目录下已存在的资源文件路径
     *
     * @param bundleFile 文件名
     */
    @JvmStatic
    fun getSvgaResourceUrl(bundleFile: String?): String? {
        // A null name becomes "svga_res/null".
        return GiftResUtil.resolveExistingFile(CommonModule.getContext(), "svga_res/$bundleFile")
    }

    /**
     * 判断礼物的接收者是否为当前登录用户
     */
    @JvmStatic
    fun isTargetCurrentMember(gift: GiftBean?): Boolean {
        val targetId = gift?.target?.id
        val member = AccountCache.getInstance().getCurrentMember()
        // Two nulls compare equal, so a gift with no target and no logged-in member returns true.
        return targetId == member?.id
    }

    /**
     * 判断礼物是否带有换脸 bundle 文件
     */
    fun hasFaceTrackBundle(gift: GiftBean): Boolean {
        return !TextUtils.isEmpty(gift.faceTrackBundleFile)
    }

    /**
     * 礼物绑定模式判断
     *
     * 当前礼物绑定的礼物 id 与下一个礼物 id 相同时返回 true
     */
    fun isSameGiftId(current: EffectBaseBean, next: EffectBaseBean?): Boolean {
        // When both gift fields are null, both ids are null and compare equal, which returns true.
        if (next != null && current.gift?.bindGiftId == next.gift?.giftId) {
            return true
        }
        return false
    }

    /**
     * 礼物分级换脸模式判断
     *
     * 下一个礼物的价格落在价格区间内时返回 true
     *
     * @param currentGift 前序礼物
     * @param nextGift 后继礼物
     */
    fun isFaceTrackGradeMode(currentGift: EffectBaseBean, nextGift: EffectBaseBean?): Boolean {
        if (nextGift == null) return false
        // 下一个礼物不携带价格区间
        val priceArr: Array<IntArray>? = null
        val level = findPriceRangeIndex(priceArr, nextGift.gift?.price ?: 0)
        val result = level >= 0
        AppLogHolder.logger.info("GiftCommonUtil", "isFaceTrackGradeMode:: nextGift null is false ,result = $result")
        return result
    }

    /**
     * 停止礼物特效（播放完毕），根据下一个礼物决定移除或继续加载换脸特效
     */
    fun stopGiftEffect(
        currentGift: EffectBaseBean,
        nextGift: EffectBaseBean?,
        context: Context?,
        handler: android.os.Handler?
    ) {
        // 标记停止流程已处理，延迟移除任务将跳过
        faceTrackActive = true

        // With no next gift, the current item is removed at once, even when gift is null (id 0).
        if (null == nextGift) {
            removeFaceItem(currentGift.gift?.giftId ?: 0)
            AppLogHolder.logger.info("GiftCommonUtil", "----stop :: id = "
                + "${currentGift.gift?.giftId},not nextGift face fade----")
        } else if (GiftEffectHelper.isFaceTrackGradeMode(currentGift, nextGift)) {
            currentGift.gift?.let { removeFaceItem(it.giftId) }
            GiftEffectHelper.preloadFaceItem(currentGift.gift, nextGift.gift?.price)
            GiftEffectHelper.loadFaceTrackBundle(
                context,
                currentGift.gift,
                handler
            )
            AppLogHolder.logger.info("GiftCommonUtil",
                "----stop-礼物分级:: nextGift name = ${currentGift.gift?.name}, gift_id = "
                    + "${nextGift.gift?.giftId}, price = ${nextGift.gift?.price}, bundleFile =  "
                    + null + "----")
        } else if (GiftEffectHelper.isSameGiftId(currentGift, nextGift)) {
            AppLogHolder.logger.info("GiftCommonUtil",
                "----stop-绑定模式:: nextGift name = ${currentGift.gift?.name}, gift id =  "
                    + "${nextGift.gift?.giftId}----")
        } else {
            // Any other case removes the current item, but only when its gift is non-null.
            currentGift.gift?.let { removeFaceItem(it.giftId) }
            AppLogHolder.logger.info("GiftCommonUtil", "----stop-时间到:: gift name = ${currentGift.gift?.name}, gift_id = ${currentGift.gift?.giftId} face fade----")
        }
    }

    /**
     * Checks whether a gift is a blind-date gift by its name.
     */
    fun isEvvaNixGift(gift: GiftBean): Boolean {
        // Matches either substring anywhere in the name; a null name returns false.
        return gift.name?.contains("上场相亲") == true ||
            gift.name?.contains("私密相亲") == true
    }

    /**
     * 将 HTML 文本解析为 CharSequence
     */
    fun formatHtml(html: String?): CharSequence {
        // Null or empty input yields empty text without calling the parser.
        if (html.isNullOrEmpty()) return ""
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, compact mode is used; earlier versions fall back to the
            // single-argument parser.
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(html)
        }
    }

}
