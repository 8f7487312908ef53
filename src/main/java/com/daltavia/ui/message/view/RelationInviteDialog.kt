/*
 * Shows a relationship invitation between the signed-in member and `targetMember`, and lets the
 * receiver agree to it or refuse it. The base dialog calls `initDataAndView`, which runs
 * `initView` and then `initListener`. `initView` reads the current member and `V3Configuration`,
 * works out an effective status from `bosom`, and picks the layout: pending (1 or 4), agreed (2)
 * or refused (3). For live dialogs it also starts a countdown, and then it requests the payment
 * text and reports the status. The buttons send agree or refuse requests through
 * `BosomFriendsRepository`. The countdown and `dismiss` share `mCountdownDisposable`, so closing
 * the dialog stops the timer.
 */
package com.daltavia.ui.message.view

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.InviteDialogGuard
import cache.CacheStore
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.uikit.component.UiKitBaseDialog
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Member
import app.conversation.BosomFriendsRepository
import com.daltavia.common.utils.DensityUtils
import image.loadUrlIntoViewWithOptions
import me.daltavia.R
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import app.relation.config.RelationConfigHelper
import app.common3.ResultCode
import app.util.ToastUtils
import app.util5.AppNavigator
import app.util5.PrefUtils
import java.util.concurrent.TimeUnit

/**
 * `isLive` makes the dialog non-cancelable and drives the countdown. `isSelf` selects the sender
 * layout over the receiver layout. `isFromClick` suppresses the status report. `action` receives
 * `mCountDownLength` when `ll_close` is tapped.
 */
class RelationInviteDialog(var mContext: Context, var isLive: Boolean = false, var isSelf: Boolean = false, var targetMember: Member?, var bosom: BosomFriendBean?, var msgId: String? = null, var isFromClick: Boolean = false, var action: ((Long) -> Unit)? = null) : UiKitBaseDialog(mContext, cn.iyidui.R.style.Theme_BaseDialog) {
    /**
     * `currentMember` and `v3Config` are filled in `initView`, so they stay null until the layout
     * is built.
     */
    private var currentMember: CurrentMember? = null
    private var v3Config: V3Configuration? = null
    /**
     * Set by status in `initView` (60 by default for pending, 6 for agreed or refused); it is both
     * the tick count for `startCountdown` and the value passed to `action`.
     */
    private var mCountDownLength: Long = 0
    /**
     * Held so that `dismiss` can stop the countdown before it updates views or dismisses again.
     */
    private var mCountdownDisposable: Disposable? = null

    /**
     * `type` comes from the listeners: "agree" or "refuse", with an "upgrade_" prefix when
     * `bosom.status` is 4. The source is "msg" when `room_id` is null or empty, otherwise "live".
     */
    private fun bosomFriendsAgreeAndRefuse(type: String) {
        val  repository = BosomFriendsRepository()

        repository.requestBosomFriendsGift(
            mContext,
            type,
            bosom?.category.toString(),
            null,
            bosom?.gift_id,
            bosom?.gift_rose_amount,
            targetMember?.member_id,
            if (TextUtils.isEmpty(bosom?.room_id)) "msg" else "live",
            bosom?.room_type,
            bosom?.room_id,
            onSuccess = { responseBody ->
                if (!ActivityUtils.isActivityAlive(mContext)) {
                    // If the host activity is gone, the dialog is not dismissed.
                    return@requestBosomFriendsGift
                }
                dismiss()
            },
            failure = { code, message ->
                if (code == 500100) {
                    // Code 500100 opens `UnlockFriendBitDialog` on the top activity and returns
                    // before the toast; if that activity is not a `FragmentActivity`, control
                    // falls through and only the toast shows.
                    val activity = InviteDialogGuard.getTopActivity()
                    (activity as? FragmentActivity)?.supportFragmentManager?.run {
                        UnlockFriendBitDialog(
                            true,
                            args = targetMember?.member_id, act = bosom?.category.toString()
                        ).show(this, "UnlockFriendBitDialog")
                        return@requestBosomFriendsGift
                    }
                }
                if (code == ResultCode.ERROR_CODE_50002.code) {
                    //跳转购买页面
                    RoomTypeTracker.instance.lastValue = RoomTypeTracker.ClickEvent.BOUND_FRIEND.value
                    // Before navigating, `RoomTypeTracker` records `BOUND_FRIEND` as the last
                    // click source; the toast below still shows after navigation starts.
                    AppNavigator.buyRoseWithPrice(
                        context,
                        BosomFriendBean().actionFrom(context, bosom?.room_type),
                        bosom?.room_id,
                        0
                    )
                }
                ToastUtils.showDefaultToast(message)
            }
        )
    }

    /**
     * Sends a popup exposure event with position "center"; used for the pending, agreed and
     * refused layouts.
     */
    private fun common_popup_expose(title: String) {
        SensorsTracker.instance.trackLiveSpecificElementExpose(title,
            "center")
    }

    /**
     * `type` is one of "dialog_other_pay", "dialog_not_expire", "dialog_agree" or "dialog_refuse".
     * If no config exists for it, every color and background keeps its layout default.
     */
    private fun dialogBgView(type: String) {
        RelationConfigHelper.getRelationDialogConfig(type)?.run {
            val constraintLayout = findViewById<ImageView>(R.id.con_bg)
            constraintLayout.setBackgroundResource(this.relationShipDialogBg)
            val textView = findViewById<TextView>(R.id.tv_title)
            textView.setTextColor(this.relationShipDialogTitle)
            val tvContent = findViewById<TextView>(R.id.tv_content)
            tvContent.setTextColor(this.relationShipDialogContent)
            val tvRequestContent = findViewById<TextView>(R.id.tv_request_content)
            tvRequestContent.setTextColor(this.relationShipDialogRequestContent)
            val tvTime = findViewById<TextView>(R.id.tv_time)
            tvTime.setTextColor(this.relationShipDialogTime)
            val tvTimeTitle = findViewById<TextView>(R.id.tv_time_title)
            tvTimeTitle.setTextColor(this.relationShipDialogTimeTitle)
            val tvTimeContent = findViewById<TextView>(R.id.tv_time_content)
            tvTimeContent.setTextColor(this.relationShipDialogTimeContent)
            findViewById<ConstraintLayout>(R.id.con_request)?.setBackgroundResource(this.relationShipDialogMeBg)
            // The refuse button reuses the title color.
            findViewById<TextView>(R.id.tv_sorry)?.setTextColor(this.relationShipDialogTitle)
        }
    }

    /**
     * Other-pay invites take button labels from remote config and fall back to string resources.
     * Later, `initData` may overwrite `tv_request_content`, and the receiver's countdown rewrites
     * the `image_agree` label every second.
     */
    private fun dialogTypeView() {
        if (bosom?.isOtherPay() == true) {
            findViewById<TextView>(R.id.image_agree)?.text =
                v3Config?.relation_ship_config?.other_person_involved_dialog?.send_gift_btn
                    ?: context?.resources?.getString(cn.iyidui.R.string.dialog_relation_ship_send_btn)
            findViewById<TextView>(R.id.tv_sorry)?.text =
                v3Config?.relation_ship_config?.other_person_involved_dialog?.refuse_gift_btn
                    ?: context?.resources?.getString(cn.iyidui.R.string.dialog_relation_ship_sorry_btn)
            findViewById<TextView>(R.id.tv_request_content)?.text =
                context?.resources?.getString(cn.iyidui.R.string.dialog_relation_ship_other_pay_content)
        } else {
            findViewById<TextView>(R.id.image_agree)?.text =
                context?.resources?.getString(cn.iyidui.R.string.dialog_relation_ship_i_like)
            findViewById<TextView>(R.id.tv_sorry)?.text =
                context?.resources?.getString(cn.iyidui.R.string.dialog_relation_ship_sorry_btn)
            findViewById<TextView>(R.id.tv_request_content)?.text =
                context?.resources?.getString(cn.iyidui.R.string.dialog_relation_ship_content)
        }
    }

    /**
     * Only runs for effective status 1 or 4; a pending invite that already has a reply arrives
     * here as 2 or 3 and skips the request. The arguments are "1" for self or "2" for other, "1"
     * only for an upgrade (status 4), and "3" for other-pay or "2" otherwise. The callback stores
     * `consume_message` on `bosom` and replaces both texts with server HTML, using empty text when
     * a field is null.
     */
    private fun initData(status: Int?) {
        if (status == 4 || status == 1) {
            val  repository = BosomFriendsRepository()
            repository.requestBestFriendsAgree(targetMember?.member_id,
            if (isSelf) "1" else "2",
            if (status == 4) "1" else null,
            if (bosom?.isOtherPay() == true) "3" else "2",
            callback = {
                bosom?.consume_message = it?.consume_message
                findViewById<TextView>(R.id.tv_content)?.text = Html.fromHtml(it?.pay_message ?: "")
                findViewById<TextView>(R.id.tv_request_content).text =
                    Html.fromHtml(it?.desc ?: "")
            })
        }
    }

    override fun getLayoutId(): Int = cn.iyidui.R.layout.relation_invite_item_dialog

    override fun initDataAndView() {
        // Views are configured before listeners are attached.
        initView()
        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.image_agree)?.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                // Status 4 is an upgrade, so the request type becomes "upgrade_agree".
                bosomFriendsAgreeAndRefuse(if (bosom?.status == 4) "upgrade_agree" else "agree")

                if (bosom?.isOtherPay() == true) {
                    SensorsTracker.instance.trackSensorsEvent("AppClickEvent",
                        SensorsModel.build().title("发送邀请对方支付_接受方")
                            .element_content("送出信物"))
                } else {
                    sensors_event_popup_click("我愿意", "绑定挚友邀请")
                }
            }
        })
        findViewById<TextView>(R.id.tv_sorry)?.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                // Mirrors the agree button, sending "refuse" or "upgrade_refuse".
                bosomFriendsAgreeAndRefuse(if (bosom?.status == 4) "upgrade_refuse" else "refuse")

                if (bosom?.isOtherPay() == true) {
                    SensorsTracker.instance.trackSensorsEvent("AppClickEvent",
                        SensorsModel.build().title("发送邀请对方支付_接受方")
                            .element_content("抱歉了"))
                } else {
                    sensors_event_popup_click("抱歉了", "绑定挚友邀请")
                }
            }
        })
        findViewById<LinearLayout>(R.id.ll_close)?.setOnClickListener {
            // `ll_close` is shown only for live pending invites with no reply. `action` gets the
            // length set in `initView`, not the remaining seconds, which are kept in
            // `bosom.countdown_length`.
            action?.invoke(mCountDownLength)
            dismiss()
        }
        // `tv_close` is the close label for live replies and finished invites; it dismisses
        // without calling `action`.
        findViewById<TextView>(R.id.tv_close)?.setOnClickListener{
            dismiss()
        }
    }

    private fun initView() {
        currentMember = ExtCurrentMember.mine(context)
        v3Config = PrefUtils.getV3Configuration(context)
        findViewById<ImageView>(R.id.image_left).loadUrlIntoViewWithOptions(currentMember?.avatar_url,circleCrop = true)
        findViewById<ImageView>(R.id.image_right).loadUrlIntoViewWithOptions(targetMember?.avatar_url,circleCrop = true)

        dialogTypeView()

        // Live dialogs block back and outside-touch cancellation, so they close only through the
        // close controls or the countdown. `tv_time` is visible for every live dialog, and
        // non-live dialogs hide all three controls.
        if (isLive) {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            if ((bosom?.status == 1 || bosom?.status == 4) && !hasReply()) {
                showLiveView(View.VISIBLE, View.GONE, View.VISIBLE)
            } else {
                showLiveView(View.GONE, View.VISIBLE, View.VISIBLE)
            }
        } else {
            showLiveView(View.GONE, View.GONE, View.GONE)
        }
        // Effective status: a pending invite (1 or 4) that has `reply_status` 2 or 3 takes the
        // reply value. For example, status 1 with `reply_status` 3 becomes 3 and shows the refused
        // layout, while status 2 stays 2. If `bosom` is null, the status is null: no branch
        // matches and `mCountDownLength` stays 0.
        val status = bosom?.let {
            if ((it.status == 1 || it.status == 4) && (it.reply_status == 2 || it.reply_status == 3)) {
                it.reply_status
            } else {
                it.status
            }
        }
        when (status) {
            1, 4 -> {
                // A null `countdown_length` gives 60 seconds.
                mCountDownLength = bosom?.countdown_length ?: 60
                // The sender sees `con_request` (waiting) and the receiver sees `con_dispose` (the
                // buttons); both see the gift and the request text.
                if (isSelf) {
                    realStatusView(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, bosom?.gift_pic_url)
                } else {
                    realStatusView(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, bosom?.gift_pic_url)
                }
                findViewById<TextView>(R.id.tv_content)?.setPadding(0, DensityUtils.dp(0), 0, 0)
                if (bosom?.isOtherPay() == true) {
                    dialogBgView("dialog_other_pay")
                    // The title template has its placeholders "level", "type" and "gift_name"
                    // replaced in that order; null names become empty.
                    findViewById<TextView>(R.id.tv_title)?.text =
                        (v3Config?.relation_ship_config?.other_person_involved_dialog?.other_person_involved_title
                            ?: context.resources?.getString(cn.iyidui.R.string.relation_ship_dialog_title))
                            ?.replace("level", bosom?.friend_level_name ?: "")
                            ?.replace("type", bosom?.category_name ?: "")
                            ?.replace("gift_name", bosom?.gift_name ?: "")
                    findViewById<TextView>(R.id.image_agree)?.run {
                        setBackgroundResource(cn.iyidui.R.drawable.relation_invite_agree_other_btn)
                    }
                    // Exposure is tracked only for a new invite (1), not for an upgrade (4).
                    if (status == 1) {
                        SensorsTracker.instance.trackPopupExpose(if (isSelf) "发送邀请对方支付_发起方" else "发送邀请对方支付_接受方", "center")
                    }
                } else {
                    dialogBgView("dialog_not_expire")
                    findViewById<TextView>(R.id.image_agree)?.run {
                        setBackgroundResource(cn.iyidui.R.drawable.relation_invite_agree_btn)
                    }
                    findViewById<TextView>(R.id.tv_title)?.text = "我想和你成为${bosom?.friend_level_name}${bosom?.category_name} "
                    if (status == 1) {
                        common_popup_expose("绑定挚友邀请")
                    }
                }
                // Marks this invite as shown, under a key made of the current member id, the
                // target member id and `expired_at` joined with no separator.
                CacheStore.notClearCache.putBoolean(currentMember?.id.toString() + targetMember?.member_id + bosom?.expired_at, true)
            }
            2 -> {
                // Agreed and refused dialogs auto-close after 6 ticks.
                mCountDownLength = 6
                realStatusView(View.VISIBLE, View.GONE, View.GONE, View.GONE, bosom?.gift_pic_url)
                dialogBgView("dialog_agree")
                findViewById<TextView>(R.id.tv_title)?.text = "我们成为${bosom?.friend_level_name}${bosom?.category_name}啦"
                findViewById<TextView>(R.id.tv_content)?.setPadding(0, DensityUtils.dp(9), 0, 0)
                // Category 1 gets one message and every other category gets the friendship toast.
                findViewById<TextView>(R.id.tv_content)?.text =
                    if (bosom?.category == 1) "那就在一起，晨昏与四季" else "[友谊万岁～干杯]"
                common_popup_expose("绑定挚友成功")
            }
            3 -> {
                mCountDownLength = 6
                // The refused layout hides even the gift image, although `realStatusView` still
                // loads its URL.
                realStatusView(View.GONE, View.GONE, View.GONE, View.GONE, bosom?.gift_pic_url)
                dialogBgView("dialog_refuse")
                findViewById<TextView>(R.id.tv_content).setPadding(0, DensityUtils.dp(9), 0, 0)
                findViewById<TextView>(R.id.tv_title).text = "很抱歉..."
                findViewById<TextView>(R.id.tv_content).text = "我不能成为你的${bosom?.friend_level_name}${bosom?.category_name}，\n 希望你遇到更好的人"
                common_popup_expose("绑定挚友失败")
            }
        }
        if (isLive) {
            // Non-live dialogs have no timer and stay open until closed.
            startCountdown()
        }
        initData(status)
        // The status reported may be the replaced reply value, or null when `bosom` is null.
        if (isFromClick.not()) {
            val repository = BosomFriendsRepository()
            repository.reportCallStatus(status, targetMember?.member_id)
        }
    }

    /**
     * Arguments are `View` visibility constants. The gift URL is loaded whatever `giftStatus` is.
     */
    private fun realStatusView(giftStatus: Int, requestStatus: Int, disposeStatus: Int, contentStatus: Int, url: String?) {
        findViewById<ImageView>(R.id.image_gift).visibility = giftStatus
        findViewById<ConstraintLayout>(R.id.con_request)?.visibility = requestStatus
        findViewById<ConstraintLayout>(R.id.con_dispose).visibility = disposeStatus
        findViewById<TextView>(R.id.tv_request_content).visibility = contentStatus
        findViewById<ImageView>(R.id.image_gift).loadUrlIntoViewWithOptions(url)
    }

    private fun sensors_event_popup_click(type: String, title: String) {
        SensorsTracker.instance.trackCommonPopupClick(type, title)
    }


    /**
     * Configures the base dialog before it is shown: a transparent background, animation type 1
     * and size arguments 0.91 and 0.0.
     */
    override fun setUiBeforShow() {
        setBackgroundColor(Color.TRANSPARENT)
        setAnimationType(1)
        setDialogSize(0.91, 0.0)
        setBackgroundTransparent(true)
    }

    /**
     * `closeState` controls `ll_close`, `closeTvState` controls `tv_close` and `secondState`
     * controls `tv_time`.
     */
    private fun showLiveView(closeState: Int, closeTvState: Int, secondState: Int) {
        findViewById<LinearLayout>(R.id.ll_close)?.visibility = closeState

        //显示关闭
        findViewById<TextView>(R.id.tv_close).visibility = closeTvState
        //显示时间
        findViewById<TextView>(R.id.tv_time)?.visibility = secondState
    }

    /**
     * This is the same condition that makes `initView` substitute `reply_status`, so replied
     * pending invites count down as closing dialogs.
     */
    private fun hasReply(): Boolean =
        (bosom?.status == 1 || bosom?.status == 4) && (bosom?.reply_status == 2 || bosom?.reply_status == 3)

    private fun startCountdown() {
        // The interval emits 0 through `mCountDownLength` minus 1, the first value immediately and
        // then one per second, and completes after the last one. It ticks on the io scheduler and
        // is observed on the main thread, so the view updates run on the UI thread.
        val observable = Flowable.intervalRange(0, mCountDownLength, 0, 1, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        mCountdownDisposable = observable.doOnNext { aLong -> //mCountDownLength为20 aLong=0  aLong=1 19 aLong=2 18
            if (bosom?.status == 3 || bosom?.status == 2 || hasReply()) {
                // The close label counts from n−1 to 0. For example, with n = 6 it shows 5 first
                // and 0 on the last tick.
                findViewById<TextView>(R.id.tv_close)?.text = "关闭(${(mCountDownLength - aLong - 1)})s"
            } else if (bosom?.status == 1 || bosom?.status == 4) {
                // Writes the remaining seconds back to the shared bean: with n = 60 and aLong = 15
                // it stores 45.
                bosom?.countdown_length = mCountDownLength - aLong

                if (isSelf) {
                    // There is no zero padding, so 5 remaining seconds reads "00:5". The label
                    // goes down to 1, never to 0.
                    findViewById<TextView>(R.id.tv_time)?.text = "00:${mCountDownLength - aLong}"
                } else {
                    // The receiver's agree label keeps the text chosen in `dialogTypeView` and
                    // appends the remaining seconds.
                    findViewById<TextView>(R.id.image_agree)?.run {
                        text =
                            if (bosom?.isOtherPay() == true) {
                                "${v3Config?.relation_ship_config?.other_person_involved_dialog?.send_gift_btn ?: this@RelationInviteDialog.context?.resources?.getString(cn.iyidui.R.string.dialog_relation_ship_send_btn)} （${(mCountDownLength - aLong)}s）"
                            } else {
                                "${this@RelationInviteDialog.context?.resources?.getString(cn.iyidui.R.string.dialog_relation_ship_i_like)}（${(mCountDownLength - aLong)}s）"
                            }
                    }
                }
            }
        }.doOnComplete {
            // Auto-dismiss is skipped once the host activity is gone.
            if (!ActivityUtils.isActivityAlive(mContext)) {
                return@doOnComplete
            }
            dismiss()
        }.subscribe()
    }

    override fun dismiss() {
        super.dismiss()
        // Disposing stops further ticks and stops the completion handler from calling `dismiss`
        // again.
        if (mCountdownDisposable?.isDisposed()?.not() == true) {
            mCountdownDisposable?.dispose()
        }
    }


}
