/*
 * Enumerates badge styles, each pairing a lowercase value string with a display title; DEFAULT has
 * an empty title.
 */
package app.panel

enum class BadgeStyle(val value: String, val title: String) {
    CLASSIC(value = "classic", title = "经典"),
    EXCLUSIVE(value = "exclusive", title = "专属"),
    RUCKSACK(value = "rucksack", title = "背包"),
    AVATAR(value = "avatar", title = "花环"),
    NAMEPLATE(value = "nameplate", title = "锁定"),
    DEFAULT(value = "default", title = "");
}
