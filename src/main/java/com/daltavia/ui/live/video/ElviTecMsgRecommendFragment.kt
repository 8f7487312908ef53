/*
 * Shows a paged list of recommended members, fetched with the category "good_voice_recommend", and
 * lets the user open a member's detail page or greet them. initView builds the RecyclerView and
 * its listeners, then requests page 1. Each response goes to updateView, which replaces or appends
 * rows and advances page. A greeting runs handleSayHello, then MemberPopupCallback, and maybe
 * HelloDialogListener, before either posting a SayHiEvent or calling sayHiHello, whose
 * SayHelloResponseCallback opens a chat and drops the row or stores a conversation id on it. The
 * fields list, page and selectPosition are shared state changed by the refresh, preload, click and
 * network callbacks.
 */
package com.daltavia.ui.live.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.InviteDialogGuard
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.home.EditChatTopicActivity
import com.daltavia.ui.home.adapter.HomePageListAdapter
import com.daltavia.ui.home.bean.MemberPopupConfigBean
import com.daltavia.ui.home.dialog.HomePageHelloDialog
import com.daltavia.ui.home.view.HomeNotifyPermissionDialog
import com.daltavia.ui.home.adapter.HomePageListAdapterNew
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.ui.message.fragment.BaseCommonFragment
import com.daltavia.view.common.RefreshLayout
import app.apm.config.ModuleConfigManager
import brirovia.cache.BriroViaCache
import event.SayHelloResultEvent as SayHiEvent
import event.SayHiParams
import app.eventbus.EventBusHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_video_friends_msg_recommend.*
import app.message.ConversationHelper
import app.statistics.PageTracker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import route.RouteExtra
import router.Router
import app.api.member.SayHiDialogHelper
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import text.isNullOrBlankLiteral
import app.common2.ToastUtil
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning
import java.util.concurrent.TimeUnit

class ElviTecMsgRecommendFragment : BaseCommonFragment() {

    companion object {
        /**
         * Argument key read in onViewCreated into mSensorTimeName, which is later passed to
         * navigateToChat when a greeting opens a chat.
         */
        const val BUNDLE_KEY_SENSOR_TIME_NAME = "sensor_time_name"
    }

    private var mSensorTimeName: String? = null

    private val TAG = "ElviTecMsgRecommendFragment"
    var adapter: HomePageListAdapter? = null
    /**
     * Both navigation paths in skipToMemberDetailPage use this code, and onActivityResult only
     * reacts to results carrying it.
     */
    private val REQUEST_CODE_MEMBER_DETAIL = 701
    /**
     * Set on every item click and read back in onActivityResult to find which row the detail
     * page's conversation id belongs to.
     */
    private var selectPosition: Int = 0
    /**
     * Number of the next page to request. It starts at 1, is reset to 1 by pull-to-refresh and is
     * advanced by updateView after every successful response, empty or not.
     */
    private var page: Int = 1
    /**
     * Holds the timer that hides tv_tip, so a newer tip can cancel the older timer before starting
     * its own.
     */
    var disposable: Disposable? = null

    /**
     * The same list object is handed to the adapter's constructor, so each change here is followed
     * by a notify call on the adapter.
     */
    var list: ArrayList<V2Member> = ArrayList()

    override fun layoutId(): Int {
        return R.layout.fragment_video_friends_msg_recommend
    }

    /**
     * Disposes the pending tip timer if it is still running and clears the field. When disposable
     * is already null this does nothing.
     */
    private fun cancelDataTipDelay() {
        disposable?.let {
            if (!it.isDisposed) {
                disposable?.dispose()
            }
        }
        disposable = null
    }

    private fun getRecommendMemberList(page: Int) {
        val map = mutableMapOf<String, Any>()
        map["page"] = page
        map["category"] = "good_voice_recommend"

        // The page and category are read back out of the map and passed to getMemberList. The
        // result arrives asynchronously on this callback.
        ApiManager.getInstance().getMemberList(map["page"] as Int, map["category"] as String).enqueue(object : Callback<List<V2Member>> {
            override fun onFailure(call: Call<List<V2Member>>, t: Throwable) {
                // Stops the refresh and load-more indicators before the context check, so they
                // stop even when the fragment's context is no longer valid.
                setRequestComplete()
                if (!ActivityUtils.isContextValid(context)) {
                    return
                }
                val show = "请求失败"
                ToastUtil.showText(ApiManager.buildErrorMessage(context, show, t))
            }

            override fun onResponse(
                call: Call<List<V2Member>>,
                response: Response<List<V2Member>>
            ) {
                // As in onFailure, the indicators stop first. Views and the toast are only touched
                // after the context check passes.
                setRequestComplete()
                if (!ActivityUtils.isContextValid(context)) {
                    return
                }
                if (response.isSuccessful) {
                    // The body may be null. updateView then skips the append but still advances
                    // page and updates the empty state.
                    val list = response.body()
                    updateView(list)
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }
        })
    }

    private fun handleSayHello(
        view: View? = null,
        member: V2Member? = null,
        position: Int = -1,
        sayHiParams: SayHiParams? = null
    ) {
        // With no context no popup config is requested, but the tracking event below still fires.
        context?.let {
            logWarning(TAG, "handleSayHello :: position = $position")
            var targetContext: Context = it

            // 确保已依附到 Activity
            requireActivity()
            if (sayHiParams != null) {
                // 获取Current Activity
                val activity = InviteDialogGuard.getTopActivity()
                // With sayHiParams the dialogs are shown on the current top Activity when there is
                // one, otherwise on the fragment's context.
                targetContext = if (activity != null) {
                    activity
                } else {
                    it
                }
                if (InviteDialogGuard.getTopActivity() == null) {
                    requireActivity()
                }
            }
            ConversationHelper.getMemberPopupConfig(
                MemberPopupCallback(
                    view,
                    targetContext,
                    member,
                    sayHiParams,
                    this@ElviTecMsgRecommendFragment,
                    position
                )
            )
        }


        // 神策打点
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_click_type("like")
                .mutual_object_type("member")
                .element_content("打招呼")
                .mutual_object_ID(member?.id)
                .title("多人语音厅")
        )
    }

    /**
     * Nested, not inner, so the fragment is passed in explicitly. The popup config result decides
     * between the hello dialog, a custom say-hi dialog or greeting straight away. When data is
     * null, nothing happens.
     */
    class MemberPopupCallback(
        private val view: View?,
        private val targetContext: Context,
        private val member: V2Member?,
        private val sayHiParams: SayHiParams?,
        private val fragment: ElviTecMsgRecommendFragment,
        private val position: Int
    ) : ConversationHelper.PopupConfigCallback {
        override fun onResult(data: MemberPopupConfigBean.MemberPopupConfigData?) {
            if (data != null) {
                val hello = data.hello
                // A null hello or a null isPopup counts as false, so the flow falls through to the
                // custom dialog check.
                if (hello?.isPopup ?: false) {
                    view?.isClickable = true
                    val dialog = HomePageHelloDialog(targetContext, member,
                        HelloDialogListener(sayHiParams, fragment, view, member, position, targetContext))
                    dialog.show()
                } else {
                    // If SayHiDialogHelper shows its own dialog, the greeting stops here and only
                    // the view's clickability is restored.
                    if (SayHiDialogHelper.showCustomSayHiDialog(targetContext)) {
                        view?.isClickable = true
                        return
                    } else {
                        // With sayHiParams the greeting is handed off as a SayHiEvent built from
                        // its four values with a null fourth argument. Otherwise the fragment
                        // sends the greeting itself.
                        if (sayHiParams != null) {
                            EventBusHelper.post(
                                SayHiEvent(
                                    sayHiParams.first,
                                    sayHiParams.second,
                                    sayHiParams.third,
                                    null,
                                    sayHiParams.fourth
                                )
                            )
                        } else {
                            fragment.sayHiHello(
                                view,
                                member,
                                position
                            )
                        }
                    }
                }
            }
        }

        /**
         * Listener for the hello dialog. Both choices end in the same greeting step as
         * MemberPopupCallback's direct path. onSetNow additionally opens EditChatTopicActivity
         * before greeting.
         */
        class HelloDialogListener(
            private val sayHiParams: SayHiParams?,
            private val fragment: ElviTecMsgRecommendFragment,
            private val view: View?,
            private val member: V2Member?,
            private val position: Int,
            private val targetContext: Context
        ) : HomePageHelloDialog.HomePageClickListener {
            override fun onLater() {
                if (sayHiParams != null) {
                    EventBusHelper.post(
                        SayHiEvent(
                            sayHiParams.first,
                            sayHiParams.second,
                            sayHiParams.third,
                            null,
                            sayHiParams.fourth
                        )
                    )
                } else {
                    fragment.sayHiHello(
                        view,
                        member,
                        position
                    )
                }
            }

            override fun onSetNow() {
                val intent = Intent(
                    targetContext,
                    EditChatTopicActivity::class.java
                )
                // The chat topic screen is started before the greeting is posted or sent, so both
                // happen from the same click.
                targetContext.startActivity(intent)
                if (sayHiParams != null) {
                    EventBusHelper.post(
                        SayHiEvent(
                            sayHiParams.first,
                            sayHiParams.second,
                            sayHiParams.third,
                            null,
                            sayHiParams.fourth
                        )
                    )
                } else {
                    fragment.sayHiHello(
                        view,
                        member,
                        position
                    )
                }
            }
        }
    }

    private fun initAdapter() {
        context?.let {
            // Built with header count 0, so adapter positions match indexes in list.
            adapter = HomePageListAdapterNew(it, list, false)
            adapter?.setHeaderCount(0)
        }
    }

    private fun initListener() {
        // Each row click stores its position and opens the detail page. The VIP badge opens the
        // VIP purchase screen, and the hi button starts the greeting flow.
        adapter?.setItemClickListener(object : HomePageListAdapter.ItemClickListener {
            override fun onItemClick(member: V2Member?, position: Int) {
                selectPosition = position
                skipToMemberDetailPage(member)
            }

            override fun onInfoVipClick(member: V2Member?, position: Int) {
                AppNavigator.gotoBuyVipWithLaunch(
                    context,
                    null,
                    RoomTypeTracker.ClickEvent.CLICK_HOME_RECOMMEND_VIP_FLAG.index
                )
            }

            override fun onClickHi(view: View, member: V2Member?, position: Int) {
                handleSayHello(view, member, position)
            }
        })
        recyclerView.setPreLoadListener(object : PreLoadRecyclerView.PreLoadListener {
            override fun onLoadMore() {
                // Uses page as already advanced by the last updateView, so each preload asks for
                // the page after the one last loaded.
                getRecommendMemberList(page)
            }
        })
        refreshView?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            // Paging comes from the RecyclerView preload listener, so the refresh layout's own
            // load-more only stops its indicator.
            override fun onLoadMore() {
                setRequestComplete()
            }

            override fun onRefresh() {
                // Resetting page to 1 makes updateView clear list and do a full
                // notifyDataSetChanged when the response comes in.
                page = 1
                getRecommendMemberList(page)
            }
        })
    }

    private fun initRecyclerView() {
        context.let {
            // The adapter is created here, before initListener runs, because initListener attaches
            // its click listener through adapter?. and would skip it on a null adapter.
            initAdapter()
            recyclerView?.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            recyclerView?.adapter = adapter

            (recyclerView?.itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
        }
    }

    // 关注
    private fun operateLike(member: V2Member?, position: Int) {
        // Sends a follow rather than a greeting. The callback gets sayHi = false, so a successful
        // response only stores the returned id on the member's row and never opens a chat.
        context?.let {
            val value = BriroViaModel()
                .page("recom")
                .recom_id(member?.recomId)
            BriroViaCache.getInstance().cacheBriroVia(
                "/relations/follow", value
            )
            ConversationHelper.followMemberNormal(
                it,
                member?.id,
                PageTracker.PageSource.HOME_RECOMMEND,
                member?.recomId,
                "",
                SayHelloResponseCallback(
                    view,
                    member,
                    it,
                    position,
                    false
                )
            )
            // The counter under this key is shared with sayHiHello. The notification-permission
            // dialog shows only when it reads exactly 2: counts 1 and 2 lead to one dialog on the
            // second click, and a third click (3) shows none.
            var likeCounts =
                PrefUtils.getIntWithDefault(it, "clicked_home_like_counts", 0)
            likeCounts += 1
            PrefUtils.commitInt(context, "clicked_home_like_counts", likeCounts)
            if (PrefUtils.getIntWithDefault(
                    it, "clicked_home_like_counts", 0
                ) == 2
            ) {
                HomeNotifyPermissionDialog(it).show()
            }
        }
    }

    /**
     * Internal so the nested MemberPopupCallback and HelloDialogListener can call it through their
     * fragment reference. It records data under "/relations/sayhello", sends the greeting, and
     * bumps the same click counter as operateLike.
     */
    internal fun sayHiHello(
        view: View?,
        member: V2Member?,
        position: Int
    ) {
        context?.let {
            val value = BriroViaModel()
                .page("recom")
                .recom_id(member?.recomId)
            BriroViaCache.getInstance().cacheBriroVia(
                "/relations/sayhello", value
            )
            ConversationHelper.sendSayHi(
                it,
                member?.id,
                "61",
                member?.recomId,
                member?.recommended_match_message,
                SayHelloResponseCallback(
                    view,
                    member,
                    it,
                    position,
                    true
                ),
                1,
                0
            )
            // Same counter and threshold as in operateLike: whichever of follow or greet is the
            // second counted click triggers the dialog.
            var likeCounts =
                PrefUtils.getIntWithDefault(it, "clicked_home_like_counts", 0)
            likeCounts += 1
            PrefUtils.commitInt(context, "clicked_home_like_counts", likeCounts)
            if (PrefUtils.getIntWithDefault(
                    it, "clicked_home_like_counts", 0
                ) == 2
            ) {
                HomeNotifyPermissionDialog(it).show()
            }
        }
    }


    private fun setRequestComplete() {
        // Stops the refresh and load-more indicators together. It is called after every list
        // request and from the refresh layout's load-more.
        refreshView?.stopRefreshAndLoadMore()
    }

    /**
     * The timer runs on the io scheduler and the hide is observed on the main thread, so tv_tip is
     * only changed on the UI thread. Callers cancel any earlier timer first.
     */
    private fun showRefreshDataTip() {
        tv_tip?.visibility = View.VISIBLE

        // 展示3秒提示
        disposable = Observable.timer(3, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                tv_tip?.visibility = View.GONE
            }
    }

    private fun skipToMemberDetailPage(member: V2Member?) {
        val intent = Intent()
        // The same extras are put on the Intent and on the router parameters, but the router path
        // also passes exp_id.
        intent.putExtra("target_id", member?.id)
        intent.putExtra("detail_from", "page_home")
        val recomId = member?.recomId
        intent.putExtra("recommend_id", recomId)
        intent.putExtra("member_info", member)
        // setMemberDetailClass is applied to the Intent before the branch. The Intent is used only
        // when the router is disabled.
        AppNavigator.setMemberDetailClass(context, intent)

        if (ModuleConfigManager.isRouterEnabled()) {
            Router.build2("/member/detail")
                .addParameter("target_id", member?.id)
                .addParameter("detail_from", "page_home")
                .addParameter("recommend_id", recomId)
                .addParameter("exp_id", member?.exp_id)
                .addParameter("member_info", member)
                .setExtra(RouteExtra().apply {
                    requestCode = REQUEST_CODE_MEMBER_DETAIL
                    setCaller(this@ElviTecMsgRecommendFragment)
                })
                .execute()
        } else {
            startActivityForResult(intent, REQUEST_CODE_MEMBER_DETAIL)
        }

    }

    /**
     * Example: page 1 returns 10 members, so list is cleared, 10 are added, the whole list is
     * notified and page becomes 2. Page 2 then returns 5, so the item count is 15 and rows 10 to
     * 14 are inserted. Page becomes 3.
     */
    private fun updateView(list: List<V2Member>?) {
        if (!list.isNullOrEmpty()) {
            // Any non-empty response restarts the 3-second tip. The old timer is disposed first so
            // it can't hide the new tip early.
            cancelDataTipDelay()

            showRefreshDataTip()
        }

        if (page == 1) {
            this.list.clear()
        }
        // These adapter display settings are set again on every response, whatever the page.
        adapter?.sameCity = false
        adapter?.setDomesticLocation(true)
        adapter?.comeFrom = ""
        adapter?.setProvince("不限")

        list?.also {
            this.list.addAll(it)
            if (page == 1) {
                adapter?.notifyDataSetChanged()
            } else {
                // The new rows are the last it.size items, so the whole appended range is
                // notified from there. Paging
                // still relies on page 1 doing a full reset through notifyDataSetChanged.
                if (adapter?.getItemCount() ?: 0 > 0) {
                    adapter?.notifyItemRangeInserted((adapter?.getItemCount() ?: 0) - it.size, it.size)
                }
            }
        }

        // Advanced even when the response was null or empty, so the next preload asks for the page
        // after this one.
        page++

        if (adapter?.getItemCount() ?: 0 > 0) {
            cl_empty?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.GONE
            textView?.text = "无为你推荐用户"
            cl_empty?.visibility = View.VISIBLE
        }
    }

    override fun initView() {
        initRecyclerView()
        initListener()

        getRecommendMemberList(page)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles only member-detail results that came back with RESULT_OK.
        if (requestCode == REQUEST_CODE_MEMBER_DETAIL && resultCode == Activity.RESULT_OK) {
            val result = data?.getStringExtra("conversationId")
            logVerbose(TAG, "onActivityResult :: result = $result")

            // A result of "0" or an empty string leaves the row unchanged. The size check guards
            // against list having shrunk, for example after a refresh, since the click that set
            // selectPosition.
            if (!TextUtils.isEmpty(result) && "0" != result && selectPosition < list.size) {
                list[selectPosition].conversation_id = result ?: "0"
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read here rather than in initView. The value is only needed later, when a greeting opens
        // a chat.
        mSensorTimeName = arguments?.getString(BUNDLE_KEY_SENSOR_TIME_NAME)
    }

    /**
     * Inner, so it can reach list, adapter, the layout views and mSensorTimeName. It serves both
     * follow and greeting; sayHi tells them apart.
     */
    inner class SayHelloResponseCallback(
        private val view: View?,
        private val member: V2Member?,
        private val callbackContext: Context,
        private val position: Int,
        private val sayHi: Boolean
    ) : ConversationHelper.FollowCallback(callbackContext) {
        /**
         * After the base handling, the row is restored using the position captured at click time.
         */
        override fun onFailure(call: Call<ConversationId>?, t: Throwable?) {
            super.onFailure(call, t)
            view?.isClickable = true
            adapter?.notifyItemViewChanged(position)
        }

        override fun onResponse(
            call: Call<ConversationId>?,
            response: Response<ConversationId>?
        ) {
            // Returns before touching views when the context the request was made with is no
            // longer valid.
            if (!ActivityUtils.isContextValid(callbackContext)) {
                return
            }
            if (response?.isSuccessful == true) {
                view?.isClickable = true
                val conversationId = response.body()
                if (conversationId != null) {
                    // Example: a greeting returning id "0", or one failing the
                    // isNullOrBlankLiteral check, doesn't open a chat. A follow returning "123"
                    // doesn't either, because sayHi is false.
                    val isShowVideo = sayHi &&
                            !conversationId.id.isNullOrBlankLiteral() && conversationId.id != "0"

                    if (isShowVideo) {
                        // The event carries only the member id and the new conversation id. The
                        // other fields are null or zero.
                        val sayHiEvent = SayHiEvent(
                            null,
                            member?.id,
                            0,
                            conversationId.id,
                            0L
                        )
                        EventBusHelper.post(sayHiEvent)

                        ConversationHelper.navigateToChat(
                            callbackContext, conversationId.id,
                            GlobalConfigHolder.v3ModuleConfig?.conversationDialogSwitch(), mSensorTimeName,
                            true
                        )

                        // The member is removed by equality, not by position, then the whole list
                        // is redrawn and the empty state updated as in updateView.
                        member?.let { list.remove(it) }
                        adapter?.notifyDataSetChanged()
                        if (adapter?.itemCount ?: 0 > 0) {
                            cl_empty?.visibility = View.GONE
                            recyclerView?.visibility = View.VISIBLE
                        } else {
                            recyclerView?.visibility = View.GONE
                            textView?.text = "无为你推荐用户"
                            cl_empty?.visibility = View.VISIBLE
                        }
                    } else {
                        // When no chat is opened, a real id from a follow, or an empty or "0" id
                        // from a greeting, is stored on the member's current row. The list
                        // may have changed since the click, so the row is looked up again by
                        // member rather than by the original position.
                        val index = member?.let { this@ElviTecMsgRecommendFragment.list.indexOf(it) } ?: -1
                        if (index >= 0) {
                            this@ElviTecMsgRecommendFragment.list[index].conversation_id =
                                conversationId.id
                        }
                    }
                }
            } else {
                // Any unsuccessful or null response goes to the shared handler. The view's
                // clickability isn't restored on this path.
                ApiManager.handleResponseSimple(callbackContext, response)
            }

        }

    }
}
