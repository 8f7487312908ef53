/*
 * Splits a URL string into schema, path, query parameters and fragment. parse is the only way to
 * build an instance, because the constructor is private.
 */
package route

import app.param.Parameter

/**
 * 解析 URL 得到的 schema、path、参数和 ref
 */
class ParsedUrl private constructor(
    val schema: String?,
    val path: String,
    val parameters: List<Parameter>,
    val ref: String?,
) {

    companion object Parser {

        fun parse(url: String): ParsedUrl {
            // Only word characters count as a schema; it must sit at the start of the url.
            val schemaPattern = Regex("^[0-9a-zA-Z_]+://")
            val schemaPatternResult = schemaPattern.find(url)?.value
            val schema = schemaPatternResult?.replace("://", "")
            val questionMarkFirstIndex = url.indexOf("?")
            val urlWithoutSchema = if (schema.isNullOrBlank()) url else url.replaceFirst("$schema:/", "")
            val path = if (questionMarkFirstIndex >= 0) {
                urlWithoutSchema.substringBefore("?")
            } else urlWithoutSchema.substringBefore("#")
            val parameterPartText = url.substringAfter("?").substringBefore("#").let {
                if (it.isBlank()) null else it
            }
            val parameters = parameterPartText?.split("&")?.mapNotNull { fragment ->
                val (key, value) = fragment.split("=", limit = 2)
                    .let { it.firstOrNull() to it.getOrNull(1) }

                // Fragments without "=", or with a blank key or value, are dropped, so "a=1&b&c="
                // keeps only a=1.
                if (key.isNullOrBlank() || value.isNullOrBlank()) null
                else Parameter(key, value)
            } ?: emptyList()

            // A trailing "#" with nothing after it gives a null ref.
            val ref = url.indexOfFirst { it == '#' }.takeIf { it >= 0 && it < url.length - 1 }
                ?.let { index -> url.substring(index + 1) }

            return ParsedUrl(
                schema = schema,
                path = path,
                parameters = parameters,
                ref = ref,
            )
        }
    }

}
