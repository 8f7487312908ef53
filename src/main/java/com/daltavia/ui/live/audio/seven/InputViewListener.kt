/*
 * Handles events from the room message input view. Lottery-box display opens a LuckyBoxDialog for
 * the current room, and the pay banner and H5 pay events send analytics with fixed titles and the
 * current page name; the remaining events do nothing.
 */
package com.daltavia.ui.live.audio.seven

import app.analytics2.SensorsTracker
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.common.utils.ActivityUtils
class InputViewListener(private val fragment: SevensRoomFragment) : RoomMsgInputView.FirstPayCallback {

    override fun onLotteriesSettingShown() = Unit

    override fun onLotteryBoxShown() {
        SensorsTracker.instance.trackViewEvent("幸运宝箱")
        // The dialog is shown only when isActivityAlive passes, and mContext is force-unwrapped
        // after that check, so it must be non-null whenever the check succeeds; the view event is
        // tracked either way.
        if (ActivityUtils.isActivityAlive(fragment.mContext)) LuckyBoxDialog(
            fragment.mContext!!, LuckyBoxDialog.roomSceneType(
                fragment.room
            )
        ).show(fragment.childFragmentManager, "LuckyBoxDialog")
    }

    override fun onBannerPayClick() {
        SensorsTracker.instance.trackViewWithTitle(
            SensorsTracker.instance.getCurrentPageName(), "首充礼包"
        )
    }

    override fun onDefaultIconShown() = Unit

    override fun onBannerIconShown() = Unit

    override fun onH5PayClick() {
        SensorsTracker.instance.trackViewWithTitle(
            SensorsTracker.instance.getCurrentPageName(), "直播间_1分钱特惠大礼包"
        )
    }

    override fun onH5IconShown() {
        // The exposure records the room_id, which is null when the fragment has no room yet.
        SensorsTracker.instance.trackLiveSpecificElementExpose(
            "直播间_1分钱特惠大礼包", null, fragment.room?.room_id, SensorsTracker.instance.getCurrentPageName()
        )
    }
}
