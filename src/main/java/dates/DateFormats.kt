/*
 * Formats a Date with a pattern in the default locale.
 */
package dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.format(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)
