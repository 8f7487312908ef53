package com.daltavia.ui.live.pk_dalsano.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import app.pklive.repository.PkLiveRequests
import pkroom.getCurrentMemberId
import pkroom.getSeatTwoMember
import pkroom.hasHostOnMic
import app.singleteam2.SingleTeamListener
import app.util5.TimeUtils
import util.logForced
import util.logWarning
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.base.view.VideoRoomRedEnvelopeView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveStatus
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveOperateDialog
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidDetailCallback
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidEntryView
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidRedEnvelopeDialog
import events.PeachEvent
import java.lang.ref.WeakReference
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import relationship.RelationshipRepository

/**
 * Top bar of the PK live room. It shows both hosts, the PK score and countdown, contribution
 * avatars, rank badges, the rocket countdown and the red envelope entry. It also listens for
 * score-view and single-team callbacks.
 */
class PkLiveTopView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),
    View.OnClickListener, SingleTeamListener, PKLiveVideoScoreView.ScoreViewListener {
  internal var videoRoom: PkLiveRoom? = null
  internal val TAG = PkLiveTopView::class.java.simpleName
  internal val mHandler = Handler()
  /**
   * Starts at -2, which matches none of the statuses 0–4. The rank callback below drops its result
   * until a real PK status has been stored.
   */
  private var pkStatus = -2
  var binding: View? = null
    private set
  private var pkLiveOperateDialog: PkLiveOperateDialog? = null
  internal val INVITE_ONCE_DURATION = 10000L
  private val relationPresenter = RelationshipRepository()
  private val refreshRelationRunnable = Runnable { refreshRelationRunnableAction(this) }
  private var onReadEnvelopeLister =
      object : BoostCupidDetailCallback {
        override fun onBoostCupidDetail(bean: BoostCupidDetailBean?, mIsIdentity: Any?) {
          // 显示红包界面
          showRedEnvelopeView(bean, mIsIdentity)
        }
      }
  private var redEnvelopeLister =
      object : BoostCupidRedEnvelopeDialog.RedEnvelopeListener {
        override fun onRedEnvelopeAction(type: VideoRoomRedEnvelopeView.EnvelopeType, memberId: String?) {
          binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.stopEffect()
          binding?.findViewById<ImageView>(R.id.red_envelope_view)?.visibility = View.GONE
          binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.setView(null, null, null, null)
        }
      }
  internal var rocketsCountRunnable = FreeGiftCountdownRunnable(this)
  private var randomInvitePkRunnable = RandomInvitePkRunnable(this)
  private val resetPkResultRunnanle = Runnable { resetPkResultRunnableAction(this) }

  init {
    init(context)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Keep
  fun onRefreshRelation(event: PeachEvent) {
    joinSingleTeam()
  }

  fun updatePkScore(pk: PkLiveStatus, refreshRank: Boolean) {
    // Without a host on the mic, any PK state is stale, so the score view is reset and nothing
    // else is applied.
    if (videoRoom?.hasHostOnMic() != true) {
      refreshPKImageStatus()
      resetPkScoreView()
      return
    }
    pkLiveOperateDialog?.setPkStatus(pk.status)
    pkStatus = pk.status
    logWarning(TAG, "updatePkScore ：： PkLiveStatus = $pk")

    // Contribution avatars are replaced only when the score entry has a non-empty list. An empty
    // or missing list leaves the previous avatars in place.
    if (pk.score?.get(videoRoom?.member?.member_id)?.avatar_url_list?.isNotEmpty() == true) {
      binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)
          ?.setView(pk.score?.get(videoRoom?.member?.member_id)?.avatar_url_list)
    }
    if (pk.score?.get(videoRoom?.getSeatTwoMember()?.member_id)?.avatar_url_list?.isNotEmpty() == true) {
      binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)
          ?.setView(pk.score?.get(videoRoom?.getSeatTwoMember()?.member_id)?.avatar_url_list)
    }
    if (pk.crit_moment != null) {

      // crit_moment.ts and end_ts are in seconds, so the millisecond clock is divided by 1000. For
      // example, ts 1000 at clock 995000 ms gives 5 seconds left. A missing ts gives a negative
      // time.
      var time = (pk.crit_moment?.ts ?: 0L) - TimeUtils.currentTimeMillis() / 1000
      getPkScoreView()?.startPkCrit(time, pk.crit_moment?.msg)
    }
    when (pk.status) {
      0, 1, 2, 3 -> {
        // Statuses 0–3 need an opponent on seat two. Without one, the method returns early, so the
        // rank fetch below is skipped too.
        if (videoRoom?.getSeatTwoMember() == null) {
          return
        }
        // Status 0 is a fresh start. It cancels any pending result reset so the 2 s runnable
        // cannot blank the new round, zeroes both scores and clears both avatar strips.
        if (pk.status == 0) {
          mHandler?.removeCallbacks(resetPkResultRunnanle)
          getPkScoreView()?.updateScore(0, 0, true)
          binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.setView(null)
          binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.setView(null)
          showPkStartEffect()
        }
        val time = pk.end_ts - TimeUtils.currentTimeMillis() / 1000
        logForced(TAG, "updatePkScore :: time = $time curr = ${TimeUtils.currentTimeMillis() / 1000} end = ${pk.end_ts}")
        getPkScoreView()?.setData(time, pk.status, this@PkLiveTopView)
        getPkScoreView()?.startTimeCount()
        // A member with no entry in pk.score is shown with score -1.
        getPkScoreView()?.updateScore(pk.score?.get(videoRoom?.member?.member_id)?.score
                ?: -1,
            pk.score?.get(videoRoom?.getSeatTwoMember()?.member_id)?.score ?: -1)
        getPkScoreView()?.visibility = View.VISIBLE
        binding?.findViewById<ImageView>(R.id.image_audio_pk_status)?.visibility = View.GONE
        binding?.findViewById<TextView>(R.id.text_audio_pk_online)?.visibility = View.GONE
        binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.visibility = View.GONE

        refreshPkRocketsStatus(pk)
      }
      4 -> {
        // 结束pk
        if (pk.show) {
          // After the result is shown, the score view is reset 2 s later. Status 0 cancels this
          // runnable if a new PK starts first.
          getPkScoreView()?.showResult()
          mHandler?.postDelayed(resetPkResultRunnanle, 2000)
        } else {
          refreshPKImageStatus()
          resetPkScoreView()
        }
      }
      else -> {
        refreshPKImageStatus()
        resetPkScoreView()
      }
    }

    if (refreshRank) {
      // Members are passed as a comma-joined pair, current member then seat-two id. A null side is
      // written as the text "null".
      PkLiveRequests(context).fetchPkRankScores(
          "${videoRoom?.getCurrentMemberId()},${videoRoom?.getSeatTwoMember()?.id}"
      ) { data ->
        if (videoRoom?.getSeatTwoMember() == null || videoRoom?.hasHostOnMic() != true ||
            (pkStatus != 1 && pkStatus != 0 && pkStatus != 2 && pkStatus != 3) || data == null) {
          return@fetchPkRankScores
        }
        for (create in data) {
          if (create?.member_id == videoRoom?.member?.member_id) {
            binding?.findViewById<ImageView?>(R.id.image_left_rank)?.visibility = View.VISIBLE
            setPKRankImage(binding?.findViewById(R.id.image_left_rank), create?.rank_score,
                create?.rank_desc)
          }
          if (create?.member_id == videoRoom?.getSeatTwoMember()?.member_id) {
            binding?.findViewById<ImageView?>(R.id.image_right_rank)?.visibility = View.VISIBLE
            setPKRankImage(binding?.findViewById(R.id.image_right_rank), create?.rank_score,
                create?.rank_desc)
          }
        }
      }
    }


  }

  private fun refreshFollowBtn(room: PkLiveRoom) {}


  /** 显示红包界面 **/
  fun showRedEnvelopeView(bean: BoostCupidDetailBean?, mIsIdentity: Any?) {
    // The red envelope dialog opens only when the callback came from this view's own entry view
    // and a detail bean is present.
    if (mIsIdentity == binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView) && null != bean) { // 如果是成员
      /** 设置红包领取结束回调接口 **/
      var boostCupidRedEnvelopeDialog = BoostCupidRedEnvelopeDialog(
          context, bean, redEnvelopeLister, videoRoom?.sceneId
      )
      boostCupidRedEnvelopeDialog?.show()
    }
  }

  @SuppressLint("SetTextI18n")
  open fun setView(room: PkLiveRoom?) {
    videoRoom = room
    // room must be non-null. A null throws here, after videoRoom has already been set to null.
    refreshFollowBtn(room!!)
    refreshMessageCount(videoRoom?.getOptionMemberId(), binding?.findViewById(R.id.unreadMessage))
    binding?.findViewById<CircleImageView>(R.id.avatarImageView)?.let { avatar ->
      videoRoom?.member?.let { member ->
        member.getAvatarUrl()?.let {
          video_imageLoad(it, avatar)
        }
        avatar.setOnClickListener {
          context.toMemberDetail(member)
        }
        avatar.setAvatarBoxUrl(member.getAvatarBoxUrl())
      }
    }
    binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.let { innerView ->
      videoRoom?.member?.let { member ->
        innerView.setView(member.avatar_url_list)
      }
    }
    binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.let { innerView ->
      val seatTwoMember = videoRoom?.getSeatTwoMember()
      innerView.setView(seatTwoMember?.avatar_url_list)
      // The click captures the seat-two member as of this setView call. A later seat change needs
      // another setView.
      innerView.setOnClickListener {
        seatTwoMember?.let { context.toMemberDetail(it) }
      }
    }
    binding?.findViewById<TextView>(R.id.leftNameTv)?.let { innerView ->
      innerView.text = videoRoom?.member?.nickname?.truncateTo(4)
    }
    binding?.findViewById<TextView>(R.id.rightNameTv)?.let { innerView ->
      innerView.text =
          videoRoom?.takeIf { room -> room.hasHostOnMic() }?.getSeatTwoMember()?.nickname?.truncateTo(
              4) ?: ""
    }
    binding?.findViewById<TextView>(R.id.tv_song_name)?.apply {
      visibility = View.GONE
    }
    videoRoom?.redEnvelope?.let { redEnvelope ->
      updateRedEnvelope(redEnvelope)
    }
    joinSingleTeam()
    binding?.findViewById<TextView>(R.id.access_hint)
        ?.refreshAccessHintView(videoRoom?.publicScreenAccessHints)
  }

  /** 更新角标数 **/
  open fun refreshMessageCount(id: String?, unreadMessage: ImageView?) {
  }

  /**
   * Drives the rocket hint. t is a remaining duration that drops by 1000 per 1 s tick. It holds a
   * weak reference so a pending post does not keep the view alive.
   */
  class FreeGiftCountdownRunnable internal constructor(pkLiveTopView: PkLiveTopView) :
      Runnable {
    private var rocketCount = 0
    private var t = 0
    private val pkLiveTopViewWeakReference: WeakReference<PkLiveTopView> =
        WeakReference(pkLiveTopView)

    override fun run() {
      val pkLiveTopView = pkLiveTopViewWeakReference.get()
      // Any queued run is removed first, so at most one callback is pending after this run posts
      // again.
      pkLiveTopView?.mHandler?.removeCallbacks(pkLiveTopView.rocketsCountRunnable)
      if (t > 0) {
        // rocketCount grows by t / 10000 on each run. For example, t = 25000 adds 2. A t under
        // 10000 adds nothing, so the countdown branch runs instead.
        rocketCount += t / 10000
        if (rocketCount > 0) {
          var text = String.format("+%d", rocketCount)
          pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_add_count_txt)?.text = text
          pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_add_count_txt)?.visibility =
              View.VISIBLE
          pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_countdown_txt)?.visibility =
              View.GONE
          // While the "+N" label is shown, it re-runs every 2 s and t is not decreased.
          pkLiveTopView?.mHandler?.postDelayed(pkLiveTopView.rocketsCountRunnable, 2000)
        } else {
          pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_add_count_txt)?.visibility =
              View.GONE
          showTimeTxt(t, pkLiveTopView)
          pkLiveTopView?.mHandler?.postDelayed(pkLiveTopView.rocketsCountRunnable, 1000)
        }
      }

    }

    /**
     * Resets the count and restarts the loop at once. It replaces any running countdown.
     */
    internal fun setData(t: Int) {
      this.t = t
      rocketCount = 0
      pkLiveTopViewWeakReference.get()?.mHandler?.removeCallbacks(this)
      pkLiveTopViewWeakReference.get()?.mHandler?.post(this)
    }

    @SuppressLint("SetTextI18n")
    private fun showTimeTxt(time: Int, pkLiveTopView: PkLiveTopView?) {
      if (time > 0) {
        var min = time / 60
        var sec = time % 60
        // This checks the field t, not the time parameter. Both hold the same value when called
        // from run().
        if (t < 60) {
          pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_countdown_txt)?.let { view ->
            var text = "\uD83D\uDE80${sec}秒内"
            // A remaining second count of 0 is shown as 1, so the text never reads "0 seconds".
            if (sec <= 0) {
              text = "\uD83D\uDE80${"1"}秒内"
            }
            view.text = text
          }
        } else {
          pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_countdown_txt)?.let { view ->
            var text = "\uD83D\uDE80${min}分钟内"
            view.text = text
          }
        }
        pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_countdown_txt)?.visibility =
            View.VISIBLE
        // Runs once per 1 s post, so t counts down by 1000 each second.
        t -= 1000
      } else {
        pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_add_count_txt)?.visibility =
            View.GONE
        pkLiveTopView?.binding?.findViewById<TextView>(R.id.rocket_countdown_txt)?.visibility =
            View.GONE
        // When time runs out, both labels are hidden and the loop stops because nothing is
        // re-posted.
        pkLiveTopView?.mHandler?.removeCallbacks(this)
      }
    }
  }


  /**
   * Posted after a random PK invite. It hides the invite animation and peach view and brings the
   * message container back.
   */
  class RandomInvitePkRunnable(private val pkLiveTopView: PkLiveTopView) : Runnable {

    override fun run() {
      dismissViewAnim()
    }

    private fun dismissViewAnim() {
      pkLiveTopView.binding?.findViewById<FrameLayoutInputView>(R.id.messageContainer)?.visibility = View.VISIBLE
      pkLiveTopView.binding?.findViewById<CustomSVGAImageView>(R.id.randomInviteSvgImageView)?.visibility =
          View.INVISIBLE
      pkLiveTopView.randomInvitePeachView?.visibility = View.INVISIBLE
    }
  }

}
