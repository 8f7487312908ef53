/*
 * Shows a stack of swipeable cards in groupFrame, each card wrapping a caller-supplied view and
 * holding one item of a data list. bindingData sets the list and bindingView builds the first
 * cards. Each new card goes beneath the others, so the top card is the last child. When a card
 * leaves, it is removed and a replacement is built from the listener's next scroll view and the
 * next item, while mIndex tracks the next item to show. Items saved with savePreloadData are
 * merged on the next card creation, and the like/unlike buttons drive the top card's exit
 * animation.
 */
package com.daltavia.home_card

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.home_card.databinding.CardViewParentBinding
import app.logging.Logger2
import ui.scroll.ScrollCallback
import ui.scroll.ScrollContainer
import com.daltavia.common.utils.DensityUtils
import kotlin.math.abs

class SwipeCardsView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val TAG = SwipeCardsView::class.java.simpleName

    private var mBinding: CardViewParentBinding? = null

    /**
     * Data items for the cards; replaced wholesale by bindingData and by insertPreloadData when
     * preloaded items are merged.
     */
    private var mList: ArrayList<Any>? = null

    /**
     * Items waiting to be appended; consumed and cleared by the next insertPreloadData call.
     */
    private var mPreloadList: ArrayList<Any>? = null

    /**
     * Position in mList of the next item to hand to a new card; the cards on screen hold items
     * mIndex - childCount up to mIndex - 1.
     */
    private var mIndex: Int = 0

    /**
     * Set on every card exit and returned to each card through getScrollTime.
     */
    private var mCardExitTime: Long = 0L

    /**
     * Horizontal card margin; vertical margins add 5 dp to it. bindingView overrides it only when
     * space is positive.
     */
    private var CARD_MARGIN: Int = DensityUtils.dp2px(10)

    /**
     * Number of cards bindingView builds: one per child view given, or 1 when the list holds a
     * single item.
     */
    private var CARD_COUNT: Int = 2

    private var CARD_RADIUS: Float = DensityUtils.dp2px(30).toFloat()

    /**
     * Set from exitRate by bindingView and copied into each new card as mCardExitRate.
     */
    private var CARD_EXIT_RATE: Long = 0L

    /**
     * Background for cards created after an exit; bindingView sets it and passes its color to the
     * first cards directly.
     */
    @ColorInt
    private var CARD_COLOR: Int = Color.parseColor("#FFFFFF")

    /**
     * Every call on it is null-safe; without a listener canScroll reports false and no replacement
     * cards are built, since the scroll view comes from it.
     */
    internal var mListener: ScrollContainer? = null

    init {
        // Inflates the layout before wiring the buttons, which look up likeIv and unlikeIv in the
        // binding.
        mBinding = CardViewParentBinding.inflate(LayoutInflater.from(context), this, true)
        initListener()
    }

    /**
     * 创建CardView
     * @param view 需要添加到CardView的子View
     * @param color 背景颜色
     */
    private fun createAndAddView(view: View, @ColorInt color: Int = Color.parseColor("#FFFFFF")): CustomSwipeCardView? {
        // Out of data: no card is built, the listener is told the count of cards still on screen,
        // and null is returned so initCardViewListener does nothing.
        if (mIndex >= (mList?.size ?: 0)) {
            mBinding?.apply {
                mListener?.scrollToPosition(groupFrame.childCount)
            }
            return null
        }

        return CustomSwipeCardView(context = context).apply {
            setCardBackgroundColor(color)
            radius = CARD_RADIUS
            cardElevation = DensityUtils.dp2px(1).toFloat()
            mCardExitRate = CARD_EXIT_RATE
            // Takes the current item, peeks at the following one as mNextData (left unset on the
            // last item), then advances mIndex.
            if (mIndex in 0 until (mList?.size ?: 0)) {
                mData = mList?.get(mIndex)
                if ((mIndex + 1) < (mList?.size ?: 0)) {
                    mNextData = mList?.get(mIndex + 1)
                }
                mIndex++
            }
            // Index 0 puts the new card beneath the others, so the top card stays the last child,
            // which the animations and scaling pick.
            mBinding?.groupFrame?.addView(this, 0)
            // The layout params exist only after addView; margins are CARD_MARGIN sideways and
            // CARD_MARGIN plus 5 dp top and bottom.
            val params = layoutParams as? FrameLayout.LayoutParams
            val verticalMargin = CARD_MARGIN + DensityUtils.dp2px(5)
            params?.setMargins(CARD_MARGIN, verticalMargin, CARD_MARGIN, verticalMargin)
            addView(view)
            createAndAddTypeView(isLike = true)
            createAndAddTypeView(isLike = false)
            // Runs after mIndex advanced and the card was added, so childCount and mIndex describe
            // the stack including this card.
            insertPreloadData()
            this@SwipeCardsView.mListener?.attachItemView(view, mData)
            mBinding?.apply {
                // Reports cards on screen plus items not yet shown: with 5 items and 2 cards
                // built, mIndex is 2 and the position is 2 + (5 - 2) = 5.
                this@SwipeCardsView.mListener?.scrollToPosition(groupFrame.childCount + ((mList?.size ?: 0) - mIndex))
            }
        }
    }

    /**
     * 初始化CardView的监听事件
     */
    private fun initCardViewListener(cardView: CustomSwipeCardView?) {
        // A null card, from running out of data, gets no listener.
        cardView?.apply {
            // 卡片滑动及滑出后的回调
            setCustomSwipeCardViewListener(object : ScrollCallback<CustomSwipeCardView> {
                override fun canScroll(): Boolean {
                    return this@SwipeCardsView.mListener?.isScrollEnabled() ?: false
                }

                override fun getScrollTime(): Long {
                    return mCardExitTime
                }

                override fun onScroll(rotationDeg: Float, isLike: Boolean, offset: Float) {
                    // Only scales the card below while offset is 0.
                    if (offset == 0f) {
                        notifyNextCardWithCardScroll(rotationDeg)
                    }
                    this@SwipeCardsView.mListener?.onScroll(rotationDeg, offset)
                }

                // Both exits remove the card and build a replacement first; the listener then gets
                // the leaving card's item and the item after it.
                override fun onItemRemoved(view: CustomSwipeCardView) {
                    notifyViewWithCardExit(view, isLike = false)
                    this@SwipeCardsView.mListener?.bindItem(view.mData, view.mNextData)
                }

                override fun onItemAppended(view: CustomSwipeCardView) {
                    notifyViewWithCardExit(view, isLike = true)
                    this@SwipeCardsView.mListener?.bindHeader(view.mData, view.mNextData)
                }
            })
        }
    }

    /**
     * 初始化不喜欢/喜欢按钮的监听事件
     */
    private fun initLikeAndUnlikeButtonListener(isLike: Boolean) {
        val btn: ImageView? = if (isLike) mBinding?.likeIv else mBinding?.unlikeIv
        // Runs from init, before bindingView can set CARD_EXIT_RATE, so the debounce time is taken
        // while it is still 0 and comes out as 200 ms.
        val time = if (CARD_EXIT_RATE <= 0) 200L else CARD_EXIT_RATE
        btn?.apply {
            setOnClickListener(object : NoDoubleClickListener(time) {
                override fun onNoDoubleClick(v: View?) {
                    startButtonScaleAnimate(this@apply)
                    // The buttons move the top card only while scrolling is not enabled or no
                    // listener is set; the press animation plays regardless.
                    if (mListener?.isScrollEnabled() != true) {
                        startSwipeTypeScaleAnimate(isLike = isLike)
                        startCardTranslateAnimate(isLike = isLike)
                    }
                }
            })
        }
    }

    /**
     * 初始化监听事件
     */
    private fun initListener() {
        initLikeAndUnlikeButtonListener(isLike = true)
        initLikeAndUnlikeButtonListener(isLike = false)
    }

    /**
     * 插入预加载数据
     */
    private fun insertPreloadData() {
        Logger2.error(TAG, "insertPreloadData :: mPreloadList size = ${mPreloadList?.size}")

        if (mPreloadList.isNullOrEmpty()) return

        val preloadList: ArrayList<Any> = arrayListOf()
        val childCount = mBinding?.groupFrame?.childCount ?: 0
        // Index in mList of the top card's item, since the on-screen cards hold the childCount
        // items before mIndex.
        val startIndex = mIndex - childCount

        Logger2.error(TAG, "insertPreloadData :: childCount = $childCount, mIndex = $mIndex, startIndex = $startIndex")

        // Keeps on-screen and unseen items, then appends the preload; e.g. 10 items, mIndex 7 and
        // 2 cards give startIndex 5, a list of items 5 to 9 plus the preload, and mIndex 2, still
        // pointing at old item 7. If startIndex is out of range, the list becomes the preload
        // alone.
        if (startIndex in 0 until (mList?.size ?: 0)) {
            for (i in startIndex until (mList?.size ?: 0)) {
                preloadList.add(mList!![i])
            }
        }
        preloadList.addAll(mPreloadList!!)
        mList = preloadList
        mIndex = childCount

        Logger2.error(TAG, "insertPreloadData :: mIndex = $mIndex, mList size = ${mList?.size}")

        // Cleared so the same batch is merged only once.
        mPreloadList = null
    }

    /**
     * 滑动过程中下一张卡片的缩放比
     */
    private fun notifyNextCardWithCardScroll(rotate: Float) {
        mBinding?.apply {
            val childCount = groupFrame.childCount
            // The card under the top one is child childCount - 2; a single card has nothing below
            // to scale.
            if (childCount > 1) {
                val preChildView = groupFrame.getChildAt(childCount - 2)
                // Scale grows from 0.98 at rotation 0 to 1.0 once abs(rotate) reaches 0.5; e.g.
                // rotate 0.25 gives 1 - (1 - 0.5) * 0.02 = 0.99. Duration 0 applies it at once.
                val scaleRate = 1 - (1 - (if ((abs(rotate) * 2) > 1.0f) 1.0f else (abs(rotate) * 2))) * 0.02f
                preChildView
                        .animate()
                        .scaleX(scaleRate)
                        .scaleY(scaleRate)
                        .setDuration(0)
                        .start()
            }
        }
    }

    /**
     * 当卡片消失或移动时的回调
     */
    private fun notifyViewWithCardExit(cardView: CustomSwipeCardView, isLike: Boolean) {
        Logger2.error(TAG, "notifyViewWithCardExit ::")

        mCardExitTime = System.currentTimeMillis()
        // The leaving card is removed before the replacement is created, so createAndAddView and
        // insertPreloadData see the reduced childCount.
        mBinding?.groupFrame?.removeView(cardView)
        mListener?.also {
            // No replacement is built when the listener has no scroll view to give.
            it.getScrollView()?.let { view -> initCardViewListener(createAndAddView(view, CARD_COLOR)) }
        }
    }

    /**
     * 不喜欢/喜欢按钮动画
     */
    private fun startButtonScaleAnimate(v: View) {
        // Grows from 1 to 1.1 around the view's center over 200 ms; without fillAfter the view
        // returns to normal size when it ends.
        val scaleAnimation = ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 200
        scaleAnimation.fillBefore = true
        scaleAnimation.interpolator = LinearInterpolator()
        // Clearing first restarts the pulse when a press comes while it is still running.
        v.clearAnimation()
        v.startAnimation(scaleAnimation)
    }

    /**
     * 不喜欢/喜欢卡片动画
     */
    internal fun startCardTranslateAnimate(isLike: Boolean) {
        mBinding?.apply {
            if (groupFrame.childCount == 0) return

            // The top card is the last child.
            val view: View? = groupFrame.getChildAt(groupFrame.childCount - 1)
            if (view != null) {
                if (view is CustomSwipeCardView) {
                    // A like sends the card right by its width plus mRotationX and twice its x; an
                    // unlike sends it left by width plus mRotationX, with the rotation signed to
                    // match, over 500 ms.
                    val x = if (isLike) {
                        view.width + view.mRotationX + view.x * 2
                    } else {
                        -(view.width + view.mRotationX).toFloat()
                    }
                    val rotation =
                            if (isLike) {
                                view.ROTATION_DEGREES
                            } else {
                                -view.ROTATION_DEGREES
                            }

                    view.startAnimateWithUp(x, rotation, 500)
                }
            }
        }
    }

    /**
     * 滑动到顶部不喜欢/喜欢图标的动画
     */
    internal fun startSwipeTypeScaleAnimate(isLike: Boolean) {
        mBinding?.apply {
            if (groupFrame.childCount == 0) return

            // Only the top card shows the icon; non-card children are ignored.
            val view: View? = groupFrame.getChildAt(groupFrame.childCount - 1)
            if (view != null) {
                if (view is CustomSwipeCardView) {
                    view.startSwipeTypeScaleAnimate(isLike = isLike)
                }
            }
        }
    }

    /**
     * 绑定数据
     */
    fun bindingData(dataList: ArrayList<Any>?) {
        // Must be called before bindingView, which builds no cards when no list is set; the list
        // is held by reference.
        mList = dataList
    }

    /**
     * 绑定View
     */
    fun bindingView(cardChildViews: List<View>, space: Int, radius: Float, exitRate: Long, @ColorInt color: Int = Color.parseColor("#FFFFFF")) {
        // An empty view list leaves all settings and cards unchanged.
        if (cardChildViews.isNullOrEmpty()) {
            return
        }

        // Non-positive space and radius keep the previous values; exit rate and color are always
        // replaced.
        if (space > 0) {
            CARD_MARGIN = space
        }

        CARD_COUNT = cardChildViews.size

        if (radius > 0) CARD_RADIUS = radius

        CARD_EXIT_RATE = exitRate

        CARD_COLOR = color

        mBinding?.apply {
            // Rebuilds from scratch: existing cards are dropped and mIndex restarts at the first
            // item.
            groupFrame.removeAllViews()
        }
        mIndex = 0

        if (mList.isNullOrEmpty()) {
            // With no data, the caller's view list is emptied when it is an ArrayList.
            if (cardChildViews is ArrayList) {
                cardChildViews.clear()
            }
            return
        }
        if ((mList?.size ?: 0) == 1) {
            CARD_COUNT = 1
        }

        // One card per view; without preloaded data, when the list has more than one item but
        // fewer than the views, calls past the end return null and those views stay unused.
        for (i in 0 until CARD_COUNT) {
            initCardViewListener(createAndAddView(cardChildViews[i], color))
        }
    }

    /**
     * 存储预加载数据
     */
    fun savePreloadData(preloadList: ArrayList<Any>?) {
        // Merged into mList at the next card creation, not immediately.
        mPreloadList = preloadList
    }

    /**
     * 添加滑动事件监听
     */
    fun setSwipeCardsViewListener(listener: ScrollContainer) {
        // Set before bindingView so the first cards reach attachItemView and scrollToPosition.
        mListener = listener
    }
}
