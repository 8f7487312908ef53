/*
 * The publish screen as the presenter drives it. The presenter calls setMVideoPath and
 * setMPicturePath as media change. For each send it calls exactly one of onPublishSuccess or
 * onPublishFailed.
 */
package app.common.business.moment.publish.ui.contract.view

import app.common.business.moment.publish.ui.contract.presenter.PublishPresenter
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText
import com.daltavia.feature.moment.common.bean.Moment

/**
 * The publish screen as its presenter and input view see it.
 */
interface PublishContractView {
    val mPublishPresenter: PublishPresenter?

    fun getUiKitEmojiconEditText(): UiKitEmojiconEditText?

    fun setMPicturePath(path: String?)

    fun setMVideoPath(path: String?)

    fun getMVideoPath(): String?

    fun showShareBubblePopupWindow()

    fun setTopicDataView()

    fun onPublishSuccess(moment: Moment)

    fun onPublishFailed()
}
