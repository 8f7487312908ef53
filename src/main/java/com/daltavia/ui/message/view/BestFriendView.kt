/*
 * Renders one best-friend card from the member's avatar, the relation gift's level name, colour
 * and background, the relationship type and an intimacy level. setData fills the views that the
 * constructor inflates into this layout, and every field tolerates null input.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.image.GlideImageLoader
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.bean.RelationGift
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.RelationShipBean
import com.daltavia.common.utils.dp
import kotlinx.android.synthetic.main.best_friend_item.view.*

class BestFriendView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :RelativeLayout(context, attrs,defStyleAttr) {

    private var mView: View? = null
    init {
        mView =inflate(context, R.layout.best_friend_item,this)
    }

    fun setData(member :V2Member?,data:RelationGift?,relationshipBean: RelationShipBean?,level:String?){
        GlideImageLoader.loadImage(mView?.image_avatar, member?.avatar_url, isCircle = true)   //头像
        mView?.tv_data?.text = "一起 1 天"   //一起多久
        // A null or empty level shows as Lv.1.
        mView?.tv_leave?.text = "亲密度Lv.${if (StringUtils.isEmptyString(level)) "1" else level}"  //亲密度
        // A missing part is dropped from the title.
        mView?.tv_title?.text = (data?.friend_level_name ?: "") + (relationshipBean?.bosom_friend_type ?: "") //icon上文字
        // Color.parseColor throws on a null or malformed string; the catch keeps the title's
        // current colour instead of crashing.
        try {
            mView?.tv_title?.setTextColor(Color.parseColor(data?.font_colour))
        }catch (e:Exception){}
        mView?.tv_nickname?.text = data?.friend_level_name ?: ""
        GlideImageLoader.load(mView?.image_bg, data?.background_url, cornerRadius = 8.dp)
    }
}
