/*
 * A ConstraintLayout that inflates its own content once from any constructor, fills a title and
 * description from the module config with default text, and shows or hides the description and
 * button depending on whether the embedded MediaListLayout reports data. Taps on the whole view or
 * on the list log an event, open the theme list route and save a click flag. When it is registered
 * as a lifecycle observer, that flag hides the red point on resume.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.analytics2.SensorsTracker
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.core.uikit.view.stateview.StateTextView
import me.daltavia.R.id
import router.Router

class UserLifeMarkLayout : ConstraintLayout, LifecycleObserver {
    /**
     * Holds the inflated root; initView inflates and wires listeners only while this is null, so
     * that work runs at most once per instance.
     */
    var mView: View? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * The flag is saved and committed after navigating, so resumeView, which reads the same key,
     * hides the red point the next time the owner resumes.
     */
    private fun gotoActivity() {
        SensorsTracker.instance.trackViewEvent("生活印记")
        Router.navigate2("/moment/theme_list")
        PrefUtils.saveBoolean("is_had_click_life_mark", true)
        PrefUtils.commit()
    }

    private fun initData() {
        val config = PrefUtils.getV3ModuleConfig(context)
        val titleView = mView?.findViewById<TextView>(me.daltavia.R.id.tv_title)
        titleView?.apply {
            // Falls back to the default title when config, moment_subject or me is null at any
            // level.
            val title = config?.moment_subject?.me?.title ?: "生活印记"
            setText(title)
        }
        val contentView = mView?.findViewById<TextView>(me.daltavia.R.id.tv_content)
        contentView?.apply {
            val desc = config?.moment_subject?.me?.desc
                ?: "展示我的生活、自拍、爱吃的美食、旅途的风景、兴趣爱好、和身边发生有意思的事……"
            setText(desc)
        }
        // Data loaded hides the description and button; an empty load shows them again.
        mView?.findViewById<MediaListLayout>(me.daltavia.R.id.list_layout)?.setLoadListener(object : MediaListLayout.LoadListener {
            override fun onDataLoaded() {
                setContentView(true)
            }

            override fun onLoadEmpty() {
                setContentView(false)
            }
        })
        mView?.findViewById<MediaListLayout>(me.daltavia.R.id.list_layout)?.setOnClickListener {
            gotoActivity()
        }
        // Taps outside the list reach this view's own listener, so both paths end in gotoActivity.
        setOnClickListener {
            gotoActivity()
        }

    }

    private fun initView() {
        if (mView == null) {
            mView = inflate(context, R.layout.layout_user_life_mark, this)
            initData()
        }
    }

    /**
     * This is not the Activity method: true hides the description and button, and false shows
     * them.
     */
    private fun setContentView(hasData: Boolean) {
        if (hasData) {
            mView?.findViewById<TextView>(me.daltavia.R.id.tv_content)?.visibility = View.GONE
            mView?.findViewById<StateTextView>(me.daltavia.R.id.tv_button)?.visibility = View.GONE
        } else {
            mView?.findViewById<TextView>(me.daltavia.R.id.tv_content)?.visibility = View.VISIBLE
            mView?.findViewById<StateTextView>(me.daltavia.R.id.tv_button)?.visibility = View.VISIBLE
        }
    }

    /**
     * Reloads through MediaListLayout.initData; the outcome comes back through the load listener
     * set in initData.
     */
    fun refreshMomentList() {
        val listLayout = mView?.findViewById<MediaListLayout>(me.daltavia.R.id.list_layout)
        listLayout?.initData()
    }

    /**
     * Runs only if this view has been added to a lifecycle as an observer. It only ever hides the
     * red point; only setRedPoint(true) can show it again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeView() {
        if (PrefUtils.getBoolean(context, "is_had_click_life_mark")) {
            mView?.findViewById<ImageView>(me.daltavia.R.id.iv_red_point)?.visibility = View.GONE
        }
    }

    /**
     * Applies the given visibility directly, without checking the saved click flag.
     */
    fun setRedPoint(visible: Boolean) {
        if (!visible) {
            mView?.findViewById<ImageView>(me.daltavia.R.id.iv_red_point)?.visibility = View.GONE
        } else {
            mView?.findViewById<ImageView>(me.daltavia.R.id.iv_red_point)?.visibility = View.VISIBLE
        }

    }
}
