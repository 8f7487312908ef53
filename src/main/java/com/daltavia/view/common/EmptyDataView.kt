/*
 * Shows a placeholder for empty or failed screens. setView picks one of the Model cases, makes the
 * view visible and fills in the icon, the main and sub text, and optionally a black-list bar, an
 * arrow, a retry button or a whole-view click. Each public setter looks up its child in the
 * inflated layout and returns this view, so calls can be chained. Clicks go to an
 * OnClickViewListener, and the black-list bar's two icons go to an OnBlackListViewListener. Any
 * visibility change clears the icon's rotation and the button's loading indicator, so a new
 * setView or a hide ends a retry in progress.
 */
package com.daltavia.view.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import me.daltavia.R.id

/**
 * 显示空数据的自定义view
 */
class EmptyDataView : LinearLayout {
    /**
     * Read by the root click handler when a tap happens to decide whether to spin the icon; each
     * setView overwrites it.
     */
    private var model: Model = Model.NETWORK_ERROR
    /**
     * Result of inflating with this view as root, which is this view itself; it stays null only
     * until init runs.
     */
    private var mView: View? = null
    /**
     * Receives the left and right icon clicks of the black-list bar. It is read when the click
     * happens, so it may be set before or after setView.
     */
    private var mBlackListViewListener: OnBlackListViewListener? = null
    /**
     * Returned by onTouchEvent; it defaults to true, so touches that reach this view are consumed.
     */
    private var mIsIntercept = true

    enum class Model {
        // 网络异常
        NETWORK_ERROR,

        // 操作失败
        REQUEST_ERROR,

        // 对方隐私权限
        PRIVATE_ERROR,

        // 空数据
        NO_DATA,

        // 空数据（可点击刷新）
        NO_DATA_REFRESH,

        // 搜索为空（昵称或ID）
        CUPID_NO_DATA,

        // 消息页空搜索
        CONVERSATION_NO_DATA,

        // 成员动态空页面
        MEMBER_MOMENT,

        // 成员动态空页面新
        MEMBER_MOMENT_NEW,

        // 成员动态空页面箭头
        MEMBER_MOMENT_ARROW,

        // 注销页面
        MEMBER_LOGOUT,

        // 打招呼页面
        SAY_HI,
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Both constructors run this. Hiding here keeps the placeholder invisible until setView or
     * setVisibility shows it.
     */
    private fun init() {
        // Attaching to this view means mView and this share the same children, so every lookup
        // below searches this view's own tree.
        mView = inflate(context, R.layout.daltavia_view_empty_data, this)
        visibility = View.GONE
    }

    /**
     * Runs resetLoading on every visibility change, including the GONE set in init; the safe calls
     * make it a no-op while mView is null.
     */
    override fun setVisibility(visibility: Int) {
        resetLoading()
        super.setVisibility(visibility)
    }

    /**
     * 重置按钮进度条
     */
    private fun resetLoading() {
        mView?.findViewById<ImageView>(R.id.imageView)?.clearAnimation()
        mView?.findViewById<CustomLoadingButton>(R.id.button)?.setLoadVisibility(View.GONE)
    }

    /**
     * 设置按钮是否可见
     * @param visibility 按钮可见性
     */
    fun setButtonVisibility(visibility: Int): EmptyDataView {
        // Only the button changes, but the return value is this whole view, which
        // setOnClickButtonListener relies on.
        mView?.findViewById<CustomLoadingButton>(R.id.button)?.visibility = visibility
        return this
    }

    /**
     * 设置黑名单样式
     */
    private fun setBlackListView(left: String?) {
        // A null or empty left keeps whatever text tv_center already has.
        mView?.findViewById<RelativeLayout>(R.id.rl_black_root)?.visibility = View.VISIBLE
        if (!StringUtils.isEmptyString(left)) {
            mView?.findViewById<TextView>(R.id.tv_center)?.text = left
        }
        // Each click goes to the listener if one is set, then is reported to the analytics helper.
        mView?.findViewById<ImageView>(R.id.iv_right)?.setOnClickListener {
            mBlackListViewListener?.onRightClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mView?.findViewById<ImageView>(R.id.iv_left)?.setOnClickListener {
            mBlackListViewListener?.onLeftClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 设置文案区域的背景
     *
     * @param resId 要显示图片资源ID
     */
    fun setViewBackground(@DrawableRes resId: Int): EmptyDataView {
        mView?.findViewById<RelativeLayout>(R.id.baseLayout)?.setBackgroundResource(resId)
        return this
    }

    /**
     * 设置文案区域的背景
     *
     * @param color 要显示背景颜色
     */
    fun setViewBackgroundColor(@ColorInt color: Int): EmptyDataView {
        mView?.findViewById<RelativeLayout>(R.id.baseLayout)?.setBackgroundColor(color)
        return this
    }

    /**
     * 设置图标显示
     *
     * @param resId 要显示图片资源ID
     */
    fun setViewIcon(@DrawableRes resId: Int): EmptyDataView {
        mView?.findViewById<ImageView>(R.id.imageView)?.setImageResource(resId)
        return this
    }

    /***
     * 设置图标的大小（单位设置px）
     *
     * @param width 单位px
     * @param height 单位px
     */
    fun setViewIconSize(width: Int, height: Int): EmptyDataView {
        // Edits the icon's existing layout params in place, in pixels; if it has none yet, nothing
        // changes.
        mView?.findViewById<ImageView>(R.id.imageView)?.layoutParams?.width = width
        mView?.findViewById<ImageView>(R.id.imageView)?.layoutParams?.height = height
        return this
    }

    /**
     * 设置文本显示
     *
     * @param text 要显示的文本
     */
    fun setViewMainText(text: String): EmptyDataView {
        mView?.findViewById<TextView>(R.id.textView)?.text = text
        return this
    }

    /**
     * 设置文本颜色
     *
     * @param color 要设置的颜色
     */
    fun setViewMainTextColor(color: Int): EmptyDataView {
        mView?.findViewById<TextView>(R.id.textView)?.setTextColor(color)
        return this
    }

    /**
     * 设置子文本显示
     *
     * @param text 要显示的文本
     */
    fun setViewSubText(text: String): EmptyDataView {
        mView?.findViewById<TextView>(R.id.subTextView)?.text = text
        return this
    }

    /**
     * 设置子文本颜色
     *
     * @param color 要设置的颜色
     */
    fun setViewSubTextColor(@ColorInt color: Int): EmptyDataView {
        mView?.findViewById<TextView>(R.id.subTextView)?.setTextColor(color)
        return this
    }

    /**
     * Button区域的点击监听事件
     *
     * @param listener 点击事件
     */
    fun setOnClickButtonListener(listener: OnClickViewListener): EmptyDataView {
        // setButtonVisibility returns this view, so the isClickable = false applies to the whole
        // placeholder: root taps are turned off and only the button handles clicks.
        setButtonVisibility(View.VISIBLE).isClickable = false
        mView?.findViewById<CustomLoadingButton>(R.id.button)?.setOnClickListener {
            // The loading indicator shows before the listener runs and stays until the next
            // setVisibility call clears it through resetLoading.
            mView!!.findViewById<CustomLoadingButton>(R.id.button).setLoadVisibility(View.VISIBLE)
            listener.onClick(mView!!.findViewById<CustomLoadingButton>(R.id.button))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return this
    }

    /**
     * 文案区域的点击监听事件
     *
     * @param listener 点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setOnClickViewListener(listener: OnClickViewListener): EmptyDataView {
        // Hides the button and makes the whole view clickable, the reverse of
        // setOnClickButtonListener; when both are called, the last call decides these two states.
        setButtonVisibility(View.GONE).isClickable = true
        // model is read at tap time, so a later setView changes whether the icon spins.
        setOnClickListener {
            // 请求失败可以原地刷新
            if (model == Model.REQUEST_ERROR) {
                startRotateAnimation()
            }
            listener.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return this
    }

    /**
     * 文案区域的是否可被点击的
     *
     * @param isClick 是否可被点击
     */
    fun setIsClick(isClick: Boolean): EmptyDataView {
        // Overrides whatever root clickability the listener setters chose.
        isClickable = isClick
        return this
    }

    /**
     * 设置是否拦截触摸事件，默认拦截
     */
    fun setIsInterceptEvent(mIsIntercept: Boolean) {
        // Takes effect from the next touch event; nothing needs to be redrawn.
        this.mIsIntercept = mIsIntercept
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The base View.onTouchEvent runs first so listeners set through setOnClickListener
        // still receive their clicks.
        super.onTouchEvent(event)
        // Returning false on a DOWN event leaves the gesture unconsumed, so its later events are
        // not delivered to this view.
        return mIsIntercept
    }

    /**
     * 设置模式
     *
     * @param model        当前模式
     * @param listener 点击事件
     */
    @SuppressLint("SetTextI18n")
    fun setView(model: Model, listener: OnClickViewListener?) {
        this.model = model
        // Setting VISIBLE also runs resetLoading, which ends any spin or button loading left from
        // the previous mode.
        visibility = View.VISIBLE
        // Each branch sets only the parts it names. The icon size, arrow, black-list bar and
        // listeners from an earlier call stay as they were, and a null listener attaches nothing.
        when (model) {
            Model.NETWORK_ERROR -> {
                // 网络异常
                setViewIcon(R.drawable.daltavia_img_network_error)
                setViewIconSize(DisplayUtils.dp2px(104f), DisplayUtils.dp2px(104f))
                setViewMainText(context.getString(R.string.daltavia_empty_view_network_error))
                setViewSubText(context.getString(R.string.daltavia_empty_view_network_error2))
                // Only the retry button is wired, because setOnClickButtonListener turns root
                // clicks off.
                if (listener != null) {
                    setOnClickButtonListener(listener)
                }
            }

            Model.REQUEST_ERROR -> {
                // 请求异常
                setViewIcon(R.drawable.daltavia_img_refresh_empty_data)
                setViewIconSize(DisplayUtils.dp2px(104f), DisplayUtils.dp2px(104f))
                setViewMainText(context.getString(R.string.daltavia_empty_view_request_error))
                setViewSubText(context.getString(R.string.daltavia_empty_view_refresh_text))
                if (listener != null) {
                    // In this order the button ends up visible and the root unclickable, so taps
                    // go through the button and its loading indicator rather than the icon spin.
                    setOnClickViewListener(listener)
                    setOnClickButtonListener(listener)
                }
            }

            Model.PRIVATE_ERROR -> {
                // 对面设置了隐私
                setViewIcon(R.drawable.ic_blacklist)
                // Passing null keeps the bar's existing centre text.
                setBlackListView(null)
                setViewIconSize(DisplayUtils.dp2px(104f), DisplayUtils.dp2px(104f))
                setViewMainText("对方设置了隐私权限")
                setViewSubText("无法查看更多信息")
                if (listener != null) {
                    setOnClickViewListener(listener)
                }
            }

            Model.NO_DATA -> {
                // 空数据
                setViewIcon(R.drawable.daltavia_img_refresh_empty_data)
                setViewIconSize(DisplayUtils.dp2px(104f), DisplayUtils.dp2px(104f))
                setViewMainText(context.getString(R.string.daltavia_empty_view_no_data))
                // An empty sub text, and no listener is attached even when one is passed, so this
                // mode offers no click action.
                setViewSubText("")
            }

            Model.NO_DATA_REFRESH -> {
                // 空数据（可点击刷新）
                setViewIcon(R.drawable.daltavia_img_refresh_empty_data)
                setViewIconSize(DisplayUtils.dp2px(104f), DisplayUtils.dp2px(104f))
                setViewMainText(context.getString(R.string.daltavia_empty_view_no_data))
                setViewSubText("点击刷新")
                if (listener != null) {
                    // The same call order as REQUEST_ERROR, which leaves the button as the tap
                    // target.
                    setOnClickViewListener(listener)
                    setOnClickButtonListener(listener)
                }
            }

            Model.CONVERSATION_NO_DATA -> {
                // 搜索为空
                setViewIcon(R.drawable.daltavia_img_refresh_empty_data)
                setViewIconSize(DisplayUtils.dp2px(104f), DisplayUtils.dp2px(104f))
                setViewMainText("搜索失败")
                setViewSubText("请输入正确的昵称")
                if (listener != null) {
                    // Root click only, with the button hidden.
                    setOnClickViewListener(listener)
                }
            }

            Model.CUPID_NO_DATA -> {
                // 搜索为空
                setViewIcon(R.drawable.daltavia_img_refresh_empty_data)
                setViewIconSize(DisplayUtils.dp2px(104f), DisplayUtils.dp2px(104f))
                setViewMainText("搜索失败")
                setViewSubText("请输入正确的昵称或ID")
                if (listener != null) {
                    setOnClickViewListener(listener)
                }
            }

            Model.MEMBER_MOMENT -> {
                // 成员动态空页面
                setViewIcon(R.drawable.ic_member_moment)
                setViewMainText("暂无动态")
                setViewSubText("先去看看其他资料吧")
                if (listener != null) {
                    setOnClickViewListener(listener)
                }
            }

            Model.MEMBER_MOMENT_NEW -> {
                // 成员动态空页面
                setViewIcon(R.drawable.icon_member_moment_empty)
                setViewMainText("空空如也，这里还没有动态")
                setViewSubText("")
                if (listener != null) {
                    setOnClickViewListener(listener)
                }
            }

            Model.MEMBER_MOMENT_ARROW -> {
                // 成员动态空页面
                setViewIcon(R.drawable.ic_member_moment)
                // The arrow is made visible here, and no branch in this method hides it again.
                mView?.findViewById<ImageView>(R.id.ic_arrow)?.visibility = View.VISIBLE
                setViewMainText("分享一下你的生活")
                setViewSubText("对的人会更快来到哦～")
                if (listener != null) {
                    setOnClickViewListener(listener)
                }
            }

            Model.MEMBER_LOGOUT -> {
                // 注销页面
                setViewIcon(R.drawable.daltavia_img_member_logout)
                setViewMainText(context.resources.getString(R.string.member_logout))
                setViewSubText("")
                setBlackListView(null)
                if (listener != null) {
                    setOnClickViewListener(listener)
                }
            }

            Model.SAY_HI -> {
                // 打招呼页面
                setViewIcon(R.drawable.daltavia_img_say_hi_empty)
                setViewMainText("和你打招呼的人在这里展示")
                setViewSubText("")
                // Replaces the bar's centre text, unlike the other black-list modes, which pass
                // null.
                setBlackListView("打招呼的人")
                mView?.findViewById<ImageView>(R.id.ic_arrow)?.visibility = View.VISIBLE
                if (listener != null) {
                    setOnClickViewListener(listener)
                }
            }
        }
    }


    /**
     * 旋转 anim
     */
    private fun startRotateAnimation() {
        // Loaded fresh for each tap. Clearing first restarts the spin from the beginning when taps
        // come quickly.
        val rotate = AnimationUtils.loadAnimation(context, R.anim.daltavia_rotate_anim)
        mView?.findViewById<ImageView>(R.id.imageView)?.clearAnimation()
        mView?.findViewById<ImageView>(R.id.imageView)?.startAnimation(rotate)
    }

    /**
     * Used for both the retry button and whole-view clicks; the view passed is either the button
     * or this view.
     */
    interface OnClickViewListener {
        fun onClick(view: View)
    }

    /**
     * Callbacks for the two icons of the black-list bar that setBlackListView wires up.
     */
    interface OnBlackListViewListener {
        fun onLeftClick(view: View)
        fun onRightClick(view: View)
    }

    /**
     * Sets the listener for both icons of the bar, not only the right one; null stops forwarding.
     */
    fun setRightClickListener(mBlackListViewListener: OnBlackListViewListener?) {
        this.mBlackListViewListener = mBlackListViewListener
    }
}
