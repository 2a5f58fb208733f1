package app

import com.zm.base.BaseApplication

/**
 * The app's Application, between StartApp and BaseApplication.
 */
open class MyApplication : BaseApplication()
