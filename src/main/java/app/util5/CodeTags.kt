package app.util5

/**
 * A release build's code tag reads "<name>-<version>", such as "daltavia-7.7.448"; a debug build's
 * tag carries no version after its last '-'.
 */
private val versionPattern = Regex("\\d+(\\.\\d+)*")

fun getVersionFromCodeTag(codeTag: String?): String = codeTag.orEmpty().substringAfterLast('-')

fun isDebugTag(codeTag: String?): Boolean = !versionPattern.matches(getVersionFromCodeTag(codeTag))
