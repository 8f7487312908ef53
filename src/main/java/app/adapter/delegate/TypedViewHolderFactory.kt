package app.adapter.delegate

/**
 * 一个“带 viewType 语义”的 ViewHolder 工厂：
 * - ViewHolderCreator：负责按 viewType 创建 VH
 * - ViewTypeSupport：声明自己能处理哪些 viewType
 */
interface TypedViewHolderFactory<T> : ViewHolderCreator, ViewTypeSupport
