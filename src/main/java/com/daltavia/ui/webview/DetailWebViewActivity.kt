/*
 * Hosts an H5 page in a custom web view and connects it to native screens. initData reads the
 * launch options from the intent. initView then builds the web view, loads the URL and attaches
 * the title bar, the page bridge listener and the page client callback, in that order. Through the
 * bridge, the page sets the title bar colors and text, the share and right buttons, the
 * translucent status bar and closing. The client callback sends non-http schemes to other apps or
 * to in-app routing, and serves cached avatar gift files. Back presses first ask the page through
 * onCallBackFunction(), then fall back to history or closing. EventBus events trigger gift sends
 * in a lazily inflated gift panel, and the outcome of each purchase is reported back to the page.
 */
package com.daltavia.ui.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.google.gson.Gson
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.ConversationGiftSendAndEffectView
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.brand.GiftPanelH5Bean
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.me.VipManagerCenterActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.pay.bean.FavourableCommentUrl
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.share.ShareMomentDialog
import com.daltavia.ui.web.bean.H5SelectMoment
import com.daltavia.ui.web.bean.H5ShowGiftPanelBean
import com.daltavia.ui.web.bean.RenewBrandBean
import com.daltavia.ui.webview.entity.HighPraiseRose
import com.daltavia.ui.webview.entity.WebNavData
import com.daltavia.ui.webview.manager.WebFunManager
import com.daltavia.ui.webview.view.CustomWebView
import com.daltavia.ui.webview.view.MiWebView
import com.daltavia.view.common.TitleBar2

import app.analytics2.SensorsTracker
import api.ApiManager
import app.AppDelegate
import app.util.CommonModule as ContextProvider
import navbridge.NavBridgeListener
import callback.WebViewClientCallback
import config.ApiConfig
import app.web.url.H5UrlConfig
import json.JsonUtils
import app.api.member.FullHeightResizeHelper
import app.scheme.SchemeIntentModule
import app.util5.PrefUtils
import app.util5.logInfo
import app.jsbridge.WebviewUrlGuard
import app.util5.logVerbose
import app.util5.logWarning

import java.io.File
import java.io.FileInputStream

import me.daltavia.R
import me.daltavia.databinding.UiH5GiftBinding

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@SuppressLint("NewApi")
open class DetailWebViewActivity : BaseWebViewActivity() {
    private val TAG = DetailWebViewActivity::class.java.simpleName
    /**
     * The page reports this id through onApplyModelId. finish() returns it to the caller only when
     * it is above zero, and 0 means nothing was reported.
     */
    private var mApplyModelId = 0
    /**
     * Comes from the me_page extra. setEvaluateButton shows the evaluate layout only when this is
     * empty and hides it otherwise.
     */
    private var mPageFrom: String? = null
    /**
     * Set together with mNavLeftText and mNavLeftJs by the page's onNavLeft bridge call.
     */
    var mNavLeftBack = false
    /**
     * Comes from the host_url extra. When the page has history and the current URL contains this
     * text (ignoring case), back closes the screen instead of stepping back in the page.
     */
    private var mHostUrl: String? = null
    /**
     * Comes from load_js and defaults to true. It is passed to the builder's setReserved, and
     * while true, onPageFinished calls androidLoadNavi with the loaded URL.
     */
    private var mLoadJs = true
    private var mIsWxH5Pay = false
    /**
     * Holds TITLE_DEFAULT, TITLE_TRANSPARENT or TITLE_NONE. It picks the title source in initView
     * and the setup branch in initNaviBar, and kefu mode forces it back to TITLE_DEFAULT.
     */
    private var mTitleType = TITLE_DEFAULT
    /**
     * String form of the share_recommand_tag_id extra, so an absent extra gives "0" rather than
     * null.
     */
    private var mShareMomentId: String? = null
    /**
     * Icon colors supplied by onNavData and read by notifyNavSetChanged. Null or empty colors fall
     * back to the built-in white and black tints.
     */
    var mNavData: WebNavData? = null
    var mNavLeftJs: String? = null
    var mNavLeftText: String? = null
    private var mRecommend: RecommendEntity? = null
    /**
     * When present with a non-empty button_url, setEvaluateButton shows the evaluate button after
     * every page finish.
     */
    private var mFavourableCommentUrl: FavourableCommentUrl? = null
    /**
     * Defaults to true. In TITLE_DEFAULT mode, onPageFinished copies the page title into the bar
     * only while this stays true.
     */
    private var mTitleHide = true
    /**
     * Kefu mode: default title, no loading view, the full-height resize helper and the zoom
     * settings of setOtherWebSetting.
     */
    private var mIsKefu = false
    @JvmField
    var mTransparentTitle: TitleBar2? = null
    /**
     * Title view in TITLE_DEFAULT mode. The bridge callbacks update its text, colors, right button
     * and share icon, and these updates do nothing while it is null.
     */
    var mDefaultTitle: View? = null
    private var mIsShowLoading = true
    /**
     * Status bar height converted to dp in initData. It is sent to the page at every page start
     * and again in onTranslucentStatus.
     */
    private var mStatusBarHeight = 0
    /**
     * Once true, it stays true, and onResume reapplies the full-screen status bar layout each time
     * the screen comes back.
     */
    private var isStatusBarTranslucent = false
    /**
     * Resolved on first use from the application object. mV2Member converts this same instance, so
     * both describe one member.
     */
    private val mCurrentMember: CurrentMember? by lazy { ExtCurrentMember.mine(AppDelegate.requireApplication()) }
    private val mV2Member: V2Member? by lazy { mCurrentMember?.convertToV2Member() }
    /**
     * Name of a page JS function given through onFunctionName. onActivityResult calls it with the
     * moment picked on another screen.
     */
    private var mFuctionName: String? = null
    /**
     * Share targets from onShareList. The share icons are visible only while the list is
     * non-empty, and the list is handed to ShareMomentDialog.
     */
    private var mStringList: List<String>? = null
    /**
     * Gift panel settings from the intent. checkH5GiftPanelBean fills in a default for the current
     * member when the intent has none.
     */
    private var mH5GiftPanelH5Bean: GiftPanelH5Bean? = null
    /**
     * The ViewStub is inflated on first access, so the gift layout is only created when a gift
     * path touches it. The lazy delegate also ensures the stub is inflated once, which a ViewStub
     * requires.
     */
    private val mGiftBinding: UiH5GiftBinding? by lazy { findViewById<ViewStub>(R.id.viewStub_gift)?.inflate()?.let { UiH5GiftBinding.bind(it) } }
    private val mGiftSendView: ConversationGiftSendAndEffectView? by lazy { mGiftBinding?.giftEffectView?.view?.findViewById<ConversationGiftSendAndEffectView>(cn.iyidui.R.id.giftSendAndEffectView) }
    /**
     * Prefix of a javascript: URL. onPageStarted appends a space and mStatusBarHeight, so a height
     * of 24 gives "...h5InitData.appStateHeight =  24".
     */
    private var mH5InvokeCode = "javascript:var h5InitData = {}; h5InitData.appStateHeight = "
    @JvmField
    var mWebAppFun: WebFunManager? = null

    /**
     * Reports each gift purchase outcome to the page via purchaseGarlandCallback: false when
     * sending fails, true when the gift is consumed, which also plays the effect. The other
     * callbacks do nothing on this screen.
     */
    var sendGiftListener: SendGiftsView.SendGiftListener = object : SendGiftsView.SendGiftListener {
        override fun onSendFailed() {
            mWebAppFun?.purchaseGarlandCallback(false)
        }

        override fun onGiftConsumed(targetMemberId: String, giftConsumeRecord: GiftConsumeRecord) {
            mWebAppFun?.purchaseGarlandCallback(true)
            showGiftEffect(targetMemberId, giftConsumeRecord)
        }

        override fun onMemberProfileClick(memberId: String) {
        }

        override fun onGiftSent(gift: Gift, sendMember: Member) {
        }

        override fun onChangeMember(memberArrayList: ArrayList<Member>) {
        }

        override fun onGravityClick(gravityData: GravityInfoBean) {
        }
    }

    /**
     * Builds a MINE-scene panel configuration for the current member only when the intent supplied
     * none. It is called in initView after initData, so an intent value always wins.
     */
    private fun checkH5GiftPanelBean() {
        if (mH5GiftPanelH5Bean == null) {
            val member = ExtCurrentMember.mine(AppDelegate.requireApplication())
            mH5GiftPanelH5Bean = GiftPanelH5Bean(SendGiftsView.PageScene.MINE, GiftPageType.MINE, member.member_id.orEmpty(), member.convertToV2Member())
        }
    }

    /**
     * Must run after mCustomWebView is built, because both title modes take their view from it.
     * TITLE_NONE only marks the status bar as translucent and sets up no bar.
     */
    private fun initNaviBar() {
        when (mTitleType) {
            TITLE_DEFAULT -> {
                mDefaultTitle = mCustomWebView?.getTitleView()
                mDefaultTitle?.setBackgroundColor(Color.WHITE)
                mDefaultTitle?.findViewById<ImageButton>(R.id.mi_navi_left_img)?.visibility = View.VISIBLE
                val leftText = mDefaultTitle?.findViewById<TextView>(R.id.mi_navi_left)
                leftText?.visibility = View.INVISIBLE
                mDefaultTitle?.findViewById<ImageButton>(R.id.mi_navi_left_img)?.setOnClickListener {
                    onBackPressed()
                }
                // The share icon opens a dialog with the current share list. The icon itself only
                // becomes visible through onShareList.
                mDefaultTitle?.findViewById<ImageView>(R.id.iv_right_button)?.setOnClickListener {
                    if (mCustomWebView != null) {
                        val shareMomentDialog: ShareMomentDialog = ShareMomentDialog(this@DetailWebViewActivity, mCustomWebView, mStringList)
                        shareMomentDialog.show()
                    }
                }
            }
            TITLE_TRANSPARENT -> {
                isStatusBarTranslucent = true
                // The safe cast leaves this null if the title view is not a TitleBar2, and all the
                // later calls are null-safe.
                mTransparentTitle = mCustomWebView?.getTitleView() as? TitleBar2
                mTransparentTitle?.setLeftImg(cn.iyidui.R.drawable.white_left_arrow)?.leftImg?.setOnClickListener {
                    onBackPressed()
                }
                mTransparentTitle?.rightText?.visibility = View.GONE
                mTransparentTitle?.setBarBackgroundColor(cn.iyidui.R.color.transparent)
                mTransparentTitle?.setBottomDivideWithVisibility(View.GONE)
                mTransparentTitle?.rightText?.setTextColor(resources.getColor(cn.iyidui.R.color.white))
                mTransparentTitle?.rightText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                // The bar wraps its content so it can grow by the status bar spacer shown below
                // it.
                var layoutParams: ViewGroup.LayoutParams? = mTransparentTitle?.layoutParams
                layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                mTransparentTitle?.layoutParams = layoutParams
                // The spacer is sized to the real status bar height in pixels. This keeps the
                // bar's content below the system status bar while the bar overlays the page.
                val statusBarView = mTransparentTitle?.getStatusBarView()
                statusBarView?.visibility = View.VISIBLE
                layoutParams = statusBarView?.layoutParams
                layoutParams?.height = DisplayUtils.getStatusBarHeight(this@DetailWebViewActivity)
                statusBarView?.layoutParams = layoutParams
                val rootLayout = mTransparentTitle?.rootLayout
                mMiWebView?.setOnScrollChangedListener(object : MiWebView.OnScrollChangeListener {
                    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                        // The fade range is 100dp converted to pixels. With a bound of 300px,
                        // scrollY 150 gives alpha 255 * 0.5 = 127.5, truncated to 127, a
                        // half-opaque white bar; the icon and title stay as they were.
                        val bound = DisplayUtils.dp2px(100f)
                        if (scrollY in 1..bound) {
                            val alpha = 255 * (scrollY.toFloat() / bound)
                            rootLayout?.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                        } else if (scrollY <= 0) {
                            rootLayout?.setBackgroundColor(Color.argb(0, 255, 255, 255))
                            notifyNavSetChanged(0)
                            mTransparentTitle?.rightText?.setTextColor(resources.getColor(cn.iyidui.R.color.white))
                            mTransparentTitle?.setMiddleTitle("")
                        } else {
                            rootLayout?.setBackgroundColor(Color.argb(255, 255, 255, 255))
                            notifyNavSetChanged(1)
                            mTransparentTitle?.rightText?.setTextColor(resources.getColor(cn.iyidui.R.color.title_font_black))
                            mTransparentTitle?.setMiddleTitle(
                                if (!StringUtils.isEmptyString(mMiWebView?.title)) mMiWebView?.title
                                else "话题页"
                            )
                        }
                    }
                })
            }
            TITLE_NONE -> {
                isStatusBarTranslucent = true
            }
        }
    }

    /**
     * 0:小于阈值, 1:大于阈值
     */
    fun notifyNavSetChanged(type: Int) {
        logWarning(TAG, "notifyNavSetChanged :: type = $type")
        // Any type other than 0 takes the second branch. Page-supplied colors go through
        // Color.parseColor, which throws on a malformed string; the catch then only logs and
        // leaves the previous tint.
        try {
            if (type == 0) {
                val leftIconNormalColor = mNavData?.leftIconNormalColor
                if (!StringUtils.isEmptyString(leftIconNormalColor)) {
                    mTransparentTitle?.leftImg?.setColorFilter(Color.parseColor(mNavData?.leftIconNormalColor))
                } else {
                    mTransparentTitle?.leftImg?.setColorFilter(ResourcesCompat.getColor(resources, cn.iyidui.R.color.white_color, theme))
                }
            } else {
                val leftIconChangeColor = mNavData?.leftIconChangeColor
                if (!StringUtils.isEmptyString(leftIconChangeColor)) {
                    mTransparentTitle?.leftImg?.setColorFilter(Color.parseColor(mNavData?.leftIconChangeColor))
                } else {
                    mTransparentTitle?.leftImg?.setColorFilter(ResourcesCompat.getColor(resources, cn.iyidui.R.color.commont_black_30, theme))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only when the page did not claim the back press. The checks run in a fixed order, and
     * the first match decides whether the page steps back, runs its own back script or the screen
     * closes.
     */
    private fun onBack() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        val webUrl = mCustomWebView?.getCurrentUrl().orEmpty()
        // Product pages for vips and private messages handle back inside the page, by clicking the
        // page's own back element.
        if (!StringUtils.isEmptyString(webUrl)
            && (webUrl.contains("products/vips")
                    || webUrl.contains("products/private_msgs"))
        ) {
            if (mCustomWebView != null) {
                mMiWebView?.loadUrl("javascript:\$('#mi-nav-back').click()")
            }
        } else {
            if (mMiWebView?.canGoBack() == true) {
                // Member pages opened from homepage or search, and forum pages, close with
                // RESULT_OK instead of going back in history.
                if ((webUrl.contains("members") && (webUrl.contains("from=homepage") || webUrl.contains("from=search")))
                    || webUrl.contains(H5UrlConfig.forumUrl)
                ) {
                    setResult(RESULT_OK)
                    super.onBackPressed()
                    return
                }
                if (!StringUtils.isEmptyString(mHostUrl) && webUrl.contains(mHostUrl.orEmpty(), ignoreCase = true)) {
                    logVerbose(TAG, "onBack() 红娘评价界面，点击返回，直接推出webview界面")
                    super.onBackPressed()
                    return
                }
                // Before stepping back, the current page URL and id are recorded as the analytics
                // referrer.
                SensorsTracker.apply {
                    updateReferPageUrl(currentPageUrl)
                    updateReferPageId(currentPageId)
                }
                mMiWebView?.goBack()
            } else if (mCustomWebView != null && PrefUtils.getBoolean(this, PrefUtils.getString(this, "show_big_avatar"))) {
                mMiWebView?.loadUrl("javascript:HideBanBg()")
                PrefUtils.commitBoolean(this, PrefUtils.getString(this, "show_big_avatar"), false)
            } else {
                setResult(RESULT_OK)
                super.onBackPressed()
            }
        }
    }

    /**
     * 去评价红娘按钮
     */
    private fun setEvaluateButton() {
        // With no comment URL, or an empty button_url, nothing is shown and the layout keeps its
        // current visibility.
        if (mFavourableCommentUrl == null || StringUtils.isEmptyString(mFavourableCommentUrl!!.button_url)) {
            return
        }
        val layout = findViewById<RelativeLayout>(cn.iyidui.R.id.evaluateLayout)
        val evaluate = findViewById<Button>(cn.iyidui.R.id.evaluate)
        layout.visibility = if (StringUtils.isEmptyString(mPageFrom)) View.VISIBLE else View.GONE
        evaluate.setOnClickListener {
            val packageManager = packageManager
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mFavourableCommentUrl?.button_url))
            // Proceeds only when some installed activity can open the URL. It then calls
            // claimHighPraiseRose without using the result, opens the URL and closes this screen.
            // With no handler, the tap does nothing.
            val list = packageManager.queryIntentActivities(intent, 0)
            if (list.size > 0) {
                ApiManager.getInstance().claimHighPraiseRose().enqueue(object : Callback<HighPraiseRose> {
                    override fun onResponse(
                        call: Call<HighPraiseRose>,
                        response: Response<HighPraiseRose>
                    ) {

                    }

                    override fun onFailure(call: Call<HighPraiseRose>, t: Throwable) {

                    }
                })
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Turns on pinch zoom, wide viewport and overview layout, and hides the on-screen zoom buttons
     * only in kefu mode. initView calls it in kefu mode, and shouldOverrideUrlLoading calls it for
     * the contract view URL.
     */
    private fun setOtherWebSetting() {
        val settings = mMiWebView?.settings
        settings?.setSupportZoom(true) // --允许 WebView 使用 WebView 缩放功能

        settings?.builtInZoomControls = true
        settings?.useWideViewPort = true
        settings?.setLoadWithOverviewMode(true)
        if (mIsKefu) {
            settings?.displayZoomControls = false
        }
    }

    private fun setWebAppListener() {
        mWebAppFun?.setCallback(object : NavBridgeListener {
            // The work is posted with runOnUiThread because it runs JS and changes window flags.
            // It also sets isStatusBarTranslucent, so onResume keeps reapplying the full-screen
            // layout.
            override fun onTranslucentStatus() {
                runOnUiThread {
                    mCustomWebView?.callJavascript(
                        "setTopNoContentHeight",
                        mStatusBarHeight.toString()
                    )
                    StatusBarUtils.setLayoutFullscreenStatusBar(this@DetailWebViewActivity, 0, true)
                    isStatusBarTranslucent = true
                }
            }

            override fun onApplyModelId(modelId: Int) {
                mApplyModelId = modelId
            }

            // Accepts only strings that start with "#" and are 7 or 9 characters long, that is
            // #RRGGBB or #AARRGGBB. "#FF0000" parses to red, while "#F00" or "red" return the
            // sentinel without being parsed.
            private fun parseNavColor(color: String?): Int {
                val invalid = -999090909
                if (StringUtils.isEmptyString(color) || !color.orEmpty().startsWith("#") || !(color?.length == 7 || color?.length == 9)) {
                    return invalid
                }
                return try {
                    Color.parseColor(color)
                } catch (e: Exception) {
                    invalid
                }
            }

            // The background color goes to the status bar and the item layout only when it is
            // valid and the default title exists. Title text is set when non-empty, and title
            // color when valid, each on its own.
            private fun applyNavStyle(data: WebNavData, activity: DetailWebViewActivity) {
                val bgColor = parseNavColor(data.bgColor)
                val defaultTitle = activity.mDefaultTitle
                if (bgColor != -999090909 && defaultTitle != null) {
                    StatusBarUtils.setStatusBarColor(activity, bgColor)
                    defaultTitle.findViewById<RelativeLayout>(R.id.itemLayout)?.setBackgroundColor(bgColor)
                }

                if (!StringUtils.isEmptyString(data.title)) {
                    activity.mDefaultTitle?.findViewById<TextView>(R.id.mi_navi_title)?.text = data.title
                }
                val titleColor = parseNavColor(data.titleColor)
                if (titleColor != -999090909) {
                    activity.mDefaultTitle?.findViewById<TextView>(R.id.mi_navi_title)?.setTextColor(titleColor)
                }
            }

            override fun onNavDataJson(data: String?) {
                try {
                    // Gson returns null for null input, which leaves the bar unchanged. Malformed
                    // JSON throws and is only logged.
                    val parsed = Gson().fromJson(data, WebNavData::class.java) ?: return
                    runOnUiThread {
                        applyNavStyle(parsed, this@DetailWebViewActivity)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Closing through finish() still attaches apply_model_id when a positive id was
            // reported.
            override fun onClose() {
                setResult(RESULT_OK)
                finish()
            }

            override fun onFunctionName(functionName: String?) {
                mFuctionName = functionName
            }

            // The "task" action keeps both share controls hidden even when targets are given. A
            // null or empty list also hides them.
            override fun onShareList(shareList: List<String>?, actionType: String?) {
                mStringList = shareList
                if ((mStringList?.size ?: 0) > 0 && "task" != actionType) {
                    mDefaultTitle?.findViewById<ImageView>(R.id.iv_right_button)?.visibility = View.VISIBLE
                    mTransparentTitle?.rightText?.visibility = View.VISIBLE
                } else {
                    mTransparentTitle?.rightText?.visibility = View.GONE
                    mDefaultTitle?.findViewById<ImageView>(R.id.iv_right_button)?.visibility = View.GONE
                }
            }

            override fun onNavData(navData: WebNavData?) {
                mNavData = navData
                // Applies the below-threshold icon color at once, matching a page that has not
                // scrolled yet.
                notifyNavSetChanged(0)
            }

            override fun onNavLeft(left_back: Boolean, left_url: String?, left_text: String?) {
                mNavLeftBack = left_back
                mNavLeftText = left_text
                mNavLeftJs = left_url
            }

            // Both text and URL set: the text button is shown and loads the URL on tap. Both
            // empty: both right controls are hidden. Only one set: the current state is left as it
            // is. onPageStarted hides both controls again on each navigation.
            override fun onNavRight(right_url: String?, right_text: String?) {
                // 右上角按钮
                if (!StringUtils.isEmptyString(right_text) && !StringUtils.isEmptyString(right_url)) {
                    mDefaultTitle?.findViewById<ImageButton>(R.id.mi_navi_right_img)?.visibility = View.INVISIBLE
                    mDefaultTitle?.findViewById<TextView>(R.id.mi_navi_right)?.visibility = View.VISIBLE
                    mDefaultTitle?.findViewById<TextView>(R.id.mi_navi_right)?.text = right_text
                    mDefaultTitle?.findViewById<TextView>(R.id.mi_navi_right)?.setOnClickListener {
                        if (mMiWebView != null) {
                            mMiWebView?.loadUrl(right_url.orEmpty())
                        }
                    }
                } else if (StringUtils.isEmptyString(right_text) && StringUtils.isEmptyString(right_url)) {
                    mDefaultTitle?.findViewById<ImageButton>(R.id.mi_navi_right_img)?.visibility = View.INVISIBLE
                    mDefaultTitle?.findViewById<TextView>(R.id.mi_navi_right)?.visibility = View.INVISIBLE
                }
            }
        })
    }

    private fun setWebViewCallback() {
        mCustomWebView?.setWebListener(object : WebViewClientCallback {
            // Matches file names such as avatar_gift_id_123.svga, with 1 to 10 digits in the id.
            private val avatarPattern by lazy { "avatar_gift_id_\\d{1,10}\\.svga".toRegex() }

            override fun onProgressChanged(webView: WebView?, progress: Int) {
                // Work happens only at full progress. The vip center page gets the auto-renewal
                // button, which opens VipManagerCenterActivity with the expire time, and the
                // custom media page switches the web view to multi-select.
                if (progress == 100) {
                    if (TextUtils.equals(H5_VIP_CENTER_FLAG, mWebAppFun?.pageType)) {
                        mDefaultTitle?.findViewById<ImageView>(R.id.iv_auto_renewal_switch)?.visibility =
                            View.VISIBLE
                        mDefaultTitle?.findViewById<ImageView>(R.id.iv_auto_renewal_switch)?.setOnClickListener(object : NoDoubleClickListener(1000L) {
                            override fun onNoDoubleClick(v: View?) {
                                val autoRenewalIntent = Intent(this@DetailWebViewActivity, VipManagerCenterActivity::class.java)
                                autoRenewalIntent.putExtra(
                                    "pref_vip_expire_time",
                                    mWebAppFun?.vipExpireTime
                                )
                                startActivity(autoRenewalIntent)
                                SensorsTracker.trackViewWithTitle(SensorsTracker.currentPageName, "会员特权管理")
                            }
                        })
                    } else if (TextUtils.equals(H5_USER_CUSTOM_MEDIA, mWebAppFun?.pageType)) {
                        mCustomWebView?.setMultiSelect(true)
                    }
                }
            }

            // Returns 1 on every path that handles or drops the URL here. It returns -1 only for
            // an http or https URL that WebviewUrlGuard.validate accepts.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Int {
                logWarning(TAG, "shouldOverrideUrlLoading,url:$url")

                if (mMiWebView != null && url != null) {
                    // The contract view page only switches on the zoom settings and then goes
                    // through the checks below like any URL.
                    if (url.contains("sdk.yunhetong.com") && url.contains("contract_view_m.html")) {
                        setOtherWebSetting()
                    }
                }

                // The mqqwpa scheme opens externally and closes this screen. If no app can open
                // it, the failure is logged and the screen stays, but the URL is still not loaded.
                if (url.orEmpty().startsWith("mqqwpa:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        startActivity(intent)
                        finish()
                    } catch (e: ActivityNotFoundException) {
                        logWarning(TAG, "no activity for url = $url")
                    }
                    return 1
                }

                // Market links open externally and keep this screen open.
                if (url.orEmpty().startsWith("market:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        logWarning(TAG, "no activity for url = $url")
                    }
                    return 1
                }

                // Weixin links open the external app and close this screen, as for the mqqwpa
                // scheme.
                if (url.orEmpty().startsWith("weixin:")) {
                    logInfo(TAG, "wxPay : view = $view, url = $url")

                    // 微信H5支付
                    val weChatH5Pay = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        startActivity(weChatH5Pay)
                        finish()
                    } catch (e: ActivityNotFoundException) {
                        logWarning(TAG, "no activity for url = $url")
                    }
                    return 1
                }

                // The app's own daltavia: scheme is routed in-app and never loaded as a page.
                if (url.orEmpty().startsWith("daltavia:")) {
                    val uri = Uri.parse(url)
                    SchemeIntentModule(this@DetailWebViewActivity).parseUri(uri)
                    return 1
                }
                // Every other scheme, for example tel: or intent:, is logged and dropped.
                if (!url.orEmpty().startsWith("http://")
                    && !url.orEmpty().startsWith("https://")
                ) {
                    logInfo(TAG, "过滤的重定向地址:$url")
                    return 1
                }
                return if (WebviewUrlGuard.validate(url, this@DetailWebViewActivity::class.java.simpleName)) -1 else 1
            }

            //缓存动态礼物
            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                if (url == null) {
                    return null
                }
                if (!url.startsWith("https://") && !url.startsWith("http://")) {
                    return null
                }
                val urlStr = url.substringAfterLast("/", "")
                return if (urlStr.matches(avatarPattern)) {
                    val avatarSvgaCacheFile =
                        File(ContextProvider.getContext().filesDir, "${GiftDownloadManager.svgaDirName}/${urlStr}")
                    if (avatarSvgaCacheFile.exists())
                        WebResourceResponse("image/svg+xml", "utf-8", FileInputStream(avatarSvgaCacheFile))
                    else
                        super.shouldInterceptRequest(view, url)
                } else {
                    super.shouldInterceptRequest(view, url)
                }
            }

            // The right-side nav controls reset at each navigation, so a page must call onNavRight
            // again to show them. The status bar height is then injected as h5InitData.
            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                logWarning(TAG, "onPageStarted,url:$url")
                mDefaultTitle?.findViewById<TextView>(R.id.mi_navi_right)?.visibility = View.INVISIBLE
                mDefaultTitle?.findViewById<ImageButton>(R.id.mi_navi_right_img)?.visibility = View.INVISIBLE
                mCustomWebView?.getWebView()?.loadUrl("${mH5InvokeCode} ${mStatusBarHeight}")
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                // The customer chat URL gets a fixed title, and any other page uses the web view's
                // title, or an empty one.
                val title =
                    if (url != null && url.contains("${H5UrlConfig.sobotChatUrl}")) "联系客服"
                    else webView?.title.orEmpty()
                Log.e(TAG, "onPageFinished" + webView?.title)

                if (mTitleType == TITLE_DEFAULT && mTitleHide) {
                    val titleView = mDefaultTitle?.findViewById<TextView>(R.id.mi_navi_title)
                    titleView?.text = title
                }

                if (mLoadJs) {
                    // Gson quotes and escapes the URL so it forms a valid JS string literal. On
                    // API 19 and later, the script runs through evaluateJavascript, and on older
                    // versions as a URL-encoded javascript: URL.
                    val naviScript = "androidLoadNavi(${Gson().toJson(url.orEmpty())})"
                    if (Build.VERSION.SDK_INT >= 19) {
                        webView?.evaluateJavascript(naviScript, null)
                    } else {
                        webView?.loadUrl("javascript:" + Uri.encode(naviScript))
                    }
                }
                // Rechecked on every page finish, so the evaluate button appears as soon as any
                // page loads.
                setEvaluateButton()
            }
        })
    }

    /**
     * Builds a rose-gift message from the current member to the target and plays its effect in the
     * gift panel. An empty target plays nothing.
     */
    private fun showGiftEffect(toAccount: String, consumeRecord: GiftConsumeRecord?) {
        if (StringUtils.isEmptyString(toAccount)) {
            return
        }
        val msg = CustomMsg(CustomMsgType.SEND_GIFT_ROSE)
        msg.giftConsumeRecord = consumeRecord
        msg.account = mCurrentMember?.id
        msg.toAccount = toAccount
        mGiftSendView?.showGiftEffect(msg, true)
    }

    /**
     * Every field has a default, so a bare intent still gives a default-title page with JS loading
     * on. initView reads mIsWxH5Pay, mIsKefu, mTitleType and mLoadJs, so this has to fill them
     * first.
     */
    override fun initData() {
        intent.run {
            mLoadJs = getBooleanExtra("load_js", true)
            mFavourableCommentUrl = getSerializableExtra("favourable_comment") as? FavourableCommentUrl
            mPageFrom = getStringExtra("me_page")
            mTitleType = getIntExtra("webpage_title_type", TITLE_DEFAULT)
            mShareMomentId = "" + getIntExtra("share_recommand_tag_id", 0)
            mRecommend = getSerializableExtra("share_recommand") as? RecommendEntity
            mIsWxH5Pay = getBooleanExtra("wx_h5_pay", false)
            mIsKefu = getBooleanExtra("is_kefu", false)
            // The height is kept in dp because it is passed to page scripts, not used for native
            // layout.
            mStatusBarHeight = DisplayUtils.px2dp(DisplayUtils.getStatusBarHeight(this@DetailWebViewActivity))
            mHostUrl = getStringExtra("host_url")
            mTitleHide = getBooleanExtra("webpage_title_hide", true)
            mH5GiftPanelH5Bean = getSerializableExtra(H5_GIFT_PANEL_PARAM) as? GiftPanelH5Bean
        }
    }

    /**
     * The order matters: the web view is built before any title or listener setup, the URL is
     * chosen and loaded, and then initNaviBar, setWebAppListener and setWebViewCallback attach to
     * the built view.
     */
    override fun initView() {
        // Registers for the gift events handled below; onDestroy unregisters.
        EventBusManager.register(this)
        if (mIsWxH5Pay) {
            findViewById<RelativeLayout>(R.id.root).visibility = View.GONE
        }
        if (mIsKefu) {
            mTitleType = TITLE_DEFAULT
            mIsShowLoading = false
            // 键盘弹起影响键盘显示
            FullHeightResizeHelper.attach(this@DetailWebViewActivity)
        }

        mWebAppFun = WebFunManager(this, PayData.PayResultType.PayResultActivity)
        val builder = CustomWebView.Builder(this)
            .setContainer(findViewById<ConstraintLayout>(R.id.cons_root))
            .setReserved(mLoadJs)
            .setFunManager(mWebAppFun)
            .setShowLoading(mIsShowLoading)
        // TITLE_NONE sets no title source, so the builder gets no bar.
        when (mTitleType) {
            TITLE_DEFAULT -> builder.setTitleSource(cn.iyidui.R.layout.mi_item_navibar).setTitleOverlay(false)
            TITLE_TRANSPARENT -> builder.setTitleSource(TitleBar2(this)).setTitleOverlay(true)
        }
        mCustomWebView = builder.build()
        mMiWebView = mCustomWebView?.getWebView()
        if (mIsKefu) {
            setOtherWebSetting()
        }

        if (!StringUtils.isEmptyString(intent.action)) {
            // Pay result screen: mUrl is replaced with the pay callback page for the out_trade_no
            // saved in prefs. Any other action keeps the URL from the intent.
            if ("show_pay_result" == intent.action) { //支付完成后返回的界面
                val outTradeNo = PrefUtils.getString(this, "out_trade_no")
                mUrl = ApiConfig.BASE_URL + "pays/pay_callback?out_trade_no=$outTradeNo"
            }
        }
        // The extra headers are sent only when there is at least one. mCustomWebView takes the
        // value that loadUrl returns.
        mCustomWebView = if (mAdditionalHttpHeaders.size > 0) {
            mCustomWebView?.loadUrl(mUrl, mAdditionalHttpHeaders)
        } else {
            mCustomWebView?.loadUrl(mUrl)
        }

        initNaviBar()
        setWebAppListener()
        setWebViewCallback()
        PrefUtils.commitBoolean(this, "refresh_tabme", false)
        logWarning(TAG, "onCreate :: mUrl = $mUrl")

        // The default panel bean must exist before the gift view is set up. Reading mGiftSendView
        // here inflates the gift stub.
        checkH5GiftPanelBean()

        // 初始化gift面板参数
        mH5GiftPanelH5Bean?.apply {
            mGiftSendView?.setViewTypeWithInitData(SendGiftsView.PageScene.MINE, mBoxCategory, mSceneId)
            mGiftSendView?.getSendGiftsView()?.setRealSceneName(mSceneViewType.pageName)
        }
    }

    /**
     * A moment picked on another screen comes back under moment_data. It is re-parsed from its
     * toString() text, copied into H5SelectMoment and passed to the page function named by
     * onFunctionName.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_MOMENT && resultCode == RESULT_OK) {
            val momentH5Entity = data?.getSerializableExtra("moment_data") as? Moment
            val moment = JsonUtils.fromJson(momentH5Entity?.toString(), Moment::class.java)
            if (mCustomWebView != null) {
                val momentEntity = H5SelectMoment().apply {
                    id = moment?.moment_id
                    content = moment?.content
                    moment_images = moment?.moment_images
                    moment_video = moment?.moment_video
                    moment_tag = moment?.moment_tag ?: null
                }
                runOnUiThread { mCustomWebView?.callJavascript(mFuctionName, momentEntity.toJson()) }
            }
        } else if (requestCode == REQUEST_CODE_SUCCESS_FINISH && resultCode == RESULT_OK) {
            finish()
        }
    }

    /**
     * A visible gift panel takes the press first and is only hidden. Otherwise the page is asked
     * through onCallBackFunction(): "-1" ignores the press, "1" closes with RESULT_OK, and
     * anything else goes to onBack.
     */
    override fun onBackPressed() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }

        mGiftSendView?.getSendGiftsView()?.let { giftSendView ->
            if (giftSendView.visibility == View.VISIBLE) {
                giftSendView.hide()
                return
            }
        }

        if (Build.VERSION.SDK_INT >= 19) {
            mCustomWebView?.getWebView()?.evaluateJavascript("onCallBackFunction()") {
                // evaluateJavascript returns JSON text. A number 1 arrives as "1", but a string
                // "1" arrives as "\"1\"", and an undefined function arrives as "null", so both of
                // those reach onBack.
                if (it == "-1") {
                    return@evaluateJavascript
                }
                if (it == "1") {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    onBack()
                }
            }
        } else {
            onBack()
        }
    }

    override fun finish() {
        logWarning(TAG, "finish :: mApplyModelId = $mApplyModelId")
        // The applied model id is returned to the caller as a string extra only when the page
        // reported a positive id. It is set before super.finish(), which hands the result over.
        if (mApplyModelId > 0) {
            val intent = Intent().apply { putExtra("apply_model_id", mApplyModelId.toString()) }
            setResult(RESULT_OK, intent)
        }
        super.finish()
    }

    /**
     * The manager is nulled after release, so any later bridge call or onResume on it does
     * nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWebAppFun?.releaseResources()
        mWebAppFun = null

        EventBusManager.unregister(this)
    }

    /**
     * Runs on every resume, including the return from an external app opened by
     * shouldOverrideUrlLoading.
     */
    override fun onResume() {
        super.onResume()
        logWarning(TAG, "onResume :: mWebAppFun = $mWebAppFun")
        mWebAppFun?.handleWxPayResult()

        if (isStatusBarTranslucent) {
            StatusBarUtils.setLayoutFullscreenStatusBar(this, 0, true)
        }
    }

    /**
     * Sends the gift with the id from the event, with the current member as giver. The listener is
     * attached first, so the outcome reaches the page through purchaseGarlandCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendGift(event: RenewBrandBean) {
        val gift = Gift().apply { gift_id = event.mGiftId }

        val givenMember = ExtCurrentMember.mine(AppDelegate.requireApplication()).convertToMember()

        mGiftSendView?.getSendGiftsView()?.apply {
            setSendGiftListener(sendGiftListener)
        }

        mGiftSendView?.getSendGiftsView()?.onH5SendGiftSet(gift, false, givenMember, false)
    }

    /**
     * Opens the avatar gift flow only when a panel bean exists. After initView it always does,
     * because of checkH5GiftPanelBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowPanel(event: H5ShowGiftPanelBean) {
        mH5GiftPanelH5Bean?.also {
            mGiftSendView?.sendGift(false, mV2Member, it.scene, it.mBoxCategory, true, sendGiftListener, SendGiftsView.GiftMode.AVATAR)
        }
    }

    override val layoutId: Int get() {
        return cn.iyidui.R.layout.mi_activity_detail_webview
    }

    /**
     * The TITLE values are the webpage_title_type extra values. RESULT_MOMENT and
     * REQUEST_CODE_SUCCESS_FINISH are the request codes handled in onActivityResult, and the two
     * page-type strings are compared with pageType in onProgressChanged.
     */
    companion object {
        const val TITLE_DEFAULT = 0
        const val TITLE_TRANSPARENT = 1
        const val TITLE_NONE = -1
        const val H5_USER_CUSTOM_MEDIA = "h5_use_custom_media"
        const val H5_GIFT_PANEL_PARAM = "h5_gift_panel_param"
        const val RESULT_MOMENT = 11
        const val REQUEST_CODE_SUCCESS_FINISH = 12
        const val H5_VIP_CENTER_FLAG = "vipcenter"
    }
}
