/*
 * An Activity shown as a full-screen popup that asks a video-room user to act on a guest: it shows
 * the guest's profile and two buttons, and each button's label, gift preview and action depend on
 * the caller's Role. Callers go through show(), which filters out duplicate, stale or
 * already-answered popups and packs the message, role, scene data and room into the Intent.
 * onCreate reads those extras back, builds the views through initInfo and initButton, and starts a
 * one-minute auto-close timer. Each button sends a Retrofit request and closes the popup once the
 * result arrives. A rose or VIP shortage is the exception: isGotoBuyPage opens a purchase page and
 * leaves the popup open.
 */
package com.daltavia.ui.live.video

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import gift.apm.PageNameHolder
import app.AppUtils
import app.InviteDialogGuard
import api.ApiManager
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.ext.getSensorsGuestList
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.video.bean.ExpressionFavorMessage
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.events.EventGiftConsumeRecord
import app.common2.ToastUtil
import brirovia.cache.BriroViaCache
import kotlinx.android.synthetic.main.activity_expression_favor_dialog.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.statistics.GiftReporter
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.logWarning
import app.util5.PrefUtils

class ExpressionFavorDialogActivity : Activity() {
    /**
     * Null when the role extra is missing or has the wrong type; a null role takes the guest paths
     * in initButton and the else branches of both click handlers.
     */
    private var role: Role? = null
    private var sceneType: String? = null
    private var statePage: String? = null
    /**
     * Set in onCreate; if it or its member is null the activity finishes before any view or timer
     * is set up, so later code can use !! on it.
     */
    private var expressionFavorMessage: ExpressionFavorMessage? = null
    /**
     * Replaced in onCreate by the Intent extra, which may be null; the buy-page keys fall back to
     * statePage when this is null or empty.
     */
    private var actionFrom: String? = ""
    private var videoRoom: VideoRoom? = null
    /**
     * Created together in onCreate and used only for the one-minute auto-close; finish() clears
     * and nulls the handler, and isGotoBuyPage cancels the runnable when it opens the rose
     * purchase page.
     */
    private var runnable: Runnable? = null
    private var handler: Handler? = null

    /**
     * Passed through the Intent as a Serializable extra, which works because Kotlin enums are Java
     * enums; getValue() gives the prefix of the saved "expression_favor_state" string that show()
     * checks.
     */
    enum class Role private constructor(private val value: String) {
        GUEST_MALE("guest_male"), GUEST_FEMALE("guest_female"), AUDIENCE("audience");

        fun getValue(): String {
            return value
        }
    }

    /**
     * Fills the profile card from the message's member and wires the two ways to dismiss. The
     * member!! cannot fail here, because onCreate already rejected a null member.
     */
    private fun initInfo() {
        val member = expressionFavorMessage!!.member
        ImageLoader.getInstance().loadCircle(this@ExpressionFavorDialogActivity, avatarImage, member!!.avatar_url, R.drawable.daltavia_img_avatar_bg)
        nicknameText.text = member.nickname
        // Age 0 hides only the age text. For any other age, sex 0 picks the male background and
        // icon and every other value picks the female ones.
        if (member.age == 0) ageSexText.visibility = View.GONE else {
            ageSexLayout.background = resources.getDrawable(
                    if (member.sex == 0) R.drawable.bg_expression_favor_dlalog_sex_age_male else R.drawable.bg_expression_favor_dlalog_sex_age_female)
            ageSexText.text = member.age.toString()
            ageSexImg.setImageDrawable(resources.getDrawable(
                    if (member.sex == 0) R.drawable.expression_favor_male_icon else R.drawable.expression_favor_female_icon))
        }
        // Height is shown in centimetres, so 170 becomes "170cm"; a height of 0 or an empty
        // location hides that field.
        if (member.height == 0) heightText.visibility = View.GONE else heightText.text = member.height.toString() + "cm"
        if (StringUtils.isEmptyString(member.location)) locationText.visibility = View.GONE else locationText.text = member.location
        if (!TextUtils.isEmpty(expressionFavorMessage?.gift_guide_msg)) {
            expression_favor_tips.text = expressionFavorMessage?.gift_guide_msg
        }
        // 今日生日
        if (expressionFavorMessage?.birthday == true) {
            // Runs after the gift_guide_msg step, so on a birthday the birthday text replaces any
            // guide message from the server.
            iv_birthday?.visibility = View.VISIBLE
            expression_favor_tips?.text = "今天是女嘉宾的生日哦，给她送上生日祝福吧"
        }
        // The outer layout and the close button do the same thing: they report a "hide" popup
        // event with number 0 and close. The non-empty button text means sensorsStat skips its
        // rose-count bucketing.
        expression_favor_dialog_layout.setOnClickListener {
            sensorsStat("common_popup_expose", true, "隐藏" + (if (role == Role.AUDIENCE) "麦下" else "麦上") + "弹层", 0)
            finish()
        }
        expression_favor_dialog_close.setOnClickListener {
            sensorsStat("common_popup_expose", true, "隐藏" + (if (role == Role.AUDIENCE) "麦下" else "麦上") + "弹层", 0)
            finish()
        }
    }

    /**
     * Builds both buttons from the role. The left button is "express favour" for the audience and
     * "miss the chance" for guests. The right button shows the like gift for every role and only
     * changes its label. A missing gift hides that button's text, icon and count.
     */
    private fun initButton() {
        logWarning(TAG, "ExpressionFavorDialogActivity -> initButton :: role = $role")
        val expressionFavorGift = expressionFavorMessage?.expression_favor_gift
        var leftText: String? = null
        var rightText: String? = null
        // These params are changed only in the guest branch, where the left button has no icon to
        // sit next to.
        val layoutParams = left_button_info.layoutParams as FrameLayout.LayoutParams // 小心cast
        if (role == Role.AUDIENCE) {
            left_button.setBackgroundResource(R.drawable.bg_expression_favor_dialog_favorable)
            if (expressionFavorGift == null) {
                left_button_text.visibility = View.GONE
                icon_left_button.visibility = View.GONE
                left_button_count.visibility = View.GONE
            } else {
                left_button_text.visibility = View.VISIBLE
                icon_left_button.visibility = View.VISIBLE
                ImageLoader.getInstance().loadPlaceholder(this@ExpressionFavorDialogActivity, icon_left_button, expressionFavorGift.gift_url, R.drawable.daltavia_icon_default_gift)
                left_button_count.visibility = View.VISIBLE
                left_button_count.text = "玫瑰 x " + expressionFavorGift.rose_count
            }
            leftText = "表达好感"
        } else {
            left_button.setBackgroundResource(R.drawable.bg_expression_favor_dialog_miss)
            icon_left_button.visibility = View.GONE
            left_button_count.visibility = View.GONE
            left_button_text.visibility = View.VISIBLE
            // With the icon and count hidden, a zero left margin and centre gravity keep the lone
            // label centred in the button.
            layoutParams.leftMargin = 0
            layoutParams.gravity = Gravity.CENTER
            leftText = "错过机会"
        }
        left_button_text.text = leftText
        // The like gift drives the right button for every role. The two branches differ only in
        // the label, and both show "玫瑰 x N" with N taken from rose_count.
        val likeGift = expressionFavorMessage?.like_gift
        if (role == Role.GUEST_FEMALE) { // 女嘉宾右按钮-果断送礼
            if (likeGift == null) {
                right_button_text.visibility = View.GONE
                icon_right_button.visibility = View.GONE
                right_button_count.visibility = View.GONE
            } else {
                icon_right_button.visibility = View.VISIBLE
                ImageLoader.getInstance().loadPlaceholder(this@ExpressionFavorDialogActivity, icon_right_button, likeGift.gift_url, R.drawable.daltavia_icon_default_gift)
                right_button_text.visibility = View.VISIBLE
                right_button_count.visibility = View.VISIBLE
                right_button_count.text = "玫瑰 x " + likeGift.rose_count
            }
            rightText = "果断送礼"
        } else { // (role == Role.AUDIENCE || role == Role.GUEST_MALE) 观众和男嘉宾右按钮-喜欢她
            if (likeGift == null) {
                right_button_text.visibility = View.GONE
                icon_right_button.visibility = View.GONE
                right_button_count.visibility = View.GONE
            } else {
                right_button_count.visibility = View.VISIBLE
                icon_right_button.visibility = View.VISIBLE
                ImageLoader.getInstance().loadPlaceholder(this@ExpressionFavorDialogActivity, icon_right_button, likeGift.gift_url, R.drawable.daltavia_icon_default_gift)
                right_button_count.visibility = View.VISIBLE
                right_button_count.text = "玫瑰 x " + likeGift.rose_count
            }
            rightText = "喜欢她"
        }
        right_button.setBackgroundResource(R.drawable.bg_expression_favor_dialog_like)
        right_button_text.text = rightText
        // Left click routing: the audience sends the favour gift and a male guest marks no
        // feeling. A female guest or a null role just closes. The stat passes expose=true, so the
        // bucket codes end in 1 (for example "a1").
        left_button.setOnClickListener {
            sensorsStat("common_popup_click", true, null, if (expressionFavorMessage == null) 0 else expressionFavorMessage!!.male_rose_count)
            when (role) {
                Role.AUDIENCE -> postFavor()
                Role.GUEST_MALE -> postNoFavor()
                else -> finish()
            }
        }
        // Right click routing: a male guest calls markMaleHasFeel and a female guest calls
        // markFemaleHasFeel. The audience or a null role sends the like gift. The stat passes
        // expose=false, so the bucket codes end in 2 (for example "a22" for a guest).
        right_button.setOnClickListener {
            sensorsStat("common_popup_click", false, null, if (expressionFavorMessage == null) 0 else expressionFavorMessage!!.male_rose_count)
            when (role) {
                Role.GUEST_MALE -> postMaleLike()
                Role.GUEST_FEMALE -> postContinuousAttention()
                else -> postLike()
            }
        }
    }

    private fun initView() {
        initInfo()
        initButton()
    }

    /**
     * Decides whether a failed send response leads to a purchase page, and returns true when one
     * opened so the caller keeps the popup open. Any other parsed result shows its error text and
     * returns false, and a null parse result returns false with no toast. On false, each caller
     * finishes the popup.
     */
    private fun isGotoBuyPage(key: String, response: Response<*>): Boolean {
        val result = ApiManager.parseResponse(response)
        if (result != null) {
            // Only codes equal to 0 or above 10000 are handled; for example, code 500 skips every
            // toast and falls through to false.
            if (result!!.code == 0 || result!!.code > 10000) {
                // Out of roses: the buy page opens, the one-minute auto-close is cancelled and
                // true is returned, so the dialog stays open.
                if (result!!.code == 50002) {
                    ToastUtil.showResId(R.string.video_call_send_invite_no_roses)
                    AppNavigator.buyRoseWithPrice(this@ExpressionFavorDialogActivity, key, videoRoom?.room_id, 0)
                    if (runnable != null && handler != null) {
                        handler!!.removeCallbacks(runnable!!)
                    }
                    return true
                } else if (result!!.code == 50051) {
                    ToastUtil.showText(result!!.error)
                    AppNavigator.gotoBuyVipFromAction(this@ExpressionFavorDialogActivity, key)
                    return true
                } else {
                    ToastUtil.showText(result!!.error)
                }
            }
        }
        return false
    }

    // 女嘉宾：已传达给男嘉宾
    private fun postContinuousAttention() {
        logWarning(TAG, "ExpressionFavorDialogActivity -> postContinuousAttention :: blind date id = " + expressionFavorMessage!!.blind_date_id)
        // A null blind date id is treated the same as "0", and either one closes the popup without
        // a request.
        if ((if (expressionFavorMessage!!.blind_date_id == null) "0" else expressionFavorMessage!!.blind_date_id) == "0") {
            finish()
            return
        }
        setRightLoading(View.VISIBLE)
        // The right button becomes unclickable until the reply arrives, which blocks a second tap
        // while the request is in flight.
        ApiManager.getInstance().markFemaleHasFeel(expressionFavorMessage?.blind_date_id ?: "0").enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                // Each callback does nothing unless ActivityUtils reports the activity alive, so
                // no view of a closed popup is touched.
                if (ActivityUtils.isActivityAlive(this@ExpressionFavorDialogActivity)) {
                    setRightLoading(View.GONE)
                    ApiManager.showNetworkError(this@ExpressionFavorDialogActivity, "请求失败", t)
                    finish()
                }
            }

            // The popup closes after any reply. A non-2xx reply is shown through
            // showResponseResult and is not sent to isGotoBuyPage, because this call does not
            // consume roses here.
            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (ActivityUtils.isActivityAlive(this@ExpressionFavorDialogActivity)) {
                    setRightLoading(View.GONE)
                    if (response.isSuccessful) {
                        ToastUtil.showText("已传达给男嘉宾")
                    } else {
                        ApiManager.showResponseResult(this@ExpressionFavorDialogActivity, response)
                    }
                    finish()
                }
            }
        })
    }

    /**
     * A male guest declining: the popup closes with no request when video_room_id is empty, and
     * the room id is the only argument sent.
     */
    private fun postNoFavor() {
        logWarning(TAG, "ExpressionFavorDialogActivity -> postNoFavor :: scene id = " + expressionFavorMessage!!.video_room_id)
        if (StringUtils.isEmptyString(expressionFavorMessage!!.video_room_id)) {
            finish()
            return
        }
        setLeftLoading(View.VISIBLE)
        ApiManager.getInstance().markNoFeel(expressionFavorMessage!!.video_room_id).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                if (ActivityUtils.isActivityAlive(this@ExpressionFavorDialogActivity)) {
                    setLeftLoading(View.GONE)
                    ApiManager.showNetworkError(this@ExpressionFavorDialogActivity, "请求失败", t)
                    finish()
                }
            }

            // The popup closes whether or not the response is successful, and an error response is
            // not reported to the user.
            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (ActivityUtils.isActivityAlive(this@ExpressionFavorDialogActivity)) {
                    setLeftLoading(View.GONE)
                    finish()
                }
            }
        })
    }

    /**
     * The audience's left-button action: it sends expression_favor_gift to the guest. It needs a
     * gift, a scene type and a room id, and closes without sending if any of them is missing.
     */
    private fun postFavor() {
        val giftMessage = expressionFavorMessage!!.expression_favor_gift
        logWarning(TAG, "ExpressionFavorDialogActivity -> postFavor :: gift id = " + giftMessage?.gift_id +
                ", target id = " + expressionFavorMessage!!.member!!.id + ", scene type = " + sceneType +
                ", scene id = " + expressionFavorMessage!!.video_room_id + ", gift count = " + giftMessage?.gift_count +
                ", boxCategory = " + giftMessage?.gift_box_category)
        if (giftMessage == null || StringUtils.isEmptyString(sceneType) ||
                StringUtils.isEmptyString(expressionFavorMessage!!.video_room_id)) {
            finish()
            return
        }
        // These two calls record gift context before the request is made: the room-type tracker's
        // last click and the GiftReporter member binding. This context is stored before the
        // request, so it exists whether the send succeeds or fails.
        RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.SEND_GIFT_GUIDE_DIALOG.value)
        GiftReporter.getInstance().bindV2Member(videoRoom, expressionFavorMessage?.member)
        setLeftLoading(View.VISIBLE)
        // The cached page tag is "room_3zs" when there is no room or the room is unvisible, and
        // "room_3xq" otherwise.
        val model: BriroViaModel = BriroViaModel().page(if (videoRoom == null) "room_3zs" else if (videoRoom!!.unvisible) "room_3zs" else "room_3xq")
        BriroViaCache.getInstance().cacheBriroVia("/gift/", model)
        // The four trailing arguments are fixed zeros plus recom_id, which becomes an empty string
        // when there is no room or it has none.
        ApiManager.getInstance().sendGift(giftMessage.gift_id, expressionFavorMessage!!.member!!.id, sceneType,
                expressionFavorMessage!!.video_room_id, giftMessage.gift_count, giftMessage.gift_box_category, 0, 0, videoRoom?.recom_id ?: "").enqueue(object : Callback<GiftConsumeRecord> {
            override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
                if (ActivityUtils.isActivityAlive(this@ExpressionFavorDialogActivity)) {
                    setLeftLoading(View.GONE)
                    ApiManager.showNetworkError(this@ExpressionFavorDialogActivity, "请求失败", t)
                    finish()
                }
            }

            override fun onResponse(call: Call<GiftConsumeRecord>, response: Response<GiftConsumeRecord>) {
                if (ActivityUtils.isActivityAlive(this@ExpressionFavorDialogActivity)) {
                    setLeftLoading(View.GONE)
                    if (response.isSuccessful) {
                        val record = response.body()
                        EventBusManager.post(EventGiftConsumeRecord(record))
                        sensorsStatGift(record!!)
                        GiftReporter.getInstance().reportExpressionFavor(this@ExpressionFavorDialogActivity, giftMessage, "【表达好感】")
                        finish()
                    } else {
                        // Builds the purchase source key. With actionFrom empty and statePage "p1"
                        // the key is "click_expression_favor%p1"; a non-empty actionFrom "a" gives
                        // "click_expression_favor%a".
                        val key = "click_expression_favor%" + if (StringUtils.isEmptyString(actionFrom)) statePage else actionFrom
                        if (!isGotoBuyPage(key, response)) {
                            finish()
                        }
                    }
                }
            }
        })
    }

    /**
     * Sends like_gift to the guest for the audience, and also runs for a null role. Its checks,
     * tracking and failure handling match postFavor, but it uses the right button and does not
     * cache the page tag.
     */
    private fun postLike() {
        val giftMessage = expressionFavorMessage!!.like_gift
        val guestFemaleId = expressionFavorMessage!!.member!!.id
        logWarning(TAG, "ExpressionFavorDialogActivity -> postLike :: gift id = " + giftMessage?.gift_id +
                ", target id = " + guestFemaleId + ", scene type = " + sceneType + ", scene id = " + expressionFavorMessage!!.video_room_id +
                ", gift count = " + giftMessage?.gift_count + ", boxCategory = " + giftMessage?.gift_box_category)
        if (giftMessage == null || StringUtils.isEmptyString(sceneType) ||
                StringUtils.isEmptyString(expressionFavorMessage!!.video_room_id)) {
            finish()
            return
        }
        RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.SEND_GIFT_GUIDE_DIALOG.value)
        GiftReporter.getInstance().bindV2Member(videoRoom, expressionFavorMessage?.member)
        setRightLoading(View.VISIBLE)
        ApiManager.getInstance().sendGift(giftMessage.gift_id, guestFemaleId, sceneType,
                expressionFavorMessage!!.video_room_id, giftMessage.gift_count, giftMessage.gift_box_category, 0, 0, videoRoom?.recom_id ?: "").enqueue(object : Callback<GiftConsumeRecord> {
            override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
                if (ActivityUtils.isActivityAlive(this@ExpressionFavorDialogActivity)) {
                    setRightLoading(View.GONE)
                    ApiManager.showNetworkError(this@ExpressionFavorDialogActivity, "请求失败", t)
                    finish()
                }
            }

            override fun onResponse(call: Call<GiftConsumeRecord>, response: Response<GiftConsumeRecord>) {
                if (ActivityUtils.isActivityAlive(this@ExpressionFavorDialogActivity)) {
                    setRightLoading(View.GONE)
                    if (response.isSuccessful) {
                        // Stores "<role>_<guest id>", for example "audience_42", which show()
                        // compares so the audience is not asked again about a guest it has already
                        // liked. Only one value is kept, so a like for another guest replaces it.
                        PrefUtils.commitString(this@ExpressionFavorDialogActivity, "expression_favor_state", "${role!!.getValue()}_$guestFemaleId")
                        GiftReporter.getInstance().reportExpressionFavor(this@ExpressionFavorDialogActivity, giftMessage, "【喜欢TA】")
                        val record = response.body()
                        EventBusManager.post(EventGiftConsumeRecord(record))
                        sensorsStatGift(record!!)
                        finish()
                    } else {
                        val key = "click_like%" + if (StringUtils.isEmptyString(actionFrom)) statePage else actionFrom
                        if (!isGotoBuyPage(key, response)) {
                            finish()
                        }
                    }
                }
            }
        })
    }

    // 男嘉宾：喜欢她
    private fun postMaleLike() {
        logWarning(TAG, "ExpressionFavorDialogActivity -> postMaleLike :: blind date id = " + expressionFavorMessage!!.blind_date_id)
        // A null or "0" blind date id closes the popup without a request, the same rule
        // postContinuousAttention uses.
        if ((expressionFavorMessage?.blind_date_id ?: "0") == "0") {
            finish()
            return
        }
        RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.SEND_GIFT_GUIDE_DIALOG.value)
        GiftReporter.getInstance().bindV2Member(videoRoom, expressionFavorMessage?.member)
        setRightLoading(View.VISIBLE)
        val giftMessage = expressionFavorMessage!!.like_gift
        // When there is no like gift, gift id 0 is sent rather than skipping the call.
        ApiManager.getInstance().markMaleHasFeel(expressionFavorMessage?.blind_date_id ?: "0",
                if (giftMessage == null) 0 else giftMessage.gift_id).enqueue(object : Callback<GiftConsumeRecord> {
            override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
                if (ActivityUtils.isActivityAlive(this@ExpressionFavorDialogActivity)) {
                    setRightLoading(View.GONE)
                    ApiManager.showNetworkError(this@ExpressionFavorDialogActivity, "请求失败", t)
                    finish()
                }
            }

            override fun onResponse(call: Call<GiftConsumeRecord>, response: Response<GiftConsumeRecord>) {
                if (ActivityUtils.isActivityAlive(this@ExpressionFavorDialogActivity)) {
                    setRightLoading(View.GONE)
                    if (response.isSuccessful) {
                        val record = response.body()
                        EventBusManager.post(EventGiftConsumeRecord(record))
                        sensorsStatGift(record!!)
                        GiftReporter.getInstance().reportConsumeRecord(this@ExpressionFavorDialogActivity, record, "【喜欢TA】")
                        // Sets the "single_rose_effect_stop" preference to true after a successful
                        // male like; this class never reads it.
                        PrefUtils.commitBoolean(this@ExpressionFavorDialogActivity, "single_rose_effect_stop", true)
                        finish()
                    } else {
                        val key = "click_like%" + if (StringUtils.isEmptyString(actionFrom)) statePage else actionFrom
                        if (!isGotoBuyPage(key, response)) {
                            finish()
                        }
                    }
                }
            }
        })
    }

    /**
     * Sends one popup event to Sensors. When buttonContent is null or empty, it is derived from a
     * rose count bucket, with the letter from the bucket, a suffix from expose and a different
     * bucket table for audience and on-mic users.
     */
    private fun sensorsStat(commonPopupTitle: String, expose: Boolean, buttonContent: String?, number: Int): kotlin.Unit {
        var buttonContent = buttonContent
        if (TextUtils.isEmpty(buttonContent)) {
            if (role == Role.AUDIENCE) {
                // Audience buckets: 0–1 a, 2–5 b, 6–10 b+, 11–20 c, 21–52 d, anything else e. For
                // example, number 3 with expose=false gives "b2", and 53 or any negative number
                // gives "e1"/"e2".
                if (number >= 0 && number <= 1) buttonContent = if (expose) "a1" else "a2" else if (number > 1 && number <= 5) buttonContent = if (expose) "b1" else "b2" else if (number > 5 && number <= 10) buttonContent = if (expose) "b+1" else "b+2" else if (number > 10 && number <= 20) buttonContent = if (expose) "c1" else "c2" else if (number > 20 && number <= 52) buttonContent = if (expose) "d1" else "d2" else buttonContent = if (expose) "e1" else "e2"
            } else { // 麦上
                // On-mic buckets are coarser, with 0–5 in a. For example, number 8 with
                // expose=true gives "b11", and a negative number gives "e11"/"e22".
                if (number >= 0 && number <= 5) buttonContent = if (expose) "a11" else "a22" else if (number > 5 && number <= 10) buttonContent = if (expose) "b11" else "b22" else if (number > 10 && number <= 20) buttonContent = if (expose) "c11" else "c22" else if (number > 20 && number <= 52) buttonContent = if (expose) "d11" else "d22" else buttonContent = if (expose) "e11" else "e22"
            }
        }
        // The page title comes from the room when there is one; the popup type text only separates
        // audience from on-mic roles.
        SensorsTracker.instance.trackSensorsEvent(commonPopupTitle, SensorsModel.build().title(if (videoRoom != null) videoRoom!!.getPageTitle() else null)
                .common_popup_type(if (role == Role.AUDIENCE) "麦下送礼弹层" else "麦上送礼弹层")
                .common_popup_position("center")
                .common_popup_button_content(buttonContent))
    }

    /**
     * Reports a successful send from the server's consume record. The rose amount is price ×
     * count, so price 10 and count 3 report 30. The face flag defaults to false when the gift or
     * its face_res is null.
     */
    private fun sensorsStatGift(record: GiftConsumeRecord) {
        SensorsTracker.instance.trackSensorsEvent("gift_sent_success", SensorsModel.build()
                .rose_consume_amount(record.gift.price * record.count)
                .target_ID(record.member.member_id)
                .gift_name(record.gift.name)
                .recom_id(videoRoom?.recom_id)
                .guest_list(videoRoom?.getSensorsGuestList(ExtCurrentMember.mine(InviteDialogGuard.getAppContext())))
                .gift_amount(record.count)
                .gift_price(record.gift.price)
                .situation_type(RoomTypeTracker.instance.roomType?.value)
                .target_user_state(AppUtils.getMemberSeatState(this, record.member.member_id))
                .gift_sent_success_refer_event(PageNameHolder.ApmPageType.SEND_GIFT_GUIDE_DIALOG.value)
                .gift_sent_is_onface(record.gift?.face_res ?: false)
                .gift_sent_is_private(AppUtils.isVideoRoomHidden()))
    }

    /**
     * Despite the name, this only toggles clickability: VISIBLE locks the button during a request
     * and GONE unlocks it.
     */
    private fun setLeftLoading(visibility: Int) {
        left_button.isClickable = visibility != View.VISIBLE
    }

    private fun setRightLoading(visibility: Int) {
        right_button.isClickable = visibility != View.VISIBLE
    }

    /**
     * Zero animations make the popup vanish without a transition. Clearing every callback stops
     * the one-minute runnable from firing after an early close.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
        // Nulling the handler also makes the later removeCallbacks step in onDestroy a no-op.
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    /**
     * A male guest, or a null role, cannot close the popup with Back. They can still use the
     * buttons, the close icon or a tap on the outer layout.
     */
    override fun onBackPressed() {
        logWarning(TAG, "ExpressionFavorDialogActivity -> onBackPressed :: role = $role")
        if (role == Role.GUEST_FEMALE || role == Role.AUDIENCE) { // 只有女嘉宾 or 观众可以返回
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_expression_favor_dialog)
        // Stretches the window to the full screen, so the outer layout, whose tap closes the
        // popup, covers the whole display.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT)
        // A missing or wrongly typed extra becomes null through the safe casts rather than
        // throwing.
        role = intent.getSerializableExtra(KEY_ROLE) as? Role
        sceneType = intent.getStringExtra(KEY_SCENE_TYPE)
        statePage = intent.getStringExtra(KEY_STATE_PAGE)
        expressionFavorMessage = intent.getSerializableExtra(KEY_EXPRESSION_FAVOR_MESSAGE) as? ExpressionFavorMessage
        actionFrom = intent.getStringExtra("action_from")
        videoRoom = intent.getSerializableExtra(KEY_VIDEO_ROOM) as? VideoRoom
        // Checked before initView, because initInfo and the post methods dereference the message
        // and member with !!.
        if (expressionFavorMessage == null || expressionFavorMessage!!.member == null) {
            finish()
            return
        }
        logWarning(TAG, "ExpressionFavorDialogActivity -> onCreate :: role = $role")
        initView()
        // The runnable checks the activity again because the timer can fire after the user has
        // already closed the popup.
        runnable = Runnable {
            logWarning(TAG, "ExpressionFavorDialogActivity -> onCreate :: postDelayed :: activity exist = " + ActivityUtils.isActivityAlive(this@ExpressionFavorDialogActivity))
            if (ActivityUtils.isActivityAlive(this@ExpressionFavorDialogActivity)) { // 1分钟自动关闭dialog关闭弹层
                finish()
            }
        }
        handler = Handler(Looper.getMainLooper())
        // 1000 × 60 ms gives 60,000 ms, so the popup closes itself one minute after creation
        // unless finish() or isGotoBuyPage cancels this first.
        handler!!.postDelayed(runnable!!, 1000 * 60.toLong())
        // The "show" event passes a non-empty text, so no rose bucket is computed; its number 0 is
        // ignored.
        sensorsStat("common_popup_expose", true, "显示" + (if (role == Role.AUDIENCE) "麦下" else "麦上") + "弹层", 0)
    }

    /**
     * After finish() the handler is already null, so this step only acts if the activity is
     * destroyed without passing through finish().
     */
    override fun onDestroy() {
        super.onDestroy()
        if (runnable != null && handler != null) {
            handler!!.removeCallbacks(runnable!!)
        }
    }

    companion object {
        private val TAG = ExpressionFavorDialogActivity::class.java.simpleName
        val KEY_EXPRESSION_FAVOR_MESSAGE = "expressionFavorMessage"
        val KEY_ROLE = "role" // 角色：麦上的男/女嘉宾，麦下观众（我）
        val KEY_SCENE_TYPE = "sceneType"
        val KEY_VIDEO_ROOM = "videoRoom"
        val KEY_STATE_PAGE = "statePage"

        /**
         * True only when the room from AppUtils has a non-empty room_id equal to sceneId. A null
         * sceneId never matches a room with a real id.
         */
        fun isCurrentRoom(context: Context, sceneId: String?): Boolean {
            val videoRoom = AppUtils.getVideoRoom(context)
            return !StringUtils.isEmptyString(if (videoRoom == null) null else videoRoom!!.room_id) && if (videoRoom == null) null == sceneId else videoRoom!!.room_id == sceneId
        }

        /**
         * Gatekeeper for opening the popup. It returns early on a missing message or member, while
         * the Boost Cupid detail is showing, or when the scene is not the current room. It also
         * returns early when a popup is already open, or when the audience has already liked this
         * guest. Otherwise it packs the extras and starts the activity.
         */
        fun show(context: Context, fragment: Fragment?, expressionFavorMessage: ExpressionFavorMessage?, role: Role, sceneType: String?,
                 statePage: String, actionFrom: String?, videoRoom: VideoRoom?) {
            if (expressionFavorMessage == null || expressionFavorMessage.member == null) {
                return
            }
            if (fragment != null && fragment is PrivateVideoMatchingRoomFragment && fragment.isShowingBoostCupidDetail) { // 如果Boost Cupid弹层在显示，则不显示表达好感弹层
                return
            }
            // The scene id comes from the passed room's id when that id is non-empty, and
            // otherwise from the message's video_room_id.
            var sceneId: String? = null
            if (!StringUtils.isEmptyString(if (videoRoom == null) null else videoRoom.room_id)) {
                sceneId = if (videoRoom == null) null else videoRoom!!.room_id
            } else if (null != expressionFavorMessage) {
                sceneId = expressionFavorMessage.video_room_id
            }
            if (!isCurrentRoom(context, sceneId)) {
                return
            }
            val activity = InviteDialogGuard.findActivity(ExpressionFavorDialogActivity::class.java) // 用于保证activity不多次创建
            if (activity != null && !activity.isFinishing) {
                logWarning(TAG, "ExpressionFavorDialogActivity -> show :: activity is showing，so return!")
                return
            }
            // Reads the value written by postLike. Only the AUDIENCE role is compared against it,
            // and an empty guest id skips the comparison.
            val savedState: String? = PrefUtils.getString(context, "expression_favor_state")
            val guestFemaleId: String? = expressionFavorMessage.member!!.id
            logWarning(TAG, "ExpressionFavorDialogActivity -> show :: role = $role, guestFemaleId = $guestFemaleId, savedState = $savedState")
            if (role == Role.AUDIENCE && !StringUtils.isEmptyString(guestFemaleId)) {
                if ("${role.getValue()}_$guestFemaleId" == savedState) {
                    logWarning(TAG, "ExpressionFavorDialogActivity -> show :: has liked current guest female，so return!")
                    return
                }
            }
            val intent = Intent(context, ExpressionFavorDialogActivity::class.java)
            intent.putExtra(KEY_EXPRESSION_FAVOR_MESSAGE, expressionFavorMessage)
            intent.putExtra(KEY_ROLE, role)
            intent.putExtra(KEY_SCENE_TYPE, sceneType)
            intent.putExtra(KEY_STATE_PAGE, statePage)
            intent.putExtra(KEY_VIDEO_ROOM, videoRoom)
            intent.putExtra("action_from", actionFrom)
            // An attached private or public matching fragment launches with request code 211, so
            // the result reaches that fragment. Otherwise an Activity context launches with code
            // 211, and any other context uses a plain startActivity.
            when {
                (fragment != null && fragment is PrivateVideoMatchingRoomFragment && fragment.isAttach) ||
                        (fragment != null && fragment is PublicVideoMatchingRoomFragment && fragment.isAttach) -> {
                    logWarning(TAG, "ExpressionFavorDialogActivity -> show :: fragment is not null，and fragment is attach!")
                    fragment.startActivityForResult(intent, 211)
                }
                context is Activity ->
                    context.startActivityForResult(intent, 211)
                else -> context.startActivity(intent)
            }
        }
    }
}
