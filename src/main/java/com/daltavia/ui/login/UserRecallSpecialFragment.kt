/*
 * Shows a recall reward screen from a UserRecallBean passed in the fragment arguments: the gift
 * image and name, a price or count line picked by the gift type, and a two-column grid of rooms
 * from the bean's list. The first room starts out selected, both on the room item and on the
 * adapter. Tapping join logs a click event for the gift type and opens the adapter's selected room
 * with a RoomCallBack. When the room loads, the callback opens the room activity, shows its
 * reception message, logs an exposure event and closes the host activity.
 */
package com.daltavia.ui.login

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.image.GlideImageLoader
import app.util.ToastUtils
import app.util5.LiveRoomHelper
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.getdotPage
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.login.adapter.UserRecallSpecialRoomAdapter
import com.daltavia.ui.login.bean.UserRecallBean
import com.daltavia.ui.login.view.SpaceItemDecoration

class UserRecallSpecialFragment : BaseFragment() {
    /**
     * Argument key that the bean must be stored under as a Serializable.
     */
    val dataKey = "user_recall_bean"
    var userRecallBean: UserRecallBean? = null
    var contentAdapter: UserRecallSpecialRoomAdapter? = null

    private fun initData() {
        // Stays null when there are no arguments or the key is absent. Every later read uses safe
        // calls, so the views then keep empty text and the room list stays empty.
        userRecallBean = arguments?.getSerializable(dataKey) as UserRecallBean?
    }

    private fun initView() {
        val rootView = requireView()

        rootView.findViewById<ImageView>(me.daltavia.R.id.iv_gift)?.run {
            GlideImageLoader.loadUrlIntoView(this, userRecallBean?.gift?.gift_url)
        }

        rootView.findViewById<TextView>(me.daltavia.R.id.tv_gift_name)?.run {
            text = userRecallBean?.gift?.name
        }

        // The gift type picks the price line. "gift" shows rose_count, so a rose_count of 520
        // gives the value text with 520. "experience_card" shows count. Any other type, including
        // null, hides the price view.
        when (userRecallBean?.gift?.gift_type) {
            "gift" -> {
                rootView.findViewById<TextView>(me.daltavia.R.id.tv_gift_price)?.run {
                    text = "价值${userRecallBean?.gift?.rose_count} 玫瑰"
                }
            }
            "experience_card" -> {
                rootView.findViewById<TextView>(me.daltavia.R.id.tv_gift_price)?.run {
                    text = "数量${userRecallBean?.gift?.count} 张"
                }
            }
            else -> {
                rootView.findViewById<TextView>(me.daltavia.R.id.tv_gift_price)?.run {
                    visibility = View.GONE
                }
            }
        }

        rootView.findViewById<RecyclerView>(me.daltavia.R.id.rv_room_list)?.run {
            // Two columns in vertical orientation, so rooms fill left then right, row by row.
            layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
            addItemDecoration(SpaceItemDecoration(0, 2))
            contentAdapter = UserRecallSpecialRoomAdapter(context, userRecallBean)
            // The first room is marked on the item and stored as selectedRoom, so tapping join
            // without choosing opens that room. With an empty or null list, selectedRoom stays
            // null and tapping shows the toast instead.
            userRecallBean?.let { userRecall ->
                userRecall.list?.getOrNull(0)?.apply {
                    this.isSelect = true
                }

                contentAdapter?.selectedRoom = userRecall.list?.getOrNull(0)
                // The adapter gets the same room objects before it is attached, so the first bind
                // already shows the preselected room.
                userRecall.list?.let { contentAdapter?.guestRooms?.addAll(it) }
            }
            this.adapter = contentAdapter
        }

        rootView.findViewById<TextView>(me.daltavia.R.id.tv_join_room)?.setOnClickListener {
            // Only the two known gift types log a click event, but every type still goes on to
            // open a room.
            when (userRecallBean?.gift?.gift_type) {
                "gift" -> {
                    SensorsTracker.instance.trackViewWithTitle("欢迎大r召回", "去看看")
                }
                "experience_card" -> {
                    SensorsTracker.instance.trackViewWithTitle("欢迎相亲召回", "去看看")
                }
            }

            // The room to open and the reception member both come from the adapter's selectedRoom
            // at the moment of the tap.
            if (contentAdapter?.selectedRoom != null) {
                LiveRoomHelper.startLiveRoomById(
                    requireContext(),
                    roomId = contentAdapter?.selectedRoom?.room_id.toString(),
                    ext = VideoRoomExt.build()
                        .setReceptionMember(contentAdapter?.selectedRoom?.id.toString())
                        .setCallBack(RoomCallBack(this))
                )
            } else {
                ToastUtils.showDefaultToast("请选择一个直播间")
            }
        }
    }

    /**
     * Only reads the arguments here. initView uses requireView, which throws before a view exists,
     * so it runs from onViewCreated after initData has filled userRecallBean.
     */
    override fun initDataAndView() {
        initData()
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_recall_special

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Holds the fragment to reach its context and bean. On success with a null room it does
     * nothing. Otherwise it logs an exposure titled by gift type, using the same mapping as the
     * click event. It then finishes the host only when the fragment's context is an Activity, so a
     * detached fragment with a null context skips that step.
     */
    class RoomCallBack(private val fragment: UserRecallSpecialFragment) : VideoRoomExt.CallBack {
        override fun onSuccess(room: VideoRoom?, ext: VideoRoomExt?) {
            if (room == null) return
            LiveRoomHelper.startVideoRoomActivity(fragment.context, room, ext)
            if (!StringUtils.isEmptyString(room.reception_msg)) {
                ToastUtils.showToast(room.reception_msg)
            }

            when (fragment.userRecallBean?.gift?.gift_type) {
                "gift" -> {
                    SensorsTracker.instance.trackLiveExpose(
                        room.getdotPage(),
                        room.room_id,
                        room.expId,
                        room.recom_id,
                        title = "欢迎大r召回"
                    )
                }
                "experience_card" -> {
                    SensorsTracker.instance.trackLiveExpose(
                        room.getdotPage(),
                        room.room_id,
                        room.expId,
                        room.recom_id,
                        title = "欢迎相亲召回"
                    )
                }
            }

            (fragment.context as? Activity)?.finish()
        }

        override fun onError(room: VideoRoom?) {

        }

        override fun onFailure(err: Throwable?) {

        }


    }
}
