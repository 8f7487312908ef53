/*
 * Shows a screen of moment themes: it fetches the theme list, appends a "create theme" entry while
 * fewer than five custom themes exist, then loads each theme's moments by chaining one request to
 * the next. mThemeList and mMomentMap are handed to the adapter by reference, so every change made
 * here is followed by notifyDataSetChanged. Results from the theme editor (220) and the theme
 * detail page (221), plus a created-moment event received on the main thread, update those two
 * collections in place. The theme id or click position saved before another screen opens is read
 * back and reset when that screen's result or event arrives.
 */
package com.daltavia.ui.moment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.event.EventBusManager
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.me.EditSingleInfoActivity
import com.daltavia.ui.moment.adapter.MomentThemeAdapter
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.business.moment.bean.MomentTheme
import com.daltavia.view.common.Loading
import app.findtab.GsonUtil as GsonUtils
import app.common3.ResultCode
import api.callback2.ApiResultCallback
import api.ApiManager
import network.ApiClientManager
import moment.api.MomentApi
import app.analytics2.SensorsTracker
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import app.moment.event.MomentEvent as MomentCreatedEvent
import router.Router as ActivityInjector
import route.RouteExtra as RouterCallback
import com.daltavia.business.moment.ui.fragment.MemberMomentFragment
import com.daltavia.business.moment.publish.ui.publish.PublishMomentActivity as CreateMomentsActivity
import json.JsonUtils
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils
import me.daltavia.R.id
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class MomentThemeActivity : BaseActivity() {
    private val TAG = MomentThemeActivity::class.java.simpleName
    /**
     * Upper limit on type 0 (custom) themes; once the count reaches it, the create entry is
     * removed and not added again.
     */
    private val CUSTOM_THEME_MAX = 5

    private var mContext: Context? = null
    private var mThemeAdapter: MomentThemeAdapter? = null

    private var mTitle: String? = null

    private var mClickThemeId: String? = null

    /**
     * Shared with the adapter by reference. In this file, type 0 marks a custom theme and -1 marks
     * the local create entry.
     */
    private var mThemeList = ArrayList<MomentTheme>()
    /**
     * Keyed by theme id and also read by the adapter. An entry exists only after a successful
     * per-theme fetch or a created-moment event, and a full reload clears it.
     */
    private var mMomentMap = HashMap<String, ArrayList<Moment>>()
    private var mMomentRequestPoint = -1 // 生活印记主题动态刷新列表计数点，请求的列表 index，避免重复请求 ( 默认为 -1 不进行请求 )
    private var mClickParentPosition = -1 // 记录当前点击的添加图片的主题，发布图片时判断用





    /**
     * The appended entry has local strings and an icon but no id, and type -1, so
     * getMomentListWithQueue skips it. It does not look for an existing create entry, so it relies
     * on being called right after the list is cleared.
     */
    private fun addCreateThemeItem() {
        LogUtils.d(TAG, "addCreateThemeItem ::")
        if (canAddCreateThemeItem()) {
            val createTheme = MomentTheme()
            createTheme.title = getString(R.string.theme_moments_create_item_title)
            createTheme.desc = getString(R.string.theme_moments_create_item_desc)
            createTheme.imgRes = R.drawable.theme_icon_custom
            createTheme.type = -1
            mThemeList.add(createTheme)
        }
    }

    /**
     * 判断是否可以添加“多主题创建入口”，避免创建多余“创建按钮”
     */
    private fun canAddCreateThemeItem(): Boolean {
        LogUtils.d(TAG, "addCreateThemeItem :: mThemeList size = ${mThemeList.size}")
        // An empty list gets no create entry, so a screen with no themes shows the empty view and
        // no create button.
        if (mThemeList.isNullOrEmpty()) {
            return false
        }

        // 已经存在的创建按钮
        var createTheme: MomentTheme? = null
        // 已经建立的自定义主题个数
        var customThemeCount = 0
        // Counts custom themes and remembers the create entry (the last one if there are several).
        // Example: five type 0 themes give count 5, so the entry is removed and false is returned;
        // with four, true is returned.
        for (theme in mThemeList) {
            if (theme.type == 0) {
                ++customThemeCount
            } else if (theme.type == -1) {
                createTheme = theme
            }
        }
        LogUtils.d(TAG, "addCreateThemeItem :: customThemeCount = $customThemeCount")
        // 避免多余创建按钮
        if (customThemeCount >= CUSTOM_THEME_MAX) {
            // Besides returning a result, this removal changes the list. onActivityResult calls
            // this method only for this side effect.
            createTheme?.let { mThemeList.remove(it) }
            return false
        }
        return true
    }

    /**
     * 生活印记主题动态刷新，设置为队列，避免一次请求所有列表，该方法只在更新指定界面列表信息时使用
     */
    private fun getMomentListWithQueue() {
        LogUtils.d(TAG, "getMomentListWithQueue :: mMomentRequestPoint = $mMomentRequestPoint")
        val momentThemeListSize = mThemeList.size
        // -1 means no chain is running. Reaching the list size ends the chain.
        if (mMomentRequestPoint < 0 || momentThemeListSize <= mMomentRequestPoint) {
            return
        }
        val theme = mThemeList[mMomentRequestPoint]
        LogUtils.d(TAG, "getMomentListWithQueue :: " +
                "\ntheme = $theme"
        )
        // Entries without an id, or with a negative type such as the create entry, are stepped
        // over at once, with no request.
        if (StringUtils.isEmpty(theme.id) || theme.type < 0) {
            ++mMomentRequestPoint
            getMomentListWithQueue()
            return
        }
        ApiManager.getInstance().getThemeMoments(theme.id, "0")
                .enqueue(object : ApiResultCallback<List<Moment>, Any>(this@MomentThemeActivity) {
                    override fun onIResult(body: List<Moment>?, result: ApiResult?, code: Int): Boolean {
                        LogUtils.d(TAG, "getMomentListWithQueue :: onIResult :: " +
                                "themeId = ${theme.id}, " +
                                "code = $code" +
                                "\nresult = $result" +
                                "\nbody = $body"
                        )
                        // The counter advances even on failure or a null body, so one failed theme
                        // does not stop the themes after it.
                        if (code == ResultCode.SUCCESS_CODE.code && body != null) {
                            mMomentMap[theme.id!!] = ArrayList(body)
                            mThemeAdapter?.notifyDataSetChanged()
                        }
                        // This advances the shared counter, not a local index; the key above comes
                        // from the captured theme.
                        ++mMomentRequestPoint
                        getMomentListWithQueue()
                        return true
                    }
                })
    }

    /**
     * 获取当前的主题列表，在获取到列表后显示到 RecyclerView 上
     */
    private fun getMomentThemeList(showLoading: Boolean) {
        if (showLoading) {
            findViewById<Loading>(id.rl_theme_moments_load).show()
        }
        ApiClientManager.instance.getService(MomentApi::class.java).getMomentThemeList()
                .enqueue(object : ApiResultCallback<List<MomentTheme>, Any>(this@MomentThemeActivity) {
                    override fun onIResult(body: List<MomentTheme>?, result: ApiResult?, code: Int): Boolean {
                        LogUtils.d(TAG, "getMomentThemeList :: onIResult :: " +
                                "code = $code" +
                                "\nresult = $result" +
                                "\nbody = $body"
                        )
                        // Hidden in every outcome, including refreshes that never showed it.
                        findViewById<Loading>(id.rl_theme_moments_load).hide()
                        var emptyTip = ""
                        // A successful but empty body leaves the previous themes and moments
                        // untouched. The empty view then depends only on whether the list was
                        // already empty.
                        if (code == ResultCode.SUCCESS_CODE.code) {
                            if (!body.isNullOrEmpty()) {
                                mThemeList.clear()
                                mMomentMap.clear()
                                mThemeList.addAll(body)
                                // 获取数据成功后加入“创建”按钮
                                addCreateThemeItem()

                                mThemeAdapter?.notifyDataSetChanged()

                                // 先根据数据显示主题列表，然后在请求主题下的动态，每条动态的请求都变为链式调用，避免信息量过大
                                mMomentRequestPoint = 0
                                // The callback, not this call, moves the counter on, so setting it
                                // to 1 right after starting index 0 begins a second parallel
                                // chain. With themes at 0–2 and the create entry at 3, the first
                                // reply moves the counter to 2 and fetches index 2. The second
                                // reply moves it to 3, skips the create entry and stops at 4.
                                getMomentListWithQueue()
                                mMomentRequestPoint = 1
                                getMomentListWithQueue()
                            }
                        } else {
                            // On failure the old list stays, so the empty view with this tip
                            // appears only if nothing was loaded before.
                            emptyTip = "请求失败"
                        }
                        showEmptyDataView(mThemeList.isNullOrEmpty(), emptyTip)
                        return true
                    }
                })
    }

    private fun initEmptyView() {
        addEmptyDataView(findViewById<RelativeLayout>(id.rl_theme_moments_base), resources.getDimensionPixelSize(R.dimen.mi_navibar_height))
    }

    private fun initListener() {
        findViewById<ImageView>(id.iv_theme_moments_back).setOnClickListener { onBackPressed() }
        findViewById<AppBarLayout>(id.ll_theme_moments_header).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val scrollY = abs(offset)
            // The collapsed title appears once the header has scrolled two fifths of its range.
            // Example: for a range of 500 the threshold is 200, so offset -150 shows "" and -250
            // shows mTitle.
            if (scrollY < appBarLayout.totalScrollRange * 2 / 5) {
                findViewById<TextView>(id.rl_theme_moments_title).text = ""
            } else {
                findViewById<TextView>(id.rl_theme_moments_title).text = mTitle
            }
        })
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(id.rv_theme_moments_list).layoutManager = LinearLayoutManager(this)
        mThemeAdapter = MomentThemeAdapter(this, mThemeList, mMomentMap, object : MomentThemeAdapter.OnThemeActionListener {
            /**
             *  点击创建主题
             */
            override fun onCreateThemeClick() {
                // The result comes back to onActivityResult under request code 220.
                val intent = Intent(mContext, EditSingleInfoActivity::class.java)
                intent.putExtra("single_info_edit_type", 4)
                startActivityForResult(intent, 220)
            }

            /**
             *  点击进入主题中某条动态
             */
            override fun onThemeClick(theme: MomentTheme?, position: Int) {
                // onActivityResult reads this id for request 221 to choose which moment list to
                // replace.
                mClickThemeId = theme?.id
                ActivityInjector.build2("/moment/member_moment").addParameter("moment_theme", theme)
                    .addParameter("moment_type", MemberMomentFragment.getThemeMomentType())
                    .addParameter("delete_comment_from_page", "主题动态页")
                    .setExtra(RouterCallback(requestCode = 221, activity = this@MomentThemeActivity)).execute()
            }

            /**
             *  添加照片到主题
             */
            override fun onAddPhotoClick(theme: MomentTheme?, position: Int) {
                SensorsTracker.trackClick("添加照片")
                // receiveCreatedMomentMsg reads this position to find the theme that should
                // receive the new moment.
                mClickParentPosition = position
                // The registered route is used when it exists. The fallback intent does not pass
                // "open_pictures". Both paths use request code 219.
                if (ActivityInjector.getRouteClass("/moment/publish") != null) {
                    val postcard = ActivityInjector.create("/moment/publish")
                    postcard.addParam("creat_moment_refer_page", "theme_moment")
                    postcard.addParam("open_pictures", "true")
                    postcard.addParam("moment_theme", theme)
                    postcard.setExtra(RouterCallback(requestCode = 219, activity = this@MomentThemeActivity))
                    postcard.navigate()
                } else {
                    val intent = Intent(mContext, CreateMomentsActivity::class.java)
                    intent.putExtra("creat_moment_refer_page", "theme_moment")
                    intent.putExtra("moment_theme", theme)
                    startActivityForResult(intent, 219)
                }
            }
        })
        findViewById<RecyclerView>(id.rv_theme_moments_list).adapter = mThemeAdapter
    }

    private fun initView() {
        setDescContent()
        initRecyclerView()
        initEmptyView()
        initListener()
    }

    private fun setDescContent() {
        val config = SpUtils.getV3ModuleConfig(this)
        val pageDesc = config?.moment_subject?.subject
        LogUtils.d(TAG, "setDescContent :: pageDesc = $pageDesc")
        // Without a configured title, mTitle falls back to a string resource but the name view
        // keeps its layout text. mTitle also feeds the collapsing title.
        if (!StringUtils.isEmpty(pageDesc?.title)) {
            mTitle = pageDesc?.title
            findViewById<TextView>(id.tv_theme_moments_name).text = mTitle
        } else {
            mTitle = getString(R.string.theme_moments_title)
        }
        if (!StringUtils.isEmpty(pageDesc?.desc)) {
            findViewById<TextView>(id.tv_theme_moments_desc).text = pageDesc?.desc
        }
    }

    override fun getDataWithRefresh() {
        // Refreshes do not show the loading indicator.
        getMomentThemeList(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(TAG, "onActivityResult :: " +
                "requestCode = $requestCode, " +
                "resultCode = $resultCode, " +
                "data = $data"
        )
        // Cancelled results are ignored, so mClickThemeId keeps its value until the next theme
        // click overwrites it.
        if (resultCode != Activity.RESULT_OK || data == null) return

        if (requestCode == 220) {
            // 添加自定义主题
            val createMomentTheme = data.getSerializableExtra("moment_theme") as? MomentTheme
            LogUtils.d(TAG, "onActivityResult :: REQUEST_CODE_EDIT_SINGLE_INFO :: " +
                    "\ntheme = $createMomentTheme"
            )
            createMomentTheme?.let {
                // Keeps the create entry last. Example: [A, B, create] becomes [A, B, new,
                // create]. If the new theme makes five custom themes, the canAddCreateThemeItem
                // call below removes the create entry.
                if (!mThemeList.isNullOrEmpty() && mThemeList.last().type == -1) {
                    // 若最后是创建按钮则插入到它之前
                    mThemeList.add(mThemeList.lastIndex, it)
                } else {
                    // 没有创建按钮则追加到末尾
                    mThemeList.add(it)
                }
                // 检查是否需要删除添加按钮
                canAddCreateThemeItem()
                // 刷新界面
                mThemeAdapter?.notifyDataSetChanged()
            }
        } else if (requestCode == 221) {
            // 主题在进入动态详情返回后更新列表内容
            val backMoments = data.getSerializableExtra("moment_list") as? ArrayList<*>
            LogUtils.d(TAG, "onActivityResult :: REQUEST_CODE_MOMENT_DETAIL :: " +
                    "mClickThemeId = $mClickThemeId, " +
                    "backMoments size = ${backMoments?.size}"
            )
            // Only themes whose moments were already fetched (key present) are updated. Others
            // keep no entry until the next reload.
            if (!StringUtils.isEmpty(mClickThemeId)) {
                val momentThemeId = mClickThemeId ?: ""
                // 判断获取 id 对应的主题是否存在
                if (mMomentMap.containsKey(momentThemeId)) {
                    // Cleared before refilling, so an empty returned list leaves the theme with an
                    // empty moment list.
                    mMomentMap[momentThemeId]!!.clear()
                    if (!backMoments.isNullOrEmpty()) {
                        val type = object : TypeToken<ArrayList<Moment>>(){}.type
                        // Round-tripping through JSON turns the list of unknown element type into
                        // Moment objects.
                        val result = Gson().fromJson<List<Moment>>(Gson().toJson(backMoments), type)
                        mMomentMap[momentThemeId]!!.addAll(result)
                    }
                    LogUtils.d(TAG, "onActivityResult :: REQUEST_CODE_MOMENT_DETAIL :: " +
                            "checkedMoments size = ${mMomentMap[momentThemeId]!!.size}"
                    )
                    mThemeAdapter?.notifyDataSetChanged()
                }
            }
            // Cleared after every OK result with data for 221, whether or not a list was updated.
            mClickThemeId = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val onCreateStart = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_themes)
        mContext = this
        // Needed for receiveCreatedMomentMsg; it is unregistered in onDestroy.
        EventBusManager.register(this)

        initView()
        // initView runs first so the adapter exists before the callback notifies it.
        getMomentThemeList(true)
        AsmFunctionHelper.recordFunctionData(this, "onCreate", onCreateStart, SystemClock.elapsedRealtime())
    }

    override fun onDestroy() {
        val onDestroyStart = SystemClock.elapsedRealtime()
        super.onDestroy()
        EventBusManager.unregister(this)
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", onDestroyStart, SystemClock.elapsedRealtime())
    }

    override fun onPause() {
        val onPauseStart = SystemClock.elapsedRealtime()
        super.onPause()
        // Paired with trackPageStart in onResume under the same page name.
        SensorsTracker.let {
            it.trackPageEnd(it.getPageName("生活印记"))
        }
        AsmFunctionHelper.recordFunctionData(this, "onPause", onPauseStart, SystemClock.elapsedRealtime())
    }

    override fun onResume() {
        val onResumeStart = SystemClock.elapsedRealtime()
        super.onResume()
        SensorsTracker.let {
            it.trackPageStart("生活印记")
            it.currentPage = "生活印记"
        }
        AsmFunctionHelper.recordFunctionData(this, "onResume", onResumeStart, SystemClock.elapsedRealtime())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCreatedMomentMsg(eventCreated: MomentCreatedEvent?) {
        LogUtils.d(TAG, "receiveCreatedMomentMsg :: " +
                "\nevent = $eventCreated"
        )
        if (!LoginChecker.isLogin(this)) {
            return
        }
        if (eventCreated?.momentJson == null) {
            return
        }
        val momentThemeListSize = mThemeList.size
        // -1 means no add-photo tap is waiting. The range check also guards against the list
        // having changed size since the tap.
        if (mClickParentPosition < 0 || momentThemeListSize <= mClickParentPosition) {
            return
        }
        // The clicked theme is moved from its position to index 0 only when the new moment's
        // subject id matches the theme's id.
        val checkedTheme = mThemeList[mClickParentPosition]
        // The moment is serialized by momentJson below and parsed back here as this module's
        // Moment type.
        val moment = GsonUtils.fromJson(eventCreated.momentJson!!, Moment::class.java)
        val eventMomentThemeId = moment?.subject?.id
        LogUtils.d(TAG, "receiveCreatedMomentMsg :: checkedTheme id = ${checkedTheme.id}, eventMomentThemeId = $eventMomentThemeId")
        // An event for another theme cancels the pending tap, so a later event cannot land in the
        // wrong theme.
        if (checkedTheme.id != eventMomentThemeId) {
            mClickParentPosition = -1
            return
        }
        // Moves the theme to the top. Example: position 3 moves to 0 and the themes at 0–2 shift
        // to 1–3.
        mThemeList.removeAt(mClickParentPosition)
        mThemeList.add(0, checkedTheme)
        if (!StringUtils.isEmpty(checkedTheme.id)) {
            if (mMomentMap.containsKey(checkedTheme.id)) {
                // The new moment is put first in the existing list, or a new single-item list is
                // created.
                mMomentMap[checkedTheme.id!!]!!.add(0, moment!!)
            } else {
                val momentList = ArrayList<Moment>()
                momentList.add(moment!!)
                mMomentMap[checkedTheme.id!!] = momentList
            }
        }

        mThemeAdapter?.notifyDataSetChanged()
        // Scrolls so the moved theme is visible.
        findViewById<RecyclerView>(id.rv_theme_moments_list).scrollToPosition(0)

        // One tap handles at most one event.
        mClickParentPosition = -1
    }
}

/**
 * Serializes the event's moment with JsonUtils. The value is null when the event has no moment,
 * and receiveCreatedMomentMsg then ignores the event.
 */
private val MomentCreatedEvent.momentJson: String?
    get() = moment?.let { JsonUtils.toJson(it) }
