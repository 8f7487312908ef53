/*
 * Activity whose only job is to hand itself to the Getui GTServiceManager on creation; it sets no
 * content and keeps no state.
 */
package com.daltavia.base.push.push.getui

import android.app.Activity
import android.os.Bundle
import com.igexin.sdk.GTServiceManager
import push.getLogger

class GetuiGuardActivity : Activity() {

    private val TAG = GetuiGuardActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GTServiceManager.getInstance().onActivityCreate(this)
        getLogger().info(TAG, "onCreate :: ")
    }
}
