/*
 * Lets the user pick contacts on two tabs, recent and friends, and then sends them an invite or
 * share through one of four server calls. The tab manager and the radio group mirror each other:
 * tapping a radio button moves the pager, and a page change checks the matching button, refreshes
 * the confirm button's count and records the view. Each tab's fragment is captured as the tab
 * manager creates it, and the confirm handler reads the selection from whichever fragment
 * mCurrentPage points to. sendInviteIds then chooses topic, masked-room, live-stream or fallback
 * sharing from intent extras, and most success paths show a toast and finish.
 */
package com.daltavia.ui.live.group

import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import api.ApiManager
import app.InviteDialogGuard
import api.callback2.ApiResultCallback
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.fragment.InviteGoodFriendsFragment
import com.daltavia.ui.live.group.fragment.InviteRecentFriendsFragment
import com.daltavia.ui.live.share.LiveShareParams
import com.daltavia.ui.live.share.ShareRoomInviteInfo
import com.daltavia.view.tablayout.TabLayoutManager
import app.event2.MutualClickEvent
import app.util5.logWarning
import me.daltavia.R
import app.analytics3.AnalyticsSdk
import app.common3.ResultCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.types.RoomType
import app.sensors.AnalyticsService
import scene.contact.SceneContactLabels
import text.isNullOrBlankLiteral
import app.common2.ToastUtil
import app.analytics2.SensorsTracker
import java.util.IdentityHashMap
import java.util.Locale

class InviteFriendListActivity : AppCompatActivity() {
    private val TAG: String = InviteFriendListActivity::class.java.simpleName
    private val mRecentTitle = "最近"
    private val mFriendTitle = "好友"

    /**
     * Page last reported by onPageSelected: 0 reads the recent fragment and any other value reads
     * the friends fragment. It starts at 0, so the confirm button uses the recent tab until a page
     * change arrives.
     */
    private var mCurrentPage: Int = 0
    /**
     * Assigned only in initFragment, so it stays null until the tab manager builds that page.
     */
    private var mGoodFriendFragment: InviteGoodFriendsFragment? = null
    private var mRecentFriendFragment: InviteRecentFriendsFragment? = null

    private var mTabLayoutManager: TabLayoutManager? = null

    // 最近联系 标题的下标
    private var mRecentPosition: Int = -1
    // 好友 标题的下标
    private var mFriendPosition: Int = -1

    // 观测数据专用类
    private val mStatsParams: SceneContactLabels by lazy {
        // Built lazily from the launching intent on first use, then reused for every tracking
        // call's label and title.
        SceneContactLabels(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.live_group_invite_friend_list_activity)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the screen is counted as a new page view.
        SensorsTracker.instance.run {
            updatePageTitle("")
            trackPage(mStatsParams.contactLabel)
            trackEvent(mStatsParams.contactLabel)
        }
    }

    override fun onPause() {
        super.onPause()
        with(SensorsTracker.instance) {
            // The event count for the label is read on pause and passed to the stay-duration
            // report.
            val trackEventCount: Int = getEventCount(mStatsParams.contactLabel)
            trackScreenStayDuration(trackEventCount)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // 埋点
        SensorsTracker.instance.trackViewWithTitle(mStatsParams.contactTitle, "返回")
    }

    /**
     * Order matters: initRadioGroup's listener drives mTabLayoutManager, which initTabLayout
     * assigns. A null manager would make the safe calls ignore taps silently.
     */
    private fun initView() {
        initTitle()
        initTabLayout()
        initRadioGroup()
    }

    private fun initRadioGroup() {
        findViewById<RadioButton>(R.id.rb_list_recent_title).text = mRecentTitle
        findViewById<RadioButton>(R.id.rb_list_friend_title).text = mFriendTitle
        // Bolds whichever button the layout starts checked and leaves the other normal.
        setTypeface()

        // Radio to page: setCurrentItem(…, false) jumps without animation. onPageSelected then
        // checks the same button, which is already checked, so the listener is not triggered a
        // second time.
        findViewById<RadioGroup>(R.id.rg_invite_friend).setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                // The hard-coded 0 and 1 match the order of the addItemTitle calls in
                // initTabLayout.
                cn.iyidui.R.id.rb_list_recent_title -> {
                    mTabLayoutManager?.setCurrentItem(0, false)
                    setTypeface()
                }
                cn.iyidui.R.id.rb_list_friend_title -> {
                    mTabLayoutManager?.setCurrentItem(1, false)
                    setTypeface()
                }
            }
        }

    }

    private fun initTabLayout() {
        mTabLayoutManager = TabLayoutManager(this).apply {
            // Titles and fragment classes are added in pairs, which makes recent position 0 and
            // friends position 1.
            addItemTitle(mRecentTitle)
            addItemFragment(InviteRecentFriendsFragment::class.java)

            addItemTitle(mFriendTitle)
            addItemFragment(InviteGoodFriendsFragment::class.java)

            // Positions are looked up by title so initFragment can match created fragments by
            // index.
            mRecentPosition = getTitlePosition(mRecentTitle)
            mFriendPosition = getTitlePosition(mFriendTitle)

            setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
                // Safe casts leave a field null if the fragment at that index is not the expected
                // type.
                override fun initFragment(fragment: Fragment?, index: Int) {
                    when (index) {
                        mRecentPosition -> {
                            mRecentFriendFragment = fragment as? InviteRecentFriendsFragment
                        }
                        mFriendPosition -> {
                            mGoodFriendFragment = fragment as? InviteGoodFriendsFragment
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    mCurrentPage = position
                    // Example: with 3 selected on the recent tab the button reads "完成(3)" and is
                    // enabled, and with 0 it reads "完成" and is disabled. If the fragment is null,
                    // null == 0 is false, so the else branch shows "完成(0)" enabled.
                    if (mCurrentPage == 0) {
                        findViewById<RadioButton>(R.id.rb_list_recent_title).isChecked = true
                        if (mRecentFriendFragment?.mSelectCount == 0) {
                            setRightText("完成", false)
                        } else {
                            setRightText("完成(${mRecentFriendFragment?.mSelectCount ?: 0})", true)
                        }
                        SensorsTracker.instance.trackViewWithTitle(mStatsParams.contactTitle, mRecentTitle)
                    } else {
                        findViewById<RadioButton>(R.id.rb_list_friend_title).isChecked = true
                        if (mGoodFriendFragment?.mSelectCount == 0) {
                            setRightText("完成", false)
                        } else {
                            setRightText("完成(${mGoodFriendFragment?.mSelectCount ?: 0})", true)
                        }
                        SensorsTracker.instance.trackViewWithTitle(mStatsParams.contactTitle, mFriendTitle)
                    }
                }

            })
        }

        // The listener is installed before setView, so initFragment sees the fragments as they are
        // created.
        mTabLayoutManager?.setView(supportFragmentManager, findViewById(R.id.viewpager_invite_frient), findViewById(R.id.stl_invite_friend))
    }

    private fun initTitle() {
        findViewById<ImageView>(R.id.iv_back_invite_friend).setOnClickListener {
            SensorsTracker.instance.trackViewWithTitle(mStatsParams.contactTitle, "返回")
            finish()
        }

        findViewById<TextView>(R.id.bt_ok_invite_friend).setOnClickListener {

            // 获取 好友 或者 最近联系的 列表
            val selectFriends: IdentityHashMap<String, String>? = if (mCurrentPage == 0) {
                mRecentFriendFragment?.getSelectedFriends()
            } else {
                mGoodFriendFragment?.getSelectedFriends()
            }

            // A null map counts as empty. Zero or more than 100 contacts shows a toast and stops,
            // so only 1 to 100 reach sendInviteIds, and the "确定" event is tracked only then.
            if ((selectFriends?.size ?: 0) == 0) {
                ToastUtil.showText("请选择联系人")
                return@setOnClickListener
            } else if ((selectFriends?.size ?: 0) > 100) {
                ToastUtil.showText("最多可选100个")
                return@setOnClickListener
            }

            // 发送分享内容
            sendInviteIds(selectFriends)

            SensorsTracker.instance.trackViewWithTitle(mStatsParams.contactTitle, "确定")
        }
    }

    private fun setTypeface() {
        setRbTypeface(findViewById(R.id.rb_list_recent_title))
        setRbTypeface(findViewById(R.id.rb_list_friend_title))
    }

    /**
     * A missing button is skipped. Otherwise the style follows isChecked at the moment of the
     * call.
     */
    private fun setRbTypeface(rb: RadioButton?) {
        rb?.run {
            typeface = Typeface.defaultFromStyle(
                if (isChecked) {
                    Typeface.BOLD
                } else {
                    Typeface.NORMAL
                }
            )
        }
    }

    /**
     * Disabling the button also stops its click listener from running until the count becomes
     * non-zero.
     */
    fun setRightText(text: String, enable: Boolean) {
        findViewById<TextView>(R.id.bt_ok_invite_friend).run {
            this.text = text
            isEnabled = enable
        }
    }

    /**
     * 发送分享邀请给好友
     */
    private fun sendInviteIds(selectFriends: IdentityHashMap<String, String>?) {
        // A non-zero topic id takes precedence over scene_type; 0 is the default when the extra is
        // absent.
        val momentTagId = intent.getIntExtra("share_recommand_tag_id", 0)
        val fragmentName = intent?.getStringExtra("scene_type")
        // Only the map keys become member ids. The values are used only by postLiveShareResult.
        val members = ArrayList(selectFriends?.keys ?: setOf())
        if (momentTagId != 0) {
            topicShare(momentTagId, members)
            return
        }
        // A null or unmatched scene_type falls through to syriVelShare.
        if (fragmentName == RoomType.AUDIO_MASK_ROOM.value) {
            maskRoomShare(members)
        } else if (fragmentName == "LiveShareBottomDialogFragment") {
            // The whole map is passed, because result tracking needs each key's value.
            liveStreamShare(selectFriends)
        } else {
            syriVelShare(members)
        }
    }

    /**
     * 直播分享给好友
     */
    private fun liveStreamShare(selectFriends: IdentityHashMap<String, String>?) {
        val members = ArrayList(selectFriends?.keys ?: setOf())
        logWarning(TAG, "liveStreamShare")
        val model =
            ShareRoomInviteInfo(intent.getParcelableExtra<Parcelable>("fragment_model") as? LiveShareParams)
                .apply {
                    this.member_ids = members
                }
        // The model's map and its member_ids are sent as separate arguments.
        ApiManager.getInstance().shareJoinInvite(
            model.toMap(), model.member_ids
        ).enqueue(object : Callback<ResponseBaseBean<String>> {
            override fun onFailure(call: Call<ResponseBaseBean<String>>, t: Throwable) {
                logWarning(TAG, "topicShare :: onFailure ::")
                // On failure the activity stays open, and each selected friend is tracked with
                // is_success "false".
                ApiManager.showNetworkError(InviteDialogGuard.getCurrentContext(), "分享失败", t)
                postLiveShareResult(selectFriends, false)
            }

            override fun onResponse(
                call: Call<ResponseBaseBean<String>>,
                response: Response<ResponseBaseBean<String>>,
            ) {
                logWarning(TAG, "topicShare :: onResponse ::")
                // Success needs both an HTTP success and a body code of 0; a missing body counts
                // as failure.
                if (response.isSuccessful && response.body()?.code == 0) {
                    postLiveShareResult(selectFriends, true)
                    ToastUtil.showText("分享成功")
                    finish()
                } else {
                    postLiveShareResult(selectFriends, false)
                    ApiManager.showResponseResult(
                        InviteDialogGuard.getCurrentContext(),
                        response
                    )
                }
            }
        })
    }

    /**
     * 蒙面房分享给好友
     */
    private fun maskRoomShare(members: ArrayList<String>) {
        // A missing or blank room id shows a toast and sends no request.
        val maskRoomId = intent?.getStringExtra("small_team_id")
        logWarning(TAG, "maskRoomShare :: maskRoomId = $maskRoomId")
        if (maskRoomId.isNullOrBlankLiteral()) {
            ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_no_id)
            return
        }
        ApiManager.getInstance().shareMaskedBall(maskRoomId, members)
            .enqueue(object : ApiResultCallback<ApiResult, Any>(this) {
                override fun onIResult(
                    body: ApiResult?,
                    result: ApiResult?,
                    code: Int,
                ): Boolean {
                    logWarning(TAG, "maskRoomShare :: onIResult :: code = $code\nresult = $result\nbody = $body")
                    // Only the success code shows the toast and closes the activity; other codes
                    // leave it open.
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        ToastUtil.showText("发送成功")
                        finish()
                    }
                    return true
                }
            })
    }

    /**
     * 小队分享给好友
     */
    private fun syriVelShare(members: ArrayList<String>) {
        // A missing id is replaced by the string "0", and the request is still sent.
        val syriVelId = intent.getStringExtra("small_team_id") ?: "0"
        logWarning(TAG, "syriVelShare :: syriVelId = $syriVelId")
        ApiManager.getInstance().joinSyriVelInvite(syriVelId, members)
            .enqueue(object : ApiResultCallback<ApiResult, Any>(this) {
                override fun onIResult(
                    body: ApiResult?,
                    result: ApiResult?,
                    code: Int,
                ): Boolean {
                    logWarning(TAG, "syriVelShare :: onIResult :: code = $code\nresult = $result\nbody = $body")
                    // Needs both the success code and a body result of "success"; otherwise the
                    // body's error text is shown.
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        if (body?.result == "success") {
                            ToastUtil.showText("发送成功")
                            finish()
                        } else {
                            ToastUtil.showText(body?.error)
                        }
                    }
                    return true
                }
            })
    }

    /**
     * 话题分享
     */
    private fun topicShare(momentTagId: Int, members: ArrayList<String>) {
        logWarning(TAG, "topicShare :: momentTagId = $momentTagId")
        ApiManager.getInstance().shareMoment(momentTagId, members)
            .enqueue(object : Callback<ApiResult> {
                override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>) {
                    logWarning(TAG, "topicShare :: onResponse ::")
                    // HTTP success alone counts here; the body is not checked.
                    if (response.isSuccessful) {
                        ToastUtil.showText("发送成功")
                        finish()
                    } else {
                        ApiManager.showResponseResult(
                            InviteDialogGuard.getCurrentContext(),
                            response
                        )
                    }
                }

                override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                    logWarning(TAG, "topicShare :: onFailure ::")
                    ApiManager.showNetworkError(InviteDialogGuard.getCurrentContext(), "请求失败", t)
                }
            })
    }

    /**
     * 发送分享结果的事件到神策
     *
     * @param selectFriends 被分享同学
     * @param success 是否成功
     */
    private fun postLiveShareResult(
        selectFriends: IdentityHashMap<String, String>?,
        success: Boolean,
    ) {
        // Example: true becomes "true" and false becomes "false".
        val statusSuccess = success.toString().lowercase(Locale.CHINA)
        // Sends one event per selected friend: the key is the objectId, and that key's value is
        // the status.
        selectFriends?.forEach {
            val value = it.key
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                MutualClickEvent(
                    objectId = value,
                    clickType = "确定"
                ).put("\$title", mStatsParams.contactLabel)
                    .put("mutual_object_status", selectFriends[value])
                    .put("is_success", statusSuccess)
            )
        }

    }
}
