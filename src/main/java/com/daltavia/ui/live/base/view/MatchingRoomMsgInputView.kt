/*
 * Provides the input bar of a matching video room: gift, single rose, comment box, relation
 * conversation, background effect and quick reply buttons, plus a first-charge or lottery entry.
 * Clicks on the registered views go through onClick to an ActionListener that the host supplies
 * with setClickListener. firstPay picks one first-charge or lottery icon and reports what it shows
 * and what is clicked through a FirstPayCallback. A main-looper ThrottleHandler repeats the single
 * rose count animation every two seconds until a stop flag in preferences is set. shareMiniProgram
 * builds a mini program share link for the room and hands it to ShareFriendsHelper.
 */
package com.daltavia.ui.live.base.view

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iyidui.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getGuestOrCupidAvatar
import com.daltavia.model.ext.getShareFriendsDesc
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.widget.view.BackgroundEffectButton
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.bean.ProductConfig
import com.daltavia.ui.share.bean.ShareFriendsData

import kotlinx.android.synthetic.main.daltavia_view_matching_room_msg_input.view.*

import app.analytics2.SensorsTracker
import app.image.GlideImageLoader
import app.live.StateTextFactory
import app.lyrics.BuyRosePrefs
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.logWarning


import sharefriends.ShareFriendsHelper

import text.isNullOrBlankLiteral

class MatchingRoomMsgInputView : RelativeLayout, View.OnClickListener {
  companion object {
    private val TAG = MatchingRoomMsgInputView.javaClass.simpleName
    private val URL_ICON_LUCKY_BOX_SVGA = "https://img.example/upload/files/202208/2022083014165731511491.svga"
  }

  /**
   * Loaded lazily by shareMiniProgram and then reused, so later shares keep the member read on the
   * first call.
   */
  private var currentMember: CurrentMember? = null //当前用户信息
  private var inputMethodManager: InputMethodManager? = null

  private var firstPayConfig: ProductConfig? = null
  private var mView: View? = null
  private var listener: ActionListener? = null
  /**
   * Bound to the main looper, so mRunnable touches views on the UI thread; removeCallbacks sets it
   * to null, which turns every later schedule into a no-op.
   */
  private var mHandler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())

  /**
   * 数据
   */
  private var v3Configuration: V3Configuration? = null

  /**
   * Created on the first share and reused for later ones.
   */
  private var shareFriendsModule: ShareFriendsHelper? = null

  /**
   * Read from preferences in init and passed to the room's share description in shareMiniProgram.
   */
  private var configuration: ConfigurationModel? = null

  /**
   * data
   */
  private var hasGoughtRose = false
  private var hasStartAnim = false

  constructor(context: Context) : super(context) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init()
  }

  //初始化
  private fun init() {
    v3Configuration = GlobalConfigHolder.v3Config
    // The layout must be inflated before any findViewById below, because each lookup goes through
    // mView.
    mView = inflate(context, R.layout.daltavia_view_matching_room_msg_input, this)
    inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    mView!!.findViewById<View>(R.id.btnGift)
      .setOnClickListener(this)

    mView!!.findViewById<View>(R.id.layout_editText)
      .setOnClickListener(this)
    var btnSingleRose = mView!!.findViewById<SingleRepeatClickView>(R.id.btnSingleRose)
    // Repeated taps on the single rose view are forwarded to the listener's onSingleRoseClick, so
    // a listener set later with setClickListener still gets them.
    btnSingleRose.setView(
      null,
      31,
      object : SingleRepeatClickView.RepeatClickListener {
        override fun onRepeatClick() {
          listener?.onSingleRoseClick()
        }
      })
    configuration = PrefUtils.getConfigurationModel(context)
    // The relation conversation entry is always made visible here; its red dot is toggled
    // separately by showConversationMsgRedDot.
    mView?.findViewById<FrameLayout>(R.id.fl_relation_conversation)?.visibility = View.VISIBLE
    mView?.findViewById<ImageView>(R.id.iv_relation_conversation)?.setOnClickListener(this@MatchingRoomMsgInputView)
  }

  //首冲礼包
  fun firstPay(callback: FirstPayCallback?) {
    // Checks run in a fixed order and only the first match is shown: group banner, then v2 banner,
    // then lottery box, then lottery setting, otherwise the entry is hidden.
    var isQchat1 = false
    // Falls back to preferences when the global holder had no config at init time.
    if (v3Configuration == null) {
      v3Configuration = PrefUtils.getV3Configuration(context)
    }
    if (firstPayConfig == null) {
      firstPayConfig = GlobalConfigHolder.productConfig
    }
    // 当前用户是否属于首充按钮配置的分组
    v3Configuration?.first_pay_button_banner?.let {
      isQchat1 = it.isGroup(v3Configuration?.first_pay_button_banner?.group, context)
    }
    // The group banner needs group membership, a non-empty h5_url and no rose bought yet.
    if (isQchat1 && !StringUtils.isEmpty(v3Configuration?.first_pay_button_banner?.h5_url) && !BuyRosePrefs.hasBoughtRose()) {
      layout_first_charge?.visibility = View.VISIBLE
      svga_first_icon.visibility = View.GONE
      iv_first_icon.visibility = View.VISIBLE
      GlideImageLoader.loadImage(
        iv_first_icon,
        v3Configuration?.first_pay_button_banner?.first_pay_icon,
        R.drawable.daltavia_img_avatar_bg_home
      )
      callback?.onFirstPayIconShown()
    } else if (!StringUtils.isEmpty(firstPayConfig?.first_pay_v2?.banner_url)
      && !TextUtils.isEmpty(firstPayConfig?.first_pay_v2?.first_pay_icon)
      && BuyRosePrefs.hasBoughtRose()
      .not()
    ) {
      layout_first_charge?.visibility = View.VISIBLE
      svga_first_icon.visibility = View.GONE
      iv_first_icon.visibility = View.VISIBLE
      GlideImageLoader.loadImage(
        iv_first_icon,
        firstPayConfig?.first_pay_v2?.first_pay_icon,
        R.drawable.daltavia_img_avatar_bg_home
      )
      callback?.onBannerIconShown()
    } else if (v3Configuration?.lotteries_box_setting?.open() == true) {
      layout_first_charge?.visibility = View.VISIBLE
      iv_first_icon.visibility = View.GONE
      svga_first_icon.visibility = View.VISIBLE
      // Both lottery branches hide the static icon and loop the SVGA effect, since -1 is passed as
      // the loop count.
      svga_first_icon.setmLoops(-1)
      svga_first_icon.showEffect("luck_box_lotter.svga", null)
      callback?.onLotteryIconShown()
    } else if (v3Configuration?.lotteries_setting?.valid(context) == true) {
      layout_first_charge?.visibility = View.VISIBLE
      iv_first_icon.visibility = View.GONE
      svga_first_icon.visibility = View.VISIBLE
      svga_first_icon.setmLoops(-1)
      svga_first_icon.showEffect("lucky_box_icon.svga", null)
      callback?.onLotteryIconShown()
    } else {
      layout_first_charge?.visibility = View.GONE
    }
    // The click handler runs the same checks again when tapped, so it follows the current purchase
    // state rather than the branch chosen at display time; the two lottery cases only notify the
    // callback and open nothing themselves.
    layout_first_charge?.setOnClickListener { view ->
      var isQChat = false
      v3Configuration?.first_pay_button_banner?.let {
        isQChat = it.isGroup(v3Configuration?.first_pay_button_banner?.group, context)
      }
      if (isQChat && !StringUtils.isEmpty(v3Configuration?.first_pay_button_banner?.h5_url) && !BuyRosePrefs.hasBoughtRose()) {
        val intent = Intent(
          context, QuickPayWebViewActivity::class.java
        )
        intent.putExtra("url", v3Configuration?.first_pay_button_banner?.h5_url)
        context.startActivity(intent)
        callback?.onH5PayClick()
      } else if (!StringUtils.isEmpty(firstPayConfig?.first_pay_v2?.banner_url)
        && !TextUtils.isEmpty(firstPayConfig?.first_pay_v2?.first_pay_icon) && !BuyRosePrefs.hasBoughtRose()
      ) {
        context?.let { context ->
          context.startActivity(
            Intent(context, QuickPayWebViewActivity::class.java).apply {
              putExtra(
                "url",
                firstPayConfig?.first_pay_v2?.banner_url
              )
            }
          )
        }
        callback?.onBannerPayClick()
      } else if (v3Configuration?.lotteries_box_setting?.open() == true) {
        callback?.onLotteryBoxOpen()
      } else if (v3Configuration?.lotteries_setting?.valid(context) == true) {
        callback?.onLotterySettingValid()
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
  }

  //设置监听器
  fun setClickListener(listener: ActionListener?) {
    this.listener = listener
  }

  @SensorsDataInstrumented
  override fun onClick(v: View?) {
    // Dispatches by view id; ids with no case fall through, and the click is still tracked.
    when (v?.id) {
      R.id.btnGift -> listener?.onGiftClick()
      R.id.btnClose -> listener?.onClickClose()
      R.id.rosePacketBtn -> listener?.onRosePacketClick()
      R.id.layout_editText -> {
        listener?.onEditClick()
        SensorsTracker.trackViewEvent("评论框")
      }
      R.id.iv_relation_conversation -> listener?.onRelationClick()
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }

  fun getGiftView(): View? {
    return mView?.findViewById<LinearLayout>(R.id.layout_gift)
  }

  fun getGiftLayout(): LinearLayout? {
    return mView?.findViewById<LinearLayout>(R.id.layout_gift)
  }

  fun getEditLayout(): LinearLayout? {
    return mView?.findViewById<LinearLayout>(R.id.layout_editText)
  }

  fun getFirstChargeLayout(): LinearLayout? {
    return mView?.findViewById<LinearLayout>(R.id.layout_first_charge)
  }

  fun getBackgroundEffectButton(): BackgroundEffectButton? {
    return mView?.findViewById<BackgroundEffectButton>(R.id.video_background_effect_bt)
  }

  fun notifyBackgroundEffectButton(room: VideoRoom?) {
    mView?.findViewById<BackgroundEffectButton>(R.id.video_background_effect_bt)?.bindVideoRoom(room)
    mView?.findViewById<BackgroundEffectButton>(R.id.video_background_effect_bt)?.setView(room?.mode ?: 0)
    // Only mode 0 shows the comment box; with a null room the button gets mode 0 but the box is
    // hidden, because null == 0 is false.
    mView?.findViewById<LinearLayout>(R.id.layout_editText)?.visibility = if (room?.mode == 0) View.VISIBLE else View.GONE
  }

  fun getSingleRoseView(): ImageView? {
    // Fetches the image inside the repeat click view, not the container itself.
    return mView!!.findViewById<SingleRepeatClickView>(R.id.btnSingleRose)
      .findViewById(R.id.repeatClickImage)
  }

  fun getShareFriendsLayout(): LinearLayout? {
    return mView?.findViewById<LinearLayout>(R.id.shareFriendsLayout)
  }

  interface ActionListener {
    fun onGiftClick()
    fun onClickClose()
    fun onEditClick()
    fun onRelationClick()
    fun onSingleRoseClick()
    fun onRosePacketClick()
  }

  interface FirstPayCallback {
    fun onH5PayClick()
    fun onFirstPayIconShown()
    fun onBannerIconShown()
    fun onBannerPayClick()
    fun onLotteryIconShown()
    fun onLotteryBoxOpen()
    fun onLotterySettingValid()
  }

  fun removeCallbacks() {
    // Must be called when the view goes away; after it, startSingleRoseAnim no longer schedules
    // anything.
    mHandler?.removeCallbacks(mRunnable)
    mHandler = null
  }

  fun repeatClickGift(count: Int) {
    mView!!.findViewById<SingleRepeatClickView>(R.id.btnSingleRose)
      .showRepeatClick(count)
  }

  fun showQuickReply(action: (String) -> Unit) {
    // The scroll container is shown even when no configured reply passes the filter, leaving it
    // empty.
    mView?.findViewById<HorizontalScrollView>(R.id.layout_quick_reply)?.visibility = View.VISIBLE
    mView?.findViewById<LinearLayout>(R.id.layout_quick_reply_content)?.removeAllViews()
    // Only the first 2 configured replies are displayed. Blank entries are
    // skipped, and the container is cleared first so repeated calls don't stack views.
    GlobalConfigHolder.v3ModuleConfig?.live_room_welcome_quick_reply?.let { it.take(2) }?.forEachIndexed { _, quickReplyText ->
      if (!quickReplyText.isNullOrBlankLiteral()) {
        val quickView = StateTextFactory.createStateTextView(context, quickReplyText)
        quickView.setOnClickListener {
          // Each view captures its own text, so the callback gets the exact reply that was tapped.
          action.invoke(quickReplyText)
          SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mView?.findViewById<LinearLayout>(R.id.layout_quick_reply_content)?.addView(quickView)
      }
    }
  }

  fun hideQuickReply() {
    mView?.findViewById<HorizontalScrollView>(R.id.layout_quick_reply)?.visibility = View.GONE
  }

  /**
   * One animation tick: it stops the loop and hides the count if the stop flag is set; otherwise
   * it replays the count animation and schedules the next tick through repeatSingleRoseAnim.
   */
  private var mRunnable = Runnable {

    if (PrefUtils.getBooleanWithDefault(context, "single_rose_effect_stop", false)) {
      mView!!.findViewById<TextView>(R.id.single_rose_count).visibility = View.GONE
      return@Runnable
    }

    mView!!.findViewById<TextView>(R.id.single_rose_count).visibility = View.VISIBLE

    mView!!.findViewById<TextView>(R.id.single_rose_count).startAnimation(AnimationUtils.loadAnimation(context, R.anim.daltavia_anim_singlerose_count))

    repeatSingleRoseAnim()
  }

  /**
   * 开始单玫瑰动画
   */
  fun startSingleRoseAnim() {
    // 如果日期发生变化，置空计数
    if (DateUtil.today() != PrefUtils.getString(context, "single_rose_effect_date")) {
      PrefUtils.commitInt(context, "single_rose_effect_counts", 0)
      PrefUtils.commitString(context, "single_rose_effect_date", DateUtil.today())
    }
    // The stop flag is cleared before scheduling; otherwise the first tick would hide the count
    // and end the loop at once.
    PrefUtils.commitBoolean(context, "single_rose_effect_stop", false)
    repeatSingleRoseAnim()
  }

  /**
   * 重复播放
   */
  private fun repeatSingleRoseAnim() {
    // Ticks are only scheduled while hasBoughtRose returns true, two seconds apart through the
    // throttled handler.
    if (BuyRosePrefs.hasBoughtRose()) {
      mHandler?.postDelayedThrottled(mRunnable, 2000L)
    }
  }

  fun shareMiniProgram(
    mContext: Context,
    room: VideoRoom?
  ) {


    logWarning(
      TAG,
      "setShareFriendsLayout :: videoRoomId = ${room?.room_id}"
    )
    // The early return on an empty room id comes before the room!! and currentMember!! assertions
    // below.
    if (StringUtils.isEmpty(room?.room_id)) return
    val data = ShareFriendsData().apply {
      share_type =
        ShareFriendsData.ShareType.MINI_PROGRAM
    }
    //path
    if (currentMember == null) currentMember = ExtCurrentMember.mine(mContext)
    val videoRoomId = room!!.room_id
    val from = currentMember!!.id
    val inviteCode = currentMember!!.invite_code
    val shareType =
      ShareFriendsHelper.ShareChannel.APP_TO_MINI.getValue()
    val shareScene =
      ShareFriendsHelper.ShareScene.VIDEOROOM
    // For example, room 42 shared by member 7 gives a path that starts with
    // /pages/video-rooms/show?id=42&from=7, followed by the invite code, channel and scene values.
    val path = "/pages/video-rooms/show?id=$videoRoomId&from=$from&inviteCode=$inviteCode&shareType=$shareType&shareScene=${shareScene.getValue()}"
    // NO_WRAP keeps the Base64 text on one line, so it can be put in the sharePath query parameter
    // without line breaks.
    val sharePath = android.util.Base64.encodeToString(path.toByteArray(), android.util.Base64.NO_WRAP)
    //data
    data.mini_program_path = "/pages/index/index?sharePath=$sharePath"
    // The same text is used for both title and description.
    val title = room.getShareFriendsDesc(configuration)
    data.title = title
    data.description = title
    data.image_url = ImageUrlUtils.getImageUrlWithCircle(room.getGuestOrCupidAvatar())
    if (shareFriendsModule == null) shareFriendsModule = ShareFriendsHelper(mContext)
    // The share scene is passed to the helper before the data, matching the order the helper is
    // called in here.
    shareFriendsModule!!.handlePathShareScene(shareScene)
    shareFriendsModule!!.shareModularDataFromDialog(data)
  }

  fun showConversationMsgRedDot(isShowRedDot: Boolean) {
    // Shows the red dot only when asked; any false hides it completely with GONE.
    mView?.findViewById<View>(R.id.iv_relation_red_dot)?.visibility = if (isShowRedDot) {
      View.VISIBLE
    } else {
      View.GONE
    }
  }
}
