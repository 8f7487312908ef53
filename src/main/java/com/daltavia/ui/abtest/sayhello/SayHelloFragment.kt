/*
 * Shows a grid of up to six members passed in through the fragment arguments, and lets the user
 * either leave or follow all of them with an optional greeting. The shared `list` is read by the
 * adapter and by getSelectUserIds, and showData clears and refills it. The say-hello button opens
 * a dialog and at once sends a follow request with no message. The dialog's send action then sends
 * a second request carrying the typed text. Every exit path ends in finish, which closes the
 * hosting Activity.
 */
package com.daltavia.ui.abtest.sayhello

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import api.callback2.ApiResultCallback
import app.AppDelegate
import app.analytics2.SensorsTracker
import app.core.utils.activity.ActivityHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.abtest.sayhello.adapter.SayHelloAvatarAdapter
import com.daltavia.ui.abtest.sayhello.dialog.SayHelloDialog
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R
import app.common3.ResultCode

class SayHelloFragment : BaseFragment() {

    /**
     * Null when the argument is missing or is not an ArrayList, and in that case showData closes
     * the screen.
     */
    private var originalList: ArrayList<V2Member>? = null

    /**
     * Created on the first showSayHelloDialog call and reused after that, so the listener is
     * attached only once.
     */
    private var sayHelloDialog: SayHelloDialog? = null


    /**
     * The adapter holds this same instance, so the ids that are sent always match the members on
     * screen.
     */
    private var list = ArrayList<V2Member>()
    private var avatarAdapter: SayHelloAvatarAdapter? = null

    /**
     * Largest number of members shown and followed. With 10 received, only the first six are kept.
     */
    private val limit = 6


    /**
     * On a success code with a non-null body, showData replaces the grid, and an empty body closes
     * the screen. Every code returns true.
     */
    private fun getDataFromServer() {
        ApiManager.getInstance().getMemberList(1, "home")
                .enqueue(object : ApiResultCallback<List<V2Member>, Any>(context) {
                    override fun onIResult(bean: List<V2Member>?, resultData: ApiResult?, code: Int): Boolean {
                        if (code == ResultCode.SUCCESS_CODE.code) {
                            if (bean == null) return true
                            showData(bean)
                        }
                        return true
                    }
                })
    }

    /**
     * Joins the ids in display order with plain commas, so ids 11, 22 and 33 give "11,22,33". An
     * empty list gives "", which both callers check before sending.
     */
    private fun getSelectUserIds(): String {
        val sb = StringBuilder()
        for (i in list.indices) {
            if (i > 0) {
                sb.append(",")
            }
            sb.append(list[i].id)
        }
        return sb.toString()
    }

    private fun postFollowUsers(uids: String, hi: String) {
        // The callback is built on the application context, which outlives the Activity that
        // onSend finishes right after this call.
        ApiManager.getInstance().followMultiple(uids, "13", hi, 2)
                .enqueue(SayHelloSuccessCallback(AppDelegate.requireApplication()))
    }

    private fun postFollowUsersWithoutSayingHello(uids: String) {
        // Same request as postFollowUsers, but with an empty greeting and 1 in place of 2 as the
        // last argument.
        ApiManager.getInstance().followMultiple(uids, "13", "", 1)
                .enqueue(SayHelloSilentCallback(context))
    }

    override fun initDataAndView() {
        // `as?` yields null instead of throwing when the value is absent or of another type.
        originalList = arguments?.getSerializable("memberList") as? ArrayList<V2Member>
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_ab_say_hello
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.instance.trackPage("魅力爆表打招呼页(加入新人)")
        // Registered again on every resume. It pads the top of the skip label by the system window
        // top inset and keeps the label's other paddings. Returning CONSUMED keeps the insets from
        // reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            val topInsets = insets.toWindowInsets()?.systemWindowInsetTop ?: 0
            val textView = requireView().findViewById<TextView>(R.id.tv_skip)
            textView?.setPadding(textView.paddingLeft, topInsets, textView.paddingRight, textView.paddingBottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Three columns, so at most six members fill two rows.
        view.findViewById<RecyclerView>(R.id.rl_avatar).layoutManager = GridLayoutManager(context, 3)
        avatarAdapter = SayHelloAvatarAdapter(context, list)
        view.findViewById<RecyclerView>(R.id.rl_avatar).adapter = avatarAdapter
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            SensorsTracker.instance.trackViewEvent("取消")
            finish()
        }
        view.findViewById<TextView>(R.id.tv_skip).setOnClickListener {
            SensorsTracker.instance.trackViewEvent("取消")
            finish()
        }
        // The silent follow is sent whether or not the user later sends a greeting from the
        // dialog.
        view.findViewById<TextView>(R.id.btn_say_hello).setOnClickListener {
            SensorsTracker.instance.trackViewEvent("打招呼")
            showSayHelloDialog()
            val ids = getSelectUserIds()
            if (ids.isNotEmpty()) {
                postFollowUsersWithoutSayingHello(ids)
            }
        }
        // If originalList is null or empty at this point, the Activity finishes at once.
        showData(originalList)
        view.findViewById<ConstraintLayout>(R.id.layout_more_member).visibility = View.VISIBLE
        showSkip()
    }

    /**
     * Copies rather than aliases the input, so later changes to data do not reach the grid.
     * setMembers receives the same list the adapter already holds and mainly triggers a redraw.
     */
    private fun showData(data: List<V2Member>?) {
        if (data == null || data.isEmpty()) {
            finish()
            return
        }
        list.clear()
        // With 8 members, subList(0, 6) keeps the first six. With 4 members, all four are kept.
        if (data.size > limit) {
            list.addAll(data.subList(0, limit))
        } else {
            list.addAll(data)
        }
        avatarAdapter?.setMembers(list)
    }

    private fun showSayHelloDialog() {
        if (null == sayHelloDialog) {
            sayHelloDialog = SayHelloDialog(requireContext()).apply {
                setListener(object : SayHelloDialog.SayHelloDialogListener {
                    override fun onSend(content: String) {
                        getSelectUserIds().let { id ->
                            if (id.isNotEmpty()) {
                                postFollowUsers(id, content)
                            }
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
        }
        sayHelloDialog?.show()
        // A non-cancelable dialog is not dismissed by the back key or an outside touch on its own.
        // Each listener action dismisses it and finishes the screen.
        sayHelloDialog?.setCancelable(false)
    }

    private fun showSkip() {
        requireView().findViewById<TextView>(R.id.tv_skip)?.visibility = View.VISIBLE
    }

    /**
     * Does nothing when mContext is null or fails isValidContext. Otherwise it notifies
     * ActivityHelper before finishing the Activity.
     */
    fun finish() {
        mContext?.let { context ->
            if (ActivityUtils.isValidContext(context)) {
                ActivityHelper.onActivityFinish(context as? Activity)
                (context as Activity).finish()
            }
        }
    }
}
