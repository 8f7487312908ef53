/*
 * Derives small integers from CurrentMember.member_id, giving -1 whenever the id is null, rejected
 * by isNullOrBlankLiteral, or not numeric.
 */
package app.api.member

import com.daltavia.ui.me.bean.CurrentMember
import text.isNullOrBlankLiteral

/*
* 解析member_id尾号
* */
fun CurrentMember.parseMemberIdSuffix(): Int {
    val memberId = this.member_id
    if (memberId == null || memberId.isNullOrBlankLiteral()) {
        return -1
    }
    // 取尾号最后一位
    return memberId.takeLast(1).toIntOrNull() ?: -1
}

/*
* 解析member_id取模
* */
fun CurrentMember.parseMemberIdModulo(): Int {
    // Parses the whole id, so "123456" gives 456; an id beyond Int range falls back to -1, and -1
    // % 1000 stays -1.
    val memberId = this.member_id
    if (memberId == null || memberId.isNullOrBlankLiteral()) {
        return -1
    }
    // 取模
    return (memberId.toIntOrNull() ?: -1) % 1000
}
