package monitor

import java.io.File

/**
 * Reads a crash record: "key: value" lines become entries, and a "title:" line starts a section
 * that runs to the next blank line and is stored under its title.
 */
object TombstoneParser {

    @JvmStatic
    fun parse(path: String?, appLabel: String?): MutableMap<String, String> {
        val map = HashMap<String, String>()
        if (!appLabel.isNullOrEmpty()) {
            map["app_label"] = appLabel
        }
        val file = path?.let { File(it) } ?: return map
        if (!file.isFile) return map
        var section: String? = null
        val body = StringBuilder()
        file.forEachLine { line ->
            val current = section
            if (current != null) {
                if (line.isEmpty()) {
                    map[current] = body.toString()
                    section = null
                    body.setLength(0)
                } else {
                    if (body.isNotEmpty()) body.append('\n')
                    body.append(line)
                }
            } else if (line.endsWith(":") && !line.contains(": ")) {
                section = line.dropLast(1).trim()
            } else {
                val index = line.indexOf(": ")
                if (index > 0) {
                    map[line.substring(0, index).trim()] = line.substring(index + 2).trim().removeSurrounding("'")
                }
            }
        }
        section?.let { map[it] = body.toString() }
        return map
    }
}
