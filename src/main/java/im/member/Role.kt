/*
 * Four member roles, with UNSET first so its ordinal is 0.
 */
package im.member

enum class Role {

    UNSET,

    CREATOR,

    MANAGER,

    COMMON
}
