/*
 * Routes every input-bar event from the conversation screen to the activity, its detail manager or
 * a dialog. Sending, photo and image picking, gifts, calls and date invites go through here. Photo
 * and image picking first check whether an add-friend tip should be shown, and stop if it is. The
 * date-invite and merged video/audio handlers share one decision on matchmaker roles and sex. The
 * three-video choice can call back into onInviteDateClick.
 */
package com.daltavia.ui.message.activity

import app.analytics2.PrivateInfoStore
import app.analytics2.SensorsTracker
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.model.config.FirstPayVBean
import com.daltavia.ui.message.lifecycle.LifecycleEventBus
import com.daltavia.ui.message.view.ChatMessageHelloDialog
import com.daltavia.ui.message.view.MessageInputView
import com.daltavia.ui.message.view.MsgChooseVideosDialog
import chat.conversation.Conversation
import app.message.MessageUtil
import app.live.floating.LiveVideoFloatManager
import kotlin.jvm.internal.Ref.ObjectRef
import app.logging.Logger
import me.daltavia.R
import app.message.send.MessageType
import permission.CameraPermission.CameraSendToFriendPermission
import app.net.result.PermissionCallback
import permission2.PermissionModule
import permission2.PermissionRequester
import app.common2.ToastUtil

class InputActionListener(
    private val activity: ConversationActivity2,
    private val conversation: Conversation?
) : MessageInputView.EmptyInputListener() {

    override fun onInputTextChanged(content: String) {
        // Every text change is published on the event bus under the "InputStatusShadow_1" key, so
        // other observers of that key see the live input.
        LifecycleEventBus.obtainLiveData<String>("InputStatusShadow_1").setValue(content)
    }

    override fun onExtendClicked() {
        activity.getDetailManager()?.markAddWechatGuided()
    }

    override fun onSendMessage(content: String) {
        // FirstPaySendAction is given as the send callback, so the first-pay dialog and
        // gift-button hiding run through it.
        activity.sendMessageContent(content, FirstPaySendAction(activity))
    }

    override fun onEmojiSelected(url: String) {
        Logger.d(activity.TAG, "onClickonClickGifGif url = $url")
        activity.getDetailManager()?.sendMessage(MessageType.GIF, null, messageText = url)
    }

    override fun onVideoCallClick() = activity.handleClick1V1Video()

    override fun onExtendLayoutChanged(changed: Boolean) {
        // True pins the message area at its current measured height with zero weight. False
        // returns it to weight 1 so it fills the leftover space again.
        if (changed) {
            val param = activity.findViewById<FrameLayout>(R.id.flMsgContext)!!.layoutParams as LinearLayout.LayoutParams
            param.height = activity.findViewById<FrameLayout>(R.id.flMsgContext)!!.height
            param.weight = 0f
        } else {
            val param = activity.findViewById<FrameLayout>(R.id.flMsgContext)!!.layoutParams as LinearLayout.LayoutParams
            param.height = 0
            param.weight = 1f
            // Only this branch writes the params back to the view.
            activity.findViewById<FrameLayout>(R.id.flMsgContext)!!.layoutParams = param
            // Once the extend area closes, the floating live video is shown again if it is hidden.
            if (!LiveVideoFloatManager.isVisible()) {
                LiveVideoFloatManager.show()
            }
        }
    }

    override fun onSendGiftClick() {
        activity.showGiftPanel()
        FirstPayVBean.showConversationDialog(activity.getContext(), activity.getCurrentMember())
    }

    override fun onTakePhoto() {
        val detailManager = activity.getDetailManager()
        val status = detailManager?.getRelationshipStatus()
        // With no relationship status loaded yet, adding friends counts as allowed.
        val allowed = activity.getMRelationViewModel().relationshipStatus.value?.can_add_friend ?: true
        // A true result means a tip was shown, and the camera flow stops.
        if (MessageUtil.showAddFriendTips(activity, status, allowShow = allowed)) return
        SensorsTracker.trackViewWithTitle(PrivateInfoStore.privateInfo, "相机")
        PermissionCallback.prepare()
        // Asks for the camera permission. On grant, TakePhotoPermissionCallback opens the photo
        // screen.
        PermissionModule.getLogger().requestModulePermissions(
            activity,
            arrayOf<PermissionRequester>(
                CameraSendToFriendPermission
            ),
            TakePhotoPermissionCallback(activity)
        )
    }

    override fun onChatInviteDate() {
        // Decision by role. If only the current member is a matchmaker, it invites. If only the
        // target is, or both are, it shows a toast. If neither is, matching sex values show a
        // toast; otherwise the invite-video button opens and the click is tracked.
        if (activity.getCurrentMember()?.isMatchmaker == true ||
            activity.targetIsMatchMaker
        ) {
            if (activity.getCurrentMember()?.isMatchmaker == true &&
                !activity.targetIsMatchMaker
            ) {
                onInviteDateClick()
            } else if (activity.getCurrentMember()?.isMatchmaker != true &&
                activity.targetIsMatchMaker
            ) {
                ToastUtil.showText("请对方邀请你公开上麦")
            } else if (activity.getCurrentMember()?.isMatchmaker == true &&
                activity.targetIsMatchMaker
            ) {
                ToastUtil.showText("红娘不可以公开上麦相亲")
            }
        } else {
            // Both sides having a null sex also counts as equal, so that case gets the same-sex
            // toast.
            if (activity.getCurrentMember()?.sex == activity.getDetailManager()
                    ?.conversationData
                    ?.otherSideMember()?.sex
            ) {
                ToastUtil.showText("同性别不能相亲")
            } else {
                activity.getDetailManager()?.showInviteVideoBtnView()
                activity.getDetailManager()?.trackVideoLinkClick()
            }
        }
    }

    override fun onMergeVideoAudioClick() {
        // Inside apply, this is the FragmentManager that shows the dialog.
        activity.supportFragmentManager?.apply {
            // Example: the current member is a matchmaker and the target is not, so the type is
            // invite-three-video. With neither a matchmaker and different sexes, the type is
            // conversation-to-video. All other cases get the default type.
            val selectType = if (activity.getCurrentMember()?.isMatchmaker == true ||
                activity.targetIsMatchMaker
            ) {
                if (activity.getCurrentMember()?.isMatchmaker == true &&
                    !activity.targetIsMatchMaker
                ) {
                    MsgChooseVideosDialog.getInviteThreeVideoType()
                } else {
                    MsgChooseVideosDialog.getDefaultType()
                }
            } else {
                if (activity.getCurrentMember()?.sex == activity.getDetailManager()
                        ?.conversationData
                        ?.otherSideMember()?.sex
                ) {
                    MsgChooseVideosDialog.getDefaultType()
                } else {
                    MsgChooseVideosDialog.getConversationToVideoType()
                }
            }
            val chooseVideosDialog = MsgChooseVideosDialog()
            val bundle = Bundle()
            // The dialog reads its mode from the "type" argument.
            bundle.putInt("type", selectType)
            chooseVideosDialog.arguments = bundle
            chooseVideosDialog.onClick1v1Video = Click1V1VideoAction(activity)
            chooseVideosDialog.onClick1v1Audio = Click1V1AudioAction(activity)
            // The three-video callback gets this listener so it can reuse onInviteDateClick.
            chooseVideosDialog.onClickThreeVideo = ThreeVideoChooseAction(activity, this@InputActionListener)
            chooseVideosDialog.show(this, "MsgChooseVideosDialog")
        }
    }

    override fun onAudioCallClick() = activity.handleClick1V1Audio()

    override fun onTopicClick() {
        // The ObjectRef lets HelloTopicListener reach and dismiss the dialog that this method
        // creates.
        val dialog = ObjectRef<ChatMessageHelloDialog>()
        dialog.element = ChatMessageHelloDialog(false)
        dialog.element?.onHotAndHelloTopicLister = HelloTopicListener(activity, dialog)
        dialog.element?.show(activity.supportFragmentManager, "ChatMessageHelloDialog")
    }

    override fun onSelectImage() {
        val detailManager = activity.getDetailManager()
        val status = detailManager?.getRelationshipStatus()
        val allowed = activity.getMRelationViewModel().relationshipStatus.value?.can_add_friend ?: true
        // Uses the same add-friend gate as onTakePhoto before the picture picker opens.
        if (MessageUtil.showAddFriendTips(activity, status, allowShow = allowed)) return
        SensorsTracker.trackViewWithTitle(PrivateInfoStore.privateInfo, "图片")
        activity.choosePicture()
    }

    override fun onInviteDateClick() {
        // Invites the other member with the conversation's live status and no extra options. If
        // the conversation is null, both values are null.
        activity.getConversationRequestModule()?.inviteWithPermission(
            conversation?.otherSideMember(),
            conversation?.liveStatus,
            null,
            null,
            null
        )
    }

    override fun onBanAddAndAudio() {}

    override fun onInputStateChanged() {
        // Scrolls the list to position 0 whenever the input state changes. The !! throws if the
        // view is missing.
        activity.findViewById<RecyclerView>(R.id.recyclerView)!!.scrollToPosition(0)
    }

}
