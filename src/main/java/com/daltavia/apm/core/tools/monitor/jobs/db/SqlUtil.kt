/*
 * Derives a table name from SQL text, and renders a Room query's bound arguments as text.
 * getTableName lowercases the statement and picks a statement kind by whole-string regex matches.
 * It then strips the keywords and trailing clauses for that kind, and finally removes all
 * whitespace and parentheses. getParameters reads private fields of RoomSQLiteQuery by reflection
 * and pairs each binding type with the value at the same index.
 */
package com.daltavia.apm.core.tools.monitor.jobs.db

import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.apm.ApmLoggers
import java.lang.reflect.Field
import java.util.Locale

object SqlUtil {
    private const val TAG = "SqlUtil"
    /**
     * Type codes compared against the entries of the reflected binding-type array in
     * getParameters.
     */
    private const val NULL = 1
    private const val LONG = 2
    private const val DOUBLE = 3
    private const val STRING = 4
    private const val BLOB = 5

    /**
     * Returns an empty string for null SQL or an unrecognised statement. The join checks come
     * first because a join query also matches the plain select pattern. Example: "SELECT * FROM
     * user WHERE id = ?" is lowercased and becomes " user " once the from and where parts are
     * stripped, then "user" after the final cleanup.
     */
    fun getTableName(sql: String?): String {
        val result = StringBuffer()
        sql ?: return result.toString()
        result.append(
            if (isSelect(sql)) {
                if (isSelectLeftJoin(sql)) {
                    getTableNameFromSelectLeftJoin(sql)
                } else if (isSelectInnerJoin(sql)) {
                    getTableNameFromSelectInnerJoin(sql)
                } else {
                    getTableNameFromSelect(sql)
                }
            } else if (isDelete(sql)) {
                getTableNameFromDelete(sql)
            } else if (isInsert(sql)) {
                getTableNameFromInsert(sql)
            } else if (isDelete(sql)) {
                getTableNameFromDelete(sql)
            } else if (isUpdate(sql)) {
                getTableNameFromUpdate(sql)
            } else {
                ApmLoggers.getLogger().debug(TAG, "getTableName:: $sql")
                ""
            }
        )
        // Each match takes a run of whitespace, then opening parentheses, then closing ones, so
        // every such character is removed; join separators stay, giving e.g. "a,b".
        return result.toString().replace("[\\s]*[(]*[)]*".toRegex(), "")
    }

    /**
     * 查询语句
     */
    private fun isSelect(sql: String?): Boolean {
        // matches requires the whole lowercased string to fit, and "." does not cross line breaks,
        // so SQL spanning several lines returns false.
        val pattern = "select .* from .*"
        return sql?.let {
            pattern.toRegex().matches(sql.lowercase(Locale.ROOT))
        } ?: false
    }

    private fun isDelete(sql: String?): Boolean {
        val pattern = "delete from .*"
        return sql?.let {
            pattern.toRegex().matches(sql.lowercase(Locale.ROOT))
        } ?: false
    }

    private fun isInsert(sql: String?): Boolean {
        // Only statements with a literal " values " after the table match, so an insert fed from a
        // select falls through to the later checks.
        val pattern = "insert into .* values .*"
        return sql?.let {
            pattern.toRegex().matches(it.lowercase(Locale.ROOT))
        } ?: false
    }

    private fun isUpdate(sql: String?): Boolean {
        val pattern = "update .* set .*"
        return sql?.let {
            pattern.toRegex().matches(sql.lowercase(Locale.ROOT))
        } ?: false
    }

    private fun isSelectInnerJoin(sql: String?): Boolean {
        val pattern = "select .* from .* inner join .* on .*"
        return sql?.let {
            pattern.toRegex().matches(sql.lowercase(Locale.ROOT))
        } ?: false
    }

    private fun isSelectLeftJoin(sql: String?): Boolean {
        val pattern = "select .* from .* left join .* on .*"
        return sql?.let {
            pattern.toRegex().matches(sql.lowercase(Locale.ROOT))
        } ?: false
    }

    /**
     * Example: "insert into book (id, name) values (?, ?)" leaves " book (id, name) values (?,
     * ?)", then " book (id, name) ", then " book ".
     */
    private fun getTableNameFromInsert(originSql: String?): String {
        var tableName =
            originSql?.let {
                "insert into".toRegex().replace(originSql.lowercase(Locale.ROOT), "")
            } ?: ""
        //values..*后面的占位符去掉
        tableName = "values .*".toRegex().replace(tableName, "")
        //表名后的列名列表去掉
        tableName = "\\(.*".toRegex().replace(tableName, "")
        return tableName

    }

    private fun getTableNameFromSelect(originSql: String?): String {
        // The greedy ".*" removes everything up to the last " from" in the statement.
        var tableName = originSql?.let { "select .* from".toRegex().replace(originSql.lowercase(Locale.ROOT), "") }
            ?: ""
        //where..*后面的where条件去掉
        tableName = "where .*".toRegex().replace(tableName, "")
        //limit..*后面的limit条件去掉
        tableName = "limit .*".toRegex().replace(tableName, "")
        //order by/group by..*后面的排序分组条件去掉
        tableName = "(order|group) by .*".toRegex().replace(tableName, "")
        return tableName
    }

    private fun getTableNameFromSelectInnerJoin(originSql: String?): String {
        //inner join前面的字段去掉
        var tableName = originSql?.let {
            "select .* from".toRegex().replace(originSql.lowercase(Locale.ROOT), "")
        } ?: ""
        // Each join keyword becomes a comma, and the on clause is then cut. Requiring a word
        // character after "on " keeps a table name ending in "on" from being cut: in " person , b
        // on a.id = b.id" only the real on clause matches. Example: "select * from a inner join b
        // on a.id = b.id" gives " a , b ".
        tableName = "inner join".toRegex().replace(tableName, ",")
        //on..*后面的外健约束去掉
        tableName = "on [\\w].*".toRegex().replace(tableName, "")
        //limit..*后面的limit条件去掉
        tableName = "limit .*".toRegex().replace(tableName, "")
        return tableName
    }

    private fun getTableNameFromSelectLeftJoin(originSql: String?): String {
        //left join前面的字段去掉
        var tableName = originSql?.let {
            "select .* from".toRegex().replace(originSql.lowercase(Locale.ROOT), "")
        } ?: ""
        // Same steps as the inner join variant, with "left join" as the separator.
        tableName = "left join".toRegex().replace(tableName, ",")
        //on..*后面的外健约束去掉
        tableName = "on [\\w].*".toRegex().replace(tableName, "")
        //limit..*后面的limit条件去掉
        tableName = "limit .*".toRegex().replace(tableName, "")
        return tableName
    }

    /**
     * Example: "update user set name = ?" leaves " user set name = ?", then " user ".
     */
    private fun getTableNameFromUpdate(originSql: String?): String {
        //update前面的字段去掉
        var tableName = originSql?.let {
            "update".toRegex().replace(originSql.lowercase(Locale.ROOT), "")
        } ?: ""
        //set..*后面的set约束去掉
        tableName = "set .*".toRegex().replace(tableName, "")
        return tableName

    }

    /**
     * Example: "delete from user where id = ?" leaves " user where id = ?", then " user ".
     */
    private fun getTableNameFromDelete(originSql: String?): String {
        var tableName = originSql?.let {
            "delete from".toRegex().replace(originSql.lowercase(Locale.ROOT), "")
        } ?: ""
        //where..*后面的where条件去掉
        tableName = "where .*".toRegex().replace(tableName, "")
        return tableName

    }

    /**
     * Returns an empty string when the query is not a RoomSQLiteQuery or has no arguments.
     * Otherwise it returns a bracketed, comma-separated list of "index:value" entries.
     */
    @Suppress("UNCHECKED_CAST")
    fun getParameters(
        sqLiteQuery: SupportSQLiteQuery
    ): String {
        val builder = StringBuffer()
        (sqLiteQuery as? RoomSQLiteQuery)?.let { _ ->
            var mCount =
                RoomSQLiteQuery::class.java.getDeclaredField("mArgCount")
            mCount.isAccessible = true
            (mCount.get(sqLiteQuery) as? Int)?.let {
                if (it > 0) {
                    val list = ArrayList<String>()
                    // 参数类型
                    var mBindingTypes: Field? =
                        RoomSQLiteQuery::class.java.getDeclaredField("mBindingTypes")
                    mBindingTypes?.isAccessible = true
                    // String类型参数
                    var mStringBindings: Field? =
                        RoomSQLiteQuery::class.java.getDeclaredField("mStringBindings")
                    mStringBindings?.isAccessible = true
                    // Long类型参数
                    var mLongBindings: Field? =
                        RoomSQLiteQuery::class.java.getDeclaredField("mLongBindings")
                    mLongBindings?.isAccessible = true
                    // double类型参数
                    var mDoubleBindings: Field? =
                        RoomSQLiteQuery::class.java.getDeclaredField("mDoubleBindings")
                    mDoubleBindings?.isAccessible = true

                    // 数组类型参数 mBlobBindings
                    val mBlobBindings: Field? =
                        RoomSQLiteQuery::class.java.getDeclaredField("mBlobBindings")
                    mBlobBindings?.isAccessible = true

                    // A failed cast yields null, and the matching branch then appends
                    // "index:null".
                    val mStringBindingArgs = mStringBindings?.get(sqLiteQuery)
                        .let { it as? Array<String> }
                    val mLongBindingArgs = mLongBindings?.get(sqLiteQuery).let {
                        it as? LongArray
                    }
                    val mDoubleBindingArgs = mDoubleBindings?.get(sqLiteQuery).let {
                        it as? DoubleArray
                    }
                    // 按绑定类型拼接各参数
                    mBindingTypes?.get(sqLiteQuery).let {
                        it as? IntArray
                    }?.take(it + 1)?.forEachIndexed { index, i ->
                        when (i) {
                            NULL -> {
                                list.add("$index:NULL")
                            }

                            LONG -> {
                                list.add("$index:${mLongBindingArgs?.get(index)}")
                            }

                            DOUBLE -> {
                                list.add("$index:${mDoubleBindingArgs?.get(index)}")
                            }

                            STRING -> {
                                list.add("$index:${mStringBindingArgs?.get(index)}")
                            }

                            // BLOB arguments add no entry to the list.
                            BLOB -> {

                            }
                        }

                    }
                    builder.append(list.toString())
                }
            }
        }

        return builder.toString()
    }
}
