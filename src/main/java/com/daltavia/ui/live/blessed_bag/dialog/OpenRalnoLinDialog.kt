/*
 * Shows a centered dialog that lets the user open a lucky bag for another member, and reports the
 * dialog's display, its click and a successful gift send to the analytics tracker. The caller
 * passes the target id and nickname through setData before the view exists. onViewCreated then
 * fills in the texts, creates the ViewModel and wires the clicks and LiveData observers. A click
 * works out the current room into the scene fields and asks the ViewModel to open the bag. The
 * ViewModel's LiveData drives what follows: a record sends the success event, which reuses those
 * same scene fields; toastMessage opens the purchase flow; openDone closes the dialog.
 */
package com.daltavia.ui.live.blessed_bag.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getSensorsGuestList
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.live.blessed_bag.OpenBlessedViewModel
import com.daltavia.ui.me.bean.CurrentMember
import app.AppUtils
import app.live.gift.LiveRoomHelper
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.pklive.room.getPkRoomStyle
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import gift.apm.PageNameHolder
import me.daltavia.databinding.DialogLuckyBagOpenBinding

class OpenRalnoLinDialog : DialogFragment() {
    private var nickname: String? = null
    private var targetId: String? = null
    var scene_type: String? = null
    var scene_id: String? = null
    var recom_id: String? = null
    private var currentMember: CurrentMember? = null
    private var v3Config: V3Configuration? = null
    private var mBinding: DialogLuckyBagOpenBinding? = null
    var mViewModel: OpenBlessedViewModel? = null
    private var mOnDismissListener: DismissListener? = null

    /**
     * Gives the source label for the purchase page. The small-team room is checked first, then the
     * video room, then the PK room. A PK mode other than the four listed, or no room at all, gives
     * an empty string.
     */
    private fun actionFrom(): String {
        var actionFrom = ""
        if (AppUtils.getSyriVel2(context) != null) {
            actionFrom = "small_team_room"
        } else if (AppUtils.getVideoRoom(context) != null) {
            actionFrom = "page_live_love_room"
        } else if (LiveRoomHelper.getPkLiveRoom() != null) {
            when (LiveRoomHelper.getPkLiveRoom()?.mode) {
                "110" -> {
                    actionFrom = "page_pk_dalsano_video_room"
                }
                "111" -> {
                    actionFrom = "page_pk_dalsano_audio_room"
                }
                "112" -> {
                    actionFrom = "page_pk_dalsano_audio_hall_room"
                }
                "113" -> {
                    actionFrom = "page_pk_dalsano_video_hall_room"
                }
            }
        }
        return actionFrom
    }

    /**
     * Each room that is present overwrites the three scene fields in turn. If several are present,
     * the small-team room wins, then the PK room, then the video room. If none is present, the
     * fields keep their earlier values.
     */
    fun getSceneType() {
        AppUtils.getVideoRoom(context)?.let {
            scene_type = GiftRoomType.VideoRoom.value
            scene_id = it.room_id
            recom_id = it.recom_id
        }

        LiveRoomHelper.getPkLiveRoom()?.let {
            scene_id = it.room_id
            recom_id = it.recom_id
            scene_type = it.getPkRoomStyle().value
        }

        AppUtils.getSyriVel2(context)?.let {
            scene_id = it.small_team_id
            recom_id = it.recom_id
            scene_type = GiftRoomType.SyriVel.value
        }
    }

    private fun initData() {
        SensorsTracker.instance.trackSensorsEvent(
            "common_popup_expose",
            SensorsModel.build().common_popup_type("开启挚友福袋")
        )
    }

    private fun initListener() {
        // The scene fields are worked out again on every click, so the request and the later
        // success event use the room that is current at click time.
        mBinding?.contentLayout?.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                getSceneType()
                mViewModel?.openRalnoLin(targetId, scene_type, scene_id, recom_id)
                SensorsTracker.instance.trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build().common_popup_type("开启挚友福袋")
                        .common_popup_button_content("开启福袋")
                )
            }

        })

        mBinding?.iconImage?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        mViewModel?.openedRecord?.observe(this) { giftRecord ->
            giftRecord?.let { sensorsGiftSendSuccess(it, PageNameHolder.ApmPageType.BLESSED_BAG.value) }
        }

        // Any emission here, whatever its value, updates the room type and opens the purchase page
        // with the current scene id. This relies on payScene running first so the tracker holds
        // the right room type.
        mViewModel?.toastMessage?.observe(this) {
            payScene()
            AppNavigator.buyRoseWithPrice(context, actionFrom(), scene_id, 0)
        }

        mViewModel?.openDone?.observe(this) {
            dismissAllowingStateLoss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // mViewModel must be created here, before initListener runs. Otherwise the safe calls
        // there would skip every observer without any error.
        currentMember = ExtCurrentMember.mine(context)
        v3Config = GlobalConfigHolder.getV3Config()
        mViewModel =
            ViewModelProvider(this@OpenRalnoLinDialog).get(OpenBlessedViewModel::class.java)
        // Nicknames longer than six characters are cut to six and get an ellipsis. For example,
        // "ABCDEFGH" (eight characters) becomes "ABCDEF..." before the suffix, while a
        // six-character name is kept whole.
        mBinding?.thirdText?.text =
            if ((nickname?.length ?: 0) > 6) "${
                nickname?.subSequence(
                    0,
                    6
                )
            }...的挚友福袋" else "$nickname" + "的挚友福袋"
        // Falls back to built-in labels when the V3 config or its lucky_bag_config is missing.
        mBinding?.firstText?.text = v3Config?.lucky_bag_config?.but_content ?: "开启福袋"
        mBinding?.secondText?.text = v3Config?.lucky_bag_config?.price_content ?: "(99玫瑰)"
    }

    /**
     * Same precedence as getSceneType: a small-team room, if present, sets the room type last, so
     * it replaces whatever the video or PK update wrote.
     */
    private fun payScene() {
        AppUtils.getVideoRoom(context)?.let {
            RoomTypeTracker.instance.updateFromVideoRoom(it)
        }

        LiveRoomHelper.getPkLiveRoom()?.let {
            RoomTypeTracker.instance.updateFromPkRoom(it)
        }

        if (AppUtils.getSyriVel2(context) != null) {
            RoomTypeTracker.instance.roomType = RoomTypeTracker.RoomType.SMALL_TEAM
        }
    }

    private fun sensorsGiftSendSuccess(
        record: GiftConsumeRecord,
        refer_type: String?
    ) {
        // The consumed amount is the unit price times the count. For example, a price of 99 with a
        // count of 2 reports 198.
        SensorsTracker.instance.trackSensorsEvent(
            "gift_sent_success", SensorsModel.build().rose_consume_amount(
                record.gift.price * record.count
            )
                .situation_type(scene_type)
                .room_ID(scene_id)
                .recom_id(recom_id)
                .guest_list(
                    AppUtils.getVideoRoom(context)?.getSensorsGuestList(currentMember)
                )
                .target_ID(targetId)
                .gift_name(record.gift?.name)
                .gift_ID("${record.gift.gift_id}")
                .gift_amount(record.count)
                .gift_price(record.gift.price)
                .target_user_state(AppUtils.getMemberSeatState(context, targetId))
                .user_state(AppUtils.getMemberSeatState(context, currentMember?.id))
                .gift_sent_is_onface(false)
                .gift_sent_success_refer_event(refer_type)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses an existing binding rather than inflating a second layout when the view is
        // created again.
        if (mBinding == null) {
            mBinding = DialogLuckyBagOpenBinding.inflate(inflater, container, false)
        }
        return mBinding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setDimAmount(0.3f)
        dialog?.window?.setWindowAnimations(R.style.dialog_zoom)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Touching outside the dialog does not close it. Only the icon click or openDone closes
        // it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    interface DismissListener {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initView sets up the ViewModel and current member, which initListener and
        // the success event then read.
        initView()
        initData()
        initListener()
    }

    /**
     * Returns this so the call can be chained on creation. It must run before the view is created,
     * because initView reads the nickname when it builds the title.
     */
    fun setData(targetId: String?, nickname: String?): OpenRalnoLinDialog {
        this.targetId = targetId
        this.nickname = nickname
        return this
    }

}
