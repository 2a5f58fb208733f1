/*
 * Adds two route groups to ARouter directly: one found by class name at run time, the other
 * referenced as a class.
 */
package lib.common.core.util

import android.app.Application
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.king.`ARouter$$Group$$module_flavor`
import timber.log.Timber

object SdkUtils {
    /**
     * Registers the app's routes and ARouter's own (its inject service) after ARouter.init, and
     * sends Timber's logs to android.util.Log.
     */
    fun init(app: Application) {
        Timber.plant(Timber.DebugTree())
        // Class.forName throws ClassNotFoundException when that class is not on the classpath,
        // which stops init.
        val arouter = Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$arouter")
        ARouter.getInstance().addRouteGroup(arouter.getDeclaredConstructor().newInstance() as IRouteGroup)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$module_flavor`())
    }
}
