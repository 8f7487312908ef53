/*
 * Builds the ordered list of audience members for a live video room, and plays a seat shake
 * animation that can end with a footprint bubble. The list comes from the room held by
 * liveVideoManager. It starts with the user's own entry, then the member in audioMicMemberId, then
 * audio-mic members and normal members, each sorted by numeric map key. Duplicates and ineligible
 * ids are dropped. noblePrivilege and the cached pref_key_show_noble_vip flag together decide
 * whether the user is hidden. playShakeAnimation runs first; FootprintBubbleListener calls
 * showFootprintBubble when it ends, and PopupDismissTask later closes the bubble.
 */
package app.obtenix

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import app.live.LiveVideoManager
import app.util5.logDebug
import app.util5.logWarning
import cn.iyidui.R
import cache.CacheStore
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getAudienceAudioMicMember
import com.daltavia.model.ext.getAudienceNormalMicMember
import com.daltavia.model.ext.inAudioMic
import com.daltavia.model.ext.inVideoInvide
import com.daltavia.ui.live.video.bean.AudiencenSampleMember
import com.daltavia.ui.live.video.bean.AudiencenSampleMember.Companion.toSampleMember
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import app.InviteDialogGuard
import com.daltavia.common.utils.DensityUtils
import app.util5.ThreadUtils
class AudienceAudioPresenter(val liveVideoManager: LiveVideoManager?, val context: Context) {
    /**
     * Id of the member the user came from; that member is placed second in the list and excluded
     * from the sorted sections.
     */
    var audioMicMemberId: String? = null
    /**
     * Read once at construction, so later changes to the stored member are not seen here.
     */
    var currentMember: CurrentMember = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
    var enabled: Boolean = false
    /**
     * Only the value "1" counts as having the privilege, and only when pref_key_show_noble_vip is
     * also on.
     */
    var noblePrivilege: String? = null

    // Dismisses the footprint bubble once its display time is over
    class PopupDismissTask(private val window: PopupWindow?) : Function0<Unit> {
        /**
         * Does nothing when the window is null or already dismissed, so a bubble closed earlier is
         * left alone.
         */
        override fun invoke() {
            if (window != null && window.isShowing) {
                window.dismiss()
            }
        }
    }

    /**
     * Waits for the shake animation to end before showing the bubble; the presenter's
     * withNoBlePrivilege and offsetRight arrive here as centerAligned and sideAligned.
     */
    class FootprintBubbleListener(
        private val showBubble: Boolean,
        private val audiencePresenter: AudienceAudioPresenter,
        private val view: View,
        private val centerAligned: Boolean,
        private val sideAligned: Boolean,
        private val position: Int,
        private val seatIndex: String?
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // The context check skips the bubble once the activity is no longer valid; the catch
            // also absorbs a non-numeric seatIndex, which makes Integer.parseInt throw inside
            // showFootprintBubble.
            if (showBubble && ActivityUtils.isValid(audiencePresenter.context)) {
                try {
                    audiencePresenter.showFootprintBubble(view, centerAligned, sideAligned, position, seatIndex)
                } catch (e: Exception) {
                    logDebug("AudienceAudioPresenter", "显示气泡异常  $e")
                }
            }
        }
    }

    fun isAudienceCandidate(memberId: String?): Boolean {
        // True only for someone other than the user and the from-who member whom inVideoInvide
        // does not report; with no room the invite check passes.
        return memberId != currentMember.id && memberId != audioMicMemberId && (getVideoRoom()?.let { it.inVideoInvide(memberId) } == null)
    }

    /**
     * Self and the from-who member are added first, so the later id checks keep them from being
     * added twice.
     */
    fun buildAudienceList(): List<AudiencenSampleMember> {
        val currentRoom = getVideoRoom()
        val list = mutableListOf<AudiencenSampleMember>()
        buildSelfMember(getVideoRoom())?.let { list.add(it) }
        getAudienceMicMember(getVideoRoom())?.let { list.add(it) }
        
        // Every audio-mic member gets mic_on set to 1, even when it is then skipped. Keys sort
        // numerically, so "10" comes after "3".
        currentRoom?.audience_audio_live_members?.toList()?.sortedWith(AudioMemberComparator())?.forEach { (_, liveMember) ->
            liveMember.mic_on = 1
            val exists = list.any { it.id == liveMember.id }
            if (isAudienceCandidate(liveMember.id) && !exists) {
                list.add(liveMember.toSampleMember())
            }
        }
        
        // Normal members are added after all audio-mic members, so a member found in both maps
        // appears at most once, taken from the audio-mic entry.
        currentRoom?.audience_normal_members?.toList()?.sortedWith(NormalMemberComparator())?.forEach { (_, liveMember) ->
            val exists = list.any { it.id == liveMember.id }
            if (isAudienceCandidate(liveMember.id) && !exists) {
                list.add(liveMember.toSampleMember())
            }
        }
        
        return list
    }

    /**
     * Position of the member the user came from (audioMicMemberId) in the audience list, or -1
     * when that member is not in it.
     */
    fun getFromWhoPosition(): Int = buildAudienceList().indexOfFirst { it.id == audioMicMemberId }

    /**
     * Looks in the audio-mic members first and falls back to the normal mic members; a null room
     * gives null.
     */
    fun getAudienceMicMember(currentRoom: VideoRoom?): AudiencenSampleMember? {
        var member: AudiencenSampleMember?
        if (currentRoom != null) {
            member = currentRoom.getAudienceAudioMicMember(audioMicMemberId)
            if (member != null) return member
        }
        member = currentRoom?.getAudienceNormalMicMember(audioMicMemberId)
        return member
    }

    /**
     * Returns null for the presenter, a user in a video invite or on an audio mic, or a hidden
     * noble VIP. Otherwise it returns the user's mic entry or, if none exists, an entry built from
     * currentMember.
     */
    fun buildSelfMember(currentRoom: VideoRoom?): AudiencenSampleMember? {
        var member: AudiencenSampleMember?
        var memberInAudio: AudiencenSampleMember?
        val isPresenterOrInAudio = isPresenter() || (currentRoom?.inVideoInvide(currentMember.id) != null) || (currentRoom?.inAudioMic(currentMember.id, false) != null)
        logWarning("AudienceAudioPresenter", "audience_audio_noble_privilege = $noblePrivilege")
        // A noble VIP who is not on a mic stays out of the list
        val nobleVipEnabled = CacheStore.cache.getBoolean("pref_key_show_noble_vip", false) && noblePrivilege == "1" && currentRoom?.getAudienceAudioMicMember(currentMember.id) == null && currentRoom?.getAudienceNormalMicMember(currentMember.id) == null
        
        member = if (!isPresenterOrInAudio && !nobleVipEnabled) {
            memberInAudio = null
            if (currentRoom != null) {
                memberInAudio = currentRoom.getAudienceAudioMicMember(currentMember.id)
                if (memberInAudio == null) {
                    memberInAudio = currentRoom.getAudienceNormalMicMember(currentMember.id)
                }
                // Finding the user on a mic sets audioMicReady on the shared manager, and that
                // value stays set for later calls.
                if (memberInAudio != null) {
                    liveVideoManager?.audioMicReady = true
                }
            }
            // Once audioMicReady is true, a user no longer found on a mic yields null instead of a
            // placeholder entry.
            if (memberInAudio != null || liveVideoManager?.audioMicReady == true) {
                memberInAudio
            } else {
                AudiencenSampleMember().apply {
                    id = currentMember.id
                    member_id = currentMember.member_id
                    nickname = currentMember.nickname
                    avatar_url = currentMember.avatar_url
                }
            }
        } else {
            null
        }
        return member
    }

    fun getNobleVipMode(): Int {
        // 0 when the noble VIP display applies, 1 otherwise.
        return if (CacheStore.cache.getBoolean("pref_key_show_noble_vip", false) && noblePrivilege == "1") 0 else 1
    }

    fun getVideoRoom(): VideoRoom? {
        return liveVideoManager?.getRoomState()?.videoRoom
    }

    fun isPresenter(): Boolean {
        return currentMember.id == getVideoRoom()?.presenterId
    }

    /**
     * Scale pulses to 1.1 twice. Rotation, swinging between -19 and 19 degrees, is added only
     * without noble privilege. All parts share the 350 ms duration.
     */
    fun playShakeAnimation(view: View?, withNoBlePrivilege: Boolean = false, offsetRight: Boolean = false, showBubble: Boolean = false, position: Int = 0, seatIndex: String? = null) {
        view ?: return
        val animatorSet = AnimatorSet()
        val rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -19.0f, 0.0f, 19.0f, 0.0f, -19.0f, 0.0f).apply {
            interpolator = LinearInterpolator()
        }
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.0f, 1.1f, 1.0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.0f, 1.1f, 1.0f)

        if (withNoBlePrivilege) {
            animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        } else {
            animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(rotateAnimator)
        }

        // The bubble flags go to the listener, so the bubble appears only after the shake
        // finishes.
        animatorSet.addListener(FootprintBubbleListener(showBubble, this, view, withNoBlePrivilege, offsetRight, position, seatIndex))
        animatorSet.setDuration(350L)
        animatorSet.start()
    }

    fun showFootprintBubble(view: View?, withNoBlePrivilege: Boolean, offsetRight: Boolean, position: Int, seatIndex: String?) {
        view ?: return
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_party_room_footprint_bubble, null)
        val popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Seats numbered above 7 use right-side art. Position 0 picks the male image, and any
        // other value picks the female one.
        if (seatIndex != null && Integer.parseInt(seatIndex) > 7) {
            if (position == 0) {
                inflate.findViewById<ImageView>(R.id.iv_bubble).setImageResource(R.drawable.icon_footprint_bubble_male_right)
            } else {
                inflate.findViewById<ImageView>(R.id.iv_bubble).setImageResource(R.drawable.icon_footprint_bubble_female_right)
            }
        } else {
            if (position == 0) {
                inflate.findViewById<ImageView>(R.id.iv_bubble).setImageResource(R.drawable.icon_footprint_bubble_male_left)
            } else {
                inflate.findViewById<ImageView>(R.id.iv_bubble).setImageResource(R.drawable.icon_footprint_bubble_female_left)
            }
        }

        popupWindow.contentView = inflate
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        // Not focusable, so the bubble does not take focus from the screen behind it. Outside
        // touch together with the transparent background lets a tap elsewhere dismiss it.
        popupWindow.isFocusable = false

        // Placement checks noble privilege first, then offsetRight, then seat number. For example,
        // seat "9" with neither flag shows the bubble 70 dp left of and 10 dp below the view's
        // screen position.
        if (withNoBlePrivilege) {
            // Gravity 0 places the window at the given screen coordinates.
            popupWindow.showAtLocation(view, 0, location[0] + DensityUtils.dp2px(25), location[1] - DensityUtils.dp2px(3))
        } else if (offsetRight) {
            popupWindow.showAtLocation(view, 0, location[0] + DensityUtils.dp2px(19), location[1] - DensityUtils.dp2px(3))
        } else if (seatIndex != null && Integer.parseInt(seatIndex) > 7) {
            popupWindow.showAtLocation(view, 0, location[0] - DensityUtils.dp2px(70), location[1] + DensityUtils.dp2px(10))
        } else {
            popupWindow.showAtLocation(view, 0, location[0] + DensityUtils.dp2px(32), location[1] + DensityUtils.dp2px(10))
        }

        // The bubble grows from zero size and fades in over 200 ms.
        val bubbleAnimatorSet = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(inflate, "scaleX", 0.0f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(inflate, "scaleY", 0.0f, 1.0f)
        val alpha = ObjectAnimator.ofFloat(inflate, "alpha", 0.0f, 1.0f)

        bubbleAnimatorSet.play(scaleX).with(scaleY).with(alpha)
        bubbleAnimatorSet.setDuration(200L)
        bubbleAnimatorSet.start()

        // PopupDismissTask closes the bubble if it is still showing; 1500 is passed as the delay.
        ThreadUtils.postOrRun(1500L, PopupDismissTask(popupWindow))
    }

    class AudioMemberComparator : Comparator<Pair<String, V2Member>> {
        override fun compare(o1: Pair<String, V2Member>, o2: Pair<String, V2Member>): Int {
            // Keys are parsed as Int. A non-numeric key becomes null, which compareValues puts
            // first.
            return compareValues(o1.first.toIntOrNull(), o2.first.toIntOrNull())
        }
    }

    /**
     * Same ordering as AudioMemberComparator, applied to the normal members.
     */
    class NormalMemberComparator : Comparator<Pair<String, V2Member>> {
        override fun compare(o1: Pair<String, V2Member>, o2: Pair<String, V2Member>): Int {
            return compareValues(o1.first.toIntOrNull(), o2.first.toIntOrNull())
        }
    }

}
