/*
 * Shows a bottom dialog that lists PK or link-up candidates from a presenter, with a paged main
 * list inside a refresh layout and a separate list for search results. onCreateView builds
 * everything once: it reads the arguments, wires the search box, both adapters and the clear
 * button, creates the presenter and asks for page 1. The presenter answers through
 * loadPKLiveLaunchList and loadPKLiveLaunchSearchList, which switch which list is visible. The
 * field page is shared between these calls to decide whether a result replaces or appends.
 * onPKLiveInviteDialogListener must be set before the view is first created, because the adapters
 * copy it then.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.home.view.ScrollLinearLayoutManager
import com.daltavia.ui.live.pk_dalsano.adapter.LaunchLivingPKAdapter
import com.daltavia.ui.live.pk_dalsano.bean.PKLaunchBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import com.daltavia.view.common.RefreshLayout
import app.util5.KeyboardLayoutWatcher
import app.logging.Logger2
import me.daltavia.R as AppR
import live.room.view.PkLaunchListView
import live.room.view.StatusCallback
import app.live.member.PkLaunchListPresenter
import app.pklive.room.getSeatCountForMode
import app.common2.ToastUtil

class PkLiveLaunchFragment : BaseBottomDialogFragment(), RefreshLayout.OnRefreshListener, PkLaunchListView {
    private val TAG = PkLiveLaunchFragment::class.java.simpleName
    /**
     * Cached root view, so later onCreateView calls reuse it instead of re-inflating and
     * reloading.
     */
    private var mView: View? = null
    private var presenter: PkLaunchListPresenter? = null
    private var manager: LinearLayoutManager? = null
    private var pkAdapter: LaunchLivingPKAdapter? = null
    private var pkAdapterSearch: LaunchLivingPKAdapter? = null
    /**
     * Next page to request. It starts at 1 and only advances when a non-empty list arrives.
     */
    private var page = 1
    private var isPk = false
    private var isAudio = false
    /**
     * Copied into both adapters inside initRecyclerView, so setting it after the first
     * onCreateView does not reach them.
     */
    var onPKLiveInviteDialogListener: StatusCallback? = null
    private var videoRoom: PkLiveRoom? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.dialog_fragment_pk_living_launch, container, false)
            arguments?.run {
                isPk = getBoolean(FRAGMENT_TYPE)
                isAudio = getBoolean(PK_ROOM_TYPE)
                // The safe cast gives null when the key is missing or holds another type. The page
                // size below then falls back to 1.
                videoRoom = getSerializable(PK_LIVE_ROOM) as? PkLiveRoom
            }
            Logger2.error(TAG, "onCreateView isPk = $isPk  isAudio = $isAudio")
            initEditText(mView?.findViewById(AppR.id.pk_et_search))
            initRecyclerView()
            initListener()
            presenter = PkLaunchListPresenter(this)
            presenter?.pageNum = videoRoom?.getSeatCountForMode() ?: 1
            presenter?.loadLaunchList(1)
        }
        // Runs on every call, including when the cached view is reused. With no arguments the tag
        // becomes null.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    private fun initEditText(text: EditText?) {
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Typing only toggles the clear button and, when the box is empty, the main list. A
            // search is sent only from the IME search action.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val s: CharSequence? = s
                notifyDataEditTextChanged(s)
            }
        }
        text?.addTextChangedListener(textWatcher)
        // Returns true only for the search action, so other editor actions keep their default
        // handling.
        text?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchPK()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun initListener() {
        val clear = mView?.findViewById<ImageView>(AppR.id.pk_iv_clear)
        clear?.setOnClickListener {
            val text = mView?.findViewById<EditText>(AppR.id.pk_et_search)
            // Setting empty text fires the watcher, which hides this button and brings the main
            // list back.
            text?.setText("")
        }

    }

    private fun initRecyclerView() {
        manager = ScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Both managers get the same recycleChildrenOnDetach setting, so the main and search lists are configured
        // alike.
        manager?.recycleChildrenOnDetach = true
        pkAdapter = LaunchLivingPKAdapter(context, videoRoom)
        pkAdapter?.isPkMode = isPk
        if (isPk) {
            mView?.findViewById<EditText>(AppR.id.pk_et_search)?.hint = "搜索想挑战的红娘/月老昵称或ID"
        } else {
            mView?.findViewById<EditText>(AppR.id.pk_et_search)?.hint = "搜索想连线的红娘/月老昵称或ID"
        }
        // The listener is copied now, so it is null here if it was not assigned before
        // onCreateView.
        pkAdapter?.inviteListener = onPKLiveInviteDialogListener
        mView?.findViewById<RecyclerView>(AppR.id.pk_recyclerView)?.adapter = pkAdapter
        mView?.findViewById<RecyclerView>(AppR.id.pk_recyclerView)?.layoutManager = manager
        mView?.findViewById<RefreshLayout>(AppR.id.pk_refreshView)?.setOnRefreshListener(this)

        val manager2 = ScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        manager2.recycleChildrenOnDetach = true
        pkAdapterSearch = LaunchLivingPKAdapter(context, videoRoom)
        pkAdapterSearch?.isPkMode = isPk
        // Only the search adapter skips the recommend sort; the main adapter keeps its default
        // ordering.
        pkAdapterSearch?.skipRecommendSort = true
        pkAdapterSearch?.inviteListener = onPKLiveInviteDialogListener
        mView?.findViewById<RecyclerView>(AppR.id.pk_recyclerView_search)?.adapter = pkAdapterSearch
        mView?.findViewById<RecyclerView>(AppR.id.pk_recyclerView_search)?.layoutManager = manager2
    }

    override fun onRefresh() {
        // Resetting to 1 makes the answer replace the list, because loadPKLiveLaunchList checks
        // page == 1.
        page = 1
        presenter?.loadLaunchList(1)
    }

    override fun onLoadMore() {
        presenter?.loadLaunchList(page)
    }

    /**
     * Entering search mode only hides the refresh layout; the search list and tips are shown by
     * loadPKLiveLaunchSearchList. Leaving search mode hides both of them.
     */
    private fun notifyData(isSearch: Boolean) {
        if (isSearch) {
            mView?.findViewById<RefreshLayout>(AppR.id.pk_refreshView)?.visibility = View.GONE

        } else {
            mView?.findViewById<RefreshLayout>(AppR.id.pk_refreshView)?.visibility = View.VISIBLE
            mView?.findViewById<RecyclerView>(AppR.id.pk_recyclerView_search)?.visibility = View.GONE
            mView?.findViewById<TextView>(AppR.id.pk_search_tips)?.visibility = View.GONE
        }
    }

    private fun notifyDataEditTextChanged(s: CharSequence?) {
        // A null sequence compares unequal to 0, so null takes the else branch and shows the clear
        // button.
        if (s?.length == 0) {
            mView?.findViewById<ImageView>(AppR.id.pk_iv_clear)?.visibility = View.GONE
            notifyData(false)
        } else {
            mView?.findViewById<ImageView>(AppR.id.pk_iv_clear)?.visibility = View.VISIBLE
        }
    }

    /**
     * 搜索pk
     */
    private fun searchPK() {
        val search = mView?.findViewById<EditText>(AppR.id.pk_et_search)?.text
        val keyWords = search.toString().trim()

        // Whitespace-only input is trimmed to empty, so it shows a toast and sends no request.
        if (TextUtils.isEmpty(keyWords)) {
            ToastUtil.showText("请输入搜索内容")
            return
        }
        presenter?.searchLaunchList(keyWords)
    }

    override fun loadPKLiveLaunchList(list: ArrayList<PKLaunchBean>?) {
        val refreshLayout = mView?.findViewById<RefreshLayout>(AppR.id.pk_refreshView)
        // Stops the spinners before the empty check, so they stop even when nothing new arrives.
        refreshLayout?.stopRefreshAndLoadMore()
        // An empty result leaves page unchanged, so the next load-more asks for the same page
        // again.
        if (list.isNullOrEmpty()) return
        // Example: the first load has page 1, replaces the list and sets page to 2. A load-more
        // then requests 2, appends, and sets page to 3. A refresh resets page to 1.
        pkAdapter?.refreshData(list, page == 1)
        page += 1
    }

    override fun loadPKLiveLaunchSearchList(list: ArrayList<PKLaunchBean>?, searchTips: String?) {
        // The keyboard is hidden whatever the result, and the main list stays hidden until the
        // search box is emptied.
        notifyData(true)
        val tips = mView?.findViewById<TextView>(AppR.id.pk_search_tips)
        val helper = KeyboardLayoutWatcher()
        val edit = mView?.findViewById<EditText>(AppR.id.pk_et_search)
        helper.hideKeyboard(edit)
        if (list.isNullOrEmpty()) {
            mView?.findViewById<RecyclerView>(AppR.id.pk_recyclerView_search)?.visibility = View.GONE
            tips?.visibility = View.VISIBLE
            // With null or empty tips, the tips view shows the text left from the previous search.
            if (!searchTips.isNullOrEmpty())
                tips?.text = searchTips
            return
        }
        mView?.findViewById<RecyclerView>(AppR.id.pk_recyclerView_search)?.visibility = View.VISIBLE
        // Search results always replace the earlier ones; there is no paging here.
        pkAdapterSearch?.refreshData(list, true)
        tips?.visibility = View.GONE
    }

    /**
     * Argument keys read in onCreateView.
     */
    companion object {
        const val FRAGMENT_TYPE = "fragment_type_is_pk"
        const val PK_ROOM_TYPE = "pk_room_type"
        const val PK_LIVE_ROOM = "pk_dalsano_room"
    }
}
