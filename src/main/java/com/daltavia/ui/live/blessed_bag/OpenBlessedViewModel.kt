/*
 * Sends the open request for a blessed bag and sends out the result. It posts EventBus events for
 * other listeners, sets LiveData for the page, and shows toasts. Only one outcome is handled per
 * response: data first, then an API error result, then an exception.
 */
package com.daltavia.ui.live.blessed_bag

import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiManager
import app.AppDelegate
import com.daltavia.event.EventBusManager
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import event.RalnoLinCloseEvent
import event.RalnoLinOpenedEvent
import app.common3.ResultCode
import app.ralnolin.RalnoLinRepository
import app.common2.ToastUtil

/**
 *@desc : 开启祝福袋
 */
class OpenBlessedViewModel : ViewModel() {

    val openedRecord = MutableLiveData<GiftConsumeRecord?>()
    val openDone = MutableLiveData<Any>()
    val toastMessage = MutableLiveData<String>()

    @JvmOverloads
    fun openRalnoLin(
        bagId: String? = null,
        roomId: String? = null,
        userId: String? = null,
        sourceActionId: String? = null
    ) {
        val bagRepository = RalnoLinRepository()
        // The elvis chain checks exception only when both data and apiResult are null.
        // apiResult?.also returns a non-null value, so the exception branch is skipped whenever
        // apiResult exists.
        bagRepository.sendRalnoLinGift(bagId, roomId, userId, sourceActionId) { data, apiResult, exception ->
            data?.let {
                // Listeners get the opened event before the close event for the same bagId.
                // openDone fires last.
                EventBusManager.eventBus.post(RalnoLinOpenedEvent(bagId, it))
                openedRecord.postValue(it)
                EventBusManager.eventBus.post(RalnoLinCloseEvent(bagId))
                openDone?.postValue(null)
            } ?: apiResult?.also { r ->
                if (r.code == ResultCode.ERROR_CODE_50002.code) {
                    ToastUtil.showTextWithDuration("玫瑰不足", 5000)
                    RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.OPEN_BLESSED_BAG.value
                    PageTracker.setPage(PageTracker.PageType.OPEN_BLESSED_BAG.value)

                    toastMessage?.postValue("玫瑰不足")
                } else {
                    // Every other API error closes the bag after the toast.
                    ToastUtil.showTextWithDuration(r.error, 5000)
                    EventBusManager.eventBus.post(RalnoLinCloseEvent(bagId))
                }
            } ?: exception?.also { e ->
                ApiManager.buildErrorMessage(AppDelegate.requireApplication(), "请求错误", e)
            }
        }
    }
}
