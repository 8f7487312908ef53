/*
 * After a team is joined, refreshes the operation view with the presenter's room and tells it the
 * join succeeded. It then dismisses the dialog fragment found under tag, allowing state loss.
 */
package com.daltavia.ui.live.video.mvp

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.daltavia.ui.live.video.widget.presenterView.VideoPresenterOperationView
import com.daltavia.ui.live.video.widget.view.JoinTeamGuideDialog

class JoinTeamGuideListener(
    val view: VideoPresenterOperationView?, val presenter: DialogPresenter,
    val tag: String
) : JoinTeamGuideDialog.JoinTeamListener {
    override fun onTeamJoined() {
        view?.refreshSingleTeamInfo(presenter.room)
        view?.joinSingleTeamSuccess()
        // This yields null, and nothing is dismissed, when the context is not an AppCompatActivity
        // or no DialogFragment has this tag.
        val dialog = (presenter.context as? AppCompatActivity)
            ?.supportFragmentManager?.findFragmentByTag(
                tag
            ) as? DialogFragment
        dialog?.dismissAllowingStateLoss()
    }
}
