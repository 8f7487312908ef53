package app.message.detail

import com.daltavia.ui.message.view.MessageInputView

/**
 * 消息输入框监听接口
 */
interface MessageInputListener : MessageInputView.OnInputListener {

    /**
     * Every callback defaults to a no-op, so listeners override only the input events they care
     * about.
     */
    override fun onMoreClick() {}

    override fun onCancel() {}

    override fun onInputClick() {}

    override fun onRecordStart() {}

    override fun onRecordEnd() {}

    override fun onEmojiClick() {}

    override fun onVoiceClick() {}

    override fun onRecordStateChanged(canRecord: Boolean) {}

    override fun onGiftClick() {}

    override fun onPictureClick() {}

    override fun onKeyboardShow() {}

    override fun onUrlClick(url: String) {}

    override fun onTextChanged(text: String?) {}

    override fun onSendText(content: String) {}
}
