/*
 * The kinds of filter: sex, age, province, marriage, single team and auth.
 */
package app.base.module.live.filter

enum class EvvaNixFilterType {
    TYPE_SEX,
    TYPE_AGE,
    TYPE_PROVINCE,
    TYPE_MARRIAGE,
    TYPE_SINGLE_TEAM,
    TYPE_AUTH
}
