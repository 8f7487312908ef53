/*
 * Base activity that reports construction, resume, pause and destroy to AsmActivityHelper. It lets
 * a subclass build a navigator over its fragment manager.
 */
package com.daltavia.core.navigation.container

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import app.fragment.FragmentRegistrar
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import app.navigation.FragmentCallback as Navigator

open class NavHostActivity : AppCompatActivity(){

    /**
     * Calling getNavigator before setNavRoot throws UninitializedPropertyAccessException.
     */
    private lateinit var mNavigator :Navigator

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    fun getNavigator(): Navigator {
        return mNavigator
    }

    /**
     * Each call replaces the navigator; layoutId names the fragment container view.
     */
    fun setNavRoot(@IdRes layoutId: Int)
    {
        val fm =  supportFragmentManager
        mNavigator = FragmentRegistrar(layoutId, fm)
    }

    /**
     * Each lifecycle hook records only after super returns.
     */
    public override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    public override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    public override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }
}
