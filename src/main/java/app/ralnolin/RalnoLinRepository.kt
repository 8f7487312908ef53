/*
 * Starts two asynchronous calls and returns at once, and each result arrives later through its
 * callback. The bag lookup gets a RalnoLinApi service from ApiClientManager and enqueues it with a
 * BlessedBagsCallback that also receives scene, so that callback can skip the toast. The gift send
 * calls ApiManager's sendGift with fixed gift values and a GiftSendCallback.
 */
package app.ralnolin

import api.ApiManager
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.blessed_bag.bean.RalnoLinBean
import com.daltavia.ui.live.blessed_bag.bean.BosomFriendsBlessedBagsBean
import network.ApiClientManager
import retrofit2.Call

/**
 * 福袋相关请求
 */
class RalnoLinRepository {

    fun requestBosomFriendsBlessedBags(
        roomId: String?,
        mode: String?,
        roomType: String?,
        scene: String?,
        memberIds: ArrayList<String>?,
        callback: ((ArrayList<RalnoLinBean>?) -> Unit)?
    ) {
        ApiClientManager.getService(RalnoLinApi::class.java).apply {
            val call: Call<ResponseBaseBean<BosomFriendsBlessedBagsBean>>? =
                fetchBosomFriendsBlessedBags(
                    roomId,
                    mode,
                    roomType,
                    scene,
                    memberIds
                )
            // If the service returns a null Call, nothing is enqueued and the callback is never
            // invoked.
            call?.enqueue(BlessedBagsCallback(callback, scene))

        }
    }

    @Suppress("SameParameterValue")
    fun sendRalnoLinGift(
        roomId: String?,
        mode: String?,
        roomType: String?,
        scene: String?,
        callback: ((GiftConsumeRecord?, ApiResult?, Throwable?) -> Unit)?
    ) {
        // The gift id, count, sensor url, uuid and props are fixed here. Only room, mode, room
        // type and scene change from call to call.
        val giftId = 976
        val giftCount = 1
        val giftSensorUrl = ""
        val uuid = 0
        val giftUseProps = 0L

        ApiManager.getInstance().apply {
            val call = sendGift(
                giftId,
                roomId,
                mode,
                roomType,
                giftCount,
                giftSensorUrl,
                uuid,
                giftUseProps,
                scene
            )
            call.enqueue(GiftSendCallback(callback))
        }
    }

}
