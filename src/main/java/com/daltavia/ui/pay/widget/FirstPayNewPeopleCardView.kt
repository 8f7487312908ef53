/*
 * Shows six face-down reward cards that the user flips one at a time, each flip asking the server
 * for a lottery result. Construction inflates the layout and starts the animated card backs, and
 * setData must then be called. It resets six slots, places already-opened cards by their 1-based
 * card_index, reveals them and wires the flip handlers; when isOpen is false, every card only
 * answers taps with a toast. A tap on a closed card with flips left calls getLotteryInfo, whose
 * successful reply goes to setCardUI, which reveals the reward, lowers mCardCount, refreshes the
 * counter text and reports the result through OpenCardCallback.
 */
package com.daltavia.ui.pay.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.video.bean.BoostCupidLotteryResult
import com.daltavia.ui.pay.bean.CardInfo

import api.ApiManager

import app.common2.ToastUtil
import app.util5.ImageLoader

import me.daltavia.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FirstPayNewPeopleCardView : RelativeLayout {

    /**
     * Set by setData and called from setCardUI once per successful flip; stays null until setData
     * runs.
     */
    private var mOpenCallback: OpenCardCallback? = null
    /**
     * cardInfo1..cardInfo6 are copied from mList[0..5] by setCardInfo; the click handlers in
     * setViewClick read only their isOpen flag.
     */
    private var cardInfo1: CardInfo? = null
    private var cardInfo2: CardInfo? = null
    private var cardInfo3: CardInfo? = null
    private var cardInfo4: CardInfo? = null
    private var cardInfo5: CardInfo? = null
    private var cardInfo6: CardInfo? = null

    /**
     * After setData this always holds exactly six entries, where slot i belongs to the card whose
     * card_index is i + 1.
     */
    private var mList = ArrayList<CardInfo>()

    /**
     * Remaining flips: set from canOpenCardCount in setData and lowered only in setCardUI, so only
     * a reply with code 0 uses up a flip.
     */
    private var mCardCount: Int = 0

    /**
     * Both constructors run init, so every card view exists before setData looks them up.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * gift is the 1-based card number; it is sent to playLottery with a fixed scene string and
     * also picks, in onResponse, which card's three views get the result, so a value outside 1..6
     * updates no card and leaves mCardCount unchanged.
     */
    private fun getLotteryInfo(gift: Int) {
        ApiManager.getInstance().playLottery("ios_first_pay", gift).enqueue(object : Callback<BoostCupidLotteryResult> {

            override fun onResponse(call: Call<BoostCupidLotteryResult?>?, response: Response<BoostCupidLotteryResult?>?) {
                // The reply can arrive after the hosting screen is gone; when
                // ActivityUtils.isAlive says so, the reply is dropped without touching views or
                // showing toasts.
                if (!ActivityUtils.isAlive(context)) {
                    return
                }

                // Three outcomes: an HTTP success with code 0 reveals a card, an HTTP success with
                // another code shows the body's error text if it is non-empty, and an HTTP failure
                // is passed to ApiManager.handleResponseSimple.
                if (response?.isSuccessful == true) {
                    if (response.body()?.code == 0) {
                        when (gift) {
                            // The !! holds because a code equal to 0 could only be read from a
                            // non-null body.
                            1 -> setCardUI(findViewById(R.id.close_card_iv1), findViewById(R.id.open_card_iv1), findViewById(R.id.open_card_tv1), response.body()!!)
                            2 -> setCardUI(findViewById(R.id.close_card_iv2), findViewById(R.id.open_card_iv2), findViewById(R.id.open_card_tv2), response.body()!!)
                            3 -> setCardUI(findViewById(R.id.close_card_iv3), findViewById(R.id.open_card_iv3), findViewById(R.id.open_card_tv3), response.body()!!)
                            4 -> setCardUI(findViewById(R.id.close_card_iv4), findViewById(R.id.open_card_iv4), findViewById(R.id.open_card_tv4), response.body()!!)
                            5 -> setCardUI(findViewById(R.id.close_card_iv5), findViewById(R.id.open_card_iv5), findViewById(R.id.open_card_tv5), response.body()!!)
                            6 -> setCardUI(findViewById(R.id.close_card_iv6), findViewById(R.id.open_card_iv6), findViewById(R.id.open_card_tv6), response.body()!!)
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.body()?.error)) {
                            ToastUtil.showText(response.body()?.error)
                        }
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }

            override fun onFailure(call: Call<BoostCupidLotteryResult?>?, t: Throwable?) {
                // Transport failures such as no network end here; no card changes and no flip is
                // counted.
                ApiManager.showNetworkError(context, "请求失败：", t)
            }
        })
    }

    private fun init(context: Context) {
        View.inflate(context, cn.iyidui.R.layout.view_first_pay_new_people_card, this)
        findViewById<ImageView?>(R.id.first_pay_bottom)?.layoutParams?.run {
            // Height follows the screen width at a 900:330 ratio, e.g. a 1080 px wide screen gives
            // 1080 * 330 / 900 = 396 px (integer division).
            height = DisplayUtils.getScreenWidth(context) * 330 / 900
        }

        // All six card backs start the same SVGA effect at inflation, before any data is set.
        showSVGAEffect(findViewById(R.id.close_card_iv1))
        showSVGAEffect(findViewById(R.id.close_card_iv2))
        showSVGAEffect(findViewById(R.id.close_card_iv3))
        showSVGAEffect(findViewById(R.id.close_card_iv4))
        showSVGAEffect(findViewById(R.id.close_card_iv5))
        showSVGAEffect(findViewById(R.id.close_card_iv6))
    }

    /**
     * index is 0-based, unlike card_index. Only a slot with a non-empty reward_name is shown
     * face-up; any other slot keeps its animated back, but its cardInfoN field is still filled.
     */
    private fun setCardInfo(index: Int) {
        if (index == 0) {
            cardInfo1 = mList[0]

            if (!TextUtils.isEmpty(cardInfo1?.reward_name)) {
                findViewById<CustomSVGAImageView>(R.id.close_card_iv1).visibility = View.GONE
                ImageLoader.getInstance().loadUrl(context, findViewById<ImageView?>(R.id.open_card_iv1), cardInfo1?.reward_image)
                findViewById<TextView>(R.id.open_card_tv1).text = cardInfo1?.reward_name
            }

        } else if (index == 1) {
            cardInfo2 = mList[1]
            if (!TextUtils.isEmpty(cardInfo2?.reward_name)) {
                findViewById<CustomSVGAImageView>(R.id.close_card_iv2).visibility = View.GONE

                ImageLoader.getInstance().loadUrl(context, findViewById<ImageView?>(R.id.open_card_iv2), cardInfo2?.reward_image)
                findViewById<TextView>(R.id.open_card_tv2).text = cardInfo2?.reward_name
            }
        } else if (index == 2) {
            cardInfo3 = mList[2]
            if (!TextUtils.isEmpty(cardInfo3?.reward_name)) {
                findViewById<CustomSVGAImageView>(R.id.close_card_iv3).visibility = View.GONE

                ImageLoader.getInstance().loadUrl(context, findViewById<ImageView?>(R.id.open_card_iv3), cardInfo3?.reward_image)
                findViewById<TextView>(R.id.open_card_tv3).text = cardInfo3?.reward_name
            }
        } else if (index == 3) {
            cardInfo4 = mList[3]
            if (!TextUtils.isEmpty(cardInfo4?.reward_name)) {
                findViewById<CustomSVGAImageView>(R.id.close_card_iv4).visibility = View.GONE

                ImageLoader.getInstance().loadUrl(context, findViewById<ImageView?>(R.id.open_card_iv4), cardInfo4?.reward_image)
                findViewById<TextView>(R.id.open_card_tv4).text = cardInfo4?.reward_name
            }
        } else if (index == 4) {
            cardInfo5 = mList[4]
            if (!TextUtils.isEmpty(cardInfo5?.reward_name)) {
                findViewById<CustomSVGAImageView>(R.id.close_card_iv5).visibility = View.GONE

                ImageLoader.getInstance().loadUrl(context, findViewById<ImageView?>(R.id.open_card_iv5), cardInfo5?.reward_image)
                findViewById<TextView>(R.id.open_card_tv5).text = cardInfo5?.reward_name
            }
        } else if (index == 5) {
            cardInfo6 = mList[5]
            if (!TextUtils.isEmpty(cardInfo6?.reward_name)) {
                findViewById<CustomSVGAImageView>(R.id.close_card_iv6).visibility = View.GONE

                ImageLoader.getInstance().loadUrl(context, findViewById<ImageView?>(R.id.open_card_iv6), cardInfo6?.reward_image)
                findViewById<TextView>(R.id.open_card_tv6).text = cardInfo6?.reward_name
            }
        }
    }

    /**
     * Reveals one card after a successful lottery reply. Hiding the back also stops further taps
     * on that card, because a GONE view receives no clicks.
     */
    private fun setCardUI(closeCardView: ImageView?, openCardIv: ImageView, openCardTxt: TextView, data: BoostCupidLotteryResult) {

        closeCardView?.visibility = View.GONE

        ImageLoader.getInstance().loadUrl(context, openCardIv, data.reward_image)
        openCardTxt.text = data.reward_name

        // With canOpenCardCount 2, the first flip leaves 1 and the second leaves 0, after which
        // taps fall into the toast branch of setViewClick.
        mCardCount--
        findViewById<TextView>(R.id.card_can_open_num)?.text = "当前可翻卡次数： $mCardCount"

        mOpenCallback?.openCard(data)
    }

    /**
     * A tap starts a request only while flips remain and the card's stored isOpen is exactly
     * false; with no flips left it shows a toast instead.
     */
    private fun setViewClick() {
        findViewById<ImageView>(R.id.close_card_iv1)?.setOnClickListener {
            if (mCardCount > 0) {
                // A null cardInfo1 makes this comparison false, so handlers do nothing unless
                // setCardInfo has already filled the fields, which setData does first. Cards
                // restored from cardInfoList carry isOpen true and cannot be drawn again.
                if (cardInfo1?.isOpen == false) {
                    getLotteryInfo(1)
                }
            } else {
                ToastUtil.showTextDefault("开卡次数已用完")
            }
        }
        findViewById<ImageView>(R.id.close_card_iv2)?.setOnClickListener {
            if (mCardCount > 0) {
                if (cardInfo2?.isOpen == false) {
                    getLotteryInfo(2)
                }
            } else {
                ToastUtil.showTextDefault("开卡次数已用完")
            }
        }

        findViewById<ImageView>(R.id.close_card_iv3)?.setOnClickListener {
            if (mCardCount > 0) {
                if (cardInfo3?.isOpen == false) {
                    getLotteryInfo(3)
                }
            } else {
                ToastUtil.showTextDefault("开卡次数已用完")
            }
        }
        findViewById<ImageView>(R.id.close_card_iv4)?.setOnClickListener {
            if (mCardCount > 0) {
                if (cardInfo4?.isOpen == false) {
                    getLotteryInfo(4)
                }
            } else {
                ToastUtil.showTextDefault("开卡次数已用完")
            }
        }
        findViewById<ImageView>(R.id.close_card_iv5)?.setOnClickListener {
            if (mCardCount > 0) {
                if (cardInfo5?.isOpen == false) {
                    getLotteryInfo(5)

                }
            } else {
                ToastUtil.showTextDefault("开卡次数已用完")
            }
        }
        findViewById<ImageView>(R.id.close_card_iv6)?.setOnClickListener {
            if (mCardCount > 0) {
                if (cardInfo6?.isOpen == false) {
                    getLotteryInfo(6)
                }
            } else {
                ToastUtil.showTextDefault("开卡次数已用完")
            }
        }

    }

    /**
     * Used when isOpen is false: a tap only shows a toast. Because a view holds one click
     * listener, a later setData with isOpen true replaces this one.
     */
    private fun setViewCloseClick(view: ImageView) {
        view.setOnClickListener {
            ToastUtil.showTextDefault("完成首次充值可开卡")
        }
    }

    /**
     * Passes -1 to setmLoops before starting the named SVGA asset; a null view is skipped.
     */
    private fun showSVGAEffect(svgaImageView: CustomSVGAImageView?) {
        svgaImageView?.setmLoops(-1)
        svgaImageView?.showEffect("first_pay_close_card_bg.svga", null)
    }

    /**
     * Call after construction, and call again to reset: every call rebuilds the six slots and
     * reassigns click listeners. The counter text shows canOpenCardCount in both modes.
     */
    fun setData(cardInfoList: List<CardInfo>?, canOpenCardCount: Int, isOpen: Boolean, openCardCallBack: OpenCardCallback) {
        mOpenCallback = openCardCallBack
        findViewById<TextView>(R.id.card_can_open_num)?.text = "当前可翻卡次数： $canOpenCardCount"

        // Six blank CardInfo objects fill the slots so that cards missing from cardInfoList still
        // have an entry.
        mList.clear()
        for (i in 0..5) {
            mList.add(CardInfo())
        }

        mCardCount = canOpenCardCount
        if (isOpen) {

            if ((cardInfoList?.size ?: 0) > 0) {
                // card_index is 1-based
                for (i in 0 until cardInfoList!!.size) {
                    // A card with card_index 3 goes to mList[2] and is marked open. A null
                    // card_index throws on !!, an index outside 1..6 falls outside the six-slot
                    // list, and a repeated index keeps the later entry.
                    mList[cardInfoList[i].card_index!! - 1] = cardInfoList[i]
                    mList[cardInfoList[i].card_index!! - 1].isOpen = true
                }
                Log.e("CardView", "" + mList.toString())
            }

            // setCardInfo must run before setViewClick, because the handlers read the cardInfo
            // fields it sets.
            for (i in 0..5) {
                setCardInfo(i)
            }
            setViewClick()
        } else {
            // In this mode the cardInfo fields and mList contents are not applied to the views,
            // and no card is revealed.
            setViewCloseClick(findViewById(R.id.close_card_iv1))
            setViewCloseClick(findViewById(R.id.close_card_iv2))
            setViewCloseClick(findViewById(R.id.close_card_iv3))
            setViewCloseClick(findViewById(R.id.close_card_iv4))
            setViewCloseClick(findViewById(R.id.close_card_iv5))
            setViewCloseClick(findViewById(R.id.close_card_iv6))
        }
    }

    /**
     * Receives the server result of each flip that setCardUI has just shown.
     */
    interface OpenCardCallback {
        fun openCard(result: BoostCupidLotteryResult)
    }

}
