/*
 * Shows a paged KTV song list inside a fragment, fed either by the selected tag chip or by a typed
 * keyword. Both sources go through one adapter reference, normalAdapter, whose backing list is
 * normalList or searchList. onCreateView inflates the view once and calls initView, which builds
 * the adapter and refresh handlers and, for fragment type 0, wires the search box. The shared
 * fields normalPage, searchPage, currentTagTextView and isSearchMode decide which request runs on
 * refresh or load-more. Each request's callback checks these fields again, so replies for a tag,
 * keyword or page that is no longer current are dropped.
 */
package com.daltavia.ui.live.video.ktv

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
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

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson as JsonSerializer

import cn.iyidui.R as AppR

import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.KtvSong
import com.daltavia.ui.live.video.ktv.adapter.SongRecommendListAdapter
import com.daltavia.view.common.RefreshLayout

import api.ApiManager

import app.ktv.KtvApi

import app.logging.Logger
import app.util5.PrefUtils

import api.callback2.ApiResultCallback

import ktv.KtvSongService

import app.common3.ResultCode

import me.daltavia.R

import java.util.ArrayList

class SongRecommendListFragment : Fragment() {

    companion object {
        private val TAG = SongRecommendListFragment::class.java.simpleName
    }

    /**
     * Set in onCreateView; until then every fetch call goes through ?. and does nothing.
     */
    private var apiRepository: KtvApi? = null
    /**
     * The highlighted tag chip. Refresh and load-more send its text as the tag, and tag replies
     * are checked against it.
     */
    private var currentTagTextView: TextView? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Set only when a non-blank search is submitted, and cleared by the cancel button. While true,
     * refresh only stops the spinner and load-more pages the search.
     */
    var isSearchMode = false
    private var listener: KTVSongDialogFragment.SongListListener? = null
    private var mContext: Context? = null
    /**
     * 0 shows the search box. 1 hides search and tags and disables refresh and load-more. Any
     * other value leaves both visible but unwired.
     */
    private var mFragmentType = 0
    private var mView: View? = null
    private var normalAdapter: SongRecommendListAdapter? = null
    /**
     * Created in initAdapter. Adapters receive this same instance, so clearing or filling it
     * changes what they show after a notify.
     */
    private var normalList: ArrayList<KtvSong>? = null
    private var searchList: ArrayList<KtvSong>? = null
    /**
     * The next tag page to request. When it is 1, the next successful reply replaces normalList
     * instead of appending. It advances only on a non-empty reply.
     */
    private var normalPage: Int = 1
    private var searchPage: Int = 1
    /**
     * The keyword of the latest search request, compared in the callback to discard replies for
     * older keywords.
     */
    private var searchKeyword: String = ""
    private var sceneId: String = ""
    private var role: String = ""
    /**
     * Passed to every adapter this fragment creates, so all of them share one list.
     */
    private var downloadIngSongList: ArrayList<String> = ArrayList()
    private var title: String = ""

    /**
     * Switches from the placeholder bar to the real search field. It points the adapter at
     * searchList, then focuses the field and opens the keyboard. isSearchMode stays false until a
     * search is submitted.
     */
    private fun clickFakeSearch() {
        mView!!.findViewById<TextView>(R.id.text_cancel).visibility = View.VISIBLE
        mView!!.findViewById<LinearLayout>(R.id.ll_search_fake).visibility = View.GONE
        mView!!.findViewById<HorizontalScrollView>(R.id.scroll_topic).visibility = View.GONE
        normalAdapter?.setSongList(searchList)
        normalAdapter?.notifyDataSetChanged()
        mView!!.findViewById<EditText>(R.id.editText).requestFocus()
        inputMethodManager?.showSoftInput(mView!!.findViewById<EditText>(R.id.editText), 0)
    }

    /**
     * On success it builds the chips through setSongTAg, which also loads the first page. On
     * failure it loads the "default" tag directly.
     */
    private fun getSongTags() {
        ApiManager.getInstance().getKtvMusicFlags()
            .enqueue(object : ApiResultCallback<ArrayList<String>, Any>(mContext) {
                override fun onIResult(
                    t: ArrayList<String>?,
                    error: ApiResult?,
                    code: Int
                ): Boolean {
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        setSongTAg(t)
                    } else {
                        getSongs("default")
                    }
                    return true
                }
            })
    }

    /**
     * Loads page normalPage of a tag; a null or empty tag becomes "default". Example: with tag
     * "Pop" and normalPage 1, a 20-song reply clears normalList, adds 20 songs and sets normalPage
     * to 2. The next load-more then asks for page 2.
     */
    private fun getSongs(c: String?) {
        val tagName: String = if (!c.isNullOrEmpty()) c else "default"
        apiRepository?.fetchSongsByType(sceneId,
            tagName, normalPage, object : ApiResultCallback<ArrayList<KtvSong>, Any>(mContext) {
                override fun onIResult(
                    t: ArrayList<KtvSong>?,
                    error: ApiResult?,
                    code: Int
                ): Boolean {
                    // Stops the spinner whatever the outcome, including failures and dropped
                    // replies.
                    mView!!.findViewById<RefreshLayout>(R.id.refresh_layout)
                        .stopRefreshAndLoadMore()
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        // drop results of a tag that is no longer selected
                        if ("default" != tagName
                            && tagName != currentTagTextView?.text?.toString()
                        ) {
                            return true
                        }
                        // An empty reply leaves normalPage unchanged, so the next load-more asks
                        // for the same page again.
                        if (normalPage == 1) {
                            normalList!!.clear()
                        }
                        if (!t.isNullOrEmpty()) {
                            normalList!!.addAll(t)
                            normalPage++
                        }
                        // On a failed code nothing changes, and the list keeps its previous songs.
                        normalAdapter!!.notifyDataSetChanged()
                    }
                    return true
                }
            })
    }

    /**
     * Must run before any code that uses normalList or searchList with !!. The adapter gets the
     * sceneId and role known at this moment, and setParams updates them later.
     */
    private fun initAdapter() {
        normalList = ArrayList()
        searchList = ArrayList()
        normalAdapter =
            SongRecommendListAdapter(
                mContext!!,
                downloadIngSongList
            )
                .run {
                    setSceneInfo(sceneId, role)
                    setListener(listener)
                    setSongList(normalList)
                    this
                }
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(
            mContext
        )
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = normalAdapter
    }

    private fun initEditText() {
        inputMethodManager = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        mView!!.findViewById<RelativeLayout>(R.id.searchLayout).visibility = View.VISIBLE
        // Empties the field, then clears searchList and installs a fresh adapter over it through
        // setRecyclerView.
        mView!!.findViewById<ImageView>(R.id.clearImgButton).setOnClickListener {
            mView!!.findViewById<EditText>(R.id.editText).setText("")
            setRecyclerView(searchList)
        }
        // Returns to tag browsing. It hides the search views, clears normalList behind a new
        // adapter and reloads page 1 of the current chip. It then resets the keyword highlight and
        // search mode and empties the search results. changeToNormalList triggers this handler
        // too.
        mView!!.findViewById<TextView>(R.id.text_cancel).setOnClickListener {
            mView!!.findViewById<LinearLayout>(R.id.ll_search_no_song).visibility = View.GONE
            mView!!.findViewById<TextView>(R.id.text_cancel).visibility = View.GONE
            mView!!.findViewById<LinearLayout>(R.id.ll_search_fake).visibility = View.VISIBLE
            mView!!.findViewById<HorizontalScrollView>(R.id.scroll_topic).visibility = View.VISIBLE
            mView!!.findViewById<TextView>(R.id.text_search_notice).visibility = View.GONE
            mView!!.findViewById<EditText>(R.id.editText).setText("")
            hideSoftInput()
            setRecyclerView(normalList)
            normalPage = 1
            getSongs(currentTagTextView?.text?.toString())
            normalAdapter?.setKeyword("")
            isSearchMode = false
            searchList?.clear()
        }
        mView!!.findViewById<LinearLayout>(R.id.ll_search_fake).setOnClickListener {
            clickFakeSearch()
        }
        mView!!.findViewById<TextView>(R.id.text_hint_fake).setOnClickListener {
            clickFakeSearch()
        }
        mView!!.findViewById<EditText>(R.id.editText).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            // A search action with non-blank text starts again from page 1. A blank field still
            // consumes the action by returning true but sends nothing, and other actions return
            // false for default handling.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mView!!.findViewById<EditText>(R.id.editText).text.toString()
                            .trim())
                    ) {
                        searchPage = 1
                        isSearchMode = true
                        mView!!.findViewById<TextView>(R.id.text_search_notice).visibility =
                            View.VISIBLE
                        hideSoftInput()
                        searchSongs()
                    }
                    return true
                }
                return false
            }
        })
        // Refocusing the field during search mode hides the notice and clears the search results
        // by installing a fresh adapter. Losing focus does nothing here, so hideSoftInput's
        // clearFocus leaves the results alone.
        mView!!.findViewById<EditText>(R.id.editText)
            .setOnFocusChangeListener { _, hasFocus ->
                if (isSearchMode) {
                    if (hasFocus) {
                        mView!!.findViewById<TextView>(R.id.text_search_notice).visibility =
                            View.GONE
                        setRecyclerView(searchList)
                    }
                }
            }
    }

    /**
     * Pull-to-refresh reloads page 1 of the current chip. Load-more continues whichever source is
     * active, using the stored page counter.
     */
    private fun initView(fragmentType: Int) {
        initAdapter()
        mView!!.findViewById<RefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    if (isSearchMode) {
                        mView!!.findViewById<RefreshLayout>(R.id.refresh_layout)
                            .stopRefreshAndLoadMore()
                    } else {
                        normalPage = 1
                        getSongs(currentTagTextView?.text?.toString())
                    }
                }

                override fun onLoadMore() {
                    if (isSearchMode) {
                        searchSongs()
                    } else {
                        getSongs(currentTagTextView?.text?.toString())
                    }
                }
            })
        // Only type 0 wires the search box. Type 1 is a fixed list with paging turned off.
        when (fragmentType) {
            0 -> {
                initEditText()
            }

            1 -> {
                mView!!.findViewById<View>(R.id.search_parent).visibility = View.GONE
                mView!!.findViewById<HorizontalScrollView>(R.id.scroll_topic).visibility =
                    View.GONE
                mView!!.findViewById<RefreshLayout>(R.id.refresh_layout).setLoadMoreEnable(false)
                mView!!.findViewById<RefreshLayout>(R.id.refresh_layout).setRefreshEnable(false)
            }
        }
    }

    /**
     * Reads the trimmed text on every call, so load-more in search mode uses whatever is currently
     * in the box. requestPage records the page this request asked for. Example: if "a" is in
     * flight and the user submits "ab", searchKeyword becomes "ab" and the reply for "a" is
     * dropped.
     */
    private fun searchSongs() {
        val keyword =
            mView!!.findViewById<EditText>(R.id.editText).text.toString().trim()
        if (TextUtils.isEmpty(keyword)) {
            mView?.findViewById<RefreshLayout>(R.id.refresh_layout)?.stopRefreshAndLoadMore()
            return
        } else {
            normalAdapter?.setKeyword(keyword)
            searchKeyword = keyword
            val requestPage = searchPage
            apiRepository?.fetchSingerSongs(
                sceneId,
                keyword,
                searchPage,
                object : ApiResultCallback<ArrayList<KtvSong>, Any>(
                    mContext
                ) {
                    override fun onIResult(
                        t: ArrayList<KtvSong>?,
                        error: ApiResult?,
                        code: Int
                    ): Boolean {
                        mView?.findViewById<RefreshLayout>(R.id.refresh_layout)
                            ?.stopRefreshAndLoadMore()
                        // drop replies for an older keyword or page
                        if (keyword != searchKeyword || requestPage != searchPage) {
                            return true
                        }
                        if (code == ResultCode.SUCCESS_CODE.code) {
                            if (searchPage == 1) {
                                searchList!!.clear()
                            }
                            if (!t.isNullOrEmpty()) {
                                searchList!!.addAll(t)
                                searchPage++
                            }
                            normalAdapter?.notifyDataSetChanged()
                        }
                        // After a current reply, whether it succeeded or failed, the no-song view
                        // follows whether searchList is empty.
                        mView?.findViewById<LinearLayout>(R.id.ll_search_no_song)?.visibility =
                            if (searchList!!.isEmpty()) View.VISIBLE else View.GONE
                        return true
                    }
                })
        }
    }

    /**
     * Clears the given list and builds a new adapter over it, then installs that adapter.
     * normalAdapter is reassigned, so later notify, setKeyword and setParams calls reach the new
     * adapter and not the old one.
     */
    private fun setRecyclerView(songList: ArrayList<KtvSong>?) {
        songList?.clear()
        normalAdapter =
            SongRecommendListAdapter(
                mContext!!,
                downloadIngSongList
            ).run {
                setSceneInfo(sceneId, role)
                setListener(listener)
                setSongList(songList)
                this
            }
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = normalAdapter
    }

    /**
     * Rebuilds the chip row from the tag names and selects the first chip. It always ends by
     * loading page normalPage for the selected chip's text, or for "default" when that text is
     * missing. With an empty tag list the chips are hidden, and currentTagTextView keeps any
     * earlier chip.
     */
    private fun setSongTAg(tTag: ArrayList<String>?) {
        if (tTag.isNullOrEmpty()) {
            mView!!.findViewById<HorizontalScrollView>(R.id.scroll_topic).visibility = View.GONE
        } else {
            mView!!.findViewById<HorizontalScrollView>(R.id.scroll_topic).visibility =
                View.VISIBLE
            mView!!.findViewById<LinearLayout>(R.id.ll_topic).removeAllViews()
            for (i in tTag.indices) {
                val textView: TextView = TextView(context).run {
                    text = tTag[i]
                    this
                }
                textView.gravity = Gravity.CENTER
                textView.setBackgroundResource(AppR.drawable.live_group_ktv_unselected_tag_bg)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                textView.setTextColor(ContextCompat.getColor(mContext!!, AppR.color.check_result_color))
                // The 25 horizontal padding, like the 10 margins below, is raw pixels. Only the
                // chip height, minimum width and first chip's left margin are converted from dp.
                textView.setPadding(25, 0, 25, 0)
                textView.minWidth = DisplayUtils.dp2px(43F)
                if (i == 0) {
                    currentTagTextView = textView
                    textView.setBackgroundResource(AppR.drawable.live_group_ktv_sing_song_bg)
                    currentTagTextView?.let { it.setTextColor(ContextCompat.getColor(mContext!!, AppR.color.white)) }
                }
                val layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        DisplayUtils.dp2px(30F)
                    ).run {
                        gravity = Gravity.CENTER
                        setMargins(if (i == 0) DisplayUtils.dp2px(18F) else 10, 10, 10, 10)
                        this
                    }
                mView!!.findViewById<LinearLayout>(R.id.ll_topic).addView(textView, layoutParams)
                // Clicking the selected chip does nothing. Any other chip takes the selected style
                // and resets to page 1, then clears normalList behind a fresh adapter and loads
                // that tag. A reply for the previous tag is later dropped by the check in
                // getSongs.
                textView.setOnClickListener {
                    if (textView == currentTagTextView) {
                        return@setOnClickListener
                    }
                    currentTagTextView?.setBackgroundResource(AppR.drawable.live_group_ktv_unselected_tag_bg)
                    currentTagTextView?.setTextColor(
                        ContextCompat.getColor(
                            mContext!!,
                            AppR.color.check_result_color
                        )
                    )
                    currentTagTextView = textView
                    textView.setBackgroundResource(AppR.drawable.live_group_ktv_sing_song_bg)
                    textView.setTextColor(ContextCompat.getColor(mContext!!, AppR.color.white))
                    normalPage = 1
                    setRecyclerView(normalList)
                    this.getSongs(textView.text.toString())
                }
            }
        }
        getSongs(
            if (currentTagTextView?.text?.toString().isNullOrEmpty()) "default" else currentTagTextView?.text?.toString()
        )
    }

    /**
     * Runs the cancel handler by simulating a click; it does nothing if the view has not been
     * created yet.
     */
    fun changeToNormalList() {
        mView?.findViewById<TextView>(R.id.text_cancel)?.performClick()
    }

    /**
     * Scrolls to the top, then reads the saved song list from the "my_sung_song" preference. A
     * non-empty list replaces normalList and hides the empty view. Otherwise the empty view is
     * shown and normalList is left as it was. Returns whether any saved songs were found.
     */
    fun getLocalSungSongs(): Boolean {
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        val localSongs: ArrayList<KtvSong>? = JsonSerializer().fromJson<ArrayList<KtvSong>?>(
            PrefUtils.getStringWithDefault(mContext, "my_sung_song", ""),
            SongListTypeToken().type
        )

        if ((localSongs?.size ?: 0) > 0) {
            mView!!.findViewById<LinearLayout>(R.id.ll_no_song).visibility = View.GONE
            normalList?.clear()
            normalList?.addAll(localSongs ?: ArrayList())
            normalAdapter?.notifyDataSetChanged()
            Logger.logWarning(TAG, "getLocalSungSongs :: normalList size = ${normalList?.size}")
        } else {
            mView!!.findViewById<LinearLayout>(R.id.ll_no_song).visibility = View.VISIBLE
            Logger.logWarning(TAG, "getLocalSungSongs :: ktv songs from SP are empty，so show NO-DATA view!")
        }

        return (localSongs?.size ?: 0) > 0
    }

    /**
     * Clears focus before hiding the keyboard, using the field's window token.
     */
    fun hideSoftInput() {
        mView!!.findViewById<EditText>(R.id.editText).clearFocus()
        inputMethodManager?.hideSoftInputFromWindow(
            mView!!.findViewById<EditText>(R.id.editText).applicationWindowToken,
            0
        )
    }

    /**
     * This context serves all views, adapters and callbacks. Code that uses it with !! must run
     * after onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is cached. When the fragment creates its view again, it returns the
        // same view and skips all setup.
        if (mView == null) {
            mView = inflater.inflate(AppR.layout.song_list_fragment, null)
            apiRepository = KtvSongService.getOrCreateInstance()
            // A missing argument gives type 0, which shows the search box.
            mFragmentType = arguments?.getInt("fragment_type") ?: 0
            mView!!.tag = mFragmentType
            title = arguments?.getString("dialog_tab_title") ?: ""
            initView(mFragmentType)
        }
        return mView
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Always reloads page 1 of the "default" tag, whichever chip is selected. A "default" reply is
     * never dropped by the tag check.
     */
    fun refreshData() {
        normalPage = 1
        getSongs("")
    }

    fun setListener(listener: KTVSongDialogFragment.SongListListener?) {
        this.listener = listener
    }

    /**
     * Stores the values for later requests and adapters, and pushes them to the current adapter if
     * one exists.
     */
    fun setParams(sceneId: String, role: String) {
        this.sceneId = sceneId
        this.role = role
        normalAdapter?.setSceneInfo(sceneId, role)
    }

}
