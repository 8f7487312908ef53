package app.adapter.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder 生命周期通知
 */
interface AdapterListener {
    /**
     * 当 ViewType 变化，需要回调
     */
    fun onViewTypeChanged(parent: ViewGroup, viewType: Int)

    /**
     * 当前的ViewHolder创建完成
     */
    fun onHolderPrepared(parent: ViewGroup, viewType: Int, holder: RecyclerView.ViewHolder)

    /**
     * 当前的ViewHolder处理了绑定
     */
    fun onHolderBound(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * 当前的ViewHolder被回收
     */
    fun onHolderRecycled(holder: RecyclerView.ViewHolder, position: Int)
}
