package com.daltavia.ui.live.group

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import analytics.event.PopupExposeEvent
import api.ApiManager
import app.event2.ElementExposeEvent
import sensors.SensorsTracker
import app.live.view.LiveRoomView
import app.util5.PrefUtils
import app.util5.ViewUtils
import cache.CacheStore
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.brand.GiftPanelH5Bean
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelUserInfo
import com.daltavia.ui.live.group.view.CustomLiveInputView
import com.daltavia.ui.live.group.view.LiveGroupButtonsDialog
import com.daltavia.ui.live.group.view.LiveGroupEditView
import com.daltavia.ui.live.group.view.LiveGroupMicView
import com.daltavia.ui.live.group.view.SyriVelPKResultDialog
import com.daltavia.ui.live.video.widget.view.LiveMemberDetailDialog
import com.daltavia.ui.me.bean.V2Member
import brirovia.cache.BriroViaCache
import me.daltavia.R
import tracker.EventTracker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import track.mutual.MutualClickTemplate

class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {

    private var context: Context? = null
    private var handler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())
    private var topJoinViewInitHeight: Int = 0
    private var chatListInitHeight: Int = 0
    private var buttonsDialog: LiveGroupButtonsDialog? = null
    private var liveMemberDetailDialog: LiveMemberDetailDialog? = null
    private var currentSendRoseUid: String? = null
    private var ksongApplyDialog: CustomTextHintDialog? = null
    private var pkResultDialog: SyriVelPKResultDialog? = null

    var liveGroupManager: LiveGroupManager? = null
        private set

    private class SvgaLoadCallback : CustomSVGAImageView.LoadCallback() {

    }

    companion object

    fun showKsongApplyDialog(userInfo: SyriVelUserInfo?) {
        // Without a context, nothing is shown and no exposure event is tracked.
        context?.let {
            if (ksongApplyDialog == null) {
                ksongApplyDialog = CustomTextHintDialog(it)
            }
        } ?: return
        // The listener and text are set again on every call, so the positive button always applies
        // the latest userInfo's team.
        ksongApplyDialog?.setNegativeText("我再想想")?.setPositiveText("确定")?.setContentText("即将代表${userInfo?.small_team_nickname}小队参加比赛，确定后本届比赛不可更改，是否确定？")
            ?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    ksongApplyDialog?.dismiss()
                    EventTracker.track(
                        MutualClickTemplate(
                            scene = "member",
                            type = "点击",
                            page = "小队pk_取消报名",
                        ).apply {
                            put("mutual_click_is_success", true)
                        }
                    )
                }

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // The dialog is not dismissed here; closing it is left to the apply request's
                    // result.
                    liveGroupManager?.requestKsongApply(userInfo?.small_team_id?.toString())
                }
            })?.show()
        EventTracker.track(PopupExposeEvent().title("小队pk_报名").position("center"))
    }

    private fun showMemberDetailDialog(uid: String, position: Int) {
        if (StringUtils.isEmptyString(uid)) {
            liveGroupManager?.showToastRes(cn.iyidui.R.string.live_group_toast_no_uid)
            return
        }
        BriroViaCache.getInstance().cacheBriroVia("/members/info", BriroViaModel().page("small_team"))
        ApiManager.getApi().getMemberInfo(
            uid,
            "small_team",
            liveGroupManager?.getSyriVelState()?.syriVel?.small_team_id,
            "gravity",
            1
        ).enqueue(object : Callback<V2Member> {
            override fun onResponse(call: Call<V2Member>, response: Response<V2Member>) {
                // The reply can arrive after the activity has gone, so both callbacks stop when
                // the context is no longer valid.
                if (!ActivityUtils.isValid(context)) {
                    return
                }

                if (response.isSuccessful) {
                    // A successful response is assumed to have a body; a null body throws here.
                    showMemberDetailDialogWrapper(uid, position, response.body()!!)

                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }

            override fun onFailure(call: Call<V2Member>, t: Throwable) {
                if (!ActivityUtils.isValid(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    private fun showMemberDetailDialogWrapper(uid: String, position: Int, member: V2Member) {
        // A new dialog is built only when none is showing, so a second tap while it is open does
        // nothing, and currentSendRoseUid keeps the first uid.
        if (liveMemberDetailDialog?.isDialogShowing() != true) {
            liveMemberDetailDialog = LiveMemberDetailDialog()
            liveMemberDetailDialog?.setMember(uid, "", member)
            liveMemberDetailDialog?.setMGiftPanelH5Bean(
                GiftPanelH5Bean(
                    panelScene = SendGiftsView.PageScene.SMALL_TEAM,
                    giftPageType = GiftPageType.SMALL_TEAM,
                    mPageFrom = getSyriVelId() ?: "",
                    mSyriVel = liveGroupManager?.getSyriVelState()?.syriVel
                )
            )
            liveMemberDetailDialog?.setSyriVelInfo(liveGroupManager?.getSyriVelState()?.syriVel, position)
            liveMemberDetailDialog?.setOnClickSyriVelListener(object :
                LiveMemberDetailDialog.MemberActionListener {
                override fun onClickGift(
                    member: V2Member?,
                    from: String,
                    mode: SendGiftsView.GiftMode?
                ) {
                    if (StringUtils.isEmptyString(member?.id)) {
                        liveGroupManager?.showToastRes(cn.iyidui.R.string.live_group_toast_no_uid)
                        return
                    }
                    showSendGiftView(member, position, mode)
                }

                override fun onClickMember(member: V2Member?) {
                    //显示键盘、@功能
                    findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).postDelayed({
                        val isShowKeyboard =
                            findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).visibility == View.VISIBLE
                        // While the edit bar is already showing and a height was recorded, the
                        // recorded chat height is kept, because the visible keyboard has already
                        // shrunk the chat list.
                        if (isShowKeyboard && chatListInitHeight != 0) {
                            //do nothing , already adjust
                        } else {
                            chatListInitHeight =
                                findViewById<RelativeLayout>(R.id.rl_group_chat_layout).height
                        }
                        // The mic view height is captured only the first time, while it is still
                        // 0, so later layout changes do not overwrite it.
                        if (topJoinViewInitHeight == 0) {
                            topJoinViewInitHeight =
                                findViewById<LiveGroupMicView>(R.id.liveGroupMicView).height
                        }
                        liveGroupManager?.setConversationId(member?.id)
                        // The nickname is wrapped in spaces so the mention stays apart from the
                        // text around it; with no nickname, the edit text is set to empty.
                        val value = if (!StringUtils.isEmptyString(member?.nickname)) {
                            " @${member!!.nickname} "
                        } else {
                            ""
                        }
                        findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).setEditTextWithShow(
                            value
                        )
                    }, 100)

                }

                override fun onClickAddFriend(member: V2Member?, isAddFriend: Boolean) {
                    SensorsTracker.doNothing("小队直播间","小队直播间")
                }

                override fun onClickFollow(member: V2Member?, isFollow: Boolean) {
                    SensorsTracker.doNothing("小队直播间","小队直播间")
                }

                override fun onClickSyriVelExit(syriVel: SyriVel) {
                }

                override fun onSyriVelClick(syriVel: SyriVel) {
                }
            })

            liveMemberDetailDialog?.show(supportFragmentManager, "liveMemberDetailDialog")
            currentSendRoseUid = uid
        }
    }

    private fun showMoreButtonsDialog() {
        if (!ActivityUtils.isValid(this)) {
            return
        }
        // The buttons dialog is built once and reused; its data is refreshed on every show.
        if (buttonsDialog == null) {
            buttonsDialog = LiveGroupButtonsDialog(this, object : LiveGroupButtonsDialog.ButtonsListener {
                override fun onNoticePartnerClick() {
                    liveGroupManager?.sendNoticeToFriends(getSyriVelId())
                }

                override fun onSendNotice(noticeText: String?) {
                    liveGroupManager?.sendTextMessage(noticeText)
                    val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
                    // The notice becomes the team slogan only when the team has no slogan yet and
                    // the notice is not empty.
                    if (StringUtils.isEmptyString(syriVel?.slogan) && !StringUtils.isEmptyString(noticeText)) {
                        syriVel?.slogan = noticeText
                    }
                }

                override fun onHotClick() {
                    this@LiveGroupActivity.showHotRecommendDialog()
                }
            })
        }

        val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
        buttonsDialog?.setData(
            syriVel
        )

        buttonsDialog?.show()
        // The notice state is set after show(), so the dialog reflects it each time it opens; a
        // missing manager counts as 0 minutes, meaning not noticed.
        val remainTime = liveGroupManager?.getNoticeRemainMinutes() ?: 0
        buttonsDialog?.setIfNoticedMembers(remainTime > 0)
    }

    private fun showPKResultDialog(result: Int) {
        if (!ActivityUtils.isValid(context)) {
            return
        }

        if (pkResultDialog == null) {
            // context was checked as valid just above, so the non-null assertion holds here.
            pkResultDialog = SyriVelPKResultDialog(context!!)
        }
        pkResultDialog?.setResult(result, liveGroupManager?.getSyriVelState()?.syriVel)

        pkResultDialog?.show()
        // The PK result closes by itself 3 seconds after it is shown. The same dialog instance is
        // reused, so a later result overwrites the data of an earlier one.
        handler?.postDelayedThrottled({
            pkResultDialog?.dismiss()
        }, 3 * 1000)
    }

    private fun showPermissionDialog() {
        val hintDialog = CustomTextHintDialog(this)

        hintDialog.setTitleText(getString(cn.iyidui.R.string.live_group_permission_dialog_title))
            .setContentText(getString(cn.iyidui.R.string.live_group_permission_dialog_content))
            .setNegativeText(getString(cn.iyidui.R.string.live_group_permission_dialog_negative))
            .setPositiveText(getString(cn.iyidui.R.string.live_group_permission_dialog_positive))
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    gotoOpenPermission()
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }
            }).show()
        // The time is saved when the dialog is shown, whatever the user then picks.
        PrefUtils.saveLong("apply_float_permission_timestamp", System.currentTimeMillis())
    }

    private fun showPkStartSvga(
        avatarUrl1: String,
        avatarUrl2: String,
        avatarUrl3: String,
        avatarUrl4: String,
        round: Int
    ) {
        // Rounds outside 1 to 4 give an empty label, and the SVGA text slot then holds only the
        // colour suffix.
        val roundStr = when (round) {
            1 -> "第一局"
            2 -> "第二局"
            3 -> "第三局"
            4 -> "第四局"
            else -> ""
        }

        // keyList, valueList and keyType are matched by index, so all three must keep the same
        // length and order: two image slots for the first avatars, then three text slots.
        findViewById<CustomSVGAImageView>(R.id.svga_pk).showEffectTo(
            fileName = "live_group_pk_start.svga",
            keyList = arrayOf("touxiang1", "touxiang2", "img_72", "img_71", "img_70"),
            valueList = arrayOf(avatarUrl1, avatarUrl2, avatarUrl3, avatarUrl4, "$roundStr,#B15D33"),
            needClear = true,
            keyType = intArrayOf(CustomSVGAImageView.imageType, CustomSVGAImageView.imageType, CustomSVGAImageView.textType, CustomSVGAImageView.textType, CustomSVGAImageView.textType),
            loadCallback = SvgaLoadCallback()
        )
        EventTracker.track(ElementExposeEvent("小队pk碰撞"))
    }

    private fun showPopTxt(pkTipBanner: String?, isNewMember: Boolean = false) {
        if (StringUtils.isEmptyString(pkTipBanner)) {
            return
        }
        // Only a non-empty banner schedules anything; an empty or null one leaves the tip
        // untouched.
        handler?.postDelayed({
            findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.text = pkTipBanner
            // The text is set while the view is INVISIBLE so it can be measured and moved before
            // it becomes VISIBLE, which keeps the tip from showing at its old place.
            findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.visibility = View.INVISIBLE
            val inputView: CustomLiveInputView? = findViewById(R.id.customLiveInputView)
            val gif: ImageView? = inputView?.findViewById(R.id.ivFirstGif)
            val x1 = if (inputView != null && gif != null) {
                val x11 = gif.x
                x11
            } else {
                0f
            }
            // The tip is placed so its right edge sits 36dp right of the gift icon's x: with the
            // icon at 100px, 36dp as 108px and text 150px wide, x becomes 58px. With no input view
            // or icon, the offset starts from 0.
            findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.x =
                x1 + DisplayUtils.dp2px(36.0f) - (findViewById<TextView>(R.id.tvEffectGiftGuideFirst)
                    ?.let { ViewUtils.measureTextWidth(it) }
                    ?: 0)
            findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.visibility = View.VISIBLE
            // This key ends with a space, so it is a different key from one without the trailing
            // space.
            CacheStore.getCache()
                .putString("first_change_air ", DateUtil.today())
            // This counter goes up by one each time the tip is shown; a missing value reads as 0,
            // so the first show stores 1.
            var temp = CacheStore.getCache().getLong("first_change_air_data", 0)
            CacheStore.getCache()
                .putLong("first_change_air_data", ++temp)
            findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.setOnClickListener {
                findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.visibility = View.GONE
            }
            handler?.postDelayed({
                findViewById<TextView>(R.id.tvEffectGiftGuideFirst)?.visibility = View.GONE
            }, (if (isNewMember) 10 else 5) * 1000L)
        }, (if (isNewMember) 30 else 1) * 2000L)
    }
}
