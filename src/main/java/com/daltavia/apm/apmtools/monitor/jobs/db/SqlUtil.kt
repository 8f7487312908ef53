/*
 * Builds log text about a SQL query. getParameters reads the bound arguments out of a Room query's
 * private fields by reflection, and getTableName derives table names from a statement.
 * getTableName lowercases the SQL once, asks the is* matchers what kind of statement it is, passes
 * it to the matching getTableNameFrom* stripper, and then removes all whitespace and parentheses
 * from what is left. Each matcher needs the whole statement to fit its pattern, and because '.'
 * does not match a line break, multi-line SQL matches none of them. No state is kept between
 * calls.
 */
package com.daltavia.apm.apmtools.monitor.jobs.db

import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.daltavia.apm.apmtools.base.utils.ApmLogger
import java.util.Locale

object SqlUtil {

    private const val TAG = "SqlUtil"

    /**
     * Codes compared with each entry of the binding types array; a slot whose code is not NULL,
     * LONG, DOUBLE or STRING (BLOB or 0, for example) adds nothing to the output.
     */
    private const val NULL = 1
    private const val LONG = 2
    private const val DOUBLE = 3
    private const val STRING = 4
    private const val BLOB = 5

    //获取所有参数
    @Suppress("UNCHECKED_CAST")
    fun getParameters(sqLiteQuery: SupportSQLiteQuery): String {
        // The result is "" unless the query is a RoomSQLiteQuery with a positive argument count;
        // otherwise it is the list's toString, in the form "[i:value, j:value]".
        val parameters = StringBuffer("")
        if (sqLiteQuery is RoomSQLiteQuery) {
            // mArgCount holds the argument count
            val workerField = RoomSQLiteQuery::class.java.getDeclaredField("mArgCount")
            workerField.isAccessible = true
            // as? gives null when the field holds something other than an Int, and the whole block
            // is then skipped.
            val workerValue = workerField.get(sqLiteQuery) as? Int
            if (workerValue != null && workerValue > 0) {

                val properties = java.util.ArrayList<String>()
                val bindingTypesField = RoomSQLiteQuery::class.java.getDeclaredField("mBindingTypes")
                bindingTypesField.isAccessible = true

                val bindingArgsField = RoomSQLiteQuery::class.java.getDeclaredField("mStringBindings")
                bindingArgsField.isAccessible = true

                val bindingLongsField = RoomSQLiteQuery::class.java.getDeclaredField("mLongBindings")
                bindingLongsField.isAccessible = true

                val bindingDoublesField = RoomSQLiteQuery::class.java.getDeclaredField("mDoubleBindings")
                bindingDoublesField.isAccessible = true

                val bindingBlobsField = RoomSQLiteQuery::class.java.getDeclaredField("mBlobBindings")
                bindingBlobsField.isAccessible = true

                // A failed as? cast leaves null here, and the ?.get calls below then print "null"
                // for every slot of that type.
                val bindingArgs = bindingArgsField.get(sqLiteQuery) as? Array<String>
                val bindingLongs = bindingLongsField.get(sqLiteQuery) as? LongArray
                val bindingDoubles = bindingDoublesField.get(sqLiteQuery) as? DoubleArray

                val bindingTypes = bindingTypesField.get(sqLiteQuery) as? IntArray
                // The index grows for every slot, including ones no branch handles, so each
                // printed index stays equal to its position in the binding arrays.
                // Only slots up to the argument count belong to this query; a pooled query keeps
                // older bindings past them.
                var index = 0
                // take(n + 1) keeps positions 0 through n, so an argument count of 2 keeps three
                // slots at 0, 1 and 2; on a shorter array take returns the whole array.
                bindingTypes?.take(workerValue + 1)?.forEach {
                    when (it) {
                        NULL -> properties.add("$index:NULL")
                        LONG -> properties.add("$index:${bindingLongs?.get(index)}")
                        DOUBLE -> properties.add("$index:${bindingDoubles?.get(index)}")
                        STRING -> properties.add("$index:${bindingArgs?.get(index)}")
                    }
                    index++
                }
                parameters.append(properties.toString())
            }
        }
        return parameters.toString()
    }

    fun getTableName(sql: String?): String? {
        val tableName = StringBuffer()
        // Lowercased once with the root locale, so an upper-case "I" stays "i" in any language.
        val sql = sql?.toLowerCase(Locale.ROOT)
        if (sql != null) {
            if (isSelect(sql)) {
                // Left join is tested first, so a statement with both a left and an inner join
                // goes to the left-join stripper, and only "left join" becomes a comma.
                if (isSelectLeftJoin(sql)) {
                    tableName.append(getTableNameFromSelectLeftJoin(sql))
                } else if (isSelectInnerJoin(sql)) {
                    tableName.append(getTableNameFromSelectInnerJoin(sql))
                } else {
                    tableName.append(getTableNameFromSelect(sql))
                }
            } else if (isDelete(sql)) {
                tableName.append(getTableNameFromDelete(sql))
            } else if (isInsert(sql)) {
                tableName.append(getTableNameFromInsert(sql))
            } else if (isDelete(sql)) {
                tableName.append(getTableNameFromDelete(sql))
            } else if (isUpdate(sql)) {
                tableName.append(getTableNameFromUpdate(sql))
            } else {
                ApmLogger.d(TAG, "getTableName:: $sql")
            }
        }
        // Removes every whitespace, "(" and ")" character: " user " becomes "user" and " a , b "
        // becomes "a,b". Returns "" for null SQL or an unrecognized statement.
        return tableName.replace("[\\s]*[(]*[)]*".toRegex(), "")
    }

    private fun getTableNameFromUpdate(sql: String?): String? {
        val update = "update"
        val set = "set .*"
        // "update user set name = ? where id = ?" loses "update" and then everything from "set "
        // onward, leaving " user ".
        return (sql?.toLowerCase()?.replace(update.toRegex(), "") ?: "").replace(set.toRegex(), "")
    }

    private fun getTableNameFromSelect(sql: String?): String? {
        // .* is greedy, so this removes text up to the last " from"; "select * from user where id
        // = ?" leaves " user where id = ?", and the where step below cuts it to " user ".
        val select = "select .* from"
        val where = "where .*"
        val limit = "limit .*"
        val orderOrGroup = "(order|group) by .*"
        return (sql?.toLowerCase()?.replace(select.toRegex(), "") ?: "").replace(where.toRegex(), "").replace(limit.toRegex(), "")
                .replace(orderOrGroup.toRegex(), "")
    }

    private fun getTableNameFromSelectInnerJoin(sql: String?): String? {
        val select = "select .* from"
        val inner = "inner join"
        val comma = ","
        // "select * from a inner join b on a.id = b.id" becomes " a , b on a.id = b.id" and then "
        // a , b ", which getTableName turns into "a,b".
        val on = "on [\\w].*"
        val limit = "limit .*"
        return (sql?.toLowerCase()?.replace(select.toRegex(), "") ?: "").replace(inner.toRegex(), comma)
                .replace(on.toRegex(), "").replace(limit.toRegex(), "")
    }

    private fun getTableNameFromSelectLeftJoin(sql: String?): String? {
        val select = "select .* from"
        val leftJoin = "left join"
        val comma = ","
        val on = "on [\\w].*"
        val limit = "limit .*"
        return (sql?.toLowerCase()?.replace(select.toRegex(), "") ?: "").replace(leftJoin.toRegex(), comma)
                .replace(on.toRegex(), "").replace(limit.toRegex(), "")
    }

    private fun getTableNameFromInsert(sql: String?): String? {
        // "insert into user (id, name) values (?, ?)" becomes " user (id, name) values (?, ?)",
        // then " user (id, name) ", then " user ".
        val insert = "insert into"
        val value = "values .*"
        // Text from "values " onward is removed, and so is a column list starting at "(".
        return (sql?.toLowerCase()?.replace(insert.toRegex(), "") ?: "").replace(value.toRegex(), "")
                .replace("\\(.*".toRegex(), "")
    }

    private fun getTableNameFromDelete(sql: String?): String? {
        // "delete from user where id = ?" leaves " user ".
        val delete = "delete from"
        val where = "where .*"
        return (sql?.toLowerCase()?.replace(delete.toRegex(), "") ?: "").replace(where.toRegex(), "")
    }


    private fun isSelect(sql: String?): Boolean {
        // The spaces are literal, so the keywords must be separated by single spaces, and matches
        // needs the pattern to cover the whole string.
        val regex = "select .* from .*"
        return sql?.toLowerCase()?.matches(regex.toRegex()) ?: false
    }

    private fun isSelectLeftJoin(sql: String?): Boolean {
        val regex = "select .* from .* left join .* on .*"
        return sql?.toLowerCase()?.matches(regex.toRegex()) ?: false
    }

    private fun isSelectInnerJoin(sql: String?): Boolean {
        val regex = "select .* from .* inner join .* on .*"
        return sql?.toLowerCase()?.matches(regex.toRegex()) ?: false
    }

    private fun isInsert(sql: String?): Boolean {
        // A statement starting "insert or replace into" does not fit this pattern and falls
        // through to the log branch of getTableName.
        val regex = "insert into .* values .*"
        return sql?.toLowerCase()?.matches(regex.toRegex()) ?: false
    }

    private fun isUpdate(sql: String?): Boolean {
        val regex = "update .* set .*"
        return sql?.toLowerCase()?.matches(regex.toRegex()) ?: false
    }

    private fun isDelete(sql: String?): Boolean {
        val regex = "delete from .*"
        return sql?.toLowerCase()?.matches(regex.toRegex()) ?: false
    }
}
