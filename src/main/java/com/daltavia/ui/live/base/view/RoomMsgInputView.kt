/*
 * Builds a live room's bottom input bar from a layout, sends taps on its buttons and input area to
 * one ClickListener, and runs a repeating single-rose count animation on a main-looper handler.
 * The animation is a Runnable that reads shared preferences on each run. It posts itself again
 * after 2000 ms while a rose purchase is recorded and the stop flag is unset. startSingleRoseAnim
 * starts it and removeCallbacks ends it for good by dropping the handler. firstPay picks, by a
 * fixed priority, which first-charge or lottery entry to show, then sets that entry's tap to
 * re-check the same conditions when tapped.
 */
package com.daltavia.ui.live.base.view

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

import cn.iyidui.R
import me.daltavia.R.id as ViewIds

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.bean.ProductConfig

import app.analytics2.SensorsTracker
import app.image.GlideImageLoader
import app.live.gift.LiveRoomHelper
import app.lyrics.BuyRosePrefs
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils

import sharefriends.ShareFriendsHelper

/**
 * Both constructors call init, so the layout is inflated and every child view exists once
 * construction returns; the later !! reads of mView rely on this.
 */
class RoomMsgInputView : RelativeLayout, View.OnClickListener {

    companion object {

        private val TAG: String = RoomMsgInputView.javaClass.simpleName
        private val URL_ICON_LUCKY_BOX_SVGA =
            "https://img.cdn-host.example/upload/files/202208/2022083014165731511491.svga"
    }

    private var mView: View? = null
    private var listener: ClickListener? = null
    /**
     * Bound to the main looper so the runnable touches views on the UI thread; removeCallbacks
     * sets it to null, after which every animation post does nothing.
     */
    private var mHandler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())
    private var hasStartAnim = false
    private var currentMember: CurrentMember? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Loaded from preferences on the first firstPay call and reused afterwards, so later
     * preference changes are not seen here.
     */
    private var v3Configuration: V3Configuration? = null
    /**
     * Taken from GlobalConfigHolder on the first firstPay call and kept, like v3Configuration.
     */
    private var firstPayConfig: ProductConfig? = null
    private var hasGoughtRose = false
    private var shareFriendsModule: ShareFriendsHelper? = null
    /**
     * Read once from preferences during init.
     */
    private var configuration: ConfigurationModel? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    /**
     * Assigned at the end of init, which every constructor runs, so repeatSingleRoseAnim and
     * removeCallbacks find it set.
     */
    private lateinit var mRunnable: Runnable

    private fun init() {
        // Inflating with this as the attached root returns the root, so mView is this view and
        // both findViewById forms search the same tree.
        mView = View.inflate(context, R.layout.daltavia_view_msg_input, this)
        inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mView!!.apply {
            findViewById<ImageView>(ViewIds.btnGift).setOnClickListener(this@RoomMsgInputView)
            findViewById<ImageView>(ViewIds.btnClose).setOnClickListener(this@RoomMsgInputView)
            findViewById<ImageView>(ViewIds.rosePacketBtn).setOnClickListener(this@RoomMsgInputView)
            findViewById<LinearLayout>(ViewIds.layout_editText).setOnClickListener(this@RoomMsgInputView)
            findViewById<RelativeLayout>(ViewIds.layout_applyed_entrance).setOnClickListener(this@RoomMsgInputView)
            findViewById<LinearLayout>(ViewIds.layout_tools).setOnClickListener(this@RoomMsgInputView)
            findViewById<LinearLayout>(ViewIds.layout_share).setOnClickListener(this@RoomMsgInputView)
            // The single-rose button reports repeated taps through its own listener rather than
            // onClick, and each one is passed to onSingleRoseClick.
            findViewById<SingleRepeatClickView>(ViewIds.btnSingleRose).setView(
                null,
                31,
                object : SingleRepeatClickView.RepeatClickListener {
                    override fun onRepeatClick() {
                        listener?.onSingleRoseClick()
                    }
                })
        }
        configuration = PrefUtils.getConfigurationModel(context)

        // The stop flag is checked first on each run, so setting it ends the loop at the next run
        // with the count label hidden.
        mRunnable = Runnable {
            if (PrefUtils.getBooleanWithDefault(context, "single_rose_effect_stop", false)) {
                mView!!.findViewById<TextView>(ViewIds.single_rose_count).visibility = View.GONE

            } else {
                // Otherwise the label is shown, its animation restarted and the next run
                // scheduled; with a recorded purchase, runs follow about every 2 s (2 s, 4 s, 6
                // s…) until the flag is set.
                mView!!.findViewById<TextView>(ViewIds.single_rose_count).visibility = View.VISIBLE
                mView!!.findViewById<TextView>(ViewIds.single_rose_count)
                    .startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.daltavia_anim_singlerose_count
                        )
                    )
                repeatSingleRoseAnim()
            }
        }
    }

    /**
     * These getters use mView?. and return null if the id is absent from the inflated tree; the !!
     * getters below throw instead.
     */
    fun getSingleRoseLayout(): LinearLayout? = mView?.findViewById(ViewIds.layout_single_rose)
    fun getEditLayout(): LinearLayout? = mView?.findViewById(ViewIds.layout_editText)
    fun getGiftLayout(): LinearLayout? = mView?.findViewById(ViewIds.layout_gift)
    fun getToolsLayout(): LinearLayout? = mView?.findViewById(ViewIds.layout_tools)
    fun getShareLayout(): LinearLayout? = mView?.findViewById(ViewIds.layout_share)
    fun getFirstChargeLayout(): LinearLayout? = mView?.findViewById(ViewIds.layout_first_charge)

    /**
     * Finds the repeat-click image inside the SingleRepeatClickView, not directly in the bar.
     */
    fun getSingleRoseView(): ImageView =
        mView!!.findViewById<SingleRepeatClickView>(ViewIds.btnSingleRose)
            .findViewById(ViewIds.repeatClickImage)

    fun getCloseView(): View = mView!!.findViewById<LinearLayout>(ViewIds.layout_close)
    fun getFeeSingleGroupLayout(): RelativeLayout? = mView?.findViewById(ViewIds.rl_fee_single_group)
    fun getRedPackView(): View = mView!!.findViewById<LinearLayout>(ViewIds.layout_rose_pack)
    fun getGiftView(): View? = mView?.findViewById<LinearLayout>(ViewIds.layout_gift)

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // A null view or an id not listed here matches no branch and calls no listener; tapping
        // the input area also sends an analytics view event.
        when (v?.id) {
            R.id.btnClose -> {
                listener?.onClickClose()
            }

            R.id.btnGift -> {
                listener?.onGiftClick()
            }

            R.id.rosePacketBtn -> {
                listener?.onRedPacketClick()
            }

            R.id.layout_editText -> {
                listener?.onEditClick()
                SensorsTracker.trackViewEvent("评论框")
            }

            R.id.layout_applyed_entrance -> {
                listener?.onApplyEntranceClick()
            }

            R.id.layout_tools -> {
                listener?.onToolsClick()
            }

            R.id.layout_share -> {
                listener?.onShareClick()
            }
        }
        // Runs after the when for every click, so each tap is reported whether or not a listener
        // handled it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun startSingleRoseAnim() {
        // The daily count is reset to 0 and today's date stored only when the saved date differs,
        // so the first start on a new day clears the old count while repeated starts on the same
        // day keep it.
        if (DateUtil.today() != PrefUtils.getString(context, "single_rose_effect_date")) {
            PrefUtils.commitInt(context, "single_rose_effect_counts", 0)
            PrefUtils.commitString(context, "single_rose_effect_date", DateUtil.today())
        }
        // Clearing the stop flag lets the runnable continue; a flag left from an earlier stop
        // would hide the label on the first run.
        PrefUtils.commitBoolean(context, "single_rose_effect_stop", false)
        repeatSingleRoseAnim()
    }

    private fun repeatSingleRoseAnim() {
        // 重复动画
        if (BuyRosePrefs.hasBoughtRose()) {
            // Nothing is scheduled unless a rose purchase is recorded, and nothing at all once
            // mHandler is null.
            mHandler?.postDelayedThrottled(mRunnable, 2000)
        }
    }

    fun repeatClickGift(autoRepeat: Int) {
        // Hands autoRepeat straight to the single-rose button.
        mView!!.findViewById<SingleRepeatClickView>(ViewIds.btnSingleRose).showRepeatClick(autoRepeat)
    }

    fun removeCallbacks() {
        // Removes any pending run, then drops the handler, so startSingleRoseAnim cannot restart
        // the loop on this instance.
        mHandler?.removeCallbacks(mRunnable)
        mHandler = null
    }

    fun setClickListener(listener: ClickListener?) {
        this.listener = listener
    }

    // Shows the first-charge entry (H5 banner, first-pay banner, lucky box or lotteries icon) or hides it
    fun firstPay(callback: FirstPayCallback?) {
        // Both configs load lazily; a null result is fetched again on the next call.
        if (this.v3Configuration == null) {
            this.v3Configuration = PrefUtils.getV3Configuration(context)
        }
        if (this.firstPayConfig == null) {
            this.firstPayConfig = GlobalConfigHolder.productConfig
        }
        // The banner's group check is given the banner's own group; a missing banner counts as not
        // in the group.
        val inBanner = this.v3Configuration?.first_pay_button_banner?.isGroup(
            this.v3Configuration?.first_pay_button_banner?.group, context
        ) ?: false
        // First priority: a grouped user with a non-empty H5 URL and no recorded rose purchase
        // gets a static icon loaded by Glide, with the SVGA view hidden.
        if (inBanner && !StringUtils.isEmptyString(this.v3Configuration?.first_pay_button_banner?.h5_url) && !BuyRosePrefs.hasBoughtRose()) {
            findViewById<LinearLayout>(ViewIds.layout_first_charge)?.visibility =
                View.VISIBLE
            findViewById<UiKitSVGAImageView>(ViewIds.svga_first_icon).visibility = View.GONE
            findViewById<ImageView>(ViewIds.iv_first_icon).visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                findViewById<ImageView>(ViewIds.iv_first_icon),
                this.v3Configuration?.first_pay_button_banner?.first_pay_icon,
                R.drawable.daltavia_img_avatar_bg_home
            )
            callback?.onH5IconShown()
        } else if (!StringUtils.isEmptyString(this.firstPayConfig?.first_pay_v2?.banner_url) && !StringUtils.isEmptyString(
                this.firstPayConfig?.first_pay_v2?.first_pay_icon
            ) && !BuyRosePrefs.hasBoughtRose()
        ) {
            // Second priority: the first-pay v2 config needs both a banner URL and an icon, again
            // only before any rose purchase.
            findViewById<LinearLayout>(ViewIds.layout_first_charge)?.visibility =
                View.VISIBLE
            findViewById<UiKitSVGAImageView>(ViewIds.svga_first_icon).visibility = View.GONE
            findViewById<ImageView>(ViewIds.iv_first_icon).visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                findViewById<ImageView>(ViewIds.iv_first_icon),
                this.firstPayConfig?.first_pay_v2?.first_pay_icon,
                R.drawable.daltavia_img_avatar_bg_home
            )
            callback?.onBannerIconShown()
        } else if (this.v3Configuration?.lotteries_box_setting?.open() == true) {
            // Third priority: an open lottery box switches to the looping SVGA icon; the fourth
            // branch does the same with another asset when the lotteries setting is valid.
            findViewById<LinearLayout>(ViewIds.layout_first_charge)?.visibility =
                View.VISIBLE
            findViewById<ImageView>(ViewIds.iv_first_icon).visibility = View.GONE
            findViewById<UiKitSVGAImageView>(ViewIds.svga_first_icon).visibility = View.VISIBLE
            findViewById<UiKitSVGAImageView>(ViewIds.svga_first_icon).setmLoops(-1)
            findViewById<UiKitSVGAImageView>(ViewIds.svga_first_icon).showEffect(
                "luck_box_lotter.svga",
                null
            );
            callback?.onLotteryBoxShown()
        } else if (this.v3Configuration?.lotteries_setting?.valid(context) == true) {
            findViewById<LinearLayout>(ViewIds.layout_first_charge)?.visibility =
                View.VISIBLE
            findViewById<ImageView>(ViewIds.iv_first_icon).visibility = View.GONE
            findViewById<UiKitSVGAImageView>(ViewIds.svga_first_icon).visibility = View.VISIBLE
            findViewById<UiKitSVGAImageView>(ViewIds.svga_first_icon).setmLoops(-1)
            findViewById<UiKitSVGAImageView>(ViewIds.svga_first_icon).showEffect(
                "lucky_box_icon.svga",
                null
            );
            callback?.onDefaultIconShown()
        } else {
            // No condition held, so the whole entry is hidden; the tap handler below is still
            // attached.
            findViewById<LinearLayout>(ViewIds.layout_first_charge)?.visibility = View.GONE
        }

        // The tap handler re-checks the conditions from the cached configs and the current
        // purchase state rather than remembering the shown branch, so a purchase made after
        // display changes which branch the tap takes.
        findViewById<LinearLayout>(ViewIds.layout_first_charge)?.setOnClickListener {
            if (this.v3Configuration?.first_pay_button_banner?.isGroup(
                    this.v3Configuration?.first_pay_button_banner?.group,
                    context
                ) ?: false && !StringUtils.isEmptyString(this.v3Configuration?.first_pay_button_banner?.h5_url) && !BuyRosePrefs.hasBoughtRose()
            ) {
                context.startActivity(
                    Intent(
                        context,
                        QuickPayWebViewActivity::class.java
                    ).putExtra("url", this.v3Configuration?.first_pay_button_banner?.h5_url)
                )
                callback?.onH5PayClick()
            } else if (!StringUtils.isEmptyString(this.firstPayConfig?.first_pay_v2?.banner_url) && !StringUtils.isEmptyString(
                    this.firstPayConfig?.first_pay_v2?.first_pay_icon
                ) && !BuyRosePrefs.hasBoughtRose()
            ) {
                context?.startActivity(
                    Intent(
                        context,
                        QuickPayWebViewActivity::class.java
                    ).putExtra("url", this.firstPayConfig?.first_pay_v2?.banner_url)
                )
                callback?.onBannerPayClick()
            } else if (this.v3Configuration?.lotteries_box_setting?.open() == true) {
                // The URL is built by string concatenation of member id, room id and scene name,
                // so any null part appears as the text null; this branch calls no callback.
                context?.startActivity(
                    Intent(
                        context,
                        QuickPayWebViewActivity::class.java
                    ).putExtra(
                        "url",
                        this.v3Configuration?.lotteries_box_setting?.h5_url + "?cupid_id=" + LiveRoomHelper.getBaseLiveRoom()?.member?.id + "&room_id=" + LiveRoomHelper.getBaseLiveRoom()?.room_id + "&sence=" + LuckyBoxDialog.sceneTypeName(
                            LuckyBoxDialog.roomSceneType(LiveRoomHelper.getBaseLiveRoom() as? Room)
                        )
                    )
                )

            } else if (this.v3Configuration?.lotteries_setting?.valid(context) == true) {
                // For the lotteries setting, the tap opens nothing here and only reports through
                // the callback.
                callback?.onLotteriesSettingShown()
            }
            // Reports the tap to analytics whichever branch ran, including when none matched.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Set through setClickListener; each method matches one tappable area of the bar.
     */
    interface ClickListener {
        fun onClickClose()
        fun onGiftClick()
        fun onEditClick()
        fun onSingleRoseClick()
        fun onApplyEntranceClick()
        fun onToolsClick()
        fun onRedPacketClick()
        fun onShareClick()
    }

    /**
     * The Shown methods are called from firstPay's display pass, except onLotteriesSettingShown,
     * which is called from the entry's tap handler like the Click methods.
     */
    interface FirstPayCallback {
        fun onH5IconShown()
        fun onBannerIconShown()
        fun onDefaultIconShown()
        fun onLotteryBoxShown()

        fun onH5PayClick()
        fun onBannerPayClick()
        fun onLotteriesSettingShown()
    }
}
