/*
 * Shows a bottom-sheet style dialog for sending one gift back to a given member. The companion
 * factories put the target, room, scene and recommendation ids into the arguments, add the
 * fragment by tag and copy the host's send-gift listener. onCreateView reads those arguments,
 * fills in the target's avatar and nickname, and fetches the package gift list into a horizontal
 * list whose selection is kept in currentGift. Tapping send passes currentGift to
 * showConsumeRoseDialog, which either sends at once or asks for confirmation first. sendGift
 * notifies the listener, posts the send request and, on success, dismisses the dialog, reports the
 * consumption record and tracks analytics.
 */
package com.daltavia.ui.gift.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.source.SourceManager
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logDebug
import app.AppUtils
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.LiveMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.gift.adapter.OnGiftSelectedListener
import com.daltavia.ui.gift.adapter.ReturnGiftWinAdapter
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.video.PrivateVideoMatchingRoomFragment
import com.daltavia.view.common.CustomHintDialog
import gift.apm.PageNameHolder
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReturnGiftWinFragment : BaseFromBottomOutDialogFragment() {
    /**
     * Read from the arguments. When it is null, the header keeps the layout's defaults and a null
     * member id is sent to the API and the listener.
     */
    private var target: LiveMember? = null
    private var returnGiftWinAdapter: ReturnGiftWinAdapter? = null
    /**
     * Set only by the adapter's selection callback. While no gift is picked it stays null, and
     * tapping send only logs.
     */
    internal var currentGift: Gift? = null
    private var mView: View? = null
    /**
     * Kept so a dialog that is still showing is reused rather than stacked.
     */
    private var customHintDialog: CustomHintDialog? = null
    private var roomId: String? = null
    private var recomId: String? = null
    private var sceneType: String? = null
    private var expose_room_type: String? = null
    private var showDurationMills = 5
    /**
     * Assigned by the factories and cleared in onDestroy. When it is null, the sent and consumed
     * callbacks are skipped and the request still goes out.
     */
    var sendGiftListener: SendGiftsView.SendGiftListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached, so a repeat onCreateView returns the same view without
        // re-reading the arguments or fetching again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_return_gift_win, null)
            target = arguments?.getSerializable(ARGUMENTS_KEY_GIFT_TARGET) as? LiveMember?
            roomId = arguments?.getString(ROOM_ID)
            recomId = arguments?.getString(RECOM_ID)
            sceneType = arguments?.getString(SCENE_TYPE)
            expose_room_type = arguments?.getString(EXPOSE_ROOM_TYPE)
            // getInt returns 5 when the key is missing, and the elvis covers missing arguments.
            showDurationMills = arguments?.getInt(SHOW_DURATION, 5) ?: 5
            logDebug(TAG, "onCreateView ," +
                    "targetId = ${target?.member_id} ," +
                    "roomId = $roomId ," +
                    "sceneType = $sceneType")
            // mView must be assigned before these two calls, since both dereference it with !!.
            // The list is only filled later, when the request returns.
            initView()
            requestData()
        }
        return mView
    }

    private fun initView() {
        target?.let { live ->
            ImageLoader.getInstance().loadCircle(context, mView!!.findViewById<ImageView>(R.id.targetAvatar),
                    live.avatar_url, R.drawable.daltavia_img_avatar_bg)
            mView!!.findViewById<TextView>(R.id.targetNick).text = live.nickname
        }
        // The page name is set before the dialog opens because sensorsGiftSendSuccess later
        // reports PageNameHolder.currentPage as the referring event.
        mView!!.findViewById<ImageView>(R.id.ivSendGift)?.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View?) {
                PageNameHolder.currentPage = PageNameHolder.ApmPageType.RETURN_GIFT_WIN.value
                showConsumeRoseDialog(currentGift)
                SensorsTracker.instance.trackViewEvent("送出_回TA礼物弹窗")
            }

        })
    }

    /**
     * Creates a new adapter on every call. The adapter's selection callback is the only writer of
     * currentGift.
     */
    private fun fillGiftData(data: List<Gift>?) {
        val rvReturnGiftList = mView!!.findViewById<RecyclerView>(R.id.rvReturnGiftList)
        rvReturnGiftList?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        returnGiftWinAdapter = ReturnGiftWinAdapter(requireContext(), data, object : OnGiftSelectedListener {
            override fun onGiftSelected(gift: Gift?) {
                currentGift = gift
                logDebug(TAG, "onItemClick , select = ${gift?.localSelected}")
            }
        })
        mView!!.findViewById<RecyclerView>(R.id.rvReturnGiftList)?.adapter = returnGiftWinAdapter
    }

    private fun requestData() {
        // Only the package_gift field of the response is used.
        ApiManager.getInstance().getGiftListByScene(GiftPageType.BOOST_GIFTS.value, "package_gift", 1, "", "").apply {
            enqueue(object : Callback<GiftResponse> {
                override fun onFailure(call: Call<GiftResponse>?, t: Throwable?) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }

                override fun onResponse(call: Call<GiftResponse>?, response: Response<GiftResponse>?) {
                    // Drops responses that arrive after the host context is no longer alive, so
                    // views and dialogs are not touched on a dead screen.
                    if (!com.daltavia.common.utils.ActivityUtils.isAlive(context)) {
                        return
                    }
                    if (response?.isSuccessful() == true) {
                        val packetGifts = response?.body()?.package_gift
                        // A null or empty list leaves the RecyclerView without an adapter. Nothing
                        // can then be selected, and send does nothing.
                        if (packetGifts?.isNotEmpty() == true) {
                            fillGiftData(packetGifts)
                        }
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

            })
        }
    }

    private fun sendGift(gift: Gift?) {
        gift ?: return
        // The listener hears about the gift before the request is made, so it is told even when
        // the send later fails.
        sendGiftListener?.run {
            onGiftSent(gift, target?.convertToMember())
        }
        // Always sends a count of 1 and passes the gift's package_gift_id along with the room,
        // scene and recommendation ids.
        ApiManager.getInstance().sendGift(gift.gift_id,
                target?.member_id,
                sceneType,
                roomId,
                1,
                "",
                gift.package_gift_id, 0, recomId).apply {
            enqueue(object : Callback<GiftConsumeRecord> {
                override fun onFailure(call: Call<GiftConsumeRecord>?, t: Throwable?) {
                    ApiManager.showNetworkError(context, "赠送失败", t)
                }

                override fun onResponse(call: Call<GiftConsumeRecord>?, response: Response<GiftConsumeRecord>?) {
                    if (!com.daltavia.common.utils.ActivityUtils.isAlive(context)) {
                        return
                    }
                    // The dialog is dismissed before the body is read. A successful response with
                    // an empty body closes the dialog but skips onGiftConsumed and the analytics
                    // event.
                    if (response != null && response.isSuccessful()) {
                        dismissAllowingStateLoss()
                        response.body()?.let {
                            sendGiftListener?.onGiftConsumed(target?.member_id, it)
                            sensorsGiftSendSuccess(it)
                        }
                    } else {
                        val apiResult: ApiResult? = ApiManager.parseResponse(response)
                        // Not enough roses: prompt the user to buy more
                        if (apiResult?.code == 50002) {
                            ToastUtil.showTextDefault(context?.getString(R.string.buy_roses_hint))
                            AppNavigator.buyRoseWithPrice(context, "page_live_video_room", null, 0)
                        } else {
                            ToastUtil.showTextDefault("赠送失败")
                        }
                    }
                }
            })
        }
    }


    /**
     * The rose amount is the unit price times the count from the server record, for example price
     * 20 and count 1 give 20. Both the target's seat state and the current user's seat state are
     * looked up at send time.
     */
    private fun sensorsGiftSendSuccess(it: GiftConsumeRecord) {
        SensorsTracker.instance
                .trackSensorsEvent("gift_sent_success",
                        SensorsModel.build()
                                .rose_consume_amount((it.gift.price * it.count))
                                .situation_type(sceneType)
                                .room_ID(roomId)
                                .recom_id(recomId)
                                .target_ID(target?.member_id)
                                .gift_name(it.gift?.name)
                                .gift_ID("${it.gift.gift_id}")
                                .gift_amount(it.count)
                                .gift_price(it.gift.price)
                                .target_user_state(AppUtils.getMemberSeatState(context, target?.member_id))
                                .user_state(AppUtils.getMemberSeatState(context, ExtCurrentMember.uid()))
                                .gift_sent_is_onface(false)
                                .enter_type(SourceManager.getSource())
                                .gift_sent_success_refer_event(PageNameHolder.currentPage))
    }

    /**
     * Gifts for which isPacketGift() is true are sent with no prompt. Others go through the
     * spend-roses dialog, or are sent directly when that dialog declines to show.
     */
    internal fun showConsumeRoseDialog(gift: Gift?) {
        if (gift == null) {
            logDebug(TAG, "showConsumeRoseDialog , gift = null")
        }
        gift?.let {
            if (gift.isPacketGift()) {
                sendGift(gift)
                logDebug(TAG, "showConsumeRoseDialog , isPacketGift = true")
            } else {
                // A dialog that is already showing is kept, and its callbacks still point at the
                // gift it was built with.
                if (customHintDialog == null || customHintDialog?.isShowing == false) {
                    customHintDialog = CustomHintDialog(mContext = requireContext(),
                            callback = object : CustomHintDialog.CustomHintDialogCallback {
                                override fun onPositiveBtnClick(dialog: CustomHintDialog) {
                                    // Stores the checkbox state under the same preference key that
                                    // is passed to showSpendRosesDialog below, before the gift is
                                    // sent.
                                    PrefUtils.commitBoolean(context, "no_show_spend_gift_dialog",
                                            customHintDialog?.getCheckBox()?.isChecked ?: false)
                                    sendGift(gift)
                                }

                                override fun onNegativeBtnClick(dialog: CustomHintDialog) {
                                }
                            })
                }

                // When showSpendRosesDialog returns false, the gift is sent immediately without
                // confirmation. context!! throws if the fragment is detached at this point.
                if (customHintDialog?.showSpendRosesDialog(
                        context!!.getString(R.string.spend_roses_hint_dialog_content,
                                gift.price), true, "no_show_spend_gift_dialog") == false) {
                    sendGift(gift)
                }
                logDebug(TAG, "showConsumeRoseDialog , isPacketGift = false")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference to the host's listener so it is not kept beyond this fragment's
        // life.
        sendGiftListener = null
    }

    companion object {
        private const val TAG = "ReturnGiftWinFragment"

        private const val RETURN_GIFT_WIN_TAG = "return_gift_win_fragment"

        const val ARGUMENTS_KEY_GIFT_TARGET = "arguments_key_gift_target"

        const val ROOM_ID = "room_id"
        const val RECOM_ID = "recom_id"
        const val SCENE_TYPE = "scene_type"
        const val EXPOSE_ROOM_TYPE = "expose_room_type"
        const val SHOW_DURATION = "show_duration"

        /**
         * Adds the fragment to the activity's support fragment manager under a fixed tag with
         * commitAllowingStateLoss. A null activity returns a fragment that was never added. The
         * listener is copied only from a BaseLiveRoomActivity.
         */
        fun newInstanceInActivity(activity: FragmentActivity?,
                                  target: LiveMember,
                                  roomId: String?,
                                  sceneType: String?,
                                  recomId: String,
                                  showDuration: Int = 5,
                                  enterRoomType: String?): ReturnGiftWinFragment {
            return ReturnGiftWinFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARGUMENTS_KEY_GIFT_TARGET, target)
                    putString(ROOM_ID, roomId)
                    putString(SCENE_TYPE, sceneType)
                    putString(EXPOSE_ROOM_TYPE, enterRoomType)
                    putString(RECOM_ID, recomId)
                    putInt(SHOW_DURATION, showDuration)
                }
                activity?.supportFragmentManager?.beginTransaction()?.add(this, RETURN_GIFT_WIN_TAG)?.commitAllowingStateLoss()
                sendGiftListener = (activity as? BaseLiveRoomActivity)?.sendGiftListener
            }
        }

        /**
         * Adds the fragment to the given fragment's child manager. A send listener is attached
         * only when the host is a PrivateVideoMatchingRoomFragment, so other hosts get no sent or
         * consumed callbacks.
         */
        fun newInstanceInFragment(fragment: Fragment?,
                                  target: LiveMember,
                                  roomId: String?,
                                  sceneType: String?,
                                  recomId: String,
                                  showDuration: Int = 5,
                                  enterRoomType: String?): ReturnGiftWinFragment {
            return ReturnGiftWinFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARGUMENTS_KEY_GIFT_TARGET, target)
                    putString(ROOM_ID, roomId)
                    putString(SCENE_TYPE, sceneType)
                    putString(EXPOSE_ROOM_TYPE, enterRoomType)
                    putString(RECOM_ID, recomId)
                    putInt(SHOW_DURATION, showDuration)
                }
                fragment?.childFragmentManager?.beginTransaction()?.add(this, RETURN_GIFT_WIN_TAG)?.commitAllowingStateLoss()
                if (fragment is PrivateVideoMatchingRoomFragment) {
                    sendGiftListener = (fragment as? PrivateVideoMatchingRoomFragment)?.sendGiftListener
                }
            }
        }
    }
}
