/*
 * Shows a bottom dialog with one member's card and an action button that greets or messages that
 * member. The caller sets mTargetMemberId and optionally mTargetMember; without a member,
 * onViewCreated has StrictFlashInfoViewModel fetch it. RelationsViewModel supplies the
 * relationship status, whose conversation id chooses the button's action. A successful greeting
 * yields a conversation id that updates the button, is tracked by sensorsSayHi and opens
 * ConversationActivity2.
 */
package com.daltavia.ui.live.strict.flash.dialog

import app.analytics2.SensorsTracker
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ActivityUtils.isAlive
import com.daltavia.core.uikit.containers.BaseBottomDialogFragment
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.viewmodel.RelationsViewModel
import com.daltavia.view.common.CustomLoadingButton
import app.common2.ToastUtil
import me.daltavia.R
import com.daltavia.common.utils.DensityUtils

open class StrictFlashInfoDialogFragment : BaseBottomDialogFragment() {
    /**
     * Set by the caller before showing, or replaced by each value of memberLiveData; when null at
     * view creation the member is fetched by id.
     */
    var mTargetMember: V2Member? = null
    var mTargetMemberId: String? = null
    val mFlashInfoViewModel by lazy { ViewModelProvider(this).get(StrictFlashInfoViewModel::class.java) }
    val mRelationViewModel by lazy { ViewModelProvider(this).get(RelationsViewModel::class.java) }

    fun gotoConversation(id: String?) {
        // Returns silently when isAlive rejects the context, so neither a toast nor an activity is
        // started.
        if (!isAlive(context)) {
            return
        }
        val lid = id
        if (StringUtils.isEmptyString(lid)) {
            ToastUtil.showResId(cn.iyidui.R.string.follow_list_toast_no_id)
        } else {
            // Launched with request code 207 through the hosting Activity; when context is not an
            // Activity, the safe cast launches nothing.
            Intent(context, ConversationActivity2::class.java).apply {
                putExtra("conversation_id", lid)
                putExtra("msg_need_sync", true)
            }.also { (context as? Activity)?.startActivityForResult(it, 207) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog's init hook is empty; its content comes from onCreateView and is wired up in
        // onViewCreated.
        return object : BaseDialog(requireContext()) {
            override fun setUiBeforShow() {
                setLocation(1)
                setDimAmount(0f)
                setAnimationType(5)
                setDialogRudis(16f)
                setDialogSize(1.0, 0.0)
            }

            override fun getLayoutId(): Int {
                return 0
            }

            override fun initDataAndView() {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(cn.iyidui.R.layout.fragment_strict_flash_info, container)
    }

    open fun onInflateBottomButton() {
        // Compares the signed-in member's id with mTargetMemberId; viewing oneself hides the
        // button and pads the list bottom by 30 dp instead.
        val isMine = ExtCurrentMember.mine(context).id == mTargetMemberId
        if (isMine) {
            val listFlashInfo = requireView().findViewById<ListView>(R.id.list_dialog_flash_info)
            listFlashInfo?.setPadding(0, 0, 0, DensityUtils.dp2px(30))
            requireView().findViewById<CustomLoadingButton>(R.id.tv_dialog_flash_info_bottom).visibility = View.GONE
        } else {
            var text = "打招呼"
            var drawableRes = cn.iyidui.R.drawable.ic_member_detail_hi
            // A conversation id of "0" means no conversation exists yet
            val conversationId: String? = mRelationViewModel.relationshipStatus.value?.conversation_id
            if (conversationId != null && conversationId != "0") {
                text = "发消息"
                drawableRes = cn.iyidui.R.drawable.ic_member_detail_msg
            }
            requireView().findViewById<CustomLoadingButton>(R.id.tv_dialog_flash_info_bottom).run {
                setLoadButtonText(text)
                setLoadButtonIcon(drawableRes)
                setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // Tests the conversationId captured when the button was last inflated, so
                        // the button must be re-inflated whenever that id changes, as both
                        // observers in onViewCreated do.
                        if (conversationId == null || conversationId == "0") {
                            mFlashInfoViewModel.createConversation(mTargetMember)
                        } else {
                            gotoConversation(conversationId)
                        }
                    }
                })
            }
        }
    }

    open fun onInflateMemberInfo() {
        val listViewInfo = requireView().findViewById<ListView>(R.id.list_dialog_flash_info)
        (listViewInfo.adapter as StrictFlashGuestsAdapter).apply {
            val list = mTargetMember?.run {
                ArrayList<V2Member>().also { it.add(this) }
            }
            // A null member leaves the current list untouched, so a null body from memberLiveData
            // does not clear the card.
            if (list != null) {
                data = list
                notifyDataSetChanged()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val closeView = requireView().findViewById<ImageView>(R.id.iv_dialog_flash_info_close)
        closeView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                dismiss()
            }
        })
        requireView().findViewById<ListView>(R.id.list_dialog_flash_info).adapter = StrictFlashGuestsAdapter(context)
        mFlashInfoViewModel.memberLiveData.observe(viewLifecycleOwner) {
            mTargetMember = it
            onInflateMemberInfo()
        }
        // A preset member is shown at once and no fetch is made; otherwise the id is used to load
        // it.
        if (mTargetMember != null) {
            onInflateMemberInfo()
        } else {
            mFlashInfoViewModel.fetchMemberInfo(mTargetMemberId, null)
        }
        mFlashInfoViewModel.conversationIdLiveData.observe(viewLifecycleOwner) { conversationId ->
            if (conversationId != null) {
                // Writes the new id into the current status object without posting it, so the
                // relationship observer does not fire and the button is re-inflated by hand.
                mRelationViewModel.relationshipStatus.value?.conversation_id = conversationId
                onInflateBottomButton()
                sensorsSayHi(true, mTargetMember)
                gotoConversation(conversationId)
            } else {
                // A null id covers a network failure, an unsuccessful response and a missing or
                // "0" id from createConversation.
                sensorsSayHi(false, mTargetMember)
            }
        }
        mRelationViewModel.relationshipStatus.observe(viewLifecycleOwner) {
            onInflateBottomButton()
        }
        // The non-null assertion makes mTargetMemberId a precondition: it must be set before the
        // view is created.
        mRelationViewModel.loadRelationship(mTargetMemberId!!, false, false)
    }

    /**
     * Records the greeting attempt for analytics with the success flag and the member's id and
     * online state; the other fields are fixed.
     */
    fun sensorsSayHi(isSuccess: Boolean, member: V2Member?) {
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_click_type("like")
                .mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                .mutual_click_is_success(isSuccess)
                .element_content("打招呼")
                .mutual_object_ID(member?.id)
                .mutual_object_status(member?.onlineState)
                .title("个人详情信息")
        )
    }
}
