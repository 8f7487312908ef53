/*
 * Shows a paged song list from KtvApi in two modes that share one RecyclerView and one
 * SongRecommendListAdapter: a tag-driven normal list and a keyword search list. The host should
 * call setParams and setListener before the view is first created, because initAdapter reads
 * sceneId, role and listener only once. onCreate must run before onCreateView so that mContext is
 * set. RefreshLayout refresh and load-more go to getSongs or searchSongs depending on
 * isSearchMode. Each callback fills normalList or searchList, advances that list's page counter
 * and notifies whichever adapter normalAdapter holds at that moment.
 */
package com.daltavia.ui.live.video.ktv

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.callback2.ApiResultCallback
import app.ktv.KtvApi
import app.util5.logDebug
import app.util5.logWarning
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.KtvSong
import com.daltavia.ui.live.video.ktv.adapter.SongRecommendListAdapter
import com.daltavia.view.common.RefreshLayout
import ktv.KtvSongService
import me.daltavia.R
import app.common3.ResultCode

class SungRecommendListFragment : Fragment() {
    private var mView: View? = null
    private var mFragmentType = 0
    private var listener: KTVSongDialogFragment.SongListListener? = null
    /**
     * Public so callers can tell which list is showing. It decides whether refresh and load-more
     * use the search keyword or the current tag.
     */
    var isSearchMode = false

    private var normalAdapter: SongRecommendListAdapter? = null
    private var normalList: ArrayList<KtvSong>? = null
    private var searchList: ArrayList<KtvSong>? = null
    private var currentTagTextView: TextView? = null

    /**
     * Next page to request for each list. Both start at 1 and advance only after a non-empty page
     * arrives, so an empty reply makes the next load-more request the same page again.
     */
    private var normalPage = 1
    private var searchPage = 1
    private var mContext: Context? = null
    private var inputMethodManager: InputMethodManager? = null
    private var sceneId: String? = ""
    private var role: String? = ""
    /**
     * This same list instance goes to every adapter built in initAdapter and setRecyclerView, so
     * all of them share one download state.
     */
    private var downloadIngSongList = arrayListOf<String>()
    private var title: String = ""

    private var apiRepository: KtvApi? = null


    companion object {
        private val TAG: String = SungRecommendListFragment::class.java.simpleName
    }

    /**
     * An empty or null tag is sent as "default". A successful reply is discarded when its tag is
     * neither "default" nor the current tag text, so a late reply for a previous tag cannot
     * overwrite the list. Example: with normalPage 1, a reply of 20 songs clears normalList, adds
     * the 20 and sets normalPage to 2; the next load-more asks for page 2 and appends to the list.
     */
    private fun getSongs(tag: String?) {
        val song = when {
            TextUtils.isEmpty(tag) -> "default"
            else -> tag
        }

        apiRepository?.fetchSongList(
            sceneId,
            song,
            normalPage,
            object :
                ApiResultCallback<ArrayList<KtvSong>, Any>(mContext) {
                override fun onIResult(
                    body: ArrayList<KtvSong>?,
                    result: ApiResult?,
                    code: Int
                ): Boolean {
                    logDebug(
                        TAG,
                        "getSongs :: onIResult :: code = $code\nresult = $result\nbody = $body"
                    )

                    // The indicator is stopped before the result code is checked, so it also stops
                    // on failure.
                    mView?.findViewById<RefreshLayout>(R.id.refresh_layout)
                        ?.stopRefreshAndLoadMore()

                    if (code == ResultCode.SUCCESS_CODE.code) {
                        //页面已经切换，无需返回数据
                        if (song != "default" && song != currentTagTextView?.text?.toString()) {
                            return true
                        }
                        // Page 1 means a refresh, so the earlier entries are replaced rather than
                        // appended to.
                        if (normalPage == 1) {
                            normalList?.clear()
                        }
                        if (!(body.isNullOrEmpty())) {
                            normalList?.addAll(body)
                            normalPage++
                        }

                        logDebug(TAG, "normalList = $normalList")
                        normalAdapter?.notifyDataSetChanged()
                    }
                    return true
                }
            })
    }

    /**
     * If mContext is null, the adapter stays null and every later adapter call is skipped by the
     * safe calls. The RecyclerView then has no adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        normalList = arrayListOf()
        searchList = arrayListOf()
        normalAdapter = mContext?.let {
            SongRecommendListAdapter(it, downloadIngSongList)
        }
        normalAdapter?.setSceneInfo(sceneId, role)
        normalAdapter?.setListener(listener)
        normalAdapter?.setSongList(normalList)

        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(mContext)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = normalAdapter
    }

    /**
     * 输入栏页面变化
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initEditText() {
        // If mContext is null this stays null, and showing or hiding the keyboard does nothing.
        inputMethodManager = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        mView?.findViewById<RelativeLayout>(R.id.searchLayout)?.visibility = View.VISIBLE
        //清除按钮监听
        mView?.findViewById<ImageView>(R.id.clearImgButton)?.setOnClickListener {
            mView?.findViewById<EditText>(R.id.editText)?.setText("")
            // setRecyclerView clears the list it is given. Clearing the text therefore also
            // empties normalList and binds a new adapter to it, and the list stays empty until a
            // later fetch refills it.
            setRecyclerView(normalList)
        }
        //取消按钮监听
        mView?.findViewById<TextView>(R.id.text_cancel)?.setOnClickListener {
            mView?.findViewById<LinearLayout>(R.id.ll_search_no_song)?.visibility = View.GONE
            mView?.findViewById<TextView>(R.id.text_cancel)?.visibility = View.GONE
            mView?.findViewById<LinearLayout>(R.id.ll_search_fake)?.visibility = View.VISIBLE
            mView?.findViewById<HorizontalScrollView>(R.id.scroll_topic)?.visibility = View.VISIBLE
            mView?.findViewById<TextView>(R.id.text_search_notice)?.visibility = View.GONE
            mView?.findViewById<EditText>(R.id.editText)?.setText("")
            hideSoftInput()
            // Rebinding empties normalList, then page 1 of the current tag is reloaded from the
            // server. The keyword is reset on the new adapter, because setRecyclerView replaced
            // the old one.
            setRecyclerView(normalList)
            normalPage = 1
            getSongs(currentTagTextView?.text?.toString())
            normalAdapter?.setKeyword("")
            isSearchMode = false
            searchList?.clear()
        }
        //假输入框点击
        mView?.findViewById<LinearLayout>(R.id.ll_search_fake)?.setOnClickListener {
            clickFakeSearch()
        }
        //假输入框点击
        mView?.findViewById<TextView>(R.id.text_hint_fake)?.setOnClickListener {
            clickFakeSearch()
        }
        //设定搜索回车后隐藏小键盘并搜索
        mView?.findViewById<EditText>(R.id.editText)?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Blank input (after trimming) starts no search, but the search action is still
                // consumed by returning true. Other actions return false so the default handling
                // runs.
                if (!TextUtils.isEmpty(mView?.findViewById<EditText>(R.id.editText)?.text.toString()
                        .trim())
                ) {
                    //变成全新搜索
                    searchPage = 1
                    isSearchMode = true
                    mView?.findViewById<TextView>(R.id.text_search_notice)?.visibility = View.VISIBLE
                    hideSoftInput()
                    searchSongs()
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        //设定输入框获取焦点监听，获取焦点时刷新搜索列表
        mView?.findViewById<EditText>(R.id.editText)
            ?.setOnFocusChangeListener { _, hasFocus ->
                if (isSearchMode && hasFocus) {
                    mView?.findViewById<TextView>(R.id.text_search_notice)?.visibility = View.GONE
                    // Refocusing the field in search mode empties searchList through
                    // setRecyclerView and shows a fresh adapter over it, ready for the next
                    // search.
                    setRecyclerView(searchList)
                }
            }
    }

    /**
     * 假输入框点击
     */
    private fun clickFakeSearch() {
        mView?.findViewById<TextView>(R.id.text_cancel)?.visibility = View.VISIBLE
        mView?.findViewById<LinearLayout>(R.id.ll_search_fake)?.visibility = View.GONE
        mView?.findViewById<HorizontalScrollView>(R.id.scroll_topic)?.visibility = View.GONE
        // Only repoints the existing adapter at searchList and creates no new adapter. Whatever
        // searchList still holds is shown until it is cleared.
        normalAdapter?.setSongList(searchList)
        normalAdapter?.notifyDataSetChanged()
        mView?.findViewById<EditText>(R.id.editText)?.requestFocus()
        inputMethodManager?.showSoftInput(mView?.findViewById<EditText>(R.id.editText), 0)
    }

    private fun initView(fragmentType: Int) {
        // 初始化 adapter
        initAdapter()
        mView?.findViewById<RefreshLayout>(R.id.refresh_layout)
            ?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                // In search mode a refresh only ends the indicator. searchPage is not reset here;
                // only the editor search action restarts a search from page 1.
                override fun onRefresh() {
                    // 搜索模式不刷新
                    if (isSearchMode) {
                        mView?.findViewById<RefreshLayout>(R.id.refresh_layout)
                            ?.stopRefreshAndLoadMore()
                    } else {
                        // 普通模式刷新
                        normalPage = 1
                        getSongs(currentTagTextView?.text?.toString())
                    }
                }

                // Load-more uses the current page counter of the active mode, so it continues from
                // the last non-empty page.
                override fun onLoadMore() {
                    if (isSearchMode) {
                        searchSongs()
                    } else {
                        getSongs(currentTagTextView?.text?.toString())
                    }
                }
            })
        // The search bar and the tag strip start hidden. initEditText shows searchLayout, and the
        // fake-search and cancel handlers toggle scroll_topic.
        mView?.findViewById<View>(R.id.search_parent)?.visibility = View.GONE
        mView?.findViewById<HorizontalScrollView>(R.id.scroll_topic)?.visibility = View.GONE
    }

    /**
     * 设置RecyclerView
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setRecyclerView(songList: ArrayList<KtvSong>?) {
        // The given list is emptied before binding. A new adapter replaces normalAdapter, so later
        // network callbacks notify this new instance.
        songList?.clear()
        normalAdapter = mContext?.let {
            SongRecommendListAdapter(it, downloadIngSongList)
        }
        normalAdapter?.setSceneInfo(sceneId, role)
        normalAdapter?.setListener(listener)
        normalAdapter?.setSongList(songList)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = normalAdapter
    }

    /**
     * 进行搜索
     */
    private fun searchSongs() {
        //拿到输入内容
        val keyword: String = mView?.findViewById<EditText>(R.id.editText)?.text.toString().trim()
        // An empty trimmed keyword sends no request and only stops the refresh indicator. The
        // keyword is passed to the adapter before the request is made.
        if (!TextUtils.isEmpty(keyword)) {
            normalAdapter?.setKeyword(keyword)
            apiRepository?.fetchSingerSongs(
                sceneId,
                keyword,
                searchPage,
                object :
                    ApiResultCallback<ArrayList<KtvSong>, Any>(mContext) {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onIResult(
                        body: ArrayList<KtvSong>?,
                        result: ApiResult?,
                        code: Int
                    ): Boolean {
                        logDebug(
                            TAG,
                            "searchSongs :: onIResult :: code = $code\nresult = $result\nbody = $body"
                        )
                        mView?.findViewById<RefreshLayout>(R.id.refresh_layout)
                            ?.stopRefreshAndLoadMore()
                        if (code == ResultCode.SUCCESS_CODE.code) {
                            if (searchPage == 1) {
                                searchList?.clear()
                            }
                            if (!(body.isNullOrEmpty())) {
                                searchList?.addAll(body)
                                searchPage++
                            }

                            logDebug(TAG, "search = $searchList")
                            normalAdapter?.notifyDataSetChanged()
                        }

                        // The empty-result view is shown whenever searchList is empty after the
                        // callback. This includes failure codes, where the list is left unchanged.
                        mView?.findViewById<LinearLayout>(R.id.ll_search_no_song)?.visibility =
                            if (searchList?.isEmpty() == true) View.VISIBLE else View.GONE

                        return true
                    }
                })

        } else {

            mView?.findViewById<RefreshLayout>(R.id.refresh_layout)?.stopRefreshAndLoadMore()
        }
    }

    fun changeToNormalList() {
        // performClick runs the cancel listener registered in initEditText. It therefore has an
        // effect only after that listener has been set.
        mView?.findViewById<TextView>(R.id.text_cancel)?.performClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once, and later calls return the same view, so the lists and page
        // counters carry over. With a null parent, the root's layout parameters from the XML are
        // not applied.
        if (mView == null) {
            mView = inflater.inflate(cn.iyidui.R.layout.song_list_fragment, null)

            apiRepository = KtvSongService.getOrCreateInstance()

            // A missing "fragment_type" argument defaults to 0. The value is also stored as the
            // view's tag.
            mFragmentType = arguments?.getInt("fragment_type") ?: 0
            logWarning("SungRecommendListFragment", "mFragmentType $this = $mFragmentType")

            mView?.tag = mFragmentType

            title = arguments?.getString("dialog_tab_title") ?: ""

            // fragment 初始化
            initView(mFragmentType)
        }
        return mView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = activity
    }

    fun refreshData() {
        normalPage = 1
        // The empty tag becomes "default" in getSongs, and a "default" reply is never discarded as
        // stale.
        getSongs("")
    }

    fun setListener(listener: KTVSongDialogFragment.SongListListener?) {
        this.listener = listener
    }

    fun setParams(sceneId: String?, role: String?) {
        this.sceneId = sceneId
        this.role = role
        // An adapter that already exists is updated at once. Otherwise initAdapter picks up the
        // stored values when it runs.
        normalAdapter?.setSceneInfo(sceneId, role)
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftInput() {
        // Focus is cleared before hiding, so a later requestFocus (as in clickFakeSearch) counts
        // as a new focus gain for the listener set in initEditText.
        mView?.findViewById<EditText>(R.id.editText)?.clearFocus()
        inputMethodManager?.hideSoftInputFromWindow(
            mView?.findViewById<EditText>(R.id.editText)?.applicationWindowToken,
            0
        )
    }
}
