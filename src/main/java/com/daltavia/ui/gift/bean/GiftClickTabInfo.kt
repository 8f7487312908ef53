/*
 * Remembers, for each gift scene, which gift id last had its red dot or bubble hint recorded, so a
 * hint can be shown only once per id. checkClickCacheInfo validates its arguments, builds a record
 * with create and passes it to checkAndSaveClickGiftTabInfo. That method loads the scene map from
 * PrefUtils, or the eight-scene default, and compares the id with the scene's slot. On a mismatch
 * it stores the new record and writes the map back. put works on a JSON string instead and returns
 * the map without saving it.
 */
package com.daltavia.ui.gift.bean

import android.content.Context
import app.logging.Logger2
import app.util5.PrefUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.widget.GiftPanelRoomType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import base.BaseBean

class GiftClickTabInfo : BaseBean() {
    var id: Int = 0
    var dotOrPopupType: Int = 0
    var giftsSence: String = ""

    /**
     * Holds the two slots of one scene: redDot for type 0, and popup for types 1 and 2. Both
     * default to empty records with id 0, which no accepted id can match.
     */
    class GiftClickTabPair : BaseBean() {
        var redDot: GiftClickTabInfo? = GiftClickTabInfo()
        var popup: GiftClickTabInfo? = GiftClickTabInfo()
    }

    companion object {
        private const val TAG = "GiftClickTabInfo"

        /**
         * 检查礼物的缓存状态, 如果没有缓存, 则缓存数据
         *
         * @param dotOrPopupType 0 - 显示红点, 1 - 显示气泡
         * @param id             区分数据使用的 Gift id
         * @param giftsSence     礼物场景
         * @param justCheck      只检查不缓存
         */
        fun checkClickCacheInfo(
            context: Context?,
            dotOrPopupType: Int,
            id: Int?,
            giftsSence: String?,
            justCheck: Boolean
        ): Boolean {
            // Bad input returns false, which callers cannot tell apart from "not yet recorded".
            if (StringUtils.isEmptyObject(id)) return false
            // Only types 0, 1 and 2 are handled further down.
            if (dotOrPopupType < 0 || dotOrPopupType > 2) return false
            if (StringUtils.isEmptyString(giftsSence)) return false

            return checkAndSaveClickGiftTabInfo(
                context,
                create(
                    id!!,
                    dotOrPopupType,
                    giftsSence!!
                ), justCheck
            )
        }

        fun create(id: Int, dotOrPopupType: Int, giftsSence: String): GiftClickTabInfo {
            return GiftClickTabInfo().apply {
                this.id = id
                this.dotOrPopupType = dotOrPopupType
                this.giftsSence = giftsSence
            }
        }

        /**
         * Returns true only when the scene's slot already holds a record with the same id. For
         * example, if redDot id 5 is stored for VideoPublic, a type 0 call with id 5 gives true. A
         * call with id 6 gives false and puts id 6 in the slot unless justCheck is set.
         */
        private fun checkAndSaveClickGiftTabInfo(
            context: Context?,
            bean: GiftClickTabInfo?,
            justCheck: Boolean
        ): Boolean {
            if (context == null || bean == null || bean.id <= 0 || StringUtils.isEmptyString(bean.giftsSence)) return false
            Logger2.debug(TAG, "checkAndSaveClickGiftTabInfo() :: bean = $bean, justCheck = $justCheck")

            var exists = false

            // An absent or empty stored map is replaced by the defaults, so the first call starts
            // from eight empty pairs.
            var datas = PrefUtils.getClickGiftTabs(context)
            if (datas == null || datas.isEmpty()) {
                datas = createEmptyData()
                Logger2.debug(TAG, "checkAndSaveClickGiftTabInfo() ::  datas is empty")
            }
            Logger2.debug(TAG, "checkAndSaveClickGiftTabInfo() ::  datas = $datas")

            var giftClickTabPair: GiftClickTabPair? = datas[bean.giftsSence]
            Logger2.debug(TAG, "checkAndSaveClickGiftTabInfo() ::  giftClickTabPair = $giftClickTabPair")

            when (bean.dotOrPopupType) {
                0 -> {//显示红点
                    exists = when {
                        (null == giftClickTabPair || null == giftClickTabPair.redDot || bean.id != giftClickTabPair.redDot!!.id) -> false
                        else -> true
                    }
                    if (!exists) {
                        if (!justCheck) {
                            if (null == giftClickTabPair) giftClickTabPair = GiftClickTabPair()
                            giftClickTabPair.redDot = bean
                            datas[bean.giftsSence] = giftClickTabPair
                        }
                    }
                }
                // Type 2 shares the popup slot with type 1, so both types keep one remembered id
                // per scene.
                2 -> {//显示气泡引导
                    exists = when {
                        (null == giftClickTabPair || null == giftClickTabPair.popup || bean.id != giftClickTabPair.popup!!.id) -> false
                        else -> true
                    }
                    if (!exists) {
                        if (!justCheck) {
                            if (null == giftClickTabPair) giftClickTabPair = GiftClickTabPair()
                            giftClickTabPair.popup = bean
                            datas[bean.giftsSence] = giftClickTabPair
                        }
                    }
                }
                // This branch differs from types 0 and 2: it writes the popup slot even when
                // justCheck is true.
                1 -> {//显示气泡引导
                    exists = when {
                        (null == giftClickTabPair || null == giftClickTabPair.popup || bean.id != giftClickTabPair.popup!!.id) -> false
                        else -> true
                    }
                    if (!exists) {
                        if (giftClickTabPair == null) {
                            giftClickTabPair = GiftClickTabPair()
                        }
                        giftClickTabPair.popup = bean
                        datas[bean.giftsSence] = giftClickTabPair
                    }
                }
            }

            // Because && binds before ||, the map is written on every call for types 1 and 2, and
            // for type 0 only when justCheck is false.
            if (!justCheck && (bean.dotOrPopupType == 0) || bean.dotOrPopupType == 1 || bean.dotOrPopupType == 2) {
                PrefUtils.saveClickGiftTabs(context, datas)
                Logger2.debug(TAG, "checkAndSaveClickGiftTabInfo() :: save datas = $datas")
            }
            Logger2.debug(TAG, "checkAndSaveClickGiftTabInfo() :: exists :: $exists")

            return exists
        }

        /**
         * Default map keyed by scene name. Every slot holds id 0, so any valid id misses until a
         * record is saved for it.
         */
        fun createEmptyData(): HashMap<String, GiftClickTabPair> {
            return hashMapOf(
                "VideoPublic" to GiftClickTabPair(),
                "VideoPrivate" to GiftClickTabPair(),
                "AudioEvvaNix" to GiftClickTabPair(),
                "RoomSevenAngle" to GiftClickTabPair(),
                "RoomSevenBlind" to GiftClickTabPair(),
                "HoneyLove" to GiftClickTabPair(),
                "Conversation" to GiftClickTabPair(),
                "SyriVel" to GiftClickTabPair()
            )
        }

        /**
         * Parses datas as a JSON scene map keyed by the room type's name. If that key has no pair,
         * it adds one, with giftClickTabInfo in redDot when red is true and in popup otherwise. An
         * existing pair is left unchanged. It returns null on rejected input or a parse failure
         * and persists nothing.
         */
        fun put(
            datas: String?,
            giftClickTabInfo: GiftClickTabInfo?,
            giftRoomType: GiftPanelRoomType?,
            red: Boolean
        ): HashMap<String, GiftClickTabPair>? {
            if (StringUtils.isEmptyString(datas)) return null
            if (giftRoomType == null || giftRoomType == GiftPanelRoomType.Undefine) return null
            if (giftClickTabInfo?.id == null) return null


            var result: HashMap<String, GiftClickTabPair>? = null

            try {

                result = Gson().fromJson(datas,
                    object : TypeToken<HashMap<String, GiftClickTabPair>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger2.error(TAG, "put :: $e")
                return null
            }
            // A null parse result falls back to the defaults. If the room name is one of their
            // keys, its pair already exists and nothing is added.
            if (result == null) result = createEmptyData()

            var giftClickTabPair: GiftClickTabPair? = result[giftRoomType.name]
            if (giftClickTabPair == null) {

                giftClickTabPair = GiftClickTabPair()
                when {
                    red -> giftClickTabPair.redDot = giftClickTabInfo
                    else -> giftClickTabPair.popup = giftClickTabInfo
                }
                result[giftRoomType.name] = giftClickTabPair

            }
            return result
        }
    }
}
