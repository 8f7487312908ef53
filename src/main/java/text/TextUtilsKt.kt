/*
 * String helpers that keep only printable ASCII, treat null, blank or literal null-words as empty,
 * and compare nullable strings so that two nulls are unequal.
 */
package text

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/*** 过滤不可打印字符 */
fun String.filterPrintable(): String {
    // Keeps codes 32 to 126, e.g. "a\tbé" becomes "ab".
    return this.filter { char ->
        char.code >= 32 && char.code < 127
    }
}

@OptIn(ExperimentalContracts::class)
fun String?.isNullOrBlankLiteral(): Boolean {
    contract {
        returns(false) implies (this@isNullOrBlankLiteral != null)
    }
    // Word matches are case-sensitive, so "NULL" returns false; "nil" and "nul" count as empty.
    return this == "null"
        || this == "nul"
        || this == "nil"
        || this == null
        || this.isBlank()
}

/** 空安全地进行字符串比较 */
fun String?.equalsNonNull(other: String?): Boolean = this != null && other != null && this == other
