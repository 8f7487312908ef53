/*
 * Declares callbacks that deliver a PK launch list and a search list, the latter with an optional
 * error.
 */
package live.room.view

import com.daltavia.ui.live.pk_dalsano.bean.PKLaunchBean

interface PkLaunchListView {

    fun loadPKLiveLaunchList(list: ArrayList<PKLaunchBean>?)

    fun loadPKLiveLaunchSearchList(list: ArrayList<PKLaunchBean>?, error : String?)
}
