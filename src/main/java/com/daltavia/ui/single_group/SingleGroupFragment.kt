/*
 * Shows a paged, pull-to-refresh list of SingleGroup items in one of three modes: a female list
 * (sex 1), a male list (sex 0) or a keyword search list. Each mode keeps its own ArrayList cache
 * and next-page counter. Every fetch goes through getSingleGroupList or getSearchSingleGroupList,
 * whose Retrofit callbacks append to the matching cache and hand it to notifyData for display.
 * currMode is the shared switch: the fetchers set it before the request, and each callback drops
 * its result unless currMode still names its mode, so a late response cannot overwrite a list the
 * user has left. Adapter events for pinning or removing a member edit the current sex cache in
 * place through AdapterListener and then push it back to the adapter.
 */
package com.daltavia.ui.single_group

import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.model.ext.ExtCurrentMember
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.InviteDialogGuard
import app.common2.ToastUtil
import app.util5.logDebug
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.base.view.PreLoadRecyclerView
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.me.bean.SingleGroup
import com.daltavia.ui.single_group.adapter.SingleGroupListAdapter
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout

/**
 * The view is inflated once and kept in mView, so the caches and counters in the fields below
 * outlive view re-creation for as long as this fragment instance lives.
 */
class SingleGroupFragment : DaltaviaBaseFragment(), View.OnClickListener {
    private val TAG = SingleGroupFragment::class.java.simpleName
    private var mView: View? = null
    /**
     * Read anew on each access, so matchmaker status and sex reflect ExtCurrentMember at that
     * moment.
     */
    private val currentMember: CurrentMember
        get() = ExtCurrentMember.mine(context)
    private var recyclerAdapter: SingleGroupListAdapter? = null
    /**
     * Null until initView picks a default list; afterwards set by both fetchers and by notifyData.
     */
    private var currMode: ListMode? = null
    /**
     * 0 selects the male list and 1 the female list, matching the sex argument passed to
     * getSingleGroups.
     */
    private var currSex = 0
    /**
     * Each holds the page the next load-more should request: a fetch stores the page it asked for
     * and a success increments it, so after page 1 loads femalePage is 2.
     */
    private var femalePage = 1
    private var malePage = 1
    private var searchPage = 1
    /**
     * Captured only when a search starts at page 1, so later pages reuse it even if the text field
     * is edited in the meantime.
     */
    private var searchKeyword = ""
    /**
     * Per-mode caches that accumulate pages; switching sex reuses a non-empty cache instead of
     * refetching.
     */
    private val femaleList = ArrayList<SingleGroup>()
    private val maleList = ArrayList<SingleGroup>()
    private val searchList = ArrayList<SingleGroup>()
    /**
     * Reloads page 1 of whichever mode is active, without the loading view; in the sex modes the
     * list comes from currSex.
     */
    override fun getDataWithRefresh() {
        if (currMode === ListMode.SEARCH_LIST) {
            getSearchSingleGroupList(false, 1)
        } else {
            getSingleGroupList(false, currSex, 1)
        }
    }

    /**
     * Reloads page 1 of the current sex list, deriving sex from currMode (FEMALE_LIST gives 1,
     * anything else including null gives 0); does nothing before the view exists or while a search
     * is shown.
     */
    fun notifyDataSetTabChanged() {
        if (mView != null) {
            if (currMode !== ListMode.SEARCH_LIST) {
                val sex = if (currMode === ListMode.FEMALE_LIST) 1 else 0
                getSingleGroupList(false, sex, 1)
            }
        }
    }

    /**
     * Starts a search only when the field holds non-blank text; otherwise it toasts and leaves
     * mode, page and keyword untouched.
     */
    private fun getSearchSingleGroupList(showLoading: Boolean, page: Int) {
        logDebug(TAG, "getSearchSingleGroupList :: request api before :: showLoading = "
                + showLoading
                + ", currSex = "
                + currSex
                + ", currMode = "
                + currMode
                + ", page = "
                + page)
        val text = mView?.findViewById<EditText>(R.id.editText)?.text
        // The trim lambda strips every leading and trailing character whose code is at or below
        // the space, so input made only of spaces counts as empty.
        if (text != null && !StringUtils.isEmpty(text.toString().trim { it <= ' ' })) {
            searchPage = page
            if (page == 1) {
                searchKeyword = text.toString().trim { it <= ' ' }
            }
            // Setting the mode here, before the request, is what the callbacks test to decide
            // whether the result is still wanted.
            currMode = ListMode.SEARCH_LIST
            // 1. loading判断
            if (showLoading) {
                mView?.findViewById<Loading>(R.id.loading)?.show()
            } else {
                mView?.findViewById<Loading>(R.id.loading)?.hide()
            } // end if

            // 2. 请求接口
            val info = ApiManager.getInstance().searchSingleGroups(searchKeyword, page)
            info.enqueue(object : retrofit2.Callback<List<SingleGroup>> {
                override fun onResponse(call: retrofit2.Call<List<SingleGroup>>, response: retrofit2.Response<List<SingleGroup>>) {
                    // 1. 隐藏loading
                    setRequestComplete()

                    // 2. 根据result，更新界面UI
                    if (currMode === ListMode.SEARCH_LIST && ActivityUtils.isValid(context)) {
                        // Page 1 replaces the cache and later pages append; searchPage advances
                        // only on success, so a failed load-more retries the same page.
                        if (response.isSuccessful()) {
                            if (page == 1) {
                                searchList.clear()
                            } // end if

                            searchList.addAll(response.body()!!)

                            notifyData(searchList, ListMode.SEARCH_LIST, null)
                            searchPage++
                        } else {
                            ApiManager.showResponseResult(context, response)
                            // The empty view appears only when nothing was loaded before; an
                            // existing list stays visible after a failed page.
                            showEmptyDataView(searchList.isEmpty(), "请求失败")
                        } // end if
                    } // end if
                }

                // Uses a long toast and shows the built message in the empty view when the search
                // cache is empty.
                override fun onFailure(call: retrofit2.Call<List<SingleGroup>>, t: Throwable) {
                    // 1. 隐藏loading
                    setRequestComplete()

                    // 2. 显示请求失败
                    if (currMode === ListMode.SEARCH_LIST && ActivityUtils.isValid(context)) {
                        val errorMsg = ApiManager.buildErrorMessage(context, "请求失败", t)

                        ToastUtil.showTextWithDuration(errorMsg, Toast.LENGTH_LONG)
                        showEmptyDataView(searchList.isEmpty(), errorMsg)
                    } // end if
                }
            }) // end call

            logDebug(TAG, "getSearchSingleGroupList :: request api after :: showLoading = "
                    + showLoading
                    + ", currSex = "
                    + currSex
                    + ", currMode = "
                    + currMode
                    + ", page = "
                    + page)
        } else {
            ToastUtil.showText("请输入搜索内容")
        } // end if
    }

    /**
     * Records the requested page and the mode for this sex before requesting, so a call with sex 0
     * and page 3 leaves malePage 3 and currMode MALE_LIST until the response arrives.
     */
    private fun getSingleGroupList(showLoading: Boolean, sex: Int, page: Int) {
        logDebug(TAG, "getSingleGroupList :: request api before :: showLoading = "
                + showLoading
                + ", currSex = "
                + currSex
                + ", sex = "
                + sex
                + ", currMode = "
                + currMode
                + ", page = "
                + page)
        // Any sex other than 0 is treated as female.
        if (sex == 0) {
            malePage = page
            currMode = ListMode.MALE_LIST
        } else {
            femalePage = page
            currMode = ListMode.FEMALE_LIST
        } // end if

        currSex = sex

        // 1. loading判断
        if (showLoading) {
            mView?.findViewById<Loading>(R.id.loading)?.show()
        } else {
            mView?.findViewById<Loading>(R.id.loading)?.hide()
        } // end if

        // 2. 请求接口
        val info = ApiManager.getInstance().getSingleGroups(page, sex)
        info.enqueue(object : retrofit2.Callback<List<SingleGroup>> {
            // setRequestComplete runs before the staleness check, so the spinner and refresh
            // indicators stop even when the result is then dropped.
            override fun onResponse(call: retrofit2.Call<List<SingleGroup>>, response: retrofit2.Response<List<SingleGroup>>) {
                // 1. 隐藏loading
                setRequestComplete()

                // 2. 根据result，更新界面UI
                when {
                    ((sex == 0) && currMode !== ListMode.MALE_LIST) -> {
                        // A male result arriving after the user moved to another mode is discarded
                        // without touching any cache; the female branch below does the same.
                        return
                    }
                    ((sex == 1) && currMode !== ListMode.FEMALE_LIST) -> {
                        return
                    }
                    else -> {
                        if (ActivityUtils.isValid(context)) {
                            if (response.isSuccessful()) {
                                // Page 1 clears only the cache of the requested sex, so the other
                                // sex's cache survives for quick switching.
                                if (page == 1 && sex == 0) {
                                    maleList.clear()
                                } else if (page == 1) {
                                    femaleList.clear()
                                } // end if

                                // A null body adds nothing but still redraws the list and advances
                                // the page counter.
                                val result = response.body()

                                if (sex == 0) {
                                    if (result != null) {
                                        maleList.addAll(result)
                                    }
                                    notifyData(maleList, ListMode.MALE_LIST, null)
                                    malePage++
                                } else {
                                    if (result != null) {
                                        femaleList.addAll(result)
                                    }
                                    notifyData(femaleList, ListMode.FEMALE_LIST, null)
                                    femalePage++
                                } // end if
                            } else {
                                ApiManager.showResponseResult(context, response)
                                if (sex == 0) {
                                    showEmptyDataView(maleList.isEmpty(), "请求失败")
                                } else {
                                    showEmptyDataView(femaleList.isEmpty(), "请求失败")
                                } // end if
                            } // end if
                        } // end if
                    }
                }
            }

            // Same staleness guard as onResponse, then a short toast, unlike the long one used by
            // search failures.
            override fun onFailure(call: retrofit2.Call<List<SingleGroup>>, t: Throwable) {
                // 1. 隐藏loading
                setRequestComplete()

                // 2. 根据result，更新界面UI
                when {
                    ((sex == 0) && currMode !== ListMode.MALE_LIST) -> {
                        return
                    }
                    ((sex == 1) && currMode !== ListMode.FEMALE_LIST) -> {
                        return
                    }
                    else -> {
                        if (ActivityUtils.isValid(context)) {
                            val errorMsg = ApiManager.buildErrorMessage(context, "请求失败", t)

                            ToastUtil.showText(errorMsg)

                            if (sex == 0) {
                                showEmptyDataView(maleList.isEmpty(), errorMsg)
                            } else {
                                showEmptyDataView(femaleList.isEmpty(), errorMsg)
                            }
                        }
                    }
                }
            }
        }) // end call

        logDebug(TAG, "getSingleGroupList :: request api after :: showLoading = "
                + showLoading
                + ", currSex = "
                + currSex
                + ", sex = "
                + sex
                + ", currMode = "
                + currMode
                + ", page = "
                + page)
    }

    /**
     * Bridges adapter events back to the fragment; the positions it reports are indexes into the
     * list last passed to setGroups.
     */
    inner class AdapterListener : SingleGroupListAdapter.SingleGroupCallback {
        /**
         * onStart and onFinished let the adapter drive the shared loading view around its own
         * operations.
         */
        override fun onStart() {
            mView?.findViewById<Loading>(R.id.loading)?.show()
        }

        override fun onFinished() {
            mView?.findViewById<Loading>(R.id.loading)?.hide()
        }

        override fun onTopChanged(item: SingleGroup, position: Int) {
            notifyDataSetTop(item, position)
        }

        override fun onMemberRemoved(targetId: String, position: Int) {
            logDebug(TAG, "MyOnClickViewListener :: targetId = $targetId, position = $position")
            notifyDataDeleteSingleGroup(targetId, position)
        }
    }

    /**
     * Names which cache the adapter shows; notifyData also passes it to the adapter through
     * setMode.
     */
    enum class ListMode {
        FEMALE_LIST,
        MALE_LIST,
        SEARCH_LIST
    }

    /**
     * 隐藏键盘
     */
    private fun hideSoftInput() {
        (this.context as? Activity)?.apply {
            // Hides the keyboard using the decor view's window token and removes focus from the
            // search field; skipped when the context is not an Activity or it has no window.
            if (window != null) {
                val root = window.peekDecorView()
                val systemService = getSystemService(Context.INPUT_METHOD_SERVICE)
                (systemService as? InputMethodManager)?.hideSoftInputFromWindow(root.windowToken, 0)
                mView?.findViewById<EditText>(R.id.editText)?.clearFocus()
            }
        }
    }

    /**
     * 设置关键词搜索框
     */
    private fun initEditText() {
        mView?.findViewById<EditText>(R.id.editText)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Clearing the field returns to the cached sex list; because notifyData resets
            // currMode, a search still in flight is ignored when it completes.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 判断是否清除全部输入的字符了
                if (s?.isEmpty() == true) {
                    mView?.findViewById<ImageView>(R.id.clearImgButton)?.visibility = View.GONE
                    notifyData(if (currSex == 0) maleList else femaleList, if (currSex == 0) ListMode.MALE_LIST else ListMode.FEMALE_LIST, null)
                } else {
                    mView?.findViewById<ImageView>(R.id.clearImgButton)?.visibility = View.VISIBLE
                }
            }

        })

        // The keyboard's search action and the search button both start a fresh search at page 1
        // with the loading view; other editor actions return false so default handling continues.
        mView?.findViewById<EditText>(R.id.editText)?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                getSearchSingleGroupList(true, 1)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        mView?.findViewById<TextView>(R.id.btn_search)?.setOnClickListener {
            getSearchSingleGroupList(true, 1)
        }
    }

    private fun initListener() {
        // All three views route to onClick below.
        mView?.findViewById<ImageView>(R.id.clearImgButton)?.setOnClickListener(this@SingleGroupFragment)
        mView?.findViewById<LinearLayout>(R.id.chooseFemaleLayout)?.setOnClickListener(this@SingleGroupFragment)
        mView?.findViewById<LinearLayout>(R.id.chooseMaleLayout)?.setOnClickListener(this@SingleGroupFragment)
    }

    /**
     * 初始化Adapter
     */
    private fun initRecyclerView() {
        recyclerAdapter = SingleGroupListAdapter(requireContext(), AdapterListener())
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.adapter = recyclerAdapter
        // The manager's overrides and recycleChildrenOnDetach are left as they stand.
        val manager = object : LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return true
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }.also {
            it.recycleChildrenOnDetach = true
        }
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.layoutManager = manager

        // Pull-to-refresh reloads page 1 of the active mode; load-more requests the stored next
        // page of that mode, for example malePage 3 after two male pages have loaded.
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (currMode === ListMode.SEARCH_LIST) {
                    getSearchSingleGroupList(false, 1)
                } else {
                    getSingleGroupList(false, currSex, 1)
                }
            }

            override fun onLoadMore() {
                if (currMode === ListMode.SEARCH_LIST) {
                    getSearchSingleGroupList(false, searchPage)
                } else {
                    if (currSex == 0) {
                        getSingleGroupList(false, currSex, malePage)
                    } else {
                        getSingleGroupList(false, currSex, femalePage)
                    }
                }
            }
        })
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        initEditText()
        // The empty view is offset by the base height, plus the bottom button height when the sex
        // chooser is shown for matchmakers.
        var emptyViewTop = requireContext().resources.getDimensionPixelSize(R.dimen.mi_fate_info_height1)
        if (currentMember.isMatchmaker) {
            mView?.findViewById<RelativeLayout>(R.id.sexChooseLayout)?.visibility = View.VISIBLE
            emptyViewTop += requireContext().resources.getDimensionPixelSize(R.dimen.daltavia_bottom_button_height)
        } else {
            mView?.findViewById<RelativeLayout>(R.id.sexChooseLayout)?.visibility = View.GONE
        }
        // Attached before the first fetch is started below, so the callbacks have an empty view to
        // show or hide.
        addEmptyDataView(mView!!.findViewById<RelativeLayout>(R.id.fBaseLayout), emptyViewTop)
        emptyDataView?.setViewBackground(0)
        // Must come before the first fetch, since notifyData dereferences recyclerAdapter when the
        // response arrives.
        initRecyclerView()
        initListener()

        // 默认显示数据：红娘或男性用户显示女性列表，否则显示男性列表
        if (currentMember.isMatchmaker || currentMember.sex == 0) {
            currSex = 1
            currMode = ListMode.FEMALE_LIST
            getSingleGroupList(true, 1, 1)
        } else {
            currSex = 0
            currMode = ListMode.MALE_LIST
            getSingleGroupList(true, 0, 1)
        }
    }

    /**
     * Single point that switches the displayed list: it makes mode current, passes the cache list
     * itself to the adapter and shows the empty view exactly when that list is empty.
     */
    private fun notifyData(list: List<SingleGroup>, mode: ListMode, errorMsg: String?) {
        currMode = mode
        recyclerAdapter!!.setGroups(list)
        recyclerAdapter!!.setMode(mode)
        showEmptyDataView(list.isEmpty(), errorMsg)

        logDebug(TAG, "notifyData :: currSex = " + currSex + ", currMode = " + currMode + ", error = " + errorMsg)
    }

    /**
     * Moves a member whose pin state changed within the current sex cache; search mode and stale
     * positions are ignored.
     */
    private fun notifyDataSetTop(item: SingleGroup, position: Int) {
        val list: MutableList<SingleGroup>? = when (currMode) {
            ListMode.FEMALE_LIST -> {
                femaleList
            }
            ListMode.MALE_LIST -> {
                maleList
            }
            else -> {
                null
            }
        }

        // The item at position must still carry the same member id, so a position from an outdated
        // adapter list changes nothing.
        if (list == null || position >= list.size || list[position].member!!.id != item.member!!.id) {
            return
        } // end if

        // 1. 先删除原数据项
        val matchedItem = list.removeAt(position)

        // 2. 然后根据item的top值判断 添加到存储第一项或者特定位置
        matchedItem.top = item.top
        // Example with * for pinned: in [A*, B*, C, D], pinning C at 2 gives [C*, A*, B*, D];
        // unpinning B at 1 leaves [A*, C, D], the search finds A at 0, and B goes in at 1, giving
        // [A*, B, C, D].
        if (matchedItem.top) {
            // 2.1 置顶项放到第一位
            list.add(0, matchedItem)
        } else {
            if (list.size != 0 && list[0].top) {
                // 2.2 如果item非Top项，且list第一项为Top项，则需要将其放到最后一个Top项的后面
                if (list[list.size - 1].top) {
                    // 已知最后一项为Top项，则获取后台接口刷新
                    getSingleGroupList(true, if (currMode === ListMode.FEMALE_LIST) 1 else 0, 1)
                } else {
                    // 2.2.1 如果最后一项非Top项，则利用二分算法寻找list中最后一个Top项，然后根据index往后面插入数据并刷新数据
                    val listTemp: MutableList<SingleGroup> = ArrayList()
                    // The search runs on a copy, so the subList views it takes cannot be affected
                    // by edits to the cache.
                    listTemp.addAll(list)
                    val result = searchLastTopByBinary(listTemp)

                    logDebug(TAG, "notifyDataSetTop :: list contains = ${if (result == null) "result is null" else list.contains(result)}, index of = ${if (result != null) list.indexOf(result) else "result is null"}, list size = ${list.size}")

                    // Falls back to appending when no pinned item is found or it is the last
                    // element; indexOf locates it by the element's equals.
                    if (result == null || !list.contains(result) || list.indexOf(result) + 1 >= list.size) {
                        list.add(matchedItem)
                    } else {
                        list.add(list.indexOf(result) + 1, matchedItem)
                    } // end if
                }
            } else {
                // 2.3 如果不是Top项且list中第一项也不是Top项的情况，把item放到list[0]，即放到顶部
                list.add(0, matchedItem)
            } // end if
        } // end if

        // Only the adapter is refreshed; no page counter changes, since the item count is
        // unchanged.
        recyclerAdapter!!.setGroups(list)
    }

    /**
     * Drops the member at position from the current sex cache when its id still matches targetId;
     * in search mode nothing is removed.
     */
    private fun notifyDataDeleteSingleGroup(targetId: String?, position: Int) {
        val list: MutableList<SingleGroup>? = when (currMode) {
            ListMode.FEMALE_LIST -> {
                femaleList
            }
            ListMode.MALE_LIST -> {
                maleList
            }
            else -> {
                null
            }
        }

        if (list == null || position >= list.size || list[position].member!!.id != targetId) {
            return
        }

        // 删除原数据项
        list.removeAt(position)

        recyclerAdapter!!.setGroups(list)
    }

    /**
     * 二分法查找
     */
    private fun searchLastTopByBinary(list: List<SingleGroup>): SingleGroup? {
        // Expects pinned items first: with more than one item, a pinned head and an unpinned tail,
        // it probes the middle and recurses into the part holding the boundary. index is size/2
        // minus 0.5, truncated, so size 5 gives 2 and size 4 gives 1.
        if (list.size > 1 && list[0].top && !list[list.size - 1].top) {
            val index = (list.size / 2.0 - 1 + 0.5).toInt()
            // For [T, T, T, F, F] index 2 is pinned and index 3 is not, so the item at 2 is
            // returned; for [T, T, T, T, T, F] indexes 2 and 3 are pinned, so it recurses on [T,
            // T, F] and returns that sublist's index 1.
            return if (list[index].top) {
                if (list[index + 1].top) {
                    searchLastTopByBinary(list.subList(index + 1, list.size))
                } else {
                    list[index]
                }
            } else {
                // When the middle item is unpinned, the boundary is the item just before it if
                // that one is pinned; otherwise the search continues in the front part.
                if (list[index - 1].top) {
                    list[index - 1]
                } else {
                    searchLastTopByBinary((list.subList(0, index - 1)))
                }
            }
        } else if (list[0].top) {
            // Reached when the list has one item or is pinned to the end, in which case the head
            // is returned.
            return list[0]
        }
        // Null when the head is not pinned.
        return null
    }

    //***** 以下是基础方法 *****//
    private fun setRequestComplete() {
        // Called first by every fetch callback: hides the loading view, ends both the refresh and
        // load-more indicators and dismisses the keyboard.
        mView?.findViewById<Loading>(R.id.loading)?.hide()
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()

        hideSoftInput()
    } // end setRequestComplete

    /**
     * Restyles the two sex tabs and shows that sex's cache, fetching page 1 with the loading view
     * only when the cache is empty; currSex is set first so load-more targets the new sex.
     */
    private fun setSexChooseLayoutChanged(sex: Int) {
        currSex = sex
        if (sex == 0) {
            mView?.findViewById<LinearLayout>(R.id.chooseFemaleLayout)?.setBackgroundResource(R.drawable.daltavia_select_conversation_sex_bg2)
            mView?.findViewById<ImageView>(R.id.femaleIcon)?.setImageResource(R.drawable.daltavia_icon_conversation_female_sex1)
            mView?.findViewById<TextView>(R.id.femaleText)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.daltavia_text_gray_color))
            mView?.findViewById<LinearLayout>(R.id.chooseMaleLayout)?.setBackgroundResource(R.drawable.daltavia_select_conversation_sex_bg)
            mView?.findViewById<ImageView>(R.id.maleIcon)?.setImageResource(R.drawable.daltavia_icon_conversation_male_sex)
            mView?.findViewById<TextView>(R.id.maleText)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.daltavia_text_dark_color))

            if (maleList.size == 0) {
                getSingleGroupList(true, currSex, 1)
            } else {
                notifyData(maleList, ListMode.MALE_LIST, null)
            }
        } else {
            mView?.findViewById<LinearLayout>(R.id.chooseFemaleLayout)?.setBackgroundResource(R.drawable.daltavia_select_conversation_sex_bg)
            mView?.findViewById<ImageView>(R.id.femaleIcon)?.setImageResource(R.drawable.daltavia_icon_conversation_female_sex)
            mView?.findViewById<TextView>(R.id.femaleText)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.daltavia_text_dark_color))
            mView?.findViewById<LinearLayout>(R.id.chooseMaleLayout)?.setBackgroundResource(R.drawable.daltavia_select_conversation_sex_bg2)
            mView?.findViewById<ImageView>(R.id.maleIcon)?.setImageResource(R.drawable.daltavia_icon_conversation_male_sex1)
            mView?.findViewById<TextView>(R.id.maleText)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.daltavia_text_gray_color))

            if (femaleList.size == 0) {
                getSingleGroupList(true, currSex, 1)
            } else {
                notifyData(femaleList, ListMode.FEMALE_LIST, null)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates and initialises only once; later calls reuse mView, so lists, pages and
        // listeners persist.
        if (mView == null) {
            mView = inflater.inflate(R.layout.daltavia_fragment_single_group, container, false)

            initView()
        } // end if

        // The retained view may still be attached to a previous container, and a view that has a
        // parent cannot be added again.
        if (mView?.parent != null) {
            (mView?.parent as? ViewGroup)?.removeView(mView)
        } // end if

        // Bundle.getInt gives 0 when the key is missing, and the tag becomes null when there are
        // no arguments.
        mView?.tag = arguments?.getInt("fragment_type")

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set on every view creation; the listener reacts only to scroll state changes.
        mView?.findViewById<PreLoadRecyclerView>(R.id.recyclerView)?.setOnPreLoadScrollListener(PreLoadScrollListener())
    }

    override fun onDestroyView() {
        // mView is kept here, so the same view and its caches are reused when onCreateView runs
        // again.
        super.onDestroyView()
    } // end onDestroyView
    //***** 以上是基础方法 *****//
    /** view click */
    override fun onClick(v: View) {
        // Clearing the text triggers the TextWatcher above, which hides the clear button and
        // restores the sex list.
        when (v.id) {
            R.id.clearImgButton -> {
                mView?.findViewById<EditText>(R.id.editText)?.setText("")
            }
            R.id.chooseFemaleLayout -> {
                setSexChooseLayoutChanged(1)
            }
            R.id.chooseMaleLayout -> {
                setSexChooseLayoutChanged(0)
            }
        }
    }

    /** 滑动监听 */
    class PreLoadScrollListener : PreLoadRecyclerView.OnPreLoadScrollListener {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        }

        /**
         * Passes each new scroll state to the MainActivity instance found by
         * InviteDialogGuard.findActivity, if there is one; onScrolled does nothing.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            InviteDialogGuard.findActivity(MainActivity::class.java)?.showMiniEvvaNixMomentView(newState)
        }
    }
}// end class
