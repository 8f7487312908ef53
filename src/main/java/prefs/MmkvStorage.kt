/*
 * SharedPreferences delegated to a single-process MMKV instance with the given id.
 */
package prefs

import android.content.SharedPreferences
import com.tencent.mmkv.MMKV

class MmkvStorage(name: String) : SharedPreferences by MMKV.mmkvWithID(name, MMKV.SINGLE_PROCESS_MODE)
