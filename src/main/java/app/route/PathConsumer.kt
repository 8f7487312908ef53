/*
 * Matches an ApiCall by its route's schema and path, leaving consume to subclasses. The schema
 * must equal the route's schema, unless both are null or blank. A blank target path never matches.
 * The path then matches on exact equality with pattern, or else on a full regex match of pattern.
 */
package app.route

import apicall.ApiCall
import router.RouterLoggerAccessorAlt

abstract class PathConsumer(val schema: String?, val pattern: String?) : CallConsumer() {

    override fun match(call: ApiCall<*>): Boolean {
        val logger = RouterLoggerAccessorAlt.logger
        val route = call.route
        // Both blank counts as a match, so a null schema passes against an empty route schema;
        // otherwise the two must be equal.
        if (route == null ||
            (!(schema.isNullOrBlank() && route.schema.isNullOrBlank()) && schema != route.schema)
        ) {
            logger.verbose(
                TAG,
                "match :: consumer = ${this}, path = ${route?.path} : schema not match, required $schema, found ${route?.schema}"
            )
            return false
        }
        val targetPath = route.path
        if (targetPath.isNullOrBlank()) {
            logger.verbose(
                TAG,
                "match :: consumer = ${this}, path = $targetPath : target path is empty, skipped"
            )
            return false
        }
        if (pattern == targetPath) {
            logger.verbose(
                TAG,
                "match :: consumer = ${this}, path = ${route.path} : pattern equals target"
            )
            return true
        }
        // 使用正则匹配
        var result = false
        if (pattern != null) {
            // The regex is compiled on every call, and matches needs the whole path, so "a/b"
            // fails against pattern "a".
            result = Regex(pattern).matches(targetPath)
        }
        logger.verbose(
            TAG,
            "match :: consumer = ${this}, path = ${route.path} : using regex match, result = $result"
        )
        return result
    }

    override fun toString(): String {
        return "${this::class.java.simpleName}(schema=$schema, pattern=$pattern)"
    }

    private val TAG = PathConsumer::class.java.simpleName
}
