/*
 * Callback receiving the chosen UniversityBean, which may be null.
 */
package app.university

import com.daltavia.ui.me.bean.UniversityBean

interface UniversitySelectListener {
    fun onUniversitySelected(bean: UniversityBean?)
}
