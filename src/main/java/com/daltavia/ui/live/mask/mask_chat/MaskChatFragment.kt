/*
 * Shows a mask room's chat as a list with the newest message at index 0. Live messages enter
 * through notifyChatListChanged, where the presenter filters them and duplicates are dropped by
 * uuid. Accepted messages go into a PushMessageQueue, whose listener puts each one at the head of
 * mMsgList. It then either shows the new-message button or scrolls to the newest item. Pulling to
 * refresh asks the presenter for older messages, which come back through the MaskChatView
 * callbacks and are appended at the tail. The adapter holds the same mMsgList instance, so every
 * change becomes visible only after it is notified.
 */
package com.daltavia.ui.live.mask.mask_chat

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.live.mask.mask_chat.adapter.MaskChatAdapter
import com.daltavia.ui.live.video.bean.ChatRoomMessageBean
import com.daltavia.ui.live.video.bean.ExitChatMessage
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.utils.LogUtils
import app.util5.PushMessageQueue
import core.app.ui.live.mask.chat.MaskChatPresenter
import core.app.ui.live.mask.chat.MaskChatPresenterImpl
import core.app.ui.live.mask.chat.MaskChatView
import core.app.ui.live.mask.chat.listener.MaskChatAdapterListener
import base.app.live.room.mask.chat.listener.MaskChatListener
import core.app.ui.live.mask.chat.repository.MaskChatRepository
import core.app.util.handler.DelayHandler
import me.daltavia.databinding.LiveMaskChatFragmentBinding

/**
 * 遮罩房消息Fragment
 */
class MaskChatFragment : Fragment(), MaskChatView {

    companion object {

        val TAG: String = MaskChatFragment::class.java.simpleName

        /**
         * A null room detail leaves arguments unset, so initView keeps mMaskRoom null until
         * bindingData supplies one. The listener is kept only in a field, not in the bundle.
         */
        fun newInstance(maskRoomDetail: MaskRoomDetail?, maskChatListener: MaskChatListener?): MaskChatFragment {
            return MaskChatFragment().apply {
                if (maskRoomDetail != null) {
                    arguments = Bundle().apply {
                        putSerializable("mask_chat_data", maskRoomDetail)
                    }
                }
                setMaskChatFragmentListener(maskChatListener)
            }
        }
    }

    /**
     * Set from the hosting activity in onCreate, before onCreateView builds the queue and adapter
     * that receive it.
     */
    private var mContext: Context? = null
    /**
     * Created in initMessageQueueManager on the first inflate and shut down in onDestroy; it is
     * null before then.
     */
    private var mQueueManager: PushMessageQueue<Any>? = null
    /**
     * Given to the queue to deliver messages on the main looper; emptied and nulled in onDestroy.
     */
    private var mQueueHandler: DelayHandler? = DelayHandler(Looper.getMainLooper())
    /**
     * Carries only the delayed scrolls to position 0; once onDestroy nulls it, those scrolls are
     * skipped.
     */
    private var mScrollHandler: Handler? = Handler()
    /**
     * Compared with a message's fromAccount to tell the user's own messages from others'.
     */
    private var mCurrentMember: CurrentMember? = null

    private var mMaskRoom: MaskRoomDetail? = null
    private var mBinding: LiveMaskChatFragmentBinding? = null
    private var mAdapter: MaskChatAdapter? = null
    private var mListener: MaskChatListener? = null
    /**
     * Newest first and shared by reference with the adapter. Live inserts go at index 0 and
     * history is appended at the end; the list is trimmed to about 200 entries.
     */
    private var mMsgList: ArrayList<ChatRoomMessage> = ArrayList()

    private val mPresenter: MaskChatPresenter = MaskChatPresenterImpl(this, MaskChatRepository())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AsmActivityHelper.recordFragmentInflateStart()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // The binding is built once and kept, so a recreated view reuses it and initView runs only
        // on the first inflate.
        if (mBinding == null) {
            mBinding = LiveMaskChatFragmentBinding.inflate(inflater, container, false)
            initView()
        }
        val view = mBinding?.root
        AsmFunctionHelper.recordFunctionData(this, "onCreateView", elapsedRealtime, SystemClock.elapsedRealtime())
        AsmActivityHelper.recordFragmentInflateEnd(MaskChatFragment::class.java.name)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        mContext = activity
        mCurrentMember = ExtCurrentMember.mine(mContext)
        AsmFunctionHelper.recordFunctionData(this, "onCreate", elapsedRealtime, SystemClock.elapsedRealtime())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The queue is stopped and both handlers are emptied, so no queued message or delayed
        // scroll runs after the fragment is destroyed. The adapter's items are cleared too.
        mQueueManager?.shutdown()

        mQueueHandler?.removeCallbacksAndMessages(null)
        mQueueHandler = null

        mScrollHandler?.removeCallbacksAndMessages(null)
        mScrollHandler = null

        mAdapter?.clearAll()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
        AsmFunctionHelper.recordFunctionData(this, "onResume", elapsedRealtime, SystemClock.elapsedRealtime())
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        AsmFunctionHelper.recordFunctionData(this, "onViewCreated", elapsedRealtime, SystemClock.elapsedRealtime())
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    private fun initView() {
        // Arguments are read before the adapter is built, because the adapter receives mMaskRoom
        // at construction.
        arguments?.let {
            mMaskRoom = it.getSerializable("mask_chat_data") as? MaskRoomDetail
        }
        initMessageQueueManager()
        initRecyclerView()
        initListener()
    }

    private fun initMessageQueueManager() {
        mQueueManager = PushMessageQueue<Any>(mContext, mQueueHandler, ExitChatMessage(null, false))
                .apply {
                    setListener(object : PushMessageQueue.Listener<Any> {
                        override fun onMessage(obj: Any?) {
                            if (obj is ChatRoomMessageBean) {
                                // Trimming runs before the insert and drops the oldest entries
                                // from the tail. With 201 items, one is removed to reach 200 and
                                // the new message makes 201 again, so the list tops out at 201.
                                while (mMsgList.size > 200) {
                                    mMsgList.removeAt(mMsgList.lastIndex)
                                }
                                val chatRoomMsg = obj.chatRoomMsg
                                if (chatRoomMsg != null) {
                                    if (mMsgList.isNotEmpty()) {
                                        // Only the current head is compared, so this stops an
                                        // immediate repeat; the wider uuid check happens in
                                        // notifyChatListChanged.
                                        if (mMsgList[0].uuid != chatRoomMsg.uuid) {
                                            mMsgList.add(0, chatRoomMsg)
                                        }
                                    } else {
                                        mMsgList.add(0, chatRoomMsg)
                                    }
                                    // Someone else's message that arrives while the user is
                                    // scrolled away from the newest item shows the button and
                                    // leaves the position alone. Own messages, or messages that
                                    // arrive while at the newest item, scroll there. The adapter
                                    // is notified inside scrollChatViewWithReadNew, either here or
                                    // later from the button or the idle-scroll check.
                                    if (mCurrentMember?.id != chatRoomMsg.fromAccount && showNewMsgButton()) {
                                        mBinding?.liveMaskChatNewMsgLl?.visibility = View.VISIBLE
                                    } else {
                                        scrollChatViewWithReadNew()
                                    }
                                }
                            }
                        }
                    })
                }

        mQueueManager?.start4()
    }

    private fun initRecyclerView() {
        val binding = mBinding ?: return
        val layoutManager = LinearLayoutManager(mContext).apply {
            stackFromEnd = true
            // Reverse layout puts position 0, the newest message, at the bottom edge, so scrolling
            // to 0 means showing the latest message.
            reverseLayout = true
        }
        binding.liveMaskChatListRv.layoutManager = layoutManager
        mAdapter = MaskChatAdapter(mContext, mMsgList, mMaskRoom, mAdapterListener)
        binding.liveMaskChatListRv.adapter = mAdapter
        binding.liveMaskChatRefreshLayout.setColorSchemeColors(Color.GRAY)
    }

    private fun initListener() {
        val binding = mBinding ?: return
        binding.liveMaskChatListRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                LogUtils.e(TAG, "initListener :: OnScrollListener -> onScroll :: newState = $newState")
                // When scrolling stops with the button shown and position 0 back in view, the
                // button is cleared the same way a tap would clear it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (binding.liveMaskChatNewMsgLl.visibility == View.VISIBLE) {
                        if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                            scrollChatViewWithReadNew()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })

        binding.liveMaskChatRefreshLayout.apply {
            setOnRefreshListener {
                // History is requested up to the oldest loaded message, or the current time when
                // none is loaded. Results arrive through
                // notifyChatViewWithHistoryMsgs and notifyRefreshLayoutRefreshing.
                val anchorTime = mMsgList.lastOrNull()?.time ?: System.currentTimeMillis()
                // The room id may be null if no room detail has been supplied yet; it is passed on
                // as is.
                mPresenter.loadHistoryMessages(mMaskRoom?.chat_room_id, anchorTime, mMaskRoom)
            }
        }

        binding.liveMaskChatNewMsgLl.setOnClickListener { view ->
            scrollChatViewWithReadNew()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun setMaskChatFragmentListener(listener: MaskChatListener?) {
        this.mListener = listener
    }

    /**
     * 是否展示新消息按钮
     */
    private fun showNewMsgButton(): Boolean {
        val firstVisiblePosition = (mBinding?.liveMaskChatListRv?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
        LogUtils.e(TAG, "showNewMsgButton :: firstVisiblePosition = $firstVisiblePosition")
        // Position 5 gives true and 0 gives false. NO_POSITION, meaning no item is laid out, also
        // gives false and leads to a scroll. If there is no binding or LinearLayoutManager, the
        // position is null and the result is true.
        return firstVisiblePosition != 0 && firstVisiblePosition != RecyclerView.NO_POSITION
    }

    /**
     * Hides the button, refreshes every row, then scrolls to the newest item. The delay is 200 ms
     * when the head message is an image and 100 ms otherwise.
     */
    fun scrollChatViewWithReadNew() {
        mBinding?.liveMaskChatNewMsgLl?.visibility = View.GONE
        mAdapter?.notifyDataSetChanged()
        val delay = if (mMsgList.isNotEmpty() && mMsgList[0].msgType == MsgTypeEnum.image) 200L else 100L
        scrollToPosition(0, delay)
    }

    /**
     * 绑定数据
     */
    fun bindingData(maskRoomDetail: MaskRoomDetail?) {
        // Updates the adapter too, so rows bound after this use the new room detail; before the
        // adapter exists only the field changes.
        mMaskRoom = maskRoomDetail
        mAdapter?.roomDetail = maskRoomDetail
    }

    /**
     * 收到新消息
     */
    fun notifyChatListChanged(chatRoomMessage: ChatRoomMessage) {
        // A null result from the presenter rejects the message. The uuid is recorded in the
        // adapter's flagMap before it is enqueued, so a later copy with the same uuid never
        // reaches the queue.
        val baseMessage = mPresenter.checkMessage(chatRoomMessage, false, mMaskRoom) ?: return
        val exist = mAdapter?.flagMap?.contains(baseMessage.uuid) == true
        if (exist) return
        mAdapter?.flagMap?.put(baseMessage.uuid, true)
        val chatRoomMessageBean = ChatRoomMessageBean.create(chatRoomMessage)
        mQueueManager?.enqueue(chatRoomMessageBean)
    }

    override fun notifyChatViewWithHistoryMsgs(msgList: ArrayList<ChatRoomMessage>?) {
        // History items are older messages, so they are appended after the existing ones at the
        // far end of the reversed list.
        if (msgList.isNullOrEmpty()) return
        mMsgList.addAll(msgList)
        mAdapter?.notifyDataSetChanged()

        // Scrolls to the first appended item. With 30 loaded and 20 received, the size becomes 50
        // and the scroll goes to 30, which happens at once. If the list was empty, this is
        // position 0 and goes through the handler with no delay.
        scrollToPosition(mMsgList.size - msgList.size, 0)
    }

    override fun notifyRefreshLayoutRefreshing(refreshing: Boolean) {
        // Turns off the pull-to-refresh spinner once the presenter finishes a history load.
        mBinding?.liveMaskChatRefreshLayout?.setRefreshing(refreshing)
    }

    /**
     * 滑动到指定的位置
     */
    fun scrollToPosition(position: Int, delayTime: Long) {
        LogUtils.e(TAG, "scrollToPosition :: position = $position")
        // Negative positions are ignored.
        if (position < 0) return
        val mRecyclerView = mBinding?.liveMaskChatListRv

        if (mRecyclerView != null) {
            // Positions above 0 scroll at once. Position 0 goes through the handler, which first
            // removes any pending scroll, so only the latest top-scroll request runs.
            if (position > 0) {
                mRecyclerView.scrollToPosition(position)
            } else {
                // After onDestroy, mScrollHandler is null and the top-scroll is skipped.
                mScrollHandler?.let {
                    it.removeCallbacksAndMessages(null)
                    it.postDelayed(ScrollPositionRunnable(mRecyclerView, position), delayTime)
                }
            }
        }
    }

    /**
     * Forwards row actions. Navigation and member or emoji events go to the host's
     * MaskChatListener and do nothing when none was set. Image, chat-room and mic-apply actions go
     * to the presenter along with the current room id, which may be null.
     */
    private inner class AdapterListener : MaskChatAdapterListener {

        override fun onRoomClick(roomId: String) {
            mListener?.onRoomClick(roomId)
        }

        override fun onVideoRoomClick(videoRoomId: String) {
            mListener?.onVideoRoomClick(videoRoomId)
        }

        override fun onImageClick(imageUrl: String) {
            mPresenter.handleImageClick(mMaskRoom?.id, imageUrl, 1)
        }

        override fun onChatRoomClick(chatRoomId: String) {
            mPresenter.handleChatRoomClick(mMaskRoom?.id, chatRoomId)
        }

        override fun onHolderBind(holder: MaskChatAdapter.ItemHolder) {
        }

        override fun onApplyMicClick(memberId: String?) {
            mPresenter.agreeMicApply(mMaskRoom?.id, memberId)
        }

        override fun onAvatarClick(memberId: String?) {
            mListener?.onMemberClick(memberId)
        }

        override fun onInviteClick(memberId: String?) {
            mListener?.onMemberClick(memberId)
        }

        override fun onPendingMessageNeeded(holder: MaskChatAdapter.ItemHolder) {
            // Delegates to onHolderBind with the same holder.
            onHolderBind(holder)
        }

        override fun onEmojiAction(url: String?) {
            mListener?.onEmojiSaved(url)
        }
    }

    /**
     * Built during construction, so it already exists when initRecyclerView passes it to the
     * adapter from onCreateView.
     */
    private val mAdapterListener = AdapterListener()

    /**
     * A nested class rather than an inner one, so it holds only the RecyclerView and the target
     * position, not the fragment.
     */
    private class ScrollPositionRunnable constructor(
        private val recyclerView: RecyclerView,
        private val position: Int
    ) : Runnable {

        override fun run() {
            (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
        }
    }
}
