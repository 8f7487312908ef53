/*
 * Shows a paged, pull-to-refresh feed of moments in a RecyclerView. It also auto-plays a fully
 * visible video on Wi-Fi, toggles floating publish and jump-to-top buttons, and records the ids of
 * visible moments for analytics. onCreateView inflates mView once and calls initView, which wires
 * the list and its listeners, builds the adapter over momentList and requests page 1 through the
 * subclass's getDataFromService. doMomentsResponseResult and doMomentsFailureResult turn server
 * results into list changes, page advances and the empty state. Edits coming back from the detail
 * screen, the full-screen video screen and EventBus moment events are patched into the same shared
 * momentList by position or moment_id.
 */
package com.daltavia.ui.moment

import com.daltavia.ui.me.bean.CurrentMember
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import app.util3.getMomentTitle
import com.daltavia.business.moment.view.MomentCardView
import app.util.ToastUtils
import app.util4.GsonHelper
import app.core.utils.activity.ActivityHelper
import app.common.core.utils.LoginChecker
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.ui.moment.events.EventABPostMoment
import app.types.AuthMode
import auth2.AuthLauncher
import app.core.ui.moment.listener.MomentScrollListener
import app.message.VideoPlayerManager
import com.daltavia.utils.LogUtils
import app.logging.Logger
import app.util5.AppNavigator
import api.ApiManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.base.view.SampleCoverVideo
import com.daltavia.ui.member_detail.MemberDetailActivityWapper
import com.daltavia.ui.moment.adapter.BaseMomentAdapter
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.ui.moment.bean.RecommendMoment
import com.daltavia.business.moment.bean.VideoInfo
import com.daltavia.business.moment.ui.activity.VideoFullScreenActivity
import com.daltavia.ui.moment.view.CommentInputView
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.utils.ObservableAdapter
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import me.daltavia.R
import retrofit2.Response
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Most members dereference mView with !!, so they may only run after onCreateView has inflated it;
 * subclasses supply the actual request in getDataFromService.
 */
abstract class BaseMomentFragment : DaltaviaBaseFragment() {
    /**
     * Built from the base class, so it is the same text in every subclass; it also seeds
     * videoManagerKey.
     */
    val TAG: String = BaseMomentFragment::class.java.simpleName

    /**
     * initView prefixes this with the host context's class name once, so each host gets its own
     * VideoPlayerManager entry; e.g. a host named HomeActivity yields
     * "HomeActivityBaseMomentFragment". The contains check stops a second initView from prefixing
     * it again.
     */
    var videoManagerKey: String = TAG
    /**
     * The adapter is built over this same list instance, so every add, remove or replace here must
     * be followed by a notify or refresh call on momentAdapter.
     */
    val momentList = ArrayList<Moment>()
    /**
     * Refreshed from ExtCurrentMember in every onResume; createMoment reads it with !! and so
     * relies on onResume having run first.
     */
    private var currentMember: CurrentMember? = null
    private var baseMomentListener: MomentScrollListener? = null
    var keyBoardListener: KeyboardVisibilityListener? = null
    var mOnSelectMomentListener: SelectMomentListener? = null
    var isRecommondMoment = false   //来源于推荐页的动态
    var mIsSelectMoment = false
    /**
     * -1 means no pending detail screen; onActivityResult uses this index to put the edited moment
     * back and then resets it.
     */
    private var goMomentDetailPosition: Int = -1 //点击进入动态详情页的position
    /**
     * Posts the delayed auto-play click; onDestroy clears its queue and nulls it, so a click still
     * pending at that point never runs.
     */
    var handler: Handler? = Handler()
    var mScrollListener: RecyclerView.OnScrollListener
    var mView: View? = null
    /**
     * Page to ask for next: doMomentsResponseResult clears the list only while this is 1 and
     * increments it after each successful response, and the preload listener passes it on as the
     * page.
     */
    var mPage = 1
    /**
     * Both result handlers set this back to true once a response or failure arrives.
     */
    var requestEnd = true   //请求结束
    var momentAdapter: BaseMomentAdapter? = null
    var model = MomentItemView.Model.RECOMMEND_MOMENT   //类型，默认推荐类型动态
    var createMomentBtnVisible = true           //是否显示悬浮发布按钮
    var showLikeButton = true       //是否显示点赞按钮
    /**
     * One-shot flag: on the recommend feed the first scroll dots the ids of the first screen,
     * which no idle event has covered yet.
     */
    var initScrollState = false     //recycler view是否已经打点过view ids
    /**
     * Remembers that the scroll logic wanted the jump button, even when jumpTopButtonVisible kept
     * it hidden, so the keyboard listener can restore it after the keyboard closes.
     */
    private var showedJumpTopButton = false
    var jumpTopButtonVisible = true
    /**
     * Last minus first visible position from the latest onScrolled; with positions 3 to 5 visible
     * it is 2, so autoPlayVideo examines child views 0 and 1.
     */
    var visibleCount = 0    //进入视频自动播放时，判断可视范围内的视频个数
    /**
     * Latest vertical delta from onScrolled; the idle handler clears it after it has tracked an
     * upward-swipe event.
     */
    private var mScrolledDy: Int = 0

    /**
     * Shared by the scroll listener and dotViewIds for visible positions; initView installs it on
     * the RecyclerView.
     */
    val layoutManager = LinearLayoutManager(this.context)
    var mDeleteCommentFromPage = "好友动态页"  //删除评论的来源

    /**
     * The listener is built before any view exists, so it reaches the buttons through mView only
     * when scroll events arrive.
     */
    init {
        mScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                LogUtils.d(TAG, "mScrollListener :: OnScrollListener -> onScrollStateChanged :: newState = $newState")
                // Work is deferred to the idle state so dotting, auto-play and tracking run once
                // per settled scroll rather than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dotViewIds()

                    //视频自动播放
                    if (ConnectivityUtils.isWifiConnected(context)) {
                        autoPlayVideo(recyclerView, visibleCount)
                    }
                    LogUtils.d(TAG, "mScrollListener :: OnScrollListener -> onScrollStateChanged :: visibleCount = $visibleCount")

                    // A positive last delta means the content was moving toward later items; the
                    // counter is cleared so the same gesture is tracked only once.
                    if ((context is MemberDetailActivityWapper) && mScrolledDy > 0) {
                        SensorsTracker.track("moments_scroll_state", SensorsJsonObject.build()
                                .put("pull_page_up", "上滑操作")
                                .put("\$title", "个人详情动态")
                        )
                        mScrolledDy = 0
                        LogUtils.d(TAG, "mScrollListener :: OnScrollListener -> onScrollStateChanged :: track moments scroll state event finish！！！")
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogUtils.d(TAG, "mScrollListener :: OnScrollListener -> onScrolled :: dx = $dx, dy = $dy")

                mScrolledDy = dy

                // Publishes the visible positions to an ObservableAdapter on every scroll frame.
                updateAdapterItemIds()
                //recyclerview的第一屏划出后监听到数据的view_ids
                if (isRecommondMoment && !initScrollState && !momentList.isEmpty()) {
                    dotViewIds()
                    initScrollState = true
                }

                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                visibleCount = lastVisibleItem - firstVisibleItem
                LogUtils.d(TAG, "mScrollListener :: OnScrollListener -> onScrolled :: firstVisibleItem = $firstVisibleItem, lastVisibleItem = $lastVisibleItem, visibleCount = $visibleCount")
                val videoPlayPosition = VideoPlayerManager.getManager(videoManagerKey).playPosition
                LogUtils.d(TAG, "mScrollListener :: OnScrollListener -> onScrolled :: video position = $videoPlayPosition")
                // A playing video whose position left the visible range is stopped; e.g.
                // playPosition 2 with positions 4 to 8 visible stops it. While full screen the
                // early return skips the button and listener updates below.
                if (videoPlayPosition >= 0 && (videoPlayPosition < firstVisibleItem || videoPlayPosition > lastVisibleItem)) {
                    if (!VideoPlayerManager.isFullScreen(context as Activity)) {
                        VideoPlayerManager.stopPlay(videoManagerKey, false)
                    } else {
                        return
                    }
                }

                //判断上滑下滑
                if (dy > 0) {
                    if (createMomentBtnVisible && mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).isShown)
                        mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).hide()
                } else if (dy < 0) {
                    if (createMomentBtnVisible && !mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).isShown)
                        mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).show()
                }

                if (baseMomentListener != null) {
                    baseMomentListener!!.onScrolled(dx, dy)
                }

                // The jump button appears once position 2 or later is the first visible item, and
                // never while the soft keyboard is up; otherwise it is hidden and the flag
                // cleared.
                if (firstVisibleItem > 1 && !KeyboardVisibilityEvent.isKeyboardVisible(context as Activity)) {
                    if (jumpTopButtonVisible)
                        mView!!.findViewById<FloatingActionButton>(R.id.jumpTopButton).show()
                    showedJumpTopButton = true
                } else {
                    mView!!.findViewById<FloatingActionButton>(R.id.jumpTopButton).hide()
                    showedJumpTopButton = false
                }
            }
        }
    }

    /**
     * Runs from onCreateView only while mView is still null, so for one fragment instance the
     * listeners are added once and page 1 is requested once.
     */
    open fun initView() {
        val className = requireContext().javaClass.simpleName
        if (!videoManagerKey.contains(className)) {
            videoManagerKey = className + videoManagerKey
        }
        LogUtils.d(TAG, "initView :: videoManagerKey = $videoManagerKey")
        addEmptyDataView(mView!!.findViewById<RelativeLayout>(R.id.contentLayout), 0)
        mView!!.findViewById<PreLoadRecyclerView>(R.id.recyclerView).layoutManager = layoutManager


        if (createMomentBtnVisible) {
            mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).show()//判断发布按钮是否显示
        } else {
            mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).hide()//判断发布按钮是否显示
        }

        // Clicks are tracked under the feed's title before createMoment checks the member's
        // publishing permission.
        mView!!.findViewById<FloatingActionButton>(R.id.tag_fab_publish).setOnClickListener {
            SensorsTracker.trackClick(getMomentTitle(MomentCardView.MomentModel.valueOf(model.name)), "发布")
            createMoment()     //自定义发布动态
        }
        mView!!.findViewById<FloatingActionButton>(R.id.jumpTopButton).setOnClickListener {
            mView!!.findViewById<PreLoadRecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        }

        // Returning false hides the keyboard without consuming the touch, so child views still
        // receive it.
        mView!!.findViewById<RelativeLayout>(R.id.baseLayout).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                LogUtils.d(TAG, "initView -> setOnTouchListener :: onTouch ::")
                ActivityHelper.hideSoftKeyboard(context as Activity, null)
                return false
            }
        })

        mView!!.findViewById<PreLoadRecyclerView>(R.id.recyclerView).addOnScrollListener(mScrollListener)
        // Preloading requests the page held in mPage without the first-load flag.
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)
                ?.setPreLoadListener(object : PreLoadRecyclerView.PreLoadListener {
                    override fun onLoadMore() {
                        getDataFromService(mPage, false)
                    }
                })

        // Passing null makes initRecyclerView build the default adapter over momentList.
        initRecyclerView(null)              //初始化列表布局
        // Returning false keeps the RecyclerView's own scrolling; each touch also collapses the
        // comment input's extended layout.
        mView?.findViewById<ViewGroup>(R.id.recyclerView)?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                updateAdapterItemIds()
                view?.findViewById<CommentInputView>(R.id.commentInputView)
                        ?.hideExtendLayout(true)
                return false
            }
        })
        // The only request here that passes true for requestFitst.
        getDataFromService(1, true)         //请求数据
    }

    /**
     * A subclass may pass its own adapter; null builds the default one sharing momentList. The
     * select, like-button and listener settings are copied in only here, so setSelectMoment must
     * be called before initView for them to apply.
     */
    open fun initRecyclerView(momentAdapter: BaseMomentAdapter?) {
        LogUtils.d(TAG, "initRecyclerView :: model = $model")
        this.momentAdapter = momentAdapter ?: BaseMomentAdapter(context, model, videoManagerKey, momentList)
        this.momentAdapter?.setSelectMoment(mIsSelectMoment)                  //是否为选择动态模式
        this.momentAdapter?.setShowLikeButton(showLikeButton)                  //是否显示点赞按钮
        this.momentAdapter?.setOnClickViewListener(onClickViewListener)       //监听点击事件
        this.momentAdapter?.setOnBlankListener(momentItemListener)      //监听item空白处点击
        mView!!.findViewById<PreLoadRecyclerView>(R.id.recyclerView).adapter = this.momentAdapter

        this.momentAdapter?.setStartPosition(0)

        // Pull-to-refresh reloads page 1 and stops any playing video; the layout's own load-more
        // only closes its spinners, since paging comes from the preload listener.
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getDataFromService(1, false)
                VideoPlayerManager.stopPlay(videoManagerKey, false)
            }

            override fun onLoadMore() {
                mView?.findViewById<Loading>(R.id.mLoading)?.hide()

                mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
            }
        })

        (mView!!.findViewById<PreLoadRecyclerView>(R.id.recyclerView).itemAnimator as DefaultItemAnimator)
                .supportsChangeAnimations = false//去除刷新动画
    }

    /**
     * 更新adapter中item实时ID
     */
    fun updateAdapterItemIds() {
        (view!!.findViewById<PreLoadRecyclerView>(R.id.recyclerView).adapter as? ObservableAdapter)
                ?.publishVisiblePositions(view!!.findViewById(R.id.recyclerView))
    }

    /**
     * 从服务端获取数据
     */
    abstract fun getDataFromService(page: Int, requestFitst: Boolean)

    /**
     * 列表ID打点
     */
    open fun dotViewIds() {
        // 添加打点viewIds
        val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
        // findFirst/LastVisibleItemPosition return -1 when nothing is laid out, which the range
        // check below filters out.
        val lastItemPosition = layoutManager.findLastVisibleItemPosition()

        if (firstItemPosition >= 0 && lastItemPosition >= 0 && firstItemPosition <= lastItemPosition) {
            for (i in firstItemPosition..lastItemPosition) {
                // On the recommend feed adapter position i maps to list index i - 1; e.g.
                // positions 0 to 3 dot indices 0, 1 and 2 and skip -1.
                val j = if (isRecommondMoment) i - 1 else i   //当是recommond_moment时item的id为i-1
                // ItemId非法值
                if (j < 0 || j >= momentList.size) {
                    continue
                }
                // 缓存ViewId
                val viewIds = AnalyticsManager.instance().getViewIdMap()
                // The moment_id is used as both key and value, so a moment seen on several scrolls
                // stays a single entry.
                viewIds[momentList[j].moment_id] = momentList[j].moment_id
            }
        }
        LogUtils.d(TAG, "viewIds->" + AnalyticsManager.instance().getViewIdMap().size)
        LogUtils.d(TAG, "dotViewIds  firstVisibleItem = $firstItemPosition  lastVisibleItem = $lastItemPosition")
    }

    /**
     * Walks the first visibleCount child views (layout order, not adapter positions) and acts on
     * the first fully visible player. It starts that player only in state 0 or 7 and returns
     * either way; if no checked child qualifies, playback is stopped.
     */
    fun autoPlayVideo(view: RecyclerView, visibleCount: Int) {
        for (i in 0 until visibleCount) {
            val layoutManager = view.layoutManager
            val sampleCoverVideo: SampleCoverVideo? = layoutManager?.getChildAt(i)?.findViewById(R.id.detail_player)

            if (sampleCoverVideo != null) {
                val range = Rect()
                sampleCoverVideo.getLocalVisibleRect(range)
                // 视频块的总高度
                val totalHeight: Int = sampleCoverVideo.height

                //100%露出再播放视频
                if (range.top == 0 && range.bottom == totalHeight) {
                    if (sampleCoverVideo.currentState == 0 || sampleCoverVideo.currentState == 7) {
                        // 停止播放上次视频
                        VideoPlayerManager.stopPlay(videoManagerKey, false)

                        // The start is posted 150 ms after the stop, and mute is set both before
                        // and after the simulated click on the start button.
                        handler?.postDelayed({
                            val currentManager = VideoPlayerManager.getManager(videoManagerKey)
                            currentManager.setMute(true)
                            LogUtils.i(TAG, "autoPlayVideo :: startPlay")

                            sampleCoverVideo.startButton.performClick()

                            currentManager.setMute(true)
                            LogUtils.d(TAG, "autoPlayVideo :: final is mute = ${currentManager.isMute()}")
                        }, 150)
                    }
                    // Returning here leaves any players further down unchecked, so at most one
                    // video is started per call.
                    return
                }
            }
        }
        VideoPlayerManager.stopPlay(videoManagerKey, false)
    }

    /**
     * Each callback first checks that the position is inside momentList and that the moment_id
     * still matches, so a stale position after the list has changed does nothing.
     */
    private val onClickViewListener = object : MomentItemView.OnClickViewListener {
        override fun onLaudMoment(moment: Moment, position: Int) {
            if (position < momentList.size) {
                val m = momentList[position]
                if (m.moment_id != null && m.moment_id == moment.moment_id) {
                    m.is_like = moment.is_like    //点赞
                    m.like_count = moment.like_count
                    momentAdapter?.refreshItem(position)//更新item数据
                }
            }
        }

        override fun onDeleteMoment(moment: Moment, position: Int) {
            notifyListSetDelete(moment, position)
        }

        override fun onClickLike(moment: Moment, position: Int) {
            LogUtils.d(TAG, "setAvatarAndName -> OnClickViewListener :: onClickLike :: position = $position")
            if (position < momentList.size) {
                val m = momentList[position]
                if (m.moment_id != null && m.moment_id == moment.moment_id) {
                    // A missing member or conversation_id on the incoming moment is stored as "0".
                    m.member?.conversation_id = moment.member?.conversation_id ?: "0"
                    momentAdapter?.refreshItem(position)// 更新item数据
                }
            }
        }

        override fun onClickVideo(videoView: SampleCoverVideo, videoInfo: VideoInfo) {
            val intent = Intent(context, VideoFullScreenActivity::class.java)
            intent.putExtra("video_info", videoInfo)
            // Request code 216 routes the returned playback progress to onActivityResult.
            startActivityForResult(intent, 216)
        }

        override fun onCommentMoment(moment: Moment, position: Int) {
            // A moment with no comments opens the inline input; otherwise the detail screen opens
            // scrolled to its target position.
            if (moment.comment_count <= 0) {//没有评论时直接显示评论输入框
                mView!!.findViewById<CommentInputView>(R.id.commentInputView).visibility = View.VISIBLE
                mView!!.findViewById<CommentInputView>(R.id.commentInputView).setView(
                        requireContext(), moment.moment_id ?: "0",
                        CommentInputView.Model.COMMENT_TO_MOMENT,
                        CommentSubmitListener(moment, position),
                        getDotPage())

                mView!!.findViewById<CommentInputView>(R.id.commentInputView).commentToMoment(requireContext(), moment.moment_id)
            } else {
                // 有评论时进入详情
                goMomentDetailPosition = position
                gotoMomentDetailActivity(moment, true)
            }
            SensorsTracker.trackClick(SensorsTracker.getCurrentPage(), "评论")
        }

        override fun onLoading(position: Int) {
            mView!!.findViewById<Loading>(R.id.mLoading).hide()
        }

        // startActivityForResult needs an attached fragment, hence the isAdded guard. The
        // gotoMomentDetail hook then runs after the detail activity is launched.
        override fun onMomentDetail(moment: Moment, position: Int) {
            if (!isAdded) {
                return
            }
            goMomentDetailPosition = position
            gotoMomentDetailActivity(moment)
            gotoMomentDetail(moment, position)
        }

        override fun onSelectMoment(moment: Moment, position: Int) {
            mOnSelectMomentListener?.onSelectMoment(moment, position)
        }
    }

    /**
     * Keeps the moment and position from when the input opened; on success the count is bumped
     * only if that slot still holds the same moment_id.
     */
    inner class CommentSubmitListener(var moment: Moment, var position: Int) : CommentInputView.OnClickViewListener {

        override fun onCommentSuccess(comment: MomentComment, audioFileName: String?) {
            if (position < momentList.size) {
                val m = momentList[position]
                if (m.moment_id != null && m.moment_id == moment.moment_id) {
                    m.comment_count++//add comment count
                    momentAdapter?.notifyDataSetChanged()

                    val p = SensorsTracker
                    p.trackMomentOperation("评论", p.getCurrentPage(), moment.moment_id, moment.momentType, true)
                }
            }
        }

        override fun onSendComment(content: String, commentId: String) {
            super.onSendComment(content, commentId)
            // Only the adapter page "page_recom_moment" reports the recom_id.
            if (momentAdapter?.getPage() == "page_recom_moment") {
                val moment_dot = BriroViaModel()
                        .page("blog_recom")
                        .recom_id(moment.recomId)
                AnalyticsManager.instance()
                        .trackApi("/moment/", moment_dot)
            }
        }

    }

    /**
     * A tap on an item's blank area opens the detail screen without scrolling to a target.
     */
    private val momentItemListener = object : MomentItemView.OnBlankListener {
        override fun onMomentDetail(moment: Moment, position: Int) {
            goMomentDetailPosition = position
            gotoMomentDetailActivity(moment, false)

        }
    }

    /**
     * Uses request code 208, so its result goes through the same onActivityResult branch as the
     * detail screen.
     */
    private fun gotoCommentFirstActivity(moment: Moment?) {
        val intent = Intent(context, CommentFirstActivity::class.java)
        intent.putExtra("moment", moment)
        intent.putExtra("delete_comment_from_page", mDeleteCommentFromPage)
        startActivityForResult(intent, 208)
    }

    /**
     * For LIKED_MOMENT the index set by the caller is reset to -1, so onActivityResult leaves that
     * feed's list unchanged.
     */
    private fun gotoMomentDetailActivity(moment: Moment?, isScrollToTargetPosition: Boolean = false) {
        if (model == MomentItemView.Model.LIKED_MOMENT) {
            goMomentDetailPosition = -1
        }
        BaseMomentAdapter.trackMomentEvent("点击", moment)
        val intent = Intent(context, MomentDetailActivity::class.java)
        intent.putExtra("moment", moment)
        intent.putExtra("model", model)
        intent.putExtra("is_scroll_to_target_position", isScrollToTargetPosition)
        intent.putExtra("delete_comment_from_page", mDeleteCommentFromPage)
        startActivityForResult(intent, 208)
    }

    /**
     * Does nothing before the view exists; the caller chooses the first-load flag, while the
     * no-argument override always passes false.
     */
    fun getDataWithRefresh(loading: Boolean) {  //实现 下拉及进入动态页面刷新数据
        if (mView != null) {
            getDataFromService(1, loading)
        }
    }

    /**
     * Loading and refresh spinners stop before the login check, so they close even when a
     * logged-out state returns early and the list stays as it was. The empty-state check runs
     * after both success and failure.
     */
    open fun doMomentsResponseResult(response: Response<RecommendMoment>) {
        requestEnd = true       //请求结束
        mView!!.findViewById<Loading>(R.id.mLoading).hide()

        mView!!.findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()
        if (!LoginChecker.check(context)) {
            return
        }
        var doError: String? = null
        if (response.isSuccessful()) {   //获取数据成功
            if (mPage == 1) {   //第一次加载或刷新
                momentList.clear()
            }
            // Page 1 rebuilds all rows; later pages insert only the new range. e.g. 10 rows added
            // with itemCount 30 afterwards inserts positions 20 to 29.
            if (response.body()!!.moment_list != null) {
                momentList.addAll(response.body()!!.moment_list!!)
                if (mPage == 1) {
                    momentAdapter?.notifyDataSetChanged()
                } else {
                    // itemCount is read after addAll, so it already counts the new rows. The
                    // inserted range starts that many rows before it.
                    val added = response.body()!!.moment_list!!.size
                    val posi = (momentAdapter?.itemCount ?: 0) - added
                    if (added > 0 && posi >= 0) {//必须要大于0才能增加
                        momentAdapter?.notifyItemRangeInserted(posi, added)
                    }
                }
            }
            LogUtils.d(TAG, "doMomentsResponseResult :: momentList size = ${momentList.size}")
            // Advances even when the body carries no moment_list.
            mPage++
        } else {                       //获取数据失败
            // mPage is left alone on a failed response, so the next request asks for the same page
            // again.
            ApiManager.showResponseResult(context, response)
            doError = "请求失败"
        }
        checkEmptyData(doError)
    }

    /**
     * Closes the spinners, then, if the login check passes, shows a toast and the empty state
     * using the built error message.
     */
    open fun doMomentsFailureResult(t: Throwable) {   //网络错误显示
        requestEnd = true       //请求结束
        mView!!.findViewById<Loading>(R.id.mLoading).hide()
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()

        if (!LoginChecker.check(context)) {
            return
        }

        val errorMessage = ApiManager.buildErrorMessage(context, "请求失败", t)
        ToastUtils.show(errorMessage)
        checkEmptyData(errorMessage)
        momentAdapter?.notifyDataSetChanged()
    }

    /**
     * Removes the row only if the index is in range and the moment_id still matches, then redraws
     * the whole list.
     */
    open fun notifyListSetDelete(moment: Moment, pos: Int) {      //menu删除某条数据
        if (pos < momentList.size) {
            val m = momentList[pos]
            if (m.moment_id != null && m.moment_id == moment.moment_id) {
                momentList.removeAt(pos)
                momentAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Default publish action opens the publish screen; subclasses can override it.
     */
    open fun showPopupWindow() {
        AppNavigator.openMomentPublish(context)
    }

    /**
     * Permission cases: a null permission or moments_condition and moments both true opens
     * publishing; moments false with moments_condition true shows a revoked toast;
     * moments_condition false shows a toast and starts face authentication.
     */
    private fun createMoment() {//检测权限
        if (currentMember!!.permission == null) {
            showPopupWindow()
            return
        }
        if (currentMember!!.permission.moments_condition && currentMember!!.permission.moments) {
            showPopupWindow()
            return
        }
        if (currentMember!!.permission.moments_condition) {
            if (currentMember!!.permission.moments) {
                showPopupWindow()
                return
            }
        }
        if (!currentMember!!.permission.moments) {
            if (currentMember!!.permission.moments_condition) {
                ToastUtils.show("你已被取消权限")
                return
            }
        }
        if (!currentMember!!.permission.moments_condition) {
            ToastUtils.show("视频认证用户才可以发动态")
            // 无视频认证时，跳转视频认证
            AuthLauncher.startAuthWithFace(context, AuthMode.fromValue("rq_video_auth"), false)
        }
    }

    open fun gotoMomentDetail(moment: Moment, position: Int) {

    }

    /**
     * 检查列表内容是否为空
     */
    open fun checkEmptyData(errorMessage: String?) {
        // The empty view appears only when momentList has no rows, and it is given the error text,
        // which is null after a successful response.
        showEmptyDataView(momentList.isEmpty(), errorMessage)
    }

    override fun getDataWithRefresh() {
        if (mView != null) {
            getDataFromService(1, false)
        }
    }

    //监听EventBus动态更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusMomentMsg(abPostModel: EventABPostMoment?) {
        // ThreadMode.MAIN delivers the event on the main thread, so the list edit and refreshItem
        // below run on the UI thread.
        LogUtils.d(TAG, "receiveEventBusMomentMsg :: abPostModel = $abPostModel")
        // It reacts only to events whose data type matches this feed's model. The first moment with an
        // equal moment_id is replaced, and the search stops there.
        if (abPostModel?.dataType?.value == this.model.value && abPostModel!!.moment != null) {
            if (momentList.isEmpty()) {
                return
            }
            LogUtils.d(TAG, "receiveEventBusMomentMsg :: start matching moment!")
            for (i in 0 until momentList.size) {
                val m = momentList[i]
                val momentFromEventbus = abPostModel.moment
                if (m.moment_id != null && m.moment_id == momentFromEventbus?.moment_id) {
                    momentList[i] = momentFromEventbus!!
                    momentAdapter?.refreshItem(i)// 更新item数据
                    LogUtils.d(TAG, "receiveEventBusMomentMsg :: notify item view changed!")
                    return
                }
            }
        }
    }

    /**
     * Only RESULT_OK with data is handled. For 208 the row at goMomentDetailPosition is replaced
     * by the returned moment, or dropped when deletedMoment is true, but only if the moment_ids
     * match; the index is reset to -1 in every 208 case. For 216 the player seeks to the returned
     * progress and is muted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d(TAG, "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data")
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                208 -> {
                    // 跳转详情更新页面逻辑处理
                    val isDeleted = data.getBooleanExtra("deletedMoment", false)// 是否已删除
                    val moment = data.getSerializableExtra("backMoment") as? Moment// 需要更新的动态
                    if (goMomentDetailPosition >= 0 && goMomentDetailPosition < momentList.size) {
                        val item = momentList[goMomentDetailPosition]
                        if (moment?.moment_id == item.moment_id) {
                            momentList.removeAt(goMomentDetailPosition)// 移除当前item
                            if (!isDeleted) {
                                momentList.add(goMomentDetailPosition, moment!!)// 添加更新item
                            }
                            momentAdapter?.notifyDataSetChanged()
                        }
                    }
                    goMomentDetailPosition = -1
                }
                216 -> {
                    val videoInfo = data.getSerializableExtra("video_info") as? VideoInfo
                    val videoManager = VideoPlayerManager.getManager(videoManagerKey)
                    if (videoInfo != null) {
                        // Multiplying by 1L widens the progress to Long for seekTo.
                        videoManager.seekTo(videoInfo.videoProgress * 1L)
                    }
                    videoManager.setMute(true)
                }
            }
        }
    }

    interface KeyboardVisibilityListener {
        fun onKeyboardVisibilityChanged(visible: Boolean)
    }

    /**
     * Kept so onDestroyView can drop the keyboard listener, which is registered again on every
     * onCreateView.
     */
    private var unregistrar: Unregistrar? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AsmActivityHelper.recordFragmentInflateStart()
        val startCreateView = SystemClock.elapsedRealtime()
        // mView is kept across view recreations, so a later onCreateView returns the same view
        // tree without calling initView again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.daltavia_fragment_base_moment, container, false) //view创建
            initView()
        }
        // Opening the keyboard hides the jump button; closing it restores the button only if the
        // scroll logic had shown it and it is allowed.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(context as Activity) { isOpen ->
            LogUtils.d(TAG, "onCreateView :: KeyboardVisibilityEvent :: isOpen = $isOpen")
            if (!isOpen && mView != null) {
                if (showedJumpTopButton && jumpTopButtonVisible)
                    mView!!.findViewById<FloatingActionButton>(R.id.jumpTopButton).show()
                Logger.v("软键盘状态", "隐藏")
            } else if (mView != null) {
                if (showedJumpTopButton)
                    mView!!.findViewById<FloatingActionButton>(R.id.jumpTopButton).hide()
                Logger.v("软键盘状态", "显示")
            }
            keyBoardListener?.onKeyboardVisibilityChanged(isOpen)
        }
        // The tag is the fragment_type argument, or null when no arguments were set.
        mView?.tag = arguments?.getInt("fragment_type")
        val endCreateView = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreateView", startCreateView, endCreateView)
        AsmActivityHelper.recordFragmentInflateEnd(javaClass.name)
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregistrar?.unregister()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val startOnCreate = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime and paired with the unregister in onDestroy,
        // so moment events are still applied while the view is detached.
        EventBusManager.register(this)

        val endOnCreate = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", startOnCreate, endOnCreate)
    }

    override fun onResume() {
        val startOnResume = SystemClock.elapsedRealtime()
        super.onResume()
        LogUtils.d(TAG, "onResume ::")
        //更新一下会员信息
        currentMember = ExtCurrentMember.mine(context)
        VideoPlayerManager.onResume(videoManagerKey, true)

        val endOnResume = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", startOnResume, endOnResume)
    }

    override fun onPause() {
        val startOnPause = SystemClock.elapsedRealtime()
        super.onPause()
        LogUtils.d(TAG, "onPause ::")
        VideoPlayerManager.onPause(videoManagerKey)

        val endOnPause = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onPause", startOnPause, endOnPause)
    }

    override fun onDestroy() {
        val startOnDestroy = SystemClock.elapsedRealtime()
        super.onDestroy()
        // Stops this feed's player, unregisters from EventBus and drops any pending auto-play
        // click before the handler is released.
        VideoPlayerManager.stopPlay(videoManagerKey, true)
        EventBusManager.unregister(this)
        handler?.removeCallbacksAndMessages(null)
        handler = null

        val endOnDestroy = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", startOnDestroy, endOnDestroy)
    }

    /**
     * Select mode also hides the publish and jump buttons; it must run before initView to reach
     * the adapter and the buttons.
     */
    fun setSelectMoment(isSelect: Boolean) {
        mIsSelectMoment = isSelect
        createMomentBtnVisible = false
        jumpTopButtonVisible = false
    }

    fun setonSelectMomentListener(onSelectMomentListener: SelectMomentListener) {
        mOnSelectMomentListener = onSelectMomentListener
    }

    fun setKeyboardVisibilityListener(listener: KeyboardVisibilityListener) {
        this.keyBoardListener = listener
    }

    fun setBaseMomentListener(listener: MomentScrollListener) {
        this.baseMomentListener = listener
    }

    interface SelectMomentListener {
        fun onSelectMoment(moment: Moment?, position: Int)
    }


    /**
     * Page name handed to CommentInputView; subclasses can override it.
     */
    open fun getDotPage(): String{
        return "dt_blog"
    }
}
