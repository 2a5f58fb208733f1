/*
 * Keeps the body as text, so body() can be read any number of times.
 */
package com.zm.base.repository.http.okhttp

/**
 * A server's answer: its HTTP status and body text.
 */
class HttpResponse(val code: Int, private val body: String) {
    fun body() = body
}
