/*
 * Shows the current member's wallet: balances from the wallet request, actions to withdraw,
 * exchange the balance for roses or clear it, and rows that open web pages or other screens.
 * onCreate first runs initView to wire listeners and row labels, then initData to render the
 * cached member and start the wallet, sign-status and member requests. Their callbacks fill the
 * shared fields bill and member and redraw parts of the page, so what is shown depends on which
 * responses have arrived. onResume builds the banner once from the stored config. For matchmakers,
 * withdrawal may first pass through a must-watch video fragment whose result (request 32, result
 * 33) resumes the cash preview call.
 */
package com.daltavia.ui.wallet

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.relation.config.EmptyNetCallback
import app.relation.config.TacitGameManager

import com.bumptech.glide.Glide
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.BannerModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.video.bean.MustWatchVideoBean
import com.daltavia.ui.live.video.widget.view.WatchVideoTipDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.wallet.fragment.MatchMakerVideoFragment
import com.daltavia.ui.wallet.model.Bill
import com.daltavia.ui.wallet.model.CashPreview
import com.daltavia.ui.wallet.model.SignInfo
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.BannerPagerView

import image.ImageOptions

import api.ApiManager
import api.callback.enqueueWithCallback

import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.container.ContainerLauncher
import app.container.ContainerOptions

import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning
import app.web.url.H5UrlConfig

import cache.CacheStore

import me.daltavia.R

import network.ApiClientManager

import api.sign.SignStatusApi

import money.MoneyFormatter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ui.medal.MedalHelper

import app.api.member.SayHiDialogHelper
import functional.UnaryCallback

/** 我的钱包页面 */
class MyWalletActivity : AppCompatActivity() {
    /**
     * Simple class name, used as the tag for every logWarning and logVerbose call in this
     * activity.
     */
    val TAG: String = this@MyWalletActivity.javaClass.simpleName
    /**
     * Cached member from ExtCurrentMember.mine. It is set in initData and read again on each
     * withdraw click. The medal, sign and banner code read it with safe calls.
     */
    private var currentMember: CurrentMember? = null
    /**
     * Last wallet state, replaced by the wallet request and by a successful rose exchange. It
     * stays null until the first response, and the exchange dialog returns early while it is null.
     */
    private var bill: Bill? = null

    /**
     * Read once when the activity is constructed. The sign-entry code takes its entrance switch
     * and page URLs from it, while the banner code reads its own copy through PrefUtils.
     */
    private var v3Config: V3Configuration? = GlobalConfigHolder.v3Config
    /**
     * Both dialog fields exist so their isShowing state can be checked, which keeps a second tap
     * from opening another dialog on top of the first.
     */
    private var tipsDialog: CustomTextHintDialog? = null
    private var changeRoseDialog: CustomTextHintDialog? = null
    private lateinit var mContext: Context
    /**
     * Becomes true once the banner block posted from onResume has run, after which later resumes
     * skip the banner setup entirely.
     */
    private var setRecommendMatchMaker = false
    /**
     * Guards bannerData so that banners are appended only on the first pass through the posted
     * block.
     */
    private var mHasInited = false
    private var bannerData: ArrayList<BannerModel>? = null
    /**
     * Member returned by getMineInfo; signedMatchmaker reads its guest and union flags.
     */
    private var member: V2Member? = null

    // 网络请求接口

    /**
     * 获取提现信息，成功后进入提现页
     */
    private fun apiGetCashDetail() {
        logWarning(TAG, "apiGetCashDetail()::")
        // Requests a cash preview with argument 0 and uses it only as a gate: the body is ignored,
        // and a success opens WithdrawActivity with the cached available amount. That amount is
        // null while bill is unset.
        ApiManager.getInstance().getCashPreview(0).enqueue(object : Callback<CashPreview> {
            override fun onResponse(call: Call<CashPreview>, response: Response<CashPreview>) {
                // Both callbacks check validity first because the response can arrive after the
                // activity has finished, and nothing should be started or shown from it then.
                if (!ActivityUtils.isActivityValid(mContext)) return
                if (response.isSuccessful) {
                    val intent = Intent(mContext, WithdrawActivity::class.java)
                    intent.putExtra("avaliable_cash", bill?.avaliable)
                    startActivity(intent)
                } else {
                    ApiManager.handleResponseSimple(mContext, response)
                }
            }

            override fun onFailure(call: Call<CashPreview>, t: Throwable) {
                if (!ActivityUtils.isActivityValid(mContext)) return
                ApiManager.showNetworkError(mContext, "请求失败", t)
            }
        })
    }

    private fun apiGetHasVideoWatch() {
        // Reached only from the withdraw button for matchmakers. A bean with a non-empty video_url
        // and a non-null video_id means a video must be watched first. Anything else, including a
        // null bean, goes straight to the cash preview. Only onResponse is overridden here.
        TacitGameManager.getMustWatchVideo(applicationContext, object : EmptyNetCallback<MustWatchVideoBean>() {
            override fun onResponse(bean: MustWatchVideoBean?) {
                super.onResponse(bean)
                if (bean != null && !StringUtils.isEmptyString(bean.video_url) && bean.video_id != null) {
                    // 显示观看视频弹窗
                    showWatchVideoDialog(bean)
                } else {
                    apiGetCashDetail()
                }
            }
        })
    }


    /**
     * 获取钱包详情
     */
    private fun apiGetWalletDetail() {
        // A successful response with a null body leaves bill and the screen unchanged. A failure
        // shows a toast that includes the throwable text and logs it.
        ApiManager.getInstance().getWallet().enqueue(object : Callback<Bill> {
            override fun onResponse(call: Call<Bill>, response: Response<Bill>) {
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        bill = response.body()
                        // setWalletDetail renders from the field, so bill must be assigned before
                        // this call.
                        setWalletDetail()
                    }
                } else {
                    ApiManager.showResponseResult(mContext, response)
                }
            }

            override fun onFailure(call: Call<Bill>, t: Throwable) {
                ToastUtil.showText("获取钱包信息失败$t")
                logWarning(TAG, "$t")
            }
        })
    }

    /**
     * 钱包余额兑换玫瑰
     */
    private fun changeRose() {
        // Reached only through the confirm button of showExchangeRoseDialog. The Bill returned on
        // success replaces the cached one, so the new balances are drawn without another wallet
        // request.
        ApiManager.getInstance().exchangeRose().enqueue(object : Callback<Bill> {
            override fun onFailure(call: Call<Bill>, t: Throwable) {
                if (!ActivityUtils.isActivityValid(mContext)) return
                ApiManager.showNetworkError(mContext, "请求失败", t)
            }

            override fun onResponse(call: Call<Bill>, response: Response<Bill>) {
                if (!ActivityUtils.isActivityValid(mContext)) return
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        ToastUtil.showText("兑换成功，玫瑰已发放到玫瑰余额")
                        bill = response.body()
                        setWalletDetail()
                    }
                } else {
                    ApiManager.handleResponseSimple(mContext, response)
                }
            }
        })
    }


    /**
     * 清空钱包余额
     */
    private fun clearBalance() {
        // Reached from the clear-balance dialog, which is offered only for a balance above 0 and
        // below 10. ApiResult carries no wallet, so a success starts a fresh wallet request to
        // redraw the amounts.
        ApiManager.getInstance().clearWallet().enqueue(object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (!ActivityUtils.isActivityValid(mContext)) return
                if (response.isSuccessful) {
                    ToastUtil.showText("钱包余额已清空")
                    apiGetWalletDetail()
                } else {
                    ApiManager.handleResponseSimple(mContext, response)
                }
            }

            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                if (!ActivityUtils.isActivityValid(mContext)) return
                ApiManager.showNetworkError(mContext, "请求失败", t)
            }
        })
    }

    /**
     * 获取当前用户信息，用于签约红娘入口
     */
    private fun getMineInfo() {
        // Failures are ignored, so without a member response signedMatchmaker never runs. A
        // success stores the member before calling signedMatchmaker, because that method reads the
        // field.
        SayHiDialogHelper.fetchCurrentMember(mContext, object : SayHiDialogHelper.MemberCallback {
            override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                if (response != null && response.isSuccessful) {
                    response.body()?.let {
                        member = it
                        signedMatchmaker()
                    }
                }
            }

            override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
            }
        })
    }

    /**
     * 获取是否违规信息
     */
    private fun getMineInformation() {
        // Fetches a fresh member on every exchange tap rather than using currentMember, so the
        // is_break_transgress flag comes from the current response. A set flag shows only a toast.
        // Otherwise the exchange dialog opens, and it applies its own balance checks.
        SayHiDialogHelper.fetchCurrentMember(mContext, object : SayHiDialogHelper.MemberCallback {
            override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                if (!ActivityUtils.isActivityValid(mContext)) return
                if (response != null && response.isSuccessful) {
                    val member = response.body() ?: return
                    if (member.is_break_transgress) {
                        ToastUtil.showText("由于您在平台违规，被限制兑换玫瑰功能，请到【考试中心】重新考试，必考科目全部通过即可兑换玫瑰")
                    } else {
                        showExchangeRoseDialog()
                    }
                } else {
                    ApiManager.handleResponseSimple(mContext, response)
                }
            }

            override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
                ApiManager.showNetworkError(mContext, "请求失败", t)
            }
        })
    }

    // 获取用户签约信息
    private fun getSignInfo() {
        // Only matchmakers query sign status. A non-success response leaves the sign row as
        // signedMatchmaker set it, and only onResponse is handled. This also runs again when a
        // request-8 result comes back.
        currentMember?.let {
            if (it.isMatchmaker) {
                ApiClientManager.instance.getService(SignStatusApi::class.java).signStatus(1).enqueueWithCallback {
                    onResponse { _, response ->
                        if (response.isSuccessful) {
                            signEntry(response.body())
                        }
                    }
                }
            }
        }
    }

    /**
     * 打开详情的webview
     */
    fun gotoDetailWebviewActivity(url: String?) {
        // Shared by every row that opens a web page. It uses a plain startActivity. Rows that need
        // a refresh on return, such as the violation record, use startActivityForResult with
        // request 8 instead.
        val intent = Intent(mContext, DetailWebViewActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The rest of initData dereferences this with !!, so it requires ExtCurrentMember.mine to
        // return a member.
        currentMember = ExtCurrentMember.mine(mContext)
        Glide.with(mContext).load(currentMember!!.avatar_url).placeholder(cn.iyidui.R.drawable.daltavia_img_avatar_bg)
                .apply(ImageOptions.centerCrop())
                .into(findViewById<ImageView>(R.id.ivAvatar))
        findViewById<TextView>(R.id.tv_wallet_nickname).let {
            it.text = currentMember!!.nickname
            if (this.currentMember!!.isMatchmaker) {
                // The tag image depends on three flags. A matchmaker who is neither is_teach nor
                // isTrumpCupid gets the male or female cupid drawable according to isMale, while
                // either flag gives cupid3. Non-matchmakers keep whatever the layout sets.
                this.findViewById<ImageView>(R.id.iv_wallet_matchmaker_tag).setImageResource(
                        if (!this.currentMember!!.is_teach) {
                            if (!this.currentMember!!.isTrumpCupid) {
                                if (this.currentMember!!.isMale) {
                                    cn.iyidui.R.drawable.daltavia_img_male_cupid
                                } else {
                                    cn.iyidui.R.drawable.daltavia_img_female_cupid
                                }
                            } else {
                                cn.iyidui.R.drawable.icon_dialog_live_member_cupid3
                            }
                        } else {
                            cn.iyidui.R.drawable.icon_dialog_live_member_cupid3
                        }
                )
            }
        }
        // Withdraw and exchange turn gray when is_transgress_black or is_break_transgress is set.
        // Only the background changes; the click listeners from initView stay attached.
        if (!currentMember!!.is_transgress_black) {
            if (!currentMember!!.is_break_transgress) {
                findViewById<TextView>(R.id.tvWithdraw).let {
                    it.background = ContextCompat.getDrawable(this, cn.iyidui.R.drawable.btn_corner_shape)
                }
                findViewById<TextView>(R.id.tvExchangeRose).let {
                    it.background = ContextCompat.getDrawable(this, cn.iyidui.R.drawable.btn_corner_shape)
                }
            }else{
                findViewById<TextView>(R.id.tvWithdraw).let {
                    it.background = ContextCompat.getDrawable(this, cn.iyidui.R.drawable.btn_corner_shape_gray)
                }
                findViewById<TextView>(R.id.tvExchangeRose).let {
                    it.background = ContextCompat.getDrawable(this, cn.iyidui.R.drawable.btn_corner_shape_gray)
                }
            }
        }else{
            findViewById<TextView>(R.id.tvWithdraw).let {
                it.background = ContextCompat.getDrawable(this, cn.iyidui.R.drawable.btn_corner_shape_gray)
            }
            findViewById<TextView>(R.id.tvExchangeRose).let {
                it.background = ContextCompat.getDrawable(this, cn.iyidui.R.drawable.btn_corner_shape_gray)
            }
        }
        // Sections and the banner container follow matchmaker status here. signedMatchmaker may
        // later reopen llFirst and llFourth for non-matchmakers, and setWalletDetail sets llFourth
        // again from violation_button.
        if (currentMember?.isMatchmaker == true) {
            findViewById<LinearLayout>(R.id.llFirst).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llSecond).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llThird).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llFourth).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.llBanner).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llFirst).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llSecond).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llThird).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llFourth).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.llBanner).visibility = View.GONE
        }
        // Only is_teach members get the apprentice rows and their divider lines.
        if (currentMember!!.is_teach) {
            findViewById<View>(R.id.itemMyStudent).visibility = View.VISIBLE
            findViewById<View>(R.id.line1).visibility = View.VISIBLE
            findViewById<View>(R.id.itemStudentAppraise).visibility = View.VISIBLE
            findViewById<View>(R.id.line2).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.itemMyStudent).visibility = View.GONE
            findViewById<View>(R.id.line1).visibility = View.GONE
            findViewById<View>(R.id.itemStudentAppraise).visibility = View.GONE
            findViewById<View>(R.id.line2).visibility = View.GONE
        }
        // The three requests run in parallel with no order between their responses.
        // signedMatchmaker, reached from getMineInfo, reads bill, so its non-entrance branch can
        // show the signed row only if the wallet response arrived first.
        apiGetWalletDetail()
        getSignInfo()
        getMineInfo()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        // initView runs before initData, so every listener exists before any data arrives. Click
        // handlers read currentMember only at click time.
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            SensorsTracker.instance.trackViewWithTitle(getSensorsTitle(), "返回")
            onBackPressed()
        }
        findViewById<TextView>(R.id.tvBillDetails)?.setOnClickListener {
            SensorsTracker.instance.trackViewWithTitle(getSensorsTitle(), "账单详情")
            startActivity(Intent(mContext, BillDetailActivity::class.java))
        }
        findViewById<TextView>(R.id.tvWithdraw)?.setOnClickListener {
            SensorsTracker.instance.trackViewWithTitle(getSensorsTitle(), "提现")
            // Re-reads the cached member at click time to choose the path. Matchmakers may have to
            // watch a video before withdrawing; others go straight to the cash preview.
            ExtCurrentMember.mine(mContext).also {
                currentMember = it
            }
            if (currentMember?.isMatchmaker == true) {
                apiGetHasVideoWatch()
            } else {
                apiGetCashDetail()
            }
        }
        findViewById<TextView>(R.id.tvExchangeRose)?.setOnClickListener {
            SensorsTracker.instance.trackViewWithTitle(getSensorsTitle(), "兑换玫瑰")
            getMineInformation()
        }
        // Unlike the other lookups this one has no safe call, so the layout must contain
        // tvWaitCheck.
        findViewById<TextView>(R.id.tvWaitCheck).setOnClickListener {
            showTipsDialog("待审核金额(元/税前)", "将在通过审核(24小时)之后计入可用金额")
        }

        // Each row is an included layout with its own child tvItemName, so the label is set by
        // finding the row first and then the tvItemName inside it.
        findViewById<View>(R.id.itemPublicPlay)?.findViewById<TextView>(R.id.tvItemName)?.text = "公开场相亲奖励任务"
        findViewById<View>(R.id.itemPlayDetails)?.findViewById<TextView>(R.id.tvItemName)?.text = "开播详情"
        findViewById<View>(R.id.itemReceptionDetails)?.findViewById<TextView>(R.id.tvItemName)?.text = "迎新奖励任务"
        findViewById<View>(R.id.itemMissionCenter)?.findViewById<TextView>(R.id.tvItemName)?.text = "任务中心"
        findViewById<View>(R.id.itemShowLove)?.findViewById<TextView>(R.id.tvItemName)?.text = "秀恩爱奖励申请"
        findViewById<View>(R.id.itemMyStudent)?.findViewById<TextView>(R.id.tvItemName)?.text = "我的徒弟"
        findViewById<View>(R.id.itemStudentAppraise)?.findViewById<TextView>(R.id.tvItemName)?.text = "徒弟对我的评价"
        // The row starts hidden. showOriginalRecommendMatchmaker reveals it when the config offers
        // no recommend banner.
        findViewById<View>(R.id.itemMyRecommendMatchmaker)?.setVisibility(View.GONE)
        findViewById<View>(R.id.itemMyRecommendMatchmaker)?.findViewById<TextView>(R.id.tvItemName)?.text = "我推荐的红娘"
        findViewById<View>(R.id.itemMatchmakerCollege)?.findViewById<TextView>(R.id.tvItemName)?.text = "伊对红娘学院"
        findViewById<View>(R.id.itemMatchMakerOnline)?.findViewById<TextView>(R.id.tvItemName)?.text = "红娘在线服务中心"
        findViewById<View>(R.id.itemMatchMakerExam)?.findViewById<TextView>(R.id.tvItemName)?.text = "红娘考试"
        findViewById<View>(R.id.itemMatchMakeViolationRecord)?.findViewById<TextView>(R.id.tvItemName)?.text = "违规记录"

        findViewById<View>(R.id.itemPublicPlay)?.setOnClickListener {
            // The current time in milliseconds is appended to the URL string, so each tap produces
            // a different URL. The other timestamped rows below do the same, but the apprentice
            // and forum pages are opened without it.
            val url = H5UrlConfig.publicLiveRewardUrl + System.currentTimeMillis()
            gotoDetailWebviewActivity(url)
        }
        findViewById<View>(R.id.itemPlayDetails)?.setOnClickListener {
            startActivity(Intent(mContext, PlayDetailsActivity::class.java))
        }
        findViewById<View>(R.id.itemReceptionDetails)?.setOnClickListener {
            gotoDetailWebviewActivity(H5UrlConfig.matchmakerReceptionUrl + System.currentTimeMillis())
        }
        findViewById<View>(R.id.itemMissionCenter)?.setOnClickListener {
            gotoDetailWebviewActivity(H5UrlConfig.matchMakerTaskUrl + System.currentTimeMillis())
        }
        findViewById<View>(R.id.itemShowLove)?.setOnClickListener {
            gotoDetailWebviewActivity(H5UrlConfig.showLoveUrl + System.currentTimeMillis())
        }
        findViewById<View>(R.id.itemMyStudent)?.setOnClickListener {
            gotoDetailWebviewActivity(H5UrlConfig.apprenticeUrl)
        }
        findViewById<View>(R.id.itemStudentAppraise)?.setOnClickListener {
            startActivity(Intent(mContext, PupilAssessActivity::class.java))
        }
        findViewById<View>(R.id.itemMatchmakerCollege)?.setOnClickListener {
            gotoDetailWebviewActivity(H5UrlConfig.forumUrl)
            SensorsTracker.instance.trackViewWithTitle(getSensorsTitle(), "伊对红娘学院")
        }
        findViewById<View>(R.id.itemMatchMakerOnline)?.setOnClickListener {
            AppNavigator.fetchGhbToken(mContext, true)
            SensorsTracker.instance.trackViewWithTitle(getSensorsTitle(), "红娘在线服务中心")
        }
        findViewById<View>(R.id.itemMatchMakerExam)?.setOnClickListener {
            val intent = Intent(mContext, CupidExamCenterActivity::class.java)
            // Passes the cached is_break_transgress flag as is_violate, which relies on initData
            // having set currentMember.
            intent.putExtra("is_violate", currentMember!!.is_break_transgress)
            startActivity(intent)
            SensorsTracker.instance.trackViewWithTitle(getSensorsTitle(), "红娘考试")
        }
        findViewById<View>(R.id.itemMatchMakeViolationRecord)?.setOnClickListener {
            val intent = Intent(mContext, DetailWebViewActivity::class.java)
            intent.putExtra("url", H5UrlConfig.violationListUrl + System.currentTimeMillis())
            // Request code 8 makes onActivityResult refresh the wallet and sign info on return,
            // whatever the result code.
            startActivityForResult(intent, 8)
        }
    }

    /**
     * 获取勋章
     */
    private fun refreshTopMedal() {
        // Depends on currentMember from initData, which onCreate guarantees by calling this
        // afterwards. When the fetch is not ok, the medal view is left as it is.
        MedalHelper.fetchMedal(this, currentMember?.id) { ok, medal ->
            if (ok) {
                val ivMedal = findViewById<ImageView>(R.id.iv_medal)
                MedalHelper.loadMedalIcon(
                    context = this,
                    medalBean = medal,
                    imageView = ivMedal,
                    extra = currentMember?.sex,
                    text = currentMember?.current_location?.province,
                    isWallet = true
                )
            }
        }
    }

    /**
     * 我推荐的红娘 banner
     */
    private fun setNewRecommendMatchMaker() {
        // Called on every onResume. Non-matchmakers return without touching the banner, and once
        // setRecommendMatchMaker is true the method returns at once.
        if (currentMember == null) {
            currentMember = ExtCurrentMember.mine(mContext)
        }
        if (currentMember?.isMatchmaker != true) return
        if (setRecommendMatchMaker) return
        // The block runs later on the main thread through the banner view's message queue, after
        // the current resume pass, and reads the stored configuration there.
        findViewById<BannerPagerView>(R.id.bannerPagerView)?.post {
            val v3Config = PrefUtils.getV3Configuration(applicationContext)
            logVerbose(
                TAG,
                "v3Config?.app_to_recommend_matchmaker :: ${v3Config?.matchmaker_wallet_banner}"
            )
            // With no banner map at all, the container is hidden and the plain recommend row is
            // shown instead.
            if (v3Config?.matchmaker_wallet_banner.isNullOrEmpty()) {
                findViewById<ConstraintLayout>(R.id.llBanner)?.visibility = View.GONE
                showOriginalRecommendMatchmaker()
                setRecommendMatchMaker = true
                return@post
            }

            val matchmakerWalletBanner = (v3Config?.matchmaker_wallet_banner)
            var recommendMatchmakerBanner: BannerModel? = null
            var newMatchmakerStartPlan: BannerModel? = null
            // A map without "recommend_matchmaker" falls back to the plain row but keeps going, so
            // a male_consume_grade banner can still appear alone. With the key present, its value
            // becomes the image of the first banner.
            if (matchmakerWalletBanner?.containsKey("recommend_matchmaker") != true) {
                showOriginalRecommendMatchmaker()
                setRecommendMatchMaker = true
            } else {
                recommendMatchmakerBanner = BannerModel()
                recommendMatchmakerBanner.image_url = matchmakerWalletBanner.get("recommend_matchmaker")
            }
            if (matchmakerWalletBanner?.containsKey("male_consume_grade") == true) {
                // The male guest plan banner needs both its map key and a hold_man_guest config
                // that reports valid.
                if (v3Config?.hold_man_guest?.valid(applicationContext) == true) {
                    val newMatchmakerStartPlanBanner = BannerModel()
                    newMatchmakerStartPlanBanner.image_url = matchmakerWalletBanner["male_consume_grade"]
                    newMatchmakerStartPlan = newMatchmakerStartPlanBanner
                }
            }

            // When a recommend banner exists, the plain row that would duplicate it stays hidden.
            if (recommendMatchmakerBanner != null) findViewById<View>(R.id.itemMyRecommendMatchmaker)?.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.llBanner)?.visibility = View.VISIBLE
            findViewById<BannerPagerView>(R.id.bannerPagerView)?.visibility = View.VISIBLE
            if (!mHasInited) {
                if (bannerData == null) {
                    bannerData = ArrayList()
                }
                // The order of adding puts the recommend banner at position 0 and the plan at
                // position 1, which the click mapping below relies on. With both present the list
                // has two entries; with only the plan it has one, at position 0.
                recommendMatchmakerBanner?.let { bannerData?.add(it) }
                newMatchmakerStartPlan?.let {
                    bannerData?.add(it)
                    // 神策曝光事件
                    SensorsTracker.instance.trackAppEvent("男嘉宾维护计划")
                }
            }
            mHasInited = true
            if (bannerData?.isNotEmpty() == true) {
                findViewById<BannerPagerView>(R.id.bannerPagerView)?.visibility = View.VISIBLE
                findViewById<BannerPagerView>(R.id.bannerPagerView)?.clickListener = UnaryCallback {
                    logVerbose(TAG, "bannerPagerView :: onClickListener :: position = $it")
                    // Click handling goes by position: 0 opens the recommend page and 1 the male
                    // guest plan. If only the male guest plan is present it sits at 0, so the
                    // position is shifted by one to open the male guest plan.
                    when (if (recommendMatchmakerBanner == null) it + 1 else it) {
                        0 -> {
                            val url = H5UrlConfig.missionRecommendUrl + System.currentTimeMillis()
                            gotoDetailWebviewActivity(url)
                            SensorsTracker.instance.trackViewWithTitle("我的钱包", "红娘推荐奖励")
                        }
                        1 -> {
                            val url = H5UrlConfig.defendingMaleUrl + System.currentTimeMillis()
                            gotoDetailWebviewActivity(url)
                            logVerbose(TAG, "MY_WALLET_MALE_STAR_GRADE = $url")
                            SensorsTracker.instance.trackViewWithTitle("我的钱包", "男嘉宾维护计划")
                        }
                    }
                }
                findViewById<BannerPagerView>(R.id.bannerPagerView)?.setView(applicationContext, bannerData, 8F)
                // Evaluated as (size or 0) > 1. Two banners rotate automatically, while a single
                // banner is held still.
                if (bannerData?.size ?: 0 > 1) {
                    findViewById<BannerPagerView>(R.id.bannerPagerView)?.setAutoPlay()
                } else {
                    findViewById<BannerPagerView>(R.id.bannerPagerView)?.stopPlay()
                }
            } else {
                // An empty list, for example with no recommend key and an invalid hold_man_guest,
                // hides both banner views even though the container was just made visible.
                findViewById<BannerPagerView>(R.id.bannerPagerView)?.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.llBanner)?.visibility = View.GONE
            }
            // Set on every path through the block, so the banner is built at most once per
            // activity.
            setRecommendMatchMaker = true
        }
    }

    /**
     * 设置钱包详细信息
     */
    private fun setWalletDetail() {
        // A null bill does nothing. cash_apply chooses between withdraw mode, with the withdraw
        // and bill-detail buttons and a tip on the label, and exchange-only mode, where those
        // buttons are hidden and the label's compound drawables are cleared.
        bill?.let {
            if (it.cash_apply) {
                findViewById<TextView>(R.id.tvWithdraw)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvBillDetails)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvUsable)?.text = "可提现金额(元/税前)"
                findViewById<TextView>(R.id.tvUsable).setOnClickListener { _ ->
                    val desc = "1、平台支持每日提现（月末最后一天除外）\n" +
                            "2、单笔提现金额不得小于50元"
                    showTipsDialog("可提现金额(元/税前)", desc)
                }
            } else {
                findViewById<TextView>(R.id.tvWithdraw)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvBillDetails)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvUsable)?.text = "可兑换玫瑰金额"
                findViewById<TextView>(R.id.tvUsable)?.setCompoundDrawables(null, null, null, null)
            }
            findViewById<TextView>(R.id.tvExchangeRose)?.visibility = View.VISIBLE
            // Both amounts are formatted by MoneyFormatter and inserted into the money_str string
            // resource.
            findViewById<TextView>(R.id.tvUsableMoney)?.text = getString(cn.iyidui.R.string.money_str, MoneyFormatter.format(bill!!.avaliable))
            findViewById<TextView>(R.id.tvCheckingMoney)?.text = getString(cn.iyidui.R.string.money_str, MoneyFormatter.format(bill!!.processing_money))
            findViewById<View>(R.id.itemReceptionDetails)?.visibility = if (bill?.reception_reward == true) View.VISIBLE else View.GONE
            findViewById<View>(R.id.lineReceptionDetails)?.visibility = if (bill?.reception_reward == true) View.VISIBLE else View.GONE
            // violation_button sets llFourth, overriding the matchmaker-based visibility that
            // initData gave it.
            if (bill?.violation_button == true) {
                findViewById<LinearLayout>(R.id.llFourth).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.llFourth).visibility = View.GONE
            }
            // 布局完成后更新违规记录未读数
            findViewById<TextView>(R.id.tvItemName).getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener sits on the first tvItemName found in the window and removes
                    // itself on its first callback, so the badge updates once per setWalletDetail
                    // call, after layout.
                    findViewById<TextView>(R.id.tvItemName).getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    val size = bill?.violate_unread_count
                    size?.let {
                        // Badge examples: 0 hides the dot, 7 shows "7", 42 shows "42", and 150
                        // shows "99+". A null count skips the whole block.
                        if (it <= 0) {
                            findViewById<LinearLayout>(R.id.llFourth)?.findViewById<TextView>(R.id.itemDot)?.visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.llFourth)?.findViewById<TextView>(R.id.itemDot)?.visibility = View.VISIBLE
                            var string = it.toString()
                            if (it > 99) {
                                string = "99+"
                            }
                            findViewById<LinearLayout>(R.id.llFourth)?.findViewById<TextView>(R.id.itemDot)?.text = string
                            // The cast requires the dot's parent to be a RelativeLayout. Counts
                            // over 99 get a width of 25dp and 10 to 99 get 18dp, while single
                            // digits keep the width set in the layout.
                            val layoutParams = findViewById<LinearLayout>(R.id.llFourth)?.findViewById<TextView>(R.id.itemDot)?.getLayoutParams() as RelativeLayout.LayoutParams
                            if (it > 99) {
                                layoutParams.width = DisplayUtils.dp2px(25f)
                            } else {
                                if (it / 10 >= 1) {
                                    layoutParams.width = DisplayUtils.dp2px(18f)
                                }
                            }
                            findViewById<LinearLayout>(R.id.llFourth)?.findViewById<TextView>(R.id.itemDot)?.layoutParams = layoutParams
                        }
                    }
                }
            })
        }
    }

    /**
     * 清空余额
     */
    private fun showClearBalance() {
        // The dialog text comes from the clear_balance_desc resource. Confirming calls
        // clearBalance, and cancelling does nothing.
        val str = mContext.getString(cn.iyidui.R.string.clear_balance_desc)
        CustomTextHintDialog(mContext).setTitleText(str).setNegativeText("取消").setPositiveText("清空余额")
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        clearBalance()
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    }
                }).show()
    }

    /**
     * 玫瑰兑换
     */
    private fun showExchangeRoseDialog() {
        // Checked in order: no wallet, or a dialog already open, returns silently. A balance of 0
        // or below only shows a toast. A balance under 10, such as 5, is offered clearing instead
        // of exchange. Only 10 or more reaches the confirm dialog.
        if (bill == null) return
        if (changeRoseDialog?.isShowing ?: false) return
        if (bill!!.avaliable <= 0) {
            ToastUtil.showText("钱包余额不足兑换失败")
            return
        }
        if (bill!!.avaliable < 10) {
            showClearBalance()
            return
        }
        // The description receives the formatted balance and the balance divided by ten as two
        // string arguments. Each is turned into a string before the resource is formatted.
        val str = mContext.getString(cn.iyidui.R.string.exchange_rose_desc, MoneyFormatter.format(bill!!.avaliable).toString() + "", (bill!!.avaliable / 10).toString() + "")
        changeRoseDialog = CustomTextHintDialog(mContext).setTitleText(str).setNegativeText("取消").setPositiveText("确认兑换")
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        changeRose()
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    }
                }).also {
                    it.show()
                }
    }


    /**
     * Fallback entry used when the configured banner map lacks a recommend banner. It opens the
     * same recommend page as banner position 0.
     */
    private fun showOriginalRecommendMatchmaker() {
        findViewById<View>(R.id.itemMyRecommendMatchmaker)?.visibility = View.VISIBLE
        findViewById<View>(R.id.itemMyRecommendMatchmaker)?.setOnClickListener {
            gotoDetailWebviewActivity(H5UrlConfig.missionRecommendUrl + System.currentTimeMillis())
        }
    }

    /**
     * Informational dialog without buttons. A tap while the previous one is still showing is
     * ignored.
     */
    private fun showTipsDialog(title: String, content: String) {
        if (tipsDialog?.isShowing == true) return
        tipsDialog = CustomTextHintDialog(mContext).setTitleText(title).setContentText(content).setIsNoButton(true)
        tipsDialog?.show()
    }

    /**
     * Called from getSignInfo with the sign-status body, which may be null. A null or unsigned
     * info gets the entry label, and a signed one gets the reward label. signedMatchmaker also
     * writes this row, so whichever runs last sets the label and listener.
     */
    fun signEntry(info: SignInfo?) {
        findViewById<View>(R.id.signed_matchmaker)?.visibility = View.VISIBLE
        findViewById<View>(R.id.signed_matchmaker)?.findViewById<TextView>(R.id.tvItemName)?.text =
                if (info != null && info.isSign()) {
                    "签约奖励"
                } else {
                    "签约入口"
                }
        val imPerfConfig = CacheStore.notClearCache
        // The key is per member id, and it defaults to true, so the red point shows until the row
        // is tapped once. The tap below writes false under the same key.
        val key = "matchmaker_sign_show_${currentMember?.id}"
        if (imPerfConfig.getBoolean(key, true)) {
            findViewById<View>(R.id.signed_matchmaker)?.findViewById<ImageView>(R.id.iv_red_point)?.visibility = View.VISIBLE
        }
        findViewById<View>(R.id.signed_matchmaker_view)?.visibility = View.VISIBLE
        findViewById<View>(R.id.signed_matchmaker)?.setOnClickListener {
            val intent = Intent(this, DetailWebViewActivity::class.java)
            // Chooses the signed or unsigned page from the info captured when the row was built.
            // The URL may be null if the config lacks it.
            val url = if (info != null && info.isSign()) {
                v3Config?.signed_matchmaker_h5
            } else {
                v3Config?.unsign_matchmaker_h5
            }
            intent.putExtra("url", url)
            startActivityForResult(intent, 8)
            CacheStore.notClearCache.putBoolean(
                "matchmaker_sign_show_${currentMember?.id}", false
            )
            findViewById<View>(R.id.signed_matchmaker)?.findViewById<ImageView>(R.id.iv_red_point)?.visibility = View.GONE
        }
    }

    /**
     * 签约红娘相关
     */
    private fun signedMatchmaker() {
        // matchmaker_reward_entrance equal to 1 switches on the entrance mode. Otherwise the row
        // appears only for a signed cupid in the cached bill whose signed page URL is configured.
        val match = v3Config?.matchmaker_reward_entrance == 1
        if (match) {
            if (currentMember?.isMatchmaker != true) {
                // 非红娘时，仅嘉宾且非公会成员展示
                if (member?.guest != true || member?.union == true) {
                    return
                }
            }
            // For non-matchmakers the first and fourth sections are shown but their matchmaker-only
            // items are hidden, leaving only the sign entry.
            if (currentMember?.isMatchmaker != true) {
                findViewById<LinearLayout>(R.id.llFirst)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llFourth)?.visibility = View.VISIBLE
                findViewById<View>(R.id.itemMatchMakeViolationRecord)?.visibility = View.GONE
                findViewById<View>(R.id.itemPublicPlay)?.visibility = View.GONE
                findViewById<View>(R.id.lineReceptionDetails)?.visibility = View.GONE
                findViewById<View>(R.id.itemReceptionDetails)?.visibility = View.GONE
                findViewById<View>(R.id.lineRecordVideoReward)?.visibility = View.GONE
                findViewById<View>(R.id.itemPlayDetails)?.visibility = View.GONE
                findViewById<View>(R.id.itemMissionCenter)?.visibility = View.GONE
                findViewById<View>(R.id.itemShowLove)?.visibility = View.GONE
            }
            // In entrance mode the row always gets the reward label and opens unsign_matchmaker_h5
            // with a plain startActivity, so returning does not trigger the request-8 refresh.
            findViewById<View>(R.id.signed_matchmaker)?.visibility = View.VISIBLE
            findViewById<View>(R.id.signed_matchmaker)?.findViewById<TextView>(R.id.tvItemName)?.text = "签约奖励"
            findViewById<View>(R.id.signed_matchmaker_view)?.visibility = View.VISIBLE
            findViewById<View>(R.id.signed_matchmaker)?.setOnClickListener {
                val intent = Intent(this, DetailWebViewActivity::class.java)
                intent.putExtra("url", v3Config?.unsign_matchmaker_h5)
                startActivity(intent)
            }
        } else {
            // bill may still be null here if the wallet response has not arrived, and in that case
            // nothing is shown.
            if (bill?.is_sign_cupid == true) {
                if (!StringUtils.isEmptyString(v3Config?.signed_matchmaker_h5)) {
                    findViewById<View>(R.id.signed_matchmaker)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.signed_matchmaker)?.findViewById<TextView>(R.id.tvItemName)?.text = "签约奖励"
                    findViewById<View>(R.id.signed_matchmaker_view)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.signed_matchmaker)?.setOnClickListener {
                        val intent = Intent(this, DetailWebViewActivity::class.java)
                        intent.putExtra("url", v3Config?.signed_matchmaker_h5)
                        startActivity(intent)
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout flags let content extend behind the status bar while keeping insets stable.
        window?.decorView?.let {
            it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        setContentView(cn.iyidui.R.layout.activity_my_wallet)
        // mContext must be assigned before initData, which uses it immediately, and before any
        // callback fires. initView touches it only inside click handlers.
        mContext = this
        initView()
        initData()
        // Runs after initData so that currentMember is already set for the medal request.
        refreshTopMedal()
    }

    override fun onResume() {
        super.onResume()
        // Each resume records a page view and an event under the same title, then attempts the
        // one-time banner setup.
        SensorsTracker.instance.trackPage(getSensorsTitle())
        SensorsTracker.instance.trackEvent(getSensorsTitle())
        setNewRecommendMatchMaker()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 8 comes from the violation record and the sign row, and triggers a wallet and
        // sign refresh. Request 32 is the video fragment, and only its result 33 continues into
        // the cash preview.
        if (requestCode == 8) {
            apiGetWalletDetail()
            getSignInfo()
        } else if (requestCode == 32 && resultCode == 33) {
            apiGetCashDetail()
        }
    }

    override fun onPause() {
        super.onPause()
        val sensorsTracker = SensorsTracker.instance
        val count = sensorsTracker.getEventCount(getSensorsTitle())
        // The stay duration is reported only when the event count for this title exceeds 100.
        if (count > 100) {
            sensorsTracker.trackScreenStayDuration(count)
        }
        // Banner rotation stops whenever the activity leaves the foreground.
        findViewById<BannerPagerView>(R.id.bannerPagerView)?.stopPlay()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        SensorsTracker.instance.trackDefaultEvent()
    }

    /**
     * @param apiResult [MustWatchVideoBean] 弹出提现前需要观看的视频弹窗
     */
    fun showWatchVideoDialog(apiResult: MustWatchVideoBean) {
        // Returns early for an invalid activity. The watch callback launches
        // MatchMakerVideoFragment with request code 32, passing the video URL and a video_id that
        // falls back to 0, so its result comes back through onActivityResult.
        if (!ActivityUtils.isActivityValid(this)) return
        WatchVideoTipDialog(this, apiResult, toWatchCallback = {
            val watchBundle = Bundle()
            watchBundle.putString("url", it.video_url)
            watchBundle.putInt("target_id", it.video_id ?: 0)
            ContainerLauncher.startFragmentForResult(
                this@MyWalletActivity,
                MatchMakerVideoFragment::class.java,
                32,
                watchBundle,
                ContainerOptions(ContainerLauncher.MODE_SINGLE_TOP, true, Color.BLACK, Color.BLACK)
            )
            logWarning(TAG, "WatchVideoTipDialog click To Watch....")
        }).show()
    }


    /**
     * Single title used for every tracking call except the banner clicks, which pass the same text
     * directly.
     */
    private fun getSensorsTitle(): String = "我的钱包"

}
