/*
 * Runs the chat input panel of a message screen. It registers itself as the input view's click
 * listener, sets the record button's listener and adds the preview and quest-card shadows to the
 * same lifecycle. GIF, topic, image and camera actions become presenter sends. Image and camera
 * actions first check the add-friend tips, then request a permission. The permission callbacks
 * launch an activity through takePhotoLauncher or choosePhotoLauncher, whose handlers turn the
 * returned URIs into files and send them. Both launchers are registered while the shadow is
 * constructed, because registerForActivityResult must be called before the host reaches STARTED.
 */
package com.daltavia.ui.message.detail.panel

import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner
import app.analytics2.PrivateInfoStore
import app.analytics2.SensorsTracker
import app.AppDelegate
import com.daltavia.common.utils.FileUtils
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.view.ChatMessageHelloDialog
import app.message.detail.MessageInputListener
import app.message.detail.getConversation
import app.live2.LiveLoggerHolder
import app.message.MessageUtil
import permission.CameraPermission.CameraSendToFriendPermission
import permission.StoragePermission.StorageSendToFriendPermission
import permission2.PermissionModule
import permission2.PermissionRequester
import app.net.result.PermissionCallback
import app.message.send.MessageType
import java.io.File

class PanelShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host), MessageInputListener {

  private val TAG: String = PanelShadow::class.java.simpleName

  private val recordListener = PanelRecordListener(host, this)

  /**
   * An open extended input area is collapsed first and the press counts as consumed; the base
   * handling runs only when nothing is open.
   */
  override fun consumeBackPress(): Boolean {
    if (host.mBinding?.inputView?.isExtendLayoutVisibility() == true) {
      host.mBinding?.inputView?.hideMsgInputLayout()
      return true
    }
    return super.consumeBackPress()
  }

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    // Observers added to a lifecycle are brought up to its current state, so these shadows still
    // receive their own onCreate.
    owner?.lifecycle?.addObserver(PreviewShadow(host))
    owner?.lifecycle?.addObserver(QuestCardShadow(host))

    // context!! throws if the shadow has no context at this point.
    host.mBinding?.inputView?.addOnClickLisnter(context!!, this)

    val audioRecordButton = host.mBinding?.inputView?.getAudioRecordButton()
    audioRecordButton?.setListener(recordListener)
  }

  override fun onEmojiSelected(url: String) {
    LiveLoggerHolder.logger.i(TAG, "onClickGif ::  url = $url")
    // GIFs are sent as a URL with no file, and only this call passes appendLocal = true.
    host.messagePresenter?.sendMessage(MessageType.GIF, null, url, appendLocal = true)
  }

  override fun onTopicClick() {
    super.onTopicClick()
    LiveLoggerHolder.logger.i(TAG, "onHotPic :: ")
    val dialog = ChatMessageHelloDialog(false)
    dialog.onHotAndHelloTopicLister = object : ChatMessageHelloDialog.OnHotAndHelloTopicListener {
      override fun onTopicSelected(text: String?) {
        LiveLoggerHolder.logger.i(TAG, "onHotPic :: content = $text")
        val content = text?.trim()
        // The trimmed text decides whether anything is sent, but the untrimmed text is what goes
        // out: " hi " sends " hi ", while "   " sends nothing. The dialog is dismissed in both
        // cases.
        if (TextUtils.isEmpty(content).not()) {
          host.messagePresenter?.sendMessage(MessageType.TEXT, null, text)
        }
        dialog.dismiss()
      }
    }
    dialog.show(host.supportFragmentManager, "ChatMessageHelloDialog")
  }

  override fun onSelectImage() {
    super.onSelectImage()
    val conversation = host.getConversation()
    val relationshipStatus = host.mViewModel?.relationshipLive?.value
    val isConversationInHide = MessageUtil.isInNewUserHideView(conversation).not()
    // Unlike the record listener, this call passes no showSuperLikeTip, and context!! throws when
    // there is no context.
    val isShowAddFriend =
      MessageUtil.showAddFriendTips(context = context!!, relationshipStatus = relationshipStatus, allowShow = isConversationInHide)

    LiveLoggerHolder.logger.i(TAG, "onChooseImage :: show = $isConversationInHide,isAddFriendTipsDialog=$isShowAddFriend")
    if (isShowAddFriend) {
      LiveLoggerHolder.logger.i(TAG, "onChooseImage :: add dialog and stop next...")
      return
    }

    SensorsTracker.instance
        .trackViewWithTitle(PrivateInfoStore.instance.privateInfo, "图片")

    val permissionArray = arrayOf<PermissionRequester>(StorageSendToFriendPermission)
    PermissionCallback.prepare()
    context?.let { ctx ->
      PermissionModule.getInstance().request(ctx, permissionArray, ChoosePhotoPermissionCallback(ctx, this))
    }
  }

  override fun onTakePhoto() {
    super.onTakePhoto()
    val conversation = host.getConversation()
    val relationshipStatus = host.mViewModel?.relationshipLive?.value
    val isConversationInHide = MessageUtil.isInNewUserHideView(conversation).not()
    val isShowAddFriend =
      MessageUtil.showAddFriendTips(context = context!!, relationshipStatus = relationshipStatus, allowShow = isConversationInHide)

    LiveLoggerHolder.logger.i(TAG, "onTakePhoto :: show = $isConversationInHide,isAddFriendTipsDialog=$isShowAddFriend")
    if (isShowAddFriend) {
      LiveLoggerHolder.logger.i(TAG, "onTakePhoto :: add dialog and stop next...")
      return
    }

    SensorsTracker.instance
        .trackViewWithTitle(PrivateInfoStore.instance.privateInfo, "相机")

    val permissionArray = arrayOf<PermissionRequester>(CameraSendToFriendPermission)
    PermissionCallback.prepare()
    context?.let { ctx ->
      PermissionModule.getInstance().request(ctx, permissionArray, TakePhotoPermissionCallback(ctx, this))
    }
  }

  internal val takePhotoLauncher = host.registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { activityResult ->
    val data = activityResult.data
    val flagKey = "uri"
    val hasUri = data?.hasExtra(flagKey)
    LiveLoggerHolder.logger.i(TAG, "mTakePhotoLauncher :: hasUri = $hasUri")
    // The result code is not checked; missing data, or a missing extra, ends with nothing sent.
    if (hasUri == true) {
      val imagePath = data?.getParcelableExtra<Parcelable>(flagKey) as? Uri
      imagePath?.let {
        val file =
          if (it.toString().startsWith("file://")) File(it.toString().replace("file://", "")) else File(
              FileUtils.getPathFromUri(
                  AppDelegate.requireApplication(),
                  it
              ).orEmpty()
          )
        host.messagePresenter?.sendMessage(MessageType.IMAGE, file, null)
      }
    }
  }

  /**
   * Sends only when the camera_type extra equals the literal "image_uri" and an image_uri extra is
   * present; a type of "video", for example, is ignored.
   */
  internal val choosePhotoLauncher = host.registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { activityResult ->
    val data = activityResult.data
    val flagKey = "image_uri"
    val flagKey2 = "camera_type"

    val hasUri = data?.hasExtra(flagKey)
    val type = data?.getStringExtra(flagKey2)
    LiveLoggerHolder.logger.i(TAG, "mChoosePhotoLauncher :: type = $type,uri = $hasUri")
    if (flagKey == type && hasUri == true) {
      val uriList = data?.getParcelableArrayListExtra<Uri>(flagKey)
      val fileList = uriList
          ?.map {
            if (it.toString().startsWith("file://")) File(it.path.orEmpty())
            else File(FileUtils.getPathFromUri(AppDelegate.requireApplication(), it).orEmpty())
          }
      host.messagePresenter?.sendImages(fileList)
    }
  }
}
