package app.adapter.delegate

/**
 * 处理数据，并提供该数据对应的 viewType
 */
interface BindableConsumer<T> :Consumer<T>, ViewTypeProvider<T>
