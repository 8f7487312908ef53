/*
 * Shows a swipeable stack of member cards and records each swipe. Swiping right likes the member
 * and swiping left ignores them. Cards come either from a recommended list fetched from the server
 * or from a single suitor record built from the "suitor" intent extra. Every swipe removes the
 * head of the shared `members` list and sends a request. Only the reply for the most recent swipe,
 * matched through `slideExitMember`, can reload the list or change the screen. A like reply may
 * open the pair effect view or lead to an avatar upload prompt. onCreate must set `context`,
 * `currentMember` and the mode before the first load, because the loaders and callbacks
 * dereference them.
 */
package com.daltavia.ui.message.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import cn.iyidui.R
import com.lorentzos.flingswipe.SwipeFlingAdapterView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.ApkInstallUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.UploadAvatarDialog
import com.daltavia.ui.message.adapter.CardMembersAdapter
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.view.common.CustomScaleButton
import com.daltavia.view.common.LikePairEffectView
import kotlinx.android.synthetic.main.activity_recommond.*
import app.api.member.SayHiDialogHelper
import app.util.ToastUtils
import app.analytics.Analytics
import app.analytics3.AnalyticsSdk
import app.AppUtils
import app.message.ConversationHelper
import app.statistics.PageTracker
import app.util5.AppNavigator
import app.util5.DebugFlags
import app.util5.PrefUtils
import app.util5.logWarning
import api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendActivity : BaseActivity() {
    private val TAG = RecommendActivity::class.java.simpleName
    /**
     * Backing list shared by reference with CardMembersAdapter. Index 0 is the top card: swipes
     * remove at 0, and every successful load clears the list and refills it, so a refresh replaces
     * the cards instead of appending.
     */
    private val members = ArrayList<Member>()

    //私有属性
    private var context: Context? = null
    /**
     * Only used to delay the automatic like after returning from the detail screen. onDestroy
     * clears and nulls it, so a pending post never runs on a destroyed activity.
     */
    private var handler: Handler? = Handler()
    private var currentMember: CurrentMember? = null
    private var adapter: CardMembersAdapter? = null
    /**
     * The member most recently swiped away. Callbacks compare their own member_id with it, so
     * replies for earlier swipes are ignored once a newer swipe has happened.
     */
    private var slideExitMember: Member? = null
    private var uploadAvatarDialog: UploadAvatarDialog? = null
    /**
     * Read from preferences in onCreate. Only entry 1 of configurationAdded.check_member_info is
     * used, as the daily like count that triggers the avatar check.
     */
    private var configuration: ConfigurationModel? = null
    /**
     * Chosen from the "model" intent extra in onCreate. When the extra is absent or of another
     * type, it defaults to RECOMMEND_MEMBERS.
     */
    private var currentModel: ModelType = ModelType.RECOMMEND_MEMBERS
    /**
     * In suitor mode, the member whose follower record is loaded. checkMemberList sets it to null,
     * after which refresh can only show the empty view.
     */
    private var suitorMember: Member? = null
    private var statPage = "female_home_fav"
    /**
     * The notification view from EventBusManager.receiveTopNotificationMessage, passed back on the
     * next event so the same view is reused.
     */
    private var topNotificationQueueView: TopNotificationQueueView? = null  // 广播显示控件

    /**
     * One shared callback for both the recommended and the favourite member requests. Which
     * request it serves depends on the viewer's sex in getRecommendMembers.
     */
    private val recommendResponseCallback = object : Callback<List<Member>> {
        override fun onFailure(call: Call<List<Member>>, t: Throwable) {
            loading.hide()
            // Loading is hidden before this check, so the spinner is stopped even when the
            // activity is gone and nothing else runs.
            if (!ActivityUtils.isActivityValid(context)) {
                return
            }
            //"请求失败"
            val errorMessage = ApiManager.buildErrorMessage(context,
                    "请求失败", t)
            ToastUtils.showText(errorMessage)
            // The error empty view is requested only when no cards are left. Cards already on
            // screen stay visible after a failed refresh.
            showEmptyDataView(members.isEmpty(), errorMessage)
        }

        override fun onResponse(call: Call<List<Member>>, response: Response<List<Member>>?) {
            loading.hide()
            if (!ActivityUtils.isActivityValid(context)) {
                return
            }
            if (response != null && response.isSuccessful) {
                val result = response.body()
                // A null body leaves the list empty. notifyEmptyViewSetChanged then shows the "no
                // more" text instead of cards.
                members.clear()
                if (result != null) {
                    members.addAll(result)
                }
                adapter!!.notifyDataSetChanged()
                notifyEmptyViewSetChanged(getString(R.string.daltavia_female_home_no_more))
                showEmptyDataView(false, null)
            } else if (response != null) {
                ApiManager.handleResponseSimple(context, response)
                //"请求失败"
                showEmptyDataView(members.isEmpty(), "请求失败")
            }
        }
    }

    /**
     * The two screen modes. The enum is read back from the "model" intent extra through
     * getSerializableExtra.
     */
    enum class ModelType {
        RECOMMEND_MEMBERS,
        SUITOR_MEMBERS
    }

    init {
        com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper.recordAtConstructor(this)
    }

    /**
     * Fetches the current member's profile. The upload dialog opens when avatar_status is neither
     * 0 nor 1. Failures and unsuccessful responses are only logged.
     */
    private fun apiGetMyInfo() {
        SayHiDialogHelper.fetchCurrentMember(context, object : SayHiDialogHelper.MemberCallback {
            override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                if (response != null && response.isSuccessful) {
                    val member = response.body()
                    logWarning(TAG, "apiGetMyInfo :: onResponse :: avatar status = ${member?.avatar_status}")
                    if (member != null && member.avatar_status != 0 && member.avatar_status != 1) {
                        showUploadAvatarDialog()
                    }
                } else {
                    logWarning(TAG, "apiGetMyInfo :: onResponse :: error body = ${ApiManager.getErrorMessage(context, response)}")
                }
            }

            override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
                logWarning(TAG, "apiGetMyInfo :: onFailure :: message = ${t?.message}")
            }
        })
    }

    // Falls back to a default avatar chosen by sex when the url is empty
    private fun checkAvatarUrl(url: String?, sex: Int): String {
        // A non-empty url is returned unchanged. For an empty or null url, sex 0 selects the first
        // default image and any other value selects the second.
        return if (StringUtils.isEmptyString(url)) if (sex == 0) "http://img.avatars.example/uploads/tuiguang/image/2017-12-19/_20171125090856.jpg"
        else "http://img.avatars.example/uploads/tuiguang/image/2017-12-19/_20171125090849.jpg" else url!!
    }

    /**
     * Called after the reply to the latest swipe, and it reloads only once every card has been
     * consumed. In suitor mode it clears suitorMember first, so getSuitorMembers(null) shows the
     * empty view without making a request.
     */
    private fun checkMemberList() {
        if (members.isEmpty()) {
            if (currentModel == ModelType.RECOMMEND_MEMBERS) {
                getRecommendMembers(true)
            } else {
                suitorMember = null
                getSuitorMembers(null, true)
            }
        }
    }

    private fun checkUploadAvatar() {
        logWarning(TAG, "checkUploadAvatar ::")
        if (currentModel == ModelType.RECOMMEND_MEMBERS) {
            // The key includes DateUtil.today(), so the counter starts again on each new day.
            val prefKey = "today_pursue_counts_" + DateUtil.today()
            // Defaults to 1 when no count is stored. Example: with check_member_info[1] equal to
            // 3, the third like of the day reads 3, fetches the profile, and then stores 4.
            val pursueCounts: Int = PrefUtils.getIntWithDefault(this, prefKey, 1)
            logWarning(TAG, "checkUploadAvatar :: prefKey = $prefKey, pursueCounts = $pursueCounts")
            val checkConfigList = configuration?.configurationAdded?.check_member_info
            // The list needs at least two entries, because entry 1 is the threshold. A shorter or
            // missing list skips the check, but the counter is still incremented.
            if (checkConfigList != null && checkConfigList.size > 1) {
                val check = checkConfigList[1]
                if (pursueCounts == check) {
                    logWarning(TAG, "checkUploadAvatar :: pursueCounts is equal configure value，so get mine info!")
                    apiGetMyInfo()
                }
            }
            PrefUtils.commitInt(this, prefKey, pursueCounts + 1)
        }
    }

    /**
     * Requires currentMember, which onCreate sets before calling this. Viewers with sex 0 get
     * getRecommendedMembers, and everyone else gets getFavouriteMembers. Both requests use the
     * member id and 20 and report to recommendResponseCallback.
     */
    private fun getRecommendMembers(showLoading: Boolean) {
        if (showLoading) {
            loading.show()
        }
        if (currentMember!!.sex == 0) {
            ApiManager.getInstance()
                    .getRecommendedMembers(currentMember!!.id, 20)
                    .enqueue(recommendResponseCallback)
        } else {
            ApiManager.getInstance().getFavouriteMembers(currentMember!!.id, 20).enqueue(recommendResponseCallback)
        }
    }

    private fun getSuitorMembers(suitorMember: Member?, showLoading: Boolean) {
        // Stored before the null check so that the refresh button and getDataWithRefresh reuse the
        // same suitor.
        this.suitorMember = suitorMember
        if (suitorMember == null) {
            // With no suitor there is nothing to fetch. The empty view shows with no error text,
            // and loading is never shown.
            showEmptyDataView(members.isEmpty(), null)
            return
        }
        if (showLoading) {
            loading.show()
        }
        ApiManager.getInstance()
                .getMemberFollower(currentMember!!.id, suitorMember.member_id)
                .enqueue(object : Callback<Member> {
                    override fun onFailure(call: Call<Member>, t: Throwable) {
                        loading.hide()
                        if (!ActivityUtils.isActivityValid(context)) {
                            return
                        }
                        //"请求失败"
                        val errorMessage = ApiManager.buildErrorMessage(context,
                                "请求失败", t)
                        ToastUtils.showText(errorMessage)
                        showEmptyDataView(members.isEmpty(), errorMessage)
                    }

                    override fun onResponse(call: Call<Member>, response: Response<Member>?) {
                        loading.hide()
                        if (!ActivityUtils.isActivityValid(context)) {
                            return
                        }
                        // Stays null on success or on a null response, so the empty view then
                        // shows without an error message.
                        var errorMessage: String? = null
                        if (response != null && response.isSuccessful) {
                            val result = response.body()
                            members.clear()
                            if (result != null) {
                                // Suitor mode always holds at most one card: the follower record
                                // returned for this suitor.
                                members.add(result)
                            }
                            adapter!!.notifyDataSetChanged()
                        } else if (response != null) {
                            //"请求失败"
                            errorMessage = "请求失败"
                            ApiManager.handleResponseSimple(context, response)
                        }
                        showEmptyDataView(members.isEmpty(), errorMessage)
                    }
                })
    }

    private fun initCardView() {
        // The adapter wraps the same `members` object, so later list edits followed by
        // notifyDataSetChanged update the card stack. This must run before any load, because the
        // callbacks dereference adapter with !!.
        adapter = CardMembersAdapter(this, members)
        slideCardView.adapter = adapter
        slideCardView.setOnItemClickListener { _, dataObject ->
            if (dataObject is Member) {
                val intent = Intent()
                intent.putExtra("target_id", dataObject.member_id)
                AppNavigator.setMemberDetailClass(this, intent)
                // Request code 212 is matched in onActivityResult to detect a like made from the
                // detail screen.
                startActivityForResult(intent, 212)
            }
        }
        slideCardView.setFlingListener(object : SwipeFlingAdapterView.onFlingListener {
            override fun onScroll(v: Float) {
                // Enlarge the button on the side the card is being dragged towards
                logWarning(TAG, "initCardView :: onScroll :: v = $v")
                // The sign of v gives the drag direction and the scale grows with its size.
                // Example: v = -0.5 scales the unlike image to 1 + 0.1 × 0.5 = 1.05. A v of 0
                // changes nothing.
                if (v < 0) {
                    unlikeButton.getButtonImage().scaleX = 1 + 0.1f * Math.abs(v)
                    unlikeButton.getButtonImage().scaleY = 1 + 0.1f * Math.abs(v)
                } else if (v > 0) {
                    likeButton.getButtonImage().scaleX = 1 + 0.1f * Math.abs(v)
                    likeButton.getButtonImage().scaleY = 1 + 0.1f * Math.abs(v)
                }
            }

            override fun onRightCardExit(dataObject: Any) {
                logWarning(TAG, "initCardView :: onRightCardExit :: o = $dataObject")
                if (dataObject is Member) {
                    // A right exit is a like and a left exit is an ignore. Both also fire when the
                    // fake buttons call selectRight or selectLeft, and both reset the enlarged
                    // button image to 1.
                    postLike(dataObject)
                }
                likeButton.getButtonImage().scaleX = 1f
                likeButton.getButtonImage().scaleY = 1f
            }

            override fun onLeftCardExit(dataObject: Any) {
                logWarning(TAG, "initCardView :: onLeftCardExit :: o = $dataObject")
                if (dataObject is Member) {
                    postUnlike(dataObject)
                }
                unlikeButton.getButtonImage().scaleX = 1f
                unlikeButton.getButtonImage().scaleY = 1f
            }

            // Both of these only log. Removing the swiped card is handled in postLike and
            // postUnlike.
            override fun onAdapterAboutToEmpty(i: Int) {
                logWarning(TAG, "initCardView :: onAdapterAboutToEmpty :: i = $i")
            }

            override fun removeFirstObjectInAdapter() {
                logWarning(TAG, "initCardView :: removeFirstObjectInAdapter ::")
            }
        })
    }

    private fun initEmptyDataView() {
        val navigationBarHeight = resources.getDimensionPixelSize(R.dimen.mi_navibar_height)
        // The empty data view is added to baseLayout, offset by the navigation bar height from
        // resources.
        addEmptyDataView(baseLayout, navigationBarHeight)
    }

    private fun initListener() {
        fakeButtonLayout.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The fake buttons swipe the top card programmatically, which goes through the fling
        // listener above and reaches postLike or postUnlike. Exceptions from topCardListener are
        // swallowed, so a tap with no cards only plays the button animation.
        fakeUnlikeButton.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(view: View?) {
                try {
                    slideCardView.topCardListener.selectLeft()
                } catch (ignore: Exception) {
                }
                val customScaleButton = findViewById<CustomScaleButton>(me.daltavia.R.id.unlikeButton)
                startScaleAnimation(customScaleButton?.getButtonImage())
            }
        })
        fakeLikeButton.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(view: View?) {
                try {
                    slideCardView.topCardListener.selectRight()
                } catch (ignore: Exception) {
                }
                val customScaleButton = findViewById<CustomScaleButton>(me.daltavia.R.id.likeButton)
                startScaleAnimation(customScaleButton?.getButtonImage())
            }
        })
        // Reloads for the current mode with the loading indicator shown. In suitor mode it reuses
        // the stored suitorMember.
        refreshButton.setOnClickListener {
            if (currentModel == ModelType.SUITOR_MEMBERS) {
                getSuitorMembers(suitorMember, true)
            } else {
                getRecommendMembers(true)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initTitleBar() {
        //"追求者"
        //"偶遇"
        val text = if (currentModel == ModelType.SUITOR_MEMBERS) "追求者" else "偶遇"
        titleBar.setLeftImg(0)
                .setMiddleTitle(text)
                .setBarBackgroundColor(R.color.mi_complement_yellow_color2)
                .setBottomDivideWithVisibility(View.GONE)
                .findViewById<ImageView>(me.daltavia.R.id.leftImg).setOnClickListener {
                    finish()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
    }

    private fun initView() {
        // The title bar, card view and empty view are set up before the listeners. onCreate calls
        // this before the first request, so adapter exists by the time a callback uses it.
        initTitleBar()
        initCardView()
        initEmptyDataView()
        initListener()
    }

    /**
     * When the list is empty, the card layout is hidden and the empty layout shows the given text.
     * A null text falls back to the no_more_follow string.
     */
    private fun notifyEmptyViewSetChanged(emptyDataTextStr: String?) {
        if (members.isEmpty()) {
            slideCardLayout.visibility = View.GONE
            emptyDataText.text = emptyDataTextStr
                    ?: getString(R.string.daltavia_female_home_no_more_follow)
            emptyDataLayout.visibility = View.VISIBLE
        } else {
            emptyDataLayout.visibility = View.GONE
            slideCardLayout.visibility = View.VISIBLE
        }
    }

    private fun postLike(likeMember: Member) {
        // Recorded before the request, so this like's reply recognises itself as the latest swipe.
        // removeAt(0) assumes the swiped card is the top card.
        slideExitMember = likeMember
        if (!members.isEmpty()) {
            members.removeAt(0)
        }
        adapter!!.notifyDataSetChanged()
        // Each like gets its own callback instance, so its context and liked member belong to that
        // swipe. Only the latest like is matched against slideExitMember.
        val likeResponseCallback = LikeResponseCallback()
        likeResponseCallback.setContext(this)
        likeResponseCallback.setLikedMember(likeMember)
        ConversationHelper.followMemberNormal(this,
                likeMember.member_id,
                PageTracker.PageSource.RECOMMEND, "", "", likeResponseCallback)
        // In suitor mode the screen closes right after sending. The reply then stops at the
        // isActivityValid check.
        if (currentModel == ModelType.SUITOR_MEMBERS) {
            finish()
        }
    }

    private fun postUnlike(unlikeMember: Member) {
        // Mirrors postLike: the member is recorded, the top card is dropped and the adapter is
        // refreshed before ignoreMember is sent.
        slideExitMember = unlikeMember
        if (!members.isEmpty()) {
            members.removeAt(0)
        }
        adapter!!.notifyDataSetChanged()
        ApiManager.getInstance().ignoreMember(unlikeMember.member_id).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                logWarning(TAG, "postUnlike :: onFailure ::")
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                // Replies for a card that a newer swipe has replaced are dropped. Network errors
                // are shown only in debug mode, and the list is reloaded if it is empty.
                if (unlikeMember.member_id == slideExitMember?.member_id) {
                    logWarning(TAG, "postUnlike :: onFailure :: is slide exit member!")
                    if (DebugFlags.isDebugMode()) {
                        //"请求失败"
                        ApiManager.showNetworkError(context, "请求失败", t)
                    }
                    checkMemberList()
                }
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>?) {
                logWarning(TAG, "postUnlike :: onResponse ::")
                if (!ActivityUtils.isActivityValid(context)) {
                    return
                }
                // Whether or not the request succeeded, the latest swipe leads to checkMemberList.
                // Server errors are shown only in debug mode.
                if (unlikeMember.member_id == slideExitMember?.member_id) {
                    logWarning(TAG, "postUnlike :: onResponse :: is slide exit member!")
                    if (response != null && response.isSuccessful) {
                        logWarning(TAG, "postUnlike :: onResponse :: success!")
                    } else if (response != null && DebugFlags.isDebugMode()) {
                        ApiManager.showResponseResult(context, response)
                    }
                    checkMemberList()
                }
            }
        })
        if (currentModel == ModelType.SUITOR_MEMBERS) {
            finish()
        }
    }

    private fun showPairView(target: Member?, conversationId: String?) {
        // The own avatar falls back by currentMember's sex. For the target, a null member or null
        // sex falls back by sex 1.
        val myAvatarUrl = checkAvatarUrl(ExtCurrentMember.mine(this).avatar_url, currentMember!!.sex)
        val targetAvatarUrl = checkAvatarUrl(target?.avatar_url, target?.sex ?: 1)
        likePairEffectView.showView(myAvatarUrl, targetAvatarUrl)
        likePairEffectView.setOnClickViewListener(object : LikePairEffectView.OnClickViewListener {
            // The send message action opens the conversation whose id came from the like reply.
            override fun onClickSendMessage() {
                AppNavigator.gotoConversation(conversationId)
            }
        })
    }

    private fun showUploadAvatarDialog() {
        logWarning(TAG, "showUploadAvatarDialog ::")
        // The dialog is created on first use and reused, and its description text is set again
        // before every show.
        if (uploadAvatarDialog == null) {
            uploadAvatarDialog = UploadAvatarDialog(this)
        }
        uploadAvatarDialog?.let {
            it.setDescText(getString(R.string.mi_dialog_upload_avatar_text3))?.show()
        }
    }

    fun startScaleAnimation(view: View?) {
        if (view != null) {
            // Scales to 1.1 about the centre over 200 ms. With no fill-after set, the view returns
            // to its normal size when the animation ends.
            val scaleAnimation = ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_PARENT, 0.5f,
                    Animation.RELATIVE_TO_PARENT, 0.5f)
            scaleAnimation.duration = 200L
            // Clearing first lets quick repeated taps restart the pulse.
            view.clearAnimation()
            view.startAnimation(scaleAnimation)
        }
    }

    /**
     * Refresh hook from BaseActivity. It loads for the current mode like the refresh button, but
     * without the loading indicator.
     */
    override fun getDataWithRefresh() {
        if (currentModel == ModelType.SUITOR_MEMBERS) {
            getSuitorMembers(suitorMember, false)
        } else {
            getRecommendMembers(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logWarning(TAG, "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data")
        // The detail screen opened with 212 returned OK and set clickPursue. After 200 ms the top
        // card is swiped right, which likes it through postLike.
        if (resultCode == Activity.RESULT_OK && requestCode == 212 && data != null && data.getBooleanExtra(
                        "clickPursue", false)
        ) {
            logWarning(TAG, "onActivityResult :: RESULT_OK -> clickPursue!")
            handler?.postDelayed({
                try {
                    slideCardView?.topCardListener?.selectRight()
                } catch (ignore: Exception) {
                }
            }, 200)
        }
    }

    override fun onBackPressed() {
        // A visible pair effect view takes the back press and is closed. Otherwise the screen
        // closes.
        if (likePairEffectView.visibility == View.VISIBLE) {
            likePairEffectView.closeView()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommond)

        // The status bar colour and dark text flag come from theme attributes. The flag is treated
        // as dark only when its data equals 1.
        val resolveColorPrimary = ApkInstallUtils.resolveThemeAttr(this, R.attr.miStatusBarBgColor2)
        val resolveDarkStatus = ApkInstallUtils.resolveThemeAttr(this, R.attr.miStatusBarTextDark)
        StatusBarUtils.setStatusBarColorAndTextDark(this, resolveColorPrimary.data,
            resolveDarkStatus.data == 1)

        // Fields read by the callbacks and loaders are set before initView and the first request.
        context = this
        currentMember = ExtCurrentMember.mine(this)
        configuration = PrefUtils.getConfigurationModel(this)
        // A missing or non-Member extra leaves suitorMember null, so suitor mode opens straight to
        // the empty view.
        suitorMember = intent?.getSerializableExtra("suitor") as? Member
        currentModel = intent?.getSerializableExtra("model") as? ModelType
                ?: ModelType.RECOMMEND_MEMBERS
        // Registration is undone in onDestroy, and receiveAppBusMessage is the subscriber method.
        EventBusManager.register(this)
        initView()
        if (currentModel == ModelType.SUITOR_MEMBERS) {
            getSuitorMembers(suitorMember, true)
            statPage = "suitor_activity"
        } else {
            getRecommendMembers(true)
        }
        com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper.recordAtOnCreate(this)
    }

    override fun onDestroy() {
        // Pending delayed swipes are dropped before the handler is released.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        EventBusManager.unregister(this)
        super.onDestroy()
        com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper.recordAtOnPause(this);
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper.recordAtOnResume(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        logWarning(TAG,"receiveAppBusMessage :: baseLayout = $baseLayout, eventAbPost = $eventAbPost")
        if (baseLayout != null && eventAbPost != null
                && AppUtils.getTopActivity(this) === this) {
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventAbPost, topNotificationQueueView,
                    baseLayout)
        }
    }

    /**
     * An inner class so that it can read slideExitMember and call checkMemberList and
     * showPairView. Its superclass receives the activity context as it is when the callback is
     * constructed.
     */
    inner class LikeResponseCallback : ConversationHelper.FollowCallback(this@RecommendActivity.context) {
        /**
         * Each instance holds the member it was created for, which replies compare against
         * slideExitMember.
         */
        @JvmField
        var likedMember: Member? = null

        fun setLikedMember(likedMember: Member) {
            this.likedMember = likedMember
        }

        override fun onFailure(call: Call<ConversationId>?, t: Throwable?) {
            logWarning(TAG, "postLike :: LikeResponseCallback -> onFailure ::")
            if (!ActivityUtils.isActivityValid(this@RecommendActivity.context)) {
                return
            }
            // Only the reply for the latest swipe continues. Network errors are shown only in
            // debug mode, and then the list is reloaded if it is empty.
            if (likedMember?.member_id == slideExitMember?.member_id) {
                logWarning(TAG, "postLike :: LikeResponseCallback -> onFailure :: is slide exit member!")
                if (DebugFlags.isDebugMode()) {
                    //"请求失败"
                    ApiManager.showNetworkError(this@RecommendActivity.context, "请求失败", t)
                }
                checkMemberList()
            }
        }

        override fun onResponse(call: Call<ConversationId>?, response: Response<ConversationId>?) {
            logWarning(TAG, "postLike :: LikeResponseCallback -> onResponse ::")
            if (!ActivityUtils.isActivityValid(this@RecommendActivity.context)) {
                return
            }
            if (likedMember?.member_id == slideExitMember?.member_id) {
                logWarning(TAG, "postLike :: LikeResponseCallback -> onResponse :: is slide exit member!")
                if (response != null && response.isSuccessful) {
                    val body = response.body()
                    // The pair effect view opens only for a successful body with isBeLikedType
                    // set, using the conversation id from that body.
                    if (body != null && (body.isBeLikedType)) {
                        showPairView(likedMember, body.id)
                    }
                    // The daily avatar check runs only while the pair view is hidden, so the two
                    // never appear together.
                    if (likePairEffectView.visibility != View.VISIBLE) {
                        checkUploadAvatar()
                    }
                } else if (response != null && DebugFlags.isDebugMode()) {
                    ApiManager.showResponseResult(this@RecommendActivity.context, response)
                }
                // Runs after success or failure for the latest swipe, so consuming the last card
                // always leads to a reload or the empty view.
                checkMemberList()
            }
        }
    }
}
