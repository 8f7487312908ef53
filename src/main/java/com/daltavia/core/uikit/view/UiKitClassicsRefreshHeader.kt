/*
 * Provides a pull-to-refresh header for SmartRefreshLayout that plays SVGA effects instead of
 * drawing progress from the drag offset. The layout reports each state change to onStateChanged,
 * which starts the loading effect when a pull begins, shows a release prompt, plays the finish
 * effect once refreshing ends and stops playback when the header goes back to idle. setResources
 * swaps the effect assets, and a null or empty value turns that stage off. setStateCallBack lets a
 * caller see the same old and new state pair after the header has reacted. The drag and release
 * callbacks are empty, so what the header shows depends only on the refresh state.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.daltavia.core.uikit.R
import uikit.refresh.UiKitLogHolder

class UiKitClassicsRefreshHeader : LinearLayout, RefreshHeader {
    private var headerView: View? = null
    private var svgaImageView: UiKitSVGAImageView? = null
    private var headerText: TextView? = null
    /**
     * Optional listener that gets (oldState, newState) at the end of every onStateChanged call,
     * whichever branch ran.
     */
    private var stateCallBack: ((RefreshState, RefreshState) -> Unit)? = null

    /**
     * Asset names for the pull-down and finish effects; a null or empty value makes onStateChanged
     * skip that effect.
     */
    private var loadingResource: String? = "refresh_header.svga"
    private var finishResource: String? = "refresh_finish.svga"

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        gravity = Gravity.CENTER
        // Inflated without a root so no parent layout params are applied; addView below then makes
        // it fill the header in both directions.
        headerView = inflate(context, R.layout.uikit_refresh_header_view, null)
        svgaImageView = headerView?.findViewById(R.id.svgaImageView)
        headerText = headerView?.findViewById(R.id.header_text)
        addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun startAnim(resource: String) {
        // Any effect still playing is stopped before the new one is requested, so the move from
        // loading to finish restarts playback with the new asset.
        stopAnim()
        svgaImageView?.setmLoops(0)
        svgaImageView?.showEffect(resource, AnimCallback())
    }

    private fun stopAnim() {
        svgaImageView?.stopEffect()
    }

    override fun getView(): View = this

    /**
     * Translate makes the header move along with the content as it is pulled, instead of staying
     * fixed behind it.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        UiKitLogHolder.getLogger()
            .i(TAG, "  onStartAnimator ")
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        UiKitLogHolder.getLogger()
            .i(TAG, "  onFinish ")
        // The returned value is the number of milliseconds the layout keeps the finished header on
        // screen before closing it, which gives the finish effect 1000 ms to play.
        return 1000
    }

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Hidden at the start of every transition, so the prompt text shows only while the state
        // is ReleaseToRefresh.
        headerText?.visibility = View.GONE
        when (newState) {
            RefreshState.None -> {
                stopAnim()
            }

            RefreshState.PullDownToRefresh -> {
                // Starts the loading effect as soon as a pull begins; a null or empty name leaves
                // the header without animation for this stage.
                if (!loadingResource.isNullOrEmpty()) startAnim(loadingResource ?: "refresh_header.svga")
            }

            RefreshState.ReleaseToRefresh -> {
                headerText?.visibility = View.VISIBLE
                headerText?.text = "松开立即刷新"
            }

            RefreshState.RefreshFinish -> {
                // Once refreshing ends, the finish effect replaces the loading one, and onFinish
                // keeps the header open while it plays.
                if (!finishResource.isNullOrEmpty()) startAnim(finishResource ?: "refresh_finish.svga")
            }

            else -> {

            }
        }
        stateCallBack?.invoke(oldState, newState)
        UiKitLogHolder.getLogger().info(TAG, " onStateChanged  ::  newState =  $newState ")
    }

    fun setResources(loadingResource: String?, finishResource: String?) {
        this.loadingResource = loadingResource
        this.finishResource = finishResource
    }

    fun setStateCallBack(stateCallBack: ((RefreshState, RefreshState) -> Unit)?) {
        this.stateCallBack = stateCallBack
    }

    /**
     * Only logs whether the effect loaded; neither result changes the header's state or
     * visibility.
     */
    class AnimCallback : UiKitSVGAImageView.EffectCallback {
        override fun onSuccess(view: UiKitSVGAImageView) {
            UiKitLogHolder.getLogger()
                .i(TAG, " startAnim  ::  onSuccess ")
        }

        override fun onError() {
            UiKitLogHolder.getLogger()
                .i(TAG, " startAnim ::   onError ")
        }
    }

    companion object {
        private val TAG = UiKitClassicsRefreshHeader::class.java.simpleName
    }
}
