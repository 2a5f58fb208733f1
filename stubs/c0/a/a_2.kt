package c0.a

import android.util.Log

/**
 * Stand-in for an outside, obfuscated logging library's entry: q(tag).d(msg) logs a debug line
 * under tag, f(throwable) logs an error. Both go to android.util.Log.
 */
object a_2 {
    class Logger(private val tag: String) {
        fun d(msg: String) {
            Log.d(tag, msg)
        }
    }

    fun q(tag: String) = Logger(tag)

    fun f(throwable: Throwable) {
        Log.e("a_2", throwable.toString(), throwable)
    }
}
