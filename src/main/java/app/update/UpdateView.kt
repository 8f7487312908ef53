/*
 * What the presenter needs from the update UI: close it and expose the version model.
 */
package app.update

import com.daltavia.model.config.AppVersions

interface UpdateView {
    fun close()

    /**
     * Its version_num and status feed the reports, where status != 0 counts as a forced update.
     */
    val updateModel: AppVersions
}
