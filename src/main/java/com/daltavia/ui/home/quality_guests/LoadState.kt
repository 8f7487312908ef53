/*
 * Three load phases that the guest list screen switches its views on.
 */
package com.daltavia.ui.home.quality_guests

enum class LoadState(private val msg: String) {
    LOADING("加载中"),
    SUCCESS("加载完成"),
    ERROR("错误信息");
}
