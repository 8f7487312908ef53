/*
 * Handles the apply dialog's buttons. Confirm asks the presenter for an exclusive room with the
 * stored content and then reports the click. Cancel only reports the click. Both use the label in
 * the shared textRef.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.ui.live.video.widget.view.CustomVideoDialog
import kotlin.jvm.internal.Ref

class ApplyDialogListener(val presenter: DialogPresenter,val textRef:  Ref.ObjectRef<String>,val content :String): CustomVideoDialog.Callback{
    override fun onPositiveClick(dialog: CustomVideoDialog) {
        presenter.requestExclusiveRoom(content)

        presenter.roomView?.clickEvent(textRef.element, "确定")
    }

    override fun onNegativeClick(dialog: CustomVideoDialog) {
        presenter.roomView?.clickEvent(textRef.element, "取消")
    }
}
