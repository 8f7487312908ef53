/*
 * Builds and drives the bottom input bar of a PK live room, including the gift, single-rose,
 * comment, emoji, conversation, magic-emoji, tools, share and first-pay or lucky-box entries. The
 * host calls initMSgInput with a room and a ChatInputListener, which binds the room, styles the
 * buttons and creates a RoomPresenter; the presenter then fetches rose and first-pay data and
 * calls back through the GiftView overrides initSingleRoseBtn, sendGiftSuccess and showPopTxt.
 * Button clicks are forwarded to the listener and not handled here. refreshFirstPay is called on
 * its own with a fragment and a FirstPayListener to pick which promotional entry to show. A
 * main-looper ThrottleHandler runs the rose-count animation loop and the delayed popup, and
 * removeCallbacks nulls it, after which every later post is skipped.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.image.GlideImageLoader.loadUrlIntoView
import app.live.member.SingleRoseManager as RoomPresenter
import app.lyrics.BuyRosePrefs
import app.pklive.room.findLiveMemberEntry
import app.pklive.room.getCurrentMemberId
import app.pklive.room.isAdminOfRoom
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isEvvaNixMode
import app.pklive.room.isLiveMember
import app.pklive.room.isOwner
import app.pklive.room.isSingleOrVideoHallMode
import app.pklive.room.isVideoHallMode
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.ViewUtils
import cn.iyidui.R as AppR
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.base.view.SingleRepeatClickView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.bean.ProductConfig
import gift.apm.PageNameHolder
import java.net.URL
import live.room.view.GiftView
import me.daltavia.R
import cache.CacheStore

/**
 * Inflates its layout into itself and acts as the GiftView that RoomPresenter reports back to.
 */
class PkLiveRoomMsgInputView : RelativeLayout, View.OnClickListener, GiftView {
    companion object {
        val TAG = PkLiveRoomMsgInputView.javaClass.simpleName
        /**
         * Remote SVGA that refreshFirstPay plays, looping, in the lotteries_setting branch.
         */
        val URL_ICON_LUCKY_BOX_SVGA = "http://img.cdn.example/uploads/tuiguang/apk/2022-06-22/lucky_box.svga"
    }

    /**
     * Read from GlobalConfigHolder in init; refreshFirstPay reloads it from PrefUtils only if it
     * is still null.
     */
    private var v3Configuration: V3Configuration? = null
    private var configuration: ConfigurationModel? = null
    /**
     * Created once, in the first initMSgInput call; later calls keep it and only replace its
     * liveRoom through setVideoRoom.
     */
    private var presenter: RoomPresenter? = null
    private var listener: ChatInputListener? = null
    private var mView: View? = null
    private var currentMember: CurrentMember? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Loaded lazily by refreshFirstPay and cached for the view's lifetime, so the click handler
     * sees the same object the display code used.
     */
    private var firstPayConfig: ProductConfig? = null
    private var hasStartAnim = false
    /**
     * Room stored by bindRoom and read by notifyMagicEmojiButton and setBtnBg; refreshTools and
     * the lucky-box click read presenter.liveRoom instead.
     */
    private var mPkRoom: PkLiveRoom? = null

    /**
     * Bound to the main looper so every posted runnable touches views on the UI thread;
     * removeCallbacks sets it to null, turning every later ?. post into a no-op.
     */
    private var mHandler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())
    /**
     * Each run either hides the rose count, when the stop flag is set, or replays its animation
     * and schedules itself again through repeatSingleRoseAnim, so the loop continues until the
     * flag is set, hasBoughtRose turns false or the handler is cleared.
     */
    private val mRunnable = Runnable {
        if (PrefUtils.getBooleanWithDefault(context, "single_rose_effect_stop", false)) {
            mView!!.findViewById<TextView>(R.id.single_rose_count).visibility = GONE
        } else {
            mView!!.findViewById<TextView>(R.id.single_rose_count).visibility = VISIBLE
            mView!!.findViewById<TextView>(R.id.single_rose_count).startAnimation(AnimationUtils.loadAnimation(context, AppR.anim.daltavia_anim_singlerose_count))
            repeatSingleRoseAnim()
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    /**
     * Both constructors call this, and it must run before anything uses mView!!; it wires five
     * buttons to onClick, leaving tools and share to refreshTools.
     */
    private fun init() {
        if (currentMember == null) {
            currentMember = ExtCurrentMember.mine(context)
        }
        v3Configuration = GlobalConfigHolder.getV3Config()
        mView = inflate(context, AppR.layout.daltavia_view_pk_dalsano_room_msg_input, this)
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager // 获取输入键盘管理器
        currentMember = ExtCurrentMember.mine(context)
        mView!!.findViewById<ImageView>(R.id.layout_gift).setOnClickListener(this)
        mView!!.findViewById<TextView>(R.id.live_pk_bottom_edit_bt).setOnClickListener(this)
        mView!!.findViewById<ImageView>(R.id.live_pk_bottom_emoji_bt).setOnClickListener(this)
        mView!!.findViewById<RelativeLayout>(R.id.layout_conversation_chat).setOnClickListener(this)
        mView?.findViewById<ImageView>(R.id.live_pk_bottom_magic_emoji)?.setOnClickListener(this)
        configuration = PrefUtils.getConfigurationModel(context)
    }

    /**
     * Shows the button only when the config switch is on, the emoji list is non-empty, the current
     * member is a live member of the bound room, the room is audio PK or has an entry for that
     * member, and the room is not in EvvaNix mode. For example, an audio PK room whose current
     * member is live, with the switch on and three emojis listed, gets the audio icon and VISIBLE;
     * any failed check gives GONE.
     */
    private fun notifyMagicEmojiButton() {
        val iv = mView?.findViewById<ImageView>(R.id.live_pk_bottom_magic_emoji)
        iv?.visibility = run {
            if (v3Configuration != null && v3Configuration!!.masked_magic_emoji_open &&
                !v3Configuration?.masked_magic_emoji?.emoji_list.isNullOrEmpty()
            ) {
                val inLiveMembers = mPkRoom?.let { it.isLiveMember(currentMember?.id) } == true
                if (inLiveMembers) {
                    if (mPkRoom?.isAudioPkMode() == true ||
                        (mPkRoom?.findLiveMemberEntry(currentMember?.id) != null)
                    ) {
                        if (mPkRoom?.isEvvaNixMode() != true) {
                            if (mPkRoom?.isAudioPkMode() == true) {
                                mView?.findViewById<ImageView>(R.id.live_pk_bottom_magic_emoji)?.setImageResource(
                                    AppR.drawable.ic_live_pk_magic_emoji_audio
                                )
                            } else {
                                mView?.findViewById<ImageView>(R.id.live_pk_bottom_magic_emoji)?.setImageResource(
                                    AppR.drawable.ic_live_pk_magic_emoji
                                )
                            }
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    } else {
                        View.GONE
                    }
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }
        }
    }

    /**
     * Stores the room first, because setBtnBg and notifyMagicEmojiButton both read mPkRoom.
     */
    fun bindRoom(mPkRoom: PkLiveRoom?) {
        this.mPkRoom = mPkRoom
        setBtnBg()
        notifyMagicEmojiButton()
    }

    fun getConversationRedDot(): ImageView? {
        return mView?.findViewById<ImageView>(R.id.iv_relation_red_dot)
    }

    /**
     * Returns the inner image of the rose button, which initSingleRoseBtn fills with the rose
     * icon.
     */
    fun getSingleRoseView(): ImageView {
        return mView!!.findViewById<SingleRepeatClickView>(R.id.btnSingleRose).findViewById(R.id.repeatClickImage)
    }

    fun getFirstChargeLayout(): LinearLayout? {
        return mView?.findViewById<LinearLayout>(R.id.layout_first_charge)
    }

    /**
     * Binds the room before the presenter exists, then points the presenter at the room before
     * asking it for first-pay tips and the rose gift, so its callbacks act on this room.
     */
    fun initMSgInput(room: PkLiveRoom?, listener: ChatInputListener?) {
        this.listener = listener
        bindRoom(room)
        if (presenter == null) {
            presenter = RoomPresenter(context, room, this)
        }
        setVideoRoom(room)
        presenter?.showFirstPayTips()
        presenter?.fetchSingleRoseGift(true)
        val b = mView?.findViewById<SingleRepeatClickView>(R.id.btnSingleRose)
        b?.setView(null, 31, object : SingleRepeatClickView.RepeatClickListener {
            override fun onRepeatClick() {
                RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.BOTTOM_SINGLE_ROSE.value.toString() + "红娘")
                PageNameHolder.currentPage = PageNameHolder.ApmPageType.BOTTOM_1_ROSE.value
                SensorsTracker.instance.trackViewEvent("玫瑰")
                // Sends the rose to the room's member, or to owner_member when the member id is
                // empty.
                presenter?.sendRoseWithConfirm(context, if (StringUtils.isEmptyString(presenter?.liveRoom?.member?.id)) presenter?.liveRoom?.owner_member else presenter?.liveRoom?.member)
            }
        })

        // The conversation entry is always made visible here, whatever the room mode.
        mView?.findViewById<RelativeLayout>(R.id.layout_conversation_chat)?.visibility = View.VISIBLE
        val roomModel = presenter?.liveRoom
        // presenter.liveRoom is the room just passed in, because setVideoRoom set it a few lines
        // above.
        refreshTools(roomModel)
    }

    /**
     * Presenter callback: with a rose present, it loads the icon with the rose drawable as
     * placeholder and starts the count animation only when rose_count is above 0; a null response
     * or rose leaves the button unchanged.
     */
    override fun initSingleRoseBtn(responce: GiftResponse?) {
        if (responce?.rose != null) {

            ImageLoader.getInstance().loadPlaceholder(context, getSingleRoseView(), responce.rose.icon_url, AppR.drawable.icon_rose)

            if (responce.rose_count > 0) {
                startSingleRoseAnim()
            }
        }
    }

    /**
     * Each id maps to a single listener call, so with no listener set a click does nothing; the
     * gift click first records the page name.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            AppR.id.layout_gift -> {
                PageNameHolder.currentPage = PageNameHolder.ApmPageType.BOTTOM_GIFT_BOX.value
                listener?.onGiftClick()
            }

            AppR.id.live_pk_bottom_edit_bt -> {
                listener?.onEditClick()
                SensorsTracker.instance.trackViewEvent("评论框")
            }

            AppR.id.live_pk_bottom_emoji_bt -> listener?.onEmojiClick()

            AppR.id.layout_conversation_chat -> listener?.onConversationClick()

            AppR.id.live_pk_bottom_magic_emoji -> listener?.onMagicEmojiClick()
        }
    }

    /**
     * Callbacks for the bar's buttons; onToolsClick and onShareClick come from the listeners set
     * in refreshTools, and onSendGiftSuccess is relayed from the presenter.
     */
    interface ChatInputListener {
        fun onGiftClick()

        fun onEditClick()

        fun onEmojiClick()

        fun onToolsClick()

        fun onMagicEmojiClick()

        fun onShareClick()

        fun onConversationClick()

        //发送礼物成功
        fun onSendGiftSuccess(giftId: String?, record: GiftConsumeRecord?, currentGift: Gift?)
    }


    /**
     * Stops the pending rose-animation loop but keeps the handler, unlike removeCallbacks, and
     * leaves any queued popup runnables in place.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler?.removeCallbacks(mRunnable)
    }

    /**
     * Callbacks that refreshFirstPay fires when an entry is shown or clicked.
     */
    interface FirstPayListener {
        fun onFirstPayH5Click()

        fun onFirstPayIconShown()

        fun onLuckyBoxSvgaShown()

        fun onLuckyBoxClick()
    }

    /**
     * 刷新首充入口
     * 按配置展示首充礼包或幸运宝箱图标，并设置点击后的跳转
     */
    fun refreshFirstPay(fragment: Fragment?, room: PkLiveRoom?, firstPayListener: FirstPayListener?) {
        // Returns early in EvvaNix mode without changing visibility or setting a click listener;
        // refreshTools hides this entry in that mode.
        if (room != null && room.isEvvaNixMode()) {
            return
        }
        if (v3Configuration == null) {
            v3Configuration = PrefUtils.getV3Configuration(context)
        }
        if (firstPayConfig == null) {
            firstPayConfig = GlobalConfigHolder.getProductConfig()
        }
        // 判断首充按钮组，默认组或者旧感谢礼包 显示现在首充跳转H5页面
        val isGroup = v3Configuration?.first_pay_button_banner?.isGroup(v3Configuration?.first_pay_button_banner?.group, context) == true
        // The first matching branch wins: new first-pay H5 banner, then the older first_pay_v2
        // gift, then lotteries_box_setting, then lotteries_setting, else hidden. Once
        // hasBoughtRose is true, the first two branches are skipped.
        when {
            isGroup
                && !StringUtils.isEmptyString(v3Configuration?.first_pay_button_banner?.h5_url) && BuyRosePrefs.hasBoughtRose() == false -> {
                // 新首充礼包
                // 显示首充入口
                findViewById<LinearLayout>(R.id.layout_first_charge)?.visibility = View.VISIBLE
                // 初始化首充数据
                val iconUrl = findViewById<ImageView>(R.id.iv_first_icon)
                iconUrl.visibility = View.VISIBLE
                findViewById<UiKitSVGAImageView>(R.id.svga_first_icon).visibility = View.GONE
                // Uses first_pay_icon_new and falls back to first_pay_icon only when the new one
                // is null.
                val iconresource = v3Configuration?.first_pay_button_banner?.first_pay_icon_new
                    ?: v3Configuration?.first_pay_button_banner?.first_pay_icon
                loadUrlIntoView(iconUrl, iconresource)

                SensorsTracker.instance.trackLiveSpecificElementExpose("直播间_1分钱特惠大礼包", null, room?.room_id, "pk房间")
                firstPayListener?.onFirstPayIconShown()

                // A video hall room gets the white translucent circle and every other mode the
                // second shape, matching setBtnBg.
                val backgroundId = if (room?.isVideoHallMode() == true) {
                    AppR.drawable.daltavia_shape_circle_translucent_white
                } else {
                    AppR.drawable.daltavia_shape_circle_translucent2
                }
                findViewById<LinearLayout>(R.id.layout_first_charge)?.setBackgroundResource(backgroundId)
            }
            !StringUtils.isEmptyString(firstPayConfig?.first_pay_v2?.first_pay_icon) &&
                !StringUtils.isEmptyString(firstPayConfig?.first_pay_v2?.banner_url) && BuyRosePrefs.hasBoughtRose() == false -> {
                // 旧感谢礼包
                // 显示首充入口
                findViewById<LinearLayout>(R.id.layout_first_charge)?.visibility = View.VISIBLE
                // 初始化首充数据
                val iconUrl = findViewById<ImageView>(R.id.iv_first_icon)
                iconUrl.visibility = View.VISIBLE
                findViewById<UiKitSVGAImageView>(R.id.svga_first_icon).visibility = View.GONE
                loadUrlIntoView(iconUrl, firstPayConfig?.first_pay_v2?.first_pay_icon)
                val backgroundId = if (room?.isVideoHallMode() == true) {
                    AppR.drawable.daltavia_shape_circle_translucent_white
                } else {
                    AppR.drawable.daltavia_shape_circle_translucent2
                }
                findViewById<LinearLayout>(R.id.layout_first_charge)?.setBackgroundResource(backgroundId)
            }
            v3Configuration?.lotteries_box_setting?.open() == true -> {
                // 新幸运宝箱活动
                // 显示首充入口
                findViewById<LinearLayout>(R.id.layout_first_charge)?.visibility = View.VISIBLE
                // 初始化首充数据
                val iconView = findViewById<ImageView>(R.id.iv_first_icon)
                iconView.visibility = View.GONE
                val svga = findViewById<UiKitSVGAImageView>(R.id.svga_first_icon)
                svga.visibility = View.VISIBLE
                svga.setmLoops(-1)
                svga.showEffect("luck_box_lotter.svga",null)
                // Resource 0 clears the background, so the lucky-box animation shows without the
                // circle.
                findViewById<LinearLayout>(R.id.layout_first_charge)?.setBackgroundResource(0)
            }
            v3Configuration?.lotteries_setting?.valid(context) == true -> {
                // 新幸运宝箱活动
                // 显示首充入口
                findViewById<LinearLayout>(R.id.layout_first_charge)?.visibility = View.VISIBLE
                // 初始化首充数据
                val iconView = findViewById<ImageView>(R.id.iv_first_icon)
                iconView.visibility = View.GONE
                val svga = findViewById<UiKitSVGAImageView>(R.id.svga_first_icon)
                svga.visibility = View.VISIBLE
                svga.setmLoops(-1)
                // Unlike the lotteries_box_setting branch, which plays a named asset, this one
                // streams the remote SVGA and reports it through onLuckyBoxSvgaShown.
                svga.showEffect(URL(URL_ICON_LUCKY_BOX_SVGA),null)
                firstPayListener?.onLuckyBoxSvgaShown()
                findViewById<LinearLayout>(R.id.layout_first_charge)?.setBackgroundResource(0)
            }
            else -> {
                // 隐藏首充入口
                findViewById<LinearLayout>(R.id.layout_first_charge)?.visibility = View.GONE
            }
        }
        // The click handler checks the same conditions in the same order as the display code.
        findViewById<LinearLayout>(R.id.layout_first_charge)?.setOnClickListener {
            // 说明需要单独处理
            // 1、按分组判断
            // 2、如果分组不对，按照原来 首充逻辑处理

            when {
                // Conditions are evaluated again at click time, so if hasBoughtRose became true
                // after display, the click falls through to a later branch.
                v3Configuration?.first_pay_button_banner?.isGroup(v3Configuration?.first_pay_button_banner?.group, context) == true
                    && !StringUtils.isEmptyString(v3Configuration?.first_pay_button_banner?.h5_url) && BuyRosePrefs.hasBoughtRose() == false -> {
                    // 首充按钮组， 且 三端配置表配置有H5地址， 跳转H5
                    val intent = Intent(context, QuickPayWebViewActivity::class.java)
                    intent.putExtra("url", v3Configuration?.first_pay_button_banner?.h5_url)
                    context.startActivity(intent)
                    firstPayListener?.onFirstPayH5Click()
                    val tracker = SensorsTracker.instance
                    tracker.trackViewWithTitle(tracker.currentPageName, "直播间_1分钱特惠大礼包")
                }
                !StringUtils.isEmptyString(firstPayConfig?.first_pay_v2?.first_pay_icon) &&
                    !StringUtils.isEmptyString(firstPayConfig?.first_pay_v2?.banner_url) && BuyRosePrefs.hasBoughtRose() == false -> {
                    // 远端带有首充配置
                    val intent = Intent(context, QuickPayWebViewActivity::class.java)
                    intent.putExtra("url", firstPayConfig?.first_pay_v2?.banner_url)
                    context.startActivity(intent)
                    val tracker = SensorsTracker.instance
                    tracker.trackViewWithTitle(tracker.currentPageName, "首充礼包")
                }
                v3Configuration?.lotteries_box_setting?.open() == true -> {
                    // 新幸运宝箱活动
                    val intent = Intent(context, QuickPayWebViewActivity::class.java)
                    // Builds the query by string templates, so a null id prints as the text null;
                    // with member id m1 and room r9 it appends ?cupid_id=m1&room_id=r9&sence= plus
                    // the scene name.
                    intent.putExtra("url", "${v3Configuration?.lotteries_box_setting?.h5_url}" +
                        "?cupid_id=${presenter?.liveRoom?.member?.id}&room_id=${presenter?.liveRoom?.room_id}" +
                        "&sence=${LuckyBoxDialog.sceneTypeName(LuckyBoxDialog.pkSceneType(presenter?.liveRoom))}")
                    context.startActivity(intent)
                }
                v3Configuration?.lotteries_setting?.valid(context) == true -> {
                    //新幸运宝箱活动
                    firstPayListener?.onLuckyBoxClick()
                    SensorsTracker.instance.trackViewEvent("幸运宝箱")
                    // 如果Activity存活，显示幸运宝箱弹窗
                    if (ActivityUtils.isActivityAlive(context)) {

                        // Scene code chosen by first match: audio hall 12, audio PK 11, video hall
                        // 13, and 10 for every other mode.
                        val luckyBoxDialog = LuckyBoxDialog(context, when {
                            presenter?.liveRoom?.isAudioHallMode() == true -> {
                                12
                            }
                            presenter?.liveRoom?.isAudioPkMode() == true -> {
                                11
                            }
                            presenter?.liveRoom?.isVideoHallMode() == true -> {
                                13
                            }
                            presenter?.liveRoom?.isSingleOrVideoHallMode() == true -> {
                                10
                            }
                            else -> {
                                10
                            }
                        })
                        if (fragment != null) {
                            luckyBoxDialog.show(fragment.childFragmentManager, "LuckyBoxDialog")
                        }
                    }
                }
            }
        }
    }

    /**
     * Audio hall rooms give tools to the owner or an admin and share to everyone else; EvvaNix
     * mode hides tools, magic emoji, first charge, rose and gift; other modes give tools only when
     * getCurrentMemberId equals the current member's id.
     */
    fun refreshTools(roomModel: PkLiveRoom?) {
        if (roomModel?.isAudioHallMode() == true) {
            if (roomModel.isOwner(currentMember?.id) || roomModel.isAdminOfRoom(currentMember?.id)) {
                // Copies this bar's own visibility, so a hidden bar leaves tools hidden too.
                mView?.findViewById<ImageView>(R.id.image_tools)?.visibility = this.visibility
                mView?.findViewById<ImageView>(R.id.image_tools)?.apply {
                    setOnClickListener {
                        listener?.onToolsClick()
                    }
                }
                mView?.findViewById<ImageView>(R.id.image_share)?.visibility = View.GONE
            } else {
                mView?.findViewById<ImageView>(R.id.image_tools)?.visibility = View.GONE
                // Only the click listener is set here; share visibility is not changed, and with
                // an empty room_id no listener is attached.
                if (!StringUtils.isEmptyString(roomModel.room_id)) mView?.findViewById<ImageView>(R.id.image_share)?.setOnClickListener { shareClickInRefreshTools(this, it) }
            }
        } else if (roomModel?.isEvvaNixMode() == true) {
            mView?.findViewById<ImageView>(R.id.image_tools)?.visibility = View.GONE
            mView?.findViewById<ImageView>(R.id.live_pk_bottom_magic_emoji)?.visibility = View.GONE
            mView?.findViewById<LinearLayout>(R.id.layout_first_charge)?.visibility = View.GONE
            mView?.findViewById<RelativeLayout>(R.id.rl_rose)?.visibility = View.GONE
            mView?.findViewById<ImageView>(R.id.layout_gift)?.visibility = View.GONE
        } else {
            // Matches the current member against getCurrentMemberId rather than isOwner.
            val roomOwnerId = roomModel?.getCurrentMemberId()
            if (roomOwnerId == currentMember?.id) {
                mView?.findViewById<ImageView>(R.id.image_tools)?.visibility = this.visibility
                mView?.findViewById<ImageView>(R.id.image_tools)?.apply {
                    setOnClickListener {
                        listener?.onToolsClick()
                    }
                }
                mView?.findViewById<ImageView>(R.id.image_share)?.visibility = View.GONE
            } else {
                mView?.findViewById<ImageView>(R.id.image_tools)?.visibility = View.GONE
                if (!StringUtils.isEmptyString(roomModel?.room_id)) mView?.findViewById<ImageView>(R.id.image_share)?.setOnClickListener { shareClickInRefreshTools2(this, it) }
            }
        }

    }

    /**
     * Both share handlers ignore the view and just forward to onShareClick.
     */
    private fun shareClickInRefreshTools(owner: PkLiveRoomMsgInputView, view: View) {
        owner.listener?.onShareClick()
    }

    private fun shareClickInRefreshTools2(owner: PkLiveRoomMsgInputView, view: View?) {
        owner.listener?.onShareClick()
    }

    /**
     * Permanent for this instance: once the handler is null, the rose loop, showPopTxt and
     * repeatSingleRoseAnim post nothing.
     */
    fun removeCallbacks() {
        mHandler?.removeCallbacks(mRunnable)
        mHandler = null
    }

    /**
     * Shows the rose button's repeat-click display for the given index.
     */
    fun repeatClickGift(index: Int) {
        mView!!.findViewById<SingleRepeatClickView>(R.id.btnSingleRose).showRepeatClick(index)
    }

    /**
     * Restyles only for video hall rooms; other modes keep whatever backgrounds are already set,
     * including ones from an earlier video hall bind.
     */
    fun setBtnBg() {
        if (mPkRoom?.isVideoHallMode() == true) {
            val btnBgId = AppR.drawable.daltavia_shape_circle_translucent_white
            mView?.findViewById<ImageView>(R.id.layout_gift)?.setBackgroundResource(btnBgId)
            mView?.findViewById<SingleRepeatClickView>(R.id.btnSingleRose)?.setBackgroundResource(btnBgId)
            mView?.findViewById<ImageView>(R.id.iv_relation_conversation)?.setBackgroundResource(btnBgId)
            mView?.findViewById<ImageView>(R.id.iv_relation_conversation)?.setImageResource(AppR.drawable.icon_live_msg)
            mView?.findViewById<ImageView>(R.id.image_share)?.setBackgroundResource(btnBgId)
            mView?.findViewById<RelativeLayout>(R.id.layout_editText)?.setBackgroundResource(AppR.drawable.daltavia_shape_msg_input_white_bg)
            mView?.findViewById<ImageView>(R.id.live_pk_bottom_magic_emoji)?.setBackgroundResource(btnBgId)
            mView?.findViewById<ImageView>(R.id.image_tools)?.setBackgroundResource(btnBgId)
            mView?.findViewById<ImageView>(R.id.iv_relation_conversation)?.setBackgroundResource(btnBgId)
        }
    }

    /**
     * Does nothing until initMSgInput has created the presenter.
     */
    fun setVideoRoom(room: PkLiveRoom?) {
        presenter?.liveRoom = room
    }

    /**
     * Forwards the result to the listener, then shows the rose button's repeat-click display with
     * index 1.
     */
    override fun sendGiftSuccess(giftId: String?, record: GiftConsumeRecord?, currentGift: Gift?) {
        listener?.onSendGiftSuccess(giftId, record, currentGift)
        mView?.findViewById<SingleRepeatClickView>(R.id.btnSingleRose)?.showRepeatClick(1)
    }

    /**
     * Null or empty text is ignored. The popup appears after 60 s for a big banner or 2 s
     * otherwise, and hides itself 10 s or 5 s later. It is placed left of the first-charge entry
     * at x = entry x − text width + 36 dp; for example, an entry at 900 px, text 300 px wide and
     * 36 dp = 108 px give 708.
     */
    override fun showPopTxt(txt: String?, isBigBanner: Boolean) {
        if (!StringUtils.isEmptyString(txt)) {
            mHandler?.postDelayed({
                val originPointX = getFirstChargeLayout()?.x ?: 0F
                // Kept invisible while the new text is set and measured, so it never shows at the
                // old position.
                mView?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.visibility = View.INVISIBLE
                mView?.findViewById<TextView>(R.id.tv_one_gif)?.text = txt
                val currentLength = mView?.findViewById<TextView>(R.id.tv_one_gif)?.let { ViewUtils.measureTextWidth(it) } ?: 0
                mView?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.x = originPointX - currentLength.toFloat() + DensityUtils.dp2px(36F)
                mView?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.visibility = View.VISIBLE
                // Records today's date and increments a stored display counter each time the popup
                // is shown.
                CacheStore.cache.putString("first_change_air ", DateUtil.getToday())
                val count = CacheStore.cache.getLong("first_change_air_data", 0L)
                CacheStore.cache.putLong("first_change_air_data", count + 1)
                mView?.findViewById<TextView>(R.id.tv_one_gif)?.setOnClickListener {
                    mView?.findViewById<TextView>(R.id.tv_one_gif)?.visibility = View.GONE
                    mView?.findViewById<RelativeLayout>(R.id.rl_one_gif)?.visibility = View.GONE
                }
                mHandler?.postDelayed({ (mView?.findViewById<RelativeLayout>(R.id.rl_one_gif))?.visibility = View.GONE }, if (isBigBanner) 10000L else 5000L)
            }, if (isBigBanner) 60000L else 2000L)
        }
    }

    /**
     * On a new day, resets the stored count and date; then clears the stop flag so mRunnable shows
     * the count instead of hiding it.
     */
    fun startSingleRoseAnim() {
        // 跨天做一下更新
        if (DateUtil.getToday() != PrefUtils.getString(context, "single_rose_effect_date")) {
            PrefUtils.commitInt(context, "single_rose_effect_counts", 0)
            PrefUtils.commitString(context, "single_rose_effect_date", DateUtil.getToday())
        }
        PrefUtils.commitBoolean(context, "single_rose_effect_stop", false)
        repeatSingleRoseAnim()
    }

    /**
     * Schedules mRunnable 2000 ms later through the throttled post, and only while hasBoughtRose
     * is true.
     */
    private fun repeatSingleRoseAnim() {
        if (BuyRosePrefs.hasBoughtRose()) {
            mHandler?.postDelayedThrottled(mRunnable, 2000L)
        }
    }
}
