/*
 * Shows the songs already queued in a KTV scene and lets a user with the mic role pick one to
 * play. setParams supplies the scene id, mode and role that every request reads, and onCreate must
 * run first because it sets the API service and registers for events. Pull-to-refresh, load-more,
 * refreshData and the songs-count event all lead into getSelectedSongs. That method fills the one
 * list the adapter shares, then updates the empty view and the listener's count. A click on a song
 * goes through cutSong, which asks the server to play that song in the scene.
 */
package com.daltavia.ui.live.video.ktv

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import api.callback2.ApiResultCallback
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.ktv.KtvApi
import app.liveroom.RoomTypes
import app.util5.logDebug
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.event.EventSongsCountChanged
import com.daltavia.ui.live.group.model.KtvSong
import com.daltavia.ui.live.group.model.SongsList
import com.daltavia.ui.live.video.ktv.adapter.SongSelectedListAdapter
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram
import com.daltavia.ui.live.video.ktv.view.KtvSelectSingerDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.RefreshLayout
import ktv.KtvSongService
import live.LiveKeys
import app.common3.ResultCode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import text.isNullOrBlankLiteral
import app.AppUtils

class SongSelectedListFragment : Fragment() {

    companion object {
        /**
         * Tag used for every debug log line in this class.
         */
        val TAG = SongSelectedListFragment::class.java.simpleName
    }

    private var adapter: SongSelectedListAdapter? = null
    private var apiRepository: KtvApi? = null
    private var currentMember: CurrentMember? = null
    /**
     * Created once in initView and handed to the adapter, so every callback mutates this same
     * instance and then notifies the adapter.
     */
    private var list: ArrayList<KtvSong>? = null
    private var mContext: Context? = null
    private var mView: View? = null
    private var selectedSongListener: KTVSongDialogFragment.SongListListener? = null

    /**
     * Next page to request; a response advances it only when it brings songs, so after an empty
     * page a load-more asks for the same page again.
     */
    private var page = 1 // 页码
    private var sceneId = ""
    private var role = ""
    private var requestEnd = true // 当前请求是否结束
    /**
     * Each load stamps its callback with this value; e.g. if load-more sends 3 and a refresh then
     * sends 4, the reply to 3 returns early and leaves the list alone.
     */
    private var requestSeq = 0 // 最近一次请求的序号
    /**
     * Bound to the main looper so posted reloads run on the UI thread; it is nulled in onDestroy.
     */
    private var handler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())

    /**
     * Compared with LiveKeys.ktvMode() and listenMode() to choose how a clicked song is played.
     */
    private var mode = ""
    private var scene: String? = ""
    private var presenterId: String? = ""

    /**
     * 切歌
     */
    private fun cutSong(song: KtvSong?, presenterId: String?) {
        // The dialog closes before the request goes out, so an error toast from the callback shows
        // after the list is gone.
        selectedSongListener?.dismissDialog()
        apiRepository?.let {
            // A null song sends a null id; presenterId is whichever singer the click handler
            // chose.
            it.fetchProgramByScene(sceneId, mode, song?.id, presenterId, object :
                ApiResultCallback<VideoKtvProgram, Any>(mContext) {
                override fun onIResult(body: VideoKtvProgram?, result: ApiResult?, code: Int): Boolean {
                    logDebug(TAG, "getSelectedSongs :: onIResult :: code = $code\nresult = $result\nbody = $body")
                    // A success transport code with a missing body also counts as success, because
                    // a null body code defaults to 0.
                    if (code == ResultCode.SUCCESS_CODE.code && (body?.code ?: 0) == 0) {
                        if (mode == LiveKeys.ktvMode()) ToastUtil.showToast("为了音质效果，请关闭非演唱者麦克风")
                        selectedSongListener?.dismissDialog()
                    } else {
                        // Failures without an error text in the body are silent.
                        if (!StringUtils.isEmptyString(body?.error)) ToastUtil.showToast(body?.error)
                    }
                    return true
                }
            })
        }
    }

    /**
     * 删除歌曲
     */
    private fun deleteSong(position: Int, song: KtvSong) {
        // Songs without an id are skipped, and no request is sent.
        if (StringUtils.isEmptyString(song.id)) return
        ApiManager.getInstance().deleteKtvSong(
            sceneId, song.id, currentMember?.id
        ).enqueue(object : ApiResultCallback<ApiResult, Any>(mContext) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                logDebug(TAG, "deleteSong :: onIResult :: code = $code\nresult = $result\nbody = $body")
                if (code == ResultCode.SUCCESS_CODE.code) {
                    // Removes by object equality, not by position.
                    list!!.remove(song)
                    adapter!!.notifyDataSetChanged()
                    // 卡片状态回调
                    selectedSongListener?.onSongDeleted(1)
                }
                return true
            }
        })
    }

    /**
     * @want： 查询已选歌曲列表
     */
    private fun getSelectedSongs() {
        // Guards against overlapping page loads; a later-page call while one is in flight is dropped,
        // not queued, while a first-page load supersedes it and the older response is ignored.
        if (!requestEnd && page != 1) {
            return
        }
        requestEnd = false
        val seq = ++requestSeq
        apiRepository?.let {
            it.fetchSongPage(sceneId, mode, page, object : ApiResultCallback<SongsList, Any>(mContext) {
                override fun onIResult(body: SongsList?, result: ApiResult?, code: Int): Boolean {
                    logDebug(TAG, "getSelectedSongs :: onIResult :: code = $code\nresult = $result\nbody = $body")
                    if (seq != requestSeq) return true

                    // 刷新控件状态
                    requestEnd = true
                    // The refresh and load-more spinners stop on failure as well as on success.
                    mView!!.findViewById<RefreshLayout>(me.daltavia.R.id.refresh_layout).stopRefreshAndLoadMore()

                    if (code == ResultCode.SUCCESS_CODE.code) {
                        if (body != null) {
                            // A first-page reply replaces the rows, while later pages append to
                            // them.
                            if (page == 1) list?.clear()
                            if (!body.list.isNullOrEmpty()) {
                                list?.addAll(body.list!!)
                                page++
                            }
                            adapter?.notifyDataSetChanged()
                        }
                    }

                    // 卡片状态回调
                    selectedSongListener?.onSelectedCountChanged(list?.size ?: 0)
                    // 无歌曲
                    mView!!.findViewById<LinearLayout>(me.daltavia.R.id.ll_no_song).visibility = if (list?.size == 0) View.VISIBLE else View.GONE
                    return true
                }
            })
        }
    }

    /**
     * 初始化 UI
     */
    private fun initView() {
        // This list hides the search bar that the shared layout contains.
        mView!!.findViewById<RelativeLayout>(me.daltavia.R.id.searchLayout).visibility = View.GONE

        list = ArrayList()
        // The adapter receives the same list instance that the API callbacks change.
        adapter = SongSelectedListAdapter(mContext!!, list!!)
        mView!!.findViewById<RecyclerView>(me.daltavia.R.id.recyclerView).adapter = adapter
        mView!!.findViewById<RecyclerView>(me.daltavia.R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext)
        adapter!!.listener = object : SongSelectedListAdapter.OnSongClickListener {
            override fun onSongClick(position: Int, song: KtvSong) {
                // 校验角色
                if (role != LiveKeys.micRole()) {
                    ToastUtil.showToast(context?.getString(R.string.ktv_not_choose_music_notice))
                    return
                }

                // KTV 模式
                if (mode == LiveKeys.ktvMode()) {
                    // A scene that is blank or not a known room id gets a singer-picker dialog;
                    // otherwise the presenterId from setParams is used.
                    mContext?.let { c ->
                        if (isNullOrBlankLiteral(scene) || !RoomTypes.allRoomIds.contains(scene)) {
                            KtvSelectSingerDialog(c) { singerId, _ ->
                                cutSong(song, singerId)
                            }.show()
                        } else {
                            cutSong(song, presenterId)
                        }
                        SensorsTracker.trackClick("KTV切歌")
                    }
                } else if (mode == LiveKeys.listenMode()) {
                    SensorsTracker.trackClick("听歌列表切歌")
                    // Listen mode always plays for the current video room's presenter.
                    cutSong(song, AppUtils.getVideoRoom(context).presenterId)
                }
            }
        }

        mView!!.findViewById<RefreshLayout>(me.daltavia.R.id.refresh_layout)
            .setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onLoadMore() {
                    // Load-more keeps the current page, so the in-flight guard drops it while
                    // another load is running.
                    getSelectedSongs()
                }

                override fun onRefresh() {
                    // Resetting to page 1 lets the request bypass that guard and replace the list.
                    page = 1
                    getSelectedSongs()
                }
            })
    }

    /**
     * 置顶歌曲
     */
    private fun setTopSong(position: Int, song: KtvSong) {
        if (StringUtils.isEmptyString(song.id)) return
        ApiManager.getInstance().topKtvSong(
            sceneId, song.id, currentMember?.id
        ).enqueue(object : ApiResultCallback<ApiResult, Any>(mContext) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                logDebug(TAG, "setTopSong :: onIResult :: code = $code\nresult = $result\nbody = $body")
                if (code == ResultCode.SUCCESS_CODE.code) {
                    // Removing first and then inserting at index 1 puts the song second; e.g.
                    // topping D in [A, B, C, D] gives [A, D, B, C].
                    list!!.remove(song)
                    // 保持第一首歌曲不动
                    list!!.add(1, song)
                    adapter!!.notifyDataSetChanged()
                }
                return true
            }
        })
    }

    /** 刷新列表数据 */
    fun refreshData(clearList: Boolean) {
        // Clearing first empties the screen at once instead of keeping the old rows until the
        // reply arrives.
        if (clearList) {
            list?.clear()
            adapter?.notifyDataSetChanged()
        }

        page = 1
        getSelectedSongs()
    }

    /** 通过 handler 防抖方式更新列表数据 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSongsCountChangedEvent(event: EventSongsCountChanged) {
        logDebug(TAG, "receiveSongsCountChangedEvent :: mView = $mView\nevent = $event")

        // Events that arrive before the view exists or after onDestroy has nulled the handler are
        // ignored.
        if (mView == null || handler == null) {
            return
        }

        // Debounced 防抖，更新已点歌曲数据
        handler?.postDebounced({
            // Each delayed reload starts again from the first page, whatever page was loaded last.
            page = 1
            getSelectedSongs()
        }, 1000)
    }

    /**
     *设置其他参数
     */
    fun setParams(sceneId: String, mode: String, role: String, scene: String? = null, presenterId: String? = null) {
        this.sceneId = sceneId
        this.mode = mode
        this.role = role
        this.scene = scene
        this.presenterId = presenterId
        // Only an adapter that already exists receives these values; an adapter created later in
        // initView is not given them here.
        adapter?.reserved(sceneId, role)
    }

    /**
     * 设置卡片状态回调
     */
    fun setSelectedSongListener(listener: KTVSongDialogFragment.SongListListener?) {
        this.selectedSongListener = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity is kept as the context for API callbacks, toasts and the adapter.
        mContext = activity
        currentMember = ExtCurrentMember.mine(mContext)
        apiRepository = KtvSongService.getOrCreateInstance()
        // Paired with the unregister call in onDestroy, so events reach this instance for its
        // whole lifetime.
        EventBusManager.register(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once and reused when the fragment's view is recreated, so initView
        // and its listeners are set up only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.ktv_selected_song_fragment, null)
            // The view is tagged with the fragment_type argument, which defaults to 1.
            mView?.setTag(arguments?.getInt("fragment_type") ?: 1)
            initView()
        }
        return mView
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
        // Pending debounced reloads are dropped so none runs after destruction.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

}
