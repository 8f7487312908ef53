/*
 * Binds a list of StrictHeartRecord pairs into rows that show two avatars, shortened nicknames,
 * seat badges and a heart icon. The constructor's type picks one of two layouts. With TYPE_FIRST
 * the row only shows both people. With any other type it also picks the heart from the record
 * status and shows an action label whose click goes to sendCallback when isSending is true and to
 * inviteCallback otherwise. Each bind builds one GestureDetector per avatar, so a single tap opens
 * that person's detail page and a double tap reports their id and row position through
 * avatarDoubleTapCallback. The signed-in member, read once at construction, decides where the self
 * label appears and which double taps are ignored.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.InviteDialogGuard.getAppContext
import app.image.GlideImageLoader.loadUrlIntoViewWithOptions
import app.util5.logWarning
import app.util5.AppNavigator.openMemberDetailFromAny
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.pk_dalsano.bean.StrictHeartRecord
import com.daltavia.ui.me.bean.CurrentMember
import me.daltavia.databinding.EchocardiographyRecordItemBinding

/**
 * The type should equal getTypeFirst() for the plain layout; any other value selects the action
 * layout. A null records list shows no rows.
 */
class EchocardiographyRecordAdapter(
    var mContext: Context,
    var records: List<StrictHeartRecord>?,
    private val type: Int,
    val isSending: Boolean = false,
    // 点击发起选 当type 为sending的时候
    private val sendCallback: ((bean: StrictHeartRecord) -> Unit)? = null,
    // 点击邀请选
    private val inviteCallback: ((bean: StrictHeartRecord) -> Unit)? = null,
    // 头像双击
    val avatarDoubleTapCallback: ((id: String?, position: Int) -> Unit)? = null,
) : RecyclerView.Adapter<EchocardiographyRecordAdapter.ItemHolder>() {

    val TAG: String = EchocardiographyRecordAdapter::class.java.simpleName
    /**
     * Read once when the adapter is created; its id is compared with each row's member and target
     * to show the self label, hide the seat badge and drop double taps on oneself.
     */
    private val currentMember: CurrentMember = ExtCurrentMember.mine(getAppContext())

    companion object {
        private val TYPE_FIRST = 1
        private val TYPE_SECOND = 2

        // Exposes the private type constants so callers can pass a matching type to the
        // constructor.
        fun getTypeFirst() = TYPE_FIRST

        fun getTypeSecond() = TYPE_SECOND

    }

    inner class ItemHolder(val binding: EchocardiographyRecordItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = records?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val b = EchocardiographyRecordItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ItemHolder(b)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // A null list or a null record at this position returns early and leaves the recycled row
        // showing what it was last bound to.
        val bean = records?.get(position) ?: return
        // 加载头像
        loadUrlIntoViewWithOptions(holder.binding.avatarImage, bean.member?.avatar_url, isCircle = true)
        loadUrlIntoViewWithOptions(holder.binding.targetAvatarImage, bean.target?.avatar_url, isCircle = true)
        // Nicknames longer than four characters become their first four plus "..."; "abcdefg"
        // becomes "abcd...". A null nickname leaves the name empty.
        val memberName = bean.member?.nickname.orEmpty().let {
            if (it.length > 4) it.substring(0, 4) + "..."
            else it
        }

        val targetName = bean.target?.nickname.orEmpty().let {
            if (it.length > 4) it.substring(0, 4) + "..."
            else it
        }

        if (TYPE_FIRST == type) {
            // memberName is empty when the nickname is null.
            holder.binding.memberNameText.text = memberName.toString()
            holder.binding.targetNameText.text = targetName.toString()
            // Elvis binds tighter than >, so a null seat counts as 0 and hides the badge; seat 3
            // shows the badge with the text "3".
            holder.binding.memberSeatText.visibility = if (bean.member?.seat ?: 0 > 0) View.VISIBLE else View.GONE
            holder.binding.targetSeatText.visibility = if (bean.target?.seat ?: 0 > 0) View.VISIBLE else View.GONE
            holder.binding.memberSeatText.text = bean.member?.seat.toString()
            holder.binding.targetSeatText.text = bean.target?.seat.toString()
            holder.binding.heartImage.setImageResource(R.drawable.icon_live_strict_flash_caht)
        } else {
            if (isSending) {
                holder.binding.memberNameText.text = memberName.toString()
                holder.binding.targetNameText.text = targetName.toString()
                holder.binding.memberSeatText.visibility = if (bean.member?.seat ?: 0 > 0) View.VISIBLE else View.GONE
                holder.binding.targetSeatText.visibility = if (bean.target?.seat ?: 0 > 0) View.VISIBLE else View.GONE
                holder.binding.memberSeatText.text = bean.member?.seat.toString()
                holder.binding.targetSeatText.text = bean.target?.seat.toString()
            } else {
                holder.binding.memberNameText.text = if (bean.member?.id == currentMember.id) "我" else memberName.toString()
                holder.binding.targetNameText.text = if (bean.target?.id == currentMember.id) "我" else targetName.toString()

                // The signed-in member's own side never shows a seat badge in this mode, whatever
                // the seat value.
                holder.binding.memberSeatText.visibility = if (bean.member?.id == currentMember.id) View.GONE else if (bean.member?.seat ?: 0 > 0) View.VISIBLE else View.GONE
                holder.binding.targetSeatText.visibility = if (bean.target?.id == currentMember.id) View.GONE else if (bean.target?.seat ?: 0 > 0) View.VISIBLE else View.GONE
                holder.binding.memberSeatText.text = bean.member?.seat.toString()
                holder.binding.targetSeatText.text = bean.target?.seat.toString()
            }
            // Status 1 shows the left_heart drawable; 2 and every other value, including null,
            // show the complete heart.
            when (bean.status) {
                1 -> holder.binding.heartImage.setImageResource(R.drawable.icon_live_strict_left_heart)
                2 -> holder.binding.heartImage.setImageResource(R.drawable.icon_live_strict_complete_heart)
                else -> holder.binding.heartImage.setImageResource(R.drawable.icon_live_strict_complete_heart)
            }

            holder.binding.actionText.visibility = View.VISIBLE
            holder.binding.actionText.text = if (isSending) "发起闪聊" else "邀请闪聊"
            // The listener captures this row's bean, and it checks isSending again when the click
            // happens.
            holder.binding.actionText.setOnClickListener {
                if (isSending) {
                    sendCallback?.invoke(bean)
                } else {
                    inviteCallback?.invoke(bean)
                }
            }
        }

        // 头像双击事件
        val leftDetector = GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
            // 单击显示个人信息
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // GestureDetector confirms a single tap only after the double-tap timeout passes
                // with no second tap, so a double tap never also opens the detail page.
                openMemberDetailFromAny(mContext, bean.member?.id, null)
                logWarning(TAG, "onSingleTapConfirmed  ")
                return super.onSingleTapConfirmed(e)
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                logWarning(TAG, "onDoubleTap  ")
                // Double taps are ignored in send mode and on one's own avatar; position is the
                // value passed to this bind.
                if (!isSending && currentMember.id != bean.member?.id)
                    avatarDoubleTapCallback?.invoke(bean.member?.id, position)
                return super.onDoubleTap(e)
            }
        })
        val rightDetector = GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                logWarning(TAG, "onSingleTapConfirmed  ")
                openMemberDetailFromAny(mContext, bean.target?.id, null)
                return super.onSingleTapConfirmed(e)
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                logWarning(TAG, "onDoubleTap  ")
                if (!isSending && currentMember.id != bean.target?.id)
                    avatarDoubleTapCallback?.invoke(bean.target?.id, position)
                return super.onDoubleTap(e)
            }
        })

        // Returning true consumes every touch, so the detector receives the full down and up
        // sequence it needs to recognise taps, and no click listener on the avatar would run.
        holder.binding.avatarImage.setOnTouchListener { _, event ->
            leftDetector.onTouchEvent(event)
            true
        }
        holder.binding.targetAvatarImage.setOnTouchListener { _, event ->
            rightDetector.onTouchEvent(event)
            true
        }
    }

}
