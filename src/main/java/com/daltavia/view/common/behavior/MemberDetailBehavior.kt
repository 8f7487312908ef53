/*
 * Stretches a header view when the user pulls down on a fully expanded AppBarLayout, and springs
 * it back to its measured size on release. Touch moves and touch-type nested pre-scrolls add up a
 * pull distance in mTotalDy, which setTouchScrollLength damps into a new height and width.
 * Finger-up, cancel or the end of a nested scroll run recovery, which animates the size back.
 * While the view is stretched, setAppBarLayoutScrollEnable turns vertical offsets off so the app
 * bar stays put. An offset listener added on first layout caps how far the bar may collapse and
 * clears the toolbar margins, using the views passed to the setters, so those setters must run
 * before the first layout.
 */
package com.daltavia.view.common.behavior

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.daltavia.ui.member_detail.view.DoubleButtonView
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import e20.MathUtils
import app.logging.Logger2

class MemberDetailBehavior : AppBarLayout.Behavior {

    private val TAG: String = MemberDetailBehavior::class.java.name
    private var mScaleRootView: RelativeLayout? = null
    private var mTargetScaleView: View? = null
    private var mIsAppBarEnableScroll = true
    private var mScaleViewLayoutParams: FrameLayout.LayoutParams? = null
    private var mAppBarLayout: AppBarLayout? = null
    /**
     * Upper bound on stretch, as a fraction of the view's base height.
     */
    private var mMaxDragRate = 0.5
    /**
     * Fraction of raw finger travel that counts toward the stretch.
     */
    private var mDragRate = 0.5f
    /**
     * Accumulated downward pull in pixels; a value above zero means recovery has something to
     * undo.
     */
    private var mTotalDy = 0f
    private var mTargetScaleViewHeight: Int = 0
    private var mTargetScaleViewWidth: Int = 0
    private var mAnimatorTime: Long = 300
    private var mValueAnimator: ValueAnimator? = null
    /**
     * Set while the spring-back animation is between frames, so touch moves are passed through
     * untouched.
     */
    private var mIsAnimate: Boolean = false
    private var mActivity: Activity? = null
    private var mDownY = 0F
    /**
     * Latest vertical offset from the listener; zero means fully expanded, which is the only state
     * in which pulling stretches the view.
     */
    private var mAppBarScrollY = 0// AppBarLayout 滑动的高度
    private var mFollowButton: DoubleButtonView? = null
    private var mCheckVisibleView: ViewPager? = null
    private var mToolBar: Toolbar? = null
    private var mToolBarParams: CollapsingToolbarLayout.LayoutParams? = null
    private var firstMoveY = 0F
    private var mIsHasNaviBar = false
    private var mScreenHeight = 0
    private var mAppBarOriginHeight = 0// AppBarLayout 原始的高度
    private var mScrollHolderView: View? = null
    private var mScrollHolderViewLayoutParams: ViewGroup.LayoutParams? = null

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // 初始化参数
    private fun init() {
        // Runs from onLayoutChild until the view reports a nonzero height, so an unmeasured view
        // is retried on later layouts.
        mScreenHeight = ScreenUtils.getScreenHeight(mActivity)
        mTargetScaleViewHeight = mTargetScaleView?.height ?: 0
        mTargetScaleViewWidth = mTargetScaleView?.width ?: 0

        mAppBarOriginHeight = mAppBarLayout?.totalScrollRange ?: 0
    }

    // 缩放视图回弹动画
    private fun recovery() {
        if (mTotalDy > 0) {
            mTotalDy = 0f
            // Animates the height from the current stretched value back to the base height; the
            // width is scaled per frame to keep the aspect ratio.
            mValueAnimator = ValueAnimator.ofInt((mScaleViewLayoutParams?.height ?: mTargetScaleViewHeight), mTargetScaleViewHeight)
                    .setDuration(mAnimatorTime)
            mValueAnimator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                val currentValue = animation.animatedValue as Int
                setScaleViewSize(currentValue, currentValue * mTargetScaleViewWidth / mTargetScaleViewHeight)

                // The last frame lands exactly on the base height, which ends the animation state
                // and lets the app bar move again.
                if (currentValue == mTargetScaleViewHeight) {
                    mIsAnimate = false
                    setAppBarLayoutScrollEnable()
                } else {
                    mIsAnimate = true
                }
            })
            mValueAnimator?.start()
        }
    }

    // 设置 AppBarLayout 的滑动事件
    private fun setAppBarLayoutScrollEnable() {
        if (mScaleViewLayoutParams == null) mScaleViewLayoutParams = mTargetScaleView?.layoutParams as? FrameLayout.LayoutParams
        // Offsets are allowed only when the view is at its base height, so the bar cannot collapse
        // while stretched.
        isVerticalOffsetEnabled = (mScaleViewLayoutParams?.height == mTargetScaleViewHeight)
        Logger2.error(TAG, "setAppBarLayoutScrollEnable:: isVerticalOffsetEnabled -> ${isVerticalOffsetEnabled}")
    }

    // 限制 AppBarLayout 的最大滑动距离
    private fun setNoMomentAppBarLayoutScroll(behavior: AppBarLayout.Behavior, i: Int) {
        if (mCheckVisibleView?.visibility == View.VISIBLE) return
        // Remaining collapse distance: total scroll range minus the screen height, plus the
        // toolbar, the follow button and the navigation bar height, which is counted twice when
        // mIsHasNaviBar is true. Example: range 2500, screen 2000, toolbar 150, button 120, bar
        // 100 gives 870.
        val appBarTotalScroll = (mAppBarLayout?.totalScrollRange ?: 0) - mScreenHeight + mToolBar!!.height + mFollowButton!!.height + if (!mIsHasNaviBar) ScreenUtils.getNavigationBarHeight(mActivity) else ScreenUtils.getNavigationBarHeight(mActivity) * 2

        // With the example above, an offset of -900 is past 870, so the bar is pinned at -869. A
        // negative result, such as -830, clamps to zero and sizes the holder view instead.
        val realValue = if (appBarTotalScroll > 0) appBarTotalScroll else 0
        if (realValue <= 0) {
            // Passes the negative amount, which the holder turns into extra height.
            setScrollHolderViewHeight(appBarTotalScroll)
        }
        if (Math.abs(i) >= realValue && i != 0) {
            behavior.setTopAndBottomOffset(1 - realValue)
            mIsAppBarEnableScroll = false
        } else {
            mIsAppBarEnableScroll = true
        }
    }

    private fun setScaleViewSize(height: Int, width: Int) {
        if (mScaleViewLayoutParams == null) mScaleViewLayoutParams = mTargetScaleView?.layoutParams as? FrameLayout.LayoutParams
        mScaleViewLayoutParams?.height = height
        mScaleViewLayoutParams?.width = width
        mTargetScaleView?.layoutParams = mScaleViewLayoutParams
    }

    /**
     * Runs only once, because the cached params are non-null afterwards, and only after init has
     * recorded a nonzero scroll range. Example: -830 gives the holder a height of 830 and raises
     * mAppBarOriginHeight by 830.
     */
    private fun setScrollHolderViewHeight(appBarTotalScroll: Int) {
        if (mAppBarOriginHeight != 0 && mScrollHolderViewLayoutParams == null) {
            mScrollHolderViewLayoutParams = mScrollHolderView?.layoutParams
            mScrollHolderViewLayoutParams?.height = -appBarTotalScroll
            mAppBarOriginHeight += -appBarTotalScroll
            mScrollHolderView?.layoutParams = mScrollHolderViewLayoutParams
            mScrollHolderView?.visibility = View.VISIBLE
        }
    }

    private fun setTooBarMargin() {
        // Clears the toolbar margins only when the ViewPager is missing or not visible.
        if (mCheckVisibleView == null || mCheckVisibleView!!.visibility != View.VISIBLE) {
            if (mToolBarParams == null) mToolBarParams = mToolBar?.layoutParams as? CollapsingToolbarLayout.LayoutParams
            mToolBarParams?.setMargins(0, 0, 0, 0)
            mToolBar?.layoutParams = mToolBarParams
        }
    }


    /**
     * 设置滑动变化影响的view
     */
    private fun setTouchScrollLength(dy: Float) {
        if (dy < 0) { // 控制 recovery 动画的执行
            mTotalDy = 0f
            setScaleViewSize(mTargetScaleViewHeight, mTargetScaleViewWidth)
        } else {
            // Falls back to 320 dp and the value from ScreenUtils.getScreenWidth when the view has
            // not been measured.
            if (mTargetScaleViewHeight == 0) {
                mTargetScaleViewHeight = if ((mTargetScaleView?.height
                                ?: 0) == 0) ScreenUtils.dpToPx(320f) else mTargetScaleView!!.height
                mTargetScaleViewWidth = if ((mTargetScaleView?.width ?: 0) == 0) ScreenUtils.getScreenWidth(mActivity) else mTargetScaleView!!.width
            }
            val maxDragRate = mMaxDragRate
            val screenHeight = mTargetScaleViewHeight
            val dragRate = mDragRate
            // tan sets how quickly the curve saturates; zero is replaced by 1.0 below.
            val tan = MathUtils.divide(mScreenHeight / 2, screenHeight)
            val tan2 = 100.0
            val x = dy.toDouble() * dragRate
            // Ease-out curve rising from 0 toward 1 as the pull grows, so the stretch slows down
            // and stays under maxDragRate times the base height.
            val tanValue = 1 - Math.pow(tan2, -x / if (tan == 0.0) 1.0 else tan)
            val maxValue = maxDragRate * screenHeight * tanValue
            // Example: base height 600 and dy 100 give x = 50. With tan at 1.0, tanValue is about
            // 1 and maxValue is 300, so h = 50 and the new height is 650.
            val h = MathUtils.min(maxValue, x)
            val width2 = screenHeight + h

            if (mTargetScaleViewHeight != 0) {
                // Integer arithmetic keeps the aspect ratio: 650 × width / 600.
                val widthValue = width2.toInt() * mTargetScaleViewWidth / mTargetScaleViewHeight
                setScaleViewSize(width2.toInt(), widthValue)
            }
        }
    }

    fun setActivity(activity: Activity) {
        mActivity = activity
    }

    fun setAppbarLayoutScrollTargetView(followButton: DoubleButtonView?, checkVisibleView: ViewPager?, toolBar: Toolbar?, isHasNaviBar: Boolean) {
        this.mFollowButton = followButton
        this.mCheckVisibleView = checkVisibleView
        this.mToolBar = toolBar
        this.mIsHasNaviBar = isHasNaviBar
    }

    fun setScaleTargetView(targetView: View?) {
        this.mTargetScaleView = targetView
    }

    fun setUnEnableScrollHoderView(scrollHolderView: View?) {
        this.mScrollHolderView = scrollHolderView
    }

    /**
     * Attaches the offset listener on the first layout only, so repeated layouts do not add it
     * again.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        if (mAppBarLayout == null) {
            mAppBarLayout = abl
            mAppBarLayout?.addOnOffsetChangedListener(mOffsetLisenter)
            Logger2.error(TAG, "mParentView -> $mScaleRootView")
        }
        if (mTargetScaleViewHeight == 0) {
            init()
        }

        return super.onLayoutChild(parent, abl, layoutDirection)
    }

    override fun onNestedFling(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        Logger2.error(TAG, "onNestedPreScroll ：： dy -> $dy consumed -> $consumed type -> $type")

        // Only finger-driven scrolls while the bar is fully expanded feed the stretch. Subtracting
        // dy turns a downward drag, which has negative dy, into a growing pull.
        if (type == ViewCompat.TYPE_TOUCH && Math.abs(mAppBarScrollY) == 0) {
            mTotalDy -= dy
            setTouchScrollLength(mTotalDy)
            setAppBarLayoutScrollEnable()
        }
    }


    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        Logger2.error(TAG, "onNestedScroll:: dyConsumed -> $dyConsumed dyUnconsumed -> $dyUnconsumed")
    }

    override fun onStartNestedScroll(parent: CoordinatorLayout, child: AppBarLayout, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        Logger2.error(TAG, "onStartNestedScroll")
        // Accepts every nested scroll, whatever its axis or type.
        return true
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
        // Springs back only if the view is not already at its base height.
        if (mScaleViewLayoutParams?.height != mTargetScaleViewHeight) {
            recovery()
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Stores the y of the first move in each gesture; it is reset on up or cancel.
                if (firstMoveY == 0F) {
                    firstMoveY = ev.y
                }
                if (mIsAnimate) {
                    return super.onTouchEvent(parent, child, ev)
                } else if (Math.abs(mAppBarScrollY) > 1) {
                    mDownY = ev.y
                } else {
                    // On the first move event, the base becomes that point, so the jump between
                    // down and first move is not counted as pull.
                    if (firstMoveY == ev.y && mDownY != ev.y) {
                        mDownY = firstMoveY
                    }
                    mTotalDy = ev.y - mDownY
                    setTouchScrollLength(mTotalDy)
                }
                setAppBarLayoutScrollEnable()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                recovery()
                firstMoveY = 0F
            }
        }
        Logger2.error(TAG, "onTouchEvent:: mAppBarScrollY = $mAppBarScrollY  abs(mAppBarScrollY) = ${Math.abs(mAppBarScrollY)} moveY -> ${ev.y}   ${ev.rawY}" + " mDownY -> $mDownY mTotalDy -> $mTotalDy")
        return super.onTouchEvent(parent, child, ev)
    }

    /**
     * The property is initialised when the behavior is built, so it is ready before onLayoutChild
     * registers it.
     */
    private val mOffsetLisenter = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        mAppBarScrollY = verticalOffset
        setNoMomentAppBarLayoutScroll(this, verticalOffset)
        setTooBarMargin()
    }
}
