/*
 * On confirm, records the on-mic or off-mic confirm event as RoomTypeTracker's last value, based
 * on isInVideoInvide. It then calls confirmExclusiveRoom with the female member's id and 1. Cancel
 * sends the same id with 0. Both buttons report a click under the shared label with the room's
 * recom_id.
 */
package com.daltavia.ui.live.video.mvp

import app.analytics2.RoomTypeTracker
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.video.widget.view.CustomVideoDialog
import kotlin.jvm.internal.Ref

/**
 * 转专属房间弹窗的监听事件类
 */
class MicToPrivateDialogListener(val presenter: DialogPresenter, val msg: CustomMsg, val textRef: Ref.ObjectRef<String>) : CustomVideoDialog.Callback{
    override fun onPositiveClick(dialog: CustomVideoDialog) {
        if (presenter.isInVideoInvide) {
            RoomTypeTracker
                .setLastValue(RoomTypeTracker.ClickEvent.ON_MIC_TO_PRIVATE_DIALOG_CONFIRM.value)
        } else {
            RoomTypeTracker
                .setLastValue(RoomTypeTracker.ClickEvent.OFF_MIC_TO_PRIVATE_DIALOG_CONFIRM.value)
        }
        // A null msg.female passes a null id.
        presenter.confirmExclusiveRoom(msg.female?.id, 1)
        presenter.roomView?.clickEvent(textRef.element, "确定", recomId = presenter.room?.recom_id)
    }

    override fun onNegativeClick(dialog: CustomVideoDialog) {
        presenter.confirmExclusiveRoom(msg.female?.id, 0)
        presenter.roomView?.clickEvent(textRef.element, "取消", recomId = presenter.room?.recom_id)
    }
}
