package com.daltavia.common.common

import app.findtab.GsonUtil
import com.google.gson.Gson

/**
 * 共享的 Gson 实例(空值容错的类型适配，见 [GsonUtil])
 */
object GsonUtils {
    private val shared: Gson by lazy { GsonUtil.createGson() }

    @JvmStatic
    fun getGson(): Gson = shared
}
