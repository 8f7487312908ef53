/*
 * Turns a list of Member objects into slide-card item views for an AdapterView. getView inflates
 * the card layout only when no recycled view is supplied and keeps a CardItemHolder in the view's
 * tag. It then calls initView, which fills that card for the member at the given position: badge,
 * avatar, nickname, VIP and online icons, and a joined info line. The member list is only read
 * here, and list positions serve as both item lookup and item ids.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import app.AppUtils
import app.util5.ImageLoader
import app.logging.Logger

import cn.iyidui.R

import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.Member

import me.daltavia.R.id

class CardMembersAdapter(private val context: Context, private val members: List<Member>) : BaseAdapter() {

    private val TAG = CardMembersAdapter::class.java.simpleName
    /**
     * Pixel size of the 190dp dimension, read once when the adapter is built and used as both
     * width and height of the resized avatar URL.
     */
    private var avatarSize: Int = context.resources.getDimensionPixelSize(R.dimen.image_size_190dp)

    // Picks the badge drawable matching the tag text in the member's content, or 0 if none matches
    private fun checkTag(content: String?): Int {
        if (!StringUtils.isEmpty(content)) {
            // Phrases are tested in this order, so content that holds several of them gets the
            // badge of the first one listed. The !! relies on the isEmpty check above having ruled
            // out null.
            return when {
                content!!.contains("超级喜欢你") -> R.drawable.daltavia_img_card_with_super_like
                content.contains("赞了你") -> R.drawable.daltavia_img_card_with_like
                content.contains("认证用户") -> R.drawable.daltavia_img_card_with_auth
                content.contains("刚刚注册") -> R.drawable.daltavia_img_card_with_new_register
                content.contains("和你同城") -> R.drawable.daltavia_img_card_with_same_location
                content.contains("刚刚登录") -> R.drawable.daltavia_img_card_with_login
                else -> 0
            }
        }
        return 0
    }

    private fun initView(holder: CardItemHolder, position: Int) {
        val member = members[position]
        var tagIcon = checkTag(member.content)
        // Photo-authenticated members get the auth badge only when their content matched none of
        // the phrases.
        if (tagIcon == 0 && member.photo_auth) {
            tagIcon = R.drawable.daltavia_img_card_with_auth
        }
        // A zero result hides the badge view, so a recycled card does not keep the previous
        // member's icon.
        if (tagIcon > 0) {
            holder.view.findViewById<ImageView>(id.tagImage).visibility = View.VISIBLE
            holder.view.findViewById<ImageView>(id.tagImage).setImageResource(tagIcon)
        } else {
            holder.view.findViewById<ImageView>(id.tagImage).visibility = View.GONE
        }
        var avatarUrl = member.avatar_url
        // When the dimension resolves to 0 or less, the raw avatar URL is used unchanged.
        if (avatarSize > 0) {
            avatarUrl = ImageUrlUtils.getImageUrlWithSize(avatarUrl, avatarSize, avatarSize)
        }
        Logger.d(TAG, "initView :: avatarUrl = $avatarUrl")
        ImageLoader.getInstance().loadCircle(context, holder.view.findViewById<ImageView>(id.avatarImage), avatarUrl, R.drawable.daltavia_img_avatar_bg)
        holder.view.findViewById<TextView>(id.nicknameText).text = member.nickname
        holder.view.findViewById<ImageView>(id.vipIcon).visibility = if (member.is_vip) View.VISIBLE else View.GONE
        holder.view.findViewById<ImageView>(id.onlineIcon).setImageResource(AppUtils.getOnlineIconRes(member.online))
        // An age or height of zero is treated as unknown and becomes an empty piece.
        val age = if (member.age == 0) "" else "${member.age}岁"
        val height = if (member.height == 0) "" else "${member.height}cm"
        val locationStr = member.getLocationWithProvince()
        val marriageStr = if (StringUtils.isEmpty(member.marriage)) "" else member.marriage.toString()
        var infoStr = ""
        infoStr += age
        if (!StringUtils.isEmpty(age) && !StringUtils.isEmpty(height)) {
            infoStr += " | "
        }
        infoStr += height
        // Separators are added only when text already exists to their left and the next piece is
        // non-empty. For example, age 0, height 170, an empty location and a set marriage value
        // give "170cm | " followed by the marriage text.
        if (!StringUtils.isEmpty(infoStr) && !StringUtils.isEmpty(locationStr)) {
            infoStr += " | "
        }
        infoStr += locationStr
        if (!StringUtils.isEmpty(infoStr) && !StringUtils.isEmpty(marriageStr)) {
            infoStr += " | "
        }
        infoStr += marriageStr
        holder.view.findViewById<TextView>(id.baseInfoText).text = infoStr
    }

    override fun getCount(): Int {
        return members.size
    }

    override fun getItem(position: Int): Any {
        return members[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so an id follows the slot, not the member, when the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: CardItemHolder
        var view: View? = convertView
        // Recycled views reuse the holder from their tag, so any convertView passed in must have
        // been created by this adapter.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.daltavia_item_slide_card, parent, false)
            holder = CardItemHolder(view!!)
            view.tag = holder
        } else {
            holder = view.tag as CardItemHolder
        }
        initView(holder, position)
        return view
    }

    /**
     * Holds only the root view; child views are looked up again with findViewById on every bind.
     */
    inner class CardItemHolder(val view: View)
}
