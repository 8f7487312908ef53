package app.home

import com.daltavia.ui.home.bean.FindTabBean

/**
 * The view of PresenterBase: it shows the tabs it is given.
 */
interface BaseView {
    fun loadTabs(list: List<FindTabBean>?)
}
