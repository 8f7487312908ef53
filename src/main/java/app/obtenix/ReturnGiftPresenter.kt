/*
 * Decides when to show the return-gift win dialog for incoming gift messages in video rooms and
 * audio rooms. Each handler first asks ReturnGiftStrategy whether the message qualifies, then asks
 * the rate monitor whether another win may be shown. It then closes any win dialog still showing
 * and posts the new dialog after a 3 second delay on the shared Handler. The current dialog is
 * kept in winFragment, so later messages and dismissWin can close it. cancelPending drops every
 * dialog still queued.
 */
package app.obtenix

import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.ReturnGiftWinFragment
import com.daltavia.ui.live.audio.seven.bean.Room
import app.live.VideoRoomHolder
import app.util5.logWarning

class ReturnGiftPresenter {
    private var winFragment: ReturnGiftWinFragment? = null
    private val giftWinRule = ReturnGiftStrategy()
    /**
     * Converts the interval from minutes to milliseconds. With the default of 10 this gives 10 *
     * 60 * 1000 = 600 000 ms. The interval is read only once, at construction.
     */
    private val throttle = ReturnGiftWinRateMonitor(giftWinRule.config.getWinInterval().toLong() * 60 * 1000)
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so queued dialogs
     * run on that thread. Building the presenter on a thread without a looper throws.
     */
    private val handler = Handler()

    fun cancelPending() {
        // Passing null removes all pending callbacks and messages, including win dialogs not yet
        // shown.
        handler.removeCallbacksAndMessages(null)
    }

    fun dismissWin() {
        winFragment?.dismissAllowingStateLoss()
    }

    fun getGiftWinRule() = giftWinRule

    /**
     * Wait between a qualifying gift message and the appearance of its win dialog.
     */
    private val delayMs = 3000L

    companion object {
        private fun showWinDialog(
            presenter: ReturnGiftPresenter,
            fragment: Fragment,
            member: LiveMember,
            holder: VideoRoomHolder?,
        ) {
            // Room id and recom_id come from the holder's current video room. A null holder gives
            // a null room id and an empty recom_id.
            val videoRoom = holder?.getVideoRoom()
            presenter.winFragment = ReturnGiftWinFragment.newInstanceInFragment(
                fragment,
                member,
                videoRoom?.room_id,
                GiftRoomType.VideoRoom.value,
                videoRoom?.recom_id ?: "",
                enterRoomType = videoRoom?.getPageTitle()
            )
        }

        private fun showSevenAngelWin(
            presenter: ReturnGiftPresenter,
            activity: FragmentActivity,
            member: LiveMember,
            room: Room?,
        ) {
            // Audio-room variant: the same dialog, hosted by the activity instead of a fragment
            // and tagged with the audio room type.
            presenter.winFragment = ReturnGiftWinFragment.newInstanceInActivity(
                activity,
                member,
                room?.room_id,
                GiftRoomType.Audio.value,
                room?.recom_id ?: "",
                enterRoomType = room?.getdotPage()
            )
        }
    }

    fun onVideoGiftMsg(fragment: Fragment, msg: CustomMsg?, holder: VideoRoomHolder?) {
        if (giftWinRule.shouldShowReturnGiftWinInVideoPublic(msg, holder)) {
            // If the message has no sending member, the run block returns from onVideoGiftMsg and
            // nothing is posted. Otherwise, also schedules the dialog, and the nickname is used
            // only for the log line.
            val sendGiftPerson: String? =
                (msg?.giftConsumeRecord?.member ?: run {
                    logWarning(
                        "ReturnGiftPresenter",
                        "showWin :: video_public , send_gift_person = not exist"
                    )
                    return
                }).also {
                    // The rate check comes before the dismissal, so a message the monitor rejects
                    // leaves the current dialog open.
                    if (throttle.shouldShowReturnGiftWin()) {
                        if (winFragment?.dialog?.isShowing == true) {
                            winFragment?.dismissAllowingStateLoss()
                        }
                        // The old dialog closes at once, but the new one appears only after
                        // delayMs. cancelPending removes it if it has not run yet.
                        handler.postDelayed({
                            showWinDialog(this, fragment, it, holder)
                        }, delayMs)
                    }

                }.nickname
            logWarning(
                "ReturnGiftPresenter",
                "showWin :: video_public , send_gift_person = $sendGiftPerson"
            )
        }
    }

    fun onSevenGiftMsg(activity: FragmentActivity, room: Room?, msg: CustomMsg?) {
        // Follows the same flow as onVideoGiftMsg, but qualification depends on the audio room,
        // and the dialog is attached to the activity.
        if (giftWinRule.shouldShowReturnGiftWinInSevenAngel(room, msg)) {
            val sendGiftPerson: String? =
                (msg?.giftConsumeRecord?.member ?: run {
                    logWarning(
                        "ReturnGiftPresenter",
                        "showWin : seven_angel , send_gift_person = not exist"
                    )
                    return
                }).also {
                    // The same rate monitor is shared with video messages, so a win shown in one
                    // room type also counts against the other.
                    if (throttle.shouldShowReturnGiftWin()) {
                        if (winFragment?.dialog?.isShowing == true) {
                            winFragment?.dismissAllowingStateLoss()
                        }
                        handler.postDelayed({
                            showSevenAngelWin(this, activity, it, room)
                        }, delayMs)
                    }
                }.nickname
            logWarning(
                "ReturnGiftPresenter",
                "showWin : seven_angel , send_gift_person = $sendGiftPerson"
            )
        }
    }
}
