package com.daltavia.business.moment.publish.ui.publish

import android.widget.ProgressBar
import com.daltavia.business.moment.publish.R
import kotlin.jvm.internal.Lambda
import com.daltavia.common.utils.ActivityUtils
internal class UpdateProgressAction(
    private val activity: PublishMomentActivity,
    private val progress: Float
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // Skips the update once the activity is no longer alive, so a late callback does not touch
        // its views.
        if (ActivityUtils.isActivityAlive(activity))
            // The progress bar shows half the value, truncated first. For example, 80.0 gives 40
            // and 79.9 gives 79 / 2 = 39.
            activity.findViewById<ProgressBar>(R.id.v_progress).progress = progress.toInt() / 2
    }
}
