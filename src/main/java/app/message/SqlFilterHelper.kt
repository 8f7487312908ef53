package app.message

/**
 * SQL过滤器帮助类，用于构建SQL过滤条件字符串。
 */
object SqlFilterHelper {

    /**
     * 生成一个`content not like`过滤字符串。
     *
     * 此方法用于构建一个SQL `not like`操作符的过滤条件，用于数据库查询中，以实现从查询结果中排除特定内容。
     *
     * @param str 需要排除的字符串内容。
     * @return 返回一个SQL `not like`过滤条件字符串。
     */
    fun notLikeClause(str: String): String {
        // 转义单引号，避免破坏SQL语句
        return " content not like '%' || '" + str.replace("'", "''") + "' || '%' "
    }
}
