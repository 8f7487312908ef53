package com.daltavia.core.uikit.navigationbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * One tab of UiKitBottomNavigationBar: the fragment it shows, its place in the bar, and its tag,
 * which also names the fragment in the FragmentManager.
 */
open class UiKitBottomNavigationTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var position = -1

    var fragmentClass: Class<out Fragment>? = null

    var fragmentInstance: Fragment? = null

    /**
     * A placeholder tab only reports its selection; it shows no fragment.
     */
    var justPlaceHolder = false

    override fun getTag(): String? = super.getTag() as? String

    open fun onSelect() {
        isSelected = true
    }

    open fun onUnSelect() {
        isSelected = false
    }
}
