/*
 * Sends a gift through the supplied model and turns the callback result into view updates,
 * tracking or error handling. sendGifts hands the request to the model. On a successful
 * GiftConsumeRecord it notifies the view, may set the current page name and then records a
 * gift_sent_success event. The order matters because the event's refer field reads the page that
 * was just set. Failures that carry an ApiResult are tagged with a source page and passed to
 * ApiErrorHandler, using a context that getContext derives from the view.
 */
package app.obtenix

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import gift.apm.PageNameHolder
import app.AppUtils
import app.InviteDialogGuard
import api.callback.ApiErrorHandler
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.common.api.ApiResult
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getSensorsGuestList
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.me.bean.CurrentMember
import app.util.CommonModule
import app.source.SourceManager
import text.isNullOrBlankLiteral

/**
 *
 * # [GiftSendPresenter]
 * - 发送礼物，并通过[GiftSendView2]把结果通知到View层
 *
 *
 */
class GiftSendPresenter(
    private val view: GiftSendView2,
    private val model: LiveMemberActionCallback
) : GiftSender {

    /**
     * Resolved once when the presenter is created and reused as the sender in every tracking
     * event.
     */
    private val currentMember: CurrentMember = ExtCurrentMember.mine(CommonModule.getContext())

    /**
     * 发送礼物，成功时通知View并埋点，失败时交给错误处理
     */
    override fun sendGifts(giftId: String?, sceneId: String?, member: LiveMember?, sceneType: String?, boxCategory: String?, pageName: String?, recomId: String?) {
        // A success whose result is not a GiftConsumeRecord, such as a null body, reaches the else
        // branch and is dropped there because success is true.
        model.onMemberAction(giftId, sceneId, member, sceneType, boxCategory) { success, result ->
            if (success && result is GiftConsumeRecord) {
                view.notifyViewWithSendGift(result)
                if (!isNullOrBlankLiteral(pageName)) {
                    PageNameHolder.setCurrentPage(pageName!!)
                }
                trackGiftSent(result, sceneId, member, recomId)
            } else {
                if (!success && result is ApiResult) {
                    // For code 50002 the page name, when it passes the isNullOrBlankLiteral check,
                    // is also stored in RoomTypeTracker before the general error handling runs.
                    if (result.code == 50002 && !isNullOrBlankLiteral(pageName)) {
                        RoomTypeTracker.setLastValue(pageName!!)
                    }
                    // Every handled error is labelled with the live video room page, whatever
                    // pageName was passed.
                    result.fromPage = "page_live_video_room"
                    ApiErrorHandler.handleApiError(getContext(), result)
                }
            }
        }
    }

    // ### ┌---------------------------------------------------埋点结点--------------------------------------------------------------┐

    private fun trackGiftSent(record: GiftConsumeRecord?, sceneId: String?, member: LiveMember?, recomId: String?) {
        // The room used for the guest list is looked up through AppUtils on each call rather than
        // held by the presenter.
        val room = AppUtils.getVideoRoom(InviteDialogGuard.getAppContext())
        // A null record sends no event. rose_consume_amount multiplies the price by the count, so
        // price 10 and count 2 give 20, and it falls back to 0 when the gift or its price is null.
        record?.let { giftConsumeRecord ->
            SensorsTracker.trackSensorsEvent(
                "gift_sent_success",
                SensorsModel
                    .build().rose_consume_amount(giftConsumeRecord.gift?.price?.times(giftConsumeRecord.count.toInt()) ?: 0)
                    .situation_type(RoomTypeTracker.roomType.value)
                    .room_ID(sceneId)
                    .recom_id(recomId)
                    .guest_list(room?.getSensorsGuestList(currentMember))
                    .target_ID(member?.member_id)
                    .gift_name(giftConsumeRecord.gift?.name)
                    .gift_ID(giftConsumeRecord.gift?.gift_id.toString())
                    .gift_amount(giftConsumeRecord.count.toInt())
                    .gift_price(giftConsumeRecord.gift?.price ?: 0)
                    .target_user_state(AppUtils.getMemberSeatState(CommonModule.getContext(), member?.member_id))
                    .user_state(AppUtils.getMemberSeatState(CommonModule.getContext(), currentMember.id))
                    .enter_type(SourceManager.source)
                    .gift_sent_type("经典")
                    .gift_sent_is_onface(giftConsumeRecord.gift?.face_res ?: false)
                    .gift_sent_success_refer_event(PageNameHolder.getCurrentPage())
                    .if_mutipul(0)
            )
        }
    }

    // ### ┌---------------------------------------------------实用方法--------------------------------------------------------------┐

    /**
     * 依据View端显示层接口取Context内容
     */
    fun getContext(): Context? {
        // Activity is tested before Context because an Activity is also a Context. A Fragment
        // yields its activity, which is null while detached. Any other view type yields null, so
        // error handling then gets no context.
        return when {
            view is Activity -> view
            view is Fragment -> view.activity
            view is View -> view.context
            view is Context -> view
            else -> null
        }
    }

}
