package com.daltavia.common.common

/**
 * 从带 html 标签的文本里取属性
 */
object HtmlTagUtils {

    /**
     * 按出现顺序取出每个 tag 标签上 attr 属性的值，没有该属性的标签跳过；
     * 属性值可带双引号、单引号或不带引号
     */
    @JvmStatic
    fun getAttributeValues(content: String?, tag: String, attr: String): List<String> {
        if (content.isNullOrEmpty()) return emptyList()
        val tagRegex = Regex("<${Regex.escape(tag)}(\\s[^>]*)?>", RegexOption.IGNORE_CASE)
        val attrRegex = Regex("\\s${Regex.escape(attr)}\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))", RegexOption.IGNORE_CASE)
        return tagRegex.findAll(content).mapNotNull { tagMatch ->
            attrRegex.find(tagMatch.groupValues[1])?.groups?.let { it[1] ?: it[2] ?: it[3] }?.value
        }.toList()
    }
}
