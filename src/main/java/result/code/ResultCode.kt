/*
 * Enumerates result codes: 0 for SUCCESS and a distinct negative integer for each other outcome.
 */
package result.code

enum class ResultCode(val value: Int) {

    SUCCESS(0),
    UNKNOWN(-1),
    EXCEPTION(-2),
    TIMEOUT(-3),
    UNNECESSARY(-4),
    ;
}
