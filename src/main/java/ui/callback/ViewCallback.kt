package ui.callback

import android.view.View

/**
 * Binds one data item onto an already inflated view; implementations may be called again with the
 * same view for different data.
 */
interface ViewCallback<T> {
    /**
     * 用于绑定 View 与 数据，例如将 数据值绑定到 View 上
     * @param convertView View
     * @param data T
     */
    fun onBind(convertView: View, data: T)
}
