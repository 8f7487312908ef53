package app.adapter.delegate

import androidx.recyclerview.widget.RecyclerView

/**
 * 将数据绑定到 ViewHolder
 */
interface ItemBinder<VH : RecyclerView.ViewHolder, T> {
    /**
     * 设置当前的ViewHolder内容
     */
    fun bindItem(holder: VH, item: T)
}
