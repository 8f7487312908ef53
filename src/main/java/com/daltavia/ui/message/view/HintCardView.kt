/*
 * Renders a chat hint card about the other member in a conversation. It has two fill paths:
 * defaultHintCart (and heartBeatHintCart, matchHintCart and setHintCard, which only delegate to
 * it) fills the two-avatar layout with title, info and label lines and a button. newHintCard and
 * updateHintCard go through loadHintCard to fill the profile layout with a distance or age title,
 * one label, photos and a monologue or hobby tags. Views are looked up by id on every call, and
 * avatar wreaths come from the shared BubbleControlData values. Calling a fill method again
 * overwrites texts, visibilities and click listeners, so a recycled card shows only the latest
 * data.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.toColorInt
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.findtab.YouthExperiment
import app.image.GlideImageLoader
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.PrefUtils
import chat.conversation.Conversation
import com.bumptech.glide.request.target.SimpleTarget
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.BaseFlowLayout
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.message.bean.BubbleControlData
import com.daltavia.ui.message.bean.HintCard
import com.daltavia.ui.message.bean.HintCardMember
import com.daltavia.ui.message.event.EventQuestCard
import com.daltavia.view.stateview.StateConstraintLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.bumptech.glide.request.transition.Transition as ImageTransition
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R
import text.isNullOrBlankLiteral
import app.logging.Logger2
import java.math.BigDecimal

/**
 * Extends StateConstraintLayout, and each constructor inflates msg_item_hintcard into this view
 * through init.
 */
class HintCardView : StateConstraintLayout {
	/**
	 * Root returned by inflate; since this view is the parent, later findViewById calls on this
	 * see the same children.
	 */
	private var view: View? = null
	private val TAG = HintCardView::class.java.simpleName
	/**
	 * Read once in init, so a later config change is not picked up until a new card is
	 * constructed.
	 */
	private var v3ModuleConfig: V3ModuleConfig? = null

	// 未许看脸蛋的处理
	private val noOpenHeadListener = View.OnClickListener {
		ToastUtil.showToast("多聊聊天，解锁对方个人主页哦")
	}

	/**
	 * Opens the other member's profile only when the conversation's other-side member has a
	 * non-empty id; otherwise the tap does nothing. It passes "conversation" and that member as
	 * the relation arguments.
	 */
	internal fun gotoMemberDetail(conversation: Conversation?) {
		conversation?.otherSideMember()
			?.id?.takeIf { !StringUtils.isEmptyString(it) }
			?.let {
				AppNavigator.openMemberDetailWithRelation(
					context,
					it,
					"conversation",
					null,
					conversation?.otherSideMember()
				)
			}
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(context: Context) : super(context) {
		init()
	}

	/**
	 * Runs from every constructor, after the layout is inflated, so the findViewById lookups below
	 * find the quest button.
	 */
	private fun init() {
		view = inflate(context, cn.iyidui.R.layout.msg_item_hintcard, this)
		v3ModuleConfig = PrefUtils.getV3ModuleConfig(context)
		// tv_quest is made visible only when quest_card_switch is 1; otherwise it keeps the
		// visibility set in the layout.
		if (v3ModuleConfig?.quest_card_switch == 1) {
			findViewById<com.daltavia.core.uikit.view.stateview.StateTextView>(R.id.tv_quest)?.visibility = View.VISIBLE
		}
		// The click handler is bound regardless of the switch, so it only fires when the layout or
		// the switch shows the button.
		findViewById<com.daltavia.core.uikit.view.stateview.StateTextView>(R.id.tv_quest)?.setOnClickListener {
			EventBusManager.post(EventQuestCard("选一个问题问TA"))
		}
	}

	/**
	 * Fills the profile-style card for one member. It sets the right-hand wreath, a title built
	 * from age and distance or position, one label with an icon, a photo strip or an avatar, and a
	 * bottom row showing either the monologue or hobby tags. Tapping anywhere on the card calls
	 * gotoMemberDetail.
	 */
	private fun loadHintCard(member: HintCardMember?, conversation: Conversation?) {
		// Only the right-side wreath is set here; the left side is handled by watherView on the
		// default path.
		if (!StringUtils.isEmptyString(BubbleControlData.otherWreathUrl)) {
			findViewById<RelativeLayout>(R.id.imgRole_rl_right).visibility = View.VISIBLE
			ImageLoader.getInstance().loadCircleNoContext(findViewById(R.id.imgRole_right), BubbleControlData.otherWreathUrl, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
			val svgaPath = FileUtils.getAssetFilePath(context,"svga_res/" + BubbleControlData.otherWreathSvgaName)
			if (!StringUtils.isEmptyString(svgaPath)) {
				findViewById<CustomSVGAImageView>(R.id.manage_svgIv_right)?.apply {
					setmLoops(-1)
					showEffectWithPath(svgaPath, null, null, null)
				}
			}
		}
		// A null member or distance counts as 0, which gives no distance text.
		val distance = member?.distance ?: 0
		var distanceStr = ""
		// Over 50000 or at most 0 gives an empty string. Under 1000 is shown as "1km". Otherwise
		// the value is rounded half-up to whole kilometres.
		if (distance > 50000) {
			distanceStr = ""
		} else if (distance <= 0) {
			distanceStr = ""
		} else if (distance < 1000) {
			distanceStr = "1km"
		} else {
			// Worked numbers: 12499 gives 12.499 and "12km", while 12500 gives 12.5 and "13km".
			val divide = distance/1000.0
			val bigDecimal = BigDecimal(divide)
			val dividesetScale = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP)
			distanceStr = "${dividesetScale}km"
		}
		// 如果距离大于50km，或小于等于0时，显示位置，否则显示距离
		val distanceTitle = distanceStr.ifEmpty { member?.position }

		// Position replaces an empty distance, e.g. age 25 with "3km" shows "25岁 · 3km". When both
		// the distance and the position are missing, only "25岁" is shown.
		findViewById<TextView>(R.id.member_title)?.text = distanceTitle?.let { "${member?.age}岁 · $it" } ?: "${member?.age}岁"
		// For example, if dpToPx(5) returns 15, the icon bounds are top 3 and bottom intrinsic
		// height plus 18, and the drawable padding is 7, since Int division truncates.
		val labelPadding = DensityUtils.dpToPx(5)
		var drawableLeft: Drawable? = null
		// The first label is used by default.
		if ((member?.labels?.size ?: 0) > 0) {
			var labelResId = 0
			var labelValue = member?.labels?.get(0)?.value
			var labelType = member?.labels?.get(0)?.type
            // 已显示距离时，附近标签换用第二个标签
			if (distanceStr.isNotEmpty() && labelType == "nearby" && (member?.labels?.size ?: 0) > 1) {
				labelValue = member?.labels?.get(1)?.value
				labelType = member?.labels?.get(1)?.type
			}

			// When the chosen label has no value, member_content keeps whatever text and icon it
			// had before. Labels longer than 16 characters are cut to 16 plus "...".
			labelValue?.let { label ->
				val content = if (label.length > 16) label.substring(0, 16) + "..." else label
				findViewById<TextView>(R.id.member_content)?.text = content
				// Unknown or null types fall back to the same icon as "browse_just". Some types
				// share an icon: "universitys" and "education" use one, and "hometown" and
				// "location" use another.
				labelResId = when (labelType) {
					"universitys" -> cn.iyidui.R.drawable.ic_label_university_new
					"profession" -> cn.iyidui.R.drawable.ic_label_job_new
					"education" -> cn.iyidui.R.drawable.ic_label_university_new
					"browse_more" -> cn.iyidui.R.drawable.ic_label_look_new
					"hometown" -> cn.iyidui.R.drawable.ic_label_home_new
					"salary" -> cn.iyidui.R.drawable.ic_label_income_new
					"location" -> cn.iyidui.R.drawable.ic_label_home_new
					"browse_just", "creat_at" -> cn.iyidui.R.drawable.ic_label_just_to_new
					"nearby" -> cn.iyidui.R.drawable.ic_label_position_new
					"house" -> cn.iyidui.R.drawable.ic_label_house_new
					"height" -> cn.iyidui.R.drawable.ic_label_height_new
					else -> cn.iyidui.R.drawable.ic_label_just_to_new
				}
				drawableLeft = ResourcesCompat.getDrawable(resources, labelResId, context?.theme)
				// The bounds are wider and taller than the drawable by labelPadding and shifted
				// down by a quarter of it, giving the icon some space inside member_content.
				drawableLeft?.setBounds(0, labelPadding / 4, drawableLeft!!.intrinsicWidth + labelPadding, drawableLeft!!.intrinsicHeight + labelPadding + labelPadding / 4)
				findViewById<TextView>(R.id.member_content)?.compoundDrawablePadding = labelPadding / 2
				findViewById<TextView>(R.id.member_content)?.setCompoundDrawables(drawableLeft, null, null, null)
			}
		}
		// Five or more pictures switch from the single avatar frame to the photo strip.
		if ((member?.picture_list?.size ?: 0) >= 5) {
			findViewById<LinearLayout>(R.id.layout_photos)?.visibility = View.VISIBLE
			findViewById<FrameLayout>(R.id.layout_avatar)?.visibility = View.GONE
			findViewById<LinearLayout>(R.id.layout_photos)?.let {
				// Child 0 gets the avatar and child i gets picture_list[i - 1]. For example, five
				// children show the avatar and then pictures 0 to 3.
				for (i in 0 until it.childCount) {
					val img = it.getChildAt(i) as? ImageView
					GlideImageLoader.loadUrlIntoViewWithDefaults(
						img,
						if (i == 0) member?.avatar_url else member?.picture_list?.get(i - 1),
						cornerRadius = DensityUtils.dpToPx(4)
					)
				}
			}
		} else {
			findViewById<LinearLayout>(R.id.layout_photos)?.visibility = View.GONE
			findViewById<FrameLayout>(R.id.layout_avatar)?.visibility = View.VISIBLE
		}

		val monologue = member?.monologue ?: ""
		val hobbyLabel = member?.hobby_label
		val hobbyLabelCount = hobbyLabel?.size ?: 0

		// The bottom row is hidden only when there is neither a monologue nor any hobby label.
		if (monologue.isEmpty() && hobbyLabelCount == 0) {
			findViewById<LinearLayout>(R.id.layout_bottom)?.visibility = View.GONE
		} else {
			findViewById<LinearLayout>(R.id.layout_bottom)?.visibility = View.VISIBLE
			// Tags win when the monologue is empty, or when it is at most 10 characters and there
			// are at least 4 hobbies. For example, a 2-character monologue with 4 hobbies shows
			// tags, but the same monologue with 3 hobbies shows the monologue.
			if (monologue.length <= 10 && (hobbyLabelCount >= 4 || monologue.isEmpty())) {
				findViewById<TextView>(R.id.tv_monologue)?.visibility = View.GONE
				findViewById<BaseFlowLayout>(R.id.layout_tags)?.visibility = View.VISIBLE

				findViewById<BaseFlowLayout>(R.id.layout_tags)?.maxLines = 2
				// Cleared first so that repeated calls do not append a second set of tags.
				findViewById<BaseFlowLayout>(R.id.layout_tags)?.removeAllViews()
				findViewById<BaseFlowLayout>(R.id.layout_tags)?.addView(
					TextView(context).apply {
						text = "可以聊聊："
						setTextColor("#989898".toColorInt())
					}
				)
				// Hobby names are added as separate views with a " · " view between them, so the
				// flow layout can wrap them; it is capped at two lines.
				hobbyLabel?.forEachIndexed { index, labelModel ->
					if (index != 0) {
						findViewById<BaseFlowLayout>(R.id.layout_tags)?.addView(
							TextView(context).apply {
								text = " · "
								setTextColor("#303030".toColorInt())
							}
						)
					}
					findViewById<BaseFlowLayout>(R.id.layout_tags)?.addView(
						TextView(context).apply {
							text = labelModel.name
							setTextColor("#303030".toColorInt())
						}
					)
				}
			} else {
				findViewById<TextView>(R.id.tv_monologue)?.visibility = View.VISIBLE
				findViewById<BaseFlowLayout>(R.id.layout_tags)?.visibility = View.GONE

				val content = "交友心声：$monologue"
				val spannableStringBuilder = SpannableString(content)
				// Greys only the first five characters, which are the prefix in front of the
				// monologue.
				spannableStringBuilder.setSpan(ForegroundColorSpan("#989898".toColorInt()), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
				findViewById<TextView>(R.id.tv_monologue)?.text = spannableStringBuilder
			}
		}

		// Replaces any earlier card-wide listener with one bound to this conversation.
		setOnClickListener {
			// 点击查看主页
			gotoMemberDetail(conversation)
		}
	}

	/**
	 * Fills tv_info and tv_label, and for youth members also tv_tag. Source 3 lists hobbies, and
	 * other sources show member.label when it is non-empty.
	 */
	private fun setInfoContent(member: HintCardMember?, hintCardSource: Int?, sexIsFemale: Boolean?) {
		findViewById<TextView>(R.id.tv_info).text = "· ${member?.info}"
		// Example for source 3: hobbies A, B and C with a female other side give "· 她的兴趣：A、B、C",
		// kept to one line. With no hobbies, tv_label is hidden.
		if (hintCardSource != null && hintCardSource == 3) {
			(member?.hobby_label?.size ?: 0).takeIf { it > 0 }?.also { size ->
				var content = "· ${if (sexIsFemale == true) "她" else "他"}的兴趣："
				member?.hobby_label?.forEachIndexed { index, labelModel ->
					content += labelModel.name
					if (index < size - 1) {
						content += "、"
					}
				}

				findViewById<TextView>(R.id.tv_label)?.text = content
				findViewById<TextView>(R.id.tv_label)?.isSingleLine = true
				findViewById<TextView>(R.id.tv_label)?.visibility = View.VISIBLE
			} ?: run {
				findViewById<TextView>(R.id.tv_label)?.visibility = View.GONE
			}
			// This relies on defaultHintCart having set tv_button from button_name first; only a
			// blank result is replaced with the default text.
			if (findViewById<TextView>(R.id.tv_button).text.toString().isNullOrBlankLiteral()) {
				findViewById<TextView>(R.id.tv_button).text = "查看主页"
			}
		} else if (!StringUtils.isEmptyString(member?.label)) {
			findViewById<TextView>(R.id.tv_label)?.text = "· ${member?.label}"
			findViewById<TextView>(R.id.tv_label)?.visibility = View.VISIBLE
		} else {
			findViewById<TextView>(R.id.tv_label)?.visibility = View.GONE
		}
        // For members YouthExperiment.isYouth rejects, tv_tag is not touched at all and keeps its
        // previous visibility and text.
        if (!YouthExperiment.isYouth(ExtCurrentMember.mine(context))) {
            return
        }
        // tv_tag is shown only for source 1 with a non-empty mvp_label.
        if (!StringUtils.isEmptyString(member?.mvp_label) && hintCardSource != null && hintCardSource == 1) {
			val content = "· ${member?.mvp_label}"
			// Text after the first full-width colon is bolded. For "· 标签：值", only "值" is bold, and
			// with no colon nothing is bold.
			val indexInfo =content.indexOf("：")
			val spannableStringBuilder = SpannableString(content)
			if (indexInfo > 0) {
				spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), indexInfo + 1, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
			}
			findViewById<TextView>(R.id.tv_tag)?.text = spannableStringBuilder
			findViewById<TextView>(R.id.tv_tag)?.visibility = View.VISIBLE
		} else {
			findViewById<TextView>(R.id.tv_tag)?.visibility = View.GONE
		}
	}

	/**
	 * Fills the two-avatar card. It loads the default top background into iv_background when the
	 * image target reports ready, then sets avatars and wreaths, the source-1 title, the button
	 * text and the info lines. It also binds the taps: iv_target and layout_button open the other
	 * member, and iv_member opens the current user's own profile.
	 */
	fun defaultHintCart(hintCard: HintCard?, conversation: Conversation?, needChangeMemberToTarget: Boolean) {
		// 默认背景
		ImageLoader.getInstance().loadAvatarBitmap(context, cn.iyidui.R.drawable.bg_msg_hint_card_top, object : SimpleTarget<Bitmap?>() {
			override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap?>?) {
				findViewById<ImageView>(R.id.iv_background).background = BitmapDrawable(context.resources, resource)
			}
		})

		//这两个头像的顺序是按照 left:members,target right:targets,member :-)
		val urlList = hintCard?.url_list
		// Avatars and wreaths are set only when url_list has exactly two entries; otherwise the
		// previous images stay.
		if (hintCard != null && urlList != null && urlList.size == 2) {
			// url_list[0] pairs with member and url_list[1] with target, and each is used only
			// when that side's avatar_url is blank. Swapping puts member on iv_member and target
			// on iv_target.
			if (needChangeMemberToTarget) {
				val leftUrl = if (hintCard.member?.avatar_url.isNullOrBlankLiteral()) {
					urlList[0]
				} else {
					hintCard.member?.avatar_url
				}
				val rightUrl = if (hintCard.target?.avatar_url.isNullOrBlankLiteral()) {
					urlList[1]
				} else {
					hintCard.target?.avatar_url
				}
				ImageLoader.getInstance().loadCircleNoContext(findViewById<ImageView>(R.id.iv_member), leftUrl, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
				ImageLoader.getInstance().loadCircleNoContext(findViewById<ImageView>(R.id.iv_target), rightUrl, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
				watherView(BubbleControlData.selfWreathUrl, BubbleControlData.selfWreathSvgaName, BubbleControlData.otherWreathUrl, BubbleControlData.otherWreathSvgaName)
			} else {
				// Without the swap, target goes to iv_member and member to iv_target.
				val leftUrl = if (hintCard.target?.avatar_url.isNullOrBlankLiteral()) {
					urlList[1]
				} else {
					hintCard.target?.avatar_url
				}
				val rightUrl = if (hintCard.member?.avatar_url.isNullOrBlankLiteral()) {
					urlList[0]
				} else {
					hintCard.member?.avatar_url
				}
				ImageLoader.getInstance().loadCircleNoContext(findViewById<ImageView>(R.id.iv_member), leftUrl, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
				ImageLoader.getInstance().loadCircleNoContext(findViewById<ImageView>(R.id.iv_target), rightUrl, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
				watherView(BubbleControlData.selfWreathUrl, BubbleControlData.selfWreathSvgaName, BubbleControlData.otherWreathUrl, BubbleControlData.otherWreathSvgaName)
			}
		}
		// The title and heart icon appear only for source 1 with a non-empty title.
		if (hintCard != null && hintCard.source == 1 && !StringUtils.isEmptyString(hintCard.title)) {
			findViewById<StateTextView>(R.id.tv_title).visibility = View.VISIBLE
			findViewById<StateTextView>(R.id.tv_title).text = hintCard.title
			findViewById<ImageView>(R.id.iv_love).visibility = View.VISIBLE
		} else {
			findViewById<ImageView>(R.id.iv_love).visibility = View.GONE
			findViewById<StateTextView>(R.id.tv_title).visibility = View.GONE
		}
		// This must run before setInfoContent, which replaces a blank button text for source 3.
		findViewById<TextView>(R.id.tv_button).text = hintCard?.button_name
		// The info lines follow the same swap rule as the avatars.
		val member = if (needChangeMemberToTarget) hintCard?.target else hintCard?.member
		val source = hintCard?.source
		setInfoContent(member, source, conversation?.otherSideMember()?.isFemale)

		// Clears any listener bound earlier on the root layout.
		findViewById<ConstraintLayout>(R.id.layout_hint_root).setOnClickListener(null)

		// iv_target and layout_button use NoDoubleClickListener(1000), while iv_member uses a
		// plain listener.
		findViewById<ImageView>(R.id.iv_target).setOnClickListener(object : NoDoubleClickListener(1000) {
			override fun onNoDoubleClick(v: View?) {
				// 点击查看主页
				gotoMemberDetail(conversation)
			}
		})

		findViewById<LinearLayout>(R.id.layout_button).setOnClickListener(object : NoDoubleClickListener(1000) {
			override fun onNoDoubleClick(v: View?) {
				// 点击查看主页
				SensorsTracker.trackViewEvent("查看主页")
				gotoMemberDetail(conversation)
			}
		})
		// Opens the current user's own profile, still passing the other-side member as the
		// relation member.
		findViewById<ImageView>(R.id.iv_member).setOnClickListener {
			// 点击查看主页
			conversation?.selfMember()?.id?.takeIf {
				!StringUtils.isEmptyString(it)
			}?.let { userId ->
				AppNavigator.openMemberDetailWithRelation(
					context,
					userId,
					"conversation",
					null,
					conversation?.otherSideMember()
				)
			}
		}
	}

	fun heartBeatHintCart(hintCard: HintCard?, conversation: Conversation?, needChangeMemberToTarget: Boolean) {
		this.defaultHintCart(hintCard, conversation, needChangeMemberToTarget)
	}

	fun matchHintCart(hintCard: HintCard?, conversation: Conversation?, needChangeMemberToTarget: Boolean) {
		this.defaultHintCart(hintCard, conversation, needChangeMemberToTarget)
	}

	/**
	 * Same as defaultHintCart, except that it logs the source first.
	 */
	fun setHintCard(hintCard: HintCard?, conversation: Conversation?, needChangeMemberToTarget: Boolean) {
		Logger2.info(TAG, "setHintCard :: hintCard source -> ${hintCard?.source}")
		this.defaultHintCart(hintCard, conversation, needChangeMemberToTarget)
	}

	/**
	 * Fills the profile-style card. It sets iv_target from the chosen side, then renders that
	 * side's member through loadHintCard.
	 */
	fun newHintCard(hintCard: HintCard?, conversation: Conversation?, needChangeMemberToTarget: Boolean) {
		val urlList = hintCard?.url_list
		var target: String? = ""
		// If url_list does not have exactly two entries, target stays an empty string and is
		// passed to the loader as is.
		if (hintCard != null && urlList != null && urlList.size == 2) {
			target = if (needChangeMemberToTarget) {
				if (hintCard.target?.avatar_url.isNullOrBlankLiteral()) {
					urlList[1]
				} else {
					hintCard.target?.avatar_url
				}
			} else {
				// Both branches read target.avatar_url. They differ only in the fallback:
				// url_list[1] when swapping and url_list[0] otherwise.
				if (hintCard.target?.avatar_url.isNullOrBlankLiteral()) {
					urlList[0]
				} else {
					hintCard.target?.avatar_url
				}
			}
		}
		ImageLoader.getInstance()
			.loadCircleNoContext(
				findViewById<ImageView>(R.id.iv_target),
				target,
				cn.iyidui.R.drawable.daltavia_img_avatar_bg
			)

		// Picks the same side that was used for the avatar fallback rules above.
		val member = if (needChangeMemberToTarget) hintCard?.target else hintCard?.member

		loadHintCard(member, conversation)
	}

	/**
	 * Always renders hintCard.target, with no swap flag.
	 */
	fun updateHintCard(hintCard: HintCard?, conversation: Conversation?) {
		val avatarUrl = hintCard?.target?.avatar_url ?: ""
		// An empty avatar URL skips the load, so iv_target keeps its current image.
		if (avatarUrl.isNotEmpty()) {
			ImageLoader.getInstance().loadCircleNoContext(
				findViewById<ImageView>(R.id.iv_target),
				avatarUrl,
				cn.iyidui.R.drawable.daltavia_img_avatar_bg
			)
		}
		loadHintCard(hintCard?.target, conversation)
	}

	/**
	 * Also shows iv_love; hideSecondTitle leaves iv_love as it is.
	 */
	fun showSecondTitle() {
		findViewById<StateTextView>(R.id.tv_title_second)?.visibility = VISIBLE
		findViewById<ImageView>(R.id.iv_love)?.visibility = VISIBLE
	}

	fun hideSecondTitle() {
		findViewById<StateTextView>(R.id.tv_title_second)?.visibility = GONE
	}

	/**
	 * Shows the wreath frame and image for each side with a non-empty URL. Each side is handled on
	 * its own, so an empty left URL does not stop the right one.
	 */
	fun watherView(url_left: String?, svga_left: String?, url_right: String?, svga_right: String?) {
		if (!StringUtils.isEmptyString(url_left)) {
			findViewById<RelativeLayout>(R.id.imgRole_rl_left).visibility = View.VISIBLE
			ImageLoader.getInstance().loadCircleNoContext(findViewById(R.id.imgRole_left), url_left, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
			StringUtils.isEmptyString(svga_left)
			val svgaPath = FileUtils.getAssetFilePath(context,"svga_res/" + svga_left)
			// The animation is played only when getAssetFilePath returns a non-empty path for
			// "svga_res/" plus the name; the -1 passed to setmLoops repeats it.
			if (!StringUtils.isEmptyString(svgaPath)) {
				findViewById<CustomSVGAImageView>(R.id.manage_svgIv_left)?.apply {
					setmLoops(-1)
					showEffectWithPath(svgaPath, null, null, null)
				}
			}
		}
		if (!StringUtils.isEmptyString(url_right)) {
			findViewById<RelativeLayout>(R.id.imgRole_rl_right).visibility = View.VISIBLE
			ImageLoader.getInstance().loadCircleNoContext(findViewById(R.id.imgRole_right), url_right, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
			StringUtils.isEmptyString(svga_right)
			val svgaPath = FileUtils.getAssetFilePath(context,"svga_res/" + svga_right)
			if (!StringUtils.isEmptyString(svgaPath)) {
				findViewById<CustomSVGAImageView>(R.id.manage_svgIv_right)?.apply {
					setmLoops(-1)
					showEffectWithPath(svgaPath, null, null, null)
				}
			}
		}
	}
}
