/*
 * Shows a seven-seat live room mode: a presenter video tile, six guest tiles in a draggable
 * flexbox RecyclerView, three group heart badges, a countdown clock and firework animations. The
 * first setView call with a matching room inflates the layout, sizes the tiles from the screen
 * width and wires drag-to-reorder; later calls only rebind data. Seat 0 is the presenter tile and
 * seats 1 to 6 map to list children 0 to 5, so per-seat methods subtract one before indexing. The
 * pkStart flag, set by refreshClock, setPkStart and pkEnd, decides whether refreshGroupHeart shows
 * each badge.
 */
package com.daltavia.ui.live.audio.seven.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.flexbox.FlexboxLayoutManager
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getAllBlindGuestList
import com.daltavia.model.ext.getCurrentBlindGuest
import com.daltavia.model.ext.isMePresenter
import com.daltavia.model.ext.isMemberOnStage
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.view.adapter.HoneyMelveRenAdapter
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.tags.InterestTagDragCallback
import com.daltavia.ui.webview.DetailWebViewActivity

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import kotlinx.android.synthetic.main.daltavia_view_honey_love_video.view.*

import me.daltavia.R

import app.web.url.H5UrlConfig

import app.util5.PrefUtils
import app.util5.logWarning
import cn.iyidui.R as CnR

class HoneyMelveRenView : LinearLayout {

    private val TAG = HoneyMelveRenView::class.java.simpleName
    /**
     * Number of guest seats; used as the fallback item count for refreshes and halved to three
     * heart groups in pkEnd.
     */
    val GUEST_COUNT = 6
    /**
     * Group ids 1 to 3; refreshGroupHeart pairs seats 1 and 4 into group one, seats 2 and 5 into
     * group two, and seats 3 and 6 into group three.
     */
    private val GROUP_ONE = 1
    private val GROUP_TWO = 2
    private val GROUP_THREE = 3
    private var currentMember: CurrentMember? = null
    /**
     * Kept so that setView with isShow can keep the whole view hidden until a first frame has been
     * reported.
     */
    private var firstFrameLoaded = false
    private var mItemDragCallback: InterestTagDragCallback? = null
    // 可拖动列表
    private var list: List<V2Member?>? = null
    /**
     * Inflated child layout, null until the first setView with a matching room, so every method
     * called before that does nothing through the safe calls.
     */
    private var view: View? = null
    private var mRoom: Room? = null
    /**
     * The setter reaches only the presenter tile and the guest tiles attached at the moment it
     * runs.
     */
    var breakRule = true
        set(value) {
            field = value
            view?.cupidVideoView?.setBreakRule(field)
            for (index in 0 until (view?.video_list?.childCount ?: 0)) {
                view?.video_list?.getChildAt(index)?.findViewById<HoneyMelveRenItemView>(R.id.guestVideoView)?.setBreakRule(field)
            }
        }
    private var adapter: HoneyMelveRenAdapter? = null
    private var pkStart = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * The view starts GONE and only setView makes it visible.
     */
    private fun init() {
        currentMember = ExtCurrentMember.mine(context)
        visibility = View.GONE
    }

    /**
     * Runs once, on first inflation; the drag callback and the adapter share the list fetched
     * here.
     */
    private fun initRecyclerView(room: Room?, listener: VideoItemView.SeatActionListener?) {
        view?.video_list?.layoutManager = FlexboxLayoutManager(context)
        adapter = HoneyMelveRenAdapter(context)
        view?.video_list?.adapter = adapter
        // A recycled pool capacity of zero for view type 0 means holders leaving the list are
        // discarded rather than reused.
        view?.video_list?.recycledViewPool?.setMaxRecycledViews(0, 0)
        list = room?.getAllBlindGuestList()
        // The cast needs getAllBlindGuestList to return an ArrayList, or it throws. The lambda
        // shifts by adjacent swaps: from 0 to 2 swaps (0,1) then (1,2); from 3 to 1 swaps (3,2)
        // then (2,1). Either way the dragged item lands at toPosition.
        val callback = InterestTagDragCallback(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>, list as ArrayList<Any>) { _, fromPosition, toPosition ->
            if (fromPosition < toPosition) {
                (fromPosition until toPosition).forEach { i -> Collections.swap(list, i, i + 1) }
            } else {
                ((toPosition + 1)..fromPosition).reversed().forEach { i -> Collections.swap(list, i, i - 1) }
            }
            view?.layout_move_notice?.visibility = View.GONE
            logWarning(TAG, "initRecyclerView :: onChangeSeat fromPosition = $fromPosition toPosition = $toPosition  targetId = ${list?.get(toPosition)?.id} ")
            // The moved entry now sits at toPosition, and seat numbers are index plus one. If the
            // dragged slot was empty, the member now at fromPosition is reported instead.
            if (list?.get(toPosition) != null) {
                listener?.onSeatStatusChanged(list?.get(toPosition)?.id, toPosition + 1)
            } else {
                listener?.onSeatStatusChanged(list?.get(fromPosition)?.id, fromPosition + 1)
            }
            adapter?.setMembers(list)
            // All six tiles are rebound because the swaps can shift every slot between the two
            // positions.
            adapter?.notifyItemRangeChanged(0, GUEST_COUNT)
        }
        mItemDragCallback = callback
        ItemTouchHelper(callback).attachToRecyclerView(video_list)
        (view?.video_list?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        (view?.video_list?.itemAnimator as? SimpleItemAnimator)?.changeDuration = 0L
    }

    /**
     * Four-direction drag is enabled only when the caller allows changes, the current member is
     * presenter and living_members is non-empty; flags 0 disable dragging.
     */
    private fun setCanChangeSeat(canChange: Boolean) {
        if (canChange && mRoom?.isMePresenter(currentMember?.id) == true && mRoom?.living_members?.isNotEmpty() == true) {
            mItemDragCallback?.setDragFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
        } else {
            mItemDragCallback?.setDragFlags(0)
        }
    }

    // 本地缓存 只显示一次
    private fun showMoveNotice() {
        // A preference flag limits the notice to one showing per preference store, and the notice
        // hides itself after 5000 ms.
        val revChange = PrefUtils.getBooleanWithDefault(context, "show_honey_love_move_notice", false)
        if (!revChange) {
            view?.layout_move_notice?.visibility = View.VISIBLE
            PrefUtils.commitBoolean(context, "show_honey_love_move_notice", true)
            view?.layout_move_notice?.postDelayed({ view?.layout_move_notice?.visibility = View.GONE }, 5000)
        }
    }

    /**
     * Clears video on the presenter tile and every attached guest tile; destroy runs the same
     * steps.
     */
    fun clearBaseView() {
        view?.cupidVideoView?.clearVideoViews()
        for (index in 0 until (view?.video_list?.childCount ?: 0)) {
            view?.video_list?.getChildAt(index)?.findViewById<HoneyMelveRenItemView>(R.id.guestVideoView)?.clearVideoViews()
        }
    }

    fun destroy() {
        view?.cupidVideoView?.clearVideoViews()
        for (index in 0 until (view?.video_list?.childCount ?: 0)) {
            view?.video_list?.getChildAt(index)?.findViewById<HoneyMelveRenItemView>(R.id.guestVideoView)?.clearVideoViews()
        }
    }

    /**
     * A false value is only stored; loading spinners are hidden only on true.
     */
    fun notifyFirstFrameLoaded(firstFrameLoaded: Boolean) {
        this.firstFrameLoaded = firstFrameLoaded
        if (firstFrameLoaded) {
            view?.cupidVideoView?.hideLoading()
            for (index in 0 until (view?.video_list?.childCount ?: 0)) {
                view?.video_list?.getChildAt(index)?.findViewById<HoneyMelveRenItemView>(R.id.guestVideoView)?.hideLoading()
            }
        }
    }

    /**
     * 结束后清空各组心动数
     */
    fun pkEnd(seat: Int) {
        // pkStart is cleared first so that the delayed refreshGroupHeart hides all badges. After
        // 3000 ms, groups 1 to 3 are set to 0. Each of those calls uses the default canChange
        // true, so the group visibility is refreshed four times.
        pkStart = false
        showHoneyLoveWinSvga(seat)
        postDelayed({
            (0 until (GUEST_COUNT / 2)).forEach { index -> refreshHeartWithGroup(index + 1, 0) }
            refreshGroupHeart(mRoom)
        }, 3000)

    }

    /**
     * canChange true is the seat-change phase: the clock is hidden, pkStart is false and dragging
     * may be enabled. False is a running round: the clock is shown, pkStart is true and dragging
     * is off.
     */
    fun refreshClock(time: String, canChange: Boolean = false) {
        view?.text_clock?.visibility = if (canChange) View.GONE else View.VISIBLE
        view?.text_clock?.text = time
        pkStart = !canChange
        setCanChangeSeat(canChange)
    }

    /**
     * 刷新三组心动显示
     */
    fun refreshGroupHeart(room: Room?) {
        // Each badge shows only during a round with a guest in either of its seats. Otherwise its
        // count is zeroed with canChange false, which avoids calling back into this method, and
        // INVISIBLE keeps its layout space.
        if (pkStart && (room?.getCurrentBlindGuest("1") != null || room?.getCurrentBlindGuest("4") != null)) {
            view?.layout_heart1?.visibility = View.VISIBLE
        } else {
            refreshHeartWithGroup(GROUP_ONE, 0, false)
            view?.layout_heart1?.visibility = View.INVISIBLE
        }
        if (pkStart && (room?.getCurrentBlindGuest("2") != null || room?.getCurrentBlindGuest("5") != null)) {
            view?.layout_heart2?.visibility = View.VISIBLE
        } else {

            refreshHeartWithGroup(GROUP_TWO, 0, false)
            view?.layout_heart2?.visibility = View.INVISIBLE
        }
        if (pkStart && (room?.getCurrentBlindGuest("3") != null || room?.getCurrentBlindGuest("6") != null)) {
            view?.layout_heart3?.visibility = View.VISIBLE
        } else {
            refreshHeartWithGroup(GROUP_THREE, 0, false)
            view?.layout_heart3?.visibility = View.INVISIBLE
        }
    }

    /**
     * With canChange true, badge visibility is refreshed before the count is written. A negative
     * count shows empty text, and a group outside 1 to 3 changes nothing.
     */
    fun refreshHeartWithGroup(group: Int, count: Int, canChange: Boolean = true) {
        if (canChange) {
            refreshGroupHeart(mRoom)
        }
        if (group == GROUP_ONE) {
            view?.layout_heart1?.findViewById<TextView>(R.id.text_heart_count)?.text = if (count >= 0) count.toString() else ""
        } else if (group == GROUP_TWO) {
            view?.layout_heart2?.findViewById<TextView>(R.id.text_heart_count)?.text = if (count >= 0) count.toString() else ""
        } else if (group == GROUP_THREE) {
            view?.layout_heart3?.findViewById<TextView>(R.id.text_heart_count)?.text = if (count >= 0) count.toString() else ""
        }
    }

    /**
     * 重置所有视频
     */
    fun resetItemVideo() {
        // Clears memberId on the presenter tile and the attached guest tiles; showSpeakingsEffect
        // matches on that id.
        view?.cupidVideoView?.memberId = null
        for (index in 0 until (view?.video_list?.childCount ?: 0)) {
            view?.video_list?.getChildAt(index)?.findViewById<HoneyMelveRenItemView>(R.id.guestVideoView)?.memberId = null
        }
    }

    fun resetItemVideoWithSeat(seat: Int) {
        logWarning(TAG, "HoneyMelveRenView -> resetItemVideoWithSeat :: seat = $seat")
        // Seat 0 is the presenter tile. A guest seat n maps to child n minus 1, so seat 4 maps to
        // child 3. Seats past the attached children are ignored.
        if (seat == 0) {
            view?.cupidVideoView?.memberId = null
        } else if (seat > 0 && seat - 1 < (view?.video_list?.childCount ?: 0)) {
            view?.video_list?.getChildAt(seat - 1)?.findViewById<HoneyMelveRenItemView>(R.id.guestVideoView)?.memberId = null
        }
    }

    fun setApplyBtn(seat: Int = -1) {
        for (index in 0 until (view?.video_list?.childCount ?: 0)) {
            // The default -1 matches no index, so every apply button is turned off; seat 2 turns
            // on only child 1.
            view?.video_list?.getChildAt(index)?.findViewById<HoneyMelveRenItemView>(R.id.guestVideoView)?.setApplyBtn(seat == index + 1)
        }
    }

    fun setPkStart(pkStart: Boolean) {
        this.pkStart = pkStart
    }

    fun setView(mRoom: Room?, videoItems: HashMap<String, LiveContribution>, agoraManager: IRtcService, listener: VideoItemView.SeatActionListener, isShow: Boolean) {
        // A room not in this mode hides the view and returns before mRoom is stored.
        if (mRoom?.isHoneyMelveRenMode() != true) {
            visibility = View.GONE
            return
        }
        this.mRoom = mRoom
        visibility = View.VISIBLE
        // With isShow set, the view stays hidden until firstFrameLoaded is true.
        if (isShow) {
            visibility = if (firstFrameLoaded) View.VISIBLE else View.GONE
        }
        val isMePresenter = currentMember?.id == mRoom.presenter?.id
        if (view == null) {
            view = inflate(context, CnR.layout.daltavia_view_honey_love_video, this) as View
            val width = view?.cupidVideoLayout?.layoutParams
            val widthPixels = resources.displayMetrics.widthPixels
            // Each tile is a third of the screen width: 1080 px gives 360, and the heart and
            // firework areas become (360*1.2).toInt()*2 = 864. A zero width falls back to a
            // dimension resource.
            var videoWidth = widthPixels / 3
            if (videoWidth == 0) {
                videoWidth = resources.getDimensionPixelSize(CnR.dimen.video_item_guest_width)
            }
            width?.width = videoWidth
            width?.height = videoWidth
            logWarning(TAG, "HoneyMelveRenView -> initView :: videoWidth = ${videoWidth}, videoHeight = ${width?.height}")
            (view?.layout_heart?.layoutParams as RelativeLayout.LayoutParams).height = (videoWidth * 1.2).toInt() * 2
            (view?.layout_firework_svga?.layoutParams as RelativeLayout.LayoutParams).height = (videoWidth * 1.2).toInt() * 2
            (view?.layout_move_notice?.layoutParams as RelativeLayout.LayoutParams).leftMargin = videoWidth + DisplayUtils.dp2px(50f)
            val bgWidth = view?.image_presenter_bg?.layoutParams
            // The presenter background keeps a 1224:1080 ratio to the screen width: 1080 px gives
            // 1224 and 720 gives 816.
            bgWidth?.height = 1224 * widthPixels / 1080
            initRecyclerView(mRoom, listener)
        }
        // Passes true, but setCanChangeSeat still requires the presenter and a non-empty
        // living_members before drag is enabled.
        setCanChangeSeat(true)
        if (isMePresenter && mRoom.living_members?.isNotEmpty() == true) {
            showMoveNotice()
        }
        // The drag lambda reads this property, so later swaps act on this newly fetched list.
        list = mRoom?.getAllBlindGuestList()
        // The presenter's contribution is keyed "0" in videoItems.
        view?.cupidVideoView?.setView(0, mRoom.presenter, mRoom, videoItems["0"], agoraManager, listener, isShow)
        adapter?.updateData(list, mRoom, videoItems, agoraManager, listener, isShow)
        // A null list still refreshes six items.
        adapter?.notifyItemRangeChanged(0, list?.size ?: GUEST_COUNT)
        // Members already on stage have every apply button switched off.
        if (mRoom.isMemberOnStage(currentMember?.id)) {
            setApplyBtn()
        }
        // The presenter's ID is appended to the app name only when it is non-empty.
        view?.logo?.text = "${context.getString(CnR.string.mi_app_name)} ${if (TextUtils.isEmpty(mRoom.presenter?.getDaltaviaID())) "" else mRoom.presenter?.getDaltaviaID().toString()}"
        // Resource 0 removes the background when not showing.
        view?.cupidVideoLayout?.setBackgroundResource(if (isShow) CnR.color.transparent else 0)
        refreshGroupHeart(mRoom)
        // Both click listeners are replaced on every setView call.
        view?.image_close?.setOnClickListener {
            listener.onRelease()
        }
        view?.image_detail?.setOnClickListener {
            val intent = Intent(context, DetailWebViewActivity::class.java)
            // The current time is appended to the rules URL, so each opening requests a distinct
            // address.
            intent.putExtra("url", H5UrlConfig.honeyLoveRulesUrl + System.currentTimeMillis())
            context.startActivity(intent)
        }
    }

    fun showHoneyLoveWinSvga(seat: Int) {
        // The firework file comes from the gift download directory; if it is missing nothing
        // plays. Here seat is a group number from 1 to 3.
        val path = FileUtils.getFilePath(context, "${GiftDownloadManager.svgaDirName}/honey_love_fireworks.svga")
        if (path.isNullOrEmpty()) {
            return
        }
        if (seat == GROUP_ONE) {
            view?.svgaimage_view_heart1?.showEffectWithPath(path, null, null, null)
        } else if (seat == GROUP_TWO) {
            view?.svgaimage_view_heart2?.showEffectWithPath(path, null, null, null)
        } else if (seat == GROUP_THREE) {
            view?.svgaimage_view_heart3?.showEffectWithPath(path, null, null, null)
        }
    }

    /**
     * 说话高亮效果
     */
    fun showSpeakingsEffect(customMsg: CustomMsg) {
        // Only attached guest tiles are checked; the presenter tile is never highlighted here.
        for (index in 0 until (view?.video_list?.childCount ?: 0)) {
            val id = view?.video_list?.getChildAt(index)?.findViewById<HoneyMelveRenItemView>(R.id.guestVideoView)?.memberId
            val speakList = customMsg.speakings
            if (speakList?.contains(id) == true) {
                view?.video_list?.getChildAt(index)?.findViewById<HoneyMelveRenItemView>(R.id.guestVideoView)?.showSpeakEffect()
            }
        }
    }

    /**
     * 刷新位置信息
     */
    fun updateContribution(seat: Int, room: Room?, contribution: LiveContribution?, agoraManager: IRtcService, listener: VideoItemView.SeatActionListener, isShow: Boolean) {
        // Seat 0 rebinds the presenter tile with room.presenter. Guest seat n looks up its guest
        // by n as a string and rebinds child n minus 1.
        if (room?.isHoneyMelveRenMode() != true) {
            visibility = View.GONE
            return
        }
        if (seat == 0) {
            view?.cupidVideoView?.setView(seat, room.presenter, room, contribution, agoraManager, listener, isShow)
        } else if (seat > 0 && seat - 1 < (view?.video_list?.childCount ?: 0)) {
            view?.video_list?.getChildAt(seat - 1)?.findViewById<HoneyMelveRenItemView>(R.id.guestVideoView)?.setView(seat, room.getCurrentBlindGuest(seat.toString()), room, contribution, agoraManager, listener, isShow)
        }
    }
}
