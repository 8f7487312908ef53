/*
 * Shows a feed of recommended moments in a RecyclerView, with up to two header rows before the
 * moments: a horizontal topic strip when the topic list is non-empty, and a friend-moment entry
 * when showFriend is set. updateHeaderCount decides how many header rows exist and stores that
 * count in headerCount. Every position mapping adds or subtracts that count, so adapter position
 * equals moment index plus header count. The base adapter binds each moment row, and then the row
 * gets a follow or chat button chosen from the member's conversation id. A follow request goes
 * through FollowCallback, which writes the new id onto the member and rebinds that row so it
 * switches to the chat style.
 */
package com.daltavia.ui.moment.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.dot.model.DotModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.ui.moment.MomentFriendActivity
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.ui.moment.view.LikeButton
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.view.common.CustomRecyclerView
import com.daltavia.core.uikit.view.stateview.StateTextView

import api.ApiManager
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import app.statistics.PageTracker.PageSource as PageType
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import app.message.ConversationHelper
import app.common.utils.SpUtils

import java.util.ArrayList

import me.daltavia.R

import retrofit2.Call
import retrofit2.Response

class RecommendSingleMomentAdapter(val mContext: Context, videoManagerKey: String, mMomentLists: ArrayList<Moment>, topicList: ArrayList<RecommendEntity>) :
    BaseMomentAdapter(mContext, MomentItemView.Model.RECOMMEND_MOMENT, videoManagerKey, mMomentLists) {

    /**
     * Both lists are kept by reference, not copied, so changes the caller makes to them show up
     * after the next notify.
     */
    private val moments = mMomentLists
    private val topics = topicList
    private val normalViewType: Int = 0
    var showFriend = false // 控制好友入口显示隐藏
    var showRedDot = false // 控制红点显示隐藏
    private val topicViewType: Int = 1
    private val friendViewType: Int = 2
    private var topicAdapter: MomentTopicAdapter? = null
    /**
     * Saved to shared preferences under moment_friend_red_dot when the friend entry is tapped,
     * unless StringUtils.isZero accepts it.
     */
    var lastUpdateTime: Long = 0
    /**
     * Adapter position where the friend row was last bound. It stays -1 until that happens, and
     * refreshCurrentItem then falls back to redrawing the whole list.
     */
    private var lastBindPosition = -1
    /**
     * Read once at construction. bindMomentHolder uses its id to pick out the user's own moments.
     */
    private var currentMember: CurrentMember? = ExtCurrentMember.mine(mContext)
    /**
     * Calling updateHeaderCount here also updates the base class's headerCount every time
     * RecyclerView asks for the size.
     */
    override fun getItemCount() = moments.size + updateHeaderCount()

    fun setFriendUpdateTime(time: Long) {
        lastUpdateTime = time
    }

    /**
     * Changing showFriend shifts the header count and every moment's adapter position. Nothing
     * here notifies the adapter, so the caller must refresh the list afterwards.
     */
    fun setFriendEntryVisible(visible: Boolean) {
        showFriend = visible
    }

    fun setRedDotVisible(visible: Boolean) {
        showRedDot = visible
    }

    fun isRedDotVisible(): Boolean = showRedDot

    /**
     * With topics present and showFriend set, position 0 is the topic row, 1 is the friend row and
     * 2 onward are moments. Without topics, the friend row takes position 0. With no topics and
     * showFriend false, every position is a moment.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!topics.isNullOrEmpty() && position == 0) topicViewType
        else if (showFriend && ((!topics.isNullOrEmpty() && position == 1) || (topics.isNullOrEmpty() && position == 0))) friendViewType
        else normalViewType
    }

    /**
     * Only the two header types are inflated here. Every other view type is created by the base
     * adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == topicViewType) {
            val view = LayoutInflater.from(mContext).inflate(cn.iyidui.R.layout.item_view_moment_topic, parent, false)
            return TopicViewHolder(view)
        }
        if (viewType == friendViewType) {
            val view = LayoutInflater.from(mContext).inflate(cn.iyidui.R.layout.item_view_moment_friend, parent, false)
            return FriendViewHolder(view)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopicViewHolder) {
            bindTopicHolder(holder)
        } else if (holder is FriendViewHolder) {
            lastBindPosition = position
            bindFriendHolder(holder)
        } else if (holder is ItemViewHolder) {
            // Converts the adapter position to a moment index, so position 4 with two headers
            // binds moments[2]. The base bind and the button setup both use this index.
            val momentIndex = position - updateHeaderCount()
            super.onBindViewHolder(holder, momentIndex)
            bindMomentHolder(holder, momentIndex)
        }
    }

    fun bindFriendHolder(holder: FriendViewHolder) {
        // 控制显示隐藏
        holder.view.visibility = if (showFriend) View.VISIBLE else View.GONE
        val tvRedDot = holder.view.findViewById<StateTextView>(R.id.tv_red_dot)
        tvRedDot.visibility = if (showRedDot) View.VISIBLE else View.GONE

        // On a tap the stored time is saved and the red dot cleared before the friend activity
        // starts, so the row rebinds without the dot. Saving is skipped when StringUtils.isZero
        // accepts lastUpdateTime.
        holder.view.setOnClickListener {
            SensorsTracker.trackClick("好友动态")
            // 更新 SP
            if (!StringUtils.isZero(lastUpdateTime)) {
                SpUtils.putLong("moment_friend_red_dot", lastUpdateTime)
                showRedDot = false
                refreshCurrentItem()
            }

            mContext.startActivity(Intent(mContext, MomentFriendActivity::class.java))
        }
    }

    /**
     * The topic adapter is built and attached to the inner RecyclerView only on the first bind.
     * Later binds only notify it, because it shares the topics list with this adapter. Change
     * animations are switched off for the strip.
     */
    fun bindTopicHolder(holder: TopicViewHolder) {
        holder.view.visibility = if (!topics.isNullOrEmpty()) View.VISIBLE else View.GONE
        if (topicAdapter == null) {
            topicAdapter = MomentTopicAdapter(mContext, topics)
            holder.view.findViewById<CustomRecyclerView>(R.id.rv_moment_topic).layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            holder.view.findViewById<CustomRecyclerView>(R.id.rv_moment_topic).adapter = topicAdapter
            (holder.view.findViewById<CustomRecyclerView>(R.id.rv_moment_topic).itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
        }
        topicAdapter?.notifyDataSetChanged()
    }

    /**
     * position is a moment index, not an adapter position. The method returns without touching the
     * button when the index is past the end of the list.
     */
    fun bindMomentHolder(holder: ItemViewHolder, position: Int) {

        // adapter notify position < data list
        if (position > moments.size - 1) {
            return
        }

        val item: Moment = moments[position]

        // 自己的动态则不显示
        if (item?.isCurrMemberMoment(currentMember!!.id) == true) {
            // For the user's own moment the button is hidden and no listener is set, so the row
            // has no follow or chat action.
            holder.momentItemView.findViewById<LikeButton>(R.id.btn_like).visibility = View.GONE
            return
        }

        holder.momentItemView.findViewById<LikeButton>(R.id.btn_like).visibility = View.VISIBLE
        val conversationId: String? = item?.member?.conversation_id

        // type: 0 关注， 1 发消息
        val type = if (StringUtils.isEmpty(conversationId) || "0" == conversationId) 0 else 1

        // The style and the listener are fixed at bind time. The listener captures type,
        // conversationId, item and position, so a tap acts on those values until the row is
        // rebound.
        val button = holder.momentItemView.findViewById<LikeButton>(R.id.btn_like)
        if (type != 0) {
            button.setChatStyle()
        } else {
            button.setLikeStyle()
        }
        button.setListener(object : LikeButton.Listener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // A null, empty or "0" conversation id takes the follow path. Every other value
                // opens a conversation.
                if (type == 0) {
                    // The button stays unclickable until FollowCallback runs, and both onResponse
                    // and onFailure make it clickable again.
                    view.isClickable = false
                    val apiDot = BriroViaModel().page("blog_recom").recom_id(item?.recomId)
                    AnalyticsManager.getInstance().trackApi("/relations/follow", apiDot)
                    // 关注
                    ConversationHelper.followMemberNormal(mContext, item.member?.id, PageType.RECOMMEND_MOMENT, item.recomId, "", FollowCallback(view, mContext, position, item.member))

                    // sensor 追踪事件
                    AnalyticsManager.getInstance().track(DotModel.create().page("blog_recom").action("like").rid(item?.member?.id).recomId(item?.recomId))
                    SensorsTracker.trackEvent(
                        "mutual_click_template", SensorsModel.build().mutual_object_ID(item?.member?.id)
                            .mutual_object_status(item?.member?.onlineState)
                            .mutual_click_type("like")
                            .mutual_click_refer_page(SensorsTracker.getCurrentPage())
                            .mutual_object_type("member")
                            .element_content("关注")
                    )
                } else {
                    // 发消息
                    ConversationHelper.navigateToChat(mContext, conversationId)

                    // sensor 追踪事件
                    AnalyticsManager.getInstance().track(DotModel.create().page("blog_recom").action("send_msg").rid(item?.member?.id).recomId(item?.recomId))
                    SensorsTracker.trackEvent(
                        "mutual_click_template", SensorsModel.build().mutual_object_ID(item?.member?.id)
                            .mutual_object_status(item?.member?.onlineState)
                            .mutual_click_type("mutual_send_msg_click")
                            .mutual_click_refer_page(SensorsTracker.getCurrentPage())
                            .mutual_object_type("member")
                            .element_content("发消息")
                    )
                }
                // Runs after either branch, so both follow and chat taps are reported as view
                // clicks.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    /**
     * Counts the header rows: 2 when topics exist and showFriend is on, 0 when neither holds, and
     * 1 otherwise. The result is also assigned to headerCount so the base adapter sees the same
     * value.
     */
    fun updateHeaderCount(): Int {
        return if (!topics.isNullOrEmpty() && showFriend) {
            headerCount = 2
            2
        } else if (topics.isNullOrEmpty() && !showFriend) {
            headerCount = 0
            0
        } else {
            headerCount = 1
            1
        }
    }

    /**
     * Passes lastBindPosition minus the current header count to refreshItem. If the friend row has
     * never been bound, it redraws the whole list instead.
     */
    fun refreshCurrentItem() {
        if (lastBindPosition >= 0) {
            this.refreshItem(lastBindPosition - updateHeaderCount())
        } else {
            this.notifyDataSetChanged()
        }
    }

    override fun getPageName(): String = "page_recom_moment"

    inner class TopicViewHolder internal constructor(val view: View) : RecyclerView.ViewHolder(view)

    inner class FriendViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    // follow callback
    internal inner class FollowCallback(private val view: View, private val context: Context, private val position: Int, private val member: V2Member?) : ConversationHelper.FollowCallback(context) {

        /**
         * The button is made clickable first, so it works again even when the login check or a
         * null body ends the method early.
         */
        override fun onResponse(call: Call<ConversationId>?, response: Response<ConversationId>?) {
            view.isClickable = true
            if (!LoginChecker.check(context)) {
                return
            }
            val conversationId: ConversationId?
            if (response != null && response.isSuccessful) {
                conversationId = response.body()
                // A successful response with no body returns here without rebinding the row.
                if (conversationId == null) {
                    return
                }
                // The list may have changed while the request was in flight, so the id goes onto
                // the tapped member, not the one at its position.
                member?.conversation_id = conversationId.id
            } else {
                // On an unsuccessful response the member's conversation id is left unchanged, so
                // the rebind below keeps the follow style.
                ApiManager.showResponseResult(context, response)
            }

            // Maps the moment index back to an adapter position, so index 3 with both headers
            // rebinds position 5. After a successful follow the member's id is no longer empty or
            // "0", and the row shows the chat style.
            notifyItemChanged(position + updateHeaderCount())

            // sensor 追踪事件
            SensorsTracker.trackSource("动态推荐", "双流")
        }

        /**
         * On a transport failure the base callback handles the error first. The button is then
         * made clickable again, and the row is rebound the same way as in onResponse.
         */
        override fun onFailure(call: Call<ConversationId>?, t: Throwable?) {
            super.onFailure(call, t)
            view.isClickable = true
            notifyItemChanged(position + updateHeaderCount())
            // sensor 追踪事件
            SensorsTracker.trackSource("动态推荐", "双流")
        }
    }

}
