/*
 * Reacts to the join-team choice in the guide dialog by joining through the top view. It then
 * closes the dialog found under the tag that ShowJoinTeamGuideCallback shows it with.
 */
package com.daltavia.ui.live.pk_dalsano

import androidx.fragment.app.DialogFragment
import com.daltavia.ui.live.pk_dalsano.dialog.PkJoinTeamGuideDialog
import com.daltavia.ui.live.pk_dalsano.view.PkLiveTopView
import me.daltavia.R

internal class JoinTeamGuideCallback(
    private val fragment: PkLiveOperateFragment
) : PkJoinTeamGuideDialog.JoinSingleTeamListener {
    override fun joinSingleTeam() {
        // dismissAllowingStateLoss lets the dismiss go through even after the fragment state has
        // been saved.
        fragment.self?.findViewById<PkLiveTopView>(R.id.presenterOperateView)?.joinSingleTeam()
        (fragment.childFragmentManager.findFragmentByTag("PkJoinTeamGuideDialog") as? DialogFragment)
            ?.dismissAllowingStateLoss()
    }
}
