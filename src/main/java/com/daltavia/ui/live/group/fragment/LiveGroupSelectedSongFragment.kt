/*
 * Shows the songs already picked for a group's KTV as a paged list, and lets the user move a song
 * near the top or delete it through server calls. The list loads page by page into one ArrayList
 * that the adapter also holds. The list changes in place and then notifyDataSetChanged redraws it.
 * A requestEnd flag allows one list request at a time, and a snapshot of the page number drops
 * stale replies. A full reload from page 1 comes from pull-to-refresh, from refreshData, or from
 * an EventSongsCountChanged event after a delay. The event bus is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.daltavia.ui.live.group.fragment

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
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.adapter.LiveGroupSelectedSongAdapter
import com.daltavia.ui.live.group.event.EventSongsCountChanged
import com.daltavia.ui.live.group.model.KtvSong
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SongsList
import com.daltavia.ui.live.group.view.KTVSelectSongView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.RefreshLayout
import app.util5.logWarning
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common3.ResultCode

class LiveGroupSelectedSongFragment : Fragment() {

    companion object {
        private val TAG: String = LiveGroupSelectedSongFragment::class.java.simpleName
    }

    /**
     * Next page to ask for, starting at 1; it only moves forward when a page comes back with
     * songs.
     */
    private var page: Int = 1

    private var mContext: Context? = null
    private var adapter: LiveGroupSelectedSongAdapter? = null
    private var selectedSongListener: KTVSelectSongView.SongCountListener? = null
    private var currentMember: CurrentMember? = null
    /**
     * Runs the delayed reloads on the main thread; it is set to null in onDestroy.
     */
    private var handler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())
    private var list: ArrayList<KtvSong>? = null
    private var syriVel: SyriVel? = null
    private var mView: View? = null
    /**
     * False while a list request is in flight, so calls made in the meantime return at once
     * instead of sending a second request.
     */
    private var requestEnd = true

    private fun getSelectedSongs() {
        if (!requestEnd) {
            return
        }

        requestEnd = false
        // Snapshot of the page this request asks for, checked in the reply to tell if page changed
        // while waiting.
        val requestPage = page

        ApiManager.getInstance().getKtvSelectedList(page, syriVel?.small_team_id).enqueue(
            object : ApiResultCallback<SongsList, Any>(mContext) {
                override fun onIResult(response: SongsList?, data: ApiResult?, code: Int) =
                    true.also {
                        logWarning(
                            TAG,
                            "getSelectedSongs :: onIResult :: code = $code\nresult = $data\nbody = $response"
                        )
                        // Cleared before any other step, so a failed or stale reply never blocks
                        // later loads.
                        this@LiveGroupSelectedSongFragment.requestEnd = true
                        // A refresh reset page during the request, so the reply is for an old
                        // page; it is dropped and the current page is asked for. Example: page 3
                        // is loading, a refresh sets page to 1, and the page 3 reply is ignored
                        // and page 1 is requested.
                        if (page != requestPage) {
                            getSelectedSongs()
                            return@also
                        }
                        // The spinner stops for both success and failure, but only once the reply
                        // matches the current page.
                        mView!!.findViewById<RefreshLayout>(me.daltavia.R.id.refresh_layout)
                            .stopRefreshAndLoadMore()
                        if (code == ResultCode.SUCCESS_CODE.code && response != null) {
                            // Page 1 replaces the list, and later pages are appended.
                            if (page == 1) {
                                list?.clear()
                            }

                            // An empty page leaves page as it is, so the next load-more asks for
                            // the same page again.
                            response.list?.takeIf { it.isNotEmpty() }?.let {
                                list?.addAll(it)
                                page += 1
                            }

                            adapter?.notifyDataSetChanged()
                            // The listener gets the server's total even when this page added
                            // nothing.
                            selectedSongListener?.setSelectedSongCounts(response.total)
                        }
                        // Evaluated on failure too, so the empty view follows whatever the list
                        // holds now.
                        mView!!.findViewById<LinearLayout>(me.daltavia.R.id.ll_no_song).visibility =
                            if (list?.size == 0) View.VISIBLE else View.GONE
                    }
            }
        )
    }

    private fun setTopSong(position: Int, ktvSong: KtvSong) {
        // A song with an empty id sends no request.
        if (StringUtils.isEmptyString(ktvSong.id)) return

        ApiManager.getInstance().topKtvSong(syriVel?.small_team_id, ktvSong.id, currentMember?.id)
            .enqueue(
                object : ApiResultCallback<ApiResult, Any>(mContext) {
                    override fun onIResult(response: ApiResult?, data: ApiResult?, code: Int) =
                        true.also {
                            logWarning(
                                TAG,
                                "setTopSong :: onIResult :: code = $code\nresult = $data\nbody = $response"
                            )
                            // Only the local list is changed on success, with no reload from the
                            // server.
                            if (code == ResultCode.SUCCESS_CODE.code) {
                                list!!.remove(ktvSong)
                                // Moves the song to index 1, not 0, so the first entry in the list
                                // keeps its place. With the list [A, B, C, D], topping D gives [A,
                                // D, B, C]. If the list held only this song, it goes back to
                                // index 0.
                                list!!.add(minOf(1, list!!.size), ktvSong)
                                adapter!!.notifyDataSetChanged()
                            }
                        }
                })
    }

    /**
     * A null argument is ignored and keeps the earlier value.
     */
    fun setSyriVel(syriVel: SyriVel?) {
        syriVel?.let {
            this.syriVel = it
        }
    }

    private fun initView() {
        mView!!.also {
            it.findViewById<RelativeLayout>(me.daltavia.R.id.searchLayout).visibility = View.GONE

            list = ArrayList()
            // The adapter gets the same list instance that the fragment later changes in place.
            adapter = LiveGroupSelectedSongAdapter(mContext!!, list!!, syriVel)
            it.findViewById<RecyclerView>(me.daltavia.R.id.recyclerView).apply {
                adapter = this@LiveGroupSelectedSongFragment.adapter
                layoutManager = LinearLayoutManager(mContext)
            }

            adapter!!.listener = object : LiveGroupSelectedSongAdapter.SongActionListener {
                override fun onSongTop(position: Int, ktvSong: KtvSong) {
                    // Positions at or past the list size are dropped, so no request is sent for
                    // them.
                    if (position < list!!.size) setTopSong(position, ktvSong)
                }

                override fun onSongDelete(position: Int, ktvSong: KtvSong) {
                    if (position < list!!.size) deleteSong(position, ktvSong)
                }
            }

            // Load-more fetches the current next page, while refresh goes back to page 1.
            it.findViewById<RefreshLayout>(me.daltavia.R.id.refresh_layout)
                .setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                    override fun onLoadMore() {
                        getSelectedSongs()
                    }

                    override fun onRefresh() {
                        page = 1
                        getSelectedSongs()
                    }
                })


            getSelectedSongs()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity is kept as the context for requests and the adapter.
        mContext = activity
        currentMember = ExtCurrentMember.mine(mContext)
        EventBusManager.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and reused on later onCreateView calls, so initView and the
        // first load run once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.live_group_song_fragment, null)
            // The tag holds the fragment_type argument, with 1 when it is absent.
            mView!!.tag = arguments?.getInt("fragment_type") ?: 1

            val mSyriVel = arguments?.getSerializable("small_team")

            // A value under "small_team" that is not a SyriVel leaves syriVel null. Any
            // SyriVel set earlier through setSyriVel is also overwritten, even with null.
            syriVel = mSyriVel as? SyriVel

            initView()
        }
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
        // Drops any pending delayed reload so none runs after the fragment is destroyed.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    private fun deleteSong(position: Int, ktvSong: KtvSong) {
        if (StringUtils.isEmptyString(ktvSong.id)) return

        ApiManager.getInstance().deleteKtvSong(syriVel?.small_team_id, ktvSong.id, currentMember?.id)
            .enqueue(
                object : ApiResultCallback<ApiResult, Any>(mContext) {
                    override fun onIResult(response: ApiResult?, data: ApiResult?, code: Int) =
                        true.also {
                            logWarning(
                                TAG,
                                "deleteSong :: onIResult :: code = $code\nresult = $data\nbody = $response"
                            )
                            // On success the song is removed locally and the listener is told that
                            // one song went away, instead of getting a fresh total.
                            if (code == ResultCode.SUCCESS_CODE.code) {
                                list!!.remove(ktvSong)
                                adapter!!.notifyDataSetChanged()
                                selectedSongListener?.onSongRemoved(1)
                            }
                        }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSongsCountChangedEvent(event: EventSongsCountChanged) {
        logWarning(TAG, "receiveSongsCountChangedEvent :: mView = $mView\nevent = $event")
        if (null != mView) {
            // Reload from the first page after a short delay
            handler?.postDebounced({
                page = 1
                getSelectedSongs()
            }, 1000)
        }
    }

    /**
     * With isClear the old songs vanish at once; otherwise they stay until page 1 arrives and
     * replaces them. If a request is already in flight, getSelectedSongs returns early, and the
     * reset page makes that reply request page 1 again.
     */
    fun refreshData(isClear: Boolean) {
        if (isClear) {
            list?.clear()
            adapter?.notifyDataSetChanged()
        }
        page = 1
        getSelectedSongs()
    }

    /**
     * Receives the total count after list loads and a removal of one after each delete.
     */
    fun setSelectedSongListener(songCountListener: KTVSelectSongView.SongCountListener?) {
        this.selectedSongListener = songCountListener
    }
}
