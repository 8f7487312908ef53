/*
 * Handles the outcome of a Retrofit call that sends a gift in a PK live room. A successful
 * response with a body goes first to the caller's onSuccess and is then reported as a
 * gift_sent_success analytics event built from the gift, room and member. An unsuccessful HTTP
 * response is passed to ApiManager with a buy-roses hint and the room id, and a transport failure
 * shows a network error. The room, member and context may each be null.
 */
package app.pklive.repository

import android.content.Context
import api.ApiManager
import app.AppUtils
import app.analytics2.SensorsTracker
import app.pklive.room.getRoomTitle
import app.source.SourceManager
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.V2Member
import gift.apm.PageNameHolder.ApmPageType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GiftSendCallback(
    private val onSuccess: ((GiftConsumeRecord) -> Unit)?,
    private val gift: Gift,
    private val room: PkLiveRoom?,
    private val member: V2Member?,
    private val context: Context?
) : Callback<GiftConsumeRecord> {

    override fun onResponse(call: Call<GiftConsumeRecord>, response: Response<GiftConsumeRecord>) {
        if (response.isSuccessful) {
            // A successful response with no body returns here, so neither onSuccess nor the
            // analytics event runs.
            val record = response.body() ?: return
            onSuccess?.invoke(record)
            // Tracking runs after onSuccess, so an exception thrown there skips it.
            // rose_consume_amount is count times price; for example, 3 gifts priced 10 give 30.
            SensorsTracker.trackSensorsEvent(
                "gift_sent_success",
                SensorsModel.build()
                    .rose_consume_amount(gift.count * gift.price)
                    .situation_type(room?.getRoomTitle())
                    .room_ID(room?.room_id)
                    .target_ID(member?.id)
                    .gift_name(gift.name)
                    .gift_price(gift.price)
                    .gift_amount(gift.count)
                    .gift_ID(gift.gift_id.toString())
                    .recom_id(room?.recom_id)
                    .target_user_state(AppUtils.getMemberSeatState(context, member?.id))
                    .user_state(AppUtils.getMemberSeatState(context, ExtCurrentMember.mine(context).id))
                    .gift_sent_success_refer_event(ApmPageType.SEND_GIFT_GUIDE_DIALOG.value)
                    .enter_type(SourceManager.source)
                    .gift_sent_is_onface(gift.face_res)
            )
        } else {
            ApiManager.handleRoseResponseWithSource(
                context,
                "click_send_single_rose%page_pk_dalsano_video_room",
                context?.getString(R.string.buy_roses_hint),
                response,
                room?.room_id
            )
        }
    }

    override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
        ApiManager.showNetworkError(context, "赠送失败", t)
    }
}
