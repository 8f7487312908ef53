/*
 * Binds a Moment into the top section of a moment card: avatar and nickname, live ring, date, a
 * more button shown only to the moment's owner, and an expandable rich-text body. bindData stores
 * the moment, page tag and card model, then runs the setters in a fixed order, so each setter
 * reads those fields rather than taking arguments. The expand state lives on moment.isExpand and
 * is copied into the text view and the expand label both at bind time and when the label is
 * tapped. Taps on the body, on links and on mentions are routed to the ActionListener, to Router
 * pages or to tracking events.
 */
package com.daltavia.business.moment.view

import app.account.AccountInfoManager
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.activity.MomentDetailActivity
import com.daltavia.business.moment.view.MomentCardView.MomentModel as MoemntModel
import com.daltavia.core.uikit.view.UiKitLiveVideoSvgView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.MomentV3Configuration
import com.daltavia.common.utils.DensityUtils
import app.track.TrackEvent
import app.event2.MomentCardEvent
import com.ctetin.expandabletextviewlibrary.app.LinkType
import app.image.GlideImageLoader
import app.moment.live2.LiveRingHelper
import app.moment.config.MomentConfigLoader
import app.util3.MarkdownConverter
import app.util3.MomentViewUtils
import com.daltavia.business.moment.view.ExpandableEmojiTextView_2 as ExpandableEmojiTextView
import router.Router
import theme.style.ThemeConfig
import app.moment.core.EventTracker
import tracking.MutualClickEvent

/**
 * Every findViewById lookup below depends on the layout inflated in init, so the setters only work
 * after construction finishes.
 */
class MomentCardHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Loaded once in init and only handed to the certification badge binding in bindData.
     */
    private var config: MomentV3Configuration? = null
    private val TAG = MomentCardHeaderView::class.java.name
    private var listener: ActionListener? = null
    private var moment: Moment? = null
    /**
     * Shared between the down and up events of the body's touch listener: the down event writes it
     * and the following up event compares against it.
     */
    var mLastY = 0f
    /**
     * Only read by dotPage, to choose the tracking page name.
     */
    private var model: MoemntModel? = null
    private var pageStat: String? = null
    private var textContentMove = false

    /**
     * A null moment counts as collapsed. This always writes the label text, so after a bind with
     * content the label is non-empty and the line-count listener keeps it rather than rewriting
     * it.
     */
    private fun checkContentExpandState() {
        val isExpand = moment?.isExpand ?: false
        EventTracker.logger.i(TAG, "expandStatus :: isExpand = $isExpand")
        val state: String
        if (isExpand) {
            findViewById<ExpandableEmojiTextView>(R.id.text_content).setExpand(true)
            state = "收起"
        } else  {
            findViewById<ExpandableEmojiTextView>(R.id.text_content).setExpand(false)
            state = "展开全文"
        }
        findViewById<TextView>(R.id.tv_moment_item_expand).text = state
    }

    /**
     * The detail-page tag wins over the model. For example, pageStat "page_moment_detail" with
     * LIKED_MOMENT gives "dt_blog", while a null or unmatched model on another page gives "".
     */
    private val dotPage: String
        private get() {
            var page = ""
            if ("page_moment_detail" == pageStat) {
                page = "dt_blog"
            } else  {
                when (model) {
                    MoemntModel.MEMBER_DETAIL_MOMENT -> page = "dt_user"
                    MoemntModel.LIKED_MOMENT -> page = "blog_friend"
                    MoemntModel.RECOMMEND_MOMENT -> page = "blog_recom"
                    else -> {
                    }
                }
            }
            return page
        }

    /**
     * An empty link is ignored; any other link text is passed unchanged as page_url to the
     * /webview route.
     */
    private fun handleClickedLink(linkText: String) {
        EventTracker.logger.i(TAG, "handleClickedLink :: linkText = $linkText")
        if (TextUtils.isEmpty(linkText)) {
            return
        }
        Router.build("/webview").addParameterWithSerializer(
            "page_url",
            linkText
        ).execute()
    }

    private fun matchingClickedMentionPerson(mentionText: String) {
        EventTracker.logger.i(
            TAG,
            "matchingClickedMentionPerson :: mentionText = $mentionText"
        )
        if (TextUtils.isEmpty(mentionText)) {
            return
        }
        if (moment?.members == null || moment!!.members!!.isEmpty()) {
            return
        }
        for (person in moment!!.members!!) {
            EventTracker.logger.i(
                TAG,
                "matchingClickedMentionPerson :: nickname = " + person.nickname
            )
            if (mentionText.contains((person.nickname)!!)) {
                // 打开被@的人的详情
                Router.build("/member/detail")
                    .addParameterWithSerializer("target_id", person.id)
                    .addParameterWithSerializer("detail_from", "moment_recommend_user")
                    .addParameterWithSerializer("source_id", moment!!.moment_id)
                    .execute()

                // The page comes from dotPage, so the same mention tap is reported under a
                // different page name depending on pageStat and model.
                TrackEvent().setPage(dotPage).setAction("click").setRtype("user")
                    .setRecomId(moment!!.recomId).setRid(person.id, true).run {
                        EventTracker.trackDotEvent(this)
                    }
                return
            }
        }
    }

    /**
     * 设置动态头像 & 昵称
     */
    private fun setAvatarAndName() {
        // Without a member, the avatar falls back to the placeholder and the nickname is cleared.
        val member = moment?.member
        if (member == null) {
            findViewById<ImageView>(R.id.img_avatar).setImageResource(R.drawable.moment_shape_oval_gray)
            findViewById<TextView>(R.id.text_nickname).text = ""
            return
        }
        // The gray oval doubles as the placeholder shown while loading and on failure, the same
        // drawable used when there is no member.
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            findViewById(R.id.img_avatar),
            member.avatar_url,
            R.drawable.moment_shape_oval_gray,
            true
        )
        findViewById<TextView>(R.id.text_nickname).text = member.nickname
    }

    /**
     * Runs on every bindData; setOnClickListener replaces the previous handler, so only one toggle
     * handler is attached at a time.
     */
    private fun setListener() {
        findViewById<TextView>(R.id.tv_moment_item_expand).setOnClickListener { view ->
            val isExpand = moment?.isExpand ?: false
            EventTracker.logger.i(
                TAG,
                "setListener :: OnClickListener -> onClick expand :: isExpand = $isExpand"
            )
            val item = moment
            // 设置展开按钮的字样被更改
            item?.isExpand = !isExpand

            val id = item?.member?.id
            val onlineState = item?.member?.onlineState
            // The label is read before it is changed below, so clickType names the action the user
            // took. For example, a collapsed label "展开全文" yields "点击展开全文".
            val clickType = TextUtils.concat(
                "点击",
                findViewById<TextView>(R.id.tv_moment_item_expand).text.toString()
            ).toString()

            EventTracker.trackEvent(
                MutualClickEvent(
                    id, onlineState, "点击", "moment", clickType
                )
            )

            // Reads the flag just written on the moment, so the label and the text view follow the
            // new state rather than the old isExpand.
            if (moment?.isExpand == true) {
                findViewById<TextView>(R.id.tv_moment_item_expand).setText("收起")
                findViewById<ExpandableEmojiTextView>(R.id.text_content).setExpand(true)
            } else  {
                findViewById<TextView>(R.id.tv_moment_item_expand).setText("展开全文")
                findViewById<ExpandableEmojiTextView>(R.id.text_content).setExpand(false)
            }

            // 将展开状态通知列表
            listener?.onExpandChanged(!isExpand, moment)
            // Reports the tap to the Sensors Data SDK's click auto-tracking.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun setLiveStatus() {
        LiveRingHelper.setLiveStatus(
            moment?.live_status,
            findViewById<UiKitLiveVideoSvgView>(R.id.rl_moment_live_svga)
        )
    }

    /**
     * Hides or fills the body and its expand label and bottom view, then installs link, line-count
     * and touch listeners on the text view. It must run before setListener only in the sense that
     * bindData calls them in that order; the two do not depend on each other's results.
     */
    private fun setMomentContent() {
        EventTracker.logger.i(TAG, "setMomentContent :: content = " + moment?.content)
        // The check matches only when the view's own context is that activity instance; in that
        // case the text is never collapsible.
        if (context is MomentDetailActivity) {
            findViewById<ExpandableEmojiTextView>(R.id.text_content).setNeedExpend(false)
            findViewById<ExpandableEmojiTextView>(R.id.text_content).setExpandAble(false)
        }
        // Empty or null content hides the text, the expand label and the bottom view together, and
        // none of the listeners below are installed on this bind.
        if (TextUtils.isEmpty(moment?.content)) {
            findViewById<ExpandableEmojiTextView>(R.id.text_content).text = ""
            findViewById<ExpandableEmojiTextView>(R.id.text_content).visibility = View.GONE
            findViewById<TextView>(R.id.tv_moment_item_expand).visibility = View.GONE
            findViewById<View>(R.id.v_moment_item_bottom).visibility = View.GONE
        } else  {
            val convertDesc: String = MarkdownConverter.htmlToMarkdown(
                moment?.content,
                findViewById(R.id.text_content)
            )
            // 拼接动态@的人员
            var memberNickNames = ""
            // Mentions are prefixed as "@nickname " each. For example, members Ann and Bo with
            // converted text "hi" produce "@Ann @Bo hi", and matchingClickedMentionPerson later
            // searches that same mention text.
            if (moment?.members != null && moment!!.members!!.isNotEmpty()) {
                for (memberBean in moment!!.members!!) {
                    memberNickNames = "${memberNickNames}@" + memberBean.nickname + " "
                }
            }
            findViewById<ExpandableEmojiTextView>(R.id.text_content).setContent(
                TextUtils.concat(memberNickNames, convertDesc).toString()
            )
            // 监听点击文案链接
            findViewById<ExpandableEmojiTextView>(R.id.text_content).setLinkClickListener { type, content, selfContent ->
                EventTracker.logger.i(
                    TAG,
                    "setMomentContent :: OnLinkClickListener -> onLinkClickListener ::\n" +
                            "type = $type, content = $content, selfContent = $selfContent"
                )
                // LINK_TYPE and MENTION_TYPE use the content argument, while SELF opens
                // selfContent in the web view and also sends a card event. Other types do nothing.
                when (type) {
                    LinkType.LINK_TYPE -> handleClickedLink(content)
                    LinkType.MENTION_TYPE -> matchingClickedMentionPerson(content)
                    LinkType.SELF -> {
                        Router.build("/webview").addParameterWithSerializer(
                            "page_url",
                            selfContent
                        ).execute()
                        // A missing moment_id is sent as "0" and a missing age as 0 in userAgeInt;
                        // userAge is built with toString on a nullable value, so it becomes the
                        // text "null" when the age is absent.
                        EventTracker.trackEvent(
                            MomentCardEvent(
                                operationDetail = "点击文案链接",
                                userId = moment?.member?.id,
                                cardType = moment?.getMomentType(),
                                isOnLive = moment?.living() ?: false,
                                roomType = moment?.live_status?.liveType,
                                userAge = (moment?.member?.age).toString(),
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
                    else -> {}
                }
            }
            // 监听文本行数信息
            findViewById<ExpandableEmojiTextView>(R.id.text_content).setOnGetLineCountListener { lineCount, canExpand ->
                EventTracker.logger.i(
                    TAG,
                    "setMomentContent :: OnGetLineCountListener -> onGetLineCount ::\n" +
                            "canExpand = $canExpand"
                )
                // The label is shown only outside the detail activity and when the text reports it
                // can expand. An existing label is kept, so a state set by checkContentExpandState
                // or by a tap is not overwritten. Otherwise the label is cleared, so a later
                // callback re-derives it from moment.isExpand.
                if (context !is MomentDetailActivity && canExpand) {
                    if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_moment_item_expand).text)) {
                        findViewById<TextView>(R.id.tv_moment_item_expand).setText(if (moment != null && moment!!.isExpand) "收起" else "展开全文")
                    }
                    findViewById<TextView>(R.id.tv_moment_item_expand).visibility = View.VISIBLE
                } else  {
                    findViewById<TextView>(R.id.tv_moment_item_expand).text = ""
                    findViewById<TextView>(R.id.tv_moment_item_expand).visibility = View.GONE
                }
            }
            findViewById<ExpandableEmojiTextView>(R.id.text_content).visibility = View.VISIBLE
            findViewById<View>(R.id.v_moment_item_bottom).visibility = View.VISIBLE
            // Runs after the content is set, so the text view's expand mode and the label match
            // moment.isExpand before the first line-count callback.
            checkContentExpandState()
            // Returning false leaves the touch to the text view, so link spans and selection still
            // work. A down event records its rawY. On the up event its rawY is compared with the
            // recorded one, and 300 ms later the content click fires only if the gap was under
            // the system touch slop. A scroll moves the up position away, which suppresses the click.
            findViewById<ExpandableEmojiTextView>(R.id.text_content).setOnTouchListener { v, event ->
                EventTracker.logger.i(TAG, "setOnTouchListener:: " + event.action)
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    mLastY = event.rawY
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    val flag = Math.abs(event.rawY - mLastY) < ViewConfiguration.get(
                        context
                    ).scaledTouchSlop
                    // The runnable reads listener and moment when it runs, not when the touch
                    // ended. If the view is rebound within the 300 ms, the newly bound moment is
                    // delivered.
                    postDelayed({
                        if (flag) {
                            listener?.onContentClick(moment)
                        }
                    }, 300)
                }
                false
            }
        }
    }

    /**
     * A null moment or a null time_desc shows an empty date.
     */
    private fun setMomentDate() {
        findViewById<TextView>(R.id.tv_moment_item_date).text =
            moment?.time_desc ?: ""
    }

    /**
     * The button is visible only when a moment exists and isCurrMemberMoment returns true for the
     * signed-in member id.
     */
    private fun setMoreButton() {
        val showMoreButton = moment != null && moment!!.isCurrMemberMoment(
            AccountInfoManager.memberId
        )
        findViewById<ImageView>(R.id.moreButton).visibility =
            if (showMoreButton) View.VISIBLE else View.GONE
    }

    /**
     * 绑定数据
     */
    fun bindData(moment: Moment?, pageStat: String?, model: MoemntModel?) {
        // The fields are assigned first because every setter below reads them instead of taking
        // parameters.
        this.moment = moment
        this.pageStat = pageStat
        this.model = model

        // 绑定头像和昵称
        setAvatarAndName()

        // 直播状态
        setLiveStatus()

        // 显示时间
        setMomentDate()

        // 设置更多按钮
        setMoreButton()

        // 设置文案
        setMomentContent()

        // 设置点击事件
        setListener()

        // Receives the configuration loaded in init, the member (null when no moment), the
        // certification image view and the date view.
        MomentViewUtils.bindCertificationBadge(config, findViewById(R.id.iv_cert), moment?.member, findViewById(R.id.tv_moment_item_date))
    }

    /**
     * Callbacks read this field when they fire, so the listener can be set before or after
     * bindData.
     */
    fun setOnClickViewListener(listener: ActionListener?) {
        this.listener = listener
    }

    /**
     * Nothing changes unless styleCode is positive. ThemeConfig.textColor must be a string that
     * Color.parseColor accepts, or parseColor throws IllegalArgumentException; the same color is
     * applied to all five views.
     */
    fun setTheme() {
        EventTracker.logger.i(
            TAG,
            "setTheme :: theme_id = " + ThemeConfig.styleCode + ", textColor = " + ThemeConfig.textColor
        )
        if (ThemeConfig.styleCode > 0) {
            findViewById<ImageView>(R.id.moreButton).setColorFilter(Color.parseColor(ThemeConfig.textColor))
            findViewById<TextView>(R.id.text_nickname).setTextColor(Color.parseColor(ThemeConfig.textColor))
            findViewById<TextView>(R.id.tv_moment_item_date).setTextColor(
                Color.parseColor(ThemeConfig.textColor)
            )
            findViewById<ExpandableEmojiTextView>(R.id.text_content).setTextColor(Color.parseColor(ThemeConfig.textColor))
            findViewById<TextView>(R.id.tv_moment_item_expand).setTextColor(Color.parseColor(ThemeConfig.textColor))
        }
    }

    init {
        // Attaches the layout to this view; the child lookups in the following lines and in every
        // setter rely on it.
        inflate(context, R.layout.moment_card_header, this)
        // Emoji size is 24 dp converted to pixels, so it scales with screen density.
        findViewById<ExpandableEmojiTextView>(R.id.text_content).setEmojiconSize(
            DensityUtils.dp2px(24f).toInt()
        )
        config = MomentConfigLoader.getMomentV3Configuration()
    }
    /**
     * onContentClick is delivered about 300 ms after a touch that moved less than the touch slop.
     * onExpandChanged receives the state after the toggle together with the bound moment.
     */
    interface ActionListener {
        /**
         * 动态内容被点击
         */
        fun onContentClick(moment: Moment?)

        /**
         * 动态展开或收起内容被点击
         */
        fun onExpandChanged(isExpand: Boolean, moment: Moment?)
    }
}
