/*
 * Drives a RecyclerView from a mixed list by picking, for each item, an ItemStrategy whose first
 * generic type argument accepts the item's class, and using that strategy's index in strategyList
 * as the view type. View holders are built by reflection: the strategy's second type argument
 * names the holder class, which needs a (View, Context) constructor, and when that argument is
 * itself parameterized its first argument is taken as a ViewBinding class. On every bind, the
 * CommonStrategy objects that match both the item class and the exact holder class run first, and
 * then the item's own strategy binds it.
 */
package com.daltavia.core.uikit.view.recycleview.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import uikit.refresh.UiKitLogHolder

class UiKitBaseStrategyAdapter(
    var dataList: MutableList<Any> = mutableListOf(),
    var strategyList: MutableList<ItemStrategy<*, *>> = mutableListOf(),
    var commonStrategys: MutableList<CommonStrategy<*, *>> = mutableListOf(),
    var context: Context? = null
) :
    RecyclerView.Adapter<UiKitBaseViewHolder>() {
    private val TAG = UiKitBaseStrategyAdapter::class.java.simpleName


    /**
     * Implementations must declare this as their first interface with concrete type arguments,
     * because the adapter reads those arguments from genericInterfaces[0].
     */
    interface ItemStrategy<T, VH : UiKitBaseViewHolder> {
        @LayoutRes
        fun getLayoutRes(): Int


        /**
         * This default ignores payloads and does a full bind; only the payload overload of
         * onBindViewHolder calls it.
         */
        fun bindWithPayloads(vh: VH, t: T, position: Int, payloads: List<Any>) {
            bind2(vh, t, position)
        }

        fun bind2(vh: VH, t: T, position: Int)

        /**
         * The result is used only when getLayoutRes is 0 or less and no binding class is found,
         * because both other paths overwrite rootView.
         */
        fun getItemView(): View? = null
    }


    /**
     * A binder applied alongside the item strategy, matched by item class and exact holder class
     * rather than by view type.
     */
    interface CommonStrategy<T, VH : RecyclerView.ViewHolder> {

        fun bindCommon(vh: VH, t: T, position: Int)
    }

    /**
     * Order matters: the position in strategyList becomes the view type, and the first strategy
     * that matches an item wins.
     */
    fun <T, VH : UiKitBaseViewHolder> addItemStrategy(itemStrategy: ItemStrategy<T, VH>) {
        this.strategyList.add(itemStrategy)
    }


    /**
     * Lets one data class choose among several strategies that accept it; choose() must return the
     * wanted strategy's javaClass.toString(), which is "class " followed by its full name.
     */
    interface ItemChooser {
        fun choose(): String
    }


    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Recomputed by reflection on each call; it returns -1 when no strategy matches, and
     * onCreateViewHolder rejects that.
     */
    override fun getItemViewType(position: Int): Int {
        return findStrategyIndex(dataList[position])
    }


    /**
     * A strategy matches when its first type argument is a supertype of the item's class and, if
     * the item is an ItemChooser, choose() equals the strategy class string. For an item that is
     * not an ItemChooser, the fallback compares the strategy string with itself, so the first
     * type-compatible strategy is taken.
     */
    private fun findStrategyIndex(any: Any): Int {
        strategyList.forEachIndexed { index, itemStrategy ->

            val isOk = itemStrategy.javaClass.genericInterfaces.let {
                if (it.isNotEmpty() && it[0] is ParameterizedType) {
                    val genericSuperclass = it[0] as ParameterizedType
                    //当前ItemStrategy支持的类型集合
                    (genericSuperclass.actualTypeArguments[0] as Class<*>).isAssignableFrom(any.javaClass).let {
                        if (it) {
                            return@let (any.takeIf { it is ItemChooser }
                                ?.let { it as ItemChooser }?.choose()
                                ?: itemStrategy.javaClass.toString()) == itemStrategy.javaClass.toString()
                        }
                        false

                    }
                } else false
            }
            // Returns from findStrategyIndex itself, because forEachIndexed is inline.
            if (isOk) return index
        }
        return -1
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): UiKitBaseViewHolder {
        if (viewType == -1) {
            throw IllegalStateException("数据类型没有对应的ItemStrategy，请正确设置！")
        }
        // The first parent's context is kept for all later inflation and is passed to every
        // holder.
        if (context == null) {
            context = parent.context
        }

        var viewBinding: ViewBinding? = null

        val itemStrategy = strategyList[viewType]
        var rootView: View? = itemStrategy.getItemView()
        // Index 1 is the holder type argument; a parameterized holder resolves to its raw class.
        val cls = findViewHolderType(itemStrategy.javaClass, 1)

        // 通过反射找itemStrategy对应ViewBinding
        val bindingClass =
            findBindingClass(itemStrategy.javaClass as Class<out ItemStrategy<Any, UiKitBaseViewHolder>>)
        val layoutRes = itemStrategy.getLayoutRes()
        UiKitLogHolder.getLogger()
            .i(TAG, "onCreateViewHolder :: bindingClass=$bindingClass,findType=$cls")

        // A layout resource takes precedence. The binding path runs only when getLayoutRes returns
        // 0 or less, and then the binding's root replaces any view from getItemView, or null if
        // inflation failed.
        if (layoutRes > 0) {
            LayoutInflater.from(context).let { layoutInflater ->
                //1.layoutId
                rootView = layoutInflater.inflate(layoutRes, parent, false)

            }
        } else if (bindingClass != null) {
            //2.ViewBinding
            LayoutInflater.from(context).let { layoutInflater ->
                viewBinding = inflateBinding(bindingClass, layoutInflater, parent, false)
                rootView = viewBinding?.root
                UiKitLogHolder.getLogger()
                    .i(TAG, "onCreateViewHolder :: bindingClass view=$rootView")
            }
        }
        // The holder class needs a public (View, Context) constructor. A missing class or
        // constructor leaves null, which fails the cast, and a null rootView fails the !! check.
        val result = getViewHolderConstructor(cls)?.let {
            it.newInstance(rootView!!, context)
        } as UiKitBaseViewHolder
        // viewBinding stays null on the layout-resource path, so binding-aware holders receive
        // null there.
        bindView(viewBinding, result)
        return result

    }

    /**
     * Calls the binding class's static inflate(LayoutInflater, ViewGroup, boolean). Any reflection
     * failure is logged, using the wrapped cause when there is one, and yields null.
     */
    private fun inflateBinding(
        bindingClass: Class<*>, layoutInflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ViewBinding? {

        UiKitLogHolder.getLogger().info(
            TAG,
            "inflaterBinding :: bindingClass=$bindingClass,parent=$parent,attachToParent=$attachToParent"
        )
        var result: ViewBinding? = null
        try {
            val method = bindingClass?.getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.javaPrimitiveType
            )
            UiKitLogHolder.getLogger().info(TAG, "inflaterBinding :: method=$method")
            // The receiver is null because inflate is static; a return value that is not a
            // ViewBinding also becomes null.
            result = method?.invoke(
                null,
                layoutInflater,
                parent,
                attachToParent
            ) as? ViewBinding
        } catch (e: Exception) {
            UiKitLogHolder.getLogger().info(TAG, "inflaterBinding exception :: " + (e.cause ?: e))
        }
        return result

    }

    /**
     * Returns null instead of throwing when cls is null or lacks the constructor.
     */
    private fun getViewHolderConstructor(cls: Class<*>?): Constructor<*>? {
        UiKitLogHolder.getLogger().info(TAG, "getViewHolderConstructor :: findType=$cls")

        var result: Constructor<*>? = null
        try {
            val constructor: Constructor<*>? =
                cls?.getConstructor(
                    View::class.java,
                    Context::class.java
                )
            result = constructor
        } catch (e: Exception) {
            UiKitLogHolder.getLogger().info(TAG, "getViewHolderConstructor exception :: $e")
        }
        return result
    }


    /**
     * Reads type argument idx of the strategy's first declared interface and unwraps a
     * parameterized argument to its raw class. It returns null when that interface is not
     * parameterized or the argument is neither a class nor a parameterized type.
     */
    private fun findViewHolderType(strategyClass: Class<out ItemStrategy<*, *>>, idx: Int): Class<*>? {
        UiKitLogHolder.getLogger().info(TAG, "findType :: ")
        var result: Class<*>? = null
        try {
            val genericInterfaces = strategyClass.genericInterfaces
            if (genericInterfaces.isNotEmpty() && genericInterfaces[0] is ParameterizedType) {
                (genericInterfaces[0] as ParameterizedType)
                    .actualTypeArguments[idx]
                    .let {
                        if (it is ParameterizedType) {
                            UiKitLogHolder.getLogger()
                                .i(TAG, "findType :: $it is ParameterizedType")
                            val findType = it.rawType
                            if (findType is Class<*>) {
                                result = findType
                            }

                        } else {
                            UiKitLogHolder.getLogger().info(TAG, "findType :: $it is class")
                            if (it is Class<*>) {
                                result = it
                            }
                        }
                    }
            }

        } catch (e: Exception) {
            UiKitLogHolder.getLogger().info(TAG, "findType exception :: " + e.message)

        }
        return result
    }


    /**
     * A binding class is found only when the holder argument is parameterized; for example,
     * ItemStrategy<Foo, SomeHolder<ItemFooBinding>> gives ItemFooBinding, while a plain holder
     * gives null. The cast checks only that the argument is a Class, not that it is a ViewBinding.
     */
    @Suppress("UNCHECKED_CAST")
    private fun findBindingClass(strategyClass: Class<out ItemStrategy<Any, UiKitBaseViewHolder>>): Class<*>? {
        //通过反射获取ViewBinding.class
        var bindingClass: Class<*>? = null
        try {
            bindingClass = strategyClass.genericInterfaces.let {
                if (it.isNotEmpty() && it[0] is ParameterizedType) {
                    (it[0] as ParameterizedType).actualTypeArguments[1].let { diffType ->
                        if (diffType is ParameterizedType) {
                            diffType.actualTypeArguments[0] as Class<out ViewBinding>
                        } else null
                    }
                } else null
            }
        } catch (e: Exception) {
            UiKitLogHolder.getLogger().info(TAG, "initBinding exception:: " + e.message)

        }
        return bindingClass
    }


    /**
     * Only UikitBindingViewHolder instances receive the binding. Only InvocationTargetException is
     * caught here, so any other exception from bind reaches the caller.
     */
    fun bindView(viewBinding: ViewBinding?, baseVH: UiKitBaseViewHolder) {
        try {
            if (baseVH is UikitBindingViewHolder<*>) {
                baseVH.bind(viewBinding)
            }
        } catch (e: InvocationTargetException) {
            UiKitLogHolder.getLogger().info(TAG, "bindView exception:: ")
            e.printStackTrace()
        }
    }

    /**
     * Common strategies run before the item strategy, so view state the item strategy sets wins.
     * filterIsInstance checks only the erased CommonStrategy type, so it keeps every filtered
     * entry.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: UiKitBaseViewHolder, position: Int) {

        val commonList = filterCommonStrategies(dataList[position], holder)
        commonList.filterIsInstance<CommonStrategy<Any, UiKitBaseViewHolder>>().onEach {
            //全局监听
            it.bindCommon(holder, dataList[position], position)
        }
        // The view type is recomputed from the data here rather than read from
        // holder.itemViewType.
        val itemStrategy =
            strategyList[getItemViewType(position)] as ItemStrategy<Any, UiKitBaseViewHolder>
        itemStrategy.bind2(holder, dataList[position], position)

    }


    /**
     * Keeps the common strategies whose first type argument accepts the item's class and whose
     * second argument, raw if parameterized, equals the holder's exact runtime class. A holder
     * subclass does not match a strategy declared for its parent class.
     */
    private fun filterCommonStrategies(
        any: Any,
        holder: RecyclerView.ViewHolder
    ): MutableList<CommonStrategy<*, *>> {
        val dst = mutableListOf<CommonStrategy<*, *>>()

        this.commonStrategys?.forEachIndexed { index, itemStrategy ->

            val isOk = itemStrategy.javaClass.genericInterfaces.let {
                if (it.isNotEmpty() && it[0] is ParameterizedType) {
                    val genericSuperclass = it[0] as ParameterizedType
                    //当前ItemStrategy支持的类型集合
                    (genericSuperclass.actualTypeArguments[0] as Class<*>).isAssignableFrom(any.javaClass)
                            && genericSuperclass.actualTypeArguments[1].let { t -> if (t is ParameterizedType) t.rawType else t } == holder.javaClass
                } else false
            }
            if (isOk) {
                dst.add(itemStrategy)
            }
        }

        return dst
    }

    /**
     * Same order as the full bind, but the item strategy gets the payloads through
     * bindWithPayloads. RecyclerView passes an empty list when a full bind is needed, and the
     * default bindWithPayloads does one in every case.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(
        holder: UiKitBaseViewHolder, position: Int, payloads: MutableList<Any>
    ) {

        filterCommonStrategies(dataList[position], holder).filterIsInstance<CommonStrategy<Any, UiKitBaseViewHolder>>().onEach {
            it.bindCommon(holder, dataList[position], position)
        }
        val itemStrategy =
            strategyList[getItemViewType(position)] as ItemStrategy<Any, UiKitBaseViewHolder>
        itemStrategy.bindWithPayloads(holder, dataList[position], position, payloads)
    }

    /**
     * Replaces all items and redraws the whole list, so no per-item change animations run.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(collection: Collection<Any>) {
        // dataList is cleared in place; the collection is copied first so passing the same list
        // object keeps its items.
        val items = collection.toList()
        this.dataList.clear()
        this.dataList.addAll(items)
        notifyDataSetChanged()
    }

}
