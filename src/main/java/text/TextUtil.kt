/*
 * Exposes nullable-text checks and StringUtils helpers as static calls for Java callers. Each
 * method passes its argument unchanged to a Kotlin extension or to StringUtils and returns that
 * result.
 */
package text

import app.util5.StringUtils
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Text checks for callers that want them as plain calls rather than extensions.
 */
object TextUtil {

    /**
     * Both null and a zero-length sequence give true.
     */
    @JvmStatic fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic fun isNullOrBlankLiteral(text: String?): Boolean = text.isNullOrBlankLiteral()

    @JvmStatic fun visualLength(text: String?): Int = StringUtils.visualLength(text)

    @JvmStatic fun isAllowedText(text: String?, allowList: String?): Boolean = StringUtils.isAllowedText(text, allowList)

    @JvmStatic fun formatText(source: String?): CharSequence = StringUtils.fromHtml(source)
}

/**
 * The contract lets a Kotlin caller use text as non-null after this returns false, with no cast or
 * null check.
 */
@OptIn(ExperimentalContracts::class)
fun isNullOrBlankLiteral(text: String?): Boolean {
    contract {
        returns(false) implies (text != null)
    }
    return text.isNullOrBlankLiteral()
}
