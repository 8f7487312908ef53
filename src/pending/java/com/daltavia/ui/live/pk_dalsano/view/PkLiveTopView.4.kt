package com.daltavia.ui.live.pk_dalsano.view

import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.base.view.VideoRoomRedEnvelopeView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidEntryView
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidRedEnvelopeDialog
import com.daltavia.ui.live.video.widget.presenterView.BoostRole
import com.daltavia.ui.me.bean.CurrentMember
import me.daltavia.R
import analytics.SensorsTracker
import pkroom.getSeatTwoMember
import pkroom.isEvvaNixMode
import app.singleteam.SingleTeamPresenter
import app.singleteam2.SingleTeamListener
import convert.toIntSafe
import app.util5.TimeUtils
import util.logVerbose
import util.logWarning
import app.web.url.H5UrlConfig
import rose.RoseCountUtil
import n10.w_2

/**
 * pk直播间顶部悬浮: 双方小头像 - 积分情况 - 倒计时
 */
class PkLiveTopView : RelativeLayout, View.OnClickListener, SingleTeamListener,
    PKLiveVideoScoreView.OnScoreListener {

    private val TAG = PkLiveTopView::class.java.simpleName
    private var binding: View? = null
    private val mHandler = Handler()
    private var onReadEnvelopeLister: ReadEnvelopeLister? = null
    private var redEnvelopeLister: RedEnvelopeLister? = null
    private var currentMember: CurrentMember? = null
    private var v3Configuration: V3Configuration? = null
    private var videoRoom: PkLiveRoom? = null
    private var singleTeamPresenter: SingleTeamPresenter? = null
    private var mRedEnvelopeDialog: BoostCupidRedEnvelopeDialog? = null
    private var mRedEnvelopeCountdownRemainingTime = 0L
    private var isRedDialog = false
    private var mIsFromRedEnvelopeEntry = false

    private fun showBoostCupidEntryView(detail: Any?) {
        val showBoostEntry = v3Configuration?.red_envelope_config?.red_envelope_open == true
        if (!showBoostEntry) {
            return
        }

        videoRoom?.let { roomBean ->
            if (roomBean.isEvvaNixMode()) return
        }

        // The viewer counts as the Matcher only when their id equals the room owner's id; if both
        // ids are null they also compare equal, giving Matcher.
        val boostRole = if (videoRoom?.member?.id == currentMember?.id) BoostRole.Matcher else BoostRole.User
        val videoRoom = VideoRoom().apply {
            room_id = this@PkLiveTopView.videoRoom?.room_id
            member = LiveMember().apply {
                member_id = this@PkLiveTopView.videoRoom?.member?.id
            }
        }
        binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.run {
            setView(boostRole, detail, videoRoom, onReadEnvelopeLister)
        }
    }

    private fun showPkStartEffect() {
        val svgaPath = FileUtils.getFilePath(context, GiftDownloadManager.getSvgaDirName() + "/pk_dalsano_start.svga")
        // The effect plays only when the local SVGA file path resolves; with an empty path nothing
        // is shown and no lists are built.
        if (!StringUtils.isEmptyString(svgaPath)) {
            val leftUrl = ImageUrlUtils.getImageUrlWithCircle(videoRoom?.member?.avatar_url)
            val rightUrl = ImageUrlUtils.getImageUrlWithCircle(videoRoom?.getSeatTwoMember()?.avatar_url)
            val gift = Gift()
            logWarning(TAG, "showHoneyLoveWinSvga :: leftUrl = $leftUrl  rightUrl = $rightUrl")
            gift.customSvgaFilePath = svgaPath
            val customImgKeyList: MutableList<String> = mutableListOf()
            val customImgUrlList: MutableList<String> = mutableListOf()
            val customImgTypeList: MutableList<Int> = mutableListOf()

            //左边头像
            if (!StringUtils.isEmptyString(leftUrl)) {
                customImgKeyList.add("touxiang-zuobian")
                leftUrl?.let { customImgUrlList.add(it) }
                customImgTypeList.add(CustomSVGAImageView.getImageType())
            }

            //右边头像
            if (!StringUtils.isEmptyString(rightUrl)) {
                customImgKeyList.add("touxiang-youbian")
                rightUrl?.let { customImgUrlList.add(it) }
                customImgTypeList.add(CustomSVGAImageView.getImageType())
            }

            //左边昵称
            if (!StringUtils.isEmptyString(leftUrl)) {
                // Nicknames longer than 5 characters are cut to the first 5 plus "...": a
                // 7-character name shows its first 5 characters followed by "...", while a name of
                // 5 or fewer is used as is and a null name becomes "".
                customImgKeyList.add("nicheng-zuobian")
                val leftNickname = videoRoom?.member?.nickname
                val leftNicknameFixed = if ((leftNickname?.length ?: 0) > 5) "${
                    leftNickname?.substring(
                        0,
                        5
                    )
                }..." else leftNickname ?: ""
                customImgUrlList.add(leftNicknameFixed)
                customImgTypeList.add(CustomSVGAImageView.getTextType())
            }

            //右边昵称
            if (!StringUtils.isEmptyString(leftUrl)) {
                customImgKeyList.add("nicheng-youbian")
                val rightNickname = videoRoom?.getSeatTwoMember()?.nickname
                val rightNicknameFixed = if ((rightNickname?.length ?: 0) > 5) "${
                    rightNickname?.substring(
                        0,
                        5
                    )
                }..." else rightNickname ?: ""
                customImgUrlList.add(rightNicknameFixed)
                customImgTypeList.add(CustomSVGAImageView.getTextType())
            }
            val customImgKeys = customImgKeyList.toTypedArray()
            val customImgUrls = customImgUrlList.toTypedArray()
            gift.dynamicImageKeyList = customImgKeys
            gift.dynamicImageUrlList = customImgUrls
            binding?.findViewById<CustomSVGAImageView>(R.id.custom_svga_view)?.setTextSize(18.5f)
            // The lists are converted to arrays again here rather than reusing customImgKeys and
            // customImgUrls, so this call receives the same contents as the gift fields but not
            // the same array objects.
            binding?.findViewById<CustomSVGAImageView>(R.id.custom_svga_view)
                ?.showEffectWithPathTo(
                    svgaPath,
                    customImgKeyList.toTypedArray(),
                    customImgUrlList.toTypedArray(),
                    customImgTypeList.toIntArray(),
                    null,
                    null
                )
        }
    }

    private fun showRedEnvelopeDialog(
        EnvelopeType: VideoRoomRedEnvelopeView.EnvelopeType?,
        redEnvelopeID: String?,
        isFromRedEnvelopeEntry: Boolean,
        isAutomatically: Boolean = false,
    ) {
        EnvelopeType ?: return
        // Nothing opens without a red envelope id or while the activity is no longer valid, and
        // isRedDialog is set only once those checks pass.
        if (!StringUtils.isEmptyString(redEnvelopeID) && ActivityUtils.isValid(context)) {
            isRedDialog = true
            val videoRoom = VideoRoom().apply {
                member = LiveMember().apply {
                    member_id = this@PkLiveTopView.videoRoom?.member?.id
                    m_id = this@PkLiveTopView.videoRoom?.member?.member_id
                    avatar_url = this@PkLiveTopView.videoRoom?.member?.avatar_url
                    nickname = this@PkLiveTopView.videoRoom?.member?.nickname
                }
                room_id = this@PkLiveTopView.videoRoom?.room_id
                recom_id = this@PkLiveTopView.videoRoom?.recom_id
                // A mode that cannot be read as an integer falls back to 110.
                mode = this@PkLiveTopView.videoRoom?.mode.toIntSafe(110)
            }
            mRedEnvelopeDialog = BoostCupidRedEnvelopeDialog(
                context,
                EnvelopeType,
                redEnvelopeID,
                videoRoom,
                mRedEnvelopeCountdownRemainingTime,
                isFromRedEnvelopeEntry,
                isAutomatically
            )
            mRedEnvelopeDialog?.setOnClickRedEnvelopeLister(redEnvelopeLister)
            mRedEnvelopeDialog?.show()
        }
    }

    private fun onRedEnvelopeViewClick(bean: BoostCupidDetailBean?, view: View) {
        // A second tap while the dialog is still showing is ignored, so only one red envelope
        // dialog is opened at a time.
        if (mRedEnvelopeDialog?.isShowing == true) {
            return
        }

        SensorsTracker.trackViewWithTitle(SensorsTracker.currentPageName, "直播间助力红包")
        val envelopeType: VideoRoomRedEnvelopeView.EnvelopeType = VideoRoomRedEnvelopeView.EnvelopeType.BIG
        val lastRed = bean?.redpackage_list?.let { list ->
            w_2.H(list)
        }
        // The dialog is always opened as the BIG type with the automatic flag set, using the id of
        // the entry that w_2.H returns from the package list; with no list the id is null and
        // showRedEnvelopeDialog returns early.
        showRedEnvelopeDialog(envelopeType, lastRed?.id, mIsFromRedEnvelopeEntry, true)
    }

    /**
     * 红娘所在单身团可付费时, 打开付费页面
     */
    override fun clickUpdateGolden() {
        if (videoRoom?.member?.is_matchmaker == true &&
            singleTeamPresenter?.getTeamInfo()?.isOpenPaidGroupOrInWhiteListRoom(videoRoom?.member?.id) == true
        ) {
            // The room owner's id must be non-null because it is placed directly into the pay URL;
            // without it nothing opens.
            val requestMemberId = videoRoom?.member?.id ?: return
            val url = "${H5UrlConfig.getPaySinglesUrl()}$requestMemberId&source=PK房间:GSGroup;2;${videoRoom?.member?.member_id}"
            logVerbose(TAG, "clickUpdateGolden::url = $url")
            QuickPayWebViewActivity.start(context, url)
        }
    }

    /**
     * 清空
     */
    fun destroy() {
        // Passing null removes every pending callback and message on this handler, so nothing
        // posted earlier runs after the view is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.onDestroy()
    }

    /**
     * 处理聊天消息, 1. 更新分数 2.更新在线人数
     */
    fun doChatRoomMsg(customMsg: CustomMsg, @Suppress("UNUSED_PARAMETER") message: MessageBean<CustomMsg>) {
        when (customMsg.msgType) {
            CustomMsgType.MSG_TYPE_AUDIENCE_COUNT -> {
                setOnlineAndRequestMicNumber(
                    customMsg.audience_count?.count ?: 0,
                    customMsg.audience_count?.request ?: 0
                )
            }
            CustomMsgType.MSG_TYPE_CHAT_BLUR_AVATAR -> {
                refreshStrictOnlineNum(
                    customMsg.audience_count?.avatar_urls,
                    customMsg.audience_count?.count ?: 1
                )
            }
            CustomMsgType.MSG_TYPE_PK_INFO -> {
                val pk = customMsg.pk ?: return
                // A status of 0 is passed as the second flag to updatePkScore; a message without
                // pk data is ignored.
                updatePkScore(pk, pk.status == 0)
            }
            CustomMsgType.MSG_TYPE_LIVE_DAY_AND_WEEK_RANK_SCORE_UPDATE -> {
                binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)
                    ?.upDateWeekAndMonth(videoRoom, customMsg)
            }

            CustomMsgType.MSG_TYPE_ROSE_FLY_ANIMATION -> {
                // In blind-date mode the rose count label is left unchanged.
                if (videoRoom?.isEvvaNixMode() == true) return
                val logo = binding?.findViewById<TextView>(R.id.logo) ?: return
                (RoseCountUtil.roseTranslateUnit(customMsg.count) + "玫瑰").also {
                    logo.text = it
                }
            }
            CustomMsgType.MSG_TYPE_PK_CRIT -> {
                // The message timeStamp is compared in seconds, so the current time in
                // milliseconds is divided by 1000; a timeStamp 30 seconds ahead gives a duration
                // of 30, and one already passed gives zero or a negative value.
                val duration = customMsg.timeStamp - (TimeUtils.currentTimeMillis() / 1000)
                getPkScoreView()?.startPkCrit(duration, customMsg.content)
            }
            else -> {
                // Do nothing
            }
        }
    }
}
