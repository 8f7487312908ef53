/*
 * A bottom sheet that lists the users applying for the mic in a mask room and lets the host agree
 * to or refuse each one. When the view is created, it reads the current member, shows the room's
 * applying count, builds the adapter and fetches the applicants. A fetch result replaces mList,
 * writes the list size back into the room's request_mic_count and posts a MaskApplyCountEvent. A
 * successful reply removes that row, lowers the count by one and reports the new count to both the
 * listener and the event bus. The overridden show and dismiss add and remove the fragment with
 * their own transactions.
 */
package com.daltavia.ui.live.mask.view.dailog

import network.ApiClientManager

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.core.common.api.ApiResult
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.live.mask.mask_chat.adapter.MaskMembersAdapter
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.RefreshLayout
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.utils.LogUtils
import app.core.utils.activity.ActivityHelper
import app.AppDelegate
import api.callback.ApiErrorHandler as HttpErrorHandler
import app.eventbus.EventBusHelper as EventBusUtils
import app.util.ToastUtils
import base.app.live.room.mask.event.MaskApplyCountEvent
import app.shared.module.live.mask.view.listener.MaskMemberActionListener
import app.common.live.mask.room.api.MaskRoomApi
import me.daltavia.databinding.LiveMaskDialogMemberListBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mContext builds the dialog, the strings, the adapter and the error handling, and it is cast to
 * an Activity for getMActivity. mMaskRoom supplies the id for both API calls and holds the count
 * that this dialog reads and rewrites.
 */
class MaskMembersListDialog(
    private val mContext: Context,
    private val mMaskRoom: MaskRoomDetail?,
    private val mTabIndex: Int = 0,
    private val mListener: OnApplyingCountListener? = null
) : BottomSheetDialogFragment() {

    /** The system's rebuild uses this one; onCreate then closes the dialog. */
    constructor() : this(AppDelegate.requireApplication(), null)

    companion object {
        private val TAG: String = MaskMembersListDialog::class.java.simpleName

        const val APPLYING_MIC_TAB = 0

        const val MEMBER_LIST_TAB = 1
    }

    /**
     * The binding is null outside the view's lifetime, and every use goes through a safe call, so
     * a network callback that arrives after onDestroyView leaves the views alone.
     */
    private var mBinding: LiveMaskDialogMemberListBinding? = null

    /**
     * Captured in onCreateDialog so that onStart can lock the sheet's state.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    /**
     * The same list object is handed to the adapter, and each change to it here is followed by
     * notifyDataSetChanged.
     */
    private var mList = ArrayList<V2Member>()

    private var mAdapter: MaskMembersAdapter? = null

    /**
     * While this is 1, a fetch result first clears the list, and fetch errors are shown to the
     * user; on other pages results would only be appended and errors would stay silent.
     */
    private var mPage: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Room and listener come only from the constructor, so a dialog that the system
        // rebuilds (a configuration change, a process restart) has neither and closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog uses the constructor's context and the live dialog style, not the host
        // fragment's own context.
        val bottomSheetDialog = BottomSheetDialog(mContext, R.style.BottomLivingDialog)
        mBehavior = bottomSheetDialog.behavior

        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        AsmActivityHelper.recordFragmentInflateStart()
        val startTime = SystemClock.elapsedRealtime()

        // The binding is inflated when missing; it is cleared when the view is destroyed, so each
        // view creation gets fresh views.
        if (mBinding == null) {
            mBinding = LiveMaskDialogMemberListBinding.inflate(inflater, container, false)
        }
        val view = mBinding?.root
        AsmFunctionHelper.recordFunctionData(this, "onCreateView", startTime, SystemClock.elapsedRealtime())
        AsmActivityHelper.recordFragmentInflateEnd(MaskMembersListDialog::class.java.name)

        return view
    }

    override fun onStart() {
        val startTime = SystemClock.elapsedRealtime()
        super.onStart()
        val dialog = dialog as? BottomSheetDialog
        // design_bottom_sheet is the Material sheet's container frame; its background is made
        // transparent so that only the layout's own background shows.
        val bottomSheet = dialog?.window?.findViewById(R.id.design_bottom_sheet) as? FrameLayout
        bottomSheet?.let {
            it.setBackgroundColor(Color.TRANSPARENT)
            // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so measuredHeight is the
            // content's natural height; the sheet is set to that height, or to 0 when there is no
            // view.
            view?.measure(0, 0)
            val layoutParams = it.layoutParams as? CoordinatorLayout.LayoutParams
            layoutParams?.let {
                it.height = view?.measuredHeight ?: 0
                bottomSheet.layoutParams = it
            }
            // The sheet cannot be swiped away, and state 3 is BottomSheetBehavior.STATE_EXPANDED,
            // so the sheet opens fully.
            mBehavior?.setHideable(false)
            mBehavior?.setState(3)
        }
        AsmFunctionHelper.recordFunctionData(this, "onStart", startTime, SystemClock.elapsedRealtime())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val startTime = SystemClock.elapsedRealtime()
        super.onViewCreated(view, savedInstanceState)
        // This must be set before initView, because handleClickButton compares the clicked uid
        // against it.
        mCurrentMember = ExtCurrentMember.mine(mContext)
        initView()
        AsmFunctionHelper.recordFunctionData(this, "onViewCreated", startTime, SystemClock.elapsedRealtime())
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Any existing instance is dismissed first. A new add happens only when the fragment is
        // detached and has no dialog.
        dismiss()
        if (!isAdded && null == dialog) {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commit()
        }
    }

    override fun dismiss() {
        ActivityHelper.hideVirtual(getMActivity())
        if (dialog?.isShowing == true) {
            // The dismiss listener is cleared first, so closing the dialog does not start
            // DialogFragment's own removal as well as the transaction below.
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
        }
        // requireFragmentManager throws when the fragment is detached, so it runs only when the
        // fragment is added.
        if (isAdded) {
            val fragmentTransaction = requireFragmentManager().beginTransaction()
            fragmentTransaction.remove(this)
            fragmentTransaction.commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    private fun initView() {
        // The count is shown from the room's data first, and the adapter must exist before the
        // fetch callback notifies it.
        initApplyingCount()
        initRecyclerView()
        getApplyingMembers()
    }

    private fun initApplyingCount() {
        // A null room shows 0; otherwise the stored count is used, for example 5 gives the string
        // with 5.
        var count = mMaskRoom?.request_mic_count ?: 0
        mBinding?.countText?.text = mContext.getString(R.string.live_mask_dialog_list_applying_count, count)
    }

    private fun initRecyclerView() {
        mBinding?.also { binding ->
            binding.liveMaskListApplyingRv.layoutManager =
                LinearLayoutManager(mContext)
            mAdapter =
                MaskMembersAdapter(mContext, mList, object : MaskMemberActionListener {
                    override fun onClickButton(agree: Boolean, uid: String?, index: Int) {
                        handleClickButton(agree, uid, index)
                    }
                })
            binding.liveMaskListApplyingRv.adapter = mAdapter
            // Pull-to-refresh is off and onRefresh does nothing, so only load-more fetches again,
            // and it sends the same request as the first load.
            binding.applyingRefreshLayout.setRefreshEnable(false)
            binding.applyingRefreshLayout.setOnRefreshListener(object :
                RefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                }

                override fun onLoadMore() {
                    getApplyingMembers()
                }

            })
        }
    }

    /**
     * This counts as showing while the dialog is visible or while the fragment is still added.
     */
    fun getMIsShowing(): Boolean {
        return (dialog?.isShowing == true) || isAdded
    }

    fun getMActivity(): Activity? {
        return mContext as? Activity
    }

    private var mCurrentMember: CurrentMember? = null

    private fun getApplyingMembers() {
        // A null room or a blank id shows a toast and sends no request.
        if (StringUtils.isBlank(mMaskRoom?.id)) {
            ToastUtils.show(R.string.live_group_toast_no_id)
            return
        }

        ApiClientManager.getService(MaskRoomApi::class.java).getMicRequestMembers(mMaskRoom?.id, null, 1)?.enqueue(object : Callback<ArrayList<V2Member>> {

            override fun onResponse(
                call: Call<ArrayList<V2Member>>,
                response: Response<ArrayList<V2Member>>
            ) {
                // A response that arrives after the context has become invalid is dropped.
                if (!ActivityUtils.isContextValid(mContext)) {
                    return
                }
                if (response.isSuccessful()) {
                    val body = response.body()
                    LogUtils.e(TAG, "getApplyingMembers :: onResponse ::\nbody = $body")
                    // Example: with 3 rows showing and a body of 2 members, the list is cleared,
                    // the 2 are added, and the count becomes 2.
                    if (mPage == 1) {
                        mList.clear()
                        mAdapter?.notifyDataSetChanged()
                    }
                    body?.let {
                        if (body.isNotEmpty()) {
                            mList.addAll(body)
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                    // The count follows the list size even for a null or empty body, which sets it
                    // to 0.
                    mMaskRoom?.request_mic_count = mList.size
                    initApplyingCount()
                    EventBusUtils.post(MaskApplyCountEvent(mList.size))
                } else if (mPage == 1) {
                    HttpErrorHandler.handleResponseError(mContext, response)
                }
            }

            override fun onFailure(call: Call<ArrayList<V2Member>>, t: Throwable) {
                if (mPage == 1) {
                    HttpErrorHandler.handleException(mContext, t)
                }
            }
        })
    }

    private fun handleClickButton(agree: Boolean, uid: String?, index: Int) {
        if (StringUtils.isBlank(mMaskRoom?.id)) {
            ToastUtils.show(R.string.live_group_toast_no_id)
            return
        }

        if (StringUtils.isBlank(uid)) {
            ToastUtils.show(R.string.live_group_toast_no_uid)
            return
        }

        // Host users cannot reply to their own application; the check is against the member read
        // in onViewCreated.
        if (uid == mCurrentMember?.id) {
            ToastUtils.show(R.string.live_mask_toast_not_apply_myself)
            return
        }
        // The API takes 1 for agree and 0 for refuse.
        val api = if (agree) 1 else 0
        ApiClientManager.getService(MaskRoomApi::class.java).replyMicRequest(mMaskRoom?.id, uid, api)?.enqueue(object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (!ActivityUtils.isContextValid(mContext)) {
                    return
                }
                if (response.isSuccessful()) {
                    val body = response.body()
                    LogUtils.e(TAG, "uploadEditInfo :: onResponse ::\nbody = $body")
                    if (agree) {
                        ToastUtils.show(R.string.live_group_toast_agree_success)
                    } else {
                        ToastUtils.show(R.string.live_mask_toast_refuse_success)
                    }
                    // The uid goes along with the index so that the row can be checked before it
                    // is removed.
                    notifyListWithStatusChanged(uid, index)
                } else {
                    HttpErrorHandler.handleResponseError(mContext, response)
                }
            }

            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                HttpErrorHandler.handleException(mContext, t)
            }
        })
    }

    private fun notifyListWithStatusChanged(uid: String?, index: Int) {
        val size = mList.size

        // If the list changed while the reply was pending, nothing is removed. For example, with a
        // size of 2 and an index of 2, or with a different uid at that index, the method returns.
        if (index < 0 || size <= index || uid != mList[index].id) {
            return
        }

        mList.removeAt(index)
        mAdapter?.notifyDataSetChanged()
        // The count is decremented from the room's stored value, not recomputed from the list: 4
        // becomes 3. With a null room, currentCount below is 0.
        mMaskRoom?.let { it.request_mic_count = it.request_mic_count.minus(1) }
        initApplyingCount()

        val currentCount = mMaskRoom?.request_mic_count ?: 0
        // The listener hears only about replies, while the event bus gets both replies and fetch
        // results.
        mListener?.onApplyingCountChanged(currentCount)
        EventBusUtils.post(MaskApplyCountEvent(currentCount))
    }

    /**
     * Implemented by the caller that passes it in the constructor; it receives the applying count
     * after each successful agree or refuse.
     */
    interface OnApplyingCountListener {
        fun onApplyingCountChanged(count: Int)
    }

}
