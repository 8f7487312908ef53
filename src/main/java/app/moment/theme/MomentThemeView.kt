/*
 * Declares the screen callbacks the theme presenter drives, supplying the host activity and taking
 * loading, list and empty states.
 */
package app.moment.theme

import android.app.Activity
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.MomentTheme

interface MomentThemeView {
    fun getActivity(): Activity?
    fun showLoading()
    fun hideLoading()
    fun showList(themeList: List<MomentTheme>, momentMap: HashMap<String, List<Moment>>)
    fun refreshList()
    fun showEmptyDataView(show: Boolean, message: String?)
}
