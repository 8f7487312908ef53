/*
 * Two traversal outcomes, SKIP and TERMINATE.
 */
package app.io

enum class TraversalAction {
    SKIP,

    TERMINATE,
}
