/*
 * Shows a dialog that lists chat room members, lets the user tick up to ten of them and sends them
 * a room invitation. Loading walks two cursor-paged chat room queries, normal online members first
 * and then guests. MembersCallback resolves each page of accounts to profiles, appends them to
 * memberList and advances page. Ticks are kept by list position in multiSelectMap and turned into
 * member ids only when confirm is pressed. Every view lookup needs the content view set in
 * onCreate, so loading starts from initView.
 */
package com.daltavia.ui.live.audio.seven

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppUtils
import app.apm.ApmSdk
import app.common2.ToastUtil
import app.im.chatroom.ChatRoomRequests
import app.util5.ImageLoader
import app.util5.logDebug
import api.ApiManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.im.bean.ImChatRoomMember
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.widget.view.VideoInviteDialogHeader
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Member
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import im.member.MemberQueryType
import im.member.Role
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@SuppressLint("SetTextI18n")
class SevenEvvaNixInviteDialog(context: Context, private var roomId: String?) : AlertDialog(context) {
  /**
   * The value is sent to getInviters and also passed to InviterCallback, which uses it to discard
   * replies for a status the dialog has left. ROOM_ALL is the only constant.
   */
  enum class InviteStatus(private var value: String) {
    ROOM_ALL("room_all");

    fun getValue(): String {
      return this.value
    }
  }

  inner class MemberViewHolder(val v: View) : RecyclerView.ViewHolder(v)

  /**
   * The row count reads memberList directly, so any change to the list must be followed by
   * notifyDataSetChanged.
   */
  inner class MemberAdapter : RecyclerView.Adapter<MemberViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
      val view = LayoutInflater.from(context).inflate(cn.iyidui.R.layout.item_view_video_invite, parent, false)
      return MemberViewHolder(view)
    }

    override fun getItemCount(): Int {
      return memberList.size
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
      initItem(holder, position)
    }
  }

  val TAG: String = SevenEvvaNixInviteDialog::class.java.simpleName
  var adapter: MemberAdapter? = null
  /**
   * Cursor for the GUEST query. It is set from the last returned entry's enterTime and passed as
   * the start of the next page. It is reset to 0 on refresh and on first load.
   */
  private var enterTime = 0L
  val memberList = ArrayList<Member>()
  /**
   * Cursor for the ONLINE_NORMAL query, kept the same way as enterTime but from updateTime.
   */
  private var updateTime = 0L
  var status = InviteStatus.ROOM_ALL
  /**
   * Page 1 tells the callbacks to clear memberList before adding. They increment it after each
   * accepted batch.
   */
  var page = 1

  // multi select map, key = container list index, value = selected or not
  private val multiSelectMap = HashMap<Int, Boolean>()

  // selected ids
  private val selectedIds = ArrayList<String>()

  private val MULTI_SELECT_MAX = 10
  /**
   * This is false while an invitation request is in flight, which blocks a second send. Both
   * invite callbacks set it back to true.
   */
  private var requestEnd = true

  private var currentMember: CurrentMember? = null
  private var beforeCheckedBox: CheckBox? = null

  private fun apiGetMembers(accountList: List<String>, memberType: MemberQueryType) {
    ApiManager.getInstance().getMembersByIds(accountList).enqueue(MembersCallback(memberType, this))
  }

  /**
   * Must run before status is overwritten, because it compares the new status with the old one.
   * Switching status drops the ticks, since their positions referred to the old list.
   */
  private fun clearStatus(inviteStatus: InviteStatus) {
    if (inviteStatus != status) {
      multiSelectMap.clear()
      beforeCheckedBox = null
    }
  }

  /**
   * Negative cursors are reset to 0. The chain then starts with the normal online members, and
   * that step moves on to guests.
   */
  private fun getRoomMembers(showLoad: Boolean) {
    if (roomId == null) return

    if (showLoad) findViewById<Loading>(R.id.loading).show() else findViewById<Loading>(R.id.loading).hide()
    if (enterTime < 0L) enterTime = 0L
    if (updateTime < 0L) updateTime = 0L

    getRoomMembersONLINE_NORMAL()
  }

  /**
   * 按房间实时获取，当前为路人成员
   */
  fun getRoomMembersGUEST() {
    val limit = 10L
    ChatRoomRequests.getMembersByPage(roomId, MemberQueryType.GUEST.value, enterTime, limit,
        object : app.callback.Callback<List<ImChatRoomMember>> {
          override fun onSuccess(params: List<ImChatRoomMember>) {
            params.let {
              // An empty page ends the chain with no profile request, so the loading, empty view
              // and adapter are updated here directly.
              if (it.isEmpty()) {
                notifyLoadViewSetEnd()
                notifyEmptyViewSetChanged(null)
                adapter?.notifyDataSetChanged()
                return
              }
              // The next call continues from the enterTime of the last entry in this page.
              enterTime = it[it.size - 1].enterTime
              val idList = ArrayList<String>()
              for (data in it) {
                // Entries with the creator role are skipped, so the room creator is not offered as
                // an invitee. A null entry adds an empty account string.
                if (data?.type == Role.CREATOR.toString()) {
                  continue
                }
                val account = data?.account ?: ""
                idList.add(account)
              }
              // Unlike the ONLINE_NORMAL path, this sends the lookup even when every entry was a
              // creator and idList is empty.
              apiGetMembers(idList, MemberQueryType.GUEST)
            }
          }

          override fun onFailed(code: Int) {
            notifyLoadViewSetEnd()
          }

          override fun onException(throwable: Throwable?) {
            notifyLoadViewSetEnd()
          }
        })
  }

  /**
   * 按房间实时获取，当前为正常房间成员
   */
  private fun getRoomMembersONLINE_NORMAL() {
    val limit = 10L
    ChatRoomRequests.getMembersByPage(roomId, MemberQueryType.ONLINE_NORMAL.value,
        updateTime, limit,
        object : app.callback.Callback<List<ImChatRoomMember>> {
          override fun onSuccess(param: List<ImChatRoomMember>) {
            param.let {
              if (it.isEmpty()) {
                notifyLoadViewSetEnd()
                // No normal online members remain, so loading moves on to guests.
                getRoomMembersGUEST()
                return
              }
              updateTime = it[it.size - 1].updateTime
              val members = ArrayList<String>()
              for (data in it) {
                if (data?.type == Role.CREATOR.toString()) {
                  continue
                }
                val account = data?.account ?: ""
                members.add(account)
              }
              // If every entry was a creator, the profile lookup is skipped and loading goes
              // straight to guests.
              if (members.isNotEmpty()) {
                apiGetMembers(members, MemberQueryType.ONLINE_NORMAL)
              } else {
                getRoomMembersGUEST()
              }
            }
          }

          override fun onFailed(code: Int) {

            // A failure here still falls through to the guest query, so guests can be listed even
            // when the first query fails.
            getRoomMembersGUEST()
          }

          override fun onException(throwable: Throwable?) {

            getRoomMembersGUEST()
          }

        })
  }

  /**
   * Rebuilds selectedIds from the ticked positions. For example, {0=true, 3=false, 7=true} with 5
   * members yields only the id of row 0, because index 7 is out of range.
   */
  private fun getSelectedIdsList() {
    selectedIds.clear()
    multiSelectMap.keys.forEach {
      logDebug(TAG, "getCheckedList :: key = $it, value = ${multiSelectMap[it]}")
      if (multiSelectMap[it] == true) {
        logDebug(TAG, "getCheckedList :: index = $it")
        if (memberList.size > it) {
          val member = memberList[it]
          member?.let { memberItem -> selectedIds.add(memberItem.member_id) }
        }
      }
    }
  }

  /**
   * clearStatus has to see the old status, so it runs before the assignment. InviterCallback gets
   * the same status and page so it can match its reply to this request.
   */
  private fun getSevenEvvaNixInviter(inviteStatus: InviteStatus, pageNum: Int, showLoad: Boolean) {
    clearStatus(inviteStatus)
    status = inviteStatus
    page = pageNum
    if (showLoad) findViewById<Loading>(R.id.loading).show() else findViewById<Loading>(R.id.loading).hide()
    logDebug(TAG, "getSevenEvvaNixInviter :: status = ${status.getValue()}, page = $pageNum, showLoad = $showLoad")
    ApiManager.getInstance().getInviters(inviteStatus.getValue(), pageNum).enqueue(InviterCallback(inviteStatus, this, pageNum))
  }

  private fun initItem(holder: MemberViewHolder, position: Int) {
    // Stale positions beyond the list are ignored instead of throwing.
    if (position >= memberList.size) return
    val item = memberList[position]

    item ?: let {
      holder.itemView.findViewById<LinearLayout>(R.id.layout_videoinvite_dialog).visibility = View.GONE
      return
    }

    holder.itemView.findViewById<LinearLayout>(R.id.layout_videoinvite_dialog).visibility = View.VISIBLE

    // 信息
    ImageLoader.getInstance().loadCircle(context, holder.itemView.findViewById<ImageView>(R.id.iv_item_view_invite_avater),
        item.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
    holder.itemView.findViewById<TextView>(R.id.tv_item_view_invite_nickname).text = item.nickname ?: ""
    // Each part is left out when its value is 0 or empty. For example, age 25 with height 0, a
    // location set and no salary shows the age part and the location part, each followed by a
    // separator.
    val age = if (item.age == 0) "" else "${item.age}岁 · "
    val height = if (item.height == 0) "" else "${item.height}cm · "
    val location = if (StringUtils.isEmptyString(item.location)) "" else "${item.location} · "
    val salary = if (StringUtils.isEmptyString(item.salary)) "" else "${item.salary}"
    holder.itemView.findViewById<TextView>(R.id.baseInfoText).text = "$age$height$location$salary"
    // 在线和点赞
    holder.itemView.findViewById<ImageView>(R.id.img_online).visibility = if (item.online == 1) View.VISIBLE else View.GONE
    // Both likes pick the combined icon. Resource 0 stands for no icon and hides the view below.
    val socialImg = when {
      item.male_like && item.female_like -> cn.iyidui.R.drawable.daltavia_icon_praise_three
      item.male_like -> cn.iyidui.R.drawable.daltavia_icon_praise_one
      item.female_like -> cn.iyidui.R.drawable.daltavia_icon_praise_two
      else -> 0
    }
    holder.itemView.findViewById<ImageView>(R.id.iv_item_view_invite_praise).visibility = if (socialImg == 0) View.GONE else View.VISIBLE
    holder.itemView.findViewById<ImageView>(R.id.iv_item_view_invite_praise).setImageResource(socialImg)

    // 上一次视频邀请是否通过了
    if (item.requests) {
      holder.itemView.findViewById<ImageView>(R.id.iv_item_view_invite_like).visibility = View.VISIBLE
      holder.itemView.findViewById<ImageView>(R.id.iv_item_view_invite_like).setImageResource(cn.iyidui.R.drawable.daltavia_icon_videoinvite_like)
    } else {
      holder.itemView.findViewById<ImageView>(R.id.iv_item_view_invite_like).visibility = View.GONE
    }
    // 是否赠送了足够的玫瑰花
    holder.itemView.findViewById<ImageView>(R.id.image_enough_rose).visibility = if (item.has_rose && item.sex == 0) View.VISIBLE else View.GONE
    // 是否有新人卡
    holder.itemView.findViewById<ImageView>(R.id.newMemberImg).visibility = if (item.has_card == true) View.VISIBLE else View.GONE
    // 是否购买了礼物
    holder.itemView.findViewById<ImageView>(R.id.image_have_buy_rose).visibility = if (item.has_purchase && item.sex == 0) View.VISIBLE else View.GONE

    // 选取用户
    holder.itemView.findViewById<LinearLayout>(R.id.layout_videoinvite_dialog).setOnClickListener {
      holder.itemView.findViewById<CheckBox>(R.id.cb_item_view_invite_select).isChecked = !holder.itemView.findViewById<CheckBox>(R.id.cb_item_view_invite_select).isChecked
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    // The listener is set before the checked state is restored. A recycled holder's earlier
    // listener would otherwise write this row's state under its previous position.
    holder.itemView.findViewById<CheckBox>(R.id.cb_item_view_invite_select).setOnCheckedChangeListener { buttonView, isChecked ->
      multiSelectMap[position] = isChecked
      beforeCheckedBox = holder.itemView.findViewById<CheckBox>(R.id.cb_item_view_invite_select)
      SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    // Positions never toggled show as unchecked. Because the listener is already attached,
    // restoring the state also writes it back into multiSelectMap.
    if (multiSelectMap.containsKey(position)) {
      holder.itemView.findViewById<CheckBox>(R.id.cb_item_view_invite_select).isChecked = multiSelectMap[position]!!
    } else {
      holder.itemView.findViewById<CheckBox>(R.id.cb_item_view_invite_select).isChecked = false
    }

    // 未认证标识
    holder.itemView.findViewById<TextView>(R.id.no_auth_icon_view).visibility = if (!item.auth_success) View.VISIBLE else View.GONE
  }

  private fun initListener() {
    // 取消邀请
    findViewById<TextView>(R.id.view_invite_dialog_cancel).setOnClickListener {
      dismiss()
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    // 送出邀请
    findViewById<TextView>(R.id.view_invite_dialog_confirm).setOnClickListener {
      inviteSevenEvvaNix()
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
  }

  private fun initView() {
    // 标题，只显示房间内邀请
    findViewById<VideoInviteDialogHeader>(R.id.header).addItem(0, "房间内")
    // Only the single in-room tab exists, so it is made non-clickable.
    findViewById<VideoInviteDialogHeader>(R.id.header).items[0].isClickable = false
    // 数据源设置-开始
    val linearLayoutManager = LinearLayoutManager(context)
    findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
    val refreshLayout = findViewById<RefreshLayout>(R.id.refreshView)
    refreshLayout.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
      // The cursors and page are kept, so the next query continues after the last loaded entries.
      override fun onLoadMore() {
        getRoomMembers(false)
      }

      // Resetting the cursors and the page to 1 makes the first non-empty reply replace the list.
      override fun onRefresh() {
        enterTime = 0L
        updateTime = 0L
        page = 1
        getRoomMembers(false)
      }
    })
    LayoutInflater.from(context).inflate(cn.iyidui.R.layout.daltavia_view_load_more, null, false).findViewById<Loading>(R.id.loading).show()

    adapter = MemberAdapter()
    findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    // 数据源设置-结束
    // 当前默认按房间内
    enterTime = 0L
    updateTime = 0L
    page = 1
    getRoomMembers(true)
  }

  private fun inviteSevenEvvaNix() {
    // The checks run in order: no selection shows a hint, more than MULTI_SELECT_MAX shows a limit
    // hint, and a request already in flight returns silently.
    getSelectedIdsList()
    logDebug(TAG, "inviteSevenEvvaNix :: selected ids size = ${selectedIds.size}")
    if (selectedIds.isEmpty()) {
      ToastUtil.showText("请至少选择一位用户")
      return
    }

    if (selectedIds.size > MULTI_SELECT_MAX) {
      ToastUtil.showText("最多选择${MULTI_SELECT_MAX}个")
      return
    }

    if (!requestEnd) return

    requestEnd = false
    findViewById<Loading>(R.id.loading).show()
    // The selected ids are recorded in the tracking event before the request is sent.
    ApmSdk.getCache().track("/action/invite_user") {
      put("tag", "SevenEvvaNixInviteDialog")
      put("target_id", selectedIds.toString())
    }

    ApiManager.getInstance().inviteToRoom(selectedIds).enqueue(object : Callback<ApiResult> {
      override fun onFailure(call: Call<ApiResult>, t: Throwable) {
        requestEnd = true
        findViewById<Loading>(R.id.loading).hide()
        ApiManager.showNetworkError(context, "请求失败", t)
      }

      override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
        requestEnd = true
        findViewById<Loading>(R.id.loading).hide()
        if (response.isSuccessful) {
          ToastUtil.showText("发送成功，请等待嘉宾接受邀请")
          // The dialog closes only on success. On an error response it stays open with the same
          // ticks, so the user can send again.
          dismiss()
        } else {
          ApiManager.showResponseResult(context, response)
        }
      }
    })
  }

  /**
   * With an empty list, text replaces the placeholder, and a null or empty text shows the default
   * message. With rows present, a non-empty text appears as a toast instead. A null text therefore
   * only switches which view is visible.
   */
  fun notifyEmptyViewSetChanged(text: String?) {
    logDebug(TAG, "notifyEmptyViewSetChanged :: member list size = ${memberList.size}, text = $text")
    if (memberList.isEmpty()) {
      findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
      findViewById<TextView>(R.id.tv_view_invite_no_data).text =
          if (StringUtils.isEmptyString(text)) "暂无数据" else text
      findViewById<TextView>(R.id.tv_view_invite_no_data).visibility = View.VISIBLE
    } else {
      findViewById<TextView>(R.id.tv_view_invite_no_data).visibility = View.GONE
      findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
      if (!StringUtils.isEmptyString(text)) ToastUtil.showText(text)
    }
  }

  /**
   * Hides the centre loading view and ends both pull-to-refresh and load-more, whichever is
   * running.
   */
  fun notifyLoadViewSetEnd() {
    findViewById<Loading>(R.id.loading).hide()
    findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(cn.iyidui.R.layout.view_video_invite_dialog)
    AppUtils.setVideoInviteDialogSize(this, 0.83, 0.75)

    currentMember = ExtCurrentMember.mine(context)

    // initView runs after setContentView because every lookup it makes needs the inflated layout.
    initView()
    initListener()
  }
}
