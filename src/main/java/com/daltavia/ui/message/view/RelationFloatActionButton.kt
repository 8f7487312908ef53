/*
 * Draggable floating badge that shows a relation score. onTouchEvent moves the view with the
 * finger, keeping it inside a side margin, below the stored status bar height and within the
 * parent. A gesture that moved at most 10 pixels counts as a tap and is passed to the
 * ClickListener. With adsorption on, lifting the finger animates the view to the nearer side edge.
 * showView picks a level color and image by score and shows the formatted score.
 */
package com.daltavia.ui.message.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.message.FriendshipLevelManager
import app.relation.config.RelationConfigHelper
import app.util5.PrefUtils
import cn.iyidui.R as IyiduiR
import com.daltavia.model.live.RelationData
import com.daltavia.ui.message.bean.BosomFriendsDetailsBean
import me.daltavia.R
import kotlin.math.abs

/**
 * 亲密度悬浮按钮
 */
class RelationFloatActionButton : RelativeLayout {
  constructor(context: Context) : super(context) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init()
  }

  /**
   * Gap kept from the left and right edges of the parent, both while dragging and as the snap
   * target.
   */
  private val margin = 18f
  /**
   * Last raw touch position; each move shifts the view by the change since the previous event, not
   * since the press.
   */
  private var lastX = 0f

  private var lastY = 0f

  // 状态栏高度
  private var statusBarHeight = 0

  // 用户控制悬浮按钮是否需要在拖拽后自动吸附
  private var adsorption = false
  private var onClickListener: ClickListener? = null
  /**
   * Press and release positions, compared on release to tell a tap from a drag.
   */
  private var downX = 0f
  private var downY = 0f
  private var upX = 0f
  private var upY = 0f
  /**
   * Parent size captured at each press and used as the drag bounds until the next press.
   */
  private var parentHeight = 0f
  private var parentWidth = 0f
  private var parent: ViewGroup? = null
  private fun init() {
    View.inflate(context, IyiduiR.layout.daltavia_view_relation_view, this)
    // Top bound for dragging; stays 0 when the preference holds no value.
    statusBarHeight = PrefUtils.getIntWithDefault(context, "statusbar_height", 0)
  }

  override fun onTouchEvent(event: MotionEvent?): Boolean {
    // Raw screen coordinates are used because the view moves under the finger, which would distort
    // coordinates relative to the view.
    val rawX = event?.rawX ?: 0f
    val rawY = event?.rawY ?: 0f
    if (event == null) return super.onTouchEvent(event)
    when (event.action and MotionEvent.ACTION_MASK) {
      // 按下
      MotionEvent.ACTION_DOWN -> {
        // 告诉父控件，不要拦截事件
        val viewGroup = getParent().apply {
          requestDisallowInterceptTouchEvent(true)
        } as ViewGroup
        this.parent = viewGroup
        lastX = rawX
        downX = rawX
        lastY = rawY
        downY = rawY
        this.parentHeight = viewGroup.height.toFloat()
        this.parentWidth = this.parent?.width?.toFloat() ?: 0f
      }

      MotionEvent.ACTION_MOVE -> {
        // 偏移量
        val offX = rawX - lastX
        val offY = rawY - lastY
        // 当前坐标
        var tempX = x + offX
        var tempY = y + offY
        // Example: with margin 18, parent width 1080 and view width 120, x is held between 18 and
        // 942.
        if (tempX < margin) {
          tempX = margin
        } else if (tempX > parentWidth - width - margin) {
          tempX = parentWidth - width - margin
        }
        // Vertically the view stays between the status bar height and the parent's bottom, with no
        // margin.
        if (tempY < statusBarHeight) {
          tempY = statusBarHeight.toFloat()
        } else if (tempY > parentHeight - height) {
          tempY = parentHeight - height
        }
        x = tempX
        y = tempY
        lastX = rawX
        lastY = rawY
      }

      MotionEvent.ACTION_UP -> {
        upX = event.rawX
        upY = event.rawY
        // The larger axis travel decides: 10 px or less counts as a tap, anything more ends a
        // drag.
        val distanceX = abs(abs(upX) - abs(downX))
        val distanceY = abs(abs(upY) - abs(downY))
        val distance = distanceX.coerceAtLeast(distanceY)
        // touch
        if (distance <= 10) {
          onClickListener?.onClick()
        }
        // 吸附
        if (adsorption) {
          moveHide(rawX)
        }
      }
    }
    // Every non-null event is consumed without calling super, so taps reach callers only through
    // ClickListener, not through a regular click listener.
    return true
  }

  /**
   * Snaps the view to the left or right edge after dragging
   *
   * @param rawX raw x of the touch-up event
   */
  private fun moveHide(rawX: Float) {
    // A release in the right half of the parent slides the view to the right edge, otherwise to
    // the left. Example: with parent width 1080, view width 120 and x 500, xBy moves 1080 - 120 -
    // 500 - 18 = 442, ending at 942.
    if (rawX >= parentWidth / 2) {
      animate()
        .setInterpolator(DecelerateInterpolator())
        .setDuration(500)
        .xBy(parentWidth - width - x - margin)
        .start()
    } else {
      // Animates the x property from its current value to margin over the same 500 ms.
      val objectAnimator = ObjectAnimator.ofFloat(this, "x", x, margin)
      objectAnimator.interpolator = DecelerateInterpolator()
      objectAnimator.duration = 500
      objectAnimator.start()
    }
  }

  /**
   * 是否打开吸附
   */
  fun setAdsorption(adsorption: Boolean): RelationFloatActionButton {
    // Returns this so the call can be chained with setDragFloatOnClickListener.
    this.adsorption = adsorption
    return this
  }

  /**
   * 设置点击监听
   */
  fun setDragFloatOnClickListener(onClickListener: ClickListener?): RelationFloatActionButton {
    this.onClickListener = onClickListener
    return this
  }

  interface ClickListener {
    /**
     * 点击
     */
    fun onClick()
  }

  //*****************************對外公開方法*****************************
  fun hideView() {
    visibility = GONE
  }

  fun showView(bosomFriendsDetailsBean: BosomFriendsDetailsBean?) {
    visibility = VISIBLE
    // A missing bean or score counts as 0. When no config matches, the view is shown with its
    // previous color, image and number.
    val config: RelationData.RelationMsgLevelImgConfig? = RelationConfigHelper.getRelationMsgLevelImgConfig(bosomFriendsDetailsBean?.score ?: 0)
    if (config != null) {
      findViewById<TextView>(R.id.tv_number)?.setTextColor(config.levelColor)
      findViewById<ImageView>(R.id.iv_svga)?.setImageResource(config.relationMsgLevelImg)
      findViewById<TextView>(R.id.tv_number)?.text = FriendshipLevelManager.formatDecimalCount(bosomFriendsDetailsBean?.score ?: 0)
    }
  }
}
