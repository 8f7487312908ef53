/*
 * Shows a list of moment themes whose data is loaded by MomentThemePresenter, which reports back
 * through the view methods here: showLoading, hideLoading, showList, showEmptyDataView and
 * refreshList. onCreate registers for EventBus, inflates the binding, builds the adapter, sets the
 * header from remote config, wires the listeners and only then asks the presenter to load themes.
 * showList stores a theme-id-to-moments map that createItem later reads to choose each row's
 * layout. Moment events from EventBus and activity results are passed on to the presenter, and
 * onResume and onPause time how long the page stays visible.
 */
package com.daltavia.business.moment.ui.theme

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.event.DurationEvent
import com.google.android.material.appbar.AppBarLayout
import app.event2.ClickEvent
import app.event2.PageViewEvent
import app.moment.MomentServiceImpl
import app.moment.config.MomentConfigLoader
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.business.moment.R
import com.daltavia.business.moment.databinding.MomentThemeActivityBinding
import com.daltavia.business.moment.ui.theme.adapter.MomentThemeType
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitRecyclerViewAdapter
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.model.config.V3ModuleConfig.MomentSubject
import com.daltavia.business.moment.bean.MomentTheme
import com.daltavia.business.moment.bean.MomentV3Configuration
import uikit.recycler.UiKitRecyclerItemType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.moment.theme.MomentThemePresenter
import app.moment.theme.MomentThemeView
import app.moment.core.EventTracker
import app.moment.adapter.ThemeNoDataAdapter as MomentThemeItemType
import json.JsonUtils
import app.eventbus.EventBusHelper
import text.isNullOrBlankLiteral
import app.moment.event.MomentEvent
import kotlin.math.abs

class MomentThemeActivity : AppCompatActivity(), MomentThemeView {

    private val TAG = MomentThemeActivity::class.java.simpleName

    private var binding: MomentThemeActivityBinding? = null

    private var mAdapter: UiKitRecyclerViewAdapter? = null

    private var mTitle: String = ""
    /**
     * Keyed by theme id. It stays null until the first showList, and createItem reads it to decide
     * whether a theme has moments to show.
     */
    private var mMomentMap: HashMap<String, List<Moment>>? = null
    /**
     * Started in onResume, then ended and tracked in onPause, so each visible stretch reports its
     * own duration.
     */
    private val browseEvent: DurationEvent = DurationEvent("screen_stay_duration", "duration")

    private val mPresenter: MomentThemePresenter = MomentThemePresenter(this, MomentServiceImpl())

    private fun initListener() {
        binding?.ivThemeMomentsBack?.setOnClickListener {
            onBackPressed()
        }

        // The collapsed-bar title stays empty until the app bar has scrolled past two fifths of
        // its range. For example, with totalScrollRange 500 the point is 200, so an offset of -150
        // clears the title and -250 shows mTitle.
        binding?.momentThemeAppBar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val abOffset = abs(offset)
            // This is integer arithmetic, so it multiplies before dividing to avoid truncating to
            // zero early.
            val point = appBarLayout.totalScrollRange * 2 / 5
            if (abOffset < point) {
                binding?.rlThemeMomentsTitle?.text = ""
            } else {
                binding?.rlThemeMomentsTitle?.text = mTitle
            }
        })
    }

    private fun initView() {
        mAdapter = object : UiKitRecyclerViewAdapter(this@MomentThemeActivity) {
            override fun createItem(viewType: Int): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder> {
                val model = this@MomentThemeActivity
                // The row's data is taken from dataList at the index viewType.
                val item = dataList[viewType]

                (item as? MomentTheme)?.apply {
                    // A theme gets MomentThemeType only if its id is not blank and the map holds a
                    // non-empty list for it. Otherwise, including when the map is null, the theme
                    // falls through to the plain row.
                    if (!id.isNullOrBlankLiteral() &&
                        mMomentMap?.get(id ?: "")?.isNotEmpty() == true
                    ) {
                        return MomentThemeType(
                            model, this, mMomentMap,
                            { t, position ->
                                // 点击添加照片
                                EventTracker.track(ClickEvent("添加照片"))
                                // The click is forwarded only when the adapter passes a non-null
                                // theme.
                                t?.let { mPresenter.openPublishWithTheme(it, position) }
                            },
                            { t, position ->
                                t?.let { mPresenter.openThemeMoments(it, position) }
                            }
                        )
                    }
                }
                // This fallback also covers items that are not MomentTheme, which arrive here as
                // null.
                return MomentThemeItemType(
                    model, item as? MomentTheme,
                    { mPresenter.openAddTheme() },
                    { t, position -> t?.let { mPresenter.openPublishWithTheme(it, position) } })
            }

        }

        binding?.rvThemeMomentsList?.apply {
            layoutManager = LinearLayoutManager(this@MomentThemeActivity)
            adapter = mAdapter
        }
    }

    private fun setTitleAndDes() {
        val momentV3Configuration: MomentV3Configuration? = MomentConfigLoader.getMomentV3Configuration()
        val momentSubject: MomentSubject? = momentV3Configuration?.moment_subject
        val subjectDesc: MomentSubject.SubjectDesc? = momentSubject?.subject
        // Uses the configured title only when it exists and is not blank. Otherwise it uses the
        // string resource. The app bar listener also reads mTitle.
        mTitle = if (subjectDesc != null) subjectDesc.title?.let { if (it.isNullOrBlankLiteral()) null else it } ?: getString(R.string.moment_theme_title) else getString(R.string.moment_theme_title)
        binding?.momentThemeTitle?.text = mTitle
        // A blank description leaves the layout's own text in place.
        if (subjectDesc?.desc.isNullOrBlankLiteral().not()) {
            binding?.momentThemeDesc?.text = subjectDesc?.desc
        }
    }

    override fun hideLoading() {
        binding?.momentThemeLoading?.hide()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
        binding = MomentThemeActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // The binding and adapter must exist before loadThemes below, because the presenter's
        // callbacks write into them.
        initView()
        setTitleAndDes()
        initListener()
        mPresenter.loadThemes()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus holds no reference after destroy.
        EventBusHelper.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        browseEvent.end()
        EventTracker.track(browseEvent)
    }

    override fun onResume() {
        super.onResume()
        EventTracker.track(PageViewEvent("生活印记"))
        browseEvent.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCreatedMomentMsg(event: MomentEvent?) {
        EventTracker.logger.i(TAG, "receiveCreatedMomentMsg:: ")
        // The moment is passed to the presenter as JSON. A null event or moment passes null.
        mPresenter.onCreateMoment(event?.moment?.let { JsonUtils.toJson(it) })
    }

    override fun refreshList() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun showEmptyDataView(isEmpty: Boolean, errorMsg: String?) {
        EventTracker.logger.i(TAG, "showEmptyDataView:: error=$errorMsg")
        // The placeholder type changes only when there is a non-blank message. It is 1 if the
        // message matches the network-broken or timeout string or the device is offline, and 2
        // otherwise.
        if (isEmpty) {
            if (!errorMsg.isNullOrBlankLiteral()) {
                // 1 for network problems, 2 otherwise
                val type = if (getString(R.string.common_error_network_broken) == errorMsg ||
                    getString(R.string.common_error_network_timeout) == errorMsg ||
                    !ConnectivityUtils.isNetworkConnected(this)
                ) {
                    1
                } else {
                    2
                }
                binding?.emptyView?.setPlaceholderType(type)
            }
            // The placeholder button retries by running the same loadThemes as onCreate.
            binding?.emptyView?.setPlaceholderButtonListener {
                mPresenter.loadThemes()
            }
            binding?.momentThemeEmptyWrapper?.visibility = View.VISIBLE
        } else {
            binding?.momentThemeEmptyWrapper?.visibility = View.GONE
        }
    }

    override fun showList(momentThemeList: List<MomentTheme>, result: HashMap<String, List<Moment>>) {
        EventTracker.logger.i(TAG, "showList:: ")
        mMomentMap = result
        // The map is updated before this check, but an empty list returns here, so the previous
        // rows stay on screen.
        if (momentThemeList.isNullOrEmpty()) return
        // Clears the old items before setData, then redraws and scrolls back to the top.
        mAdapter?.dataList?.clear()
        mAdapter?.setData(momentThemeList, false)
        mAdapter?.notifyDataSetChanged()
        binding?.rvThemeMomentsList?.scrollToPosition(0)
    }

    override fun showLoading() {
        binding?.momentThemeLoading?.show()
    }

    /**
     * Gives the presenter the host Activity.
     */
    override fun getActivity(): Activity = this

}
