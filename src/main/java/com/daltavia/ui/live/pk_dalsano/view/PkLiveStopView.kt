/*
 * Panel shown when a PK live session ends. It fills the avatar, nickname and four counters from
 * the room and stop info. It also wires taps for closing, opening the host profile and opening
 * three record dialogs. init inflates the layout once and must run before any view lookup;
 * showStopLiveInfo calls it itself, so callers need only that method.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.analytics2.SensorsTracker
import app.pklive.room.getRoomTitle
import app.util5.AppNavigator
import app.util5.ImageLoader
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveStopInfo
import com.daltavia.ui.live.pk_dalsano.dialog.EchocardiographyRecordDialog
import com.daltavia.ui.me.bean.CurrentMember
import live.callback.LiveFragmentCallback
import me.daltavia.R

class PkLiveStopView : LinearLayout {

    /**
     * Holds the inflated layout. Non-null means init already ran, so later calls neither inflate
     * again nor reload the member.
     */
    private var mView: View? = null
    /**
     * Current user, loaded once together with the layout.
     */
    private var currentMember: CurrentMember? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Safe to call repeatedly; only the first call does any work.
     */
    fun init() {
        if (mView == null) {
            // Inflating with this view as root attaches the layout as its children, which is why
            // the findViewById calls below on this view find them.
            mView = inflate(context, cn.iyidui.R.layout.pk_dalsano_stop_view, this)
            currentMember = ExtCurrentMember.mine(context)
        }
    }

    /**
     * 结束直播
     */
    fun showStopLiveInfo(context: Context?, currentRoom: PkLiveRoom?, stopInfo: PkLiveStopInfo?, childFragmentManager: FragmentManager, liveFragmentCallback: LiveFragmentCallback?) {
        // A null room gives a null title for page tracking.
        SensorsTracker.instance.trackPage(currentRoom?.getRoomTitle())

        // Must come before the lookups below; on a first call they would find nothing otherwise.
        init()
        visibility = View.VISIBLE

        // The empty listener together with isClickable makes the panel consume taps, so they do
        // not reach views underneath it.
        findViewById<RelativeLayout>(R.id.layout_root)?.setOnClickListener {}
        isClickable = true

        // Avatar, nickname and profile link all come from the room's member, with
        // daltavia_img_avatar_bg as the avatar placeholder.
        ImageLoader.getInstance().loadCircle(context, findViewById<ImageView>(R.id.image_avatar), currentRoom?.member?.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        findViewById<TextView>(R.id.text_nickname)?.text = currentRoom?.member?.nickname
        // Opens that member's profile with this page name and the room id as the source.
        findViewById<ImageView>(R.id.image_avatar)?.setOnClickListener {
                AppNavigator.openMemberDetailWithRecommend(context, currentRoom?.member?.id, "page_pk_dalsano_video_room", currentRoom?.room_id)
        }

        // Unlike its neighbours this lookup is not null-safe, so the layout must contain
        // image_close. Closing tracks the exit before finishing the activity.
        findViewById<ImageView>(R.id.image_close).setOnClickListener {
            SensorsTracker.instance.trackViewEvent("退出")
            liveFragmentCallback?.finishActivity()
        }
        // The income block and counter rows are set visible again on every call.
        findViewById<LinearLayout>(R.id.layout_income_info)?.visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.match_count_ll)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.like_count_ll)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.audience_count_ll)?.visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.audience_elect)?.visibility = View.VISIBLE

        // Labels do not match their data: total shows guest_nums, mic shows visitor_nums, gift
        // shows quick_chat_nums and elect shows heart_beat_nums. Missing info or a missing field
        // shows 0.
        findViewById<TextView>(R.id.text_total_incomme)?.text = "${stopInfo?.guest_nums ?: 0}"
        findViewById<TextView>(R.id.text_mic_income)?.text = "${stopInfo?.visitor_nums ?: 0}"
        findViewById<TextView>(R.id.text_gift_income)?.text = "${stopInfo?.quick_chat_nums ?: 0}"
        findViewById<TextView>(R.id.text_elect)?.text = "${stopInfo?.heart_beat_nums ?: 0}"

        // The three record entries open the same dialog with the room and live ids under one tag,
        // differing only in the type constant; this one uses flashStartType.
        findViewById<RelativeLayout>(R.id.layout_connect_mic)?.setOnClickListener {
            EchocardiographyRecordDialog(
                this@PkLiveStopView.context,
                currentRoom?.room_id,
                currentRoom?.live_id,
                null, false,
                EchocardiographyRecordDialog.flashStartType
            ).show(
                childFragmentManager,
                "EchocardiographyRecordDialog"
            )
        }

        // Same dialog, opened with flashSelectType.
        findViewById<RelativeLayout>(R.id.ll_flash_record)?.setOnClickListener {
            EchocardiographyRecordDialog(
                this@PkLiveStopView.context,
                currentRoom?.room_id,
                currentRoom?.live_id,
                null, false,
                EchocardiographyRecordDialog.flashSelectType
            ).show(
                childFragmentManager,
                "EchocardiographyRecordDialog"
            )
        }

        // Same dialog, opened with heartSelectType.
        findViewById<RelativeLayout>(R.id.ll_elect_record)?.setOnClickListener {
            EchocardiographyRecordDialog(
                this@PkLiveStopView.context,
                currentRoom?.room_id,
                currentRoom?.live_id,
                null, false,
                EchocardiographyRecordDialog.heartSelectType
            ).show(
                childFragmentManager,
                "EchocardiographyRecordDialog"
            )
        }

    }

}
