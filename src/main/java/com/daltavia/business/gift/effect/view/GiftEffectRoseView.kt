/*
 * Shows incoming rose gifts as a stack of sidebar rows, with at most four on screen and later
 * gifts waiting in a queue of pre-inflated rows. setData stores a bean, then showEffect either
 * merges it into a visible row with an equal bean or adds a new row at the top. Each new row
 * slides in, then runs a count animation that works through the row's cacheQueue. After that, a
 * delayed runnable removes the row and promotes the head of the wait queue. currShowRoseCount, the
 * two wait lists and each bean's flags tie these steps together.
 */
package com.daltavia.business.gift.effect.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.daltavia.business.gift.common.bean.EffectBaseBean
import com.daltavia.business.gift.common.bean.EffectGiftSameBean
import com.daltavia.business.gift.effect.R
import com.daltavia.business.gift.effect.databinding.GiftRoseEffectBinding
import com.daltavia.business.gift.effect.databinding.GiftViewMsgSidebarBinding
import com.daltavia.core.uikit.view.effect.EffectView
import com.daltavia.core.uikit.view.effect.IEffectView
import app.image.GlideImageLoader
import feature.gift.AppLogHolder
import app.gift.member.GiftMemberRepository
import app.gift.number.GiftNumberImages
import text.isNullOrBlankLiteral
import com.daltavia.common.utils.DensityUtils

/**
 * @desc: 玫瑰礼物特效view
 */
class GiftEffectRoseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	:
		GiftBaseEffect(
				context, attrs, defStyleAttr
		) {

	val TAG = GiftEffectRoseView::class.java.simpleName
	private var mGiftData: EffectGiftSameBean? = null
	/**
	 * Number of rows counted as on screen. It goes up in startSlideInEffect and down in the
	 * removal runnable built by showWaitRose.
	 */
	private var currShowRoseCount = 0
	private val MAX_SHOW_COUNTS = 4
	/**
	 * waitRoseMsgs and waitRoseView are parallel lists: index i of each belongs to the same gift.
	 * They are added and removed together.
	 */
	private val waitRoseMsgs = ArrayList<EffectGiftSameBean>()
	private val waitRoseView = ArrayList<View>()
	private val mRepository = GiftMemberRepository
	private val _binding: GiftRoseEffectBinding = GiftRoseEffectBinding.inflate(
			LayoutInflater.from(
					context
			), this, true
	)

	private val binding get() = _binding
	private var flashListener: FlashEffectListener? = null

	override fun <T : EffectBaseBean?> setData(data: T) {
		// A bean of any other type leaves mGiftData null, so showEffect returns at once.
		mGiftData = data as? EffectGiftSameBean
	}

	fun setFlashEffectLsitener(listener: FlashEffectListener) {
		flashListener = listener
	}

	override fun showEffect() {
		AppLogHolder.logger.info(TAG, "showEffect:: (mGiftData == null) == ${mGiftData == null}")
		if (mGiftData == null) {
			return
		}
        super.showEffect()
		mGiftData?.let {
			val rootView = findViewByGift(it)
			if (rootView != null) {
				val bean = rootView.tag as EffectGiftSameBean
				// A row whose removal has already run is not merged into; the gift is treated as
				// new.
				if (bean.isRemove) {
					showEffectOrAddQueue(it)
					return
				}
				// Merging adds combos, for example a row at 3 plus an incoming 2 gives 5. The
				// incoming gift is also queued for its own count step.
				bean.gift?.setCombo((bean.gift?.combo ?: 0) + (it.gift?.combo ?: 0))
				if (it.gift != null) {
					bean.cacheQueue.add(it.gift!!)
				}
				// If a count animation is still running, its end listener takes the queued entry,
				// so a restart is needed only once it has finished.
				if (bean.numberAnimEnd) {
					startCountAnimation(context, rootView, true)
				}
			} else {
				showEffectOrAddQueue(it)
			}
		}
	}

	override fun stopEffect() {
		super.stopEffect()
	}

	private fun findViewByGift(bean: EffectGiftSameBean): View? {
		binding.root.children.forEach {
			// Rows are matched by the equals of the bean kept in each child's tag. Children
			// without an EffectGiftSameBean tag are skipped.
			if (it.tag as? EffectGiftSameBean == bean) {
				return it
			}
		}
		return null
	}

	private fun showEffectOrAddQueue(bean: EffectGiftSameBean) {
		// New rows go in at index 0, so the newest gift sits on top.
		if (currShowRoseCount < MAX_SHOW_COUNTS) {
			val rootView = inflateRoseView(context, bean)
			binding.root.addView(rootView, 0)
			startSlideInEffect(context, bean, rootView)
		} else {
			addToWaitMsg(bean)
		}
	}

	private fun addToWaitMsg(bean: EffectGiftSameBean) {
		var isSame = false
		if (waitRoseMsgs.size == 0) {
			waitRoseMsgs.add(bean)
			waitRoseView.add(inflateRoseView(context, bean))
			return
		}
		// Gifts equal to one already waiting are merged into that waiting row instead of taking
		// another queue slot.
		for (view in waitRoseView) {
			val waitBean = view.tag as EffectGiftSameBean
			if (waitBean != bean) {
				continue
			}
			isSame = true
			bean.gift?.let {
				waitBean.gift?.setCombo((waitBean.gift?.combo ?: 0) + it.combo)
				waitBean.cacheQueue.add(it)
			}
			break
		}
		if (!isSame) {
			waitRoseMsgs.add(bean)
			waitRoseView.add(inflateRoseView(context, bean))
		}
	}

	private fun setBackground(bean: EffectGiftSameBean, binding: GiftViewMsgSidebarBinding?) {
		// Prices below 100, including a missing price read as 0, keep the layout's own background.
		// For example, 750 picks gift_shape_rose_effect3.
		val price = bean.gift?.price ?: 0
		if (price in 100..499) {
			binding?.contentLayout?.setBackgroundResource(R.drawable.gift_shape_rose_effect2)
		} else if (price in 500..1999) {
			binding?.contentLayout?.setBackgroundResource(R.drawable.gift_shape_rose_effect3)
		} else if (price in 2000..4999) {
			binding?.contentLayout?.setBackgroundResource(R.drawable.gift_shape_rose_effect4)
		} else if (price in 5000..8999) {
			binding?.contentLayout?.setBackgroundResource(R.drawable.gift_shape_rose_effect5)
		} else if (price in 9000..Int.MAX_VALUE) {
			binding?.contentLayout?.setBackgroundResource(R.drawable.gift_shape_rose_effect6)
		}
	}

	private fun showSvgaEffect(view: View, bean: EffectGiftSameBean) {
		if (bean.gift == null) return
		val binding = getRoseBinding(view) ?: return
		binding.effectView.mLoopCount = 1000
		// Replaces the tier background set in setBackground while the asset effect plays in
		// effectView.
		binding.contentLayout.setBackgroundColor(Color.TRANSPARENT)
		bean.svga?.let { svga ->
			val gift_effect_link = svga.name
			gift_effect_link.takeIf { !it.isNullOrBlankLiteral() }?.let {
				binding.effectView.showEffectWithAsset(
						it, svga.keys, svga.urls, svga.textPaints,
				)
			}
		}
	}

	private fun startSlideInEffect(c: Context, bean: EffectGiftSameBean, d: View?) {
		// The user info is filled even before the null check on the view, but fetchUserInfo itself
		// also returns on null.
		fetchUserInfo(c, bean, d)
		if (d == null) return
		val e = d.tag as EffectGiftSameBean
		// Gifts priced 500 or more use the mini2 slide-in animation.
		val animation = if (
				(e.gift?.price
						?: 0) >= 500
		) {
			AnimationUtils.loadAnimation(
					c,
					R.anim.gift_live_rose_effect_left_in_mini2
			)
		} else {
			AnimationUtils.loadAnimation(
					c,
					R.anim.gift_live_rose_effect_left_in_mini
			)
		}
		animation.setAnimationListener(object : Animation.AnimationListener {
			override fun onAnimationStart(animation: Animation) {
			}

			override fun onAnimationEnd(animation: Animation) {
				// Only after the slide-in ends do the count animation and the asset effect start.
				startCountAnimation(c, d, false)
				showSvgaEffect(d, e)
			}

			override fun onAnimationRepeat(animation: Animation) {

			}
		})
		// The slot is counted when the row is added, so showEffectOrAddQueue sees it at once.
		currShowRoseCount++
		d.startAnimation(animation)
		// Clears every pending callback and message on the base class's mHandler.
		mHandler.removeCallbacksAndMessages(null)
	}

	/**
	 * removeLater is true when called for a merge. It then returns if the row has not begun its
	 * first count. Otherwise it cancels the row's pending removal so the row stays on screen.
	 */
	private fun startCountAnimation(context: Context, view: View, removeLater: Boolean) {

		val bean = view.tag as EffectGiftSameBean
		if (removeLater && !bean.hasStarted) return
		bean.hasStarted = true

		val scaleCountAnimation = AnimationUtils.loadAnimation(
				context,
				R.anim.gift_live_gift_count_big_small_hold
		)

		if (removeLater) {
			bean.runnable?.let {
				handler.removeCallbacks(it)
			}
		}
		// A combo of zero skips counting and goes straight to scheduling removal.
		if ((bean.gift?.combo ?: 0) > 0) {

			val binding = getRoseBinding(view)

			showRepeatSendFlashEffect(bean, bean.gift?.combo ?: 0)

			binding?.roseCountsLayout?.visibility = View.VISIBLE
			showRoseNumber(bean, view, removeLater)

			scaleCountAnimation.setAnimationListener(object : Animation.AnimationListener {
				override fun onAnimationStart(animation: Animation) {}
				override fun onAnimationEnd(animation: Animation) {

					// Each finished pass pops one cacheQueue entry. While entries remain, the next
					// count is added to the shown number and the same listener runs again. For
					// example, X5 followed by an entry of 2 shows X7. When none remain, removal is
					// scheduled.
					if (bean.cacheQueue.size > 0) {
						bean.cacheQueue.removeAt(0)
					}
					bean.numberAnimEnd = true
					if (bean.cacheQueue.size > 0) {
						val addCount = showRoseNumber(bean, view, true)
						AppLogHolder.logger
								.i(TAG, "showRoseNumber :: 显示数字   $addCount")

						showRepeatSendFlashEffect(bean, addCount)

						val scaleCountAnimation2 =
								AnimationUtils.loadAnimation(
										context,
										R.anim.gift_live_gift_count_big_small_hold
								)
						scaleCountAnimation2.setAnimationListener(this)
						binding?.roseCountsLayout?.startAnimation(scaleCountAnimation2)
					} else {
						handler.post {
							showWaitRose(context, view, bean)
						}
					}
				}

				override fun onAnimationRepeat(animation: Animation) {

				}
			})
			getRoseBinding(view)?.roseCountsLayout?.startAnimation(scaleCountAnimation)
		} else {
			handler.post { showWaitRose(context, view, bean) }
		}
	}

	/**
	 * Binds the row view again on each call, rather than caching it.
	 */
	private fun getRoseBinding(view: View): GiftViewMsgSidebarBinding? {
		return GiftViewMsgSidebarBinding.bind(view)
	}

	/**
	 * Schedules removal of the row after bean.duration, or 4500 ms when bean is null. The runnable
	 * is stored on the row's bean the first time, so startCountAnimation can cancel that same
	 * runnable when a merge arrives.
	 */
	internal fun showWaitRose(context: Context, view: View, bean: EffectGiftSameBean?) {
		val currBean = view.tag as EffectGiftSameBean
		val remove = Runnable {
			// Marked first, so showEffect stops merging into this bean once removal has begun.
			currBean.isRemove = true
            currBean.svgaImageView?.let {
                flashListener?.onFlashRemoved(it)
            }
			binding.root.removeView(view)
			currShowRoseCount--
			if (currShowRoseCount < MAX_SHOW_COUNTS && waitRoseMsgs.isNotEmpty()) {
				binding.root.addView(waitRoseView[0], 0)
				startSlideInEffect(context, waitRoseMsgs[0], waitRoseView[0])
				waitRoseMsgs.removeAt(0)
				waitRoseView.removeAt(0)
			}
		}
		if (currBean.runnable == null) {
			currBean.runnable = remove
		}
		currBean.runnable?.let {
			handler.postDelayed(it, bean?.duration ?: 4500L)
		}
	}

	private fun fetchUserInfo(context: Context, bean: EffectGiftSameBean?, d: View?) {
		if (d == null) return
		val binding = getRoseBinding(d)
		binding?.let {
			// The bean's own name and avatar are used only when both are non-blank. Otherwise the
			// member is looked up by id and the row is filled in from the callback.
			if (!bean?.member?.nickname.isNullOrBlankLiteral() && !bean?.member?.avatar.isNullOrBlankLiteral()) {
				binding.nickText.text = bean?.member?.nickname
				GlideImageLoader.loadUrlIntoViewWithDefaults(
						binding.imgAvatar,
						bean?.member?.avatar,
						R.drawable.gift_img_avatar_bg,
						true
				)
			} else {
				bean?.member?.id?.let {
					mRepository.showMemberPanel(it) { result, data ->
						if (result) {
							binding.nickText.text = data?.nickname
							GlideImageLoader.loadUrlIntoViewWithDefaults(
									binding.imgAvatar,
									data?.avatar_url,
									R.drawable.gift_img_avatar_bg,
									true
							)
						}
					}
				}
			}
			if (!bean?.target?.nickname.isNullOrBlankLiteral()) {
				// Express-heart gifts use the heart wording and colour and a 30 dp gift icon.
				if (bean?.gift?.isExpressHeart == true) {
					binding.toNickText.text = context.getString(R.string.gift_live_sidebar_heart_text_content, bean.target?.nickname)
					binding.toNickText.setTextColor(ContextCompat.getColor(context, R.color.gift_color_text_rose_count))
					binding.iconRose.layoutParams.height = DensityUtils.dpToPx(30)
					binding.iconRose.layoutParams.width = DensityUtils.dpToPx(30)
				} else {
					binding.toNickText.text = context.getString(R.string.gift_live_sidebar_text_content, bean?.target?.nickname)
				}
			} else {
				bean?.target?.id?.let {
					mRepository.showMemberPanel(it) { result, data ->
						data?.nickname?.takeIf { nickName -> !nickName.isNullOrBlankLiteral() }?.let {
							binding.toNickText.text = context.getString(R.string.gift_live_sidebar_text_content, it)
						}
					}
				}
			}

			// 设置礼物图标
			if (bean?.gift?.isExpressHeart == true) {
				binding.iconRose.setImageResource(R.drawable.gift_express_heart)
			} else {
				GlideImageLoader.loadUrlIntoViewWithDefaults(
						binding.iconRose,
						bean?.gift?.iconUrl,
						R.drawable.gift_img_reward_roses_icon
				)
			}

			binding.roseCountsLayout.visibility = View.VISIBLE
			// With a combo above zero, the row shows both the image digits and the X text from the
			// start.
			if ((bean?.gift?.combo ?: 0) > 0) {
				addImageNumber(bean?.gift?.combo ?: 0, d)
				binding.roseCountText.text = "X" + bean?.gift?.combo
			}
		}
	}

	internal fun showRepeatSendFlashEffect(bean: EffectGiftSameBean, count: Int) {
		// The flash effect needs a price of at least 999, a count of at least 5 and a non-blank
		// svgaName. It is created at most once per bean. It covers the whole root and is reported
		// to the listener before it is added.
		if ((bean.gift?.price ?: 0) < 999) {
			return
		}
		if (count < 5) return
		if (bean.svgaName.isNullOrBlankLiteral()) return
		if (bean.svgaImageView != null) return
		val svga = EffectView(context)
		svga.layoutParams = FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
		)
		svga.mLoopCount = 1000
		bean.svgaImageView = svga
        flashListener?.onFlashAdded(svga)
		binding.root.addView(svga)
		bean.svgaImageView?.showEffect(bean.svgaName)
	}

	internal fun showRoseNumber(bean: EffectGiftSameBean, view: View?, appendCount: Boolean): Int {
		// The increment comes from the head of cacheQueue if there is one, else from the gift
		// itself. A like counts as 10 and a null combo as 0.
		var addCount =
			if (bean.cacheQueue.size > 0) {
				if (!bean.cacheQueue[0].isLike) {
					bean.cacheQueue[0].combo
				} else 10
			} else if (bean.gift?.isLike == true) {
				10
			} else {
				bean.gift?.combo
			} ?: 0
		if (view != null) {
			val binding = getRoseBinding(view)
			if (binding != null) {
				// When appending, the number after X in the current text is added, for example X5
				// plus 3 shows X8. numberAnimEnd stays false until the scale animation ends.
				if (appendCount) addCount = addCount + binding.roseCountText.text.toString().replace("X", "").toInt()
				binding.roseCountText.text = "X${addCount}"
			}
		}
		AppLogHolder.logger.info(TAG, "showRoseNumber :: addCount = $addCount")
		addImageNumber(addCount, view)
		bean.numberAnimEnd = false
		return addCount
	}

	private fun addImageNumber(addCount: Int, view: View?) {
		val bean = view?.tag as EffectGiftSameBean
		// Digits are white for prices up to 18888 and yellow above that, drawn at 16. They replace
		// any digits already in roseCountsLayout.
		val listImageView = GiftNumberImages
				.createNumberImages(
						addCount, context,
						if ((bean.gift?.price
										?: 0) <= 18888
						) {
							GiftNumberImages.ImageColor.WHITE
						} else {
							GiftNumberImages.ImageColor.YELLOW
						}, 16
				)
		if (listImageView != null && listImageView.size > 0) {
			val binding = getRoseBinding(view)
			if (binding != null) {
				binding.roseCountsLayout.removeAllViews()
				for (i in listImageView.indices) {
					binding.roseCountsLayout.addView(listImageView[i])
				}
			}
		}
	}

    /**
     * The row is inflated unattached and tagged with its bean. Every other method reads the bean
     * back from this tag.
     */
    private fun inflateRoseView(context: Context, bean: EffectGiftSameBean): View {
        val binding = GiftViewMsgSidebarBinding.inflate(LayoutInflater.from(context))
        setBackground(bean, binding)
        binding.root.tag = bean
        return binding.root
    }

    /**
     * Receives each flash view when it is added to the root and when its row is removed.
     */
    interface FlashEffectListener {
        fun onFlashAdded(view: IEffectView)
        fun onFlashRemoved(view: IEffectView)
    }

}
