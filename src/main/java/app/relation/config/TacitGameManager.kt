/*
 * Forwards tacit-game, mic-chat, product, member and luckie box requests from UI code to
 * VideoRepository, logging some calls and guarding two of them. Results come back through the
 * caller's NetCommonCallback, and the object keeps no state beyond TAG. The mic-chat path is
 * different: requestChatToMic queues postGhostOnMic through ApiManager, and
 * RecommendInviteCallback turns a response that carries an invite_id into a
 * VideoRepository.handleInvite call, which reports to the original callback. chatToMic runs that
 * same path with a callback that only logs.
 */
package app.relation.config

import android.content.Context
import android.util.Log
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.bean.LuckieBoxData
import com.daltavia.ui.live.video.bean.LuckieBoxHistory
import com.daltavia.ui.live.video.bean.LuckieBoxRewards
import com.daltavia.ui.live.video.bean.MustWatchVideoBean
import com.daltavia.ui.live.video.bean.RecommendInviteModel
import com.daltavia.ui.live.video.bean.TacitNextQuestion
import com.daltavia.ui.live.video.bean.UnvisibleCardConsumeRecord
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.pay.bean.Product
import app.logging.Logger2 as TwinsLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object TacitGameManager {
    /**
     * Built from the class's simple name, and the nested callback classes log under this tag too.
     */
    val TAG: String = TacitGameManager::class.java.simpleName

    /**
     * 开始默契挑战
     */
    fun startTacitGame(
        roomId: String,
        targetIds: ArrayList<String>,
        order: String,
        total: String,
        netCommonCallback: NetCommonCallback<TacitNextQuestion>

    ) {
        TwinsLogger.verbose(TAG, "startTacitGame :: roomId = $roomId, targetIds = $targetIds")
        // order and total are passed through as given, with no parsing or validation here.
        VideoRepository.fetchTacitNextQuestion(
            roomId,
            targetIds,
            order,
            total,
            netCommonCallback
        )
    }

    /**
     * 回答默契问题
     */
    fun answerTacitQuestion(
        mVideoRoomId: String,
        order: Int,
        answerIndex: Int,
        netCommonCallback: NetCommonCallback<ApiResult>
    ) {
        TwinsLogger.verbose(
            TAG,
            "answerTacit :: mVideoRoomId = $mVideoRoomId, order = $order, answerIndex = $answerIndex"
        )
        // Forwards the room id, question order and chosen answer index to
        // VideoRepository.fetchRoomStatus, whose ApiResult reaches the caller's callback.
        VideoRepository.fetchRoomStatus(mVideoRoomId, order, answerIndex, netCommonCallback)
    }

    /**
     * 结束默契挑战
     */
    fun endTacitGame(
        roomId: String,
        status: Int, callback:NetCommonCallback<ApiResult>
    ) {
        TwinsLogger.verbose(TAG, "endTacitGame :: roomId = $roomId")
        // status goes to updateRoomState as given, and this object does not decide which values
        // end the game.
        VideoRepository.updateRoomState(roomId, status, callback)

    }

    /**
     * 上麦连聊
     */
    fun chatToMic(roomId: String, status: Int, action: String, member_id: String, extra: String?) {
        // Uses LoggingRoomCallback, so the resulting VideoRoom or any failure is only logged and
        // never reaches the caller.
        requestChatToMic(roomId, status, action, member_id, extra, LoggingRoomCallback())
    }

    fun startChatToMic(
        targetId: String?,
        conversationSource: Int?,
        page: Int,
        netCommonCallback: NetCommonCallback<VideoRoom>
        ) {
        TwinsLogger.verbose(
            TAG,
            "chatToMic :: targetId = $targetId, conversationSource = $conversationSource, page = $page"
        )
        // An empty targetId ends the call with no request and without invoking netCommonCallback,
        // so a caller waiting on it gets no reply.
        if (StringUtils.isEmptyString(targetId)) {
            TwinsLogger.debug(TAG, "chatToMic::targetId is empty")
            return
        }
        // The !! depends on isEmptyString having rejected null above, and a null
        // conversationSource is sent as 0.
        VideoRepository.fetchVideoRoom(targetId!!, conversationSource ?: 0, page, netCommonCallback)
    }

    /**
     * 获取必看视频
     */
    fun getMustWatchVideo(
        context: Context?,
        netCommonCallback: NetCommonCallback<MustWatchVideoBean>?
    ) {
        VideoRepository.fetchMustWatchVideo(context, netCommonCallback)
    }

    fun getPrivateMicCardProducts(context: Context?, callback: NetCommonCallback<ArrayList<Product>?>?) {
        // If the context is not a valid activity, the method returns early and the callback is
        // never called. The !! below relies on this check rejecting null.
        if (!ActivityUtils.isActivityValid(context)) return
        // Products are requested under the fixed category key private_mic_card.
        VideoRepository.fetchProducts(context!!, "private_mic_card", callback)
    }

    fun purchaseProduct(
        context: Context?,
        productId: String,
        targetId: String,
        netCallback:NetCommonCallback<ApiResult>
    ) {
        // productId and targetId are forwarded unchanged to giftProduct, which reports an
        // ApiResult.
        VideoRepository.giftProduct(context, productId, targetId, netCallback)
    }

    /**
     *  使用商品
     */
    fun useItem(
        context: Context?,
        type: Int,
        extra: String?,
        netCommonCallback: NetCommonCallback<ApiResult>?
    ) {
        // type and extra go to recordCashRequestVideo as given, so their meaning is decided there
        // and not here.
        VideoRepository.recordCashRequestVideo(context, type, extra, netCommonCallback)
    }

    fun getUnvisibleCardConsumeRecords(
        context: Context?,
        memberId: String?,
        netCallback:NetCommonCallback<ArrayList<UnvisibleCardConsumeRecord>>
    ) {
        // memberId may be null and is forwarded without a check.
        VideoRepository.fetchUnvisibleCardRecords(context,memberId,netCallback)
    }


    /**
     *  获取用户信息
     */
    fun getMemberInfo(
        context: Context?,
        netCommonCallback: NetCommonCallback<V2Member>?
    ) {
        VideoRepository.fetchV2Member(context, netCommonCallback)
    }

    /**
     * 使用运气盒
     */
    fun drawLuckieBoxRewards(
        context: Context?,
        roomId: String?,
        type: Int,
        senceType: String,
        memberId: String?,
        callback: NetCommonCallback<LuckieBoxRewards>?
    ) {
        // senceType is forwarded as a plain string, and roomId and memberId may be null and are
        // not checked here.
        VideoRepository.playLuckieBox(context, roomId, type, senceType, memberId, callback)
    }

    /**
     * 获取运气盒数据
     */
    fun getLuckieBoxData(
        context: Context?,
        netCommonCallback: NetCommonCallback<LuckieBoxData>?
    ) {
        VideoRepository.fetchLuckieBoxData(context, netCommonCallback)
    }

    fun getLuckieBoxHistory(
        context: Context?,
        page: Int,
        netCommonCallback: NetCommonCallback<LuckieBoxHistory>
    ) {
        VideoRepository.fetchLuckieBoxHistory(context, page, netCommonCallback)
    }

    fun getLuckieBoxInfo(
        context: Context?,
        netCommonCallback: NetCommonCallback<LuckieBoxData>?
    ) {
        // This goes through fetchFirstLuckieBox rather than fetchLuckieBoxData, though both
        // deliver LuckieBoxData to the callback.
        VideoRepository.fetchFirstLuckieBox(context, netCommonCallback)
    }

    /**
     *  以默认的 order 和 total（"0"）开始默契挑战
     */
    fun startTacitGameDefaultOrder(
        roomId: String,
        targetIds: ArrayList<String>,
        netCommonCallback: NetCommonCallback<TacitNextQuestion>
    ) {
        // Logs the same message as startTacitGame, so log lines alone do not show which entry
        // point was used.
        TwinsLogger.verbose(TAG, "startTacitGame :: roomId = $roomId, targetIds = $targetIds")
        VideoRepository.fetchTacitNextQuestion(roomId, targetIds, "0", "0", netCommonCallback)
    }



    fun loadTacitGameRecord(
        context: Context?,
        roomId: String?,
        memberId: String?,
        targetId: String?,
        type: Int,  netCommonCallback: NetCommonCallback<ApiResult>?
    ){

        // Every argument, including the nullable ids, goes unchanged to
        // VideoRepository.changeToPrivateRoom, and the result arrives as an ApiResult.
        VideoRepository.changeToPrivateRoom(
            context,
            roomId,
            memberId,
            targetId,
            type, netCommonCallback)
    }


    fun getTargetMembers(
        context: Context?,
        roomId: String?,
        memberId: String?,
        targetId: String?,
        action: String?,
        page: Int,
        netCommonCallback: NetCommonCallback<List<V2Member>>?
    ) {
        // page and action are forwarded as given, and the member list comes back through the
        // callback as List<V2Member>.
        VideoRepository.fetchMembers(context, roomId, memberId, targetId, action, page,netCommonCallback)
    }

    /**
     * 只打印日志的上麦回调
     */
    private class LoggingRoomCallback : NetCommonCallback<VideoRoom> {
        override fun onFail(t: Throwable?) {
            TwinsLogger.verbose(TAG, "onFail :: t = $t")
        }

        override fun onError(response: Response<VideoRoom>) {
            TwinsLogger.verbose(TAG, "onError :: response = $response")
        }

        override fun onResponse(data: VideoRoom?) {
            TwinsLogger.verbose(TAG, "onResponse :: videoRoom = $data")
        }
    }

    /**
     * 上麦连聊call
     */
    private class RecommendInviteCallback(
        val status:Int,
        val action: String,
        val recommend_member_id: String,
        val extra:String?,
        val callback: NetCommonCallback<VideoRoom>?
    ) : Callback<RecommendInviteModel> {
        /**
         * The failure is logged here and passed on to the wrapped callback.
         */
        override fun onFailure(call: Call<RecommendInviteModel>, t: Throwable) {
            Log.e(TAG,"onFailure: t"+t);
            callback?.onFail(t)
        }

        override fun onResponse(
            call: Call<RecommendInviteModel>,
            response: Response<RecommendInviteModel>
        ) {
            // An unsuccessful status or an empty body returns here without telling the wrapped
            // callback. The caller therefore hears back only on transport failure or after
            // handleInvite.
            if (!response.isSuccessful || response.body() == null) return
            val model = response.body()
            // A body without a non-empty invite_id is dropped the same way, and this check is what
            // makes the !! on inviteId below hold.
            if (StringUtils.isEmptyString(model?.invite_id)) return
            val inviteId = response.body()?.invite_id
            // The status, action, member id and extra captured at construction are used only now,
            // after the first request has answered, and callback receives the outcome of
            // handleInvite.
            VideoRepository.handleInvite(inviteId!!, status, action, recommend_member_id,extra,  callback)

        }
    }


    /**
     * Two requests in sequence: postGhostOnMic is queued first, and RecommendInviteCallback then
     * makes the invite call.
     */
    fun requestChatToMic(
        roomId: String,
        status: Int,
        action: String,
        recommend_member_id: String,
        extra:String?,
        callback: NetCommonCallback<VideoRoom>?
    ) {
        TwinsLogger.verbose(TAG, "chatToMic :: , status = $status, action=$action")
        // roomId is sent only with postGhostOnMic. The remaining arguments wait in
        // RecommendInviteCallback until its response arrives, so the invite step never starts if
        // this first call fails.
        ApiManager.getInstance().postGhostOnMic(roomId).enqueue(
            RecommendInviteCallback(
                status,
                action,
                recommend_member_id,
                extra,
                callback

            )
        )
    }

}
