/*
 * Application entry point that sets release mode and the app name in Constants before the base
 * attachBaseContext runs.
 */
package com.ys.peaswalk

import android.content.Context
import app.MyApplication
import configs.Constants

class StartApp : MyApplication() {
    override fun attachBaseContext(base: Context?) {
        Constants.setDebugMode(false)
        Constants.setAppName("wqyKing")
        super.attachBaseContext(base)
    }
}
