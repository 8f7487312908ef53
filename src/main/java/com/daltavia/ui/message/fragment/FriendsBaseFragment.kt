/*
 * Base for friend-list fragments that wires up a shared search box, recycler view and
 * pull-to-refresh, while subclasses supply the three abstract hooks that react to text and fetch
 * pages. currModel sends refresh and load-more to either the search fetch or the main fetch,
 * passing searchPage or mainPage. pullOrDown holds a label only while the synchronous fetch call
 * runs and is then reset to "切换tab". setRequestComplete ends a request by hiding the loading view,
 * stopping the indicators and hiding the keyboard.
 */
package com.daltavia.ui.message.fragment

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.home.view.ScrollLinearLayoutManager
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout

abstract class FriendsBaseFragment : DaltaviaBaseFragment(), RefreshLayout.OnRefreshListener {

    val TAG: String = FriendsBaseFragment::class.java.simpleName

    enum class ListMode {
        NORMAL_LIST, SEARCH_LIST;
    }

    var pullOrDown: String? = null
    var initScrollState = false
    var currModel = ListMode.NORMAL_LIST

    /**
     * Both counters start at 1 and are only read in this class, so subclasses advance them.
     */
    var mainPage = 1
    var searchPage = 1

    var manager: LinearLayoutManager? = null
    abstract fun notifyDataEditTextChanged(charSequence: CharSequence?)
    abstract fun getSearchDataFromService(isRefresh: Boolean, searchPage: Int)
    abstract fun getDataFromService(isRefresh: Boolean, mainPage: Int)

    /**
     * 隐藏键盘，光标失去焦点
     *
     * @param editText 光标所在的EditText
     */
    fun hideSoftInput(editText: EditText?) {
        // Without an Activity context nothing happens, and the EditText keeps its focus.
        val activity = if (context is Activity) context as Activity else null
        if (activity?.window != null) {
            val focusView = activity.window.peekDecorView()
            val inputMethodManager = (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            // Uses the decor view's window token; flag 0 hides the keyboard however it was opened.
            inputMethodManager?.hideSoftInputFromWindow(focusView.windowToken, 0)//隐藏键盘
            editText?.clearFocus()
        }
    }

    open fun onPullDownToRefresh() {}

    fun initEditText(editText: EditText?) {
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                notifyDataEditTextChanged(charSequence)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The IME search always restarts at page 1 with isRefresh true.
                getSearchDataFromService(true, 1)
                true
            } else {
                false
            }
        }

        editText?.setOnTouchListener { _, motionEvent ->
            if (MotionEvent.ACTION_UP == motionEvent.action) {
                SensorsTracker.trackViewWithTitle("消息", "搜索框")
            }
            // Returning false leaves every touch unconsumed, so the EditText's own touch handling
            // still runs after tracking on ACTION_UP.
            return@setOnTouchListener false
        }
    }

    fun initRecyclerView(recyclerView: RecyclerView?, refreshLayout: RefreshLayout?, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        recyclerView?.adapter = adapter
        manager = ScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // After this call manager is non-null; recycleChildrenOnDetach returns child views to the
        // pool when the RecyclerView detaches.
        manager!!.recycleChildrenOnDetach = true
        recyclerView?.layoutManager = manager
        refreshLayout?.setOnRefreshListener(this)
    }

    override fun onLoadMore() {
        // The label can only be read by code running inside the fetch call, because it is reset
        // right after.
        pullOrDown = "加载"
        if (currModel == ListMode.SEARCH_LIST) {
            getSearchDataFromService(false, searchPage)
        } else {
            getDataFromService(false, mainPage)


        }
        pullOrDown = "切换tab"
    }

    override fun onRefresh() {
        onPullDownToRefresh()
        pullOrDown = "刷新"
        if (currModel == ListMode.SEARCH_LIST) {
            // Refresh restarts at page 1 and passes isRefresh false, unlike the IME search path.
            getSearchDataFromService(false, 1)
        } else {
            getDataFromService(false, 1)
        }
        pullOrDown = "切换tab"
    }

    fun setRequestComplete(refreshLayout: RefreshLayout?, loading: Loading?, editText: EditText?) {
        loading?.hide()
        refreshLayout?.stopRefreshAndLoadMore()
        hideSoftInput(editText)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
