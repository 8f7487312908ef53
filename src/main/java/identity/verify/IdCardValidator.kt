/*
 * Checks an 18-character identity number against its final check character. The first 17
 * characters are each weighted by WEIGHTS and summed. The sum mod 11 indexes CHECK_CODES, and the
 * last character must match that entry, ignoring case.
 */
package identity.verify

object IdCardValidator {
    @JvmField
    val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    @JvmField
    val CHECK_CODES = charArrayOf('1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2')

    fun isValidIdCard(idCard: String?): Boolean {
        if (idCard.isNullOrEmpty()) {
            return false
        }
        // Trims leading and trailing characters at or below space before the length check.
        val trimmed = idCard.trim { it <= ' ' }
        if (trimmed.length != 18) {
            return false
        }
        val chars = trimmed.toCharArray()
        val lastChar = chars[17]

        // Weighted sum of the first 17 characters, mod 11, selects the expected check character
        var sum = 0
        for (i in 0 until 17) {
            // Subtracts 48 ('0') from the character, so digits contribute 0 to 9 times their
            // weight.
            sum += (chars[i] - 48).code * WEIGHTS[i]
        }
        val mod = sum % 11
        // Keeps a negative remainder from being used as an index into CHECK_CODES.
        if (mod < 0) {
            return false
        }
        val expected = CHECK_CODES[mod]
        // Uppercasing lets a lowercase 'x' match 'X'.
        return lastChar.uppercaseChar() == expected
    }

}
