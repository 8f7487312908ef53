package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.model.ext.getDotTitle
import com.daltavia.model.ext.getSensorsRole
import com.daltavia.model.ext.getStageMemberSeat
import com.daltavia.model.live.RoomRole
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.GravitationRankBean
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.brand.GiftPanelH5Bean
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.Loading
import app.common2.ToastUtil
import app.core.BreakRuleListener
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import app.AppUtils
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.live2.SendGiftParamHelper
import app.util5.AppNavigator
import gift.apm.PageNameHolder
import api.ApiCallback
import java.net.URLEncoder
import me.daltavia.R

class SevensRoomFragment: Fragment, KtvRefreshListener, BreakRuleListener, LiveRoomListener {

  constructor():super()

  private var currentSendGiftMember: V2Member? = null //当前正在发送礼物的对象
  var editContent: String? = null  //直播间的输入框的文字
  var mContext: Context? = null
  var mSelf: View? = null

  private var room: Room? = null
  var targetSendMsgId: String? = null  //被 @ 的成员id

  fun setGravitationRank(bean: GravitationRankBean?) {}

  @SensorsDataInstrumented
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
  }

  /**
   * 针对禁麦以及解除禁麦事件的监听
   */
  inner class MicSwitchListener : ActionCallback<Any, Any> {
    override fun onMicSwitch(type: DialogButtonType, data: Any?, target: Any?, seat: Int) {
      when (type) {
        DialogButtonType.OPEN_MICROPHONE           //     解除禁麦
        -> if (target is String) {
          target.let { broadCastMicSwitchMsg(it, 1) }
        }
        DialogButtonType.CLOSE_MICROPHONE  //    禁麦
        -> if (target is String) {
          target.let { broadCastMicSwitchMsg(it, 0) }
        }
        else -> {
        }
      }
    }
  }

  /**
   * 成员资料卡上各操作的处理
   */
  inner class StageActionHandler : ActionCallback<Any, Any> {
    @JvmField
    var account: String? = null
    @JvmField
    var member: V2Member? = null

    override fun onMicSwitch(type: DialogButtonType, data: Any?, target: Any?, mode: Int) {
      // The profile card may pass a V2Member as target; only then are member and account replaced,
      // so other button types reuse the values left from an earlier call or from setAccount.
      if (target != null) {
        if (target is V2Member) {
          member = target
          account = target.id
        }
      }
      // Built as NEW_STAGE_ON with the current account, then its msgType is overwritten per
      // branch; only the BANNED branch with mode other than 1 actually sends it.
      var customMsg = CustomMsg(CustomMsgType.NEW_STAGE_ON)
      customMsg!!.account = account
      when (type) {
        DialogButtonType.END  //       用户下麦
        -> {
          // Going off stage needs a non-empty account; without one the user only sees a toast and
          // nothing is broadcast.
          if (!StringUtils.isEmptyString(account)) {
            customMsg!!.msgType = CustomMsgType.NEW_STAGE_OFF
            broadCastStageOffMsg(account!!)
          } else {
            ToastUtil.showText("未获取到用户id")
          }
        }
        DialogButtonType.BANNED   //        禁言
        -> {
          customMsg!!.msgType = CustomMsgType.NO_SPEAKING
          // mode 1 takes the gag path with status 0 instead of broadcasting the NO_SPEAKING custom
          // message.
          if (mode == 1) {
            broadCastGag(account, 0)
          } else {
            broadCastNoSpeaking(customMsg!!)
          }
        }
        DialogButtonType.GIVE_GIFT         //      送礼
        -> showSendGiftDialog(member)
        DialogButtonType.AT                //         AT
        -> if (target is V2Member) {
          val baseMemberBean = target as BaseMemberBean?
          if (!StringUtils.isEmptyString(baseMemberBean!!.nickname)) {
            // Appends " @ nickname " to whatever is already typed; if editContent was null the
            // text starts with "null".
            editContent = editContent + " @ " + baseMemberBean.nickname + " "
            // A member with a null id is recorded as an empty string so targetSendMsgId is never
            // left holding the previous target.
            targetSendMsgId = baseMemberBean.id ?: ""
            startEditMsg()
            // Seat 0 is reported as the host card, any other seat as "<seat>号嘉宾资料卡"; a member not
            // on stage yields whatever getStageMemberSeat returns for them, e.g. "@TA_null号嘉宾资料卡".
            var key = if (getRoom()?.getStageMemberSeat(member?.id) == 0) "@TA_主持人资料卡" else "@TA_" + getRoom()?.getStageMemberSeat(member?.id) + "号嘉宾资料卡"
            SensorsTracker.instance.trackSensorsEvent(
              "mutual_click_template",
              SensorsModel.build()
                .mutual_click_type("@TA")
                .mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
                .element_content(key)
                .mutual_object_ID(member?.id)
                .mutual_object_status(member?.getOnlineState())
            )

          }
        }

        DialogButtonType.ROOM_SYNC      //    房间同步
        -> broadCastRoomSync()
        DialogButtonType.ADMIN_SETTING  //      管理员的任免
        -> if (data is RoomRole && target is V2Member) {
          val baseMemberBean = target as BaseMemberBean?
          broadSetAdminMsg(
            baseMemberBean!!.id ?: "",
            baseMemberBean.nickname ?: "",
            if (data.status == RoomRole.Status.NORMAL) CustomMsgType.SET_ADMIN else CustomMsgType.CANCEL_ADMIN
          )
        }
        DialogButtonType.GUARD             //     守护
        -> {
          // Navigation needs both a room and a context, but the tracking event below is sent
          // either way.
          if (getRoom() != null && mContext != null) {
            AppNavigator.openGiftDetailWithScene(
              mContext!!,
              account,
              GiftRoomType.Audio.value,
              getRoom()?.room_id,
              getRoom()?.recom_id
            )
          }
          // Seat lookup here uses account, while the event fields use member, so the two can
          // differ when only setAccount was called.
          var key = if (getRoom()?.getStageMemberSeat(account) == 0) "守护榜_主持人资料卡" else "守护榜_" + getRoom()?.getStageMemberSeat(account) + "号嘉宾资料卡"
          SensorsTracker.instance.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
              .mutual_click_type("点击")
              .mutual_object_type("member")
              .element_content(
                key
              )
              .mutual_object_ID(member?.id)
              .mutual_object_status(member?.getOnlineState())
          )
        }
        DialogButtonType.REPORT            //    举报
        -> {
          // The report center is opened with the fixed source "2"; tracking runs only when member
          // is non-null.
          AppUtils.jumpToReportCenter(mContext, member, "2", getRoom()?.room_id)
          member?.run {
            var key = "举报_" + if (getRoom()?.getStageMemberSeat(member?.id) == 0) "主持人资料卡" else getRoom()?.getStageMemberSeat(
              member?.id
            ).toString() + "号嘉宾资料卡"
            SensorsTracker.instance.trackSensorsEvent(
              "mutual_click_template",
              SensorsModel.build()
                .mutual_click_type("举报")
                .mutual_object_type("member")
                .element_content(key)
                .mutual_object_ID(member?.id)
                .mutual_object_status(member?.getOnlineState())
            )

          }

        }
        DialogButtonType.SENDMSG           //     发消息
        -> {
          var key = if (getRoom()?.getStageMemberSeat(account) == 0) "发消息_主持人资料卡" else "发消息_" + getRoom()?.getStageMemberSeat(account) + "号嘉宾资料卡"
          SensorsTracker.instance.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
              .mutual_click_type("点击")
              .mutual_object_type("member")
              .element_content(key)
              .mutual_object_ID(member?.id)
              .mutual_object_status(member?.getOnlineState())
          )
        }
        DialogButtonType.GIVE_GIFT_CHAT    //  加好友
        -> {
          // The tracker value and page name are set before opening the gift view so the panel
          // reads the info-card add-friend source.
          RoomTypeTracker.instance.setLastValue("${RoomTypeTracker.ClickEvent.INFO_CARD_GIFT_FRIEND.value}${getRoom()?.getSensorsRole(member?.id)}")
          PageNameHolder.instance.setCurrentPage(PageNameHolder.ApmPageType.INFO_CARD_ADD_FRIEND.value)
          openGiftView(member)
          // Remembered so later gift handling knows who the panel was opened for.
          currentSendGiftMember = member
          SensorsTracker.instance.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
              .title(getRoom()?.getDotTitle())
              .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
              .mutual_click_is_success(true)
              .mutual_object_type("member")
              .mutual_object_ID(member?.id)
              .mutual_object_status(member?.getOnlineState())
          )
          SensorsTracker.instance.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
              .mutual_click_type("点击")
              .mutual_object_type("member")
              .element_content("送礼物加好友_" + if (getRoom()?.getStageMemberSeat(member?.id) == 0) "主持人资料卡" else getRoom()?.getStageMemberSeat(
                member?.id
              ).toString() + "号嘉宾资料卡")
              .mutual_object_ID(member?.id)
              .mutual_object_status(member?.getOnlineState())
          )
        }
        DialogButtonType.GIVE_GIFT_WREATH   //  虚拟形象
        -> {
          openGiftView(member, SendGiftsView.GiftMode.AVATAR)
          currentSendGiftMember = member
        }
        DialogButtonType.GIVE_GIFT_WREATH_UPDATE -> {
          // A missing room gives an empty room id in the panel parameters rather than aborting.
          val roomId: String = getRoom()?.room_id ?: ""
          val bean =
            GiftPanelH5Bean(
              SendGiftsView.GiftPanelMode.LIVE_ROOM,
              getSceneType(),
              roomId,
              getAudioRoom()
            )
          val skinSource = SendGiftParamHelper.instance.getSourcePage(bean.mSceneViewType.pageName, null)
          val category = SendGiftParamHelper.instance.getBoxCategoryValue(
            bean.mSceneViewType.pageName,
            bean.mBoxCategory
          )
          val recommendId = SendGiftParamHelper.instance.getRecommendId(bean.scene)

          // The situation value is URL-encoded because it is placed into the H5 URL; the other
          // parts are passed as built, with nulls turned into empty strings.
          val situation: String = URLEncoder.encode(
            SendGiftParamHelper.instance.getSituation(bean.mBoxCategory),
            "utf-8"
          )
          val url: String = AppNavigator.buildSkinH5Url(
            skinSource ?: "",
            bean.mSceneId,
            category ?: "",
            recommendId?:"",
            situation
          )

          val i = Intent(context, DetailWebViewActivity::class.java)
          // -1 is passed as the title type for the skin page; the bean travels with the intent so
          // the page can rebuild the gift panel.
          i.putExtra("webpage_title_type", -1)
          i.putExtra("url", url)
          i.putExtra("h5_gift_panel_param", bean)
          startActivity(i)
        }

        else -> {}
      }
    }
    /**
     * Lets the caller set the target when no V2Member comes with the button event.
     */
    fun setAccount(account: String) {
      this.account = account
    }
  }

  /**
   * 处理送礼的网络访问
   */
  inner class GiftSendCallback(@JvmField val targetId: String, @JvmField val gift: Gift) : ApiCallback<GiftConsumeRecord> {
    override fun onEnd() {
      // Runs on both success and failure, hiding the loading layer and restoring the text so the
      // view is left as before onStart.
      mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.visibility = View.GONE
      mSelf?.findViewById<TextView>(R.id.txtLoading)?.visibility = View.VISIBLE
      mSelf?.findViewById<Loading>(R.id.progressBar)?.hide()
    }

    /**
     * Failures do nothing here beyond the cleanup in onEnd.
     */
    override fun onError(error: String)
    {
    }

    override fun onStart()
    {
      mSelf?.findViewById<TextView>(R.id.txtLoading)?.visibility = View.GONE
      mSelf?.findViewById<Loading>(R.id.progressBar)?.show()
    }

    override fun onSuccess(record: GiftConsumeRecord?) {
      // The record is broadcast first, then the same message drives the roses effect, so both show
      // the same gift.
      var customMsg = broadCastSendGift(record, gift, targetId)
      showRosesEffect(customMsg)
      var view = mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)
      // Passes 1 to the input view's repeat-gift handling after every successful send.
      view?.repeatClickGift(1)
    }

  }

}
