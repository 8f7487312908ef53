/*
 * Redraw and prompt-bubble callbacks for the profile screen; only notifyMyScore passes data.
 */
package profile.ui

/**
 * 通知层：数据变化、积分、提示状态与气泡提示。
 */
interface ProfileNotifier {

    fun notifyViewWithDataChanged()

    fun notifyMyScore(score: Int)

    fun notifyTipsWithStatusChanged()

    fun notifyBannerWithDataGot()

    fun showUploadAvatarPromptBubble()

    fun showPerfectInfosPromptBubble()
}
