/*
 * Shows a small team's members in a list that loads more pages as the user scrolls, in one of two
 * modes chosen by the "fragment_type" argument. In online mode it asks the chat room for online
 * normal members and then guests, collects their accounts in ids, and sends them ten at a time to
 * the member-list API. In the other mode it asks the same API for the "member" kind, one page at a
 * time. Both modes deliver results to GroupOnlineListCallback, which fills the shared list,
 * advances mPage and refreshes the adapter that initList builds on the first result.
 */
package com.daltavia.ui.live.group.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import api.callback2.ApiResultCallback
import app.common3.ResultCode
import app.callback.Callback
import app.common2.ToastUtil
import app.im.chatroom.ChatRoomRequests
import app.util5.AppNavigator
import app.util5.LiveRoomHelper
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.ImChatRoomInfo
import com.daltavia.core.im.bean.ImChatRoomMember
import com.daltavia.event.EventBusManager
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.live.group.adapter.LiveGroupOnlineMemberListAdapter
import com.daltavia.ui.live.group.event.EventAgreeJoinSyriVel
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.view.common.RefreshLayout
import im.member.MemberQueryType
import me.daltavia.R.id
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveGroupListFragment : DaltaviaBaseFragment() {

  private var mBundle: Bundle? = null
  private var mContext: Context? = null
  private var mLiveGroupOnlineMemberListAdapter: LiveGroupOnlineMemberListAdapter? = null
  private var mSyriVel: SyriVel? = null
  private var mView: View? = null
  /**
   * Stays -1 until onCreate reads "fragment_type", which defaults to 0, equal to TYPE_ONLINE.
   */
  private var mType: Int = -1
  /**
   * The adapter holds this same list, so changes here show up after notifyDataSetChanged without
   * passing a new list.
   */
  internal var mSyriVelTypeListEntities: ArrayList<STLiveMember> = ArrayList()
  /**
   * One-based page number for the next request; it advances only after a successful, non-empty
   * page, so loading more after an empty page asks for the same page again.
   */
  internal var mPage: Int = 1
  /**
   * Accounts gathered from both chat-room member queries; pagingRequestOnLine slices pages out of
   * it.
   */
  private var ids = ArrayList<String>()
  /**
   * Rebuilt on every online page request to hold just that page's accounts.
   */
  private var tempIds = ArrayList<String>()
  /**
   * Chooses the next step after a member query: true sends the guest query, false requests the
   * first page of details.
   */
  private var isFirstRequest: Boolean = true
  /**
   * Set to null in onDestroy, so join events that arrive afterwards post nothing.
   */
  private var handler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())

  /**
   * The ids argument is non-null only in online mode, where it names the accounts whose details
   * the server should return.
   */
  private fun getGroupOnlineOrMemberList(roomId: String?, kind: String?, ids: List<String>?) {
    logWarning(TAG, "getGroupOnlineOrMemberList :: kind = $kind, roomId = $roomId, mPage = $mPage")
    ApiManager.getInstance()
      .getSyriVelMemberList(roomId, kind, ids, mPage, "", 0)
      .enqueue(GroupOnlineListCallback(kind, this, mContext))
  }

  private class GroupOnlineListCallback(val kind: String?, val fragment: LiveGroupListFragment, context: Context?) : ApiResultCallback<List<STLiveMember>, Any>(context) {
    override fun onIResult(list: List<STLiveMember>?, result: ApiResult?, i: Int): Boolean {
      logWarning(TAG, "getGroupOnlineOrMemberList :: onIResult :: kind = $kind, code = $i\nresult = $result\nbody = $list")
      // Load-more and refresh indicators stop on every response, whether it succeeded or failed.
      fragment.setRequestComplete()

      if (i == ResultCode.SUCCESS_CODE.code) {
        // Page 1 replaces the list, and later pages append to it.
        if (fragment.mPage == 1) {
          fragment.mSyriVelTypeListEntities.clear()
        }
        if (list != null && !list.isEmpty()) {
          fragment.mSyriVelTypeListEntities.addAll(list)
          fragment.mPage += 1
        }

        fragment.initList()
      }

      // Runs after failures too, so a failed first page shows the empty view with the result's
      // error text.
      fragment.showEmptyDataView(fragment.mSyriVelTypeListEntities.isEmpty(), result?.error)

      return true
    }
  }

  // Collects the accounts of normal online members first, then of guests, and then requests the first page
  private fun getGroupPersonList(count: Int, memberType: MemberQueryType) {
    // Asks for up to count members of memberType, starting from offset 0.
    ChatRoomRequests.getMembersByPage(mSyriVel?.chat_room_id, memberType.value, 0L, count.toLong(), object : Callback<List<ImChatRoomMember>> {
        override fun onSuccess(param: List<ImChatRoomMember>) {
          logWarning(TAG, "getGroupPersonList :: onSuccess :: param size = ${param.size}")
          param.forEach { member ->
            member.account?.let { ids.add(it) }
          }

          // In online mode the first result, for normal members, leads to the guest query, and the
          // second, for guests, leads to the page request for the accounts gathered so far.
          if (isFirstRequest) {
            getGroupPersonList(count, MemberQueryType.GUEST)
          } else {
            pagingRequestOnLine(ids, tempIds)
          }
          isFirstRequest = false
        }

        override fun onFailed(code: Int) {
          logWarning(TAG, "getGroupPersonList :: onFailed :: code = $code")
          // Continues with the accounts collected so far, so the list request still completes.
          if (isFirstRequest) {
            getGroupPersonList(count, MemberQueryType.GUEST)
          } else {
            pagingRequestOnLine(ids, tempIds)
          }
          isFirstRequest = false
        }
      })
  }

  private fun getGroupRoomInfo() {
    LiveRoomHelper.queryChatRoomInfo(mSyriVel?.chat_room_id, object : Callback<ImChatRoomInfo> {
        override fun onSuccess(param: ImChatRoomInfo) {
          logWarning(TAG, "getGroupRoomInfo :: onSuccess :: onlineUserCount = ${param.onlineUserCount}")
          // Asks for three more members than the reported online count: 20 online gives a query
          // for 23.
          getGroupPersonList(param.onlineUserCount + 3, MemberQueryType.ONLINE_NORMAL)
          logWarning("创建者的账号", param.creator)
        }

        override fun onFailed(code: Int) {
        }
      })
  }

  /**
   * Refresh reruns the same loading path as the first display.
   */
  override fun getDataWithRefresh() {
    initData()
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    mContext = activity
    mBundle = arguments
    mBundle?.let {
      mType = it.getInt("fragment_type", 0)
      val serializable = it.getSerializable("small_team")
      // A missing or wrong-type small_team leaves mSyriVel null; requests then get a null room
      // id.
      mSyriVel = if (serializable is SyriVel) serializable else null
    }
    // Unregistered in onDestroy, which keeps receiveAgreeJoinGroupEvent from firing after the
    // fragment is destroyed.
    EventBusManager.register(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The inflated view is cached, so loading data and setting up the view happen once per
    // fragment instance even if the view is requested again.
    if (mView == null) {
      mView = inflater.inflate(R.layout.live_group_list_fragment, null)
      initData()
      initView()
    }
    return mView
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBusManager.unregister(this)
    handler?.removeCallbacksAndMessages(null)
    handler = null
  }

  private fun initData() {
    if (mType == TYPE_ONLINE) {
      // Online mode starts by asking for up to 100 normal online members.
      getGroupPersonList(100, MemberQueryType.ONLINE_NORMAL)
    } else {
      // Member mode passes the small team id as the room id and no account filter.
      getGroupOnlineOrMemberList(mSyriVel?.small_team_id, "member", null)
    }
  }

  // Copies the current page of collected online accounts into tempIds and requests their details
  private fun pagingRequestOnLine(ids: ArrayList<String>, tempIds: ArrayList<String>) {
    tempIds.clear()
    // With 25 ids, page 2 copies indices 10 until 20 and page 3 copies 20 until 25. Page 4 gets
    // the range 30 until 25, which is empty, so it sends an empty tempIds.
    var max = Math.min(mPage * ONLINE_PER_PAGE_COUNT, ids.size)
    for (index in (mPage - 1) * ONLINE_PER_PAGE_COUNT until max) {
      tempIds.add(ids[index])
    }
    getGroupOnlineOrMemberList(mSyriVel?.small_team_id, "online", tempIds)
  }

  internal fun initList() {
    // Listener and adapter are wired only on the first result; the adapter shares
    // mSyriVelTypeListEntities, so later calls only need notifyDataSetChanged.
    if (mLiveGroupOnlineMemberListAdapter == null) {
      mView!!.findViewById<RecyclerView>(R.id.xrv_live_group_list).layoutManager = LinearLayoutManager(mContext)
      mLiveGroupOnlineMemberListAdapter = LiveGroupOnlineMemberListAdapter(mContext!!,
          mSyriVelTypeListEntities, mType, mSyriVel)
      mView!!.findViewById<RecyclerView>(R.id.xrv_live_group_list).adapter = mLiveGroupOnlineMemberListAdapter

      // Pull-to-refresh is switched off, so only load-more moves through pages.
      mView!!.findViewById<RefreshLayout>(R.id.refreshView).setRefreshEnable(false)
      mView!!.findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
        override fun onRefresh() {
        }

        // Online mode slices the next page out of the accounts already collected; member mode asks
        // the server for page mPage.
        override fun onLoadMore() {
          if (mType == TYPE_ONLINE) {
            pagingRequestOnLine(ids, tempIds)
          } else {
            initData()
          }
        }
      })

      mLiveGroupOnlineMemberListAdapter!!.setUserSelectListener(object : LiveGroupOnlineMemberListAdapter.UserSelectListener {
        override fun onUserSelected(buttonText: String, position: Int) {
          // Only this exact button text sends a mic invitation; any other text is ignored.
          if (buttonText == "邀请上麦") {
            if (position >= 0 && position < mSyriVelTypeListEntities.size) {
              inviteMikeRequest(mSyriVelTypeListEntities[position].member!!.id ?: "")
            }
          }
        }

        override fun onItemClick(position: Int) {
          val intent = Intent()
          // A position out of range still opens the detail screen, just without a target_id extra.
          if (position >= 0 && position < mSyriVelTypeListEntities.size) {
            intent.putExtra("target_id", mSyriVelTypeListEntities[position].member?.id)
          }
          AppNavigator.setMemberDetailClass(mContext, intent)
          startActivity(intent)
        }
      })
    }
    mLiveGroupOnlineMemberListAdapter?.notifyDataSetChanged()
  }

  private fun initView() {
    // The view's tag records which mode this list was built for.
    mView?.tag = mType
    if (mType == TYPE_ONLINE) {
      mView!!.findViewById<LinearLayout>(R.id.ll_live_list_bottom_hint).visibility = View.GONE
      addEmptyDataView(mView!!.findViewById<RelativeLayout>(R.id.rl_live_group_parent), 0)
    } else {
      // Only member mode shows the bottom hint about the join limit.
      mView!!.findViewById<TextView>(R.id.tv_live_list_bottom_hint).text = getString(R.string.live_group_join_upper_limit)
      mView!!.findViewById<LinearLayout>(R.id.ll_live_list_bottom_hint).visibility = View.VISIBLE
      addEmptyDataView(mView!!.findViewById<RelativeLayout>(R.id.rl_live_group_parent), 0)
    }
  }

  private fun inviteMikeRequest(targetMember: String) {
    ApiManager.getInstance()
      .inviteToMic(mSyriVel?.small_team_id, targetMember)
      .enqueue(InviteMikeCallback(mContext))
  }

  private class InviteMikeCallback(context: Context?) : ApiResultCallback<ApiResult, Any>(context) {
    override fun onIResult(body: ApiResult?, result: ApiResult?, i: Int): Boolean {
      logWarning(TAG, "inviteMikeRequest :: onIResult :: code = $i\nresult = $result\nbody = $body")

      // Only success shows a toast; failures end with the log line above.
      if (i == ResultCode.SUCCESS_CODE.code) {
        ToastUtil.showText("邀请上麦发送成功")
      }
      return true
    }
  }

  internal fun setRequestComplete() {
    // Expects mView to be inflated already, since it is called from network callbacks with a
    // non-null assertion.
    mView!!.findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun receiveAgreeJoinGroupEvent(event: EventAgreeJoinSyriVel) {
    logWarning(TAG, "receiveAgreeJoinGroupEvent :: mType = $mType, mView = $mView\nevent = $event")

    // The event is ignored before the view exists and in online mode.
    if (mView == null || mType == TYPE_ONLINE) {
      return
    }

    // Runs through the throttle handler with a 2000 ms argument, resetting to page 1 so the reload
    // replaces the list rather than appending.
    handler?.postDebounced({
      mPage = 1
      initData()
    }, 2000L)
  }

  companion object {
    /**
     * Equals the default value of "fragment_type", so a fragment created without that argument
     * runs in online mode.
     */
    private const val TYPE_ONLINE = 0
    internal val TAG = LiveGroupListFragment::class.java.simpleName
    /**
     * Page size that pagingRequestOnLine uses to slice ids.
     */
    private const val ONLINE_PER_PAGE_COUNT = 10
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
