/*
 * Shows up to six members in a three-column grid and lets the user follow all of them, with or
 * without a greeting. The members come from the "memberList" argument read in initDataAndView, and
 * showData trims them into the list the adapter shows. An empty or missing list calls finish. The
 * say-hello button follows every shown member with an empty message and opens a dialog; sending
 * from that dialog follows them again with the typed message. Each exit path goes through finish,
 * which closes the host activity only when the user is logged in.
 */
package com.daltavia.ui.abtest.sayhello

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.daltavia.model.net.ApiResult
import com.daltavia.security.api.SecurityService
import com.daltavia.ui.abtest.sayhello.adapter.SayHelloAvatarAdapter
import com.daltavia.ui.abtest.sayhello.dialog.SayHelloDialog
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.me.bean.V2Member
import kotlinx.android.synthetic.main.fragment_ab_say_hello_1.*
import api.ApiManager
import app.util.CommonModule as AppContextProvider
import app.common3.ResultCode
import api.callback2.ApiResultCallback as BaseCallback
import app.analytics2.SensorsTracker
import app.core.utils.activity.ActivityHelper
import app.common.core.utils.LoginChecker

class SayHelloFragment_AB_1 : BaseFragment() {

    /**
     * The list shown on screen; it is passed to the adapter in onViewCreated, and showData refills
     * it in place.
     */
    private var list: ArrayList<V2Member> = ArrayList()
    private var avatarAdapter: SayHelloAvatarAdapter? = null
    private var sayHelloDialog: SayHelloDialog? = null
    /**
     * With three columns, a cap of 6 fills two rows.
     */
    private var limit = 6 // 展示6个宫格
    /**
     * Holds the list from the arguments; it is null when the argument is absent or not an
     * ArrayList.
     */
    private var originalList: ArrayList<V2Member>? = null

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_ab_say_hello_1
    }

    override fun initDataAndView() {
        originalList = arguments?.getSerializable("memberList") as? ArrayList<V2Member>
    }

    /**
     * Sends the current device token, which can be "" while the SDK is still initializing; a
     * success code with non-null data goes through showData, which finishes the screen if the data
     * is empty.
     */
    private fun getDataFromServer() {
        val token = SecurityService.fetchDeviceToken(context)
        ApiManager.getInstance().getRecomSquare(1, "home", token).enqueue(object : BaseCallback<List<V2Member>, Any?>(context) {
            override fun onIResult(data: List<V2Member>?, result: ApiResult?, code: Int): Boolean {
                if (code == ResultCode.SUCCESS_CODE.code && data != null) {
                    showData(data)
                }
                return true
            }
        })
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.trackPage("魅力爆表打招呼页")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gridLayoutManager = GridLayoutManager(context, 3)
        rl_avatar.layoutManager = gridLayoutManager
        avatarAdapter = SayHelloAvatarAdapter(context, list)
        rl_avatar.adapter = avatarAdapter
        // The cancel button and the skip text track the same click event and both close the
        // screen.
        btn_cancel.setOnClickListener {
            SensorsTracker.trackClick("取消")
            finish()
        }
        tv_skip.setOnClickListener {
            SensorsTracker.trackClick("取消")
            finish()
        }
        // Opens the dialog, then follows all shown members with an empty message and type 1; the
        // request is skipped when the list is empty.
        btn_say_hello.setOnClickListener {
            SensorsTracker.trackClick("打招呼")
            showSayHelloDialog()

            getSelectUserIds().takeIf { it.isNotEmpty() }?.apply { postFollowUsersWithoutSayingHello(this) }

        }
        // A null or empty argument list calls finish here; showSkip still runs afterwards.
        showData(originalList)

        showSkip()
    }

    /**
     * A null or empty input calls finish and leaves the shown list untouched. Otherwise the list
     * is cleared and refilled: 10 members keep the first 6, and 4 members keep all 4.
     */
    private fun showData(list: List<V2Member>?) {
        if (list.isNullOrEmpty()) {
            finish()
            return
        }

        this.list.clear()
        // takeIf gives null when the size is at most limit, so the elvis branch adds the whole
        // list.
        list.takeIf { it.size > limit }?.apply { this@SayHelloFragment_AB_1.list.addAll(list.subList(0, limit)) }
            ?: this@SayHelloFragment_AB_1.list.addAll(list)

        avatarAdapter?.setMembers(this.list)
    }

    private fun showSkip() {
        tv_skip?.visibility = View.VISIBLE
    }

    /**
     * The dialog is created once and reused. Every listener callback dismisses it and finishes.
     * setCancelable(false) keeps the system from cancelling it, so closing happens only through
     * these callbacks.
     */
    private fun showSayHelloDialog() {
        if (sayHelloDialog == null) {
            sayHelloDialog = SayHelloDialog(context!!)
            sayHelloDialog?.setListener(object : SayHelloDialog.SayHelloDialogListener {
                override fun onSend(msg: String) {
                    // Rebuilds the ids from the current list and posts only if at least one member
                    // is shown.
                    val selectUserIds: String = getSelectUserIds()
                    if (selectUserIds.isNotEmpty()) {
                        postFollowUsers(selectUserIds, msg)
                    }

                    sayHelloDialog?.dismiss()
                    finish()

                }

                override fun onBackPressed() {
                    sayHelloDialog?.dismiss()
                    finish()
                }

                override fun onCancel() {
                    sayHelloDialog?.dismiss()
                    finish()
                }

            })
        }

        sayHelloDialog?.show()
        sayHelloDialog?.setCancelable(false)
    }

    private fun postFollowUsersWithoutSayingHello(selectUserIds: String) {
        // Sends type 1 with an empty message; the callback does nothing with the response.
        ApiManager.getInstance().followMultiple(selectUserIds, "12", "", 1).enqueue(object : BaseCallback<ApiResult, Any?>(context) {
            override fun onIResult(data: ApiResult?, result: ApiResult?, code: Int): Boolean {
                return false
            }
        })
    }

    private fun postFollowUsers(selectUserIds: String, msg: String) {
        // Sends type 2 with the typed message. The callback gets its context from
        // AppContextProvider, not from the fragment; onSend finishes the screen right after this
        // call.
        ApiManager.getInstance().followMultiple(selectUserIds, "12", msg, 2).enqueue(SayHelloSuccessCallback(AppContextProvider.getContext()))
    }

    /**
     * Joins member ids with commas and no spaces: ids 11, 22 and 33 give "11,22,33", and an empty
     * list gives "", which callers treat as nothing to follow.
     */
    private fun getSelectUserIds(): String {
        val sb = StringBuilder()
        for (member in list.indices) {
            if (member > 0) {
                sb.append(",")
            }

            sb.append(list[member].id)
        }

        return sb.toString()
    }

    /**
     * Does nothing when mContext is null or the user is not logged in; otherwise it calls
     * ActivityHelper.finishSafely and then the activity's own finish.
     */
    fun finish() {
        val context = mContext
        if (LoginChecker.isLoggedIn(context ?: return)) {
            ActivityHelper.finishSafely(context as? Activity)
            (context as Activity).finish()
        }
    }
}
