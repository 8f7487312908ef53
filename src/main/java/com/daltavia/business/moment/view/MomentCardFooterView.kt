/*
 * Binds a Moment to a card footer that shows the read count, the like count with an animated like
 * button, and the comment count, and can also build a row of recommended-member views. bindData
 * stores the moment, page tag and card model, then refreshes reads, praise and comments. setTheme
 * reads the same stored moment, so it only makes sense after bindData. getDotPage maps the stored
 * tag and model to the tracking page name that RecommendMemberClickListener reports.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

import app.account.AccountInfoManager
import com.daltavia.business.moment.R
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.MomentMember
import kotlinx.android.synthetic.main.moment_card_footer.view.*
import theme.style.ThemeConfig

class MomentCardFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleRes) {

    private val TAG = MomentCardFooterView::class.java.name
    private var moment: Moment? = null
    private var position = -1
    private var pageStat: String? = null
    private var likeSVGAImageView: com.daltavia.core.uikit.view.UiKitSVGAImageView? = null
    private var mModel: MomentCardView.MomentModel? = null

    /**
     * Pixel size used as both the width and the height of the praise button in setPraise.
     */
    private val laudButtonSize = resources.getDimensionPixelSize(R.dimen.moment_image_size_20dp)

    init {
        inflate(context, R.layout.moment_card_footer, this)
    }

    /**
     * Reuses existing MomentRecommendView children by index, trims extra ones and appends missing
     * ones, then binds each member with a click listener tied to this footer.
     */
    private fun createAndAddRecommendView(layout: LinearLayout, targetMemberList: MutableList<MomentMember>?, moment: Moment) {
        // 为空就不显示组件了
        if (targetMemberList.isNullOrEmpty()) {
            layout.visibility = View.GONE
            return
        } else {
            layout.visibility = View.VISIBLE
        }
        // 比Size多出的view删除掉
        if (layout.childCount > targetMemberList.size) {
            layout.removeViews(targetMemberList.size, layout.childCount - targetMemberList.size)
        }
        val avatarSize = 40
        val width = 0
        val marginInternal = 0
        // 填充view
        for (i in targetMemberList.indices) {
            // The child at index i is cast to MomentRecommendView, so the layout must hold only
            // that type.
            val view = if (layout.childCount > i) {
                layout.getChildAt(i) as MomentRecommendView
            } else {
                // 重复使用view，未达到要求部分加入这个view到页面
                null
            }?.apply { setLayoutAvatarSize(avatarSize) } ?: MomentRecommendView(context).apply {
                setLayoutAvatarSize(avatarSize)
                layout.addView(this)
            }
            // 根据数量动态计算控件宽度
            val lp = view.rootLayout.layoutParams as RelativeLayout.LayoutParams
            lp.setMargins(0, 0, 0, 0)
            // Splits the width, minus the gaps, evenly among members; with width and
            // marginInternal both 0, 3 members give (0 - 2*0)/3 = 0.
            val viewWidth = (width - (targetMemberList.size - 1) * marginInternal) / targetMemberList.size
            lp.width = viewWidth
            // 填充view
            view.setView(targetMemberList[i], targetMemberList.size == 1, false, RecommendMemberClickListener(moment, this))
            // Theme colours apply only on the member detail page with a positive styleCode;
            // parseColor throws on a malformed colour string.
            if (pageStat == "page_member_detail" && ThemeConfig.styleCode > 0) {
                view.rootLayout.setNormalBackgroundColor(Color.parseColor(ThemeConfig.overlayColor))
                view.rootLayout.setPressedBackgroundColor(Color.parseColor(ThemeConfig.overlayColor))
                view.findViewById<TextView>(R.id.nickname).setTextColor(Color.parseColor(ThemeConfig.textColor))
                view.findViewById<TextView>(R.id.info).setTextColor(Color.parseColor(ThemeConfig.textColor))
            }
        }
    }

    /**
     * pageStat is checked first, so the moment detail page wins over any model; no match returns
     * an empty string.
     */
    fun getDotPage() : String {
        return when {
            pageStat == "page_moment_detail" -> "dt_blog"
            mModel == MomentCardView.MomentModel.LIKED_MOMENT -> "blog_friend"
            mModel == MomentCardView.MomentModel.RECOMMEND_MOMENT -> "blog_recom"
            mModel == MomentCardView.MomentModel.MEMBER_DETAIL_MOMENT -> "dt_user"
            else -> ""
        }
    }

    private fun setComment() {
        // A null moment yields the text "null", but its count is treated as 0, so the label
        // replaces it; zero shows the label at 13sp, a positive count shows the number at 12sp.
        var commentCount: String = moment?.comment_count.toString()
        val textSize: Float
        if ((moment?.comment_count ?: 0) > 0) {
            textSize = 12f
        } else {
            textSize = 13f
            commentCount = "评论"
        }
        commentCountText.text = commentCount
        commentCountText.textSize = textSize
    }

    private fun setPraise() {
        // Same scheme as setComment: like_count 0 shows 赞 at 13sp, and 7 shows "7" at 12sp.
        var praiseCount: String = moment?.like_count.toString()
        val textSize: Float
        if ((moment?.like_count ?: 0) > 0) {
            textSize = 12f
        } else {
            textSize = 13f
            praiseCount = "赞"
        }
        text_praise_count.text = praiseCount
        text_praise_count.textSize = textSize
        // The liked colour is used only when is_like is true; a null moment gets the normal count
        // colour.
        text_praise_count.setTextColor(ContextCompat.getColor(context, if (moment?.is_like == true) R.color.moment_text_is_like_color else R.color.moment_text_like_count_color))
        if (likeSVGAImageView != null) {
            img_praise.setLikeSVGAImageView(likeSVGAImageView!!)
        }
        img_praise.setButtonSize(laudButtonSize, laudButtonSize)
    }

    private fun setReads() {
        // Shown only for the current account's own moment with reads above 0; otherwise the text
        // is cleared and the view hidden, so a reused footer keeps nothing from the previous
        // moment.
        if (moment?.isCurrMemberMoment(AccountInfoManager.memberId) == true && (moment?.read_count ?: 0) > 0) {
            tv_moment_footer_reads.text = context.getString(R.string.moment_card_reads, moment!!.read_count)
            tv_moment_footer_reads.visibility = View.VISIBLE
        } else {
            tv_moment_footer_reads.text = ""
            tv_moment_footer_reads.visibility = View.GONE
        }
    }

    fun bindData(moment: Moment?, position: Int, likeSVGAImageView: com.daltavia.core.uikit.view.UiKitSVGAImageView?, pageStat:String?, mModel: MomentCardView.MomentModel?) {
        this.moment = moment
        this.position = position
        this.pageStat =  pageStat
        this.likeSVGAImageView = likeSVGAImageView
        this.mModel = mModel
        // setPraise resets the praise text colour, so calling bindData after setTheme undoes the
        // theme colour on that text.
        setReads()
        setPraise()
        setComment()
    }

    fun setTheme() {
        if (ThemeConfig.styleCode > 0) {
            tv_moment_footer_reads.setTextColor(Color.parseColor(ThemeConfig.textColor))
            // ImageView.setColorFilter uses SRC_ATOP, so a transparent filter leaves the liked
            // icon's own colours, while an unliked icon is tinted with the theme text colour.
            if (moment?.is_like == true) {
                img_praise.svgaEffectButton.getCustomImageView().setColorFilter(Color.TRANSPARENT)
            } else {
                img_praise.svgaEffectButton.getCustomImageView().setColorFilter(Color.parseColor(ThemeConfig.textColor))
            }
            text_praise_count.setTextColor(Color.parseColor(ThemeConfig.textColor))
            commentBtn.setColorFilter(Color.parseColor(ThemeConfig.textColor))
            commentCountText.setTextColor(Color.parseColor(ThemeConfig.textColor))
        }
    }
}
