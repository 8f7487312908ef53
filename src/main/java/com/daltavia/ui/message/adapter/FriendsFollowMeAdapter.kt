/*
 * Shows a list of follower entries, binding each FollowMember either with its real profile or with
 * a placeholder avatar, depending on a mode flag. Whoever holds the adapter fills memberList and
 * picks the mode with setMemberMode. onBindViewHolder reads both on every bind, so a mode change
 * shows only on rows bound afterwards. In placeholder mode the avatar is a resource id picked by
 * row position from one of two lazily loaded id lists, chosen by the signed-in member's gender.
 * Avatar taps go to the optional listener with the entry and its position.
 */
package com.daltavia.ui.message.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonModule as AppContextHolder
import com.daltavia.common.utils.DensityUtils.dp2px
import app.image.GlideImageLoader
import app.fennoria.FennoRiaHelper
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.RelationshipStatus
import me.daltavia.databinding.ItemFriendsFollowMeBinding

class FriendsFollowMeAdapter : RecyclerView.Adapter<FriendsFollowMeAdapter.FriendsLikeMeViewHolder>() {
    class FriendsLikeMeViewHolder(val binding: ItemFriendsFollowMeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Captured from the freshly inflated layout, so a recycled holder can get its width back
         * after a FOLLOWED row narrowed it.
         */
        val defaultNicknameMaxWidth: Int = binding.nicknameText.maxWidth
    }

    /**
     * Read once when the adapter is built, so a later change to the signed-in member's gender does
     * not switch the placeholder list.
     */
    private val currentMember: CurrentMember = ExtCurrentMember.mine(AppContextHolder.getContext())

    private val maleIds: List<Int> by lazy {
        FennoRiaHelper.getBlurAvatarIds()
    }

    private val femaleIds: List<Int> by lazy {
        FennoRiaHelper.getBlurAvatarMaleIds()
    }

    /**
     * Whoever fills it must also notify the adapter.
     */
    val memberList: MutableList<FollowMember> = mutableListOf()
    private var itemClickListener: ((member: FollowMember, position: Int) -> Unit)? = null

    private var memberMode: Boolean = false

    override fun onBindViewHolder(holder: FriendsLikeMeViewHolder, position: Int) {
        val member = memberList[position]
        with(holder.binding) {
            if (memberMode) {
                // showing_avatar records what is on screen: the avatar URL here, or the resource
                // id as text in placeholder mode.
                member.showing_avatar = member.member?.avatar_url
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    avatarImage,
                    member.member?.avatar_url,
                    cornerRadius = dp2px(16)
                )
                vipInfoLayout.isVisible = true
                noVipInfoLayout.isVisible = false
                nicknameText.text = member.member?.nickname
                // Both branches set maxWidth because holders are reused; without the else branch,
                // a 48dp limit would stay on the next non-followed row bound into the same holder.
                if (member.relation == RelationshipStatus.Relation.FOLLOWED) {
                    nicknameText.maxWidth = dp2px(48)
                } else {
                    nicknameText.maxWidth = holder.defaultNicknameMaxWidth
                }
                ageText.text = member.member?.age.toString()
                cityText.text = member.member?.location
                // Hidden only for FRIEND; every other relation, FOLLOWED included, shows it.
                followText.isVisible =
                    member.relation != RelationshipStatus.Relation.FRIEND
                onlineText.updateMemberStatus(member.member?.online)
                onlineText.setBackgroundResource(R.drawable.bg_os_online_follow_me)
            } else {
                // A female member gets femaleIds and anyone else gets maleIds; the entry for this
                // row's position is taken from the chosen list.
                val avatar = if (currentMember.isFemale) {
                    FennoRiaHelper.getIntAt(femaleIds, position)
                } else {
                    FennoRiaHelper.getIntAt(maleIds, position)
                }
                member.showing_avatar = avatar.toString()
                GlideImageLoader.loadResourceIntoViewWithDefaults(
                    avatarImage,
                    avatar,
                    cornerRadius = dp2px(16)
                )
                vipInfoLayout.isVisible = false
                noVipInfoLayout.isVisible = true
            }

            // The position passed on is the one captured at bind time, not looked up at click
            // time.
            avatarImage.setOnClickListener {
                itemClickListener?.invoke(member, position)
            }
        }
    }

    override fun getItemCount(): Int = memberList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsLikeMeViewHolder {
        return FriendsLikeMeViewHolder(
            DataBindingUtil.inflate<ItemFriendsFollowMeBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_friends_follow_me,
                parent,
                false
            )
        )
    }

    fun setOnItemClickListener(listener: ((member: FollowMember, position: Int) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * Only stores the flag; rows already on screen keep their old look until they are rebound.
     */
    fun setMemberMode(memberMode: Boolean) {
        this.memberMode = memberMode
    }

}
