/*
 * The boost cupid entry of a live room. setView takes the viewer's role and the event data: a null
 * role hides the entry and stops the pager, any other role shows it and runs refreshBoard.
 * refreshBoard picks which layouts show from the role and whether a gift list exists, and passes
 * the gifts and the shared lotteryCount to the vertical pager. The companion keeps a weak
 * reference to the latest created entry, so static calls (updateEntry, updateLotteryCount) reach
 * it without holding it alive. onDestroy clears the listeners and that reference.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean
import com.daltavia.ui.live.video.bean.BoostCupidGiftItem
import com.daltavia.ui.live.video.bean.VideoRoom
import me.daltavia.R
import me.daltavia.databinding.LayoutBoostCupidEntryViewBinding
import java.lang.ref.WeakReference

class BoostCupidEntryView : RelativeLayout {
    var binding: LayoutBoostCupidEntryViewBinding? = null
    private var role: BoostRole? = null
    private var detail: BoostCupidDetailBean? = null
    /**
     * Raw data from the last setView, handed back to the detail callback together with the parsed
     * detail.
     */
    private var eventData: Any? = null
    private var videoRoom: VideoRoom? = null
    private var detailCallback: BoostCupidDetailCallback? = null
    private var entryClickListener: EntryClickListener? = null
    private var boostManager: BoostManager? = null
    /**
     * The gift item last chosen in the pager; onGiftSent lowers its needed count.
     */
    private var selectedItem: BoostCupidGiftItem? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.layout_boost_cupid_entry_view, this, true
        )
        // Every new instance replaces the static reference, so only the most recently created
        // entry gets the static updates.
        current = WeakReference(this)
        // Starts hidden until setView is given a non-null role.
        visibility = View.GONE
        binding?.rootLayout?.setOnClickListener { entryClickListener?.onEntryClick() }
        binding?.layoutRedEnvelope?.setOnClickListener { detailCallback?.onBoostCupidDetail(detail, eventData) }
        binding?.layoutRedEnvelopeUser?.setOnClickListener { detailCallback?.onBoostCupidDetail(detail, eventData) }
    }

    fun setView(role: BoostRole?, data: Any?, videoRoom: VideoRoom?, callback: BoostCupidDetailCallback?) {
        this.role = role
        this.eventData = data
        this.videoRoom = videoRoom
        this.detailCallback = callback
        // Data of any other type keeps the previous detail.
        if (data is BoostCupidDetailBean) detail = data
        if (role == null) {
            visibility = View.GONE
            binding?.verticalViewPager?.stopPlay()
            return
        }
        visibility = View.VISIBLE
        refreshBoard()
    }

    private fun refreshBoard() {
        val gifts = detail?.boost_gift_list
        val hasBoard = !gifts.isNullOrEmpty()
        binding?.llUnSetBoard?.visibility = if (hasBoard) View.GONE else View.VISIBLE
        // With a board, Matcher sees layoutRedEnvelope and User sees layoutRedEnvelopeUser.
        // Without one, llUnSetBoard shows, and tvUnSetBoost shows as well only for Matcher.
        binding?.tvUnSetBoost?.visibility = if (hasBoard || role != BoostRole.Matcher) View.GONE else View.VISIBLE
        binding?.layoutRedEnvelope?.visibility = if (role == BoostRole.Matcher && hasBoard) View.VISIBLE else View.GONE
        binding?.layoutRedEnvelopeUser?.visibility = if (role == BoostRole.User && hasBoard) View.VISIBLE else View.GONE
        // The wrapper records the selection before forwarding it. entryClickListener is read at
        // each call, so a listener set later still receives events.
        binding?.verticalViewPager?.setView(role, context, gifts, lotteryCount, object : EntryClickListener {
            override fun onGiftItemSelected(item: BoostCupidGiftItem) {
                selectedItem = item
                entryClickListener?.onGiftItemSelected(item)
            }

            override fun onEntryClick() {
                entryClickListener?.onEntryClick()
            }

            override fun onPanelClick() {
                entryClickListener?.onPanelClick()
            }
        })
    }

    /**
     * Takes an EntryClickListener, not a View.OnClickListener, so this overload does not change
     * the view's own click handling. Root clicks reach the listener through init.
     */
    fun setOnClickListener(listener: EntryClickListener?) {
        entryClickListener = listener
    }

    fun setBoostManager(manager: BoostManager?) {
        boostManager = manager
    }

    private fun onGiftSent(count: Int) {
        val item = selectedItem ?: return
        // For example, 3 needed with 5 sent gives 0, never a negative count. The changed item is
        // then reported again as selected.
        item.need_gift_count = (item.need_gift_count - count).coerceAtLeast(0)
        entryClickListener?.onGiftItemSelected(item)
    }

    /**
     * Stops the pager only; the listeners stay set.
     */
    fun release() {
        binding?.verticalViewPager?.stopPlay()
    }

    fun onDestroy() {
        release()
        entryClickListener = null
        detailCallback = null
        // Clears the static reference only if it still points here, so a newer entry keeps
        // receiving updates.
        if (current?.get() === this) current = null
    }

    interface EntryClickListener {
        fun onGiftItemSelected(item: BoostCupidGiftItem)

        fun onEntryClick()

        /**
         * By default a panel click counts as an entry click.
         */
        fun onPanelClick() {
            onEntryClick()
        }
    }

    companion object {
        /**
         * Shared by all entries and read on every refreshBoard.
         */
        var lotteryCount: Int = 0
        private var current: WeakReference<BoostCupidEntryView>? = null

        fun updateEntry(count: Int) {
            current?.get()?.onGiftSent(count)
        }

        fun updateLotteryCount(count: Int) {
            lotteryCount = count
            // A hidden entry is not refreshed; it picks up the new count the next time setView
            // shows it.
            current?.get()?.takeIf { it.visibility == View.VISIBLE }?.refreshBoard()
        }
    }
}
