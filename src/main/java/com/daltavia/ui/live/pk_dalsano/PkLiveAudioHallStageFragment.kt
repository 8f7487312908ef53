/*
 * Builds the audio hall stage grid from the room held by the PkLiveController, and forwards seat
 * taps to the MicView listener. Presenters and the listener arrive by type through setPresenter
 * and setListener, which must run before the view needs a room or a tap target. seatIds fixes the
 * seat order and buildSeats turns it into adapter items. The speaker and avatar effects use the
 * same order to find a seat's adapter position.
 */
package com.daltavia.ui.live.pk_dalsano

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.live.member.LiveMemberClickHandler
import app.live.member.LiveRtcManager
import app.live.member.PkLiveController
import app.live.member.PkLiveMicPresenter
import app.pklive.room.AUDIO_SEAT_COUNT
import app.pklive.room.FIRST_AUDIO_SEAT
import app.pklive.room.SEAT_TWO
import app.pklive.room.isSeatLocked
import com.daltavia.ui.live.pk_dalsano.adapter.PkLiveAudioHallMicAdapter
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveSampleMember
import com.daltavia.ui.live.pk_dalsano.view.PkAudioHallMicView
import com.daltavia.ui.me.bean.V2Member
import live.room.view.LiveRoomCallbacks
import live.room.view.MicView
import me.daltavia.R

/**
 * The audio hall's stage: seven guest seats ("11" to "17") and the host seat "2" last, as the hall
 * mic adapter lays them out. An empty seat queues the user for the mic; a member opens its card.
 */
class PkLiveAudioHallStageFragment : Fragment(), LiveRoomCallbacks {
    /**
     * Kept across onCreateView calls, so the layout and adapter are built only once per fragment
     * instance.
     */
    private var mView: View? = null
    private var micAdapter: PkLiveAudioHallMicAdapter? = null
    private var onClickListener: MicView? = null
    var mAgoraPresenter: LiveRtcManager? = null
    var pkLiveRequestMicPresenter: PkLiveMicPresenter? = null
    var pkliveInfoCardPresenter: LiveMemberClickHandler? = null
    var liveManager: PkLiveController? = null

    /**
     * Read through liveManager on each access, so it is null until a PkLiveController has been
     * set.
     */
    val videoRoom: PkLiveRoom?
        get() = liveManager?.roomState?.currentRoom

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_pk_dalsano_audio_hall, container, false)
            // The first callback ignores its arguments and asks the listener to queue for the mic.
            // The second opens the detail dialog only for a non-null member id.
            micAdapter = PkLiveAudioHallMicAdapter(
                null,
                { _, _ -> onClickListener?.queueMic() },
                { memberId -> memberId?.let { onClickListener?.onClickShowDetailDialog(it) } }
            )
            mView?.findViewById<RecyclerView>(R.id.rv_audio_hall_seats)?.apply {
                layoutManager = GridLayoutManager(context, SPAN_COUNT)
                adapter = micAdapter
            }
            // Fills the grid at once in case the room is already known.
            refreshStage()
        }
        return mView
    }

    override fun <T> setPresenter(vararg t: T): LiveRoomCallbacks {
        // Items are matched by type. Any other item is ignored, and a later item of the same type
        // replaces an earlier one.
        for (item in t) {
            when (item) {
                is LiveMemberClickHandler -> pkliveInfoCardPresenter = item
                is PkLiveMicPresenter -> pkLiveRequestMicPresenter = item
                is PkLiveController -> liveManager = item
                is LiveRtcManager -> mAgoraPresenter = item
            }
        }
        return this
    }

    override fun <T : Any?> setListener(vararg t: T): LiveRoomCallbacks {
        for (item in t) {
            if (item is MicView) {
                onClickListener = item
            }
        }
        return this
    }

    override fun refreshStage() {
        val room = videoRoom
        // Without a room, the adapter gets null data and a null room.
        micAdapter?.updateData(room?.let { buildSeats(it) }, room)
    }

    override fun showSpeakerEffect(userId: String?) {
        if (TextUtils.isEmpty(userId)) {
            return
        }
        val room = videoRoom ?: return
        // seatIds order equals buildSeats order, so the index found here is the adapter position;
        // -1 means the user holds no seat.
        val position = seatIds().indexOfFirst { room.live_members?.get(it)?.id == userId }
        if (position < 0) {
            return
        }
        // Only a bound holder is found, so a seat that is off screen gets no effect.
        mView?.findViewById<RecyclerView>(R.id.rv_audio_hall_seats)
            ?.findViewHolderForAdapterPosition(position)
            ?.itemView?.findViewById<PkAudioHallMicView>(R.id.itemMicView)
            ?.showSpeakEffect()
    }

    override fun refreshAvatarEffect(activeMembers: HashMap<String, V2Member>?) {
        val room = videoRoom ?: return
        val recyclerView = mView?.findViewById<RecyclerView>(R.id.rv_audio_hall_seats) ?: return
        // A seat with no member, no active entry or no brand is skipped; return@forEachIndexed
        // moves on to the next seat.
        seatIds().forEachIndexed { position, seat ->
            val brand = activeMembers?.get(room.live_members?.get(seat)?.id)?.brand ?: return@forEachIndexed
            recyclerView.findViewHolderForAdapterPosition(position)
                ?.itemView?.findViewById<PkAudioHallMicView>(R.id.itemMicView)
                ?.refreshAvatarEffect(brand)
        }
    }

    /**
     * One id per index below AUDIO_SEAT_COUNT, formed from FIRST_AUDIO_SEAT plus that index, then
     * SEAT_TWO appended last. This list fixes the adapter order.
     */
    private fun seatIds(): List<String> =
        (0 until AUDIO_SEAT_COUNT).map { (FIRST_AUDIO_SEAT + it).toString() } + SEAT_TWO

    private fun buildSeats(room: PkLiveRoom): List<PkLiveSampleMember?> = seatIds().map { seat ->
        val member = room.live_members?.get(seat)
        val locked = room.isSeatLocked(seat)
        // A seated member keeps its seat's lock flag. A locked empty seat becomes a placeholder
        // with only lock_seat set, and an open empty seat is null.
        when {
            member != null -> PkLiveSampleMember.fromV2Member(member).apply { lock_seat = locked }
            locked -> PkLiveSampleMember(lock_seat = true)
            else -> null
        }
    }

    companion object {
        /**
         * Four columns, so a list of eight seats fills two rows.
         */
        private const val SPAN_COUNT = 4
    }
}
