/*
 * Mutable holder of nullable page-tracking strings: titles, H5 URLs, H5 titles, modules and
 * sub-pages in pairs, plus the last event.
 */
package app.store

data class DataStore(
    var currentTitle: String? = null,
    var lastTitle: String? = null,
    var lastEvent: String? = null,
    var currentH5Url: String? = null,
    var lastH5Url: String? = null,
    var currentH5Title: String? = null,
    var lastH5Title: String? = null,
    var module: String? = null,
    var referModule: String? = null,
    var subPage: String? = null,
    var referSubPage: String? = null
)
