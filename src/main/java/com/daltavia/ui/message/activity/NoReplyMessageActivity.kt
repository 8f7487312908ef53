/*
 * Shows the conversations of the "未回复消息" screen, loaded page by page through MessageListPresenter
 * and kept up to date by EventBus events. The presenter calls back loadMessageList, which appends
 * each converted conversation to conversationsList and records its id in conversationIdMap. Pushed
 * updates act only on ids recorded there, and delete events act only on conversations found in the
 * list. The adapter is handed conversationsList itself after each change. Click, scroll and resume
 * callbacks report exposure and click events to SensorsTracker, and the EventBus registration made
 * in onCreate is undone in onDestroy.
 */
package com.daltavia.ui.message.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.event.EventBusManager
import com.daltavia.ui.home.view.ScrollLinearLayoutManager
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.adapter.NoReplyMessageAdapter
import com.daltavia.ui.message.bean.v2.V2ConversationAndMemberBean
import com.daltavia.ui.message.bean.v2.V2ConversationBeanAdapter
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bean.v2.event.ConversationRefreshMsg
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.event.EventDeleteRemoteConversation
import com.daltavia.view.common.TitleBar2
import chat.conversation.Conversation
import app.message.list.ConversationListView
import app.message.list.MessageListPresenter
import com.daltavia.model.live.custom.CustomMsg.ConversationMsg
import app.misc.ConversationLiveStateManager
import me.daltavia.R.id
import app.message.MessageUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.analytics2.SensorsTracker
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

class NoReplyMessageActivity : AppCompatActivity(), ConversationListView,
  UiKitRefreshLayout.RefreshListener {

  private val conversationIdMap = HashMap<String?, String>()// conversationId 保存
  /**
   * Iterating a CopyOnWriteArrayList walks a snapshot, so the set and remove calls made inside
   * loops over this list do not throw ConcurrentModificationException.
   */
  private var conversationsList: CopyOnWriteArrayList<Conversation> = CopyOnWriteArrayList()
  /**
   * Used both for the first request and for each load-more request; the offset is the current list
   * size, so after a first page of 100 the next request starts at 100.
   */
  private val pageSize = 100// 初始化列表size
  /**
   * Set once the first exposure report has run from onScrolled, so that path reports only once.
   */
  private var initScrollState = false
  private var presenter: MessageListPresenter? = null
  private var manager: LinearLayoutManager? = null
  private var adapter: NoReplyMessageAdapter? = null
  private var conversationStatus: ArrayList<LiveStatus> = arrayListOf()
  /**
   * Fills conversationStatus with live status for the conversations passed to fetchLiveStatus.
   */
  private var friendsConversationFragment = ConversationLiveStateManager()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_no_reply_message)

    // Registering runs before initView, so a sticky ConversationRefreshMsg delivered here finds an
    // empty conversationIdMap and a null adapter, and only the sort takes effect.
    EventBusManager.register(this)
    initView()
    presenter = MessageListPresenter(this)
    // The first page is requested without an offset.
    presenter?.loadMessages(pageSize)
  }

  private fun initView() {
    findViewById<TitleBar2>(id.titleBar).setMiddleTitle("未回复消息")
      .setLeftImg(0).leftImg.setOnClickListener {
        finish()
      }
    adapter = NoReplyMessageAdapter(this)
    findViewById<RecyclerView>(id.recyclerView)?.adapter = adapter
    manager = ScrollLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    manager!!.recycleChildrenOnDetach = true
    findViewById<RecyclerView>(id.recyclerView)?.layoutManager = manager
    findViewById<UiKitRefreshLayout>(id.refreshView)?.setOnRefreshListener(this)
    // Pull-to-refresh is switched off, and onRefresh only calls super.
    findViewById<UiKitRefreshLayout>(id.refreshView)?.setRefreshEnable(false)
    adapter?.let {
      it.setConversationClickListener(object : NoReplyMessageAdapter.ConversationClickListener {
        override fun onConversationClick(conversation: Conversation) {
          conversation.let {
            sensorsEventReport("点击", it.otherSideMember())
          }
        }
      })
    }
    // 曝光埋点
    findViewById<RecyclerView>(id.recyclerView)?.addOnScrollListener(object :
      RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
          RecyclerView.SCROLL_STATE_IDLE -> {
            sensorsShow()
          }
        }
      }

      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // onScrolled also fires after layout, so exposure is reported once for the first rows
        // shown, even before the user scrolls.
        if (!initScrollState && !conversationsList.isEmpty()) {
          sensorsShow()
          initScrollState = true
        }
      }
    })
  }

  override fun loadMessageList(data: List<V2ConversationAndMemberBean>?) {
    // Ends the load-more indicator before new rows are added, including when data is null.
    findViewById<UiKitRefreshLayout>(id.refreshView)?.stopLoadMore()
    data?.forEach {
      val listItem = it.toV2ConversationBean().newConversation()
      // Only the key is used; refreshListToCache checks pushed ids against these keys.
      conversationIdMap[listItem.conversationId] = "" //只需保存ID
      // Pages are appended, never replaced, so the list size becomes the offset for the next
      // onLoadMore.
      conversationsList.add(listItem)
    }
    adapter?.setConversations(conversationsList)
    // Both callbacks redraw, so the rows appear whether or not the status lookup succeeds.
    friendsConversationFragment.fetchLiveStatus(object : ConversationLiveStateManager.ConversationStatusListener {
      override fun onStatusError() {
        adapter?.notifyDataSetChanged()
      }

      override fun onStatusLoaded() {
        adapter?.notifyDataSetChanged()
      }

    }, conversationsList, conversationStatus)

  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun receiveConversationRrefreshMsg(event: ConversationRefreshMsg) {
    refreshListToCache(event.msgList)
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun receiveConversationMsg(event: ConversationMsg) {
    throw NullPointerException()
  }

  private fun refreshListToCache(
    pushList: List<V2HttpMsgBean>?) {
    pushList?.let {
      for (item in pushList) {
        // Pushes for conversations that were never loaded into this screen are skipped.
        if (conversationIdMap.containsKey(item.conversation_id)) {
          if (MessageUtil.shouldHideConversationMessage(item)) {
            conversationsList.forEachIndexed { index, conversation ->
              if (conversation.conversationId == item.conversation_id) {
                item.conversation?.let { conversationBean ->
                  val newConversation = V2ConversationBeanAdapter(conversationBean)
                  // Each entry with the matching id is replaced by a new adapter built from the
                  // pushed conversation; if item.conversation is null, the entry is kept as it
                  // was.
                  conversationsList[index] = newConversation
                }
              }
            }
          } else {
            // Removal matches by id on the live list, so every entry with the id is removed.
            conversationsList.removeAll { conversation ->
              conversation.conversationId == item.conversation_id
            }
          }
        }
        // Sorting runs once per pushed item, whether or not the item matched, so the list order
        // follows Conversation's natural ordering after every push.
        conversationsList.sort()
      }
    }

    adapter?.setConversations(conversationsList)
  }

  private fun sensorsEventReport(action: String, member: V2Member?) {
    // A null member or null live status counts as not live.
    val isRoomStatus = member?.live_status?.is_live ?: false
    // A live member gives "直播中"; otherwise the member's online state is used, or "" when the
    // member is null.
    val roomStatus = when {
      isRoomStatus -> "直播中"
      else -> member?.getSensorsOnlineState() ?: ""
    }
    SensorsTracker.trackElementEvent(
      action,
      member?.id,
      onlineState = roomStatus,
    )
  }

  private fun sensorsShow() {
    // -1 is used when the manager is null, and it also marks the case where no item is visible, so
    // the guard below returns.
    val firstPosition = manager?.findFirstVisibleItemPosition() ?: -1
    val lastPosition = manager?.findLastVisibleItemPosition() ?: -1
    if (firstPosition < 0 || lastPosition < 0 || firstPosition > lastPosition) return

    for (i in firstPosition..lastPosition) {
      // Positions with no entry in conversationsList are skipped.
      if (i < conversationsList.size) {
        val memberId = conversationsList[i].otherSideMember()?.id
        // Members with an empty or null id are not reported.
        if (!TextUtils.isEmpty(memberId)) {
          val member = conversationsList[i].otherSideMember()
          sensorsEventReport("曝光", member)
        }
      }
      if (i == lastPosition) break
    }
  }

  override fun onRefresh() {
    super.onRefresh()
  }

  override fun onLoadMore() {
    // Example: with 100 conversations loaded, the next page is requested from offset 100.
    presenter?.loadMessages(pageSize, conversationsList.size)
  }

  override fun onResume() {
    super.onResume()
    StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white_color))
    // Rows still on screen are reported again each time the screen returns to the foreground.
    sensorsShow()
    SensorsTracker.apply {
      trackEvent("未回复消息")
      trackPage("未回复消息")
    }
  }

  override fun onPause() {
    super.onPause()
    SensorsTracker.apply {
      // Uses the same event name as trackEvent in onResume.
      trackScreenStayDuration(getEventCount("未回复消息"))
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBusManager.unregister(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun deleteRemoteConversation(event: EventDeleteRemoteConversation) {
    // For each entry whose id matches, the entry is removed from the list, its local messages and
    // conversation are deleted, and the presenter is asked to fetch again; duplicate entries
    // repeat these calls.
    for (i in conversationsList) {
      if (i.conversationId == event.conversationId) {
        conversationsList.remove(i)
        MessageManager.deleteMessagesByChatId(event.conversationId)
        MessageManager.deleteConversation(event.conversationId)
        presenter?.fetchConversations(event.conversationId.orEmpty())
      }
    }
    // Redraws even when no conversation matched.
    adapter?.notifyDataSetChanged()
  }
}
