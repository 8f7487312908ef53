/*
 * Shows a card list of FollowMember entries whose avatar, caption, message area and floating tag
 * depend on avatarMode (0, 1 or 2) and on whether the viewer is VIP. The viewer's profile, the V3
 * configuration, the viewer's district, the placeholder id lists and the tag texts are read once
 * when the adapter is built, so later changes to them go unseen. setAvatarMode, setIsVip and
 * setListener only store values that later binds or clicks read. For modes 1 and 2, the floating
 * tag animation is started when a card attaches and stopped when it detaches.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.fennoria.FennoRiaHelper
import app.fennoria.TimeFormatter
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.view.TagsFloatView
import me.daltavia.R.id

class SayHiCardListAdapter(var context: Context?, var followList: List<FollowMember>) :
    RecyclerView.Adapter<SayHiCardListAdapter.MyViewHolder>() {

    /**
     * Selects which layout bindItem uses; a value other than 0, 1 or 2 matches no branch, leaving
     * avatar, caption and message views as the layout or an earlier bind left them.
     */
    private var avatarMode: Int = 0
    /**
     * When true, bindItem loads the real avatar whatever avatarMode says.
     */
    private var isVip: Boolean = false

    private val tag: String = SayHiCardListAdapter::class.java.simpleName
    private var listener: FollowClickListener? = null
    /**
     * Read once from the constructor's context; a null result makes every isFemale and isMale
     * check false, so the default id list and the second greeting wording are used.
     */
    private var currentMember: CurrentMember? = ExtCurrentMember.mine(context)
    private var configuration: V3Configuration? = PrefUtils.getV3Configuration(context)
    /**
     * The viewer's own district; when it is null or empty, no card shows the same-district badge.
     */
    private var district: String? = currentMember?.convertToV2Member()?.current_location?.district
    private var defaultAvatarIds = FennoRiaHelper.getBlurAvatarIds()
    /**
     * Chosen over defaultAvatarIds when the viewer's isFemale is true.
     */
    private var femaleAvatarIds = FennoRiaHelper.getBlurAvatarMaleIds()
    /**
     * Indexed by list position in modes 1 and 2 to pick each card's floating tag text.
     */
    private var tags = FennoRiaHelper.getFlowMessages()
    /**
     * Only read in mode 0, where true makes even the first three cards show a blurred placeholder.
     */
    private var hasRealAvatarPermission: Boolean =
        FennoRiaHelper.isLikeMeOptOn(
            PrefUtils.getV3Configuration(
                context
            )
        )

    /**
     * Holds no view references, so bindItem and the attach callbacks look every child view up with
     * findViewById on each call.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: MyViewHolder, i: Int) {
        bindItem(holder, i)
    }

    /**
     * Public, so it can also be called outside the bind cycle; i must be a valid index into
     * followList, which is read without a bounds check.
     */
    fun bindItem(holder: MyViewHolder, i: Int) {
        val followMember = followList[i]
        val member = followMember.member
        logWarning(
            tag,
            "initItem :: position = $i\nfollowMember id = ${followMember.member_id},name= ${member?.nickname}"
        )
        // showing_avatar starts as the real URL and is replaced by the placeholder's drawable id
        // as a string whenever a blurred image is drawn, so it records what the card shows; with a
        // null context the URL stays.
        followMember.showing_avatar = member?.avatar_url
        if (isVip) {
            ImageLoader.getInstance().loadAvatarRounded(
                context,
                holder.itemView.findViewById(id.iv_avatar),
                member?.avatar_url,
                12f,
                R.drawable.ic_edit_man_avatar_default
            )
        } else {
            when (avatarMode) {
                0 -> {
                    // Example: with hasRealAvatarPermission false, positions 0, 1 and 2 show the
                    // real avatar and position 3 onward is blurred; with it true, every card in
                    // this mode is blurred.
                    if (i < 3 && !hasRealAvatarPermission) {
                        ImageLoader.getInstance().loadAvatarRounded(
                            context,
                            holder.itemView.findViewById(id.iv_avatar),
                            member?.avatar_url,
                            12f,
                            R.drawable.ic_edit_man_avatar_default
                        )
                    } else {
                        val ctx = context
                        if (ctx != null) {
                            val ids =
                                if (currentMember?.isFemale == true) femaleAvatarIds else defaultAvatarIds
                            // A result of 0 is treated as no entry for this position, and the
                            // first blur drawable is used instead.
                            var res = FennoRiaHelper.getIntAt(ids, i)
                            if (res == 0) {
                                res = R.drawable.daltavia_icon_blur_avatar1
                            }
                            ImageLoader.getInstance().loadDrawableWithRadius(
                                ctx,
                                holder.itemView.findViewById(id.iv_avatar),
                                ContextCompat.getDrawable(ctx, res),
                                12f
                            )
                            followMember.showing_avatar = res.toString()
                        }
                    }
                }

                // Modes 1 and 2 blur every non-VIP card regardless of position or permission,
                // using the same id lookup and fallback as mode 0.
                1 -> {
                    val ctx = context
                    if (ctx != null) {
                        val ids =
                            if (currentMember?.isFemale == true) femaleAvatarIds else defaultAvatarIds
                        var res = FennoRiaHelper.getIntAt(ids, i)
                        if (res == 0) {
                            res = R.drawable.daltavia_icon_blur_avatar1
                        }
                        ImageLoader.getInstance().loadDrawableWithRadius(
                            ctx,
                            holder.itemView.findViewById(id.iv_avatar),
                            ContextCompat.getDrawable(ctx, res),
                            12f
                        )
                        followMember.showing_avatar = res.toString()
                    }
                }

                2 -> {
                    val ctx = context
                    if (ctx != null) {
                        val ids =
                            if (currentMember?.isFemale == true) femaleAvatarIds else defaultAvatarIds
                        var res = FennoRiaHelper.getIntAt(ids, i)
                        if (res == 0) {
                            res = R.drawable.daltavia_icon_blur_avatar1
                        }
                        ImageLoader.getInstance().loadDrawableWithRadius(
                            ctx,
                            holder.itemView.findViewById(id.iv_avatar),
                            ContextCompat.getDrawable(ctx, res),
                            12f
                        )
                        followMember.showing_avatar = res.toString()
                    }
                }
            }
        }

        holder.itemView.findViewById<TextView>(id.tv_age).text = "${member?.age}岁"
        holder.itemView.findViewById<TextView>(id.tv_location).text =
            member?.locationWithCity
        // The badge shows only when both districts are known and equal as strings; every branch
        // sets visibility explicitly because a recycled card keeps its previous state.
        if (!district.isNullOrEmpty()) {
            val memberDistrict = member?.current_location?.district
            if (memberDistrict == district) {
                holder.itemView.findViewById<LinearLayout>(id.layout_location_top).visibility =
                    View.VISIBLE

                holder.itemView.findViewById<TextView>(id.tv_location_top).text =
                    district
            } else {
                holder.itemView.findViewById<LinearLayout>(id.layout_location_top).visibility =
                    View.GONE
            }
        } else {
            holder.itemView.findViewById<LinearLayout>(id.layout_location_top).visibility =
                View.GONE
        }
        // Mode 0 chooses the greeting wording by the viewer's gender, with a null profile getting
        // the second wording; mode 2 uses fixed text.
        when (avatarMode) {
            0 -> {
                holder.itemView.findViewById<TextView>(id.tv_bottom_msg).text =
                    if (currentMember?.isMale == true) {
                        "${"她给你打了个招呼"}"
                    } else {
                        "${"他给你打了个招呼"}"
                    }
            }

            1 -> {
                val lookOrPassNum = followMember.look_or_pass_num
                val str = "TA看了你${lookOrPassNum}次"
                val span = SpannableString(str)
                // The span starts at the fixed index 5, the length of the text before the number,
                // and ends at the counter character, so only the number is coloured; for a count
                // of 12 it covers indices 5 to 7. Changing the prefix wording means changing that
                // 5.
                val endNumIndex = str.indexOf("次")
                span.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFF7B500")),
                    5,
                    endNumIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.itemView.findViewById<TextView>(id.tv_bottom_msg).text = span
            }

            2 -> {
                holder.itemView.findViewById<TextView>(id.tv_bottom_msg).text =
                    "你们互看过"
            }
        }

        //Time
        if (configuration?.buy_vip_privilege?.like_open != 1) {
            // The time is written only when like_open is not 1; otherwise tv_time is left
            // untouched and keeps whatever the layout or the card's previous bind put there.
            holder.itemView.findViewById<TextView>(id.tv_time).text =
                TimeFormatter.formatRelativeTime(
                    followMember.timestamp
                )
        }
        //MSG
        when (avatarMode) {
            0 -> {
                val msg = followMember.last_msg
                val msgCount = followMember.unread_count
                // A null or empty last message hides the whole message block, including the unread
                // count.
                if (msg.isNullOrEmpty()) {
                    holder.itemView.findViewById<ConstraintLayout>(id.layout_msg).visibility =
                        View.GONE
                } else {
                    holder.itemView.findViewById<ConstraintLayout>(id.layout_msg).visibility =
                        View.VISIBLE
                    // With like_open == 1, the message text is replaced by a count of messages
                    // with the number in red via Html, and a zero count hides the block entirely.
                    val needBlurMsg = configuration?.buy_vip_privilege?.like_open == 1
                    if (needBlurMsg) {
                        //隐藏未读数量
                        holder.itemView.findViewById<TextView>(id.tv_msg_count).visibility =
                            View.GONE
                        if (msgCount > 0) {
                            holder.itemView.findViewById<TextView>(id.tv_last_msg).visibility =
                                View.VISIBLE
                            val msgStr =
                                "<font color=#FE0400>${msgCount}</font>条留言"
                            holder.itemView.findViewById<TextView>(id.tv_last_msg).text =
                                Html.fromHtml(msgStr)
                        } else {
                            holder.itemView.findViewById<TextView>(id.tv_last_msg).visibility =
                                View.GONE
                            holder.itemView.findViewById<ConstraintLayout>(id.layout_msg).visibility =
                                View.GONE
                        }
                    } else {
                        // Otherwise the unread badge shows the raw count, is hidden for zero, and
                        // tv_last_msg shows the message text itself.
                        if (msgCount > 0) {
                            holder.itemView.findViewById<TextView>(id.tv_msg_count).visibility =
                                View.VISIBLE
                            holder.itemView.findViewById<TextView>(id.tv_msg_count)?.text =
                                msgCount.toString()
                        } else {
                            holder.itemView.findViewById<TextView>(id.tv_msg_count)?.visibility =
                                View.GONE
                        }
                        holder.itemView.findViewById<TextView>(id.tv_last_msg).text = msg
                    }
                }
            }

            1 -> {
                val needBlurMsg = configuration?.buy_vip_privilege?.like_open == 1
                // With like_open == 1 nothing here touches tagsFloatView, so its visibility and
                // tags stay as the layout or a previous bind left them.
                if (!needBlurMsg) {
                    // One tag item per card, taken from the tags list at this card's position; the
                    // view gets its tags, direction and speed before changeNextTag is called and
                    // before onViewAttachedToWindow starts the float.
                    val tagItems: ArrayList<TagsFloatView.TagItem> = arrayListOf()
                    tagItems.add(
                        TagsFloatView.TagItem(
                            FennoRiaHelper.getStringAt(tags, i),
                            null,
                            R.drawable.shape_banner_text_bg,
                            12f
                        )
                    )

                    holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView).setTags(tagItems)
                    holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView)
                        .setDirection(1)
                    holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView).setSpeed(100L)
                    holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView).changeNextTag()
                }
            }

            // Same tag setup as mode 1, under the same like_open condition.
            2 -> {
                val needBlurMsg = configuration?.buy_vip_privilege?.like_open == 1
                if (!needBlurMsg) {
                    val tagItems: ArrayList<TagsFloatView.TagItem> = arrayListOf()
                    tagItems.add(
                        TagsFloatView.TagItem(
                            FennoRiaHelper.getStringAt(tags, i),
                            null,
                            R.drawable.shape_banner_text_bg,
                            12f
                        )
                    )

                    holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView).setTags(tagItems)
                    holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView)
                        .setDirection(1)
                    holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView).setSpeed(100L)
                    holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView).changeNextTag()
                }
            }
        }


        //点击
        holder.itemView.findViewById<ImageView>(id.iv_avatar).setOnClickListener {
            // The listener gets the position captured at bind time, not the holder's current
            // position; while no listener is set, the click does nothing.
            listener?.onFollowClick(followMember, i)
        }
    }

    /**
     * Every view type gets the same card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.daltavia_item_friends_card_list, parent,
                false)
        return MyViewHolder(view)
    }

    /**
     * The click lambda reads this field when clicked, so replacing the listener also affects cards
     * that are already bound.
     */
    fun setListener(listener: FollowClickListener) {
        this.listener = listener
    }

    /**
     * Only stored: bound cards keep their look until bound again, while the attach and detach
     * callbacks use the new mode at once, which can differ from the mode a card was bound with.
     */
    fun setAvatarMode(mode: Int) {
        this.avatarMode = mode
    }

    /**
     * Only stored; cards already on screen change only when bound again.
     */
    fun setIsVip(isVip: Boolean) {
        this.isVip = isVip
    }

    override fun getItemCount(): Int {
        return followList.size
    }

    interface FollowClickListener {
        fun onFollowClick(followMember: FollowMember?, position: Int)
    }

    override fun onViewAttachedToWindow(holder: MyViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A holder with no position reports -1 and, like any index past followList, skips starting
        // the float.
        val position = holder.position
        if (position >= 0 && position < followList.size) {
            when (avatarMode) {
                1 -> {
                    holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView).startFloat()
                }

                2 -> {
                    holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView).startFloat()
                }
            }
        }
    }

    /**
     * Stops the float for modes 1 and 2 without a position check, so a card stops animating even
     * after its item was removed from the list.
     */
    override fun onViewDetachedFromWindow(holder: MyViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (avatarMode) {
            1 -> {
                holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView).stopFloat()
            }

            2 -> {
                holder.itemView.findViewById<TagsFloatView>(id.tagsFloatView).stopFloat()
            }
        }
    }
}
