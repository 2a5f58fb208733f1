/*
 * Converts JSON into plain Kotlin values recursively; numbers, strings and booleans pass through
 * as org.json returns them.
 */
package utils

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    /**
     * The object as a map; nested objects become maps and arrays lists.
     */
    fun toMap(json: JSONObject): Map<String, Any> = json.keys().asSequence().associateWith { toValue(json.get(it)) }

    /**
     * For example, {"b":{"c":[1,2]}} becomes mapOf("b" to mapOf("c" to listOf(1, 2))).
     */
    private fun toValue(value: Any): Any = when (value) {
        is JSONObject -> toMap(value)
        is JSONArray -> (0 until value.length()).map { toValue(value.get(it)) }
        else -> value
    }
}
