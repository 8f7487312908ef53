/*
 * Shows a one-line music title inside a ConstraintLayout. Its child layout is inflated lazily on
 * the first setTitleText call, not in the constructors. A caller may register one
 * VisibilityListener, which is told about every setVisibility call after the view applies it.
 * viewHeight gives the laid-out height, cached once measured, or a 14dp fallback before layout.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils

class LiveGroupMusicTitleView : ConstraintLayout {
        private val TAG: String = LiveGroupMusicTitleView::class.java.getSimpleName()
        private var view: View? = null
        private var listener: VisibilityListener? = null

        /**
         * The height is cached only once getHeight is nonzero. The 14dp fallback is returned
         * without being stored, so a later read after layout still picks up the real height: for
         * example, 14dp in px first, then 42 once measured.
         */
        var viewHeight: Int = 0
                get() {
                        if (field == 0) {
                                field = getHeight()
                        }

                        // Fall back to a fixed height before the view has been laid out
                        if (field == 0) {
                                return DisplayUtils.dp2px(14.0f)
                        }

                        val stringBuilder: StringBuilder = StringBuilder()
                        logWarning(TAG, stringBuilder.append("getViewHeight :: viewHeight = ").append(field).toString())
                        return field
                }
                private set

        constructor(context: Context) : super(context)

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

        /**
         * Inflating only while view is null stops repeated title updates from adding the layout to
         * this container again.
         */
        private fun initView() {
                        if (view == null) {
                                        view = View.inflate(getContext(), R.layout.live_group_music_title_view, this)
                                }
        }

        public fun setOnClickViewListener(listener: VisibilityListener) {
                        this.listener = listener
                }

        public fun setTitleText(text: String) {
                        initView()
                        val textView: TextView = view!!.findViewById(me.daltavia.R.id.tv_group_music_title_text) as TextView
                        textView.setText(text)
                }

        override fun setVisibility(visibility: Int) {
                        super.setVisibility(visibility)
                        val vl: VisibilityListener? = listener
                        vl?.onVisibilityChanged(visibility)
                }

        public interface VisibilityListener {
               fun onVisibilityChanged(visibility: Int)
        }
}
