/*
 * Shows a list of SingleGroup entries in a RecyclerView, binding each row's avatar, basic info
 * line, activity text and a row of coloured tags. A tap on a row, the avatar or the manage button
 * starts a network request or opens a screen; the manage button opens a popup menu whose item ids
 * choose between toggling the top state, a guest info dialog, a gift detail screen, a like-list
 * dialog and removal after a confirm dialog. Every request is bracketed by callback
 * onStart/onFinished, and results go back through the callback with the position captured at bind
 * time. The adapter changes its own list only through setGroups; setMode decides whether the
 * manage button appears.
 */
package com.daltavia.ui.single_group.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.live.base.view.GuestInfoDialog
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.me.bean.SingleGroup
import com.daltavia.ui.menu.adapter.PopupMenuListAdapter
import com.daltavia.ui.menu.model.PopupMenuModel
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean
import com.daltavia.ui.single_group.SingleGroupFragment
import com.daltavia.ui.single_group.view.EvvaNixLikesDialog
import app.common2.ToastUtil
import api.ApiManager
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.popup.PopupWindows
import kotlinx.android.synthetic.main.daltavia_item_single_group_list.view.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// 单身频道列表 Adapter
class SingleGroupListAdapter(private val context: Context, private val callback: SingleGroupCallback?) : RecyclerView.Adapter<SingleGroupListAdapter.MyViewHolder>() {
    /**
     * Stays null until setMode is called; only SEARCH_LIST is checked, so null or any other mode
     * shows the manage button.
     */
    private var mode: SingleGroupFragment.ListMode? = null
    /**
     * The three dialog fields each keep the last instance created, so an isShowing check can stop
     * a second copy from stacking on top of a visible one.
     */
    private var guestInfoDialog: GuestInfoDialog? = null
    private var evvaNixLikesDialog: EvvaNixLikesDialog? = null
    private var customTextDialog: CustomTextDialog? = null

    /**
     * Filled only by setGroups; row positions passed to the callback index into this list as it
     * was at bind time.
     */
    private val groups = ArrayList<SingleGroup>()

    /**
     * onStart and onFinished bracket every request; onFinished runs on both failure and response,
     * before the activity-alive check, so a loading state is always closed. onMemberRemoved
     * receives the member id, not the group id.
     */
    interface SingleGroupCallback {
        fun onStart()
        fun onFinished()
        fun onTopChanged(group: SingleGroup, position: Int)
        fun onMemberRemoved(memberId: String, position: Int)
    }

    /**
     * Keeps the inflated root so the synthetic accessors (avatar, nickname, tagLayout and others)
     * can look up child views from v.
     */
    inner class MyViewHolder(val v: View) : RecyclerView.ViewHolder(v)

    override fun getItemCount(): Int {
        return groups.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.daltavia_item_single_group_list, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        bindGroupView(holder, position)
    }

    private fun bindGroupView(holder: MyViewHolder, position: Int) {
        val group: SingleGroup = groups[position]
        val avatarUrl: String? = group.member!!.avatar_url
        // Requests an image sized to the avatar view's layout width and height, so the download
        // matches the displayed size.
        val avatarUrl2: String? = ImageUrlUtils.getImageUrlWithSize(avatarUrl, holder.v.avatar.layoutParams.width, holder.v.avatar.layoutParams.height)
        ImageLoader.getInstance().loadCircle(context, holder.v.avatar, avatarUrl2, R.drawable.daltavia_img_avatar_bg)
        holder.v.nickname.text = group.member!!.nickname
        val age = group.member?.age!!
        val height = group.member?.height!!
        val address = group.member?.location
        // Parts with a zero value or an empty location are dropped; for example, age 25, height 0
        // and location "X" give "25岁 | X".
        holder.v.baseInfoText.text = (if (age == 0) "" else "${age}岁 | ") + (if (height == 0) "" else "${height}cm | ") + if (StringUtils.isEmptyString(address)) "" else address
        holder.v.activeTime.text = if (StringUtils.isEmptyString(group.member?.active_desc)) "" else group.member?.active_desc

        bindTags(holder, group)

        // Set on every bind in both branches, because recycled holders keep whatever visibility
        // the previous row left.
        holder.v.manageButton.visibility = if (mode == SingleGroupFragment.ListMode.SEARCH_LIST) View.GONE else View.VISIBLE
        // Top groups get a different background; both branches are set for the same recycling
        // reason.
        holder.v.itemLayout.setBackgroundResource(if (group.top) R.drawable.daltavia_selector_btn_light_gray else R.drawable.daltavia_selector_chat_bg)

        // A missing group id is sent as "0".
        holder.v.itemLayout.setOnClickListener { // 点击条目发起聊天
            createConversation(group.id ?: "0")
        }

        // An account that has logged out only shows a toast; otherwise the member detail opens
        // with the member object passed along.
        holder.v.avatar.setOnClickListener {
            // 打开成员详情
            if (group.member?.logout!!) {
                ToastUtil.showResId(R.string.its_account_logout)
            } else {
                AppNavigator.openMemberDetailWithRelation(context, group.member!!.id, null, null, group.member)
            }
        }

        // The bind-time position and group are captured here and flow through the menu into the
        // request callbacks.
        holder.v.manageButton.setOnClickListener {
            // 展开管理菜单
            showMoreMenu(it, position, group)
        }
    }

    /**
     * Sends the inverse of the current top flag; on success the server's returned group, not the
     * local one, goes to onTopChanged, and this adapter leaves its own list untouched.
     */
    private fun toggleTop(group: SingleGroup, position: Int) {
        // 小组置顶状态 / 取置顶请求
        callback?.onStart()
        ApiManager.getInstance().topSingleGroup(group.id, !group.top).enqueue(object : Callback<SingleGroup> {
            override fun onFailure(call: Call<SingleGroup>, t: Throwable) {
                callback?.onFinished()
                // Skips the error toast once the activity is gone, after onFinished has already
                // run.
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(call: Call<SingleGroup>, response: Response<SingleGroup>) {
                callback?.onFinished()
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                if (response.isSuccessful) {
                    callback?.onTopChanged(response.body()!!, position)
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }
        })
    }

    /**
     * Deletes by group id but reports success with the member id, or an empty string when that id
     * is null.
     */
    private fun removeGroup(group: SingleGroup, position: Int) {
        // 移除小组
        callback?.onStart()
        ApiManager.getInstance().deleteSingleGroupLeader(group.id).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                callback?.onFinished()
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                callback?.onFinished()
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                if (response.isSuccessful) {
                    callback?.onMemberRemoved(group.member!!.id ?: "", position)
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }
        })
    }

    /**
     * On success opens the conversation whose id the server returns; a null body opens nothing and
     * shows no error.
     */
    private fun createConversation(groupId: String) {
        callback?.onStart()
        ApiManager.getInstance().getSingleGroupLeaderConversation(groupId).enqueue(object : Callback<V1HttpConversationBean> {
            override fun onFailure(call: Call<V1HttpConversationBean>, t: Throwable) {
                callback?.onFinished()
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(call: Call<V1HttpConversationBean>, response: Response<V1HttpConversationBean>) {
                callback?.onFinished()
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                if (response.isSuccessful) {
                    response.body()?.also {
                        AppNavigator.openConversation(context, it.id)
                    }
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }
        })
    }

    /**
     * Fetches the like list for the group; if the like dialog is already visible the new result is
     * discarded rather than replacing it. The body is passed to the dialog as received, even if
     * null.
     */
    private fun showFennoRia(groupId: String) {
        callback?.onStart()
        ApiManager.getInstance().getSingleGroupLikeList(groupId).enqueue(object : Callback<List<FennoRiaMember>> {
            override fun onFailure(call: Call<List<FennoRiaMember>>, t: Throwable) {
                callback?.onFinished()
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(call: Call<List<FennoRiaMember>>, response: Response<List<FennoRiaMember>>) {
                callback?.onFinished()
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                if (response.isSuccessful) {
                    if (evvaNixLikesDialog?.isShowing == true) {
                        return
                    }
                    evvaNixLikesDialog = EvvaNixLikesDialog(context, response.body())
                    evvaNixLikesDialog!!.show()
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }
        })
    }

    /**
     * Rebuilt on every tap from the group's current flags. For example, top=false, sex=2,
     * has_like=true gives ids 1, 2, 4, 5. The popup is 126dp wide, converted to pixels.
     */
    private fun showMoreMenu(v: View?, index: Int, group: SingleGroup) {
        val items = ArrayList<PopupMenuModel>()
        if (group.top) {
            items.add(PopupMenuModel(1, "取消置顶"))
        } else {
            items.add(PopupMenuModel(1, "置顶"))
        }
        items.add(PopupMenuModel(2, "嘉宾信息"))
        // Only sex value 1 adds item 3.
        if (group.member!!.sex == 1) {
            items.add(PopupMenuModel(3, "守护榜"))
        }
        if (group.has_like) {
            items.add(PopupMenuModel(4, "相亲喜欢的人"))
        }
        items.add(PopupMenuModel(5, "移出"))
        PopupWindows.createMenuPopupWindow(context, items, DensityUtils.dp2px(126f), object : PopupMenuListAdapter.PopupItemClickListener {
            override fun onItemClick(position: Int, model: PopupMenuModel?) {
                // Dispatches on itemId rather than row position, because optional items shift
                // rows; item 5 can sit at row 3, 4 or 5.
                when (model?.itemId) {
                    1 -> {
                        // 置顶/取消置顶
                        toggleTop(group, index)
                    }
                    2 -> {
                        // 嘉宾信息
                        if (guestInfoDialog?.isShowing == true) {
                            return
                        }
                        // The dialog is shown first and then told which member to load.
                        guestInfoDialog = GuestInfoDialog(context)
                        guestInfoDialog!!.show()
                        guestInfoDialog!!.getMemberInfo(group.member!!.id)
                    }
                    3 -> {
                        // 守护榜
                        AppNavigator.openGiftDetail(context, group.member!!.id)
                    }
                    4 -> {
                        // 相亲喜欢的人, 点赞我的list弹框
                        showFennoRia(group.id ?: "0")
                    }
                    5 -> {
                        // 移出
                        showDeleteConfirm(group, index)
                    }
                }
            }
        }).showAsDropDown(v, 0, 0)
    }

    /**
     * Hides every existing tag view first so addTag can reuse hidden ones. Tags appear in a fixed
     * order: count, guardian, better-female, like, then group tags. A recycled row holding six tag
     * views that binds a group with two tags reuses the first two and leaves four hidden.
     */
    private fun bindTags(holder: MyViewHolder, group: SingleGroup) {
        for (i in 0 until holder.v.tagLayout.childCount) {
            holder.v.tagLayout.getChildAt(i).visibility = View.GONE
        }
        // The count tag is shown only when the count is above zero.
        if (group.member?.blind_date_count!! > 0) { // 相亲次数
            addTag(holder, context.getString(R.string.single_group_tag_blind_count,
                    group.member!!.blind_date_count), R.drawable.daltavia_shape_radius_pink2)
        }

        if (!StringUtils.isEmptyString(group.member?.guardian_tag)) { // 护花使者
            addTag(holder, group.member?.guardian_tag ?: "", R.drawable.daltavia_shape_radius_blue)
        }

        if (!StringUtils.isEmptyString(group.member?.new_better_female)) { // "更优异"女士
            addTag(holder, group.member?.new_better_female ?: "", R.drawable.daltavia_shape_radius_purple)
        }

        if (group.has_like) { // 喜欢
            addTag(holder, "有喜欢", R.drawable.daltavia_shape_radius_orange3)
        }

        // A null tag list adds nothing.
        group.tag?.forEach { // 小组标签
            addTag(holder, it, R.drawable.daltavia_shape_radius_sky_blue)
        }
    }

    /**
     * Reuses the first hidden TextView; this relies on bindTags having hidden all children
     * beforehand, otherwise visible tags would never be reused.
     */
    private fun addTag(holder: MyViewHolder, text: String, resId: Int) {
        var tag: TextView? = null
        for (i in 0 until holder.v.tagLayout.childCount) { // 有view被回收
            if (holder.v.tagLayout.getChildAt(i) is TextView && holder.v.tagLayout.getChildAt(i).visibility == View.GONE) {
                tag = holder.v.tagLayout.getChildAt(i) as TextView
                break
            }
        }
        // A new view is appended and never removed, so each holder's tagLayout grows to the
        // largest tag count it has shown and later binds only toggle visibility.
        if (tag == null) { // 无可回收view
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, 0, context.resources.getDimensionPixelSize(R.dimen.margin_width_7dp), 0)
            tag = TextView(context)
            val padding = context.resources.getDimensionPixelSize(R.dimen.padding_width_5dp)
            val paddingTB = context.resources.getDimensionPixelSize(R.dimen.padding_width_1dp)
            tag.setPadding(padding, paddingTB, padding, paddingTB)
            tag.gravity = Gravity.CENTER
            tag.text = text
            tag.setTextColor(ContextCompat.getColor(context, R.color.mi_text_white_color))
            // The size is read as a pixel dimension, so the unit must be COMPLEX_UNIT_PX to avoid
            // scaling it twice.
            tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.mi_tag_text_size).toFloat())
            tag.setBackgroundResource(resId)
            tag.layoutParams = layoutParams
            holder.v.tagLayout.addView(tag)
        } else { // set data
            tag.text = text
            tag.setBackgroundResource(resId)
            tag.visibility = View.VISIBLE
        }
    }

    /**
     * Does not notify the adapter; the new mode applies from the next bind.
     */
    fun setMode(mode: SingleGroupFragment.ListMode) {
        this.mode = mode
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen, then rebinds every row.
     */
    fun setGroups(groups: List<SingleGroup>) {
        this.groups.clear()
        this.groups.addAll(groups)
        notifyDataSetChanged()
    }

    private fun showDeleteConfirm(group: SingleGroup, index: Int) {
        // 展示是否要移出的提示
        if (customTextDialog?.isShowing == true) {
            return
        }
        customTextDialog = CustomTextDialog(context, object : CustomTextDialog.NoOpCallback() {
            override fun onPositiveClick(dialog: CustomTextDialog) {
                // Removal uses the group and index captured when the menu was opened.
                removeGroup(group, index)
            }
        })
        customTextDialog?.show()
        // The content text is set after show().
        customTextDialog?.setContentText("是否确定移除？")
    }
}
