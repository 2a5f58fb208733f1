/*
 * Builds a form from params and makes one blocking POST that waits for the whole answer, then
 * wraps it in HttpResponse.
 */
package com.zm.base.repository.http.okhttp

import configs.Constants
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Sends the app's requests to Constants.serverUrl, on the calling thread.
 */
object OkHttp {
    private val client = OkHttpClient()

    /**
     * Posts params as a form. Returns the answer, or null when the server can't be reached;
     * block runs after a successful answer.
     */
    fun request(params: Map<String, Any> = emptyMap(), block: () -> Unit): HttpResponse? {
        // Each value is sent as its toString, so 3 goes out as "3"; an empty map posts an empty
        // form.
        val form = FormBody.Builder().apply { params.forEach { (key, value) -> add(key, value.toString()) } }.build()
        return try {
            // use closes the response once its body has been read into a string.
            client.newCall(Request.Builder().url(Constants.serverUrl).post(form).build()).execute().use { response ->
                val answer = HttpResponse(response.code, response.body?.string() ?: "")
                // block runs only on a 2xx status, before the answer is returned; an exception it
                // throws is caught below, so the call then returns null.
                if (response.isSuccessful) block()
                answer
            }
        } catch (e: Exception) {
            // Any failure, including an unreachable server or an invalid URL such as an empty
            // serverUrl, gives null.
            null
        }
    }
}
