/*
 * Shows up to eight members, two per ViewPager page, and lets the user like them one page at a
 * time. showData trims the incoming list and rebuilds the pager. Each like sends a follow request
 * for that member and adds them to selectedMemberList. It then moves to the next page or, on the
 * last page, opens the greeting dialog. Sending from the dialog follows all selected members with
 * the typed content. Every dialog exit finishes the host activity. currentPage is 1-based and
 * pageSize is the page count; the indicator shows them as current/total.
 */
package com.daltavia.ui.abtest.sayhello

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import api.callback2.ApiResultCallback
import app.common3.ResultCode
import app.analytics2.SensorsTracker
import app.util.CommonModule as AppContextHolder
import app.core.utils.activity.ActivityHelper
import app.common.core.utils.LoginChecker
import api.ApiManager
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.net.ApiResult
import com.daltavia.security.api.SecurityService
import com.daltavia.ui.abtest.sayhello.adapter.SayHelloFragmentAdapter
import com.daltavia.ui.abtest.sayhello.dialog.SayHelloDialog
import com.daltavia.ui.abtest.sayhello.innerfragment.FemaleSelectFragment
import com.daltavia.ui.abtest.sayhello.view.FemaleSelectView
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.me.bean.V2Member
import kotlinx.android.synthetic.main.fragment_ab_say_hello_2.*

class SayHelloFragment_AB_3: BaseFragment() {

    private val TAG: String = SayHelloFragment_AB_3::class.java.simpleName

    // Members actually shown, never more than limit; initViewPager pairs them into pages.
    private var list = ArrayList<V2Member>()
    // Comes from the "memberList" argument; the as? cast leaves it null when the argument is
    // missing or of another type, and showData then closes the screen.
    private var originalList: ArrayList<V2Member>? = null
    private var pageSize = 0
    private var currentPage = 0
    private var sayHelloDialog: SayHelloDialog? = null
    // Members liked so far; the contains check keeps each member in it at most once.
    private var selectedMemberList = ArrayList<V2Member>()
    // Eight members at two per page gives at most four pages.
    private var limit = 8

    override fun getLayoutId(): Int {
        return R.layout.fragment_ab_say_hello_2
    }

    override fun initDataAndView() {
        originalList = arguments?.getSerializable("memberList") as? ArrayList<V2Member>
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.track("你喜欢谁多一些页2")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // showData is called only here, after the view exists, because initViewPager writes to the
        // synthetic viewPager and tv_indicator views.
        showData(originalList)
    }

    private fun getDataFromServer() {
        val token: String = SecurityService.fetchDeviceToken(context)
        val apiService = ApiManager.getInstance()
        val call = apiService.getMemberList(1, "home", token)
        call.enqueue(object : ApiResultCallback<List<V2Member>, Any>(context) {
            // On a success code with a non-null list, the members are shown through showData; true
            // is returned whatever the outcome.
            override fun onIResult(list1: List<V2Member>?, apiResult: ApiResult?, code: Int): Boolean {
                if (code == ResultCode.SUCCESS_CODE.code && list1 != null) {
                    showData(list1)
                }
                return true
            }
        })
    }

    private fun initViewPager() {

        val femaleSelectCallback = object : FemaleSelectView.OnLikeListener {
            override fun onLike(startMember: V2Member?, view: FemaleSelectView) {

                // 设置按钮样式，喜欢这个异性
                view.setLikeButtonStyle("已喜欢", R.drawable.bg_radius_rectangle_20dp_little_yellow)
                // 选择的异性列表
                if (startMember != null && !selectedMemberList.contains(startMember)) {
                    selectedMemberList.add(startMember)
                }

                // Only a like on the final page opens the dialog. For example, five members give
                // three pages, so a like on page 3 opens it and a like on page 1 or 2 scrolls
                // right.
                if (currentPage == pageSize) {
                    // 最后一页，显示打招呼弹窗
                    showSayHelloDialog()
                } else if (currentPage < pageSize) {
                    // 下一页
                    viewPager.arrowScroll(View.FOCUS_RIGHT)
                }
                // 关注接口
                ApiManager.getInstance().followMultiple(startMember?.id, "12", "", 1).enqueue(FollowRequestCallback(AppContextHolder.getContext()))

                // 神策埋点
                SensorsTracker.trackEvent(
                    "mutual_click_template",
                    SensorsModel.build()
                        .mutual_object_ID(startMember?.id)
                        .mutual_object_status(startMember?.onlineState)
                        .mutual_click_type("点击")
                        .mutual_click_refer_page(SensorsTracker.getReferPage())
                        .mutual_object_type("member")
                        .element_content("喜欢她")
                )
            }
        }

        // 视图列表
        val list = ArrayList<Fragment>()

        // 从0开始循环，但是步长为2，这样就是每次跳两个位置
        var i = 0
        // pageSize is reset so that rebuilding the pager recounts the pages from zero.
        pageSize = 0
        while (i < this.list.size) {
            val list1 = ArrayList<V2Member>()
            list1.add(this.list[i])
            // With an odd member count, getOrNull returns null at the end, so the last page holds
            // a single member.
            this.list.getOrNull(i + 1)?.let { list1.add(it) }
            list.add(FemaleSelectFragment(list1, femaleSelectCallback))
            pageSize += 1
            i += 2
        }
        // 适配器绑定
        val sayHelloFragmentAdapter =
            SayHelloFragmentAdapter(childFragmentManager, list)
        viewPager.adapter = sayHelloFragmentAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // ViewPager positions start at 0, while the indicator and the last-page check use
                // 1-based pages.
                currentPage = position + 1
                notifyPageChanged()
            }

        })

        viewPager.currentItem = 0
        // currentPage is set directly and the indicator refreshed, so the indicator reads
        // 1/pageSize as soon as the pager is built.
        currentPage = 1

        notifyPageChanged()
    }

    // 更新页标
    private fun notifyPageChanged() {
        // For example, the second of four pages reads "2/4".
        tv_indicator.text =
            StringBuilder().append(currentPage.toString()).append("/").append(pageSize)
                .toString()
    }

    // 发送打招呼请求
    private fun postFollowUsers(userIds: String, content: String) {
        // userIds is a comma-separated id string; unlike the per-like follow, this passes the
        // greeting content and 2 as the last argument, and SayHelloSendCallback shows a toast on
        // success.
        ApiManager.getInstance().followMultiple(userIds, "12", content, 2).enqueue(SayHelloSendCallback(AppContextHolder.getContext()))
    }

    private fun showData(list1: List<V2Member>?) {
        // Nothing to show closes the screen instead of leaving an empty pager.
        if (list1 == null ||list1.isEmpty()) {
            finish()
            return
        }
        list.clear()
        // For example, eleven members keep the first eight, which gives four pages.
        if (list1.size > limit) {
            list.addAll(list1.subList(0, limit))
        } else {
            list.addAll(list1)
        }
        initViewPager()
    }

    // 显示打招呼弹窗
    private fun showSayHelloDialog() {
        // The dialog is built once and reused, so its listener is attached only on first use.
        if (sayHelloDialog == null) {
            sayHelloDialog = SayHelloDialog(context!!).apply {
                this.setListener(object : SayHelloDialog.SayHelloDialogListener {
                    override fun onSend(content: String) {
                        // 对选中用户发送关注请求
                        val stringBuilder = StringBuilder()
                        // Joins the liked members' ids with commas, e.g. ids 3, 7 and 9 become
                        // "3,7,9".
                        for (i in 0 until selectedMemberList.size) {
                            if (i > 0) {
                                stringBuilder.append(",")
                            }
                            stringBuilder.append(selectedMemberList[i].id)
                        }
                        val idList = stringBuilder.toString()
                        idList?.let {
                            val idList = stringBuilder.toString()
                            postFollowUsers(idList, content)
                        }
                        // The dialog is dismissed before the activity is finished; all three
                        // listener exits follow this same order.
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
        }
        sayHelloDialog?.show()
        // Cancelable is switched off after each show, so the listener callbacks above are the
        // exits that dismiss the dialog and finish.
        sayHelloDialog?.setCancelable(false)
    }

    // Closes the host activity only when mContext is set and LoginChecker.check passes for it;
    // otherwise this does nothing.
    fun finish() {
        mContext?.let { c ->
            if (LoginChecker.check(c)) {
                ActivityHelper.onActivityFinish(c as? Activity)
                (c as Activity).finish()
            }
        }
    }
}
