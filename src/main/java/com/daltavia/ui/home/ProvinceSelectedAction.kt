/*
 * Passes a chosen province to the tab fragment. It first updates the location-changed flag and
 * logs the result, then refreshes data along with whether a dialog should be shown.
 */
package com.daltavia.ui.home

import app.location.UserLocationManager
import app.util5.logWarning

class ProvinceSelectedAction(private val fragment: TabHomeFragment) : (String) -> Unit {
    override fun invoke(province: String) {
        onProvinceSelected(province)
    }

    fun onProvinceSelected(province: String) {
        val needShowDialog = UserLocationManager.updateLocationChangedFlag(fragment.mContext, province)
        logWarning(UserLocationManager.TAG, "${fragment.TAG} -> onPageSelected :: province = $province, needShowDialog = $needShowDialog")
        fragment.refreshDataWithLocationChanged(province, needShowDialog)
    }
}
