/*
 * Data holders on BaseBean: resUrlList may be null, and each entry's id is never null while its
 * other fields may be.
 */
package com.daltavia.core.uikit.emoji.bean

import base.BaseBean

/**
 * 表情资源列表：每个分类给出 id、名称、资源包地址与分类图标。
 */
class EmojiDownloadRes : BaseBean() {
    var resUrlList: List<EmojiTab>? = null

    class EmojiTab : BaseBean() {
        var id: String = ""
        var name: String? = null
        var url: String? = null
        var icon: String? = null
    }
}
