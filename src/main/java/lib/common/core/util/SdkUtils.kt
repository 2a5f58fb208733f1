package lib.common.core.util

import android.app.Application
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.king.`ARouter$$Group$$module_flavor`

object SdkUtils {
    /**
     * Registers the app's routes and ARouter's own (its inject service) after ARouter.init.
     */
    fun init(app: Application) {
        val arouter = Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$arouter")
        ARouter.getInstance().addRouteGroup(arouter.getDeclaredConstructor().newInstance() as IRouteGroup)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$module_flavor`())
    }
}
