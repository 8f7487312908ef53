/*
 * A listener interface that gives every MessageInputView.OnInputListener callback an empty default
 * body. Implementers override only the callbacks they care about, and the rest do nothing.
 */
package app.message.detail

import com.daltavia.ui.message.view.MessageInputView

/**
 * 消息输入框监听接口
 */
interface MessageInputListener : MessageInputView.OnInputListener {

    /**
     * Each default below is a no-op, so an event that is not overridden is silently ignored.
     */
    override fun onEmojiSelected(value: String) {}

    override fun onExtendClicked() {}

    override fun onInputStateChanged() {}

    override fun onInputTextChanged(content: String) {}

    override fun onSendMessage(content: String) {}

    override fun onSelectImage() {}

    override fun onTakePhoto() {}

    override fun onAudioCallClick() {}

    override fun onVideoCallClick() {}

    override fun onTopicClick() {}

    override fun onExtendLayoutChanged(isKeyboardChanged: Boolean) {}

    override fun onInviteDateClick() {}

    override fun onSendGiftClick() {}

    override fun onBanAddAndAudio() {}
}
