/*
 * Enumerates two PlayType values in declared order: WATCH has ordinal 0 and ALIPLAY has ordinal 1.
 */
package ui.vip

enum class PlayType {
    WATCH,
    ALIPLAY;
}
