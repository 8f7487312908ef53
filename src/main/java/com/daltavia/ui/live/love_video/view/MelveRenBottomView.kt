/*
 * Drives the bottom bar of a live video room: it inflates its binding at construction and caches
 * the signed-in member and two stored configurations. refreshView records the room, toggles the
 * buy, video and chat areas, and decides whether the call timer runs. The timer is a
 * self-reposting Runnable on one Handler that rewrites three time labels each second. stopTimer
 * resets those labels to 00:00, which is the state refreshView checks before it restarts the
 * timer.
 */
package com.daltavia.ui.live.love_video.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil

import cn.iyidui.R

import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.base.view.SingleRepeatClickView
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.me.bean.CurrentMember

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import app.melveren.findOtherLiveMember
import app.melveren.isElopeRoom
import app.melveren.isVoiceRoom
import app.live.callback.MemberClickListener
import app.sensors.AnalyticsService
import app.util5.AppNavigator
import app.util5.PrefUtils
import app.util5.logWarning

import java.util.Locale

import me.daltavia.databinding.ViewMelveRenBottomBinding

import app.common3.MatchMode

/**
 * The type Love video bottom view.
 */
class MelveRenBottomView : RelativeLayout {
    /**
     * The Binding.
     */
    var binding: ViewMelveRenBottomBinding? = null

    /**
     * The Current member.
     */
    private var currentMember: CurrentMember? = null
    private var v3Configuration: V3Configuration? = null
    private var configuration: ConfigurationModel? = null
    /**
     * This is the last non-null room given to refreshView. startTimer reads it to choose between
     * the plain time label and the elope layout.
     */
    private var videoRoom: MelveRenRoom? = null
    /**
     * The Handler is bound to the looper of the thread that builds the view, so every timer tick
     * runs on that thread.
     */
    private val mHandler = Handler()
    /**
     * Holds the wall-clock start of the current call and is reset by each startTimer.
     */
    private var startCallTimeMills: Long = 0

    /**
     * The Time runnable.
     */
    private val timeRunnable: Runnable = object : Runnable {
        override fun run() {
            // Division truncates to whole seconds. For example, 125000 ms elapsed gives 125 s,
            // which becomes "02:05". Minutes never wrap into hours, so 3700 s shows "61:40".
            val elapsedSeconds = ((System.currentTimeMillis() - startCallTimeMills) / 1000).toInt()
            val seconds = elapsedSeconds % 60
            val minutes = elapsedSeconds / 60
            binding?.noticeText?.text = String.format(Locale.CHINA, "%02d:%02d", minutes, seconds)
            binding?.timeTextNew?.text = String.format(Locale.CHINA, "%02d:%02d", minutes, seconds)
            binding?.timeEloperText?.text =
                "聊天时长  ${String.format(Locale.CHINA, "%02d:%02d", minutes, seconds)}"
            // Reposting keeps the tick going until stopTimer or startTimer removes it.
            mHandler.postDelayed(this, 1000)
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * Both constructors call this method. The member and configurations are read only once here,
     * so the view does not see later changes to them.
     */
    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding =
            DataBindingUtil.inflate(inflater, R.layout.view_love_video_bottom, this, true)
        currentMember = ExtCurrentMember.mine(context)
        configuration = PrefUtils.getConfigurationModel(getContext())
        v3Configuration = PrefUtils.getV3Configuration(getContext())
    }

    /**
     * Init single rose.
     *
     * @param room            the room
     * @param memberClickListener the member click listener
     */
    fun initSingleRose(
        room: MelveRenRoom?,
        gift: Gift,
        memberClickListener: MemberClickListener?
    ) {
        // A null or non-elope room leaves the rose layout at whatever visibility the layout gives
        // it.
        if (room != null && room.isElopeRoom()) {
            binding?.singleRoseLayout?.visibility = View.VISIBLE
            binding?.singleRoseButton?.setView(
                gift.icon_url,
                26,
                40,
                object : SingleRepeatClickView.RepeatClickListener {
                    override fun onRepeatClick() {
                        AnalyticsSdk.getService(AnalyticsService::class.java)
                            ?.track(ClickEvent("单支玫瑰"))
                        // The target is the live member whose id differs from the current
                        // member's, and the button is passed along with it.
                        memberClickListener?.onClickSingleRose(
                            room.findOtherLiveMember(currentMember?.id),
                            binding?.singleRoseButton
                        )
                    }
                })
        }
    }

    /**
     * Refresh view.
     *
     * @param room the room
     */
    fun refreshView(room: MelveRenRoom?, flag: Boolean) {
        when {
            room == null -> {
                return
            }
            else -> {
                videoRoom = room
                // The first buy layout is shown only when the member's sex equals
                // MatchMode.EXCLUSIVE_TYPE; any other value, or a missing member, hides it.
                when (currentMember?.sex) {
                    MatchMode.EXCLUSIVE_TYPE -> {
                        binding?.buyLayout?.visibility = View.VISIBLE
                    }
                    else -> {
                        binding?.buyLayout?.visibility = View.GONE
                    }
                }
                // Both buy buttons track the click, mark it as a renewal and open rose purchase
                // for this room from page_love_video with price 0. Each refresh replaces the
                // listeners, so they always capture the latest room.
                binding?.buyLayout?.setOnClickListener {
                    SensorsTracker.trackViewEvent("充值")
                    RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.RENEWAL.value
                    AppNavigator.buyRoseWithPrice(
                        context,
                        "page_love_video",
                        room.room_id,
                        0
                    )
                }
                binding?.buyLayoutNew?.setOnClickListener {
                    SensorsTracker.trackViewEvent("充值")
                    RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.RENEWAL.value
                    AppNavigator.buyRoseWithPrice(
                        context,
                        "page_love_video",
                        room.room_id,
                        0
                    )
                }
                val members = room.live_members
                // 包含对方在内的成员小于2，停止计时
                when {
                    // A private room with fewer than two members stops the timer, and a null
                    // member list counts as zero. Otherwise the timer starts only when the notice
                    // label reads 00:00, so a timer that is already running is not restarted on
                    // each refresh.
                    room.is_private && (members?.size ?: 0) < 2 -> stopTimer()
                    "00:00" == binding?.noticeText?.text -> startTimer()
                    else -> {
                        // do nothing
                    }
                }
                // The newer bottom layout is always shown and the older one hidden, whatever the
                // room type.
                binding?.bottomLayoutNew?.visibility = View.VISIBLE
                binding?.bottomLayout?.visibility = View.GONE
                binding?.noticeText?.visibility = View.GONE
                binding?.toVideoLayout?.visibility = if (room.isVoiceRoom()) View.VISIBLE else View.GONE
                binding?.chatLayout?.visibility = when {
                    // The chat area needs both a private room and the relation-system switch set
                    // to 1. A missing V3 configuration hides it.
                    room.is_private && v3Configuration?.triggle_relation_system?.open == 1 -> View.VISIBLE
                    else -> View.GONE
                }
            }
        }
    }

    /**
     * Sets bottom consume desc.
     *
     * @param consumeDesc the consume desc
     */
    fun setBottomConsumeDesc(consumeDesc: String?) {
        // This method only logs; it changes no view.
        logWarning(
            "setBottomConsumeDesc",
            "setBottomConsumeDesc :: desc = " + consumeDesc + "  currentMember?.sex = " + currentMember?.sex
        )
    }

    /**
     * Start timer.
     */
    fun startTimer() {
        binding?.hangUpLayout?.visibility = View.VISIBLE
        // Elope rooms show their elapsed time in the separate elope layout instead of this label.
        binding?.timeTextNew?.visibility =
            if (videoRoom != null && videoRoom!!.isElopeRoom()) View.GONE else View.VISIBLE
        startCallTimeMills = System.currentTimeMillis()
        // Removing the runnable first prevents two copies from ticking at once. The first tick
        // comes one second later.
        mHandler.removeCallbacks(timeRunnable)
        mHandler.postDelayed(timeRunnable, 1000)
        binding?.timeEloperLayout?.visibility =
            if (videoRoom != null && videoRoom!!.isElopeRoom()) View.VISIBLE else View.GONE
    }

    /**
     * Stop timer.
     */
    fun stopTimer() {
        // The pending tick is removed first, so it cannot overwrite the labels after they are
        // reset.
        mHandler.removeCallbacks(timeRunnable)
        binding?.hangUpLayout?.visibility = View.GONE
        binding?.timeTextNew?.visibility = View.GONE
        binding?.noticeText?.text = "00:00"
        binding?.timeTextNew?.text = "00:00"
        binding?.timeEloperText?.text = "聊天时长  00:00"
    }
}
