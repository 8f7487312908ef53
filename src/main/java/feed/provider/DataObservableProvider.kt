/*
 * Declares a single loader that returns an Observable of a possibly null item list for a given
 * page.
 */
package feed.provider

import android.content.Context
import io.reactivex.Observable

/**
 * @Description 数据内容监听
 */
interface DataObservableProvider {

    fun loadData(context: Context?, isRefresh: Boolean, page: Int, param: Any?, callback: (() -> Unit) -> Unit): Observable<out List<Any>?>
}
