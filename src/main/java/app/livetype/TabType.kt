/*
 * Lists two tabs, each constructed with a Chinese display label.
 */
package app.livetype

enum class TabType(label: String) {
    TAB_HOME("首页"),
    TAB_ODE_TO_JOY("欢乐颂");
}
