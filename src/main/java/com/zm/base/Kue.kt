/*
 * A single holder set once by AppUtils.init; calling getDefault before that throws.
 */
package com.zm.base

import android.content.Context

/**
 * Holds the application context for the app's helpers (configs: sp, http).
 */
class Kue(val context: Context) {
    companion object {
        lateinit var instance: Kue

        fun getDefault() = instance
    }
}
