/*
 * Shows a song list for a group live room, either as a browsable, searchable catalogue with tag
 * chips (fragment type 0) or as a read-only list (type 1) that an outside caller fills from saved
 * data through getLocalSungSongs. For type 0, onResume fetches the tags, setSongTAg builds one
 * chip per tag and selects the first, and getSongs loads pages for the selected chip into
 * normalList. Searching swaps the adapter's list to searchList and pages through searchSongs
 * instead. Refresh and load-more callbacks route to one path or the other by isSearchMode. Every
 * result callback writes into the shared lists and notifies whichever adapter is current.
 */
package com.daltavia.ui.live.group.fragment

import app.analytics2.SensorsTracker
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
import api.ApiManager
import api.callback2.ApiResultCallback
import cn.iyidui.R as AppR
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.adapter.LiveGroupSingAdapter
import com.daltavia.ui.live.group.model.KtvSong
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.KTVSelectSongView
import com.daltavia.view.common.RefreshLayout
import app.common3.ResultCode
import com.google.gson.Gson as JsonSerializer
import me.daltavia.R
import com.google.gson.reflect.TypeToken
import app.util5.PrefUtils
import app.util5.logWarning
class LiveGroupSingFragment : Fragment() {
    private var mContext: Context? = null
    private var mView: View? = null
    /**
     * 0 gives the searchable catalogue with tags; 1 hides search and tags and disables refresh;
     * any other value only runs the common setup.
     */
    private var mFragmentType = 0
    private var syriVel: SyriVel? = null
    /**
     * Backing lists are created in initAdapter and then reused; they are cleared and refilled,
     * never replaced, so adapters holding them see updates.
     */
    private var normalList: ArrayList<KtvSong>? = null
    private var searchList: ArrayList<KtvSong>? = null
    private var normalAdapter: LiveGroupSingAdapter? = null
    /**
     * Next page to request; 1 means the next response replaces the list instead of appending to
     * it.
     */
    private var normalPage = 1
    private var searchPage = 1
    private var listener: KTVSelectSongView.SongCountListener? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Set only after a non-blank IME search and cleared by cancel; decides whether refresh and
     * load-more go to the catalogue or the search.
     */
    private var isSearchMode = false
    /**
     * Selected tag chip; it stays null until setSongTAg builds at least one chip, which onResume
     * uses to decide whether to fetch tags.
     */
    private var currentTagTextView: TextView? = null
    /**
     * This same list instance is handed to every adapter created here, so all of them share it.
     */
    private var downloadIngSongList: ArrayList<String> = ArrayList()
    private var title: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity may be null before attachment; later code dereferences mContext with !!, so
        // views must be built after onCreate.
        mContext = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated and set up once and then returned again on later calls, so
        // arguments are read only the first time.
        if (null == mView) {
            mView = inflater.inflate(AppR.layout.live_group_song_fragment, null)
            mFragmentType = arguments?.getInt("fragment_type") ?: 0
            // Stores the fragment type on the root view's tag, so code holding only the view can
            // read which mode it shows.
            mView!!.tag = mFragmentType
            syriVel = arguments?.getSerializable("small_team") as? SyriVel
            title = arguments?.getString("dialog_tab_title") ?: ""
            initView(mFragmentType)
        }
        return mView
    }


    private fun initView(type: Int) {
        initAdapter()
        mView!!.findViewById<RefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    //搜索模式不支持下拉刷新
                    if (isSearchMode) {
                        // Ends the pull gesture at once, because a refresh would reload catalogue
                        // data into the search screen.
                        mView!!.findViewById<RefreshLayout>(R.id.refresh_layout).stopRefreshAndLoadMore()
                        return
                    }
                    // Pull-to-refresh restarts paging so the next response replaces the catalogue
                    // instead of appending to it.
                    normalPage = 1
                    getSongs(currentTagTextView?.text?.toString())
                }

                override fun onLoadMore() {
                    if (isSearchMode) {
                        searchSongs()
                        return
                    }
                    // Load-more keeps the current normalPage, which getSongs advances only after a
                    // non-empty page.
                    getSongs(currentTagTextView?.text?.toString())
                }
            })
        when (type) {
            0 -> {
                initEditText()
            }
            1 -> {
                //不可搜索，隐藏搜索栏和标签栏
                mView!!.findViewById<View>(R.id.search_parent).visibility = View.GONE
                mView!!.findViewById<HorizontalScrollView>(R.id.scroll_topic).visibility = View.GONE
                // 禁止刷新
                mView!!.findViewById<RefreshLayout>(R.id.refresh_layout).setLoadMoreEnable(false)
                mView!!.findViewById<RefreshLayout>(R.id.refresh_layout).setRefreshEnable(false)
            }

        }
    }

    /**
     * The listener is copied into the adapter here, so setListener must be called before
     * onCreateView for it to reach this first adapter.
     */
    private fun initAdapter() {
        normalList = ArrayList()
        searchList = ArrayList()
        normalAdapter = LiveGroupSingAdapter(
            mContext!!,
            syriVel,
            downloadIngSongList
        )
        normalAdapter?.setTitle(title)
        normalAdapter?.setListener(listener)
        normalAdapter?.setSongs(normalList)
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = normalAdapter
        }
    }

    //初始化搜索框
    private fun initEditText() {
        inputMethodManager =
            mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        mView!!.findViewById<RelativeLayout>(R.id.searchLayout).visibility = View.VISIBLE

        //clear
        mView!!.findViewById<ImageView>(R.id.clearImgButton).setOnClickListener {
            mView!!.findViewById<EditText>(R.id.editText).setText("")
            // setRecyclerView empties the list it is given and binds a fresh adapter, so clearing
            // the text also drops the results shown so far.
            setRecyclerView(if (isSearchMode) searchList else normalList)
        }
        //取消搜索
        mView!!.findViewById<TextView>(R.id.text_cancel).setOnClickListener {
            // Cancelling restores the tag bar and the fake search box, reloads page 1 of the
            // current tag, and then leaves search mode.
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
            normalAdapter?.setHighlightKey("")
            isSearchMode = false
            searchList?.clear()

        }
        //伪搜索框
        val searchFake: LinearLayout = mView!!.findViewById(R.id.ll_search_fake)
        searchFake.setOnClickListener {
            // Both the fake box and its hint text open the real search UI.
            clickFakeSearch()
        }
        mView!!.findViewById<TextView>(R.id.text_hint_fake).setOnClickListener {
            clickFakeSearch()
        }
        //搜索监听
        mView!!.findViewById<EditText>(R.id.editText).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Blank or whitespace-only input still consumes the search action but starts no
                // request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(
                            mView!!.findViewById<EditText>(R.id.editText).text.toString().trim()
                        )
                    ) {
                        //请求搜索
                        searchPage = 1
                        // A new search restarts at page 1 so the first response replaces the old
                        // search results.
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
        mView!!.findViewById<EditText>(R.id.editText)
            .setOnFocusChangeListener { v, hasFocus ->
                if (isSearchMode) {
                    if (hasFocus) {
                        mView!!.findViewById<TextView>(R.id.text_search_notice).visibility = View.GONE
                        setRecyclerView(searchList)
                    }
                }

            }
    }

    /**
     * Hides the tags and points the current adapter at searchList before any search runs, so the
     * list shows search results, empty at first.
     */
    private fun clickFakeSearch() {
        mView!!.findViewById<TextView>(R.id.text_cancel).visibility = View.VISIBLE
        mView!!.findViewById<LinearLayout>(R.id.ll_search_fake).visibility = View.GONE
        mView!!.findViewById<HorizontalScrollView>(R.id.scroll_topic).visibility = View.GONE

        normalAdapter?.setSongs(searchList)
        normalAdapter?.notifyDataSetChanged()

        mView!!.findViewById<EditText>(R.id.editText).requestFocus()
        inputMethodManager?.showSoftInput(mView!!.findViewById<EditText>(R.id.editText), 0)

        SensorsTracker.instance.trackViewWithTitle("小队直播间", "点歌_搜索框")

    }

    /**
     * Reuses the cancel button's click handler, so leaving search mode goes through exactly the
     * same steps.
     */
    fun changeToNormalList() {
        // 如果是处于搜索状态，则点击取消更新页面（直接把取消模拟下）
        mView?.findViewById<TextView>(R.id.text_cancel)?.performClick()
    }

    //获得本地的已唱歌曲数据
    fun getLocalSungSongs(): Boolean {
        // 滚动到顶部
        mView!!.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
        val gson = JsonSerializer()
        // Reads a JSON array of songs saved under a preference key; an empty string makes Gson
        // return null, which takes the empty branch below.
        val strings: String? = PrefUtils.getStringWithDefault(mContext, "my_sung_song", "")
        val ktvSongs: ArrayList<KtvSong>? =
            gson.fromJson(strings, object : TypeToken<ArrayList<KtvSong?>?>() {
            }.type)
        logWarning(TAG, "getLocalSungSongs :: ktvSongs size = ${ktvSongs?.size}\n")
        // Returns true and fills the current list only when at least one saved song exists;
        // otherwise it shows the no-song view and returns false.
        return if (!ktvSongs.isNullOrEmpty() && ktvSongs.size > 0) {
            mView!!.findViewById<LinearLayout>(R.id.ll_no_song).visibility = View.GONE
            normalList?.clear()
            normalList?.addAll(ktvSongs)
            normalAdapter?.notifyDataSetChanged()
            logWarning(TAG, "getLocalSungSongs :: normalList size = ${normalList?.size}")
            true
        } else {
            //显示无数据
            mView!!.findViewById<LinearLayout>(R.id.ll_no_song).visibility = View.VISIBLE
            logWarning(TAG, "getLocalSungSongs :: ktv songs from SP are empty，so show NO-DATA view!")
            false
        }
    }

    /**
     * Empties the given list, then creates and binds a new adapter for it carrying the current
     * title, listener and shared download list.
     */
    private fun setRecyclerView(songs: ArrayList<KtvSong>?) {
        songs?.clear()
        val adapter = LiveGroupSingAdapter(
            mContext!!,
            syriVel,
            downloadIngSongList
        )
        normalAdapter = adapter
        normalAdapter?.apply {
            setTitle(this@LiveGroupSingFragment.title)
            setListener(this@LiveGroupSingFragment.listener)
            setSongs(songs)
        }
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            setAdapter(adapter)
        }
    }


    fun setListener(listener: KTVSelectSongView.SongCountListener?) {
        this.listener = listener
    }

    /**
     * A null argument is ignored, so a team set earlier is kept.
     */
    fun setSyriVel(syriVel: SyriVel?) {
        if (null != syriVel) this.syriVel = syriVel
    }

    /**
     * Clears focus before hiding the keyboard; in search mode the focus listener reacts only to
     * gaining focus, so this does not rebind the list.
     */
    fun hideSoftInput() {
        mView!!.findViewById<EditText>(R.id.editText)?.clearFocus()
        inputMethodManager?.hideSoftInputFromWindow(
            mView!!.findViewById<EditText>(R.id.editText)?.applicationWindowToken,
            0
        )
    }

    //获取歌曲标签
    private fun getSongTags() {
        val api = ApiManager.getInstance().ktvMusicFlags
        api.enqueue(object :
            ApiResultCallback<ArrayList<String>, Any?>(mContext) {
            override fun onIResult(
                result: ArrayList<String>?,
                apiResult: ApiResult?,
                code: Int
            ): Boolean {
                // On success the chips are built; on failure the tag bar is left as it is and the
                // catalogue loads with the "default" tag.
                if (code == ResultCode.SUCCESS_CODE.code) {
                    setSongTAg(result)
                } else {
                    getSongs("default")
                }
                return true
            }
        })
    }

    // 获取标签后加载 RecyclerView
    private fun setSongTAg(tags: ArrayList<String>?) {
        // With no tags currentTagTextView stays null, so getSongs below falls back to "default"
        // and onResume fetches tags again on the next resume.
        if (tags.isNullOrEmpty()) {
            // 没有标签时隐藏标签栏
            mView!!.findViewById<HorizontalScrollView>(R.id.scroll_topic)?.visibility = View.GONE
        } else {
            mView!!.findViewById<HorizontalScrollView>(R.id.scroll_topic)?.visibility = View.VISIBLE
            val linearLayout = mView!!.findViewById<LinearLayout>(R.id.ll_topic)
            // Removes chips from an earlier call before adding new ones, so repeated tag loads do
            // not add duplicates.
            linearLayout.removeAllViews()

            for (i in tags.indices) {
                val textView = TextView(context)
                textView.text = tags[i]
                textView.gravity = Gravity.CENTER
                textView.setBackgroundResource(AppR.drawable.live_group_ktv_unselected_tag_bg)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                textView.setTextColor(ContextCompat.getColor(mContext!!, AppR.color.check_result_color))
                textView.setPadding(25, 0, 25, 0)
                textView.minWidth = DisplayUtils.dp2px(43F)

                // The first chip starts selected; for example, tags ["Pop", "Rock"] select "Pop"
                // and load its songs below.
                if (i == 0) {
                    currentTagTextView = textView
                    currentTagTextView?.setBackgroundResource(AppR.drawable.live_group_ktv_sing_song_bg)
                    currentTagTextView?.setTextColor(
                        ContextCompat.getColor(
                            mContext!!,
                            AppR.color.white
                        )
                    )
                }

                // 设置按钮布局
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DisplayUtils.dp2px(30F)
                )
                params.gravity = Gravity.CENTER
                // Only the first chip gets the larger dp-based left inset; the other margins and
                // the padding are raw pixel values.
                params.setMargins(
                    if (i == 0) DisplayUtils.dp2px(18F) else 10,
                    10,
                    10,
                    10
                )
                linearLayout.addView(textView, params)
                textView.setOnClickListener {
                    // Tapping the chip that is already selected does nothing, so its list is not
                    // reloaded.
                    if (textView == currentTagTextView) return@setOnClickListener
                    currentTagTextView?.setBackgroundResource(AppR.drawable.live_group_ktv_unselected_tag_bg)
                    currentTagTextView?.setTextColor(
                        ContextCompat.getColor(
                            mContext!!,
                            AppR.color.check_result_color
                        )
                    )
                    currentTagTextView = textView
                    SensorsTracker.instance.trackViewWithTitle("小队直播间",
                        "点歌_${currentTagTextView?.text}")
                    textView.setBackgroundResource(AppR.drawable.live_group_ktv_sing_song_bg)
                    textView.setTextColor(ContextCompat.getColor(mContext!!, AppR.color.white))
                    // Switching tags empties normalList under a new adapter and restarts paging at
                    // page 1 for the new tag.
                    normalPage = 1
                    setRecyclerView(normalList)
                    getSongs(textView.text.toString())
                }
            }
        }
        getSongs(
            if (!TextUtils.isEmpty(currentTagTextView?.text?.toString())) {
                currentTagTextView?.text?.toString()
            } else {
                "default"
            }
        )
    }


    //获取歌曲列表
    private fun getSongs(tag: String?) {
        // An empty or null tag is sent as "default"; the check below still compares the original
        // tag argument.
        val tempTag = if (TextUtils.isEmpty(tag)) "default" else tag

        val api = ApiManager.getInstance().getKtvMusicList(tempTag, normalPage)
        api.enqueue(object :
            ApiResultCallback<ArrayList<KtvSong>, Any?>(mContext) {
            override fun onIResult(
                result: ArrayList<KtvSong>?,
                apiResult: ApiResult?,
                code: Int
            ): Boolean {
                mView!!.findViewById<RefreshLayout>(R.id.refresh_layout).stopRefreshAndLoadMore()
                if (code == ResultCode.SUCCESS_CODE.code) {
                    // 标签错乱刷新数据错乱，目前策略：放弃本次刷新，等待下一次
                    var isChange = false
                    // Drops a late response for a tag that is no longer selected: a request for
                    // "Pop" that returns after the user picked "Rock" is ignored. "default"
                    // requests always apply.
                    if ("default" != tag) {
                        val tagStr = currentTagTextView?.text?.toString()
                        isChange = tag != tagStr
                    }
                    if (isChange) {
                        // 更改过Tag 放弃本次刷新
                        return true
                    }
                    // For example, page 1 with 20 songs clears the list, adds 20 and moves
                    // normalPage to 2; an empty page 2 adds nothing and keeps the page at 2.
                    if (normalPage == 1) {
                        normalList!!.clear()
                    }

                    // The page counter advances only when something came back, so the next
                    // load-more asks for the same page again after an empty one.
                    if (!result.isNullOrEmpty()) {
                        normalList!!.addAll(result)
                        normalPage++
                    }
                    // Notifies the current adapter, which may be showing normalList or searchList
                    // depending on the last setSongs or setRecyclerView call.
                    normalAdapter!!.notifyDataSetChanged()
                }
                return true
            }
        })
    }

    //搜索歌曲
    private fun searchSongs() {
        // The trimmed query is read again on every page, so load-more after editing the text pages
        // through the new query using the old searchPage.
        val key = mView!!.findViewById<EditText>(R.id.editText).text.toString().trim()
        if (!TextUtils.isEmpty(key)) {
            // The highlight key goes to the adapter that is current when the search starts, before
            // the response arrives.
            normalAdapter?.setHighlightKey(key)
            val searchCall = ApiManager.getInstance().searchKtvMusic(
                syriVel?.small_team_id, key,
                searchPage
            )

            searchCall.enqueue(object :
                ApiResultCallback<ArrayList<KtvSong>, Any?>(mContext) {
                override fun onIResult(
                    result: ArrayList<KtvSong>?,
                    apiResult: ApiResult?,
                    code: Int
                ): Boolean {
                    // Every response, failed ones included, ends the loading indicator.
                    mView!!.findViewById<RefreshLayout>(R.id.refresh_layout).stopRefreshAndLoadMore()
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        // Same paging rule as getSongs: page 1 replaces the list, and only
                        // non-empty pages advance searchPage.
                        if (searchPage == 1) {
                            searchList!!.clear()
                        }
                        if (!result.isNullOrEmpty()) {
                            searchList!!.addAll(result)
                            searchPage++
                        }
                        normalAdapter!!.notifyDataSetChanged()
                    }
                    // The no-result view tracks searchList after every response, including failed
                    // ones.
                    mView!!.findViewById<LinearLayout>(R.id.ll_search_no_song).visibility = if (searchList!!.isNotEmpty()) {
                        View.GONE
                    } else 0
                    return true
                }
            })
        } else {
            // A blank query starts no request, so the load-more spinner is stopped here instead.
            mView!!.findViewById<RefreshLayout>(R.id.refresh_layout).stopRefreshAndLoadMore()
        }
    }

    override fun onResume() {
        super.onResume()
        // Tags are fetched only for the searchable type and only while no chip is selected, so a
        // successful load is not repeated on later resumes.
        if (currentTagTextView == null && mFragmentType == 0) {
            getSongTags()
        }
    }

    companion object {
        private val TAG = LiveGroupSingFragment::class.java.simpleName
    }
}
