/*
 * Builds the bottom input bar of a live room: it inflates one layout and routes the blank area and
 * the emoji, mic, more, rose and gift buttons to a single ClickViewListener. A stored mic-open
 * flag, set by setMicButton, decides whether volume updates move the speaker indicator or stop it.
 * setSceneType starts a gift fetch, and when the response holds a rose it is cached and the rose
 * button is revealed, so the rose click forwards that cached rose. showFirst picks, by priority,
 * one promotional entry for the shared ivFirstGif/svgaFirstGif slot. Handlers call the listener
 * with null-safe calls, so taps before setOnClickViewListener only get tracked.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.bean.ProductConfig
import app.gift.repository.GiftRepository
import gift2.GiftRequest
import app.image.GlideImageLoader
import me.daltavia.R
import app.lyrics.BuyRosePrefs
import app.analytics2.SensorsTracker
import app.logging.Logger
import app.util5.PrefUtils

/**
 * 直播界面输入框位置自定义View
 */
class CustomLiveInputView : ConstraintLayout {
    /**
     * Used only as the log tag in getGiftsList.
     */
    private val TAG = CustomLiveInputView::class.java.simpleName
    private var view: View? = null
    private var currentMember: CurrentMember? = null
    /**
     * Last state given to setMicButton, read by the mic click and by setMicVolume; it starts
     * false, so volume updates before setMicButton stop the indicator.
     */
    private var micIsOpen = false
    private var listener: ClickViewListener? = null
    /**
     * Set only when a fetch returns a rose; until then onRoseClick receives null.
     */
    private var mGiftResponse: GiftResponse? = null
    /**
     * Starts as AUDIO and changes only through setSceneType, which also refetches gifts.
     */
    private var sceneType = GiftPageType.AUDIO

    /**
     * Button callbacks for the bar; onMicClick receives the state from before the tap, so the
     * receiver decides how to toggle it.
     */
    interface ClickViewListener {
        fun onMicClick(micIsOpen: Boolean)
        fun onMoreClick()
        fun onBlankClick()
        fun onEmojiClick()
        fun onRoseClick(rose: Gift?)
        fun onGiftClick()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }


    /**
     * Requests common gifts with the cache bypassed, for the current scene type. Outside a
     * BaseRoomActivity the room is null, so mode, id and presenter id go out as empty strings. A
     * response without a rose leaves mGiftResponse and the rose button as they were, so this
     * method can show the button but never hides it.
     */
    private fun getGiftsList() {
        val activity = if (context is BaseRoomActivity) context as BaseRoomActivity else null
        val room = activity?.liveRoom
        Logger.d(TAG, "getGiftsList :: sceneType = ${sceneType.value}, room = ${room?.roomId}, isBaseRoomActivity = ${context is BaseRoomActivity}")
        GiftRepository.getInstance().getCommonGifts(
                request = GiftRequest(
                        sceneType = sceneType.value,
                        scene = room?.roomMode ?: "",
                        sceneId = room?.roomId ?: "",
                        presenterId = room?.presenterId ?: ""
                ),
                useCache = false
        ) { giftResponse ->
            if (giftResponse?.rose != null) {
                mGiftResponse = giftResponse
                view?.findViewById<ImageView>(R.id.roseButton)?.visibility = View.VISIBLE
            }
        }
    }

    private fun init() {
        // Inflates with this view as parent, so later findViewById calls on view search this
        // view's own children.
        view = View.inflate(context, cn.iyidui.R.layout.daltavia_view_custom_live_input, this)
        currentMember = ExtCurrentMember.mine(context)
        view!!.findViewById<View>(R.id.blankView).setOnClickListener {
            listener?.onBlankClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val emojiButton = view!!.findViewById<ImageView>(R.id.emojiButton)
        emojiButton.setOnClickListener {
            listener?.onEmojiClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val rlButton = view!!.findViewById<RelativeLayout>(R.id.rlButton)
        rlButton.setOnClickListener {
            listener?.onMicClick(micIsOpen)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The red dot on the more button shows until the first tap on more, tracked by a persisted
        // boolean pref that stays set across launches.
        val showedRedDot = (PrefUtils.getBoolean(
                context,
                "showed_red_dot_on_group_morebt"
        ))
        val group_red_dot = view?.findViewById<View>(R.id.v_group_red_dot)
        group_red_dot?.visibility = if (showedRedDot) GONE else VISIBLE
        val moreButton = view!!.findViewById<ImageView>(R.id.iv_group_more_buttons)
        moreButton.setOnClickListener {
            // The dot is hidden and the pref written before the listener runs, so it never shows
            // again, even if the listener fails.
            view?.findViewById<View>(R.id.v_group_red_dot)?.visibility = GONE
            PrefUtils.commitBoolean(
                    context,
                    "showed_red_dot_on_group_morebt",
                    true
            )
            listener?.onMoreClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val roseButton = view!!.findViewById<ImageView>(R.id.roseButton)
        roseButton.setOnClickListener {
            listener?.onRoseClick(mGiftResponse?.rose)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val giftImageButton = view!!.findViewById<ImageView>(R.id.giftButton)
        giftImageButton.setOnClickListener {
            listener?.onGiftClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 获取送礼物按钮
     * */
    val giftIcon: View?
        get() = view?.findViewById<ImageView>(R.id.giftButton)

    /**
     * Stores the state used by later taps and volume updates; opening resets the indicator to 0
     * and closing stops it. micVisibility goes straight to the mic container's setVisibility, so
     * it must be VISIBLE, INVISIBLE or GONE.
     */
    fun setMicButton(
            micIsOpen: Boolean,
            micVisibility: Int
    ) {
        this.micIsOpen = micIsOpen
        if (micIsOpen) {
            val micSpeakerView = view!!.findViewById<MicSpeakerView>(R.id.micSpeakerView)
            micSpeakerView?.setProgress(0)
        } else {
            val micSpeakerView = view!!.findViewById<MicSpeakerView>(R.id.micSpeakerView)
            micSpeakerView?.stop()
        }
        val rlButton = view!!.findViewById<RelativeLayout>(R.id.rlButton)
        rlButton.visibility = micVisibility
    }

    /**
     * Only an open mic moves the indicator: with micIsOpen true and volume 40 it calls
     * setProgress(40); with micIsOpen false any volume just stops it.
     */
    fun setMicVolume(volume: Int) {
        if (micIsOpen) view?.findViewById<MicSpeakerView>(R.id.micSpeakerView)?.setProgress(volume) else {
            val micSpeakerView = view!!.findViewById<MicSpeakerView>(R.id.micSpeakerView)
            micSpeakerView?.stop()
        }
    }

    fun setOnClickViewListener(listener: ClickViewListener) {
        this.listener = listener
    }

    /**
     * Every call starts a new network fetch, even when the type has not changed.
     */
    fun setSceneType(sceneType: GiftPageType) {
        this.sceneType = sceneType
        getGiftsList()
    }

    /**
     * 首冲礼包按钮
     */
    fun showFirst(configuration: V3Configuration?, config: ProductConfig?, bannerListener: FirstPayBannerListener?) {
        // Branches are checked in order: the configuration's first-pay banner (group match,
        // non-empty h5 url, no rose bought), then first_pay_v2 from the product config (icon and
        // banner url both non-empty, no rose bought), then the lottery box, then the lucky gift,
        // and otherwise the slot's image is hidden. Only the first branch that matches runs.
        if (configuration?.first_pay_button_banner?.isGroup(configuration.first_pay_button_banner?.group, context) == true
                && !StringUtils.isEmptyString(configuration?.first_pay_button_banner?.h5_url)
                && !BuyRosePrefs.hasBoughtRose()
        ) {
            // Static-image branches hide the SVGA view and load the icon into ivFirstGif with a
            // default drawable.
            findViewById<ImageView>(R.id.ivFirstGif)?.visibility = VISIBLE
            findViewById<UiKitSVGAImageView>(R.id.svgaFirstGif).visibility = GONE
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                    findViewById<ImageView>(R.id.ivFirstGif),
                    configuration?.first_pay_button_banner?.first_pay_icon,
                    cn.iyidui.R.drawable.daltavia_img_avatar_bg_home
            )
            // onFirstPayShown comes only from this branch; the v2 branch below reports its view
            // through SensorsTracker instead.
            bannerListener?.onFirstPayShown()
            findViewById<ImageView>(R.id.ivFirstGif)?.setOnClickListener {
                val i = Intent(context, QuickPayWebViewActivity::class.java)
                i.putExtra("url", configuration?.first_pay_button_banner?.h5_url)
                context.startActivity(i)
                bannerListener?.onFirstPayClicked()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else if (!StringUtils.isEmptyString(config?.first_pay_v2?.first_pay_icon)
                && !StringUtils.isEmptyString(config?.first_pay_v2?.banner_url)
                && !BuyRosePrefs.hasBoughtRose()
        ) {
            findViewById<ImageView>(R.id.ivFirstGif)?.visibility = VISIBLE
            findViewById<UiKitSVGAImageView>(R.id.svgaFirstGif).visibility = GONE
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                    findViewById<ImageView>(R.id.ivFirstGif),
                    config?.first_pay_v2?.first_pay_icon,
                    cn.iyidui.R.drawable.daltavia_img_avatar_bg_home
            )
            // Opens the same web page activity as the banner branch but calls no
            // FirstPayBannerListener method.
            findViewById<ImageView>(R.id.ivFirstGif)?.setOnClickListener {
                val i = Intent(context, QuickPayWebViewActivity::class.java)
                i.putExtra("url", config?.first_pay_v2?.banner_url)
                context.startActivity(i)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            SensorsTracker.trackViewWithTitle(
                    SensorsTracker.currentPageName,
                    "首充礼包"
            )
        }/*　幸运宝箱*/
        else if (configuration?.lotteries_box_setting?.open() == true) {
            // In the SVGA branches the image is cleared, made INVISIBLE so it keeps its layout
            // space, and its click removed, leaving the animation as the only tap target.
            findViewById<ImageView>(R.id.ivFirstGif)?.visibility = VISIBLE
            bannerListener?.onLotteryShown()
            findViewById<ImageView>(R.id.ivFirstGif).setImageDrawable(null)
            findViewById<UiKitSVGAImageView>(R.id.svgaFirstGif).visibility = VISIBLE
            findViewById<ImageView>(R.id.ivFirstGif).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivFirstGif)?.setOnClickListener(null)
            // -1 loops forever
            findViewById<UiKitSVGAImageView>(R.id.svgaFirstGif)?.setmLoops(-1)
            findViewById<UiKitSVGAImageView>(R.id.svgaFirstGif)?.showEffect(
                "luck_box_lotter.svga",
                null
            )
            // Every tap on the lottery box is forwarded to onLotteryBoxClicked.
            findViewById<UiKitSVGAImageView>(R.id.svgaFirstGif)?.setOnClickListener {
                bannerListener?.onLotteryBoxClicked()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        /**
         * 幸运礼物
         */
        else if (configuration?.lotteries_setting?.valid(context) == true) {
            findViewById<ImageView>(R.id.ivFirstGif)?.visibility = VISIBLE
            bannerListener?.onLotteryShown()
            findViewById<ImageView>(R.id.ivFirstGif).setImageDrawable(null)
            findViewById<UiKitSVGAImageView>(R.id.svgaFirstGif).visibility = VISIBLE
            findViewById<ImageView>(R.id.ivFirstGif).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivFirstGif)?.setOnClickListener(null)
            findViewById<UiKitSVGAImageView>(R.id.svgaFirstGif)?.setmLoops(-1)
            findViewById<UiKitSVGAImageView>(R.id.svgaFirstGif)?.showEffect(
                    "lucky_box_icon.svga",
                    null
            )
            findViewById<UiKitSVGAImageView>(R.id.svgaFirstGif)?.setOnClickListener {
                // Validity is checked again at tap time, so if the setting is no longer valid, the
                // tap is tracked but not forwarded.
                val clicked = configuration?.lotteries_setting?.valid(context) == true
                if (clicked) bannerListener?.onLotteryClicked()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            // Only the image is hidden here; the SVGA view's visibility stays as an earlier call
            // left it.
            findViewById<ImageView>(R.id.ivFirstGif)?.visibility = GONE
        }
    }

    /**
     * Callbacks for showFirst's slot: onFirstPayShown and onFirstPayClicked come only from the
     * configuration banner branch, and onLotteryShown comes from both SVGA branches.
     */
    interface FirstPayBannerListener {
        fun onFirstPayShown()
        fun onFirstPayClicked()
        fun onLotteryShown()
        fun onLotteryClicked()
        fun onLotteryBoxClicked()
    }
}
