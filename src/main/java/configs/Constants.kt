/*
 * Holds process-wide settings in one object: the server URL that OkHttp reads on every request,
 * the fallback navigation tabs and the install id.
 */
package configs

import com.zm.base.Kue
import java.util.UUID

object Constants {
    private var debugMode = false
    private var appName = ""

    /**
     * The app's server, where Kue.http sends its requests. Set before the first request.
     */
    var serverUrl = ""

    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }

    fun setAppName(name: String) {
        appName = name
    }

    /**
     * The navigation tabs used while neither the server nor the cache has three or more.
     */
    fun getDefaultNavConfig() = """{"data":[{"title":"首页","path":"/module_flavor/home"},""" +
        """{"title":"天气","path":"/module_flavor/hw1"},{"title":"记录","path":"/module_flavor/hw4"}]}"""

    /**
     * This install's id, made on first use and kept in Kue.sp.
     */
    fun getUdi(): String {
        val sp = Kue.getDefault().sp
        // The first call creates a random UUID and saves it. Later calls, even after a restart,
        // return the same id until the preferences are cleared.
        return sp.getString("UDI", null)
            ?: UUID.randomUUID().toString().also { sp.edit().putString("UDI", it).apply() }
    }
}
