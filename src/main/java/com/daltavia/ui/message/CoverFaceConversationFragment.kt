/*
 * Shows the user's cover-face conversations, each joined with the two members' cover-face info
 * before it reaches the adapter. loadConversation is the only path that fills the list: it queries
 * the conversations, collects their ids, fetches cover info for those ids, sets self and other
 * info on each row and posts the result to the main thread. It runs on first display, after the
 * conversation screen returns RESULT_OK, and on an EventBus pull-message event. The last two first
 * queue a PullMsgRequest and reload only from its load callback. Refresh and load-more are turned
 * off, so no gesture reloads the list.
 */
package com.daltavia.ui.message

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.ToastUtils
import app.common.module.message.config.PropertiesUtils
import chat.conversation.Conversation
import com.daltavia.ui.message.bussiness.ConversationType
import app.common.module.message.coverface.CoverFaceModel
import app.message.PullMsgQueue
import com.daltavia.utils.LogUtils
import app.util5.ThreadUtils as ThreadUtils2
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.adapter.CoverFaceCommonListAdapter
import com.daltavia.ui.message.bean.v2.PullMsgRequest
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bean.v2.event.EventV2ConversationFragmentPullMsg
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.core.uikit.view.UiKitTitleBar
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能描述: 蒙面房间消息列表页
 */
class CoverFaceConversationFragment : BaseFragment() {

    private val coverFaceModel = CoverFaceModel()
    private var mAdapter: CoverFaceCommonListAdapter? = null

    private val TAG = CoverFaceConversationFragment::class.java.simpleName

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_coverface_common
    }

    /**
     * The adapter's click listener decides which rows can be opened; the same recycler view gets
     * both the adapter and a vertical LinearLayoutManager.
     */
    private fun initListView() {
        context?.let { cxt ->
            mAdapter = CoverFaceCommonListAdapter(cxt).apply {
                this.setOnItemClickListener(ItemClickListener())
            }
            mView?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)?.adapter = mAdapter
            mView?.findViewById<UiKitPreLoadRecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(cxt)
        }
    }


    /**
     * Both gestures are disabled because the list is reloaded only by loadConversation.
     */
    private fun initRefreshView() {
        mView?.findViewById<UiKitRefreshLayout>(R.id.refreshView)
                ?.setRefreshEnable(false)
        mView?.findViewById<UiKitRefreshLayout>(R.id.refreshView)
                ?.setLoadMoreEnable(false)
    }


    private fun initTitle() {
        mView?.findViewById<UiKitTitleBar>(R.id.titleBar)
                ?.setMiddleTitle("来自蒙面派对")
                ?.getLeftImg()
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        activity?.finish()
                    }
                })
    }

    /**
     * The model calls back with conversations, and then with a map from conversation id to cover
     * info; only the final UI changes run on the main thread.
     */
    private fun loadConversation() {
        coverFaceModel.queryCoverFaceConversationList { list ->
            if (list.isNullOrEmpty()) {
                // Views are touched only on the main thread, whatever thread the model's callback
                // runs on.
                ThreadUtils2.runOnMainThread(Runnable {
                    showEmptyDataView(true, null)
                })
            } else {
                val cfConversationIdList = arrayListOf<String>()
                list.forEach {//从会话信息中提取cfConversationId
                    cfConversationIdList.add(it.conversationId)
                }
                // The result map is keyed by conversation id, so infoMap[conversationId] below
                // finds each row's member pair.
                coverFaceModel.getCoverFaceInfoByCoverFaceIds(cfConversationIdList) { infoMap ->
                    //将蒙面信息封装至会话实体类
                    if (!infoMap.isNullOrEmpty()) {
                        list.forEach {
                            var transformData = it?.data
                            val conversationId = it.conversationId
                            val coverFaceInfo = infoMap[conversationId]
                            transformData?.apply {
                                // Whichever entry of member_group has the current member's id is
                                // self. For example, with group [A, B] and the current member B,
                                // entry 0 is not the user, so self becomes entry 1 (B).
                                selfCoverInfo =
                                    if (coverFaceInfo?.member_group?.get(0)?.member_id == ExtCurrentMember.mine(
                                            context
                                        ).member_id
                                    ) {
                                        coverFaceInfo?.member_group?.get(0)
                                    } else {
                                        coverFaceInfo?.member_group?.get(1)
                                    }
                            }
                            transformData?.apply {
                                // The test is the inverse of the one above, so other is always the
                                // entry self did not take; in the example, other becomes A.
                                otherCoverInfo =
                                    if (coverFaceInfo?.member_group?.get(0)?.member_id != ExtCurrentMember.mine(
                                            context
                                        ).member_id
                                    ) {
                                        coverFaceInfo?.member_group?.get(0)
                                    } else {
                                        coverFaceInfo?.member_group?.get(1)
                                    }
                            }
                            it.data = transformData
                        }
                        ThreadUtils2.runOnMainThread(Runnable {
                            showEmptyDataView(false, null)
                            mAdapter?.setItemData(list)
                        })
                    } else {
                        // With no cover info the rows are still shown, with their data left as the
                        // query returned it.
                        ThreadUtils2.runOnMainThread(Runnable {
                            showEmptyDataView(false, null)
                            mAdapter?.setItemData(list)
                        })
                    }
                }
            }
        }
    }

    override fun initDataAndView() {
        // Opening this screen clears the unread count for the cover-face conversation type.
        MessageManager.resetUnreadCount(ConversationType.COVER_FACE_CONVERSATION.value)
        // The empty view must be attached before loadConversation, which toggles it through
        // showEmptyDataView.
        addEmptyDataView(mView?.findViewById<FrameLayout?>(R.id.emptyRoot), 0)
        initTitle()
        initListView()
        initRefreshView()
        loadConversation()
    }

    inner class ItemClickListener : CoverFaceCommonListAdapter.OnItemClickListener {
        override fun onItemClick(pos: Int, conversationData: Conversation) {
            // Only cover-face conversations can be opened here; any other type gets a toast
            // instead.
            if (conversationData.conversationType == ConversationType.COVER_FACE_CONVERSATION) {
                Intent(getContext(), ConversationActivity2::class.java).apply {
                    this.putExtra("conversation", conversationData)
                    this.putExtra("msg_need_sync", true)
                    this.putExtra("conversation_come_from", "")
                    // Request code 207 is the one onActivityResult checks before it pulls new
                    // messages.
                    startActivityForResult(this, 207)
                }
            } else {
                ToastUtils.showToast("当前版本暂不支持该类型的消息，请联系红娘或客服下载最新版本")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, bean: Intent?) {
        LogUtils.d(TAG, "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, bean = $bean")
        // Only a RESULT_OK return from the conversation screen started above triggers a pull; any
        // other result leaves the list as it is.
        if (requestCode == 207 && resultCode == Activity.RESULT_OK) {
            // The load callback marks the pull through PropertiesUtils and then rebuilds the list
            // from fresh conversation data.
            val pullMsgRequest = PullMsgRequest("0", object : MessageManager.MessageLoadCallback() {
                override fun onLoaded(bodyList: List<V2HttpMsgBean>?) {
                    PropertiesUtils.onMsgPulled()
                    loadConversation()
                }
            }, ActivityResultMsgCallback())
            PullMsgQueue.enqueue(pullMsgRequest)
        }
    }

    /**
     * pullMsg below is an EventBus subscriber, so it receives events only while this fragment is
     * registered on the bus.
     */
    override fun isUseEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pullMsg(event: EventV2ConversationFragmentPullMsg) {
        if (event.msgGenerator == null) return
        event.msgGenerator?.let {
            // The event is skipped before the view exists and when the generator has a hint; only
            // events without a hint queue a pull.
            if (mView == null || it.hint != null) {
                return
            }
            val pullMsgRequest =
                PullMsgRequest("0", object : MessageManager.MessageLoadCallback() {
                    override fun onLoaded(bodyList: List<V2HttpMsgBean>?) {
                        PropertiesUtils.onMsgPulled()
                        loadConversation()
                    }
                }, PullMsgCallback())
            PullMsgQueue.enqueue(pullMsgRequest)
        }
    }
}
