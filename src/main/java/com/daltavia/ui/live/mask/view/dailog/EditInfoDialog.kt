/*
 * Shows a bottom sheet where the user edits one text field of a mask room and sends the change to
 * the server. onCreateView inflates the binding. onViewCreated fills in the heading, hint, current
 * value and character limit for the chosen type, then attaches the text watcher. onStart expands
 * the sheet to full height. The submit button stays dimmed and unclickable until the text is
 * non-empty and differs from the room's current value; tapping it posts an edit request and, on
 * success, notifies the listener and closes. show and dismiss run their own fragment transactions
 * with commitAllowingStateLoss.
 */
package com.daltavia.ui.live.mask.view.dailog

import network.ApiClientManager

import android.app.Activity
import android.app.Dialog
import android.content.Context
import app.AppDelegate
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.core.common.api.ApiResult
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.mask.bean.EditRoomInfoRequestBody
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.utils.LogUtils
import app.core.utils.activity.ActivityHelper
import api.callback.ApiErrorHandler as HttpErrorHandler
import app.util.ToastUtils
import app.common.live.mask.room.api.MaskRoomApi
import me.daltavia.databinding.LiveMaskDialogEditNoticeBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bottom sheet for editing a mask room's title (EDIT_TITLE) or notice (EDIT_NOTICE). The context,
 * room, type and listener are passed to the constructor rather than stored in arguments, so a
 * fragment re-created by the system does not get them back and closes.
 */
class EditInfoDialog(private val mContext: Context, private val mMaskRoom: MaskRoomDetail?, private val mType: Int,
                     private val mListener: EditInfoListener?) : BottomSheetDialogFragment() {

    /** The system's rebuild uses this one; onCreate then closes the dialog. */
    constructor() : this(AppDelegate.requireApplication(), null, 0, null)

    /**
     * Taken from the BottomSheetDialog in onCreateDialog; onStart uses it to keep the sheet
     * expanded and not hideable.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through a safe call, so
     * calls outside that window do nothing.
     */
    private var mBinding: LiveMaskDialogEditNoticeBinding? = null
    private var mCurrentMember: CurrentMember? = null
    /**
     * The room's current title or slogan, never null after initContentWithType; typed text equal
     * to it keeps the button disabled.
     */
    private var mEditDefaultContent: String? = null
    private var mInputMethodManager: InputMethodManager? = null
    /**
     * Set to 15 for a title and 50 for a notice in initContentWithType; 0 turns trimming off.
     */
    private var mWordsMaxCount = 0
    val mActivity: Activity?
        get() = mContext as? Activity
    /**
     * True while the dialog window is showing or while the fragment is still attached, even if the
     * window is already closed.
     */
    val mIsShowing: Boolean
        get() = if (dialog?.isShowing == true || isAdded) true else false

    /**
     * Called from afterTextChanged. Example with limit 15: pasting 16 characters calls setText
     * with the first 15. That fires the watcher again, which sees 15 characters, skips trimming
     * and enables the button. Empty text, or text equal to the default, disables it.
     */
    private fun handleEditTextChanged(text: String?) {
        if (!StringUtils.isEmpty(text) && text != mEditDefaultContent) {
            // Cut the input back to the word limit
            if(mWordsMaxCount > 0 && text!!.length > mWordsMaxCount) {
                val content =  text.substring(0, mWordsMaxCount)
                mBinding?.liveMaskNoticeEt?.let {
                    it.setText(content)
                    it.setSelection(content.length)
                    it.requestFocus()
                }
            }
            setButtonVisible(true)
        } else {
            setButtonVisible(false)
        }
    }

    /**
     * Starts from the title settings and switches only for EDIT_NOTICE, so every other type,
     * including 0 from the no-argument constructor, edits the title.
     */
    private fun initContentWithType() {
        mBinding?.let {
            var title = getString(R.string.live_mask_dialog_edit_name_title)
            var hint = getString(R.string.live_mask_dialog_edit_title_hint)
            mEditDefaultContent = mMaskRoom?.title_theme ?: ""
            mWordsMaxCount = 15
            if(mType == EDIT_NOTICE){
                title = getString(R.string.live_mask_dialog_edit_notice_title)
                hint = getString(R.string.live_mask_dialog_edit_notice_hint)
                mEditDefaultContent = mMaskRoom?.slogan ?: ""
                mWordsMaxCount = 50
            }
            it.liveMaskNoticeTitleTv.text = title
            it.liveMaskNoticeEt.hint = hint
            // Runs before initListener attaches the watcher, so loading the default text does not
            // call handleEditTextChanged.
            it.liveMaskNoticeEt.setText(mEditDefaultContent)
            if (!StringUtils.isEmpty(mEditDefaultContent)) {
                it.liveMaskNoticeEt.setSelection(mEditDefaultContent!!.length)
                it.liveMaskNoticeEt.requestFocus()
                // The keyboard is opened only when there is existing text to edit.
                mInputMethodManager?.showSoftInput(it.liveMaskNoticeEt, 0)
            }
        }
    }

    private fun initListener() {
        mBinding?.let {
            // This view acts as the submit button: it hides the keyboard and then sends the edit.
            it.tvCancel.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    ActivityHelper.hideSoftInput(mActivity)
                    uploadEditInfo()
                }
            })

            it.liveMaskNoticeEt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    handleEditTextChanged(s?.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        // Starts disabled because the field still holds the unchanged default.
        setButtonVisible(false)
    }

    private fun initView() {
        // Fetched before initContentWithType because that method uses it to show the keyboard.
        mInputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        initContentWithType()
        initListener()
    }

    private fun setButtonVisible(visible: Boolean) {
        mBinding?.tvCancel?.let {
            if (visible) {
                it.alpha = 1f
                it.isClickable = true
            } else {
                it.alpha = 0.5f
                it.isClickable = false
            }
        }
    }

    private fun uploadEditInfo() {
        // Trimmed, so text made only of spaces counts as empty and is rejected below.
        val content = mBinding?.liveMaskNoticeEt?.text?.toString()?.trim()
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(R.string.edit_info_toast_empty_edited_text)
            return
        }
        if (StringUtils.isEmpty(mMaskRoom?.id)) {
            ToastUtils.show(R.string.live_group_toast_no_id)
            return
        }

        // Only one field carries the text and the other is sent as an empty string; for example,
        // EDIT_NOTICE with "hi" sends name "" and notice "hi".
        val name = if (mType == EDIT_NOTICE) "" else content!!
        val notice = if (mType == EDIT_NOTICE) content!! else ""

        val api =  ApiClientManager.getService(MaskRoomApi::class.java)
        // If the service returns no call, nothing is sent and no callback runs.
        val call: Call<ApiResult>? = api.editRoomInfo(mMaskRoom?.id, EditRoomInfoRequestBody(name, notice))
        call?.enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                HttpErrorHandler.handleException(mContext, t)
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                // A response that arrives after the context is no longer valid is ignored, with no
                // toast and no listener call.
                if (!ActivityUtils.isContextValid(mContext)) {
                    return
                }
                if (response.isSuccessful()) {
                    val body = response.body()
                    LogUtils.e(TAG, "uploadEditInfo :: onResponse :: body = $body")
                    ToastUtils.show(R.string.live_mask_toast_edit_success)
                    // The listener gets the trimmed text that was sent, together with the same
                    // type.
                    mListener?.onEditInfoSaved(content ?: "", mType)
                    dismiss()
                } else {
                    HttpErrorHandler.handleResponseError(mContext, response)
                }
            }
        })
    }

    /**
     * Clears the dialog's dismiss listener before closing the window, then removes the fragment in
     * its own transaction if it is still attached.
     */
    override fun dismiss() {
        ActivityHelper.hideSoftInput(mActivity)
        dialog?.let {
            if (it.isShowing) {
                it.setOnDismissListener(null)
                it.dismiss()
            }
        }

        if (isAdded) {
            // Guarded by isAdded, so requireFragmentManager has a manager to return.
            val ft = requireFragmentManager().beginTransaction()
            ft.remove(this)
            ft.commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Room, type and listener come only from the constructor, so a dialog that the system
        // rebuilds (a configuration change, a process restart) has none and closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Built on mContext rather than the fragment's own context, using the BottomLivingDialog
     * style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(mContext, R.style.BottomLivingDialog)
        mBehavior = dialog.behavior
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AsmActivityHelper.recordFragmentInflateStart()
        val startTime = SystemClock.elapsedRealtime()
        if(mBinding == null){
            mBinding = LiveMaskDialogEditNoticeBinding.inflate(inflater, container, false)
        }
        val view= mBinding?.root
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreateView", startTime, endTime)
        AsmActivityHelper.recordFragmentInflateEnd(javaClass.name)
        return view
    }

    override fun onStart() {
        val startTime = SystemClock.elapsedRealtime()
        super.onStart()
        val dialog = dialog as? BottomSheetDialog
        // design_bottom_sheet is the Material bottom sheet container inside the dialog window.
        val bottomSheetLayout = dialog?.window?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        if (bottomSheetLayout != null) {
            bottomSheetLayout.setBackgroundColor(Color.TRANSPARENT)
            view?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val layoutParams = bottomSheetLayout.layoutParams
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                // Together with the two behavior calls below, this makes the sheet fill the
                // height, open expanded and resist being swiped away.
                layoutParams.height= ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheetLayout.layoutParams = layoutParams
            }
            mBehavior?.setHideable(false)
            mBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onStart", startTime, endTime)

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val startTime = SystemClock.elapsedRealtime()
        super.onViewCreated(view, savedInstanceState)
        mCurrentMember = ExtCurrentMember.mine(mContext)
        initView()
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onViewCreated", startTime, endTime)
    }
    /**
     * Calls dismiss first to clear any earlier showing, then adds the fragment only if it is
     * neither attached nor holding a dialog.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        dismiss()
        if (!isAdded && dialog == null) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released here; onCreateView inflates a new binding when the view is built again.
        mBinding = null
    }

    companion object {
        private val TAG: String = EditInfoDialog::class.java.simpleName
        /**
         * The value passed as mType selects which field is edited; any value other than
         * EDIT_NOTICE edits the title.
         */
        const val EDIT_TITLE = 0
        const val EDIT_NOTICE = 1
    }

    interface EditInfoListener {
        /**
         * content is the trimmed text the server accepted, and type is the dialog's mType.
         */
        fun onEditInfoSaved(content: String, type: Int)
    }
}
