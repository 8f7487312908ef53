/*
 * Holds a nameplate's fields and turns nameplate gifts into Gift objects that carry a local SVGA
 * animation path. Each of the three sendNameplateGift overloads checks its inputs, maps the plate
 * name to a file through getSvgaFileName and resolves it with FileUtils.getSvgaFilePath. It then
 * posts a task on InviteDialogGuard's main handler that builds a gift_type 3 Gift after 2000 ms
 * and passes it to callback. Nothing is returned, and when any check fails the method returns
 * early and callback is never invoked.
 */
package com.daltavia.ui.gift.bean

import android.content.Context
import android.text.TextUtils
import app.InviteDialogGuard
import app.util5.logVerbose
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.me.bean.V2Member
import base.BaseBean
import java.util.Date

class NamePlate : BaseBean() {
    var id: Int = 0

    val content: String? = null

    // 气泡颜色
    var plate_color: String? = null

    // 气泡名称
    var plate_name: String? = null

    // 气泡下边背景图
    var plate_bg: String? = null

    // 气泡使用期限（下线出后需笛数）
    var plate_expire: String? = null

    // 气泡使用期限(未使用前便已经确定，如过期）
    var expire_at: Long? = null

    // 生效时间（开始算日期）
    var create_at: Long? = null

    // 礼物名称相关
    // 礼物Id
    var gift_id: Int = 0
    // 礼物柩格
    var gift_price: Int? = null


    companion object {
        const val TAG = "NamePlate"

        /**
         * Builds the gift from the plate's own fields, taking target and member from msg's
         * nameplate fields; plate_name must be non-empty.
         */
        fun sendNameplateGift(
                context: Context?,
                msg: CustomMsg?,
                plate: NamePlate?,
                callback: (Gift) -> Unit
        ) {
            if (context == null || plate == null || msg == null || StringUtils.isEmptyString(plate.plate_name)) {
                return
            }
            val svgaFileName = getSvgaFileName(plate)
            val svgaFilePath = FileUtils.getSvgaFilePath(context, svgaFileName)
            // An empty resolved path stops here, so the callback fires only when getSvgaFilePath
            // returns a non-empty path.
            if (StringUtils.isEmptyString(svgaFilePath)) {
                return
            }
            logVerbose(TAG, "svgaFileName =  $svgaFileName")
            // With ?. a null handler means nothing is posted and callback never runs; the same
            // 2000 ms delay is used by each overload.
            InviteDialogGuard.getMainHandler()?.postDelayed({
                val gift = Gift().apply {
                    gift_id = plate.gift_id
                    name = plate.plate_name
                    gift_type = 3
                    // A null price becomes 0 and a null expire_at becomes 0L.
                    price = plate.gift_price ?: 0
                    count = 1
                    target = msg.nameplate_target
                    expire = plate.expire_at ?: 0L
                    member = msg.nameplate_member
                    customSvgaFilePath = svgaFilePath
                    // create_at is treated as seconds, so 1700 becomes Date(1700000) before
                    // formatting; a null create_at formats the epoch instant.
                    created_at = DateUtil.format2(Date((plate.create_at ?: 0L) * 1000), "yyyy-MM-dd HH:mm")
                }
                callback(gift)
            }, 2000L)

        }

        /*
       * 送礼物时发起svga动画
       * */
        fun sendNameplateGift(
                context: Context?,
                gift: Gift?,
                fromMember: V2Member?,
                targetMember: V2Member?,
                callback: (Gift) -> Unit
        ) {
            logVerbose(TAG, "sendNameplateGift:: gift = $gift")
            if (context == null) return
            if (gift == null) return
            val originNamePlate = gift.nameplate ?: return
            // Only gift_type 3 with a non-empty plate name goes on; any other gift returns without
            // a callback.
            if (gift.gift_type == 3 && !TextUtils.isEmpty(originNamePlate.plate_name)) {
                val svgaFilePath =
                        FileUtils.getSvgaFilePath(context, getSvgaFileName(gift.nameplate))
                if (TextUtils.isEmpty(svgaFilePath)) {
                    return
                }
                logVerbose(TAG, "svgaFileName =  $svgaFilePath")
                InviteDialogGuard.getMainHandler().postDelayed({
                    // Unlike the first overload, created_at is the current time, and count,
                    // category and expire come from the incoming gift, while price and gift_id are
                    // not set here.
                    val giftBody = Gift().apply {
                        member = fromMember
                        target = targetMember
                        customSvgaFilePath = svgaFilePath
                        count = gift.count
                        category = gift.category
                        // A null name falls back to one of the three names that getSvgaFileName
                        // maps.
                        name = gift.name ?: "密友"
                        expire = gift.expire
                        gift_type = 3
                        created_at = DateUtil.todayFormatted("yyyy-MM-dd HH:mm")
                    }
                    callback(giftBody)
                }, 2000L)
            }
        }

        /*
        * 送礼物时发起svga动画
        * */
        fun sendNameplateGift(
                context: Context?,
                gift: GiftConsumeRecord.ConsumeGift?,
                msg: CustomMsg?,
                callback: (Gift) -> Unit
        ) {
            // The checks run in order: nulls, then empty plate name, then gift_type 3; failing any
            // one returns without a callback.
            if (context == null || gift == null || msg == null) return
            val originNamePlate = gift.nameplate ?: return
            if (StringUtils.isEmptyString(originNamePlate.plate_name)) return
            if (gift.gift_type != 3) return
            val svgaFileName = getSvgaFileName(gift.nameplate)
            val svgaFilePath = FileUtils.getSvgaFilePath(context, svgaFileName)
            if (StringUtils.isEmptyString(svgaFilePath)) return
            logVerbose(TAG, "svgaFileName =  $svgaFileName")
            InviteDialogGuard.getMainHandler()?.postDelayed({
                // liveGift(1) supplies the base gift; member and target are then replaced from
                // msg.giftConsumeRecord and become null when that record or its members are null.
                val giftBody = gift.liveGift(1).apply {
                    val msgGift = msg.giftConsumeRecord
                    member = msgGift?.member?.toV2Member()
                    target = msgGift?.target?.toV2Member()
                    customSvgaFilePath = svgaFilePath
                    created_at = DateUtil.todayFormatted("yyyy-MM-dd HH:mm")
                }
                callback(giftBody)
            }, 2000L)
        }

        /**
         * Only three exact plate names map to a file, joined under
         * GiftDownloadManager.svgaDirName, so the third gives
         * "<svgaDirName>/relation_good_friend.svga"; a null plate or any other name yields an
         * empty string.
         */
        private fun getSvgaFileName(plate: NamePlate?): String {
            val svgaFileName = when (plate?.plate_name) {
                "知己" -> "relation_best_friend.svga"
                "挚友" -> "relation_better_friend.svga"
                "密友" -> "relation_good_friend.svga"
                else -> ""
            }
            return if (!StringUtils.isEmptyString(svgaFileName)) {
                "${GiftDownloadManager.svgaDirName}/${svgaFileName}"
            } else {
                ""
            }
        }
    }
}
