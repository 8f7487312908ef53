/*
 * Shows up to ten members, two per page, in a pager and lets the user like each one; on the last
 * page it opens a greeting dialog that follows every liked member in one request. The member list
 * arrives as the memberList argument in initDataAndView, and onViewCreated passes it to showData,
 * which trims it and builds the pages. Each like records the member, sends a single follow call,
 * and then either moves the pager right or opens the dialog. currentPage and pageSize are shared
 * by the like listener, the page listener and the indicator text. Any dialog outcome, or an empty
 * list, goes through finish.
 */
package com.daltavia.ui.abtest.sayhello

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.iyidui.R

import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.net.ApiResult
import com.daltavia.security.api.SecurityService
import com.daltavia.ui.abtest.sayhello.adapter.SayHelloFragmentAdapter
import com.daltavia.ui.abtest.sayhello.dialog.SayHelloDialog
import com.daltavia.ui.abtest.sayhello.innerfragment.FemaleSelectFragment
import com.daltavia.ui.abtest.sayhello.view.FemaleSelectView
import com.daltavia.core.uikit.view.UnscrollViewPager as UnScrollableViewPager
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.me.bean.V2Member

import api.ApiManager
import app.util.CommonModule as ContextProvider
import app.common3.ResultCode
import api.callback2.ApiResultCallback
import app.analytics2.SensorsTracker
import app.core.utils.activity.ActivityHelper
import app.common.core.utils.LoginChecker

class SayHelloFragment_AB_2 : BaseFragment() {
    private val TAG = javaClass.simpleName
    /**
     * Members actually shown, at most limit entries. Each showData call rebuilds it.
     */
    private var list = arrayListOf<V2Member>()
    /**
     * Members liked on this screen, held without duplicates. They are joined into the id string
     * sent when the dialog's send action runs.
     */
    private var selectedMemberList = arrayListOf<V2Member>()
    //一次派发的数量
    private var limit = 10

    /**
     * Set from the memberList argument. It is null when the argument is missing or is not an
     * ArrayList.
     */
    private var originalList: ArrayList<V2Member>? = null

    //当前页码
    private var currentPage = 0

    //总页码
    private var pageSize = 0

    /**
     * Created on the first last-page like and reused afterwards, so its listener is attached only
     * once.
     */
    private var sayHelloDialog: SayHelloDialog? = null

    /**
     * Requests page 1 of the home member list with the device token. Only when the success code
     * comes back with non-null data is the list handed to showData.
     */
    private fun getDataFromServer() {
        ApiManager.getInstance().getMemberList(1, "home", SecurityService.fetchDeviceToken(context)).enqueue(
                object : ApiResultCallback<List<V2Member>, Any>(context) {
                    override fun onIResult(data: List<V2Member>?, body: ApiResult?, code: Int): Boolean {
                        if (code == ResultCode.SUCCESS_CODE.code && data != null) {
                            showData(data)
                        }
                        return true
                    }

                })
    }

    /**
     * Tracks the page view and records how long onResume took, timed from before super.onResume to
     * after the tracking call.
     */
    override fun onResume() {
        // 记录方法耗时
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onResume()
        SensorsTracker.trackPage("你喜欢谁多一些页")
        val elapsedRealtime1 = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", elapsedRealtime, elapsedRealtime1)
    }

    /**
     * Builds the pages from the argument list. A null or empty list calls finish instead.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 记录方法耗时
        val elapsedRealtime = SystemClock.elapsedRealtime()
        super.onViewCreated(view, savedInstanceState)
        showData(originalList)
        val elapsedRealtime1 = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onViewCreated", elapsedRealtime, elapsedRealtime1)
    }

    /**
     * Joins the liked member ids with commas and no trailing separator; for example, ids 7, 9 and
     * 12 give "7,9,12". It returns an empty string when nothing was liked.
     */
    private fun getSelectUserIds(): String {
        return StringBuilder().apply {
            for (i in 0 until selectedMemberList.size) {
                if (i > 0) {
                    append(",")
                }
                append(selectedMemberList[i].id)
            }
        }.toString()
    }

    /**
     * Builds one FemaleSelectFragment per pair of members, installs them in the pager and resets
     * the indicator to page 1. Pages only advance through arrowScroll in the like listener.
     */
    private fun initViewPager() {
        /**
         * 子Fragment通知父Fragment的接口
         */
        val listener = object : FemaleSelectView.OnLikeListener {
            // Marks the button as liked and records the member once. On the last page (currentPage
            // == pageSize) it opens the greeting dialog; otherwise it scrolls one page right. A
            // follow request and a click event are sent on every like, including repeats.
            override fun onLike(data: V2Member?, view: FemaleSelectView) {
                view.setLikeButtonStyle("已喜欢", R.drawable.bg_radius_rectangle_20dp_little_yellow)
                if (data != null && !selectedMemberList.contains(data)) {
                    selectedMemberList.add(data)
                }
                if (currentPage == pageSize) {
                    showSayHelloDialog()
                } else if (currentPage < pageSize) {
                    requireView().findViewById<UnScrollableViewPager>(me.daltavia.R.id.viewPager).arrowScroll(View.FOCUS_RIGHT)
                }
                // Uses type 1 and an empty anchorContent, unlike the batch send in
                // postFollowUsers, which uses type 2 with the greeting text.
                ApiManager.getInstance().followMultiple(data?.id, "12", "", 1).enqueue(
                    LikeClickCallback(ContextProvider.getContext()))
                SensorsTracker.trackEvent("mutual_click_template", SensorsModel.build()
                    .mutual_object_ID(data?.id)
                    .mutual_object_status(data?.onlineState)
                    .mutual_click_type("点击")
                    .mutual_click_refer_page(SensorsTracker.getPageName())
                    .mutual_object_type("member")
                    .element_content("喜欢她"))
            }
        }
        val fragmentList = arrayListOf<Fragment>()
        // Reset before counting, so a repeated showData call does not add to the old page count.
        pageSize = 0
        // 每页展示两位成员
        for (i in 0 until list.size step 2) {
            pageSize += 1
            val fragmentData = arrayListOf<V2Member>()
            fragmentData.add(list[i])
            // Guards the odd-count case, where the final page has no second member.
            if (i + 1 < list.size) {
                fragmentData.add(list[i + 1])
            }
            val fragment = FemaleSelectFragment(fragmentData, listener)
            fragmentList.add(fragment)
        }
        //创建适配器
        val adapter = SayHelloFragmentAdapter(childFragmentManager, fragmentList)
        //viewpager加载adapter
        requireView().findViewById<UnScrollableViewPager>(me.daltavia.R.id.viewPager).adapter = adapter
        //viewPage滑动监听
        requireView().findViewById<UnScrollableViewPager>(me.daltavia.R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Pager positions are zero-based while the indicator is one-based, so position 2 shows
            // "3/pageSize".
            override fun onPageSelected(position: Int) {
                currentPage = position + 1
                notifyPageChanged()
            }
        })
        //设置默认加载第一个tab
        requireView().findViewById<UnScrollableViewPager>(me.daltavia.R.id.viewPager).currentItem = 0
        // Set directly so the indicator reads "1/pageSize" even if selecting item 0 fires no
        // onPageSelected callback.
        currentPage = 1
        notifyPageChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun notifyPageChanged() {
        // requireView throws if this runs while the fragment has no view.
        requireView().findViewById<TextView>(me.daltavia.R.id.tv_indicator).text = "$currentPage/$pageSize"
    }

    override fun initDataAndView() {
        // Only reads the list here; nothing is shown until onViewCreated passes it to showData.
        originalList = arguments?.getSerializable("memberList") as? ArrayList<V2Member>
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ab_say_hello_2
    }

    /**
     * Follows all selected ids in one request, with the greeting as anchorContent. The toast comes
     * from PostFollowUsersCallback.
     */
    private fun postFollowUsers(ids: String?, anchorContent: String?) {
        ApiManager.getInstance().followMultiple(
                ids, "12", anchorContent, 2).enqueue(PostFollowUsersCallback(ContextProvider.getContext()))
    }

    /**
     * Clears list first so repeated calls replace rather than append. It then keeps at most limit
     * members; for example, 14 received leaves data[0] to data[9].
     */
    private fun showData(data: List<V2Member>?) {
        if (data == null || data.isEmpty()) {
            finish()
            return
        }
        list.clear()
        if (data.size > limit) {
            list.addAll(data.subList(0, limit))
        } else {
            list.addAll(data)
        }
        initViewPager()
    }

    /**
     * setCancelable(false) stops ordinary cancel gestures from closing the dialog, so it leaves
     * through the listener, where every path dismisses it and calls finish. Send posts only when
     * at least one member was liked.
     */
    private fun showSayHelloDialog() {
        if (sayHelloDialog == null) {
            sayHelloDialog = SayHelloDialog(context!!)
            sayHelloDialog?.setListener(object : SayHelloDialog.SayHelloDialogListener {
                override fun onSend(content: String) {
                    val selectedIds = getSelectUserIds()
                    if (selectedIds.isNotEmpty()) {
                        postFollowUsers(selectedIds, content)
                    }
                    sayHelloDialog?.dismiss()
                    finish()
                }

                override fun onCancel() {
                    sayHelloDialog?.dismiss()
                    finish()
                }

                override fun onBackPressed() {
                    sayHelloDialog?.dismiss()
                    finish()
                }
            })
        }
        sayHelloDialog?.show()
        sayHelloDialog?.setCancelable(false)
    }

    /**
     * Closes the host activity only when LoginChecker reports the user as logged in. With no
     * mContext or a logged-out user, it does nothing.
     */
    fun finish() {
        (mContext)?.let {
            if (LoginChecker.isLoggedIn(it)) {
                ActivityHelper.finishActivity(it as? Activity)
                (it as Activity).finish()
            }
        }
    }
}
