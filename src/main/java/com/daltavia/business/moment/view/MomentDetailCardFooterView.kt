/*
 * Shows the footer of a moment card: the read count, the like button with its count, and the
 * comment count. bindData stores the moment, position, page tag, like animation view and card
 * model, then refreshes reads, likes and comments from those fields. setTheme reads the stored
 * moment to decide the like icon's tint, so it gives the right result only after bindData.
 * getDotPage turns the page tag and card model into the tracking page name, which
 * RecommendCallback attaches to its click event when a recommended member is opened.
 */
package com.daltavia.business.moment.view

import app.account.AccountInfoManager
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import com.daltavia.business.moment.R
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.MomentMember
import kotlinx.android.synthetic.main.moment_card_footer.view.*
import router.Router
import app.moment.core.EventTracker
import theme.style.ThemeConfig
import app.track.TrackEvent

class MomentDetailCardFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val TAG: String = MomentDetailCardFooterView::class.java.name
    private var moment: Moment? = null
    /**
     * Resolved to pixels once at construction; setPraise uses it as both the width and the height
     * of the like button.
     */
    private val laudButtonSize = resources.getDimensionPixelSize(R.dimen.moment_image_size_20dp)
    /**
     * Compared with "page_moment_detail" in getDotPage and with "page_member_detail" when theming
     * recommendation rows; null matches neither.
     */
    private var pageStat: String? = null
    private var mModel: MomentCardView.MomentModel? = null

    /**
     * Stays -1 until bindData supplies the card's position.
     */
    private var position: Int = -1

    private var likeSVGAImageView: UiKitSVGAImageView? = null

    init {
        // Inflating with this view as the root attaches the layout's children here, so the
        // synthetic view ids used below resolve on this footer.
        LayoutInflater.from(context).inflate(R.layout.moment_card_footer, this)
    }

    private fun createAndAddRecommendView(momentMemberRecommendView: LinearLayout, recommendList: List<MomentMember>?, moment: Moment) {
        if (recommendList.isNullOrEmpty()) {
            momentMemberRecommendView.visibility = GONE
            return
        }
        momentMemberRecommendView.visibility = VISIBLE
        if (momentMemberRecommendView.childCount > recommendList.size) {
            momentMemberRecommendView.removeViews(recommendList.size, momentMemberRecommendView.childCount - recommendList.size)
        }
        repeat(recommendList.size) { index ->
            var view: MomentRecommendView? = null
            if (momentMemberRecommendView.childCount > index) {
                view = momentMemberRecommendView.getChildAt(index) as MomentRecommendView
                view.setLayoutAvatarSize(40)
            }
            if (view == null) {
                view = MomentRecommendView(context)
                view.setLayoutAvatarSize(40)
                momentMemberRecommendView.addView(view)
            }

            val lps = view.rootLayout.layoutParams as RelativeLayout.LayoutParams
            lps.setMargins(0, 0, 0, 0)
            lps.width = (0 - (recommendList.size - 1) * 0) / recommendList.size
            view.setView(recommendList[index], recommendList.size == 1, false, RecommendCallback(moment, this))

            if (pageStat == "page_member_detail" && ThemeConfig.styleCode > 0) {
                view.rootLayout.setNormalBackgroundColor(Color.parseColor(ThemeConfig.overlayColor))
                view.rootLayout.setPressedBackgroundColor(Color.parseColor(ThemeConfig.overlayColor))
                view.findViewById<TextView>(R.id.nickname).setTextColor(Color.parseColor(ThemeConfig.textColor))
                view.findViewById<TextView>(R.id.info).setTextColor(Color.parseColor(ThemeConfig.textColor))
            }
        }
    }

    private fun setReads() {
        // Reads show only for the signed-in member's own moment with a count above zero: an own
        // moment with read_count 5 shows the formatted string, while another member's moment with
        // 5 hides it. A null moment makes the check false, so the row is hidden.
        if (moment?.isCurrMemberMoment(AccountInfoManager.memberId) == true && (moment?.read_count ?: 0) > 0) {
            tv_moment_footer_reads.text = context.getString(R.string.moment_card_reads, moment!!.read_count)
            tv_moment_footer_reads.visibility = View.VISIBLE
        } else {
            // The text is cleared as well as hidden, so a reused view does not keep an earlier
            // count.
            tv_moment_footer_reads.text = ""
            tv_moment_footer_reads.visibility = View.GONE
        }
    }

    private fun setPraise() {
        // A count above zero is shown as a number; zero, a missing count or a null moment shows a
        // fixed label instead.
        val likeCount = if ((moment?.like_count ?: 0) > 0) {
            moment?.like_count.toString()
        } else {
            "赞"
        }
        // Numbers use 12sp and the fixed label 13sp, because the Kotlin textSize setter works in
        // scaled pixels.
        val likeTextSize = if ((moment?.like_count ?: 0) > 0) {
            12f
        } else {
            13f
        }
        text_praise_count.text = likeCount
        text_praise_count.textSize = likeTextSize
        // Liked moments use the liked color; a null moment or an is_like that is not true gets the
        // plain count color.
        var likeCountColor = if (moment?.is_like == true) {
            R.color.moment_text_is_like_color
        } else {
            R.color.moment_text_like_count_color
        }
        text_praise_count.setTextColor(ContextCompat.getColor(context, likeCountColor))
        // The animation view is handed over only when one was supplied; with null, img_praise
        // keeps whatever it was given before.
        if (likeSVGAImageView != null) {
            img_praise.setLikeSVGAImageView(likeSVGAImageView!!)
        }
        img_praise.setButtonSize(laudButtonSize, laudButtonSize)
    }

    private fun setComment() {
        val commentCount = if ((moment?.comment_count ?: 0) > 0) {
            moment?.comment_count.toString()
        } else {
            "评论"
        }
        val commentTextSize = if ((moment?.comment_count ?: 0) > 0) {
            12f
        } else {
            13f
        }
        commentCountText.text = commentCount
        commentCountText.textSize = commentTextSize
    }

    /**
     * All fields are assigned before the three setters run, because each setter reads this.moment
     * instead of taking parameters.
     */
    fun bindData(moment: Moment?, position: Int, likeSVGAImageView: UiKitSVGAImageView?, pageStat: String?, mModel: MomentCardView.MomentModel?) {
        this.moment = moment
        this.position = position
        this.pageStat = pageStat
        this.likeSVGAImageView = likeSVGAImageView
        this.mModel = mModel
        setReads()
        setPraise()
        setComment()
    }

    fun setTheme() {
        // With styleCode zero or below, nothing changes and the colors chosen in setPraise and the
        // layout stay as they are.
        if (ThemeConfig.styleCode > 0) {
            tv_moment_footer_reads.setTextColor(Color.parseColor(ThemeConfig.textColor))
            // A liked icon gets a zero color filter rather than the theme text color, so only the
            // unliked icon takes the theme tint.
            if (moment?.is_like == true) {
                img_praise.svgaEffectButton.getCustomImageView().setColorFilter(0)
            } else {
                img_praise.svgaEffectButton.getCustomImageView().setColorFilter(Color.parseColor(ThemeConfig.textColor))
            }
            // This overrides the liked or unliked count color that setPraise chose.
            text_praise_count.setTextColor(Color.parseColor(ThemeConfig.textColor))
            commentBtn.setColorFilter(Color.parseColor(ThemeConfig.textColor))
            commentCountText.setTextColor(Color.parseColor(ThemeConfig.textColor))
        }
    }

    // Opens the clicked recommended member's profile and records the click.
    class RecommendCallback(val moment: Moment, val view: MomentDetailCardFooterView) : MomentRecommendView.MemberActionListener {
        /**
         * Opens the member detail route with the clicked id and this moment's id as the source,
         * then records the click.
         */
        override fun onMemberClick(memberId: String) {
            Router.build("/member/detail")
                .withParam("target_id", memberId)
                .withParam("detail_from", "moment_recommend_user")
                .withParam("source_id", moment.moment_id)
                .navigate()
            EventTracker.track(
                TrackEvent()
                    .setPage("${view.getDotPage()}")
                    .setAction("click")
                    .setRtype("user")
                    .setRecomId(moment.recomId)
                    .setRid(memberId, true)
            )
        }

        override fun onDeleteClick() {

        }

    }

    /**
     * The moment detail page takes precedence over the card model: pageStat "page_moment_detail"
     * with LIKED_MOMENT returns "dt_blog". Otherwise the model decides, and a null or unlisted
     * model gives an empty string.
     */
    fun getDotPage(): String {
        if (pageStat == "page_moment_detail") {
            return "dt_blog"
        }
        return when (mModel) {
            MomentCardView.MomentModel.LIKED_MOMENT -> "blog_friend"
            MomentCardView.MomentModel.RECOMMEND_MOMENT -> "blog_recom"
            MomentCardView.MomentModel.MEMBER_DETAIL_MOMENT -> "dt_user"
            else -> ""
        }
    }
}
