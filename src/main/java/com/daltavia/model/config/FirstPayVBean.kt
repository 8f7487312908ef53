/*
 * Decides when to open the first-purchase guide for users who have not bought roses, from the chat
 * page, the live-room gift flow and message sending. Each entry point fills a cached product
 * configuration in companion state, then compares a per-member daily counter in preferences with a
 * limit taken from that configuration. Keys join the member id with a suffix, and a null member
 * gives keys that start with "null".
 */
package com.daltavia.model.config

import android.content.Context
import app.lyrics.BuyRosePrefs
import app.serial.JsonSerializable
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import com.daltavia.ui.live.base.utils.ProductGuidActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.bean.ProductConfig

class FirstPayVBean : JsonSerializable() {

    var first_new_pay_button_banner: FirstNewPayBannerBean? = null

    companion object {
        /**
         * Loaded from GlobalConfigHolder only while null, so the first object loaded stays for the
         * life of the companion.
         */
        private var firstPayConfig: ProductConfig? = null

        /**
         * 聊天页弹出首购引导
         */
        fun showConversationDialog(context: Context, member: CurrentMember? = null) {

            if (BuyRosePrefs.hasBoughtRose()) {
                return
            }
            firstPayConfig ?: let {
                firstPayConfig = GlobalConfigHolder.getProductConfig()
            }
            // A missing configuration or a count of zero turns this guide off.
            var firstPayCount = firstPayConfig?.first_pay_v2?.open_conversation_count ?: 0

            //是否激活首购引导
            if (firstPayCount <= 0) {
                return
            }
            // On the first call of a new day the counter is reset to 0, then addFirstDialog raises
            // it to 1 and shows the guide.
            if (PrefUtils.isNotToday(context, "${member?.id}conversation_first_change")) {
                PrefUtils.commitInt(context, "${member?.id}conversation_first_change_count", 0)
                addFirstDialog(context,member,"conversation_first_change",
                    "conversation_first_change_count","chat_first_pay_v2")

            } else {
                val count =
                    PrefUtils.getIntWithDefault(context, "${member?.id}conversation_first_change_count", 0)
                val openCount = firstPayConfig?.first_pay_v2?.open_conversation_count ?: 0

                // With open_conversation_count 2, the first two calls of a day show the guide, and
                // the third finds count 2, which is not below 2.
                if (count < openCount) {
                    addFirstDialog(context,member,"conversation_first_change",
                        "conversation_first_change_count","chat_first_pay_v2")
                }
            }
        }

        /**
         * 直播间礼物弹出首购弹窗
         */
        fun showFirstDialog(context: Context, member: CurrentMember? = null) {

            if (BuyRosePrefs.hasBoughtRose()) {
                return
            }

            firstPayConfig ?: let {
                firstPayConfig = GlobalConfigHolder.getProductConfig()
            }
            var firstPayCount = firstPayConfig?.first_pay_v2?.open_gift_count ?: 0
            //是否激活首购引导
            if (firstPayCount <= 0) {
                return
            }

            // Uses the same daily scheme as the chat entry, but with live-video keys and no
            // product key for the guide.
            if (PrefUtils.isNotToday(context, "${member?.id}live_video_first_change")) {
                PrefUtils.commitInt(context, "${member?.id}live_video_first_change_count", 0)
                addFirstDialog(context,member,"live_video_first_change",
                    "live_video_first_change_count")
            } else {
                val count =
                    PrefUtils.getIntWithDefault(context, "${member?.id}live_video_first_change_count", 0)
                val openCount = firstPayConfig?.first_pay_v2?.open_gift_count ?: 0
                if (count < openCount) {
                    addFirstDialog(context,member,"live_video_first_change",
                        "live_video_first_change_count")
                }
            }
        }

        /**
         * 首次点击
         */
        private fun addFirstDialog(
            context: Context, member: CurrentMember? = null,
            timeSuffix: String, countSuffix: String, productKey: String? = null
        ) {
            // Raises the counter, stamps the time key that the callers' isNotToday check reads,
            // writes preferences, then opens the guide. Callers reset the counter first on a new
            // day.
            PrefUtils.commitInt(
                context, "${member?.id}$countSuffix",
                PrefUtils.getIntWithDefault(context, "${member?.id}$countSuffix", 0) + 1
            )
            PrefUtils.saveLong("${member?.id}$timeSuffix", System.currentTimeMillis())
            PrefUtils.commit()
            ProductGuidActivity.show(context, ProductGuidActivity.NEW_FIRST_BUY_GUIDE, productKey)
        }

        /** 首次发送弹窗*/

        fun showSendConversationDialog(context: Context, member: CurrentMember? = null) {
            // Uses the same conversation_first_change_count key as showConversationDialog but
            // keeps its own day stamp, so calls to either method change the other's tally.
            if (BuyRosePrefs.hasBoughtRose()) {
                return;

            }
            /** 用户今天是不是首次执行*/

            firstPayConfig ?: let {
                firstPayConfig = GlobalConfigHolder.getProductConfig()
            }
            // On a new day the counter restarts at 1, and the guide shows at once only when the
            // limit is 1.
            if (PrefUtils.isNotToday(context, "${member?.id}send_conversation_first_change")) {
                PrefUtils.commitInt(context, "${member?.id}conversation_first_change_count", 1)
                PrefUtils.saveLong("${member?.id}send_conversation_first_change", System.currentTimeMillis())
                PrefUtils.commit()
                val today_count =
                    PrefUtils.getIntWithDefault(context, "${member?.id}conversation_first_change_count", 1)
                // Elvis binds tighter than ==, so a missing limit is compared as -1 and never
                // matches.
                if (today_count == firstPayConfig?.first_pay_v2?.open_send_conversation_count ?: -1) {
                    ProductGuidActivity.show(context, ProductGuidActivity.NEW_FIRST_BUY_GUIDE, "chat_first_pay_v2")
                }
            } else {
                val today_count =
                    PrefUtils.getIntWithDefault(context, "${member?.id}conversation_first_change_count", 1)
                // Trace with a limit of 3. Call 1 sets the count to 1. Call 2 reads 1 and raises
                // it to 2. Call 3 reads 2, which equals the limit minus 1, shows the guide and
                // raises it to 3. Call 4 raises it to 4, and later calls stop here. The guide
                // therefore opens on the limit-th call of the day.
                if (today_count <= (firstPayConfig?.first_pay_v2?.open_send_conversation_count ?: -1)) {
                    if (today_count == (firstPayConfig?.first_pay_v2?.open_send_conversation_count
                            ?: -1) - 1
                    ) {
                        ProductGuidActivity.show(context, ProductGuidActivity.NEW_FIRST_BUY_GUIDE, "chat_first_pay_v2")
                    }
                    PrefUtils.commitInt(
                        context,
                        "${member?.id}conversation_first_change_count",
                        today_count + 1
                    )
                    PrefUtils.saveLong("${member?.id}send_conversation_first_change", System.currentTimeMillis())
                    PrefUtils.commit()
                }
            }
        }
    }
}
