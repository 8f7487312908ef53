/*
 * A bottom dialog edits a team room's title and lets the user pick one theme tag, then submits
 * both through editSyriVel. setContent fills the edit view with the current title and rebuilds the
 * tag row from TeamTagCache. The edit-view listener and each tag's checked callback set
 * titleChanged and tagChanged. setSubmitButtonEnabled then dims and blocks the submit button
 * unless one of those flags is true. uploadRequestEnd stops a second request from starting while
 * one is pending, and closing the dialog hides the keyboard and clears both flags.
 */
package com.daltavia.ui.live.group.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import api.ApiManager
import api.callback2.ApiResultCallback
import cn.iyidui.R
import com.nex3z.flowlayout.FlowLayout
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomBottomDialog
import com.daltavia.ui.live.group.LiveGroupActivity
import kotlinx.android.synthetic.main.activity_live_group_main.group
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelTitleMsg
import com.daltavia.ui.me.view.SingleInfoEditView
import me.daltavia.R.id
import live.group.tag.TeamTagCache
import app.common2.ToastUtil
import app.util5.logWarning

class LiveGroupEditTitleDialog(private val mContext: Context) : CustomBottomDialog(mContext) {

    private val TAG = LiveGroupEditTitleDialog::class.java.simpleName

    /* 标签与标题是否改变 */
    private var titleChanged = false
    private var tagChanged = false

    /**
     * Latest text from the edit view, first set by setContent; an empty value blocks upload.
     */
    private var editedText: String? = null
    private var syriVelId: String? = null
    /**
     * Passed to the edit view as its limit. The listener shows a toast when the text goes past it,
     * so 15 characters trigger the toast, but the text is still kept.
     */
    private val MAX_WORDS_COUNT = 14

    /**
     * Set only by a tag's onChecked callback; the tag id of this view is what gets uploaded.
     */
    private var currCheckedTagView: LiveGroupTagView? = null

    private var titleMsg: SyriVelTitleMsg? = null

    /**
     * True while no request is pending; cleared before enqueueing and set again in the callback
     * whatever the result code.
     */
    private var uploadRequestEnd = true

    override fun onBindContentLayout(): Int {
        return R.layout.live_group_edit_title_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initListener() {
        findViewById<TextView>(id.tv_edit_title_submit).setOnClickListener {
            uploadGroupTitle()
        }
        findViewById<SingleInfoEditView>(id.cl_edit_title_edit_view).setSingleInfoEditViewListener(object : SingleInfoEditView.ContentChangeListener {
            override fun onContentChanged(text: String?, changed: Boolean) {
                logWarning(TAG, "initListener :: SingleInfoEditViewListener -> onEditTextChanged ::\nchanged = $changed, text = $text")
                editedText = text
                titleChanged = changed
                // Elvis binds tighter than >, so a null text counts as length 0 and never triggers
                // the toast.
                if (text?.length ?: 0 > MAX_WORDS_COUNT) {
                    ToastUtil.showResId(R.string.edit_info_toast_passed_max_count)
                }
                setSubmitButtonEnabled()
            }
        })
        // Clears both flags so stale changes don't carry over; the button's look only updates on
        // the next change.
        setOnDismissListener {
            logWarning(TAG, "initListener :: OnDismissListener -> onDismiss :: mContext = $mContext")
            if (mContext is Activity) {
                DensityUtils.hideSoftInput(mContext, null)
            }
            titleChanged = false
            tagChanged = false
        }
    }

    private fun initEditView() {
        findViewById<SingleInfoEditView>(id.cl_edit_title_edit_view).findViewById<View>(id.v_single_info_edit_line).setBackgroundColor(
            ContextCompat.getColor(mContext, R.color.color_BFBFBF)
        )
        findViewById<SingleInfoEditView>(id.cl_edit_title_edit_view).setEditTitle(null)
    }

    private fun initView() {
        initEditView()
        initListener()
        setSubmitButtonEnabled()
    }

    private fun setSubmitButtonEnabled() {
        logWarning(TAG, "setSubmitButtonEnabled :: titleChanged = $titleChanged, tagChanged = $tagChanged")
        // Example: title unchanged but a new tag picked gives enabled, so alpha is 1 and the
        // button is clickable.
        val enabled = titleChanged || tagChanged
        findViewById<TextView>(id.tv_edit_title_submit).apply {
            alpha = if (enabled) 1f else 0.5f
            isClickable = enabled
        }
    }

    private fun createAndAddTagView(checkedTagId: String?) {
        // Cleared first so that a repeated setContent does not stack duplicate tags.
        findViewById<FlowLayout>(id.vg_edit_title_tags).removeAllViews()
        val syriVelTags = TeamTagCache.titleTheme
        logWarning(TAG, "createAndAddTagView :: checkedTagId = $checkedTagId\nsyriVelTags = $syriVelTags")
        // The heading text is replaced only when the cached title theme has content, otherwise the
        // layout text stays.
        if (!StringUtils.isEmptyString(syriVelTags?.content)) {
            findViewById<TextView>(id.tv_edit_title).text = syriVelTags?.content
        }

        TeamTagCache.getTagsData()?.apply {
            // An empty list leaves the row empty and returns from the whole method.
            if (isEmpty()) return
            for (i in 0 until size) {
                val currTag = this[i]
                // Tags whose upper-cased name equals the KTV button label, and the listed ids, are
                // never shown.
                if (currTag.tag?.toUpperCase() == mContext.getString(R.string.live_group_ktv_button)
                    || currTag.id == "0" || currTag.id == "11"
                    || currTag.id == "12" || currTag.id == "100") {
                    continue
                }
                val tagView = LiveGroupTagView(mContext)
                // A tag starts checked when its id matches, or when no tag (empty or "0") is given
                // and it sits at index 0 of the full list; if that first entry was skipped above,
                // no tag starts checked.
                tagView.setView(currTag, (currTag.id == checkedTagId) ||
                        (StringUtils.isEmptyString(checkedTagId) || checkedTagId == "0") && i == 0,
                    object : LiveGroupTagView.CheckedListener {
                        override fun onChecked(checkedView: LiveGroupTagView) {
                            // Unchecks the previous view so that only one tag stays checked.
                            currCheckedTagView?.setChecked(false)
                            currCheckedTagView = checkedView
                            // Compared with the tag the dialog opened with, so picking the
                            // original tag again sets tagChanged back to false.
                            tagChanged = titleMsg?.tag_id != currCheckedTagView?.currTag?.id
                            setSubmitButtonEnabled()
                        }
                    })
                findViewById<FlowLayout>(id.vg_edit_title_tags).addView(tagView)
            }
        }
    }

    fun setContent(titleMsg: SyriVelTitleMsg?, syriVelId: String?) {

        this.titleMsg = titleMsg
        this.syriVelId = syriVelId

        val hint = mContext.getString(R.string.live_group_dialog_edit_title_hint)
        editedText = titleMsg?.title_theme
        // Seeds the edit view with the current title, the hint and the MAX_WORDS_COUNT limit.
        findViewById<SingleInfoEditView>(id.cl_edit_title_edit_view).setView(0, editedText, hint, "", true, MAX_WORDS_COUNT, false)

        /* 点击相同标签时不重新创建 TagView, 其他情况全部重新创建 */
        if (!StringUtils.isEmptyString(titleMsg?.tag_id)) {
            // The tag row is rebuilt unless the incoming tag is already the checked one; an empty
            // tag id always rebuilds it.
            if (titleMsg?.tag_id != currCheckedTagView?.currTag?.id) {
                createAndAddTagView(titleMsg?.tag_id)
            }
        } else {
            createAndAddTagView(titleMsg?.tag_id)
        }

        (mContext as? LiveGroupActivity)?.setShatListInitHeight()
    }

    private fun uploadGroupTitle() {
        logWarning(TAG, "uploadGroupTitle :: editedText = $editedText, syriVelId = $syriVelId")
        // An empty title blocks submitting even when only the tag changed.
        if (StringUtils.isEmptyString(editedText)) {
            ToastUtil.showResId(R.string.edit_info_toast_empty_edited_text)
            return
        }
        val tagId = currCheckedTagView?.currTag?.id
        logWarning(TAG, "uploadGroupTitle :: tagId = $tagId")

        // A submit while the previous request is still pending is ignored without a message.
        if (!uploadRequestEnd) return
        uploadRequestEnd = false

        // The edited title and the selected tagId go to editSyriVel.
        val b = ApiManager.getInstance().editSyriVel(syriVelId, "", "", editedText, tagId)
        b.enqueue(object : ApiResultCallback<SyriVel, Any>(mContext) {
            override fun onIResult(body: SyriVel?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "uploadGroupTitle :: onIResult :: code = $code\nresult = $result\nbody = $body")
                uploadRequestEnd = true
                return true
            }
        })
        // Closes right away instead of waiting for the response.
        dismiss()
    }

    override fun dismiss() {
        findViewById<SingleInfoEditView>(id.cl_edit_title_edit_view)?.hideSoft()
        (mContext as? LiveGroupActivity)?.group?.apply {
            // When the activity's group view is hidden, the activity is also told to hide its
            // input view and keyboard state.
            if (visibility == View.GONE) {
                (mContext as? LiveGroupActivity)?.adaptInputViewVisible(show = false, keyboardShow = false)
            }
        }
        super.dismiss()
    }
}
