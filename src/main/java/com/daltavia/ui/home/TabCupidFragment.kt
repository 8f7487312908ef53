/*
 * Hosts a four-tab pager (recommend or home, good-looking, good-sounding, multi-person) built on
 * TabLayoutManager, and reports tab switches and dwell time through SensorsTracker. initView adds
 * each title with its fragment class and looks up each title's position. It stores those positions
 * in mTabConfig under string keys, which the launching intent and GrayTabEvent use to pick a tab,
 * then passes per-tab arguments and binds the ViewPager and tab strip. The root view is inflated
 * once and cached in mView, so setup runs only on the first onCreateView. onResume and onPause
 * bracket the current tab's tracking with dotStartOrEnd, and onResume rebuilds the tabs when the
 * personalized-recommendation switch has changed.
 */
package com.daltavia.ui.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.view.tablayout.TabLayoutManager
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventShowEvvaNixTab
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.abtest.onekeyattention.OneKeyAttentionFragment_AB_1
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.configure_ui.event.EventUiConfigTab
import com.daltavia.ui.home.HomeUiConfigurer.configUiBackground
import com.daltavia.ui.home.HomeUiConfigurer.configUiIndicator
import com.daltavia.ui.home.mvp.view.HomeSearchView
import com.daltavia.ui.live.video.CupidGovernDialog
import com.daltavia.ui.live.video.bean.MelriRio
import com.daltavia.ui.live.video.widget.presenterView.MatchMakerDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member

import app.gray.GrayTabEvent
import app.location.UserLocationManager
import app.api.member.PersonalizeRecommendation
import app.api.member.SayHiDialogHelper
import ui.host.PlaybackController
import app.util5.ThreadUtils
import app.cupid.CupidPresenter
import app.melririo.MelriRioRepository
import app.livetype.TabType
import app.permission3.RoomPermissionManager
import api.ApiManager
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.PrefUtils
import app.util5.MmkvPrefs
import app.util5.logVerbose
import app.util5.logDebug
import app.util5.logWarning
import com.daltavia.common.utils.ActivityUtils.isActivityAlive

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import me.daltavia.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 相亲Tab页，包含推荐（首页）、好看、好听、多人四个子Tab
 */
class TabCupidFragment : Fragment() {
    private val TAG = TabCupidFragment::class.java.simpleName
    private var mCurrentMember: CurrentMember? = null
    private var mContext: Context? = null
    /**
     * Stays null until initSearchPresenter creates it, which may happen later inside a network and
     * permission callback, so callers must tolerate null.
     */
    var mSearchPresenter: PlaybackController? = null
    private var mTabLayoutManager: TabLayoutManager? = null
    private var mView: View? = null
    private var mHandler: Handler? = null
    /**
     * The most recent delayed selection posted by showTab(Int). It is kept so that a newer call or
     * onDestroyView can cancel it before it runs.
     */
    private var mShowTabRunnable: Runnable? = null

    private var attentionList: ArrayList<V2Member>? = null
    /**
     * Mirrors the persisted "show_one_key_attention" flag. When it is true, the one-key-attention
     * request is skipped entirely.
     */
    private var hasShowAttention = false // 今日是否已展示一键关注
    private var applyCupidLimitDialog: CustomTextHintDialog? = null
    private var hasShowGovernDialog = false // 是否已弹出提示治理弹框
    private var makerDialog: MatchMakerDialog? = null
    /**
     * Tab positions stay -1 until initView resolves them from the titles. dotStartOrEnd and
     * getSensorsTitle treat any negative position as no tab.
     */
    private var mFriendAllPosition = -1
    private var mPkOpenlyPosition = -1
    private var mGreatAudioPosition = -1
    private var mMoreFriendsPosition = -1
    /**
     * initView overwrites this with "首页" when personalized recommendation is off. Position lookups
     * use whichever title was set last.
     */
    private var mFriendAllTitle = "推荐"
    private var mPkOpenlyTitle = "好看"
    private var mGreatAudioTitle = "好听"
    private var mMoreFriendsTitle = "多人"
    /**
     * These are filled by the initFragment callback as the pager creates each page, so they are
     * null for tabs not yet built.
     */
    private var mFriendAllFragment: FindFriendTabFragment? = null
    private var mPkOpenlyFragment: FindFriendTabFragment? = null
    private var mGreatAudioFragment: FindFriendTabFragment? = null
    private var mMoreFriendsFragment: FindFriendFragment? = null
    /**
     * Holds the last tab whose tracking was started. It starts at -1, so the first onPageSelected
     * ends nothing and only starts the new tab.
     */
    private var oldPosition = -1
    /**
     * Maps "find_love", "find_friend", "great_audio" and "more_friends" to their pager positions.
     * Both the intent extra in initView and relocateTab read it.
     */
    private val mTabConfig: HashMap<String, Int> = HashMap()
    /**
     * Captured when the fragment is constructed. onResume compares the live value against it to
     * decide whether to rebuild the tabs.
     */
    private var mPersonalizeRecommendationEnabledLastValue = getPersonalizeRecommendationEnabled()

    /**
     * With start true, this records the tab's event and page title, then schedules that tab's
     * fragment to turn its view ids on. With start false, it turns view ids off on every created
     * fragment, not only the given one, and reports stay duration for the position's title.
     * Switching from tab 1 to tab 2 calls end(1), then start(2).
     */
    private fun dotStartOrEnd(position: Int, start: Boolean) {
        // The position is -1 when there is no TabLayoutManager (onPause, onResume) or when
        // oldPosition was never set.
        if (position == -1) {
            return
        }
        if (start) {
            SensorsTracker.instance.run {
                trackEvent(getSensorsTitle(position))
                trackPageIfChanged(getSensorsTitle(position), false)
            }
            when (position) {
                mFriendAllPosition -> {
                    // Scheduled through ThreadUtils.postOrRun with 200L. The lambda reads the
                    // fragment field when it runs, so it reaches a fragment that was assigned in
                    // the meantime.
                    ThreadUtils.postOrRun(200L) {
                        mFriendAllFragment?.setSensorsViewIds(true)
                    }
                }

                mPkOpenlyPosition -> {
                    ThreadUtils.postOrRun(200L) {
                        mPkOpenlyFragment?.setSensorsViewIds(true)
                    }
                }

                mGreatAudioPosition -> {
                    ThreadUtils.postOrRun(200L) {
                        mGreatAudioFragment?.setSensorsViewIds(true)
                    }
                }

                mMoreFriendsPosition -> {
                    ThreadUtils.postOrRun(200L) {
                        mMoreFriendsFragment?.setSensorsViewIds(true)
                    }
                }
            }
        } else {
            mFriendAllFragment?.setSensorsViewIds(false)
            mPkOpenlyFragment?.setSensorsViewIds(false)
            mGreatAudioFragment?.setSensorsViewIds(false)
            mMoreFriendsFragment?.setSensorsViewIds(false)
            SensorsTracker.instance.run {
                trackScreenStayDuration(getEventCount(getSensorsTitle(position)))
            }
        }
    }

    /**
     * 检查是否可以一键关注，刷选符合可以的弹出弹框
     * 每日检查一次，如果今日已经出现过弹框则不再出现
     */
    private fun getAttentionList() {
        // Runs at most once per day. If the stored timestamp is today, it returns at once.
        // Otherwise it stamps now before the request, so a failed request still uses up today's
        // attempt.
        if (!PrefUtils.isNotToday(context, "today_get_one_key_attention")) {
            return
        } else {
            PrefUtils.saveLong("today_get_one_key_attention", System.currentTimeMillis())
        }
        // Once the server has answered refuse=true, this persisted flag stops every later day's
        // request as well.
        hasShowAttention = PrefUtils.getBooleanWithDefault(context, "show_one_key_attention", false)
        logWarning(TAG, "getAttentionList :: before   hasShowAttention = $hasShowAttention")
        if (hasShowAttention) {
            return
        }
        logWarning(TAG, "getAttentionList :: after  hasShowAttention = $hasShowAttention")
        ApiManager.getInstance().getOneKeyAttentionMembers().enqueue(object : Callback<ApiResult?> {
            override fun onResponse(
                call: Call<ApiResult?>,
                response: Response<ApiResult?>,
            ) {
                // The response can arrive after the host has gone away. Without this check,
                // showing the dialog on childFragmentManager would run against a dead context.
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                if (response.isSuccessful) {
                    attentionList = response.body()?.members
                    // The dialog appears only for a non-empty list. A null or empty list shows
                    // nothing, but the refuse flag below is still saved.
                    if (attentionList != null && attentionList!!.size > 0) {
                        val mArguments = Bundle()
                        val attentionDialog = OneKeyAttentionFragment_AB_1()
                        mArguments.putSerializable("memberList", attentionList)
                        attentionDialog.arguments = mArguments
                        attentionDialog.show(childFragmentManager, "center_dialog")
                    }
                    // A missing body or missing refuse value is stored as false, so the check
                    // repeats on a later day.
                    PrefUtils.commitBoolean(context, "show_one_key_attention", response.body()?.refuse ?: false)
                    logWarning(
                        TAG,
                        "getAttentionList :: showAttention success  refuse=" + response.body()?.refuse
                    )
                }
            }

            override fun onFailure(call: Call<ApiResult?>, t: Throwable) {
                // Failure only reports the error. Today's stamp is already saved, so there is no
                // retry until tomorrow.
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    /**
     * Calls the callback exactly once per outcome: immediately on failure, when tip is not true,
     * or when the content is empty. When the tip dialog is shown, the callback is handed to it
     * instead. The timestamp key has the member id appended, which becomes the text "null" when
     * mCurrentMember is null.
     */
    private fun getMelriRioDialog(callback: () -> Unit) {
        ApiManager.getInstance().getMelriRio().enqueue(object : Callback<MelriRio?> {
            override fun onFailure(call: Call<MelriRio?>, t: Throwable) {
                ApiManager.buildErrorMessage(mContext, "请求失败；", t)
                callback.invoke()
            }

            override fun onResponse(call: Call<MelriRio?>, response: Response<MelriRio?>) {
                if (response.isSuccessful) {
                    if (response.body()?.tip == true) {
                        if (!StringUtils.isEmptyString(response.body()?.content)) {
                            showTipDialog(response.body(), callback)
                            MmkvPrefs.putLongSync(
                                context,
                                "today_has_show_govern_dialog" + mCurrentMember?.id,
                                System.currentTimeMillis()
                            )
                            return
                        }
                    }
                }
                callback.invoke()
            }
        })
    }

    /**
     * 获取首页是否开启个性化推荐
     * */
    private fun getPersonalizeRecommendationEnabled(): Boolean {
        return PersonalizeRecommendation.isPersonalizeRecommendationEnabled()
    }

    /**
     * The first three tabs produce the cupid tab string resource, a dash and the tab title, e.g.
     * "<tab name>-好看". The multi-person tab returns its child fragment's current sub-tab title, or
     * "" before that fragment exists. An unmatched position returns "".
     */
    private fun getSensorsTitle(position: Int): String {
        var sensorsTitle = ""
        if (position < 0) {
            return sensorsTitle
        }
        when (position) {
            mFriendAllPosition -> {
                sensorsTitle = "${getString(cn.iyidui.R.string.daltavia_tab_item_cupid_b)}-$mFriendAllTitle"
            }

            mPkOpenlyPosition -> {
                sensorsTitle = "${getString(cn.iyidui.R.string.daltavia_tab_item_cupid_b)}-$mPkOpenlyTitle"
            }

            mGreatAudioPosition -> {
                sensorsTitle = "${getString(cn.iyidui.R.string.daltavia_tab_item_cupid_b)}-$mGreatAudioTitle"
            }

            mMoreFriendsPosition -> {
                sensorsTitle = mMoreFriendsFragment?.getCurrentTabTitle() ?: ""
            }
        }
        return sensorsTitle
    }

    /**
     * Builds the search view from the search icon and the create-group button. The presenter is
     * created at once when room permissions are already initialized. Otherwise the current member
     * is fetched, permissions are loaded on success, and only then is the button shown and the
     * presenter created. On failure neither happens.
     */
    private fun initSearchPresenter() {
        mView?.apply {
            val view = HomeSearchView(
                findViewById<ImageView>(R.id.iv_search),
                findViewById<TextView>(R.id.cupid_top_create_group_bt),
                null,
                closeSearchCallBack = { mSearchPresenter?.pause() }
            )
            if (RoomPermissionManager.initialized) {
                findViewById<TextView>(R.id.cupid_top_create_group_bt)!!.visibility = View.VISIBLE
                mSearchPresenter = CupidPresenter(
                    view,
                    MelriRioRepository(),
                    TabType.TAB_ODE_TO_JOY
                )
            } else {
                SayHiDialogHelper.fetchCurrentMember(this.context, object : SayHiDialogHelper.MemberCallback {
                    override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                        if (response != null && response.isSuccessful) {
                            RoomPermissionManager.loadPermissions {
                                // this@apply is mView, the receiver of the outer apply, not the
                                // callback object.
                                this@apply.findViewById<TextView>(R.id.cupid_top_create_group_bt)!!.visibility = View.VISIBLE
                                mSearchPresenter = CupidPresenter(
                                    view,
                                    MelriRioRepository(),
                                    TabType.TAB_ODE_TO_JOY
                                )
                            }
                        }
                    }

                    override fun onFailure(call: Call<V2Member>?, e: Throwable?) {}
                })
            }
        }
    }

    /**
     * Can run again from onResume, and each run builds a fresh TabLayoutManager. Titles and
     * fragment classes must be added in matching pairs and in this order, because positions are
     * resolved afterwards by title and every later step keys off those positions.
     */
    private fun initView() {
        // An offscreen limit of 6 is above the four tabs, so every created page can be kept alive.
        mTabLayoutManager = TabLayoutManager(mContext!!).apply { setOffscreenPageLimit(6) }
        configUiBackground(mView, TAG) {
            mView?.background = ContextCompat.getDrawable(
                requireContext(),
                cn.iyidui.R.drawable.bg_find_love_tab
            )
        }
        configUiIndicator(mView?.findViewById<UiKitTabLayout>(R.id.stl_cupid), TAG)

        mView?.findViewById<ViewPager>(R.id.viewpager)?.setBackgroundColor(Color.TRANSPARENT)
        // The first tab's title depends on the switch. The position lookup below uses this same
        // string, so both must agree.
        mFriendAllTitle = if (getPersonalizeRecommendationEnabled()) "推荐" else "首页"
        mTabLayoutManager?.addItemTitle(mFriendAllTitle)
        mTabLayoutManager?.addItemFragment(FindFriendTabFragment::class.java)
        mTabLayoutManager?.addItemTitle(mPkOpenlyTitle)
        mTabLayoutManager?.addItemFragment(FindFriendTabFragment::class.java)
        mTabLayoutManager?.addItemTitle(mGreatAudioTitle)
        mTabLayoutManager?.addItemFragment(FindFriendTabFragment::class.java)
        mTabLayoutManager?.addItemTitle(mMoreFriendsTitle)
        mTabLayoutManager?.addItemFragment(FindFriendFragment::class.java)

        //设置tab与position
        mFriendAllPosition = mTabLayoutManager?.getTitlePosition(mFriendAllTitle) ?: -1
        mTabConfig["find_love"] = mFriendAllPosition
        mPkOpenlyPosition = mTabLayoutManager?.getTitlePosition(mPkOpenlyTitle) ?: -1
        mTabConfig["find_friend"] = mPkOpenlyPosition
        mGreatAudioPosition = mTabLayoutManager?.getTitlePosition(mGreatAudioTitle) ?: -1
        mTabConfig["great_audio"] = mGreatAudioPosition
        mMoreFriendsPosition = mTabLayoutManager?.getTitlePosition(mMoreFriendsTitle) ?: -1
        mTabConfig["more_friends"] = mMoreFriendsPosition
        mTabLayoutManager?.run {
            //传给子页面的参数（是否展示小队、交友）
            val configuration = PrefUtils.getModuleConfiguration(mContext)
            val showSyriVel = configuration?.home?.data?.small_team ?: false
            val showMakeFriend = PrefUtils.getV3ModuleConfig(mContext)?.seven_friend_on ?: false
            setBundler(mFriendAllPosition, "small_team_tag_id", "all")
            setBundler(mFriendAllPosition, "small_team_tag_name", mFriendAllTitle)
            setBundler(mFriendAllPosition, "show_syrivel", showSyriVel)
            setBundler(mFriendAllPosition, "show_makefriend", showMakeFriend)
            setBundler(mPkOpenlyPosition, "small_team_tag_id", "makefriend_openly")
            setBundler(mPkOpenlyPosition, "small_team_tag_name", mPkOpenlyTitle)
            setBundler(mPkOpenlyPosition, "show_syrivel", showSyriVel)
            setBundler(mPkOpenlyPosition, "show_makefriend", showMakeFriend)
            setBundler(mGreatAudioPosition, "small_team_tag_id", "good_voice")
            setBundler(mGreatAudioPosition, "small_team_tag_name", mGreatAudioTitle)
            setBundler(mGreatAudioPosition, "show_syrivel", showSyriVel)
            setBundler(mGreatAudioPosition, "show_makefriend", showMakeFriend)
        }
        mTabLayoutManager?.setTabSize(16f, 20f)
        val intent = activity?.intent
        // The "sub_tab_name" extra is looked up in mTabConfig. For example, "great_audio" selects
        // the good-sounding tab's position. A missing or unknown name leaves the selection at 0.
        val subTabName = intent?.getStringExtra("sub_tab_name")
        var currentItem = 0
        subTabName?.apply {
            mTabConfig[this]?.apply {
                currentItem = this
                logVerbose(TAG, "initView :: set position to custom, sub_tab_name = $this")
            } ?: logDebug(TAG, "initView :: intent position is invalid, sub_tab_name = $subTabName")
        }
        logVerbose(TAG, "initView :: currentItem = $currentItem")
        // 设置默认选中
        mTabLayoutManager?.setCurrentItem(currentItem)
        // 显示搜索按钮
        setViewStateAndCursor()

        (activity as? MainActivity)?.updateBlindDataFloatViewSecondTab(currentItem, true)

        // 设置选页监听器
        mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
            // The pager reports each created fragment here. Matching against the positions
            // resolved above keeps the four fragment fields pointed at the right pages.
            override fun initFragment(fragment: Fragment?, position: Int) {
                when (position) {
                    mFriendAllPosition -> mFriendAllFragment = fragment as FindFriendTabFragment?
                    mPkOpenlyPosition -> mPkOpenlyFragment = fragment as FindFriendTabFragment?
                    mGreatAudioPosition -> mGreatAudioFragment = fragment as FindFriendTabFragment?
                    mMoreFriendsPosition -> mMoreFriendsFragment = fragment as FindFriendFragment?
                }
            }

            // Tracking end and start fire only on a real change of tab. The page title and the
            // main activity's float view are updated on every call.
            override fun onPageSelected(position: Int) {
                if (oldPosition != position) {
                    dotStartOrEnd(oldPosition, false)
                    dotStartOrEnd(position, true)
                    SensorsTracker.instance.trackViewWithTitle(
                        SensorsTracker.instance.getCurrentReferPage(),
                        getSensorsTitle(position)
                    )
                    oldPosition = position
                }
                SensorsTracker.instance.updatePageTitle(getSensorsTitle(position))
                (activity as? MainActivity)?.updateBlindDataFloatViewSecondTab(position, false)
            }
        })

        // 绑定相关控件
        mTabLayoutManager?.setView(
            childFragmentManager,
            mView?.findViewById<ViewPager>(R.id.viewpager),
            mView?.findViewById<UiKitTabLayout>(R.id.stl_cupid),
            5
        )
    }

    /**
     * 显示搜索按钮
     */
    private fun setViewStateAndCursor() {
        val ivSearch =
            mView?.findViewById<ImageView>(R.id.iv_search)
        ivSearch?.visibility = View.VISIBLE
    }

    /**
     * One dialog instance is built lazily and reused, with title, button and listener set once.
     * Dim and content are refreshed on each show. Nothing is shown or tracked if the dialog is
     * already showing or mContext is null.
     */
    private fun showApplyCupidDialog(content: String?) {
        if (applyCupidLimitDialog?.isShowing == true) {
            return
        }
        val dialogContext: Context = mContext
            ?: return
        applyCupidLimitDialog = (applyCupidLimitDialog
            ?: CustomTextHintDialog(dialogContext)
                .setTitleText(dialogContext.getString(cn.iyidui.R.string.apply_cupid_limit_title))
                .setSingleBtText(dialogContext.getString(cn.iyidui.R.string.apply_cupid_limit_btn))
                .setCancelabelTouchOutside(false)
                .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        customTextHintDialog.dismiss()
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
                })).apply {
            setDimAmount(0.5f)
            setContentText(content ?: "")
            show()
        }
        // The exposure event is recorded every time the dialog is actually shown.
        SensorsTracker.instance.trackPopupExpose("申请红娘限制", "center")
    }

    /**
     * The callback fires from the dialog's lambda. When context is null, no dialog is created and
     * the callback is never invoked.
     */
    private fun showTipDialog(tip: MelriRio?, callback: () -> Unit) {
        val alertDialog = context?.let {
            CupidGovernDialog(it, tip) {
                callback.invoke()
            }
        }
        alertDialog?.show()
    }

    /**
     * Returns 0 when the tab manager has not been created yet.
     */
    fun getCurTabIndex(): Int {
        return mTabLayoutManager?.getCurrentItem() ?: 0
    }

    fun getTabCount(): Int {
        return mTabLayoutManager?.getItemCount() ?: 0
    }

    /**
     * Returns the default display's width in pixels, read from a fresh DisplayMetrics through the
     * WindowManager service.
     */
    fun getWidth(context: Context): Int {
        val dm = DisplayMetrics()
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    /**
     * mContext is the hosting activity, and it is what initView and the dialogs use. The Handler
     * binds to the looper of the thread calling onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
        mCurrentMember = ExtCurrentMember.mine(context)
        mHandler = Handler()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view is cached across view recreation. Tabs, the attention check and the search
        // presenter are set up only on the first inflation, while EventBus registration runs on
        // every call.
        if (mView == null) {
            mView = inflater.inflate(cn.iyidui.R.layout.daltavia_fragments_live, null)
            initView()
            getAttentionList()
            initSearchPresenter()
        }
        EventBusManager.register(this)
        return mView
    }

    /**
     * Drops any pending handler messages and stops EventBus delivery once the fragment itself is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mHandler != null) {
            mHandler?.removeCallbacksAndMessages(null)
        }
        EventBusManager.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a tab selection still pending from showTab(Int) so it does not run after the
        // view is torn down.
        mView?.findViewById<ViewPager?>(R.id.viewpager)?.removeCallbacks(mShowTabRunnable)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        logWarning(UserLocationManager.TAG.toString(), "$TAG -> onPause ::")
        // Ends the current tab's tracking. When the manager is null the position is -1 and
        // dotStartOrEnd does nothing.
        dotStartOrEnd(mTabLayoutManager?.getCurrentItem() ?: -1, false)
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        logWarning(UserLocationManager.TAG.toString(), "$TAG -> onResume ::")

        // Reads the current tab before tracking starts. The member is re-read because it may have
        // changed while the fragment was paused.
        val currentPosition = mTabLayoutManager?.getCurrentItem() ?: -1
        RoomTypeTracker.instance.setRoomType(RoomTypeTracker.RoomType.EVVANIX_TAB)
        mCurrentMember = ExtCurrentMember.mine(context)

        dotStartOrEnd(currentPosition, true)
        SensorsTracker.instance.updatePageTitle(getSensorsTitle(currentPosition))

        refreshTitleEvent(EventUiConfigTab())

        //个性化推荐开关关闭或打开时刷新页面
        if (getPersonalizeRecommendationEnabled() != mPersonalizeRecommendationEnabledLastValue) {
            initView()
            mPersonalizeRecommendationEnabledLastValue = getPersonalizeRecommendationEnabled()
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * 刷新页面
     */
    fun refreshData() {
        // Forwards the refresh only to the fragment of the currently selected tab. Tabs whose
        // fragment is not created yet are skipped.
        val currentPosition = mTabLayoutManager?.getCurrentItem() ?: -1
        when (currentPosition) {
            mFriendAllPosition -> mFriendAllFragment?.refreshData()
            mPkOpenlyPosition -> mPkOpenlyFragment?.refreshData()
            mGreatAudioPosition -> mGreatAudioFragment?.refreshData()
            mMoreFriendsPosition -> mMoreFriendsFragment?.refreshData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun relocateTab(event: GrayTabEvent) {
        // Acts only for events whose tab is "live_love" while the activity is alive. A subTab key
        // missing from mTabConfig leaves the selection unchanged.
        val subIndex = mTabConfig[event.subTab]
        if (isActivityAlive(context) && event.tab == "live_love") {
            subIndex?.apply {
                mTabLayoutManager?.setCurrentItem(this)
            }
        }
    }

    /**
     * Ignores positions outside 0 until tabCount - 1; with four tabs, 4 is ignored. The selection
     * runs after 300 ms, and each call cancels the previous pending one, so only the last call
     * within that window takes effect.
     */
    fun showTab(position: Int) {
        val tabCount = mTabLayoutManager?.getItemCount() ?: 0
        // 如果下标小于0 或 下标不小于当前tab数量，则不选中
        if (position >= 0 && tabCount > position) {
            val viewPager = mView?.findViewById<ViewPager?>(R.id.viewpager)
            viewPager?.removeCallbacks(mShowTabRunnable)
            mShowTabRunnable = Runnable {
                mTabLayoutManager?.setCurrentItem(position)
            }
            viewPager?.postDelayed(mShowTabRunnable, 300L)
        }
    }

    fun showTab(tabType: EventShowEvvaNixTab.TabType) {
        // Selects the first tab immediately, without the 300 ms delay used by showTab(Int).
        mTabLayoutManager?.setCurrentItem(0)
    }

    fun isCurrentLiveVideoTab(): Boolean {
        return false
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshTitleEvent(tabKey: EventUiConfigTab) {
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
