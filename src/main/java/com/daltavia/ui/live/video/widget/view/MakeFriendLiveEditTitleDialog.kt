/*
 * Lets the user edit a live room's title and pick one topic tag, then sends both to the server
 * through ApiManager. setContent fills the title editor and builds one MakeFriendLiveTagView per
 * TopicsBean in the flow layout. The title listener and the tag callbacks set titleChanged and
 * tagChanged, and setSubmitButtonEnabled dims or enables the save button from those two flags.
 * Saving checks the text and the checked tag, queues one request guarded by uploadRequestEnd, and
 * closes the dialog. Dismissing hides the keyboard and clears both change flags.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.nex3z.flowlayout.FlowLayout
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomBottomDialog
import com.daltavia.ui.live.video.bean.TopicsBean
import com.daltavia.ui.me.view.SingleInfoEditView
import api.ApiManager
import app.util.ToastUtils
import app.core.utils.activity.ActivityHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.utils.LogUtils
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MakeFriendLiveEditTitleDialog(private val mContext: Context) : CustomBottomDialog(mContext) {

    private val TAG = MakeFriendLiveEditTitleDialog::class.java.simpleName
    /**
     * Limit handed to the edit view in setContent; the content listener also uses it to warn once
     * the text grows past it.
     */
    private val MAX_WORDS_COUNT = 14

    private var topicList: List<TopicsBean>? = null
    private var live_id: String? = null
    private var currTopic: String? = null
    /**
     * Topic given in setContent. Tag clicks compare against it, so picking the original topic
     * again counts as no change.
     */
    private var initTopic: String? = null
    private var editedText: String? = null

    private var titleChanged = false
    private var tagChanged = false

    /**
     * Tag whose check mark is shown. When another tag is checked, the one held here is unchecked
     * first.
     */
    private var currCheckedTagView: MakeFriendLiveTagView? = null
    //是否上传完毕
    private var uploadRequestEnd = true

    private fun initEditView() {
        //设置分割线颜色
        findViewById<SingleInfoEditView>(id.cl_edit_title_edit_view)
            .findViewById<View>(id.v_single_info_edit_line).setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_BFBFBF))
        //设置标题
        findViewById<SingleInfoEditView>(id.cl_edit_title_edit_view).setEditTitle(null)
    }

    private fun initListener() {
        //设置保存按钮
        findViewById<TextView>(id.tv_edit_title_submit).setOnClickListener {
            uploadGroupTitle()
        }
        //设置文字修改监听器
        findViewById<SingleInfoEditView>(id.cl_edit_title_edit_view).setSingleInfoEditViewListener(object : SingleInfoEditView.ContentChangeListener {
            override fun onContentChanged(text: String?, changed: Boolean) {
                LogUtils.d(TAG, "initListener :: SingleInfoEditViewListener -> onEditTextChanged ::\nchanged = $changed, text = $text")
                editedText = text
                titleChanged = changed
                // Elvis binds tighter than the comparison, so a null text counts as 0. A
                // 15-character title shows the toast, but the text is still stored in editedText.
                if (text?.length ?: 0 > MAX_WORDS_COUNT) {
                    ToastUtils.showToastRes(R.string.edit_info_toast_passed_max_count)
                }
                setSubmitButtonEnabled()
            }
        })
        setOnDismissListener {
            LogUtils.d(TAG, "initListener :: OnDismissListener -> onDismiss :: mContext = $mContext")
            if (mContext is Activity) {
                ActivityHelper.hideSoftInput(mContext, null)
            }
            // The flags are reset here, but the button is only redrawn on the next content or tag
            // change.
            titleChanged = false
            tagChanged = false
        }
    }

    private fun initView() {
        initEditView()
        initListener()
        // Draws the button from whatever the flags hold at this point; with neither set, it sits
        // at half opacity and is not clickable.
        setSubmitButtonEnabled()
    }

    private fun setSubmitButtonEnabled() {
        LogUtils.d(TAG, "setSubmitButtonEnabled :: titleChanged = $titleChanged, tagChanged = $tagChanged")
        // Example: title untouched but a different tag picked gives true, so the button is at full
        // opacity and clickable.
        val enabled = titleChanged || tagChanged
        findViewById<TextView>(id.tv_edit_title_submit).apply {
            alpha = if (enabled) 1.0f else 0.5f
            isClickable = enabled
        }
    }

    private fun uploadGroupTitle() {
        LogUtils.d(TAG, "uploadGroupTitle :: editedText = $editedText, syriVelId = $live_id")
        // These checks run before the busy flag is set, so an invalid form never blocks later
        // attempts.
        if (StringUtils.isEmpty(editedText)) {
            ToastUtils.showToastRes(R.string.edit_info_toast_empty_edited_text)
            return
        }
        // The request sends currTopic, which the tag callback sets from this same checked view's
        // topic.
        val topic = currCheckedTagView?.getCurrTopic()?.topic
        if (StringUtils.isEmpty(topic)) {
            ToastUtils.showToastRes(R.string.live_group_toast_no_checked_tag)
            return
        }
        if (!uploadRequestEnd) return
        // Blocks a second request until the current call completes.
        uploadRequestEnd = false
        ApiManager.getInstance().updateLiveTopicAndTitle(live_id, currTopic, editedText).enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                ApiManager.showNetworkError(context, "请求失败", t)
                uploadRequestEnd = true
            }

            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                // Only an unsuccessful HTTP response is shown to the user; a successful one is not
                // inspected further here.
                if (!response.isSuccessful && context != null) {
                    ApiManager.showResponseResult(context, response)
                }
                uploadRequestEnd = true
            }
        })
        // Closes the dialog right after queuing, without waiting. The callbacks only report errors
        // and reset uploadRequestEnd.
        dismiss()
    }

    private fun createAndAddTagView(list: List<TopicsBean>?) {
        // Cleared first, so a repeated setContent call replaces the tags instead of appending to
        // them.
        findViewById<FlowLayout>(id.vg_edit_title_tags).removeAllViews()
        if (list.isNullOrEmpty()) return
        for (tag in list) {
            MakeFriendLiveTagView(mContext).apply {
                // setView stores this listener and then calls setChecked with the bean's selected
                // flag. A preselected tag therefore runs onChecked while it is being built and
                // becomes currCheckedTagView. If several tags are preselected, each one unchecks
                // the previous, and the last one stays checked.
                setView(tag, tag.selected, object : MakeFriendLiveTagView.OnTagCheckedListener {
                    override fun onChecked(view: MakeFriendLiveTagView) {
                        // setChecked(false) does not call the listener, so unchecking the old tag
                        // cannot re-enter this callback.
                        currCheckedTagView?.setChecked(false)
                        currCheckedTagView = view
                        //标签是否变化
                        tagChanged = initTopic != view.getCurrTopic()?.topic
                        // With initTopic "A", tapping "B" makes tagChanged true, and tapping "A"
                        // again makes it false. currTopic always follows the latest tap.
                        currTopic = view.getCurrTopic()?.topic
                        setSubmitButtonEnabled()
                    }
                })
            }.let {
                findViewById<FlowLayout>(id.vg_edit_title_tags).addView(it)
            }
        }
    }

    override fun onBindContentLayout(): Int {
        return R.layout.make_friend_live_edit_title_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialogStyle)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setWindowAnimations(R.style.bottom_in_out_dialog_anim)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    /**
     * Looks up views by id, so it expects the dialog layout to be in place already. currTopic and
     * initTopic start out equal, so the preselected tag leaves tagChanged false. editedText starts
     * as currName, so an unchanged title still passes the empty check.
     */
    fun setContent(topicList: List<TopicsBean>?, live_id: String?, currName: String, currTopic: String) {
        this.topicList = topicList
        this.live_id = live_id
        this.currTopic = currTopic
        initTopic = currTopic
        editedText = currName
        findViewById<SingleInfoEditView>(id.cl_edit_title_edit_view).setView(0,
            currName,
            mContext.getString(R.string.live_group_dialog_edit_title_hint),
            "", true, MAX_WORDS_COUNT, false)
        createAndAddTagView(topicList)
    }

}
