/*
 * On permission grant, has the held PublicTimeBonusCard run showDiaLog, then returns the base
 * callback's result.
 */
package com.daltavia.ui.home.view

import app.net.result.PermissionCallback

class GrantCallback(val card: PublicTimeBonusCard) : app.permission5.PermissionCallback() {

    override fun onGranted(requestPermissions: MutableList<String>?): Boolean {
        card.showDiaLog()
        return super.onGranted(requestPermissions)
    }
}
