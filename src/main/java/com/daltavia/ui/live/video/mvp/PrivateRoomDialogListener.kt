/*
 * Confirm prepares PermissionCallback, then requests the live camera permission.
 * PrivateRoomPermissionCallback switches the room mode to 1 only if the permission is granted.
 * Cancel switches the mode to 0 at once. Both buttons report a click under the shared label.
 */
package com.daltavia.ui.live.video.mvp

import app.net.result.PermissionCallback
import com.daltavia.ui.live.video.widget.view.CustomVideoDialog
import permission.CameraPermission
import permission2.PermissionModule as PermissionManager
import kotlin.jvm.internal.Ref

class PrivateRoomDialogListener(val presenter: DialogPresenter,val textRef:  Ref.ObjectRef<String>): CustomVideoDialog.Callback{
    override fun onPositiveClick(dialog: CustomVideoDialog) {
        // 弹窗的确定事件
        PermissionCallback.prepare()
        PermissionManager.getInstance().request(
            presenter.context!!,
            arrayOf<CameraPermission.CameraLivePermission>(CameraPermission.CameraLivePermission),
            PrivateRoomPermissionCallback(presenter)
        )
        presenter.roomView?.clickEvent(textRef.element, "确定")
    }

    override fun onNegativeClick(dialog: CustomVideoDialog) {
        // 弹窗的取消事件
        presenter.changeRoomMode(0)
        presenter.roomView?.clickEvent(textRef.element, "取消")
    }
}
