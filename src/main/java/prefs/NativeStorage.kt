/*
 * SharedPreferences delegated to the platform's private preferences file with the given name.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

class NativeStorage(context: Context, name: String) :
    SharedPreferences by context.getSharedPreferences(name, Context.MODE_PRIVATE)
