/*
 * Shows a five-stage progress track toward blind-box rewards, where each stage has a progress bar
 * and an item slot with an image and a count. On construction it reads the V3Configuration from
 * preferences, inflates the data-binding layout into itself and calls initView. initView clears
 * the bars, fills the slots from the configured broadcast_gift list in order, and replaces the
 * default stage thresholds with each entry's number. Callers then pass a running total to setView,
 * which fills completed bars, fills the current bar in proportion, and switches reached slots to
 * their back_url image. Because setView reads the thresholds initView writes, configured values
 * apply only once initView has run.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.BlindBoxSettingBean
import com.daltavia.model.config.V3Configuration
import app.image.GlideImageLoader
import me.daltavia.databinding.BlindBoxProgressViewBinding
import app.util5.PrefUtils
import app.common2.ToastUtil

/**
 * A horizontal or vertical LinearLayout subclass whose children come entirely from the inflated
 * binding; all three constructors funnel into init, so it works from code or from XML.
 */
class BlindBoxProgressView : LinearLayout {

    /**
     * Nullable so every access can use safe calls; init inflates it once and attaches the layout
     * to this view.
     */
    private var mBinding: BlindBoxProgressViewBinding? = null

    /**
     * Snapshot of the configuration taken in init and never refreshed, so later preference changes
     * only show after a new view is built.
     */
    private var v3Config: V3Configuration? = null

    //设置进度条设计参数
    private var BlinbBoxOneNumber: Long = 100L
    /**
     * The five fields are the cumulative totals at which stages one to five are complete; initView
     * overwrites each from the matching config entry, and setView's branches rely on them being
     * strictly increasing.
     */
    private var BlinbBoxTwoNumber: Long = 1000L
    private var BlinbBoxThreeNumber: Long = 3000L
    private var BlinbBoxfourNumber: Long = 6000L
    private var BlinbBoxFixNumber: Long = 10000L

    /**
     * Each constructor calls init after super, so binding and configuration are ready before any
     * caller can reach initView or setView.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Loads a slot's alternate image only when a URL is present, so a missing back_url leaves the
     * current image in place instead of clearing it.
     */
    private fun imageDark(view: ImageView?, url: String?) {
        if (!StringUtils.isEmptyString(url)) {
            GlideImageLoader.loadUrlIntoViewWithDefaults(view, url, R.drawable.blind_defate, true)
        }
    }

    /**
     * Order matters: configuration is read before initView, which needs it to fill the slots and
     * thresholds.
     */
    private fun init() {
        v3Config = PrefUtils.getV3Configuration(context)
        // The null check keeps the layout from being inflated a second time if init is ever called
        // again.
        if (mBinding == null) {
            mBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.blind_box_progress_view, this, true
            )
        }
        // Runs immediately, so a freshly built view already shows configured images and thresholds
        // with all bars at zero.
        initView()
    }

    // 设置进度条进度
    private fun setProgress(p1: Int, p2: Int, p3: Int, p4: Int, p5: Int) {
        // Each value is a percentage for one stage; null bindings make every assignment a no-op.
        mBinding?.progressBar1?.progress = p1
        mBinding?.progressBar2?.progress = p2
        mBinding?.progressBar3?.progress = p3
        mBinding?.progressBar4?.progress = p4
        mBinding?.progressBar5?.progress = p5
    }

    // 初始化进度条和盲盒礼物
    fun initView() {
        // Resets all five bars, so calling initView again clears any progress a previous setView
        // call drew.
        mBinding?.progressBar1?.progress = 0
        mBinding?.progressBar2?.progress = 0
        mBinding?.progressBar3?.progress = 0
        mBinding?.progressBar4?.progress = 0
        mBinding?.progressBar5?.progress = 0

        // Counter that maps list position to slot; only the first five entries are used and any
        // further entries are ignored.
        var i = 0
        v3Config?.blind_box_setting?.broadcast_gift?.forEach {
            // Trace for entry one: i++ compares 0 and leaves i at 1, so slot 1 is chosen; for
            // entry two i++ compares 1, leaves i at 2 and the i == 2 branch picks slot 2, and so
            // on up to slot 5.
            if (i++ == 0) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    mBinding?.itemLayout1?.image,
                    it.url,
                    R.drawable.blind_defate,
                    true
                )
                mBinding?.itemLayout1?.text?.text = it.number.toString()
                // Replaces the default threshold, so setView's stage boundaries follow the
                // configuration rather than the hardcoded numbers.
                BlinbBoxOneNumber = it.number
                // The listener captures this entry, so tapping the image shows its count, name and
                // price in a toast and then records the click with the analytics helper.
                mBinding?.itemLayout1?.image?.setOnClickListener { v ->
                    ToastUtil.showText("全站累计赠送${it.number}个盲盒，对应抽奖次数的用户即可获得${it.name},价值${it.price}玫瑰")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            } else if (i == 2) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    mBinding?.itemLayout2?.image,
                    it.url,
                    R.drawable.blind_defate,
                    true
                )
                mBinding?.itemLayout2?.text?.text = it.number.toString()
                BlinbBoxTwoNumber = it.number
                mBinding?.itemLayout2?.image?.setOnClickListener { v ->
                    ToastUtil.showText("全站累计赠送${it.number}个盲盒，对应抽奖次数的用户即可获得${it.name},价值${it.price}玫瑰")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            } else if (i == 3) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    mBinding?.itemLayout3?.image,
                    it?.url,
                    R.drawable.blind_defate,
                    true
                )
                mBinding?.itemLayout3?.text?.text = it?.number.toString()
                BlinbBoxThreeNumber = it.number
                mBinding?.itemLayout3?.image?.setOnClickListener { v ->
                    ToastUtil.showText("全站累计赠送${it.number}个盲盒，对应抽奖次数的用户即可获得${it.name},价值${it.price}玫瑰")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            } else if (i == 4) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    mBinding?.itemLayout4?.image,
                    it?.url,
                    R.drawable.blind_defate,
                    true
                )
                mBinding?.itemLayout4?.text?.text = it?.number.toString()
                BlinbBoxfourNumber = it.number
                mBinding?.itemLayout4?.image?.setOnClickListener { v ->
                    ToastUtil.showText("全站累计赠送${it.number}个盲盒，对应抽奖次数的用户即可获得${it.name},价值${it.price}玫瑰")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            } else if (i == 5) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    mBinding?.itemLayout5?.image,
                    it.url,
                    R.drawable.blind_defate,
                    true
                )
                mBinding?.itemLayout5?.text?.text = it.number.toString()
                BlinbBoxFixNumber = it.number
                mBinding?.itemLayout5?.image?.setOnClickListener { v ->
                    ToastUtil.showText("全站累计赠送${it.number}个盲盒，对应抽奖次数的用户即可获得${it.name},价值${it.price}玫瑰")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }

    /**
     * 进度详细面板的根据接收到的礼物数量的设置
     * */
    fun setView(data: Long) {
        // Branches are checked in order, alternating "below threshold N" and "equal to threshold
        // N", so each total lands in exactly one stage; the final branch covers every total at or
        // above the last threshold.
        if (data < BlinbBoxOneNumber) {
            // Stage one progress is the share of its threshold reached; with the default 100, a
            // total of 37 gives 37 and a total of 99 gives 99 because toInt truncates.
            setProgress(((data.toFloat() / BlinbBoxOneNumber.toFloat()) * 100).toInt(), 0, 0, 0, 0)
        } else if (data == BlinbBoxOneNumber) {
            // Exactly reaching a threshold marks that bar full and switches its slot to the
            // reached image, while later bars stay at zero.
            setProgress(100, 0, 0, 0, 0)
            imageDark(
                mBinding?.itemLayout1?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 0) {
                        // The size guard avoids indexing past the end of a short list and passes
                        // an empty URL instead, which imageDark skips.
                        v3Config?.blind_box_setting?.broadcast_gift?.get(0)?.back_url
                    } else {
                        ""
                    }
                }
            )
        } else if (data < BlinbBoxTwoNumber) {
            // Every branch past stage one switches all earlier slots again, so a single call draws
            // the full state no matter which totals were passed before.
            imageDark(
                mBinding?.itemLayout1?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 0) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(0)?.back_url
                    } else {
                        ""
                    }
                }
            )
            // Progress inside stage two is measured from the previous threshold: with defaults 100
            // and 1000, a total of 550 gives (550 − 100) / 900 × 100 = 50.
            setProgress(
                100,
                (((data.toFloat() - BlinbBoxOneNumber) / (BlinbBoxTwoNumber - BlinbBoxOneNumber)) * 100).toInt(),
                0,
                0,
                0
            )
        } else if (data == BlinbBoxTwoNumber) {
            imageDark(
                mBinding?.itemLayout1?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 0) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(0)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout2?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 1) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(1)?.back_url
                    } else {
                        ""
                    }
                }
            )
            // At exactly the second threshold both slots one and two are switched and the third
            // bar stays at zero until the total goes past it.
            setProgress(100, 100, 0, 0, 0)
        } else if (data < BlinbBoxThreeNumber) {
            imageDark(
                mBinding?.itemLayout1?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 0) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(0)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout2?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 1) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(1)?.back_url
                    } else {
                        ""
                    }
                }
            )
            // Same relative formula for stage three; with defaults 1000 and 3000, a total of 2000
            // gives (2000 − 1000) / 2000 × 100 = 50.
            setProgress(
                100,
                100,
                (((data.toFloat() - BlinbBoxTwoNumber) / (BlinbBoxThreeNumber - BlinbBoxTwoNumber)) * 100).toInt(),
                0,
                0
            )
        } else if (data == BlinbBoxThreeNumber) {
            imageDark(
                mBinding?.itemLayout1?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 0) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(0)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout2?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 1) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(1)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout3?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 2) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(2)?.back_url
                    } else {
                        ""
                    }
                }
            )
            setProgress(100, 100, 100, 0, 0)
        } else if (data < BlinbBoxfourNumber) {
            imageDark(
                mBinding?.itemLayout1?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 0) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(0)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout2?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 1) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(1)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout3?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 2) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(2)?.back_url
                    } else {
                        ""
                    }
                }
            )
            // Stage four uses the span between the third and fourth thresholds; with defaults 3000
            // and 6000, a total of 4500 yields 50.
            setProgress(
                100,
                100,
                100,
                (((data.toFloat() - BlinbBoxThreeNumber) / (BlinbBoxfourNumber - BlinbBoxThreeNumber)) * 100).toInt(),
                0
            )
        } else if (data == BlinbBoxfourNumber) {
            imageDark(
                mBinding?.itemLayout1?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 0) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(0)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout2?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 1) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(1)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout3?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 2) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(2)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout4?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 3) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(3)?.back_url
                    } else {
                        ""
                    }
                }
            )
            setProgress(100, 100, 100, 100, 0)
        } else if (data < BlinbBoxFixNumber) {
            imageDark(
                mBinding?.itemLayout1?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 0) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(0)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout2?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 1) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(1)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout3?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 2) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(2)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout4?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 3) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(3)?.back_url
                    } else {
                        ""
                    }
                }
            )
            // Stage five spans the fourth to the last threshold; with defaults 6000 and 10000, a
            // total of 9999 gives 3999 / 4000 × 100 = 99.975, truncated to 99.
            setProgress(
                100,
                100,
                100,
                100,
                (((data.toFloat() - BlinbBoxfourNumber) / (BlinbBoxFixNumber - BlinbBoxfourNumber)) * 100).toInt()
            )
        } else if (data >= BlinbBoxFixNumber) {
            // Any total at or past the last threshold, including exactly equal, switches all five
            // slots, so there is no separate equality case for stage five.
            imageDark(
                mBinding?.itemLayout1?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 0) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(0)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout2?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 1) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(1)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout3?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 2) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(2)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout4?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 3) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(3)?.back_url
                    } else {
                        ""
                    }
                }
            )
            imageDark(
                mBinding?.itemLayout5?.image,
                (v3Config?.blind_box_setting?.broadcast_gift?.size ?: 0).let { size ->
                    if (size > 4) {
                        v3Config?.blind_box_setting?.broadcast_gift?.get(4)?.back_url
                    } else {
                        ""
                    }
                }
            )
            // Progress is capped here: totals beyond the last threshold still show every bar at
            // exactly 100.
            setProgress(100, 100, 100, 100, 100)
        }
    }
}
