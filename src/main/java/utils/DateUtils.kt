/*
 * Uses the default time zone and locale, and builds a new formatter on each call.
 */
package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * Today's date as yyyy-MM-dd.
     */
    fun getCurrentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
}
