/*
 * Maps each tick of an RxJava stream to one list item, walking the list cyclically from an offset
 * of size. A null or empty list yields a fresh Data.
 */
package com.daltavia.ui.message.activity

import com.daltavia.ui.message.bean.YoungUserTypeAndTagsBean

import io.reactivex.functions.Function

/**
 * 按照弹幕的样式进行返回数据
 */
internal class DanmuItemMapper(private val size: Int, private val list: List<YoungUserTypeAndTagsBean.Data>?) : Function<Long, YoungUserTypeAndTagsBean.Data> {
    override fun apply(it: Long): YoungUserTypeAndTagsBean.Data {
        // An empty list has nothing to pick from
        if (list != null && list.isEmpty()) {
            return YoungUserTypeAndTagsBean.Data()
        }
        // Example: tick 3, size 4, 6 items gives (3+4)%6 = 1. A null list divides by 1, so the
        // index is 0 and the fallback below returns a new Data.
        val index = (it + size) % (list?.size ?: 1).toLong()
        list?.let {
            return it[index.toInt()] ?: YoungUserTypeAndTagsBean.Data()
        }
        return YoungUserTypeAndTagsBean.Data()
    }
}
