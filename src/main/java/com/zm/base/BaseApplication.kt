/*
 * Base Application that publishes itself through a companion property once its context is
 * attached, so later startup code can reach app. onCreate first initialises AppUtils. On Android P
 * and later, it gives every process not named packageName its own WebView data directory. It then
 * installs handlers that keep the app running after uncaught exceptions and initialises ARouter
 * and SdkUtils.
 */
package com.zm.base

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.sdk.ent.component.LBaseApplication
import lib.common.core.util.AppUtils
import lib.common.core.util.SdkUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

open class BaseApplication : LBaseApplication() {

    companion object {
        /**
         * Compared with the current process name to tell the default process from the others.
         */
        val packageName: String = "com.ss.wenqiaoyue"
        private var appRef = Weak<Application>()
        var app: Application by appRef

        fun getInstance() = app
    }

    private fun installGlobalHandlers() {
        // 主线程消息循环出现异常后继续运行
        Handler(Looper.getMainLooper()).post {
            // The posted task re-enters Looper.loop() each time a message throws, so later
            // main-thread messages keep being handled after the stack trace is printed.
            while (true) {
                try {
                    Looper.loop()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        // Exceptions on other threads are only printed, because this replaces the default handler.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
    }


    private fun initLibraries() {
        installGlobalHandlers()

        // Relies on app, which attachBaseContext has already set.
        ARouter.init(app)

        SdkUtils.init(this)
    }


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Set right after super, so app is available before onCreate and before the libraries
        // initialised there.
        app = this
    }

    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        return try {
            // cmdline holds the process name followed by NUL bytes; trimming every char up to ' '
            // removes those trailing NULs.
            reader = BufferedReader(FileReader("/proc/" + pid + "/" + "cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            processName
        } catch (throwable: Throwable) {
            // Any failure, including a missing /proc entry, yields null so the caller can fall
            // back.
            null
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        AppUtils.init(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName() exists only from API 28, which is covered by the P
            // check; it is used when /proc cannot be read.
            val processName = getProcessName(Process.myPid()) ?: Application.getProcessName()
            if (BaseApplication.packageName != processName) { //判断不等于默认进程名称
                // Android P and later do not let several processes share one WebView data
                // directory, so each secondary process gets a suffix of its own name.
                WebView.setDataDirectorySuffix(processName!!)
            }
        }

        initLibraries()
    }


}
