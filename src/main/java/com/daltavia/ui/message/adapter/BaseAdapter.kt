/*
 * Shows a mixed list of any data types in a RecyclerView by routing each item to a registered
 * ItemStrategy that supplies its layout and binding. The view type of an item is the index of its
 * strategy in strategyList. onCreateViewHolder inflates that strategy's layout, and each bind
 * first runs every matching CommonStrategy and then the item's own strategy. Matching is done by
 * reflection on the type arguments that the strategy class declares on its first implemented
 * interface. StrategyChooser lets a single item pick one strategy by class name when several could
 * take it.
 */
package com.daltavia.ui.message.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.ParameterizedType

/**
 * 通用adapter使用说明
 * 1. 实现各种自己的ItemStrategy<> 一个数据类型对应一个ItemStrategy的实现
 * 2. 通过addItemStrategy注册各种ItemStrategy
 */
class BaseAdapter(var dataList: MutableList<Any> = mutableListOf(),
                  var strategyList: MutableList<ItemStrategy<*, *>> = mutableListOf(),// ItemStrategy列表
                  var commonStrategies: MutableList<CommonStrategy<*, *>> = mutableListOf(),// CommonStrategy列表
                  private var context: Context? = null,// 上下文
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * 注册策略
     */
    fun <T, VH : BaseViewHolder> addItemStrategy(itemStrategy: ItemStrategy<T, VH>) {
        // The list index becomes the view type, so strategies should only be appended; removing or
        // reordering them after holders exist would point cached view types at the wrong layouts.
        strategyList.add(itemStrategy)
    }

    /**
     * Returns, in list order, every common strategy whose first type argument is a supertype of
     * the item's class and whose holder type argument (raw type if generic) is exactly the
     * holder's runtime class, so a strategy declared for a holder supertype is not picked.
     */
    fun filterCommonStrategies(data: Any, holder: RecyclerView.ViewHolder): List<CommonStrategy<*, *>> {
        val filterList = mutableListOf<CommonStrategy<*, *>>()
        for (strategy in commonStrategies) {
            val genericInterfaces = strategy.javaClass.genericInterfaces
            // Only classes that list the strategy interface first, with concrete type arguments,
            // are matched; a strategy with no such generic interface is skipped.
            val handleAny = genericInterfaces.isNotEmpty() && genericInterfaces[0] is ParameterizedType && run {
                val genericInterface = genericInterfaces[0] as ParameterizedType
                (genericInterface.actualTypeArguments[0] as Class<*>).isAssignableFrom(data.javaClass)
                        && genericInterface.actualTypeArguments[1].let { t -> if (t is ParameterizedType) t.rawType else t } == holder.javaClass
            }
            if (handleAny) {
                filterList.add(strategy)
            }
        }
        return filterList
    }

    /**
     * 根据第一个泛型Type查找ItemStrategy
     */
    fun findStrategyIndex(data: Any): Int {
        // Returns the first strategy whose data type accepts the item, e.g. with [StringStrategy,
        // AnyStrategy], "hi" gives 0, unless a chooser overrides it; -1 means no strategy fits.
        for ((index, strategy) in strategyList.withIndex()) {
            val genericInterfaces = strategy.javaClass.genericInterfaces
            // The first type argument must be a plain class here, not a generic type such as
            // List<String>, because it is cast to Class.
            val handleAny = genericInterfaces.isNotEmpty() && genericInterfaces[0] is ParameterizedType && run {
                val genericInterface = genericInterfaces[0] as ParameterizedType
                (genericInterface.actualTypeArguments[0] as Class<*>).isAssignableFrom(data.javaClass)
            }
            if (!handleAny) {
                continue
            }
            // 过滤出正确的
            val realStrategyName = if (data is StrategyChooser) {
                data.choose() ?: strategy.javaClass.toString()
            } else {
                strategy.javaClass.toString()
            }
            if (realStrategyName == strategy.javaClass.toString()) {
                return index
            }
        }
        return -1
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Computed by reflection on each call, and also reused by the bind and attach methods to
        // find the strategy again.
        return findStrategyIndex(dataList[position])
    }


    /**
     * Common strategies bind before the item strategy, so the item strategy can override views
     * they set.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // 绑定通用信息
        val filterCommonStrategies = filterCommonStrategies(dataList[position], holder)
        for (commonStrategy in filterCommonStrategies) {
            val addLogic =
                    commonStrategy as CommonStrategy<Any, RecyclerView.ViewHolder>
            addLogic.onBind(holder, dataList[position], position)
        }
        (strategyList[getItemViewType(position)] as ItemStrategy<Any, BaseViewHolder>)
                .onBindItem(holder,
                        dataList[position],
                        position)
    }


    /**
     * Payload binds go through the same common strategies, then onBindPayloads, whose default does
     * a full onBindItem.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // 绑定通用信息
        val filterCommonStrategies = filterCommonStrategies(dataList[position], holder)
        for (commonStrategy in filterCommonStrategies) {
            val addLogic =
                    commonStrategy as CommonStrategy<Any, RecyclerView.ViewHolder>
            addLogic.onBind(holder, dataList[position], position)
        }
        (strategyList[getItemViewType(position)] as ItemStrategy<Any, BaseViewHolder>)
                .onBindPayloads(holder, dataList[position], position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // -1 comes from findStrategyIndex when no strategy accepts the item or the chooser named
        // none of them.
        if (viewType == -1) {
            throw IllegalStateException("数据类型没有对应的ItemStrategy，请正确设置！")
        }
        // The first parent's context is kept and reused for all later inflations and holders.
        if (context == null)
            context = parent.context
        val view = LayoutInflater.from(context)
                .inflate(strategyList[viewType].getLayoutRes(),
                        parent,
                        false)
        return BaseViewHolder(view, context)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.layoutPosition
        if (position >= 0 && position < dataList.size) {//检测position是否合法，防止越界
            (strategyList[getItemViewType(position)] as
                    ItemStrategy<Any, BaseViewHolder>).onViewAttached(holder, dataList[position])
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val position = holder.layoutPosition
        if (position >= 0 && position < dataList.size) {//检测position是否合法，防止越界
            (strategyList[getItemViewType(position)] as
                    ItemStrategy<Any, BaseViewHolder>).onViewDetached(holder, dataList[position])
        }
    }

    /**
     * 替换新的数据列表，最终数据集只会存在新添加的这些数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(collection: Collection<Any>) {
        // Copied first, so passing the adapter's own dataList keeps its items.
        val items = collection.toList()
        // notifyDataSetChanged makes every visible holder rebind, including reflective strategy
        // lookups.
        this.dataList.clear()
        this.dataList.addAll(items)
        notifyDataSetChanged()
    }

    //最终独立的逻辑处理策略
    interface ItemStrategy<T, VH : BaseViewHolder> {
        /**
         * Read once per view type in onCreateViewHolder to inflate new holders.
         */
        fun getLayoutRes(): Int

        fun onBindPayloads(holder: VH, item: T, position: Int, payloads: MutableList<Any>) {
            onBindItem(holder, item, position)
        }

        fun onBindItem(holder: VH, item: T, position: Int)

        /**
         * Called only while the holder's layout position lies inside dataList; the default does
         * nothing.
         */
        fun onViewAttached(holder: VH, item: T) {}

        fun onViewDetached(holder: VH, item: T) {}
    }

    /**
     * 选择策略，
     */
    interface StrategyChooser {
        /**
         * Must return the target strategy's javaClass.toString() exactly; a name matching no
         * type-compatible strategy leaves the item without a view type.
         */
        fun choose(): String
    }

    //外层的逻辑处理策略，可以依附于ItemStrategy,在ItemStrategy绑定自己的数据之前调用CommonStrategy了的绑定
    interface CommonStrategy<T, VH : RecyclerView.ViewHolder> {
        /**
         * Called for each matching item before the item strategy binds it, on both full and
         * payload binds.
         */
        fun onBind(holder: VH, item: T, position: Int)
    }

}
