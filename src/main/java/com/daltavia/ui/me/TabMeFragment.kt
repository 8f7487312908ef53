/*
 * Builds the signed-in member's "me" tab: the profile header, the rose and VIP entries, an
 * optional banner, and a pager whose only tab lists the member's moments. On view creation,
 * initView wires the click handlers and the banner. Each resume fetches the profile and the review
 * status, at once on the first resume and after 2000 ms later on. A successful profile response is
 * stored in mV2Member and drives notifyView, which fills every profile-dependent view; the click
 * handlers, the tab arguments and the collapsing toolbar title read the same field. EventBus
 * events can trigger a refetch, an avatar-refusal dialog or a delayed refresh of the moment list,
 * and each lifecycle override reports its own duration to AsmFunctionHelper.
 */
package com.daltavia.ui.me

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.iyidui.R
import me.daltavia.R as MeR

import com.google.android.material.appbar.AppBarLayout
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.business.moment.ui.fragment.MemberDetailFragment
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.event.EventRefreshMemberInfo
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.me.bean.AuditAvatarResult
import com.daltavia.ui.me.bean.CheckMeStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.events.EventAudit
import com.daltavia.ui.me.view.MeUserInfoView
import com.daltavia.ui.member_detail.model.ThemeControlData
import com.daltavia.ui.moment.MemberMomentFragment
import com.daltavia.ui.pay.ProductRosesActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.BannerPagerView
import com.daltavia.core.uikit.view.UiKitTabLayout as ScaleTabLayout
import com.daltavia.view.tablayout.TabLayoutManager

import api.ApiManager
import app.util5.ImageLoader
import app.image.GlideImageLoader
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.analytics2.PageTracker
import core.app.common.storage.prefs.SpProvider
import prefs.ImPerfConfig.Companion as PrefsExtensions
import app.util.ToastUtils
import com.daltavia.common.utils.DensityUtils
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import lib.app.feature.event.bus.events.CreatedMomentEvent
import lib.app.feature.event.bus.events.MomentButtonEvent
import router.Router as ActivityInjector
import app.fennoria.FennoRiaHelper
import app.container.ContainerLauncher
import lib.app.module.pay.rose.config.RoseModule
import app.api.member.SayHiDialogHelper as MyInfoRequest
import app.live.floating.LiveVideoFloatManager
import app.util5.AppNavigator
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils
import common.app.utils.feature.MomentFeature

import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import org.greenrobot.eventbus.ThreadMode

class TabMeFragment : BaseFragment() {
    private val TAG = TabMeFragment::class.java.simpleName
    /**
     * Shared by the delayed reload in onResume and the delayed moment refresh in
     * receiveCreatedMomentMsg; onDestroy drops both kinds of pending callback.
     */
    private val mHandler: Handler by lazy {
        Handler()
    }
    /**
     * True only until the first onResume, so the first visit loads the profile at once and later
     * visits use the delayed path.
     */
    private var mIsFirstCome = true
    /**
     * Null until a profile response succeeds; a later successful response whose body is null sets
     * it back to null. All notifyView setters, the avatar-upload check and the toolbar title read
     * it.
     */
    private var mV2Member: V2Member? = null
    /**
     * Set true on resume and passed to AuditAvatarResult.isShowRefuseDialog to decide whether a
     * refusal dialog may appear.
     */
    private var isResume = false
    /**
     * Set only when the moment-user branch of setTablayoutView initializes the moments tab; stays
     * null otherwise, which turns receiveCreatedMomentMsg's refresh into a no-op.
     */
    private var mMomentFragment: MemberDetailFragment? = null

    override fun getLayoutId(): Int = R.layout.fragment_tab_me

    override fun isUseEventBus(): Boolean = true

    /**
     * Left empty; view setup runs from onViewCreated through initView, which needs requireView()
     * to return the inflated layout.
     */
    override fun initDataAndView() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The start and end times bracket super plus initView, and the pair is reported under the
        // method's name.
        var startTime = SystemClock.elapsedRealtime()
        super.onViewCreated(view, savedInstanceState)
        initView()
        var endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onViewCreated", startTime, endTime)

    }

    override fun onResume() {
        var startTime = SystemClock.elapsedRealtime()
        super.onResume()
        isResume = true
        // First resume: fetch now. Each later resume schedules the same two requests 2000 ms out
        // instead.
        if (mIsFirstCome) {
            getMyInfo()
            checkExamineStatus()
            mIsFirstCome = false
        } else {
            mHandler.postDelayed(
                    {
                        // On this branch mIsFirstCome is already false, so the check passes and
                        // both requests run when the delay ends.
                        if (!mIsFirstCome) {
                            getMyInfo()
                            checkExamineStatus()
                            mIsFirstCome = false
                        }
                    }, 2000)
        }
        // Restarts the publish animation that onPause stopped; setAutoPlay on the next line does
        // the same for the banner.
        showPublishButton()
        requireView().findViewById<BannerPagerView>(MeR.id.meBannerView)?.setAutoPlay()
        RoomTypeTracker.roomType = RoomTypeTracker.RoomType.TAB_ME
        PageTracker.setCurrentPage(PageTracker.PageType.TAB_ME.value)
        PageTracker.setPage(PageTracker.PageType.OTHER.value)
        // Page start and show are tracked under the tab's label, and onPause records page info
        // under the same label.
        SensorsTracker.trackPageStart("我的")
        SensorsTracker.trackPageShow("我的")
        var endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", startTime, endTime)

    }

    override fun onPause() {
        var startTime = SystemClock.elapsedRealtime()
        super.onPause()
        LogUtils.debug(TAG, "onPause ::")
        SensorsTracker.setPageInfo(SensorsTracker.getPageInfo("我的"))
        // Stops the banner and the publish animation while the page is hidden; onResume starts
        // both again.
        requireView().findViewById<BannerPagerView>(MeR.id.meBannerView)?.stopPlay()
        requireView().findViewById<UiKitSVGAImageView>(MeR.id.iv_publish)?.stopEffect()
        var endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onPause", startTime, endTime)

    }

    override fun onDestroy() {
        var startTime = SystemClock.elapsedRealtime()
        super.onDestroy()
        // Passing null removes every pending callback and message, including a reload or moment
        // refresh queued less than 2000 ms earlier.
        mHandler.removeCallbacksAndMessages(null)
        var endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", startTime, endTime)

    }

    /*取渐变的颜色值*/
    private fun changeAlpha(color: Int, fraction: Float): Int {
        // The RGB channels are kept and only alpha is scaled. Example: opaque white with fraction
        // 0.5 gives alpha (255 * 0.5).toInt() = 127.
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * 获取自己的信息。
     */
    private fun getMyInfo() {
        // The response can arrive after logout or after the fragment is detached. The guard stops
        // requireView() from running on a detached fragment inside notifyView.
        MyInfoRequest.fetchCurrentMember(context, object : MyInfoRequest.MemberCallback {
            override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                if (!LoginChecker.isLogin(context) || !isAdded) {
                    return
                }
                if (response != null && response.isSuccessful) {
                    // A successful response with an empty body stores null and leaves the views as
                    // they were.
                    mV2Member = response.body()
                    if (mV2Member != null) {
                        notifyView()
                    }
                } else {
                    // Non-success responses, or a null response, go to ApiManager to display the
                    // server result; mV2Member is left unchanged.
                    ApiManager.showResponseResult(context, response)
                }
            }

            override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
                // Network failures only show an error; mV2Member and the views keep their previous
                // state.
                ApiManager.showNetworkError(context, "请求错误", t)
            }
        })
    }

    private fun initView() {
        // Theme data is reset before any view is configured. The banner is set last because it can
        // return early.
        ThemeControlData.resetThemeControlData()
        setMoreView()
        setTakePhotoView()
        setPublishView()
        setBannerView()
    }


    /**
     * 设置banner view
     */
    private fun setBannerView() {
        // The key joins a fixed prefix with the member id. It becomes true when the close button
        // is tapped, so the banner is skipped for that member on every later view creation.
        if (PrefsExtensions.getBoolean(SpProvider.getSp(), "today_is_show_me_banner" + ExtCurrentMember.mine(context).id, false)) {
            return
        }
        // Without a stored config or a mine_ad section the banner keeps its layout visibility.
        val configation = SpUtils.getV3Config(context) ?: return
        val mineAd = configation.mine_ad ?: return
        val bean: BaseMemberBean = ExtCurrentMember.mine(context)
        val age = mineAd.age
        // age must be an inclusive [min, max] pair. Any other size, or null, suppresses the
        // banner.
        if (age == null || age.size != 2) {
            return
        }

        // mine_ad.sex 2 matches any member; other values must equal the member's sex. Example: sex
        // 1 with age [18, 30] shows the banner to a sex-1 member aged 25, but not to one aged 31.
        if (mineAd.sex == 2 || bean.sex == mineAd.sex) {
            if (age[0] <= bean.age && age[1] >= bean.age) {
                if (mineAd.bannerData.isNullOrEmpty()) {
                    return
                }
                requireView().findViewById<BannerPagerView>(MeR.id.meBannerView)?.setVisibility(View.VISIBLE)
                requireView().findViewById<ImageView>(MeR.id.iv_close_ad)?.setVisibility(View.VISIBLE)
                // The banner and its close button are made visible before the pages are bound with
                // the configured bannerData.
                requireView().findViewById<BannerPagerView>(MeR.id.meBannerView)?.setView(context!!, mineAd.bannerData)
                requireView().findViewById<ImageView>(MeR.id.iv_close_ad)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        v.setVisibility(View.GONE)
                        requireView().findViewById<BannerPagerView>(MeR.id.meBannerView)?.setVisibility(View.GONE)
                        // Persisting the flag under the member-specific key is what makes the
                        // early return at the start of this method apply next time.
                        SpProvider.getSp().put("today_is_show_me_banner" + ExtCurrentMember.mine(context).id, true)
                    }
                })
            }
        }
    }

    private fun setMoreView() {
        requireView().findViewById<ImageView>(MeR.id.iv_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the settings screen MeMoreFragment inside the container host.
                ContainerLauncher.startFragment(context, MeMoreFragment::class.java)
            }
        })
    }

    private fun setPublishView() {
        requireView().findViewById<UiKitSVGAImageView>(MeR.id.iv_publish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                createMoment()
            }
        })
    }

    private fun createMoment() {
        // The publish route receives the referring page and the "photo" type as key-value extras.
        ActivityInjector.navigate("/moment/publish", "creat_moment_refer_page" to "member_moment", "type" to "photo")
    }

    private fun showPublishButton() {
        val view = requireView().findViewById<UiKitSVGAImageView>(MeR.id.iv_publish)
        // Runs on every resume and pairs with stopEffect in onPause. The loop count is set to -1
        // after the effect is started.
        view?.showEffect("moment_publish.svga", null)
        requireView().findViewById<UiKitSVGAImageView>(MeR.id.iv_publish)?.setmLoops(-1)
    }

    private fun setTakePhotoView() {
        requireView().findViewById<ImageView>(MeR.id.iv_take_photo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectImageWithUpload()
            }
        })
    }

    //拍照
    private fun selectImageWithUpload() {
        // An avatar_status of 1 blocks a new upload with a "checking" toast. If no profile has
        // loaded yet, the upload screen opens.
        if (mV2Member != null && mV2Member!!.avatar_status == 1) {
            ToastUtils.show(R.string.avatar_checking)
            return
        }
        context?.let {
            val intent = Intent()
            intent.setClass(it!!, UploadAvatarActivity::class.java)
            // The flag tells UploadAvatarActivity the upload comes from this tab.
            intent.putExtra("is_me", true)
            it.startActivity(intent)
        }
    }

    /**
     * UI 根据人员信息（mV2Member）进行布局。
     */
    private fun notifyView() {
        // Runs after each successful profile fetch: the first load, the delayed reloads and
        // EventRefreshMemberInfo. Every call rebuilds the tab pager and adds another offset
        // listener.
        setRoseView()
        setVipView()
        setAvatarView()
        setTablayoutView()
        setUserInfoView()
        setTitleView()
    }

    private fun setAvatarView() {
        val imgView = requireView().findViewById<ImageView>(MeR.id.iv_avatar)
        // The avatar URL may be null when no profile is stored; the default avatar drawable is
        // passed alongside it.
        GlideImageLoader.loadUrlIntoViewWithDefaults(imgView, mV2Member?.avatar_url, R.drawable.daltavia_img_avatar_bg_home, true)
    }

    private fun setRoseView() {
        // With the rose module on, the label shows the count, 0 if the member or count is null.
        // Otherwise it shows the first-purchase guide text.
        if (RoseModule.isEnabled) {
            requireView().findViewById<TextView>(MeR.id.tv_rose_count)?.setText("" + (mV2Member?.rose_count ?: 0))
        } else {
            requireView().findViewById<TextView>(MeR.id.tv_rose_count)?.setText(getString(R.string.mi_first_buy_guide_desc))
        }
        requireView().findViewById<StateLinearLayout>(MeR.id.ll_rose)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SensorsTracker.trackPageClick("我的", "我的玫瑰")
                // Tapping the entry tracks a click and opens ProductRosesActivity in either mode.
                context?.startActivity(Intent(context, ProductRosesActivity::class.java))
            }
        })
    }

    /**
     * 获取资料审核状态
     */
    private fun checkExamineStatus() {
        LogUtils.debug(TAG, "checkExamineStatus ::")
        // Only logs the outcome. The visible effect is the tips bar toggled in
        // notifyTipsWithStatusChanged, guarded the same way as getMyInfo.
        ApiManager.getInstance().getMemberChecking().enqueue(object : Callback<CheckMeStatus> {
            override fun onResponse(call: Call<CheckMeStatus>, response: Response<CheckMeStatus>?) {
                LogUtils.debug(TAG, "checkExamineStatus :: onResponse ::")
                if (!LoginChecker.isLogin(context) || !isAdded) {
                    return
                }
                if (response != null && response.isSuccessful) {
                    var body = response.body()
                    LogUtils.debug(TAG, "checkExamineStatus :: onResponse ::\nbody = ${body}")
                    // The body may be null; notifyTipsWithStatusChanged then treats the profile as
                    // not under review.
                    notifyTipsWithStatusChanged(body)
                } else if (response != null) {
                    LogUtils.debug(TAG, "checkExamineStatus :: onResponse ::\nerrorBody = ${ApiManager.getErrorMessage(context, response)}")
                }
            }

            override fun onFailure(call: Call<CheckMeStatus>, t: Throwable) {
                LogUtils.debug(TAG, "checkExamineStatus :: onFailure ::\nmessage = ${ApiManager.buildErrorMessage(context, "请求失败", t)}")
            }

        })
    }

    /**
     * 通知 一些Tip
     */
    private fun notifyTipsWithStatusChanged(body: CheckMeStatus?) {
        // A null body or null checking field counts as false, which hides the tips bar.
        val isUnderReview = body?.checking ?: false
        LogUtils.debug(TAG, "notifyTipsWithStatusChanged :: isUnderReview = $isUnderReview")
        requireView().findViewById<LinearLayout>(MeR.id.checkTips)?.let {
            it.visibility = if (isUnderReview) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置TalbeLayout
     */
    private fun setTablayoutView() {
        val titleDynamic = "动态"
        // The position is looked up by title rather than assumed to be 0; the listener below
        // compares against it.
        var currentPosition = -1
        val tabLayoutManager = TabLayoutManager(requireContext())
        tabLayoutManager.addItemTitle(titleDynamic)
        // Moment users get the fragment class resolved from the router path; other users get
        // MemberMomentFragment.
        if (MomentFeature.is_moment_user()) {
            tabLayoutManager.addItemFragment(ActivityInjector.getRouteClass("/moment/memberClass") as Class<out Fragment>)
        } else {
            tabLayoutManager.addItemFragment(MemberMomentFragment::class.java)
        }
        currentPosition = tabLayoutManager.getTitlePosition(titleDynamic)
        tabLayoutManager.setBundler(currentPosition, "member_detail_moment", true)
        tabLayoutManager.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
            // Called per page. Only the moments position is configured. The moment-user branch
            // replaces the arguments, keeps the instance in mMomentFragment and posts
            // MomentButtonEvent(false). The other branch configures the fragment through its
            // setters.
            override fun initFragment(fragment: Fragment?, position: Int) {
                val index: Int = position
                if (index == currentPosition) {
                    if (MomentFeature.is_moment_user()) {
                        var bundle = Bundle()
                        // The target id comes from the profile loaded before notifyView, so it is
                        // this member's own id.
                        bundle.putString("target_id", mV2Member?.id)
                        bundle.putBoolean("create_momentbtn_visible", false)
                        bundle.putBoolean("is_me_tab", true)
                        fragment?.arguments = bundle
                        mMomentFragment = fragment as MemberDetailFragment
                        EventBusManager.post(MomentButtonEvent(false))
                    } else {
                        (fragment as? MemberMomentFragment)?.let {
                            it.setTargetId(mV2Member?.id)
                            it.showCreateMomentBtn(false)
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }
        })
        // Both tab text sizes are set to 15.
        tabLayoutManager.setTabSize(15f, 15f)
        // childFragmentManager makes the pager's pages children of this fragment.
        tabLayoutManager.setView(childFragmentManager, requireView().findViewById<ViewPager>(MeR.id.tabMeViewPager), requireView().findViewById<ScaleTabLayout>(MeR.id.tabLayout))
    }

    private fun setUserInfoView() {
        // mV2Member may be null here only if the field was cleared between the null check in
        // getMyInfo and this call.
        requireView().findViewById<MeUserInfoView>(MeR.id.userInfoView).setView(mV2Member)
    }

    private fun setTitleView() {
        // The header keeps a 1080:500 ratio to screen width. Example: width 720 gives (720 / 1080f
        // * 500).toInt() = 333. A width of 0 or less leaves the layout height untouched.
        var imageWidth = DensityUtils.getScreenWidth(context)
        if (imageWidth > 0) {
            val height = (imageWidth / 1080.toFloat() * 500).toInt()
            val params: ViewGroup.LayoutParams? = requireView().findViewById<ImageView>(MeR.id.rl_image_root)?.layoutParams
            params?.let {
                params.height = height;
            }
        }
        requireView().findViewById<AppBarLayout>(MeR.id.appbarLayout)?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // The threshold uses integer math. Example: a range of 500 gives 500 * 2 / 5 =
                // 200, and an offset of -100 gives fraction 0.5, a half-transparent white toolbar.
                // With a range of 0 the test is 0 < 0, so the collapsed branch runs.
                if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange() * 2 / 5) {
                    // 偏移小于可滚动范围的 2/5 时
                    requireView().findViewById<Toolbar>(MeR.id.toolbar)?.setBackgroundColor(changeAlpha(ContextCompat.getColor(context as Activity, R.color.white_color), Math.abs(verticalOffset * 1f) / (appBarLayout.getTotalScrollRange() * 2 / 5)))
                    requireView().findViewById<TextView>(MeR.id.titleText)?.setVisibility(View.GONE)

                    requireView().findViewById<ImageView>(MeR.id.iv_more)?.setBackgroundResource(R.drawable.ic_me_more)
                    requireView().findViewById<StateLinearLayout>(MeR.id.ll_rose)?.setVisibility(View.VISIBLE)
                    requireView().findViewById<StateLinearLayout>(MeR.id.ll_open_vip)?.setVisibility(View.VISIBLE)
                } else {
                    // Past the threshold, the toolbar shows the nickname on opaque white with the
                    // dark more icon, and the rose and VIP entries are hidden.
                    requireView().findViewById<TextView>(MeR.id.titleText)?.setText(mV2Member?.nickname ?: "")
                    requireView().findViewById<TextView>(MeR.id.titleText)?.setVisibility(View.VISIBLE)
                    requireView().findViewById<ImageView>(MeR.id.iv_more)?.setBackgroundResource(R.drawable.ic_me_more_black)
                    requireView().findViewById<StateLinearLayout>(MeR.id.ll_rose)?.setVisibility(View.GONE)
                    requireView().findViewById<StateLinearLayout>(MeR.id.ll_open_vip)?.setVisibility(View.GONE)
                    requireView().findViewById<Toolbar>(MeR.id.toolbar)?.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white_color, getContext()?.getTheme()))
                }
            }
        })
    }

    private fun setVipView() {
        // Shown on each profile update; the toolbar offset listener may hide it again while
        // collapsed.
        requireView().findViewById<StateLinearLayout>(MeR.id.ll_open_vip)?.setVisibility(View.VISIBLE)
        // A null profile is treated as non-VIP and gets the "light up VIP" prompt.
        if (mV2Member != null && mV2Member!!.is_vip) {
            requireView().findViewById<ImageView>(MeR.id.iv_vip_flag).setImageResource(R.drawable.ic_new_vip)
            requireView().findViewById<TextView>(MeR.id.tv_vip_hint).setText("查看特权")
        } else {
            requireView().findViewById<ImageView>(MeR.id.iv_vip_flag).setImageResource(R.drawable.icon_member_not_open_vip)
            requireView().findViewById<TextView>(MeR.id.tv_vip_hint).setText("点亮vip")
        }
        requireView().findViewById<StateLinearLayout>(MeR.id.ll_open_vip)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                gotoVip()
            }
        })
    }

    private fun gotoVip() {
        // The native VIP purchase screen is the default; a configured H5 address replaces it with
        // a web view.
        var intent = Intent(context, ProductVipsActivity::class.java)

        // 配置了购买会员的 H5 地址时打开网页
        var moduleConfig = SpUtils.getModuleConfig(context)
        LogUtils.debug(TAG, "initEvent ::\nconfiguration = ${moduleConfig}")

        var h5 = moduleConfig?.getBuyVipH5()
        if (!StringUtils.isEmpty(h5)) {
            intent = Intent(context, DetailWebViewActivity::class.java)
            // The launch_vip parameter carries the VIP-center click event value.
            h5 =
                    AppNavigator.appendUrlParam(h5, "launch_vip", RoomTypeTracker.ClickEvent.CLICK_VIP_CENTER.value)
            // When FennoRiaHelper reports a match for the current member, the URL also gets
            // is_fennoria_opt_exp=1.
            intent.putExtra("url",
                    if (FennoRiaHelper.isChatLikesMeMatched(context, ExtCurrentMember.mine(context))
                    ) AppNavigator.appendUrlParam(h5, "is_fennoria_opt_exp", "1")
                    else h5
            )
        }
        // With no context, nothing is launched.
        context?.startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAvatarStatusChange(event: EventAudit) {
        LogUtils.info(TAG, "onReceiveAvatarStatusChange :: event = $event")
        // The refusal dialog is suppressed while the floating live-video window is showing.
        if (!LiveVideoFloatManager.isShowing) {
            if (AuditAvatarResult.isShowRefuseDialog(event.audit, isResume)) {
                context?.let {
                    AuditAvatarResult.showAvatarRefuseDialog(it, event.audit)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCreatedMomentMsg(event: CreatedMomentEvent?) {
        LogUtils.debug(TAG, "receiveCreatedMomentMsg ::\nevent = $event")
        // The moment list is refreshed 2000 ms after a new moment is created, and only when the
        // moment-user tab set mMomentFragment.
        mHandler.postDelayed(
                {
                    mMomentFragment?.refreshData()
                }, 2000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSelfInfo(refreshMemberInfoEvent: EventRefreshMemberInfo) {
        // Refetches the profile, so a success runs notifyView again and rebuilds the
        // profile-dependent views.
        getMyInfo()
    }

}
