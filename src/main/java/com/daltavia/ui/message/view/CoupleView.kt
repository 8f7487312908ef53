package com.daltavia.ui.message.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.GlideImageLoader
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.bean.RelationGift
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R.id as Ids

/**
 * Card showing two members as a couple, with a relation title background, days together and a
 * closeness level.
 */
class CoupleView @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attributeSet, defStyleAttr) {

    private var mView: View? = null

    init {
        mView = View.inflate(context, R.layout.couple_view, this)
    }

    fun setData(leftUser: V2Member?, rightUser: V2Member?, bitmapGif: RelationGift?, closeLevel: String?){
        mView?.let {
            GlideImageLoader.loadUrlIntoViewWithDefaults(it.findViewById<ImageView>(Ids.image_avatar_left), leftUser?.avatar_url, 0, true)
            GlideImageLoader.loadUrlIntoViewWithDefaults(it.findViewById<ImageView>(Ids.image_avatar_right), rightUser?.avatar_url, 0, true)
            // The title background loads asynchronously. The view is looked up again in the
            // callback, so the bitmap is applied only if tv_title still exists.
            GlideImageLoader.loadBitmap(it.context, bitmapGif?.title_url) { resource ->
                resource?.let { result -> it.findViewById<TextView>(Ids.tv_title)?.background = BitmapDrawable(result) }
            }
            // The day count here is always "1", with no value passed in.
            val spanString = SpannableStringBuilder("一起 1 天")
            // Characters 3 to 5 cover "1 " in "一起 1 天", shown 1.6× larger. If the text changes,
            // these offsets must be updated too.
            spanString.setSpan(RelativeSizeSpan(1.6F), 3, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            it.findViewById<TextView>(Ids.tv_title)?.text = "${bitmapGif?.friend_level_name ?: ""}情侣"
            it.findViewById<TextView>(Ids.tv_data)?.text = spanString
            // An empty or null level is shown as "Lv.1".
            it.findViewById<TextView>(Ids.tv_leave)?.text = "亲密度Lv.${if (StringUtils.isEmptyString(closeLevel)) "1" else closeLevel}"
            it.findViewById<TextView>(Ids.left_nickname)?.text = leftUser?.nickname
            it.findViewById<TextView>(Ids.right_nickname)?.text = rightUser?.nickname
        }
    }
}
