/*
 * Builds the header of a moment card. It shows the author's avatar, nickname, live ring, date, an
 * owner-only more button and the post text. bindData stores the Moment, page tag and model, then
 * fills every part from them. The click listeners read those stored fields later, so bindData must
 * run before any tap. The expanded or collapsed state is kept in moment.isExpand, not in the view,
 * so it lasts across rebinds. setTheme is called on its own and recolours the text only when a
 * themed style is active.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.activity.MomentDetailActivity
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.MomentV3Configuration
import app.account.AccountInfoManager
import tracking.MutualClickEvent
import com.daltavia.common.utils.DensityUtils
import com.ctetin.expandabletextviewlibrary.app.StatusType as ExpandStatus
import com.ctetin.expandabletextviewlibrary.app.LinkType
import app.image.GlideImageLoader
import kotlinx.android.synthetic.main.moment_detail_card_header.view.*
import app.moment.live2.LiveRingHelper
import app.moment.config.MomentConfigLoader
import app.event2.MomentCardEvent
import app.util3.MarkdownConverter
import app.util3.MomentViewUtils
import router.Router
import theme.style.ThemeConfig
import app.moment.core.EventTracker
import app.track.TrackEvent

class MomentDetailCardHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val TAG: String = MomentDetailCardHeaderView::class.java.name

    /**
     * Shared by every listener. The expand button changes its isExpand flag directly.
     */
    private var moment: Moment? = null
    private var model: MomentCardView.MomentModel? = null
    private var pageStat: String? = null
    private var v3Configuration: MomentV3Configuration? = null

    init {
        inflate(context, R.layout.moment_detail_card_header, this)
        // 设置 Emoji 图标大小
        text_content.setEmojiconSize(DensityUtils.dpToPx(24F).toInt())
        // Read once when the view is built and reused by every bindData call for the certification
        // badge.
        v3Configuration = MomentConfigLoader.getMomentV3Configuration()
    }

    /**
     * Sets the expand label from moment.isExpand, with a null moment counted as collapsed. The
     * text view's status is pushed only when expanded; when collapsed, its current status is left
     * as it is.
     */
    private fun checkContentExpandState() {
        val isExpand = moment?.isExpand ?: false
        EventTracker.logger.i(TAG, "expandStatus :: isExpand = $isExpand")
        tv_moment_item_expand.text = if (isExpand) {
            text_content.setCurrStatus(ExpandStatus.STATUS_EXPAND)
            "收起"
        } else {
            "展开全文"
        }
    }

    /**
     * Picks the page name for tracking. The detail page wins over the model, so
     * "page_moment_detail" with LIKED_MOMENT still gives "dt_blog". A null or unlisted model gives
     * an empty string.
     */
    private fun getDotPage(): String {
        return if (pageStat == "page_moment_detail") {
            "dt_blog"
        } else {
            when (model) {
                MomentCardView.MomentModel.LIKED_MOMENT -> "blog_friend"
                MomentCardView.MomentModel.RECOMMEND_MOMENT -> "blog_recom"
                MomentCardView.MomentModel.MEMBER_DETAIL_MOMENT -> "dt_user"
                else -> ""
            }
        }
    }

    private fun handleClickedLink(linkText: String?) {
        EventTracker.logger.i(TAG, "handleClickedLink :: linkText = $linkText")
        // A null or empty link does nothing, so the webview route never gets an empty URL.
        if (linkText.isNullOrEmpty()) return
        Router
            .build("/webview")
            .addParameter("page_url", linkText)
            .execute()
    }

    private fun matchingClickedMentionPerson(mentionText: String?) {
        EventTracker.logger.i(TAG, "matchingClickedMentionPerson :: mentionText = $mentionText")
        if (mentionText.isNullOrEmpty()) return
        if (moment?.members.isNullOrEmpty()) return
        moment?.members?.forEach {
            EventTracker.logger.i(TAG, "matchingClickedMentionPerson :: nickname = ${it.nickname}")
            if (mentionText.contains(it.nickname!!)) {
                Router.build("/member/detail")
                    .addParameter("target_id", it.id)
                    .addParameter("detail_from", "moment_recommend_user")
                    .addParameter("source_id", moment!!.moment_id)
                    .execute()

                EventTracker.trackEvent(
                    TrackEvent().setPage(getDotPage())
                        .setAction("click")
                        .setRtype("user")
                        .setRecomId(moment!!.recomId)
                        .setRid(it.id, true)
                )
                // forEach is inline, so this return leaves the whole function. At most one member
                // is opened and tracked per tap.
                return
            }
        }
    }

    private fun setAvatarAndName() {
        // If there is no member, both the avatar and the nickname keep their previous values.
        val member = moment?.member ?: return
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            img_avatar,
            member.avatar_url,
            R.drawable.moment_shape_oval_gray,
            true
        )
        text_nickname.text = member.nickname
    }

    private fun setListener() {
        tv_moment_item_expand.setOnClickListener { view ->
            val isExpand = moment?.isExpand ?: false
            EventTracker.logger.i(TAG, "setListener :: OnClickListener -> onClick expand :: isExpand = $isExpand")
            // Flips the stored flag. If moment is null, the takeIf chain below falls to the
            // collapse branch.
            moment?.isExpand = !isExpand

            // The label is read before it is changed, so the event records the action the user
            // tapped, such as "点击展开全文".
            EventTracker.track(MutualClickEvent(moment?.member?.id, moment?.member?.onlineState, "点击", "moment", "点击" + tv_moment_item_expand.text))
            moment?.takeIf { it.isExpand }?.let {
                tv_moment_item_expand.text = "收起"
                text_content.setCurrStatus(ExpandStatus.STATUS_EXPAND)
            } ?: let {
                tv_moment_item_expand.text = "展开全文"
                text_content.setCurrStatus(ExpandStatus.STATUS_CONTRACT)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun setLiveStatus() {
        LiveRingHelper.setLiveStatus(moment?.live_status, rl_moment_live_svga)
    }

    private fun setMomentContent() {
        EventTracker.logger.i(TAG, "setMomentContent :: content = ${moment?.content}")
        // The text view keeps these flags after the call, so on the detail page folding stays off
        // for every bind.
        if (context is MomentDetailActivity) { // 详情页不需要折叠
            text_content.setNeedExpend(false)
            text_content.setExpandAble(false)
        }
        // When there is no content, the text, expand button and bottom view are all hidden, and
        // the line-count callback is not set up.
        if (moment?.content.isNullOrEmpty()) {
            text_content.text = ""
            text_content.visibility = View.GONE
            tv_moment_item_expand.visibility = View.GONE
            v_moment_item_bottom.visibility = View.GONE
        } else {
            // The converted body gets mention tags put in front. For example, members "A" and "B"
            // give "@A @B " followed by the text, which lets MENTION_TYPE taps be matched back to
            // members.
            val htmlStr = MarkdownConverter.htmlToMarkdown(moment?.content, text_content)
            var mentionStr = ""
            if (!moment?.members.isNullOrEmpty()) {
                moment?.members?.forEach {
                    mentionStr += "@${it.nickname} "
                }
            }
            val str = mentionStr + htmlStr
            text_content.setContent(str)
            text_content.setLinkClickListener { type, linkStr, selfStr ->
                EventTracker.logger.i(
                    TAG,
                    "setMomentContent :: OnLinkClickListener -> onLinkClickListener ::\ntype = $type, content = $linkStr, selfContent = $selfStr"
                )
                // Link types other than the three below are ignored.
                when (type) {
                    LinkType.LINK_TYPE -> handleClickedLink(linkStr)
                    LinkType.MENTION_TYPE -> matchingClickedMentionPerson(linkStr)

                    // SELF opens selfStr, not linkStr, then logs a card event. A missing moment_id
                    // is sent as "0" and a missing age as 0.
                    LinkType.SELF -> {
                        Router.build("/webview")
                            .addParameter("page_url", selfStr)
                            .execute()
                        EventTracker.track(
                            MomentCardEvent(
                                operationDetail = "点击文案链接",
                                userId = moment?.member?.id,
                                cardType = moment?.momentType,
                                isOnLive = moment?.living() ?: false,
                                roomType = moment?.live_status?.liveType,
                                userAge = moment?.member?.age.toString(),
                                userGender = moment?.member?.sensorsSex,
                                roomId = moment?.live_status?.scene_id,
                                topicName = moment?.moment_tag?.name,
                                momentId = (moment?.moment_id ?: 0).toString(),
                                userAgeInt = moment?.member?.age ?: 0,
                                recomId = moment?.recomId,
                                expId = moment?.exptRecomId
                            )
                        )
                    }
                }
            }
            // Shows the expand button only when the text can fold and the page is not the detail
            // page. The label is set only when it is empty, so one already set by
            // checkContentExpandState or by a toggle is kept. Clearing it in the hidden case makes
            // the next bind work it out again.
            text_content.setOnGetLineCountListener { _, canExpand ->
                EventTracker.logger.i(
                    TAG,
                    "setMomentContent :: OnGetLineCountListener -> onGetLineCount ::\ncanExpand = $canExpand"
                )
                if (context is MomentDetailActivity || !canExpand) {
                    tv_moment_item_expand.text = ""
                    tv_moment_item_expand.visibility = View.GONE
                } else {
                    if (tv_moment_item_expand.text.isNullOrEmpty()) {
                        tv_moment_item_expand.text = if (moment?.isExpand == true) "收起" else "展开全文"
                    }
                    tv_moment_item_expand.visibility = View.VISIBLE
                }
            }
            text_content.visibility = View.VISIBLE
            v_moment_item_bottom.visibility = View.VISIBLE
            // Runs right after setContent, so the label can already be set before the line-count
            // callback fires.
            checkContentExpandState()
        }
    }

    private fun setMomentDate() {
        // A missing time_desc shows as empty text rather than the text from an earlier bind.
        tv_moment_item_date.text = moment?.time_desc ?: ""
    }

    private fun setMoreButton() {
        // Shown only when the moment belongs to the logged-in member; a null moment hides it.
        moreButton.visibility = if (moment?.isCurrMemberMoment(AccountInfoManager.memberId) == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Can be called again on the same view; each call replaces the stored fields. The order
     * matters: setMomentContent sets up the content listeners, then setListener replaces the
     * expand click listener. The listeners read this.moment when clicked, not when set up.
     */
    fun bindData(moment: Moment?, pageStat: String?, model: MomentCardView.MomentModel?) {
        this.moment = moment
        this.pageStat = pageStat
        this.model = model


        // 加载信息
        setAvatarAndName()
        setLiveStatus()
        setMomentDate()
        setMoreButton()
        setMomentContent()
        // 点击监听
        setListener()
        // Uses the configuration loaded in init, and is passed the date view as well as the badge
        // view.
        MomentViewUtils.bindCertificationBadge(v3Configuration, iv_cert, moment?.member, tv_moment_item_date)
    }

    /**
     * 如果有背景色，则调整对应的文字颜色
     */
    fun setTheme() {
        EventTracker.logger.i(
            TAG,
            "setTheme :: theme_id = ${ThemeConfig.styleCode}, textColor = ${ThemeConfig.textColor}"
        )
        // A styleCode of zero or less changes nothing, and colours set by an earlier themed call
        // are not reset. If textColor cannot be parsed, Color.parseColor throws
        // IllegalArgumentException.
        if (ThemeConfig.styleCode > 0) {
            moreButton.setColorFilter(Color.parseColor(ThemeConfig.textColor))
            text_nickname.setTextColor(Color.parseColor(ThemeConfig.textColor))
            tv_moment_item_date.setTextColor(Color.parseColor(ThemeConfig.textColor))
            text_content.setTextColor(Color.parseColor(ThemeConfig.textColor))
            tv_moment_item_expand.setTextColor(Color.parseColor(ThemeConfig.textColor))
        }
    }
}
