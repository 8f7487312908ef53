/*
 * Shows a side panel listing other live rooms in a two-column grid, loaded page by page for the
 * room passed to build(). Rooms from each response are added to list only if their room_id is not
 * in mRoomIds. A pull refresh sets page back to 1, and a page-1 response clears the list before
 * adding. Exposure tracking runs when scrolling settles, on the first populated scroll and on
 * show(). mTempNoRepetitionList keeps each room from being reported twice until that list is
 * cleared. Tapping a card records a click event and opens the room in a way chosen by its
 * room_type.
 */
package com.daltavia.ui.live.video.widget.view.sideListView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calvavia.CalvaViaApi
import cache.CacheStore
import com.daltavia.base.sensors.model.LiveCardModel
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.getdotPage
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.model.BaseLiveRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.view.common.RefreshLayout
import app.image.GlideImageLoader
import app.talnotro.LiveRoomLauncher
import app.util5.logDebug
import me.daltavia.R
import me.daltavia.databinding.DaltaviaViewSideVideoListBinding
import network.ApiClientManager
import api.callback.enqueueWithBaseResponse
import app.live.room2.LiveRoomLauncher as RoomEnterHelper
import app.live.floating.ScreenUtils
import app.analytics2.SensorsTracker
import text.isNullOrBlankLiteral
import app.util.ToastUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
class SideVideoListViewV2(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    // TAG
    val TAG = SideVideoListViewV2::class.java.simpleName
    // DataBinding
    var binding: DaltaviaViewSideVideoListBinding? = null
    // Adapter
    var adapter: RoomAdapter? = null
    // 收起侧边列表的监听
    private var mListener: OnCloseClickListener? = null
    // LiveRoom
    private var mLiveRoom: BaseLiveRoom? = null
    // 已出现的id set
    val mRoomIds = hashSetOf<String>()
    // 当前对象的列表
    val list = arrayListOf<BaseLiveRoom>()
    // 当前观察对象是否填充过
    private var mInitScrollState = false
    // 观察list是否已在页面出现
    var mTempNoRepetitionList = ArrayList<BaseLiveRoom>()
    // 当前页码
    var page = 1
    /**
     * Kept so dotViewIds can read visible positions; while it is null, dotViewIds gets -1 and
     * reports nothing.
     */
    private var mManager: GridLayoutManager? = null

    /**
     * The adapter shares the same list instance, so getRoomList only has to mutate list and call
     * notifyDataSetChanged.
     */
    private fun initRecyclerView() {
        // 2列网格
        val manager = GridLayoutManager(context, 2)
        mManager = manager
        mManager?.let {
            binding?.recyclerView?.layoutManager = it
        }
        if (adapter == null) {
            adapter = RoomAdapter(context, list)
        }
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && this@SideVideoListViewV2.visibility == View.VISIBLE) {
                    dotViewIds()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // onScrolled also fires after a layout pass, so the first screen of loaded rooms
                // gets reported without the user scrolling.
                if (!mInitScrollState && list.size > 0 && this@SideVideoListViewV2.visibility == View.VISIBLE) {
                    dotViewIds()
                    // 打印第一屏埋点
                    mInitScrollState = true
                }
            }
        })

        binding?.refreshLayout?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                getRoomList()
            }

            override fun onLoadMore() {
                // 重新满一屏
                mTempNoRepetitionList.clear()
                getRoomList()
            }
        })
    }

    private fun initView() {
        // Guarded so later build() calls only replace mLiveRoom and do not inflate again or start
        // another first request.
        if (binding == null) {
            binding = DaltaviaViewSideVideoListBinding.inflate(LayoutInflater.from(context), this, true)
            layoutParams?.width = ScreenUtils.getScreenParams(context).first
            val userSettingEnableAlgorithm: Boolean = CacheStore.cache.getBoolean("user_setting_enable_personalize_recommendation")
            // The title depends on the cached personalization setting.
            binding?.titleText?.text = if (userSettingEnableAlgorithm) "为你推荐" else "用户列表"
            binding?.closeButton?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View) {
                    mListener?.onClickClose()
                }
            })
            // 适配带根视图的沉浸式
            adjustStatusMargin()
            initRecyclerView()
            getRoomList()
        }
    }

    private fun adjustStatusMargin() {
        val statusBarHeight = DisplayUtils.getStatusBarHeight(context)
        logDebug(TAG, "initView :: statusBarHeight = $statusBarHeight")
        if (statusBarHeight > 0 && statusBarHeight != 18) {
            val layoutParams = findViewById<FrameLayout>(R.id.live_side_title_layout).layoutParams
            // Assumes the title layout's parent is a RelativeLayout; any other parent makes this
            // cast throw.
            val l = layoutParams as RelativeLayout.LayoutParams
            l.setMargins(0, statusBarHeight, 0, 0)
            findViewById<FrameLayout>(R.id.live_side_title_layout).layoutParams = l
        }
    }

    private fun getRoomList() {
        var mode: String? = mLiveRoom?.mode
        var roomType = mLiveRoom?.room_type ?: "PkRoom"
        // 视频模式的直播间按 Room 类型请求
        if (mLiveRoom?.mode == Room.Mode.VIDEO.value) {
            mode = "2"
            roomType = "Room"
        }
        val call = ApiClientManager.getService(CalvaViaApi::class.java).getRoomSide(mLiveRoom?.room_id, mode, page, roomType)
        call.enqueueWithBaseResponse(false) {
            onResponse { _, bean: List<BaseLiveRoom>? ->
                if (!ActivityUtils.isActivityAlive(context)) return@onResponse
                binding?.refreshLayout?.stopRefreshAndLoadMore()
                // A page-1 response replaces everything, so the list, the seen ids and the
                // exposure record are reset before adding.
                if (page == 1) {
                    list.clear()
                    mRoomIds.clear()
                    mTempNoRepetitionList.clear()
                }
                // A null or empty body leaves page unchanged, so the next load-more asks for the
                // same page again.
                if (!bean.isNullOrEmpty()) {
                    for (data in bean) {
                        // Rooms without an id or already listed are skipped; parseRoomMode runs
                        // only on rooms that are kept.
                        if (data.room_id != null && !mRoomIds.contains(data.room_id)) {
                            data.parseRoomMode()
                            list.add(data)
                            mRoomIds.add(data.room_id!!)
                        }
                    }
                    // 请求成功后加1页，防止多次请求相同的页面
                    page++
                }
                adapter?.notifyDataSetChanged()
            }
            // Errors and failures only stop the refresh indicator; list and page stay as they
            // were.
            onError { _, result ->
                binding?.refreshLayout?.stopRefreshAndLoadMore()
            }
            onFailure { _, t ->
                binding?.refreshLayout?.stopRefreshAndLoadMore()
            }
        }
    }

    /**
     * RecyclerView 曝光埋点
     */
    fun dotViewIds() {
        var firstVisibleItem = mManager?.findFirstVisibleItemPosition() ?: -1
        var lastVisibleItem = mManager?.findLastVisibleItemPosition() ?: -1

        logDebug(TAG, "live_card_operation firstVisibleItem:$firstVisibleItem" + "lastVisibleItem:$lastVisibleItem")

        // Example: with positions 2..5 visible and room 3 already reported, only rooms 2, 4 and 5
        // are tracked and recorded.
        if (firstVisibleItem > -1 && lastVisibleItem > -1 && firstVisibleItem <= lastVisibleItem) {
            for (i in firstVisibleItem..lastVisibleItem) {
                // Positions past list.size are skipped, since the layout can report positions the
                // list no longer holds.
                if (i < list.size && !mTempNoRepetitionList.contains(list[i])) {
                    val room: BaseLiveRoom = list[i]
                    mTempNoRepetitionList.add(room)
                    trackPkLiveSideOperation("曝光", room)
                }
            }
        }
    }

    /*
    * 榜单的事件运营埋点
    * btnName: 曝光，点击
    * */
    private fun trackPkLiveSideOperation(btnName: String?, room: BaseLiveRoom?) {
        // The room's recom_id is sent in both recom_id and live_card_recomid.
        SensorsTracker.trackLiveCard(
            LiveCardModel().apply {
                card_user_live_id = room?.room_id
                live_card_cupid_id = room?.member?.id
                live_card_live_type = room?.getdotPage()
                live_card_operation_type = btnName
                recom_id = room?.recom_id
                live_card_recomid = room?.recom_id
                title = room?.title
            }
        )
    }

    /**
     * Must be called before anything loads, because the passed room supplies room_id, mode and
     * room_type for every request.
     */
    fun build(mLiveRoom: BaseLiveRoom?) {
        this@SideVideoListViewV2.mLiveRoom = mLiveRoom
        initView()
    }

    /*
    * RecyclerView Adapter
    * */
    inner class RoomAdapter(val context: Context, val rooms: ArrayList<BaseLiveRoom>?) : RecyclerView.Adapter<RoomViewHolder>() {
        /**
         * Each item uses the side PK room layout, whatever the room type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
            return RoomViewHolder(LayoutInflater.from(context).inflate(cn.iyidui.R.layout.daltavia_item_side_pk_room_list, parent, false))
        }

        override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
            // Only positions 0 and 1, the first grid row, show the top spacer.
            holder.itemView.findViewById<View>(R.id.live_side_top_blank).visibility = if (position == 0 || position == 1) View.VISIBLE else View.GONE
            val room: BaseLiveRoom? = rooms?.get(position)
            // The avatar URL is requested at the ImageView's layout-param size.
            val imageUrl: String? = ImageUrlUtils.getImageUrlWithSize(room?.member?.avatar_url, holder.itemView.findViewById<ImageView>(R.id.avatarImg).layoutParams.width,
                    holder.itemView.findViewById<ImageView>(R.id.avatarImg).layoutParams.height)
            GlideImageLoader.loadUrlIntoViewWithDefaults(holder.itemView.findViewById<ImageView>(R.id.avatarImg), imageUrl)
            holder.itemView.findViewById<TextView>(R.id.nicknameText).text = room?.member?.nickname
            // 地区+年龄
            val location = room?.member?.locationWithProvince ?: ""
            val age = room?.member?.age ?: 0
            // Example: location "X", age 25 gives "X 25岁"; a blank-literal location with age 25
            // gives "25岁"; age 0 gives the location alone.
            val baseText = if (!location.isNullOrBlankLiteral() && age > 0) "$location ${age}岁"
            else if (age > 0) "${age}岁"
            else "$location"
            holder.itemView.findViewById<TextView>(R.id.baseInfoText).text = baseText
            holder.itemView.setOnClickListener {
                trackPkLiveSideOperation("点击", room)
                val roomType = room?.room_type
                // PkRoom cards enter directly; Room cards fetch fresh room info and open only if
                // its mode still matches the card's room_mode, otherwise a toast is shown; when
                // the fetch reports failure, nothing happens.
                when {
                    roomType == "PkRoom" -> {
                        LiveRoomLauncher.enterRoom(context, room?.room_id, room?.recom_id, ext = VideoRoomExt().setRecomId(room?.recom_id))
                    }
                    roomType == "Room" -> {
                        val r = Room()
                        r.room_id = room?.room_id
                        r.mode = room?.room_mode
                        r.recom_id = room?.recom_id
                        RoomEnterHelper.fetchRoomInfo(context, r) { code, data ->
                            if (code && data is Room) {
                                if (data.mode == r.mode) {
                                    RoomEnterHelper.openLiveRoom(context, data)
                                } else {
                                    ToastUtils.showDefaultToast("直播间已关闭")
                                }
                            }

                        }
                    }
                    else -> ToastUtils.showDefaultToast("直播间已关闭")
                }
            }
        }

        override fun getItemCount(): Int {
            return rooms?.size ?: 0
        }
    }

    inner class RoomViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The exposure record is kept here; it is show() that clears it.
     */
    fun hide() {
        this.visibility = GONE
    }

    fun show() {
        // Clearing first means every visible room is reported again each time the panel reappears,
        // along with the panel's own exposure event.
        mTempNoRepetitionList.clear()
        this.visibility = VISIBLE
        dotViewIds()
        SensorsTracker.trackLiveSpecificElementExpose("更多直播", null, mLiveRoom?.room_id, mLiveRoom?.getdotPage())
    }

    fun setOnClickViewListener(listener: OnCloseClickListener) {
        this.mListener = listener
    }

    interface OnCloseClickListener {
        fun onClickClose()
    }
}
