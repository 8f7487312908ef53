package app.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * viewType -> ViewHolder 的统一创建器：
 * - 返回 null 表示“不支持该 viewType”。
 */
fun interface ViewHolderCreator {
    /**
     * 创建ViewHolder，如果不支持该 viewType 则返回null
     */
    fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder?
}
