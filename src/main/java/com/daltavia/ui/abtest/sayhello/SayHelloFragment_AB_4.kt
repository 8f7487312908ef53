/*
 * Shows up to six members in a three-column avatar grid and lets the user greet them all at once.
 * onViewCreated attaches the adapter to the empty list first; showData then trims the argument
 * list and hands it to the adapter. The greet button sends a plain follow for every listed member
 * and opens the greeting dialog. Sending from the dialog follows them again, this time with the
 * typed content. Cancel, skip and every dialog exit finish the host activity.
 */
package com.daltavia.ui.abtest.sayhello

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import api.callback2.ApiResultCallback
import app.common3.ResultCode
import app.analytics2.SensorsTracker
import app.util.CommonModule as AppContextHolder
import app.core.utils.activity.ActivityHelper
import app.common.core.utils.LoginChecker
import api.ApiManager
import cn.iyidui.R
import com.daltavia.model.net.ApiResult
import com.daltavia.security.api.SecurityService
import com.daltavia.ui.abtest.sayhello.adapter.SayHelloAvatarAdapter
import com.daltavia.ui.abtest.sayhello.dialog.SayHelloDialog
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.me.bean.V2Member
import kotlinx.android.synthetic.main.fragment_ab_say_hello_1.*

class SayHelloFragment_AB_4 : BaseFragment() {

    private var list = ArrayList<V2Member>()
    private var originalList: ArrayList<V2Member>? = null

    private var avatarAdapter: SayHelloAvatarAdapter? = null

    // Six members fill two rows of the three-column grid.
    private val limit = 6

    private var sayHelloDialog: SayHelloDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_ab_say_hello_1
    }

    override fun initDataAndView() {
        originalList = arguments?.getSerializable("memberList") as? ArrayList<V2Member>
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.track("魅力爆表打招呼页(加入新人)")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rl_avatar.layoutManager = GridLayoutManager(context, 3)
        // The adapter gets the still-empty list here; showData fills that list and calls
        // setMembers afterwards.
        avatarAdapter = SayHelloAvatarAdapter(context, list)
        rl_avatar.adapter = avatarAdapter

        btn_cancel.setOnClickListener {
            SensorsTracker.trackClick("取消")
            finish()
        }

        // Skip is tracked with the same click label as cancel and also closes the screen.
        tv_skip.setOnClickListener {
            SensorsTracker.trackClick("取消")
            finish()
        }

        // The dialog opens first, and the plain follow is then sent right away, before the user
        // chooses anything in the dialog.
        btn_say_hello.setOnClickListener {
            SensorsTracker.trackClick("打招呼")
            showSayHelloDialog()

            // 对选中用户发送关注请求
            val idList = getSelectUserIds()
            idList?.run {
                if (isNotEmpty()) {
                    // getSelectUserIds joins every member in list, so all shown members are
                    // followed, not a user-picked subset.
                    postFollowUsersWithoutSayingHello(idList)
                }
            }
        }

        showData(originalList)

        layout_more_member.visibility = View.VISIBLE
        showSkip()
    }

    private fun getDataFromServer() {
        val token: String = SecurityService.fetchDeviceToken(context)
        val apiService = ApiManager.getInstance()
        val call = apiService.getMemberList(1, "home", token)
        call.enqueue(object : ApiResultCallback<List<V2Member>, Any>(context) {
            // On a success code with a non-null list, the members go to showData; true is returned
            // in every case.
            override fun onIResult(list: List<V2Member>?, apiResult: ApiResult?, code: Int): Boolean {
                if (code == ResultCode.SUCCESS_CODE.code && list != null) {
                    showData(list)
                }
                return true
            }
        })
    }

    // Builds a comma-separated id string from list, e.g. ids 4, 8 and 15 give "4,8,15"; an empty
    // list gives an empty string, which callers skip through isNotEmpty, and null is never
    // returned.
    private fun getSelectUserIds(): String? {
        val stringBuilder = StringBuilder()
        for (i in 0 until list.size) {
            if (i > 0) {
                stringBuilder.append(",")
            }
            stringBuilder.append(list[i].id)
        }
        return stringBuilder.toString()
    }

    // 发送打招呼请求
    private fun postFollowUsers(userIds: String, content: String) {
        // Sends the typed greeting content with "13" and 2 as the last argument, whereas the plain
        // follow below uses 1 and empty content.
        ApiManager.getInstance().followMultiple(userIds, "13", content, 2).enqueue(SayHelloSuccessCallback(AppContextHolder.getContext()))
    }

    // 只发送关注请求，不打招呼
    private fun postFollowUsersWithoutSayingHello(userIds: String) {
        ApiManager.getInstance().followMultiple(userIds, "13", "", 1)
                .enqueue(object : ApiResultCallback<ApiResult, Any>(context) {

                    // The plain follow's result is ignored and false is returned for every code.
                    override fun onIResult(httpCall: ApiResult?, result: ApiResult?, code: Int): Boolean {
                        return false
                    }
                })
    }

    private fun showData(list1: List<V2Member>?) {
        // Null or empty input closes the screen instead of showing an empty grid.
        if (list1 == null || list1.isEmpty()) {
            finish()
            return
        }
        list.clear()
        if (list1.size > limit) {
            list.addAll(list1.subList(0, limit))
        } else {
            list.addAll(list1)
        }
        // The safe call means no update happens if showData runs before onViewCreated has created
        // the adapter.
        avatarAdapter?.setMembers(list)
    }

    private fun showSkip() {
        tv_skip?.visibility = View.VISIBLE
    }

    private fun showSayHelloDialog() {
        // The dialog is created once and reused on later taps of the greet button.
        if (sayHelloDialog == null) {
            sayHelloDialog = SayHelloDialog(context!!).apply {
                this.setListener(object : SayHelloDialog.SayHelloDialogListener {
                    override fun onSend(content: String) {
                        // 对选中用户发送关注请求
                        val idList = getSelectUserIds()
                        // An empty id string sends no greeting, but the dialog still closes and
                        // the activity still finishes.
                        idList?.run {
                            if (isNotEmpty()) {
                                postFollowUsers(idList, content)
                            }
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
        }
        sayHelloDialog?.show()
        // Cancelable is turned off after each show, so the dialog is left through its listener,
        // and every listener path finishes the activity.
        sayHelloDialog?.setCancelable(false)
    }

    // Closes the host activity only when mContext is set and LoginChecker.check passes for it.
    fun finish() {
        mContext?.let { c ->
            if (LoginChecker.check(c)) {
                ActivityHelper.onActivityFinish(c as? Activity)
                (c as Activity).finish()
            }
        }
    }
}
