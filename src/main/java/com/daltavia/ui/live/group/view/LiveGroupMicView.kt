/*
 * Shows the team's members in a horizontal list and keeps per-member-id maps for mic, speaking,
 * rank, relation and gift state, which the adapter reads on each bind. notifySingleMemberStatus
 * reloads the members and mic ids from a SyriVel, picks the welcoming member and, when needed,
 * asks the server for relations. updateRelations later pairs relationshipBeans with
 * relationRequestIds by position. Each rank and speaking call changes one map and rebinds only the
 * rows whose ids changed. clean resets everything for a new room, while releaseRes only tears down
 * gift effects.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import api.callback.enqueueWithBaseResponse
import app.live.group.GiftEffectManager
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.me.bean.FriendRelationIdsBean
import com.daltavia.ui.me.bean.FriendRelationshipBean
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R

/**
 * The team room's stage: the members on the mic first, then the others, each with the speaking
 * state, the honor and like ranks, the relation to the current user and the gift effect on its
 * avatar. The counters open the online list or, for leaders, the mic applications.
 */
class LiveGroupMicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Callbacks to the hosting screen. isMikeApply is true when the tap came from the apply
     * counter and false when it came from the stage counter.
     */
    interface MicViewListener {
        fun onMemberCountsToggled(isMikeApply: Boolean)
        fun onWelcomeMemberChanged(member: STLiveMember?)
        fun onAvatarDecorateClick(member: V2Member?)
        fun onAvatarClick(member: V2Member?, isOnMic: Boolean)
    }

    interface GiftQueryCallback {
        /**
         * Returns the gift currently shown on a member's avatar, but only if that gift's category
         * matches the requested type.
         */
        fun queryAvatarGift(targetId: String?, type: Int): Gift?
    }

    /**
     * The holder keeps only the root view, so the child views are looked up again on every bind.
     */
    class AvatarViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * Holds the mic ids in the order of the micMembersMap keys. It is compared as a list, so a
     * reordering also counts as a change.
     */
    val mCurrentLiveMemberIds = ArrayList<String>()
    /**
     * Set from outside. Entry i is the relation for relationRequestIds[i].
     */
    var relationshipBeans: ArrayList<FriendRelationshipBean>? = null
    var meEnterWelcomeMember: STLiveMember? = null
    val adapter = MicAdapter()

    private var listener: MicViewListener? = null
    private val members = ArrayList<STLiveMember>()
    /**
     * A set copy of the mic ids, used for the lookups made while binding rows.
     */
    private val micMemberIds = HashSet<String>()
    private val speakingIds = HashSet<String>()
    /**
     * A missing key means the member has no rank and the rank badge is hidden. It does not mean
     * rank 0.
     */
    private val honorRanks = HashMap<String, Int>()
    private val likeRanks = HashMap<String, Int>()
    private val relations = HashMap<String, FriendRelationshipBean>()
    /**
     * Holds the ids of the last relation request in the order they were sent. Each request
     * replaces this with a new list rather than editing the old one.
     */
    private var relationRequestIds = ArrayList<String>()
    /**
     * Maps a target id to the gift on that avatar. The query callback below reads it for
     * giftEffectManager.
     */
    private val currentGifts = HashMap<String, Gift>()
    private val giftEffectManager = GiftEffectManager()
    private var giftSendAndEffectView: SyriVelGiftSendAndEffectView? = null

    init {
        View.inflate(context, R.layout.live_group_mic_view, this)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_group_mic_members)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        findViewById<TextView>(R.id.stageNumberView).setOnClickListener { listener?.onMemberCountsToggled(false) }
        findViewById<TextView>(R.id.applyCountView).setOnClickListener { listener?.onMemberCountsToggled(true) }
        giftEffectManager.queryCallback = object : GiftQueryCallback {
            // A null id, an unknown id or a category mismatch all yield null.
            override fun queryAvatarGift(targetId: String?, type: Int): Gift? =
                targetId?.let { currentGifts[it] }?.takeIf { it.category == type }
        }
    }

    fun setOnClickViewListener(listener: MicViewListener?) {
        this.listener = listener
    }

    fun setSyriVelGiftSendAndEffectView(view: SyriVelGiftSendAndEffectView?) {
        giftSendAndEffectView = view
    }

    fun getStageOnlineUids(): List<String> =
        members.filter { micMemberIds.contains(it.member?.id) && !it.offline }.mapNotNull { it.member?.id }

    fun getMembersCount(): Int = members.size

    /**
     * Reloads the stage from the team after a member came online or went offline, and refreshes
     * the online count.
     */
    fun notifySingleMemberStatus(syriVel: SyriVel?, id: String) {
        syriVel ?: return
        // Does a full reload followed by one notifyDataSetChanged, rather than updating rows one
        // by one.
        members.clear()
        members.addAll(syriVel.membersList)
        micMemberIds.clear()
        micMemberIds.addAll(syriVel.micMembersMap.keys)
        val liveIds = syriVel.micMembersMap.keys.toList()
        // List equality depends on order, so a lineup of [a, b] after [b, a] counts as a change.
        val micChanged = liveIds != mCurrentLiveMemberIds
        mCurrentLiveMemberIds.clear()
        mCurrentLiveMemberIds.addAll(liveIds)
        updateWelcomeMember(syriVel)
        adapter.notifyDataSetChanged()
        // Relations are reloaded when the lineup changed, or when the member whose status changed
        // is on the mic.
        if (micChanged || mCurrentLiveMemberIds.contains(id)) {
            loadRelationships()
        }
        // The online count is requested separately, by the team's chat room id.
        LiveRoomHelper.queryChatRoomInfo(syriVel.chat_room_id, OnlineCountCallback(this))
    }

    fun notifyApplyCountsChanged(count: Int) {
        val view = findViewById<TextView>(R.id.applyCountView)
        // For example, a count of 3 shows the formatted text, while zero or less hides the
        // counter.
        if (count > 0) {
            view.visibility = View.VISIBLE
            view.text = context.getString(R.string.live_group_mic_apply_count, count)
        } else {
            view.visibility = View.GONE
        }
    }

    fun notifyHonorRankUpgrade(memberId: String?, rank: Int?) {
        memberId ?: return
        // A null rank removes the entry, so the badge hides on the next bind.
        if (rank == null) honorRanks.remove(memberId) else honorRanks[memberId] = rank
        notifyMemberChanged(memberId)
    }

    fun notifyLikeRankUpgrade(memberId: String?, rank: Int?) {
        memberId ?: return
        if (rank == null) likeRanks.remove(memberId) else likeRanks[memberId] = rank
        notifyMemberChanged(memberId)
    }

    fun notifyUserSpeakChanged(speakIds: ArrayList<String>) {
        val changed = HashSet(speakingIds)
        // Rebinds the union of the old and new speakers. For example, old {a, b} and new {b, c}
        // rebinds a, b and c, so a's indicator turns off.
        changed.addAll(speakIds)
        speakingIds.clear()
        speakingIds.addAll(speakIds)
        changed.forEach { notifyMemberChanged(it) }
    }

    /**
     * A relation formed between two members; the relations are reloaded when either stands on
     * the mic.
     */
    fun refreshRelationLine(leftMemberId: String?, rightMemberId: String?) {
        // A null id matches nothing, so two null ids never trigger a reload.
        if (mCurrentLiveMemberIds.contains(leftMemberId) || mCurrentLiveMemberIds.contains(rightMemberId)) {
            loadRelationships()
        }
    }

    fun updateRelations() {
        relations.clear()
        // Pairs entries by position. A bean with no id at its index is dropped, and null beans
        // leave relations empty.
        relationshipBeans?.forEachIndexed { index, bean ->
            relationRequestIds.getOrNull(index)?.let { relations[it] = bean }
        }
    }

    fun startGiftEffect(gift: Gift?, onlyRefreshView: Boolean) {
        // Gifts without a target id are ignored. The on-mic flag is taken at call time.
        val targetId = gift?.target?.id ?: return
        // The gift is stored before the manager starts the effect, so the query callback can
        // already find it.
        currentGifts[targetId] = gift
        giftEffectManager.startGiftEffect(gift, onlyRefreshView, micMemberIds.contains(targetId))
    }

    fun stopGiftEffect(gift: Gift?, onlyRefreshView: Boolean) {
        val targetId = gift?.target?.id ?: return
        currentGifts.remove(targetId)
        giftEffectManager.stopGiftEffect(gift, onlyRefreshView, micMemberIds.contains(targetId))
    }

    fun cleanMeEnterWelcomeMember() {
        meEnterWelcomeMember = null
    }

    /**
     * Resets every per-member map and the list itself. releaseRes, by contrast, leaves the members
     * in place.
     */
    fun clean() {
        members.clear()
        micMemberIds.clear()
        mCurrentLiveMemberIds.clear()
        speakingIds.clear()
        honorRanks.clear()
        likeRanks.clear()
        relations.clear()
        relationshipBeans = null
        currentGifts.clear()
        cleanMeEnterWelcomeMember()
        giftEffectManager.clearAll()
        adapter.notifyDataSetChanged()
    }

    fun releaseRes() {
        currentGifts.clear()
        giftEffectManager.clearAll()
        giftSendAndEffectView?.stopGiftEffect()
        giftSendAndEffectView = null
    }

    private fun notifyMemberChanged(memberId: String) {
        // Does a linear search by id. An id that is not in the list rebinds nothing.
        val index = members.indexOfFirst { it.member?.id == memberId }
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * The member who welcomes the current user is the first one on the mic other than the user.
     */
    private fun updateWelcomeMember(syriVel: SyriVel) {
        val myId = ExtCurrentMember.mine(context).id
        // Takes the first mic member in the map's iteration order whose id is set and is not the
        // current user's. It is null if there is none.
        val welcomer = syriVel.micMembersMap.values.firstOrNull { it.member?.id != null && it.member?.id != myId }
        // Compares by id, so the listener hears only real changes, including a change to or from
        // null.
        if (welcomer?.member?.id != meEnterWelcomeMember?.member?.id) {
            meEnterWelcomeMember = welcomer
            listener?.onWelcomeMemberChanged(welcomer)
        }
    }

    /**
     * Asks for the current user's relation to every other member on the mic; the answer lists
     * them in the order asked.
     */
    private fun loadRelationships() {
        val myId = ExtCurrentMember.mine(context).id
        // A relation needs the current user on the mic and at least one other member there.
        // Otherwise the stored relations are cleared and no request is sent.
        if (!mCurrentLiveMemberIds.contains(myId) || mCurrentLiveMemberIds.size < 2) {
            relationshipBeans = null
            relations.clear()
            return
        }
        // For example, a mic of [me, a, b] requests [a, b], and answer 0 then belongs to a.
        val ids = ArrayList(mCurrentLiveMemberIds.filter { it != myId })
        relationRequestIds = ids
        val body = FriendRelationIdsBean().apply { this.ids = ids }
        ApiManager.getInstance().checkBosomFriends(body).enqueueWithBaseResponse {
            onResponse(RelationshipsLoadedCallback(this@LiveGroupMicView))
            onError(RelationshipsApiErrorCallback)
            onFailure(RelationshipsFailureCallback)
        }
    }

    inner class MicAdapter : RecyclerView.Adapter<AvatarViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder =
            AvatarViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.live_group_mic_item, parent, false))

        override fun getItemCount(): Int = members.size

        override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
            val liveMember = members[position]
            val member = liveMember.member
            val id = member?.id ?: ""
            val isOnMic = micMemberIds.contains(id)
            val root = holder.rootView
            // The holder is registered under the member id on every bind, so giftEffectManager can
            // reach the row that currently shows that member.
            giftEffectManager.holders[id] = holder
            val avatar = root.findViewById<ImageView>(R.id.iv_mic_avatar)
            ImageLoader.getInstance().loadCircle(context, avatar, member?.avatar_url, R.drawable.daltavia_icon_avatar)
            // Offline members are drawn at half opacity.
            avatar.alpha = if (liveMember.offline) 0.5f else 1f
            // isOnMic is captured at bind time. A later mic change reaches the click only after a
            // rebind.
            avatar.setOnClickListener { listener?.onAvatarClick(member, isOnMic) }
            root.findViewById<TextView>(R.id.tv_mic_nickname).text = member?.nickname
            root.findViewById<View>(R.id.v_mic_speaking).visibility =
                if (isOnMic && speakingIds.contains(id)) View.VISIBLE else View.INVISIBLE
            val rankView = root.findViewById<TextView>(R.id.tv_mic_rank)
            val honor = honorRanks[id]
            val like = likeRanks[id]
            if (honor == null && like == null) {
                rankView.visibility = View.GONE
            } else {
                rankView.visibility = View.VISIBLE
                // When only one rank exists, the other is shown as 0. For example, honor 3 with no
                // like rank shows 3 and 0.
                rankView.text = context.getString(R.string.live_group_mic_rank, honor ?: 0, like ?: 0)
                rankView.setOnClickListener { listener?.onAvatarDecorateClick(member) }
            }
            val relationView = root.findViewById<TextView>(R.id.tv_mic_relation)
            val relation = relations[id]
            // The relation label is hidden both when there is no relation and when its name is
            // empty.
            if (relation?.category_name.isNullOrEmpty()) {
                relationView.visibility = View.GONE
            } else {
                relationView.visibility = View.VISIBLE
                relationView.text = relation?.category_name
            }
        }
    }

    companion object {
        const val TAG = "LiveGroupMicView"
    }
}
