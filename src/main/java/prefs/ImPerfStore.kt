/*
 * An ImPerfConfig that also carries a name; reads and writes are unchanged.
 */
package prefs

import android.content.SharedPreferences

class ImPerfStore(val name: String, storage: SharedPreferences?) : ImPerfConfig(storage)
